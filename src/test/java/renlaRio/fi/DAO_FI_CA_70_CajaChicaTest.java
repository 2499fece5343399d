/*
 * Runs the petty cash box catalogue DAO through create, duplicate rejection, listing by status,
 * reopen, update, delete and a failing list against the test database. Listing reads the whole
 * table, so the helper keeps only TFI-prefixed ids and sorts them; cleanup before and after each
 * test removes those rows.
 */
package renlaRio.fi;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.fi.BN_fi_ca_Caja;
import renlaRio.BaseDeDatosPrueba;

class DAO_FI_CA_70_CajaChicaTest {

    private final DAO_FI_CA_70_CajaChica dao = new DAO_FI_CA_70_CajaChica(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbfi_regmaestro.t_cajas where id_caja like 'TFI%'");
    }

    private static BN_fi_ca_Caja caja(String id, boolean activa) {
        BN_fi_ca_Caja bn = new BN_fi_ca_Caja();
        bn.setId_caja(id);
        bn.setEstatus(activa);
        return bn;
    }

    /**
     * The argument picks the boxes listed: 0 inactive only, 1 active only, 2 all, as the asserts
     * below show.
     */
    private List<String> listadas(int cuales) {
        assertTrue(dao.m_lista_Cajas(cuales), dao.v_msg1);
        return dao.v_listaBNs.stream().map(BN_fi_ca_Caja::getId_caja).filter(id -> id.startsWith("TFI")).sorted().toList();
    }

    @Test
    void cashBoxCatalogue() {
        assertTrue(dao.m_Crear(caja("TFI_K1", true)), dao.v_msg1);
        assertTrue(dao.m_Crear(caja("TFI_K2", false)), dao.v_msg1);
        assertFalse(dao.m_Crear(caja("TFI_K1", true)));
        assertEquals(List.of("TFI_K2"), listadas(0));
        assertTrue(dao.m_Abrir("TFI_K2"), dao.v_msg1);
        dao.v_BN.setEstatus(true);
        // The responsible name contains an apostrophe so the update must quote it correctly.
        dao.v_BN.setNombre_responsable("Ana O'Neil");
        assertTrue(dao.m_Graba(2, dao.v_BN), dao.v_msg1);
        // Reopening after the save reads the row back from the database, so the name assert checks
        // what was stored rather than the bean edited in memory.
        assertTrue(dao.m_Abrir("TFI_K2"), dao.v_msg1);
        assertEquals("Ana O'Neil", dao.v_BN.getNombre_responsable());
        assertEquals(List.of("TFI_K1", "TFI_K2"), listadas(1));
        assertEquals(List.of("TFI_K1", "TFI_K2"), listadas(2));

        assertTrue(dao.m_Borra("TFI_K1"), dao.v_msg1);
        assertFalse(dao.m_Abrir("TFI_K1"));
        // The not-found message puts the id straight after the text with no space.
        assertEquals("Id Caja No encontradoTFI_K1", dao.v_msg1);
        assertFalse(dao.m_Graba(1, caja("", true)));
        assertEquals("Error Id Caja es vacio", dao.v_msg1);

        // Repointing the public v_tableName at a missing table forces the listing to fail, and
        // v_msg1 must keep the database error naming that table.
        dao.v_tableName = "dbfi_regmaestro.t_no_existe";
        assertFalse(dao.m_lista_Cajas(2));
        assertTrue(dao.v_msg1.contains("t_no_existe"), "a failed list keeps the database message: " + dao.v_msg1);
    }
}
