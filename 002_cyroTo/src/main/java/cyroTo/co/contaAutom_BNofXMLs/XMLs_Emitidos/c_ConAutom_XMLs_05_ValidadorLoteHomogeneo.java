package cyroTo.co.contaAutom_BNofXMLs.XMLs_Emitidos;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_DET;

/**
 * =====================================================================
 * CLASE: c_ConAutom_XMLs_05_ValidadorLoteHomogeneo
 * =====================================================================
 * 
 * FUNCIÓN: Valida homogeneidad del lote de XMLs
 * 
 * REGLAS IMPLEMENTADAS:
 * 1. Tipo de CFDI (I/E/P/T) - Obligatorio
 * 2. Fecha contable mes/año = XML mes/año - Obligatorio
 * 3. Método de pago (PUE/PPD) - No aplica a tipo P
 * 4. Destino contable (CAJA/BANCO) y subcuenta - Según tipo/forma de pago
 * 5. Moneda - Obligatoria
 * 6. Clase de póliza - Obligatoria
 * 8. RFC empresa (12-13 caracteres) - Obligatorio salvo REMISION
 * 
 * MODO AUTOMÁTICO: Los datos principales se derivan del primer concepto
 * 
 * =====================================================================
 */
public class c_ConAutom_XMLs_05_ValidadorLoteHomogeneo {
    
    // ============================================
    // ATRIBUTOS DE LA CLASE
    // ============================================
    
    // Estado de validación
    public String v_msg_error = "";
    /**
     * Holds one message per failed rule, in the order the rules run. It is cleared at the start of
     * every validation.
     */
    public List<String> v_lista_errores = new ArrayList<>();
    
    // ============================================
    // MÉTODOS PÚBLICOS - VALIDACIÓN
    // ============================================
    
    /**
     * MÉTODO PRINCIPAL - Validar homogeneidad de toda la semilla
     * 
     * @param a_semilla Objeto con todas las partidas del lote
     * @return true si el lote es homogéneo y válido
     * @return false si hay errores en alguna regla
     */
    public boolean m_validarHomogeneidad(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        
        // 0. Limpiar lista de errores
        v_lista_errores.clear();
        // Reset on every call so a reused instance does not carry messages from a previous batch.
        v_msg_error = "";
        
        // Validar que exista la semilla
        if (a_semilla == null) {
            // A null semilla sets only v_msg_error; v_lista_errores stays empty.
            v_msg_error = "Error: La semilla es null";
            return false;
        }
        
        // 1. Validar que existan partidas
        if (!m_validarPartidas(a_semilla)) {
            // Usar el primer error registrado, si existe
            v_msg_error = v_lista_errores.isEmpty() ? v_msg_error : v_lista_errores.get(0);
            // An empty or missing partidas list stops validation here, before any rule runs.
            // m_validarPartidas already added its own message to the list, so the list has one
            // entry and v_msg_error matches it.
            return false;
        }
        
        // 2. Validar Regla 1: Tipo de CFDI
        if (!m_validarTipoCFDI(a_semilla)) {
            // Each rule sets v_msg_error only when it fails, so the caller copies it right after a
            // false result. Every rule still runs, so one call reports all failures instead of
            // stopping at the first one.
            v_lista_errores.add(v_msg_error);
        }
        
        // 3. Validar Regla 2: Fecha contable vs fecha XML
        if (!m_validarFechaContable(a_semilla)) {
            v_lista_errores.add(v_msg_error);
        }
        
        // 4. Validar Regla 3: Método de pago
        if (!m_validarMetodoPago(a_semilla)) {
            v_lista_errores.add(v_msg_error);
        }
        
        // 5. Validar Regla 4: Interlocutor (PUE solo banco/caja)
        if (!m_validarDestinoYSubcuenta_PUE(a_semilla)) {
            v_lista_errores.add(v_msg_error);
        }
        
        // 6. Validar Regla 5: Moneda
        if (!m_validarMoneda(a_semilla)) {
            v_lista_errores.add(v_msg_error);
        }
        
        // 7. Validar Regla 6: Clase de póliza
        if (!m_validarClasePoliza(a_semilla)) {
            v_lista_errores.add(v_msg_error);
        }
        
        // 8. Validar Regla 8: RFC empresa
        if (!m_validarRfcEmpresa(a_semilla)) {
            v_lista_errores.add(v_msg_error);
        }
        
        // Si hay errores, concatenar todos los mensajes
        if (!v_lista_errores.isEmpty()) {
            // Messages are joined in the order the rules run. For example, failing rules 1 and 5
            // gives "Regla 1: … | Regla 5: …".
            v_msg_error = String.join(" | ", v_lista_errores);
            return false;
        }
        
        return true;
    }
    
