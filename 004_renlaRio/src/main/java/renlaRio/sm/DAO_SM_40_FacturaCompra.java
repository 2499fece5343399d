/*
 * Reads and writes purchase invoices stored as one header table plus one detail table, keeping
 * every result in public fields that callers read after each call. Reads go through m_Metadata_,
 * which runs a query and stores the rows as titles and string data in v_titsCampos and v_arrData.
 * It can also turn those rows into one header bean with its detail lines, kept in v_BN_cab and
 * v_listaBNs. Writes build SQL text from the beans and send it as one list to the batch method, so
 * the header, the details and any extra statements are handled together. Every method reports
 * through a boolean plus v_msg1, and each call overwrites these shared fields.
 */
package renlaRio.sm;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_Vector;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.sm.BN_SM_40_FacturaCompra_CAB;
import lanreLix.sm.BN_SM_40_FacturaCompra_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.DAO_MM_22_movsInven;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * Each public method opens and closes its own connection from the provider, so no connection is
 * held between calls.
 */
public class DAO_SM_40_FacturaCompra
{
    /**
     * Source of connections and of the engine name that is passed to the SQL builders; set once in
     * the constructor.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs  miConnDB_provider;
    /**
     * Table names are public and used as written in most statements, but the join condition in
     * m_Abrir names t_facturacompra_cab and t_facturacompra_det directly.
     */
    public String                                   v_tableDB_cab       = "dbsm_compras.t_facturacompra_cab";
    public String                                   v_tableDB_det       = "dbsm_compras.t_facturacompra_det";
    /**
     * When true, an insert keeps the date already in the header bean, though a null date is still
     * set to today; replace operations never change the date.
     */
    public boolean                                  v_respetarFecha     = false;
    /**
     * Holds the last error or status text; most methods overwrite it, and after a success it may
     * hold the helper's message, a confirmation or an empty string.
     */
    public String                                   v_msg1              = "";
    public String                                   v_msg2              = "";
    /**
     * Only m_Metadata_ sets this: it resets it to 0 and fills it from a SQLException. Other
     * methods leave it unchanged.
     */
    public int                                      v_errNo             = 0;
    /**
     * Holds at most one header bean, the one built by m_ArrayData_to_Un_docto_BNcab, which
     * replaces this list with a new one each time it runs.
     */
    public List<BN_SM_40_FacturaCompra_CAB>         v_listaBNs          = new ArrayList<>();
    /**
     * The document converted last; m_Borrar(String) relies on m_Abrir leaving the opened invoice
     * here.
     */
    public BN_SM_40_FacturaCompra_CAB               v_BN_cab;
    
    DAO_MM_22_movsInven             dao_movsInven;
    /**
     * Column titles matching v_arrData; after a successful save they describe the header bean
     * instead of a query.
     */
    public String[]               v_titsCampos; 
    public String[][] v_arrData;   // importante para llevar datos en formato de Maines-EDB framework
                     
