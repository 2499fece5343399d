/*
 * Tests the year-end closing proposal against the test database. Ordinary entries are saved
 * through c_co_Poliza_SER, and the proposal is computed for the year. Its rows are then saved back
 * as a type 8 entry, after which a second proposal for the same year is refused. Each test first
 * clears year 2085, so folios and balances start empty.
 */
package cyroTo.co;

import static cyroTo.co.PolizasPrueba.poliza;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;
import renlaRio.BaseDeDatosPrueba;

class c_PolizaCierre_CalcularTest {

    private final c_PolizaCierre_Calcular cierre = new c_PolizaCierre_Calcular(BaseDeDatosPrueba.PROVIDER);
    private final c_co_Poliza_SER ser = new c_co_Poliza_SER(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        PolizasPrueba.limpiaAnios(2085, 2085);
    }

    @Test
    void proposesTheClosingEntryOfAYearAndItSaves() {
        assertTrue(ser.m_GRABAR_MACRO(1, poliza(1, "2085-03-01", 0, "1101 1000 0", "4101 0 1000")), ser.v_msg1);
        assertTrue(ser.m_GRABAR_MACRO(1, poliza(3, "2085-07-01", 0, "5101 600 0", "6101 150 0", "1101 0 750")), ser.v_msg1);
        assertTrue(ser.m_GRABAR_MACRO(1, poliza(3, "2085-12-31", 0, "6101 0 10", "1101 10 0")), ser.v_msg1);

        cierre.filtro_ejercicio = 2085;
        // The padded account still comes back as "3501" in the last row, so surrounding spaces are
        // dropped.
        cierre.filtro_cuentaResultadoEjercicio = " 3501 ";
        assertTrue(cierre.m_EJECUTA_PROPUESTA(), cierre.v_msg);
        assertEquals(4, cierre.v_arr_ARRAY_FINAL.size());
        // Each row holds account, two text fields, balance, cargo and abono. 4101 has a credit
        // balance of 1000, shown as -1000.00, and is closed by a 1000.00 cargo.
        assertArrayEquals(new String[] {"4101", "", "", "-1000.00", "1000.00", "0"}, cierre.v_arr_ARRAY_FINAL.get(0));
        assertArrayEquals(new String[] {"6101", "", "", "140.00", "0", "140.00"}, cierre.v_arr_ARRAY_FINAL.get(2));
        // This is the balancing line. Closing cargos total 1000.00, and abonos are 600 for 5101
        // plus 140 for 6101 (150 - 10). So 1000 - 740 = 260.00 goes as abono to the capital
        // account.
        assertArrayEquals(new String[] {"3501", "CAP", "", "", "0", "260.00"}, cierre.v_arr_ARRAY_FINAL.get(3));

        BN_CO_30_polizas_CAB polCierre = poliza(8, "2085-12-31", 0);
        for (String[] ren : cierre.v_arr_ARRAY_FINAL) {
            BN_CO_30_polizas_DET det = new BN_CO_30_polizas_DET();
            det.setCuenta_contable(ren[0]);
            det.setCargo(new BigDecimal(ren[4]));
            det.setAbono(new BigDecimal(ren[5]));
            polCierre.getCuerpo_partidas().add(det);
        }
        assertTrue(ser.m_GRABAR_MACRO(1, polCierre), ser.v_msg1);

        // Saving the type 8 entry is what blocks a new proposal for 2085.
        assertFalse(cierre.m_EJECUTA_PROPUESTA());
        assertEquals("Error: Ya existe una Poliza de Cierre para el ejercicio 2085. Para rehacerla, primero borre la existente", cierre.v_msg);
    }

    @Test
    void refusals() {
        cierre.filtro_cuentaResultadoEjercicio = "3501";
        assertFalse(cierre.m_EJECUTA_PROPUESTA());
        assertEquals("Error: Debe indicar el Ejercicio", cierre.v_msg);
        cierre.filtro_ejercicio = 2085;
        cierre.filtro_cuentaResultadoEjercicio = "4101";
        assertFalse(cierre.m_EJECUTA_PROPUESTA());
        assertEquals("Error: La cuenta de Resultado del Ejercicio debe ser de Capital (grupo 3): 4101", cierre.v_msg);
        cierre.filtro_cuentaResultadoEjercicio = "3501";
        // Only groups 1 and 3 carry balances here, so nothing falls in groups 4 to 7.
        assertTrue(ser.m_GRABAR_MACRO(1, poliza(1, "2085-03-01", 0, "1101 1000 0", "3101 0 1000")), ser.v_msg1);
        assertFalse(cierre.m_EJECUTA_PROPUESTA());
        assertEquals("No hay saldos en cuentas de resultados (4 a 7) en el ejercicio 2085", cierre.v_msg);
    }
}
