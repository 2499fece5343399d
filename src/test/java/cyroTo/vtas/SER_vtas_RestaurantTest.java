/*
 * Drives the restaurant flow of SER_vtas_Restaurant. Opening a table creates a sales note in serie
 * RST tied to the table number, and dishes are added as detail rows. The note can then lose a
 * line, change table or waiter, be merged into another table's note, or be freed when it has no
 * dishes. A table is identified by its remision number, passed either alone with the serie as a
 * separate argument or with RST appended. Captain authorisation looks a password up among users,
 * and all RST notes and users whose name starts with RST are removed around each test.
 */
package cyroTo.vtas;

import static org.junit.jupiter.api.Assertions.*;
import static renlaRio.fi.DatosFI.filas;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.vt.BN_SD_17_Remisiones_CAB;
import lanreLix.vt.BN_SD_17_Remisiones_DET;
import renlaRio.BaseDeDatosPrueba;

class SER_vtas_RestaurantTest {

    private final SER_vtas_Restaurant ser = new SER_vtas_Restaurant(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbsd_ventas.t_remisiones_det where serie = 'RST'",
                "delete from dbsd_ventas.t_remisiones_cab where serie = 'RST'",
                "delete from dbit_regmaestro.t_users where usuario like 'RST%'");
    }

    /** Opens table a_mesa with the given dishes. */
    private BN_SD_17_Remisiones_CAB mesa(int a_mesa, String... platillos) {
        BN_SD_17_Remisiones_CAB cab = new BN_SD_17_Remisiones_CAB();
        cab.setSerie("RST");
        cab.setForma_de_Pago("CONTADO");
        cab.setRecurso_id(a_mesa);
        // m_CREAR_REMISION_ABRE_MESA writes the new remision number into the bean, and the message
        // echoes it followed by the serie.
        assertTrue(ser.m_CREAR_REMISION_ABRE_MESA(cab), ser.v_msg1);
        assertEquals("Se creo la remision " + cab.getRemision() + "RST", ser.v_msg1);
        for (String p : platillos) {
            BN_SD_17_Remisiones_DET det = new BN_SD_17_Remisiones_DET();
            det.setId_producto(p);
            cab.getCuerpo_partidas().add(det);
        }
        // Dishes are sent in one call from cuerpo_partidas after the note exists. A table opened
        // with no dishes skips the call and stays without detail rows.
        if (platillos.length > 0) assertTrue(ser.m_Agregar_Platillos_A_Remnision_Mesa(cab), ser.v_msg1);
        return cab;
    }

    private static List<String> platillos(long rem) {
        // Ordering by id returns dishes in insertion order, which the list comparisons below rely
        // on.
        return filas("select id_producto from dbsd_ventas.t_remisiones_det where serie = 'RST' and id_remision = " + rem + " order by id");
    }

    @Test
    void aTableIsOpenedServedMovedAndJoined() {
        long r1 = mesa(15, "TACO", "SOPA").getRemision();
        assertEquals(List.of("TACO", "SOPA"), platillos(r1));
        // m_eliminar_una_partida_de_Remision takes the detail row id of the soup, not its product
        // code.
        String sopa = filas("select id from dbsd_ventas.t_remisiones_det where id_producto = 'SOPA' and serie = 'RST'").get(0);
        assertTrue(ser.m_eliminar_una_partida_de_Remision(sopa), ser.v_msg1);

        assertTrue(ser.m_cambiar_Mesa("" + r1, "RST", "21"), ser.v_msg1);
        assertTrue(ser.m_cambiar_Mesero("" + r1, "RST", "4", "Ana"), ser.v_msg1);
        // A single row shows that both moves changed the same note, which is still BORRADOR after
        // being served.
        assertEquals(List.of("21|4|Ana|BORRADOR"), filas("select recurso_id, id_vendedor, vendedor_nombre, estatus from dbsd_ventas.t_remisiones_cab where serie = 'RST'"));

        long r2 = mesa(16, "CAFE").getRemision();
        // Merging a table with itself is refused with its own message.
        assertFalse(ser.m_juntarMesas(r1 + "RST", r1 + "RST"));
        assertEquals("JA:Err Ambas son la misma mesa", ser.v_msg1);
        // The second note is merged into the first: CAFE from r2 moves under r1 after TACO, and
        // r2's header is deleted, leaving only r1.
        assertTrue(ser.m_juntarMesas(r1 + "RST", r2 + "RST"), ser.v_msg1);
        assertEquals("Mesas juntadas: " + r2 + "RST -> " + r1 + "RST", ser.v_msg1);
        assertEquals(List.of("TACO", "CAFE"), platillos(r1));
        assertEquals(List.of("" + r1), filas("select remision from dbsd_ventas.t_remisiones_cab where serie = 'RST'"));
    }

    @Test
    void onlyAnEmptyTableIsFreedAndACaptainAuthorises() {
        BN_SD_17_Remisiones_CAB llena = mesa(3, "TACO");
        // A table with detail rows cannot be freed, even though its note is still a draft.
        assertFalse(ser.m_desocuparMesaSinConsumos("" + llena.getRemision(), "RST"));
        assertEquals("No se puede desocupar: la mesa tiene consumos registrados", ser.v_msg1);
        long vacia = mesa(4).getRemision();
        assertTrue(ser.m_desocuparMesaSinConsumos("" + vacia, "RST"), ser.v_msg1);
        // Freeing deletes only the empty table's header.
        assertEquals(List.of("" + llena.getRemision()), filas("select remision from dbsd_ventas.t_remisiones_cab where serie = 'RST'"));

        // The captain profile is stored with spaces around it, and it still has to match.
        BaseDeDatosPrueba.ejecuta("insert into dbit_regmaestro.t_users (usuario, password, perfilUser, botones_json) values"
                + " ('RST_cap', 'rstCap#77', ' Capitan ', ''), ('RST_mes', 'rstMes#77', 'mesero', '')");
        // The password matches even though it is given in a different letter case, and v_msg2 then
        // names the authorising user.
        assertTrue(ser.m_buscarPassword_de_Capitan("RSTCAP#77"), ser.v_msg1);
        assertEquals("RST_cap", ser.v_msg2);
        // A known password whose profile is not a captain fails with a permission message rather
        // than a not-found one.
        assertFalse(ser.m_buscarPassword_de_Capitan("rstMes#77"));
        assertEquals("El usuario no tiene permiso para autorizar", ser.v_msg1);
    }
}
