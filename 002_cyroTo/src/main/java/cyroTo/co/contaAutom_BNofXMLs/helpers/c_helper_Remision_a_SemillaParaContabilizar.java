package cyroTo.co.contaAutom_BNofXMLs.helpers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_DET;
import lanreLix.co.BN_CO_tmpSemilla_FormaPago;
import lanreLix.vt.BN_SD_17_Remisiones_CAB;
import lanreLix.vt.BN_SD_17_Remisiones_DET;

import cyroTo.vtas.c_remision_FormasDePago;

/**
 * Turns a sales remission into an accounting seed. Errors return null with the reason in v_msg1,
 * including failures from the payment breakdown.
 */
public class c_helper_Remision_a_SemillaParaContabilizar {
    
    public String v_msg1 = "";
    private String v_CRI_Ventas_Default = "1001";
    private String v_RFC_Empresa = "";
    
    
    public c_helper_Remision_a_SemillaParaContabilizar() {
    }
    
    public c_helper_Remision_a_SemillaParaContabilizar(String a_CRI_Default) {
        this.v_CRI_Ventas_Default = a_CRI_Default;
    }
    
    public c_helper_Remision_a_SemillaParaContabilizar(String a_CRI_Default, String a_RFC_Empresa) {
        this.v_CRI_Ventas_Default = a_CRI_Default;
        this.v_RFC_Empresa = a_RFC_Empresa;
    }
    
    public void setRFC_Empresa(String a_RFC) {
        this.v_RFC_Empresa = a_RFC;
    }
    
    public BN_CO_tmpSemilla_Contabilizar_CAB m_convertir(BN_SD_17_Remisiones_CAB a_remision) {
        
        if (a_remision == null) {
            v_msg1 = "Error: Remisión es null";
            return null;
        }
        
        if (a_remision.getCuerpo_partidas() == null || a_remision.getCuerpo_partidas().isEmpty()) {
            v_msg1 = "Error: Remisión sin partidas";
            return null;
        }
        
        
        BN_CO_tmpSemilla_Contabilizar_CAB semilla = new BN_CO_tmpSemilla_Contabilizar_CAB();
        
        
        semilla.setFecha_contab(a_remision.getFecha());
        semilla.setFecha_xml(a_remision.getFecha());
        semilla.setClase_poliza("REMISION");
        semilla.setConcepto("Venta Remisión " + a_remision.getRemision() + a_remision.getSerie());
        semilla.setUuid_cab("");  //Las remisiones no tienen UUID (son internas)
        semilla.setAutor(a_remision.getAutor());
        semilla.setTipo_comprobante("I");
        semilla.setMoneda(a_remision.getMoneda() != null && !a_remision.getMoneda().isBlank() 
            ? a_remision.getMoneda() : "MXN");
        semilla.setMoneda_tc(a_remision.getMoneda_tc() > 0 ? a_remision.getMoneda_tc() : 1.0);
        semilla.setRfc_empresa(v_RFC_Empresa);
        semilla.setOrigen("REMISION");
        semilla.setOrigen_folio(a_remision.getRemision() + a_remision.getSerie());
        
        
        // The method must be known first, because the SAT form of payment depends on it.
        String metodoPago = m_deducirMetodoPago(a_remision.getForma_de_Pago());
        semilla.setMetodo_pago_PUEoPPD(metodoPago);
        
        
        // This value is provisional: a single-entry breakdown below replaces it.
        String formaPagoSAT = m_deducirFormaPagoSAT(a_remision.getMedioPago1(), metodoPago);
        
        
        // A breakdown is built only for PUE; PPD seeds never carry one.
        if ("PUE".equals(metodoPago)) {
            c_remision_FormasDePago miC_formasPago = new c_remision_FormasDePago();
            List<BN_CO_tmpSemilla_FormaPago> desglose = miC_formasPago.m_desglose(a_remision);
            // A failed breakdown aborts the whole conversion and copies that helper's message.
            if (desglose == null) {
                v_msg1 = miC_formasPago.v_msg1;
                return null;
            }
            
            if (desglose.size() == 1) {
                //Una sola forma: va en formaPago maestro y NO se marca multiple
                formaPagoSAT = desglose.get(0).getForma_pago();
                
            } else if (desglose.size() > 1) {
                //Multiples formas: semilla es "multiple" + desglose
                semilla.setDesglose_formas_pago(desglose);
            }
            //Si desglose es vacío: se conserva la forma de pago deducida
        }
        
        // This is set only after the breakdown, because a single entry may have changed it. The
        // subaccount choice below also reads this final value.
        semilla.setForma_pago(formaPagoSAT);
        
        
        semilla.setCuerpo_partidas(new ArrayList<>());
        for (BN_SD_17_Remisiones_DET partRem : a_remision.getCuerpo_partidas()) {
            BN_CO_tmpSemilla_Contabilizar_DET partSem = 
                new BN_CO_tmpSemilla_Contabilizar_DET();
            
            // Concepto del detalle
            partSem.setConcepto_det(partRem.getProducto_nombre());
            
            partSem.setImporte(partRem.getSubtotal_1() != null ? partRem.getSubtotal_1() : BigDecimal.ZERO);
            partSem.setIva(partRem.getIva() != null ? partRem.getIva() : BigDecimal.ZERO);
            // These three amounts come through BigDecimal.valueOf with no null check, unlike the
            // nullable getters around them.
            partSem.setIeps(BigDecimal.valueOf(partRem.getImp_IEPS()));
            partSem.setIva_ret(BigDecimal.valueOf(partRem.getIva_Retenido()));
            partSem.setIsr_ret(BigDecimal.valueOf(partRem.getIsr_Retenido()));
            partSem.setDescuento(partRem.getDescto_Partida() != null ? partRem.getDescto_Partida() : BigDecimal.ZERO);
            partSem.setTotal(partRem.getTotal() != null ? partRem.getTotal() : BigDecimal.ZERO);
            
            partSem.setC_cri(v_CRI_Ventas_Default);  //CRI de venta asignando
            
            //Subcuenta: depende del método de pago
            if ("PUE".equals(metodoPago)) {
                //PUE (pagado): sub cuenta = medio de pago / caja/terminal
                //Si es pago electronico, va terminal/tarjeta
                //En otro caso, va caja
                if (m_esPagoElectronico(formaPagoSAT)) {
                    // For electronic payments a blank or null till falls back to "TARJ".
                    String caja = a_remision.getCaja();
                    String terminal = (caja != null && !caja.isBlank()) ? caja : "TARJ";
                    partSem.setSubcuenta(terminal);
                    partSem.setNombre_subcuenta(terminal);
                } else {
                    // For other payments a null till becomes "", while a blank till is kept as it
                    // is.
                    String caja = a_remision.getCaja();
                    partSem.setSubcuenta((caja != null) ? caja : "");
                    partSem.setNombre_subcuenta((caja != null) ? caja : "");
                }
            } else {
                //PPD (crédito): subcuenta = cliente
                partSem.setSubcuenta(String.valueOf(a_remision.getId_cliente()));
                partSem.setNombre_subcuenta(a_remision.getCliente_nombre());
            }
            
            // The client is recorded in both branches, even when the subaccount is a till.
            partSem.setCliente((int) a_remision.getId_cliente());
            
            semilla.getCuerpo_partidas().add(partSem);
        }
        
        return semilla;
    }
    
