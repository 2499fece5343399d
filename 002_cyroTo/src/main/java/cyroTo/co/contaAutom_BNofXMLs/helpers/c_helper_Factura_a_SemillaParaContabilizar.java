package cyroTo.co.contaAutom_BNofXMLs.helpers;

import java.math.BigDecimal;
import java.util.ArrayList;

import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_DET;
import lanreLix.vt.BN_SD_20_Factura_CAB;
import lanreLix.vt.BN_SD_20_Factura_DET;

import cyroTo.vtas.c_remision_FormasDePago;

/**
 * c_helper_Factura_a_SemillaParaContabilizar
 *
 * Convertidor de CFDI de Venta (Factura) a Semilla para Contabilización.
 *
 * Lee directamente desde BN_SD_20_Factura_CAB (ya parseada).
 * Si cuerpo partidas vacío → devuelve null con mensaje de error.
 *
 * IMPORTANTE: Para facturas PUE, la subcuenta es el punto de cobro (TARJ, CAJA, etc.)
 * NO es el ID del cliente.
 */
public class c_helper_Factura_a_SemillaParaContabilizar {

    // =========================================================
    // VARIABLES DE RESULTADO
    // =========================================================
    public String v_msg1 = "";

    // =========================================================
    // CONFIGURACIÓN
    // =========================================================
    private String v_CRI_Ventas_Default = "1001";
    private String v_RFC_Empresa = "";

    // =========================================================
    // CONSTRUCTOR
    // =========================================================
    public c_helper_Factura_a_SemillaParaContabilizar() {}

    /**
     * These constructors override the default CRI "1001". RFC stays empty unless it is passed in
     * or set with setRFC_Empresa.
     */
    public c_helper_Factura_a_SemillaParaContabilizar(String a_CRI_Default) {
        this.v_CRI_Ventas_Default = a_CRI_Default;
    }

    public c_helper_Factura_a_SemillaParaContabilizar(String a_CRI_Default, String a_RFC_Empresa) {
        this.v_CRI_Ventas_Default = a_CRI_Default;
        this.v_RFC_Empresa = a_RFC_Empresa;
    }

    // =========================================================
    // MÉTODOS PÚBLICOS
    // =========================================================

    public void setRFC_Empresa(String a_RFC) {
        this.v_RFC_Empresa = a_RFC;
    }

