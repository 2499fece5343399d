/*
 * Follows a purchase remisión through `m_GRABAR_MACRO_REM`: it is saved, its stockable lines enter
 * inventory, and two pólizas are booked, one for inventory and one for payables or payment, while
 * product costs and price list 2 are updated. The service reports each step in its `v_res_*`
 * fields, and the tests compare inventory movements and póliza lines read back as text. The
 * instance initializer runs before every test. `limpia` resets price list 2 to manual with factor
 * 1 because one test changes it.
 */
package cyroTo.sm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.sm.BN_SM_38_RemisionCompra_CAB;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.sm.DAO_SM_38_RemisionCompra;

class SER_SM_38_RemisionCompraTest {

    /**
     * `String.format` fills in the base column and the factor.
     */
    private static final String LISTA2 = "update dbsd_regmaestro.t_listasprecios_cab set lista_base='%s', factor_cab=%s where id_lista='ListaPrec_2'";
    private final SER_SM_38_RemisionCompra ser = new SER_SM_38_RemisionCompra(BaseDeDatosPrueba.PROVIDER, DatosSM.config());

    {
        ser.v_respetarFecha = true; // the remisión's own 2019 date, for the movement and both pólizas
    }

    @BeforeEach
    @AfterEach
    void limpia() {
        DatosSM.limpia();
        BaseDeDatosPrueba.ejecuta(String.format(LISTA2, "manual", 1));
    }

    /**
     * Returns the póliza's lines as "account debit credit", ordered by id and separated by " | ".
     */
    private static String poliza(long poliza) {
        return DatosSM.uno("select group_concat(concat_ws(' ', cuenta_contable, cargo, abono) order by id separator ' | ')"
                + " from dbco_polizas.t_polizas_det where id_poliza = " + poliza);
    }

    /**
     * Returns the remisión's movement lines joined by commas, or null when it has none, since
     * `group_concat` over no rows is null.
     */
    private static String movimientos(int remision) {
        return DatosSM.uno("select group_concat(concat_ws(' ', c.fecha, d.clase_mov, d.clave_mov, d.id_producto, round(d.cantidad), round(d.costo_total),"
                + " d.almacen, d.sucursal)) from dbmm_movsinventario.t_movsinven_det d join dbmm_movsinventario.t_movsinven_cab c on c.folio = d.id_folio"
                + " where c.doctoInterno_nombre = 'REMISION_COMPRA' and c.doctoInterno_Folio = '" + remision + "'");
    }

    @Test
    void aCreditRemisionIsStockedBookedAndCosted() {
        DatosSM.producto("SMT-1");
        // Price list 2 is now based on last cost with factor 2, so a cost of 12 gives a price of
        // 24.
        BaseDeDatosPrueba.ejecuta(String.format(LISTA2, "costo_ultimo", 2));
        BN_SM_38_RemisionCompra_CAB rem = DatosSM.remision("CREDITO", "SMT-1 PRO 10 12", "SMT-S SER 1 50");
        assertTrue(ser.m_GRABAR_MACRO_REM(1, rem), ser.v_msg1);

        assertEquals("Se Grabo Remision Compra: " + rem.getRemision() + "\nRem Aplicada a Invent, folio MovInv: " + ser.v_res_folioMovInv
                + ". Contabilización correcta. Póliza: " + ser.v_res_polizaInv + ", Póliza CxP generada: " + ser.v_res_polizaCxP, ser.v_msg1);
        assertEquals("APLICADO " + ser.v_res_polizaCxP, DatosSM.remisionGuardada(rem.getRemision()));
        // The SER line is not stocked, so only SMT-1's 10 × 12 = 120 appears.
        assertEquals("2019-03-01 ENT 1210 SMT-1 10 120 A1 S1", movimientos(rem.getRemision()), "only the product line is stocked");
        assertEquals("111501 120.00 0.00 | 5201 0.00 120.00", poliza(ser.v_res_polizaInv));
        // 120 for the product plus 50 for the service gives 170. IVA at 16% is 27.20, and 197.20
        // is credited as payable.
        assertEquals("5201 170.00 0.00 | 111901 27.20 0.00 | 210101 0.00 197.20", poliza(ser.v_res_polizaCxP));
        assertEquals("12 12 24", DatosSM.uno("select concat_ws(' ', round(Costo_Ultimo), round(Costo_Promedio), round(PrecioVenta_2))"
                + " from dbmm_regmaestro.t_productos where Clave_Producto = 'SMT-1'"));
        assertTrue(ser.v_res_polizaInvOk && ser.v_res_polizaCxPOk && ser.v_res_costosOk);
    }

    @Test
    void aReturnTakesItsUnitsOutAndIsBookedAsAReceivedCreditNote() {
        // The first remisión stocks ten of each product, so the return has units to take out.
        assertTrue(ser.m_GRABAR_MACRO_REM(1, DatosSM.remision("CREDITO", "SMT-1 PRO 10 12", "SMT-2 PRO 10 5")), ser.v_msg1);
        BN_SM_38_RemisionCompra_CAB dev = DatosSM.remision("CREDITO", "SMT-1 PRO 2 12", "SMT-2 PRO 1 5");
        dev.setClase("DEVOLUCION");
        assertTrue(ser.m_GRABAR_MACRO_REM(1, dev), ser.v_msg1);

        // A return is written as SAL with negative quantities and costs: 2 × 12 = 24 and 1 × 5 =
        // 5, for 29 in total.
        assertEquals("2019-03-01 SAL 1315 SMT-1 -2 -24 A1 S1,2019-03-01 SAL 1315 SMT-2 -1 -5 A1 S1", movimientos(dev.getRemision()));
        assertTrue(ser.v_res_polizaInvOk, ser.v_res_msgPolizaInv);
        assertEquals("5201 29.00 0.00 | 111501 0.00 29.00", poliza(ser.v_res_polizaInv));
        // The payables póliza reverses the purchase: 29 plus 4.64 IVA gives 33.64 debited to the
        // supplier.
        assertEquals("210101 33.64 0.00 | 5201 0.00 29.00 | 111901 0.00 4.64", poliza(ser.v_res_polizaCxP));
    }

