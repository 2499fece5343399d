/*
 * Holds a purchase request header with its list of BN_SM_30_SolCompra_DET partidas as a mutable
 * bean. It carries creation, modification and authorization dates and times, plus solicitante,
 * proveedor, comprador, almacen and sucursal data. It also holds payment and delivery fields,
 * moneda with its exchange rate, and chofer, camion and direccion data. Accessors store and return
 * values as given, with no validation or copying. cuerpo_partidas starts as an empty ArrayList,
 * and getCuerpo_partidas returns that same list, so partidas can be added through it directly.
 */
package lanreLix.sm;

import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Solicitud (requisicion) de compra (dbsm_compras.t_solcompra_cab); cuerpo_partidas son sus partidas.
 */
public class BN_SM_30_SolCompra_CAB
{
    /**
     * Defaults to 0 until set, because the class never assigns it itself.
     */
    private int solcompra;
    private Date fecha;
    /**
     * Independent of fecha; nothing checks that fecha_requerida falls on or after fecha.
     */
    private Date fecha_requerida;
    private String estatus = "";
    /**
     * id_solicitante is an int, but id_proveedor and id_comprador are Strings. An unset
     * solicitante id therefore reads 0, while the other two read "".
     */
    private int id_solicitante;
    private String solicitante = "";
    private String id_proveedor = "";
    private String proveedor = "";
    private String rfc_proveedor = "";
    private String id_comprador = "";
    private String comprador = "";
    private String almacen = "";
    private String sucursal = "";
    private String forma_pago = "";
    private String forma_entrega = "";
    /**
     * These document fields are free text. docto_Origen_No is a String, so it keeps any leading
     * zeros or letters exactly as given.
     */
    private String docto_externo = "";
    private String Comentarios = "";
    private String docto_origen = "";
    private String docto_Origen_No = "";
    /**
     * Both times are java.sql.Time values that are null until set. The modification time has no
     * date field of its own.
     */
    private Time hora_creacion;
    private Time hora_modificacion;
    private String autor = "";
    /**
     * Autorizador, Fecha_Autorizacion and Hora_Autorizacion are set independently. Nothing
     * requires the date and time once Autorizador is filled, so any mix of set and unset values
     * can occur.
     */
    private String Autorizador = "";
    private Date Fecha_Autorizacion;
    private Time Hora_Autorizacion;
    private String moneda = "";
    /**
     * A double that defaults to 0.0. A bean whose rate was never set therefore yields 0.0 when an
     * amount such as 100.0 is multiplied by it.
     */
    private double moneda_tc;
    private String metodoPago = "";
    /**
     * The three medioPago fields are independent slots; unset ones stay "".
     */
    private String medioPago1 = "";
    private String medioPago2 = "";
    private String medioPago3 = "";
    /**
     * id_chofer, id_camion and id_direccion are ints that read 0 when never set, while their
     * String companions read "".
     */
    private int id_chofer;
    private String chofer_nombre = "";
    private int id_camion;
    private String Camion_descrip = "";
    private int id_direccion;
    private String direccion_nombre = "";
    /**
     * Passing null to setCuerpo_partidas replaces this empty list, and getCuerpo_partidas then
     * returns null.
     */
    private List<BN_SM_30_SolCompra_DET> cuerpo_partidas = new ArrayList<>();

    public int getSolcompra() {
        return solcompra;
    }

    public void setSolcompra(int solcompra) {
        this.solcompra = solcompra;
    }

    /**
     * Returns the stored java.sql.Date itself, so calling setTime on it changes this bean too.
     */
    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Date getFecha_requerida() {
        return fecha_requerida;
    }

