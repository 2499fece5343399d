/*
 * Checks `SER_RH_Empleado`'s save rules under the setting that decides whether the system or the
 * user assigns employee keys. `claveDelSistema` writes that setting, and `limpia` deletes both the
 * setting and the test employees (named PruebaE10) before and after each test, so every test
 * starts with the setting absent. `m_Grabar` takes an operation code: 1 inserts, 2 updates, and
 * any other code fails with an internal-error message in `v_msg`.
 */
package cyroTo.rh;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.rh.BN_RH_10_Empleados;
import renlaRio.BaseDeDatosPrueba;

class SER_RH_EmpleadoTest {

    private final SER_RH_Empleado ser = new SER_RH_Empleado(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbrh_regmaestro.t_maestroempleados where NombreEmpleado = 'PruebaE10'",
                "delete from dbit_config.t_config_sys3 where variable = 'K_RH_EMP_ClaveEmpleadoAsignadaPorSistema'");
    }

    /**
     * `replace into` overwrites an earlier row for the same variable. Calling this twice in one
     * test therefore switches the setting instead of failing on a duplicate key.
     */
    private static void claveDelSistema(boolean valor) {
        BaseDeDatosPrueba.ejecuta("replace into dbit_config.t_config_sys3 (variable, modulo, valor_boolean_1, valor_string_2) values "
                + "('K_RH_EMP_ClaveEmpleadoAsignadaPorSistema', 'RH', " + valor + ", '')");
    }

    private static BN_RH_10_Empleados empleado(int clave, double salario) {
        BN_RH_10_Empleados bn = new BN_RH_10_Empleados();
        bn.setClaveEmpleado(clave);
        bn.setNombreEmpleado("PruebaE10");
        bn.setApellidoPaterno("Lopez");
        bn.setSalarioDiario(salario);
        bn.setFecha_Ingreso(java.sql.Date.valueOf("2020-02-01"));
        return bn;
    }

    @Test
    void keysFollowTheSetting() {
        // With the row deleted by `limpia`, the service falls back to system-assigned keys.
        assertTrue(ser.m_ClaveEmpleadoAsignadaPorSistema(), "no setting: the system assigns");
        claveDelSistema(false);
        assertFalse(ser.m_ClaveEmpleadoAsignadaPorSistema());
        claveDelSistema(true);
        assertTrue(ser.m_ClaveEmpleadoAsignadaPorSistema());
    }

    @Test
    void saveWithAManualKey() {
        claveDelSistema(false);
        // Under manual keys, clave 0 is refused before anything is written.
        assertFalse(ser.m_Grabar(1, empleado(0, 300)));
        assertEquals("Error: falta la clave del empleado (debe ser un número mayor que 0)", ser.v_msg);
        assertTrue(ser.m_Grabar(1, empleado(91001, 300)), ser.v_msg);
        // A second insert with a key that already exists is refused, and the message names that
        // key.
        assertFalse(ser.m_Grabar(1, empleado(91001, 400)));
        assertEquals("Error: la clave de empleado 91001 ya existe", ser.v_msg);

        // Operation 2 updates the existing 91001. Rereading it shows the new salary, while the
        // ingreso date and the full name built by the DAO are kept.
        assertTrue(ser.m_Grabar(2, empleado(91001, 412.75)), ser.v_msg);
        assertTrue(ser.dao_emple.m_Abrir("91001", true));
        BN_RH_10_Empleados leido = ser.dao_emple.v_listaBNs.get(0);
        assertEquals(412.75, leido.getSalarioDiario());
        assertEquals(java.sql.Date.valueOf("2020-02-01"), leido.getFecha_Ingreso());
        assertEquals("PruebaE10 Lopez", ser.dao_emple.m_nombreCompletoConApellidos(leido));

        // An update with key 0 fails with a different message from the insert case.
        assertFalse(ser.m_Grabar(2, empleado(0, 300)));
        assertEquals("Error en determinar Clave de empledo", ser.v_msg);
        assertFalse(ser.m_Grabar(3, empleado(91002, 300)));
        assertEquals("Err interno:  Es invalida la operacion solicitada: 3", ser.v_msg);
    }

    @Test
    void saveWithAKeyTheSystemComputes() {
        claveDelSistema(true);
        // The next key is read before the save. The assigned key must therefore be at least this
        // value and must replace the 5 set in the bean, because `m_Grabar` writes the key it chose
        // back into the same bean.
        int siguiente = ser.dao_emple.m_Calcula_Nueva_Clave_Empleado();
        BN_RH_10_Empleados bn = empleado(5, 300);
        assertTrue(ser.m_Grabar(1, bn), ser.v_msg);
        assertTrue(bn.getClaveEmpleado() >= siguiente && bn.getClaveEmpleado() != 5);
        assertTrue(ser.dao_emple.m_Abrir("" + bn.getClaveEmpleado(), false));
        // A key that is not a number opens nothing.
        assertFalse(ser.dao_emple.m_Abrir("9x", false));
    }

    @Test
    void bulkImportReportsTheRowsThatFail() {
        // The list repeats 91003. The bulk import still returns true, records the duplicate by key
        // in `v_listProductosFallidos` and saves 91004. An empty list returns false.
        assertTrue(ser.dao_emple.m_Graba_Empleados_Masivo(java.util.List.of(empleado(91003, 300), empleado(91003, 300), empleado(91004, 300))));
        assertEquals(1, ser.dao_emple.v_listProductosFallidos.size());
        assertEquals("91003", ser.dao_emple.v_listProductosFallidos.get(0).clave);
        assertTrue(ser.dao_emple.m_Abrir("91004", false));
        assertFalse(ser.dao_emple.m_Graba_Empleados_Masivo(java.util.List.of()));
    }
}
