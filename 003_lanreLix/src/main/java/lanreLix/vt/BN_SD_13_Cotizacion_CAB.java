/*
 * Holds one sales quotation header as a mutable bean with get/set pairs, and holds its lines in
 * cuerpo_partidas, a list of BN_SD_13_Cotizacion_DET. cotizacion and id_cliente are long values
 * starting at 0, the strings start empty, and fecha starts null.
 */
package lanreLix.vt;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Cotizacion de venta (dbsd_ventas.t_cotizaciones_cab); cuerpo_partidas son sus partidas.
 */
public class BN_SD_13_Cotizacion_CAB
{
    private long cotizacion;
    /**
     * serie and cotizacion are stored separately; nothing here joins them or checks them as a
     * pair.
     */
    private String serie = "";
    private Date fecha;
    private String estatus = "";
    private long id_cliente;
    private String cliente_nombre = "";
    private String autor = "";
    /**
     * Starts as an empty ArrayList. The getter hands out this same list, and the setter keeps the
     * caller's reference without copying it.
     */
    private List<BN_SD_13_Cotizacion_DET> cuerpo_partidas = new ArrayList<>();

    public long getCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(long cotizacion) {
        this.cotizacion = cotizacion;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public long getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(long id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getCliente_nombre() {
        return cliente_nombre;
    }

    public void setCliente_nombre(String cliente_nombre) {
        this.cliente_nombre = cliente_nombre;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public List<BN_SD_13_Cotizacion_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    public void setCuerpo_partidas(List<BN_SD_13_Cotizacion_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
