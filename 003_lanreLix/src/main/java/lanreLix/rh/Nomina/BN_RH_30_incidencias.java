/*
 * Carries one employee incidence for one date as a mutable bean with plain accessors. Nothing here
 * checks that id_incidencia is one of the codes listed for the class.
 */
package lanreLix.rh.Nomina;

import java.sql.Date;

/**
 * Incidencia de un empleado en una fecha (dbrh_nomina.t_incidencias): FALTA, PER_SS, INC*, VACAC* en dias; HR_EX2, HR_EX3 en horas.
 */
public class BN_RH_30_incidencias
{
    private int folio;
    private int id_empleado;
    private Date fecha;
    private String id_incidencia = "";
    /**
     * A double, so partial amounts fit, for example 0.5 of a day or 2.5 hours. It defaults to 0.0
     * and is never checked against id_incidencia.
     */
    private double cantidad;

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }

    public int getId_empleado() {
        return id_empleado;
    }

    public void setId_empleado(int id_empleado) {
        this.id_empleado = id_empleado;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getId_incidencia() {
        return id_incidencia;
    }

    public void setId_incidencia(String id_incidencia) {
        this.id_incidencia = id_incidencia;
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }
}
