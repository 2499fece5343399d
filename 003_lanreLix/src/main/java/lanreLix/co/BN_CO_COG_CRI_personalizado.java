/*
 * Plain data holder for one custom catalogue entry, with getters and setters that store values
 * unchanged.
 */
package lanreLix.co;

import java.sql.Date;
import java.sql.Time;

/**
 * Custom COG/CRI catalogue entry (table dbco_regmaestro.t_cog_cri), keyed by tipo_catalogo and codigo.
 */
public class BN_CO_COG_CRI_personalizado
{
    /**
     * tipo_catalogo and codigo start as "" and must both be set to identify the row.
     */
    private String tipo_catalogo = "";
    private String codigo = "";
    private String descripcion = "";
    /**
     * Defaults to false, so an entry stays inactive until setActivo(true) is called.
     */
    private boolean activo;
    /**
     * The date and time fields are null until set, while the text fields start as "".
     */
    private Date fecha_creacion;
    private Time hora_creacion;
    private String autor = "";

    public String getTipo_catalogo() {
        return tipo_catalogo;
    }

    public void setTipo_catalogo(String tipo_catalogo) {
        this.tipo_catalogo = tipo_catalogo;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public Date getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(Date fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public Time getHora_creacion() {
        return hora_creacion;
    }

    public void setHora_creacion(Time hora_creacion) {
        this.hora_creacion = hora_creacion;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }
}
