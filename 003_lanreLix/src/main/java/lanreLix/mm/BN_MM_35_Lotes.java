/*
 * Mutable bean for one product lot: identifiers, product, status, customs import data, quantity
 * with unit, expiry data, and the folio of the movement that created it. Like the other beans it
 * performs no checks, so the customs and expiry fields keep whatever values they are given,
 * whatever their flags say.
 */
package lanreLix.mm;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * Lote de un producto (dbmm_movsinventario.t_lotes); DAO_MM_35 arma los VALUES a mano en este orden de campos
 */
public class BN_MM_35_Lotes
{
    /**
     * A numeric long kept alongside the Lote text; the two are set separately and nothing ties one
     * to the other.
     */
    private long Numero_Lote;
    private String Lote = "";
    private String Clave_Producto = "";
    private String Producto = "";
    private String Estatus = "";
    private String Autor = "";
    /**
     * Defaults to false. Nothing here clears or ignores the Import_ fields when it is false, so
     * readers must test this flag themselves.
     */
    private boolean Activar_datosAduana;
    private String Import_NoPedimento = "";
    /**
     * Null until set, unlike the Import_ text fields, which start as empty strings.
     */
    private Date Import_FechaPedimento;
    private String Import_Aduana = "";
    private String Import_Ciudad = "";
    private String Import_Frontera = "";
    /**
     * Starts at BigDecimal.ZERO with Unidad_Medida empty; the setter accepts null and would
     * replace that default.
     */
    private BigDecimal Cantidad = BigDecimal.ZERO;
    private String Unidad_Medida = "";
    /**
     * An int, while BN_MM_30_NumerosDeSerie keeps its Main_Index as a long.
     */
    private int Main_Index;
    /**
     * Defaults to false. The two dates below are null until set, and no order between them is
     * enforced, so a caducidad earlier than fabricacion is accepted.
     */
    private boolean es_caducable;
    private Date fecha_fabricacion;
    private Date fecha_caducidad;
    /**
     * A long, the same type as the folio of BN_MM_22_movsInven_CAB, so that folio can be stored
     * here without narrowing.
     */
    private long folio_mov_alta;

    public long getNumero_Lote() {
        return Numero_Lote;
    }

    public void setNumero_Lote(long Numero_Lote) {
        this.Numero_Lote = Numero_Lote;
    }

    public String getLote() {
        return Lote;
    }

    public void setLote(String Lote) {
        this.Lote = Lote;
    }

    public String getClave_Producto() {
        return Clave_Producto;
    }

    public void setClave_Producto(String Clave_Producto) {
        this.Clave_Producto = Clave_Producto;
    }

    public String getProducto() {
        return Producto;
    }

    public void setProducto(String Producto) {
        this.Producto = Producto;
    }

    public String getEstatus() {
        return Estatus;
    }

    public void setEstatus(String Estatus) {
        this.Estatus = Estatus;
    }

    public String getAutor() {
        return Autor;
    }

    public void setAutor(String Autor) {
        this.Autor = Autor;
    }

    public boolean isActivar_datosAduana() {
        return Activar_datosAduana;
    }

    public void setActivar_datosAduana(boolean Activar_datosAduana) {
        this.Activar_datosAduana = Activar_datosAduana;
    }

    public String getImport_NoPedimento() {
        return Import_NoPedimento;
    }

    public void setImport_NoPedimento(String Import_NoPedimento) {
        this.Import_NoPedimento = Import_NoPedimento;
    }

    public Date getImport_FechaPedimento() {
        return Import_FechaPedimento;
    }

    public void setImport_FechaPedimento(Date Import_FechaPedimento) {
        this.Import_FechaPedimento = Import_FechaPedimento;
    }

    public String getImport_Aduana() {
        return Import_Aduana;
    }

    public void setImport_Aduana(String Import_Aduana) {
        this.Import_Aduana = Import_Aduana;
    }

    public String getImport_Ciudad() {
        return Import_Ciudad;
    }

    public void setImport_Ciudad(String Import_Ciudad) {
        this.Import_Ciudad = Import_Ciudad;
    }

    public String getImport_Frontera() {
        return Import_Frontera;
    }

    public void setImport_Frontera(String Import_Frontera) {
        this.Import_Frontera = Import_Frontera;
    }

    public BigDecimal getCantidad() {
        return Cantidad;
    }

    public void setCantidad(BigDecimal Cantidad) {
        this.Cantidad = Cantidad;
    }

    public String getUnidad_Medida() {
        return Unidad_Medida;
    }

    public void setUnidad_Medida(String Unidad_Medida) {
        this.Unidad_Medida = Unidad_Medida;
    }

    public int getMain_Index() {
        return Main_Index;
    }

    public void setMain_Index(int Main_Index) {
        this.Main_Index = Main_Index;
    }

    public boolean isEs_caducable() {
        return es_caducable;
    }

    public void setEs_caducable(boolean es_caducable) {
        this.es_caducable = es_caducable;
    }

    public Date getFecha_fabricacion() {
        return fecha_fabricacion;
    }

    public void setFecha_fabricacion(Date fecha_fabricacion) {
        this.fecha_fabricacion = fecha_fabricacion;
    }

    public Date getFecha_caducidad() {
        return fecha_caducidad;
    }

    public void setFecha_caducidad(Date fecha_caducidad) {
        this.fecha_caducidad = fecha_caducidad;
    }

    public long getFolio_mov_alta() {
        return folio_mov_alta;
    }

    public void setFolio_mov_alta(long folio_mov_alta) {
        this.folio_mov_alta = folio_mov_alta;
    }
}
