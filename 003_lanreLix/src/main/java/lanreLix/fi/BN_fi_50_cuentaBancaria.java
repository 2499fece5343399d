/*
 * Mutable bank-account holder: identifiers, descriptive data, the linked accounting account, an
 * active flag and audit fields. Everything goes through plain getters and setters with no
 * validation. The String fields start empty and the two dates start null.
 */
package lanreLix.fi;

import java.sql.Date;

/**
 * Cuenta bancaria (tabla dbfi_regmaestro.t_ctasbancarias_web).
 */
public class BN_fi_50_cuentaBancaria
{
    /**
     * Account key; it is empty until set, and nothing here enforces uniqueness.
     */
    private String id_cuenta = "";
    private String numero_cuenta = "";
    /**
     * Kept as a String, so leading zeros survive; its length and check digit are not validated
     * here.
     */
    private String clabe = "";
    private String descripcion = "";
    /**
     * Currency as free text; nothing here compares it with the currency of the movements on this
     * account.
     */
    private String moneda = "";
    /**
     * Accounting account tied to this bank account, stored as free text with no check that the
     * account exists.
     */
    private String cta_contab = "";
    /**
     * A primitive boolean, so a new instance is inactive (false) until setActiva(true) is called.
     */
    private boolean activa;
    /**
     * Opening date, null until set; nothing checks it against fecha_Creacion.
     */
    private Date fecha_apertura;
    private String banco = "";
    private String rfc_banco = "";
    private String sucursal_bancaria = "";
    private String comentarios = "";
    /**
     * autor_Reg and fecha_Creacion are audit fields that nothing here fills automatically, so
     * whoever builds the instance must set them.
     */
    private String autor_Reg = "";
    private Date fecha_Creacion;

    public String getId_cuenta() {
        return id_cuenta;
    }

    public void setId_cuenta(String id_cuenta) {
        this.id_cuenta = id_cuenta;
    }

    public String getNumero_cuenta() {
        return numero_cuenta;
    }

    public void setNumero_cuenta(String numero_cuenta) {
        this.numero_cuenta = numero_cuenta;
    }

    public String getClabe() {
        return clabe;
    }

    public void setClabe(String clabe) {
        this.clabe = clabe;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getCta_contab() {
        return cta_contab;
    }

    public void setCta_contab(String cta_contab) {
        this.cta_contab = cta_contab;
    }

    public boolean isActiva() {
        return activa;
    }

    public void setActiva(boolean activa) {
        this.activa = activa;
    }

    public Date getFecha_apertura() {
        return fecha_apertura;
    }

    public void setFecha_apertura(Date fecha_apertura) {
        this.fecha_apertura = fecha_apertura;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getRfc_banco() {
        return rfc_banco;
    }

    public void setRfc_banco(String rfc_banco) {
        this.rfc_banco = rfc_banco;
    }

    public String getSucursal_bancaria() {
        return sucursal_bancaria;
    }

    public void setSucursal_bancaria(String sucursal_bancaria) {
        this.sucursal_bancaria = sucursal_bancaria;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public String getAutor_Reg() {
        return autor_Reg;
    }

    public void setAutor_Reg(String autor_Reg) {
        this.autor_Reg = autor_Reg;
    }

    public Date getFecha_Creacion() {
        return fecha_Creacion;
    }

    public void setFecha_Creacion(Date fecha_Creacion) {
        this.fecha_Creacion = fecha_Creacion;
    }
}
