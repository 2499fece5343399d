/*
 * Integration tests for the sales-variables DAO. They insert variables with operation 1 and refuse
 * a duplicate id. They then replace a variable with operation 2, open it by id, and list the VT10
 * group through a where clause.
 */
package renlaRio.vt.RegMaestro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.vt.BN_SD_06_variosVtas;
import renlaRio.BaseDeDatosPrueba;

class DAO_SD_06_variosVtasTest {

    private final DAO_SD_06_variosVtas dao = new DAO_SD_06_variosVtas(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // Removes only ids that start with VT10.
        BaseDeDatosPrueba.ejecuta("delete from dbsd_regmaestro.t_variosvtas where id_var like 'VT10%'");
    }

    private static BN_SD_06_variosVtas variable(String id, String valor) {
        BN_SD_06_variosVtas bn = new BN_SD_06_variosVtas();
        bn.setGrupo_vars("VT10");
        bn.setId_var(id);
        bn.setValor_1(valor);
        return bn;
    }

    @Test
    void saveOpenAndListSalesVariables() {
        // A value with an apostrophe is saved and comes back intact in the list.
        assertTrue(dao.m_Graba(1, variable("VT10_A", "d'Ana")), dao.v_msg1);
        BN_SD_06_variosVtas b = variable("VT10_B", "x");
        b.setBoolean_1(true);
        assertTrue(dao.m_Graba(1, b), dao.v_msg1);
        assertFalse(dao.m_Graba(1, variable("VT10_B", "y")));

        // The update writes the whole bean, so boolean_1 goes back to false, the default of the
        // new bean.
        assertTrue(dao.m_Graba(2, variable("VT10_B", "y")), dao.v_msg1);
        assertTrue(dao.m_Abrir("VT10_B"), dao.v_msg1);
        assertEquals("y", dao.v_BN.getValor_1());
        assertFalse(dao.v_BN.isBoolean_1());

        // Ordering by id_var puts VT10_A first, which the apostrophe check relies on.
        assertTrue(dao.m_Metadata_(2, "where grupo_vars='VT10' order by id_var", true), dao.v_msg1);
        assertEquals(2, dao.v_listaBNs.size());
        assertEquals("d'Ana", dao.v_listaBNs.get(0).getValor_1());

        assertFalse(dao.m_Abrir("VT10_Z"));
        assertEquals("Id  No encontradoVT10_Z", dao.v_msg1);
        // Operation 3 is refused.
        assertFalse(dao.m_Graba(3, b));
    }
}
