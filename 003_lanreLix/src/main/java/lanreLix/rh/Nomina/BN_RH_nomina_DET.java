/*
 * Holds one partida of a payroll receipt as a mutable bean. cantidad, percep_grav, percep_exen and
 * deduccion are BigDecimal and start at BigDecimal.ZERO, so a fresh partida reads zero rather than
 * null from those getters. BigDecimal values are immutable, so handing one out through a getter
 * cannot let a caller change the stored amount.
 */
package lanreLix.rh.Nomina;

import java.math.BigDecimal;

/**
 * Partida de un recibo de nomina (dbrh_nomina.t_nomina_det); el id lo numera la base de datos.
 */
public class BN_RH_nomina_DET
{
    /**
     * id_folio_cab and serie match the int folio and String serie of BN_RH_nomina_CAB. Nothing
     * here copies them from the header, so code that builds a partida must set them.
     */
    private int id_folio_cab;
    /**
     * Defaults to 0 until set.
     */
    private int id;
    private String serie = "";
    private String id_concepto = "";
    private String id_sat = "";
    private String concepto = "";
    /**
     * A setter given null replaces the ZERO default. The getter then returns null, and calling a
     * BigDecimal method on that result throws NullPointerException.
     */
    private BigDecimal cantidad = BigDecimal.ZERO;
    private BigDecimal percep_grav = BigDecimal.ZERO;
    private BigDecimal percep_exen = BigDecimal.ZERO;
    /**
     * Kept apart from percep_grav and percep_exen, since nothing here computes a total or a net
     * across them. A partida with percep_grav 100.00 and deduccion 15.00 simply stores both values
     * as given.
     */
    private BigDecimal deduccion = BigDecimal.ZERO;
    private String comen_partida = "";
    /**
     * xmlAdic_partida and Pension_idBenef are plain text that default to "".
     */
    private String xmlAdic_partida = "";
    private String Pension_idBenef = "";

    public int getId_folio_cab() {
        return id_folio_cab;
    }

    public void setId_folio_cab(int id_folio_cab) {
        this.id_folio_cab = id_folio_cab;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getId_concepto() {
        return id_concepto;
    }

    public void setId_concepto(String id_concepto) {
        this.id_concepto = id_concepto;
    }

    public String getId_sat() {
        return id_sat;
    }

    public void setId_sat(String id_sat) {
        this.id_sat = id_sat;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getPercep_grav() {
        return percep_grav;
    }

    public void setPercep_grav(BigDecimal percep_grav) {
        this.percep_grav = percep_grav;
    }

    public BigDecimal getPercep_exen() {
        return percep_exen;
    }

    public void setPercep_exen(BigDecimal percep_exen) {
        this.percep_exen = percep_exen;
    }

    public BigDecimal getDeduccion() {
        return deduccion;
    }

    public void setDeduccion(BigDecimal deduccion) {
        this.deduccion = deduccion;
    }

    public String getComen_partida() {
        return comen_partida;
    }

    public void setComen_partida(String comen_partida) {
        this.comen_partida = comen_partida;
    }

    public String getXmlAdic_partida() {
        return xmlAdic_partida;
    }

    public void setXmlAdic_partida(String xmlAdic_partida) {
        this.xmlAdic_partida = xmlAdic_partida;
    }

    public String getPension_idBenef() {
        return Pension_idBenef;
    }

    public void setPension_idBenef(String Pension_idBenef) {
        this.Pension_idBenef = Pension_idBenef;
    }
}
