/*
 * Mutable row holder for CFDI metadata: uuid, issuer and receiver data, dates, amount, effect and
 * status. The Strings default to empty and monto defaults to BigDecimal.ZERO, so they never read
 * null unless a setter passes null; the three LocalDateTime fields start null. No method links the
 * fields, so fecha_cancelacion is not required to agree with estatus.
 */
package lanreLix.co;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * One row of the SAT CFDI metadata list (table dbco_polizas.t_xmls_metadata, key uuid); poliza, fecha_contabilizado and autor of that table are written only when the UUID is posted.
 */
public class BN_XML_almacenMetadata
{
    /**
     * Key of the row; it is empty until set, and no format is checked here.
     */
    private String uuid = "";
    private String rfc_emisor = "";
    private String nombre_emisor = "";
    private String rfc_receptor = "";
    private String nombre_receptor = "";
    private String rfc_pac = "";
    /**
     * LocalDateTime carries no zone or offset, so any zone conversion is left to the code that
     * fills or reads these fields.
     */
    private LocalDateTime fecha_emision;
    private LocalDateTime fecha_certificacion;
    /**
     * Defaults to zero rather than null, unlike the amounts in the seed classes, so summing unset
     * rows adds nothing instead of throwing.
     */
    private BigDecimal monto = BigDecimal.ZERO;
    private String efecto_comprobante = "";
    private String estatus = "";
    /**
     * Null until set; nothing here updates it when estatus changes.
     */
    private LocalDateTime fecha_cancelacion;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRfc_emisor() {
        return rfc_emisor;
    }

    public void setRfc_emisor(String rfc_emisor) {
        this.rfc_emisor = rfc_emisor;
    }

    public String getNombre_emisor() {
        return nombre_emisor;
    }

    public void setNombre_emisor(String nombre_emisor) {
        this.nombre_emisor = nombre_emisor;
    }

    public String getRfc_receptor() {
        return rfc_receptor;
    }

    public void setRfc_receptor(String rfc_receptor) {
        this.rfc_receptor = rfc_receptor;
    }

    public String getNombre_receptor() {
        return nombre_receptor;
    }

    public void setNombre_receptor(String nombre_receptor) {
        this.nombre_receptor = nombre_receptor;
    }

    public String getRfc_pac() {
        return rfc_pac;
    }

    public void setRfc_pac(String rfc_pac) {
        this.rfc_pac = rfc_pac;
    }

    public LocalDateTime getFecha_emision() {
        return fecha_emision;
    }

    public void setFecha_emision(LocalDateTime fecha_emision) {
        this.fecha_emision = fecha_emision;
    }

    public LocalDateTime getFecha_certificacion() {
        return fecha_certificacion;
    }

    public void setFecha_certificacion(LocalDateTime fecha_certificacion) {
        this.fecha_certificacion = fecha_certificacion;
    }

    public BigDecimal getMonto() {
        return monto;
    }

    public void setMonto(BigDecimal monto) {
        // Accepts null, which overwrites the zero default.
        this.monto = monto;
    }

    public String getEfecto_comprobante() {
        return efecto_comprobante;
    }

    public void setEfecto_comprobante(String efecto_comprobante) {
        this.efecto_comprobante = efecto_comprobante;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public LocalDateTime getFecha_cancelacion() {
        return fecha_cancelacion;
    }

    public void setFecha_cancelacion(LocalDateTime fecha_cancelacion) {
        this.fecha_cancelacion = fecha_cancelacion;
    }
}
