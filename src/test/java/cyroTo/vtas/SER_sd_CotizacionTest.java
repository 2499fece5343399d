/*
 * Integration tests of saving sales quotations through m_GRABAR_Cotiz_MACRO. Operation 1 creates a
 * quotation, operation 2 replaces the lines of a stored one, and any other operation is refused.
 * VT10 is cleared before each test, so folios start from 1.
 */
package cyroTo.vtas;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.vt.BN_SD_13_Cotizacion_CAB;
import lanreLix.vt.BN_SD_13_Cotizacion_DET;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.vt.DAO_SD_15_Pedidos;

class SER_sd_CotizacionTest {

    private final SER_sd_Cotizacion ser = new SER_sd_Cotizacion(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbsd_ventas.t_cotizaciones_det where serie='VT10'",
                "delete from dbsd_ventas.t_cotizaciones_cab where serie='VT10'");
    }

    private static BN_SD_13_Cotizacion_DET partida(String producto, String cantidad) {
        BN_SD_13_Cotizacion_DET det = new BN_SD_13_Cotizacion_DET();
        det.setId_producto(producto);
        det.setCantidad(new BigDecimal(cantidad));
        return det;
    }

    /**
     * Uses an orders DAO only to run a select, and fails the test with the DAO's message if the
     * query fails.
     */
    private static String[][] lee(String sql) {
        DAO_SD_15_Pedidos dao = new DAO_SD_15_Pedidos(BaseDeDatosPrueba.PROVIDER);
        assertTrue(dao.m_Metadata_(1, sql, false), dao.v_msg1);
        return dao.v_arrData;
    }

    @Test
    void saveAQuotationAndChangeItsLines() {
        BN_SD_13_Cotizacion_CAB cab = new BN_SD_13_Cotizacion_CAB();
        cab.setSerie("VT10");
        cab.setEstatus("BORRADOR");
        cab.setCuerpo_partidas(new ArrayList<>(List.of(partida("P1", "2"), partida("P2", "3"))));
        // The new folio is written back into the bean, and v_msg1 stays empty when the save
        // succeeds.
        assertTrue(ser.m_GRABAR_Cotiz_MACRO(1, cab), ser.v_msg1);
        assertEquals(1, cab.getCotizacion());
        assertEquals("", ser.v_msg1);

        BN_SD_13_Cotizacion_CAB otra = new BN_SD_13_Cotizacion_CAB();
        otra.setSerie("VT10");
        otra.setCuerpo_partidas(new ArrayList<>(List.of(partida("P9", "1"))));
        // A quotation with no status set still saves and takes the next folio, 2.
        assertTrue(ser.m_GRABAR_Cotiz_MACRO(1, otra), ser.v_msg1);
        assertEquals(2, otra.getCotizacion());

        cab.setCuerpo_partidas(new ArrayList<>(List.of(partida("P3", "4"))));
        // Quotation 1's two lines are replaced by P3 × 4. The table then holds exactly one line
        // for each quotation, so the old lines were removed, not kept alongside the new one.
        assertTrue(ser.m_GRABAR_Cotiz_MACRO(2, cab), ser.v_msg1);
        assertArrayEquals(new String[] {"1", "P3", "4.000000"},
                lee("select id_cotizacion, id_producto, cantidad from dbsd_ventas.t_cotizaciones_det where serie='VT10' order by id_cotizacion, id")[0]);
        assertEquals(2, lee("select * from dbsd_ventas.t_cotizaciones_det where serie='VT10'").length);
        // The header gets a fecha even though the bean never set one.
        assertNotNull(lee("select fecha from dbsd_ventas.t_cotizaciones_cab where cotizacion=1 and serie='VT10'")[0][0]);
    }

    @Test
    void aQuotationWithoutLinesIsRefused() {
        BN_SD_13_Cotizacion_CAB cab = new BN_SD_13_Cotizacion_CAB();
        cab.setSerie("VT10");
        // A new bean with no lines added gets the same no-line message. A null line list is
        // refused as well.
        assertFalse(ser.m_GRABAR_Cotiz_MACRO(1, cab));
        assertEquals("Error: Tiene que agregar por lo menos una partida", ser.v_msg1);
        cab.setCuerpo_partidas(null);
        assertFalse(ser.m_GRABAR_Cotiz_MACRO(1, cab));
        cab.setCuerpo_partidas(new ArrayList<>(List.of(partida("P1", "1"))));
        // Operation 3 is refused even with valid lines, and none of the attempts leaves a header
        // behind.
        assertFalse(ser.m_GRABAR_Cotiz_MACRO(3, cab));
        assertEquals("Es invalida la operacion solicitada", ser.v_msg1);
        assertEquals(0, lee("select * from dbsd_ventas.t_cotizaciones_cab where serie='VT10'").length);
    }
}
