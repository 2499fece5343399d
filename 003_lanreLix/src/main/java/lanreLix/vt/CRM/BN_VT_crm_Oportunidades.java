/*
 * Carries one sales-opportunity record between other code as a mutable bean: each private field
 * has a getter that returns it and a setter that overwrites it, with no validation, conversion or
 * derived values. Strings default to empty and numbers to zero, but the two date fields start
 * null, so callers must check dates before use.
 */
package lanreLix.vt.CRM;

import java.time.LocalDate;

public class BN_VT_crm_Oportunidades
{
    /**
     * Zero is the default, so an unset record cannot be told apart from one whose folio really is
     * zero.
     */
    private int folio=0;
    /**
     * Unlike the string fields this starts null, not empty; getFecha_creacion returns null until
     * setFecha_creacion is called.
     */
    private LocalDate fecha_creacion;
    private String estatus="";
    private String embudo_clave="";
    private String etapa_embudo="";
    private int vendedor_clave=0;
    private String vendedor_nombre="";
    /**
     * Held as a long while the seller key is an int, so client keys may go past the int limit of
     * about 2.1 billion.
     */
    private long cliente_clave=0;
    private String cliente_nombre="";
    private String contacto="";
    private String telefono="";
    private String correo="";
    private String titulo_oportunidad="";
    /**
     * Amount only; its currency lives in moneda and nothing here converts or checks the pair, so
     * 100.0 means different sums under different currency codes.
     */
    private double valor=0;
    private String moneda="";
    private LocalDate fecha_planCierre;
    /**
     * Defaults to zero, the same value a caller sees if it was never set.
     */
    private int cotizacion=0;
    private String comentarios="";

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }

    public LocalDate getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(LocalDate fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getEmbudo_clave() {
        return embudo_clave;
    }

    public void setEmbudo_clave(String embudo_clave) {
        this.embudo_clave = embudo_clave;
    }

    public String getEtapa_embudo() {
        return etapa_embudo;
    }

    public void setEtapa_embudo(String etapa_embudo) {
        this.etapa_embudo = etapa_embudo;
    }

    public int getVendedor_clave() {
        return vendedor_clave;
    }

    public void setVendedor_clave(int vendedor_clave) {
        this.vendedor_clave = vendedor_clave;
    }

    public String getVendedor_nombre() {
        return vendedor_nombre;
    }

    public void setVendedor_nombre(String vendedor_nombre) {
        this.vendedor_nombre = vendedor_nombre;
    }

    public long getCliente_clave() {
        return cliente_clave;
    }

    public void setCliente_clave(long cliente_clave) {
        this.cliente_clave = cliente_clave;
    }

    public String getCliente_nombre() {
        return cliente_nombre;
    }

    public void setCliente_nombre(String cliente_nombre) {
        this.cliente_nombre = cliente_nombre;
    }

    public String getContacto() {
        return contacto;
    }

    public void setContacto(String contacto) {
        this.contacto = contacto;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCorreo() {
        return correo;
    }

    public void setCorreo(String correo) {
        this.correo = correo;
    }

    public String getTitulo_oportunidad() {
        return titulo_oportunidad;
    }

    public void setTitulo_oportunidad(String titulo_oportunidad) {
        this.titulo_oportunidad = titulo_oportunidad;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public LocalDate getFecha_planCierre() {
        return fecha_planCierre;
    }

    /**
     * Accepts any date or null; nothing compares it with fecha_creacion, so a planned close
     * earlier than creation is stored as is.
     */
    public void setFecha_planCierre(LocalDate fecha_planCierre) {
        this.fecha_planCierre = fecha_planCierre;
    }

    public int getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(int cotizacion) {
        this.cotizacion = cotizacion;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }
}
