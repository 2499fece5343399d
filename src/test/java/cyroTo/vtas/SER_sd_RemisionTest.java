/*
 * Exercises the remision service on a cash sale that takes stock out, records cash movements and
 * posts a poliza. It then covers cancelling and reapplying, sales refused before saving, and
 * partial deliveries of an order. Every record the tests create carries serie RMT or an id
 * starting with RMT, and the MOVS, CAJA and POLIZAS queries find by folio suffix the stock, cash
 * and poliza headers a remision produced. Setup clears leftovers and creates one product with 5
 * units plus an active and an inactive cash box; estado reads the effects of one remision back as
 * four strings.
 */
package cyroTo.vtas;

import static org.junit.jupiter.api.Assertions.*;
import static renlaRio.fi.DatosFI.filas;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cyroTo.vtas.Pedidos.SER_sd_Pedido_entregasPaciales;
import lanreLix.config.c_BN_ConfigEmpresa;
import lanreLix.vt.BN_SD_17_Remisiones_CAB;
import lanreLix.vt.BN_SD_17_Remisiones_DET;
import mainesMEM.c_Mem_Vtas;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.mm.DatosMM;

class SER_sd_RemisionTest {

    /**
     * The inventory and poliza folio of a remision is its number followed by RMT, and the cash one
     * is its number, a dash and RMT; these patterns match only RMT remisions.
     */
    private static final String MOVS = "select folio from dbmm_movsinventario.t_movsinven_cab where doctoInterno_nombre = 'REMISION' and doctoInterno_Folio like '%RMT'";
    private static final String CAJA = "select folio from dbfi_finanzas.t_movscaja_cab where doctoInt_origen = 'REMISION' and doctoInt_origen_no like '%-RMT'";
    private static final String POLIZAS = "select poliza from dbco_polizas.t_polizas_cab where origen = 'REMISION' and origen_folio like '%RMT'";
    /**
     * JUnit builds a new test object per test, so each test gets its own service with a default
     * company configuration.
     */
    private final SER_sd_Remision ser = new SER_sd_Remision(BaseDeDatosPrueba.PROVIDER, new c_BN_ConfigEmpresa());

    @BeforeEach
    void datos() {
        // Cleans first as well, so rows left by an interrupted run cannot clash with the boxes
        // inserted below or change the stock count.
        limpia();
        DatosMM.producto("RMT-P", "Cafe", false);
        // 5 units in RMT_A: enough for sales of 1, 2 and 4, not for 6.
        DatosMM.existencia("RMT-P", "RMT_A", "5", 0, "2076-01-01");
        BaseDeDatosPrueba.ejecuta("insert into dbfi_regmaestro.t_cajas (id_caja, estatus) values ('RMT_C', true), ('RMT_X', false)");
        ser.m_respetarFechaCaptura(true);
    }

    @AfterEach
    void limpia() {
        // The flag is static and one test sets it to true, so it is reset here to keep it from
        // reaching later tests.
        c_Mem_Vtas.K_VT_ProcVtas_Remision_PermiteVtasConInventNegativo = false;
        // Detail rows go first because their subqueries read the header rows deleted afterwards.
        // Each header delete wraps its subquery in a derived table because the subquery reads the
        // very table being deleted from.
        BaseDeDatosPrueba.ejecuta("delete from dbmm_movsinventario.t_movsinven_det where id_folio in (" + MOVS + ") or id_producto like 'RMT%'",
                "delete from dbmm_movsinventario.t_movsinven_cab where folio in (select * from (" + MOVS + ") m) or fecha = '2076-01-01'",
                "delete from dbfi_finanzas.t_movscaja_det where id_folio_cab in (" + CAJA + ")",
                "delete from dbfi_finanzas.t_movscaja_cab where folio in (select * from (" + CAJA + ") c)",
                "delete from dbco_polizas.t_polizas_det where id_poliza in (" + POLIZAS + ")",
                "delete from dbco_polizas.t_polizas_cab where poliza in (select * from (" + POLIZAS + ") p)",
                "delete from dbsd_ventas.t_remisiones_det where serie = 'RMT'", "delete from dbsd_ventas.t_remisiones_cab where serie = 'RMT'",
                "delete from dbsd_ventas.t_pedidos_det where serie = 'RMT'", "delete from dbsd_ventas.t_pedidos_cab where serie = 'RMT'",
                "delete from dbfi_regmaestro.t_cajas where id_caja like 'RMT%'",
                "delete from dbmm_regmaestro.t_productos where Clave_Producto like 'RMT%'");
    }

