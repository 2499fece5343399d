/*
 * Shared fixtures for the purchase tests. `limpia` wipes every row they create, `remision` and
 * `producto` build the inputs, and `uno` and `remisionGuardada` read single values back. Every row
 * is marked by comprador SMT, a product or uuid key starting with SMT, or pólizas of one year, so
 * `limpia` can delete them without touching other data.
 */
package cyroTo.sm;

import java.math.BigDecimal;
import java.sql.Date;

import cyroTo.co.PolizasPrueba;
import lanreLix.config.c_BN_ConfigEmpresa;
import lanreLix.sm.BN_SM_38_RemisionCompra_CAB;
import lanreLix.sm.BN_SM_38_RemisionCompra_DET;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.mm.DatosMM;

/** Rows the purchase tests share: documents of comprador 'SMT', products 'SMT%', pólizas of 2019. */
public final class DatosSM {

    private DatosSM() {
    }

    /**
     * Inventory movement headers are found through their SMT lines, so the headers must be deleted
     * before those lines. Once the lines are gone, the headers can no longer be selected.
     */
    public static void limpia() {
        PolizasPrueba.limpiaAnios(2019, 2019);
        BaseDeDatosPrueba.ejecuta("delete from dbmm_movsinventario.t_movsinven_cab where folio in"
                + " (select id_folio from dbmm_movsinventario.t_movsinven_det where id_producto like 'SMT%')",
                "delete from dbmm_movsinventario.t_movsinven_det where id_producto like 'SMT%'",
                "delete from dbco_polizas.t_xmls_metadata where uuid like 'SMT%'",
                "delete from dbmm_regmaestro.t_productos where Clave_Producto like 'SMT%'");
        // Each pair is a table suffix and a column stem. Lines go first, selected by the header
        // numbers of comprador SMT, then the headers. For example, {"pedidocompra", "pedido"}
        // deletes from `t_pedidocompra_det` where `id_pedido_cab` is a `pedido` of a
        // `t_pedidocompra_cab` row for SMT.
        for (String[] d : new String[][] {{"solcompra", "solcompra"}, {"pedidocompra", "pedido"}, {"remisioncompra", "remision"}, {"facturacompra", "factura"}})
            BaseDeDatosPrueba.ejecuta("delete from dbsm_compras.t_" + d[0] + "_det where id_" + d[1] + "_cab in (select " + d[1]
                    + " from dbsm_compras.t_" + d[0] + "_cab where id_comprador = 'SMT')", "delete from dbsm_compras.t_" + d[0] + "_cab where id_comprador = 'SMT'");
    }

    /** Tenant 20304 books the póliza of each inventory movement. */
    public static c_BN_ConfigEmpresa config() {
        // Only the tenant id is set. The other config fields keep their defaults.
        c_BN_ConfigEmpresa cfg = new c_BN_ConfigEmpresa();
        cfg.setTenantId("20304");
        return cfg;
    }

    /** A BORRADOR remisión of 2019-03-01, supplier 77, into A1/S1; lines as "producto tipo cantidad costo", with 16% IVA. */
    public static BN_SM_38_RemisionCompra_CAB remision(String formaPago, String... lineas) {
        BN_SM_38_RemisionCompra_CAB cab = new BN_SM_38_RemisionCompra_CAB();
        cab.setFecha(Date.valueOf("2019-03-01"));
        cab.setEstatus("BORRADOR");
        cab.setId_proveedor("77");
        cab.setId_comprador("SMT");
        cab.setAlmacen("A1");
        cab.setSucursal("S1");
        cab.setForma_pago(formaPago);
        // Each line is split on single spaces into key, type, quantity and cost. "SMT-1 PRO 10 12"
        // gives an importe of 120, IVA of 19.20 and a total of 139.20. A line with fewer than four
        // parts throws an `ArrayIndexOutOfBoundsException`.
        for (String linea : lineas) {
            String[] p = linea.split(" ");
            BigDecimal importe = new BigDecimal(p[2]).multiply(new BigDecimal(p[3]));
            BN_SM_38_RemisionCompra_DET det = new BN_SM_38_RemisionCompra_DET();
            det.setId_producto(p[0]);
            det.setTipo_producto(p[1]);
            det.setCantidad(new BigDecimal(p[2]));
            det.setCosto(new BigDecimal(p[3]));
            det.setSubtotal_1(importe);
            det.setIva(importe.multiply(new BigDecimal("0.16")));
            det.setTotal(importe.multiply(new BigDecimal("1.16")));
            cab.getCuerpo_partidas().add(det);
        }
        return cab;
    }

    public static void producto(String clave) {
        // The product is created through the inventory fixtures, with its name derived from the
        // key and the flag passed as false.
        DatosMM.producto(clave, "Nombre " + clave, false);
    }

    public static String uno(String sql) {
        return DatosMM.uno(sql);
    }

    /** Estatus and poliza of a saved remisión. */
    public static String remisionGuardada(long remision) {
        // MySQL's `concat_ws` skips null parts, so a row without a póliza yields only the estatus
        // with a trailing space.
        return uno("select concat_ws(' ', estatus, poliza) from dbsm_compras.t_remisioncompra_cab where remision = " + remision);
    }
}
