/*
 * Plain mutable bean for a named table of secondary units under one principal unit, with getters
 * and setters only.
 */
package lanreLix.mm;

/**
 * Tabla de unidades de medida secundarias de una unidad principal (dbmm_regmaestro.t_um_secundarias)
 */
public class BN_MM_15_UM_Secundarias
{
    /**
     * An int that defaults to 0 until set.
     */
    private int id_tabla;
    private String nombre_tabla = "";
    private String um_principal = "";
    /**
     * The secondary units live in one JSON text field that starts empty. This class neither parses
     * nor validates it, so callers must serialize and parse it themselves.
     */
    private String json_um_secundarias = "";
    private String autor = "";

    public int getId_tabla() {
        return id_tabla;
    }

    public void setId_tabla(int id_tabla) {
        this.id_tabla = id_tabla;
    }

    public String getNombre_tabla() {
        return nombre_tabla;
    }

    public void setNombre_tabla(String nombre_tabla) {
        this.nombre_tabla = nombre_tabla;
    }

    public String getUm_principal() {
        return um_principal;
    }

    public void setUm_principal(String um_principal) {
        this.um_principal = um_principal;
    }

    public String getJson_um_secundarias() {
        return json_um_secundarias;
    }

    public void setJson_um_secundarias(String json_um_secundarias) {
        this.json_um_secundarias = json_um_secundarias;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }
}
