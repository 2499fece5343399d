/*
 * Holds one line of a pedido, with product, quantity, pricing, tax and tracking values kept as
 * independent fields. No method computes anything: subtotal_1, iva, subtotal_2 and total are
 * stored exactly as set. A caller that changes cantidad or precio must therefore recompute and set
 * the dependent amounts itself. Defaults are empty strings, BigDecimal.ZERO for amounts, and 0 for
 * primitive rates and keys.
 */
package lanreLix.vt;

import java.math.BigDecimal;

/**
 * Partida de un pedido de venta (dbsd_ventas.t_pedidos_det).
 */
public class BN_SD_15_Pedido_DET
{
    private int id;
    /**
     * id_pedido is a long linking back to the header's pedido number, while the line's own id is
     * an int. Neither is checked against the header.
     */
    private long id_pedido;
    private String serie = "";
    private String id_Producto = "";
    private String producto_nombre = "";
    private String unidad_Medida = "";
    /**
     * The money and quantity fields are BigDecimal and start at ZERO. A line with cantidad 3 and
     * precio 10 still reports subtotal_1 and total as 0 until their setters are called.
     */
    private BigDecimal cantidad = BigDecimal.ZERO;
    private BigDecimal precio = BigDecimal.ZERO;
    private BigDecimal subtotal_1 = BigDecimal.ZERO;
    /**
     * iva_Porc is a double rate, while iva is a BigDecimal amount. Setting the rate leaves iva
     * unchanged, so the two agree only if the caller keeps them in step.
     */
    private double iva_Porc;
    private BigDecimal iva = BigDecimal.ZERO;
    private BigDecimal subtotal_2 = BigDecimal.ZERO;
    private BigDecimal total = BigDecimal.ZERO;
    /**
     * contenedores is a double count with no rounding or range check, so fractional or negative
     * values are stored as given.
     */
    private double contenedores;
    private String comentarios = "";
    private int id_Familia;
    private String familia_nombre = "";
    private String lote = "";
    private String numerosDeSerie = "";
    private String aduana = "";
    /**
     * Because the name starts with two capitals, the getter getUMSecund gives the introspected
     * property name UMSecund unchanged. UMSecund_Cdad is a separate double that is never converted
     * against cantidad.
     */
    private String UMSecund = "";
    private double UMSecund_Cdad;
    /**
     * conteo_Fisico is a BigDecimal whose unit is held separately as text in conteo_Fisico_UM, and
     * the two are not tied together.
     */
    private BigDecimal conteo_Fisico = BigDecimal.ZERO;
    private String conteo_Fisico_UM = "";
    /**
     * desctoGlob_monto and descto_Partida are separate BigDecimal amounts. Neither is subtracted
     * from anything here.
     */
    private BigDecimal desctoGlob_monto = BigDecimal.ZERO;
    private BigDecimal descto_Partida = BigDecimal.ZERO;
    private BigDecimal costo = BigDecimal.ZERO;
    private String tipo_Producto = "";
    private String iva_tipo = "";
    /**
     * The withholding and tax fields mix types: iva_Retenido and imp_ISH are double, while
     * ISR_Retenido and imp_IEPS are float, which carries only about seven significant digits.
     * Values may round differently depending on which field holds them.
     */
    private double iva_Retenido;
    private float ISR_Retenido;
    private double imp_ISH;
    private float imp_IEPS;
    /**
     * The sat_ fields are plain strings with empty defaults, and no format is checked.
     */
    private String sat_claveProducto = "";
    private String sat_claveUM = "";
    private String sat_xmlAdic_concepto = "";
    /**
     * lote_No is an int stored apart from the lote text, so one can be set without the other.
     */
    private int lote_No;
    /**
     * kit_padre is text that defaults to empty; the setter does not check it against any other
     * line.
     */
    private String kit_padre = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getId_pedido() {
        return id_pedido;
    }

