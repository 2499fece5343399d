/*
 * One concepto line of a factura, held as a mutable bean with direct getters and setters and no
 * computation. Every amount, including IEPS and the withheld IVA and ISR, is a BigDecimal starting
 * at ZERO, and the text fields start empty. The remision line keeps those three taxes as doubles,
 * so copying from it needs a conversion from double to BigDecimal.
 */
package lanreLix.vt;

import java.math.BigDecimal;

/**
 * Concepto de una factura (CFDI).
 */
public class BN_SD_20_Factura_DET
{
    private String producto_nombre = "";
    private BigDecimal cantidad = BigDecimal.ZERO;
    private String unidad_Medida = "";
    private String sat_claveProducto = "";
    private String sat_claveUM = "";
    private BigDecimal subtotal_1 = BigDecimal.ZERO;
    /**
     * The discount on this line only; nothing here subtracts it from subtotal_1 or from total.
     */
    private BigDecimal descto_partida = BigDecimal.ZERO;
    private BigDecimal iva = BigDecimal.ZERO;
    private BigDecimal imp_IEPS = BigDecimal.ZERO;
    /**
     * These names start in uppercase, unlike iva_Retenido and isr_Retenido on the remision line,
     * so mapping code must pair the fields by hand.
     */
    private BigDecimal IVA_Retenido = BigDecimal.ZERO;
    private BigDecimal ISR_Retenido = BigDecimal.ZERO;
    private BigDecimal total = BigDecimal.ZERO;
    /**
     * Free-form text that starts empty; this class neither parses its content nor checks that it
     * is JSON.
     */
    private String json_adic_det = "";

    public String getProducto_nombre() {
        return producto_nombre;
    }

    public void setProducto_nombre(String producto_nombre) {
        this.producto_nombre = producto_nombre;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public String getUnidad_Medida() {
        return unidad_Medida;
    }

    public void setUnidad_Medida(String unidad_Medida) {
        this.unidad_Medida = unidad_Medida;
    }

    public String getSat_claveProducto() {
        return sat_claveProducto;
    }

    public void setSat_claveProducto(String sat_claveProducto) {
        this.sat_claveProducto = sat_claveProducto;
    }

    public String getSat_claveUM() {
        return sat_claveUM;
    }

    public void setSat_claveUM(String sat_claveUM) {
        this.sat_claveUM = sat_claveUM;
    }

    public BigDecimal getSubtotal_1() {
        return subtotal_1;
    }

    public void setSubtotal_1(BigDecimal subtotal_1) {
        this.subtotal_1 = subtotal_1;
    }

    public BigDecimal getDescto_partida() {
        return descto_partida;
    }

    public void setDescto_partida(BigDecimal descto_partida) {
        this.descto_partida = descto_partida;
    }

    public BigDecimal getIva() {
        return iva;
    }

    public void setIva(BigDecimal iva) {
        this.iva = iva;
    }

    public BigDecimal getImp_IEPS() {
        return imp_IEPS;
    }

    public void setImp_IEPS(BigDecimal imp_IEPS) {
        this.imp_IEPS = imp_IEPS;
    }

    public BigDecimal getIVA_Retenido() {
        return IVA_Retenido;
    }

    public void setIVA_Retenido(BigDecimal IVA_Retenido) {
        this.IVA_Retenido = IVA_Retenido;
    }

    public BigDecimal getISR_Retenido() {
        return ISR_Retenido;
    }

    public void setISR_Retenido(BigDecimal ISR_Retenido) {
        this.ISR_Retenido = ISR_Retenido;
    }

    public BigDecimal getTotal() {
        return total;
    }

    /**
     * Stored as given; total is never derived from subtotal_1, descto_partida or the taxes.
     */
    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public String getJson_adic_det() {
        return json_adic_det;
    }

    public void setJson_adic_det(String json_adic_det) {
        this.json_adic_det = json_adic_det;
    }
}
