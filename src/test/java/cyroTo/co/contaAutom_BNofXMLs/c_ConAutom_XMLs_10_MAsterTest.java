/*
 * Tests automatic posting from accounting seeds. Received CFDIs of types I, E and P go through
 * m_PolizaCrear_from_CFDIs_RECIBIDOS. Issued documents are first turned into seeds by the sales
 * helpers (remisiones, invoices, credit notes and payment complements), then posted through
 * m_PolizaCrear_from_XMLs_EMITIDOS. Payroll receipts go through m_PolizaCrear_30_PolizaDeNomina.
 * Each builder returns the saved entry, or null with the reason in v_msg1, and links the document
 * UUIDs to the folio so a later lookup finds it. Year 2088 and the test UUIDs are cleared first,
 * so folios and duplicate checks start empty.
 */
package cyroTo.co.contaAutom_BNofXMLs;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cyroTo.co.PolizasPrueba;
import cyroTo.co.contaAutom_BNofXMLs.helpers.c_helper_CFDIPago_a_SemillaParaContabilizar;
import cyroTo.co.contaAutom_BNofXMLs.helpers.c_helper_Factura_a_SemillaParaContabilizar;
import cyroTo.co.contaAutom_BNofXMLs.helpers.c_helper_NotaCredito_a_SemillaParaContabilizar;
import cyroTo.co.contaAutom_BNofXMLs.helpers.c_helper_Remision_a_SemillaParaContabilizar;
import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_DET;
import lanreLix.rh.Nomina.BN_RH_nomina_CAB;
import lanreLix.rh.Nomina.BN_RH_nomina_DET;
import lanreLix.vt.BN_SD_17_Remisiones_CAB;
import lanreLix.vt.BN_SD_17_Remisiones_DET;
import lanreLix.vt.BN_SD_20_Factura_CAB;
import lanreLix.vt.BN_SD_20_Factura_DET;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.co.DAO_CO_30_polizas;

class c_ConAutom_XMLs_10_MAsterTest {

    private static final String RFC = "AAA010101AAA";
    private final c_ConAutom_XMLs_10_MAster master = new c_ConAutom_XMLs_10_MAster(BaseDeDatosPrueba.PROVIDER, false);
    private final DAO_CO_30_polizas dao = new DAO_CO_30_polizas(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        PolizasPrueba.limpiaAnios(2088, 2088);
        // Metadata rows tie UUIDs to folios. Removing them keeps the duplicate-UUID check from
        // seeing earlier runs.
        BaseDeDatosPrueba.ejecuta("delete from dbco_polizas.t_xmls_metadata where uuid like 'AAAA0088-%'");
    }

    /** The saved lines as "cuenta cargo abono", in order. */
    private List<String> lineas(BN_CO_30_polizas_CAB poliza) {
        assertNotNull(poliza, master.v_msg1);
        // Lines are ordered by id, so the list follows the order in which the entry was built.
        assertTrue(dao.m_Lista("cuenta_contable, cargo, abono", " where poliza = " + poliza.getPoliza() + " order by id"), dao.v_msg1);
        // Each row becomes one string such as "5201 100.00 0.00".
        return Arrays.stream(dao.v_arrData).map(r -> String.join(" ", r)).toList();
    }

    private String polizaDeUUID(String uuid) {
        return dao.m_getPolizaDeUUID(uuid);
    }

    /**
     * Builds one seed line. Importe, iva and total are kept as given, so each test makes them add
     * up itself.
     */
    private static BN_CO_tmpSemilla_Contabilizar_DET partida(String interloc, String subcuenta, String cog, int tipoCargo,
            String importe, String iva, String total) {
        BN_CO_tmpSemilla_Contabilizar_DET det = new BN_CO_tmpSemilla_Contabilizar_DET();
        // The concept is "Partida " plus the COG, so an empty COG leaves just "Partida ".
        det.setConcepto_det("Partida " + cog);
        det.setInterlocutor(interloc);
        det.setSubcuenta(subcuenta);
        det.setC_cog(cog);
        det.setTipo_cargo(tipoCargo);
        det.setImporte(new BigDecimal(importe));
        det.setIva(new BigDecimal(iva));
        det.setTotal(new BigDecimal(total));
        return det;
    }

