/*
 * Holds one system user as a mutable bean with a plain get/set pair per field. Strings start
 * empty, no_Empleado is a long starting at 0, and maines_movil is a boolean starting false.
 */
package lanreLix.ti;

/**
 * Usuario del sistema (dbit_regmaestro.t_users); la password se guarda cifrada.
 */
public class BN_TI_Users
{
    private String usuario = "";
    /**
     * The bean does not transform the password in either direction: setPassword stores the given
     * string as is, and getPassword returns it unchanged.
     */
    private String password = "";
    private String perfilUser = "";
    private long no_Empleado;
    private String nombre_Empleado = "";
    private String apellidos_Empleado = "";
    private String email = "";
    /**
     * sucursales is a single String rather than a list, so callers must pack and unpack any
     * multiple values it holds.
     */
    private String sucursales = "";
    private boolean maines_movil;
    /**
     * botones_json is kept as raw text; no JSON parsing or validation happens here. It defaults to
     * an empty string rather than to an empty JSON value.
     */
    private String botones_json = "";

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPerfilUser() {
        return perfilUser;
    }

    public void setPerfilUser(String perfilUser) {
        this.perfilUser = perfilUser;
    }

    public long getNo_Empleado() {
        return no_Empleado;
    }

    public void setNo_Empleado(long no_Empleado) {
        this.no_Empleado = no_Empleado;
    }

    public String getNombre_Empleado() {
        return nombre_Empleado;
    }

    public void setNombre_Empleado(String nombre_Empleado) {
        this.nombre_Empleado = nombre_Empleado;
    }

    public String getApellidos_Empleado() {
        return apellidos_Empleado;
    }

    public void setApellidos_Empleado(String apellidos_Empleado) {
        this.apellidos_Empleado = apellidos_Empleado;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSucursales() {
        return sucursales;
    }

    public void setSucursales(String sucursales) {
        this.sucursales = sucursales;
    }

    /**
     * This boolean getter uses the is prefix, isMaines_movil, unlike the get prefix used for the
     * other fields.
     */
    public boolean isMaines_movil() {
        return maines_movil;
    }

    public void setMaines_movil(boolean maines_movil) {
        this.maines_movil = maines_movil;
    }

    public String getBotones_json() {
        return botones_json;
    }

    public void setBotones_json(String botones_json) {
        this.botones_json = botones_json;
    }
}
