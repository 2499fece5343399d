/*
 * Saves a purchase requisition and then changes it through `m_GRABAR_Cotiz_MACRO`, where operation
 * 1 inserts and 2 updates. The bean keeps the folio assigned on insert, so the update and the
 * queries refer to the same requisition. `limpia` calls `DatosSM.limpia`, which removes comprador
 * SMT's rows before and after the test.
 */
package cyroTo.sm;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.sm.BN_SM_30_SolCompra_CAB;
import lanreLix.sm.BN_SM_30_SolCompra_DET;
import renlaRio.BaseDeDatosPrueba;

class SER_SM_30_solCompraTest {

    @BeforeEach
    @AfterEach
    void limpia() {
        DatosSM.limpia();
    }

    @Test
    void aRequisitionIsCreatedThenChanged() {
        BN_SM_30_SolCompra_CAB sol = new BN_SM_30_SolCompra_CAB();
        sol.setId_comprador("SMT");
        sol.getCuerpo_partidas().add(new BN_SM_30_SolCompra_DET());
        sol.getCuerpo_partidas().get(0).setCantidad(new BigDecimal("3"));
        SER_SM_30_solCompra ser = new SER_SM_30_solCompra(BaseDeDatosPrueba.PROVIDER);
        assertTrue(ser.m_GRABAR_Cotiz_MACRO(1, sol), ser.v_msg1);
        // `group_concat` joins the quantities of every line of this folio. A single "5" after the
        // update shows that the old line was replaced rather than kept beside the new one.
        String lineas = "select group_concat(round(cantidad)) from dbsm_compras.t_solcompra_det where id_solcompra_cab = " + sol.getSolcompra();
        assertEquals("3", DatosSM.uno(lineas));

        sol.getCuerpo_partidas().get(0).setCantidad(new BigDecimal("5"));
        sol.setEstatus("AUTORIZADO");
        assertTrue(ser.m_GRABAR_Cotiz_MACRO(2, sol), ser.v_msg1);
        assertEquals("5", DatosSM.uno(lineas), "the old lines are replaced");
        assertEquals("AUTORIZADO", DatosSM.uno("select estatus from dbsm_compras.t_solcompra_cab where solcompra = " + sol.getSolcompra()));

        sol.getCuerpo_partidas().clear();
        // Once the lines are cleared, the update is refused before anything is written.
        assertFalse(ser.m_GRABAR_Cotiz_MACRO(2, sol));
        assertEquals("Error: Tiene que agregar por lo menos una partida", ser.v_msg1);
    }
}