    /**
     * Every seed is a CXP entry dated 2088-04-10 in MXN at rate 1, holding the given lines in a
     * mutable list.
     */
    private static BN_CO_tmpSemilla_Contabilizar_CAB semilla(String tipo, String uuid, BN_CO_tmpSemilla_Contabilizar_DET... dets) {
        BN_CO_tmpSemilla_Contabilizar_CAB cab = new BN_CO_tmpSemilla_Contabilizar_CAB();
        cab.setTipo_comprobante(tipo);
        cab.setClase_poliza("CXP");
        cab.setFecha_contab(Date.valueOf("2088-04-10"));
        cab.setConcepto("Compra " + tipo);
        cab.setUuid_cab(uuid);
        // The apostrophe in the author means each save has to carry a quote character through to
        // the database.
        cab.setAutor("o'neil");
        cab.setMoneda("MXN");
        cab.setMoneda_tc(1);
        cab.setCuerpo_partidas(new ArrayList<>(List.of(dets)));
        return cab;
    }

    @Test
    void postsReceivedCfdisOfTypesIEAndP() {
        // as SER_SM_38_RemisionCompra builds a credit purchase: direct account 5201, tipo_cargo 3
        BN_CO_tmpSemilla_Contabilizar_DET compra = partida("PROV", "77", "0", 3, "100", "16", "116");
        compra.setCuenta_contable("5201");
        compra.setAlmacen("1");
        // This is a purchase on credit. 100 goes to the given account 5201, the 16 of IVA to
        // 111901, and the supplier is owed 116 on 210101, so cargos of 116 equal abonos of 116.
        BN_CO_30_polizas_CAB poliza = master.m_PolizaCrear_from_CFDIs_RECIBIDOS(semilla("I", "aaaa0088-0001", compra));
        assertEquals(List.of("5201 100.00 0.00", "111901 16.00 0.00", "210101 0.00 116.00"), lineas(poliza));
        assertEquals(88300001, poliza.getPoliza());
        // The UUID was given in lower case but is found in upper case.
        assertEquals("88300001", polizaDeUUID("AAAA0088-0001"));

        // With the extra true argument, a seed whose UUID already has an entry is refused, and the
        // message names that folio.
        assertNull(master.m_PolizaCrear_from_CFDIs_RECIBIDOS(semilla("I", "AAAA0088-0001", compra), true));
        assertEquals("UUIDs ya contabilizados: AAAA0088-0001 (póliza 88300001)", master.v_msg1);

        // supplier credit note, accounts from the COG catalogue (2111 -> chapter 2000)
        poliza = master.m_PolizaCrear_from_CFDIs_RECIBIDOS(semilla("E", "AAAA0088-0002",
                partida("PROV", "77", "2111-Materiales", 1, "50", "8", "58")));
        // The credit note reverses a purchase. The supplier account is charged 58, while expense
        // 610201 is credited 50 and IVA 111901 is credited 8.
        assertEquals(List.of("210101 58.00 0.00", "610201 0.00 50.00", "111901 0.00 8.00"), lineas(poliza));

        // payment without full payment data: only the IVA reclassification
        poliza = master.m_PolizaCrear_from_CFDIs_RECIBIDOS(semilla("P", "AAAA0088-0003",
                partida("PROV", "77", "0", 1, "116", "16", "116")));
        // Without full payment data, only the IVA moves from 111901 to 111801, 16 each way, and
        // the entry is still type 3.
        assertEquals(List.of("111801 16.00 0.00", "111901 0.00 16.00"), lineas(poliza));
        assertEquals(3, poliza.getTipo_poliza());
    }

