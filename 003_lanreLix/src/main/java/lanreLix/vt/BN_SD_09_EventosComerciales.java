/*
 * Holds one commercial event as a mutable bean with a get/set pair per field. folio is a long
 * starting at 0, the strings start empty, and both dates start null.
 */
package lanreLix.vt;

import java.sql.Date;

/**
 * Evento comercial (dbsd_ventas.t_eventoscomerciales): folio, estatus (ACTIVO al darse de alta) y su periodo.
 */
public class BN_SD_09_EventosComerciales
{
    private long folio;
    /**
     * estatus starts as an empty string, and no code here sets it to any other value, so any
     * status at creation must be assigned by callers.
     */
    private String estatus = "";
    private String descripcion = "";
    private Date fecha_ini;
    private Date fecha_fin;

    public long getFolio() {
        return folio;
    }

    public void setFolio(long folio) {
        this.folio = folio;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Date getFecha_ini() {
        return fecha_ini;
    }

    public void setFecha_ini(Date fecha_ini) {
        this.fecha_ini = fecha_ini;
    }

    public Date getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(Date fecha_fin) {
        this.fecha_fin = fecha_fin;
    }
}
