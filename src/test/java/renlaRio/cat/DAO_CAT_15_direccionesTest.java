/*
 * Tests DAO_CAT_15_direcciones on the address catalogue. m_Crear inserts a row and writes the
 * database id back into the bean. m_BuscarPorInterlocutor and m_Abrir load matches into v_listBNs,
 * m_Modificar updates and m_Borrar deletes. Each method reports through its boolean result and
 * v_msg1, and bad ids or null beans fail with fixed messages. The whole table is emptied before
 * each test, so ids and counts start clean.
 */
package renlaRio.cat;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.cat.BN_CAT_15_direcciones;
import renlaRio.BaseDeDatosPrueba;

class DAO_CAT_15_direccionesTest {

    private final DAO_CAT_15_direcciones dao = new DAO_CAT_15_direcciones(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbcat_catalogos.t_direcciones");
    }

    /**
     * Every test address belongs to interlocutor CTE 501, so one search finds them all.
     */
    private static BN_CAT_15_direcciones direccion(String nombre, boolean activo) {
        BN_CAT_15_direcciones bn = new BN_CAT_15_direcciones();
        bn.setInterlocutor("CTE");
        bn.setId_interlocutor(501);
        bn.setNombre(nombre);
        bn.setCalle("Av. Juárez");
        bn.setCp("06000");
        bn.setActivo(activo);
        return bn;
    }

    @Test
    void createOpenSearchModifyAndDeleteAddresses() {
        BN_CAT_15_direcciones matriz = direccion("Matriz", true);
        assertTrue(dao.m_Crear(matriz), dao.v_msg1);
        assertTrue(matriz.getId() > 0, "id from the database");
        BN_CAT_15_direcciones bodega = direccion("Bodega O'Neil", true);
        assertTrue(dao.m_Crear(bodega), dao.v_msg1);
        // Ids come out consecutive, so the database assigns the key in sequence.
        assertEquals(matriz.getId() + 1, bodega.getId());
        assertTrue(dao.m_Crear(direccion("Antigua", false)), dao.v_msg1);

        // Passing true restricts the search to active addresses, which leaves out Antigua.
        assertTrue(dao.m_BuscarPorInterlocutor("CTE", 501, true), dao.v_msg1);
        assertEquals(2, dao.v_listBNs.size(), "active only");
        // Bodega O'Neil comes first in the result, and its name is read back with the apostrophe
        // unchanged.
        assertEquals("Bodega O'Neil", dao.v_listBNs.get(0).getNombre());

        bodega.setCalle("Reforma 10");
        assertTrue(dao.m_Modificar(bodega), dao.v_msg1);
        // Reopening by id shows the change was written to the database, not just kept in the bean.
        assertTrue(dao.m_Abrir("" + bodega.getId(), true), dao.v_msg1);
        assertEquals("Reforma 10", dao.v_listBNs.get(0).getCalle());

        assertTrue(dao.m_Borrar("" + bodega.getId()), dao.v_msg1);
        // Opening a deleted id fails.
        assertFalse(dao.m_Abrir("" + bodega.getId(), true));
    }

    @Test
    void badIdsAndNullBeans() {
        // An id containing letters is rejected with the same message by both m_Abrir and m_Borrar.
        assertFalse(dao.m_Abrir("12a", true));
        assertEquals("Err DAO_Direcciones: id inválido", dao.v_msg1);
        assertFalse(dao.m_Borrar("x"));
        assertEquals("Err DAO_Direcciones: id inválido", dao.v_msg1);
        assertFalse(dao.m_Crear(null));
        assertEquals("Err DAO_Direcciones: BN recibido es null", dao.v_msg1);
        assertFalse(dao.m_Modificar(null));
    }
}
