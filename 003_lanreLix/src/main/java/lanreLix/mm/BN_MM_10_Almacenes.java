/*
 * Plain mutable bean for a warehouse: a text key, a description, an active flag, a branch,
 * comments and an int account field, all read and written through getters and setters only.
 */
package lanreLix.mm;

/**
 * Almacen (dbmm_regmaestro.t_almacenes)
 */
public class BN_MM_10_Almacenes
{
    /**
     * The key is text and starts empty, so a fresh instance has "" as its key rather than null.
     */
    private String Clave_Almacen = "";
    private String Descrip_Almacen = "";
    /**
     * Defaults to false, so a newly built instance reads as inactive until setAlmacen_Activo(true)
     * is called.
     */
    private boolean Almacen_Activo;
    private String Sucursal = "";
    private String Comentarios = "";
    /**
     * An int that defaults to 0 when no account has been set.
     */
    private int CtaContab_1;

    public String getClave_Almacen() {
        return Clave_Almacen;
    }

    public void setClave_Almacen(String Clave_Almacen) {
        this.Clave_Almacen = Clave_Almacen;
    }

    public String getDescrip_Almacen() {
        return Descrip_Almacen;
    }

    public void setDescrip_Almacen(String Descrip_Almacen) {
        this.Descrip_Almacen = Descrip_Almacen;
    }

    public boolean isAlmacen_Activo() {
        return Almacen_Activo;
    }

    public void setAlmacen_Activo(boolean Almacen_Activo) {
        this.Almacen_Activo = Almacen_Activo;
    }

    public String getSucursal() {
        return Sucursal;
    }

    public void setSucursal(String Sucursal) {
        this.Sucursal = Sucursal;
    }

    public String getComentarios() {
        return Comentarios;
    }

    public void setComentarios(String Comentarios) {
        this.Comentarios = Comentarios;
    }

    public int getCtaContab_1() {
        return CtaContab_1;
    }

    public void setCtaContab_1(int CtaContab_1) {
        this.CtaContab_1 = CtaContab_1;
    }
}
