/*
 * Plain mutable bean that carries one product record between the database layer and the rest of
 * the program. Each property is a private field whose getter and setter store and return the value
 * unchanged, with no validation, derived values or cross-field checks. Text fields start as empty
 * strings, numbers as zero and flags as false, so a freshly built object reads as a blank record
 * and does not throw on null. Callers that load or save a product must fill every field they need
 * themselves, in any order.
 */
package lanreLix.mm;

/**
 * Producto o servicio del registro maestro (dbmm_regmaestro.t_productos); cada campo es una columna. La importacion de inventario usa Peso como cantidad y Costo_Ultimo como costo unitario
 */
public class BN_MM_Productos
{
    /**
     * Empty until set. The setter accepts any value, including null, and a null then replaces the
     * empty default.
     */
    private String Clave_Producto = "";
    /**
     * A long, unlike the int keys elsewhere in this class (tabla_UMConver, Clave_UltimoProveedor).
     * It defaults to 0 when never set.
     */
    private long IndiceNumerico;
    private String Descrip_Producto = "";
    /**
     * Booleans in this class default to false, so an unfilled product reads Producto_Activo,
     * lotificable and nos_de_serie all as false.
     */
    private boolean Producto_Activo;
    private boolean lotificable;
    private boolean nos_de_serie;
    /**
     * Kept as a bare int; this class never resolves it to another object.
     */
    private int tabla_UMConver;
    private String Marca = "";
    private String Modelo = "";
    private String Color = "";
    private String Tipo_Producto = "";
    private String UM_Pri = "";
    private String UM_Compras = "";
    /**
     * Defaults to 0.0, not 1.0. A product whose factor is never loaded therefore gives 0 when
     * multiplied (12 × 0.0 = 0), and Infinity or NaN when used as a divisor.
     */
    private double UMCompras_factor;
    /**
     * The numeric key and Descrip_FamiliaProductos are separate fields, and setting one never
     * updates the other. A caller copying or editing a product must keep the pair consistent
     * itself.
     */
    private long Clave_FamiliaProductos;
    private String Descrip_FamiliaProductos = "";
    private String Observaciones_Producto = "";
    private boolean ProductoPeligroso;
    /**
     * The dimension fields are independent doubles and nothing multiplies them. Volumen is
     * whatever the caller stores: with Ancho 2, Largo 3 and Alto 4 it still reads 0 unless
     * setVolumen(24) is called.
     */
    private double Ancho;
    private double Largo;
    private double Alto;
    private double Diametro;
    private double Volumen;
    private String UM_medidas = "";
    /**
     * A plain double with no unit conversion in the bean. Unidad_Pesos is a separate String that
     * no code here reads alongside it.
     */
    private double Peso;
    private String Unidad_Pesos = "";
    private String um_conteo_fisico = "";
    private String componente_principal = "";
    private String UbicacionFisica = "";
    /**
     * MPR_ReOrden does not gate the stock values, and MPR_StockMinimo and MPR_StockMaximo are
     * never compared. A minimum of 50 with a maximum of 10 is stored exactly as given.
     */
    private boolean MPR_ReOrden;
    private double MPR_StockMinimo;
    private double MPR_StockMaximo;
    private String mrp_accion = "";
    /**
     * Holds JSON as raw text; nothing in this class parses or checks it.
     */
    private String mrp_maxmin_json = "";
    private String receta_produccion = "";
    /**
     * Three cost figures kept side by side. No setter recalculates Costo_Promedio or
     * Costo_Ponderado when Costo_Ultimo changes, so each must be set on its own.
     */
    private double Costo_Promedio;
    private double Costo_Ponderado;
    private double Costo_Ultimo;
    /**
     * An int key stored beside Descrip_UltimoProveedor and Clave_Prod_Proveedor. Setting any one
     * of these leaves the others untouched.
     */
    private int Clave_UltimoProveedor;
    private String Descrip_UltimoProveedor = "";
    private String Clave_Prod_Proveedor = "";
    /**
     * PrecioVenta_1 to _5, PorcCosto_Vta_1 to _5 and CantLimite_Precio1 to 5 are fixed numbered
     * fields, not lists. Adding a sixth level therefore means new fields, getters and setters. No
     * ordering between the numbered values is enforced.
     */
    private double PrecioVenta_1;
    private double PrecioVenta_2;
    private double PrecioVenta_3;
    private double PrecioVenta_4;
    private double PrecioVenta_5;
    /**
     * Percentages are stored as given. The bean never derives a price from a percentage or the
     * reverse, so the two stay unrelated unless the caller updates both.
     */
    private double PorcCosto_Vta_1;
    private double PorcCosto_Vta_2;
    private double PorcCosto_Vta_3;
    private double PorcCosto_Vta_4;
    private double PorcCosto_Vta_5;
    private double PorcCom_Vtas;
    /**
     * The tax fields are plain doubles with no range check. Whether a value is a rate or an amount
     * is decided by the code that fills and reads them, not here.
     */
    private String grupo_imptos = "";
    private double Iva_Aplicable;
    private double ISH_Impuesto;
    private double IEPS_Impuesto;
    private double Iva_Retenido;
    private double Isr_Retenido;
    /**
     * Both visibility flags default to false, so a product built in code without setting them has
     * both off.
     */
    private boolean FiltroVisible_ModCompras;
    private boolean FiltroVisible_ModComercial;
    private String Foto01 = "";
    private String User_Clase = "";
    private String clase_abc = "";
    /**
     * Only stored. It does not switch the price or quantity-limit fields on or off inside this
     * class.
     */
    private boolean Activar_CRMPrecios;
    private double CantLimite_Precio1;
    private double CantLimite_Precio2;
    private double CantLimite_Precio3;
    private double CantLimite_Precio4;
    private double CantLimite_Precio5;
    /**
     * Three long account keys that default to 0 when unset; none is resolved to an account here.
     */
    private long CtaContab_1;
    private long CtaContab_2;
    private long CtaContab_3;
    private String clave_secundaria = "";
    /**
     * Stored as a String key with no check against Clave_Producto or any other product.
     */
    private String producto_padre = "";
    /**
     * The SAT keys and fraccion_arancelaria are free-form Strings, with no length or format
     * enforced by the bean.
     */
    private String sat_claveProducto = "";
    private String sat_claveUM = "";
    /**
     * XML kept as raw text; this class neither parses nor escapes it, and the same holds for
     * xml_modificadores.
     */
    private String sat_xmlAdic_concepto = "";
    private String fraccion_arancelaria = "";
    private String xml_modificadores = "";
    /**
     * Independent of receta_produccion: a true flag with an empty receta_produccion is accepted as
     * is.
     */
    private boolean ventas_req_receta;
    private String msg_vtas = "";