    // ============================================
    // MÉTODOS PÚBLICOS - MODO AUTOMÁTICO
    // ============================================
    
    /**
     * Obtener primer concepto de la semilla
     */
    public static BN_CO_tmpSemilla_Contabilizar_DET m_getPrimerConcepto(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        // Returns null when there is no semilla or no partidas. The getters below turn that null
        // into "" or 0.
        if (a_semilla == null || a_semilla.getCuerpo_partidas() == null || a_semilla.getCuerpo_partidas().isEmpty()) {
            return null;
        }
        return a_semilla.getCuerpo_partidas().get(0);
    }
    
    /**
     * Obtener UUID del XML
     */
    public static String m_getUUID(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        if (a_semilla == null) return "";
        return a_semilla.getUuid_cab() == null ? "" : a_semilla.getUuid_cab();
    }
    
    /**
     * Obtener tipo de comprobante (tipo_doc)
     */
    public static String m_getTipoComprobante(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        if (a_semilla == null) return "";
        return a_semilla.getTipo_comprobante() == null ? "" : a_semilla.getTipo_comprobante();
    }
    
    /**
     * Obtener método de pago (PUE/PPD)
     */
    public static String m_getMetodoPago(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        if (a_semilla == null) return "";
        return a_semilla.getMetodo_pago_PUEoPPD() == null ? "" : a_semilla.getMetodo_pago_PUEoPPD();
    }
    
    /**
     * Obtener forma de pago
     */
    public static String m_getFormaPago(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        if (a_semilla == null) return "";
        return a_semilla.getForma_pago() == null ? "" : a_semilla.getForma_pago();
    }
    
    /**
     * Obtener moneda
     */
    public static String m_getMoneda(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        if (a_semilla == null) return "";
        return a_semilla.getMoneda() == null ? "" : a_semilla.getMoneda();
    }
    
    /**
     * Obtener tipo de cambio
     */
    public static double m_getMonedaTC(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        // A null semilla gives a rate of 1.0. Otherwise the stored rate is returned as is, with no
        // range check.
        if (a_semilla == null) return 1.0;
        return a_semilla.getMoneda_tc();
    }
    
    /**
     * Obtener subcuenta principal (del primer concepto)
     */
    public static String m_getSubcuentaPrincipal(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        BN_CO_tmpSemilla_Contabilizar_DET concepto = m_getPrimerConcepto(a_semilla);
        return concepto == null ? "" : concepto.getSubcuenta() == null ? "" : concepto.getSubcuenta();
    }
    
    /**
     * Obtener nombre subcuenta principal
     */
    public static String m_getNombreSubcuentaPrincipal(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        BN_CO_tmpSemilla_Contabilizar_DET concepto = m_getPrimerConcepto(a_semilla);
        return concepto == null ? "" : concepto.getNombre_subcuenta() == null ? "" : concepto.getNombre_subcuenta();
    }
    
    /**
     * Obtener concepto del primer detalle
     */
    public static String m_getConceptoPrincipal(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        BN_CO_tmpSemilla_Contabilizar_DET concepto = m_getPrimerConcepto(a_semilla);
        return concepto == null ? "" : concepto.getConcepto_det() == null ? "" : concepto.getConcepto_det();
    }
    
    /**
     * Obtener cliente del primer detalle
     */
    public static int m_getClientePrincipal(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        BN_CO_tmpSemilla_Contabilizar_DET concepto = m_getPrimerConcepto(a_semilla);
        // With no concepto the result is 0.
        return concepto == null ? 0 : concepto.getCliente();
    }
    
    /**
     * Deriva destino (CAJA/BANCO) según FormaDePago SAT.
     */
    public static String m_deducirDestinoContableSegunFormaPago(String a_formaPago) {
        if (a_formaPago == null) return "";
        // The input is trimmed before matching. Any code not listed returns "", which Regla 4
        // reports as unsupported.
        return switch (a_formaPago.trim()) {
            case "01" -> "CAJA";
            case "02", "03", "04", "05", "06", "28", "29", "31" -> "BANCO";
            default -> "";
        };
    }
    
