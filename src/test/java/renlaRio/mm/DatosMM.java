/*
 * Shared fixtures for the inventory tests: cleanup of all rows the tests create, direct inserts of
 * products and inventory lines, and a single-value query reader for assertions. The inserts bypass
 * the DAOs so tests can set up stock and movements that the DAOs would otherwise validate. A
 * movement's header and its detail row are linked through `last_insert_id()`, so each pair is
 * inserted together. Everything runs through `BaseDeDatosPrueba`.
 */
package renlaRio.mm;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import renlaRio.BaseDeDatosPrueba;

/** Rows and reads the inventory tests share; their products are keyed 'MMT%'. */
public final class DatosMM {

    /**
     * Only static helpers, so no instances.
     */
    private DatosMM() {
    }

    /** Deletes the test products and every movement, lot, serial and compatibility row of them. */
    public static void limpia() {
        // Headers go first because they are found through their detail rows, which the next
        // statement deletes. Keys starting 99999 are the system keys generated in the product
        // tests.
        BaseDeDatosPrueba.ejecuta(
                "delete from dbmm_movsinventario.t_movsinven_cab where folio in (select id_folio from dbmm_movsinventario.t_movsinven_det where id_producto like 'MMT%')",
                "delete from dbmm_movsinventario.t_movsinven_det where id_producto like 'MMT%'",
                "delete from dbmm_movsinventario.t_lotes where Clave_Producto like 'MMT%'",
                "delete from dbmm_movsinventario.t_numeros_serie where id_producto like 'MMT%'",
                "delete from dbmm_regmaestro.t_compat_productos where clave_producto like 'MMT%'",
                "delete from dbmm_regmaestro.t_productos where Clave_Producto like 'MMT%' or Clave_Producto like '99999%'");
    }

    public static void producto(String clave, String nombre, boolean lotificable) {
        // Inserts an active product with fixed type, unit and brand. Only the key, the name and
        // the lot flag vary.
        BaseDeDatosPrueba.ejecuta("insert into dbmm_regmaestro.t_productos (Clave_Producto, Descrip_Producto, Producto_Activo, lotificable, Tipo_Producto, UM_Pri, Marca) values ('"
                + clave + "', '" + nombre + "', true, " + lotificable + ", 'PRO', 'PZA', 'ACME')");
    }

    /** An inventory line written straight to the detail table, with its header dated a_fecha. */
    public static void existencia(String prod, String almacen, String cantidad, long lote, String fecha) {
        // Always an ENT line with `clave_mov` 1210 and family 7. The quantity is signed, so tests
        // pass negative amounts to reduce stock, and lot number 0 when no lot is involved.
        BaseDeDatosPrueba.ejecuta("insert into dbmm_movsinventario.t_movsinven_cab (fecha) values ('" + fecha + "')",
                "insert into dbmm_movsinventario.t_movsinven_det (id_folio, clase_mov, clave_mov, id_producto, producto, um, cantidad, almacen, Lote_No, id_familia, familia)"
                        + " values (last_insert_id(), 'ENT', 1210, '" + prod + "', 'Nombre " + prod + "', 'PZA', " + cantidad + ", '" + almacen + "', " + lote + ", 7, 'Fam 7')");
    }

    /** First cell of a query, or null when it returns no rows. */
    public static String uno(String sql) {
        // Reads only the first row. JDBC's `getString` also returns null for an SQL NULL cell. An
        // `SQLException` is rethrown unchecked so callers need no throws clause.
        try (Connection cn = BaseDeDatosPrueba.PROVIDER.get(); Statement st = cn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
