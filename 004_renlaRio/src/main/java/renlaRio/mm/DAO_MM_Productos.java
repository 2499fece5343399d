/*
 * Reads and writes the product master table through a connection provider, then publishes each
 * result in public fields: v_msg, v_errNo, v_titsCampos, v_arrData and v_listBNs. Queries go
 * through m_Metadata_conParams, which turns a ResultSet into header and row arrays and, when
 * asked, into BN_MM_Productos beans through m_ArrayData_to_ListBNs. Writes build INSERT, upsert,
 * UPDATE or DELETE text and run it through m_executeUpdate or m_executeUpdate_conParams. Each call
 * opens and closes its own connection, but every call overwrites the shared result fields. Callers
 * must read those fields right after the call that filled them, before making another call on the
 * same instance.
 */
package renlaRio.mm;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_List;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_fecha;
import com.valvotor.util.util.c_fecha88;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lanreLix.mm.BN_MM_Productos;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_parDB;

public class DAO_MM_Productos {
    /**
     * Supplies a new Connection on each get() call and names the database engine through
     * getMotor(). Every method here closes the connection it obtains, using try-with-resources.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    
    /**
     * Most of the generated SQL uses this table name. The key calculation and the cost update
     * statements write their own table name into the SQL, so changing this field does not redirect
     * those statements.
     */
    public  String      v_tableName             = "dbmm_regmaestro.t_productos";
    public  int         v_keyResultado_de_AutoInc   = 0;
    /**
     * Points to the last bean built by m_ArrayData_to_ListBNs, which is the bean for the final
     * row. m_inicializaVariables sets it to null.
     */
    BN_MM_Productos     v_BN;
    /**
     * Replaced with a new list only when a query succeeds and the caller asked for beans. In every
     * other case it still holds the beans from an earlier query.
     */
    public  List<BN_MM_Productos> v_listBNs =  new ArrayList<>();   // RESULTADO DE LA CONSULTA
    /**
     * Only m_Precio_Minimo_En_Venta writes this field.
     */
    public  double      v_precioMinimo_UltimoProductoBuscado = 0;

    /**
     * Created on first use in m_Borra_ClaveProducto, using the same connection provider, and
     * reused after that.
     */
    DAO_MM_22_movsInven   dao_movsInven;

    public  String      v_UltimoProdTratado     = "";
    /**
     * Holds error text, a helper message or, after a bulk save, the processed and failed counts.
     * Most paths leave it empty on success.
     */
    public  String      v_msg                   = "";
    /**
     * The key calculation puts the original database message here and writes a generic message
     * into v_msg.
     */
    public  String      v_msg2                  = "";
    /**
     * Each query sets this to null before it runs. After a successful m_Graba_Producto it holds
     * the column names of the saved beans.
     */
    public  String[]    v_titsCampos;
    /**
     * Holds the rows of the last query as text. A failed query leaves it null. After a successful
     * m_Graba_Producto it holds the values that were saved.
     */
    public  String[][]  v_arrData;
    /**
     * Holds the vendor code of the last SQLException and is reset to 0 before each query. Callers
     * use a nonzero value to tell a database error apart from a query that simply failed.
     */
    public  int         v_errNo         = 0;

    // Productos que fallaron en m_Graba_Productos_Masivo
    public List<c_Helper_respuesta.ProductoFallido> v_listProductosFallidos = new ArrayList<>();

    // Precio minimo de venta del ultimo producto verificado
    public  double v_PrecioVentaMinimo = 0;



    // Tipos de productos
    public final String K_Tipo_Producto_PRO = "PRO";      // Tipo Productos
    public final String K_Tipo_Producto_SER = "SER";      // Tipo Servicios
    public final String K_Tipo_Producto_KIT = "KIT";      // Tipo KIT_Kit_Producto
    public final String K_Tipo_Producto_GPO = "GPO";      // Tipo Grupo_Productos

    public String K_Diferenciador_Nulo = "";
    public final String K_Diferenciador_NosSerie = "NOS_SERIE";
    public final String K_Diferenciador_Lotes = "LOTES";

    /**
     * Only stores the provider; no connection is opened here. Because nothing checks for null, a
     * null provider fails on the first database call.
     */
    public DAO_MM_Productos(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        miConnDB_provider = a_ConnProvider;
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////    METADATA ///////////////////////////////////////////
    ///     Recibe  String con cadSQL OPCIONAL
    /// Los Resultados se vuelven publicos:   String[]      v_titsCampos
    ///                                       String[][]    v_arrData
    ///                                       String        v_msg     ............// en caso de Error remite !=""
    //////////////////////////////////////////////////////////////////////////////////////////////////
    public boolean m_Metadata_ (int  a_tipo, String a_cadSQL, boolean a_actualizaListaBNs){
        String cadSQL;

        // Type 1 runs a_cadSQL exactly as given. Type 2 appends a_cadSQL after "SELECT * FROM
        // table ", so it must start with WHERE, ORDER BY or a similar clause. Types 4 and 6 build
        // the same statement. Type 5 returns only the MAX(Clave_Producto) column. Any other type
        // builds an empty string and is rejected below.
        cadSQL=switch (a_tipo){
            case 1->a_cadSQL;
            case 2->"SELECT * FROM " + v_tableName + " " + a_cadSQL;   // a_cadSQL incluye el Where
            case 3->"SELECT * FROM " + v_tableName;
            case 4->"SELECT * FROM " + v_tableName + " WHERE Clave_Producto='1'";
            case 5->"SELECT MAX(Clave_Producto) AS Clave_Producto FROM " + v_tableName;
            case 6->"SELECT * FROM " + v_tableName + " WHERE Clave_Producto='1'";
            default -> "";
        };
        
        // Also rejects type 1 or 2 when a_cadSQL is null or blank. This exit returns before
        // m_Metadata_conParams resets anything, so v_errNo still holds the code from the previous
        // call.
        if(cadSQL==null || cadSQL.isBlank()){
            v_msg="Err Interno Maines: tipo inválido";
            return false;
        }
        
        // The parameter list is empty, so the text is sent without bound values. Any "?" inside
        // a_cadSQL would be left unbound.
        return m_Metadata_conParams(cadSQL, new ArrayList<>(), a_actualizaListaBNs);
    }   // Fin: Metadata

    private boolean m_Metadata_conParams(String a_cadSQL, List<String> a_params, boolean a_actualizaListaBNs){
        // Clearing these fields first means a failure leaves null arrays and an empty or new
        // message, never stale rows from an earlier query.
        v_msg       = "";
        v_errNo     = 0;
        v_titsCampos= null;
        v_arrData   = null;
        
        // Resources close in reverse order, statement before connection, including when
        // executeQuery throws.
        try(
            // try-with-resources ejecuta   miConex.close()    automaticamente
            Connection cn      = miConnDB_provider.get();
            PreparedStatement ps = cn.prepareStatement(a_cadSQL,
                                        ResultSet.TYPE_FORWARD_ONLY,
                                        ResultSet.CONCUR_READ_ONLY)
        ){
            // Binds every value as a string, with JDBC positions starting at 1. The list size must
            // equal the number of "?" marks: three keys fill "?,?,?" at positions 1 to 3.
            for(int i = 0; i < a_params.size(); i++){
                ps.setString(i + 1, a_params.get(i));
            }
            try(ResultSet resSet = ps.executeQuery()){
                // The helper returns a success flag, a message, the headers, the rows as strings
                // and a map from column name to index. Its message is copied into v_msg even when
                // it succeeds.
                var c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
                v_msg       = c_resp_Arr.msg1;
                v_titsCampos= c_resp_Arr.headers;
                v_arrData   = c_resp_Arr.data;

                // Beans are built only when the helper reports success and the caller asked for
                // them. Otherwise v_listBNs keeps its previous contents.
                if(c_resp_Arr.res){
                    if(a_actualizaListaBNs){
                        m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
                    }
                }
                return c_resp_Arr.res;
            }
        }catch(SQLException e){
           // Only SQLException is caught here. It is reported through v_errNo and v_msg and
           // returns false, with v_titsCampos and v_arrData left null.
           v_errNo  = e.getErrorCode();
           v_msg    = e.getMessage();
           return false;
        }
    }

    /**
     * Runs a parameterized write with every value bound as a string. The affected-row count is
     * discarded, so a DELETE or UPDATE that matches no rows still returns true.
     */
    private boolean m_executeUpdate_conParams(String a_cadSQL, List<String> a_params){
        try(Connection cn = miConnDB_provider.get();
            PreparedStatement ps = cn.prepareStatement(a_cadSQL)){
            for(int i = 0; i < a_params.size(); i++){
                ps.setString(i + 1, a_params.get(i));
            }
            ps.executeUpdate();
            v_msg = "";
            return true;
        }catch(SQLException e){
            v_msg = e.getMessage();
            return false;
        }
    }

    /**
     * Builds one "?" per value, joined by commas: 3 gives "?,?,?". A count of 0 gives an empty
     * string, which the average-cost update checks for to drop its product filter.
     */
    private static String m_placeholders(int a_cantidad){
        return String.join(",", Collections.nCopies(a_cantidad, "?"));
    }
    

    
    
    
    //------------------------------------------------------------------------------
    // Tipo:0 ; Llama rutina de actualizacion o insercion
    //------------------------------------------------------------------------------
    public boolean m_executeUpdate ( String arg_cadSQL){
        // Runs the SQL without capturing a generated key and without the helper's sanitizing
        // option.
        return m_executeUpdate(arg_cadSQL, false, false);
    }

    /**
     * Opcion de retornar id_autoIncr generado automaticamente por el motor DB
     * <p>
     * @param arg_cadSQL
     * @param arg_capturar_AutoIncr
     * @return
     */
    public boolean m_executeUpdate ( String arg_cadSQL,
                                     boolean arg_capturar_AutoIncr){
        return m_executeUpdate(arg_cadSQL,arg_capturar_AutoIncr, false);
    }

    public boolean m_executeUpdate ( String   arg_cadSQL,
                                     boolean  arg_capturar_AutoIncr,
                                     boolean  a_sanitizar){
        // The helper runs the statement on this connection, which is closed afterwards. Its
        // errorMessage is copied to v_msg even on success. v_errNo is not changed on this path.
        try(    var miConex = miConnDB_provider.get();){
            var resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);

            v_msg               = resp.errorMessage;
            return resp.resp;
        }catch(SQLException e){
            v_msg= e.getMessage();
            return false;
        }
    
    }       // Fin: executeUpdate()








