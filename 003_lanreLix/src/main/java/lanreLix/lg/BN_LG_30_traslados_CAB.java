/*
 * Mutable header bean for one transfer, holding its line items as BN_LG_30_traslados_DET objects
 * in cuerpo_partidas. Callers set header fields through setters and add or read items through the
 * list accessors. The header does not copy folio or serie_folios into its items, so whoever builds
 * the list must keep those link values consistent.
 */
package lanreLix.lg;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Traslado de mercancia (dblg_logistica.t_traslados_cab): interno, o CFDI_TRASLADO que se timbra; cuerpo_partidas son sus partidas.
 */
public class BN_LG_30_traslados_CAB
{
    /**
     * A long that defaults to 0 until set, with serie_folios as a separate text field next to it.
     */
    private long folio;
    private String serie_folios = "";
    private String clase = "";
    private Date fecha_creacion;
    private Time Hora_Creacion;
    private long id_cliente;
    private String json_adic_cab = "";
    /**
     * Empty text until setUUID is called; the class never generates or checks this value.
     */
    private String UUID = "";
    private String estatus = "";
    /**
     * Starts as an empty, modifiable ArrayList, so getCuerpo_partidas returns a usable list unless
     * setCuerpo_partidas was given null. The getter hands out the live list, so adding to it
     * changes this header directly.
     */
    private List<BN_LG_30_traslados_DET> cuerpo_partidas = new ArrayList<>();

    public long getFolio() {
        return folio;
    }

    public void setFolio(long folio) {
        this.folio = folio;
    }

    public String getSerie_folios() {
        return serie_folios;
    }

    public void setSerie_folios(String serie_folios) {
        this.serie_folios = serie_folios;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public Date getFecha_creacion() {
        return fecha_creacion;
    }

    public void setFecha_creacion(Date fecha_creacion) {
        this.fecha_creacion = fecha_creacion;
    }

    public Time getHora_Creacion() {
        return Hora_Creacion;
    }

    public void setHora_Creacion(Time Hora_Creacion) {
        this.Hora_Creacion = Hora_Creacion;
    }

    public long getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(long id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getJson_adic_cab() {
        return json_adic_cab;
    }

    public void setJson_adic_cab(String json_adic_cab) {
        this.json_adic_cab = json_adic_cab;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public List<BN_LG_30_traslados_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    /**
     * Replaces the reference without copying, so later changes to the caller's list show up here,
     * and passing null makes getCuerpo_partidas return null.
     */
    public void setCuerpo_partidas(List<BN_LG_30_traslados_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