    public DAO_SM_40_FacturaCompra( c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider )
    {
       this.miConnDB_provider = a_ConnProvider;
    }
    /** ================================================== MetaData-y-DAO-Helpers   ========= */
    /** provee la Lista_BNs resultante de un RS Y a veces del RS dentro de arrayTabla*/
    public boolean m_Metadata_( int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs)
    {   
        // The SQL is chosen by a_tipo: 1 runs a_cadSQL as given, 2 appends a_cadSQL (for example a
        // where clause) to a select over the header table, and 3 to 6 are fixed queries. Any other
        // value leaves the string empty, so the call fails before a connection is opened.
        String cadSQL = "";
        switch (a_tipo)
        {
            case 1 -> cadSQL = a_cadSQL;  //  SQL personalizado
            case 2 -> cadSQL = "SELECT * FROM " + this.v_tableDB_cab + " " + a_cadSQL;
            case 3 -> cadSQL = "SELECT * FROM " + this.v_tableDB_cab;
            case 4 -> cadSQL = "SELECT * FROM " + this.v_tableDB_cab + " where factura = 1";
            case 5 -> cadSQL = "SELECT MAX(factura) AS cotizacion FROM " + this.v_tableDB_cab;
            case 6 -> cadSQL = "SELECT * FROM " + this.v_tableDB_cab + " WHERE factura=1";
            default -> {
            }
        }
        // A null or blank custom SQL with type 1 is also rejected here, and the previous
        // v_titsCampos and v_arrData stay as they were because the reset comes after this check.
        if (cadSQL == null || cadSQL.isBlank()){
            this.v_msg1= "Err Interno Maines: tipo invalido";
            return false;
        }
        // --- 1. Resetear estados de la DAO antes de una nueva ejecución ---
        this.v_msg1="";
        // The arrays are cleared before the query, so on a SQLException they are left null instead
        // of holding the previous query's data.
        this.v_errNo = 0;
        this.v_titsCampos = null;
        this.v_arrData = null;

        // --- 2. Usar try-with-resources para asegurar el cierre automático de la conexión ---
        try (Connection miConex = this.miConnDB_provider.get();
             PreparedStatement pstmt = miConex.prepareStatement(cadSQL,
                     ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
             ResultSet resSet = pstmt.executeQuery())
        {
            // --- 3. Llamar al Helper para convertir el ResultSet ---
            // El helper asume la responsabilidad de llenar títulos, datos y mapa de índices.
            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr =
                    c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);

            // --- 4. Procesar y almacenar la respuesta del helper ---
            this.v_msg1 = c_resp_Arr.msg1;
            // Titles and data are stored even when the helper reports failure, so callers should
            // check the return value before reading them.
            this.v_titsCampos = c_resp_Arr.headers;
            this.v_arrData = c_resp_Arr.data;

            // Si todo salió bien y se nos pidió, actualizar la estructura de beans (BN).
            if (c_resp_Arr.res && a_actualizaListaBNs)
            {
                // Rows are read by name through the helper's column-index map; v_listaBNs and
                // v_BN_cab are rebuilt only when conversion succeeded and the caller asked for it,
                // otherwise they keep their old contents.
                this.m_ArrayData_to_Un_docto_BNcab(this.v_titsCampos,this.v_arrData, c_resp_Arr.map_indexCols);
            }
           
            return c_resp_Arr.res;

        } catch (SQLException e) {

            // The vendor error code goes to v_errNo so callers can tell failures apart; the result
            // set, the statement and the connection from the try header are already closed by this
            // point.
            this.v_errNo = e.getErrorCode();
            this.v_msg1 = e.getMessage();

            return false;
        }

    }

    /**
     * Short form: no generated-key capture and no sanitizing; both flags are passed to the helper
     * as false.
     */
    public boolean m_executeUpdate( String arg_cadSQL )
    { return this.m_executeUpdate(arg_cadSQL,false,false); }

    public boolean m_executeUpdate( String arg_cadSQL, boolean arg_capturar_AutoIncr )
    { return this.m_executeUpdate(arg_cadSQL,arg_capturar_AutoIncr,false); }

