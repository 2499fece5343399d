/*
 * Integration tests for the CRM opportunities DAO. They insert with operation 1, open by folio
 * text, update with operation 2, list through a where clause and delete, then check the message
 * each validation leaves in v_msg1. After each call the result is read from the shared fields v_BN
 * and v_ListaBNs.
 */
package renlaRio.vt.CRM;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.vt.CRM.BN_VT_crm_Oportunidades;
import renlaRio.BaseDeDatosPrueba;

class DAO_VT_crm_OportunidadesTest {

    private final DAO_VT_crm_Oportunidades dao = new DAO_VT_crm_Oportunidades(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // Removes only rows whose client starts with VT10, so other data in the table stays.
        BaseDeDatosPrueba.ejecuta("delete from dbsd_varios.t_oportunidades where cliente_nombre like 'VT10%'");
    }

    private static BN_VT_crm_Oportunidades oportunidad(String cliente) {
        BN_VT_crm_Oportunidades bn = new BN_VT_crm_Oportunidades();
        bn.setCliente_nombre(cliente);
        bn.setEtapa_embudo("Prospecto");
        bn.setEstatus(DAO_VT_crm_Oportunidades.K_Estatus_Activo);
        return bn;
    }

    @Test
    void saveOpenListAndDeleteAnOpportunity() {
        assertTrue(dao.m_Grabar(1, oportunidad("VT10 Acme")), dao.v_msg1);
        // After an insert, v_BN carries the folio the DAO assigned. A second insert must get the
        // next number, for example 41 and then 42.
        int folio = dao.v_BN.getFolio();
        assertTrue(folio > 0);
        assertTrue(dao.m_Grabar(1, oportunidad("VT10 Beta")), dao.v_msg1);
        assertEquals(folio + 1, dao.v_BN.getFolio());

        // A folio with a leading space still opens. A text that is not a number, such as "1 or
        // 1=1", is refused with "Folio invalido".
        assertTrue(dao.m_Abrir(" " + folio), dao.v_msg1);
        BN_VT_crm_Oportunidades leida = dao.v_BN;
        // The bean never set a creation date, so today's date comes from the DAO.
        assertEquals(LocalDate.now(), leida.getFecha_creacion());
        leida.setEstatus(DAO_VT_crm_Oportunidades.K_Estatus_Ganado);
        assertTrue(dao.m_Grabar(2, leida), dao.v_msg1);
        assertTrue(dao.m_Abrir("" + folio));
        assertEquals("GANADO", dao.v_BN.getEstatus());

        // Type 2 takes only the where/order tail of the query and fills v_ListaBNs with beans.
        assertTrue(dao.m_Metadata_(2, "where cliente_nombre like 'VT10%' order by folio", true), dao.v_msg1);
        assertEquals(2, dao.v_ListaBNs.size());

        assertTrue(dao.m_Borrar("" + folio), dao.v_msg1);
        assertFalse(dao.m_Abrir("" + folio));
        assertEquals("No existe la oportunidad ", dao.v_msg1);
    }

    @Test
    void saveAndOpenChecks() {
        // A client of a single space counts as missing.
        assertFalse(dao.m_Grabar(1, oportunidad(" ")));
        assertEquals("Debe capturar el Cliente/Prospecto", dao.v_msg1);
        BN_VT_crm_Oportunidades bn = oportunidad("VT10 Gamma");
        bn.setEtapa_embudo("");
        assertFalse(dao.m_Grabar(1, bn));
        assertEquals("Debe indicar la Etapa del embudo", dao.v_msg1);
        bn = oportunidad("VT10 Gamma");
        bn.setMoneda("MXNX");
        assertFalse(dao.m_Grabar(1, bn));
        assertEquals("Moneda: maximo 3 caracteres (trae 4)", dao.v_msg1);
        // An update with folio 0 is refused before anything is written.
        assertFalse(dao.m_Grabar(2, oportunidad("VT10 Gamma")));
        assertEquals("Folio de oportunidad es cero", dao.v_msg1);
        assertFalse(dao.m_Abrir("1 or 1=1"));
        assertEquals("Folio invalido", dao.v_msg1);
    }
}