    //Deduce el método de pago SAT de la forma de pago de la remisión.
    private String m_deducirMetodoPago(String a_formaDePago) {
        // Only "CONTADO" (trimmed, any case) or null gives PUE. Blank or any other text gives PPD.
        if (a_formaDePago == null) return "PUE";
        if ("CONTADO".equalsIgnoreCase(a_formaDePago.trim())) {
            return "PUE";
        }
        return "PPD";
    }
    
    //Deduce el código SAT de forma de pago desde el texto de medio de pago.
    //Formato esperado: "XX - DESCRIPCION" (ej: "01 - EFECTIVO", "04 - TARJETA CREDITO")
    private String m_deducirFormaPagoSAT(String a_medioPago, String a_metodoPago) {
        //Si es PPD, siempre "99"
        if ("PPD".equals(a_metodoPago)) {
            return "99";
        }
        
        //Intentar extraer código del formato "XX - DESCRIPCION"
        if (a_medioPago != null && !a_medioPago.isBlank()) {
            String codigo = a_medioPago.trim();
            //Si tiene formato "XX - texto", extraer los primeros 2 caracteres
            if (codigo.length() >= 2) {
                String posibleCodigo = codigo.substring(0, 2);
                // Any two leading digits are returned unchecked, so "04 - TARJETA CREDITO" gives
                // "04". A single-digit prefix such as "3 - X" falls through to the text match.
                if (posibleCodigo.matches("\\d{2}")) {
                    return posibleCodigo;
                }
            }
            
            //Si no tiene formato numérico, intentar mapear por texto
            String medioPagoUpper = a_medioPago.toUpperCase();
            if (medioPagoUpper.contains("EFECTIVO")) {
                return c_remision_FormasDePago.K_EFECTIVO;
            } else if (medioPagoUpper.contains("CHEQUE")) {
                return "02";
            } else if (medioPagoUpper.contains("TRANSFERENCIA")) {
                return "03";
            } else if (medioPagoUpper.contains("TARJETA") && medioPagoUpper.contains("CREDITO")) {
                return "04";
            } else if (medioPagoUpper.contains("TARJETA") && medioPagoUpper.contains("DEBITO")) {
                return "28";
            } else if (medioPagoUpper.contains("TARJETA")) {
                return "04";
            }
        }
        
        //Default: efectivo
        return c_remision_FormasDePago.K_EFECTIVO;
    }
    
    //Indica si la forma de pago SAT es un pago electrónico (va a terminal/tarjeta).
    private boolean m_esPagoElectronico(String a_formaPagoSAT) {
        // Null or blank is never electronic. Only the codes listed below return true.
        if (a_formaPagoSAT == null || a_formaPagoSAT.isBlank()) return false;
        
        switch (a_formaPagoSAT) {
            case "04": //Tarjeta de credito
            case "28": //Tarjeta de debito
            case "29": //Tarjeta de servicios
            case "05":
            case "06":
            case "31": //Intermediario pagos
                return true;
            default:
                return false;
        }
    }
}
