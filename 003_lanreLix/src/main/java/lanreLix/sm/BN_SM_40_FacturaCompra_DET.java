/*
 * Holds one purchase-invoice line as a mutable bean with a get/set pair per field and no logic of
 * its own. Money and quantity fields are BigDecimal and start at BigDecimal.ZERO. iva_porc and
 * UM_BaseCdad are double, the ids are int, and all of these start at 0. The line points back to
 * its header only through id_factura_cab; the header lists its lines in cuerpo_partidas, and
 * neither side updates the other.
 */
package lanreLix.sm;

import java.math.BigDecimal;

/**
 * Partida de factura de compra (de proveedor) (dbsm_compras.t_facturacompra_det); id es AUTO_INCREMENT.
 */
public class BN_SM_40_FacturaCompra_DET
{
    /**
     * id stays 0 until setId is called; nothing in this class assigns it.
     */
    private int id;
    private int id_factura_cab;
    private String id_producto = "";
    private String producto_nombre = "";
    private String Unidad_Medida = "";
    /**
     * cantidad, costo, subtotal_1, iva, subtotal_2 and total are independent, and no setter
     * recomputes another field. For example, setting cantidad to 3 and costo to 10 leaves
     * subtotal_1 and total at 0 until each is set explicitly.
     */
    private BigDecimal cantidad = BigDecimal.ZERO;
    private BigDecimal costo = BigDecimal.ZERO;
    private BigDecimal subtotal_1 = BigDecimal.ZERO;
    /**
     * iva_porc is a double stored beside the BigDecimal iva. Any rate it holds must be converted,
     * for example through BigDecimal.valueOf, before it is combined with the BigDecimal amounts.
     */
    private double iva_porc;
    private BigDecimal iva = BigDecimal.ZERO;
    private BigDecimal subtotal_2 = BigDecimal.ZERO;
    private BigDecimal total = BigDecimal.ZERO;
    private int id_familia;
    private String familia_nombre = "";
    private String tipo_producto = "";
    private String comentarios = "";
    /**
     * Iva_Retenido, ISR_Retenido and imp_IEPS also start at BigDecimal.ZERO, and no code here
     * folds them into total.
     */
    private BigDecimal Iva_Retenido = BigDecimal.ZERO;
    private BigDecimal ISR_Retenido = BigDecimal.ZERO;
    private BigDecimal imp_IEPS = BigDecimal.ZERO;
    /**
     * UM_Base and UM_BaseCdad, like Conteo_Fisico and Conteo_Fisico_UM, are stored separately, and
     * nothing in this class links their values.
     */
    private String UM_Base = "";
    private double UM_BaseCdad;
    private BigDecimal Conteo_Fisico = BigDecimal.ZERO;
    private String Conteo_Fisico_UM = "";
    /**
     * CeCo and pro_fi are ints that default to 0, and their setters perform no range check.
     */
    private int CeCo;
    private int pro_fi;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_factura_cab() {
        return id_factura_cab;
    }

    public void setId_factura_cab(int id_factura_cab) {
        this.id_factura_cab = id_factura_cab;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public String getProducto_nombre() {
        return producto_nombre;
    }

    public void setProducto_nombre(String producto_nombre) {
        this.producto_nombre = producto_nombre;
    }

    public String getUnidad_Medida() {
        return Unidad_Medida;
    }

    public void setUnidad_Medida(String Unidad_Medida) {
        this.Unidad_Medida = Unidad_Medida;
    }

    /**
     * Returns the stored BigDecimal. BigDecimal is immutable, so callers cannot alter the value
     * through this reference, but setCantidad accepts null and this getter would then return null.
     */
    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getCosto() {
        return costo;
    }

    public void setCosto(BigDecimal costo) {
        this.costo = costo;
    }

    public BigDecimal getSubtotal_1() {
        return subtotal_1;
    }

    public void setSubtotal_1(BigDecimal subtotal_1) {
        this.subtotal_1 = subtotal_1;
    }

    public double getIva_porc() {
        return iva_porc;
    }

    public void setIva_porc(double iva_porc) {
        this.iva_porc = iva_porc;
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

    public int getId_familia() {
        return id_familia;
    }

    public void setId_familia(int id_familia) {
        this.id_familia = id_familia;
    }

    public String getFamilia_nombre() {
        return familia_nombre;
    }

    public void setFamilia_nombre(String familia_nombre) {
        this.familia_nombre = familia_nombre;
    }

    public String getTipo_producto() {
        return tipo_producto;
    }

    public void setTipo_producto(String tipo_producto) {
        this.tipo_producto = tipo_producto;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public BigDecimal getIva_Retenido() {
        return Iva_Retenido;
    }

    public void setIva_Retenido(BigDecimal Iva_Retenido) {
        this.Iva_Retenido = Iva_Retenido;
    }

    public BigDecimal getISR_Retenido() {
        return ISR_Retenido;
    }

    public void setISR_Retenido(BigDecimal ISR_Retenido) {
        this.ISR_Retenido = ISR_Retenido;
    }

    public BigDecimal getImp_IEPS() {
        return imp_IEPS;
    }

    public void setImp_IEPS(BigDecimal imp_IEPS) {
        this.imp_IEPS = imp_IEPS;
    }

    public String getUM_Base() {
        return UM_Base;
    }

    public void setUM_Base(String UM_Base) {
        this.UM_Base = UM_Base;
    }

    public double getUM_BaseCdad() {
        return UM_BaseCdad;
    }

    public void setUM_BaseCdad(double UM_BaseCdad) {
        this.UM_BaseCdad = UM_BaseCdad;
    }

    public BigDecimal getConteo_Fisico() {
        return Conteo_Fisico;
    }

    public void setConteo_Fisico(BigDecimal Conteo_Fisico) {
        this.Conteo_Fisico = Conteo_Fisico;
    }

    public String getConteo_Fisico_UM() {
        return Conteo_Fisico_UM;
    }

    public void setConteo_Fisico_UM(String Conteo_Fisico_UM) {
        this.Conteo_Fisico_UM = Conteo_Fisico_UM;
    }

    public int getCeCo() {
        return CeCo;
    }

    public void setCeCo(int CeCo) {
        this.CeCo = CeCo;
    }

    public int getPro_fi() {
        return pro_fi;
    }

    public void setPro_fi(int pro_fi) {
        this.pro_fi = pro_fi;
    }
}
