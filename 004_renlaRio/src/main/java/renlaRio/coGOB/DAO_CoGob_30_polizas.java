/*
 * Loads and saves accounting entries (pólizas), each a header row plus detail lines, in two tables
 * reached through a connection provider that supplies a fresh connection per call. Reads go
 * through m_Metadata_ or m_Abrir into m_Metadata_ejecuta, which fills the public
 * v_titsCampos/v_arrData table and, on request, regroups the rows into header beans with their
 * detail lists in v_ListBN. Writes go through m_Graba_Poliza: m_Verificar checks the bean first,
 * then the delete, header, detail and extra statements are built as strings and sent together to
 * the batch helper. Every method reports through the shared public fields v_msg1 and v_errNo, so
 * each call overwrites what the previous one left there.
 */
package renlaRio.coGOB;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_Math;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_Vector;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_CoGob_30_polizas  {
    
    /**
     * Each read or write asks this provider for a new connection and closes it at the end of that
     * call, so no connection outlives a method.
     */
    private final  c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;  

    /**
     * Qualified names of the header and detail tables. They are public and are concatenated into
     * every statement except m_Lista, which names both tables in its own text.
     */
    public String  v_tableDB_cab="dbco_polizas.t_polizas_cab";
    public String  v_tableDB_det="dbco_polizas.t_polizas_det";     
      
    /**
     * Text of the last error or helper message. Most entry points clear or overwrite it, so read
     * it right after the failing call.
     */
    public String v_msg1 = "";
    public String v_msg2 = "";
    /**
     * Holds a vendor error code only when a query in m_Metadata_ejecuta throws SQLException; the
     * update paths never set it.
     */
    public int    v_errNo = 0;

    /**
     * Headers built by the last read that asked for beans; m_ArrayData_to_Un_docto_BNcab replaces
     * the whole list, so previously held references are not updated.
     */
    public List<BN_CO_30_polizas_CAB>  v_ListBN= new ArrayList<BN_CO_30_polizas_CAB>();
    
    /**
     * After a bean-building read this points at the header of the last row processed, or at an
     * empty header outside the list when the result had no rows.
     */
    public BN_CO_30_polizas_CAB v_BN_CAB; 
    /**
     * Column titles and string cells of the last query; after a successful m_Graba_Poliza they
     * hold the saved header as a one-row table instead.
     */
    public String[] v_titsCampos;
    public String[][] v_arrData;    
    
    public DAO_CoGob_30_polizas(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider ) {
        miConnDB_provider = a_ConnProvider;
    }    
        
    /**
    * Obtiene datos y si se especifica los lleva a los integradores BN de Polizas.
    * a) 1=Sentencia SQL directa en el 2do parametro
    * b) 2=SELECT * de la cabecera seguido del 2do parametro
    * c) 3=Todo el Contenido de la tabla de cabeceras
    * d) 4=Cabecera con Poliza = 1
    * e) 5=Valor maximo de poliza
    * f) 6=Cabecera con Poliza = 1
    */
    public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs) {
        // Every case except 1 prefixes the header table name. Case 2 appends the caller's text as
        // is, so it must begin with a valid clause such as WHERE or ORDER BY.
        String cadSQL;
        switch (a_tipo) {
            case 1:
                cadSQL = a_cadSQL;
                break;
            case 2:
                cadSQL = "SELECT * FROM " + v_tableDB_cab +  " " + a_cadSQL;
                break;
            case 3:
                cadSQL = "SELECT * FROM " + v_tableDB_cab;
                break;
            case 4:
                 cadSQL = "SELECT * FROM " + v_tableDB_cab + " where Poliza = 1";
                break;
            case 5:
                cadSQL = "SELECT MAX(poliza) AS factura FROM " + v_tableDB_cab;
                break;
            case 6:
                cadSQL = "SELECT * FROM " + v_tableDB_cab + " WHERE Poliza=1";
                break;                
            default:
                cadSQL = "";
        }
        // Blank text from case 1 is rejected the same way as an unknown tipo, with the same
        // message and without touching the result fields.
        if (cadSQL == null || cadSQL.isBlank()) {
            v_msg1 = "Err Interno Maines: tipo invalido";
            return false;
        } else {
            // Old results are dropped before the query so a failure cannot leave a previous table
            // behind in v_titsCampos/v_arrData.
            v_msg1 = "";
            v_errNo = 0;
            v_titsCampos = null;
            v_arrData = null;            
            // No parameters are bound here, so any values must already be inside cadSQL.
            return m_Metadata_ejecuta(cadSQL, a_actualizaListaBNs);
        }//sino tipo ok

    }//Metadata

    /**
    * Ejecuta la consulta enlazando los parametros indicados en orden.
    */
    private boolean m_Metadata_ejecuta(String cadSQL, boolean a_actualizaListaBNs, String... a_params) {
        // Forward-only, read-only cursor: the helper only needs one pass to copy the rows into
        // string arrays.
        try (Connection cn = miConnDB_provider.get();
            PreparedStatement ps = cn.prepareStatement(cadSQL,
                                                          ResultSet.TYPE_FORWARD_ONLY,
                                                          ResultSet.CONCUR_READ_ONLY)) {
            // The varargs are bound in order as strings at positions 1..n, so the count must match
            // the ? marks. m_Abrir passes the poliza this way, and callers with no params bind
            // nothing.
            for (int i = 0; i < a_params.length; i++) {
                ps.setString(i + 1, a_params[i]);
            }
            try (ResultSet resSet = ps.executeQuery()) {
                c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr;
                c_resp_Arr  = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
                v_msg1      = c_resp_Arr.msg1;
                v_titsCampos= c_resp_Arr.headers;
                v_arrData   = c_resp_Arr.data;
                // Beans are rebuilt only when the helper reports success; on failure v_ListBN
                // keeps whatever it held before.
                if(c_resp_Arr.res && a_actualizaListaBNs){        
                    m_ArrayData_to_Un_docto_BNcab(v_titsCampos, v_arrData,c_resp_Arr.map_indexCols);
                }//fin de si ok el Metadata                
                return c_resp_Arr.res;
            }
        } 
        catch (SQLException e) {
            // Connection, statement and result set are already closed by try-with-resources when
            // this runs; only the code and message are kept.
            v_errNo = e.getErrorCode();
            v_msg1  = e.getMessage();
            return false;         
        }//catch
    }
    
    /**
    * Pasa la sentencia a un helper.
    * @param arg_cadSQL
    * @return verdadero/falso -si se ejecuto en servidor, si fue falso v_msg<> puede tener detalles extras.
    */    
    public boolean m_executeUpdate(String arg_cadSQL){
        // Both short overloads pass false for the omitted flags, so a plain call neither captures
        // an auto-increment key nor asks the helper to sanitize.
        return m_executeUpdate(arg_cadSQL,false);
    }//method
    public boolean m_executeUpdate(String arg_cadSQL,boolean arg_capturar_AutoIncr){
        return m_executeUpdate(arg_cadSQL,arg_capturar_AutoIncr,false);
    }//method
    
    /**
    * @param a_sanitizar (opcional) se pasa al helper para sanitizar la sentencia
    */     
    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr,boolean a_sanitizar) {
        try (Connection miConex = miConnDB_provider.get()) {
            c_Helper_respuesta resp=c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr,a_sanitizar);
            // The helper reports failures through its response object; only its message is copied
            // here, and v_errNo stays untouched.
            v_msg1=resp.errorMessage; 
            return resp.resp;
        }//try m_executeUpdate
        catch (SQLException e) {
                v_msg1 =e.getMessage();
                return false;
        }            
    }
    
    
    /**
    * Pasa la sentencia a un helper.
    * CADA ELEMENTO de la lista es un sql diferente
    * @param a_listaSQLs un sql por elemento
    * @return verdadero/falso -si se ejecuto en servidor, si fue falso v_msg<> puede tener detalles extras.
    * 
    */
    public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {
        try (Connection miConex = miConnDB_provider.get()) {
            // The whole list goes to the helper in one call on a single connection. m_Graba_Poliza
            // depends on this to run its delete, header, detail and extra statements as one unit.
            c_Helper_respuesta resp=c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
            v_msg1=resp.errorMessage; 
            return resp.resp;
        }
        catch (SQLException e) {
                v_msg1 =e.getMessage();
                return false;
        }    
    }    
    
    public boolean m_Abrir(String arg_Poliza,boolean arg_Actualiza_listaBNs){
        // LEFT JOIN keeps a header that has no detail lines: it still yields one row, with the
        // detail columns empty.
        String cadSQL =
                "select "      + v_tableDB_cab + ".* ," + v_tableDB_det + ".*  " +
                "FROM "        + v_tableDB_cab +
                " LEFT JOIN "  + v_tableDB_det + " ON poliza=id_poliza " +
                " where poliza = ?";
        v_msg1 = "";
        v_errNo = 0;
        v_titsCampos = null;
        v_arrData = null;
        boolean res = m_Metadata_ejecuta(cadSQL, true, arg_Poliza);
        if(res==false){return false;}
        // A successful query with zero rows rebuilds v_ListBN as empty, and that is reported as
        // false, meaning no such poliza.
        if(v_ListBN.isEmpty()){return false;}
        
        return true;
    }//
    
    
    /**
    * Agrega cada renglon/linea del  arreglo de datos
    * @param a_arrData arreglo de datos
    * @param a_map_indexCols integrador de ubicacion de las columnas  por nombre
    * @return verdadero
    */
    public boolean m_ArrayData_to_Un_docto_BNcab( String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols){
        int ren;
        BN_CO_30_polizas_DET bn_detalle ;
        // The detail key is looked up in the v_titsCampos field, not in a_vecTits. Both are the
        // same array when called from m_Metadata_ejecuta. A negative index means the query had no
        // id_poliza column, and then no detail beans are made.
        int col_Key_tablaDetalle=c_Vector.m_getIndex(v_titsCampos,"id_poliza");
        
        v_ListBN     = new ArrayList<BN_CO_30_polizas_CAB> ();
        v_BN_CAB  = new BN_CO_30_polizas_CAB();
        v_BN_CAB.setCuerpo_partidas(new ArrayList<>());
        // Rows are grouped by poliza: a joined query returns one row per detail line, for example
        // three rows for poliza 24300005, and these become one header with three partidas.
        for(ren=0;ren<a_arrData.length;ren++){
            int poliza_ren = c_ArraysMainesGetFromMap.m_getInt(ren, "poliza", a_arrData, a_map_indexCols);
            BN_CO_30_polizas_CAB cab_existente = null;
            // Linear scan over the headers built so far. With duplicates the last match wins, and
            // the list never holds two headers with the same number.
            for(BN_CO_30_polizas_CAB bn_cab : v_ListBN){
                if(bn_cab.getPoliza()==poliza_ren){cab_existente=bn_cab;}
            }
            if(cab_existente==null){
                v_BN_CAB  = new BN_CO_30_polizas_CAB();
                v_BN_CAB.setCuerpo_partidas(new ArrayList<>());
                v_ListBN.add(v_BN_CAB);
            }else{
                v_BN_CAB = cab_existente;
            }
            // Header fields are rewritten on every row of the group. In a joined result they
            // repeat the same values, so the last row of each poliza sets them.
            v_BN_CAB.setPoliza( poliza_ren);
            v_BN_CAB.setTipo_poliza( c_ArraysMainesGetFromMap.m_getInt(ren, "tipo_poliza", a_arrData, a_map_indexCols));
            v_BN_CAB.setFecha_contab(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_contab", a_arrData, a_map_indexCols));
            v_BN_CAB.setFecha_creacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_creacion", a_arrData, a_map_indexCols));
            v_BN_CAB.setHora_creacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "Hora_creacion", a_arrData, a_map_indexCols));
            
            v_BN_CAB.setConcepto(c_ArraysMainesGetFromMap.m_getString(ren, "concepto", a_arrData, a_map_indexCols));
            v_BN_CAB.setUuid_cab( c_ArraysMainesGetFromMap.m_getString(ren, "Uuid_cab", a_arrData, a_map_indexCols));
            v_BN_CAB.setMetodo_pago( c_ArraysMainesGetFromMap.m_getInt(ren, "Metodo_pago", a_arrData, a_map_indexCols));
            v_BN_CAB.setFolio_bancario( c_ArraysMainesGetFromMap.m_getString(ren, "Folio_bancario", a_arrData, a_map_indexCols));
            v_BN_CAB.setOrigen( c_ArraysMainesGetFromMap.m_getString(ren, "Origen", a_arrData, a_map_indexCols));
            v_BN_CAB.setOrigen_folio( c_ArraysMainesGetFromMap.m_getString(ren, "Origen_folio", a_arrData, a_map_indexCols));
            v_BN_CAB.setPolizadepago( c_ArraysMainesGetFromMap.m_getInt(ren, "Polizadepago", a_arrData, a_map_indexCols));
            v_BN_CAB.setPoliza_sig( c_ArraysMainesGetFromMap.m_getInt(ren, "Poliza_sig", a_arrData, a_map_indexCols));
            v_BN_CAB.setPoliza_origen( c_ArraysMainesGetFromMap.m_getString(ren, "Poliza_origen", a_arrData, a_map_indexCols));
            v_BN_CAB.setEstatus_comp( c_ArraysMainesGetFromMap.m_getBoolean(ren, "Estatus_comp", a_arrData, a_map_indexCols));
            v_BN_CAB.setAutorizada( c_ArraysMainesGetFromMap.m_getBoolean(ren, "Autorizada", a_arrData, a_map_indexCols));
            v_BN_CAB.setConcil_banco( c_ArraysMainesGetFromMap.m_getString(ren, "concil_banco", a_arrData, a_map_indexCols));
            v_BN_CAB.setAutor( c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols));

            // Each row with the detail key column present adds exactly one partida to its header,
            // in result-set order.
            if(col_Key_tablaDetalle>=0){
                bn_detalle=new BN_CO_30_polizas_DET();
                bn_detalle.setId(c_ArraysMainesGetFromMap.m_getInt(ren, "id",a_arrData, a_map_indexCols));
                bn_detalle.setId_poliza( c_ArraysMainesGetFromMap.m_getInt(ren, "id_poliza", a_arrData, a_map_indexCols));
                bn_detalle.setConcepto_par( c_ArraysMainesGetFromMap.m_getString(ren, "Concepto_par", a_arrData, a_map_indexCols));
                bn_detalle.setReferencia( c_ArraysMainesGetFromMap.m_getString(ren, "referencia", a_arrData, a_map_indexCols));
                bn_detalle.setCuenta_contable( c_ArraysMainesGetFromMap.m_getString(ren, "Cuenta_contable", a_arrData, a_map_indexCols));
                bn_detalle.setSubcuenta( c_ArraysMainesGetFromMap.m_getString(ren, "Subcuenta", a_arrData, a_map_indexCols));
                bn_detalle.setNombre_subcuenta( c_ArraysMainesGetFromMap.m_getString(ren, "Nombre_subcuenta", a_arrData, a_map_indexCols));
                bn_detalle.setInterlocutor( c_ArraysMainesGetFromMap.m_getString(ren, "Interlocutor", a_arrData, a_map_indexCols));
                bn_detalle.setCargo( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "cargo", a_arrData, a_map_indexCols));
                bn_detalle.setAbono( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "abono", a_arrData, a_map_indexCols));
                
                bn_detalle.setUuid( c_ArraysMainesGetFromMap.m_getString(ren, "uuid", a_arrData, a_map_indexCols));
                
                bn_detalle.setPro_fi( c_ArraysMainesGetFromMap.m_getInt(ren, "pro_fi", a_arrData, a_map_indexCols));
                
                bn_detalle.setC_cri( c_ArraysMainesGetFromMap.m_getInt(ren, "c_cri", a_arrData, a_map_indexCols));
                bn_detalle.setC_adm( c_ArraysMainesGetFromMap.m_getInt(ren, "c_adm", a_arrData, a_map_indexCols));
                bn_detalle.setC_fungto( c_ArraysMainesGetFromMap.m_getInt(ren, "c_fungto", a_arrData, a_map_indexCols));
                bn_detalle.setC_progra( c_ArraysMainesGetFromMap.m_getInt(ren, "c_progra", a_arrData, a_map_indexCols));
                bn_detalle.setC_tpogto( c_ArraysMainesGetFromMap.m_getInt(ren, "c_tpogto", a_arrData, a_map_indexCols));
                bn_detalle.setC_cog( c_ArraysMainesGetFromMap.m_getInt(ren, "c_cog", a_arrData, a_map_indexCols));
                bn_detalle.setC_fuefin( c_ArraysMainesGetFromMap.m_getInt(ren, "c_fuefin", a_arrData, a_map_indexCols));
                
                bn_detalle.setProv( c_ArraysMainesGetFromMap.m_getInt(ren, "prov", a_arrData, a_map_indexCols));
                bn_detalle.setEmp( c_ArraysMainesGetFromMap.m_getInt(ren, "emp", a_arrData, a_map_indexCols));
                bn_detalle.setCliente( c_ArraysMainesGetFromMap.m_getInt(ren, "cliente", a_arrData, a_map_indexCols));
                bn_detalle.setArea_depto( c_ArraysMainesGetFromMap.m_getInt(ren, "area_depto", a_arrData, a_map_indexCols));
                bn_detalle.setAfijo( c_ArraysMainesGetFromMap.m_getInt(ren, "afijo", a_arrData, a_map_indexCols));
                
                v_BN_CAB.getCuerpo_partidas().add(bn_detalle);
            }//si trae detalle
         }//for by row
        return true;
    }//method    
    
    public void m_inicializaVariables() {
        // Only the list and v_msg1 are reset; v_errNo, v_BN_CAB and the result arrays keep their
        // values.
        if(v_ListBN !=null){v_ListBN.clear();}
        v_msg1="";        
    }    
    
    /**
    * Validacion del periodo abierto para capturar una poliza; por ahora siempre permite la captura.
    */
    private boolean m_validar_year_abierto_para_captura(BN_CO_30_polizas_CAB arg_BN_poliza){
        // Dereferences getFecha_contab without a null check, so callers must check the date first,
        // as m_Verificar does. Whatever the date, the method returns true.
        String year=""+arg_BN_poliza.getFecha_contab().toLocalDate().getYear();
        int mes=arg_BN_poliza.getFecha_contab().toLocalDate().getMonthValue();
        String cad_Mes=""+mes;
        return true;
        
    }

    /**
    * Verifica algunas de las reglas de negocio de los datos a grabar/modificar:
    * Fecha Contabilizacion, Tipo de Poliza, partidas no vacias y poliza cuadrada.
    * Devuelve verd/fals dependiendo si encontro algun error.
    * Llena v_msg1 con el texto .
    */
    private boolean m_Verificar(BN_CO_30_polizas_CAB arg_BN){
        // The date check must stay ahead of the year-open check, which would otherwise throw on a
        // null date.
        if( arg_BN.getFecha_contab()==null) {
            v_msg1="Err: Fecha Contabilizacion es null";
            return false;                   
        }
        if(m_validar_year_abierto_para_captura(arg_BN)==false){
            return false;
        }     
        
        if( arg_BN.getTipo_poliza()<=0) {
            v_msg1="Err: Tipo de Poliza invalido";
            return false;                   
        }
        if(arg_BN.getCuerpo_partidas()==null){
            v_msg1="Err: Detalle-Partidas  de Poliza es vacio/null";            
            return false;
        }
        if(arg_BN.getCuerpo_partidas().isEmpty()){
            v_msg1="Err: Detalle-Partidas  de Poliza es vacio/null";            
            return false;
        }

        // Cargo and Abono are summed by field name across all partidas and compared exactly as
        // doubles. For example, 100.10 charged against 100.10 credited passes, and any difference
        // fails with that difference formatted to 2 decimals.
        double total_Cargos = c_Beans_utils.m_sumField ( "Cargo" ,arg_BN.getCuerpo_partidas() );
        double total_Abonos = c_Beans_utils.m_sumField ( "Abono" ,arg_BN.getCuerpo_partidas() );

        if(total_Cargos!=total_Abonos){
            v_msg1="Error: Poliza Descuadrada diferencia: "+c_Math.m_Substract_formatea(""+total_Cargos,""+total_Abonos,2);
            System.out.println("cargos: "+total_Cargos + "  Abonos= "+total_Abonos);
            return false;
        }
        if( arg_BN.getFecha_contab()==null) {
            v_msg1="Error: Poliza No trae Fecha Definida ";
            return false;                           
        }      
        
        return true;
    }
    
    /**
    * Graba la poliza sin sentencias adicionales.
    */
    public boolean m_Graba_Poliza(int arg_Operacion, BN_CO_30_polizas_CAB arg_Cab_BN){
        return m_Graba_Poliza ( arg_Operacion,arg_Cab_BN,null);
    }//method    
    
    /**
    * Graba una poliza Nueva (1) o la reemplaza (2), cabecera y detalle en una sola transaccion.
    * @param a_list_SQL_adic es la lista de sentencias adicionales que se quieren ejecutar en el mismo commit
    *   donde se graba la poliza. La verificacion de contenido va por cuenta del cliente de este metodo.
    *   Si llegara a contener la cadena '%VAR_POLIZA%' sera reemplazado por la poliza.
    * @return falso/verdadero si ocurrio algun error al grabar
    */    
    public boolean m_Graba_Poliza(int arg_Operacion, BN_CO_30_polizas_CAB arg_Cab_BN,List<String>a_list_SQL_adic){
        // Validation runs before anything else, so an invalid bean never reaches number assignment
        // or the database.
        if(m_Verificar(arg_Cab_BN)==false){
            return false;
        }
        String cad_Insert_o_Replace="";
        String cad_Borra_DET="";
        int v_poliza=0;
        switch(arg_Operacion){
            // A new poliza draws its number from m_Calcula_NumeroNuevaPoliza, which returns -1 on
            // bad input. The v_poliza<=0 check below catches that and keeps the reason in v_msg1.
            case 1: // Nueva 
                cad_Insert_o_Replace="Insert into ";
                v_poliza=m_Calcula_NumeroNuevaPoliza( arg_Cab_BN.getFecha_contab() ,arg_Cab_BN.getTipo_poliza() );
                break;
            // Replace keeps the bean's own number and first deletes all detail rows of that
            // poliza, so lines removed from the bean do not survive the update.
            case 2:// Replace
                cad_Insert_o_Replace="Replace into ";
                v_poliza=arg_Cab_BN.getPoliza();
                if(m_validar_year_abierto_para_captura(arg_Cab_BN)==false){
                    return false;
                }
                cad_Borra_DET = "Delete from "+ v_tableDB_det +" where Id_Poliza="+v_poliza;
                break;
            default:
                v_msg1="Es invalida la operacion solicitada";
                return false;
        }
        if(v_poliza<=0){
            // The reason set by the number calculation is kept after the prefix; an unknown
            // replace number of 0 gives only the prefix.
            v_msg1="Numero de Poliza es Cero "+v_msg1;
            return false;
        }
        // The caller's bean is given the number here, before the batch runs, so it keeps the
        // number even if the write later fails.
        arg_Cab_BN.setPoliza(v_poliza);
        StringBuilder cadSQL_CAB= new StringBuilder();
        cadSQL_CAB.append(cad_Insert_o_Replace).append(v_tableDB_cab).append("(");
        // Header columns and values both come from the bean's class with the detail-list field
        // left out, so the column list and the values tuple line up.
        String columnas_cab=c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass());
        cadSQL_CAB.append(columnas_cab);
        cadSQL_CAB.append(") Values ");
        String valores_cab=c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN),miConnDB_provider.getMotor());
        cadSQL_CAB.append(valores_cab);
        // For replace, the INSERT text just built is discarded and the statement is regenerated
        // for the provider's database engine, keyed on poliza.
        if(arg_Operacion == 2) {//Replace cambia Inserts por Replace
          cadSQL_CAB =new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_cab, columnas_cab, valores_cab,new String[]{"poliza"}));  
        }
        
        // Every partida is stamped with the poliza number before serialization, because the values
        // string is read from the beans.
        for(int ren=0;ren<arg_Cab_BN.getCuerpo_partidas().size();ren++){
            arg_Cab_BN.getCuerpo_partidas().get(ren).setId_poliza(v_poliza);
        }
        StringBuilder cadSQL_DETALLE = new StringBuilder("");
        cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");        
        // get(0) cannot fail here, because m_Verificar already rejected a null or empty partida
        // list; the first line's class supplies the column list.
        String columnas_det=c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass());        
        cadSQL_DETALLE.append(columnas_det);
        cadSQL_DETALLE.append(") Values ");

        String valores_det=c_Beans_utils.m_ListBN_to_cadeneParaSQL (arg_Cab_BN.getCuerpo_partidas(),miConnDB_provider.getMotor());
        cadSQL_DETALLE.append( valores_det );
        // Detail rows in replace mode are keyed on id for the generated replace/upsert statement.
        if(arg_Operacion == 2) {//Replace cambia Inserts por Replace
          cadSQL_DETALLE =new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_det, columnas_det, valores_det,new String[]{"id"}));  
        }        

        // Order matters: the detail delete must run before the header and detail writes, and the
        // caller's extra statements run last, after the number exists.
        List<String>lista_sqls_final = new ArrayList<>();
        if(!cad_Borra_DET.isEmpty()){
            lista_sqls_final.add(cad_Borra_DET);
        }
        lista_sqls_final.add(cadSQL_CAB.toString());
        lista_sqls_final.add(cadSQL_DETALLE.toString());
        if(a_list_SQL_adic !=null){
            String cadsql_conFolio;
            for(int ren=0;ren<a_list_SQL_adic.size();ren++){
                // Each occurrence of %VAR_POLIZA% becomes the final number, for example 24300018,
                // so extra statements can refer to a number that was only just assigned.
                cadsql_conFolio=a_list_SQL_adic.get(ren).replace("%VAR_POLIZA%", ""+v_poliza); 
                lista_sqls_final.add(cadsql_conFolio);
            }           
        }    
        
        boolean res=m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
        if(res){
            // On success the result fields describe the saved header rather than any earlier
            // query; on failure they are left as they were.
            v_titsCampos=c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
            v_arrData=c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
            return true;             
        }else{
            return false;
        }
    }//method
    
    
    /**
    * Calcula el numero de la nueva poliza a partir del SELECT MAX(poliza) del tipo y anio de la fecha.
    * Si no hay polizas genera el primer folio del anio.
    */
    public int m_Calcula_NumeroNuevaPoliza(Date arg_Fecha_contab ,int arg_tipoPoliza){        
        if(arg_tipoPoliza<=0){            
            v_msg1="Error: No se especifico el Tipo de Poliza";
            return -1;
        }
        // Only types 1 through 8 are accepted. This keeps the type a single digit in the generated
        // folio.
        if(arg_tipoPoliza>=9){            
            v_msg1="Error: Tipo de Poliza recibido es invalido: "+arg_tipoPoliza;
            return -1;
        }
        if(arg_Fecha_contab ==null){            
            v_msg1="Error: Fecha Contabilizacion es null";
            return -1;
        }
        int year=arg_Fecha_contab.toLocalDate().getYear();
        
        
        // The year window is half-open: for a 2024 date it covers fecha_contab from 2024-01-01 up
        // to, but not including, 2025-01-01, so 31 December is inside the window.
        LocalDate ini_year = LocalDate.of(year, 1, 1);
        LocalDate fin_year = ini_year.plusYears(1);     // inicio del prox. anio, limite sin incluir (por eso menor estricto)
        
        String cad_SQL_NuevoNumPoli= "SELECT MAX(poliza) FROM "+ v_tableDB_cab +" " + 
                                     "WHERE tipo_poliza = "   + arg_tipoPoliza + " " +
                                     "  AND fecha_contab >= '" + ini_year + "' " +
                                     "  AND fecha_contab <  '" + fin_year + "'";
        

        // This query goes through m_Metadata_ with case 1 and no bean building, so it also resets
        // v_titsCampos/v_arrData and leaves them holding the single MAX cell.
        if(m_Metadata_(1, cad_SQL_NuevoNumPoli,false)==false){
            return -1;
        }
        int v_nuevaPoliza;
        // MAX over no matching rows gives a single empty or null cell, which falls through to the
        // first-folio branch.
        if(0 <  v_arrData.length && v_arrData[0][0]!=null && !v_arrData[0][0].isEmpty() ){
            // The next number is the previous maximum plus one, so for example 24300017 becomes
            // 24300018, counting only the same type and year.
            int ultimaPoliza= c_StrToNum.m_StringToInt(v_arrData[0][0]);
            v_nuevaPoliza=ultimaPoliza+1;            
        }else{//generamos el primer numero de poliza            
            // The first folio follows the inline aa-tipo-00001 pattern: the last two digits of the
            // year, the one-digit type, then the padded sequence, so a 2024 type-3 entry starts at
            // 24300001.
            String cad_year2digitos=  c_String.m_subString_Der(String.valueOf(year),2);
            String nuevoFolio= cad_year2digitos+arg_tipoPoliza+c_String.m_Inserta_CEROS_Izquierda(1, 5);// aa-tipo-00001
            v_nuevaPoliza=c_StrToNum.m_StringToInt(nuevoFolio);
        }

        return v_nuevaPoliza;
    }//      
    
    
    public List< BN_CO_30_polizas_CAB > m_Graba_VariasPolizas(List< BN_CO_30_polizas_CAB > arg_list_Polizas_CAB,List<String>a_listSQLadicionales){
        return null;
    }    
    
    /**
    * borra de mi lado el cuerpo de la poliza (id cab).
    * realmente en este momento no es para nivel usuario final sino , para que GRABAPOLIZA use ANTES de grabar.
    */
    public boolean m_Borra_Poliza_Solo_DETALLE_noBorraCAB(BN_CO_30_polizas_CAB arg_BN_polizaBorrar){                
        // A null bean is rejected with a message before the year check, which would otherwise
        // dereference it.
        if(arg_BN_polizaBorrar==null){
            v_msg1 = "PolizaBN es null";
            return false;
        }        
        if(m_validar_year_abierto_para_captura(arg_BN_polizaBorrar)==false){
            return false;
        } 
        
        // Only detail rows of that poliza number are removed; the header row stays.
        String cadSQL = "Delete from "+ v_tableDB_det +" where Id_Poliza="+arg_BN_polizaBorrar.getPoliza();
        return m_executeUpdate( cadSQL);
    }//    
    
    /**
    * Obtiene informacion sql de cabecera y detalle unidos.
    */
    public boolean m_Lista(String a_cualesCampos, String a_WhereCad){
        // The inner join drops headers that have no detail lines, unlike m_Abrir. The caller
        // supplies the select list and the trailing clause verbatim, and the select list needs the
        // poliza column because the beans are built from it.
        String cadSQL="SELECT "+a_cualesCampos+
                      " FROM dbco_polizas.t_polizas_cab "+
                      " join dbco_polizas.t_polizas_det on t_polizas_cab.poliza = t_polizas_det.id_poliza "+a_WhereCad;
        return m_Metadata_(1,cadSQL,true);        
    }    
    
}//endclass