    //-----------------------------------------------------------------------------------------------------------
    // Buscar "clave_producto"
    //-----------------------------------------------------------------------------------------------------------
    public  boolean m_buscaClaveProducto( String arg_claveBuscada, boolean arg_ActualizarListaBNs){
        // Wraps a single key so that single and multiple lookups share one query builder.
        List<String> claveList = new ArrayList<>();
        claveList.add(arg_claveBuscada);
        return m_buscaClaveProducto(claveList, arg_ActualizarListaBNs);
    }

    public  boolean m_buscaClaveProducto( List<String>  arg_clavesBuscadas, boolean arg_ActualizarListaBNs){
        // A null list is treated as an empty one.
        List<String> claves = arg_clavesBuscadas == null ? new ArrayList<>() : arg_clavesBuscadas;
        // Each key gets its own placeholder and is bound as a string: ["A1","B2"] becomes
        // "in(?,?)" with A1 and B2 bound in that order.
        String cadSQL = "SELECT * FROM " + v_tableName + "  where Clave_Producto in(" + m_placeholders(claves.size()) + ")";
        // Success does not mean a row was found. Callers also check v_arrData.length == 0 to
        // detect a missing key.
        return m_Metadata_conParams(cadSQL, claves, arg_ActualizarListaBNs);
    }