    public void setId_pedido(long id_pedido) {
        this.id_pedido = id_pedido;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getId_Producto() {
        return id_Producto;
    }

    public void setId_Producto(String id_Producto) {
        this.id_Producto = id_Producto;
    }

    public String getProducto_nombre() {
        return producto_nombre;
    }

    public void setProducto_nombre(String producto_nombre) {
        this.producto_nombre = producto_nombre;
    }

    public String getUnidad_Medida() {
        return unidad_Medida;
    }

    public void setUnidad_Medida(String unidad_Medida) {
        this.unidad_Medida = unidad_Medida;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getPrecio() {
        return precio;
    }

    public void setPrecio(BigDecimal precio) {
        this.precio = precio;
    }

    public BigDecimal getSubtotal_1() {
        return subtotal_1;
    }

    public void setSubtotal_1(BigDecimal subtotal_1) {
        this.subtotal_1 = subtotal_1;
    }

    public double getIva_Porc() {
        return iva_Porc;
    }

    public void setIva_Porc(double iva_Porc) {
        this.iva_Porc = iva_Porc;
    }

    public BigDecimal getIva() {
        return iva;
    }

    public void setIva(BigDecimal iva) {
        this.iva = iva;
    }

    public BigDecimal getSubtotal_2() {
        return subtotal_2;
    }

    public void setSubtotal_2(BigDecimal subtotal_2) {
        this.subtotal_2 = subtotal_2;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public double getContenedores() {
        return contenedores;
    }

    public void setContenedores(double contenedores) {
        this.contenedores = contenedores;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public int getId_Familia() {
        return id_Familia;
    }

    public void setId_Familia(int id_Familia) {
        this.id_Familia = id_Familia;
    }

    public String getFamilia_nombre() {
        return familia_nombre;
    }

    public void setFamilia_nombre(String familia_nombre) {
        this.familia_nombre = familia_nombre;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public String getNumerosDeSerie() {
        return numerosDeSerie;
    }

    public void setNumerosDeSerie(String numerosDeSerie) {
        this.numerosDeSerie = numerosDeSerie;
    }

    public String getAduana() {
        return aduana;
    }

    public void setAduana(String aduana) {
        this.aduana = aduana;
    }

    public String getUMSecund() {
        return UMSecund;
    }

    public void setUMSecund(String UMSecund) {
        this.UMSecund = UMSecund;
    }

    public double getUMSecund_Cdad() {
        return UMSecund_Cdad;
    }

    public void setUMSecund_Cdad(double UMSecund_Cdad) {
        this.UMSecund_Cdad = UMSecund_Cdad;
    }

    public BigDecimal getConteo_Fisico() {
        return conteo_Fisico;
    }

    public void setConteo_Fisico(BigDecimal conteo_Fisico) {
        this.conteo_Fisico = conteo_Fisico;
    }

    public String getConteo_Fisico_UM() {
        return conteo_Fisico_UM;
    }

    public void setConteo_Fisico_UM(String conteo_Fisico_UM) {
        this.conteo_Fisico_UM = conteo_Fisico_UM;
    }

    public BigDecimal getDesctoGlob_monto() {
        return desctoGlob_monto;
    }

    public void setDesctoGlob_monto(BigDecimal desctoGlob_monto) {
        this.desctoGlob_monto = desctoGlob_monto;
    }

    public BigDecimal getDescto_Partida() {
        return descto_Partida;
    }

    public void setDescto_Partida(BigDecimal descto_Partida) {
        this.descto_Partida = descto_Partida;
    }

    public BigDecimal getCosto() {
        return costo;
    }

    public void setCosto(BigDecimal costo) {
        this.costo = costo;
    }

    public String getTipo_Producto() {
        return tipo_Producto;
    }

    public void setTipo_Producto(String tipo_Producto) {
        this.tipo_Producto = tipo_Producto;
    }

    public String getIva_tipo() {
        return iva_tipo;
    }

    public void setIva_tipo(String iva_tipo) {
        this.iva_tipo = iva_tipo;
    }

    public double getIva_Retenido() {
        return iva_Retenido;
    }

    public void setIva_Retenido(double iva_Retenido) {
        this.iva_Retenido = iva_Retenido;
    }

    /**
     * The getter name makes the introspected property ISR_Retenido, since its first two letters
     * are capitals.
     */
    public float getISR_Retenido() {
        return ISR_Retenido;
    }

    public void setISR_Retenido(float ISR_Retenido) {
        this.ISR_Retenido = ISR_Retenido;
    }

    public double getImp_ISH() {
        return imp_ISH;
    }

    public void setImp_ISH(double imp_ISH) {
        this.imp_ISH = imp_ISH;
    }

    /**
     * Returns the float as stored; widening it to double does not recover digits lost when it was
     * set.
     */
    public float getImp_IEPS() {
        return imp_IEPS;
    }

    public void setImp_IEPS(float imp_IEPS) {
        this.imp_IEPS = imp_IEPS;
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

    public String getSat_xmlAdic_concepto() {
        return sat_xmlAdic_concepto;
    }

    public void setSat_xmlAdic_concepto(String sat_xmlAdic_concepto) {
        this.sat_xmlAdic_concepto = sat_xmlAdic_concepto;
    }

    public int getLote_No() {
        return lote_No;
    }

    public void setLote_No(int lote_No) {
        this.lote_No = lote_No;
    }

    public String getKit_padre() {
        return kit_padre;
    }

    /**
     * Stores the given text, including null, replacing the empty-string default.
     */
    public void setKit_padre(String kit_padre) {
        this.kit_padre = kit_padre;
    }
}