    /**
     * Getters return the field itself. Because Strings and primitives cannot be changed through a
     * returned value, the only way to alter a product is through its setters.
     */
    public String getClave_Producto() {
        return Clave_Producto;
    }

    /**
     * String setters accept null, which replaces the empty default; the matching getter then
     * returns null.
     */
    public void setClave_Producto(String Clave_Producto) {
        this.Clave_Producto = Clave_Producto;
    }

    public long getIndiceNumerico() {
        return IndiceNumerico;
    }

    public void setIndiceNumerico(long IndiceNumerico) {
        this.IndiceNumerico = IndiceNumerico;
    }

    public String getDescrip_Producto() {
        return Descrip_Producto;
    }

    public void setDescrip_Producto(String Descrip_Producto) {
        this.Descrip_Producto = Descrip_Producto;
    }

    public boolean isProducto_Activo() {
        return Producto_Activo;
    }

    public void setProducto_Activo(boolean Producto_Activo) {
        this.Producto_Activo = Producto_Activo;
    }

    public boolean isLotificable() {
        return lotificable;
    }

    public void setLotificable(boolean lotificable) {
        this.lotificable = lotificable;
    }

    public boolean isNos_de_serie() {
        return nos_de_serie;
    }

    public void setNos_de_serie(boolean nos_de_serie) {
        this.nos_de_serie = nos_de_serie;
    }

