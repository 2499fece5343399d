/*
 * Tests DAO_SM_38_RemisionCompra on purchase remissions built by DatosSM.remision from text lines
 * of product, type, quantity and unit cost; the applied movement shows 2 x 10 = 20. The DAO saves
 * remissions with their lines and opens them into v_BN_cab and v_listaBNs. It changes the status
 * of one or more remissions and deletes only those still in BORRADOR. It also applies a remission
 * to inventory as an entry movement. DatosSM.limpia wipes the test data before and after every
 * test.
 */
package renlaRio.sm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cyroTo.sm.DatosSM;
import lanreLix.gen.BN_resp_generica;
import lanreLix.sm.BN_SM_38_RemisionCompra_CAB;
import renlaRio.BaseDeDatosPrueba;

class DAO_SM_38_RemisionCompraTest {

    private final DAO_SM_38_RemisionCompra dao = new DAO_SM_38_RemisionCompra(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        DatosSM.limpia();
    }

    /**
     * Saves a credit remission with operation 1 and returns the number it was given.
     */
    private int graba(String... lineas) {
        BN_SM_38_RemisionCompra_CAB rem = DatosSM.remision("CREDITO", lineas);
        assertTrue(dao.m_GRABA(1, rem, null), dao.v_msg1);
        return rem.getRemision();
    }

    @Test
    void opensChangesAndDeletesOnlyDrafts() {
        int rem = graba("SMT-1 PRO 2 10", "SMT-2 PRO 3 20"), otra = graba("SMT-1 PRO 1 10");
        // A leading space in the folio is accepted, and the lines come back in their saved order.
        assertTrue(dao.m_Abrir(" " + rem, false));
        assertEquals(1, dao.v_listaBNs.size());
        assertEquals("BORRADOR SMT-2", dao.v_BN_cab.getEstatus() + " " + dao.v_BN_cab.getCuerpo_partidas().get(1).getId_producto());
        // A folio followed by extra text is refused.
        assertFalse(dao.m_Abrir(rem + " or 1=1", true));
        // Type 7 is not a valid listing type, and the call reports it in v_msg1.
        assertFalse(dao.m_Metadata_(7, "", false));
        assertEquals("Err Interno Maines: tipo invalido", dao.v_msg1);

        // A comma-separated list changes every listed remission. remisionGuardada returns the
        // stored status followed by a second value, 0 here.
        assertTrue(dao.m_Cambia_Estatus(rem + ", " + otra, "AUTORIZADO"), dao.v_msg1);
        assertEquals("AUTORIZADO 0", DatosSM.remisionGuardada(otra));
        // A where clause is also accepted as the selector; here it puts otra back to BORRADOR.
        assertTrue(dao.m_Cambia_Estatus("where remision = " + otra, "BORRADOR"), dao.v_msg1);
        // A list with a non-numeric item fails, and the message names that item.
        assertFalse(dao.m_Cambia_Estatus(rem + ",x", "APLICADO"));
        assertEquals("Folio de remision invalido: x", dao.v_msg1);

        // rem is still AUTORIZADO, so it cannot be deleted.
        assertFalse(dao.m_Borrar("" + rem));
        assertEquals(" Error: La Remision a Borrar no esta en Estatus Borrador: AUTORIZADO", dao.v_msg1);
        // Deleting a draft removes its lines too.
        assertTrue(dao.m_Borrar("" + otra), dao.v_msg1);
        assertEquals("0", DatosSM.uno("select count(*) from dbsm_compras.t_remisioncompra_det where id_remision_cab = " + otra));
        assertFalse(dao.m_Borrar("" + otra));
        assertEquals("No existe la Remision indicada " + otra, dao.v_msg1);
    }

    @Test
    void eachLineKeepsItsOwnCommentBesideTheHeaders() {
        BN_SM_38_RemisionCompra_CAB rem = DatosSM.remision("CREDITO", "SMT-1 PRO 2 10", "SMT-2 PRO 3 20");
        rem.setComentarios("cabecera");
        rem.getCuerpo_partidas().get(0).setComentarios("linea uno");
        rem.getCuerpo_partidas().get(1).setComentarios("linea dos");
        // The header and each line keep their own comment text.
        assertTrue(dao.m_GRABA(1, rem, null), dao.v_msg1);
        assertTrue(dao.m_Abrir("" + rem.getRemision(), true));
        assertEquals("cabecera|linea uno|linea dos", dao.v_BN_cab.getComentarios() + "|" + dao.v_BN_cab.getCuerpo_partidas().get(0).getComentarios()
                + "|" + dao.v_BN_cab.getCuerpo_partidas().get(1).getComentarios());
    }

    @Test
    void theDirectApplyStocksTheProductLinesOnly() {
        // rem has one product line and one service line, while servicios has only a service line.
        int rem = graba("SMT-1 PRO 2 10", "SMT-S SER 1 5"), servicios = graba("SMT-S SER 1 5");
        assertTrue(dao.m_Abrir("" + rem, true));
        // With true, applying writes an inventory movement whose folio appears in the message and
        // marks the remission APLICADO. The movement holds only the product line: entry 1210 for 2
        // units costing 20, linked back to the remission.
        BN_resp_generica resp = dao.m_Aplica_RemisionCompra_a_Inventario(dao.v_BN_cab, true);
        assertEquals("Rem Aplicada a Invent, folio MovInv: " + resp.getFolioLong(), resp.getMensaje());
        assertEquals("APLICADO 0", DatosSM.remisionGuardada(rem));
        assertEquals("ENT 1210 SMT-1 2 20 " + rem, DatosSM.uno("select concat_ws(' ', d.clase_mov, d.clave_mov, d.id_producto, round(d.cantidad),"
                + " round(d.costo_total), c.doctoInterno_Folio) from dbmm_movsinventario.t_movsinven_det d"
                + " join dbmm_movsinventario.t_movsinven_cab c on c.folio = d.id_folio where c.folio = " + resp.getFolioLong()));

        assertTrue(dao.m_Abrir("" + servicios, true));
        // With only service lines, the apply still succeeds and marks the remission APLICADO, but
        // it makes no movement, so the folio is 0.
        resp = dao.m_Aplica_RemisionCompra_a_Inventario(dao.v_BN_cab, true);
        assertEquals("true 0", resp.isResp() + " " + resp.getFolioLong());
        assertEquals("APLICADO 0", DatosSM.remisionGuardada(servicios));
    }
}
