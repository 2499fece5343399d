/*
 * Plain data holder for one address row: each column is a private field with a getter and setter
 * that pass the value through unchanged, with no validation, trimming or formatting. Every text
 * field starts as "" and activo as false, so a newly built bean returns no null text until a
 * setter is given null.
 */
package lanreLix.cat;

/**
 * Direccion de un cliente o proveedor (dbcat_catalogos.t_direcciones).
 */
public class BN_CAT_15_direcciones
{
    /**
     * The row key is a long, while id_interlocutor is an int; it stays 0 until set.
     */
    private long id;
    private int id_interlocutor;
    private String interlocutor = "";
    private String tipo_direccion = "";
    private String nombre = "";
    private String calle = "";
    private String numero_ext = "";
    private String numero_int = "";
    private String colonia = "";
    private String municipio = "";
    private String ciudad = "";
    private String estado = "";
    /**
     * The postal code is kept as text, so a leading zero, as in "01000", survives.
     */
    private String cp = "";
    private String pais = "";
    /**
     * Phone numbers are text too, so leading zeros and formatting characters are kept exactly as
     * given.
     */
    private String telefono1 = "";
    private String telefono2 = "";
    /**
     * Stored as given; nothing here checks its format.
     */
    private String email = "";
    private String contacto_nombre = "";
    private String contacto_telefono = "";
    private String referencia = "";
    /**
     * Defaults to false, so a bean filled only through the other setters stays inactive until
     * setActivo(true) is called.
     */
    private boolean activo;
    private String autor = "";

    /**
     * Accessors use each field name unchanged, underscores included, with get/set for most fields
     * and is for the boolean, e.g. getNumero_ext and isActivo.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getId_interlocutor() {
        return id_interlocutor;
    }

    public void setId_interlocutor(int id_interlocutor) {
        this.id_interlocutor = id_interlocutor;
    }

    public String getInterlocutor() {
        return interlocutor;
    }

    public void setInterlocutor(String interlocutor) {
        this.interlocutor = interlocutor;
    }

    public String getTipo_direccion() {
        return tipo_direccion;
    }

    public void setTipo_direccion(String tipo_direccion) {
        this.tipo_direccion = tipo_direccion;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCalle() {
        return calle;
    }

    public void setCalle(String calle) {
        this.calle = calle;
    }

    public String getNumero_ext() {
        return numero_ext;
    }

    public void setNumero_ext(String numero_ext) {
        this.numero_ext = numero_ext;
    }

    public String getNumero_int() {
        return numero_int;
    }

    public void setNumero_int(String numero_int) {
        this.numero_int = numero_int;
    }

    public String getColonia() {
        return colonia;
    }

    public void setColonia(String colonia) {
        this.colonia = colonia;
    }

    public String getMunicipio() {
        return municipio;
    }

    public void setMunicipio(String municipio) {
        this.municipio = municipio;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCp() {
        return cp;
    }

    public void setCp(String cp) {
        this.cp = cp;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getTelefono1() {
        return telefono1;
    }

    public void setTelefono1(String telefono1) {
        this.telefono1 = telefono1;
    }

    public String getTelefono2() {
        return telefono2;
    }

    public void setTelefono2(String telefono2) {
        this.telefono2 = telefono2;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContacto_nombre() {
        return contacto_nombre;
    }

    public void setContacto_nombre(String contacto_nombre) {
        this.contacto_nombre = contacto_nombre;
    }

    public String getContacto_telefono() {
        return contacto_telefono;
    }

    public void setContacto_telefono(String contacto_telefono) {
        this.contacto_telefono = contacto_telefono;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public boolean isActivo() {
        return activo;
    }

    public void setActivo(boolean activo) {
        this.activo = activo;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }
}