    /**
     * Deduce el interlocutor según MetodoDePago SAT y forma de pago.
     * - PPD → CTE (Cliente)
     * - PUE → CAJA o BANCO según forma de pago
     */
    public static String m_deducirInterlocutorSegunSAT(String a_metodoPago, String a_formaPago) {
        if (a_metodoPago == null) return "";
        
        // The method is trimmed and upper-cased, so "ppd " counts as PPD. Any value other than PUE
        // or PPD returns "".
        String metodo = a_metodoPago.trim().toUpperCase();
        
        if ("PPD".equals(metodo)) {
            // PPD siempre es a cliente
            return "CTE";
        }
        
        if ("PUE".equals(metodo)) {
            // PUE: sugiere CAJA o BANCO según forma de pago
            return m_deducirDestinoContableSegunFormaPago(a_formaPago);
        }
        
        return "";
    }
    
    /**
     * Obtiene mes y año en formato YYYY-MM para comparación
     */
    public static String m_getMesAnio(Date a_fecha) {
        if (a_fecha == null) return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(a_fecha);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // Enero=0, por eso +1
        // Zero-padding gives a fixed "YYYY-MM" form, so equal periods produce equal strings. Both
        // dates go through the same default-time-zone Calendar.
        return String.format("%04d-%02d", year, month);
    }
    
    // ============================================
    // MÉTODOS PRIVADOS - VALIDACIÓN DE REGLAS
    // ============================================
    
    /**
     * Validar que existan partidas
     */
    private boolean m_validarPartidas(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        List<BN_CO_tmpSemilla_Contabilizar_DET> partidas = a_semilla.getCuerpo_partidas();
        if (partidas == null || partidas.isEmpty()) {
            v_msg_error = "Error: No hay partidas (XMLs) para contabilizar";
            v_lista_errores.add(v_msg_error);
            return false;
        }
        return true;
    }
    
    /**
     * Regla 1: Validar tipo de CFDI (I/E/P/T)
     */
    private boolean m_validarTipoCFDI(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        String tipo = a_semilla.getTipo_comprobante();
        
        if (tipo == null || tipo.isBlank()) {
            v_msg_error = "Regla 1: Falta tipo de CFDI (UUID: " + m_getUUID(a_semilla) + ")";
            return false;
        }
        
        tipo = tipo.trim().toUpperCase();
        
        // The check runs after trim and upper-case, so "i" is accepted as I.
        if (!tipo.equals("I") && !tipo.equals("E") && !tipo.equals("P") && !tipo.equals("T")) {
            v_msg_error = "Regla 1: Tipo de CFDI no válido: " + tipo + ". Use I, E, P o T";
            return false;
        }
        
        return true;
    }
    
    /**
     * Regla 2: Validar que fecha contable = mes/año del XML
     */
    private boolean m_validarFechaContable(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        Date fechaContab = a_semilla.getFecha_contab();
        
        if (fechaContab == null) {
            v_msg_error = "Regla 2: Falta fecha contable";
            return false;
        }
        
        Date fechaXml = a_semilla.getFecha_xml();
        if (fechaXml == null) {
            v_msg_error = "Regla 2: Falta fecha_xml (UUID: " + m_getUUID(a_semilla) + ")";
            return false;
        }
        
        String periodoContab = m_getMesAnio(fechaContab);
        String periodoXml    = m_getMesAnio(fechaXml);
        
        // Only year and month are compared, so any two days in the same month pass. The last day
        // of one month against the first day of the next fails.
        if (!periodoContab.equals(periodoXml)) {
            v_msg_error = "Regla 2: El XML es de " + periodoXml + " pero fecha_contab es " + periodoContab;
            return false;
        }
        
        return true;
    }
    
    /**
     * Regla 3: Validar método de pago (PUE/PPD)
     */
    private boolean m_validarMetodoPago(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        String tipoComprobante = m_getTipoComprobante(a_semilla);
        
        // Type P needs no PUE/PPD method.
        if ("P".equalsIgnoreCase(tipoComprobante)) return true;
        
        String metodo = a_semilla.getMetodo_pago_PUEoPPD();
        
        if (metodo == null || metodo.isBlank()) {
            v_msg_error = "Regla 3: Falta método de pago (UUID: " + m_getUUID(a_semilla) + ")";
            return false;
        }
        
        metodo = metodo.trim().toUpperCase();
        
        if (!metodo.equals("PUE") && !metodo.equals("PPD")) {
            // The message shows the normalized (trimmed, upper-case) value.
            v_msg_error = "Regla 3: Método de pago no válido: " + metodo + ". Use PUE o PPD";
            return false;
        }
        
        return true;
    }
    
