/*
 * Mutable header bean for one inventory movement, holding document, counterpart, requester and
 * cost-assignment fields plus its line items in cuerpo_partidas. Callers fill the header and add
 * BN_MM_22_movsInven_DET entries through getCuerpo_partidas. The header neither sets id_folio on
 * those items nor checks that it matches folio. No totals are derived here, so any quantity or
 * cost sum over the items must be computed by the caller.
 */
package lanreLix.mm;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Cabecera de un movimiento de inventario (dbmm_movsinventario.t_movsinven_cab); ninguna columna se llama igual que una del detalle
 */
public class BN_MM_22_movsInven_CAB
{
    /**
     * A long, while poliza is an int. Both default to 0 until their setters run.
     */
    private long folio;
    /**
     * fecha and fecha_creacion are separate fields; setting one never fills the other, and both
     * are null until set.
     */
    private Date fecha;
    private int poliza;
    /**
     * The counterpart is described by three independent fields: a type text, an int id and a name.
     * Nothing here checks that they agree.
     */
    private String Interloc_tipo = "";
    private int id_interloc;
    private String interloc_nombre = "";
    private String doctoExterno = "";
    /**
     * Null until set, kept apart from the doctoExterno text, so a document reference can exist
     * without a date.
     */
    private Date doctoExterno_fecha;
    private String comentarios_cab = "";
    private String doctoInterno_nombre = "";
    private String doctoInterno_Folio = "";
    private String autor = "";
    /**
     * id_deptoSolic and id_solicitante are ints that default to 0 when not supplied.
     */
    private int id_deptoSolic;
    private int id_solicitante;
    /**
     * A java.sql.Time kept separately from fecha_creacion, so a full creation timestamp needs
     * both.
     */
    private Time Hora_Creacion;
    /**
     * CeCo and pro_fi are ints that default to 0, while Ceprod is text that defaults to empty.
     */
    private int CeCo;
    private int pro_fi;
    private String Ceprod = "";
    private Date fecha_creacion;
    /**
     * Starts as an empty, modifiable ArrayList. The getter returns this live list, so callers add
     * items to it directly.
     */
    private List<BN_MM_22_movsInven_DET> cuerpo_partidas = new ArrayList<>();

    public long getFolio() {
        return folio;
    }

    public void setFolio(long folio) {
        this.folio = folio;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public int getPoliza() {
        return poliza;
    }

    public void setPoliza(int poliza) {
        this.poliza = poliza;
    }

    public String getInterloc_tipo() {
        return Interloc_tipo;
    }

    public void setInterloc_tipo(String Interloc_tipo) {
        this.Interloc_tipo = Interloc_tipo;
    }

    public int getId_interloc() {
        return id_interloc;
    }

    public void setId_interloc(int id_interloc) {
        this.id_interloc = id_interloc;
    }

    public String getInterloc_nombre() {
        return interloc_nombre;
    }

    public void setInterloc_nombre(String interloc_nombre) {
        this.interloc_nombre = interloc_nombre;
    }

    public String getDoctoExterno() {
        return doctoExterno;
    }

    public void setDoctoExterno(String doctoExterno) {
        this.doctoExterno = doctoExterno;
    }

    public Date getDoctoExterno_fecha() {
        return doctoExterno_fecha;
    }

    public void setDoctoExterno_fecha(Date doctoExterno_fecha) {
        this.doctoExterno_fecha = doctoExterno_fecha;
    }

    public String getComentarios_cab() {
        return comentarios_cab;
    }

    public void setComentarios_cab(String comentarios_cab) {
        this.comentarios_cab = comentarios_cab;
    }

    public String getDoctoInterno_nombre() {
        return doctoInterno_nombre;
    }

    public void setDoctoInterno_nombre(String doctoInterno_nombre) {
        this.doctoInterno_nombre = doctoInterno_nombre;
    }

    public String getDoctoInterno_Folio() {
        return doctoInterno_Folio;
    }

    public void setDoctoInterno_Folio(String doctoInterno_Folio) {
        this.doctoInterno_Folio = doctoInterno_Folio;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public int getId_deptoSolic() {
        return id_deptoSolic;
    }

    public void setId_deptoSolic(int id_deptoSolic) {
        this.id_deptoSolic = id_deptoSolic;
    }

    public int getId_solicitante() {
        return id_solicitante;
    }

    public void setId_solicitante(int id_solicitante) {
        this.id_solicitante = id_solicitante;
    }

    public Time getHora_Creacion() {
        return Hora_Creacion;
    }

    public void setHora_Creacion(Time Hora_Creacion) {
        this.Hora_Creacion = Hora_Creacion;
    }

    public int getCeCo() {
        return CeCo;
    }

    public void setCeCo(int CeCo) {
        this.CeCo = CeCo;
    }

    public int getPro_fi() {
        return pro_fi;
    }

    public void setPro_fi(int pro_fi) {
        this.pro_fi = pro_fi;
    }

    public String getCeprod() {
        return Ceprod;
    }

    public void setCeprod(String Ceprod) {
        this.Ceprod = Ceprod;
    }

    public Date getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(Date fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public List<BN_MM_22_movsInven_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    /**
     * Replaces the list reference without copying; passing null makes getCuerpo_partidas return
     * null.
     */
    public void setCuerpo_partidas(List<BN_MM_22_movsInven_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