    /** A cash sale of a_cantidad RMT-P at 58 (50 + IVA) and cost 30, 50 of it paid by card, asked as APLICADO. */
    static BN_SD_17_Remisiones_CAB remision(String a_cantidad) {
        BN_SD_17_Remisiones_CAB cab = new BN_SD_17_Remisiones_CAB();
        cab.setSerie("RMT");
        cab.setFecha(Date.valueOf("2076-03-10"));
        cab.setHora_Ini(Time.valueOf("10:00:00"));
        cab.setClase("VENTA");
        cab.setEstatus("APLICADO");
        cab.setForma_de_Pago("CONTADO");
        cab.setMedioPago1("01 - EFECTIVO");
        cab.setMedioPago2("04 - TARJETA");
        cab.setMedioPago_Monto2(50);
        cab.setCaja("RMT_C");
        cab.setAlmacen("RMT_A");
        // Every amount scales with the quantity: 2 units give subtotal 100, IVA 16 and total 116.
        BigDecimal cdad = new BigDecimal(a_cantidad);
        BN_SD_17_Remisiones_DET det = new BN_SD_17_Remisiones_DET();
        det.setSerie("RMT");
        det.setId_producto("RMT-P");
        det.setTipo_Producto("PRO");
        det.setCantidad(cdad);
        det.setCosto(new BigDecimal("30"));
        det.setSubtotal_1(cdad.multiply(new BigDecimal("50")));
        det.setIva(cdad.multiply(new BigDecimal("8")));
        det.setTotal(cdad.multiply(new BigDecimal("58")));
        cab.getCuerpo_partidas().add(det);
        return cab;
    }

    /** Status, stock movement, cash movements and poliza lines of a remision. */
    private static List<String> estado(long rem) {
        // For remision 12, stock and poliza rows point to 12RMT and cash rows to 12-RMT.
        String folio = "'" + rem + "RMT'";
        return List.of(uno("select estatus from dbsd_ventas.t_remisiones_cab where serie = 'RMT' and remision = " + rem),
                uno("select concat_ws(' ', clase_mov, clave_mov, id_producto, round(cantidad), round(costo_total), almacen) from dbmm_movsinventario.t_movsinven_det"
                        + " where id_folio in (select folio from dbmm_movsinventario.t_movsinven_cab where doctoInterno_Folio = " + folio + ")"),
                uno("select concat_ws(' ', d.caja, d.ingreso, d.egreso) from dbfi_finanzas.t_movscaja_det d join dbfi_finanzas.t_movscaja_cab c"
                        + " on c.folio = d.id_folio_cab where c.doctoInt_origen_no = '" + rem + "-RMT' order by c.origen_seq"),
                uno("select concat_ws(' ', cuenta_contable, cargo, abono) from dbco_polizas.t_polizas_det where id_poliza in (" + POLIZAS + " and origen_folio = " + folio + ") order by id"));
    }

    private static String uno(String sql) {
        // Rows are joined with commas, so no rows yields an empty string.
        return String.join(",", filas(sql));
    }

