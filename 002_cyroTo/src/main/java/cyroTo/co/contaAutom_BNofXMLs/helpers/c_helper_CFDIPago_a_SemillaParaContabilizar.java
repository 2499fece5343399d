package cyroTo.co.contaAutom_BNofXMLs.helpers;

import com.valvotor.util.JSon.c_JSon;
import com.valvotor.util.util.c_fecha;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_DET;
import lanreLix.vt.BN_SD_20_Factura_CAB;

/**
 * c_helper_CFDIPago_a_SemillaParaContabilizar
 *
 * Convertidor de CFDI de Pago (complemento REP) a Semilla para Contabilización.
 *
 * Conceptos clave REP 2.0:
 * - Cada DoctoRelacionado puede tener MÚLTIPLES bloques ImpuestosDR; se suman IVA (002) e IEPS (003)
 *
 * Forma de pago:
 * - La forma de pago real está en el atributo FormaDePagoP del complemento
 *
 * Tolerancia de montos:
 * - Monto del complemento vs Suma de ImpPagado debe coincidir dentro de $0.01
 */
public class c_helper_CFDIPago_a_SemillaParaContabilizar {

    // =========================================================
    // VARIABLES DE RESULTADO
    // =========================================================
    public String v_msg1 = "";

    // =========================================================
    // CONFIGURACIÓN
    // =========================================================
    private String v_RFC_Empresa = "";

    // =========================================================
    // CONSTANTES
    // =========================================================
    private static final String K_IMPUESTO_IVA = "002";
    private static final String K_IMPUESTO_IEPS = "003";

    // Tolerancia para comparación de montos (1 centavo)
    private static final BigDecimal TOLERANCIA_MONTO = new BigDecimal("0.01");

    // =========================================================
    // CONSTRUCTOR
    // =========================================================
    public c_helper_CFDIPago_a_SemillaParaContabilizar() {}

    public c_helper_CFDIPago_a_SemillaParaContabilizar(String a_RFC_Empresa) {
        this.v_RFC_Empresa = a_RFC_Empresa;
    }

    // =========================================================
    // MÉTODOS PÚBLICOS
    // =========================================================

    public void setRFC_Empresa(String a_RFC) {
        this.v_RFC_Empresa = a_RFC;
    }

