/*
 * Holds one employee check record as a plain mutable bean. Every field is private and is reached
 * only through a getter and a setter. These store and return the value as given, with no
 * validation, conversion or copying. The date and the time of the check are kept in separate
 * java.sql.Date and java.sql.Time fields, while fecha_captura is plain text, so the class never
 * compares or combines them.
 */
package lanreLix.rh;

import java.sql.Date;
import java.sql.Time;

/**
 * Checada de un empleado (dbrh_nomina.t_checadas_web); el folio lo numera la base de datos.
 */
public class BN_RH_22_checadas
{
    /**
     * Stays 0 until setFolio is called, because the class never assigns a folio itself.
     */
    private long folio;
    private int id_empleado;
    /**
     * Text fields start as an empty string, so a getter returns "" rather than null unless a
     * setter was given null.
     */
    private String empleado = "";
    private String tipo_checada = "";
    private String origen = "";
    private String dispositivo = "";
    private String comentarios = "";
    private String autor = "";
    private String fecha_captura = "";
    /**
     * Both start as null until set. The getters return the same mutable java.sql objects, so
     * calling setTime on a returned value also changes this bean.
     */
    private Date fecha_checada;
    private Time hora_checada;
    /**
     * Coordinates and precision default to 0.0 when never set, which cannot be told apart from a
     * real reading of 0.0.
     */
    private double latitud;
    private double longitud;
    private double precision_gps;

    public long getFolio() {
        return folio;
    }

    public void setFolio(long folio) {
        this.folio = folio;
    }

    public int getId_empleado() {
        return id_empleado;
    }

    public void setId_empleado(int id_empleado) {
        this.id_empleado = id_empleado;
    }

    public String getEmpleado() {
        return empleado;
    }

    public void setEmpleado(String empleado) {
        this.empleado = empleado;
    }

    public String getTipo_checada() {
        return tipo_checada;
    }

    public void setTipo_checada(String tipo_checada) {
        this.tipo_checada = tipo_checada;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getDispositivo() {
        return dispositivo;
    }

    public void setDispositivo(String dispositivo) {
        this.dispositivo = dispositivo;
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

    public String getFecha_captura() {
        return fecha_captura;
    }

    public void setFecha_captura(String fecha_captura) {
        this.fecha_captura = fecha_captura;
    }

    public Date getFecha_checada() {
        return fecha_checada;
    }

    public void setFecha_checada(Date fecha_checada) {
        this.fecha_checada = fecha_checada;
    }

    public Time getHora_checada() {
        return hora_checada;
    }

    public void setHora_checada(Time hora_checada) {
        this.hora_checada = hora_checada;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public double getPrecision_gps() {
        return precision_gps;
    }

    public void setPrecision_gps(double precision_gps) {
        this.precision_gps = precision_gps;
    }
}
