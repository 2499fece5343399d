/*
 * Mutable header bean for a production recipe. It holds the folio, descriptive fields and the
 * component lines in one object, so a caller can load or build a whole recipe and pass it along.
 * Fields are stored and returned exactly as given, with no validation.
 */
package lanreLix.prod;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Cabecera de una receta de produccion (dbpr_produccion.t_recetaproduc_cab)
 */
public class BN_PROD_20_recetaProduc_CAB
{
    /**
     * An int that defaults to 0 until set.
     */
    private int folio;
    private String nombre_receta = "";
    /**
     * Unlike the String fields it has no default and starts null, so callers must check it before
     * formatting or comparing.
     */
    private Date Fecha_Creacion;
    private boolean Estatus_Activo;
    private String almacen = "";
    private String ceprod = "";
    private String coment_cab = "";
    private String autor = "";
    private int proyectoFI;
    /**
     * Begins as an empty list, and getCuerpo_partidas returns this same list. setCuerpo_partidas
     * swaps in the caller's list without copying, so both sides then share it.
     */
    private List<BN_PROD_20_recetaProduc_DET> cuerpo_partidas = new ArrayList<>();

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }

    public String getNombre_receta() {
        return nombre_receta;
    }

    public void setNombre_receta(String nombre_receta) {
        this.nombre_receta = nombre_receta;
    }

    public Date getFecha_Creacion() {
        return Fecha_Creacion;
    }

    public void setFecha_Creacion(Date Fecha_Creacion) {
        this.Fecha_Creacion = Fecha_Creacion;
    }

    public boolean isEstatus_Activo() {
        return Estatus_Activo;
    }

    public void setEstatus_Activo(boolean Estatus_Activo) {
        this.Estatus_Activo = Estatus_Activo;
    }

    public String getAlmacen() {
        return almacen;
    }

    public void setAlmacen(String almacen) {
        this.almacen = almacen;
    }

    public String getCeprod() {
        return ceprod;
    }

    public void setCeprod(String ceprod) {
        this.ceprod = ceprod;
    }

    public String getComent_cab() {
        return coment_cab;
    }

    public void setComent_cab(String coment_cab) {
        this.coment_cab = coment_cab;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public int getProyectoFI() {
        return proyectoFI;
    }

    public void setProyectoFI(int proyectoFI) {
        this.proyectoFI = proyectoFI;
    }

    public List<BN_PROD_20_recetaProduc_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    public void setCuerpo_partidas(List<BN_PROD_20_recetaProduc_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
