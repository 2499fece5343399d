/*
 * Converts a credit note, held as an invoice header with its lines, into an accounting seed header
 * with one detail line per note line. The two static helpers read the payment methods of related
 * CFDIs from JSON and reduce them to a single virtual method. A caller can pass that method to
 * setMetodoPagoVirtual and set the company RFC before calling m_convertir, which copies both
 * values into the header when it runs. Failures are reported by a null return, with the reason in
 * v_msg1.
 */
package cyroTo.co.contaAutom_BNofXMLs.helpers;

import com.valvotor.util.JSon.c_JSon;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_DET;
import lanreLix.vt.BN_SD_20_Factura_CAB;
import lanreLix.vt.BN_SD_20_Factura_DET;

public class c_helper_NotaCredito_a_SemillaParaContabilizar {
    
    /**
     * Written only on the two null-return paths of m_convertir and never cleared, so read it only
     * after a null result.
     */
    public String v_msg1 = "";
    /**
     * Copied unchanged into every detail line; the one-argument constructor replaces it.
     */
    private String v_CRI_Devoluciones_Default = "1909";
    private String v_RFC_Empresa = "";
    
    
    /**
     * Stays PPD until setMetodoPagoVirtual is called.
     */
    private String v_metodoPagoVirtual = "PPD"; 
    
    public c_helper_NotaCredito_a_SemillaParaContabilizar() {
    }
    
    public c_helper_NotaCredito_a_SemillaParaContabilizar(String a_CRI_Default) {
        this.v_CRI_Devoluciones_Default = a_CRI_Default;
    }
    
    public void setRFC_Empresa(String a_RFC) {
        this.v_RFC_Empresa = a_RFC;
    }
    