    /**
     * Regla 4: Validar interlocutor (PUE debe ser CAJA o BANCO) y subcuenta
     */
    private boolean m_validarDestinoYSubcuenta_PUE(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        String tipoComprobante = m_getTipoComprobante(a_semilla);
        // The type is compared case-insensitively but not trimmed, so "p" matches and " P" does
        // not. Type E skips this rule entirely. Type P checks only its own payment fields, and
        // every other type falls through to the PUE check.
        if ("E".equalsIgnoreCase(tipoComprobante)) return true;
        if ("P".equalsIgnoreCase(tipoComprobante)) {
            String formaPago = a_semilla.getForma_pago();
            if (formaPago == null || formaPago.isBlank()) {
                v_msg_error = "Regla 4: REP requiere FormaDePagoP (UUID: " + m_getUUID(a_semilla) + ")";
                return false;
            }

            // Recibo de pago: debe venir explícitamente la cuenta de Banco/Caja receptora.
            String subcuentaPago = a_semilla.getSubcuenta_pago();
            // For type P the receiving account comes from the header's subcuenta_pago, not from
            // the first concepto.
            if (subcuentaPago == null || subcuentaPago.isBlank()) {
                v_msg_error = "Regla 4: REP requiere seleccionar Banco/Caja receptor";
                return false;
            }

            return true;
        }

        String metodo = m_getMetodoPago(a_semilla);
        // A blank method passes here because Regla 3 already reports it, which avoids a duplicate
        // message.
        if (metodo == null || metodo.isBlank()) return true; // Regla 3 ya validó

        metodo = metodo.trim().toUpperCase();
        if ("PUE".equals(metodo)) {
            String formaPago = a_semilla.getForma_pago();

            if (formaPago == null || formaPago.isBlank()) {
                v_msg_error = "Regla 4: PUE requiere forma de pago (UUID: " + m_getUUID(a_semilla) + ")";
                return false;
            }

            formaPago = formaPago.trim();
            // The destination only decides whether the forma de pago is supported and fills in the
            // message. For example, "03" maps to BANCO, and a missing subcuenta then reports
            // "subcuenta de banco".
            String destino = m_deducirDestinoContableSegunFormaPago(formaPago);
            if (destino.isEmpty()) {
                v_msg_error = "Regla 4: Forma de pago no soportada: " + formaPago;
                return false;
            }

            // Validar subcuenta según destino
            String subcuenta = m_getSubcuentaPrincipal(a_semilla);
            if (subcuenta.isBlank()) {
                v_msg_error = "Regla 4: PUE requiere subcuenta de " + destino.toLowerCase();
                return false;
            }
        }

        return true;
    }
    
    /**
     * Regla 5: Validar moneda
     */
    private boolean m_validarMoneda(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        String moneda = a_semilla.getMoneda();
        
        if (moneda == null || moneda.isBlank()) {
            v_msg_error = "Regla 5: Falta moneda (UUID: " + m_getUUID(a_semilla) + ")";
            return false;
        }
        
        return true;
    }
    
    /**
     * Regla 6: Validar clase de póliza
     */
    private boolean m_validarClasePoliza(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        String clase = a_semilla.getClase_poliza();
        
        if (clase == null || clase.isBlank()) {
            v_msg_error = "Regla 6: Falta clase de póliza (CFDI_EMITIDO, etc.)";
            return false;
        }
        
        return true;
    }
    
    /**
     * Regla 8: Validar RFC empresa (12-13 caracteres)
     */
    private boolean m_validarRfcEmpresa(BN_CO_tmpSemilla_Contabilizar_CAB a_semilla) {
        
        String clase = a_semilla.getClase_poliza();
        
        // Si es remisión, no se valida RFC
        if (clase != null && clase.equalsIgnoreCase("REMISION")) return true;
        
        String rfc = a_semilla.getRfc_empresa();
        
        if (rfc == null || rfc.isBlank()) {
            v_msg_error = "Regla 8: Falta RFC de la empresa emisora";
            return false;
        }
        
        rfc = rfc.trim().toUpperCase();
        int largo = rfc.length();
        // Length is measured after trimming; only 12 or 13 characters pass. For example, a
        // 3-character value fails.
        if (largo < 12 || largo > 13) {
            v_msg_error = "Regla 8: RFC inválido: " + rfc + ". Debe tener 12 o 13 caracteres";
            return false;
        }
        
        return true;
    }
}
