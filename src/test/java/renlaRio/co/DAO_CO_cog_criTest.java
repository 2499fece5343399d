/*
 * Runs the COG/CRI code DAO through create, duplicate rejection, update, reopen, list and delete
 * against the test database, then checks its validation messages. A row is keyed by tipo_catalogo
 * plus codigo, so the same codigo may exist under two catalogue types. Each DAO call leaves its
 * outcome in v_msg1 and its rows in v_BN and v_listaBNs, and the asserts read those fields right
 * after the call.
 */
package renlaRio.co;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.co.BN_CO_COG_CRI_personalizado;
import renlaRio.BaseDeDatosPrueba;

class DAO_CO_cog_criTest {

    private final DAO_CO_cog_cri dao = new DAO_CO_cog_cri(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // Test rows are tagged by a tipo_catalogo starting with PRU, and this cleanup runs before
        // every test so leftover rows from a failed run cannot break the duplicate-key checks.
        BaseDeDatosPrueba.ejecuta("delete from dbco_regmaestro.t_cog_cri where tipo_catalogo like 'PRU%'");
    }

    private static BN_CO_COG_CRI_personalizado codigo(String tipo, String codigo, String descrip) {
        BN_CO_COG_CRI_personalizado bn = new BN_CO_COG_CRI_personalizado();
        bn.setTipo_catalogo(tipo);
        bn.setCodigo(codigo);
        bn.setDescripcion(descrip);
        bn.setActivo(true);
        bn.setFecha_creacion(Date.valueOf("2025-04-01"));
        return bn;
    }

    @Test
    void saveOpenListAndDeleteCodes() {
        // The description contains an apostrophe so that the save has to cope with a quote
        // character inside a value.
        assertTrue(dao.m_Crear(codigo("PRU_COG", "2111", "Materiales d'oficina")), dao.v_msg1);
        assertTrue(dao.m_Crear(codigo("PRU_CRI", "2111", "Impuestos")), dao.v_msg1);
        // Codigo 2111 already exists under PRU_CRI as well, so this rejection proves the duplicate
        // check uses both key columns, not codigo alone.
        assertFalse(dao.m_Crear(codigo("PRU_COG", "2111", "otra vez")), "the key is tipo_catalogo + codigo");
        BN_CO_COG_CRI_personalizado cambio = codigo("PRU_COG", "2111", "Materiales");
        cambio.setActivo(false);
        // Operation 2 updates the row matching the key; the reopen below shows fecha_creacion
        // still holds the date from the create.
        assertTrue(dao.m_Graba(2, cambio), dao.v_msg1);

        // m_Abrir looks up by the two key parts and fills both v_listaBNs and v_BN with the match.
        assertTrue(dao.m_Abrir("PRU_COG", "2111", true), dao.v_msg1);
        assertEquals(1, dao.v_listaBNs.size());
        assertEquals("Materiales", dao.v_BN.getDescripcion());
        assertFalse(dao.v_BN.isActivo());
        assertEquals(Date.valueOf("2025-04-01"), dao.v_BN.getFecha_creacion());
        assertTrue(dao.m_Abrir("PRU_CRI", "2111", true));
        assertEquals("Impuestos", dao.v_BN.getDescripcion());

        // Sorting by tipo_catalogo puts PRU_COG before PRU_CRI, so the CRI row is expected at
        // index 1.
        assertTrue(dao.m_Metadata_(2, " where tipo_catalogo like 'PRU%' order by tipo_catalogo", true, false), dao.v_msg1);
        assertEquals(2, dao.v_listaBNs.size());
        assertEquals("PRU_CRI", dao.v_listaBNs.get(1).getTipo_catalogo());

        assertTrue(dao.m_executeUpdate("delete from dbco_regmaestro.t_cog_cri where tipo_catalogo = 'PRU_CRI'"), dao.v_msg1);
        assertFalse(dao.m_Abrir("PRU_CRI", "2111", true));
        // After the delete the lookup fails and the message names only the codigo, not the
        // catalogue type.
        assertEquals("Código no encontrado: 2111", dao.v_msg1);
    }

    @Test
    void saveChecks() {
        assertFalse(dao.m_Crear(null));
        assertEquals("Err DAO_CeCo:  BN recibido es null", dao.v_msg1);
        // An empty codigo is refused with a field message even though operation 1 is valid, so
        // field checks run on create.
        assertFalse(dao.m_Graba(1, codigo("PRU_COG", "", "x")));
        assertEquals("Error: Campo CODIGO debe llenarse", dao.v_msg1);
        assertFalse(dao.m_Graba(3, codigo("PRU_COG", "1", "x")));
        assertEquals("Err interno:  Es invalida la operacion solicitada", dao.v_msg1);
        // Operation 7 is not a listing mode that m_Metadata_ accepts, so it returns false.
        assertFalse(dao.m_Metadata_(7, "", true, false));
    }
}
