/*
 * Mutable header that holds one document's data in memory before posting. Its scalar fields
 * describe the document and its payment, and two lists hang under it: the payment-form breakdown
 * (BN_CO_tmpSemilla_FormaPago) and the body lines (BN_CO_tmpSemilla_Contabilizar_DET). Callers
 * fill it through setters and read it back through getters; no method validates, computes or
 * copies anything. Because the list getters return the stored list itself, adding to what they
 * return changes this header.
 */
package lanreLix.co;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Seed of a document to be posted (not persisted): the header the automatic posting turns into a poliza.
 */
public class BN_CO_tmpSemilla_Contabilizar_CAB
{
    private String tipo_comprobante = "";
    private String clase_poliza = "";
    private Date fecha_contab;
    private Date fecha_xml;
    private String concepto = "";
    private String uuid_cab = "";
    private String autor = "";
    private String moneda = "";
    /**
     * The exchange rate is a primitive double, unlike the BigDecimal amounts, so it defaults to
     * 0.0 and cannot be null. An unset rate therefore multiplies any amount to 0 rather than
     * failing.
     */
    private double moneda_tc;
    private String rfc_empresa = "";
    private String origen = "";
    private String origen_folio = "";
    /**
     * Any string is accepted, and nothing here limits it to particular values.
     */
    private String metodo_pago_PUEoPPD = "";
    private String forma_pago = "";
    /**
     * Starts null, unlike cuerpo_partidas, so readers must handle a header whose breakdown was
     * never set.
     */
    private List<BN_CO_tmpSemilla_FormaPago> desglose_formas_pago;
    /**
     * This field and monto_pago start null rather than zero, so an unset local tax or payment
     * amount reads as null.
     */
    private BigDecimal impuesto_local;
    private String impuesto_local_nombre = "";
    /**
     * Defaults to false when it is never set.
     */
    private boolean flag_cfdi_pago_desde_xml;
    private String interlocutor_pago = "";
    private String subcuenta_pago = "";
    private String nombre_subcuenta_pago = "";
    private BigDecimal monto_pago;
    /**
     * Starts as an empty ArrayList, so a fresh header has zero lines instead of a null list.
     */
    private List<BN_CO_tmpSemilla_Contabilizar_DET> cuerpo_partidas = new ArrayList<>();

    public String getTipo_comprobante() {
        return tipo_comprobante;
    }

    public void setTipo_comprobante(String tipo_comprobante) {
        this.tipo_comprobante = tipo_comprobante;
    }

    public String getClase_poliza() {
        return clase_poliza;
    }

    public void setClase_poliza(String clase_poliza) {
        this.clase_poliza = clase_poliza;
    }

    public Date getFecha_contab() {
        return fecha_contab;
    }

    /**
     * fecha_contab and fecha_xml are separate fields, both null until set, and nothing keeps them
     * equal.
     */
    public void setFecha_contab(Date fecha_contab) {
        this.fecha_contab = fecha_contab;
    }

    public Date getFecha_xml() {
        return fecha_xml;
    }

    public void setFecha_xml(Date fecha_xml) {
        this.fecha_xml = fecha_xml;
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

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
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

    public String getRfc_empresa() {
        return rfc_empresa;
    }

    public void setRfc_empresa(String rfc_empresa) {
        this.rfc_empresa = rfc_empresa;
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

    public String getMetodo_pago_PUEoPPD() {
        return metodo_pago_PUEoPPD;
    }

    public void setMetodo_pago_PUEoPPD(String metodo_pago_PUEoPPD) {
        this.metodo_pago_PUEoPPD = metodo_pago_PUEoPPD;
    }

    public String getForma_pago() {
        return forma_pago;
    }

    public void setForma_pago(String forma_pago) {
        this.forma_pago = forma_pago;
    }

    public List<BN_CO_tmpSemilla_FormaPago> getDesglose_formas_pago() {
        // Returns the stored reference, which may be null; mutations made through it affect this
        // header.
        return desglose_formas_pago;
    }

    public void setDesglose_formas_pago(List<BN_CO_tmpSemilla_FormaPago> desglose_formas_pago) {
        this.desglose_formas_pago = desglose_formas_pago;
    }

    public BigDecimal getImpuesto_local() {
        return impuesto_local;
    }

    public void setImpuesto_local(BigDecimal impuesto_local) {
        this.impuesto_local = impuesto_local;
    }

    public String getImpuesto_local_nombre() {
        return impuesto_local_nombre;
    }

    public void setImpuesto_local_nombre(String impuesto_local_nombre) {
        this.impuesto_local_nombre = impuesto_local_nombre;
    }

    public boolean isFlag_cfdi_pago_desde_xml() {
        return flag_cfdi_pago_desde_xml;
    }

    public void setFlag_cfdi_pago_desde_xml(boolean flag_cfdi_pago_desde_xml) {
        this.flag_cfdi_pago_desde_xml = flag_cfdi_pago_desde_xml;
    }

    public String getInterlocutor_pago() {
        return interlocutor_pago;
    }

    public void setInterlocutor_pago(String interlocutor_pago) {
        this.interlocutor_pago = interlocutor_pago;
    }

    public String getSubcuenta_pago() {
        return subcuenta_pago;
    }

    public void setSubcuenta_pago(String subcuenta_pago) {
        this.subcuenta_pago = subcuenta_pago;
    }

    public String getNombre_subcuenta_pago() {
        return nombre_subcuenta_pago;
    }

    public void setNombre_subcuenta_pago(String nombre_subcuenta_pago) {
        this.nombre_subcuenta_pago = nombre_subcuenta_pago;
    }

    public BigDecimal getMonto_pago() {
        return monto_pago;
    }

    public void setMonto_pago(BigDecimal monto_pago) {
        this.monto_pago = monto_pago;
    }

    public List<BN_CO_tmpSemilla_Contabilizar_DET> getCuerpo_partidas() {
        // Returns the live list, not a copy. Lines appended to the result reach this header,
        // unless setCuerpo_partidas has since replaced the list.
        return cuerpo_partidas;
    }

    public void setCuerpo_partidas(List<BN_CO_tmpSemilla_Contabilizar_DET> cuerpo_partidas) {
        // Replaces the reference outright. Passing null undoes the empty-list default, and
        // getCuerpo_partidas then returns null.
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