    public int getTabla_UMConver() {
        return tabla_UMConver;
    }

    public void setTabla_UMConver(int tabla_UMConver) {
        this.tabla_UMConver = tabla_UMConver;
    }

    public String getMarca() {
        return Marca;
    }

    public void setMarca(String Marca) {
        this.Marca = Marca;
    }

    public String getModelo() {
        return Modelo;
    }

    public void setModelo(String Modelo) {
        this.Modelo = Modelo;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String Color) {
        this.Color = Color;
    }

    public String getTipo_Producto() {
        return Tipo_Producto;
    }

    public void setTipo_Producto(String Tipo_Producto) {
        this.Tipo_Producto = Tipo_Producto;
    }

    public String getUM_Pri() {
        return UM_Pri;
    }

    public void setUM_Pri(String UM_Pri) {
        this.UM_Pri = UM_Pri;
    }

    public String getUM_Compras() {
        return UM_Compras;
    }

    public void setUM_Compras(String UM_Compras) {
        this.UM_Compras = UM_Compras;
    }

    public double getUMCompras_factor() {
        return UMCompras_factor;
    }

    public void setUMCompras_factor(double UMCompras_factor) {
        this.UMCompras_factor = UMCompras_factor;
    }

    public long getClave_FamiliaProductos() {
        return Clave_FamiliaProductos;
    }

    public void setClave_FamiliaProductos(long Clave_FamiliaProductos) {
        this.Clave_FamiliaProductos = Clave_FamiliaProductos;
    }

    public String getDescrip_FamiliaProductos() {
        return Descrip_FamiliaProductos;
    }

    public void setDescrip_FamiliaProductos(String Descrip_FamiliaProductos) {
        this.Descrip_FamiliaProductos = Descrip_FamiliaProductos;
    }

    public String getObservaciones_Producto() {
        return Observaciones_Producto;
    }

    public void setObservaciones_Producto(String Observaciones_Producto) {
        this.Observaciones_Producto = Observaciones_Producto;
    }

    public boolean isProductoPeligroso() {
        return ProductoPeligroso;
    }

    public void setProductoPeligroso(boolean ProductoPeligroso) {
        this.ProductoPeligroso = ProductoPeligroso;
    }

    public double getAncho() {
        return Ancho;
    }

    public void setAncho(double Ancho) {
        this.Ancho = Ancho;
    }

    public double getLargo() {
        return Largo;
    }

    public void setLargo(double Largo) {
        this.Largo = Largo;
    }

    public double getAlto() {
        return Alto;
    }

    public void setAlto(double Alto) {
        this.Alto = Alto;
    }

    public double getDiametro() {
        return Diametro;
    }

    public void setDiametro(double Diametro) {
        this.Diametro = Diametro;
    }

    public double getVolumen() {
        return Volumen;
    }

    public void setVolumen(double Volumen) {
        this.Volumen = Volumen;
    }

    public String getUM_medidas() {
        return UM_medidas;
    }

    public void setUM_medidas(String UM_medidas) {
        this.UM_medidas = UM_medidas;
    }

    public double getPeso() {
        return Peso;
    }

    public void setPeso(double Peso) {
        this.Peso = Peso;
    }

    public String getUnidad_Pesos() {
        return Unidad_Pesos;
    }

    public void setUnidad_Pesos(String Unidad_Pesos) {
        this.Unidad_Pesos = Unidad_Pesos;
    }

    public String getUm_conteo_fisico() {
        return um_conteo_fisico;
    }

    public void setUm_conteo_fisico(String um_conteo_fisico) {
        this.um_conteo_fisico = um_conteo_fisico;
    }

