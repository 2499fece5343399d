/*
 * Tests the calculation helpers that work on plain values or employee beans and need no database.
 * `c_NomCalc_25_Empleado_Params` turns an ingreso date into seniority in several units, vacation
 * days and an integrated daily salary. Its table methods return one {clave, value} row per
 * employee in input order, with "0" when the ingreso date is null. The tests pass dates both as
 * yyyy-MM-dd and as dd-MM-yyyy. `c_NomCalc_50_cuotasPatronales` is checked both as a table of rows
 * and as a single total.
 */
package cyroTo.rh.calcularNomina;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import lanreLix.rh.BN_RH_10_Empleados;

/** The calculation helpers that no SER calls: pure Java, no database. */
class AyudantesDeCalculoTest {

    private final c_NomCalc_25_Empleado_Params params = new c_NomCalc_25_Empleado_Params();

    /**
     * A null ingreso is kept null rather than defaulted, so the helpers' no-date branch is
     * exercised.
     */
    private static BN_RH_10_Empleados empleado(int clave, LocalDate ingreso, double sd) {
        BN_RH_10_Empleados bn = new BN_RH_10_Empleados();
        bn.setClaveEmpleado(clave);
        bn.setFecha_Ingreso(ingreso == null ? null : Date.valueOf(ingreso));
        bn.setSalarioDiario(sd);
        return bn;
    }

    @Test
    void integratedDailySalary() {
        // under a year: 12 vacation days, factor 1 + 15/365 + 12/365 x 25% = 1.049315; with 22 days
        // (4 decimals) 1 + 0.0411 + 0.0151
        String[][] sdi = params.m_calcular_SalarioDiarioIntegrado(List.of(empleado(7, LocalDate.now().minusMonths(3), 300), empleado(8, null, 300)), false);
        // Employee 7 has three months of seniority, so the 12-day factor applies: 300 × 1.049315 =
        // 314.79. Employee 8 has no date and gets "0".
        assertArrayEquals(new String[] {"7", "314.79"}, sdi[0]);
        assertArrayEquals(new String[] {"8", "0"}, sdi[1]);
        assertEquals(314.79, new c_NomCalc_30_cuotasObreronominaCalcular().m_SDI_calcular(300, 0, 0.25, 15));
        // With 22 vacation days and each term rounded to four decimals, the factor is 1.0562, and
        // 300 × 1.0562 = 316.86.
        assertEquals(316.86, new c_NomCalc_30_cuotasObreronominaCalcular().m_SDI_calcular(300, 22, 0.25, 15));
    }

    @Test
    void vacationDaysBySeniority() {
        // One day short of a full year gives 0 days. A full year gives 12, even when the ingreso
        // date is written day first.
        assertEquals(0, params.m_diasVacaciones_tieneDerecho("2024-06-01", "2025-05-31"));
        assertEquals(12, params.m_diasVacaciones_tieneDerecho("01-06-2024", "2025-06-01"));
        // Five full years give 20 days, seven give 22 and forty give 32. Only completed years
        // count, since each of these periods runs past its anniversary by about six weeks.
        assertEquals(20, params.m_diasVacaciones_tieneDerecho("2020-02-01", "2025-03-15"));
        assertEquals(22, params.m_diasVacaciones_tieneDerecho("2018-02-01", "2025-03-15"));
        assertEquals(32, params.m_diasVacaciones_tieneDerecho("1985-01-01", "2025-03-15"));
        // Three years back from today gives "16". The employee with no date gets "0" again.
        String[][] dias = params.m_calcular_derechoDeDiasDeVacacaiones(List.of(empleado(9, LocalDate.now().minusYears(3), 300), empleado(10, null, 300)), false);
        assertEquals("16", dias[0][1]);
        assertEquals("0", dias[1][1]);
    }

    @Test
    void seniority() {
        // The last argument picks the unit: "yl" is whole years, "M" months, "d" days and "yd"
        // decimal years rounded to three places. A blank date or an unknown unit yields 0 instead
        // of an error.
        assertEquals(5, params.m_Antiguedad_calcular("2020-02-01", "15-03-2025", "yl"));
        assertEquals(61, params.m_Antiguedad_calcular("2020-02-01", "2025-03-15", "M"));
        assertEquals(28, params.m_Antiguedad_calcular("2025-02-15", "2025-03-15", "d"));
        // 1869 days / 365
        assertEquals(5.121, params.m_Antiguedad_calcular("2020-02-01", "2025-03-15", "yd"));
        assertEquals(0, params.m_Antiguedad_calcular("", "2025-03-15", "yl"));
        assertEquals(0, params.m_Antiguedad_calcular("2020-02-01", "2025-03-15", "x"));
        assertEquals(2, params.m_Antiguedad_calcular_Now(LocalDate.now().minusYears(2).toString(), "yl"));
        assertEquals("", params.m_Antiguedad_texto(""));
        // The text starts with the years and then the months, in this exact spacing.
        assertTrue(params.m_Antiguedad_texto(LocalDate.now().minusYears(3).minusMonths(2).toString()).startsWith("Años=3 , Meses= 2 "));
        String[][] antig = params.m_calcularAntiguedad_aLaFecha(List.of(empleado(11, null, 300)));
        assertArrayEquals(new String[] {"11", "0"}, antig[0]);
    }

    @Test
    void lastCompletedServiceYear() {
        // The window is the last completed service year before the given date: it ends the day
        // before the most recent anniversary and starts one year earlier. The result is returned
        // day first.
        assertArrayEquals(new String[] {"01-02-2024", "31-01-2025"},
                params.m_fechaIniYFin_ultimoYear_LaboradoParaVacacionar("2020-02-01", "2025-03-15"));
    }

    @Test
    void employerSocialSecurityQuotas() {
        c_NomCalc_50_cuotasPatronales cuotas = new c_NomCalc_50_cuotasPatronales();
        // SDI 500 x 15 days, work risk 0.5%, UMA 2025 113.14: 37.5 + 346.2084 (fixed) + 26.4957 (excess
        // over 3 UMA) + 78.75 + 52.5 + 131.25 + 75 + 150 + 318.075 (old age, over 4 UMA) + 375
        List<String[]> tabla = cuotas.m_Table_CUOTAS_PATRONALES(500, 15, 0.005, "2025-03-01", true);
        // The table has ten quota rows followed by a row labelled TOTAL in column 1. Amounts in
        // column 2 are formatted with thousands separators, which is why the commas are removed
        // before parsing.
        assertEquals(11, tabla.size());
        assertEquals("TOTAL", tabla.get(10)[1]);
        assertEquals(346.2084, Double.parseDouble(tabla.get(1)[2].replace(",", "")));
        // The single total equals the sum traced in the comment above, within floating-point
        // tolerance.
        assertEquals(1590.7791, cuotas.m_get_MontoCuota_Patronal(500, 15, 0.005, "2025-03-01"), 1e-9);
        // With SDI 300 and the last flag false, the table has one row fewer: ten.
        assertEquals(10, cuotas.m_Table_CUOTAS_PATRONALES(300, 15, 0.005, "2025-03-01", false).size());
    }
}
