/*
 * Holds one price-list line as a mutable bean. It points to its header by the String id_lista_det
 * and stores factor and precio as doubles, each through a plain get/set pair, with no calculation
 * between them.
 */
package lanreLix.vt;

/**
 * Producto de una lista de precios (dbsd_regmaestro.t_listasprecios_det).
 */
public class BN_SD_07_listasPrecios_DET
{
    private int id_AI;
    private String id_lista_det = "";
    private String id_producto = "";
    /**
     * Setting factor does not change precio, and setting precio does not change factor.
     */
    private double factor;
    private double precio;

    public int getId_AI() {
        return id_AI;
    }

    public void setId_AI(int id_AI) {
        this.id_AI = id_AI;
    }

    public String getId_lista_det() {
        return id_lista_det;
    }

    public void setId_lista_det(String id_lista_det) {
        this.id_lista_det = id_lista_det;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public double getPrecio() {
        return precio;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }
}
