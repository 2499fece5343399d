/*
 * Carries a pedido header and its lines between storage and the code that reads or writes them.
 * Every field has a matching get/set pair with no checks, conversion or derived values, so each
 * one holds exactly what was last stored. Text fields start as empty strings and amounts as
 * BigDecimal.ZERO; dates and times start as null, and primitive keys and rates start as 0. The
 * header reaches its lines only through cuerpo_partidas, which is handed out and taken in as the
 * same list object rather than a copy.
 */
package lanreLix.vt;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * Pedido de venta (dbsd_ventas.t_pedidos_cab); cuerpo_partidas son sus partidas.
 */
public class BN_SD_15_Pedido_CAB
{
    /**
     * Dates and times are java.sql types and stay null until set, so readers must handle null for
     * fecha, the hora_ pair, the fecha_plan_ pair and both doctoExt_Fecha fields.
     */
    private Date fecha;
    /**
     * pedido and serie are not pushed into the lines: each BN_SD_15_Pedido_DET keeps its own
     * id_pedido and serie. A caller that renumbers the header must update every element of
     * cuerpo_partidas itself.
     */
    private long pedido;
    private String serie = "";
    /**
     * Primitive keys such as recurso_id default to 0, and a stored 0 cannot be told apart from one
     * that was never set.
     */
    private int recurso_id;
    /**
     * hora_Ini and hora_Fin are independent. No check keeps hora_Fin at or after hora_Ini, and
     * fecha_plan_ini and fecha_plan_fin work the same way.
     */
    private Time hora_Ini;
    private Time hora_Fin;
    private Date fecha_plan_ini;
    private Date fecha_plan_fin;
    /**
     * estatus is free text with an empty default; any string, including null, is accepted by the
     * setter.
     */
    private String estatus = "";
    /**
     * id_cliente is a long while the other person keys are int. Setting it does not refresh
     * cliente_nombre or the cte_ fields, which are separate values stored alongside it.
     */
    private long id_cliente;
    private String cliente_nombre = "";
    private String cte_RFC = "";
    private String cte_Calle = "";
    private String cte_NoExt = "";
    private String cte_Colonia = "";
    private String cte_Municipio = "";
    private String cte_Ciudad = "";
    private String cte_Estado = "";
    private String cte_Pais = "";
    private String cte_CP = "";
    private String cte_SucursalDescrip = "";
    private String cte_SucursalDomic = "";
    private String sucursal = "";
    private String almacen = "";
    private String forma_de_Pago = "";
    private String caja = "";
    private String moneda = "";
    /**
     * moneda_TC is a binary double, unlike the BigDecimal amounts, so a rate read back may differ
     * in its last digits from the decimal that produced it. JavaBeans introspection names this
     * property moneda_TC, while the remision header names its rate moneda_tc, so copying between
     * the two by property name does not pair them.
     */
    private double moneda_TC;
    private String forma_Entrega = "";
    /**
     * dias_Credito takes any int, including zero or negative values; nothing here limits its
     * range.
     */
    private int dias_Credito;
    /**
     * desctoGlob_porc is only stored. Setting it to 10 leaves every line's desctoGlob_monto at
     * whatever was set before, because no code here turns the header value into line amounts.
     */
    private BigDecimal desctoGlob_porc = BigDecimal.ZERO;
    /**
     * doctoIntOrigen and doctoIntOrigen_No are kept as two separate strings, both defaulting to
     * empty, with nothing tying one to the other.
     */
    private String doctoIntOrigen = "";
    private String doctoIntOrigen_No = "";
    private String comentarios_cab = "";
    /**
     * Each doctoExt text has a matching doctoExt_Fecha. The text starts empty and the date starts
     * null, so a reader must check both.
     */
    private String doctoExt_1 = "";
    private Date doctoExt_Fecha1;
    private String doctoExt_2 = "";
    private Date doctoExt_Fecha2;
    /**
     * The getter is getId_Vendedor, so introspection calls this property id_Vendedor; the remision
     * header spells it id_vendedor, and id_Chofer differs from id_chofer in the same way.
     */
    private int id_Vendedor;
    private String vendedor_nombre = "";
    private int id_Chofer;
    private String chofer_Nombre = "";
    private int id_camion;
    private String camion_descrip = "";
    /**
     * id_direccion and direccion_nombre are stored independently. Changing the key does not change
     * the name, and the same holds for id_camion with camion_descrip and id_Chofer with
     * chofer_Nombre.
     */
    private int id_direccion;
    private String direccion_nombre = "";
    private int cte_SucursalClave;
    /**
     * The shipTo_ fields form a second address next to the cte_ fields. Either set may be left
     * empty, and no code copies one into the other.
     */
    private String shipTo_empresaRecibe = "";
    private String shipTo_personaRecibe = "";
    private String shipTo_calle = "";
    private String shipTo_NoExt = "";
    private String shipTo_colonia = "";
    private String shipTo_municipio = "";
    private String shipTo_ciudad = "";
    private String shipTo_estado = "";
    private String shipTo_CP = "";
    private String shipTo_pais = "";
    private String shipTo_comentarios = "";
    private String shipTo_GLN = "";
    /**
     * relacion_CteClave is an int key paired with the relacion_CteDescrip text; both are stored as
     * given.
     */
    private int relacion_CteClave;
    private String relacion_CteDescrip = "";
    private String autor = "";
    /**
     * setLog replaces the whole string, so callers that want to append must read it with getLog,
     * concatenate, and store the result.
     */
    private String log = "";
    /**
     * Starts as an empty ArrayList, so a header that never received lines still returns a non-null
     * empty list from getCuerpo_partidas.
     */
    private List<BN_SD_15_Pedido_DET> cuerpo_partidas = new ArrayList<>();

