/*
 * Checks DAO_RH_22_tablasImptosNomina against the tax rows loaded into the test database.
 * m_ISR_matriz_CALCULAR finds the bracket for an income and periodicity. It returns the fixed fee
 * plus the rate times the excess over the bracket's lower limit. m_SubsidioEmpleo_CALCULAR picks a
 * subsidy table by payment date and income, and caps the result by the ISR passed in. Results come
 * back rounded to cents; for example, 583.65 + 617.19 x 17.92% = 694.2504 becomes 694.25. The
 * exact double comparisons rely on this rounding.
 */
package renlaRio.rh.Nomina;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import renlaRio.BaseDeDatosPrueba;

/** Reads the SAT rows that data_rh_tablas_impuestos.sql loads. */
class DAO_RH_22_tablasImptosNominaTest {

    private final DAO_RH_22_tablasImptosNomina dao = new DAO_RH_22_tablasImptosNomina(BaseDeDatosPrueba.PROVIDER);

    @Test
    void isrByPeriodicity() {
        // 583.65 + (7000 - 6382.81) x 17.92%
        assertEquals(694.25, dao.m_ISR_matriz_CALCULAR(7000, "04-quincenal"));
        // 371.83 + (10000 - 6332.06) x 10.88%
        assertEquals(770.90, dao.m_ISR_matriz_CALCULAR(10000, "05-mensual"));
        // first bracket: 1.92% of 100
        assertEquals(1.92, dao.m_ISR_matriz_CALCULAR(100, "02-semanal"));
        // top bracket: 3878.69 + (20000 - 12367.63) x 35%
        assertEquals(6550.02, dao.m_ISR_matriz_CALCULAR(20000, "01-diario"));
        // Zero income gives zero tax.
        assertEquals(0, dao.m_ISR_matriz_CALCULAR(0, "04-quincenal"));
        // An unknown periodicity returns 0 and leaves the reason in v_msg1.
        assertEquals(0, dao.m_ISR_matriz_CALCULAR(5000, "99-otra"));
        assertEquals("No hay tarifa de ISR para la periodicidad 99-otra", dao.v_msg1);
    }

    @Test
    void employmentSubsidyByDateAndIncome() {
        // 2025 (from February): 4950 a fortnight is 10,032.00 a month, under 10,171.00: 474.65 / 30.4 x 15
        assertEquals(234.20, dao.m_SubsidioEmpleo_CALCULAR(4950, "04-quincenal", LocalDate.of(2025, 3, 1), 382.08));
        // The same case with an ISR of 100 is capped at 100.
        assertEquals(100, dao.m_SubsidioEmpleo_CALCULAR(4950, "04-quincenal", LocalDate.of(2025, 3, 1), 100), "never above the ISR");
        assertEquals(224.74, dao.m_SubsidioEmpleo_CALCULAR(4950, "04-quincenal", LocalDate.of(2025, 1, 15), 382.08), "January: 455.47 / 30.4 x 15");
        // 5100 a fortnight is 5100 / 15 x 30.4 = 10,336.00 a month, above the 10,171.00 limit, so
        // no subsidy is paid.
        assertEquals(0, dao.m_SubsidioEmpleo_CALCULAR(5100, "04-quincenal", LocalDate.of(2025, 3, 1), 400));
        // the 2013 table until April 2024, paid above the ISR: 3,040.00 a month -> 406.62
        assertEquals(406.62, dao.m_SubsidioEmpleo_CALCULAR(3040, "05-mensual", LocalDate.of(2023, 6, 1), 50));
        // Under the older table, 9000 a month earns no subsidy.
        assertEquals(0, dao.m_SubsidioEmpleo_CALCULAR(9000, "05-mensual", LocalDate.of(2023, 6, 1), 700));
        // May 2024 decree: 390.12 a month up to 9,081.00
        assertEquals(390.12, dao.m_SubsidioEmpleo_CALCULAR(9000, "05-mensual", LocalDate.of(2024, 6, 1), 700));
        // An empty periodicity gives 0.
        assertEquals(0, dao.m_SubsidioEmpleo_CALCULAR(9000, "", LocalDate.of(2024, 6, 1), 700));
    }
}