    ///////////////////////////////////////////////////////////////////////////
    ///  METODOS DE UTILERIA /////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////
    // Pasar Arreglo de String a Lista de Objetos BN (MM_Productos)
    /**
    * Lee el contenido de a_arrData y lo regresa en v_listBNs
    * @param a_vecTits, el arreglo de titulos de campo
    * @param a_arrData, arreglo con los registros
    * @param a_map_indexCols Para mapear nombre de columna a indice
    **/
    public boolean m_ArrayData_to_ListBNs(
            String[] a_vecTits, String[][] a_arrData,
            Map<String, Integer> a_map_indexCols){

        // A new list is created on each call, so a list a caller kept from an earlier call is not
        // changed by this mapping.
        v_listBNs = new ArrayList<>();   // Objeto tipo lista


        // Builds one bean per row. Values are looked up by column name through a_map_indexCols, so
        // the column order of the query does not matter. a_arrData must not be null because its
        // length is read here.
        for(int ren=0; ren<a_arrData.length; ren++){
            v_BN =  new BN_MM_Productos();
            // Clave_Producto is kept as text and IndiceNumerico as a long. The key calculation
            // reads both values from the first bean.
            v_BN.setClave_Producto(                 c_ArraysMainesGetFromMap.m_getString(ren, "Clave_Producto", a_arrData, a_map_indexCols));
            v_BN.setIndiceNumerico(                 c_ArraysMainesGetFromMap.m_getLong(ren, "IndiceNumerico", a_arrData, a_map_indexCols));
            v_BN.setDescrip_Producto(               c_ArraysMainesGetFromMap.m_getString(ren, "Descrip_Producto", a_arrData, a_map_indexCols));
            v_BN.setProducto_Activo(                c_ArraysMainesGetFromMap.m_getBoolean(ren, "Producto_Activo", a_arrData, a_map_indexCols));
            v_BN.setLotificable(                    c_ArraysMainesGetFromMap.m_getBoolean(ren, "lotificable", a_arrData, a_map_indexCols));
            v_BN.setNos_de_serie(                   c_ArraysMainesGetFromMap.m_getBoolean(ren, "nos_de_serie", a_arrData, a_map_indexCols));
            v_BN.setTabla_UMConver(                 c_ArraysMainesGetFromMap.m_getInt(ren, "tabla_UMConver", a_arrData, a_map_indexCols));
            v_BN.setMarca(                          c_ArraysMainesGetFromMap.m_getString(ren, "Marca", a_arrData, a_map_indexCols));
            v_BN.setModelo(                         c_ArraysMainesGetFromMap.m_getString(ren, "Modelo", a_arrData, a_map_indexCols));
            v_BN.setColor(                          c_ArraysMainesGetFromMap.m_getString(ren, "Color", a_arrData, a_map_indexCols));
            v_BN.setTipo_Producto(                  c_ArraysMainesGetFromMap.m_getString(ren, "Tipo_Producto", a_arrData, a_map_indexCols));
            v_BN.setUM_Pri(                         c_ArraysMainesGetFromMap.m_getString(ren, "um_pri", a_arrData, a_map_indexCols));
            v_BN.setUM_Compras(                     c_ArraysMainesGetFromMap.m_getString(ren, "UM_Compras", a_arrData, a_map_indexCols));

            v_BN.setUMCompras_factor(               c_ArraysMainesGetFromMap.m_getDouble(ren, "UMCompras_factor", a_arrData, a_map_indexCols));
            v_BN.setClave_FamiliaProductos(         c_ArraysMainesGetFromMap.m_getLong(ren, "Clave_FamiliaProductos", a_arrData, a_map_indexCols));
            v_BN.setDescrip_FamiliaProductos(       c_ArraysMainesGetFromMap.m_getString(ren, "Descrip_FamiliaProductos", a_arrData, a_map_indexCols));
            v_BN.setObservaciones_Producto(         c_ArraysMainesGetFromMap.m_getString(ren, "Observaciones_Producto", a_arrData, a_map_indexCols));
            v_BN.setProductoPeligroso(              c_ArraysMainesGetFromMap.m_getBoolean(ren, "ProductoPeligroso", a_arrData, a_map_indexCols));
            v_BN.setAncho(                          c_ArraysMainesGetFromMap.m_getDouble(ren, "Ancho", a_arrData, a_map_indexCols));
            v_BN.setLargo(                          c_ArraysMainesGetFromMap.m_getDouble(ren, "Largo", a_arrData, a_map_indexCols));
            v_BN.setAlto(                           c_ArraysMainesGetFromMap.m_getDouble(ren, "Alto", a_arrData, a_map_indexCols));
            v_BN.setDiametro(                       c_ArraysMainesGetFromMap.m_getDouble(ren, "Diametro", a_arrData, a_map_indexCols));
            v_BN.setVolumen(                        c_ArraysMainesGetFromMap.m_getDouble(ren, "Volumen", a_arrData, a_map_indexCols));
            v_BN.setUM_medidas(                     c_ArraysMainesGetFromMap.m_getString(ren, "UM_medidas", a_arrData, a_map_indexCols));
            v_BN.setPeso(                           c_ArraysMainesGetFromMap.m_getDouble(ren, "Peso", a_arrData, a_map_indexCols));
            v_BN.setUnidad_Pesos(                   c_ArraysMainesGetFromMap.m_getString(ren, "Unidad_Pesos", a_arrData, a_map_indexCols));
            v_BN.setUm_conteo_fisico(               c_ArraysMainesGetFromMap.m_getString(ren, "um_conteo_fisico", a_arrData, a_map_indexCols));
            v_BN.setComponente_principal(           c_ArraysMainesGetFromMap.m_getString(ren, "componente_principal", a_arrData, a_map_indexCols));
            v_BN.setUbicacionFisica(                c_ArraysMainesGetFromMap.m_getString(ren, "UbicacionFisica", a_arrData, a_map_indexCols));
            v_BN.setMPR_ReOrden(                    c_ArraysMainesGetFromMap.m_getBoolean(ren, "MPR_ReOrden", a_arrData, a_map_indexCols));
            v_BN.setMPR_StockMinimo(                c_ArraysMainesGetFromMap.m_getDouble(ren, "MPR_StockMinimo", a_arrData, a_map_indexCols));
            v_BN.setMPR_StockMaximo(                c_ArraysMainesGetFromMap.m_getDouble(ren, "MPR_StockMaximo", a_arrData, a_map_indexCols));
            v_BN.setMrp_accion(                     c_ArraysMainesGetFromMap.m_getString(ren, "mrp_accion", a_arrData, a_map_indexCols));
            v_BN.setMrp_maxmin_json(                c_ArraysMainesGetFromMap.m_getString(ren, "mrp_maxmin_json", a_arrData, a_map_indexCols));
            v_BN.setReceta_produccion(              c_ArraysMainesGetFromMap.m_getString(ren, "receta_produccion", a_arrData, a_map_indexCols));
            v_BN.setCosto_Promedio(                 c_ArraysMainesGetFromMap.m_getDouble(ren, "Costo_Promedio", a_arrData, a_map_indexCols));
            v_BN.setCosto_Ponderado(                c_ArraysMainesGetFromMap.m_getDouble(ren, "Costo_Ponderado", a_arrData, a_map_indexCols));
            v_BN.setCosto_Ultimo(                   c_ArraysMainesGetFromMap.m_getDouble(ren, "Costo_Ultimo", a_arrData, a_map_indexCols));
            v_BN.setClave_UltimoProveedor(          c_ArraysMainesGetFromMap.m_getInt(ren, "Clave_UltimoProveedor", a_arrData, a_map_indexCols));
            v_BN.setDescrip_UltimoProveedor(        c_ArraysMainesGetFromMap.m_getString(ren, "Descrip_UltimoProveedor", a_arrData, a_map_indexCols));

            v_BN.setClave_Prod_Proveedor(           c_ArraysMainesGetFromMap.m_getString(ren, "Clave_Prod_Proveedor", a_arrData, a_map_indexCols));
            v_BN.setPrecioVenta_1(                  c_ArraysMainesGetFromMap.m_getDouble(ren, "PrecioVenta_1", a_arrData, a_map_indexCols));
            v_BN.setPrecioVenta_2(                  c_ArraysMainesGetFromMap.m_getDouble(ren, "PrecioVenta_2", a_arrData, a_map_indexCols));
            v_BN.setPrecioVenta_3(                  c_ArraysMainesGetFromMap.m_getDouble(ren, "PrecioVenta_3", a_arrData, a_map_indexCols));
            v_BN.setPrecioVenta_4(                  c_ArraysMainesGetFromMap.m_getDouble(ren, "PrecioVenta_4", a_arrData, a_map_indexCols));
            v_BN.setPrecioVenta_5(                  c_ArraysMainesGetFromMap.m_getDouble(ren, "PrecioVenta_5", a_arrData, a_map_indexCols));

            v_BN.setPorcCosto_Vta_1(                c_ArraysMainesGetFromMap.m_getDouble(ren, "PorcCosto_Vta_1", a_arrData, a_map_indexCols));
            v_BN.setPorcCosto_Vta_2(                c_ArraysMainesGetFromMap.m_getDouble(ren, "PorcCosto_Vta_2", a_arrData, a_map_indexCols));
            v_BN.setPorcCosto_Vta_3(                c_ArraysMainesGetFromMap.m_getDouble(ren, "PorcCosto_Vta_3", a_arrData, a_map_indexCols));
            v_BN.setPorcCosto_Vta_4(                c_ArraysMainesGetFromMap.m_getDouble(ren, "PorcCosto_Vta_4", a_arrData, a_map_indexCols));
            v_BN.setPorcCosto_Vta_5(                c_ArraysMainesGetFromMap.m_getDouble(ren, "PorcCosto_Vta_5", a_arrData, a_map_indexCols));

            v_BN.setPorcCom_Vtas(                   c_ArraysMainesGetFromMap.m_getDouble(ren, "PorcCom_Vtas", a_arrData, a_map_indexCols));
            v_BN.setGrupo_imptos(                   c_ArraysMainesGetFromMap.m_getString(ren, "grupo_imptos", a_arrData, a_map_indexCols));
            v_BN.setIva_Aplicable(                  c_ArraysMainesGetFromMap.m_getDouble(ren, "Iva_Aplicable", a_arrData, a_map_indexCols));
            v_BN.setISH_Impuesto(                   c_ArraysMainesGetFromMap.m_getDouble(ren, "ISH_Impuesto", a_arrData, a_map_indexCols));
            v_BN.setIEPS_Impuesto(                  c_ArraysMainesGetFromMap.m_getDouble(ren, "IEPS_Impuesto", a_arrData, a_map_indexCols));
            v_BN.setIva_Retenido(                   c_ArraysMainesGetFromMap.m_getDouble(ren, "Iva_Retenido", a_arrData, a_map_indexCols));
            v_BN.setIsr_Retenido(                   c_ArraysMainesGetFromMap.m_getDouble(ren, "ISR_Retenido", a_arrData, a_map_indexCols));
            v_BN.setFiltroVisible_ModCompras(       c_ArraysMainesGetFromMap.m_getBoolean(ren, "FiltroVisible_ModCompras", a_arrData, a_map_indexCols));
            v_BN.setFiltroVisible_ModComercial(     c_ArraysMainesGetFromMap.m_getBoolean(ren, "FiltroVisible_ModComercial", a_arrData, a_map_indexCols));

            v_BN.setFoto01(                         c_ArraysMainesGetFromMap.m_getString(ren, "Foto01", a_arrData, a_map_indexCols));

            v_BN.setUser_Clase(                     c_ArraysMainesGetFromMap.m_getString(ren, "User_Clase", a_arrData, a_map_indexCols));
            v_BN.setClase_abc(                      c_ArraysMainesGetFromMap.m_getString(ren, "clase_abc", a_arrData, a_map_indexCols));

            v_BN.setActivar_CRMPrecios(             c_ArraysMainesGetFromMap.m_getBoolean(ren, "Activar_CRMPrecios", a_arrData, a_map_indexCols));
            v_BN.setCantLimite_Precio1(             c_ArraysMainesGetFromMap.m_getDouble(ren, "CantLimite_Precio1", a_arrData, a_map_indexCols));
            v_BN.setCantLimite_Precio2(             c_ArraysMainesGetFromMap.m_getDouble(ren, "CantLimite_Precio2", a_arrData, a_map_indexCols));
            v_BN.setCantLimite_Precio3(             c_ArraysMainesGetFromMap.m_getDouble(ren, "CantLimite_Precio3", a_arrData, a_map_indexCols));
            v_BN.setCantLimite_Precio4(             c_ArraysMainesGetFromMap.m_getDouble(ren, "CantLimite_Precio4", a_arrData, a_map_indexCols));
            v_BN.setCantLimite_Precio5(             c_ArraysMainesGetFromMap.m_getDouble(ren, "CantLimite_Precio5", a_arrData, a_map_indexCols));
            v_BN.setCtaContab_1(                    c_ArraysMainesGetFromMap.m_getLong(ren, "CtaContab_1", a_arrData, a_map_indexCols));
            v_BN.setCtaContab_2(                    c_ArraysMainesGetFromMap.m_getLong(ren, "CtaContab_2", a_arrData, a_map_indexCols));
            v_BN.setCtaContab_3(                    c_ArraysMainesGetFromMap.m_getLong(ren, "CtaContab_3", a_arrData, a_map_indexCols));

            v_BN.setClave_secundaria(               c_ArraysMainesGetFromMap.m_getString(ren, "clave_secundaria", a_arrData, a_map_indexCols));

            v_BN.setProducto_padre(                 c_ArraysMainesGetFromMap.m_getString(ren, "producto_padre", a_arrData, a_map_indexCols));
            v_BN.setSat_claveProducto(              c_ArraysMainesGetFromMap.m_getString(ren, "sat_claveProducto", a_arrData, a_map_indexCols));
            v_BN.setSat_claveUM(                    c_ArraysMainesGetFromMap.m_getString(ren, "sat_claveUM", a_arrData, a_map_indexCols));
            v_BN.setSat_xmlAdic_concepto(           c_ArraysMainesGetFromMap.m_getString(ren, "sat_xmlAdic_concepto", a_arrData, a_map_indexCols));
            v_BN.setFraccion_arancelaria(           c_ArraysMainesGetFromMap.m_getString(ren, "fraccion_arancelaria", a_arrData, a_map_indexCols));

            v_BN.setXml_modificadores(              c_ArraysMainesGetFromMap.m_getString(ren, "xml_modificadores", a_arrData, a_map_indexCols));
            v_BN.setVentas_req_receta(              c_ArraysMainesGetFromMap.m_getBoolean(ren, "ventas_req_receta", a_arrData, a_map_indexCols));
            v_BN.setMsg_vtas(                       c_ArraysMainesGetFromMap.m_getString(ren, "msg_vtas", a_arrData, a_map_indexCols));

            // After the loop, v_BN is left pointing at the bean for the last row.
            v_listBNs.add(v_BN);
        }

        // Always returns true once the loop completes.
        return true;
    }   ///  Fin Metodo   m_ArrayData_to_ListBNs













