/*
 * Tests the clock-in service, which saves one row per punch. Each row is stamped with an origin
 * from the method used: m_Grabar for manual captures, or m_Checar_UsuarioSesion, m_Checar_Celular,
 * m_Checar_Telegram and m_Checar_ConPassword. Every save leaves the new folio in v_ultFolio, which
 * m_abrir reads back. v_msg1 carries errors, and for the phone path a timestamp. Only manual rows
 * can be changed, and a change keeps the stored author. Employee numbers 92200 to 92299 are
 * reserved for these tests and cleared around each one.
 */
package cyroTo.rh;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.sql.Time;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.rh.BN_RH_22_checadas;
import renlaRio.BaseDeDatosPrueba;

class SER_RH_22_checadasTest {

    private final SER_RH_22_checadas ser = new SER_RH_22_checadas(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbrh_nomina.t_checadas_web where id_empleado between 92200 and 92299",
                "delete from dbrh_regmaestro.t_maestroempleados where ClaveEmpleado between 92200 and 92299");
    }

    /**
     * Fills the fields every save path checks: employee, date, hour, type and author.
     */
    private static BN_RH_22_checadas checada(int empleado, String tipo) {
        BN_RH_22_checadas bn = new BN_RH_22_checadas();
        bn.setId_empleado(empleado);
        bn.setTipo_checada(tipo);
        bn.setFecha_checada(Date.valueOf("2025-03-03"));
        bn.setHora_checada(Time.valueOf("08:01:00"));
        bn.setAutor("rh01");
        return bn;
    }

    @Test
    void manualClockInsAreSavedChangedListedAndDeleted() {
        BN_RH_22_checadas bn = checada(92201, "ENTRADA");
        // The RELOJ origin is overwritten, because a manual save records MANUAL whatever the
        // caller sets.
        bn.setOrigen("RELOJ");
        assertTrue(ser.m_Grabar(1, bn), ser.v_msg1);
        String folio = ser.v_ultFolio;
        BN_RH_22_checadas abierta = ser.m_abrir(folio);
        assertEquals("MANUAL", abierta.getOrigen());
        assertEquals(Time.valueOf("08:01:00"), abierta.getHora_checada());

        abierta.setHora_checada(Time.valueOf("08:05:00"));
        // The author change is not stored, so cambiada still shows rh01.
        abierta.setAutor("otro");
        assertTrue(ser.m_Grabar(2, abierta), ser.v_msg1);
        BN_RH_22_checadas cambiada = ser.m_abrir(folio);
        assertEquals(Time.valueOf("08:05:00"), cambiada.getHora_checada());
        assertEquals("rh01", cambiada.getAutor(), "the audit fields are kept");

        assertTrue(ser.m_Lista_Filtrada("folio, origen", " where id_empleado = 92201", "", ""), ser.v_msg1);
        assertEquals(1, ser.v_arrData.length);
        // Deleting the same folio a second time fails.
        assertTrue(ser.m_Borra_Folio(folio), ser.v_msg1);
        assertNull(ser.m_abrir(folio));
        assertEquals("No existe la checada con folio " + folio, ser.v_msg1);
        assertFalse(ser.m_Borra_Folio(folio));
    }

    @Test
    void onlyManualClockInsChangeAndDataIsRequired() {
        // A blank type counts as missing data.
        assertFalse(ser.m_Grabar(1, checada(92202, " ")));
        assertEquals("Err: Faltan datos de la checada (empleado, fecha, hora o tipo)", ser.v_msg1);
        assertTrue(ser.m_Checar_UsuarioSesion(checada(92202, "SALIDA")), ser.v_msg1);
        BN_RH_22_checadas delUsuario = ser.m_abrir(ser.v_ultFolio);
        assertEquals("USUARIO", delUsuario.getOrigen());
        // The change path refuses a USUARIO punch, and the session path refuses employee 0.
        assertFalse(ser.m_Grabar(2, delUsuario));
        assertEquals("Err: La checada " + delUsuario.getFolio() + " no es una captura manual: no se puede modificar", ser.v_msg1);
        assertFalse(ser.m_Checar_UsuarioSesion(checada(0, "SALIDA")));
    }

    @Test
    void phoneNeedsGpsAndTelegramDropsABadOne() {
        BN_RH_22_checadas cel = checada(92203, "ENTRADA");
        // Without coordinates the phone path fails. With latitude, longitude and precision it
        // succeeds, and v_msg1 holds the punch date and time in the form nn-nn-nnnn nn:nn:nn.
        assertFalse(ser.m_Checar_Celular(cel));
        assertEquals("Err: La checada no trae una ubicación GPS válida", ser.v_msg1);
        cel.setLatitud(20.67);
        cel.setLongitud(-103.35);
        cel.setPrecision_gps(8);
        assertTrue(ser.m_Checar_Celular(cel), ser.v_msg1);
        assertTrue(ser.v_msg1.matches("\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2}:\\d{2}"), ser.v_msg1);
        BN_RH_22_checadas leida = ser.m_abrir(ser.v_ultFolio);
        assertEquals("CELULAR", leida.getOrigen());
        assertEquals(-103.35, leida.getLongitud());

        BN_RH_22_checadas tg = checada(92203, "SALIDA");
        // Latitude 95 lies outside -90 to 90. The Telegram path still saves the punch but stores
        // latitude and precision as 0 instead of refusing it.
        tg.setLatitud(95);
        tg.setLongitud(10);
        tg.setPrecision_gps(5);
        assertTrue(ser.m_Checar_Telegram(tg), ser.v_msg1);
        leida = ser.m_abrir(ser.v_ultFolio);
        assertEquals("TELEGRAM", leida.getOrigen());
        assertEquals(0, leida.getLatitud());
        assertEquals(0, leida.getPrecision_gps());
    }

    @Test
    void clockInWithEmployeeNumberAndPassword() {
        BaseDeDatosPrueba.ejecuta("insert into dbrh_regmaestro.t_maestroempleados (ClaveEmpleado, NombreEmpleado, ApellidoPaterno, password, Estatus_Empleado) values "
                + "(92204, 'Ana', 'Ruiz', 'clave1', 1), (92205, 'Luis', 'Paz', 'clave2', 0), (92206, 'Eva', '', '', 1)");
        // A wrong password, an unknown employee and an empty stored password all share one
        // message. An inactive employee with the right password gets its own message.
        final String incorrecto = "Err: Número de empleado o password incorrecto";
        assertFalse(ser.m_Checar_ConPassword(92204, "mala", "ENTRADA", "kiosco"));
        assertEquals(incorrecto, ser.v_msg1);
        assertFalse(ser.m_Checar_ConPassword(92299, "clave1", "ENTRADA", "kiosco"));
        assertEquals(incorrecto, ser.v_msg1);
        assertFalse(ser.m_Checar_ConPassword(92206, "x", "ENTRADA", "kiosco"), "an empty stored password never matches");
        assertEquals(incorrecto, ser.v_msg1);
        assertFalse(ser.m_Checar_ConPassword(92205, "clave2", "ENTRADA", "kiosco"));
        assertEquals("Err: El empleado está inactivo en Recursos Humanos", ser.v_msg1);
        // An empty password is reported as missing data.
        assertFalse(ser.m_Checar_ConPassword(92204, "", "ENTRADA", "kiosco"));
        assertTrue(ser.v_msg1.startsWith("Err: Faltan datos"));

        // On success, v_msg2 holds the first name and paternal surname, and the fourth argument
        // becomes the row's author.
        assertTrue(ser.m_Checar_ConPassword(92204, "clave1", "ENTRADA", "kiosco"), ser.v_msg1);
        assertEquals("Ana Ruiz", ser.v_msg2);
        BN_RH_22_checadas leida = ser.m_abrir(ser.v_ultFolio);
        assertEquals("PASSWORD", leida.getOrigen());
        assertEquals("Ana Ruiz", leida.getEmpleado());
        assertEquals("kiosco", leida.getAutor());
    }
}
