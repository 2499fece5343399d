/*
 * Holds one poliza header as plain fields, plus the in-memory list of its lines. The nomina
 * generator creates it, sets the header fields through the setters and installs a fresh list. It
 * then appends lines through getCuerpo_partidas, which returns the stored list itself, so each
 * addition shows up in the header. Text fields start as "", numbers and flags at zero and false,
 * and the Date and Time fields at null until set.
 */
package lanreLix.co;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Poliza header (table dbco_polizas.t_polizas_cab); cuerpo_partidas holds its lines and is left out of the INSERT by the DAOs.
 */
public class BN_CO_30_polizas_CAB
{
    /**
     * Stays 0 until a number is assigned; the nomina generator does not set it.
     */
    private int poliza;
    /**
     * The nomina generator stores 3 here.
     */
    private int tipo_poliza;
    private String clase = "";
    /**
     * Null by default; the generator refuses a call without this date before it builds the header.
     */
    private Date fecha_contab;
    /**
     * The generator fills creation date and time from the current clock, separately from
     * fecha_contab.
     */
    private Date fecha_creacion;
    private Time hora_creacion;
    private String moneda = "";
    /**
     * A double rather than a BigDecimal; the generator sets 1 together with moneda "MXN".
     */
    private double moneda_tc;
    private String concepto = "";
    /**
     * May hold several UUIDs joined by commas, as the nomina generator writes it.
     */
    private String uuid_cab = "";
    private String origen = "";
    private String origen_folio = "";
    private String folio_bancario = "";
    private int metodo_pago;
    private String autor = "";
    private int polizadepago;
    private int poliza_sig;
    private String poliza_origen = "";
    private boolean estatus_comp;
    /**
     * Defaults to false, and the generator leaves it that way.
     */
    private boolean autorizada;
    private String concil_banco = "";
    /**
     * Starts as an empty list, so getCuerpo_partidas does not return null unless
     * setCuerpo_partidas was given null.
     */
    private List<BN_CO_30_polizas_DET> cuerpo_partidas = new ArrayList<>();

    public int getPoliza() {
        return poliza;
    }

    public void setPoliza(int poliza) {
        this.poliza = poliza;
    }

    public int getTipo_poliza() {
        return tipo_poliza;
    }

    public void setTipo_poliza(int tipo_poliza) {
        this.tipo_poliza = tipo_poliza;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public Date getFecha_contab() {
        return fecha_contab;
    }

    public void setFecha_contab(Date fecha_contab) {
        this.fecha_contab = fecha_contab;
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

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public double getMoneda_tc() {
        return moneda_tc;
    }

    public void setMoneda_tc(double moneda_tc) {
        this.moneda_tc = moneda_tc;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public String getUuid_cab() {
        return uuid_cab;
    }

    public void setUuid_cab(String uuid_cab) {
        this.uuid_cab = uuid_cab;
    }

    public String getOrigen() {
        return origen;
    }

    public void setOrigen(String origen) {
        this.origen = origen;
    }

    public String getOrigen_folio() {
        return origen_folio;
    }

    public void setOrigen_folio(String origen_folio) {
        this.origen_folio = origen_folio;
    }

    public String getFolio_bancario() {
        return folio_bancario;
    }

    public void setFolio_bancario(String folio_bancario) {
        this.folio_bancario = folio_bancario;
    }

    public int getMetodo_pago() {
        return metodo_pago;
    }

    public void setMetodo_pago(int metodo_pago) {
        this.metodo_pago = metodo_pago;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public int getPolizadepago() {
        return polizadepago;
    }

    public void setPolizadepago(int polizadepago) {
        this.polizadepago = polizadepago;
    }

    public int getPoliza_sig() {
        return poliza_sig;
    }

    public void setPoliza_sig(int poliza_sig) {
        this.poliza_sig = poliza_sig;
    }

    public String getPoliza_origen() {
        return poliza_origen;
    }

    public void setPoliza_origen(String poliza_origen) {
        this.poliza_origen = poliza_origen;
    }

    public boolean isEstatus_comp() {
        return estatus_comp;
    }

    public void setEstatus_comp(boolean estatus_comp) {
        this.estatus_comp = estatus_comp;
    }

    public boolean isAutorizada() {
        return autorizada;
    }

    public void setAutorizada(boolean autorizada) {
        this.autorizada = autorizada;
    }

    public String getConcil_banco() {
        return concil_banco;
    }

    public void setConcil_banco(String concil_banco) {
        this.concil_banco = concil_banco;
    }

    /**
     * Returns the stored list itself, so adding to it adds lines to this header.
     */
    public List<BN_CO_30_polizas_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    /**
     * Replaces the list reference; lines held only by the old list stop being part of the header.
     */
    public void setCuerpo_partidas(List<BN_CO_30_polizas_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
