/*
 * Integration tests for the remission DAO. A draft is saved with two lines, then opened by number
 * and series, found by its origin document, changed in status, and deleted only while it is still
 * a draft. Rows with series RMD are removed before and after each test.
 */
package renlaRio.vt;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.vt.BN_SD_17_Remisiones_CAB;
import lanreLix.vt.BN_SD_17_Remisiones_DET;
import renlaRio.BaseDeDatosPrueba;

class DAO_SD_17_RemisionesTest {

    /**
     * A fixed origin document number, so m_buscarPorOrigen can find the saved remission by it.
     */
    private static final String UUID = "0f8fad5b-d9cb-469f-a165-70867728950e";
    private final DAO_SD_17_Remisiones dao = new DAO_SD_17_Remisiones(BaseDeDatosPrueba.PROVIDER);

    /**
     * Cleaning after each test as well means RMD rows never outlive a test.
     */
    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbsd_ventas.t_remisiones_det where serie = 'RMD'", "delete from dbsd_ventas.t_remisiones_cab where serie = 'RMD'");
    }

    /**
     * Saves a header with two lines, quantities 1.5 and 2. It returns the remission number that
     * m_Graba_Remision writes back into the same header object.
     */
    private long graba() {
        BN_SD_17_Remisiones_CAB cab = new BN_SD_17_Remisiones_CAB();
        cab.setSerie("RMD");
        cab.setForma_de_Pago("CREDITO");
        cab.setDoctoIntOrigen(DAO_SD_17_Remisiones.K_ORIGEN_POS_ANDROID);
        cab.setDoctoIntOrigen_No(UUID);
        cab.setDoctoExt_Fecha1(Date.valueOf("2076-02-03"));
        for (String cantidad : new String[] {"1.5", "2"}) {
            BN_SD_17_Remisiones_DET det = new BN_SD_17_Remisiones_DET();
            det.setSerie("RMD");
            det.setCantidad(new BigDecimal(cantidad));
            cab.getCuerpo_partidas().add(det);
        }
        assertTrue(dao.m_Graba_Remision(1, cab, null), dao.v_msg1);
        return cab.getRemision();
    }

    @Test
    void aSavedRemisionOpensIsFoundByItsOriginAndChangesStatus() throws SQLException {
        long rem = graba();
        assertTrue(dao.m_Abrir("" + rem, "RMD", true), dao.v_msg1);
        BN_SD_17_Remisiones_CAB bn = dao.v_BN;
        // A new remission defaults to status BORRADOR, class VENTA and not applied to the ledger.
        // The one joined string checks all of these plus the date and the line count.
        assertEquals("BORRADOR VENTA NO 2076-02-03 2", bn.getEstatus() + " " + bn.getClase() + " " + bn.getAplicado_a_Cartera() + " "
                + bn.getDoctoExt_Fecha1() + " " + bn.getCuerpo_partidas().size());
        // compareTo ignores scale, so a stored 1.500 still equals 1.5, where equals would fail.
        assertEquals(0, new BigDecimal("1.5").compareTo(bn.getCuerpo_partidas().get(0).getCantidad()));

        // Gives number, series and status for a match, and null when nothing matches.
        assertArrayEquals(new String[] {"" + rem, "RMD", "BORRADOR"}, dao.m_buscarPorOrigen("POS_ANDROID", UUID));
        assertNull(dao.m_buscarPorOrigen("POS_ANDROID", "otro"));

        // The key is the number followed by the series, for example 57 and "RMD" give "57RMD".
        assertTrue(dao.m_Cambia_Estatus(rem + "RMD", "APLICADO"), dao.v_msg1);
        // The last argument rounds decimal columns, so 1.23456789 comes back as "1.23".
        assertTrue(dao.m_Metadata_(1, "select estatus, 1.23456789 from dbsd_ventas.t_remisiones_cab where serie = 'RMD'", false, 2));
        assertArrayEquals(new String[] {"APLICADO", "1.23"}, dao.v_arrData[0]);
        assertFalse(dao.m_Abrir("" + (rem + 1), "RMD", true));
    }

    @Test
    void onlyADraftIsDeletedWithItsLines() {
        long rem = graba();
        dao.m_Cambia_Estatus(rem + "RMD", "APLICADO");
        // Only a BORRADOR remission may be deleted, and the message names its current status.
        assertFalse(dao.m_BorraRemision("" + rem, "RMD"));
        assertEquals("La Remision a Borrar no esta en estado Borrador: APLICADO", dao.v_msg1);
        dao.m_Cambia_Estatus(rem + "RMD", "BORRADOR");
        assertTrue(dao.m_BorraRemision("" + rem, "RMD"), dao.v_msg1);
        // Deleting a second time reports that the remission no longer exists.
        assertFalse(dao.m_BorraRemision("" + rem, "RMD"));
        assertEquals("No existe la Remision indicada", dao.v_msg1);
    }
}