    /**
    * Este metodo SOLO llena la estructura con los precios OJO :SIN IVA
    * @param arg_Clave_Prod, Clave del Producto
    * @param arg_BN_prod 
    */
    public double  m_Verifica_Precio_Minimo_En_Venta( String arg_Clave_Prod, BN_MM_Productos arg_BN_prod){
    
        // Verificar si el Ultimo Prod Encontrado. Es el Mismo que quiere var
        boolean flag_buscarEnDB = false;
                // Goes to the database when no bean is passed or when the bean belongs to another
                // key. A bean that is passed must have a non-null Clave_Producto, because equals
                // is called on it.
                if(arg_BN_prod==null)
                    flag_buscarEnDB = true;
                else
                if(!arg_BN_prod.getClave_Producto().equals(arg_Clave_Prod))
                    flag_buscarEnDB = true;
        
        if(flag_buscarEnDB){
            // A failed query or an unknown key returns 0 before the reset below, so in that case
            // v_PrecioVentaMinimo keeps the value from the previous call.
            if(!m_buscaClaveProducto(arg_Clave_Prod, true) || v_arrData.length == 0){
                return 0;
            }
            // Reassigns only the local parameter; the caller's reference is unchanged.
            arg_BN_prod = v_listBNs.get(0);
        }
        
        double  v_Iva   = (1 + arg_BN_prod.getIva_Aplicable());
        
        boolean flag_PrecioMinimo_esOK  = true;


        // Calcular Precio Minimo de venta
        v_PrecioVentaMinimo = 0;
        // The first positive tier wins, checked from tier 5 down to tier 1. With tiers P5=0, P4=0,
        // P3=85 and P2=90 the result is 85. The result is the highest-numbered positive tier, not
        // the numerically smallest price: P5=120 and P1=100 give 120. When all five tiers are zero
        // or less, the result stays 0.
        if(arg_BN_prod.getPrecioVenta_5() > 0){
            v_PrecioVentaMinimo = arg_BN_prod.getPrecioVenta_5();
        }
        else
        if(arg_BN_prod.getPrecioVenta_4() > 0){
            v_PrecioVentaMinimo =  arg_BN_prod.getPrecioVenta_4();
        }
        else
        if(arg_BN_prod.getPrecioVenta_3() > 0){
            v_PrecioVentaMinimo =  arg_BN_prod.getPrecioVenta_3();
        }
        else
        if(arg_BN_prod.getPrecioVenta_2() > 0){
            v_PrecioVentaMinimo =  arg_BN_prod.getPrecioVenta_2();
        }
        else
        if(arg_BN_prod.getPrecioVenta_1() > 0){
            v_PrecioVentaMinimo =  arg_BN_prod.getPrecioVenta_1();
        }

        return v_PrecioVentaMinimo;
    }





    /**
     * Clears the existing list in place, so a caller still holding v_listBNs sees it empty.
     * v_titsCampos, v_arrData, v_errNo and v_msg2 are left as they are.
     */
    public void m_inicializaVariables(){
        v_listBNs.clear();
        v_BN    = null;
        v_msg   ="";
    
    }






    
    /**
     * The description is the only rule checked here. A null description or an empty string fails,
     * while a description of only spaces passes because only its length is tested. A null bean
     * throws.
     */
    private boolean m_validar(BN_MM_Productos arg_BN){
        v_msg="";
        if(arg_BN.getDescrip_Producto()==null || arg_BN.getDescrip_Producto().length()==0){
            v_msg="Error: Falta Nombre del producto/Servicio";
        }

        return v_msg.length()==0;
    }

    /**
     * Uses a mutable list, because operation 1 may write a generated key into its first element.
     */
    public boolean  m_Graba_Producto(int    arg_Operacion,
                                     boolean a_claveProdAsignadaPorSistema,
                                     BN_MM_Productos arg_BN){
        List<BN_MM_Productos> list_BNs = new ArrayList<>();
                    list_BNs.add(arg_BN);
        return m_Graba_Producto(arg_Operacion, a_claveProdAsignadaPorSistema, list_BNs);
    }

    /**
     * Campos que se actualizan en modo importacion (con reemplazar existentes).
     */
    private static final String[] K_CAMPOS_REEMPLAZABLES_IMPORTACION = {
        "Descrip_Producto",           "Clave_FamiliaProductos",    "Descrip_FamiliaProductos",
        "Tipo_Producto",              "UM_Pri",                    "UM_Compras",
        "UM_medidas",                 "Unidad_Pesos",
        "clave_secundaria",           "Marca",                     "Modelo",
        "Color",                      "UbicacionFisica",           "Observaciones_Producto",
        "receta_produccion",          "mrp_accion",
        "Iva_Aplicable",              "grupo_imptos",              "Costo_Ultimo",
        "PrecioVenta_1",              "PrecioVenta_2",             "PrecioVenta_3",
        "PrecioVenta_4",              "PrecioVenta_5",
        "PorcCosto_Vta_1",            "PorcCosto_Vta_2",
        "PorcCosto_Vta_3",            "PorcCosto_Vta_4",           "PorcCosto_Vta_5",
        "Ancho",                      "Largo",                     "Alto",
        "Diametro",                   "Peso",                      "sat_claveProducto",
        "sat_claveUM",                "User_Clase",                "componente_principal"
    };

