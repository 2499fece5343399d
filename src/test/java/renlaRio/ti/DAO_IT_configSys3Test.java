/*
 * Tests DAO_IT_configSys3 on configuration variables. m_Grabar (1 to add, 2 to change) stores
 * typed values. m_Abrir and m_Metadata_ load rows into v_listBNs.
 * m_get_JSOn_RAzonSocialYsucursales reads back the JSON text saved for K_EMPRESA_RAZONSOCIAL.
 * limpia removes the test variables before each test only, so the rows from the last run stay
 * until the next one.
 */
package renlaRio.ti;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.ti.BN_TI_configSys3;
import renlaRio.BaseDeDatosPrueba;

class DAO_IT_configSys3Test {

    private final DAO_IT_configSys3 dao = new DAO_IT_configSys3(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbit_config.t_config_sys3 where variable like 'K_PRUEBA%' or variable = 'K_EMPRESA_RAZONSOCIAL'");
    }

    /**
     * Builds an RH variable with a boolean, a date and JSON text that contains a single quote. The
     * quote must survive the save and the read.
     */
    private static BN_TI_configSys3 variable(String nombre, boolean valor) {
        BN_TI_configSys3 bn = new BN_TI_configSys3();
        bn.setVariable(nombre);
        bn.setModulo("RH");
        bn.setValor_boolean_1(valor);
        bn.setValor_date_1(Date.valueOf("2025-01-31"));
        bn.setValor_string_2("{\"razon\":\"O'Hara\"}");
        return bn;
    }

    @Test
    void saveOpenAndListVariables() {
        assertTrue(dao.m_Grabar(1, variable("K_PRUEBA_A", false)), dao.v_msg1);
        // Operation 2 overwrites the boolean of the variable saved just above.
        assertTrue(dao.m_Grabar(2, variable("K_PRUEBA_A", true)), dao.v_msg1);
        assertTrue(dao.m_Grabar(1, variable("K_EMPRESA_RAZONSOCIAL", false)), dao.v_msg1);

        // SER_RH_Empleado opens with false and then reads the list
        assertTrue(dao.m_Abrir("K_PRUEBA_A", false), dao.v_msg1);
        assertEquals(1, dao.v_listBNs.size());
        BN_TI_configSys3 leida = dao.v_listBNs.get(0);
        assertTrue(leida.isValor_boolean_1());
        assertEquals("RH", leida.getModulo());
        assertEquals(Date.valueOf("2025-01-31"), leida.getValor_date_1());
        // The JSON comes back exactly as saved, single quote included.
        assertEquals("{\"razon\":\"O'Hara\"}", dao.m_get_JSOn_RAzonSocialYsucursales());

        // Type 2 takes a caller-written where and order clause; sorted by name, K_EMPRESA comes
        // before K_PRUEBA.
        assertTrue(dao.m_Metadata_(2, " where variable like 'K_PRUEBA%' or variable like 'K_EMPRESA%' order by variable", true), dao.v_msg1);
        assertEquals(2, dao.v_listBNs.size());
        assertEquals("K_EMPRESA_RAZONSOCIAL", dao.v_listBNs.get(0).getVariable());

        // A missing variable fails, and the message names its key.
        assertFalse(dao.m_Abrir("K_PRUEBA_NO", false));
        assertEquals("No existe la Clave K_PRUEBA_NO", dao.v_msg1);
        // Adding a variable that already exists fails.
        assertFalse(dao.m_Grabar(1, variable("K_PRUEBA_A", true)), "alta on an existing variable");
        // Operation 3 is refused with the internal-error message.
        assertFalse(dao.m_Grabar(3, variable("K_PRUEBA_B", true)));
        assertEquals("Err interno:  Es invalida la operacion solicitada", dao.v_msg1);
    }
}
