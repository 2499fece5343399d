/*
 * Tests the two payment services. Saving with operation 1 assigns a folio, posts a poliza and
 * writes it onto the document, and m_Borrar removes the document but fails on a second call.
 * Cleanup finds the test polizas through lines whose nombre_subcuenta is 'PRUEBA-FI', so a posted
 * line must carry the party name there. It runs before and after each test.
 */
package cyroTo.fi;

import static org.junit.jupiter.api.Assertions.*;
import static renlaRio.fi.DatosFI.filas;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.fi.BN_fi_ordenPag_prov;
import lanreLix.fi.BN_fi_reciboDePago_ctes;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.fi.DAO_FI_25_reciboDePago_Cte;

/** Customer payment receipts (SER_fi_reciboDePago_Cte) and supplier payment orders (SER_fi_ordenDePago_Prov). */
class SER_fi_pagosTest {

    @BeforeEach
    @AfterEach
    void limpia() {
        String polizas = "select id_poliza from dbco_polizas.t_polizas_det where nombre_subcuenta = 'PRUEBA-FI'";
        // Headers can be deleted first here, because the subquery reads poliza lines rather than
        // headers. The second statement wraps it as a derived table so the lines table is not read
        // directly while deleting from it.
        BaseDeDatosPrueba.ejecuta("delete from dbco_polizas.t_polizas_cab where poliza in (" + polizas + ")",
                "delete from dbco_polizas.t_polizas_det where id_poliza in (select * from (" + polizas + ") p)",
                "delete from dbfi_finanzas.t_recibodepago_cte where cliente = 'PRUEBA-FI'",
                "delete from dbfi_finanzas.t_ordendepago_prov where proveedor = 'PRUEBA-FI'");
    }

    private static String poliza(String tabla, int folio) {
        // Returns the poliza stored on the document with that folio; get(0) fails the test when
        // the row is missing.
        return filas("select poliza from dbfi_finanzas." + tabla + " where folio = " + folio).get(0);
    }

    @Test
    void recordsPostsOpensAndDeletesAReceipt() {
        SER_fi_reciboDePago_Cte ser = new SER_fi_reciboDePago_Cte(BaseDeDatosPrueba.PROVIDER);
        BN_fi_reciboDePago_ctes recibo = new BN_fi_reciboDePago_ctes();
        recibo.setId_cliente(77);
        recibo.setCliente("PRUEBA-FI");
        recibo.setMonto_Mov(new BigDecimal("250.5"));
        recibo.setReceptor_pago("BANCO");
        recibo.setId_receptorPago("BBVA1");
        recibo.setId_Cobrador(12);
        // Saving writes the new folio into the recibo object, which the next line reads.
        assertTrue(ser.m_GRABAR_Macro(1, recibo), ser.v_msg1);
        int folio = recibo.getFolio();
        assertEquals("Se grabo Recibo de Pago: " + folio + "\n-Se Contabilizo, poliza " + poliza("t_recibodepago_cte", folio), ser.v_msg1);

        DAO_FI_25_reciboDePago_Cte dao = new DAO_FI_25_reciboDePago_Cte(BaseDeDatosPrueba.PROVIDER);
        assertTrue(dao.m_Abrir("" + folio, true), dao.v_msg1);
        // Saving sets estatus APLICADO and facturado NO and keeps collector 12.
        assertEquals("APLICADO|NO|12", dao.v_BN.getEstatus() + "|" + dao.v_BN.getFacturado() + "|" + dao.v_BN.getId_Cobrador());
        // A folio with SQL text appended is refused, and the message echoes the raw text right
        // after "No encontrado".
        assertFalse(dao.m_Abrir("1 or 1=1", true));
        assertEquals("Id/Folio Cuenta No encontrado1 or 1=1", dao.v_msg1);

        assertTrue(ser.m_Borrar("" + folio, true), ser.v_msg1);
        assertEquals(List.of(), filas("select folio from dbfi_finanzas.t_recibodepago_cte where folio = " + folio));
        // A second delete of the same folio fails and names the missing receipt.
        assertFalse(ser.m_Borrar("" + folio, true));
        assertEquals("No existe el Recibo de Pago " + folio, ser.v_msg1);
    }

    @Test
    void recordsPostsAndDeletesAPaymentOrder() {
        SER_fi_ordenDePago_Prov ser = new SER_fi_ordenDePago_Prov(BaseDeDatosPrueba.PROVIDER);
        BN_fi_ordenPag_prov orden = new BN_fi_ordenPag_prov();
        orden.setId_proveedor(41);
        orden.setProveedor("PRUEBA-FI");
        orden.setMonto_Mov(new BigDecimal("99.90"));
        orden.setEmisor_pago("CAJA");
        orden.setId_emisorPago("TFI_A");
        assertTrue(ser.m_GRABAR_Macro(1, orden), ser.v_msg1);
        int folio = orden.getFolio();
        // The payment order's save message uses the same "Recibo de Pago" wording as the receipt.
        assertEquals("Se grabo Recibo de Pago: " + folio + "\n-Se Contabilizo, poliza " + poliza("t_ordendepago_prov", folio), ser.v_msg1);

        orden.setMonto_Mov(new BigDecimal("10"));
        // Operation 2 updates in place: the party still has exactly one row, now holding 10.00.
        assertTrue(ser.m_GRABAR_Macro(2, orden), ser.v_msg1);
        assertEquals(List.of(folio + "|10.00"), filas("select folio, monto_Mov from dbfi_finanzas.t_ordendepago_prov where proveedor = 'PRUEBA-FI'"));

        assertTrue(ser.m_Borrar("" + folio, false), ser.v_msg1);
        assertFalse(ser.m_Borrar("" + folio, false));
        assertEquals("No existe la Orden de Pago " + folio, ser.v_msg1);
    }
}