    /**
     * Convierte un BN_SD_20_Factura_CAB (CFDI de Pago) a BN_CO_tmpSemilla_Contabilizar_CAB.
     *
     * REGLAS:
     * - Obligatorio: sat_complementoPago (REP 2.0)
     * - Para cada DoctoRelacionado: crear una PARTIDA con sus importes de ImpuestosDR
     * - Subcuenta contable: ID de Banco/Caja receptor (viene directo de REP)
     * - Validar: Monto del complemento vs Suma de ImpPagado (tolerancia $0.01)
     *
     * @param a_cfdiPago El CFDI de Pago parseado (BN_SD_20_Factura_CAB con sat_complementoPago)
     * @return Semilla lista para insertar, o null si hay error
     */
    public BN_CO_tmpSemilla_Contabilizar_CAB m_convertir(BN_SD_20_Factura_CAB a_cfdiPago) {
        if (a_cfdiPago == null) {
            v_msg1 = "Error: CFDI de Pago es null";
            return null;
        }

        String jsonComplementoPago = a_cfdiPago.getSat_complementoPago();
        if (jsonComplementoPago == null || jsonComplementoPago.isBlank()) {
            v_msg1 = "Error: CFDI de Pago sin complemento de pago (sat_complementoPago vacío)";
            return null;
        }

        // 1. Parsear datos del complemento
        DatosComplementoPago datosPago;
        // Parser messages already start with "Error:" and are passed through unchanged.
        // NumberFormatException is a subclass of IllegalArgumentException, so it also lands in the
        // first catch. Anything else, such as a ClassCastException from a malformed ImpuestosDR
        // element, gets the "Error parseando" prefix.
        try {
            datosPago = m_parsearComplementoPago(jsonComplementoPago);
        } catch (IllegalArgumentException e) {
            v_msg1 = e.getMessage();
            return null;
        } catch (Exception e) {
            v_msg1 = "Error parseando complemento de pago: " + e.getMessage();
            return null;
        }

        // 2. Validar que haya documentos relacionados
        if (datosPago.doctosRelacionados.isEmpty()) {
            // The parser already throws on an empty list, so this is only a second guard.
            v_msg1 = "Error: Complemento de pago sin documentos relacionados";
            return null;
        }

        // 3. Validar tolerancia de montos (Monto vs Suma ImpPagado)
        BigDecimal sumaImpPagado = BigDecimal.ZERO;
        for (DoctoRelacionado docto : datosPago.doctosRelacionados) {
            sumaImpPagado = sumaImpPagado.add(docto.impPagado);
        }

        // Tolerance is inclusive. With Monto 1000.00, a sum of 999.99 or 1000.01 gives a
        // difference of 0.01 and passes, while 999.98 gives 0.02 and is rejected. compareTo is
        // used, so scale ("1000" vs "1000.00") does not matter.
        BigDecimal diferencia = datosPago.monto.subtract(sumaImpPagado).abs();
        if (diferencia.compareTo(TOLERANCIA_MONTO) > 0) {
            v_msg1 = "Error: Inconsistencia en montos. Monto del pago: " + datosPago.monto +
                    ", Suma de ImpPagado: " + sumaImpPagado + ", Diferencia: " + diferencia;
            return null;
        }

        // 4. Crear semilla CAB
        BN_CO_tmpSemilla_Contabilizar_CAB semilla = new BN_CO_tmpSemilla_Contabilizar_CAB();

        // Fecha de contabilización: la fecha del pago (FechaPago)
        semilla.setFecha_contab(datosPago.fechaPago);

        // Fecha del XML
        semilla.setFecha_xml(a_cfdiPago.getFecha());

        // Clase de póliza
        semilla.setClase_poliza("CFDI_PAGO");

        // Concepto
        semilla.setConcepto("Cobro CFDI de Pago " + a_cfdiPago.getFactura() + a_cfdiPago.getSerie());

        // UUID del CFDI
        semilla.setUuid_cab(a_cfdiPago.getUUID() != null ? a_cfdiPago.getUUID() : "");

        // Autor
        semilla.setAutor(a_cfdiPago.getAutor());

        // Tipo de comprobante: P = Pago (REP)
        semilla.setTipo_comprobante("P");

        // Moneda del pago
        semilla.setMoneda(datosPago.monedaP);
        semilla.setMoneda_tc(datosPago.tipoCambioP);

        // Monto del pago
        semilla.setMonto_pago(datosPago.monto);

        // Subcuenta contable (ID de Banco/Caja receptor del pago) - VIENE DIRECTO DE REP
        String subcuentaPago = datosPago.subcuentaContable != null ? datosPago.subcuentaContable.trim() : "";
        // The display name comes from CtaBeneficiario, NombreBancoReceptor and RfcEmisorCtaBen. It
        // does not depend on the subcuenta value itself.
        String nombreSubcuenta = m_construirNombreSubcuentaPago(datosPago);
        semilla.setSubcuenta_pago(subcuentaPago);
        semilla.setNombre_subcuenta_pago(nombreSubcuenta);

        // Datos de configuración
        semilla.setRfc_empresa(v_RFC_Empresa);
        semilla.setOrigen("FACTURA");
        // Folio is written before serie here, while partida names below use serie before folio.
        semilla.setOrigen_folio(a_cfdiPago.getFactura() + a_cfdiPago.getSerie());

        // REP siempre es PPD
        semilla.setMetodo_pago_PUEoPPD("PPD");
        // FormaDePagoP is copied as-is. No mapping or code validation is applied.
        semilla.setForma_pago(datosPago.formaDePagoP);

        // 5. Crear partidas - una por cada DoctoRelacionado
        semilla.setCuerpo_partidas(new ArrayList<>());

        // One partida per DoctoRelacionado, in the same order as the JSON list.
        for (DoctoRelacionado docto : datosPago.doctosRelacionados) {
            BN_CO_tmpSemilla_Contabilizar_DET partSem = new BN_CO_tmpSemilla_Contabilizar_DET();

            // Nombre legible: "Pago Fact " + Serie + Folio
            String folioFactura = (docto.serie != null ? docto.serie : "") +
                    (docto.folio != null ? docto.folio : "");
            // Serie and folio come back as "" rather than null. IdDocumento is guaranteed
            // non-blank by the parser, so the substring fallback always has text. Its first 8
            // characters are used, or all of them if shorter.
            if (folioFactura.isBlank()) {
                // Si no hay serie/folio, usar parte del UUID
                folioFactura = docto.idDocumento.substring(0, Math.min(8, docto.idDocumento.length()));
            }
            partSem.setConcepto_det("Pago Fact " + folioFactura);

            // UUID del documento relacionado
            partSem.setUuid(docto.idDocumento);

            // Importes: total pagado e impuestos según ImpuestosDR
            partSem.setTotal(docto.impPagado);
            // Importe equals total equals ImpPagado, so it still includes the IVA and IEPS that
            // are also set below. Nothing is subtracted here.
            partSem.setImporte(docto.impPagado);  // Sin separar por partida en REP
            partSem.setIva(docto.ivaProporcional);
            partSem.setIeps(docto.iepsProporcional);

            // Retenciones: 0 en complemento de pago
            partSem.setIva_ret(BigDecimal.ZERO);
            // Retenciones and descuento are fixed at zero. ImpuestosDR amounts are never used for
            // them.
            partSem.setIsr_ret(BigDecimal.ZERO);
            partSem.setDescuento(BigDecimal.ZERO);

            // Subcuenta del cliente
            partSem.setSubcuenta(String.valueOf(a_cfdiPago.getId_cliente()));
            partSem.setNombre_subcuenta(a_cfdiPago.getCliente_nombre());

            // Referencia al cliente
            partSem.setCliente((int) a_cfdiPago.getId_cliente());
            partSem.setInterlocutor("CTE");

            semilla.getCuerpo_partidas().add(partSem);
        }

        return semilla;
    }

