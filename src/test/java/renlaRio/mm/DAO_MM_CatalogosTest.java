/*
 * Tests three catalog DAOs: product families, warehouses and secondary-unit tables. Each test
 * saves rows, reads them back, checks the refusal messages, and deletes. Save methods take an
 * operation code: 1 inserts, 2 updates, and any other value is refused as invalid. Messages arrive
 * in `v_msg1`, and single reads fill `v_BN` while lists fill `v_listaBNs`. Test rows use key
 * prefixes that the cleanup removes before and after every test.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.mm.BN_MM_07_FamiliaProds;
import lanreLix.mm.BN_MM_10_Almacenes;
import lanreLix.mm.BN_MM_15_UM_Secundarias;
import renlaRio.BaseDeDatosPrueba;

/** Product families, warehouses and secondary units of measure. */
class DAO_MM_CatalogosTest {

    /**
     * Each DAO is created per test instance, so its message and result fields start empty.
     */
    private final DAO_MM_07_FamiliaProds daoFam = new DAO_MM_07_FamiliaProds(BaseDeDatosPrueba.PROVIDER);
    private final DAO_MM_10_Almacenes daoAlm = new DAO_MM_10_Almacenes(BaseDeDatosPrueba.PROVIDER);
    private final DAO_MM_15_UM_Secundarias daoUM = new DAO_MM_15_UM_Secundarias(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        // Families whose key starts with 77, warehouses starting with ALMT and unit tables named
        // 'UMT…' are the only rows these tests create.
        BaseDeDatosPrueba.ejecuta("delete from dbmm_regmaestro.t_familiaproductos where Clave_Familia like '77%'",
                "delete from dbmm_regmaestro.t_almacenes where Clave_Almacen like 'ALMT%'",
                "delete from dbmm_regmaestro.t_um_secundarias where nombre_tabla like 'UMT%'");
    }

    private static BN_MM_07_FamiliaProds familia(int clave, String nombre) {
        BN_MM_07_FamiliaProds bn = new BN_MM_07_FamiliaProds();
        bn.setClave_Familia(clave);
        bn.setNombre_Familia(nombre);
        return bn;
    }

    /**
     * Every test warehouse gets the same branch, so only the key and the active flag vary.
     */
    private static BN_MM_10_Almacenes almacen(String clave, boolean activo) {
        BN_MM_10_Almacenes bn = new BN_MM_10_Almacenes();
        bn.setClave_Almacen(clave);
        bn.setDescrip_Almacen("Almacen " + clave);
        bn.setAlmacen_Activo(activo);
        bn.setSucursal("CENTRO");
        return bn;
    }

    @Test
    void familiesOpenListSaveAndDeleteUnlessTheyHaveSubfamilies() {
        // Family 7701 is saved after 77, and the delete checks below treat 7701 as a subfamily of
        // 77.
        assertTrue(daoFam.m_Grabar(1, familia(77, "Ferreteria")), daoFam.v_msg1);
        assertTrue(daoFam.m_Grabar(1, familia(7701, "Tornilleria")), daoFam.v_msg1);
        BN_MM_07_FamiliaProds cambio = familia(7701, "Tornillos y tuercas");
        cambio.setComentarios("O'Brien");
        // The update also stores a comment with an apostrophe, which the `m_Abrir` check reads
        // back intact.
        assertTrue(daoFam.m_Grabar(2, cambio), daoFam.v_msg1);

        assertTrue(daoFam.m_Abrir(7701, true), daoFam.v_msg1);
        assertEquals("Tornillos y tuercas", daoFam.v_BN.getNombre_Familia());
        assertEquals("O'Brien", daoFam.v_BN.getComentarios());
        assertFalse(daoFam.m_Abrir(7799, true));
        assertTrue(daoFam.m_Lista_Todas_Las_FamsProds(), daoFam.v_msg1);
        assertTrue(daoFam.v_listaBNs.stream().anyMatch(f -> f.getClave_Familia() == 77));

        // The parent is refused while the subfamily exists. After 7701 is removed, deleting 77
        // succeeds.
        assertFalse(daoFam.m_Borrar(77));
        assertTrue(daoFam.v_msg1.startsWith("Error: No se permite eliminar Familias de Prods que tiene Subfamilias"), daoFam.v_msg1);
        assertTrue(daoFam.m_Borrar(7701), daoFam.v_msg1);
        assertTrue(daoFam.m_Borrar(77), daoFam.v_msg1);
        assertFalse(daoFam.m_Abrir(77, true));
        // Operation 3 is not a valid code, so nothing is saved. The expected message keeps its
        // double space.
        assertFalse(daoFam.m_Grabar(3, familia(7702, "x")));
        assertEquals("Err interno:  Es invalida la operacion solicitada", daoFam.v_msg1);
    }

