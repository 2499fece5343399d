/*
 * Mutable data holder for a financing project, made of plain getter and setter pairs with no
 * validation, copying or derived values. The String fields start empty, so they read as "" rather
 * than null until a setter passes null. The three Date fields start null and the two int fields
 * start at 0.
 */
package lanreLix.co;

import java.sql.Date;

/**
 * Financing project (table dbco_regmaestro.t_proyectofi); folio is auto-increment.
 */
public class BN_CO_FI_proyectoFI
{
    /**
     * Stays 0 on a new instance until setFolio assigns it; nothing here generates or checks the
     * value.
     */
    private int folio;
    private String nombre = "";
    private String estatus = "";
    /**
     * A java.sql.Date holds a date with no time of day; this field and the other two dates are
     * null until set, and nothing checks their order.
     */
    private Date fecha_creacion;
    private Date fecha_ini;
    private Date fecha_fin;
    /**
     * A primitive int, so an unset department key reads as 0, not null.
     */
    private int clave_depto;
    private String comentarios = "";
    private String autor = "";

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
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

    public Date getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(Date fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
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

    public int getClave_depto() {
        return clave_depto;
    }

    public void setClave_depto(int clave_depto) {
        this.clave_depto = clave_depto;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }
}