    public void setMetodoPagoVirtual(String a_metodoPago) {
        // Null or blank input falls back to PPD; anything else is trimmed and uppercased, e.g. "
        // pue " becomes "PUE", with no check against allowed values.
        this.v_metodoPagoVirtual = (a_metodoPago != null && !a_metodoPago.isBlank()) 
            ? a_metodoPago.trim().toUpperCase() : "PPD";
    }
    
    
    /**
     * Returns null with v_msg1 set when the note is null or has no lines; otherwise builds a
     * header with one seed line per note line, in the same order.
     */
    public BN_CO_tmpSemilla_Contabilizar_CAB m_convertir(BN_SD_20_Factura_CAB a_nc) {
        
        if (a_nc == null) {
            v_msg1 = "Error: Nota de Crédito es null";
            return null;
        }
        
        if (a_nc.getCuerpo_partidas() == null || a_nc.getCuerpo_partidas().isEmpty()) {
           v_msg1 = "Error: Nota de Crédito sin partidas";
            return null;
        }
        
        
        BN_CO_tmpSemilla_Contabilizar_CAB semilla = new BN_CO_tmpSemilla_Contabilizar_CAB();
        
        
        semilla.setFecha_contab(a_nc.getFecha());
        semilla.setFecha_xml(a_nc.getFecha());
        semilla.setClase_poliza("NOTA_CREDITO");
        semilla.setConcepto("Nota de Crédito " + a_nc.getFactura() + a_nc.getSerie());
        semilla.setUuid_cab(a_nc.getUUID() != null ? a_nc.getUUID() : "");
        semilla.setAutor(a_nc.getAutor());
        semilla.setTipo_comprobante("E");  //Egreso - Nota de crédito
        semilla.setMoneda(a_nc.getMoneda() != null && !a_nc.getMoneda().isBlank() 
            ? a_nc.getMoneda() : "MXN");
        // A zero or negative exchange rate is replaced by 1.0.
        semilla.setMoneda_tc(a_nc.getMoneda_TC() > 0 ? a_nc.getMoneda_TC() : 1.0);
        // The RFC and the virtual method are read at this moment, so their setters must run before
        // this call.
        semilla.setRfc_empresa(v_RFC_Empresa);
        semilla.setOrigen("FACTURA");
        semilla.setOrigen_folio(a_nc.getFactura() + a_nc.getSerie());
        
        
        semilla.setMetodo_pago_PUEoPPD(v_metodoPagoVirtual);
        semilla.setForma_pago("15");
        
        
        
        semilla.setCuerpo_partidas(new ArrayList<>());
        for (BN_SD_20_Factura_DET partNC : a_nc.getCuerpo_partidas()) {
            BN_CO_tmpSemilla_Contabilizar_DET partSem = 
                new BN_CO_tmpSemilla_Contabilizar_DET();
            
            // Concepto del detalle
            partSem.setConcepto_det(partNC.getProducto_nombre());
            
            // Montos AFECTAN la factura-----
            partSem.setImporte(partNC.getSubtotal_1() != null ? partNC.getSubtotal_1() : BigDecimal.ZERO);
            // Each null amount becomes BigDecimal.ZERO, so every seed line carries seven non-null
            // amounts.
            partSem.setIva(partNC.getIva() != null ? partNC.getIva() : BigDecimal.ZERO);
            partSem.setIeps(partNC.getImp_IEPS() != null ? partNC.getImp_IEPS() : BigDecimal.ZERO);
            partSem.setIva_ret(partNC.getIVA_Retenido() != null ? partNC.getIVA_Retenido() : BigDecimal.ZERO);
            partSem.setIsr_ret(partNC.getISR_Retenido() != null ? partNC.getISR_Retenido() : BigDecimal.ZERO);
            partSem.setDescuento(partNC.getDescto_partida() != null ? partNC.getDescto_partida() : BigDecimal.ZERO);
            partSem.setTotal(partNC.getTotal() != null ? partNC.getTotal() : BigDecimal.ZERO);
            
            // Every line gets the same CRI, whatever the product.
            partSem.setC_cri(v_CRI_Devoluciones_Default);
            
            //Subcuenta: Cliente
            partSem.setSubcuenta(String.valueOf(a_nc.getId_cliente()));
            // The header's customer id is used both as the subcuenta text and, after an int cast,
            // as the cliente field, so all lines share one subcuenta.
            partSem.setNombre_subcuenta(a_nc.getCliente_nombre());
            partSem.setCliente((int) a_nc.getId_cliente());
            
            semilla.getCuerpo_partidas().add(partSem);
        }
        
        return semilla;
    }
    
    
    //Extrae los métodos de pago de un JSON array de CFDIs relacionados.
    public static List<String> m_extraerMetodosPago_deJSON(String a_jsonCfdisRelacionados) {
        // Null or blank JSON, or nothing found under /cfdisRelacionados, gives an empty list
        // rather than an error.
        List<String> metodosPago = new ArrayList<>();
        
        if (a_jsonCfdisRelacionados == null || a_jsonCfdisRelacionados.isBlank()) {
            return metodosPago;
        }
        
        try {
            List<Map> listaCfdis = c_JSon.m_get_ListMAPs_Cuerpo(a_jsonCfdisRelacionados, "/cfdisRelacionados");
            
            if (listaCfdis == null || listaCfdis.isEmpty()) {
                return metodosPago;
            }
            
            for (Map cfdi : listaCfdis) {
                Object uuidObj = cfdi.get("uuid");
                // The uuid is used only in error messages, with "desconocido" when absent.
                String uuid = (uuidObj != null) ? uuidObj.toString() : "desconocido";
                
                Object metodoPagoObj = cfdi.get("metodoPago");
                if (metodoPagoObj == null) {
                    throw new IllegalArgumentException(
                        "CFDI relacionado sin metodoPago. UUID: " + uuid);
                }
                
                // Values are trimmed and uppercased, so " ppd" is accepted as PPD; the first
                // invalid entry aborts the call and no partial list is returned.
                String metodoPago = metodoPagoObj.toString().trim().toUpperCase();
                if (metodoPago.isEmpty()) {
                    throw new IllegalArgumentException(
                        "CFDI relacionado con metodoPago vacío. UUID: " + uuid);
                }
                
                if (!metodoPago.equals("PUE") && !metodoPago.equals("PPD")) {
                    throw new IllegalArgumentException(
                        "CFDI relacionado con metodoPago inválido: '" + metodoPago + 
                        "'. Debe ser PUE o PPD. UUID: " + uuid);
                }
                
                metodosPago.add(metodoPago);
            }
            
            return metodosPago;
            
        } catch (IllegalArgumentException e) {
            // Validation errors are rethrown unchanged so their UUID messages survive; any other
            // parsing exception is wrapped in IllegalArgumentException with its message.
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(
                "JSON de CFDIs relacionados inválido: " + e.getMessage());
        }
    }
    
    
    //Determina el método de pago virtual según los métodos de pago de las facturas origen.
    public static String m_determinarMetodoPagoVirtual(List<String> a_metodosPago) {
        // No related methods yields PPD.
        if (a_metodosPago == null || a_metodosPago.isEmpty()) {
            return "PPD";
        }
        // One PPD decides the result: [PUE, PPD] gives PPD, while only an all-PUE list such as
        // [PUE, PUE] reaches the PUE return.
        for (String metodo : a_metodosPago) {
            if ("PPD".equals(metodo)) {
                return "PPD";
            }
        }
        return "PUE";
    }
}
