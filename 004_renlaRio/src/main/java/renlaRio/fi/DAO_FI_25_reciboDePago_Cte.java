/*
 * Reads and writes payment receipt rows of one table, using connections taken from the injected
 * provider, and reports every outcome through public fields as well as a boolean result. Reads go
 * through m_Metadata_, which fills the header and data arrays and can rebuild the bean list
 * through m_ArrayData_to_ListBNs; m_Abrir is a folio lookup built on it. Writes in m_Graba turn a
 * bean's fields into INSERT or replace/upsert text and run it through the m_executeUpdate overload
 * that captures the generated Folio. Each call opens and closes its own connection, and callers
 * read v_msg1, v_errNo, v_arrData or v_BN after the call.
 */
package renlaRio.fi;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.fi.BN_fi_reciboDePago_ctes;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_parDB;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_FI_25_reciboDePago_Cte
{
    /**
     * Gives each call a fresh Connection, and through getMotor the engine name that picks the SQL
     * dialect for writes.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    /**
     * Schema-qualified table that every generated statement targets; it is public and not final,
     * so changing it redirects all reads and writes of this instance.
     */
    public String v_tableName = "dbfi_finanzas.t_recibodepago_cte";
    /**
     * v_msg1 holds the error or status text of whichever method ran last; v_msg2 is only cleared
     * in the shown code.
     */
    public  String v_msg1 = "", v_msg2 = "";
    /**
     * Set from a SQLException vendor code in m_Metadata_ only, and reset to 0 when that method
     * starts a query.
     */
    public  int v_errNo = 0;
    /**
     * Key from the last write that asked for one; it stays -1 until then, and m_Graba copies it
     * into the bean's Folio.
     */
    private long v_tmp_folioCreado_AutoInc = -1;

    /**
     * Results of the last read or write; every call overwrites these, so using one instance from
     * several threads at once mixes their results.
     */
    public List<BN_fi_reciboDePago_ctes> v_listaBNs;
    public BN_fi_reciboDePago_ctes  v_BN ;
    public String[] v_titsCampos;
    public String[][] v_arrData;

    public DAO_FI_25_reciboDePago_Cte(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider )
    {
    this.miConnDB_provider = a_ConnProvider;
    }
//=====================================================
// METODOS Genericos

    public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs)
    {
        // a_tipo picks the statement: 1 runs a_cadSQL as given, 2 appends it after SELECT * FROM
        // the table (so it must start with a clause such as WHERE), 3 reads the whole table, 4 and
        // 6 read folio 1, and 5 returns MAX(folio) in a column named folio; any other value leaves
        // the text empty.
        String cadSQL;
        switch (a_tipo) {
            case 1:
                cadSQL = a_cadSQL;
                break;
            case 2:
                cadSQL = "SELECT * FROM " + v_tableName + " " + a_cadSQL;
                break;
            case 3:
                cadSQL = "SELECT * FROM " + v_tableName;
                break;
            case 4:
                cadSQL = "SELECT * FROM " + v_tableName + " WHERE folio = 1";
                break;
            case 5:
                cadSQL = "SELECT MAX(folio) AS folio FROM " + v_tableName;
                break;
            case 6:
                cadSQL = "SELECT * FROM " + v_tableName + " WHERE folio = 1";
                break;
            default:
                cadSQL = "";
                break;
        }
        // Also catches a null or blank a_cadSQL under type 1; on this path the reset below has not
        // run, so the arrays keep their earlier contents.
        if ( cadSQL == null || cadSQL.isBlank() ) {
            v_msg1 = "Err Interno Maines: tipo inv\u00e1lido";
            return false;
        }

        // Clears earlier results first, so a failing query leaves null arrays rather than stale
        // data.
        this.v_msg1 = "";
        this.v_errNo = 0;
        this.v_titsCampos = null;
        this.v_arrData = null;
        // Connection, statement and result set close in reverse order when the block exits, even
        // on an exception.
        try (Connection cn = miConnDB_provider.get();
             var ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
             var resSet = ps.executeQuery() )
        {            
            // The helper supplies column titles, rows as strings, a column-name-to-index map, a
            // success flag and a message.
            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr =  c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
            v_msg1 = c_resp_Arr.msg1;
            v_titsCampos = c_resp_Arr.headers;
            v_arrData    = c_resp_Arr.data;

            // The bean list is rebuilt only when conversion succeeded and the caller asked for it;
            // otherwise v_listaBNs keeps its earlier rows.
            if ( c_resp_Arr.res && a_actualizaListaBNs) 
            {
                m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols); 
            }

            return c_resp_Arr.res;

        } 
        catch ( SQLException e ) {
            this.v_errNo = e.getErrorCode();
            this.v_msg1 = e.getMessage();
            return false;
        }            
    }


        public boolean  m_executeUpdate(String arg_cadSQL )
        {   
        return m_executeUpdate(arg_cadSQL, false, false);
        }   

        public boolean  m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr )
        {   
        return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
        }   
    
        /**
         * Runs the statement through the helper on a fresh connection; the generated key is stored
         * only when arg_capturar_AutoIncr is true, so a plain update leaves the earlier key in
         * place. If getting or closing the connection throws, only the message is set and the
         * result is false.
         */
        public boolean  m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar )
        {
        boolean resp=false;

        try (Connection miConex = miConnDB_provider.get() )
        {
            c_Helper_respuesta resp2 = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar) ;            
            this.v_msg1 = resp2.errorMessage;
            if (arg_capturar_AutoIncr) 
            {
                this.v_tmp_folioCreado_AutoInc = resp2.v_generatedKey;
            }
            resp = resp2.resp;
            
        } catch ( SQLException ex ) {
            this.v_msg1 = ex.getMessage();
        }
        return resp;              
        }


        /**
         * Variant used by m_Graba: it names the key column to read back, always overwrites
         * v_tmp_folioCreado_AutoInc with the helper's key, and never sanitizes.
         */
        public boolean  m_executeUpdate(String arg_cadSQL, String a_columnaAutoInc )
        {
        boolean resp=false;

        try (Connection miConex = miConnDB_provider.get()) 
        {
            c_Helper_respuesta resp2 = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, a_columnaAutoInc, false) ;            
            this.v_msg1 = resp2.errorMessage;
                this.v_tmp_folioCreado_AutoInc = resp2.v_generatedKey;
            resp = resp2.resp;
            
        } catch ( SQLException ex ) {
            this.v_msg1 = ex.getMessage();
        }
        return resp;              
        }

    /**
     * Carga el recibo de Pago solicitado
     */
    public boolean m_Abrir(String arg_folio, boolean arg_ActualizaVarsGlobales)
    {
        // El folio se concatena al SQL; solo se aceptan valores numericos
        if ( arg_folio == null || !arg_folio.trim().matches("-?\\d+") )
        {
            // Reached for null or non-integer input such as "12a"; " 12 " passes because the check
            // trims, and the untrimmed text is then embedded, where SQL ignores the spaces.
            v_msg1 = "Id/Folio Cuenta No encontrado" + arg_folio;
            return false;
        }
        // On success v_listaBNs holds the matching rows as beans and v_arrData holds the same rows
        // as strings.
        boolean res = m_Metadata_(2, " where folio = " + arg_folio, true );
        if ( !res ) return false;
        // A query that matches nothing still succeeds, so an empty result becomes a not-found
        // failure here.
        if ( v_arrData.length == 0 )
        {
            v_msg1 = "Id/Folio Cuenta No encontrado" + arg_folio;
            return false;
        }
        
        return true;    
    }
        
    
    /**
     * Builds one bean per row, finding each column by name through the index map, so the order of
     * columns in the result does not matter. v_BN ends up as the last row's bean, or keeps its
     * earlier value when there are no rows.
     */
    public boolean m_ArrayData_to_ListBNs(String[]a_vecTits, String [][]a_arrData, Map<String, Integer> a_map_indexCols) {
        // A new list replaces the old one, so references taken earlier to v_listaBNs still hold
        // the previous rows.
        v_listaBNs = new ArrayList();

        for (int ren = 0; ren < a_arrData.length; ren++) {
            v_BN = new BN_fi_reciboDePago_ctes();

            v_BN.setFolio(c_ArraysMainesGetFromMap.m_getInt(ren, "Folio", a_arrData, a_map_indexCols));
            v_BN.setFecha_pago(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_pago", a_arrData, a_map_indexCols));
            v_BN.setFecha_Creacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_Creacion", a_arrData, a_map_indexCols));

            v_BN.setId_cliente(c_ArraysMainesGetFromMap.m_getInt(ren, "id_cliente", a_arrData, a_map_indexCols));
            v_BN.setCliente(c_ArraysMainesGetFromMap.m_getString(ren, "Cliente", a_arrData, a_map_indexCols));
            v_BN.setRfc(c_ArraysMainesGetFromMap.m_getString(ren, "rfc", a_arrData, a_map_indexCols));

            v_BN.setEstatus(c_ArraysMainesGetFromMap.m_getString(ren, "Estatus", a_arrData, a_map_indexCols));
            v_BN.setPoliza(c_ArraysMainesGetFromMap.m_getInt(ren, "poliza", a_arrData, a_map_indexCols));
            v_BN.setFacturado(c_ArraysMainesGetFromMap.m_getString(ren, "Facturado", a_arrData, a_map_indexCols));

            v_BN.setMedio_de_Pago(c_ArraysMainesGetFromMap.m_getString(ren, "medio_de_Pago", a_arrData, a_map_indexCols));
            // The amount is read as BigDecimal, while the exchange rate below is read as a double.
            v_BN.setMonto_Mov(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Monto_Mov", a_arrData, a_map_indexCols));
            v_BN.setMoneda(c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols));
            v_BN.setMoneda_tc(c_ArraysMainesGetFromMap.m_getDouble(ren, "moneda_tc", a_arrData, a_map_indexCols));
            
            v_BN.setFolioChequeDePago(c_ArraysMainesGetFromMap.m_getString(ren, "FolioChequeDePago", a_arrData, a_map_indexCols));
            v_BN.setNoCtaTDCdelCte(c_ArraysMainesGetFromMap.m_getString(ren, "NoCtaTDCdelCte", a_arrData, a_map_indexCols));
            v_BN.setBanco_cliente(c_ArraysMainesGetFromMap.m_getString(ren, "Banco_cliente", a_arrData, a_map_indexCols));

            v_BN.setId_Cobrador(c_ArraysMainesGetFromMap.m_getInt(ren, "id_Cobrador", a_arrData, a_map_indexCols));
            v_BN.setCobrador(c_ArraysMainesGetFromMap.m_getString(ren, "Cobrador", a_arrData, a_map_indexCols));
            
            v_BN.setReceptor_pago(c_ArraysMainesGetFromMap.m_getString(ren, "receptor_pago", a_arrData, a_map_indexCols));
            v_BN.setId_receptorPago(c_ArraysMainesGetFromMap.m_getString(ren, "id_receptorPago", a_arrData, a_map_indexCols));
            
            v_BN.setSucursal(c_ArraysMainesGetFromMap.m_getString(ren, "sucursal", a_arrData, a_map_indexCols));
            
            v_BN.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "Comentarios", a_arrData, a_map_indexCols));
    
            v_BN.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "Autor", a_arrData, a_map_indexCols));
            v_BN.setHora_Creacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "Hora_Creacion", a_arrData, a_map_indexCols));
            v_BN.setLog(c_ArraysMainesGetFromMap.m_getString(ren, "log", a_arrData, a_map_indexCols));

            this.v_listaBNs.add(v_BN);
        }
        return true;
    }    
        
 
    /**
     * Empties the list in place, so outside references see it empty; v_errNo, the arrays and v_BN
     * are left as they were.
     */
    public void m_inicializaVariables()
    {
    v_msg1 = "";
    v_msg2 = "";
    if ( v_listaBNs != null ) 
    {
        v_listaBNs.clear();
    }
    }  
   
    
    /**
     * Graba un nuevo elemento en la BD 
     */
    public boolean m_Crear_REciboPago(BN_fi_reciboDePago_ctes arg_v_BN)
    {
        String cadMsg = "Err DAO-ReciboPago: ";
        if (arg_v_BN == null) {
            v_msg1 = cadMsg + " BN_fi_reciboDePago_ctes recibido es null";
            return false;
        }
               
        return m_Graba(1, arg_v_BN);
    }
    
    /**
     * Operation 1 inserts a new receipt with the creation date and time set to now, status
     * APLICADO and Facturado NO, and lets the database assign Folio; operation 2 writes the bean
     * as given through an engine-specific replace or upsert keyed on Folio. The passed bean
     * becomes v_BN and is changed in place.
     */
    public boolean m_Graba(int arg_oper, BN_fi_reciboDePago_ctes a_reciboPago) {       
        v_BN = a_reciboPago;
        String cad_Insert_o_Update_SQL = "";
        
        switch (arg_oper) {
            case 1:
                cad_Insert_o_Update_SQL = "Insert Into ";
                // These stamps overwrite whatever the caller put in these fields.
                v_BN.setFecha_Creacion(c_fecha88.m_Hoy_to_SQLDate());
                v_BN.setHora_Creacion(c_time8.m_horaActual_to_SQLTime());
                v_BN.setEstatus( "APLICADO" );
                v_BN.setFacturado( "NO" );                
                break;
            case 2:
                cad_Insert_o_Update_SQL = "Replace Into ";
                break;
            default:
                v_msg1 = "Err interno:  Es invalida la operacion solicitada";
                return  false;
        }

        // El orden de las columnas del Insert parte de los campos del Bean
        StringBuilder cadSQL = new StringBuilder();
        cadSQL.append(cad_Insert_o_Update_SQL).append(v_tableName).append("(");
            // Columns come from the bean class, and the values built below follow the same bean,
            // so the two lists stay in step.
            String columnas = c_Beans_utils.m_get_titsCampos_separComa(v_BN.getClass() );
            cadSQL.append(columnas);
        cadSQL.append(") Values ");
        
        // Genera cadena de valores; en el INSERT el campo Folio va como autoincremental, segun el motor de la conexion
        List<BN_fi_reciboDePago_ctes> listDAtos = new ArrayList();
        listDAtos.add( v_BN );
        
        // On insert the Folio value is emitted in the engine's auto-increment form so the database
        // assigns it; on replace the bean's own Folio is written.
        String valores = (arg_oper == 1)? 
            c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(listDAtos, "Folio", miConnDB_provider.getMotor() ) :
            c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos, miConnDB_provider.getMotor() );
        
        cadSQL.append( valores ) ;
        
        if ( arg_oper == 2 )
        {
            // For operation 2 the INSERT-style text built above is thrown away and rebuilt from
            // the same columns and values, with Folio as the conflict key.
            cadSQL = new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert( miConnDB_provider.getMotor(), v_tableName, columnas, valores, new String [] {"Folio"}) );
        }

        if ( this.m_executeUpdate( cadSQL.toString(), "Folio") )
        {
            // The captured long key is narrowed to int and written into the bean.
            v_BN.setFolio(  (int) this.v_tmp_folioCreado_AutoInc   ) ;
            // After a successful write, the arrays describe only the written bean, like a one-row
            // read.
            v_titsCampos = c_Beans_utils.m_get_titsCampos(listDAtos);
            v_arrData = c_Beans_utils.m_get_arrDatos(listDAtos);        
            return true;
        }

        // On failure v_msg1 holds the helper's or driver's message, and an insert bean keeps the
        // stamps applied above.
        return false;
    }
    
    public String m_Construye_Log (String arg_ValorAnterior, String [] arr_ValoresNuevos )
    {
        final int MaximaLongitud = 149;
        // Passes the 149-character limit, the previous value and the new values to c_parDB, which
        // builds the log text.
        return c_parDB.m_Construye_Log(MaximaLongitud, arg_ValorAnterior, arr_ValoresNuevos);
    }
    

    /**
     * Deletes one receipt row by folio; the folio is bound as a parameter, so its text is never
     * spliced into the SQL.
     */
    public boolean m_Borra_ClaveCliente(String arg_folio_A_Borrar) {
        // Borra el recibo por su folio; su poliza no se cancela aqui
        try (Connection cn = miConnDB_provider.get();
             var ps = cn.prepareStatement("DELETE FROM " + v_tableName + " WHERE folio = ?")) {
            ps.setString(1, arg_folio_A_Borrar);
            // Zero affected rows means no receipt has that folio, which is reported as a failure.
            if (ps.executeUpdate() == 0) {
                v_msg1 = "No existe el Recibo de Pago " + arg_folio_A_Borrar;
                return false;
            }
            v_msg1 = "Se borro el Recibo de Pago " + arg_folio_A_Borrar;
            return true;
        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }

    

}