    /**
     * Convierte un BN_SD_20_Factura_CAB a BN_CO_tmpSemilla_Contabilizar_CAB.
     *
     * REGLAS IMPORTANTES:
     * - PUE (EFECTIVO, TARJETA, etc.) → CARGO va a subcuenta = punto de cobro (TARJ, CAJA)
     * - PPD (CRÉDITO) → CARGO va a subcuenta = ID del cliente
     * - Medio de pago se deduce de medioPago1 si es código SAT (01, 04, etc.)
     *
     * @param a_factura La factura parseada (BN_SD_20_Factura_CAB)
     * @return Semilla lista para insertar, o null si hay error
     */
    public BN_CO_tmpSemilla_Contabilizar_CAB m_convertir(BN_SD_20_Factura_CAB a_factura) {
        if (a_factura == null) {
            v_msg1 = "Error: Factura es null";
            return null;
        }

        // A null or empty partidas list returns null with the reason in v_msg1.
        if (a_factura.getCuerpo_partidas() == null || a_factura.getCuerpo_partidas().isEmpty()) {
            v_msg1 = "Error: Factura sin partidas";
            return null;
        }

        // 1. Crear semilla CAB
        BN_CO_tmpSemilla_Contabilizar_CAB semilla = new BN_CO_tmpSemilla_Contabilizar_CAB();

        // The posting date and the XML date are both the invoice date.
        semilla.setFecha_contab(a_factura.getFecha());
        semilla.setFecha_xml(a_factura.getFecha());

        semilla.setClase_poliza("FACTURA");

        // Concepto automático: "Venta Factura [folio + serie]"
        String concepto = "Venta Factura " + a_factura.getFactura() + a_factura.getSerie();
        semilla.setConcepto(concepto);

        semilla.setUuid_cab(a_factura.getUUID() != null ? a_factura.getUUID() : "");
        semilla.setAutor(a_factura.getAutor());

        // tipo_comprobante: I = Ingreso
        semilla.setTipo_comprobante("I");

        // Moneda
        String moneda = a_factura.getMoneda();
        // A blank currency becomes MXN, and a rate of zero or less becomes 1.0.
        semilla.setMoneda(moneda != null && !moneda.isBlank() ? moneda : "MXN");
        semilla.setMoneda_tc(a_factura.getMoneda_TC() > 0 ? a_factura.getMoneda_TC() : 1.0);

        // RFC empresa
        semilla.setRfc_empresa(v_RFC_Empresa);

        // Datos de referencia
        semilla.setOrigen("FACTURA");
        semilla.setOrigen_folio(a_factura.getFactura() + a_factura.getSerie());

        // Método y forma de pago
        String metodoPago = a_factura.getMetodoDePago();
        // A blank method defaults to PUE. The later PUE and PPD checks compare the trimmed
        // value, ignoring case.
        if (metodoPago == null || metodoPago.isBlank()) {
            metodoPago = "PUE";  // Default
        }
        metodoPago = metodoPago.trim();
        semilla.setMetodo_pago_PUEoPPD(metodoPago.toUpperCase());

        // Forma de pago: deducida de medioPago1 y del método de pago
        String formaPagoSAT = m_deducirFormaPagoSAT(a_factura.getMedioPago1(), metodoPago);
        semilla.setForma_pago(formaPagoSAT);

        // 2. Partidas
        semilla.setCuerpo_partidas(new ArrayList<BN_CO_tmpSemilla_Contabilizar_DET>());

        for (BN_SD_20_Factura_DET partFact : a_factura.getCuerpo_partidas()) {
            BN_CO_tmpSemilla_Contabilizar_DET partSem = new BN_CO_tmpSemilla_Contabilizar_DET();

            // Concepto de la partida
            partSem.setConcepto_det(partFact.getProducto_nombre());

            // Montos de la partida
            partSem.setImporte(partFact.getSubtotal_1() != null ? partFact.getSubtotal_1() : BigDecimal.ZERO);
            partSem.setIva(partFact.getIva() != null ? partFact.getIva() : BigDecimal.ZERO);
            partSem.setIeps(partFact.getImp_IEPS() != null ? partFact.getImp_IEPS() : BigDecimal.ZERO);
            partSem.setIva_ret(partFact.getIVA_Retenido() != null ? partFact.getIVA_Retenido() : BigDecimal.ZERO);
            partSem.setIsr_ret(partFact.getISR_Retenido() != null ? partFact.getISR_Retenido() : BigDecimal.ZERO);
            partSem.setDescuento(partFact.getDescto_partida() != null ? partFact.getDescto_partida() : BigDecimal.ZERO);
            partSem.setTotal(partFact.getTotal() != null ? partFact.getTotal() : BigDecimal.ZERO);

            // CRI de ventas
            partSem.setC_cri(v_CRI_Ventas_Default);

            // Subcuenta: para PUE va al punto de cobro, para PPD va al cliente
            if ("PUE".equalsIgnoreCase(metodoPago)) {
                // PUE: la subcuenta es el medio de pago (TARJ, CAJA, etc.)
                String puntoCobro = a_factura.getPunto_cobro();
                // When punto_cobro is set it is used in both branches. The payment form only
                // chooses the fallback, "TARJ" or "CAJA".
                if (m_esPagoElectronico(formaPagoSAT)) {
                    String terminal = (puntoCobro != null && !puntoCobro.isBlank()) ? puntoCobro : "TARJ";
                    partSem.setSubcuenta(terminal);
                    partSem.setNombre_subcuenta(terminal);
                } else {
                    String caja = (puntoCobro != null && !puntoCobro.isBlank()) ? puntoCobro : "CAJA";
                    partSem.setSubcuenta(caja);
                    partSem.setNombre_subcuenta(caja);
                }
            } else {
                // PPD: la subcuenta es el cliente
                partSem.setSubcuenta(String.valueOf(a_factura.getId_cliente()));
                // Any method other than PUE, not only PPD, posts to the client subcuenta.
                partSem.setNombre_subcuenta(a_factura.getCliente_nombre());
            }

            // The client reference is set for PUE partidas too, not only for PPD.
            partSem.setCliente((int) a_factura.getId_cliente());

            semilla.getCuerpo_partidas().add(partSem);
        }

        return semilla;
    }

