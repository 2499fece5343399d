/*
 * Plain mutable bean for one transfer item, with getters and setters only. id_folio and
 * serie_folios hold the values that tie the item to a header, but nothing fills them in
 * automatically.
 */
package lanreLix.lg;

/**
 * Partida de un traslado (dblg_logistica.t_traslados_det), ligada por id_folio y serie_folios.
 */
public class BN_LG_30_traslados_DET
{
    private long id;
    /**
     * A long that defaults to 0, so an item not yet attached to a header reads as folio 0.
     */
    private long id_folio;
    private String serie_folios = "";
    private String producto_nombre = "";
    /**
     * cantidad and peso are binary doubles. Values such as 0.1 are not held exactly, and summing
     * many items can drift by small amounts.
     */
    private double cantidad;
    private String unidad_medida = "";
    /**
     * A text field separate from unidad_medida; the class does not keep the two in agreement.
     */
    private String sat_claveUM = "";
    private double peso;
    /**
     * Defaults to false, so an item is reported as not dangerous unless setPeligroso(true) is
     * called.
     */
    private boolean peligroso;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId_folio() {
        return id_folio;
    }

    public void setId_folio(long id_folio) {
        this.id_folio = id_folio;
    }

    public String getSerie_folios() {
        return serie_folios;
    }

    public void setSerie_folios(String serie_folios) {
        this.serie_folios = serie_folios;
    }

    public String getProducto_nombre() {
        return producto_nombre;
    }

    public void setProducto_nombre(String producto_nombre) {
        this.producto_nombre = producto_nombre;
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public String getUnidad_medida() {
        return unidad_medida;
    }

    public void setUnidad_medida(String unidad_medida) {
        this.unidad_medida = unidad_medida;
    }

    public String getSat_claveUM() {
        return sat_claveUM;
    }

    public void setSat_claveUM(String sat_claveUM) {
        this.sat_claveUM = sat_claveUM;
    }

    public double getPeso() {
        return peso;
    }

    public void setPeso(double peso) {
        this.peso = peso;
    }

    public boolean isPeligroso() {
        return peligroso;
    }

    public void setPeligroso(boolean peligroso) {
        this.peligroso = peligroso;
    }
}