    @Test
    void postsIssuedDocumentsBuiltByTheSalesHelpers() {
        // cash remision paid 66 in cash and 50 by card
        BN_SD_17_Remisiones_CAB rem = new BN_SD_17_Remisiones_CAB();
        rem.setRemision(190);
        rem.setSerie("R");
        rem.setFecha(Date.valueOf("2088-05-02"));
        rem.setForma_de_Pago("CONTADO");
        rem.setMedioPago1("01 - EFECTIVO");
        rem.setMedioPago2("04 - TARJETA CREDITO");
        rem.setMedioPago_Monto2(50);
        rem.setCaja("C1");
        BN_SD_17_Remisiones_DET rdet = new BN_SD_17_Remisiones_DET();
        rdet.setSubtotal_1(new BigDecimal("100"));
        rdet.setIva(new BigDecimal("16"));
        rdet.setTotal(new BigDecimal("116"));
        rem.getCuerpo_partidas().add(rdet);
        BN_CO_30_polizas_CAB poliza = master.m_PolizaCrear_from_XMLs_EMITIDOS(new c_helper_Remision_a_SemillaParaContabilizar().m_convertir(rem));
        // The cash share is 116 - 50 = 66 on 1101 and the card share 50 on 110201. These stand
        // against income of 100 on 410101 and IVA of 16 on 210701.
        assertEquals(List.of("1101 66.00 0.00", "110201 50.00 0.00", "410101 0.00 100.00", "210701 0.00 16.00"), lineas(poliza));

        // credit invoice with ISR withheld by the client
        BN_SD_20_Factura_CAB fac = factura("AAAA0088-0011", "PPD", "200", "32", "212");
        fac.getCuerpo_partidas().get(0).setISR_Retenido(new BigDecimal("20"));
        poliza = master.m_PolizaCrear_from_XMLs_EMITIDOS(new c_helper_Factura_a_SemillaParaContabilizar("1001", RFC).m_convertir(fac));
        // For a PPD invoice, the client owes 212 on 110501 and the withheld ISR of 20 is charged
        // to 111302. Cargos are then 232, matching income of 200 plus IVA of 32, which goes to
        // 210702.
        assertEquals(List.of("110501 212.00 0.00", "111302 20.00 0.00", "410101 0.00 200.00", "210702 0.00 32.00"), lineas(poliza));
        // The invoice UUID now resolves to the folio just saved.
        assertEquals(poliza.getPoliza() + "", polizaDeUUID("AAAA0088-0011"));

        // credit note on a PPD invoice
        c_helper_NotaCredito_a_SemillaParaContabilizar hNC = new c_helper_NotaCredito_a_SemillaParaContabilizar();
        hNC.setRFC_Empresa(RFC);
        // The related invoice is listed as "ppd" in lower case and still yields a PPD note.
        hNC.setMetodoPagoVirtual(c_helper_NotaCredito_a_SemillaParaContabilizar.m_determinarMetodoPagoVirtual(
                c_helper_NotaCredito_a_SemillaParaContabilizar.m_extraerMetodosPago_deJSON(
                        "{\"cfdisRelacionados\":[{\"uuid\":\"AAAA0088-0011\",\"metodoPago\":\"ppd\"}]}")));
        poliza = master.m_PolizaCrear_from_XMLs_EMITIDOS(hNC.m_convertir(factura("AAAA0088-0012", "", "50", "8", "58")));
        // The note mirrors the PPD invoice: the client is credited 58, returns 420101 is charged
        // 50 and IVA 210702 is charged 8.
        assertEquals(List.of("110501 0.00 58.00", "420101 50.00 0.00", "210702 8.00 0.00"), lineas(poliza));

        // payment of the invoice by transfer
        BN_SD_20_Factura_CAB pago = factura("AAAA0088-0013", "PPD", "0", "0", "0");
        pago.setSat_complementoPago("{\"FormaDePagoP\":\"03\",\"MonedaP\":\"MXN\",\"Monto\":\"212.00\",\"FechaPago\":\"2088-05-20T10:00:00\","
                + "\"SubcuentaContable\":\"BBVA1\",\"DoctosRelacionados\":[{\"IdDocumento\":\"AAAA0088-0011\",\"MonedaDR\":\"MXN\","
                + "\"ImpPagado\":\"212.00\",\"ImpuestosDR\":[{\"ImpuestoDR\":\"002\",\"ImporteDR\":\"32.00\"}]}]}");
        poliza = master.m_PolizaCrear_from_XMLs_EMITIDOS(new c_helper_CFDIPago_a_SemillaParaContabilizar(RFC).m_convertir(pago));
        // The payment charges 212 to bank account 110201 and settles the client on 110501. It also
        // moves the paid IVA of 32 from 210702 to 210701. The entry is type 1.
        assertEquals(List.of("110201 212.00 0.00", "110501 0.00 212.00", "210702 32.00 0.00", "210701 0.00 32.00"), lineas(poliza));
        assertEquals(1, poliza.getTipo_poliza());
    }