    public String getComponente_principal() {
        return componente_principal;
    }

    public void setComponente_principal(String componente_principal) {
        this.componente_principal = componente_principal;
    }

    public String getUbicacionFisica() {
        return UbicacionFisica;
    }

    public void setUbicacionFisica(String UbicacionFisica) {
        this.UbicacionFisica = UbicacionFisica;
    }

    public boolean isMPR_ReOrden() {
        return MPR_ReOrden;
    }

    public void setMPR_ReOrden(boolean MPR_ReOrden) {
        this.MPR_ReOrden = MPR_ReOrden;
    }

    public double getMPR_StockMinimo() {
        return MPR_StockMinimo;
    }

    public void setMPR_StockMinimo(double MPR_StockMinimo) {
        this.MPR_StockMinimo = MPR_StockMinimo;
    }

    public double getMPR_StockMaximo() {
        return MPR_StockMaximo;
    }

    public void setMPR_StockMaximo(double MPR_StockMaximo) {
        this.MPR_StockMaximo = MPR_StockMaximo;
    }

    public String getMrp_accion() {
        return mrp_accion;
    }

    public void setMrp_accion(String mrp_accion) {
        this.mrp_accion = mrp_accion;
    }

    public String getMrp_maxmin_json() {
        return mrp_maxmin_json;
    }

    public void setMrp_maxmin_json(String mrp_maxmin_json) {
        this.mrp_maxmin_json = mrp_maxmin_json;
    }

    public String getReceta_produccion() {
        return receta_produccion;
    }

    public void setReceta_produccion(String receta_produccion) {
        this.receta_produccion = receta_produccion;
    }

    public double getCosto_Promedio() {
        return Costo_Promedio;
    }

    public void setCosto_Promedio(double Costo_Promedio) {
        this.Costo_Promedio = Costo_Promedio;
    }

    public double getCosto_Ponderado() {
        return Costo_Ponderado;
    }

    public void setCosto_Ponderado(double Costo_Ponderado) {
        this.Costo_Ponderado = Costo_Ponderado;
    }

    public double getCosto_Ultimo() {
        return Costo_Ultimo;
    }

    public void setCosto_Ultimo(double Costo_Ultimo) {
        this.Costo_Ultimo = Costo_Ultimo;
    }

    public int getClave_UltimoProveedor() {
        return Clave_UltimoProveedor;
    }

    public void setClave_UltimoProveedor(int Clave_UltimoProveedor) {
        this.Clave_UltimoProveedor = Clave_UltimoProveedor;
    }

    public String getDescrip_UltimoProveedor() {
        return Descrip_UltimoProveedor;
    }

    public void setDescrip_UltimoProveedor(String Descrip_UltimoProveedor) {
        this.Descrip_UltimoProveedor = Descrip_UltimoProveedor;
    }

    public String getClave_Prod_Proveedor() {
        return Clave_Prod_Proveedor;
    }

    public void setClave_Prod_Proveedor(String Clave_Prod_Proveedor) {
        this.Clave_Prod_Proveedor = Clave_Prod_Proveedor;
    }

    public double getPrecioVenta_1() {
        return PrecioVenta_1;
    }

    public void setPrecioVenta_1(double PrecioVenta_1) {
        this.PrecioVenta_1 = PrecioVenta_1;
    }

    public double getPrecioVenta_2() {
        return PrecioVenta_2;
    }

    public void setPrecioVenta_2(double PrecioVenta_2) {
        this.PrecioVenta_2 = PrecioVenta_2;
    }

    public double getPrecioVenta_3() {
        return PrecioVenta_3;
    }

    public void setPrecioVenta_3(double PrecioVenta_3) {
        this.PrecioVenta_3 = PrecioVenta_3;
    }

    public double getPrecioVenta_4() {
        return PrecioVenta_4;
    }

    public void setPrecioVenta_4(double PrecioVenta_4) {
        this.PrecioVenta_4 = PrecioVenta_4;
    }

