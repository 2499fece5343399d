/*
 * Mutable cash-box holder with plain getters and setters. The String fields start empty, the
 * status starts false and the responsible id starts at 0.
 */
package lanreLix.fi;

/**
 * Caja (tabla dbfi_regmaestro.t_cajas); estatus false = inactiva.
 */
public class BN_fi_ca_Caja
{
    private String id_caja = "";
    private String descripcion = "";
    /**
     * Free text, with no check against the currency of the movements that use this box.
     */
    private String moneda = "";
    /**
     * A primitive boolean, so a new instance is inactive until setEstatus(true) is called.
     */
    private boolean estatus;
    private String sucursal = "";
    /**
     * id_responsable and nombre_responsable are set separately, so nothing keeps the name in step
     * with the id.
     */
    private int id_responsable;
    private String nombre_responsable = "";

    public String getId_caja() {
        return id_caja;
    }

    public void setId_caja(String id_caja) {
        this.id_caja = id_caja;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public boolean isEstatus() {
        return estatus;
    }

    public void setEstatus(boolean estatus) {
        this.estatus = estatus;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public int getId_responsable() {
        return id_responsable;
    }

    public void setId_responsable(int id_responsable) {
        this.id_responsable = id_responsable;
    }

    public String getNombre_responsable() {
        return nombre_responsable;
    }

    public void setNombre_responsable(String nombre_responsable) {
        this.nombre_responsable = nombre_responsable;
    }
}