    /**
     * Builds invoice 311 for client 5, dated 2088-05-20, with one line whose amounts are given as
     * text.
     */
    private static BN_SD_20_Factura_CAB factura(String uuid, String metodo, String subtotal, String iva, String total) {
        BN_SD_20_Factura_CAB fac = new BN_SD_20_Factura_CAB();
        fac.setFactura(311);
        fac.setUUID(uuid);
        fac.setFecha(Date.valueOf("2088-05-20"));
        fac.setMetodoDePago(metodo);
        fac.setId_cliente(5);
        fac.setCliente_nombre("Cliente 5");
        BN_SD_20_Factura_DET det = new BN_SD_20_Factura_DET();
        det.setProducto_nombre("Servicio");
        det.setSubtotal_1(new BigDecimal(subtotal));
        det.setIva(new BigDecimal(iva));
        det.setTotal(new BigDecimal(total));
        fac.getCuerpo_partidas().add(det);
        return fac;
    }

    private static BN_RH_nomina_CAB recibo(String uuid, int empleado, String... conceptos) {
        BN_RH_nomina_CAB cab = new BN_RH_nomina_CAB();
        cab.setUUID(uuid);
        cab.setId_empleado(empleado);
        cab.setEmpleado("Empleado " + empleado);
        cab.setId_depto(3);
        cab.setProyecto_fi(2);
        cab.setCuerpo_partidas(new ArrayList<>());
        // Each concept is "key amount". Keys starting with D become deductions, and every other
        // key becomes an exempt perception.
        for (String c : conceptos) { // "clave monto"
            String[] p = c.split(" ");
            BN_RH_nomina_DET det = new BN_RH_nomina_DET();
            det.setId_concepto(p[0]);
            det.setConcepto(p[0]);
            if (p[0].startsWith("D")) det.setDeduccion(new BigDecimal(p[1]));
            else det.setPercep_exen(new BigDecimal(p[1]));
            cab.getCuerpo_partidas().add(det);
        }
        return cab;
    }

