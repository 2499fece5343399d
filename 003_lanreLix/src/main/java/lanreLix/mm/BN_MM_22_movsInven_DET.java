/*
 * Mutable bean for one inventory movement item: BigDecimal quantity and costs, location,
 * serial-number text, lot number, secondary unit and family fields. It implements Cloneable and
 * overrides clone to return a shallow field-by-field copy. A caller can therefore clone an item
 * and change the copy's quantity or lot without altering the original.
 */
package lanreLix.mm;

import java.math.BigDecimal;

/**
 * Partida de un movimiento de inventario (dbmm_movsinventario.t_movsinven_det); cantidad con signo: negativa es salida
 */
public class BN_MM_22_movsInven_DET implements Cloneable
{
    private long id;
    private long id_folio;
    /**
     * The movement type is held in three independent fields (class text, int key and description),
     * none of them derived from the others.
     */
    private String clase_mov = "";
    private int clave_mov;
    private String descrip_mov = "";
    private String id_producto = "";
    private String producto = "";
    private String tipo_producto = "";
    private String um = "";
    /**
     * cantidad, costo_unitario and costo_total are stored independently; no setter recomputes
     * another. For example, setting cantidad 3 and costo_unitario 10 leaves costo_total at 0
     * unless setCosto_total(30) is also called.
     */
    private BigDecimal cantidad = BigDecimal.ZERO;
    private BigDecimal costo_unitario = BigDecimal.ZERO;
    private BigDecimal costo_total = BigDecimal.ZERO;
    private String almacen = "";
    private String sucursal = "";
    private String comentarios = "";
    /**
     * All serial numbers for the item sit in one String, and this class does not split or count
     * them against cantidad.
     */
    private String numerosDeSerie = "";
    /**
     * A long that defaults to 0 when the item has no lot set.
     */
    private long Lote_No;
    private String UMSecund = "";
    /**
     * An int, so only whole counts of the secondary unit can be stored, defaulting to 0.
     */
    private int UMSecund_Cdad;
    /**
     * id_familia and familia are set separately, and nothing checks that the name matches the id.
     */
    private int id_familia;
    private String familia = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId_folio() {
        return id_folio;
    }

    public void setId_folio(long id_folio) {
        this.id_folio = id_folio;
    }

    public String getClase_mov() {
        return clase_mov;
    }

    public void setClase_mov(String clase_mov) {
        this.clase_mov = clase_mov;
    }

    public int getClave_mov() {
        return clave_mov;
    }

    public void setClave_mov(int clave_mov) {
        this.clave_mov = clave_mov;
    }

    public String getDescrip_mov() {
        return descrip_mov;
    }

    public void setDescrip_mov(String descrip_mov) {
        this.descrip_mov = descrip_mov;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getTipo_producto() {
        return tipo_producto;
    }

    public void setTipo_producto(String tipo_producto) {
        this.tipo_producto = tipo_producto;
    }

    public String getUm() {
        return um;
    }

    public void setUm(String um) {
        this.um = um;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getCosto_unitario() {
        return costo_unitario;
    }

    public void setCosto_unitario(BigDecimal costo_unitario) {
        this.costo_unitario = costo_unitario;
    }

    public BigDecimal getCosto_total() {
        return costo_total;
    }

    public void setCosto_total(BigDecimal costo_total) {
        this.costo_total = costo_total;
    }

    public String getAlmacen() {
        return almacen;
    }

    public void setAlmacen(String almacen) {
        this.almacen = almacen;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public String getNumerosDeSerie() {
        return numerosDeSerie;
    }

    public void setNumerosDeSerie(String numerosDeSerie) {
        this.numerosDeSerie = numerosDeSerie;
    }

    public long getLote_No() {
        return Lote_No;
    }

    public void setLote_No(long Lote_No) {
        this.Lote_No = Lote_No;
    }

    public String getUMSecund() {
        return UMSecund;
    }

    public void setUMSecund(String UMSecund) {
        this.UMSecund = UMSecund;
    }

    public int getUMSecund_Cdad() {
        return UMSecund_Cdad;
    }

    public void setUMSecund_Cdad(int UMSecund_Cdad) {
        this.UMSecund_Cdad = UMSecund_Cdad;
    }

    public int getId_familia() {
        return id_familia;
    }

    public void setId_familia(int id_familia) {
        this.id_familia = id_familia;
    }

    public String getFamilia() {
        return familia;
    }

    public void setFamilia(String familia) {
        this.familia = familia;
    }

    // copia superficial: c_Lotes_Salidas parte una partida en varias sin tocar la original
    @Override
    public Object clone() {
        // Object.clone copies each field by reference. Strings and BigDecimals are immutable, so
        // replacing a field through a setter on the copy leaves the original unchanged.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This class implements Cloneable, so super.clone cannot throw here. The catch exists
            // only because the exception is checked, and it turns that impossible case into an
            // AssertionError.
            throw new AssertionError(e);
        }
    }
}
