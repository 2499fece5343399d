/*
 * Tests posting of inventory movements. c_ContabMovInv_10_Master is built per tenant and decides
 * from a movement's class, key and quantities whether it needs an entry. It saves the entry and
 * writes its folio back on the movement header. A batch call sorts many movements into generated,
 * not required, already posted and failed. Each test first clears 2087 entries and the movements
 * whose author marks them as test rows.
 */
package cyroTo.co.contaAutom_MovsInventario;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cyroTo.co.PolizasPrueba;
import lanreLix.config.c_BN_ConfigEmpresa;
import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.co.DAO_CO_30_polizas;

class c_ContabMovInv_10_MasterTest {

    private final DAO_CO_30_polizas dao = new DAO_CO_30_polizas(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        PolizasPrueba.limpiaAnios(2087, 2087);
        BaseDeDatosPrueba.ejecuta("delete from dbmm_movsinventario.t_movsinven_cab where autor = 'PRUEBA-0087'");
    }

    /**
     * The tenant id decides whether movements are posted at all, as tenant 10000 shows below.
     */
    private static c_ContabMovInv_10_Master master(String tenant) {
        c_BN_ConfigEmpresa cfg = new c_BN_ConfigEmpresa();
        cfg.setTenantId(tenant);
        return new c_ContabMovInv_10_Master(BaseDeDatosPrueba.PROVIDER, cfg);
    }

    private String[][] consulta(String sql) {
        assertTrue(dao.m_Metadata_(1, sql, false), dao.v_msg1);
        return dao.v_arrData;
    }

    /** A movement saved in t_movsinven_cab, with lines "clase clave cantidad costo_total". */
    private BN_MM_22_movsInven_CAB movimiento(String... lineas) {
        // A real header row is needed because the folio of the new entry is written back onto it.
        BaseDeDatosPrueba.ejecuta("insert into dbmm_movsinventario.t_movsinven_cab (fecha, autor) values ('2087-02-01', 'PRUEBA-0087')");
        BN_MM_22_movsInven_CAB cab = new BN_MM_22_movsInven_CAB();
        // Taking the largest folio of this author picks the row just inserted.
        cab.setFolio(Long.parseLong(consulta("select max(folio) from dbmm_movsinventario.t_movsinven_cab where autor = 'PRUEBA-0087'")[0][0]));
        cab.setFecha(Date.valueOf("2087-02-01"));
        cab.setAutor("PRUEBA-0087");
        cab.setDoctoInterno_nombre("REMISION");
        cab.setDoctoInterno_Folio("190");
        for (String linea : lineas) {
            String[] p = linea.split(" ");
            BN_MM_22_movsInven_DET det = new BN_MM_22_movsInven_DET();
            det.setClase_mov(p[0]);
            det.setClave_mov(Integer.parseInt(p[1]));
            det.setDescrip_mov("Salida por venta");
            det.setCantidad(new BigDecimal(p[2]));
            det.setCosto_total(new BigDecimal(p[3]));
            det.setAlmacen("3");
            cab.getCuerpo_partidas().add(det);
        }
        return cab;
    }

    @Test
    void postsTheCostOfASaleAndLinksItToTheMovement() {
        BN_MM_22_movsInven_CAB mov = movimiento("SAL 1310 -2 -150.50", "SAL 1310 -1 49.50");
        Res_ContabMovInv res = master("20304").m_ContabilizarMovimiento(mov);
        assertEquals(ResultadoContabMovInv.POLIZA_GENERADA, res.getResultado(), res.getMsg1());
        int poliza = res.getPoliza().getPoliza();
        assertEquals("Póliza generada: " + poliza, res.getMsg1());
        // Costs of -150.50 and 49.50 give 200.00, so each line counts by its size whatever its
        // sign. Cost of sales 5101 is charged and inventory 111501 credited. Both carry
        // interlocutor ALM, warehouse 3 and reference REM-190 from the internal document.
        assertEquals(List.of("5101 200.00 0.00 ALM 3 REM-190", "111501 0.00 200.00 ALM 3 REM-190"),
                Arrays.stream(consulta("select cuenta_contable, cargo, abono, interlocutor, subcuenta, referencia from dbco_polizas.t_polizas_det"
                        + " where id_poliza = " + poliza + " order by cargo desc")).map(r -> String.join(" ", r)).toList());
        // The header has type 1, class MM_INV and origin MOV_INVENTARIO. Its concept is the
        // movement text plus the document name and folio.
        assertArrayEquals(new String[] {"1", "MM_INV", "MOV_INVENTARIO", "Salida por venta - REMISION 190"},
                consulta("select tipo_poliza, clase, origen, concepto from dbco_polizas.t_polizas_cab where poliza = " + poliza)[0]);
        assertEquals("" + poliza, consulta("select poliza from dbmm_movsinventario.t_movsinven_cab where folio = " + mov.getFolio())[0][0]);
    }

    @Test
    void onlySomeTenantsKeysAndMovementsGetAPoliza() {
        BN_MM_22_movsInven_CAB mov = movimiento("SAL 1310 -1 10");
        // The same outgoing movement that posts under other tenants needs no entry for tenant
        // 10000.
        assertEquals(ResultadoContabMovInv.NO_REQUIERE_POLIZA, master("10000").m_ContabilizarMovimiento(mov).getResultado());

        c_ContabMovInv_10_Master master = master("20530");
        Res_ContabMovInv res = master.m_ContabilizarMovimiento(movimiento("ENT 1275 1 10"));
        assertEquals(ResultadoContabMovInv.NO_REQUIERE_POLIZA, res.getResultado());
        assertEquals("Movimiento ENT/1275 (Alta de inventario) no requiere póliza", res.getMsg1());
        res = master.m_ContabilizarMovimiento(movimiento("SAL 1310 1 10"));
        // An outgoing line must have a negative quantity. The product name is empty because these
        // lines never set one.
        assertEquals("Salida con cantidad no negativa. Producto: , cantidad: 1", res.getMsg1());
        res = master.m_ContabilizarMovimiento(movimiento("ENT 1310 1 10"));
        // Key 1310 is configured for SAL only.
        assertEquals("No existe configuración contable para clase_mov=ENT, clave_mov=1310", res.getMsg1());

        BN_MM_22_movsInven_CAB posteado = movimiento("SAL 1310 -1 10");
        // A folio already on the movement marks it as posted.
        posteado.setPoliza(87100001);
        Res_ContabMovInv_Batch batch = master.m_ContabilizarMovimientos_Batch(
                List.of(mov, posteado, movimiento("SAL 1310 -1 10", "ENT 1210 1 10"), movimiento("ENT 1275 1 1")), "20530");
        // Of the four, mov posts because tenant 10000 left it unposted. The second already has a
        // folio, the mixed SAL/ENT one fails, and ENT 1275 needs no entry.
        assertEquals("Batch completado: 4 movimientos procesados. Pólizas generadas: 1. No requieren: 1. Ya contabilizados: 1. Errores: 1.",
                batch.getMsg1());
        // A movement must use one class and one key on all its lines.
        assertTrue(batch.getDetalleErrores().get(0).getMensaje().startsWith("El movimiento contiene partidas con diferentes clases o claves."));
    }
}