    // =========================================================
    // PARSEO DEL COMPLEMENTO JSON
    // =========================================================

    /**
     * Construye el nombre legible de la subcuenta de pago.
     */
    private String m_construirNombreSubcuentaPago(DatosComplementoPago datos) {
        // All three inputs are optional and may be null, so each is normalized to a trimmed string
        // first.
        String cta = datos.ctaBeneficiario != null ? datos.ctaBeneficiario.trim() : "";
        String nombreBanco = datos.nombreBancoReceptor != null ? datos.nombreBancoReceptor.trim() : "";
        String rfcBanco = datos.rfcEmisorCtaBen != null ? datos.rfcEmisorCtaBen.trim() : "";

        // With no account but a bank name, the name is returned raw: no code stripping and no
        // truncation.
        if (cta.isBlank() && !nombreBanco.isBlank()) {
            return nombreBanco;
        }

        // With no account and no bank name the result is empty, even if an RFC is present.
        if (cta.isBlank()) {
            return "";
        }

        // Accounts of 4 characters or fewer are shown whole.
        String ultimos4 = cta.length() > 4 ? cta.substring(cta.length() - 4) : cta;

        if (!nombreBanco.isBlank()) {
            // Limpiar código numérico inicial si lo hay (ej: "40140-INVEX" -> "INVEX")
            String nombreLimpio = nombreBanco.replaceAll("^[0-9]+-", "").trim();
            // For example, "40140-INVEX" with account ending 4567 gives "INVEX ...4567". Longer
            // names are cut to 12 characters.
            if (nombreLimpio.length() > 12) {
                nombreLimpio = nombreLimpio.substring(0, 12);
            }
            return nombreLimpio + " ..." + ultimos4;
        }

        if (!rfcBanco.isBlank()) {
            // Keeps only the text before the first digit, cut to 10 characters; "ABC010101XY1"
            // gives "ABC".
            String nombreDelRfc = rfcBanco.replaceAll("[0-9].*", "").trim();
            if (nombreDelRfc.length() > 10) {
                nombreDelRfc = nombreDelRfc.substring(0, 10);
            }
            return nombreDelRfc + " ..." + ultimos4;
        }

        return "Cuenta ..." + ultimos4;
    }

