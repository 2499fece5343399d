/*
 * Mutable bean for one component of a kit: its kit key, position, product key, quantity and fixed
 * cost, plus three descriptive product fields. No kit totals are computed here; callers sum over
 * components themselves.
 */
package lanreLix.mm;

import java.math.BigDecimal;

/**
 * Componente de un kit (dbmm_regmaestro.t_kit); los transient vienen del join con t_productos
 */
public class BN_MM_KIT_DET
{
    private int id;
    private String id_kit = "";
    /**
     * An int that defaults to 0; nothing here keeps positions unique or ordered within a kit.
     */
    private int pos;
    private String producto_clave = "";
    /**
     * cantidad and costo_fijo both start at BigDecimal.ZERO, and neither is derived from the
     * other.
     */
    private BigDecimal cantidad = BigDecimal.ZERO;
    private BigDecimal costo_fijo = BigDecimal.ZERO;
    /**
     * The transient modifier changes nothing for these getters and setters. It only matters to
     * serializers that skip transient fields, which leave these three out.
     */
    private transient String producto_descrip = "";
    private transient String um_pri = "";
    private transient String tipo_producto = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getId_kit() {
        return id_kit;
    }

    public void setId_kit(String id_kit) {
        this.id_kit = id_kit;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getProducto_clave() {
        return producto_clave;
    }

    public void setProducto_clave(String producto_clave) {
        this.producto_clave = producto_clave;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getCosto_fijo() {
        return costo_fijo;
    }

    public void setCosto_fijo(BigDecimal costo_fijo) {
        this.costo_fijo = costo_fijo;
    }

    public String getProducto_descrip() {
        return producto_descrip;
    }

    public void setProducto_descrip(String producto_descrip) {
        this.producto_descrip = producto_descrip;
    }

    public String getUm_pri() {
        return um_pri;
    }

    public void setUm_pri(String um_pri) {
        this.um_pri = um_pri;
    }

    public String getTipo_producto() {
        return tipo_producto;
    }

    public void setTipo_producto(String tipo_producto) {
        this.tipo_producto = tipo_producto;
    }
}
