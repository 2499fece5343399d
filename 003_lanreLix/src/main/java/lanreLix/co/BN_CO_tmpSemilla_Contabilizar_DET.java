/*
 * Mutable line held in the cuerpo_partidas list of BN_CO_tmpSemilla_Contabilizar_CAB. It carries
 * amounts for quantity, base, discount, taxes and total, plus the account and cost-assignment keys
 * for the line. Only getters and setters exist, so the total is not derived from the other amounts
 * here and no field is checked against another.
 */
package lanreLix.co;

import java.math.BigDecimal;

/**
 * Seed line of a document to be posted (not persisted).
 */
public class BN_CO_tmpSemilla_Contabilizar_DET
{
    private String concepto_det = "";
    /**
     * Line-level UUID kept apart from the header's uuid_cab; nothing ties the two together.
     */
    private String uuid = "";
    /**
     * All nine BigDecimal amounts start null, not zero, so summing them without a null check
     * throws NullPointerException for any unset field.
     */
    private BigDecimal cantidad;
    private BigDecimal importe;
    private BigDecimal descuento;
    private BigDecimal iva;
    private BigDecimal ieps;
    private BigDecimal iva_ret;
    private BigDecimal isr_ret;
    /**
     * Stored as given. For example, with importe 100, descuento 10 and iva 14.40, total stays at
     * whatever the caller set, because no arithmetic runs here.
     */
    private BigDecimal total;
    private String c_cog = "";
    private String c_cri = "";
    /**
     * Starts empty like the other String keys, so an unassigned account reads as "" rather than
     * null.
     */
    private String cuenta_contable = "";
    /**
     * A primitive int that defaults to 0; the code that reads it decides what each value means.
     */
    private int tipo_cargo;
    private String almacen = "";
    private String interlocutor = "";
    private String subcuenta = "";
    private String nombre_subcuenta = "";
    private String ceco = "";
    /**
     * A String here, whereas BN_fi_MovsDeCaja_DET keeps ceco and pro_fi as int, so moving values
     * between the two needs a conversion.
     */
    private String pro_fi = "";
    /**
     * cliente, prov, emp and afijo are primitive ints that default to 0, so an unset party key
     * cannot be told apart from an explicit 0.
     */
    private int cliente;
    private int prov;
    private int emp;
    private int afijo;

    public String getConcepto_det() {
        return concepto_det;
    }

    public void setConcepto_det(String concepto_det) {
        this.concepto_det = concepto_det;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public BigDecimal getDescuento() {
        return descuento;
    }

    public void setDescuento(BigDecimal descuento) {
        this.descuento = descuento;
    }

    public BigDecimal getIva() {
        return iva;
    }

    public void setIva(BigDecimal iva) {
        this.iva = iva;
    }

    public BigDecimal getIeps() {
        return ieps;
    }

    public void setIeps(BigDecimal ieps) {
        this.ieps = ieps;
    }

    public BigDecimal getIva_ret() {
        return iva_ret;
    }

    public void setIva_ret(BigDecimal iva_ret) {
        this.iva_ret = iva_ret;
    }

    public BigDecimal getIsr_ret() {
        return isr_ret;
    }

    public void setIsr_ret(BigDecimal isr_ret) {
        this.isr_ret = isr_ret;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public String getC_cog() {
        return c_cog;
    }

    public void setC_cog(String c_cog) {
        this.c_cog = c_cog;
    }

    public String getC_cri() {
        return c_cri;
    }

    public void setC_cri(String c_cri) {
        this.c_cri = c_cri;
    }

    public String getCuenta_contable() {
        return cuenta_contable;
    }

    public void setCuenta_contable(String cuenta_contable) {
        this.cuenta_contable = cuenta_contable;
    }

    public int getTipo_cargo() {
        return tipo_cargo;
    }

    public void setTipo_cargo(int tipo_cargo) {
        this.tipo_cargo = tipo_cargo;
    }

    public String getAlmacen() {
        return almacen;
    }

    public void setAlmacen(String almacen) {
        this.almacen = almacen;
    }

    public String getInterlocutor() {
        return interlocutor;
    }

    public void setInterlocutor(String interlocutor) {
        this.interlocutor = interlocutor;
    }

    public String getSubcuenta() {
        return subcuenta;
    }

    public void setSubcuenta(String subcuenta) {
        this.subcuenta = subcuenta;
    }

    public String getNombre_subcuenta() {
        return nombre_subcuenta;
    }

    public void setNombre_subcuenta(String nombre_subcuenta) {
        this.nombre_subcuenta = nombre_subcuenta;
    }

    public String getCeco() {
        return ceco;
    }

    public void setCeco(String ceco) {
        this.ceco = ceco;
    }

    public String getPro_fi() {
        return pro_fi;
    }

    public void setPro_fi(String pro_fi) {
        this.pro_fi = pro_fi;
    }

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public int getProv() {
        return prov;
    }

    public void setProv(int prov) {
        this.prov = prov;
    }

    public int getEmp() {
        return emp;
    }

    public void setEmp(int emp) {
        this.emp = emp;
    }

    public int getAfijo() {
        return afijo;
    }

    public void setAfijo(int afijo) {
        this.afijo = afijo;
    }
}
