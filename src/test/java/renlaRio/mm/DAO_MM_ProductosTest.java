/*
 * Tests the product DAO: lookups by one or many keys, price helpers, key generation, insert and
 * update, bulk import, deletion guarded by stock, and cost updates from purchase movements.
 * `m_Graba_Producto` takes an operation code (1 insert, 2 update) and a flag that, when true,
 * assigns a system key to a bean with an empty key. Results land in `v_listBNs` or `v_arrData`,
 * and messages land in `v_msg`. Generated keys start with 99999 so that `DatosMM.limpia` removes
 * them too.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.mm.BN_MM_Productos;
import renlaRio.BaseDeDatosPrueba;

class DAO_MM_ProductosTest {

    /**
     * A fresh DAO per test, so `v_msg` and the result lists never carry over between tests.
     */
    private final DAO_MM_Productos dao = new DAO_MM_Productos(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        DatosMM.limpia();
    }

    /**
     * Builds an active product of type PRO measured in PZA. The tests then set only the fields
     * they check.
     */
    private static BN_MM_Productos prod(String clave, String nombre) {
        BN_MM_Productos bn = new BN_MM_Productos();
        bn.setClave_Producto(clave);
        bn.setDescrip_Producto(nombre);
        bn.setTipo_Producto("PRO");
        bn.setUM_Pri("PZA");
        bn.setProducto_Activo(true);
        return bn;
    }

    @Test
    void lookUpByKeysAndPriceHelpers() {
        // Price 1 is 200 up to 10 units and price 2 is 190 up to 100 units. The note holds a
        // backslash and quotes to prove they are stored and read back unchanged.
        BN_MM_Productos bn = prod("MMT-P1", "Cemento 50kg");
        bn.setPrecioVenta_1(200);
        bn.setPrecioVenta_2(190);
        bn.setCantLimite_Precio1(10);
        bn.setCantLimite_Precio2(100);
        bn.setObservaciones_Producto("Saco \\ gris 'O'");
        assertTrue(dao.m_Graba_Producto(1, false, bn), dao.v_msg);
        assertTrue(dao.m_Graba_Producto(1, false, prod("MMT-P2", "Cal")), dao.v_msg);

        // A key that does not exist is ignored, so three keys give two products.
        assertTrue(dao.m_buscaClaveProducto(List.of("MMT-P1", "MMT-P2", "MMT-NADA"), true), dao.v_msg);
        assertEquals(2, dao.v_listBNs.size());
        assertTrue(dao.m_buscaClaveProducto("MMT-P1", true), dao.v_msg);
        BN_MM_Productos leido = dao.v_listBNs.get(0);
        assertEquals("Saco \\ gris 'O'", leido.getObservaciones_Producto());
        assertTrue(leido.isProducto_Activo());
        // The second argument is a raw where/order clause. Ordering by key puts "Cal" (`MMT-P2`)
        // at index 1.
        assertTrue(dao.m_Metadata_(2, "where Clave_Producto like 'MMT-P%' order by Clave_Producto", true), dao.v_msg);
        assertEquals("Cal", dao.v_listBNs.get(1).getDescrip_Producto());

        assertEquals(190, dao.m_Verifica_Precio_Minimo_En_Venta("MMT-P1", null));
        // `MMT-P2` has no prices, so it must get 0 rather than the 190 found for the product
        // checked just before.
        assertEquals(0, dao.m_Verifica_Precio_Minimo_En_Venta("MMT-P2", null), "no price is not the previous product's minimum");
        assertEquals(0, dao.m_Verifica_Precio_Minimo_En_Venta("MMT-NADA", null));
        assertEquals(190, dao.m_Precio_Minimo_En_Venta(leido, "MMT-P1"));
        // Quantity 5 is within the first limit of 10, giving 200. Quantity 50 is within 100,
        // giving 190. Quantity 500 exceeds both limits and falls back to price 1, giving 200.
        assertEquals(200, dao.m_PrecioVenta_Por_CRM_PreciosCantidades_BORRAR(leido, 5));
        assertEquals(190, dao.m_PrecioVenta_Por_CRM_PreciosCantidades_BORRAR(leido, 50));
        assertEquals(200, dao.m_PrecioVenta_Por_CRM_PreciosCantidades_BORRAR(leido, 500));
    }

    @Test
    void systemKeyIsTheLastKeyPlusOneSkippingTakenKeys() {
        // Seeds the product with the highest `IndiceNumerico`, so the generated key is its key
        // plus one (9999981) and the index is its index plus one.
        BaseDeDatosPrueba.ejecuta("insert into dbmm_regmaestro.t_productos (Clave_Producto, IndiceNumerico, Descrip_Producto) values ('9999980', 9000000000, 'Ultimo')");
        BN_MM_Productos nuevo = prod("", "Nuevo");
        assertTrue(dao.m_Graba_Producto(1, true, nuevo), dao.v_msg);
        assertEquals("9999981", nuevo.getClave_Producto());
        assertEquals(9000000001L, nuevo.getIndiceNumerico());

        // 9999982 becomes the last key by index, while 9999983 is already taken with a low index.
        // The generator therefore skips it and yields 9999984.
        BaseDeDatosPrueba.ejecuta("insert into dbmm_regmaestro.t_productos (Clave_Producto, IndiceNumerico, Descrip_Producto) values ('9999983', 1, 'Ocupada'),"
                + " ('9999982', 9000000002, 'Ultimo')");
        BN_MM_Productos otro = prod("", "Otro");
        assertTrue(dao.m_Graba_Producto(1, true, otro), dao.v_msg);
        assertEquals("9999984", otro.getClave_Producto());

        // The suggestions continue after the key just assigned: 9999985, 9999986.
        assertEquals(List.of("9999985", "9999986"), dao.m_sugerirClavesConsecutivas(2));
        assertEquals(List.of(9999983L, 9000000003L), dao.m_generaSugiere_Clave_invocadoManualmentePorUser(false), dao.v_msg);
    }

    @Test
    void saveUpsertsAndRefusals() {
        BN_MM_Productos bn = prod("MMT-P3", "Varilla");
        assertTrue(dao.m_Graba_Producto(1, false, bn), dao.v_msg);
        // Inserting the same key again is refused. Operation 2 then updates the description
        // instead.
        assertFalse(dao.m_Graba_Producto(1, false, bn));
        assertTrue(dao.v_msg.startsWith("Err: Clave/Folio ya existe"), dao.v_msg);
        bn.setDescrip_Producto("Varilla 3/8");
        assertTrue(dao.m_Graba_Producto(2, false, bn), dao.v_msg);
        assertTrue(dao.m_buscaClaveProducto("MMT-P3", true));
        assertEquals("Varilla 3/8", dao.v_listBNs.get(0).getDescrip_Producto());
        // `v_arrData` holds the row just read, with the key in its first cell.
        assertEquals("MMT-P3", dao.v_arrData[0][0]);

        assertFalse(dao.m_Graba_Producto(1, false, prod("MMT-P4", "")));
        assertEquals("Error: Falta Nombre del producto/Servicio", dao.v_msg);
        assertFalse(dao.m_Graba_Producto(7, false, prod("MMT-P4", "x")));
        assertEquals("Err interno:  Es invalida la operacion solicitada", dao.v_msg);
    }

    @Test
    void bulkImportRetriesAFailedChunkAndCanReplace() {
        // The duplicate `MMT-B1` makes one insert fail. The import still processes the other two
        // and records the failed key in `v_listProductosFallidos`.
        List<BN_MM_Productos> lista = new ArrayList<>(List.of(prod("MMT-B1", "Uno"), prod("MMT-B2", "Dos"), prod("MMT-B1", "Uno repetido")));
        assertTrue(dao.m_Graba_Productos_Masivo(lista, false), dao.v_msg);
        assertEquals("Procesados: 2 | Fallidos: 1", dao.v_msg);
        assertEquals("MMT-B1", dao.v_listProductosFallidos.get(0).clave);

        BN_MM_Productos cambio = prod("MMT-B2", "Dos nuevo");
        cambio.setMarca("Truper");
        // With the last argument true, an existing key is overwritten, here the description and
        // the brand.
        assertTrue(dao.m_Graba_Productos_Masivo(List.of(cambio), true), dao.v_msg);
        assertEquals("Procesados: 1 | Fallidos: 0", dao.v_msg);
        assertEquals("Dos nuevo|Truper", DatosMM.uno("select concat_ws('|', Descrip_Producto, Marca) from dbmm_regmaestro.t_productos where Clave_Producto = 'MMT-B2'"));

        // A validation error refuses the whole import before any write, so valid `MMT-B3` is not
        // saved. The message numbers products from 1.
        assertFalse(dao.m_Graba_Productos_Masivo(List.of(prod("MMT-B3", "Tres"), prod("MMT-B4", "")), false));
        assertEquals("Producto #2 (MMT-B4): Error: Falta Nombre del producto/Servicio", dao.v_msg);
        assertNull(DatosMM.uno("select 1 from dbmm_regmaestro.t_productos where Clave_Producto = 'MMT-B3'"));
        // An empty list is refused.
        assertFalse(dao.m_Graba_Productos_Masivo(List.of(), false));
    }

    @Test
    void aProductWithStockInAnyWarehouseIsNotDeleted() {
        DatosMM.producto("MMT-D1", "Con existencia", false);
        // Stock is summed across all warehouses: A1 nets 5 − 5 = 0 and A2 holds 3, so the refusal
        // reports 3.0.
        DatosMM.existencia("MMT-D1", "A1", "5", 0, "2024-01-01");
        DatosMM.existencia("MMT-D1", "A1", "-5", 0, "2024-01-02");
        DatosMM.existencia("MMT-D1", "A2", "3", 0, "2024-01-02");
        assertFalse(dao.m_Borra_ClaveProducto("MMT-D1"));
        assertEquals("No se permite eliminar Productos con Inventario distinto a cero: MMT-D1 Existencias: 3.0", dao.v_msg);

        // With A2 brought to zero, the total is zero and the product is deleted.
        DatosMM.existencia("MMT-D1", "A2", "-3", 0, "2024-01-03");
        assertTrue(dao.m_Borra_ClaveProducto("MMT-D1"), dao.v_msg);
        assertNull(DatosMM.uno("select 1 from dbmm_regmaestro.t_productos where Clave_Producto = 'MMT-D1'"));
    }

    private static void compra(String prod, int clave, String cantidad, String costo, String fecha) {
        // Inserts a header, then a detail linked to it through `last_insert_id()`. That function
        // is per connection, so both statements must run on the same connection.
        BaseDeDatosPrueba.ejecuta("insert into dbmm_movsinventario.t_movsinven_cab (fecha) values ('" + fecha + "')",
                "insert into dbmm_movsinventario.t_movsinven_det (id_folio, clave_mov, id_producto, cantidad, costo_unitario) values (last_insert_id(), "
                        + clave + ", '" + prod + "', " + cantidad + ", " + costo + ")");
    }

    @Test
    void lastAndAverageCostUpdates() {
        DatosMM.producto("MMT-K7", "Pintura", false);
        DatosMM.producto("MMT-K8", "Brocha", false);
        // Keys and costs are parallel lists, and each product gets the cost at the same position.
        assertTrue(dao.m_CostoUltimo_Actualizar_vieneDeRemisioncompras(List.of("MMT-K7", "MMT-K8"), List.of("12.5", "3")), dao.v_msg);
        assertEquals("12.5", DatosMM.uno("select Costo_Ultimo from dbmm_regmaestro.t_productos where Clave_Producto = 'MMT-K7'"));
        // A comma decimal is not a valid cost. The position reported starts at 0.
        assertFalse(dao.m_CostoUltimo_Actualizar_vieneDeRemisioncompras(List.of("MMT-K7"), List.of("1,5")));
        assertEquals("Costo inválido en posición 0: 1,5", dao.v_msg);
        assertFalse(dao.m_CostoUltimo_Actualizar_vieneDeRemisioncompras(List.of("MMT-K7"), List.of()));
        assertEquals("Las listas deben tener el mismo tamaño y no ser nulas", dao.v_msg);

        compra("MMT-K7", 1210, "10", "5", "2024-01-10");
        compra("MMT-K7", 1210, "30", "9", "2024-01-20");
        compra("MMT-K7", 1310, "-5", "100", "2024-01-21");
        compra("MMT-K7", 1210, "100", "1", "2024-03-01");
        compra("MMT-K8", 1210, "1", "50", "2024-01-15");
        // The range is given day-first. Only the two in-range rows with `clave_mov` 1210 count:
        // (10×5 + 30×9) / 40 = 320 / 40 = 8. The 1310 row and the row after the range are ignored,
        // and `MMT-K8` is not listed, so it stays 0.
        assertTrue(dao.m_CostoPromedio_Actualizar_MASTER("01-01-2024", "31-01-2024", List.of("MMT-K7"), false), dao.v_msg);
        assertEquals("8|0", DatosMM.uno("select concat_ws('|', Costo_Promedio, (select Costo_Promedio from dbmm_regmaestro.t_productos where Clave_Producto = 'MMT-K8'))"
                + " from dbmm_regmaestro.t_productos where Clave_Producto = 'MMT-K7'"), "only the listed product, only purchases in the range");
    }
}