    @Test
    void anAppliedRemisionIsNotAppliedAgainUntilItIsUnapplied() {
        BN_SM_38_RemisionCompra_CAB rem = DatosSM.remision("CREDITO", "SMT-1 PRO 10 12");
        assertTrue(ser.m_GRABAR_MACRO_REM(1, rem), ser.v_msg1);
        DAO_SM_38_RemisionCompra dao = new DAO_SM_38_RemisionCompra(BaseDeDatosPrueba.PROVIDER);
        assertTrue(dao.m_Abrir("" + rem.getRemision(), true));
        BN_SM_38_RemisionCompra_CAB aplicada = dao.v_BN_cab;
        String movimientoEsperado = "2019-03-01 ENT 1210 SMT-1 10 120 A1 S1";

        // Applying an already APLICADO remisión is refused; only AUTORIZADO ones are applied.
        assertFalse(ser.m_Aplicar_A_Invedntarios(aplicada));
        assertEquals("Error:  El Estatus actual de la remision es APLICADO. Solo se inventarian Remisiones con estatus AUTORIZADO", ser.v_msg1);
        // Saving again with operation 2 succeeds, but the inventory step reports false and books
        // nothing more.
        assertTrue(ser.m_GRABAR_MACRO_REM(2, aplicada), ser.v_msg1);
        assertFalse(ser.v_res_inventarioOk);
        assertEquals(movimientoEsperado, movimientos(rem.getRemision()), "neither call wrote a second movement");
        assertEquals("1", DatosSM.uno("select count(*) from dbco_polizas.t_polizas_cab where origen = 'REMISION_COMPRA' and origen_folio = '" + rem.getRemision() + "'"),
                "saving it again books no second póliza");

        // Unapplying checks the status of the bean it is given. `rem` still says BORRADOR in
        // memory, so it is refused even though the stored row is APLICADO.
        assertFalse(ser.m_DesAplicar_de_Inventarios(rem), "the caller's bean still says BORRADOR");
        assertEquals("Error:  El Estatus actual de la remision es \n BORRADOR :: No se permite DESAPLICAR ", ser.v_msg1);
        assertTrue(ser.m_DesAplicar_de_Inventarios(aplicada), ser.v_msg1);
        assertEquals("Operacion Ok: Se Desaplico de Inventarios RemisionCompras " + rem.getRemision(), ser.v_msg1);
        assertNull(movimientos(rem.getRemision()));
        assertTrue(DatosSM.remisionGuardada(rem.getRemision()).startsWith("BORRADOR "));

        // After unapplying, the same in-memory bean is applied again, and one movement like the
        // first is rebuilt.
        assertTrue(ser.m_Aplicar_A_Invedntarios(rem), ser.v_msg1);
        assertEquals(movimientoEsperado, movimientos(rem.getRemision()));
        assertTrue(DatosSM.remisionGuardada(rem.getRemision()).startsWith("APLICADO "));
    }

    @Test
    void aCashPurchaseIsPaidFromItsCajaOrBank() {
        BN_SM_38_RemisionCompra_CAB rem = DatosSM.remision("CONTADO", "SMT-S SER 2 50");
        // A cash purchase with no caja still saves and reports true. Only the payables póliza
        // fails, and its message is kept in `v_res_msgPolizaCxP`.
        assertTrue(ser.m_GRABAR_MACRO_REM(1, rem), "a póliza failure does not undo the saved remisión");
        assertEquals("false Compra de CONTADO requiere especificar Caja o Banco para el pago", ser.v_res_polizaCxPOk + " " + ser.v_res_msgPolizaCxP);
        assertTrue(ser.v_res_sinInventariables && ser.v_res_inventarioOk);
        // With only a service line, there is nothing to stock. The remisión is still marked
        // APLICADO, and its póliza stays 0.
        assertEquals("APLICADO 0", DatosSM.remisionGuardada(rem.getRemision()));
        assertNull(movimientos(rem.getRemision()));

        rem.setCaja("BBVA1");
        rem.setMedioPago1("03-Transferencia");
        // With a caja and a payment method set, `m_Aplicar_Contabilidad` books 100 plus 16 IVA,
        // credits 116 and stores the póliza on the remisión.
        assertTrue(ser.m_Aplicar_Contabilidad(rem).isResp());
        assertEquals("5201 100.00 0.00 | 111801 16.00 0.00 | 110201 0.00 116.00", poliza(ser.v_res_polizaCxP));
        assertEquals("APLICADO " + ser.v_res_polizaCxP, DatosSM.remisionGuardada(rem.getRemision()));

        // An empty bean has no lines and is refused with the same message the requisition service
        // uses.
        assertFalse(ser.m_GRABAR_MACRO_REM(1, new BN_SM_38_RemisionCompra_CAB()));
        assertEquals("Error: Tiene que agregar por lo menos una partida", ser.v_msg1);
    }
}
