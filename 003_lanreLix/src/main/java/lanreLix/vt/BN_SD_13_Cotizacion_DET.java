/*
 * Holds one line of a cotización as plain values: the owning id_cotizacion and serie, the product
 * code and name, and cantidad, precio and total. Nothing is computed here. total is stored exactly
 * as given and is not derived from cantidad times precio, so whoever fills the object must set all
 * three in agreement.
 */
package lanreLix.vt;

import java.math.BigDecimal;

/**
 * Partida de una cotizacion de venta (dbsd_ventas.t_cotizaciones_det).
 */
public class BN_SD_13_Cotizacion_DET
{
    private int id;
    private long id_cotizacion;
    private String serie = "";
    private String id_producto = "";
    private String producto_nombre = "";
    /**
     * Amounts start at BigDecimal.ZERO rather than null, so a line built without setters adds zero
     * to any sum; a setter given null replaces that default.
     */
    private BigDecimal cantidad = BigDecimal.ZERO;
    private BigDecimal precio = BigDecimal.ZERO;
    private BigDecimal total = BigDecimal.ZERO;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getId_cotizacion() {
        return id_cotizacion;
    }

    public void setId_cotizacion(long id_cotizacion) {
        this.id_cotizacion = id_cotizacion;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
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

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