    public boolean m_executeUpdate( String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar  )
    {
        // The connection lives for this one statement only; v_msg1 takes the helper's errorMessage
        // even when resp.resp is true.
        try (Connection miConex = this.miConnDB_provider.get())
        {
            // --- 1. Llamar al helper y recibir un OBJETO de respuesta completo ---
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(
                    miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
            // --- 2. Procesar los resultados del helper ---
            v_msg1= resp.errorMessage;
            return resp.resp;
        } 
        catch (SQLException e)
        {
            // Failures while getting or closing the connection end up here; unlike in m_Metadata_,
            // v_errNo is not changed.
            v_msg1 = e.getMessage();
            return false;
        }
    }
    // --- Ejecuta SENTENCIAS Vía Lote Transacc ---
    /** Ejecuta una lista de sentencias SQL (INSERT, UPDATE, DELETE, REPLACE) como una
     * sola transacción.
     * Esto es práctico para operaciones compuestas como guardar una cabecera y sus partidas.
     *
     * @param a_listaSQLs La lista de cadenas SQL a ejecutar.
     * @return true si toda la transacción se completó con éxito, false en caso contrario.
     */
    public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs)
    {
        // Usar un try-with-resources garantiza que la conexión siempre se cierre,
        // incluso si ocurre una excepción.
        try (Connection miConex = this.miConnDB_provider.get())
        {
            // El helper recibe la conexión como dependencia.
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);

            // Procesamos los resultados del helper.
            this.v_msg1 = resp.errorMessage;

            // The whole list goes to one helper call on one connection; v_msg1 is overwritten with
            // the helper's errorMessage, which callers such as m_Borrar may then add to.
            return resp.resp;
        }
        catch (SQLException e)
        {
            this.v_msg1 = e.getMessage();
            return false;
        }
    }
    /** ================================================== ABRIR  */
    public boolean m_Abrir( String arg_factura, boolean arg_ActualizaBNs)
    {
        // solo se acepta un numero de factura, para no inyectar SQL
        if (arg_factura == null || !arg_factura.trim().matches("-?\\d+"))
        {
            // Only an optional minus sign followed by digits passes after trimming: " 42 " is
            // accepted, while "42a" and "" are rejected without touching the database.
            this.v_msg1 = "Numero de factura invalido: " + arg_factura;
            return false;
        }
        // The LEFT JOIN returns one row per detail line, and each row repeats the header columns.
        String cadSQL = "select  " + v_tableDB_cab + ".* , " + v_tableDB_det + ".* "  +
                        " FROM  " + v_tableDB_cab + " LEFT JOIN " + v_tableDB_det  +
                        " ON  t_facturacompra_cab.factura = t_facturacompra_det.id_factura_cab " +
                        " WHERE  t_facturacompra_cab.factura = " + arg_factura;
        // Type 1 runs this text as is, and conversion is always requested, so v_BN_cab is rebuilt
        // from the joined rows.
        boolean res = this.m_Metadata_(1,cadSQL,true);
        if (!res) return false;
        // A number that matches no header gives zero rows: the query succeeds but the rebuilt list
        // stays empty, so the method returns false and v_msg1 keeps what the helper set.
        if (v_listaBNs.isEmpty() ) return false;
        return res;
    }

    /** Convierte los renglones CAB + DET del array en un solo docto (v_BN_cab); cada renglon aporta una partida
     * si el array trae la columna id_factura_cab */
    public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols )
    {
        // buscar nombre col KEY del detalle DENTRO del Array
        int col_Key_tablaDetalle = c_Vector.m_getIndex(this.v_titsCampos, "id_factura_cab");
        // The detail key column is looked up in the titles stored by the last m_Metadata_ call; a
        // negative index means the rows hold only header data, and no partidas are added. The list
        // and the header bean are rebuilt from scratch, so earlier results are dropped.
        this.v_listaBNs = new ArrayList<>();
        v_BN_cab = new BN_SM_40_FacturaCompra_CAB();
        // The partidas list must exist before rows are added to it below, and m_Verificar later
        // rejects a header whose list is null or empty.
        this.v_BN_cab.setCuerpo_partidas(new ArrayList<>());  // es obligado crear la lista vacia
        for (int ren = 0; ren < a_arrData.length; ren++) 
        {
            // Every row sets the same header fields again; in the joined query every row carries
            // the same header, so the values from the last row are the ones kept.
            this.v_BN_cab.setFactura(c_ArraysMainesGetFromMap.m_getInt(ren, "factura", a_arrData, a_map_indexCols));
            this.v_BN_cab.setFecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha", a_arrData, a_map_indexCols));
            this.v_BN_cab.setFecha_requerida(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_requerida", a_arrData, a_map_indexCols));
            this.v_BN_cab.setEstatus(c_ArraysMainesGetFromMap.m_getString(ren, "estatus", a_arrData, a_map_indexCols));
            this.v_BN_cab.setClase(c_ArraysMainesGetFromMap.m_getString(ren, "clase", a_arrData, a_map_indexCols));
            this.v_BN_cab.setId_solicitante(c_ArraysMainesGetFromMap.m_getInt(ren, "id_solicitante", a_arrData, a_map_indexCols));
            this.v_BN_cab.setSolicitante(c_ArraysMainesGetFromMap.m_getString(ren, "solicitante", a_arrData, a_map_indexCols));
            this.v_BN_cab.setId_proveedor(c_ArraysMainesGetFromMap.m_getString(ren, "id_proveedor", a_arrData, a_map_indexCols));
            this.v_BN_cab.setProveedor(c_ArraysMainesGetFromMap.m_getString(ren, "proveedor", a_arrData, a_map_indexCols));
            this.v_BN_cab.setRfc_proveedor(c_ArraysMainesGetFromMap.m_getString(ren, "rfc_proveedor", a_arrData, a_map_indexCols));
            this.v_BN_cab.setId_comprador(c_ArraysMainesGetFromMap.m_getString(ren, "id_comprador", a_arrData, a_map_indexCols));
            this.v_BN_cab.setComprador(c_ArraysMainesGetFromMap.m_getString(ren, "comprador", a_arrData, a_map_indexCols));
            this.v_BN_cab.setAlmacen(c_ArraysMainesGetFromMap.m_getString(ren, "almacen", a_arrData, a_map_indexCols));
            this.v_BN_cab.setSucursal(c_ArraysMainesGetFromMap.m_getString(ren, "sucursal", a_arrData, a_map_indexCols));
            this.v_BN_cab.setForma_pago(c_ArraysMainesGetFromMap.m_getString(ren, "forma_pago", a_arrData, a_map_indexCols));
            this.v_BN_cab.setForma_entrega(c_ArraysMainesGetFromMap.m_getString(ren, "forma_entrega", a_arrData, a_map_indexCols));
            this.v_BN_cab.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "Comentarios", a_arrData, a_map_indexCols));
            this.v_BN_cab.setDocto_origen(c_ArraysMainesGetFromMap.m_getString(ren, "docto_origen", a_arrData, a_map_indexCols));
            this.v_BN_cab.setDocto_Origen_No(c_ArraysMainesGetFromMap.m_getString(ren, "docto_Origen_No", a_arrData, a_map_indexCols));
            this.v_BN_cab.setHora_creacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "hora_creacion", a_arrData, a_map_indexCols));
            this.v_BN_cab.setHora_modificacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "hora_modificacion", a_arrData, a_map_indexCols));
            this.v_BN_cab.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols));
            this.v_BN_cab.setAutorizador(c_ArraysMainesGetFromMap.m_getString(ren, "Autorizador", a_arrData, a_map_indexCols));
            this.v_BN_cab.setFecha_Autorizacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_Autorizacion", a_arrData, a_map_indexCols));
            this.v_BN_cab.setHora_Autorizacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "Hora_Autorizacion", a_arrData, a_map_indexCols));
            this.v_BN_cab.setMoneda(c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols));
            this.v_BN_cab.setMoneda_tc(c_ArraysMainesGetFromMap.m_getDouble(ren, "moneda_tc", a_arrData, a_map_indexCols));
            this.v_BN_cab.setMetodoPago(c_ArraysMainesGetFromMap.m_getString(ren, "metodoPago", a_arrData, a_map_indexCols));
            this.v_BN_cab.setMedioPago1(c_ArraysMainesGetFromMap.m_getString(ren, "medioPago1", a_arrData, a_map_indexCols));
            this.v_BN_cab.setMedioPago2(c_ArraysMainesGetFromMap.m_getString(ren, "medioPago2", a_arrData, a_map_indexCols));
            this.v_BN_cab.setMedioPago3(c_ArraysMainesGetFromMap.m_getString(ren, "medioPago3", a_arrData, a_map_indexCols));
            this.v_BN_cab.setDoctoexterno_descrip(c_ArraysMainesGetFromMap.m_getString(ren, "doctoexterno_descrip", a_arrData, a_map_indexCols));
            this.v_BN_cab.setDoctoexterno_folio(c_ArraysMainesGetFromMap.m_getString(ren, "doctoexterno_folio", a_arrData, a_map_indexCols));
            this.v_BN_cab.setDoctoexterno_uuid(c_ArraysMainesGetFromMap.m_getString(ren, "doctoexterno_uuid", a_arrData, a_map_indexCols));
            this.v_BN_cab.setDoctoexterno_fecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "doctoexterno_fecha", a_arrData, a_map_indexCols));
            this.v_BN_cab.setId_chofer(c_ArraysMainesGetFromMap.m_getInt(ren, "id_chofer", a_arrData, a_map_indexCols));
            this.v_BN_cab.setChofer_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "chofer_nombre", a_arrData, a_map_indexCols));
            this.v_BN_cab.setId_camion(c_ArraysMainesGetFromMap.m_getInt(ren, "id_camion", a_arrData, a_map_indexCols));
            this.v_BN_cab.setCamion_descrip(c_ArraysMainesGetFromMap.m_getString(ren, "Camion_descrip", a_arrData, a_map_indexCols));
            this.v_BN_cab.setId_direccion(c_ArraysMainesGetFromMap.m_getInt(ren, "id_direccion", a_arrData, a_map_indexCols));
            this.v_BN_cab.setDireccion_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "direccion_nombre", a_arrData, a_map_indexCols));
            // Each row adds one detail bean: three joined rows for invoice 42 give one header with
            // three partidas.
            if (col_Key_tablaDetalle >= 0)
            {
                // A new detail bean is made for each row, so no two partidas share an instance.
                BN_SM_40_FacturaCompra_DET bn_det = new BN_SM_40_FacturaCompra_DET();
                bn_det.setId(c_ArraysMainesGetFromMap.m_getInt(ren, "id", a_arrData, a_map_indexCols));
                bn_det.setId_factura_cab(c_ArraysMainesGetFromMap.m_getInt(ren, "id_factura_cab", a_arrData, a_map_indexCols));
                bn_det.setId_producto(c_ArraysMainesGetFromMap.m_getString(ren, "id_producto", a_arrData, a_map_indexCols));
                bn_det.setProducto_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "producto_nombre", a_arrData, a_map_indexCols));
                bn_det.setUnidad_Medida(c_ArraysMainesGetFromMap.m_getString(ren, "Unidad_Medida", a_arrData, a_map_indexCols));
                bn_det.setCantidad(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "cantidad", a_arrData, a_map_indexCols));
                bn_det.setCosto(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "costo", a_arrData, a_map_indexCols));
                bn_det.setSubtotal_1(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_1", a_arrData, a_map_indexCols));
                bn_det.setIva_porc(c_ArraysMainesGetFromMap.m_getDouble(ren, "iva_porc", a_arrData, a_map_indexCols));
                bn_det.setIva(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "iva", a_arrData, a_map_indexCols));
                bn_det.setSubtotal_2(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_2", a_arrData, a_map_indexCols));
                bn_det.setTotal(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "total", a_arrData, a_map_indexCols));
                bn_det.setId_familia(c_ArraysMainesGetFromMap.m_getInt(ren, "id_familia", a_arrData, a_map_indexCols));
                bn_det.setFamilia_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "familia_nombre", a_arrData, a_map_indexCols));
                bn_det.setTipo_producto(c_ArraysMainesGetFromMap.m_getString(ren, "tipo_producto", a_arrData, a_map_indexCols));
                bn_det.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));
                bn_det.setIva_Retenido(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Iva_Retenido", a_arrData, a_map_indexCols));
                bn_det.setISR_Retenido(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "ISR_Retenido", a_arrData, a_map_indexCols));
                bn_det.setImp_IEPS(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "imp_IEPS", a_arrData, a_map_indexCols));
                bn_det.setUM_Base(c_ArraysMainesGetFromMap.m_getString(ren, "UM_Base", a_arrData, a_map_indexCols));
                bn_det.setUM_BaseCdad(c_ArraysMainesGetFromMap.m_getDouble(ren, "UM_BaseCdad", a_arrData, a_map_indexCols));
                bn_det.setConteo_Fisico(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Conteo_Fisico", a_arrData, a_map_indexCols));
                bn_det.setConteo_Fisico_UM(c_ArraysMainesGetFromMap.m_getString(ren, "Conteo_Fisico_UM", a_arrData, a_map_indexCols));
                bn_det.setCeCo(c_ArraysMainesGetFromMap.m_getInt(ren, "CeCo", a_arrData, a_map_indexCols));
                bn_det.setPro_fi(c_ArraysMainesGetFromMap.m_getInt(ren, "pro_fi", a_arrData, a_map_indexCols));
                this.v_BN_cab.getCuerpo_partidas().add(bn_det);
            }  // fin-if HAY columna detalle en RS, con ello lleno la lista de detalles del docto
            // The header is added only on the first row; later rows only add partidas to the same
            // bean, so v_listaBNs ends with one element, or none when a_arrData has no rows.
            if (ren == 0) this.v_listaBNs.add(this.v_BN_cab);
        }  // fin-for Copiar,transferir todo el RS a ListaBNs
        // Always returns true; an empty array still leaves v_BN_cab as a new, empty header.
        return true;
    }

    public void m_inicializaVariables()
    {
        // The existing list is cleared in place, so any caller holding a reference to v_listaBNs
        // sees it emptied; v_BN_cab and the arrays keep their values.
        if (this.v_listaBNs != null) this.v_listaBNs.clear();
        this.v_msg1 = "";
    }
    /** ================================================== GRABAR  */
    private boolean m_Verificar(BN_SM_40_FacturaCompra_CAB arg_BN)
    {
        // Guards m_GRABA: a header with no partidas is refused, and the detail statement there
        // depends on this because it reads the class of the first partida.
        if (arg_BN==null)
        {
            this.v_msg1 = "DAO-> Err ListBN es Vacia/null";
            return false; 
        }
        if (arg_BN.getCuerpo_partidas()==null || arg_BN.getCuerpo_partidas().isEmpty())
        {
            this.v_msg1 = "Err: facturaCompra a Grabar no tiene partidas (Cpo-BNs)";
            return false;
        }
        return true;
    }    

    /**
     * arg_Oper 1 inserts a new invoice under a newly computed number, and 2 rewrites an existing
     * one under its current number; a_list_SQL_adic may be null. The bean passed in is changed:
     * its number, date, creation time and each partida's id_factura_cab are set before any SQL is
     * built.
     */
    public boolean m_GRABA(int arg_Oper, BN_SM_40_FacturaCompra_CAB arg_Cab_BN, List<String> a_list_SQL_adic)
    {
        if (! this.m_Verificar(arg_Cab_BN)) return false;
        String cad_Insert_o_Replace = "";
        int v_factura = 0;
        switch (arg_Oper)
        {
            case 1:
                // The next number comes from a separate query that runs before the batch; if that
                // query fails it returns -1, and the check below turns that into an error.
                cad_Insert_o_Replace = "Insert into "; v_factura = this.m_Calcula_Nuevo_factura();
                arg_Cab_BN.setFactura(v_factura);  // actualizar Obj del caller
                // Example: with v_respetarFecha false the date is always today; with it true, a
                // bean dated last month keeps that date, and only a null date is set to today.
                if (!v_respetarFecha || arg_Cab_BN.getFecha()== null) arg_Cab_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate());
                arg_Cab_BN.setHora_creacion(c_time8.m_horaActual_to_SQLTime());  // nueva hora
                // fijar el FK en detalle con el nuevo numero de factura
                for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++)
                {  arg_Cab_BN.getCuerpo_partidas().get(ren).setId_factura_cab(v_factura); }
                break;
            case 2:
                cad_Insert_o_Replace = "Replace into "; 
                // Uses the number already in the bean; a number of 0 or less is stopped by the
                // check below.
                v_factura = arg_Cab_BN.getFactura();
                // borrar solo los detalles
                // los renglones se borran dentro del mismo lote transaccional (ver abajo)
                for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++)
                {  arg_Cab_BN.getCuerpo_partidas().get(ren).setId_factura_cab(arg_Cab_BN.getFactura()); }
                break;
            default:
                this.v_msg1 = "Es invalida la operacion solicitada";
                return false; 
        }
        // This catches both an unset number on replace and the -1 from m_Calcula_Nuevo_factura;
        // the message from the failed query is kept at the end of the text.
        if (v_factura <= 0)
        {
            this.v_msg1 = "Numero de solcompra es Cero " + this.v_msg1; 
            return false;
        }
        /////////  ----------- 2) grabar la CABECERA con los nuevos correlativos///
        StringBuilder cadSQL_CAB = new StringBuilder();
        cadSQL_CAB.append(cad_Insert_o_Replace).append(this.v_tableDB_cab).append("(");
            // Header columns and values are both produced from the one bean, by helpers that leave
            // out the detail-list field; the provider's engine name is passed to the value helper.
            String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass());
            cadSQL_CAB.append( columnas_cab);
        cadSQL_CAB.append(") Values ");
            String valores_cab =  c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN) , this.miConnDB_provider.getMotor());
            cadSQL_CAB.append( valores_cab);
        // For a replace, the statement built above is thrown away and generated again for the
        // current engine, keyed on factura, from the same column and value text.
        if (arg_Oper==2)
        { cadSQL_CAB = new StringBuilder(
                    c_SQL_guardar.m_generaReplaceOUpsert(this.miConnDB_provider.getMotor(),this.v_tableDB_cab, columnas_cab, valores_cab, new String[]{"factura"})
            );
        }
        StringBuilder cadSQL_DETALLE = new StringBuilder("");
        cadSQL_DETALLE.append(cad_Insert_o_Replace).append(this.v_tableDB_det).append("(");
        // Detail columns are taken from the class of the first partida, which m_Verificar has made
        // sure exists.
        String columnas_det =  c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass());
            cadSQL_DETALLE.append(columnas_det);
        cadSQL_DETALLE.append(") Values ");
        // All partidas go into one multi-row statement; the value helper is given "id" as the key
        // field of the detail bean.
        String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(arg_Cab_BN.getCuerpo_partidas(), "id", this.miConnDB_provider.getMotor());
        cadSQL_DETALLE.append(  valores_det  );
        if (arg_Oper==2)
        {
            // The replace of the details is keyed on id, and the delete queued first has already
            // removed the invoice's old lines.
            cadSQL_DETALLE = new StringBuilder(
                    c_SQL_guardar.m_generaReplaceOUpsert(this.miConnDB_provider.getMotor(), this.v_tableDB_det, columnas_det, valores_det,   new String[]{"id"})
            );
        }
        //Ejecutar la transaccion completa con la tabla detalle
        List<String> lista_sqls_final = new ArrayList<>();
        // Order matters: on a replace the old detail lines are deleted first, so lines removed
        // from the bean also disappear from the table; the header comes next, then the details,
        // then any extra SQL.
        if (arg_Oper==2) lista_sqls_final.add("Delete from " + this.v_tableDB_det + " where id_factura_cab=" + v_factura);  // limpia todos los renglones
        lista_sqls_final.add(cadSQL_CAB.toString());
        lista_sqls_final.add(cadSQL_DETALLE.toString());
        // --- Añadir SQLs adicionales al mismo lote
        if (a_list_SQL_adic != null)
        {
            // sustituye %VAR_POLIZA% por el numero de factura
            for (int ren = 0; ren < a_list_SQL_adic.size(); ren++)
            {
                // Every occurrence of %VAR_POLIZA% in each extra statement becomes the invoice
                // number; with invoice 42, "ref=%VAR_POLIZA%" becomes "ref=42".
                String cadsql_conFolio = a_list_SQL_adic.get(ren).replace("%VAR_POLIZA%", "" + v_factura );
                lista_sqls_final.add(cadsql_conFolio);
            }
        }
        // Everything goes in one batch, which the batch method runs as one transaction, so a
        // failing extra statement also leaves the header and details unsaved.
        boolean res = this.m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
        if (res)
        {
            // After a successful save, the DAO's titles and data describe the saved header, so
            // callers reading v_arrData see the number that was assigned.
            this.v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
            this.v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
            return true;
        }
        return false;
    }

    /**
     * Returns the highest stored number plus one, so 41 gives 42, or 1 when the array has no rows;
     * -1 means the query failed. Because the list update is requested, this call also replaces
     * v_titsCampos, v_arrData, v_BN_cab and v_listaBNs.
     */
    public int m_Calcula_Nuevo_factura()
    {
        String cad_SQL = "select max(factura) from " + this.v_tableDB_cab;
        boolean res = this.m_Metadata_(1, cad_SQL,true);
        if (!res)  return -1;
        // Reads the first cell of the first row, the single aggregate column of the query.
        int v_nuevaFactura = (this.v_arrData.length > 0) ?  c_StrToNum.m_StringToInt(  this.v_arrData[0][0] ) +1 : 1  ;
        return v_nuevaFactura;
    }

    /** Borra solo las partidas (detalle) de la factura; la cabecera queda */
    public boolean m_Borra_factura_Solo_DETALLE_noBorraCAB(BN_SM_40_FacturaCompra_CAB arg_BN_Borrar)
    {
        if (arg_BN_Borrar == null)
        {
            this.v_msg1 = "BN-facturaCompra es null"; 
            return false;
        }
        // Runs as a single statement outside any batch, and the header row is left in place.
        String cadSQL = "Delete from " + this.v_tableDB_det + " where id_factura_cab=" +  arg_BN_Borrar.getFactura() ;
        return this.m_executeUpdate(cadSQL);
    }
    /**
     * Borra el documento con base en su numero de factura
     */
    public boolean m_Borrar(String arg_factura_a_Borrar)
    {
        // Opening fills v_BN_cab, which is then passed to the bean overload; any failure of
        // m_Abrir, including an invalid number, is reported as not found, and its own message is
        // replaced.
        if (! this.m_Abrir(arg_factura_a_Borrar, true) )
        {
            this.v_msg1 = "No existe la factura indicada " + arg_factura_a_Borrar;
            return false;
        }
        // Abrio factura en el objeto actual
        return this.m_Borrar(this.v_BN_cab);
    }

    /**
     * Only invoices with status BORRADOR can be removed; the details are deleted before the header
     * in one batch.
     */
    public boolean m_Borrar(BN_SM_40_FacturaCompra_CAB arg_BN_borrar)
    {
        if (arg_BN_borrar == null)
        {
            this.v_msg1 = "BN_Rem a Borrar es Null";  
            return false;
        }
        // Determinar si es posible Borrarlo
        if ( ! arg_BN_borrar.getEstatus().equals("BORRADOR") )
        {
            this.v_msg1 = " Error: La factura a Borrar no esta en Estatus Borrador: " + arg_BN_borrar.getEstatus();
            return false;
        }
        List<String> list_loteTransacc = new ArrayList<>();
        list_loteTransacc.add("delete FROM " + this.v_tableDB_det + " where id_factura_cab=" + arg_BN_borrar.getFactura());
        list_loteTransacc.add("delete FROM " + this.v_tableDB_cab + " where factura=" + arg_BN_borrar.getFactura());
        boolean res = m_executeUpdate_Lote_Transacciones_SQL(list_loteTransacc);
        if (res)
        {
            // On success v_msg1 holds a confirmation rather than an empty string, so callers
            // should use the return value to tell the outcomes apart.
            this.v_msg1 = "Se elimino la factura  de Compra: " + arg_BN_borrar.getFactura();
        }
        else
        {
            // The batch's error text is added after the invoice number.
            this.v_msg1 = "Error al  eliminar la factura de Compra: "+ arg_BN_borrar.getFactura() +" " +this.v_msg1;
        }
        return res;
    }

    /** cuidado: acepta una lista de facturas separadas por coma o una clausula WHERE completa */
    public boolean m_Cambia_Estatus(String a_factura_o_Where_SQL, String arg_NuevoEstatus)
    {
        // The first non-blank character sets the mode: W or w means the whole argument is a WHERE
        // clause used as given, and anything else is read as a comma-separated list of numbers.
        String primer_Caracter= a_factura_o_Where_SQL.trim().substring(0, 1).toUpperCase();
        StringBuilder cad_UltimaParteSQL = new StringBuilder();
        if ( primer_Caracter.equals("W"))
        { cad_UltimaParteSQL = new StringBuilder(a_factura_o_Where_SQL); }
        else
        {
            // Example: "3, 7" splits into 3 and 7 and becomes " where factura=3 OR factura=7"; one
            // bad entry such as "3,x" rejects the whole call before any update.
            String[] arrayTodasLasFacturas = c_String.m_StrToVec_Str_charSeparador(",", a_factura_o_Where_SQL,false );
            for (int xx = 0; xx < arrayTodasLasFacturas.length; xx++)
            {
                String v_factura = arrayTodasLasFacturas[xx] == null ? "" : arrayTodasLasFacturas[xx].trim();
                if (!v_factura.matches("-?\\d+"))
                {
                    this.v_msg1 = "Numero de factura invalido: " + arrayTodasLasFacturas[xx];
                    return false;
                }
                if (cad_UltimaParteSQL.length() > 0)  cad_UltimaParteSQL.append(" OR " );
                cad_UltimaParteSQL.append("factura=" ).append(v_factura);
            }
            cad_UltimaParteSQL.insert(0," where " );
        }
        if (cad_UltimaParteSQL.length() == 0) return false;
        // el estatus se pasa como parametro del SQL
        String str_SQL = "UPDATE " + this.v_tableDB_cab + " set  estatus = ? " +cad_UltimaParteSQL;
        try (Connection miConex = this.miConnDB_provider.get();
             PreparedStatement pstmt = miConex.prepareStatement(str_SQL))
        {
            // Only the new status is bound as a parameter; the WHERE part is already text in the
            // statement.
            pstmt.setString(1, String.valueOf(arg_NuevoEstatus));
            // The count of changed rows is not read, so a list that matches no invoice still
            // returns true.
            pstmt.executeUpdate();
            this.v_msg1 = "";
            return true;
        }
        catch (SQLException e)
        {
            this.v_msg1 = e.getMessage();
            return false;
        }
    }
}