    @Test
    void saleTakesStockOutCollectsTheCashAndPostsItsPoliza() {
        BN_SD_17_Remisiones_CAB rem = remision("2");
        // Of the 116 total, 50 is by card and 66 cash. Stock leaves at 2 x 30 = 60 cost, the box
        // takes 66, and the poliza debits 1101 66 and 110201 50 against 100 sales on 410101 and 16
        // IVA on 210701, so each side totals 116.
        assertTrue(ser.m_GRABAR_Remision_MACRO(1, rem, "REMISION", false, true, false), ser.v_msg1);
        long no = rem.getRemision();
        assertEquals(List.of("APLICADO", "SAL 1310 RMT-P -2 -60 RMT_A", "RMT_C 66.00 0.00", "1101 66.00 0.00,110201 50.00 0.00,410101 0.00 100.00,210701 0.00 16.00"),
                estado(no));

        // a stored APLICADO remision is neither saved nor applied again
        assertFalse(ser.m_GRABAR_Remision_MACRO_Modif(rem, "REMISION", true));
        assertEquals("La remision " + no + "RMT ya esta APLICADA: no se puede volver a grabar ni cobrar", ser.v_msg1);
        assertFalse(ser.m_Aplicar_A_Inventarios(rem));
        assertEquals("Error: El Estatus actual de la remision es APLICADO. Solo se inventarian Remisiones con estatus BORRADOR", ser.v_msg1);
    }

    @Test
    void cancellingUndoesStockCashAndPolizaAndTheDraftCanBeAppliedAgain() {
        BN_SD_17_Remisiones_CAB rem = remision("1");
        assertTrue(ser.m_GRABAR_Remision_MACRO(1, rem, "REMISION", false, false, false), ser.v_msg1);
        long no = rem.getRemision();
        // Cancelling returns the remision to BORRADOR and removes its stock movement and poliza.
        // The 8 cash is offset by a matching egress rather than deleted.
        assertTrue(ser.m_DESAPLICAR_Inventario_y_Contabilidad(rem), ser.v_msg1);
        assertEquals(List.of("BORRADOR", "", "RMT_C 8.00 0.00,RMT_C 0.00 8.00", ""), estado(no));
        // With the bean at BORRADOR, a second cancel is refused.
        rem.setEstatus("BORRADOR");
        assertFalse(ser.m_DESAPLICAR_Inventario_y_Contabilidad(rem));
        assertEquals("Error:  El Estatus actual de la remision es \n BORRADOR :: No se permite DESAPLICAR ", ser.v_msg1);

        // Reapplying adds a third cash row of 8 and posts the poliza again: 8 cash and 50 card
        // against 50 sales and 8 IVA.
        assertTrue(ser.m_APLICAR_Inventario_y_Contabilidad(rem, "REMISION"), ser.v_msg1);
        assertEquals(List.of("APLICADO", "SAL 1310 RMT-P -1 -30 RMT_A", "RMT_C 8.00 0.00,RMT_C 0.00 8.00,RMT_C 8.00 0.00",
                "1101 8.00 0.00,110201 50.00 0.00,410101 0.00 50.00,210701 0.00 8.00"), estado(no));
        assertTrue(ser.v_msg1.endsWith(",Se aplico a Credito/Cobranza"), ser.v_msg1);

        // Retrying the box succeeds with only a message when the box is already current, and fails
        // for a remision that does not exist.
        assertTrue(ser.m_ReintentarCaja("" + no, "RMT"), ser.v_msg1);
        assertEquals("La caja ya estaba al corriente para la remision " + no + "RMT", ser.v_msg1);
        assertFalse(ser.m_ReintentarCaja("999999", "RMT"));
        assertEquals("No existe la remision 999999RMT", ser.v_msg1);
    }