    public void setFecha_requerida(Date fecha_requerida) {
        this.fecha_requerida = fecha_requerida;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public int getId_solicitante() {
        return id_solicitante;
    }

    public void setId_solicitante(int id_solicitante) {
        this.id_solicitante = id_solicitante;
    }

    public String getSolicitante() {
        return solicitante;
    }

    public void setSolicitante(String solicitante) {
        this.solicitante = solicitante;
    }

    public String getId_proveedor() {
        return id_proveedor;
    }

    public void setId_proveedor(String id_proveedor) {
        this.id_proveedor = id_proveedor;
    }

    public String getProveedor() {
        return proveedor;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public String getRfc_proveedor() {
        return rfc_proveedor;
    }

    public void setRfc_proveedor(String rfc_proveedor) {
        this.rfc_proveedor = rfc_proveedor;
    }

    public String getId_comprador() {
        return id_comprador;
    }

    public void setId_comprador(String id_comprador) {
        this.id_comprador = id_comprador;
    }

    public String getComprador() {
        return comprador;
    }

    public void setComprador(String comprador) {
        this.comprador = comprador;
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

    public String getForma_pago() {
        return forma_pago;
    }

    public void setForma_pago(String forma_pago) {
        this.forma_pago = forma_pago;
    }

    public String getForma_entrega() {
        return forma_entrega;
    }

    public void setForma_entrega(String forma_entrega) {
        this.forma_entrega = forma_entrega;
    }

    public String getDocto_externo() {
        return docto_externo;
    }

    public void setDocto_externo(String docto_externo) {
        this.docto_externo = docto_externo;
    }

    public String getComentarios() {
        return Comentarios;
    }

    public void setComentarios(String Comentarios) {
        this.Comentarios = Comentarios;
    }

    public String getDocto_origen() {
        return docto_origen;
    }

    public void setDocto_origen(String docto_origen) {
        this.docto_origen = docto_origen;
    }

    public String getDocto_Origen_No() {
        return docto_Origen_No;
    }

    public void setDocto_Origen_No(String docto_Origen_No) {
        this.docto_Origen_No = docto_Origen_No;
    }

    public Time getHora_creacion() {
        return hora_creacion;
    }

    public void setHora_creacion(Time hora_creacion) {
        this.hora_creacion = hora_creacion;
    }

    public Time getHora_modificacion() {
        return hora_modificacion;
    }

    public void setHora_modificacion(Time hora_modificacion) {
        this.hora_modificacion = hora_modificacion;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getAutorizador() {
        return Autorizador;
    }

    public void setAutorizador(String Autorizador) {
        this.Autorizador = Autorizador;
    }

    public Date getFecha_Autorizacion() {
        return Fecha_Autorizacion;
    }

    public void setFecha_Autorizacion(Date Fecha_Autorizacion) {
        this.Fecha_Autorizacion = Fecha_Autorizacion;
    }

    public Time getHora_Autorizacion() {
        return Hora_Autorizacion;
    }

    public void setHora_Autorizacion(Time Hora_Autorizacion) {
        this.Hora_Autorizacion = Hora_Autorizacion;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public double getMoneda_tc() {
        return moneda_tc;
    }

    /**
     * Any double is accepted, including 0.0 or a negative value, since there is no range check.
     */
    public void setMoneda_tc(double moneda_tc) {
        this.moneda_tc = moneda_tc;
    }

    public String getMetodoPago() {
        return metodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        this.metodoPago = metodoPago;
    }

    public String getMedioPago1() {
        return medioPago1;
    }

    public void setMedioPago1(String medioPago1) {
        this.medioPago1 = medioPago1;
    }

    public String getMedioPago2() {
        return medioPago2;
    }

    public void setMedioPago2(String medioPago2) {
        this.medioPago2 = medioPago2;
    }

    public String getMedioPago3() {
        return medioPago3;
    }

    public void setMedioPago3(String medioPago3) {
        this.medioPago3 = medioPago3;
    }

    public int getId_chofer() {
        return id_chofer;
    }

    public void setId_chofer(int id_chofer) {
        this.id_chofer = id_chofer;
    }

    public String getChofer_nombre() {
        return chofer_nombre;
    }

    public void setChofer_nombre(String chofer_nombre) {
        this.chofer_nombre = chofer_nombre;
    }

    public int getId_camion() {
        return id_camion;
    }

    public void setId_camion(int id_camion) {
        this.id_camion = id_camion;
    }

    public String getCamion_descrip() {
        return Camion_descrip;
    }

    public void setCamion_descrip(String Camion_descrip) {
        this.Camion_descrip = Camion_descrip;
    }

    public int getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(int id_direccion) {
        this.id_direccion = id_direccion;
    }

    public String getDireccion_nombre() {
        return direccion_nombre;
    }

    public void setDireccion_nombre(String direccion_nombre) {
        this.direccion_nombre = direccion_nombre;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this request.
     */
    public List<BN_SM_30_SolCompra_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here.
     */
    public void setCuerpo_partidas(List<BN_SM_30_SolCompra_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
