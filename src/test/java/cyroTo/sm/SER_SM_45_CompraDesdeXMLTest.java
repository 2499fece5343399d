/*
 * Integration tests, run against the test database, of building a purchase remision and its
 * invoice from one XML record, and of rebuilding the invoice later from a stored remision. Each
 * test reads the service's public fields (v_remision, v_factura, v_msg1, v_resultado) right after
 * a call, so every assertion must come before the next call overwrites them. Cleanup runs both
 * before and after each test, so rows left by a failed run cannot change folios or counts.
 */
package cyroTo.sm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.sm.BN_SM_38_RemisionCompra_CAB;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.sm.DAO_SM_38_RemisionCompra;

class SER_SM_45_CompraDesdeXMLTest {

    /**
     * One service per test is enough because JUnit builds a new instance of the test class for
     * every test method.
     */
    private final SER_SM_45_CompraDesdeXML ser = new SER_SM_45_CompraDesdeXML(BaseDeDatosPrueba.PROVIDER, DatosSM.config());

    @BeforeEach
    @AfterEach
    void limpia() {
        DatosSM.limpia();
    }

    private String factura() {
        // Joins header and line into one space-separated string so the whole invoice compares in
        // one assertion. It reads the invoice named by the service's current v_factura, so it must
        // run after the call that set it. round(d.total) removes the decimals so the total
        // compares as a whole number.
        return DatosSM.uno("select concat_ws(' ', c.estatus, c.fecha, c.docto_origen, c.docto_Origen_No, c.doctoexterno_uuid, d.id_producto, round(d.total))"
                + " from dbsm_compras.t_facturacompra_cab c join dbsm_compras.t_facturacompra_det d on d.id_factura_cab = c.factura where c.factura = " + ser.v_factura);
    }

    @Test
    void aRemisionAndItsInvoiceComeFromOneXml() {
        BN_SM_38_RemisionCompra_CAB rem = DatosSM.remision("CREDITO", "SMT-1 PRO 2 50");
        rem.setDoctoexterno_uuid("SMT19-0001");
        // Passing v_msg1 as the failure message shows the service's own reason if it refuses.
        assertTrue(ser.m_RemisionYFactura(rem), ser.v_msg1);
        assertEquals("Remisión " + ser.v_remision + " y factura " + ser.v_factura, ser.v_msg1);
        assertEquals(true, ser.v_resultado.get("completo"));
        // Both folios are kept now because the later m_CompletarFactura calls overwrite v_factura.
        long remision = ser.v_remision, folioFactura = ser.v_factura;
        String esperada = "APLICADO 2019-03-01 REMISION_COMPRA " + remision + " SMT19-0001 SMT-1 116";
        assertEquals(esperada, factura());
        // The stored remision is APLICADO and carries the poliza_cxp number, and the XML metadata
        // row for the same uuid points to that poliza too.
        assertEquals("APLICADO " + ser.v_resultado.get("poliza_cxp"), DatosSM.remisionGuardada(remision));
        assertEquals("" + ser.v_resultado.get("poliza_cxp"), DatosSM.uno("select poliza from dbco_polizas.t_xmls_metadata where uuid = 'SMT19-0001'"));
        assertEquals("1", DatosSM.uno("select count(*) from dbmm_movsinventario.t_movsinven_cab where doctoInterno_Folio = '" + remision + "'"
                + " and doctoInterno_nombre = 'REMISION_COMPRA'"));

        // When the invoice already exists, m_CompletarFactura returns true, keeps the same folio
        // and sets factura_ya_existia, so repeating the call creates nothing new.
        assertTrue(ser.m_CompletarFactura(remision));
        assertEquals(folioFactura + " true", ser.v_factura + " " + ser.v_resultado.get("factura_ya_existia"));
        // Lines are deleted before their header, and the next call has to rebuild the invoice from
        // the remision.
        BaseDeDatosPrueba.ejecuta("delete from dbsm_compras.t_facturacompra_det where id_factura_cab = " + folioFactura,
                "delete from dbsm_compras.t_facturacompra_cab where factura = " + folioFactura);
        assertTrue(ser.m_CompletarFactura(remision), ser.v_msg1);
        // The rebuilt invoice matches the first one field for field, but the message reports
        // warnings.
        assertEquals("Remisión " + remision + " y factura " + ser.v_factura + " creadas con advertencias", ser.v_msg1);
        assertEquals(esperada, factura());
    }

    @Test
    void refusesWhatCannotBecomeARemisionOrAnInvoice() {
        assertFalse(ser.m_RemisionYFactura(null));
        // A null remision fails at the VALIDACION stage, before anything is read or written.
        assertEquals("VALIDACION No llegó la remisión", ser.v_resultado.get("etapa_fallida") + " " + ser.v_msg1);
        BN_SM_38_RemisionCompra_CAB rem = DatosSM.remision("CONTADO", "SMT-S SER 1 50");
        assertFalse(ser.m_RemisionYFactura(rem));
        assertEquals("Compra de contado sin caja o banco que pague", ser.v_msg1);

        // Operation 1 stores the remision directly through the DAO, without the service. It stays
        // BORRADOR with no inventory movement, so completing its invoice is refused.
        assertTrue(new DAO_SM_38_RemisionCompra(BaseDeDatosPrueba.PROVIDER).m_GRABA(1, rem, null));
        assertFalse(ser.m_CompletarFactura(rem.getRemision()));
        assertEquals("La remisión " + rem.getRemision() + " está en BORRADOR: no se aplicó a inventario. Resuélvela en Remisión de Compras.", ser.v_msg1);
    }
}