    public double getPrecioVenta_5() {
        return PrecioVenta_5;
    }

    public void setPrecioVenta_5(double PrecioVenta_5) {
        this.PrecioVenta_5 = PrecioVenta_5;
    }

    public double getPorcCosto_Vta_1() {
        return PorcCosto_Vta_1;
    }

    public void setPorcCosto_Vta_1(double PorcCosto_Vta_1) {
        this.PorcCosto_Vta_1 = PorcCosto_Vta_1;
    }

    public double getPorcCosto_Vta_2() {
        return PorcCosto_Vta_2;
    }

    public void setPorcCosto_Vta_2(double PorcCosto_Vta_2) {
        this.PorcCosto_Vta_2 = PorcCosto_Vta_2;
    }

    public double getPorcCosto_Vta_3() {
        return PorcCosto_Vta_3;
    }

    public void setPorcCosto_Vta_3(double PorcCosto_Vta_3) {
        this.PorcCosto_Vta_3 = PorcCosto_Vta_3;
    }

    public double getPorcCosto_Vta_4() {
        return PorcCosto_Vta_4;
    }

    public void setPorcCosto_Vta_4(double PorcCosto_Vta_4) {
        this.PorcCosto_Vta_4 = PorcCosto_Vta_4;
    }

    public double getPorcCosto_Vta_5() {
        return PorcCosto_Vta_5;
    }

    public void setPorcCosto_Vta_5(double PorcCosto_Vta_5) {
        this.PorcCosto_Vta_5 = PorcCosto_Vta_5;
    }

    public double getPorcCom_Vtas() {
        return PorcCom_Vtas;
    }

    public void setPorcCom_Vtas(double PorcCom_Vtas) {
        this.PorcCom_Vtas = PorcCom_Vtas;
    }

    public String getGrupo_imptos() {
        return grupo_imptos;
    }

    public void setGrupo_imptos(String grupo_imptos) {
        this.grupo_imptos = grupo_imptos;
    }

    public double getIva_Aplicable() {
        return Iva_Aplicable;
    }

    public void setIva_Aplicable(double Iva_Aplicable) {
        this.Iva_Aplicable = Iva_Aplicable;
    }

    public double getISH_Impuesto() {
        return ISH_Impuesto;
    }

    public void setISH_Impuesto(double ISH_Impuesto) {
        this.ISH_Impuesto = ISH_Impuesto;
    }

    public double getIEPS_Impuesto() {
        return IEPS_Impuesto;
    }

    public void setIEPS_Impuesto(double IEPS_Impuesto) {
        this.IEPS_Impuesto = IEPS_Impuesto;
    }

    public double getIva_Retenido() {
        return Iva_Retenido;
    }

    public void setIva_Retenido(double Iva_Retenido) {
        this.Iva_Retenido = Iva_Retenido;
    }

    public double getIsr_Retenido() {
        return Isr_Retenido;
    }

    public void setIsr_Retenido(double Isr_Retenido) {
        this.Isr_Retenido = Isr_Retenido;
    }

    public boolean isFiltroVisible_ModCompras() {
        return FiltroVisible_ModCompras;
    }

    public void setFiltroVisible_ModCompras(boolean FiltroVisible_ModCompras) {
        this.FiltroVisible_ModCompras = FiltroVisible_ModCompras;
    }

    public boolean isFiltroVisible_ModComercial() {
        return FiltroVisible_ModComercial;
    }

    public void setFiltroVisible_ModComercial(boolean FiltroVisible_ModComercial) {
        this.FiltroVisible_ModComercial = FiltroVisible_ModComercial;
    }

    public String getFoto01() {
        return Foto01;
    }

    public void setFoto01(String Foto01) {
        this.Foto01 = Foto01;
    }

    public String getUser_Clase() {
        return User_Clase;
    }

    public void setUser_Clase(String User_Clase) {
        this.User_Clase = User_Clase;
    }

    public String getClase_abc() {
        return clase_abc;
    }

