/*
 * Builds the stock report from product master data and seeded movements, checking the product
 * list, warehouse, historic date, brand, location, active-state and zero-stock filters. Filters
 * are public fields set on the DAO before each m_Master_Inventarios call, and they stay set
 * between calls within a test, so each step narrows or changes the previous filters. The result
 * lands in v_res_arr_tits and v_res_arr_Data, and the renglones helper reduces it to sorted
 * product@warehouse=stock strings.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import renlaRio.BaseDeDatosPrueba;

class DAO_MM_24_inventariosReporteTest {

    private final DAO_MM_24_inventariosReporte dao = new DAO_MM_24_inventariosReporte(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void datos() {
        DatosMM.limpia();
        // Product MMT-R2 is later given brand OTRA; filtering by ACME keeps R1 and R3, so
        // DatosMM.producto gives its products brand ACME.
        DatosMM.producto("MMT-R1", "Martillo", false);
        DatosMM.producto("MMT-R2", "Pinzas", false);
        DatosMM.producto("MMT-R3", "Sin movimientos", false);
        BaseDeDatosPrueba.ejecuta("update dbmm_regmaestro.t_productos set Marca = 'OTRA', PrecioVenta_1 = 99.5, Costo_Ultimo = 40 where Clave_Producto = 'MMT-R2'");
        // Seeded stock: R1 has 10 - 4 = 6 in A1 and 3 in A2, R2 nets 5 - 5 = 0 in A1, and R3 has
        // no movements.
        DatosMM.existencia("MMT-R1", "A1", "10", 0, "2024-01-10");
        DatosMM.existencia("MMT-R1", "A1", "-4", 0, "2024-02-10");
        DatosMM.existencia("MMT-R1", "A2", "3", 0, "2024-02-10");
        DatosMM.existencia("MMT-R2", "A1", "5", 0, "2024-01-05");
        DatosMM.existencia("MMT-R2", "A1", "-5", 0, "2024-01-06");
    }

    @AfterEach
    void limpia() {
        DatosMM.limpia();
    }

    /**
     * Stock is parsed as a double so values such as "6" and "6.000" compare equal; rows of other
     * products in the database are ignored.
     */
    private List<String> renglones() {
        return Arrays.stream(dao.v_res_arr_Data).filter(r -> r[0].startsWith("MMT-R"))
                .map(r -> r[0] + "@" + r[4] + "=" + Double.parseDouble(r[5])).sorted().collect(Collectors.toList());
    }

    @Test
    void stockReportWithTheListWarehouseAndDateFilters() {
        dao.filtro_productoClaveSeparComma = "MMT-R1,MMT-R2";
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        assertEquals(List.of("id_producto", "producto", "id_familia", "familia", "almacen", "existencias", "um"), Arrays.asList(dao.v_res_arr_tits));
        // R2 nets zero in A1 and is missing, so the default query returns only non-zero stock.
        assertEquals(List.of("MMT-R1@A1=6.0", "MMT-R1@A2=3.0"), renglones());

        dao.filtro_almacen = "A1";
        // The historic date is dd-MM-yyyy; only movements up to 31 January count, so R1 in A1 is
        // 10 (the -4 is from February) and the A2 stock, also from February, is absent.
        dao.filtro_fechaHistorico = "31-01-2024";
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        assertEquals(List.of("MMT-R1@A1=10.0"), renglones());

        dao.filtro_fechaHistorico = "";
        // Mode 1 keeps only zero stock, leaving R2 in A1 (the warehouse filter still applies); the
        // price and cost flag adds columns 7 and 8, formatted to two decimals.
        dao.v_CONSULTAR_0todos_1SoloCero_2DiferenteDeCero = 1;
        dao.f_agregar_PrecioCostoComponente = true;
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        assertEquals(List.of("MMT-R2@A1=0.0"), renglones());
        assertEquals("Precio Venta", dao.v_res_arr_tits[7]);
        assertEquals("99.50", dao.v_res_arr_Data[0][7]);
        assertEquals("40.00", dao.v_res_arr_Data[0][8]);
    }

    @Test
    void allProductsIncludingThoseWithoutMovementsFilteredByBrand() {
        // Mode 0 with an empty product type includes products without movements, which show an
        // empty warehouse and zero stock.
        dao.v_CONSULTAR_0todos_1SoloCero_2DiferenteDeCero = 0;
        dao.filtro_tipoProducto = "";
        dao.f_actuliz_NombresProdsYFamProds = true;
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        List<String> todos = renglones();
        assertTrue(todos.containsAll(List.of("MMT-R1@A1=6.0", "MMT-R2@A1=0.0", "MMT-R3@=0.0")), todos.toString());
        String[] r1 = Arrays.stream(dao.v_res_arr_Data).filter(r -> r[0].equals("MMT-R1")).findFirst().orElseThrow();
        assertEquals("Martillo", r1[1]);

        DatosMM.producto("MMT-R4", "Otra marca sin movimientos", false);
        BaseDeDatosPrueba.ejecuta("update dbmm_regmaestro.t_productos set Marca = 'OTRA', UbicacionFisica = 'P4' where Clave_Producto = 'MMT-R4'");
        dao.filtro_productoClave = "MMT-R%";
        // The pattern filter MMT-R% and brand ACME drop R2 and the new R4, both brand OTRA; R3
        // stays with zero stock because mode 0 is still set.
        dao.filtro_Marca = "ACME";
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        assertEquals(List.of("MMT-R1@A1=6.0", "MMT-R1@A2=3.0", "MMT-R3@=0.0"), renglones());

        dao.filtro_Marca = "";
        // Location P4 was set only on R4, so it is the only row left.
        dao.filtro_ubicacionFisica = "P4";
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        assertEquals(List.of("MMT-R4@=0.0"), renglones());
    }

    @Test
    void nonZeroStockByBrandLocationAndActiveProducts() {
        DatosMM.existencia("MMT-R2", "A2", "7", 0, "2024-03-01");
        // R2 now has 7 in A2, is inactive and sits at location P2.
        BaseDeDatosPrueba.ejecuta("update dbmm_regmaestro.t_productos set UbicacionFisica = 'P2', Producto_Activo = false where Clave_Producto = 'MMT-R2'");
        dao.filtro_Marca = "ACME";
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        // ACME drops R2, and the default non-zero mode drops R3.
        assertEquals(List.of("MMT-R1@A1=6.0", "MMT-R1@A2=3.0"), renglones());

        dao.filtro_Marca = "";
        dao.filtro_ubicacionFisica = "P2";
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        assertEquals(List.of("MMT-R2@A2=7.0"), renglones());

        dao.filtro_ubicacionFisica = "";
        // 1 keeps only active products and 2 only inactive ones; R2's zero row in A1 stays hidden
        // by the default non-zero mode.
        dao.v_filtro_prodsACTIVOSiNACTIVOS_0todos_1_soloActivos_2soloInactivos = 1;
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        assertEquals(List.of("MMT-R1@A1=6.0", "MMT-R1@A2=3.0"), renglones());
        dao.v_filtro_prodsACTIVOSiNACTIVOS_0todos_1_soloActivos_2soloInactivos = 2;
        assertTrue(dao.m_Master_Inventarios(), dao.v_msg1 + " " + dao.v_msg2);
        assertEquals(List.of("MMT-R2@A2=7.0"), renglones());
    }
}
