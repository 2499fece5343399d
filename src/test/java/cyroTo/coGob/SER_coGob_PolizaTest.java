/*
 * Takes SER_coGob_Poliza through one poliza's life and its refusals. Operation 1 saves, 2 updates
 * and 16 deletes, and any other code is rejected. Fixtures come from PolizasPrueba.poliza, and
 * year 2084 is wiped before each test so the folio sequence for that year starts empty.
 */
package cyroTo.coGob;

import static cyroTo.co.PolizasPrueba.poliza;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cyroTo.co.PolizasPrueba;
import lanreLix.co.BN_CO_30_polizas_CAB;
import renlaRio.BaseDeDatosPrueba;

class SER_coGob_PolizaTest {

    private final SER_coGob_Poliza ser = new SER_coGob_Poliza(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        PolizasPrueba.limpiaAnios(2084, 2084);
    }

    @Test
    void saveOpenChangeListAndDeleteAPoliza() {
        // Partidas are "cuenta cargo abono" strings. With 2084 emptied, the first type-3 poliza of
        // that year is saved as 84300001.
        BN_CO_30_polizas_CAB nueva = poliza(3, "2084-02-01", 0, "5101 40 0", "2101 0 40");
        nueva.getCuerpo_partidas().get(0).setC_cog(2111);
        assertTrue(ser.m_GRABAR_MACRO(1, nueva), ser.v_msg1);
        assertEquals("Se Grabo la Poliza: 84300001", ser.v_msg1);

        assertTrue(ser.m_Abrir("84300001"), ser.v_msg1);
        BN_CO_30_polizas_CAB bn = ser.bn_cab_poliza;
        assertEquals(2, bn.getCuerpo_partidas().size());
        assertEquals(2111, bn.getCuerpo_partidas().get(0).getC_cog());
        // The line id is kept to prove that the update rewrites the existing line instead of
        // inserting a new one.
        int idLinea = bn.getCuerpo_partidas().get(0).getId();
        bn.getCuerpo_partidas().get(0).setCargo(new BigDecimal("45.50"));
        bn.getCuerpo_partidas().get(1).setAbono(new BigDecimal("45.50"));
        assertTrue(ser.m_GRABAR_MACRO(2, bn), ser.v_msg1);

        // m_Lista takes the column list and a where/order clause, and its rows land in v_arrData.
        assertTrue(ser.m_Lista("id, cuenta_contable, cargo", " where poliza = 84300001 order by id"), ser.v_msg1);
        assertEquals(2, ser.v_arrData.length);
        assertArrayEquals(new String[] {"" + idLinea, "5101", "45.50"}, ser.v_arrData[0]);

        assertTrue(ser.m_GRABAR_MACRO(16, bn), ser.v_msg1);
        // After deletion the folio no longer opens, and a folio with SQL text appended opens
        // nothing either.
        assertFalse(ser.m_Abrir("84300001"));
        assertFalse(ser.m_Abrir("84300001 or 1=1"));
    }

    @Test
    void saveChecks() {
        assertFalse(ser.m_GRABAR_MACRO(1, poliza(3, "2084-02-01", 0, "5101 40 0", "2101 0 4")));
        // A debit of 40 against a credit of 4 is refused with the difference 36.00.
        assertEquals("Error: Poliza Descuadrada diferencia: 36.00", ser.v_msg1);
        // A poliza that was never saved has no folio, so deleting it is refused before any work is
        // done.
        assertFalse(ser.m_GRABAR_MACRO(16, poliza(3, "2084-02-01", 0, "5101 40 0", "2101 0 40")));
        assertEquals("Err Folio de Poliza recibido es Vacio/Cero/null", ser.v_msg1);
        assertFalse(ser.m_GRABAR_MACRO(5, poliza(3, "2084-02-01", 0, "5101 40 0", "2101 0 40")));
        assertEquals("Oper desconocida/invalida 5", ser.v_msg1);
    }
}
