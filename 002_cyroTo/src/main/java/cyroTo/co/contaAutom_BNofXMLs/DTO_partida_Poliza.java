/*
 * Holds one entry line of a poliza: an account, an amount and the codes tied to it. Each field is
 * read and written through its own getter and setter, with no checks or conversion.
 */
package cyroTo.co.contaAutom_BNofXMLs;

import java.math.BigDecimal;


public class DTO_partida_Poliza {
    /**
     * ctaContable, nombre_subcuenta, importe, interlocutor and subcuenta start as null until set,
     * so code reading a fresh instance must allow for null.
     */
    private String ctaContable;
    private String nombre_subcuenta;
    /**
     * importe keeps whatever scale and sign the caller gives it, since nothing in this class
     * rounds or checks it.
     */
    private BigDecimal importe;
    private String interlocutor;
    private String subcuenta;
    /**
     * cog, ceco, pro_fi, cliente, proveedor and empleado are ints that read as 0 when never set.
     */
    private int cog;
    /**
     * cri, concepto_par, uuid and afijo start as empty strings, so their getters return "" rather
     * than null on an unset instance.
     */
    private String cri = "";
    private int ceco;
    private int pro_fi;
    /**
     * tipo_cargo starts at 1, so an entry whose setter is never called keeps 1; setTipo_cargo
     * accepts any int.
     */
    private int tipo_cargo = 1; //Cargo o Abono
    private String concepto_par = "";
    private String uuid = "";     
    private int cliente;
    private int proveedor;
    private int empleado;
    private String afijo = "";
    
    

    public String getCtaContable() {
        return ctaContable;
    }

    public void setCtaContable(String ctaContable) {
        this.ctaContable = ctaContable;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    /**
     * The value is stored as passed, including null, with no scaling.
     */
    public void setImporte(BigDecimal importe) {
        this.importe = importe;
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

    public int getCog() {
        return cog;
    }

    public void setCog(int cog) {
        this.cog = cog;
    }

    public String getNombre_subcuenta() {
        return nombre_subcuenta;
    }

    public void setNombre_subcuenta(String nombre_subcuenta) {
        this.nombre_subcuenta = nombre_subcuenta;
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

    public String getConcepto_par() {
        return concepto_par;
    }

    public void setConcepto_par(String concepto_par) {
        this.concepto_par = concepto_par;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getCliente() {
        return cliente;
    }

    public void setCliente(int cliente) {
        this.cliente = cliente;
    }

    public int getProveedor() {
        return proveedor;
    }

    public void setProveedor(int proveedor) {
        this.proveedor = proveedor;
    }

    public int getEmpleado() {
        return empleado;
    }

    public void setEmpleado(int empleado) {
        this.empleado = empleado;
    }

    public String getAfijo() {
        return afijo;
    }

    public void setAfijo(String afijo) {
        this.afijo = afijo;
    }
    
    public int getTipo_cargo() {
        return tipo_cargo;
    }

    public void setTipo_cargo(int tipo_cargo) {
        this.tipo_cargo = tipo_cargo;
    }

    public String getCri() {
        return cri;
    }

    public void setCri(String cri) {
        this.cri = cri;
    }
    
}
