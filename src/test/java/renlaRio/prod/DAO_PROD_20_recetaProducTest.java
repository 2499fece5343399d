/*
 * Tests DAO_PROD_20_recetaProduc, which saves recipe headers with their ingredient lines, opens
 * them into v_BN and deletes them. Each call reports through its boolean result and v_msg1.
 * m_Graba_folio takes an operation code (1 to add, 2 to change here) and a list of extra SQL to
 * run with the save. In that SQL, %VAR_POLIZA% is replaced by the folio. limpia runs before and
 * after each test and removes RPT recipes, their lines and the MMT-RX serial rows.
 */
package renlaRio.prod;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.prod.BN_PROD_20_recetaProduc_CAB;
import lanreLix.prod.BN_PROD_20_recetaProduc_DET;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.mm.DatosMM;

class DAO_PROD_20_recetaProducTest {

    private final DAO_PROD_20_recetaProduc dao = new DAO_PROD_20_recetaProduc(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        // Lines are deleted first because they are found through their headers. Once the headers
        // are gone, the subquery would match nothing.
        BaseDeDatosPrueba.ejecuta("delete from dbpr_produccion.t_recetaproduc_det where id_folio_cab in (select folio from dbpr_produccion.t_recetaproduc_cab where nombre_receta like 'RPT%')",
                "delete from dbpr_produccion.t_recetaproduc_cab where nombre_receta like 'RPT%'",
                "delete from dbmm_movsinventario.t_numeros_serie where id_producto = 'MMT-RX'");
    }

    /**
     * Builds one ingredient line measured in KG.
     */
    private static BN_PROD_20_recetaProduc_DET insumo(String prod, String cantidad) {
        BN_PROD_20_recetaProduc_DET det = new BN_PROD_20_recetaProduc_DET();
        det.setId_producto(prod);
        det.setProducto_nombre("Insumo " + prod);
        det.setUnidad_medida("KG");
        det.setCantidad(new BigDecimal(cantidad));
        return det;
    }

    @Test
    void saveOpenChangeAndDeleteARecipe() {
        BN_PROD_20_recetaProduc_CAB receta = new BN_PROD_20_recetaProduc_CAB();
        receta.setNombre_receta("RPT Pan");
        receta.setEstatus_Activo(true);
        receta.setCuerpo_partidas(new ArrayList<>(List.of(insumo("HARINA", "1"), insumo("SAL", "0.02"))));
        // The placeholder becomes the recipe's folio, so the stored serial reads "R-" followed by
        // that folio.
        List<String> adicional = List.of("insert into dbmm_movsinventario.t_numeros_serie (id_producto, no_de_serie) values ('MMT-RX', 'R-%VAR_POLIZA%')");
        assertTrue(dao.m_Graba_folio(1, receta, adicional), dao.v_msg1);
        // The save writes the new folio back onto the bean.
        int folio = receta.getFolio();
        assertTrue(folio > 0);
        assertEquals("R-" + folio, DatosMM.uno("select no_de_serie from dbmm_movsinventario.t_numeros_serie where id_producto = 'MMT-RX'"));

        assertTrue(dao.m_Abrir("" + folio, true), dao.v_msg1);
        BN_PROD_20_recetaProduc_CAB abierta = dao.v_BN;
        assertEquals("RPT Pan", abierta.getNombre_receta());
        assertNotNull(abierta.getFecha_Creacion());
        assertEquals(2, abierta.getCuerpo_partidas().size());
        assertEquals("KG", abierta.getCuerpo_partidas().get(0).getUnidad_medida());

        // A change replaces the lines: after this save the recipe has one line of 2 instead of two
        // lines.
        abierta.setCuerpo_partidas(new ArrayList<>(List.of(insumo("HARINA", "2"))));
        abierta.setComent_cab("doble");
        assertTrue(dao.m_Graba_folio(2, abierta, null), dao.v_msg1);
        assertTrue(dao.m_Abrir("" + folio, true), dao.v_msg1);
        assertEquals("doble", dao.v_BN.getComent_cab());
        assertEquals(1, dao.v_BN.getCuerpo_partidas().size());
        // compareTo ignores the scale that the column may add to 2.
        assertEquals(0, new BigDecimal("2").compareTo(dao.v_BN.getCuerpo_partidas().get(0).getCantidad()));

        // After the delete the folio no longer opens, and a second delete reports that it does not
        // exist.
        assertTrue(dao.m_Borrafolio("" + folio), dao.v_msg1);
        assertFalse(dao.m_Abrir("" + folio, true));
        assertFalse(dao.m_Borrafolio("" + folio));
        assertEquals("No existe la folio indicada", dao.v_msg1);
    }

    @Test
    void saveRefusals() {
        BN_PROD_20_recetaProduc_CAB receta = new BN_PROD_20_recetaProduc_CAB();
        receta.setNombre_receta("RPT Vacia");
        // A recipe without lines is refused with this message.
        assertFalse(dao.m_Graba_folio(1, receta, null));
        assertEquals("Err: folio a Grabar no tiene partidas (Cpo-BNs)", dao.v_msg1);
        receta.setCuerpo_partidas(List.of(insumo("X", "1")));
        // With lines present, operation 3 is refused as invalid.
        assertFalse(dao.m_Graba_folio(3, receta, null));
        assertEquals("Es invalida la operacion solicitada", dao.v_msg1);
        // An empty recipe name is refused on an add.
        receta.setNombre_receta("");
        assertFalse(dao.m_Graba_folio(1, receta, null));
        assertEquals("Debe llenar Nombre Receta", dao.v_msg1);
        // A folio that is not a plain number is refused with "Folio invalido".
        assertFalse(dao.m_Abrir("1 or 1=1", true));
        assertEquals("Folio invalido", dao.v_msg1);
    }
}
