/*
 * Plain mutable bean for one serial number with its status, product, warehouse, author, date, time
 * and an index, read and written through getters and setters only.
 */
package lanreLix.mm;

/**
 * Numero de serie de un producto (dbmm_movsinventario.t_numeros_serie); fecha yyyy-MM-dd y hora HH:mm:ss como texto
 */
public class BN_MM_30_NumerosDeSerie
{
    /**
     * The serial number is text defaulting to empty; nothing here enforces uniqueness or format.
     */
    private String no_de_serie = "";
    private String estatus = "";
    private String id_producto = "";
    private String producto = "";
    private String almacen = "";
    /**
     * fecha and hora are plain Strings rather than date types, and the class does no parsing or
     * format check. Comparing or sorting them as text gives time order only while callers keep
     * fixed-width, zero-padded values.
     */
    private String fecha = "";
    private String hora = "";
    private String autor = "";
    /**
     * A long that defaults to 0, whereas BN_MM_35_Lotes stores its Main_Index as an int.
     */
    private long Main_Index;

    public String getNo_de_serie() {
        return no_de_serie;
    }

    public void setNo_de_serie(String no_de_serie) {
        this.no_de_serie = no_de_serie;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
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

    public String getAlmacen() {
        return almacen;
    }

    public void setAlmacen(String almacen) {
        this.almacen = almacen;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public long getMain_Index() {
        return Main_Index;
    }

    public void setMain_Index(long Main_Index) {
        this.Main_Index = Main_Index;
    }
}