    @Test
    void shortStockRestaurantBoxesAndOverpaymentsAreRefusedBeforeAnythingIsSaved() {
        // Three sales are refused: 6 units exceed the 5 in stock, a POSR remision cannot use the
        // inactive box, and card payments of 60 exceed the 58 total.
        assertFalse(ser.m_GRABAR_Remision_MACRO(1, remision("6"), "REMISION", false, true, false));
        assertEquals("ErrI1: Existencia insuficientes, Producto: RMT-P partida: 1 ", ser.v_msg1);
        BN_SD_17_Remisiones_CAB posr = remision("1");
        posr.setMI_Mod_Creador("POSR");
        posr.setCaja("RMT_X");
        assertFalse(ser.m_GRABAR_Remision_MACRO(1, posr, "REMISION", false, true, false));
        assertEquals("La caja RMT_X esta inactiva. No es posible realizar el cobro. Contacte al administrador", ser.v_msg1);
        BN_SD_17_Remisiones_CAB tarjeta = remision("1");
        tarjeta.setMedioPago_Monto2(60);
        assertFalse(ser.m_GRABAR_Remision_MACRO(1, tarjeta, "REMISION", false, true, false));
        assertEquals("Error: los pagos que no son en efectivo (60.00) superan el total de la venta (58.00)", ser.v_msg1);
        // None of the refused sales left a remision header behind.
        assertEquals("", uno("select remision from dbsd_ventas.t_remisiones_cab where serie = 'RMT'"));

        // With negative stock allowed, the same 6-unit sale goes through and moves all 6 units at
        // 180 cost.
        c_Mem_Vtas.K_VT_ProcVtas_Remision_PermiteVtasConInventNegativo = true;
        BN_SD_17_Remisiones_CAB negativa = remision("6");
        assertTrue(ser.m_GRABAR_Remision_MACRO(1, negativa, "REMISION", false, true, false), ser.v_msg1);
        assertEquals("SAL 1310 RMT-P -6 -180 RMT_A", estado(negativa.getRemision()).get(1));
    }

    /**
     * Saves a remision as a delivery against order 7RMT, passing FACTURA and true for the last
     * flag.
     */
    private boolean entrega(String cantidad) {
        BN_SD_17_Remisiones_CAB rem = remision(cantidad);
        rem.setDoctoIntOrigen("PEDIDO");
        rem.setDoctoIntOrigen_No("7RMT");
        return ser.m_GRABAR_Remision_MACRO(1, rem, "FACTURA", false, true, true);
    }

    @Test
    void partialDeliveriesOfAnOrder() {
        // Order 7 has two lines of the same product, 3 and 2, so 5 units in all.
        BaseDeDatosPrueba.ejecuta("insert into dbsd_ventas.t_pedidos_cab (pedido, serie, fecha, estatus) values (7, 'RMT', '2076-03-01', 'AUTORIZADO')",
                "insert into dbsd_ventas.t_pedidos_det (id_pedido, serie, id_Producto, cantidad) values (7, 'RMT', 'RMT-P', 3), (7, 'RMT', 'RMT-P', 2)");
        String estatus = "select estatus from dbsd_ventas.t_pedidos_cab where serie = 'RMT'";
        assertTrue(entrega("4"), ser.v_msg1);
        assertEquals("PARC_APLICADO", uno(estatus));
        SER_sd_Pedido_entregasPaciales entregas = new SER_sd_Pedido_entregasPaciales(BaseDeDatosPrueba.PROVIDER);
        // Opened with false, lote carries the delivered quantity per line: the 4 fill the first
        // line's 3 and 1 of the second. Opened with true, the lines merge per product into 5
        // ordered against 4 delivered.
        assertTrue(entregas.m_Master_entregasParciales_AbrirPedido("7", "RMT", false), entregas.v_msg1);
        assertEquals(List.of("3.0", "1.0"), entregas.bn_pedido_cab.getCuerpo_partidas().stream().map(p -> p.getLote()).toList());
        assertTrue(entregas.m_Master_entregasParciales_AbrirPedido("7", "RMT", true), entregas.v_msg1);
        assertEquals(List.of("5.000000 4.000000"), entregas.bn_pedido_cab.getCuerpo_partidas().stream().map(p -> p.getCantidad() + " " + p.getLote()).toList());
        // The last unit completes the 5, so the order becomes APLICADO.
        assertTrue(entrega("1"), ser.v_msg1);
        assertEquals("APLICADO", uno(estatus));
    }
}
