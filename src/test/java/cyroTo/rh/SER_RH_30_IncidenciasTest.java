/*
 * Tests the payroll incidence service. m_Grabar saves (1 new, 2 change) and leaves the folio in
 * v_ultFolio. m_abrir and m_Borra_Folio work by that folio, and m_Lista_Filtrada fills v_arrData.
 * The last test goes straight to the service's dao_inciden, whose period queries the payroll uses.
 * Employees 93000 to 93099 are reserved and cleared around each test.
 */
package cyroTo.rh;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.rh.Nomina.BN_RH_30_incidencias;
import renlaRio.BaseDeDatosPrueba;

class SER_RH_30_IncidenciasTest {

    private final SER_RH_30_Incidencias ser = new SER_RH_30_Incidencias(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbrh_nomina.t_incidencias where id_empleado between 93000 and 93099");
    }

    /**
     * Builds an incidence. The date string must be yyyy-MM-dd for Date.valueOf.
     */
    static BN_RH_30_incidencias incidencia(int empleado, String fecha, String id, double cantidad) {
        BN_RH_30_incidencias bn = new BN_RH_30_incidencias();
        bn.setId_empleado(empleado);
        bn.setFecha(Date.valueOf(fecha));
        bn.setId_incidencia(id);
        bn.setCantidad(cantidad);
        return bn;
    }

    @Test
    void saveOpenListAndDelete() {
        assertTrue(ser.m_Grabar(1, incidencia(93001, "2025-03-04", "FALTA", 1)), ser.v_msg1);
        String folio = ser.v_ultFolio;
        BN_RH_30_incidencias abierta = ser.m_abrir(folio);
        assertEquals("FALTA", abierta.getId_incidencia());

        abierta.setId_incidencia("VACAC");
        abierta.setCantidad(2.5);
        // A change keeps the same folio rather than creating a new one.
        assertTrue(ser.m_Grabar(2, abierta), ser.v_msg1);
        assertEquals(folio, ser.v_ultFolio);
        assertEquals(2.5, ser.m_abrir(folio).getCantidad());

        assertTrue(ser.m_Lista_Filtrada("folio, id_incidencia", " where id_empleado = 93001", "", ""), ser.v_msg1);
        assertArrayEquals(new String[] {folio, "VACAC"}, ser.v_arrData[0]);
        assertTrue(ser.m_Borra_Folio(folio), ser.v_msg1);
        assertNull(ser.m_abrir(folio));
        assertEquals("No existe la incidencia con folio " + folio, ser.v_msg1);
        assertFalse(ser.m_Borra_Folio(folio));
    }

    @Test
    void saveChecks() {
        assertFalse(ser.m_Grabar(3, incidencia(93002, "2025-03-04", "FALTA", 1)));
        // The operation number is echoed in the message, and the double space is part of the
        // expected text.
        assertEquals("Err interno:  Es invalida la operacion solicitada: 3", ser.v_msg1);
        assertFalse(ser.m_Grabar(1, incidencia(93002, "2025-03-04", " ", 1)));
        assertEquals("Err: Faltan datos de la incidencia (empleado, fecha o incidencia)", ser.v_msg1);
        BN_RH_30_incidencias sinFolio = incidencia(93002, "2025-03-04", "FALTA", 1);
        sinFolio.setFolio(999999);
        // A change with a folio that does not exist fails.
        assertFalse(ser.m_Grabar(2, sinFolio), "a change needs an existing folio");
        assertFalse(ser.m_Lista_Filtrada("no_such_column", "", "", ""));
        // On this service a bad listing puts the database text in v_msg2, not v_msg1.
        assertTrue(ser.v_msg2.contains("no_such_column"), ser.v_msg2);
    }

    @Test
    void thePayrollReadsAnEmployeesIncidencesAndVacationDays() {
        // Save results are not checked here; the queries below carry the assertions.
        ser.m_Grabar(1, incidencia(93003, "2024-12-31", "VACAC", 3));
        ser.m_Grabar(1, incidencia(93003, "2025-01-10", "VACAC", 2));
        ser.m_Grabar(1, incidencia(93003, "2025-03-02", "VACAC_P", 1.5));
        ser.m_Grabar(1, incidencia(93003, "2025-03-03", "FALTA", 1));
        ser.m_Grabar(1, incidencia(93004, "2025-03-03", "VACAC", 4));

        // Only the two March rows of 93003 fall in the range, giving VACAC_P then FALTA.
        List<BN_RH_30_incidencias> lista = ser.dao_inciden.m_incideciasTotales_de_Un_Empleado("93003", "2025-03-01", "2025-03-15");
        assertEquals(List.of("VACAC_P", "FALTA"), lista.stream().map(BN_RH_30_incidencias::getId_incidencia).toList());
        // The start date is written day-first here. Worked: VACAC 2 on 2025-01-10 plus VACAC_P 1.5
        // on 2025-03-02 gives 3.5. The 3 days on 2024-12-31 fall before the range, FALTA is not
        // vacation, and the 4 days belong to employee 93004. An employee with no rows gives 0.
        assertEquals(3.5, ser.dao_inciden.m_Vacaciones_UnEmpleado("93003", "01-01-2025", "2025-03-15"));
        assertEquals(0, ser.dao_inciden.m_Vacaciones_UnEmpleado("93005", "01-01-2025", "2025-03-15"));
    }
}
