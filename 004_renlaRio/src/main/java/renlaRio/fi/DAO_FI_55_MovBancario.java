/*
 * Reads and writes bank statement movements in a single table, and reports every outcome through
 * public fields instead of return values. Each public method returns a boolean and leaves its
 * message in v_msg1. Queries fill v_titsCampos and v_arrData with column names and cell strings,
 * and can rebuild v_listaBNs with one bean per row. Each query or update borrows a connection from
 * the injected provider and closes it before returning, so no connection is held between calls.
 * Because every call overwrites the shared result fields, callers must read them right after the
 * call that produced them.
 */
package renlaRio.fi;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.fi.BN_FI_55_MovBancario;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_ResultSet;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_FI_55_MovBancario
{
    /**
     * Supplies a connection for each call and names the database engine through getMotor(), which
     * the insert and upsert builders use to shape their SQL.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider; 

    /**
     * Schema-qualified name padded with spaces, so it can be concatenated between SQL keywords
     * without adding separators.
     */
    public String v_tableName = " dbfi_finanzas.t_edosctabancarios " ;
    /**
     * Holds either the error text or a success message after almost every call. m_validar also
     * reads it, so leftover text from an earlier call makes validation fail.
     */
    public String v_msg1 = "" ;
    public String v_msg2 = "" ; 

    public int     v_errNo = 0;
    /**
     * Generated key from the last insert that captured one. m_Graba copies it into its success
     * message.
     */
    public long    v_main_index = 0 ;  

    public BN_FI_55_MovBancario bn_edoCtaBanco = new BN_FI_55_MovBancario() ;

    /**
     * Stays null until a query is run with list updating on. Each rebuild creates a new list, so a
     * reference taken earlier keeps its old rows.
     */
    public List<BN_FI_55_MovBancario> v_listaBNs ;
    public BN_FI_55_MovBancario v_BN ;

    /**
     * Headers and rows from the last query, or from the bean last saved by m_Graba. Every query
     * resets both to null first.
     */
    public String[]   v_titsCampos ;
    public String[][] v_arrData ;

    /**
     * Records from the last bulk load whose single-row retry failed. Each bulk call starts it over
     * as a new list.
     */
    public List<c_Helper_respuesta.ProductoFallido> v_listMovsBancoFallidos = new ArrayList<>() ;


    public DAO_FI_55_MovBancario(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider )
    {
        this.miConnDB_provider = a_ConnProvider ;
    }



    /**
     * Picks the SQL by type. Type 1 runs a_cadSQL as given. Type 2 appends it after "SELECT * FROM
     * table", so it must start with a clause such as WHERE or ORDER BY. Type 3 reads the whole
     * table, and types 4 and 6 read the row with main_index=1. Any other type, for example 5,
     * yields "" and returns false without touching the database.
     */
    public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs)
    {
        String cadSQL = switch(a_tipo) {
            case 1 -> a_cadSQL;
            case 2 -> "SELECT * FROM " + v_tableName + " " + a_cadSQL;
            case 3 -> "SELECT * FROM " + v_tableName;
            case 4 -> "SELECT * FROM " + v_tableName + " WHERE main_index=1" ;
            case 6 -> "SELECT * FROM " + v_tableName + " WHERE main_index=1" ;
            default -> "";
        };

        // The null test covers type 1 when a_cadSQL is null.
        if (cadSQL==null || cadSQL.isBlank() ) {
            v_msg1 = "Err Interno Maines: tipo inválido";
            return false;
        }

        return m_ejecutaConsulta(cadSQL, a_actualizaListaBNs);
    }


    /**
     * Runs a parameterized SELECT and copies the entire result into string arrays through the
     * helper. It returns the helper's res flag. An SQLException stores the vendor error code in
     * v_errNo and its text in v_msg1.
     */
    private boolean m_ejecutaConsulta(String a_cadSQL, boolean a_actualizaListaBNs, Object... a_params)
    {
        v_msg1 = "";
        v_errNo=0;
        // These are cleared first, so a failed query never leaves the previous call's headers or
        // rows behind.
        v_titsCampos=null;
        v_arrData=null;

        try (
        Connection cn = miConnDB_provider.get();

        PreparedStatement ps = cn.prepareStatement(a_cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
        ) {
            m_asignaParametros(ps, a_params);

            try (ResultSet resSet = ps.executeQuery()) {

                c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);

                v_msg1 = c_resp_Arr.msg1 ;

                v_titsCampos = c_resp_Arr.headers ;
                v_arrData    = c_resp_Arr.data;

                // The bean list is rebuilt only on success and only when requested. Otherwise
                // v_listaBNs keeps whatever it held before.
                if (c_resp_Arr.res && a_actualizaListaBNs ) 
                    m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);

                return c_resp_Arr.res ;
            }

        } catch (SQLException e) {
            v_errNo=e.getErrorCode() ;
            v_msg1=e.getMessage() ;
            return false;
        }
    }


    /**
     * Binds values to placeholders starting at 1, in array order. Strings go through setString and
     * everything else, including Integer, through setObject. An empty array binds nothing.
     */
    private void m_asignaParametros(PreparedStatement a_ps, Object... a_params) throws SQLException
    {
        for (int i = 0; i < a_params.length; i++) {
            if (a_params[i] instanceof String s)
                a_ps.setString(i + 1, s);
            else
                a_ps.setObject(i + 1, a_params[i]);
        }
    }


    /**
     * Runs a parameterized INSERT, UPDATE or DELETE. It commits explicitly when auto-commit is
     * off, so the change is not left pending when try-with-resources closes the connection. It
     * sets v_msg1 but never v_errNo.
     */
    private boolean m_executeUpdateParams(String a_cadSQL, Object... a_params)
    {
        try (
            Connection miConex = miConnDB_provider.get();
            PreparedStatement ps = miConex.prepareStatement(a_cadSQL)
        ) {
            m_asignaParametros(ps, a_params);
            ps.executeUpdate();
            if (!miConex.getAutoCommit())
                miConex.commit();
            v_msg1 = "";
            return true;

        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }



    public boolean m_executeUpdate(String arg_cadSQL) {
        return m_executeUpdate(arg_cadSQL, false, false);   // Llama al otro método con capturarAutoIncr en false
    }


    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {
        return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
    }


    /**
     * Passes the SQL to the shared helper. v_main_index is overwritten only when a key capture was
     * requested, so without one it keeps its earlier value.
     */
    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {
        
        try (
            Connection miConex = miConnDB_provider.get(); 

        ){
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);

            v_msg1 = resp.errorMessage;
            if(arg_capturar_AutoIncr)
                v_main_index = resp.v_generatedKey ;
            return resp.resp;

        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }


    /**
     * Asks the helper for the generated value of the named column. This overload always overwrites
     * v_main_index, even when the statement fails.
     */
    public boolean m_executeUpdate(String arg_cadSQL, String a_columnaAutoInc) {
        try (
            Connection miConex = miConnDB_provider.get()
        ) {
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, a_columnaAutoInc, false);
            v_msg1 = resp.errorMessage;
            v_main_index = resp.v_generatedKey;
            return resp.resp;

        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }


    /**
     * Loads one movement by main_index, bound as a string. It rebuilds v_listaBNs and treats a
     * successful query with zero rows as not found.
     */
    public boolean m_Abrir(String arg_main_index)
    {
        if ( !m_ejecutaConsulta("SELECT * FROM " + v_tableName + " where main_index=?", true, arg_main_index) ) return false;

        if ( v_arrData.length==0 ) {
            v_msg1 = "Movimiento No encontrado main_index:"+arg_main_index ;
            return false ;
        }
        return true ;
    }


    /**
     * Turns each data row into a bean. Values are looked up by column name through
     * a_map_indexCols, so column order in the SELECT does not matter. a_vecTits is not read here.
     * The method always returns true.
     */
    public boolean m_ArrayData_to_ListBNs(String[] a_vecTits, String [][] a_arrData, Map<String, Integer> a_map_indexCols )
    {
        v_listaBNs = new ArrayList<>();

        for(int ren=0; ren<a_arrData.length; ren++) {
            v_BN = new BN_FI_55_MovBancario();
            v_BN.setCuenta_bancaria( c_ArraysMainesGetFromMap.m_getString(ren, "cuenta_bancaria", a_arrData, a_map_indexCols) );
            v_BN.setNumero_mov( c_ArraysMainesGetFromMap.m_getInt(ren, "numero_mov", a_arrData, a_map_indexCols) );

            v_BN.setFecha_mov( c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_mov", a_arrData, a_map_indexCols) );

            v_BN.setHora_mov( c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "hora_mov", a_arrData, a_map_indexCols) );

            v_BN.setDeposito( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "deposito", a_arrData, a_map_indexCols) );
            v_BN.setRetiro( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "retiro", a_arrData, a_map_indexCols) );

            v_BN.setMoneda( c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols) );
            v_BN.setCheque( c_ArraysMainesGetFromMap.m_getInt(ren, "cheque", a_arrData, a_map_indexCols) );

            v_BN.setPoliza_conciliada( c_ArraysMainesGetFromMap.m_getString(ren, "poliza_conciliada", a_arrData, a_map_indexCols) );

            v_BN.setComentarios( c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols) );

            v_BN.setComent_banco( c_ArraysMainesGetFromMap.m_getString(ren, "coment_banco", a_arrData, a_map_indexCols) );

            v_BN.setMain_index( c_ArraysMainesGetFromMap.m_getInt(ren, "main_index", a_arrData, a_map_indexCols) );

            v_listaBNs.add(v_BN);
        }

        return true;
    }



    /**
     * Clears the messages and the key, and empties v_listaBNs in place. v_titsCampos, v_arrData
     * and v_errNo are left untouched.
     */
    public void m_inicializaVariables()
    {
        v_msg1 = "" ;
        v_msg2 = "" ;

        v_main_index = 0 ;

        if (v_listaBNs!=null)
            v_listaBNs.clear();
    }


    private boolean m_validar(BN_FI_55_MovBancario arg_BN) {

        // Por ahora solo verifica que no haya un mensaje de error previo
        return ( v_msg1.length()==0);
    }




    /**
     * Rejects a null bean before m_Graba dereferences it, then performs an insert.
     */
    public boolean m_Crear(BN_FI_55_MovBancario arg_BN) {
        if (arg_BN == null) {
            v_msg1 = "Err DAO: BN recibido es null";
            return false;
        }
        return m_Graba(1, arg_BN);
    }







    /**
     * Graba el Bean en la tabla e incluye capturar el Auto-Increment-ID.<br>
     * <br>
     * @param arg_oper ( 1-Insert , 2-Replace )
     * @param arg_BN objeto Bean que vamos a grabar
     * @return true si se grabó correctamente, false si hubo error
     */
    public boolean m_Graba(int arg_oper, BN_FI_55_MovBancario arg_BN)
    {
        String cad_Insert_o_Update_SQL = "" ;
        switch (arg_oper) {
            case 1 -> cad_Insert_o_Update_SQL = "Insert Into ";
            case 2 -> cad_Insert_o_Update_SQL = "Replace Into ";
            default -> {
                v_msg1 = "Err interno:  Es invalida la operacion solicitada" ;
                return false;
            }
        }

        // An empty account is rejected before any SQL is built.
        if (arg_BN.getCuenta_bancaria().isEmpty()) {
            v_msg1 = "Error Cuenta Bancaria es vacia";
            return false;
        }


        StringBuilder cadSQL = new StringBuilder();
        cadSQL.append(cad_Insert_o_Update_SQL).append(v_tableName).append("(");

        // The column list comes from the bean class, so the bean's properties must match the
        // table's columns.
        String columnas = c_Beans_utils.m_get_titsCampos_separComa(arg_BN.getClass()); 
        cadSQL.append(columnas);
        cadSQL.append(") Values ");

        List<BN_FI_55_MovBancario> listDAtos = new ArrayList<>();
        listDAtos.add(arg_BN);

        // -----------------------------------------------------------
        // si es `INSERT`, usamos la que pone nulo el ID.
        // si es `REPLACE` o `UPDATE`, usamos el generador manual usual.
        // -----------------------------------------------------------
        String valores = (arg_oper == 1) 
                        ? c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(listDAtos, "main_index", miConnDB_provider.getMotor())
                        : c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos, miConnDB_provider.getMotor()) ;
        cadSQL.append(valores);

        // For a replace, the statement built above is thrown away. A new engine-specific replace
        // or upsert is generated from the same columns and values, keyed on main_index.
        if(arg_oper == 2) {
            cadSQL = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableName, columnas, valores, new String[]{"main_index"}));
        }

        // The key is captured by column name. On success, the arrays show the saved bean and
        // v_msg1 reads like "main_index: 42". On failure, v_msg1 keeps the helper's error.
        if ( m_executeUpdate(cadSQL.toString(), "main_index" ) ) {
            v_titsCampos = c_Beans_utils.m_get_titsCampos( listDAtos );
            v_arrData = c_Beans_utils.m_get_arrDatos( listDAtos );
            v_msg1 = "main_index: " + v_main_index ;
            return true;
        }

        return false;
    }

    




    /**
     * Graba en la Tabla de Bd bancaria un arreglo de movimientos bancarios, de forma masiva.
     * Se usan lotes de 500 registros. <br>
     * @param arg_lista_BN_movsBancarios
     * @return  TRUE si se procesó la lista (los fallidos quedan en v_listMovsBancoFallidos).
     *          FALSE si la lista está vacía o no es válida.
     */
    public boolean m_Graba_MovsBancarios_Masivo(List<BN_FI_55_MovBancario> arg_lista_BN_movsBancarios) {

        // Number of rows per multi-row INSERT. With 1203 beans the loop sends three statements:
        // rows 0-499, 500-999 and 1000-1202.
        final int TAM_LOTE = 500; // 500 registros por query

        // Reset at the start so the failure list and message describe only this call.
        v_listMovsBancoFallidos = new ArrayList<>();
        v_msg1 = "";

        if (arg_lista_BN_movsBancarios == null || arg_lista_BN_movsBancarios.isEmpty()) {
            v_msg1 = "La lista de Movs Bancarios está vacía";
            return false;
        }
        
        // Runs before any insert, so one rejected bean stops the whole load. The message prefixes
        // the bean's 1-based position and its numero_mov.
        for (int i = 0; i < arg_lista_BN_movsBancarios.size(); i++) {
            BN_FI_55_MovBancario bn_movBancario = arg_lista_BN_movsBancarios.get(i);
            if (!m_validar(bn_movBancario)) {
                v_msg1 = "Producto #" + (i + 1) + " (" + bn_movBancario.getNumero_mov() + "): " + v_msg1;
                return false;
            }
        }

        int totalProcesados = 0;
        
        // Columns come from the first bean's class, so every bean in the list must share that
        // layout.
        String camposSQL = c_Beans_utils.m_get_titsCampos_separComa(arg_lista_BN_movsBancarios.getFirst().getClass());

        for (int i = 0; i < arg_lista_BN_movsBancarios.size(); i += TAM_LOTE) {
            
            // Caps the last batch at the list size. With 1203 beans the third batch ends at 1203,
            // not 1500.
            int fin = Math.min(i + TAM_LOTE, arg_lista_BN_movsBancarios.size());
            // subList is a view of the caller's list, not a copy, so the list must not change
            // structurally while the method runs.
            List<BN_FI_55_MovBancario> lote = arg_lista_BN_movsBancarios.subList(i, fin);

            StringBuilder cadSQL = new StringBuilder();
            cadSQL.append("Insert Into ")
                .append(v_tableName)
                .append("(")
                .append(camposSQL)
                .append(") Values ");

            cadSQL.append(c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(lote, "main_index", miConnDB_provider.getMotor()));

            // Uses the overload without key capture, since bulk rows need no generated ids.
            if (m_executeUpdate(cadSQL.toString())) {
                totalProcesados += lote.size();
            } else {
                // Si el lote completo falla, intentamos registro por registro para identificar los fallidos
                for (BN_FI_55_MovBancario bn_movBanc: lote) {
                    // List.of throws on a null element, so every bean in the list must be
                    // non-null.
                    List<BN_FI_55_MovBancario> listaUno = List.of(bn_movBanc);

                    StringBuilder cadSQL_individual = new StringBuilder();
                    cadSQL_individual.append("Insert Into ")
                                     .append(v_tableName)
                                     .append("(")
                                     .append(camposSQL)
                                     .append(") Values ");
                    
                    cadSQL_individual.append(c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(listaUno, "main_index", miConnDB_provider.getMotor()));

                    if (m_executeUpdate(cadSQL_individual.toString())) {
                        totalProcesados++;
                    } else {
                        // Records the bean's numero_mov with the error from its own single-row
                        // insert. numero_mov must therefore be non-null here.
                        v_listMovsBancoFallidos.add(
                            new c_Helper_respuesta.ProductoFallido(bn_movBanc.getNumero_mov().toString(), v_msg1)
                        );
                    }
                }
            }
        }
        
        // For 1203 beans where one single-row insert fails, the message is "Procesados: 1202 |
        // Fallidos: 1". The method still returns true even if every row fails.
        v_msg1 = "Procesados: " + totalProcesados + " | Fallidos: " + v_listMovsBancoFallidos.size();
        return true ; 
    }


    /**
     * Checks existence through m_Abrir, which also overwrites v_listaBNs and the arrays. Any
     * failure of m_Abrir, including an SQL error, is reported as not found and its original
     * message is replaced.
     */
    public boolean m_Borra(String arg_main_index) {
        boolean flag_Existe = m_Abrir(arg_main_index);
        if (!flag_Existe) {
            v_msg1 = "El movimiento no existe";
            return false;
        }
        return m_executeUpdateParams("delete from " + v_tableName + " where main_index=?", arg_main_index);
    }
    
    
    /**
     * The account is required, and each date bound is added only when non-empty. With both dates
     * empty, every movement of the account is deleted. All three arguments must be non-null,
     * because isEmpty is called on them.
     */
    public boolean m_Borra_PorCuentaYFechas(String arg_cuenta_bancaria, String arg_fecha_ini, String arg_fecha_fin) {
        if (arg_cuenta_bancaria.isEmpty()) {
            v_msg1 = "Cuenta bancaria requerida";
            return false;
        }
        
        String cadSQL = "delete from " + v_tableName + " where cuenta_bancaria=?";
        List<Object> params = new ArrayList<>();
        params.add(arg_cuenta_bancaria);
        
        if (!arg_fecha_ini.isEmpty()) {
            cadSQL += " and fecha_mov >= ?";
            params.add(arg_fecha_ini);
        }
        
        if (!arg_fecha_fin.isEmpty()) {
            cadSQL += " and fecha_mov <= ?";
            params.add(arg_fecha_fin);
        }
        
        return m_executeUpdateParams(cadSQL, params.toArray());
    }


    /**
     * Obtiene la lista de movimientos de una cuenta bancaria en un rango de fechas
     * @param a_cuenta_bancaria ID de la cuenta bancaria
     * @param a_fecha_ini Fecha inicial del rango
     * @param a_fecha_fin Fecha final del rango
     * @return true si la consulta fue correcta, false si hubo error
     */
    public boolean m_lista(String a_cuenta_bancaria, String a_fecha_ini, String a_fecha_fin) {
        // Dates are bound as strings, and a null or empty date drops that bound. Ordering by date
        // and then main_index keeps same-day movements in insertion-key order.
        StringBuilder cadSQL = new StringBuilder();
        List<Object> params = new ArrayList<>();
        cadSQL.append("SELECT * FROM ").append(v_tableName);
        cadSQL.append(" WHERE cuenta_bancaria=?");
        params.add(a_cuenta_bancaria);
        
        if (a_fecha_ini != null && !a_fecha_ini.isEmpty()) {
            cadSQL.append(" AND fecha_mov >= ?");
            params.add(a_fecha_ini);
        }
        
        if (a_fecha_fin != null && !a_fecha_fin.isEmpty()) {
            cadSQL.append(" AND fecha_mov <= ?");
            params.add(a_fecha_fin);
        }
        
        cadSQL.append(" ORDER BY fecha_mov, main_index");
        
        return m_ejecutaConsulta(cadSQL.toString(), true, params.toArray());
    }


    /**
     * Obtiene la lista de movimientos que aún NO han sido conciliados
     * @param a_cuenta_bancaria ID de la cuenta bancaria
     * @param a_fecha_ini Fecha inicial del rango
     * @param a_fecha_fin Fecha final del rango
     * @return true si la consulta fue correcta, false si hubo error
     */
    public boolean m_lista_pendientes_conciliar(String a_cuenta_bancaria, String a_fecha_ini, String a_fecha_fin) {
        StringBuilder cadSQL = new StringBuilder();
        List<Object> params = new ArrayList<>();
        cadSQL.append("SELECT * FROM ").append(v_tableName);
        cadSQL.append(" WHERE cuenta_bancaria=?");
        params.add(a_cuenta_bancaria);
        // A movement is pending when poliza_conciliada is NULL or empty. The empty case is what
        // m_Desconciliar writes.
        cadSQL.append(" AND (poliza_conciliada IS NULL OR poliza_conciliada='')");
        
        if (a_fecha_ini != null && !a_fecha_ini.isEmpty()) {
            cadSQL.append(" AND fecha_mov >= ?");
            params.add(a_fecha_ini);
        }
        
        if (a_fecha_fin != null && !a_fecha_fin.isEmpty()) {
            cadSQL.append(" AND fecha_mov <= ?");
            params.add(a_fecha_fin);
        }
        
        cadSQL.append(" ORDER BY fecha_mov, main_index");
        
        return m_ejecutaConsulta(cadSQL.toString(), true, params.toArray());
    }


    /**
     * Concilia un movimiento bancario: actualiza el campo poliza_conciliada
     * @param arg_main_index ID del movimiento
     * @param arg_poliza_conciliada ID de la póliza (número de poliza)
     * @return true si se actualizó correctamente, false si hubo error
     */
    public boolean m_Conciliar(int arg_main_index, String arg_poliza_conciliada) {
        // Zero is treated as a missing id.
        if (arg_main_index == 0) {
            v_msg1 = "main_index requerido";
            return false;
        }
        
        if (arg_poliza_conciliada == null || arg_poliza_conciliada.isEmpty()) {
            v_msg1 = "poliza_conciliada requerida";
            return false;
        }
        
        String cadSQL = "UPDATE " + v_tableName + " SET poliza_conciliada=?" +
                       " WHERE main_index=?";
        
        // Arguments are bound in placeholder order: the policy first, then main_index.
        boolean res = m_executeUpdateParams(cadSQL, arg_poliza_conciliada, arg_main_index);
        if (res)
            v_msg1 = "Movimiento conciliado con poliza: " + arg_poliza_conciliada;
        
        return res;
    }


    /**
     * Deconcilia un movimiento bancario: borra el campo poliza_conciliada
     * @param arg_main_index ID del movimiento
     * @return true si se actualizó correctamente, false si hubo error
     */
    public boolean m_Desconciliar(int arg_main_index) {
        if (arg_main_index == 0) {
            v_msg1 = "main_index requerido";
            return false;
        }
        
        // Writes an empty string rather than NULL. m_lista_pendientes_conciliar treats either
        // value as pending.
        String cadSQL = "UPDATE " + v_tableName + " SET poliza_conciliada='' WHERE main_index=" + arg_main_index;
        
        boolean res = m_executeUpdate(cadSQL);
        if (res)
            v_msg1 = "Movimiento desconciliado";
        
        return res;
    }

}
