/*
 * Holds one poliza line: its account, text, amounts and a set of int classification codes, with
 * getters and setters that store values unchanged. The nomina generator builds one line per
 * non-zero amount. It writes the amount to either cargo or abono, leaves the other at zero, and
 * copies the receipt's UUID, pro_fi, department and employee onto the line before appending it to
 * the header's list. Amounts start as BigDecimal.ZERO and text as "", so an untouched line adds
 * nothing to either side.
 */
package lanreLix.co;

import java.math.BigDecimal;

/**
 * Poliza line (table dbco_polizas.t_polizas_det); id is auto-increment, id_poliza points to the header.
 */
public class BN_CO_30_polizas_DET
{
    private int id;
    /**
     * Stays 0 until the line is linked to a saved header; the generator does not set it.
     */
    private int id_poliza;
    private String concepto_par = "";
    private String referencia = "";
    private int ceco;
    private int pro_fi;
    /**
     * Holds the account code as text, e.g. "211603" for an ISR deduction line from the generator.
     */
    private String cuenta_contable = "";
    private String nombre_cuenta = "";
    /**
     * On net-pay lines the generator sets "EMP" here, the employee id as text in subcuenta and the
     * employee name in nombre_subcuenta.
     */
    private String interlocutor = "";
    private String subcuenta = "";
    private String nombre_subcuenta = "";
    /**
     * BigDecimal keeps the cent-rounded amounts exact. A setter given null replaces the ZERO
     * default with null.
     */
    private BigDecimal cargo = BigDecimal.ZERO;
    private BigDecimal abono = BigDecimal.ZERO;
    /**
     * cargo_ME and abono_ME start at zero, and the nomina generator never fills them.
     */
    private BigDecimal cargo_ME = BigDecimal.ZERO;
    private BigDecimal abono_ME = BigDecimal.ZERO;
    private String uuid = "";
    /**
     * These int codes default to 0; the generator sets only c_cog, to 1000, and only on expense
     * lines.
     */
    private int c_cri;
    private int c_adm;
    private int c_fungto;
    private int c_progra;
    private int c_tpogto;
    private int c_cog;
    private int c_fuefin;
    /**
     * Filled from the receipt's department id.
     */
    private int area_depto;
    private int afijo;
    private int prov;
    /**
     * The employee id from the receipt, set on every line of a nomina poliza.
     */
    private int emp;
    private int cliente;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_poliza() {
        return id_poliza;
    }

    public void setId_poliza(int id_poliza) {
        this.id_poliza = id_poliza;
    }

    public String getConcepto_par() {
        return concepto_par;
    }

    public void setConcepto_par(String concepto_par) {
        this.concepto_par = concepto_par;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public int getCeco() {
        return ceco;
    }

    public void setCeco(int ceco) {
        this.ceco = ceco;
    }

    public int getPro_fi() {
        return pro_fi;
    }

    public void setPro_fi(int pro_fi) {
        this.pro_fi = pro_fi;
    }

    public String getCuenta_contable() {
        return cuenta_contable;
    }

    public void setCuenta_contable(String cuenta_contable) {
        this.cuenta_contable = cuenta_contable;
    }

    public String getNombre_cuenta() {
        return nombre_cuenta;
    }

    public void setNombre_cuenta(String nombre_cuenta) {
        this.nombre_cuenta = nombre_cuenta;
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

    public BigDecimal getCargo() {
        return cargo;
    }

    public void setCargo(BigDecimal cargo) {
        this.cargo = cargo;
    }

    public BigDecimal getAbono() {
        return abono;
    }

    public void setAbono(BigDecimal abono) {
        this.abono = abono;
    }

    public BigDecimal getCargo_ME() {
        return cargo_ME;
    }

    public void setCargo_ME(BigDecimal cargo_ME) {
        this.cargo_ME = cargo_ME;
    }

    public BigDecimal getAbono_ME() {
        return abono_ME;
    }

    public void setAbono_ME(BigDecimal abono_ME) {
        this.abono_ME = abono_ME;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getC_cri() {
        return c_cri;
    }

    public void setC_cri(int c_cri) {
        this.c_cri = c_cri;
    }

    public int getC_adm() {
        return c_adm;
    }

    public void setC_adm(int c_adm) {
        this.c_adm = c_adm;
    }

    public int getC_fungto() {
        return c_fungto;
    }

    public void setC_fungto(int c_fungto) {
        this.c_fungto = c_fungto;
    }

    public int getC_progra() {
        return c_progra;
    }

    public void setC_progra(int c_progra) {
        this.c_progra = c_progra;
    }

    public int getC_tpogto() {
        return c_tpogto;
    }

    public void setC_tpogto(int c_tpogto) {
        this.c_tpogto = c_tpogto;
    }

    public int getC_cog() {
        return c_cog;
    }

    public void setC_cog(int c_cog) {
        this.c_cog = c_cog;
    }

    public int getC_fuefin() {
        return c_fuefin;
    }

    public void setC_fuefin(int c_fuefin) {
        this.c_fuefin = c_fuefin;
    }

    public int getArea_depto() {
        return area_depto;
    }

    public void setArea_depto(int area_depto) {
        this.area_depto = area_depto;
    }

    public int getAfijo() {
        return afijo;
    }

    public void setAfijo(int afijo) {
        this.afijo = afijo;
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

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }
}