    /**
     * Deduce el código SAT de forma de pago desde medioPago1 o metodoPago.
     * Si medioPago1 ya es un código de 2 dígitos, lo usa directamente.
     * Si medioPago1 es un nombre legacy, lo mapea al código SAT.
     */
    private String m_deducirFormaPagoSAT(String a_medioPago, String a_metodoPago) {
        // Si es PPD, siempre es 99 (por definir)
        if ("PPD".equalsIgnoreCase(a_metodoPago)) {
            // PPD always yields "99", whatever medioPago1 holds.
            return "99";
        }

        // Si medioPago1 ya es un código SAT de 2 dígitos
        if (a_medioPago != null && !a_medioPago.isBlank()) {
            String codigo = a_medioPago.trim();

            // Si ya es código de 2 dígitos, usarlo
            if (codigo.length() >= 2) {
                // Any two leading digits are taken as the code without checking them against the
                // catalog. "04 - Tarjeta" gives "04", and a single character such as "3" falls
                // through to the name mapping.
                String posibleCodigo = codigo.substring(0, 2);
                if (posibleCodigo.matches("\\d{2}")) {
                    return posibleCodigo;
                }
            }

            // Mapear nombres legacy a códigos SAT
            String medioPagoUpper = a_medioPago.toUpperCase();
            // Order matters: CREDITO is tested before DEBITO, and plain TARJETA defaults to "04".
            // Accented spellings such as "DÉBITO" do not contain "DEBITO" and therefore also map
            // to "04".
            if (medioPagoUpper.contains("EFECTIVO")) return c_remision_FormasDePago.K_EFECTIVO;
            if (medioPagoUpper.contains("CHEQUE")) return "02";
            if (medioPagoUpper.contains("TRANSFERENCIA")) return "03";
            if (medioPagoUpper.contains("TARJETA") && medioPagoUpper.contains("CREDITO")) return "04";
            if (medioPagoUpper.contains("TARJETA") && medioPagoUpper.contains("DEBITO")) return "28";
            if (medioPagoUpper.contains("TARJETA")) return "04";  // Default tarjeta = crédito

            // Si no se puede deducir, default efectivo
            return c_remision_FormasDePago.K_EFECTIVO;
        }

        // Sin información, default efectivo (PUE)
        return c_remision_FormasDePago.K_EFECTIVO;
    }

    /**
     * Verifica si la forma de pago SAT es electrónica (va a TARJ) o efectivo (va a CAJA).
     */
    private boolean m_esPagoElectronico(String a_formaPagoSAT) {
        if (a_formaPagoSAT == null || a_formaPagoSAT.isBlank()) {
            return false;
        }

        // Only these codes route to TARJ. Cheque ("02"), transferencia ("03") and any unknown code
        // go to CAJA.
        switch (a_formaPagoSAT) {
            case "04":  // Tarjeta de crédito
            case "28":  // Tarjeta de débito
            case "29":  // Tarjeta de servicios
            case "05":  // Monedero electrónico
            case "06":  // Dinero electrónico
            case "31":  // Intermediario de pagos
                return true;
            default:
                return false;
        }
    }
}
