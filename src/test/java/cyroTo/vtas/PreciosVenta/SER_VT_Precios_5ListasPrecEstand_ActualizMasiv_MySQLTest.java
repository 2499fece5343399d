/*
 * Integration tests of recalculating the five standard price lists for the products given. Each
 * ListaPrec_n multiplies its lista_base, either a cost column or another list, by factor_cab and
 * writes the result to PrecioVenta_n. A list whose base is manual leaves its price as it is.
 * Cleanup sets every standard list back to manual with factor 1, so lists set in one test cannot
 * affect another.
 */
package cyroTo.vtas.PreciosVenta;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import renlaRio.BaseDeDatosPrueba;

class SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQLTest {

    private static final String LISTAS = "dbsd_regmaestro.t_listasprecios_cab";
    private final SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQL ser =
            new SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQL(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbmm_regmaestro.t_productos where Clave_Producto like 'VT10P%'",
                "delete from " + LISTAS + " where id_lista like 'VT10%'",
                "update " + LISTAS + " set lista_base='manual', factor_cab=1 where id_lista like 'ListaPrec_%'");
    }

    private static void lista(int n, String base, double factor) {
        // The base is written as a quoted SQL string, so it can name either a cost column or
        // another list.
        BaseDeDatosPrueba.ejecuta("update " + LISTAS + " set lista_base='" + base + "', factor_cab=" + factor + " where id_lista='ListaPrec_" + n + "'");
    }

    private static String[] precios(String clave) {
        renlaRio.mm.DAO_MM_Productos dao = new renlaRio.mm.DAO_MM_Productos(BaseDeDatosPrueba.PROVIDER);
        assertTrue(dao.m_Metadata_(1, "select PrecioVenta_1, PrecioVenta_2, PrecioVenta_3, PrecioVenta_4, PrecioVenta_5 from dbmm_regmaestro.t_productos where Clave_Producto='" + clave + "'", false));
        return dao.v_arrData[0];
    }

    @Test
    void recalculatesEveryStandardListOfTheGivenProducts() {
        BaseDeDatosPrueba.ejecuta("insert into dbmm_regmaestro.t_productos (Clave_Producto, Costo_Ultimo, Costo_Promedio, Costo_Ponderado, PrecioVenta_4) values "
                + "('VT10P1', 10, 20, 30, 7), ('VT10P2', 10, 20, 30, 7)");
        // List 1 is built on list 2, which is only computed later in the same pass. With costs 10,
        // 20 and 30: list 2 = 10 × 1.5 = 15, list 1 = 15 × 2 = 30, list 3 = 20 × 1.1 = 22 and list
        // 5 = 30 × 1.2 = 36. List 4 stays manual at 7.
        lista(1, "ListaPrec_2", 2);   // resuelta en la segunda vuelta
        lista(2, "costo_ultimo", 1.5);
        lista(3, "costo_promedio", 1.1);
        lista(5, "costo_ponderado", 1.2);

        assertTrue(ser.m_Master_actualiz_5_ListasEstandar(List.of("VT10P1")), ser.v_msg1);
        assertEquals("", ser.v_msg1);
        assertArrayEquals(new String[] {"30.0", "15.0", "22.0", "7.0", "36.0"}, precios("VT10P1"));
        // VT10P2 was not in the list passed in, so its prices stay 0 and its manual 7.
        assertArrayEquals(new String[] {"0.0", "0.0", "0.0", "7.0", "0.0"}, precios("VT10P2"));
    }

    @Test
    void aFailedUpdateLeavesItsErrorOnce() {
        // An extra list with class est makes an update fail during the run. The call still returns
        // true, and v_msg1 equals the products DAO's own message exactly, so the error appears
        // once rather than repeated.
        BaseDeDatosPrueba.ejecuta("insert into " + LISTAS + " (id_lista, lista_base, factor_cab, clase) values ('VT10_X', 'costo_ultimo', 2, 'est')");
        assertTrue(ser.m_Master_actualiz_5_ListasEstandar(List.of("VT10P1")));
        assertFalse(ser.v_msg1.isEmpty());
        assertEquals(ser.dao_productos.v_msg, ser.v_msg1);
    }
}
