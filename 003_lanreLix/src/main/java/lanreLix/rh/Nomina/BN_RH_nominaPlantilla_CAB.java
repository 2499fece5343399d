/*
 * Holds a payroll template header together with its list of BN_RH_nominaPlantilla_DET partidas.
 * The list starts as an empty ArrayList, so partidas can be added with
 * getCuerpo_partidas().add(...) without first calling the setter. getCuerpo_partidas returns the
 * live list, not a copy, and setCuerpo_partidas keeps the caller's list. Changes made through
 * either side therefore show in the other.
 */
package lanreLix.rh.Nomina;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Plantilla de nomina (dbrh_nomina.t_nominaplantilla_cab) con sus partidas en cuerpo_partidas.
 */
public class BN_RH_nominaPlantilla_CAB
{
    private String id_plantilla = "";
    /**
     * activa and grupal default to false when never set.
     */
    private boolean activa;
    /**
     * Stays null until set; the getter returns the same mutable java.sql.Date object.
     */
    private Date Fecha;
    private String PeriodicidadDePago = "";
    private String tipoNomina = "";
    private boolean grupal;
    private String Comentarios = "";
    private String autor = "";
    /**
     * Passing null to setCuerpo_partidas replaces this empty list, and getCuerpo_partidas then
     * returns null.
     */
    private List<BN_RH_nominaPlantilla_DET> cuerpo_partidas = new ArrayList<>();

    public String getId_plantilla() {
        return id_plantilla;
    }

    public void setId_plantilla(String id_plantilla) {
        this.id_plantilla = id_plantilla;
    }

    public boolean isActiva() {
        return activa;
    }

    public void setActiva(boolean activa) {
        this.activa = activa;
    }

    public Date getFecha() {
        return Fecha;
    }

    public void setFecha(Date Fecha) {
        this.Fecha = Fecha;
    }

    public String getPeriodicidadDePago() {
        return PeriodicidadDePago;
    }

    public void setPeriodicidadDePago(String PeriodicidadDePago) {
        this.PeriodicidadDePago = PeriodicidadDePago;
    }

    public String getTipoNomina() {
        return tipoNomina;
    }

    public void setTipoNomina(String tipoNomina) {
        this.tipoNomina = tipoNomina;
    }

    public boolean isGrupal() {
        return grupal;
    }

    public void setGrupal(boolean grupal) {
        this.grupal = grupal;
    }

    public String getComentarios() {
        return Comentarios;
    }

    public void setComentarios(String Comentarios) {
        this.Comentarios = Comentarios;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public List<BN_RH_nominaPlantilla_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    public void setCuerpo_partidas(List<BN_RH_nominaPlantilla_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