    /**
     * Genera sufijo de UPSERT. Solo actualiza campos presentes en a_camposSQL.
     */
    private String m_sufijoReemplazo(String a_camposSQL) {
        // Lower-cases the allowed names so the match ignores case: "UM_Pri" in the list matches
        // "um_pri" in the generated column list.
        List<String> reemplazables = new ArrayList<>();
        for (String c : K_CAMPOS_REEMPLAZABLES_IMPORTACION) reemplazables.add(c.toLowerCase());
        // Only the engine name "POSTG" selects PostgreSQL syntax; every other engine gets the ON
        // DUPLICATE KEY form.
        boolean esPG = "POSTG".equalsIgnoreCase(miConnDB_provider.getMotor());
        List<String> sets = new ArrayList<>();
        // Example: with columns "Clave_Producto,Descrip_Producto,Marca", PostgreSQL gets
        // "Descrip_Producto = EXCLUDED.Descrip_Producto, Marca = EXCLUDED.Marca". Clave_Producto
        // is not in the allowed list, so the key is never rewritten. Columns outside the list,
        // such as Costo_Promedio, keep their stored values.
        for (String col : a_camposSQL.split(",")) {
            String c = col.trim();
            if (!c.isEmpty() && reemplazables.contains(c.toLowerCase()))
                sets.add(esPG ? c + " = EXCLUDED." + c : c + " = VALUES(" + c + ")");
        }
        // With no matching column, the suffix is empty. Rows whose key already exists then fail as
        // plain inserts and go to the one-by-one retry.
        if (sets.isEmpty()) return "";
        // PostgreSQL needs an explicit conflict target, here Clave_Producto, and that column must
        // have a unique constraint. MySQL reacts to any unique key that is violated.
        return esPG
                ? " ON CONFLICT (Clave_Producto) DO UPDATE SET " + String.join(", ", sets)
                : " ON DUPLICATE KEY UPDATE " + String.join(", ", sets);
    }

    public boolean m_Graba_Productos_Masivo(List<BN_MM_Productos> arg_lista_BN_Prods) {
        // The default keeps existing rows; a duplicate key is reported as a failed product.
        return m_Graba_Productos_Masivo(arg_lista_BN_Prods, false);
    }

    /**
    * Graba multiples productos en lotes.
    *
    *   1. Inserta en lotes de TAM_LOTE productos
    *   2. Si falla un lote, reintenta sus productos uno por uno
    *   3. Los que fallen en el reintento se reportan en v_listProductosFallidos
    *
    * @param arg_lista_BN_Prods lista de productos a insertar
    * @param a_reemplazarExistentes si es true, actualiza los productos ya existentes
    * @return false si la lista esta vacia o algun producto no es valido; true en otro caso
    */
    public boolean m_Graba_Productos_Masivo(List<BN_MM_Productos> arg_lista_BN_Prods,
                                             boolean a_reemplazarExistentes) {
        // Example: 1203 products are sent in three statements, covering positions 0 to 499, 500 to
        // 999 and 1000 to 1202.
        final int TAM_LOTE = 500;
        // A new list on each call, so failures from an earlier import are not carried over.
        v_listProductosFallidos = new ArrayList<>();

        if (arg_lista_BN_Prods == null || arg_lista_BN_Prods.isEmpty()) {
            v_msg = "La lista de productos est\u00e1 vac\u00eda";
            return false;
        }

        // Validar todos antes de procesar
        for (int i = 0; i < arg_lista_BN_Prods.size(); i++) {
            BN_MM_Productos prod = arg_lista_BN_Prods.get(i);
            if (!m_validar(prod)) {
                v_msg = "Producto #" + (i + 1) + " (" + prod.getClave_Producto() + "): " + v_msg;
                return false;
            }
        }

        int totalProcesados = 0;
        // One column list, taken from the first bean's class, is paired with every value tuple
        // that c_Beans_utils builds for each lot.
        String camposSQL    = c_Beans_utils.m_get_titsCampos_separComa(arg_lista_BN_Prods.get(0).getClass());
        // The upsert suffix is built once and appended to every lot statement and every retry
        // statement.
        String sufijoReemplazo = a_reemplazarExistentes ? m_sufijoReemplazo(camposSQL) : "";

        for (int i = 0; i < arg_lista_BN_Prods.size(); i += TAM_LOTE) {
            int fin = Math.min(i + TAM_LOTE, arg_lista_BN_Prods.size());
            // subList is a view of the caller's list, so that list must not be structurally
            // changed while this method runs.
            List<BN_MM_Productos> lote = arg_lista_BN_Prods.subList(i, fin);
            StringBuilder cadSQL = new StringBuilder();
            cadSQL.append("Insert Into ").append(v_tableName).append("(")
                  .append(camposSQL).append(") Values ")
                  .append(new c_Beans_utils().m_ListBN_to_cadeneParaSQL(lote, miConnDB_provider.getMotor()))
                  .append(sufijoReemplazo);
            // Each lot is a separate statement on its own connection. No transaction is opened
            // here, so a failing lot does not undo the lots that were written before it.
            if (m_executeUpdate(cadSQL.toString())) {
                totalProcesados += lote.size();
            } else {
                // Reintento individual de los productos del lote
                for (BN_MM_Productos prod : lote) {
                    List<BN_MM_Productos> listaUno = List.of(prod);
                    StringBuilder cadSQL_individual = new StringBuilder();
                    cadSQL_individual.append("Insert Into ").append(v_tableName).append("(")
                                     .append(camposSQL).append(") Values ")
                                     .append(new c_Beans_utils().m_ListBN_to_cadeneParaSQL(listaUno, miConnDB_provider.getMotor()))
                                     .append(sufijoReemplazo);
                    // The reason for a failure is read from v_msg right after the failed
                    // statement, because the next m_executeUpdate call overwrites v_msg.
                    if (m_executeUpdate(cadSQL_individual.toString()))
                        totalProcesados++;
                    else
                        v_listProductosFallidos.add(new c_Helper_respuesta.ProductoFallido(prod.getClave_Producto(), v_msg));
                }
            }
        }

        // Returns true even when every product failed. Example: 1203 products with two rejections
        // gives "Procesados: 1201 | Fallidos: 2". Callers must inspect v_listProductosFallidos.
        v_msg = "Procesados: " + totalProcesados + " | Fallidos: " + v_listProductosFallidos.size();
        return true;
    }








    // Graba (o REPLACE alterna una lista de Beans)
    /***
     * arg_Operacion:   1(Inserta)   2(Inserta o actualiza si ya existe)
     */
    public boolean  m_Graba_Producto(int    arg_Operacion,
                                     boolean a_claveProdAsignadaPorSistema,
                                     List<BN_MM_Productos> arg_lista_BN_Prods){
        
        // Only the first bean is validated. An empty list throws here, because element 0 is read.
        if(!m_validar(arg_lista_BN_Prods.get(0)))
           return false;
        
        
        // Operation 1 may generate a key. Operation 2 saves the keys exactly as they are in the
        // beans. Any other value fails before any SQL is built.
        switch(arg_Operacion){
            case 1:
                // Servidor a generar Clave y Indice numerico
                if(a_claveProdAsignadaPorSistema){
                    long [] arr_Clave_e_IndiceNum = m_Calcula_Nueva_Clave_Producto(true);
                    
                    if(arr_Clave_e_IndiceNum==null){
                        return false;
                    }

                    // Hubo un problema al calcular la nueva clave
                    if(arr_Clave_e_IndiceNum[0]==-1 && arr_Clave_e_IndiceNum[1]==-1){
                        v_msg="Error DB :" + v_msg;
                        return false;
                    }

                    // Pasar clave y es indice
                    arg_lista_BN_Prods.get(0).setClave_Producto("" + arr_Clave_e_IndiceNum[0]);   // Long a String
                    arg_lista_BN_Prods.get(0).setIndiceNumerico(arr_Clave_e_IndiceNum[1]);        // Long a long
                }

                break;

            case 2:
                break;

            default:
                v_msg="Err interno:  Es invalida la operacion solicitada";
                return false;

        }

        StringBuilder cadSQL = new StringBuilder();                   // SQL insert
        // The column order comes from the bean class and must match the order of values produced
        // by m_ListBN_to_cadeneParaSQL.
        String camposSQL     = c_Beans_utils.m_get_titsCampos_separComa(arg_lista_BN_Prods.get(0).getClass()); 
        
        cadSQL.append("Insert Into ").append(v_tableName).append("(");
        cadSQL.append(camposSQL);
        cadSQL.append(") Values ");
          
        // Convertir ListBns a cadenera Para insert Multiregistro
        cadSQL.append((new c_Beans_utils().m_ListBN_to_cadeneParaSQL(arg_lista_BN_Prods, miConnDB_provider.getMotor())));

        // Para Actualiza por duplicado
        if(arg_Operacion==2 && "POSTG".equalsIgnoreCase(miConnDB_provider.getMotor())){
            String valores = new c_Beans_utils().m_ListBN_to_cadeneParaSQL(arg_lista_BN_Prods, miConnDB_provider.getMotor());
            cadSQL = new StringBuilder(
                c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableName, camposSQL, valores, new String[]{"Clave_Producto"}));
        }else if (arg_Operacion==2) {
            // Para los demas motores, ON DUPLICATE KEY UPDATE
            cadSQL.append(" ON DUPLICATE KEY UPDATE ");
            // Agregar cada campo para actualización con VALUES()
            String[] campos = camposSQL.split(",");
            for (int i = 0; i < campos.length; i++) {
                String campo = campos[i].trim();
                if (i > 0) cadSQL.append(", ");
                cadSQL.append(campo).append("=VALUES(").append(campo).append(")");
            }
        }
                
        
        boolean res = m_executeUpdate(cadSQL.toString());