    /**
     * Parsea el JSON del complemento de pago.
     * Lanza IllegalArgumentException con mensaje específico si falta algún dato obligatorio.
     */
    private DatosComplementoPago m_parsearComplementoPago(String a_json) {
        DatosComplementoPago datos = new DatosComplementoPago();

        // Campos del nivel superior (Pago)
        datos.formaDePagoP = c_JSon.m_getString(a_json, "FormaDePagoP");
        if (datos.formaDePagoP == null || datos.formaDePagoP.isBlank()) {
            throw new IllegalArgumentException("Error: REP sin FormaDePagoP");
        }

        datos.monedaP = c_JSon.m_getString(a_json, "MonedaP");
        if (datos.monedaP == null || datos.monedaP.isBlank()) {
            throw new IllegalArgumentException("Error: REP sin MonedaP");
        }

        // Tipo de cambio (obligatorio si moneda != MXN)
        String strTC = c_JSon.m_getString(a_json, "TipoCambioP");
        // A zero or negative rate throws an IllegalArgumentException that is not a
        // NumberFormatException, so it passes through the catch below with its own message.
        if (strTC != null && !strTC.isBlank()) {
            try {
                datos.tipoCambioP = Double.parseDouble(strTC.trim());
                if (datos.tipoCambioP <= 0) {
                    throw new IllegalArgumentException("Error: TipoCambioP debe ser mayor a 0");
                }
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Error: TipoCambioP inválido: " + strTC);
            }
        } else {
            // Si es MXN, TC = 1.0
            if ("MXN".equalsIgnoreCase(datos.monedaP)) {
                datos.tipoCambioP = 1.0;
            } else {
                throw new IllegalArgumentException("Error: REP en " + datos.monedaP + " sin TipoCambioP");
            }
        }

        // Monto del pago
        String strMonto = c_JSon.m_getString(a_json, "Monto");
        if (strMonto == null || strMonto.isBlank()) {
            throw new IllegalArgumentException("Error: REP sin Monto");
        }
        try {
            // Zero or negative Monto is rejected. The tolerance check in m_convertir relies on
            // this value being present.
            datos.monto = new BigDecimal(strMonto.trim());
            if (datos.monto.compareTo(BigDecimal.ZERO) <= 0) {
                throw new IllegalArgumentException("Error: Monto debe ser mayor a 0");
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Error: Monto inválido: " + strMonto);
        }

        // Fecha del pago
        String strFechaPago = c_JSon.m_getString(a_json, "FechaPago");
        if (strFechaPago == null || strFechaPago.isBlank()) {
            throw new IllegalArgumentException("Error: REP sin FechaPago");
        }
        // m_parsearFechaPago returns null instead of throwing, hence the explicit null check.
        datos.fechaPago = m_parsearFechaPago(strFechaPago);
        if (datos.fechaPago == null) {
            throw new IllegalArgumentException("Error: FechaPago inválida: " + strFechaPago);
        }

        // Subcuenta contable (ID de Banco/Caja receptor) - OBLIGATORIO
        datos.subcuentaContable = c_JSon.m_getString(a_json, "SubcuentaContable");
        // Required, because it becomes the header's subcuenta_pago.
        if (datos.subcuentaContable == null || datos.subcuentaContable.isBlank()) {
            throw new IllegalArgumentException(
                    "Error: Falta SubcuentaContable (ID de Banco/Caja receptor del pago) para contabilización");
        }

        // Cuenta del beneficiario (para nombre legible)
        datos.ctaBeneficiario = c_JSon.m_getString(a_json, "CtaBeneficiario");
        // Optional fields, used only for the display name and allowed to be null.
        datos.rfcEmisorCtaBen = c_JSon.m_getString(a_json, "RfcEmisorCtaBen");
        datos.nombreBancoReceptor = c_JSon.m_getString(a_json, "NombreBancoReceptor");

        // Número de operación (opcional)
        datos.numOperacion = c_JSon.m_getString(a_json, "NumOperacion");

        // Documentos relacionados - OBLIGATORIO para REP
        datos.doctosRelacionados = new ArrayList<>();

        List<Map> listaDoctosMap = c_JSon.m_get_ListMAPs_Cuerpo(a_json, "/DoctosRelacionados");

        if (listaDoctosMap == null || listaDoctosMap.isEmpty()) {
            throw new IllegalArgumentException("Error: REP sin DoctosRelacionados");
        }

        for (int i = 0; i < listaDoctosMap.size(); i++) {
            Map doctoMap = listaDoctosMap.get(i);
            // Document numbers in error messages are 1-based and follow the JSON list order.
            DoctoRelacionado docto = m_parsearDoctoRelacionado(doctoMap, datos.monedaP, i + 1);
            datos.doctosRelacionados.add(docto);
        }

        return datos;
    }

    /**
     * Parsea la fecha del pago (formato: yyyy-MM-ddTHH:mm:ss o yyyy-MM-dd)
     */
    private Date m_parsearFechaPago(String a_fechaStr) {
        if (a_fechaStr == null || a_fechaStr.isBlank()) return null;
        try {
            // Tomar solo la parte de la fecha (sin hora)
            String soloFecha = a_fechaStr.trim();
            // Everything from the first "T" onward is dropped, so "yyyy-MM-ddTHH:mm:ss" becomes
            // "yyyy-MM-dd" and any time or offset is ignored.
            if (soloFecha.contains("T")) {
                soloFecha = soloFecha.substring(0, soloFecha.indexOf("T"));
            }
            // Any parse failure becomes null. The caller turns that into the "FechaPago inválida"
            // message.
            return c_fecha.m_StringToSQLDate(soloFecha);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parsea un DoctoRelacionado incluyendo sus bloques ImpuestosDR.
     * Lanza IllegalArgumentException si falta MonedaDR o hay multimoneda.
     */
    private DoctoRelacionado m_parsearDoctoRelacionado(Map a_doctoMap, String a_monedaP, int a_numDocto) {
        if (a_doctoMap == null) {
            throw new IllegalArgumentException("Error: DoctoRelacionado #" + a_numDocto + " es null");
        }

        DoctoRelacionado docto = new DoctoRelacionado();

        // IdDocumento (UUID del CFDI original) - OBLIGATORIO
        docto.idDocumento = m_getMapString(a_doctoMap, "IdDocumento");
        // m_getMapString never returns null, so isBlank is safe on every field read through it.
        if (docto.idDocumento.isBlank()) {
            throw new IllegalArgumentException("Error: DoctoRelacionado #" + a_numDocto + " sin IdDocumento (UUID)");
        }

        // Serie y Folio (para nombre legible)
        docto.serie = m_getMapString(a_doctoMap, "Serie");
        docto.folio = m_getMapString(a_doctoMap, "Folio");

        // MonedaDR - OBLIGATORIO (bloquear si falta)
        String monedaDR = m_getMapString(a_doctoMap, "MonedaDR");
        if (monedaDR.isBlank()) {
            throw new IllegalArgumentException("Error: DoctoRelacionado #" + a_numDocto +
                    " sin MonedaDR. UUID: " + docto.idDocumento);
        }

        // Validar que MonedaDR = MonedaP (bloquear multimoneda)
        if (!monedaDR.equalsIgnoreCase(a_monedaP)) {
            // Comparison ignores case. One mismatched document rejects the entire REP, not just
            // that partida.
            throw new IllegalArgumentException("Error: Multimoneda no soportada. MonedaP=" + a_monedaP +
                    " pero DoctoRelacionado #" + a_numDocto + " tiene MonedaDR=" + monedaDR +
                    ". UUID: " + docto.idDocumento);
        }

        // ImpPagado - OBLIGATORIO
        String strImpPagado = m_getMapString(a_doctoMap, "ImpPagado");
        if (strImpPagado.isBlank()) {
            throw new IllegalArgumentException("Error: DoctoRelacionado #" + a_numDocto +
                    " sin ImpPagado. UUID: " + docto.idDocumento);
        }
        try {
            docto.impPagado = new BigDecimal(strImpPagado.trim());
            if (docto.impPagado.compareTo(BigDecimal.ZERO) <= 0) {
                throw new IllegalArgumentException("Error: ImpPagado debe ser > 0. DoctoRelacionado #" + a_numDocto +
                        ". UUID: " + docto.idDocumento);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Error: ImpPagado inválido: " + strImpPagado +
                    ". DoctoRelacionado #" + a_numDocto);
        }

        // Inicializar proporcionales
        docto.ivaProporcional = BigDecimal.ZERO;
        docto.iepsProporcional = BigDecimal.ZERO;

        // Parsear ImpuestosDR (un DoctoRelacionado puede tener MÚLTIPLES bloques)
        Object impuestosObj = a_doctoMap.get("ImpuestosDR");
        // ImpuestosDR is only read when it is a List. A single map or a missing key leaves IVA and
        // IEPS at zero without any error.
        if (impuestosObj instanceof List) {
            List<?> listaImpuestos = (List<?>) impuestosObj;
            for (Object impObj : listaImpuestos) {
                // Each element must be a Map. Any other element type throws ClassCastException,
                // which m_convertir reports as a parse error.
                Map impMap = (Map) impObj;

                String impuesto = m_getMapString(impMap, "ImpuestoDR");
                String strImporte = m_getMapString(impMap, "ImporteDR");

                // A block with a blank ImporteDR is skipped rather than rejected.
                if (strImporte.isBlank()) continue;

                BigDecimal importe;
                try {
                    importe = new BigDecimal(strImporte.trim());
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Error: ImporteDR inválido: " + strImporte +
                            ". DoctoRelacionado #" + a_numDocto + ". UUID: " + docto.idDocumento);
                }

                // Amounts are summed across every block with the same code, so two IVA blocks of
                // 16.00 and 8.00 give 24.00. Codes other than 002 and 003 are ignored, and the
                // sign of ImporteDR is not checked.
                if (K_IMPUESTO_IVA.equals(impuesto)) {
                    docto.ivaProporcional = docto.ivaProporcional.add(importe);
                } else if (K_IMPUESTO_IEPS.equals(impuesto)) {
                    docto.iepsProporcional = docto.iepsProporcional.add(importe);
                }
            }
        }

        return docto;
    }

    /**
     * Returns "" for a null map, null key or null value, and trims the value otherwise.
     */
    private String m_getMapString(Map a_map, String a_key) {
        if (a_map == null || a_key == null) return "";
        Object val = a_map.get(a_key);
        return val != null ? val.toString().trim() : "";
    }

    // =========================================================
    // CLASES INTERNAS
    // =========================================================

    private static class DatosComplementoPago {
        String formaDePagoP;
        String monedaP;
        /**
         * Set to 1.0 only for MXN without a rate; otherwise it is the parsed positive rate.
         */
        double tipoCambioP;
        BigDecimal monto;
        Date fechaPago;
        List<DoctoRelacionado> doctosRelacionados;
        String subcuentaContable;
        String ctaBeneficiario;
        String rfcEmisorCtaBen;
        String nombreBancoReceptor;
        String numOperacion;
    }

    private static class DoctoRelacionado {
        String idDocumento;      // UUID del CFDI original
        String serie;            // Serie del documento
        String folio;            // Folio del documento
        BigDecimal impPagado;    // Monto pagado
        BigDecimal ivaProporcional;   // Suma de ImporteDR con ImpuestoDR 002 (IVA)
        BigDecimal iepsProporcional;  // Suma de ImporteDR con ImpuestoDR 003 (IEPS)
    }
}
