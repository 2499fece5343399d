/*
 * Holds one customer payment receipt as a mutable bean: a no-argument constructor plus a getter
 * and setter per field, with no validation, conversion or computation. Callers fill it field by
 * field and read it back. String fields start as empty text and monto_Mov starts at
 * BigDecimal.ZERO, so a fresh instance gives empty strings and zero for those rather than null.
 * The date and time fields stay null until their setters run.
 */
package lanreLix.fi;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;

/**
 * Customer payment receipt (table dbfi_finanzas.t_recibodepago_cte); folio is auto-increment, poliza is set by the poster.
 */
public class BN_fi_reciboDePago_ctes
{
    /**
     * An int that defaults to 0, so a receipt whose folio was never set cannot be told apart from
     * one set to 0.
     */
    private int folio;
    /**
     * This java.sql.Date field and fecha_Creacion are null until set, so callers reading them must
     * handle null.
     */
    private Date fecha_pago;
    private Date fecha_Creacion;
    private int id_cliente;
    private String cliente = "";
    private String rfc = "";
    private String estatus = "";
    /**
     * An int that defaults to 0 until setPoliza is called; nothing here checks that a value has
     * been assigned.
     */
    private int poliza;
    private String facturado = "";
    private String medio_de_Pago = "";
    /**
     * BigDecimal keeps the amount exact. The setter accepts null and would replace the ZERO
     * default, so arithmetic on getMonto_Mov is only null-free if callers never pass null.
     */
    private BigDecimal monto_Mov = BigDecimal.ZERO;
    private String moneda = "";
    /**
     * A binary double, unlike monto_Mov. Combining the two needs a conversion such as
     * BigDecimal.valueOf(moneda_tc), because multiplying by new BigDecimal(double) carries the
     * binary rounding error into the amount.
     */
    private double moneda_tc;
    private String folioChequeDePago = "";
    private String noCtaTDCdelCte = "";
    private String banco_cliente = "";
    /**
     * An int that defaults to 0, while the name of the same collector is kept separately in
     * cobrador; nothing keeps the two consistent.
     */
    private int id_Cobrador;
    private String cobrador = "";
    private String receptor_pago = "";
    private String id_receptorPago = "";
    private String sucursal = "";
    private String comentarios = "";
    private String autor = "";
    /**
     * The creation time is a separate java.sql.Time field, apart from fecha_Creacion, so a full
     * creation timestamp needs both fields set.
     */
    private Time hora_Creacion;
    private String log = "";

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }

    public Date getFecha_pago() {
        return fecha_pago;
    }

    public void setFecha_pago(Date fecha_pago) {
        this.fecha_pago = fecha_pago;
    }

    public Date getFecha_Creacion() {
        return fecha_Creacion;
    }

    public void setFecha_Creacion(Date fecha_Creacion) {
        this.fecha_Creacion = fecha_Creacion;
    }

    public int getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(int id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getCliente() {
        return cliente;
    }

    public void setCliente(String cliente) {
        this.cliente = cliente;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public int getPoliza() {
        return poliza;
    }

    public void setPoliza(int poliza) {
        this.poliza = poliza;
    }

    public String getFacturado() {
        return facturado;
    }

    public void setFacturado(String facturado) {
        this.facturado = facturado;
    }

    public String getMedio_de_Pago() {
        return medio_de_Pago;
    }

    public void setMedio_de_Pago(String medio_de_Pago) {
        this.medio_de_Pago = medio_de_Pago;
    }

    public BigDecimal getMonto_Mov() {
        return monto_Mov;
    }

    /**
     * Stores the reference as given. Because BigDecimal is immutable, sharing it with the caller
     * cannot change this receipt later.
     */
    public void setMonto_Mov(BigDecimal monto_Mov) {
        this.monto_Mov = monto_Mov;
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

    public String getFolioChequeDePago() {
        return folioChequeDePago;
    }

    public void setFolioChequeDePago(String folioChequeDePago) {
        this.folioChequeDePago = folioChequeDePago;
    }

    public String getNoCtaTDCdelCte() {
        return noCtaTDCdelCte;
    }

    public void setNoCtaTDCdelCte(String noCtaTDCdelCte) {
        this.noCtaTDCdelCte = noCtaTDCdelCte;
    }

    public String getBanco_cliente() {
        return banco_cliente;
    }

    public void setBanco_cliente(String banco_cliente) {
        this.banco_cliente = banco_cliente;
    }

    public int getId_Cobrador() {
        return id_Cobrador;
    }

    public void setId_Cobrador(int id_Cobrador) {
        this.id_Cobrador = id_Cobrador;
    }

    public String getCobrador() {
        return cobrador;
    }

    public void setCobrador(String cobrador) {
        this.cobrador = cobrador;
    }

    public String getReceptor_pago() {
        return receptor_pago;
    }

    public void setReceptor_pago(String receptor_pago) {
        this.receptor_pago = receptor_pago;
    }

    public String getId_receptorPago() {
        return id_receptorPago;
    }

    public void setId_receptorPago(String id_receptorPago) {
        this.id_receptorPago = id_receptorPago;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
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

    public Time getHora_Creacion() {
        return hora_Creacion;
    }

    public void setHora_Creacion(Time hora_Creacion) {
        this.hora_Creacion = hora_Creacion;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