        // On success, v_titsCampos and v_arrData describe the beans just saved, including any
        // generated key; they are not read back from the database. On failure both keep their
        // previous values and v_msg holds the error.
        if(res){
            v_titsCampos = c_Beans_utils.m_get_titsCampos (arg_lista_BN_Prods);
            v_arrData    = c_Beans_utils.m_get_arrDatos   (arg_lista_BN_Prods);
            return true;
        }
       return false;
    }

    


    





    /**
    * Retornos:
    * RESULTADO-> Arreglo de 2 campos { Clave_Producto, IndiceNumerico} 
    *            
    * Tipo=1; Sin Filtros
    * @param arg_VerificarClaveAsignada, Es para evitar colision de clave
    *        Si ya se encontro clave, ppor si no actualizo la tabla, y encuentra una clave 
    *        que ya se asigno a otro usuario, genera otro. 
    * @return 
    */
    public long[] m_Calcula_Nueva_Clave_Producto( boolean arg_VerificarClaveAsignada){
        long    ultimaClaveProd         = 0;
        long    ultimoIndiceNumerico    = 0;

        long[] arr_ClaveProd_e_IndiceNumerico = new long[2];

        // Selects the row with the highest IndiceNumerico, not the highest Clave_Producto, from a
        // fixed table name.
        String cadSQL = "select clave_producto, indicenumerico from dbmm_regmaestro.t_productos order by indicenumerico desc limit 1";
        // Type 1 with beans requested, so v_listBNs holds that single row after a successful
        // query.
        boolean res =m_Metadata_(1, cadSQL, true);
        
        // Error en proceso "metadata/carga"
        if(!res && v_errNo!=0){
            arr_ClaveProd_e_IndiceNumerico[0] = -1;
            arr_ClaveProd_e_IndiceNumerico[1] = -1;
            
            v_msg2 = v_msg;
            v_msg = "Error acceso DB; metodo:<Calculo de No.Prod>";
            return arr_ClaveProd_e_IndiceNumerico;
        }
        
        // Es primera vez 
        if(v_listBNs.isEmpty()){
            arr_ClaveProd_e_IndiceNumerico[0] = 100;
            arr_ClaveProd_e_IndiceNumerico[1] = 100;
        }else{
            ultimaClaveProd         = c_StrToNum.m_StringToLong(v_listBNs.get(0).getClave_Producto());
            ultimoIndiceNumerico    = v_listBNs.get(0).getIndiceNumerico();
            // When the key converts to 0, the index takes its place. Example: if c_StrToNum gives
            // 0 for the key and the index is 340, the result is 341 and 341.
            if(ultimaClaveProd == 0)
                ultimaClaveProd = ultimoIndiceNumerico;

            // Example: last key "1500" with index 1500 gives 1501 and 1501.
            arr_ClaveProd_e_IndiceNumerico[0] = ultimaClaveProd       + 1;
            arr_ClaveProd_e_IndiceNumerico[1] = ultimoIndiceNumerico  + 1;
        }



        // The step i takes the values 1, 51, 101 and so on up to 451, so there are at most ten
        // lookups. Each collision adds i to the key and sets the index equal to the key. Example:
        // 1501 is taken, so the next candidate is 1502; if that is taken, 1553; then 1654.
        if(arg_VerificarClaveAsignada){
            // Ruta para evitar colision de Claves Clave_Producto , indiceNumerico
            for(int i=1; i<500; i=i+50){
                // Either a failed lookup or a free key ends the probing. Beans are not requested,
                // so v_listBNs keeps the top row, while v_arrData and v_msg are overwritten.
                if(!m_buscaClaveProducto("" + arr_ClaveProd_e_IndiceNumerico[0], false) || v_arrData.length == 0)
                    break;
                arr_ClaveProd_e_IndiceNumerico[0] += i ;
                arr_ClaveProd_e_IndiceNumerico[1] =  arr_ClaveProd_e_IndiceNumerico[0];
            }
        }

        return arr_ClaveProd_e_IndiceNumerico;
    }	// Fin: m_Calcula_Nueva_Clave_Producto






  /**
  * Avanza consecutivo continuo de forma NO destructiva: calcula desde el maximo
  * de claves entre 1 y 7 digitos y no reutiliza claves anteriores.
  */
  public List<String> m_sugerirClavesConsecutivas(int a_cantidad) {
        List<String> claves = new ArrayList<>();
        // Only keys of at most seven characters are read, so longer keys never set the maximum.
        String cadSQL = "select Clave_Producto from " + v_tableName + " where length(Clave_Producto) <= 7";
        boolean res = m_Metadata_(1, cadSQL, false);
        // A failure with a database code returns null. A failure without a code continues with
        // v_arrData null, which gives suggestions starting at 101.
        if (!res && v_errNo != 0) {
           v_msg = "Error al sugerir clave de producto: " + v_msg;
           return null;
        }
        // A floor of 100 means the first suggestion is never below 101.
        long max = 100;
        if (v_arrData != null) {
           for (String[] ren : v_arrData) {
               // Reads the first column of each row, with spaces trimmed, and treats a missing or
               // null value as an empty string.
               String clave = ren.length > 0 && ren[0] != null ? ren[0].trim() : "";
               // Only all-digit keys count. Example: keys "105", "0099", "A12" and "1200" give a
               // maximum of 1200; "0099" counts as 99 and "A12" is ignored.
               if (clave.matches("\\d{1,7}")) max = Math.max(max, Long.parseLong(clave));
           }
        }
        // A quantity of 0 or less still returns one key. Example: a quantity of 3 with maximum
        // 1200 gives "1201", "1202" and "1203". Nothing is reserved, so two callers can receive
        // the same suggestions.
        for (int i = 1; i <= Math.max(1, a_cantidad); i++) claves.add("" + (max + i));
        return claves;
  }

   

    /**
    * Solo se puede aceder invocado manualmente por user, Es un Get Clave_Producto
    * Retornos:
    * RESULTADO-> Lista de 2 campos { Clave_Producto, IndiceNumerico} 
    *            
    * Tipo=1; Sin Filtros
    * @param arg_VerificarClaveAsignada
    * @return 
    */
   public List<Long> m_generaSugiere_Clave_invocadoManualmentePorUser(boolean arg_VerificarClaveAsignada){
        long    ultimaClaveProd         =0;
        long    ultimoIndiceNumerico    =0;

        List<Long> list_claveConIndiceNum = new ArrayList<>();

        // Unlike m_Calcula_Nueva_Clave_Producto, this query uses v_tableName.
        String cadSQL = "select clave_producto, indicenumerico "
                      + " from " + v_tableName + " order by indicenumerico desc limit 1";
        
        boolean res =m_Metadata_(1, cadSQL, true);

        // Any failure, with or without a database code, returns an empty list rather than null.
        // Callers must check its size before reading two values.
        if(!res){
            v_msg="Error generar Clave Prod, " + v_msg;
            return list_claveConIndiceNum;
        }
        
        // Es primera vez 
        if(v_listBNs.isEmpty()){
            list_claveConIndiceNum.add((long)100);
            list_claveConIndiceNum.add((long)100);
            
        }else{
            ultimaClaveProd         = c_StrToNum.m_StringToLong(v_listBNs.get(0).getClave_Producto());
            ultimoIndiceNumerico    = v_listBNs.get(0).getIndiceNumerico();
            
            if(ultimaClaveProd == 0)
                ultimaClaveProd = ultimoIndiceNumerico;
            
            // When both the key and the index are 0, the base becomes 100. Example: key "0" with
            // index 0 gives 101 and 101.
            if(ultimaClaveProd == 0){
                ultimaClaveProd      = 100;
                ultimoIndiceNumerico = 100;
            }

            // No lookup confirms that the suggested key is free. Two calls made without a save in
            // between return the same pair.
            list_claveConIndiceNum.add(ultimaClaveProd + 1);
            list_claveConIndiceNum.add(ultimoIndiceNumerico + 1);
        }

        return list_claveConIndiceNum;
    }
    

    
    public boolean m_Borra_ClaveProducto( String arg_claveProducto_A_Borrar){
        // Created only once per DAO, sharing the same connection provider.
        if(dao_movsInven==null)
           dao_movsInven= new DAO_MM_22_movsInven(miConnDB_provider);
        
        // Asks the inventory DAO for the stock rows of this product, using the argument pattern it
        // expects.
        boolean res = dao_movsInven.m_MetadataExistencias(arg_claveProducto_A_Borrar, "", "",false, 2);
        if(res){
           // Column 5 of each row is read as the stock quantity. Any nonzero amount, negative
           // included, blocks the delete: rows showing 0, 0 and -2 stop it and report -2.
           for(int ren=0; dao_movsInven.v_arrData != null && ren<dao_movsInven.v_arrData.length; ren++){
               double inventario=  c_StrToNum.m_StringToDouble( dao_movsInven.v_arrData[ren][5] );
               if(inventario!=0){
                  v_msg = "No se permite eliminar Productos con Inventario distinto a cero: " + arg_claveProducto_A_Borrar
                             + " Existencias: " + inventario;
                  v_msg2= "";
                  return false;
               }
           }
        }
        
       
        // The key is bound as a parameter, not placed in the SQL text.
        String cadSQL = "delete FROM " + v_tableName  +" where clave_producto=?";
        List<String> params = new ArrayList<>();
        params.add(arg_claveProducto_A_Borrar);
        // Returns true even when no row had that key, because the row count is ignored.
        res = this.m_executeUpdate_conParams(cadSQL, params);
        return res;
    }







    /**
    * Este metodo actualiza la entidad gral con el precio mínimo de venta del producto
    * 
    * @param arg_BN_prod
    * @param arg_Clave_Prod
    * @return
    */
    public double  m_Precio_Minimo_En_Venta(BN_MM_Productos arg_BN_prod, String arg_Clave_Prod){
    
        // A null bean throws here, before any price is read.
        double  v_Iva   = (1 + arg_BN_prod.getIva_Aplicable());
        
        boolean flag_PrecioMinimo_esOK  = true;


        // Calcular Precio Minimo de venta
        if(arg_BN_prod.getPrecioVenta_5() > 0){
            // Tier 5 wins if it is positive; otherwise each lower tier is tried in turn, with the
            // result kept in v_precioMinimo_UltimoProductoBuscado. Unlike
            // m_Verifica_Precio_Minimo_En_Venta, this method never queries the database.
            v_precioMinimo_UltimoProductoBuscado = arg_BN_prod.getPrecioVenta_5();
        }
        else
        if(arg_BN_prod.getPrecioVenta_4() > 0){
            v_precioMinimo_UltimoProductoBuscado =  arg_BN_prod.getPrecioVenta_4();
        }
        else
        if(arg_BN_prod.getPrecioVenta_3() > 0){
            v_precioMinimo_UltimoProductoBuscado =  arg_BN_prod.getPrecioVenta_3();
        }
        else
        if(arg_BN_prod.getPrecioVenta_2() > 0){
            v_precioMinimo_UltimoProductoBuscado =  arg_BN_prod.getPrecioVenta_2();
        }
        else{
            // This branch returns PrecioVenta_1 as stored, even when it is zero or negative.
            v_precioMinimo_UltimoProductoBuscado =  arg_BN_prod.getPrecioVenta_1();
        }

        return v_precioMinimo_UltimoProductoBuscado;
    }






    /**
     * A quantity of 0 always returns PrecioVenta_1.
     */
    public double  m_PrecioVenta_Por_CRM_PreciosCantidades_BORRAR( BN_MM_Productos arg_BN_prod, double arg_Cdad){
        if(arg_Cdad==0)
           return arg_BN_prod.getPrecioVenta_1();

       double precio=0;
       
       // Tiers are tested from 1 to 5, and a tier with a limit of 0 or less is skipped. The first
       // limit at or above the quantity wins. Example: limits 10, 50, 100, 0, 0 with prices 20,
       // 18, 16: a quantity of 30 gives 18, while a quantity of 200 matches no tier and gives 20.
       // A negative quantity matches tier 1.
       if( arg_Cdad <= arg_BN_prod.getCantLimite_Precio1() && arg_BN_prod.getCantLimite_Precio1() > 0){
           precio=arg_BN_prod.getPrecioVenta_1();
       }else
       if(  arg_Cdad <= arg_BN_prod.getCantLimite_Precio2() && arg_BN_prod.getCantLimite_Precio2() > 0){
           precio=arg_BN_prod.getPrecioVenta_2();
       }else
       if( arg_Cdad <= arg_BN_prod.getCantLimite_Precio3() && arg_BN_prod.getCantLimite_Precio3() > 0){
           precio=arg_BN_prod.getPrecioVenta_3();
       }else
       if( arg_Cdad <= arg_BN_prod.getCantLimite_Precio4() && arg_BN_prod.getCantLimite_Precio4() > 0){
           precio=arg_BN_prod.getPrecioVenta_4();
       }else
       if( arg_Cdad <= arg_BN_prod.getCantLimite_Precio5() && arg_BN_prod.getCantLimite_Precio5() > 0){
           precio=arg_BN_prod.getPrecioVenta_5();
       }
       // A tier that matched but has price 0 also falls back to PrecioVenta_1.
       if( precio==0)
           precio=arg_BN_prod.getPrecioVenta_1();
       
       return precio; 
   }
   
   
   





    /**
    * Actualiza el costo_ultimo de multiples productos en UNA SOLA operacion,
    * usando CASE WHEN.
    *
    * @param a_lista_idProds   lista de claves de producto
    * @param a_listaCostos     lista de costos correspondientes (en mismo orden)
    * @return true si la actualizacion se ejecuto correctamente
    */
    public boolean m_CostoUltimo_Actualizar_vieneDeRemisioncompras(List<String> a_lista_idProds, List<String> a_listaCostos) {
        // An empty pair of lists is also rejected, which keeps the IN list below from being empty.
        if (a_lista_idProds == null || a_listaCostos == null ||
                a_lista_idProds.size() != a_listaCostos.size() || a_lista_idProds.isEmpty()) {
            v_msg = "Las listas deben tener el mismo tamaño y no ser nulas";
            return false;
        }

        // Validar que todos los costos sean números válidos
        for (int i = 0; i < a_lista_idProds.size(); i++) {
            String idProd = a_lista_idProds.get(i);
            String costo  = a_listaCostos.get(i);
            // Only text with an optional minus sign, digits and an optional decimal part reaches
            // the SQL. "12.50" and "-3" pass; "12,5", "1e3" and " 12" stop with the position in
            // the message. A null cost throws here.
            if (!costo.matches("^-?\\d+(\\.\\d+)?$")) {
                v_msg = "Costo inválido en posición " + i + ": " + costo;
                return false;
            }
        }

        // Construir CASE WHEN: UPDATE t_Productos SET Costo_Ultimo = CASE Clave_Producto
        //   WHEN 'ID1' THEN 100.50 WHEN 'ID2' THEN 200.75 ... END
        //   WHERE Clave_Producto IN ('ID1', 'ID2', ...)
        StringBuilder sb = new StringBuilder();
        // Costs are written into the statement as number literals, while product keys are bound as
        // parameters.
        sb.append("UPDATE dbmm_RegMaestro.t_Productos SET Costo_Ultimo = CASE Clave_Producto ");
        StringBuilder sbIds = new StringBuilder();
        List<String> params = new ArrayList<>();

        // Parameters are the n keys for the WHEN clauses followed by the same n keys for the IN
        // list, 2n in total. Example: ids A and B with costs 10 and 20.5 give "WHEN ? THEN 10 WHEN
        // ? THEN 20.5 END WHERE Clave_Producto IN (?, ?)" with [A, B, A, B]. If a key repeats, the
        // first matching WHEN wins.
        for (int i = 0; i < a_lista_idProds.size(); i++) {
            sb.append("WHEN ? THEN ").append(a_listaCostos.get(i)).append(" ");
            params.add(a_lista_idProds.get(i));
            if (i > 0) sbIds.append(", ");
            sbIds.append("?");
        }
        params.addAll(a_lista_idProds);
        sb.append("END WHERE Clave_Producto IN (").append(sbIds).append(")");

        String cad_SQL = sb.toString();
        // Keys that match no product are skipped without an error.
        return m_executeUpdate_conParams(cad_SQL, params);
    }

   

    
     /**
     * Dinamicamente con el tipo de motor de db, actualiza t_Productos.Costo_Promedio
     * campo
     * @param arg_fecha_Ini    
     * @param arg_fecha_fin    Si viene vacio, se usa la fecha actual y arg_fecha_Ini es 30 dias antes
     * @param a_lista_clavesProds Si no hay productos a filtrar, viene vacia
     */
    public boolean m_CostoPromedio_Actualizar_MASTER(String arg_fecha_Ini, String arg_fecha_fin, List<String> a_lista_clavesProds, boolean a_esH2){
        // Always delegates to the method based on recent purchases.
        return m_CostoPromedio_02_metodoUltimasCompras_ACtualizar_TodosLosProds(arg_fecha_Ini, arg_fecha_fin, a_lista_clavesProds, a_esH2);
    }
    
   private boolean m_CostoPromedio_01_metodoANUAL_Actualizar_TodosLosProds(String arg_fecha_hoy_o_historico, String[] argVec_clavesProdsActualizar){
       return false;
   }
    
 
   private boolean m_CostoPromedio_02_metodoUltimasCompras_ACtualizar_TodosLosProds(String   arg_fecha_Ini, 
                                                                                    String  arg_fecha_fin, 
                                                                                    List<String> a_lista_clavesProds, 
                                                                                    boolean a_esH2){
       // An empty end date replaces both dates with today and 30 days before today, even if a
       // start date was given. A null end date throws here.
       if(arg_fecha_fin.equals("")){
           arg_fecha_fin = c_fecha88.m_Now_MexicoFormat();
           arg_fecha_Ini = c_fecha.m_Recibe_Fecha_LeAgregaOResta_Dias(arg_fecha_fin, -30);
       }
       
       // Filtrar por Clave_Mov: solo se aceptan 1210, 3210, 3315, 3227 y 1110
       String   cad_claveMovs_actualizables = "Clave_Mov in(1210,3210,3315,3227,1110) ";

       // Filtro opcional por claves de producto
       List<String> params_clavesProds      = a_lista_clavesProds == null ? new ArrayList<>() : a_lista_clavesProds;
       String   cad_clavesProdsSeparComma   = m_placeholders(params_clavesProds.size());

       // Only the MySQL branch uses this WHERE clause; the PostgreSQL and H2 branches add the same
       // filter in their own syntax.
       String   sub_cad_SQL_cualesProductos = cad_clavesProdsSeparComma.equals("")?"":" WHERE p.Clave_Producto in(" + cad_clavesProdsSeparComma + ")";
       // DINAMICA UPDATE SEGUN MOTOR DB:
       boolean  es_postg   = "POSTG".equalsIgnoreCase(miConnDB_provider.getMotor());
       // PostgreSQL is checked first, then the a_esH2 flag. Every other engine gets the MySQL
       // statement.
       boolean  es_mysql   = !a_esH2 && !es_postg;
       String   cad_SQL = "";
       
       // The new cost is sum(quantity*unit cost)/sum(quantity). Rows of 10 at 5 and 30 at 7 give
       // (50+210)/40 = 6.5. NULLIF turns a zero total quantity into NULL, and HAVING drops NULL
       // and zero averages. Those products, and any product with no qualifying movement between
       // the dates, keep their current Costo_Promedio.
       if(es_postg){
            // UPDATE ... FROM (subquery) para todos los registros afectados
            cad_SQL =  "UPDATE dbmm_RegMaestro.t_Productos p"  +
            " SET Costo_Promedio = calc.nuevo_costo " + // ← actualiza campo Costo_Promedio
            " FROM (" +
            " SELECT det.id_producto, "    + 
            "        sum(det.cantidad*det.costo_unitario)/NULLIF(sum(det.cantidad), 0) as nuevo_costo " +
            " FROM dbmm_movsinventario.t_movsinven_det det " +
            " INNER JOIN dbmm_movsinventario.t_movsinven_cab cab ON cab.folio = det.id_folio " +
            " WHERE " + c_parDB.m_CreaFiltroSQL_AND("", "cab.fecha", "fecha", arg_fecha_Ini, arg_fecha_fin, false, false) +
            " AND det." + cad_claveMovs_actualizables +
            " GROUP BY det.id_producto " +
            " HAVING sum(det.cantidad*det.costo_unitario)/NULLIF(sum(det.cantidad), 0) IS NOT NULL " + 
            "        AND sum(det.cantidad*det.costo_unitario)/NULLIF(sum(det.cantidad), 0) <> 0 " + 
            ") calc WHERE calc.id_producto = p.Clave_Producto " +
            (cad_clavesProdsSeparComma.equals("") ? "" : "AND p.Clave_Producto in(" + cad_clavesProdsSeparComma + ")");
        
       } 
       else if(es_mysql){
           // ═══════════════════════════════════════════════════════════════── MYSQL
           cad_SQL =  "UPDATE dbmm_RegMaestro.t_Productos p"  +
           " INNER JOIN (" +
           " SELECT det.id_producto, "    + 
           "        sum(det.cantidad*det.costo_unitario)/NULLIF(sum(det.cantidad), 0) as nuevo_costo " +
           " FROM dbmm_movsinventario.t_movsinven_det det " +
           " INNER JOIN dbmm_movsinventario.t_movsinven_cab cab ON cab.folio = det.id_folio " +
           " WHERE " + c_parDB.m_CreaFiltroSQL_AND("", "cab.fecha", "fecha", arg_fecha_Ini, arg_fecha_fin, false, false) +
           " AND det." + cad_claveMovs_actualizables +
           " GROUP BY det.id_producto " +
           " HAVING nuevo_costo IS NOT NULL " + 
           "        AND nuevo_costo <> 0 " +      
           ") calc ON calc.id_producto = p.Clave_Producto " +
           " SET p.Costo_Promedio = calc.nuevo_costo "  // ← actualiza campo Costo_Promedio
           + sub_cad_SQL_cualesProductos;      
       
       }else{
           // ═══════════════════════════════════════════════════════════════── H2
           // MERGE INTO ... WHEN MATCHED THEN UPDATE
           cad_SQL = "MERGE INTO dbmm_RegMaestro.t_Productos p "
                 + "USING ( "
                 + "    SELECT det.id_producto, "
                 + "           sum(det.cantidad*det.costo_unitario)/NULLIF(sum(det.cantidad), 0) as nuevo_costo "
                 + "    FROM dbmm_movsinventario.t_movsinven_det det "
                 + "    INNER JOIN dbmm_movsinventario.t_movsinven_cab cab ON cab.folio = det.id_folio "
                 + "    WHERE " + c_parDB.m_CreaFiltroSQL_AND("", "cab.fecha", "fecha", arg_fecha_Ini, arg_fecha_fin, false, false)
                 + "    AND det." + cad_claveMovs_actualizables
                 + "    GROUP BY det.id_producto "
                 + "    HAVING sum(det.cantidad*det.costo_unitario)/NULLIF(sum(det.cantidad), 0) IS NOT NULL "
                 + "       AND sum(det.cantidad*det.costo_unitario)/NULLIF(sum(det.cantidad), 0) <> 0 "
                 + ") calc ON calc.id_producto = p.Clave_Producto "
                 + (cad_clavesProdsSeparComma.equals("") ? "" : "AND p.Clave_Producto in(" + cad_clavesProdsSeparComma + ") ")
                 + "WHEN MATCHED THEN UPDATE SET p.Costo_Promedio = calc.nuevo_costo";
       }

       // Only the product filter uses placeholders; the dates and Clave_Mov codes are part of the
       // text, so the key list supplies every bound value. The number of updated rows is not
       // reported.
       return m_executeUpdate_conParams(cad_SQL, params_clavesProds);
   }   
   /////////////////////////////////////////////////////////////////////////////////////////////////////////////




} // Fin: Class
