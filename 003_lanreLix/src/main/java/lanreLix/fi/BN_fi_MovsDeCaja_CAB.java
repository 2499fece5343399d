/*
 * Mutable cash-movement header holding the header fields, the origin trio and a list of
 * BN_fi_MovsDeCaja_DET lines. The origin fields are declared transient, which keeps them out of
 * Java serialization. m_esAutomatico reads only doctoInt_origen to tell generated movements from
 * manual ones, so the other two origin fields do not affect that test.
 */
package lanreLix.fi;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Encabezado de un movimiento de caja (tabla dbfi_finanzas.t_movscaja_cab). El origen de los
 * movimientos automaticos (doctoInt_origen, _no, origen_seq) lo escribe el DAO con un UPDATE aparte,
 * por eso esos campos no se persisten con el bean; origen_seq null = movimiento manual.
 */
public class BN_fi_MovsDeCaja_CAB
{
    /**
     * Stays 0 until assigned. Lines link back to it through BN_fi_MovsDeCaja_DET.id_folio_cab,
     * which nothing here keeps in step.
     */
    private int folio;
    private Date fecha;
    private Date fecha_creacion;
    private Time hora_creacion;
    /**
     * A primitive int, so an unset policy number reads as 0.
     */
    private int poliza;
    private String moneda = "";
    private int id_responsable;
    private String responsable = "";
    private String concepto_cab = "";
    private String autor = "";
    /**
     * Starts empty, so m_esAutomatico treats the header as manual until this field is set to a
     * non-blank value.
     */
    private transient String doctoInt_origen = "";
    private transient String doctoInt_origen_no = "";
    /**
     * Boxed and null by default. m_esAutomatico does not read it, so a header with origen_seq set
     * but a blank doctoInt_origen still counts as manual.
     */
    private transient Integer origen_seq;
    /**
     * Starts as an empty ArrayList. The getter returns this same list, so lines added through it
     * belong to the header.
     */
    private List<BN_fi_MovsDeCaja_DET> cuerpo_partidas = new ArrayList<>();

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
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

    public int getPoliza() {
        return poliza;
    }

    public void setPoliza(int poliza) {
        this.poliza = poliza;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public int getId_responsable() {
        return id_responsable;
    }

    public void setId_responsable(int id_responsable) {
        this.id_responsable = id_responsable;
    }

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }

    public String getConcepto_cab() {
        return concepto_cab;
    }

    public void setConcepto_cab(String concepto_cab) {
        this.concepto_cab = concepto_cab;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getDoctoInt_origen() {
        return doctoInt_origen;
    }

    public void setDoctoInt_origen(String doctoInt_origen) {
        this.doctoInt_origen = doctoInt_origen;
    }

    public String getDoctoInt_origen_no() {
        return doctoInt_origen_no;
    }

    public void setDoctoInt_origen_no(String doctoInt_origen_no) {
        this.doctoInt_origen_no = doctoInt_origen_no;
    }

    public Integer getOrigen_seq() {
        return origen_seq;
    }

    public void setOrigen_seq(Integer origen_seq) {
        this.origen_seq = origen_seq;
    }

    public List<BN_fi_MovsDeCaja_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    public void setCuerpo_partidas(List<BN_fi_MovsDeCaja_DET> cuerpo_partidas) {
        // Replacing the list with null makes getCuerpo_partidas return null.
        this.cuerpo_partidas = cuerpo_partidas;
    }

    /** true si lo genero un documento (doctoInt_origen informado): se corrige desde el documento */
    public boolean m_esAutomatico() {
        // The null check runs first, so a null set through setDoctoInt_origen returns false
        // instead of throwing. isBlank also treats whitespace-only values such as "  " as manual.
        return doctoInt_origen != null && !doctoInt_origen.isBlank();
    }
}
