/*
 * Holds one employee declaration record as a mutable bean whose accessors only store and return
 * values. The body of the declaration travels as text in Json_declaracion. This class never parses
 * or checks that text, so its shape is decided by the code that fills and reads it.
 */
package lanreLix.rh;

import java.sql.Date;

/**
 * Declaracion patrimonial y de intereses de un empleado (dbrh_movs.t_declaraciones).
 */
public class BN_RH_60_declaraciones
{
    private long folio;
    /**
     * String fields start as "", so a fresh bean yields empty text, not null, from every String
     * getter.
     */
    private String rfc = "";
    /**
     * Defaults to 0 when never set. Its accessors are getClaveEmpleado and setClaveEmpleado even
     * though the field itself starts with a capital letter.
     */
    private int ClaveEmpleado;
    private String nombre = "";
    private String estatus = "";
    private String tipo = "";
    private String clasificacion = "";
    /**
     * Both dates stay null until set. fecha_fin is never checked against fecha_creacion, so an end
     * date before the start date is accepted.
     */
    private Date fecha_creacion;
    private Date fecha_fin;
    private String Json_declaracion = "";
    private String autor = "";

    public long getFolio() {
        return folio;
    }

    public void setFolio(long folio) {
        this.folio = folio;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public int getClaveEmpleado() {
        return ClaveEmpleado;
    }

    public void setClaveEmpleado(int ClaveEmpleado) {
        this.ClaveEmpleado = ClaveEmpleado;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getClasificacion() {
        return clasificacion;
    }

    public void setClasificacion(String clasificacion) {
        this.clasificacion = clasificacion;
    }

    public Date getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(Date fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public Date getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(Date fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public String getJson_declaracion() {
        return Json_declaracion;
    }

    public void setJson_declaracion(String Json_declaracion) {
        this.Json_declaracion = Json_declaracion;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }
}