    @Test
    void postsThePayrollAccrual() {
        List<BN_RH_nomina_CAB> recibos = List.of(
                recibo("AAAA0088-0021", 7, "P001 1000", "D001 25.50", "D002 80.25", "O002 10"),
                recibo("AAAA0088-0022", 8, "P001 500", "D007 50"));
        BN_CO_30_polizas_CAB poliza = master.m_PolizaCrear_30_PolizaDeNomina(recibos, Date.valueOf("2088-06-15"), "Nomina 1a jun", "rh");
        // For employee 7, 1000 is charged to 610101, deductions of 25.50 and 80.25 are credited,
        // and O002 of 10 is charged to 111001. Net pay is 1000 - 25.50 - 80.25 + 10 = 904.25,
        // credited to 211001. Employee 8 nets 500 - 50 = 450.
        assertEquals(List.of("610101 1000.00 0.00", "211701 0.00 25.50", "211603 0.00 80.25", "111001 10.00 0.00", "211001 0.00 904.25",
                "610101 500.00 0.00", "211801 0.00 50.00", "211001 0.00 450.00"), lineas(poliza));
        assertTrue(dao.m_Lista("uuid, interlocutor, subcuenta, emp, pro_fi, area_depto", " where poliza = " + poliza.getPoliza() + " order by id desc limit 1"));
        // The last line carries the receipt UUID, interlocutor EMP, employee id 8 as both
        // subcuenta and emp, proyecto_fi 2 as pro_fi, and id_depto 3 as area_depto.
        assertArrayEquals(new String[] {"AAAA0088-0022", "EMP", "8", "8", "2", "3"}, dao.v_arrData[0]);
        assertEquals(poliza.getPoliza() + "", polizaDeUUID("AAAA0088-0021"));

        assertNull(master.m_PolizaCrear_30_PolizaDeNomina(recibos, Date.valueOf("2088-06-15"), "otra vez", "rh", true));
        assertTrue(master.v_msg1.startsWith("UUIDs ya contabilizados: AAAA0088-0021 (póliza "), master.v_msg1);
        // A receipt with no concepts leaves no lines to post.
        assertNull(master.m_PolizaCrear_30_PolizaDeNomina(List.of(recibo("AAAA0088-0023", 9)), Date.valueOf("2088-06-15"), "vacia", "rh"));
        // The message joins the service prefix with the payroll builder's own reason.
        assertEquals("Err-MSer Cuerpo partidas es vacio Los recibos de nomina no traen importes a contabilizar", master.v_msg1);
    }

    @Test
    void refusesSeedsThatCannotBePosted() {
        BN_CO_tmpSemilla_Contabilizar_CAB sinTipo = semilla("", "", partida("PROV", "77", "2111", 1, "1", "0", "1"));
        assertNull(master.m_PolizaCrear_from_CFDIs_RECIBIDOS(sinTipo));
        assertEquals("Error: Falta tipo_comprobante en la semilla", master.v_msg1);
        assertNull(master.m_PolizaCrear_from_CFDIs_RECIBIDOS(semilla("X", "", partida("PROV", "77", "2111", 1, "1", "0", "1"))));
        assertEquals("Tipo de comprobante recibido no soportado: X", master.v_msg1);
        assertNull(master.m_PolizaCrear_from_CFDIs_RECIBIDOS(semilla("I", "", partida("PROV", "77", "9111", 1, "1", "0", "1"))));
        assertEquals("COG Erroneo, No se encontraron sus Cuentas Contables, Revise COG 9111", master.v_msg1);
        assertNull(master.m_PolizaCrear_from_CFDIs_RECIBIDOS(semilla("I", "", partida("CTE", "77", "2111", 1, "1", "0", "1"))));
        assertEquals("Err Interloc desconocido CTE", master.v_msg1);

        // issued: every failed rule of the homogeneous-batch check is reported
        BN_CO_tmpSemilla_Contabilizar_CAB emitida = semilla("I", "", partida("", "CAJA", "", 0, "1", "0", "1"));
        emitida.setClase_poliza("FACTURA");
        emitida.setFecha_xml(Date.valueOf("2088-03-31"));
        emitida.setMoneda("");
        assertNull(master.m_PolizaCrear_from_XMLs_EMITIDOS(emitida));
        // All failed rules are joined with " | ". The XML month differs from the posting month,
        // and the payment method, currency and issuer RFC are missing.
        assertEquals("Lote no homogéneo: Regla 2: El XML es de 2088-03 pero fecha_contab es 2088-04 | Regla 3: Falta método de pago (UUID: )"
                + " | Regla 5: Falta moneda (UUID: ) | Regla 8: Falta RFC de la empresa emisora", master.v_msg1);

        emitida.setFecha_xml(emitida.getFecha_contab());
        emitida.setMoneda("MXN");
        emitida.setRfc_empresa(RFC);
        emitida.setMetodo_pago_PUEoPPD("PPD");
        emitida.getCuerpo_partidas().get(0).setC_cri("9999");
        assertNull(master.m_PolizaCrear_from_XMLs_EMITIDOS(emitida));
        // The message ends after "Partida " because the line's COG is empty.
        assertEquals("Error: No se encontró cuenta contable para CRI 9999 en partida: Partida ", master.v_msg1);
        emitida.setTipo_comprobante("T");
        assertNull(master.m_PolizaCrear_from_XMLs_EMITIDOS(emitida));
        // With the batch rules now met, the type T check is what fails.
        assertEquals("Error: Tipo de comprobante emitido no soportado para contabilizar: T", master.v_msg1);
    }

