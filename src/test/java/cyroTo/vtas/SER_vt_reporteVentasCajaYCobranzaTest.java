/*
 * Checks the cash-and-collection report of SER_vt_reporteVentasCajaYCobranza against a fixed set
 * of sales notes in serie RRP. The test sets the filter fields of the DAO directly.
 * m_Ejecutar_Reporte then builds arr_Data_final as rows of string cells, which renglones joins
 * with a bar so a whole report compares as one list. Rows are inserted before each test and
 * deleted after it, only for serie RRP. The static helpers are public so other tests can reuse the
 * same sales.
 */
package cyroTo.vtas;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import renlaRio.BaseDeDatosPrueba;
import renlaRio.vt.Reportes.DAO_reportes_VentasCajaYCobranza;

public class SER_vt_reporteVentasCajaYCobranzaTest {

    /**
     * Kept as a field because the service reads its filters from this DAO instance, so setting
     * filtro_* here changes what the next report run selects.
     */
    private final DAO_reportes_VentasCajaYCobranza dao = new DAO_reportes_VentasCajaYCobranza(BaseDeDatosPrueba.PROVIDER);
    private final SER_vt_reporteVentasCajaYCobranza ser = new SER_vt_reporteVentasCajaYCobranza(dao);

    /** Sales of 2076-05-10 in serie RRP: cash 116, cash 80 (50 by card), credit 200, and a draft of 500. */
    public static void ventas() {
        borraVentas();
        // Note 2 pays 50 by card in slot 1 and the rest in cash in slot 2. Note 4 is a draft, and
        // the expected report leaves it out.
        BaseDeDatosPrueba.ejecuta("insert into dbsd_ventas.t_remisiones_cab (remision, serie, fecha, hora_Ini, estatus, sucursal, forma_de_Pago, medioPago1,"
                + " medioPago_Monto1, medioPago2) values (1, 'RRP', '2076-05-10', '09:00', 'APLICADO', 'S1', 'CONTADO', '01 - EFECTIVO', 0, ''),"
                + " (2, 'RRP', '2076-05-10', '13:00', 'APLICADO', 'S2', 'CONTADO', '04 - TARJETA', 50, '01 - EFECTIVO'),"
                + " (3, 'RRP', '2076-05-10', '18:00', 'APLICADO', 'S1', 'CREDITO', '99 - POR DEFINIR', 0, ''),"
                + " (4, 'RRP', '2076-05-10', '18:00', 'BORRADOR', 'S1', 'CONTADO', '01 - EFECTIVO', 0, '')",
                "insert into dbsd_ventas.t_remisiones_det (id_remision, serie, total) values (1, 'RRP', 100), (1, 'RRP', 16), (2, 'RRP', 80), (3, 'RRP', 200), (4, 'RRP', 500)");
    }

    @AfterEach
    void limpia() {
        borraVentas();
    }

    public static void borraVentas() {
        BaseDeDatosPrueba.ejecuta("delete from dbsd_ventas.t_remisiones_det where serie = 'RRP'", "delete from dbsd_ventas.t_remisiones_cab where serie = 'RRP'");
    }

    @BeforeEach
    void datos() {
        ventas();
        dao.filtro_fecha_INI = "2076-05-10";
        dao.filtro_fecha_FIN = "2076-05-10";
    }

    private List<String> renglones() {
        assertTrue(ser.m_Ejecutar_Reporte(false), ser.v_msg1 + ser.v_msg2);
        // Each report row is an array of cells; joining them with a bar turns the row into one
        // comparable string, and an empty cell leaves two bars side by side.
        return ser.arr_Data_final.stream().map(r -> String.join("|", r)).toList();
    }

    @Test
    void summarisesSalesByPaymentAndTheCashFlowOfCashSales() {
        // Cash is 100 + 16 from note 1 plus the 30 left of note 2's 80 after 50 by card, giving
        // 146. Adding 50 by card and 200 on credit gives the 396 total, and the 500 draft is
        // absent. The cash-flow section lists only the CONTADO lines.
        assertEquals(List.of("**Fechas de reporte|2076-05-10-00:00:00|2076-05-10-23:59:59|", "|||", "**Resumen Ventas-Remisiones|||",
                "Forma Pago|MetodoPago|Monto|", "CONTADO|01 - EFECTIVO|146.00|", "CONTADO|04 - TARJETA|50.00|", "CREDITO|99 - POR DEFINIR|200.00|",
                "***||396.00|", "|||", "*** Flujo Efectivo: Vtas-Contado + Cobranza-Contado|||", "COBRANZA|TIPO_MOV|FORMA_PAGO|MONTO",
                "|CONTADO|01 - EFECTIVO|146.00", "|CONTADO|04 - TARJETA|50.00"), renglones());

        // Restricting to branch S1 from ten o'clock leaves only the credit note at six in the
        // evening. Note 1 is at nine, note 2 is in S2, and the draft is still excluded, so the
        // summary holds 200.
        dao.filtro_sucursal = "S1";
        dao.filtro_hora_INI = "10:00:00";
        // Payment rows start at index 4, after the four header lines. With a single payment row,
        // the total follows at index 5.
        assertEquals(List.of("CREDITO|99 - POR DEFINIR|200.00|", "***||200.00|"), renglones().subList(4, 6));
    }

    @Test
    void datesAreRequiredAndTheRestrictedModeOnlyReachesAroundToday() {
        // m_limpia_filtros clears every filter, so setting only the start date shows that both
        // dates are required; the message names the missing end date.
        dao.m_limpia_filtros();
        dao.filtro_fecha_INI = "2076-05-10";
        assertFalse(ser.m_Ejecutar_Reporte(false));
        assertEquals("Debe llenar Fecha Final", ser.v_msg1);
        dao.filtro_fecha_FIN = "2076-05-10";
        // Mode 2 is the restricted report. It rejects a range this far from the current date,
        // while the same range passes in the other test.
        dao.filtro_reporte_1completo_2Restringido = 2;
        assertFalse(ser.m_Ejecutar_Reporte(false));
        assertEquals("Sin permisos para rango de fechas seleccionado", ser.v_msg1);
    }
}
