/*
 * Tests m_DoctosSigs_Buscar, which takes a document type, folio and series and lists the documents
 * generated from it as rows of type and folio. Sales fixtures are inserted directly under series
 * SMT. Purchase fixtures are created through the purchasing services so that their origin rules
 * run too. DatosSM.limpia and the SMT deletes run before and after each test.
 */
package cyroTo.gral;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cyroTo.sm.DatosSM;
import cyroTo.sm.SER_SM_30_solCompra;
import cyroTo.sm.SER_SM_34_PedidoCompra;
import cyroTo.sm.SER_SM_38_RemisionCompra;
import cyroTo.sm.SER_SM_40_FacturaCompra;
import lanreLix.sm.BN_SM_30_SolCompra_CAB;
import lanreLix.sm.BN_SM_30_SolCompra_DET;
import lanreLix.sm.BN_SM_34_PedidoCompra_CAB;
import lanreLix.sm.BN_SM_34_PedidoCompra_DET;
import lanreLix.sm.BN_SM_38_RemisionCompra_CAB;
import lanreLix.sm.BN_SM_40_FacturaCompra_CAB;
import lanreLix.sm.BN_SM_40_FacturaCompra_DET;
import renlaRio.BaseDeDatosPrueba;

class SER_gral_doctosSigsTest {

    private final SER_gral_doctosSigs ser = new SER_gral_doctosSigs(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        DatosSM.limpia();
        BaseDeDatosPrueba.ejecuta("delete from dbsd_ventas.t_pedidos_cab where serie = 'SMT'", "delete from dbsd_ventas.t_remisiones_cab where serie = 'SMT'",
                "delete from dbsd_ventas.t_facturas_cab where serie = 'SMT'", "delete from dbmm_movsinventario.t_movsinven_cab where doctoInterno_Folio = '902SMT'");
    }

    /** The trail as "DOCTO folio" pairs, in the order found. */
    private String sigs(String docto, Object folio, String serie) {
        boolean hay = ser.m_DoctosSigs_Buscar(docto, "" + folio, serie);
        // The trail is built even when nothing is found, so a failure shows whatever rows came
        // back.
        String res = String.join(", ", Arrays.stream(ser.v_res_arrData).map(r -> r[0] + " " + r[1]).toList());
        // On failure the message and trail are joined by ": ". For example, "No hay Doctos
        // Siguientes: No hay Datos Sig.: PEDIDO " is a message ending in the type plus a space,
        // followed by an empty trail.
        return hay ? res : ser.v_msg1 + ": " + res;
    }

    @Test
    void followsSalesDocumentsByFolioAndSerie() {
        // The chain is cotización 7 → pedido 901 → remisión 902. Remisión 902 leads to remisión
        // 903, factura 904, an inventory move and poliza 19999001, and factura 904 leads to poliza
        // 19999002. Each origin number is stored as folio followed by series, e.g. '902SMT'.
        BaseDeDatosPrueba.ejecuta("insert into dbsd_ventas.t_pedidos_cab (pedido, serie, DoctoIntOrigen, DoctoIntOrigen_No) values (901, 'SMT', 'COTIZACION', '7SMT')",
                "insert into dbsd_ventas.t_remisiones_cab (remision, serie, DoctoIntOrigen, DoctoIntOrigen_No) values (902, 'SMT', 'PEDIDO', '901SMT'), (903, 'SMT', 'REMISION', '902SMT')",
                "insert into dbsd_ventas.t_facturas_cab (factura, serie, DoctoIntOrigen, DoctoIntOrigen_No) values (904, 'SMT', 'REMISION', '902SMT')",
                "insert into dbmm_movsinventario.t_movsinven_cab (doctoInterno_nombre, doctoInterno_Folio) values ('REMISION', '902SMT')",
                "insert into dbco_polizas.t_polizas_cab (poliza, fecha_contab, origen, origen_folio) values (19999001, '2019-01-02', 'REMISION', '902SMT'),"
                        + " (19999002, '2019-01-02', 'FACTURA', '904SMT')");
        // The inventory move's folio is generated on insert, so it is read back for the expected
        // trail.
        String mov = DatosSM.uno("select max(folio) from dbmm_movsinventario.t_movsinven_cab where doctoInterno_Folio = '902SMT'");

        assertEquals("PEDIDO 901SMT", sigs("COTIZACION", 7, "SMT"));
        assertEquals("REMISION 902SMT", sigs("PEDIDO", 901, "SMT"));
        // Results come grouped by kind: the inventory move, then remisiones, facturas and polizas.
        assertEquals("MOV_INVENTARIO " + mov + ", REMISION 903SMT, FACTURA 904SMT, POLIZA 19999001", sigs("REMISION", 902, "SMT"));
        assertEquals("POLIZA 19999002", sigs("FACTURA", 904, "SMT"));
        // Folio 902 exists only as a remisión, so looking it up as a PEDIDO finds nothing.
        assertEquals("No hay Doctos Siguientes: No hay Datos Sig.: PEDIDO ", sigs("PEDIDO", 902, "SMT"));
        // An unknown type finds nothing, and the call reports it the same way as an empty trail.
        assertEquals("No hay Doctos Siguientes: No hay Datos Sig.: OTRO ", sigs("OTRO", 1, ""));
    }

