/*
 * Runs the inventory movement DAO through saving a movement with its lines, reading it back from a
 * separate DAO, deleting it, computing stock per product and warehouse, checking whether stock
 * covers requested quantities, and bulk-loading initial inventory. Stock rows are seeded through
 * DatosMM.existencia, and DatosMM.limpia clears the shared test data before and after each test.
 * Every DAO call reports through v_msg1, v_msg2, v_BN and v_arrData, so each assert reads them
 * right after the call.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;
import lanreLix.mm.BN_MM_Productos;
import renlaRio.BaseDeDatosPrueba;

class DAO_MM_22_movsInvenTest {

    private final DAO_MM_22_movsInven dao = new DAO_MM_22_movsInven(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        DatosMM.limpia();
    }

    /**
     * Each line is an ENT movement with clave_mov 1210 in warehouse A1; only product, type and
     * quantity vary.
     */
    private static BN_MM_22_movsInven_DET linea(String prod, String tipo, String cantidad) {
        BN_MM_22_movsInven_DET det = new BN_MM_22_movsInven_DET();
        det.setClase_mov("ENT");
        det.setClave_mov(1210);
        det.setId_producto(prod);
        det.setTipo_producto(tipo);
        det.setCantidad(new BigDecimal(cantidad));
        det.setAlmacen("A1");
        return det;
    }

    @Test
    void openAndDeleteAMovementByFolio() {
        BN_MM_22_movsInven_CAB cab = new BN_MM_22_movsInven_CAB();
        cab.setComentarios_cab("Compra de prueba");
        // The lines are wrapped in an ArrayList, so the header holds a mutable list rather than
        // the immutable one List.of returns.
        cab.setCuerpo_partidas(new ArrayList<>(List.of(linea("MMT-M1", "PRO", "5"), linea("MMT-M2", "SER", "1"), linea("MMT-M3", "PRO", "2.5"))));
        assertTrue(dao.m_Grabar(1, cab, null), dao.v_msg1);
        String folio = "" + dao.v_BN.getFolio();

        // A second DAO opens the folio so the checks read what the database holds, not the first
        // DAO's in-memory bean.
        DAO_MM_22_movsInven otro = new DAO_MM_22_movsInven(BaseDeDatosPrueba.PROVIDER);
        assertTrue(otro.m_Abrir(folio, true), otro.v_msg1);
        assertEquals("Compra de prueba", otro.v_BN.getComentarios_cab());
        assertNotNull(otro.v_BN.getHora_Creacion());
        // Of the three lines only the two PRO ones are stored, in their original order, so index 1
        // is the MMT-M3 line with quantity 2.5.
        assertEquals(2, otro.v_BN.getCuerpo_partidas().size(), "the service line is not saved");
        assertEquals(0, new BigDecimal("2.5").compareTo(otro.v_BN.getCuerpo_partidas().get(1).getCantidad()));
        assertEquals(dao.v_BN.getFolio(), otro.v_BN.getCuerpo_partidas().get(0).getId_folio());

        assertTrue(otro.m_Borrar(folio, true), otro.v_msg1);
        assertFalse(otro.m_Abrir(folio, true));
        assertEquals("Folio no encontrado", otro.v_msg1);
        // Deleting the folio also removes its detail rows, leaving a count of zero.
        assertEquals("0", DatosMM.uno("select count(*) from dbmm_movsinventario.t_movsinven_det where id_folio = " + folio));
        assertFalse(otro.m_Borrar(folio, true));
        assertEquals("Folio a eliminar no existe", otro.v_msg1);
        // A folio that is not a number is refused before any lookup.
        assertFalse(otro.m_Abrir("12x", true));
        assertEquals("Folio invalido", otro.v_msg1);
    }

    @Test
    void stockPerProductAndWarehouseAndWhetherItSuffices() {
        DatosMM.existencia("MMT-S1", "A1", "10", 0, "2024-01-10");
        DatosMM.existencia("MMT-S1", "A1", "-3", 0, "2024-01-11");
        DatosMM.existencia("MMT-S1", "A2", "50", 0, "2024-01-11");
        DatosMM.existencia("MMT-S2", "A2", "4", 0, "2024-01-11");

        // The product filter takes a quoted comma list; the result has one row per product and
        // warehouse: S1 in A1, S1 in A2 and S2 in A2.
        assertTrue(dao.m_MetadataExistencias("'MMT-S1','MMT-S2'", "", "", false, 2), dao.v_msg1);
        assertEquals(3, dao.v_arrData.length);
        assertTrue(dao.m_MetadataExistencias("MMT-S1", "A1", "", false, 2), dao.v_msg1);
        assertEquals(1, dao.v_arrData.length);
        // Column 5 holds the summed stock: 10 plus -3 gives 7 for MMT-S1 in A1.
        assertEquals(0, new BigDecimal("7").compareTo(new BigDecimal(dao.v_arrData[0][5])));

        // Each entry is product, type and quantity; 7 requested against 7 in stock passes, and the
        // EQV line is not checked at all.
        assertTrue(dao.m_consultar_InventariosSuficientes(List.<String[]>of(new String[] {"MMT-S1", "PRO", "7"}, new String[] {"MMT-X", "EQV", "99"}), "A1"), dao.v_msg1);
        assertFalse(dao.m_consultar_InventariosSuficientes(List.<String[]>of(new String[] {"MMT-S1", "PRO", "8"}), "A1"));
        assertEquals("ErrI1: Existencia insuficientes, Producto: MMT-S1 partida: 1 ", dao.v_msg1);
        assertEquals("Cant req. 8.0 ,Inventario:7.0", dao.v_msg2);
        assertFalse(dao.m_consultar_InventariosSuficientes(List.<String[]>of(new String[] {"MMT-S1", "PRO", "1"}, new String[] {"MMT-S2", "PRO", "1"}), "A1"));
        // MMT-S2 has no stock in A1, so the second line fails and the message gives its 1-based
        // position.
        assertEquals("ErrI2: Existencia insuficientes, Producto: MMT-S2 partida: 2", dao.v_msg1);
        assertFalse(dao.m_consultar_InventariosSuficientes(List.<String[]>of(new String[] {"MMT-S2", "PRO", "1"}), "A1"));
        // The same product alone in the list yields the zero-stock message instead.
        assertEquals("Err: Existencias Cero", dao.v_msg1);
        assertTrue(dao.m_consultar_InventariosSuficientes(List.<String[]>of(new String[] {"MMT-S2", "EQV", "1"}), "A1"), "only PRO lines are checked");
    }

    /**
     * The quantity travels in the Peso field and the unit cost in Costo_Ultimo; the bulk load
     * below turns 3 units at 2.5 into a total cost of 7.5.
     */
    private static BN_MM_Productos importado(String clave, double cantidad, double costo) {
        BN_MM_Productos bn = new BN_MM_Productos();
        bn.setClave_Producto(clave);
        bn.setDescrip_Producto("Importado " + clave);
        bn.setPeso(cantidad);
        bn.setCosto_Ultimo(costo);
        bn.setClave_FamiliaProductos(3);
        return bn;
    }

    @Test
    void bulkLoadOfInitialInventoryRetriesAFailedChunkProductByProduct() {
        assertTrue(dao.m_importar_Inventarios_Masivo(List.of(importado("MMT-I1", 3, 2.5), importado("MMT-I2", 1, 10)), "A1"), dao.v_msg1);
        // Both products fit in one folio, and the message reports products, folios and failures.
        assertEquals("Procesados: 2 productos en 1 folios | Fallidos: 0", dao.v_msg1);
        assertEquals("INI|1110|Inventario inicial|PZA|PRO|7.500000", DatosMM.uno("select concat_ws('|', clase_mov, clave_mov, descrip_mov, um, tipo_producto, costo_total)"
                + " from dbmm_movsinventario.t_movsinven_det where id_producto = 'MMT-I1'"));

        // "MMT-" plus 60 characters is a 64-character key; the assert below shows it fails, and
        // the product that shared its chunk is saved on its own.
        String demasiadoLarga = "MMT-" + "X".repeat(60);
        assertFalse(dao.m_importar_Inventarios_Masivo(List.of(importado("MMT-I3", 2, 4), importado(demasiadoLarga, 1, 1)), "A2"));
        // The call returns false when any product fails, while still saving the rest and naming
        // the failures in v_listProductosFallidos.
        assertEquals("Procesados: 1 productos en 1 folios | Fallidos: 1", dao.v_msg1);
        assertEquals(demasiadoLarga, dao.v_listProductosFallidos.get(0).clave);
        // The retried product keeps the movement data of the bulk path: unit cost 4 and total 2 ×
        // 4 = 8.
        assertEquals("INI|1110|Inventario inicial|PZA|4.000000|8.000000", DatosMM.uno("select concat_ws('|', clase_mov, clave_mov, descrip_mov, um, costo_unitario, costo_total)"
                + " from dbmm_movsinventario.t_movsinven_det where id_producto = 'MMT-I3'"), "the retried product keeps its movement data");

        // An empty product list is refused with its own message.
        assertFalse(dao.m_importar_Inventarios_Masivo(List.of(), "A1"));
        assertEquals("La lista de productos está vacía", dao.v_msg1);
    }
}
