/*
 * Checks that the two automatic posters turn a supplier payment order and a customer payment
 * receipt into a poliza. Each test inserts a real document row, copies its folio into the business
 * object and calls m_PolizaCrear. It then reads the poliza's lines back and checks that the poliza
 * number was written onto the document row. Cleanup before each test removes everything tied to
 * the test party 'PRUEBA-CO'.
 */
package cyroTo.co.contaAutom_doctosMaines;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.fi.BN_fi_ordenPag_prov;
import lanreLix.fi.BN_fi_reciboDePago_ctes;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.co.DAO_CO_30_polizas;

class c_co_ContabilizaTest {

    /**
     * Used only to run ad hoc selects through m_Metadata_, whose rows land in v_arrData.
     */
    private final DAO_CO_30_polizas dao = new DAO_CO_30_polizas(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // Poliza numbers posted from this test's documents; both document kinds are posted with
        // origin 'REC_PAGO'.
        String polizas = "select poliza from dbco_polizas.t_polizas_cab where origen = 'REC_PAGO' and origen_folio in ("
                + "select folio from dbfi_finanzas.t_ordendepago_prov where proveedor = 'PRUEBA-CO' union "
                + "select folio from dbfi_finanzas.t_recibodepago_cte where cliente = 'PRUEBA-CO')";
        // Poliza lines go first and the documents last, because the poliza subquery finds its
        // polizas through the document rows. The extra select * from (...) p wrapper makes the
        // subquery a derived table, so the header delete does not read t_polizas_cab directly
        // while deleting from it.
        BaseDeDatosPrueba.ejecuta("delete from dbco_polizas.t_polizas_det where id_poliza in (" + polizas + ")",
                "delete from dbco_polizas.t_polizas_cab where poliza in (select * from (" + polizas + ") p)",
                "delete from dbfi_finanzas.t_ordendepago_prov where proveedor = 'PRUEBA-CO'",
                "delete from dbfi_finanzas.t_recibodepago_cte where cliente = 'PRUEBA-CO'");
    }

    private String[][] consulta(String sql) {
        // A failed query fails the test with the DAO's own message.
        assertTrue(dao.m_Metadata_(1, sql, false), dao.v_msg1);
        return dao.v_arrData;
    }

    /**
     * Each line is rendered as "cuenta cargo abono interlocutor subcuenta" in id order, so a test
     * compares whole lines, e.g. "210101 1500.75 0.00 PROV 41".
     */
    private List<String> lineas(int poliza) {
        return Arrays.stream(consulta("select cuenta_contable, cargo, abono, interlocutor, subcuenta from dbco_polizas.t_polizas_det"
                + " where id_poliza = " + poliza + " order by id")).map(r -> String.join(" ", r)).toList();
    }

    @Test
    void postsASupplierPaymentOrder() {
        BaseDeDatosPrueba.ejecuta("insert into dbfi_finanzas.t_ordendepago_prov (proveedor) values ('PRUEBA-CO')");
        BN_fi_ordenPag_prov orden = new BN_fi_ordenPag_prov();
        // The highest folio for the test supplier is the row inserted just above.
        orden.setFolio(Integer.parseInt(consulta("select max(folio) from dbfi_finanzas.t_ordendepago_prov where proveedor = 'PRUEBA-CO'")[0][0]));
        orden.setId_proveedor(41);
        orden.setProveedor("PRUEBA-CO");
        orden.setMonto_Mov(new BigDecimal("1500.75"));
        orden.setEmisor_pago("BANCO");
        orden.setId_emisorPago("BBVA1");

        c_co_Contabiliza_sm_cxc_ordenDePago_Prov poster = new c_co_Contabiliza_sm_cxc_ordenDePago_Prov(BaseDeDatosPrueba.PROVIDER);
        int poliza = poster.m_PolizaCrear(orden);
        assertTrue(poliza > 0, poster.v_msg1);
        // The supplier account is debited, with interlocutor PROV and the supplier id 41 as
        // subcuenta. The bank account 110201 is credited under BANCO/BBVA1.
        assertEquals(List.of("210101 1500.75 0.00 PROV 41", "110201 0.00 1500.75 BANCO BBVA1"), lineas(poliza));
        assertEquals("Egresos por Orden de Pago " + orden.getFolio(),
                consulta("select concepto from dbco_polizas.t_polizas_cab where poliza = " + poliza)[0][0]);
        // The poliza number must also be stored on the payment order itself.
        assertEquals("" + poliza, consulta("select poliza from dbfi_finanzas.t_ordendepago_prov where folio = " + orden.getFolio())[0][0]);
    }

    @Test
    void postsACustomerPaymentReceipt() {
        BaseDeDatosPrueba.ejecuta("insert into dbfi_finanzas.t_recibodepago_cte (cliente) values ('PRUEBA-CO')");
        BN_fi_reciboDePago_ctes recibo = new BN_fi_reciboDePago_ctes();
        recibo.setFolio(Integer.parseInt(consulta("select max(folio) from dbfi_finanzas.t_recibodepago_cte where cliente = 'PRUEBA-CO'")[0][0]));
        recibo.setId_cliente(5);
        recibo.setCliente("PRUEBA-CO");
        recibo.setMonto_Mov(new BigDecimal("300"));
        recibo.setReceptor_pago("CAJA");
        recibo.setId_receptorPago("C1");

        c_co_Contabiliza_vt_cxc_reciboDePago_Cte poster = new c_co_Contabiliza_vt_cxc_reciboDePago_Cte(BaseDeDatosPrueba.PROVIDER);
        int poliza = poster.m_PolizaCrear(recibo);
        assertTrue(poliza > 0, poster.v_msg1);
        // This is the mirror of the order. Cash 1101 is debited under CAJA/C1 and the customer
        // account 110501 is credited under CTE 5; the amount 300 is stored as 300.00.
        assertEquals(List.of("1101 300.00 0.00 CAJA C1", "110501 0.00 300.00 CTE 5"), lineas(poliza));
        assertEquals("" + poliza, consulta("select poliza from dbfi_finanzas.t_recibodepago_cte where folio = " + recibo.getFolio())[0][0]);
    }
}
