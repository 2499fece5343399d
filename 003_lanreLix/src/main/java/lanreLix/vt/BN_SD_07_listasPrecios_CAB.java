/*
 * Holds one price-list header as a mutable bean with get/set pairs and an owned list of
 * BN_SD_07_listasPrecios_DET lines in cuerpo_partidas. Strings start empty, factor_cab starts at
 * 0.0, estatus starts false, and the two java.sql.Date bounds start null. No method applies
 * factor_cab, redondeo or lista_base to the lines, so the prices in the lines are whatever callers
 * set.
 */
package lanreLix.vt;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Lista de precios (dbsd_regmaestro.t_listasprecios_cab); cuerpo_partidas son sus productos.
 */
public class BN_SD_07_listasPrecios_CAB
{
    private String id_lista = "";
    private String nombre_lista = "";
    /**
     * lista_base is held as a String id, not as a reference to another header object, so resolving
     * it is left to callers.
     */
    private String lista_base = "";
    /**
     * factor_cab is a double that defaults to 0.0, and no code here multiplies a price by it.
     */
    private double factor_cab;
    /**
     * estatus is a boolean that defaults to false, so a new header reads false until
     * setEstatus(true) is called.
     */
    private boolean estatus;
    private String clase = "";
    private String tipo_componentes = "";
    private String calculo_ListaParcial = "";
    /**
     * fecha_ini and fecha_fin start null and are not checked against each other, so the setters
     * accept a fecha_fin earlier than fecha_ini.
     */
    private Date fecha_ini;
    private Date fecha_fin;
    private String redondeo = "";
    private String cliente_clave = "";
    private String perfil_clientes = "";
    private String sucursales = "";
    /**
     * Starts as an empty ArrayList. getCuerpo_partidas returns this same list, and
     * setCuerpo_partidas replaces it with the caller's reference, so changes made through either
     * path are shared.
     */
    private List<BN_SD_07_listasPrecios_DET> cuerpo_partidas = new ArrayList<>();

    public String getId_lista() {
        return id_lista;
    }

    public void setId_lista(String id_lista) {
        this.id_lista = id_lista;
    }

    public String getNombre_lista() {
        return nombre_lista;
    }

    public void setNombre_lista(String nombre_lista) {
        this.nombre_lista = nombre_lista;
    }

    public String getLista_base() {
        return lista_base;
    }

    public void setLista_base(String lista_base) {
        this.lista_base = lista_base;
    }

    public double getFactor_cab() {
        return factor_cab;
    }

    public void setFactor_cab(double factor_cab) {
        this.factor_cab = factor_cab;
    }

    public boolean isEstatus() {
        return estatus;
    }

    public void setEstatus(boolean estatus) {
        this.estatus = estatus;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getTipo_componentes() {
        return tipo_componentes;
    }

    public void setTipo_componentes(String tipo_componentes) {
        this.tipo_componentes = tipo_componentes;
    }

    public String getCalculo_ListaParcial() {
        return calculo_ListaParcial;
    }

    public void setCalculo_ListaParcial(String calculo_ListaParcial) {
        this.calculo_ListaParcial = calculo_ListaParcial;
    }

    public Date getFecha_ini() {
        return fecha_ini;
    }

    public void setFecha_ini(Date fecha_ini) {
        this.fecha_ini = fecha_ini;
    }

    public Date getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(Date fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public String getRedondeo() {
        return redondeo;
    }

    public void setRedondeo(String redondeo) {
        this.redondeo = redondeo;
    }

    public String getCliente_clave() {
        return cliente_clave;
    }

    public void setCliente_clave(String cliente_clave) {
        this.cliente_clave = cliente_clave;
    }

    public String getPerfil_clientes() {
        return perfil_clientes;
    }

    public void setPerfil_clientes(String perfil_clientes) {
        this.perfil_clientes = perfil_clientes;
    }

    public String getSucursales() {
        return sucursales;
    }

    public void setSucursales(String sucursales) {
        this.sucursales = sucursales;
    }

    public List<BN_SD_07_listasPrecios_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    public void setCuerpo_partidas(List<BN_SD_07_listasPrecios_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