    @Test
    void helpersRefuseDocumentsTheyCannotTurnIntoSeeds() {
        BN_SD_17_Remisiones_CAB rem = new BN_SD_17_Remisiones_CAB();
        rem.setForma_de_Pago("CONTADO");
        rem.setMedioPago1("03 - TRANSFERENCIA");
        rem.setMedioPago_Monto1(200);
        BN_SD_17_Remisiones_DET det = new BN_SD_17_Remisiones_DET();
        det.setTotal(new BigDecimal("150"));
        rem.getCuerpo_partidas().add(det);
        c_helper_Remision_a_SemillaParaContabilizar hRem = new c_helper_Remision_a_SemillaParaContabilizar();
        assertNull(hRem.m_convertir(rem));
        // The transfer of 200 exceeds the 150 sale total, so no seed is built.
        assertEquals("Error: los pagos que no son en efectivo (200.00) superan el total de la venta (150.00)", hRem.v_msg1);

        BN_SD_20_Factura_CAB pago = factura("AAAA0088-0031", "PPD", "0", "0", "0");
        pago.setSat_complementoPago("{\"FormaDePagoP\":\"03\",\"MonedaP\":\"MXN\",\"Monto\":\"100.00\",\"FechaPago\":\"2088-05-20\","
                + "\"SubcuentaContable\":\"BBVA1\",\"DoctosRelacionados\":[{\"IdDocumento\":\"X1\",\"MonedaDR\":\"MXN\",\"ImpPagado\":\"99.98\"}]}");
        c_helper_CFDIPago_a_SemillaParaContabilizar hPago = new c_helper_CFDIPago_a_SemillaParaContabilizar();
        assertNull(hPago.m_convertir(pago));
        // 100.00 paid against 99.98 of related amounts leaves 0.02, and the payment is refused
        // instead of posted.
        assertEquals("Error: Inconsistencia en montos. Monto del pago: 100.00, Suma de ImpPagado: 99.98, Diferencia: 0.02", hPago.v_msg1);
        pago.setSat_complementoPago(pago.getSat_complementoPago().replace("\"MonedaDR\":\"MXN\"", "\"MonedaDR\":\"USD\""));
        assertNull(hPago.m_convertir(pago));
        // A related document in USD under a payment in MXN is refused.
        assertTrue(hPago.v_msg1.startsWith("Error: Multimoneda no soportada. MonedaP=MXN"), hPago.v_msg1);

        // A metodoPago other than PUE or PPD throws instead of returning a list.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> c_helper_NotaCredito_a_SemillaParaContabilizar
                .m_extraerMetodosPago_deJSON("{\"cfdisRelacionados\":[{\"uuid\":\"U1\",\"metodoPago\":\"XYZ\"}]}"));
        assertEquals("CFDI relacionado con metodoPago inválido: 'XYZ'. Debe ser PUE o PPD. UUID: U1", e.getMessage());
        // Two PUE invoices yield PUE.
        assertEquals("PUE", c_helper_NotaCredito_a_SemillaParaContabilizar.m_determinarMetodoPagoVirtual(List.of("PUE", "PUE")));
    }
}
