/*
 * Tests the extra payroll movement service. It uses the same save, open, list and delete-by-folio
 * flow as the other payroll catalogues, plus the period query that payroll reads through
 * dao_movNomina. Amounts are kept as text, so a formula such as =sd*2 is stored and returned as
 * written. Employees 93500 to 93599 are reserved for these rows.
 */
package cyroTo.rh;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.rh.Nomina.BN_RH_35_movsAdicNomina;
import renlaRio.BaseDeDatosPrueba;

class SER_RH_35_movsAdicNominaTest {

    private final SER_RH_35_movsAdicNomina ser = new SER_RH_35_movsAdicNomina(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbrh_nomina.t_movsadicnomina where id_empleado between 93500 and 93599");
    }

    static BN_RH_35_movsAdicNomina movimiento(int empleado, String fecha, String tipo, String concepto, String grav) {
        BN_RH_35_movsAdicNomina bn = new BN_RH_35_movsAdicNomina();
        bn.setId_empleado(empleado);
        bn.setFecha(Date.valueOf(fecha));
        bn.setTipo_nomina(tipo);
        bn.setId_concepto(concepto);
        bn.setConcepto("Bono de puntualidad");
        bn.setMonto_Formula_Grav(grav);
        return bn;
    }

    @Test
    void saveOpenListAndDelete() {
        BN_RH_35_movsAdicNomina bn = movimiento(93501, "2025-03-05", "O", "P010", "=sd*2");
        // A preset folio is ignored on alta. The database numbers the row, and v_ultFolio reports
        // that number.
        bn.setFolio(77777);
        assertTrue(ser.m_Grabar(1, bn), ser.v_msg1);
        String folio = ser.v_ultFolio;
        assertNotEquals("77777", folio, "an alta is numbered by the database");
        BN_RH_35_movsAdicNomina abierto = ser.m_abrir(folio);
        assertEquals("=sd*2", abierto.getMonto_Formula_Grav());

        abierto.setMonto_Formula_Grav("500");
        assertTrue(ser.m_Grabar(2, abierto), ser.v_msg1);
        assertEquals("500", ser.m_abrir(folio).getMonto_Formula_Grav());

        assertTrue(ser.m_Lista_Filtrada("folio, id_concepto", " where id_empleado = 93501", "", ""), ser.v_msg1);
        assertArrayEquals(new String[] {folio, "P010"}, ser.v_arrData[0]);
        assertTrue(ser.m_Borra_Folio(folio), ser.v_msg1);
        assertNull(ser.m_abrir(folio));
        assertEquals("No existe el movimiento de nomina con folio " + folio, ser.v_msg1);
        // Operation 0 is rejected with the number echoed in the message.
        assertFalse(ser.m_Grabar(0, bn));
        assertEquals("Err interno:  Es invalida la operacion solicitada: 0", ser.v_msg1);
    }

    @Test
    void thePayrollReadsTheMovementsOfOnePeriodAndPayrollType() {
        // Save results are not checked; each row exists to test one filter of the query below.
        ser.m_Grabar(1, movimiento(93502, "2025-03-05", "O", "P010", "100"));
        ser.m_Grabar(1, movimiento(93502, "2025-03-16", "O", "P011", "100"));
        ser.m_Grabar(1, movimiento(93502, "2025-03-06", "E", "P012", "100"));
        ser.m_Grabar(1, movimiento(93503, "2025-03-05", "O", "D013", "100"));
        // Worked: of 93502's rows, only P010 is dated inside 2025-03-01 to 2025-03-15 with type O.
        // P011 falls on the 16th, P012 has type E, and D013 belongs to 93503. An employee with no
        // rows gives an empty list.
        List<BN_RH_35_movsAdicNomina> lista = ser.dao_movNomina.m_MOVs_NOMINA_UnEmpleado_paraUnaQuincena("93502", "2025-03-01", "2025-03-15", "O");
        assertEquals(List.of("P010"), lista.stream().map(BN_RH_35_movsAdicNomina::getId_concepto).toList());
        assertTrue(ser.dao_movNomina.m_MOVs_NOMINA_UnEmpleado_paraUnaQuincena("93504", "2025-03-01", "2025-03-15", "O").isEmpty());
    }
}
