/*
 * Mutable bean for one job position, holding its key, name, active flag, salary and comments; each
 * getter and setter stores and returns the value unchanged.
 */
package lanreLix.rh;

/**
 * Puesto de trabajo (dbrh_regmaestro.t_puestos).
 */
public class BN_RH_15_Puestos
{
    private int clave_puesto;
    private String puesto = "";
    private boolean activo;
    /**
     * A double with no range check that defaults to 0.0 when never set.
     */
    private double sueldo;
    private String comentarios = "";

    public int getClave_puesto() {
        return clave_puesto;
    }

    public void setClave_puesto(int clave_puesto) {
        this.clave_puesto = clave_puesto;
    }

    public String getPuesto() {
        return puesto;
    }

    public void setPuesto(String puesto) {
        this.puesto = puesto;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public double getSueldo() {
        return sueldo;
    }

    public void setSueldo(double sueldo) {
        this.sueldo = sueldo;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }
}
