/*
 * Builds the daily executive report over a date range from sales, customer payment receipts and
 * cash box movements, and checks one row per day plus a closing TOTAL row. Sales rows come from
 * another test class's fixtures; receipts and cash movements are inserted here, all tagged 'RRP'
 * so cleanup can find them. The report reads its range from the public filtro_fecha fields and
 * writes the headers to vec_tits and the rows to arr_Data_final.
 */
package renlaRio.info;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cyroTo.vtas.SER_vt_reporteVentasCajaYCobranzaTest;
import renlaRio.BaseDeDatosPrueba;

class DAO_reporDiarioEjecutivoTest {

    /**
     * Subquery selecting the test cash headers, used in cleanup to find the detail rows that
     * belong to them.
     */
    private static final String CAJA = "select folio from dbfi_finanzas.t_movscaja_cab where doctoInt_origen = 'RRP'";
    private final DAO_reporDiarioEjecutivo dao = new DAO_reporDiarioEjecutivo(BaseDeDatosPrueba.PROVIDER, "1");

    @BeforeEach
    void datos() {
        // Cleaning first removes rows a crashed earlier run left behind, so the totals below start
        // from known data.
        limpia();
        SER_vt_reporteVentasCajaYCobranzaTest.ventas();
        // Of the two receipts only the APLICADO one counts, giving Cobranza 300.00; the cash
        // header takes the highest existing folio plus one, and its two detail rows give ingresos
        // 66, egresos 20 and a net of 46.
        BaseDeDatosPrueba.ejecuta("insert into dbfi_finanzas.t_recibodepago_cte (fecha_pago, estatus, monto_Mov, comentarios) values"
                + " ('2076-05-10', 'APLICADO', 300, 'RRP'), ('2076-05-10', 'CANCELADO', 999, 'RRP')",
                "insert into dbfi_finanzas.t_movscaja_cab (folio, fecha, doctoInt_origen) select coalesce(max(folio), 0) + 1, '2076-05-10', 'RRP' from dbfi_finanzas.t_movscaja_cab",
                "insert into dbfi_finanzas.t_movscaja_det (id_folio_cab, ingreso, egreso) select folio, 66, 0 from dbfi_finanzas.t_movscaja_cab where doctoInt_origen = 'RRP'",
                "insert into dbfi_finanzas.t_movscaja_det (id_folio_cab, ingreso, egreso) select folio, 0, 20 from dbfi_finanzas.t_movscaja_cab where doctoInt_origen = 'RRP'");
    }

    @AfterEach
    void limpia() {
        SER_vt_reporteVentasCajaYCobranzaTest.borraVentas();
        // Details are deleted before their header because the detail delete finds its rows through
        // the header subquery and would match nothing once the header is gone.
        BaseDeDatosPrueba.ejecuta("delete from dbfi_finanzas.t_recibodepago_cte where comentarios = 'RRP'",
                "delete from dbfi_finanzas.t_movscaja_det where id_folio_cab in (" + CAJA + ")", "delete from dbfi_finanzas.t_movscaja_cab where doctoInt_origen = 'RRP'");
    }

    @Test
    void oneRowPerDayWithSalesCollectionAndCashThenTheTotals() {
        dao.filtro_fecha_INI = "2076-05-09";
        // The start date is ISO and the end date dd/MM/yyyy, so the report accepts both forms;
        // 2076-05-09 has no data and still yields a row of zeros.
        dao.filtro_fecha_FIN = "10/05/2076";
        assertTrue(dao.m_Ejecutar_Reporte(false), dao.v_msg1);
        assertEquals("Fecha|Remisiones|Ventas Contado|Ventas Credito|Ventas Total|Cobranza|Caja Ingresos|Caja Egresos|Caja Neto", String.join("|", dao.vec_tits));
        // Ventas Total is contado plus credito, 196.00 + 200.00 = 396.00, and the TOTAL row sums
        // each column over the days.
        assertEquals(List.of("2076-05-09|0|0.00|0.00|0.00|0.00|0.00|0.00|0.00", "2076-05-10|3|196.00|200.00|396.00|300.00|66.00|20.00|46.00",
                "TOTAL|3|196.00|200.00|396.00|300.00|66.00|20.00|46.00"), dao.arr_Data_final.stream().map(r -> String.join("|", r)).toList());

        // After the filters are reset only a start date is set, so the report covers that single
        // day: one day row plus TOTAL.
        dao.m_limpia_filtros();
        dao.filtro_fecha_INI = "2076-05-10";
        assertTrue(dao.m_Ejecutar_Reporte(false), dao.v_msg1);
        assertEquals(2, dao.arr_Data_final.size(), "an empty end date takes the start date");
    }

    @Test
    void theStartDateIsRequiredAndTheRangeMustBeValid() {
        assertFalse(dao.m_Ejecutar_Reporte(false));
        assertEquals("Debe llenar Fecha Inicial", dao.v_msg1);
        dao.filtro_fecha_INI = "2076-05-10";
        dao.filtro_fecha_FIN = "2076-05-09";
        // A range whose end precedes its start is refused before any query.
        assertFalse(dao.m_Ejecutar_Reporte(false));
        assertEquals("La Fecha Final es anterior a la Inicial", dao.v_msg1);
    }
}
