/*
 * Checks the income statement, balance sheet and trial balance over a fixed set of polizas written
 * before each test in a year kept for this class. Two entries fall outside the filter, one for
 * another project and one after the period, so each expected total also proves the date and
 * project filters. The tests share one service whose filter fields and result rows persist between
 * calls, so each result must be read before the next call replaces v_arr_ARRAY_FINAL.
 */
package cyroTo.co;

import static cyroTo.co.PolizasPrueba.poliza;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import renlaRio.BaseDeDatosPrueba;

class SER_CO_EdosFinancierosTest {

    private final SER_CO_EdosFinancieros ser = new SER_CO_EdosFinancieros(BaseDeDatosPrueba.PROVIDER);
    private final c_co_Poliza_SER polizas = new c_co_Poliza_SER(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void datos() {
        // Cleared first so polizas left by an earlier run do not add to the totals.
        PolizasPrueba.limpiaAnios(2086, 2086);
        m_graba(poliza(1, "2086-01-15", 8601, "1101 5000 0", "3101 0 5000"));
        m_graba(poliza(1, "2086-02-03", 8601, "1105 1160 0", "4101 0 1000", "2107 0 160"));
        m_graba(poliza(3, "2086-02-03", 8601, "5101 600 0", "1115 0 600"));
        m_graba(poliza(3, "2086-02-10", 8601, "610101 150 0", "710101 50 0", "1101 0 200"));
        m_graba(poliza(3, "2086-02-11", 8601, "1115 2000 0", "2101 0 2000"));
        m_graba(poliza(3, "2086-02-12", 8602, "6101 999 0", "1101 0 999"));  // another project
        m_graba(poliza(3, "2086-03-01", 8601, "6101 777 0", "1101 0 777"));  // after the period
        ser.filtro_fechaIni = "2086-02-01";
        ser.filtro_fechaFin = "2086-02-28";
        ser.filtro_proFI = "8601";
    }

    private void m_graba(lanreLix.co.BN_CO_30_polizas_CAB bn) {
        assertTrue(polizas.m_GRABAR_MACRO(1, bn), polizas.v_msg1);
    }

    private String monto(String nombre) {
        // Column 2 holds the row name and column 3 its amount; the first row with the name wins.
        for (String[] ren : ser.v_arr_ARRAY_FINAL) if (ren[2].equals(nombre)) return ren[3];
        throw new AssertionError("no row " + nombre);
    }

    @Test
    void incomeStatementOfThePeriod() {
        assertTrue(ser.m_Master_Ejecutar_EdoFinanciero("edo_res"), ser.v_ms1);
        assertEquals(java.util.List.of("Pos", "Cuenta_Contable", "Nombre_Cuenta", "Monto"), ser.v_vecTits);
        assertArrayEquals(new String[] {"1", "41", "Ingresos", "1000.00"}, ser.v_arr_ARRAY_FINAL.get(0));
        assertEquals("1000.00", monto("Total ingresos"));
        assertEquals("600.00", monto("Total costos"));
        // Income less costs: 1000 - 600 = 400.
        assertEquals("400.00", monto("Utilidad Bruta"));
        assertEquals("150.00", monto("Gastos generales"));
        assertEquals("50.00", monto("Resultado integral de financiamiento"));
        assertEquals("200.00", monto("Total de Egresos"));
        // 150 + 50 = 200 of expenses, so 400 - 200 = 200.
        assertEquals("200.00", monto("UTILIDAD O PERDIDA"));
    }

    @Test
    void balanceSheetFoots() {
        assertTrue(ser.m_Master_Ejecutar_EdoFinanciero("bal_gral"), ser.v_ms1);
        // 5000 at the start less the 200 paid in the period; the 999 of the other project and the
        // 777 after the period are left out.
        assertEquals("4800.00", monto("Caja"));
        // 4800 + 1160 + (2000 - 600) = 7360.
        assertEquals("7360.00", monto("TOTAL ACTIVO CIRCULANTE"));
        assertEquals("7360.00", monto("TOTAL ACTIVO"));
        assertEquals("160.00", monto("IVA trasladado"));
        // The 160 credit plus the 2000 credit give 2160.
        assertEquals("2160.00", monto("TOTAL PASIVO"));
        assertEquals("200.00", monto("Resultado del ejercicio"));
        // 5000 plus the period's result of 200 gives 5200, and 2160 + 5200 = 7360 leaves no
        // difference.
        assertEquals("5200.00", monto("TOTAL CAPITAL"));
        assertEquals("7360.00", monto("PASIVO MAS CAPITAL"));
        assertEquals("0.00", monto("Diferencia Activo - (Pasivo mas Capital)"));
    }

    private String estados() {
        assertTrue(ser.m_Master_Ejecutar_EdoFinanciero("edo_res"), ser.v_ms1);
        String res = monto("Utilidad Bruta") + " " + monto("Total de Egresos") + " " + monto("UTILIDAD O PERDIDA");
        assertTrue(ser.m_Master_Ejecutar_EdoFinanciero("bal_gral"), ser.v_ms1);
        return res + " | " + monto("Diferencia Activo - (Pasivo mas Capital)");
    }

    @Test
    void theClosingEntryLeavesTheYearsStatementsAsTheyWere() {
        PolizasPrueba.limpiaAnios(2083, 2083);
        m_graba(poliza(1, "2083-03-01", 8301, "1101 1000 0", "410101 0 1000"));
        m_graba(poliza(3, "2083-04-01", 8301, "510101 400 0", "1115 0 400"));
        m_graba(poliza(3, "2083-05-01", 8301, "610101 300 0", "710101 25 0", "1101 0 325"));
        ser.filtro_fechaIni = "2083-01-01";
        ser.filtro_fechaFin = "2083-12-31";
        ser.filtro_proFI = "8301";
        // Gross 1000 - 400 = 600, expenses 300 + 25 = 325, result 275, and the balance sheet
        // foots.
        assertEquals("600.00 325.00 275.00 | 0.00", estados());

        c_PolizaCierre_Calcular cierre = new c_PolizaCierre_Calcular(BaseDeDatosPrueba.PROVIDER);
        cierre.filtro_ejercicio = 2083;
        cierre.filtro_cuentaResultadoEjercicio = "3501";
        assertTrue(cierre.m_EJECUTA_PROPUESTA(), cierre.v_msg);
        // Each proposed row gives account, charge and credit at indexes 0, 4 and 5, turned into
        // the helper's line format and saved as a poliza of type 8.
        m_graba(poliza(8, "2083-12-31", 8301, cierre.v_arr_ARRAY_FINAL.stream().map(ren -> ren[0] + " " + ren[4] + " " + ren[5]).toArray(String[]::new)));
        // The same figures after saving the closing poliza show the statements are unaffected by
        // it.
        assertEquals("600.00 325.00 275.00 | 0.00", estados());
        PolizasPrueba.limpiaAnios(2083, 2083);
    }

    @Test
    void trialBalanceRowsAndErrors() {
        c_Balanza_Calcular balanza = new c_Balanza_Calcular(BaseDeDatosPrueba.PROVIDER);
        balanza.filtro_fechaIni = "2086-02-01";
        balanza.filtro_fechaFin = "2086-02-28";
        balanza.filtro_proFI = "8601";
        assertTrue(balanza.m_EJECUTA_BALANZA_COMPROBACION(), balanza.v_msg);
        java.util.Map<String, String[]> rens = new java.util.HashMap<>();
        // Rows are keyed by account in column 0, so a later row with the same account would
        // replace an earlier one.
        for (String[] ren : balanza.v_arr_ARRAY_FINAL) rens.put(ren[0], ren);
        // cuenta, -, -, saldo inicial, cargos, abonos, saldo final, -, movimientos del periodo
        assertArrayEquals(new String[] {"1101", "", "", "5000.00", "0.00", "200.00", "4800.00", "", "-200.00"}, rens.get("1101"));
        // Rows for shorter account prefixes add up their sub-accounts; prefix 3 carries only the
        // 5000 opening balance.
        assertArrayEquals(new String[] {"3", "", "", "5000.00", "0.00", "0.00", "5000.00", "", "0.00"}, rens.get("3"));
        assertEquals("2160.00", rens.get("21")[6]);
        assertEquals("150.00", rens.get("610101")[8]);
        // The 150 on 610101 rolls up into 6101.
        assertEquals("150.00", rens.get("6101")[8]);
        assertEquals("50.00", rens.get("7")[8]);

        balanza.filtro_proFI = "";
        assertTrue(balanza.m_EJECUTA_BALANZA_COMPROBACION(), balanza.v_msg);
        // An empty project filter takes every project: 150 + 999 = 1149, while the 777 after the
        // period stays out.
        for (String[] ren : balanza.v_arr_ARRAY_FINAL) if (ren[0].equals("6101")) assertEquals("1149.00", ren[8]);

        // A date in day/month/year form is rejected before any query.
        ser.filtro_fechaFin = "28/02/2086";
        assertFalse(ser.m_Master_Ejecutar_EdoFinanciero("edo_res"));
        assertTrue(ser.v_ms1.startsWith("Error: Fechas del periodo invalidas"), ser.v_ms1);
        ser.filtro_fechaFin = "2086-02-28";
        // A project with no polizas up to the end date fails with its own message.
        ser.filtro_proFI = "86099";
        assertFalse(ser.m_Master_Ejecutar_EdoFinanciero("edo_res"));
        assertEquals("No hay polizas hasta el 2086-02-28", ser.v_ms1);
        ser.filtro_proFI = "8601";
        assertFalse(ser.m_Master_Ejecutar_EdoFinanciero("flujo"));
        assertEquals("Estado Financiero solicitado es desconocido flujo", ser.v_ms1);
    }
}
