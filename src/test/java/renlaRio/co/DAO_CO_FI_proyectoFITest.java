/*
 * Runs the project DAO against the test database through a full create, update, reopen, list and
 * delete cycle, and checks the messages its save paths leave in v_msg1. The DAO reports results
 * through public fields (v_msg1, v_BN, v_listaBNs), so each assertion reads those fields right
 * after the call that fills them. Rows are tagged by a PRU_ name prefix so the cleanup before each
 * test removes only test data.
 */
package renlaRio.co;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.co.BN_CO_FI_proyectoFI;
import renlaRio.BaseDeDatosPrueba;

class DAO_CO_FI_proyectoFITest {

    private final DAO_CO_FI_proyectoFI dao = new DAO_CO_FI_proyectoFI(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // In SQL LIKE the underscore matches any single character, so 'PRU_%' removes every name
        // starting with PRU followed by at least one character, not only those with a literal
        // underscore.
        BaseDeDatosPrueba.ejecuta("delete from dbco_regmaestro.t_proyectofi where nombre like 'PRU_%'");
    }

    private static BN_CO_FI_proyectoFI proyecto(String nombre) {
        BN_CO_FI_proyectoFI bn = new BN_CO_FI_proyectoFI();
        bn.setNombre(nombre);
        bn.setEstatus("ACTIVO");
        bn.setFecha_ini(Date.valueOf("2025-01-01"));
        bn.setClave_depto(12);
        return bn;
    }

    @Test
    void createOpenChangeListAndDeleteProjects() {
        BN_CO_FI_proyectoFI bn = proyecto("PRU_Escuela");
        // A caller-supplied folio is set on purpose; the assertions after the create require the
        // DAO to replace 999 with a folio of its own.
        bn.setFolio(999);
        assertTrue(dao.m_Crear(bn), dao.v_msg1);
        int folio = bn.getFolio();
        assertTrue(folio > 0 && folio != 999, "folio " + folio);
        // The next folio is one past the highest stored; with a created folio of 41 this returns
        // 42, and the following create with operation 1 must receive that same 42.
        assertEquals(folio + 1, dao.m_Calcula_Nueva_folio());
        BN_CO_FI_proyectoFI otro = proyecto("PRU_Clinica");
        assertTrue(dao.m_Graba(1, otro), dao.v_msg1);
        assertEquals(folio + 1, otro.getFolio());

        bn.setEstatus("CERRADO");
        bn.setFecha_fin(Date.valueOf("2025-12-31"));
        assertTrue(dao.m_Graba(2, bn), dao.v_msg1);
        // m_Abrir takes the folio as text and refills v_BN from the database, so these asserts
        // prove the update with operation 2 reached the stored row.
        assertTrue(dao.m_Abrir("" + folio), dao.v_msg1);
        assertEquals("CERRADO", dao.v_BN.getEstatus());
        assertEquals(Date.valueOf("2025-12-31"), dao.v_BN.getFecha_fin());
        assertEquals(12, dao.v_BN.getClave_depto());

        // The order by folio puts the earlier create first, which is why PRU_Clinica is expected
        // at index 1.
        assertTrue(dao.m_Metadata_(2, " where nombre like 'PRU_%' order by folio", true), dao.v_msg1);
        assertEquals(2, dao.v_listaBNs.size());
        assertEquals("PRU_Clinica", dao.v_listaBNs.get(1).getNombre());

        assertTrue(dao.m_executeUpdate("delete from dbco_regmaestro.t_proyectofi where folio = " + folio), dao.v_msg1);
        assertFalse(dao.m_Abrir("" + folio));
        // The not-found message joins the folio straight after the text with no space between
        // them.
        assertEquals("Folio No encontrado" + folio, dao.v_msg1);
    }

    @Test
    void saveChecks() {
        assertFalse(dao.m_Crear(null));
        assertEquals("Err DAO_Provee:  BN recibido es null", dao.v_msg1);
        // Only operation codes 1 (create) and 2 (update) are accepted; any other code fails with
        // the internal-error message.
        assertFalse(dao.m_Graba(3, proyecto("PRU_x")));
        assertEquals("Err interno:  Es invalida la operacion solicitada", dao.v_msg1);
    }
}