    public Date getFecha() {
        return fecha;
    }

    /**
     * The Date reference is kept as passed. java.sql.Date is mutable, so later changes to the
     * caller's object show up here too.
     */
    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public long getPedido() {
        return pedido;
    }

    /**
     * Stores only the header number; lines already in cuerpo_partidas keep their old id_pedido.
     */
    public void setPedido(long pedido) {
        this.pedido = pedido;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public int getRecurso_id() {
        return recurso_id;
    }

    public void setRecurso_id(int recurso_id) {
        this.recurso_id = recurso_id;
    }

    public Time getHora_Ini() {
        return hora_Ini;
    }

    public void setHora_Ini(Time hora_Ini) {
        this.hora_Ini = hora_Ini;
    }

    public Time getHora_Fin() {
        return hora_Fin;
    }

    public void setHora_Fin(Time hora_Fin) {
        this.hora_Fin = hora_Fin;
    }

    public Date getFecha_plan_ini() {
        return fecha_plan_ini;
    }

    public void setFecha_plan_ini(Date fecha_plan_ini) {
        this.fecha_plan_ini = fecha_plan_ini;
    }

    public Date getFecha_plan_fin() {
        return fecha_plan_fin;
    }

    public void setFecha_plan_fin(Date fecha_plan_fin) {
        this.fecha_plan_fin = fecha_plan_fin;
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

    public String getCte_RFC() {
        return cte_RFC;
    }

    public void setCte_RFC(String cte_RFC) {
        this.cte_RFC = cte_RFC;
    }

    public String getCte_Calle() {
        return cte_Calle;
    }

    public void setCte_Calle(String cte_Calle) {
        this.cte_Calle = cte_Calle;
    }

    public String getCte_NoExt() {
        return cte_NoExt;
    }

    public void setCte_NoExt(String cte_NoExt) {
        this.cte_NoExt = cte_NoExt;
    }

    public String getCte_Colonia() {
        return cte_Colonia;
    }

    public void setCte_Colonia(String cte_Colonia) {
        this.cte_Colonia = cte_Colonia;
    }

    public String getCte_Municipio() {
        return cte_Municipio;
    }

    public void setCte_Municipio(String cte_Municipio) {
        this.cte_Municipio = cte_Municipio;
    }

    public String getCte_Ciudad() {
        return cte_Ciudad;
    }

    public void setCte_Ciudad(String cte_Ciudad) {
        this.cte_Ciudad = cte_Ciudad;
    }

    public String getCte_Estado() {
        return cte_Estado;
    }

    public void setCte_Estado(String cte_Estado) {
        this.cte_Estado = cte_Estado;
    }

    public String getCte_Pais() {
        return cte_Pais;
    }

    public void setCte_Pais(String cte_Pais) {
        this.cte_Pais = cte_Pais;
    }

    public String getCte_CP() {
        return cte_CP;
    }

    public void setCte_CP(String cte_CP) {
        this.cte_CP = cte_CP;
    }

    public String getCte_SucursalDescrip() {
        return cte_SucursalDescrip;
    }

    public void setCte_SucursalDescrip(String cte_SucursalDescrip) {
        this.cte_SucursalDescrip = cte_SucursalDescrip;
    }

    public String getCte_SucursalDomic() {
        return cte_SucursalDomic;
    }

    public void setCte_SucursalDomic(String cte_SucursalDomic) {
        this.cte_SucursalDomic = cte_SucursalDomic;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public String getAlmacen() {
        return almacen;
    }

    public void setAlmacen(String almacen) {
        this.almacen = almacen;
    }

    public String getForma_de_Pago() {
        return forma_de_Pago;
    }

    public void setForma_de_Pago(String forma_de_Pago) {
        this.forma_de_Pago = forma_de_Pago;
    }

    public String getCaja() {
        return caja;
    }

    public void setCaja(String caja) {
        this.caja = caja;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public double getMoneda_TC() {
        return moneda_TC;
    }

    /**
     * Accepts any double, including 0, negative values and NaN.
     */
    public void setMoneda_TC(double moneda_TC) {
        this.moneda_TC = moneda_TC;
    }

    public String getForma_Entrega() {
        return forma_Entrega;
    }

    public void setForma_Entrega(String forma_Entrega) {
        this.forma_Entrega = forma_Entrega;
    }

    public int getDias_Credito() {
        return dias_Credito;
    }

    public void setDias_Credito(int dias_Credito) {
        this.dias_Credito = dias_Credito;
    }

    public BigDecimal getDesctoGlob_porc() {
        return desctoGlob_porc;
    }

    /**
     * Accepts null, which replaces the BigDecimal.ZERO default, so later reads may then see null.
     */
    public void setDesctoGlob_porc(BigDecimal desctoGlob_porc) {
        this.desctoGlob_porc = desctoGlob_porc;
    }

    public String getDoctoIntOrigen() {
        return doctoIntOrigen;
    }

    public void setDoctoIntOrigen(String doctoIntOrigen) {
        this.doctoIntOrigen = doctoIntOrigen;
    }

    public String getDoctoIntOrigen_No() {
        return doctoIntOrigen_No;
    }

    public void setDoctoIntOrigen_No(String doctoIntOrigen_No) {
        this.doctoIntOrigen_No = doctoIntOrigen_No;
    }

    public String getComentarios_cab() {
        return comentarios_cab;
    }

    public void setComentarios_cab(String comentarios_cab) {
        this.comentarios_cab = comentarios_cab;
    }

    public String getDoctoExt_1() {
        return doctoExt_1;
    }

    public void setDoctoExt_1(String doctoExt_1) {
        this.doctoExt_1 = doctoExt_1;
    }

    public Date getDoctoExt_Fecha1() {
        return doctoExt_Fecha1;
    }

    public void setDoctoExt_Fecha1(Date doctoExt_Fecha1) {
        this.doctoExt_Fecha1 = doctoExt_Fecha1;
    }

    public String getDoctoExt_2() {
        return doctoExt_2;
    }

    public void setDoctoExt_2(String doctoExt_2) {
        this.doctoExt_2 = doctoExt_2;
    }

    public Date getDoctoExt_Fecha2() {
        return doctoExt_Fecha2;
    }

    public void setDoctoExt_Fecha2(Date doctoExt_Fecha2) {
        this.doctoExt_Fecha2 = doctoExt_Fecha2;
    }

    public int getId_Vendedor() {
        return id_Vendedor;
    }

    public void setId_Vendedor(int id_Vendedor) {
        this.id_Vendedor = id_Vendedor;
    }

    public String getVendedor_nombre() {
        return vendedor_nombre;
    }

    public void setVendedor_nombre(String vendedor_nombre) {
        this.vendedor_nombre = vendedor_nombre;
    }

    public int getId_Chofer() {
        return id_Chofer;
    }

    public void setId_Chofer(int id_Chofer) {
        this.id_Chofer = id_Chofer;
    }

    public String getChofer_Nombre() {
        return chofer_Nombre;
    }

    public void setChofer_Nombre(String chofer_Nombre) {
        this.chofer_Nombre = chofer_Nombre;
    }

    public int getId_camion() {
        return id_camion;
    }

    public void setId_camion(int id_camion) {
        this.id_camion = id_camion;
    }

    public String getCamion_descrip() {
        return camion_descrip;
    }

    public void setCamion_descrip(String camion_descrip) {
        this.camion_descrip = camion_descrip;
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

    public int getCte_SucursalClave() {
        return cte_SucursalClave;
    }

    public void setCte_SucursalClave(int cte_SucursalClave) {
        this.cte_SucursalClave = cte_SucursalClave;
    }

    public String getShipTo_empresaRecibe() {
        return shipTo_empresaRecibe;
    }

    public void setShipTo_empresaRecibe(String shipTo_empresaRecibe) {
        this.shipTo_empresaRecibe = shipTo_empresaRecibe;
    }

    public String getShipTo_personaRecibe() {
        return shipTo_personaRecibe;
    }

    public void setShipTo_personaRecibe(String shipTo_personaRecibe) {
        this.shipTo_personaRecibe = shipTo_personaRecibe;
    }

    public String getShipTo_calle() {
        return shipTo_calle;
    }

    public void setShipTo_calle(String shipTo_calle) {
        this.shipTo_calle = shipTo_calle;
    }

    public String getShipTo_NoExt() {
        return shipTo_NoExt;
    }

    public void setShipTo_NoExt(String shipTo_NoExt) {
        this.shipTo_NoExt = shipTo_NoExt;
    }

    public String getShipTo_colonia() {
        return shipTo_colonia;
    }

    public void setShipTo_colonia(String shipTo_colonia) {
        this.shipTo_colonia = shipTo_colonia;
    }

    public String getShipTo_municipio() {
        return shipTo_municipio;
    }

    public void setShipTo_municipio(String shipTo_municipio) {
        this.shipTo_municipio = shipTo_municipio;
    }

    public String getShipTo_ciudad() {
        return shipTo_ciudad;
    }

    public void setShipTo_ciudad(String shipTo_ciudad) {
        this.shipTo_ciudad = shipTo_ciudad;
    }

    public String getShipTo_estado() {
        return shipTo_estado;
    }

    public void setShipTo_estado(String shipTo_estado) {
        this.shipTo_estado = shipTo_estado;
    }

    public String getShipTo_CP() {
        return shipTo_CP;
    }

    public void setShipTo_CP(String shipTo_CP) {
        this.shipTo_CP = shipTo_CP;
    }

    public String getShipTo_pais() {
        return shipTo_pais;
    }

    public void setShipTo_pais(String shipTo_pais) {
        this.shipTo_pais = shipTo_pais;
    }

    public String getShipTo_comentarios() {
        return shipTo_comentarios;
    }

    public void setShipTo_comentarios(String shipTo_comentarios) {
        this.shipTo_comentarios = shipTo_comentarios;
    }

    public String getShipTo_GLN() {
        return shipTo_GLN;
    }

    public void setShipTo_GLN(String shipTo_GLN) {
        this.shipTo_GLN = shipTo_GLN;
    }

    public int getRelacion_CteClave() {
        return relacion_CteClave;
    }

    public void setRelacion_CteClave(int relacion_CteClave) {
        this.relacion_CteClave = relacion_CteClave;
    }

    public String getRelacion_CteDescrip() {
        return relacion_CteDescrip;
    }

    public void setRelacion_CteDescrip(String relacion_CteDescrip) {
        this.relacion_CteDescrip = relacion_CteDescrip;
    }

    public String getAutor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    /**
     * Returns the live list. Adding, removing or replacing elements through it changes this
     * header's lines directly.
     */
    public List<BN_SD_15_Pedido_DET> getCuerpo_partidas() {
        return cuerpo_partidas;
    }

    /**
     * Replaces the list reference itself. The caller's list becomes shared with this object, and
     * passing null makes getCuerpo_partidas return null.
     */
    public void setCuerpo_partidas(List<BN_SD_15_Pedido_DET> cuerpo_partidas) {
        this.cuerpo_partidas = cuerpo_partidas;
    }
}
