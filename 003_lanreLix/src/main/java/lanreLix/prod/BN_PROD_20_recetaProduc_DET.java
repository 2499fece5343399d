/*
 * Mutable bean for one component line of a production recipe, carrying product, unit, quantity and
 * cost; instances are held in the header's cuerpo_partidas list. Amounts use BigDecimal and start
 * at BigDecimal.ZERO, so arithmetic on an unfilled line gives zero instead of throwing
 * NullPointerException.
 */
package lanreLix.prod;

import java.math.BigDecimal;

/**
 * Componente de una receta de produccion (dbpr_produccion.t_recetaproduc_det)
 */
public class BN_PROD_20_recetaProduc_DET
{
    private int id;
    /**
     * This bean does not check that the value matches the folio of the header whose
     * cuerpo_partidas list holds it.
     */
    private int id_folio_cab;
    private String id_producto = "";
    private String producto_nombre = "";
    private String unidad_medida = "";
    /**
     * The setter accepts null, which replaces ZERO and makes later arithmetic on the getter's
     * result throw.
     */
    private BigDecimal cantidad = BigDecimal.ZERO;
    private BigDecimal costo_Unit = BigDecimal.ZERO;
    /**
     * Not derived from the other amounts. A line with cantidad 2.5 and costo_Unit 4.00 still
     * reports ZERO here until the caller sets 10.00. BigDecimal.equals also compares scale, so
     * 10.0 and 10.00 differ under equals but not under compareTo.
     */
    private BigDecimal costo_Total = BigDecimal.ZERO;
    private String Tipo_de_Producto = "";
    private String Tipo_Componente = "";
    private int id_Familia;
    private String familia_nombre = "";
    /**
     * An int that defaults to 0 when never set.
     */
    private int id_recetaOrigen;
    private String coment_par = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_folio_cab() {
        return id_folio_cab;
    }

    public void setId_folio_cab(int id_folio_cab) {
        this.id_folio_cab = id_folio_cab;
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

    public String getUnidad_medida() {
        return unidad_medida;
    }

    public void setUnidad_medida(String unidad_medida) {
        this.unidad_medida = unidad_medida;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getCosto_Unit() {
        return costo_Unit;
    }

    public void setCosto_Unit(BigDecimal costo_Unit) {
        this.costo_Unit = costo_Unit;
    }

    public BigDecimal getCosto_Total() {
        return costo_Total;
    }

    public void setCosto_Total(BigDecimal costo_Total) {
        this.costo_Total = costo_Total;
    }

    public String getTipo_de_Producto() {
        return Tipo_de_Producto;
    }

    public void setTipo_de_Producto(String Tipo_de_Producto) {
        this.Tipo_de_Producto = Tipo_de_Producto;
    }

    public String getTipo_Componente() {
        return Tipo_Componente;
    }

    public void setTipo_Componente(String Tipo_Componente) {
        this.Tipo_Componente = Tipo_Componente;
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

    public int getId_recetaOrigen() {
        return id_recetaOrigen;
    }

    public void setId_recetaOrigen(int id_recetaOrigen) {
        this.id_recetaOrigen = id_recetaOrigen;
    }

    public String getComent_par() {
        return coment_par;
    }

    public void setComent_par(String coment_par) {
        this.coment_par = coment_par;
    }
}
