/*
 * Tests SER_LG_30_traslados on transfer documents. INTERNO transfers are saved without stamping,
 * and CFDI_TRASLADO transfers are stamped when an issuer record is passed. A refused or skipped
 * stamp still keeps the saved transfer. v_msg1 carries the save outcome, v_msg2 the stamping
 * outcome and v_uuid the stamp id. Rows use series beginning with T9 and are removed before and
 * after each test.
 */
package cyroTo.lg;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.lg.BN_LG_30_traslados_CAB;
import lanreLix.lg.BN_LG_30_traslados_DET;
import lanreLix.vt.reg_SD_SAT_Timbrar_EmisorYsellos_BN;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.mm.DatosMM;

class SER_LG_30_trasladosTest {

    /** A self-signed certificate whose serial reads 30001000000500000001, in force 2020-2119. */
    private static final String CERTIFICADO = "MIIBYjCCAQcCFDMwMDAxMDAwMDAwNTAwMDAwMDAxMAoGCCqGSM49BAMCMDIxGTAXBgNVBAMMEEVNSVNPUiBERSBQUlVFQkExFTATBgNVBAUTDEVLVTkw"
            + "MDMxNzNDOTAgFw0yMDAxMDEwMDAwMDBaGA8yMTE5MTIzMTAwMDAwMFowMjEZMBcGA1UEAwwQRU1JU09SIERFIFBSVUVCQTEVMBMGA1UEBRMMRUtVOTAwMzE3M0M5MFkwEwYHKoZI"
            + "zj0CAQYIKoZIzj0DAQcDQgAE7S+xlacJf3M5PXiRYZDtRavzjlmyX5PSr+luCyr0n5uhZmNuNncUC2aSRHwwCiawc3M0P4oSX9uDihY/UdhOTzAKBggqhkjOPQQDAgNJADBGAiEA"
            + "h4bqHAJdQ8k+u+Ej5iYsqRNctifxwqMERyZpdg/FvCMCIQC78fvNshqP0IqG+X8U2zfE7AyE2WPvPNKGKzWNGoGCwg==";

    private final SER_LG_30_traslados ser = new SER_LG_30_traslados(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        // Details are deleted before their headers.
        BaseDeDatosPrueba.ejecuta("delete from dblg_logistica.t_traslados_det where serie_folios like 'T9%'",
                "delete from dblg_logistica.t_traslados_cab where serie_folios like 'T9%'");
    }

    /**
     * Partida i gets cantidad 2.5 × i (2.5, 5.0, …), and only partida 2 is marked peligroso. All
     * partidas share the litre unit, LTR key and weight 3.25.
     */
    private static BN_LG_30_traslados_CAB traslado(String clase, String serie, int partidas) {
        BN_LG_30_traslados_CAB cab = new BN_LG_30_traslados_CAB();
        cab.setClase(clase);
        cab.setSerie_folios(serie);
        cab.setJson_adic_cab("{\"Transporte\":\"Autotransporte\"}");
        for (int i = 1; i <= partidas; i++) {
            BN_LG_30_traslados_DET det = new BN_LG_30_traslados_DET();
            det.setProducto_nombre("Cloro " + i);
            det.setCantidad(2.5 * i);
            det.setUnidad_medida("LITRO");
            det.setSat_claveUM("LTR");
            det.setPeso(3.25);
            det.setPeligroso(i == 2);
            cab.getCuerpo_partidas().add(det);
        }
        return cab;
    }

    /**
     * The issuer data is fixed except the RFC, so a test can pass an invalid one. The certificate
     * number matches the serial of CERTIFICADO.
     */
    private static reg_SD_SAT_Timbrar_EmisorYsellos_BN emisor(String rfc) {
        reg_SD_SAT_Timbrar_EmisorYsellos_BN bn = new reg_SD_SAT_Timbrar_EmisorYsellos_BN();
        bn.setEmisor_Nombre("ESCUELA KEMPER URGATE");
        bn.setEmisor_rfc(rfc);
        bn.setEmisor_codigoPostal("26015");
        bn.setEmisor_regimenFiscal("601-General de Ley Personas Morales");
        bn.setEmisor_noCertificado("30001000000500000001");
        bn.setEmisor_certificado(CERTIFICADO);
        return bn;
    }

    /**
     * Returns "clase|UUID|estatus" for the transfer's folio and series.
     */
    private static String fila(BN_LG_30_traslados_CAB cab) {
        return DatosMM.uno("select concat_ws('|', clase, UUID, estatus) from dblg_logistica.t_traslados_cab where folio = " + cab.getFolio()
                + " and serie_folios = '" + cab.getSerie_folios() + "'");
    }

