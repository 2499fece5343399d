/*
 * A mutable invoice header that owns its concepto lines through a list of BN_SD_20_Factura_DET.
 * Customer, fiscal, currency and payment data sit in direct getters and setters with no
 * validation. Text fields start empty, while the date and time start as null. The line list starts
 * empty and is handed out by reference, so callers build a factura by setting header fields and
 * then adding lines to that list.
 */
package lanreLix.vt;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Factura (CFDI) de venta o traslado; cuerpo_partidas son sus conceptos.
 */
public class BN_SD_20_Factura_CAB
{
    private long factura;
    private String serie = "";
    /**
     * fecha and hora_Ini have no default and stay null until set, unlike the text fields, which
     * start as empty strings; code that formats or compares them must handle null.
     */
    private Date fecha;
    private Time hora_Ini;
    private String clase_factura = "";
    /**
     * Starts empty; no method here fills it, so a caller must set it before it holds an
     * identifier.
     */
    private String UUID = "";
    private long id_cliente;
    private String cliente_nombre = "";
    private String cte_RFC = "";
    private String cte_CP = "";
    private String sat_regimenFiscal = "";
    private String moneda = "";
    /**
     * A double starting at 0.0, so a factura built without setting it carries a zero exchange
     * rate, and any product with it is zero.
     */
    private double moneda_TC;
    private String metodoDePago = "";
    private String medioPago1 = "";
    private String punto_cobro = "";
    private String sat_complementoPago = "";
    private String json_adic_cab = "";
    private String autor = "";
    /**
     * Starts as an empty, mutable ArrayList, so a new factura has no concepto lines, and lines can
     * be added through the getter at once.
     */
    private List<BN_SD_20_Factura_DET> cuerpo_partidas = new ArrayList<>();

    public long getFactura() {
        return factura;
    }

    public void setFactura(long factura) {
        this.factura = factura;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Time getHora_Ini() {
        return hora_Ini;
    }

    public void setHora_Ini(Time hora_Ini) {
        this.hora_Ini = hora_Ini;
    }

    public String getClase_factura() {
        return clase_factura;
    }

    public void setClase_factura(String clase_factura) {
        this.clase_factura = clase_factura;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public long getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(long id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getCliente_nombre() {
        return cliente_nombre;
    }

    public void setCliente_nombre(String cliente_nombre) {
        this.cliente_nombre = cliente_nombre;
    }

    public String getCte_RFC() {
        return cte_RFC;
    }

    public void setCte_RFC(String cte_RFC) {
        this.cte_RFC = cte_RFC;
    }

    public String getCte_CP() {
        return cte_CP;
    }

    public void setCte_CP(String cte_CP) {
        this.cte_CP = cte_CP;
    }

    public String getSat_regimenFiscal() {
        return sat_regimenFiscal;
    }

    public void setSat_regimenFiscal(String sat_regimenFiscal) {
        this.sat_regimenFiscal = sat_regimenFiscal;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public double getMoneda_TC() {
        return moneda_TC;
    }

    public void setMoneda_TC(double moneda_TC) {
        this.moneda_TC = moneda_TC;
    }

    public String getMetodoDePago() {
        return metodoDePago;
    }

    public void setMetodoDePago(String metodoDePago) {
        this.metodoDePago = metodoDePago;
    }

    public String getMedioPago1() {
        return medioPago1;
    }

    public void setMedioPago1(String medioPago1) {
        this.medioPago1 = medioPago1;
    }

    public String getPunto_cobro() {
        return punto_cobro;
    }

    public void setPunto_cobro(String punto_cobro) {
        this.punto_cobro = punto_cobro;
    }

    public String getSat_complementoPago() {
        return sat_complementoPago;
    }

    public void setSat_complementoPago(String sat_complementoPago) {
        this.sat_complementoPago = sat_complementoPago;
    }

    public String getJson_adic_cab() {
        return json_adic_cab;
    }

    public void setJson_adic_cab(String json_adic_cab) {
        this.json_adic_cab = json_adic_cab;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    /**
     * Returns the list itself, not a copy; adding or removing items through the returned reference
     * changes this factura's lines directly.
     */
    public List<BN_SD_20_Factura_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    /**
     * Replaces the reference with the caller's list, which is then shared with the caller; passing
     * null makes the getter return null instead of an empty list.
     */
    public void setCuerpo_partidas(List<BN_SD_20_Factura_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