    /** Also the origin rules: an order closes its requisition, a remisión its order, an invoice marks its remisión. */
    @Test
    void followsAPurchaseFromItsRequisitionToItsInvoice() {
        BN_SM_30_SolCompra_CAB sol = new BN_SM_30_SolCompra_CAB();
        sol.setId_comprador("SMT");
        sol.getCuerpo_partidas().add(new BN_SM_30_SolCompra_DET());
        assertTrue(new SER_SM_30_solCompra(BaseDeDatosPrueba.PROVIDER).m_GRABAR_Cotiz_MACRO(1, sol));

        BN_SM_34_PedidoCompra_CAB ped = new BN_SM_34_PedidoCompra_CAB();
        ped.setId_comprador("SMT");
        ped.setDocto_origen("SOL_COMPRA");
        ped.setDocto_Origen_No("" + sol.getSolcompra());
        ped.getCuerpo_partidas().add(new BN_SM_34_PedidoCompra_DET());
        assertTrue(new SER_SM_34_PedidoCompra(BaseDeDatosPrueba.PROVIDER).m_GRABAR_MACRO(1, ped));
        // Saving an order that names the requisition as its origin marks the requisition APLICADO.
        assertEquals("APLICADO", DatosSM.uno("select estatus from dbsm_compras.t_solcompra_cab where solcompra = " + sol.getSolcompra()));

        BN_SM_38_RemisionCompra_CAB rem = DatosSM.remision("CREDITO", "SMT-1 PRO 1 10");
        // The origin type carries a status after the hyphen; once the remisión is saved, the order
        // reads CERRADO.
        rem.setDocto_origen("PEDIDO_COMPRA-CERRADO");
        rem.setDocto_Origen_No("" + ped.getPedido());
        SER_SM_38_RemisionCompra serRem = new SER_SM_38_RemisionCompra(BaseDeDatosPrueba.PROVIDER, DatosSM.config());
        serRem.v_respetarFecha = true;
        assertTrue(serRem.m_GRABAR_MACRO_REM(1, rem), serRem.v_msg1);
        assertEquals("CERRADO", DatosSM.uno("select estatus from dbsm_compras.t_pedidocompra_cab where pedido = " + ped.getPedido()));

        BN_SM_40_FacturaCompra_CAB fac = new BN_SM_40_FacturaCompra_CAB();
        fac.setId_comprador("SMT");
        fac.setDocto_origen("REMISION_COMPRA-PAGADO");
        fac.setDocto_Origen_No("" + rem.getRemision());
        fac.getCuerpo_partidas().add(new BN_SM_40_FacturaCompra_DET());
        SER_SM_40_FacturaCompra serFac = new SER_SM_40_FacturaCompra(BaseDeDatosPrueba.PROVIDER);
        assertTrue(serFac.m_GRABAR_MACRO(1, fac));
        assertEquals("Se Grabo Factura: " + fac.getFactura() + ", ", serFac.v_msg1);
        // The invoice marks its remisión PAGADO, and the remisión keeps the CxP poliza it was
        // posted with.
        assertEquals("PAGADO " + serRem.v_res_polizaCxP, DatosSM.remisionGuardada(rem.getRemision()));

        // Purchase documents have no series, so an empty serie is passed.
        assertEquals("PEDIDO_COMPRA " + ped.getPedido(), sigs("SOL_COMPRA", sol.getSolcompra(), ""));
        assertEquals("REMISION_COMPRA " + rem.getRemision(), sigs("PEDIDO_COMPRA", ped.getPedido(), ""));
        // A purchase remisión's trail lists its inventory move, then its CxP poliza, then the
        // invoice.
        assertEquals("MOV_INVENTARIO " + serRem.v_res_folioMovInv + ", POLIZA " + serRem.v_res_polizaCxP + ", FACTURA_COMPRA " + fac.getFactura(),
                sigs("REMISION_COMPRA", rem.getRemision(), ""));
    }
}