    @Test
    void anInternalTransferIsSavedOpenedAndListedWithoutStamping() {
        BN_LG_30_traslados_CAB cab = traslado("INTERNO", "T9I", 2);
        assertTrue(ser.m_GRABAR_Macro(1, cab), ser.v_msg1);
        // The first transfer of a fresh series gets folio 1, reported joined to its series as
        // "1T9I".
        assertEquals("Se Grabo, Folio 1T9I", ser.v_msg1);
        assertEquals("Es Traslado interno, no se timbra, Se grabo Ok", ser.v_msg2);
        assertEquals("INTERNO||", fila(cab));

        assertTrue(ser.m_abrir("1", "T9I"), ser.v_msg1);
        BN_LG_30_traslados_CAB abierto = ser.v_BN_CAB_Traslado;
        // The save sets fecha_creacion on the object, and reopening must return the same value.
        assertEquals(cab.getFecha_creacion(), abierto.getFecha_creacion());
        assertEquals(2, abierto.getCuerpo_partidas().size());
        BN_LG_30_traslados_DET det = abierto.getCuerpo_partidas().get(1);
        // Partida 2 reads back as 2.5 × 2 = 5.0 and peligroso true.
        assertEquals("Cloro 2 5.0 LITRO LTR 3.25 true", String.join(" ", det.getProducto_nombre(), "" + det.getCantidad(), det.getUnidad_medida(),
                det.getSat_claveUM(), "" + det.getPeso(), "" + det.isPeligroso()));
        assertFalse(ser.m_abrir("2", "T9I"));
        assertEquals("Folio no encontrado", ser.v_msg1);

        // A second transfer in the same series gets folio 2.
        assertTrue(ser.m_GRABAR_Macro(1, traslado("INTERNO", "T9I", 1)), ser.v_msg1);
        assertTrue(ser.m_metadata(" where serie_folios = 'T9I' order by folio"), ser.v_msg1);
        assertEquals(2, ser.v_arData.length);
        assertEquals("2", ser.v_arData[1][0]);
        // A list with no rows returns false.
        assertFalse(ser.m_metadata(" where serie_folios = 'T9X'"), "an empty list is refused");
    }

    @Test
    void aCfdiTransferIsStampedOnceAndKeepsItsStampWhenModified() {
        BN_LG_30_traslados_CAB cab = traslado("CFDI_TRASLADO", "T9C", 2);
        assertTrue(ser.m_GRABAR_Macro(1, cab, emisor("EKU9003173C9")), ser.v_msg1);
        assertEquals("Se Grabo, Folio 1T9C", ser.v_msg1);
        // A successful stamp leaves an uppercase 8-4-4-4-12 hex UUID in v_uuid and repeats it in
        // v_msg2.
        assertTrue(ser.v_uuid.matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"), ser.v_uuid);
        assertEquals(ser.v_uuid, ser.v_msg2);
        String uuid = ser.v_uuid;
        assertEquals("CFDI_TRASLADO|" + uuid + "|APLICADO", fila(cab));

        assertTrue(ser.m_abrir("1", "T9C"), ser.v_msg1);
        // Re-saving the reopened transfer succeeds, but stamping is refused because it already has
        // a UUID. The UUID and the APLICADO status stay as they were.
        assertTrue(ser.m_GRABAR_MACRO_Modif(ser.v_BN_CAB_Traslado, false), ser.v_msg1);
        assertEquals("Se Grabo, Folio 1T9C,  Error en Timbrado, **NO SE TIMBRO ", ser.v_msg1);
        assertEquals("El Folio-Traslado ya fue previamente timbrada", ser.v_msg2);
        assertEquals("CFDI_TRASLADO|" + uuid + "|APLICADO", fila(cab));
    }

    @Test
    void aRefusedStampKeepsTheTransferAndIncompleteTransfersAreNotSaved() {
        BN_LG_30_traslados_CAB cab = traslado("CFDI_TRASLADO", "T9R", 1);
        // The blank SAT unit key, the ten-character RFC and the certificate number that does not
        // match are all reported in one v_msg2, separated by "; ". The receiver RFC is reported
        // with the issuer's value as well.
        cab.getCuerpo_partidas().get(0).setSat_claveUM("");
        reg_SD_SAT_Timbrar_EmisorYsellos_BN emisor = emisor("EKU9003173");
        emisor.setEmisor_noCertificado("30001000000500000002");
        assertTrue(ser.m_GRABAR_Macro(1, cab, emisor), ser.v_msg1);
        assertEquals("Se Grabo, Folio 1T9R,  Error en Timbrado, **NO SE TIMBRO ", ser.v_msg1);
        assertEquals("Timbrado rechazado: RFC del emisor invalido: EKU9003173; el numero de certificado 30001000000500000002 no es el del certificado; "
                + "RFC del receptor invalido: EKU9003173; concepto 1: ClaveUnidad invalida ", ser.v_msg2);
        // A refused stamp leaves no UUID and no status, yet the row is saved.
        assertEquals("", ser.v_uuid);
        assertEquals("CFDI_TRASLADO||", fila(cab));
        // Without an issuer record the transfer is saved and stamping is skipped with an error in
        // v_msg2.
        assertTrue(ser.m_GRABAR_Macro(1, traslado("CFDI_TRASLADO", "T9S", 1)), ser.v_msg1);
        assertEquals("Err-Jav45: No se recibieron datos del Emisor y Sellos para timbrar", ser.v_msg2);

        // A transfer without a series is not saved at all.
        assertFalse(ser.m_GRABAR_Macro(1, traslado("CFDI_TRASLADO", "", 1), emisor));
        assertEquals("Err-Jav45: No se encontro Serie de Folios", ser.v_msg1);
        // A transfer without partidas is not saved either.
        assertFalse(ser.m_GRABAR_Macro(1, traslado("INTERNO", "T9R", 0)));
        assertEquals("Err-Jav45: Tiene que agregar por lo menos una partida", ser.v_msg1);
        // Only T9R and T9S were written: the two refused transfers added no rows.
        assertEquals("2", DatosMM.uno("select count(*) from dblg_logistica.t_traslados_cab where serie_folios like 'T9%'"));
    }
}
