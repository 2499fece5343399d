/*
 * Plain mutable bean for a product family with a numeric key, a name and comments, and no logic of
 * its own.
 */
package lanreLix.mm;

/**
 * Familia de productos (dbmm_regmaestro.t_familiaproductos); la clave es jerarquica por digitos
 */
public class BN_MM_07_FamiliaProds
{
    /**
     * An int that defaults to 0. The class enforces no digit structure on the key, so any
     * hierarchy check must happen in the caller.
     */
    private int Clave_Familia;
    private String Nombre_Familia = "";
    private String comentarios = "";

    public int getClave_Familia() {
        return Clave_Familia;
    }

    public void setClave_Familia(int Clave_Familia) {
        this.Clave_Familia = Clave_Familia;
    }

    public String getNombre_Familia() {
        return Nombre_Familia;
    }

    public void setNombre_Familia(String Nombre_Familia) {
        this.Nombre_Familia = Nombre_Familia;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }
}
