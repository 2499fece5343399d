/*
 * Tests three RH catalog DAOs against the test database: positions, departments and declarations.
 * All three follow the same pattern. m_Grabar takes 1 to add and 2 to change. m_Abrir loads rows
 * into v_listaBNs. A list call returns all rows, and a delete takes its key as text. On failure,
 * v_msg1 gives the reason. Test rows use keys from 9100 up and employee 96001, and limpia removes
 * them before and after every test.
 */
package renlaRio.rh;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.rh.BN_RH_15_Puestos;
import lanreLix.rh.BN_RH_20_Departamento;
import lanreLix.rh.BN_RH_60_declaraciones;
import renlaRio.BaseDeDatosPrueba;

/** Positions, departments and declarations: DAOs that no SER uses yet. */
class CatalogosRHTest {

    @BeforeEach
    @AfterEach
    void limpia() {
        // Range deletes remove every test key, including any left by a failed run.
        BaseDeDatosPrueba.ejecuta("delete from dbrh_regmaestro.t_puestos where clave_puesto >= 9100",
                "delete from dbrh_regmaestro.t_departamentos where id_depto >= 9100",
                "delete from dbrh_movs.t_declaraciones where ClaveEmpleado = 96001");
    }

    @Test
    void positions() {
        DAO_RH_15_Puestos dao = new DAO_RH_15_Puestos(BaseDeDatosPrueba.PROVIDER);
        BN_RH_15_Puestos bn = new BN_RH_15_Puestos();
        bn.setClave_puesto(9100);
        bn.setPuesto("Cajero");
        bn.setSueldo(350.5);
        bn.setActivo(true);
        assertTrue(dao.m_Grabar(1, bn), dao.v_msg1);
        // The next proposed key is expected to be one above the row just added: 9100 + 1 = 9101.
        assertEquals(9101, dao.m_Calcula_Nueva_IdDepto());
        bn.setPuesto("Cajero general");
        assertTrue(dao.m_Grabar(2, bn), dao.v_msg1);
        // The reopened row shows the changed name, and the sueldo 350.5 comes back unchanged.
        assertTrue(dao.m_Abrir("9100", true), dao.v_msg1);
        assertEquals("Cajero general", dao.v_listaBNs.get(0).getPuesto());
        assertEquals(350.5, dao.v_listaBNs.get(0).getSueldo());
        assertTrue(dao.v_listaBNs.get(0).isActivo());
        assertTrue(dao.m_todos_Los_Deptos(1), dao.v_msg1);
        assertTrue(dao.v_listaBNs.stream().anyMatch(p -> p.getClave_puesto() == 9100));
        assertTrue(dao.m_Borra_IdDepto("9100"), dao.v_msg1);
        assertFalse(dao.m_Abrir("9100", true));
        assertEquals("No Existe Clave Puesto", dao.v_msg1);
        // A key that is not a plain number gets its own message, separate from "not found".
        assertFalse(dao.m_Borra_IdDepto("1 or 1=1"));
        assertEquals("Clave Puesto invalida", dao.v_msg1);
    }

    @Test
    void departments() {
        DAO_RH_20_Departamentos dao = new DAO_RH_20_Departamentos(BaseDeDatosPrueba.PROVIDER);
        BN_RH_20_Departamento bn = new BN_RH_20_Departamento();
        bn.setId_depto(9100);
        bn.setDepartamento("Ventas");
        bn.setProyectofi(4);
        assertTrue(dao.m_Grabar(1, bn), dao.v_msg1);
        // Adding an id that already exists fails.
        assertFalse(dao.m_Grabar(1, bn), "a duplicate id");
        assertEquals(9101, dao.m_Calcula_Nueva_IdDepto());
        // Operation 2 updates the existing row with the new id_sec.
        bn.setId_sec(2);
        assertTrue(dao.m_Grabar(2, bn), dao.v_msg1);
        assertTrue(dao.m_Abrir("9100", true), dao.v_msg1);
        assertEquals(2, dao.v_listaBNs.get(0).getId_sec());
        assertEquals(4, dao.v_listaBNs.get(0).getProyectofi());
        assertTrue(dao.m_todos_Los_Deptos(2), dao.v_msg1);
        assertTrue(dao.m_Borra_IdDepto("9100"), dao.v_msg1);
        // Unlike positions, a non-numeric key here gets the not-found message.
        assertFalse(dao.m_Abrir("x", true));
        assertEquals("No Existe Id Depto", dao.v_msg1);
    }

    @Test
    void declarations() {
        DAO_RH_60_declaraciones dao = new DAO_RH_60_declaraciones(BaseDeDatosPrueba.PROVIDER);
        BN_RH_60_declaraciones bn = new BN_RH_60_declaraciones();
        bn.setClaveEmpleado(96001);
        bn.setRfc("XAXX010101000");
        bn.setEstatus(dao.K_estatus_proceso);
        bn.setTipo("inicial");
        bn.setFecha_creacion(Date.valueOf("2025-05-02"));
        bn.setJson_declaracion("{\"bienes\":[]}");
        // The folio is computed before saving, and the test expects the save to give the bean
        // exactly this value. That holds only while nothing else adds a declaration between the
        // two calls.
        long siguiente = dao.m_Calcula_Nuevo_Folio();
        assertTrue(dao.m_Grabar(1, bn), dao.v_msg1);
        assertEquals(siguiente, bn.getFolio());

        // The change moves the declaration to finished and sets its end date.
        bn.setEstatus(dao.K_estatus_terminado);
        bn.setFecha_fin(Date.valueOf("2025-05-20"));
        assertTrue(dao.m_Grabar(2, bn), dao.v_msg1);
        assertTrue(dao.m_Abrir("" + bn.getFolio(), false), dao.v_msg1);
        BN_RH_60_declaraciones leida = dao.v_listaBNs.get(0);
        assertEquals("terminado", leida.getEstatus());
        assertEquals(Date.valueOf("2025-05-20"), leida.getFecha_fin());
        assertEquals("{\"bienes\":[]}", leida.getJson_declaracion());

        BN_RH_60_declaraciones sinFolio = new BN_RH_60_declaraciones();
        // A bean with no folio cannot be changed, and the message starts with "Numero de Folio es
        // Cero".
        assertFalse(dao.m_Grabar(2, sinFolio));
        assertTrue(dao.v_msg1.startsWith("Numero de Folio es Cero"));
        // Operation 3 is refused with the internal-error message.
        assertFalse(dao.m_Grabar(3, bn));
        assertEquals("Err interno:  Es invalida la operacion solicitada", dao.v_msg1);

        // After the delete, opening the folio fails.
        assertTrue(dao.m_Borra_folio("" + bn.getFolio()), dao.v_msg1);
        assertFalse(dao.m_Abrir("" + bn.getFolio(), false));
    }
}