    @Test
    void warehousesSaveCheckListAndDelete() {
        // Saved with a lower-case key yet found as "ALMT1", so the key is matched or stored in
        // upper case.
        assertTrue(daoAlm.m_Grabar_Almacen(1, almacen("almt1", true)), daoAlm.v_msg1);
        assertTrue(daoAlm.m_Grabar_Almacen(1, almacen("ALMT2", false)), daoAlm.v_msg1);
        assertTrue(daoAlm.m_checar_ExisteYesActivo("ALMT1", true), daoAlm.v_msg1);
        // An existing but inactive warehouse fails the check with its own message, distinct from a
        // missing key or an empty key.
        assertFalse(daoAlm.m_checar_ExisteYesActivo("ALMT2", true));
        assertEquals("Almacen ALMT2 tiene estatus Inactivo", daoAlm.v_msg1);
        assertFalse(daoAlm.m_checar_ExisteYesActivo("ALMT9", true));
        assertEquals("No existe Almacen: ALMT9", daoAlm.v_msg1);
        assertFalse(daoAlm.m_checar_ExisteYesActivo("", true));
        assertEquals("No se indico Almacen ", daoAlm.v_msg1);

        // ALMT2 is reactivated here so that both test warehouses appear in the lists that follow.
        assertTrue(daoAlm.m_Grabar_Almacen(2, almacen("ALMT2", true)), daoAlm.v_msg1);
        assertTrue(daoAlm.m_get_ListaAlmacenes_BNs(1), daoAlm.v_msg1);
        assertTrue(daoAlm.v_listaBNs.stream().filter(a -> a.getClave_Almacen().startsWith("ALMT")).count() == 2);
        assertTrue(Arrays.asList(daoAlm.m_get_vec_ClaveAlmacenes(0)).containsAll(Arrays.asList("ALMT1", "ALMT2")));
        // The comma-separated list for argument 2 must not contain ALMT1.
        assertFalse(Arrays.asList(daoAlm.m_getClaveAlmacenes_separComma(2).split(",")).contains("ALMT1"));

        // A hyphen in the key is refused, with the same message used for spaces, commas and dots.
        assertFalse(daoAlm.m_Grabar_Almacen(1, almacen("ALMT-3", true)));
        assertEquals("Clave Almacen no debe tener Espacios, guion, coma, punto, etc", daoAlm.v_msg1);
        assertTrue(daoAlm.m_Borra_ClaveAlmacen("ALMT1"), daoAlm.v_msg1);
        assertFalse(daoAlm.m_Abrir("ALMT1"));
    }

    @Test
    void secondaryUnitsCreateWithANewIdAndSave() {
        BN_MM_15_UM_Secundarias bn = new BN_MM_15_UM_Secundarias();
        bn.setNombre_tabla("UMT Cajas");
        bn.setUm_principal("PZA");
        bn.setJson_um_secundarias("[{\"um\":\"CAJA\",\"factor\":12}]");
        // The expected id is computed before creation, and `m_Crear` must write exactly that id
        // into the bean.
        int esperado = daoUM.m_Calcula_Nueva_id_tabla();
        assertTrue(daoUM.m_Crear(bn), daoUM.v_msg1);
        assertEquals(esperado, bn.getId_tabla());

        BN_MM_15_UM_Secundarias otro = new BN_MM_15_UM_Secundarias();
        otro.setNombre_tabla("UMT Kilos");
        // Operation 1 of `m_Graba` also assigns the next id, one above the table just created.
        assertTrue(daoUM.m_Graba(1, otro), daoUM.v_msg1);
        assertEquals(esperado + 1, otro.getId_tabla());

        bn.setUm_principal("KG");
        assertTrue(daoUM.m_Graba(2, bn), daoUM.v_msg1);
        // The id is passed to `m_Abrir` as text. The JSON of secondary units comes back unchanged.
        assertTrue(daoUM.m_Abrir("" + esperado), daoUM.v_msg1);
        assertEquals("KG", daoUM.v_BN.getUm_principal());
        assertEquals("[{\"um\":\"CAJA\",\"factor\":12}]", daoUM.v_BN.getJson_um_secundarias());

        assertFalse(daoUM.m_Crear(null));
        assertEquals("Err DAO_UM_secund:  BN recibido es null", daoUM.v_msg1);
        assertFalse(daoUM.m_Graba(5, otro));
        assertEquals("Err interno:  Es invalida la operacion solicitada", daoUM.v_msg1);
        // The log text ends with the units joined by commas, then "; " and the given text.
        assertTrue(daoUM.m_Construye_Log("antes", new String[] {"PZA", "KG"}).endsWith(" PZA,KG; antes"));
    }
}