    public void setClase_abc(String clase_abc) {
        this.clase_abc = clase_abc;
    }

    public boolean isActivar_CRMPrecios() {
        return Activar_CRMPrecios;
    }

    public void setActivar_CRMPrecios(boolean Activar_CRMPrecios) {
        this.Activar_CRMPrecios = Activar_CRMPrecios;
    }

    public double getCantLimite_Precio1() {
        return CantLimite_Precio1;
    }

    public void setCantLimite_Precio1(double CantLimite_Precio1) {
        this.CantLimite_Precio1 = CantLimite_Precio1;
    }

    public double getCantLimite_Precio2() {
        return CantLimite_Precio2;
    }

    public void setCantLimite_Precio2(double CantLimite_Precio2) {
        this.CantLimite_Precio2 = CantLimite_Precio2;
    }

    public double getCantLimite_Precio3() {
        return CantLimite_Precio3;
    }

    public void setCantLimite_Precio3(double CantLimite_Precio3) {
        this.CantLimite_Precio3 = CantLimite_Precio3;
    }

    public double getCantLimite_Precio4() {
        return CantLimite_Precio4;
    }

    public void setCantLimite_Precio4(double CantLimite_Precio4) {
        this.CantLimite_Precio4 = CantLimite_Precio4;
    }

    public double getCantLimite_Precio5() {
        return CantLimite_Precio5;
    }

    public void setCantLimite_Precio5(double CantLimite_Precio5) {
        this.CantLimite_Precio5 = CantLimite_Precio5;
    }

    public long getCtaContab_1() {
        return CtaContab_1;
    }

    public void setCtaContab_1(long CtaContab_1) {
        this.CtaContab_1 = CtaContab_1;
    }

    public long getCtaContab_2() {
        return CtaContab_2;
    }

    public void setCtaContab_2(long CtaContab_2) {
        this.CtaContab_2 = CtaContab_2;
    }

    public long getCtaContab_3() {
        return CtaContab_3;
    }

    public void setCtaContab_3(long CtaContab_3) {
        this.CtaContab_3 = CtaContab_3;
    }

    public String getClave_secundaria() {
        return clave_secundaria;
    }

    public void setClave_secundaria(String clave_secundaria) {
        this.clave_secundaria = clave_secundaria;
    }

    public String getProducto_padre() {
        return producto_padre;
    }

    public void setProducto_padre(String producto_padre) {
        this.producto_padre = producto_padre;
    }

    public String getSat_claveProducto() {
        return sat_claveProducto;
    }

    public void setSat_claveProducto(String sat_claveProducto) {
        this.sat_claveProducto = sat_claveProducto;
    }

    public String getSat_claveUM() {
        return sat_claveUM;
    }

    public void setSat_claveUM(String sat_claveUM) {
        this.sat_claveUM = sat_claveUM;
    }

    public String getSat_xmlAdic_concepto() {
        return sat_xmlAdic_concepto;
    }

    public void setSat_xmlAdic_concepto(String sat_xmlAdic_concepto) {
        this.sat_xmlAdic_concepto = sat_xmlAdic_concepto;
    }

    public String getFraccion_arancelaria() {
        return fraccion_arancelaria;
    }

    public void setFraccion_arancelaria(String fraccion_arancelaria) {
        this.fraccion_arancelaria = fraccion_arancelaria;
    }

    public String getXml_modificadores() {
        return xml_modificadores;
    }

    public void setXml_modificadores(String xml_modificadores) {
        this.xml_modificadores = xml_modificadores;
    }

    public boolean isVentas_req_receta() {
        return ventas_req_receta;
    }

    public void setVentas_req_receta(boolean ventas_req_receta) {
        this.ventas_req_receta = ventas_req_receta;
    }

    public String getMsg_vtas() {
        return msg_vtas;
    }

    public void setMsg_vtas(String msg_vtas) {
        this.msg_vtas = msg_vtas;
    }
}
