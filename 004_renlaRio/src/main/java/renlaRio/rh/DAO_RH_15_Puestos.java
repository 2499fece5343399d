/*
 * Reads and writes rows of the puestos table, using a fresh connection from the injected provider
 * for each call and leaving the outcome in public fields instead of returning it. m_Metadata_
 * builds one of several fixed SELECTs, runs it, and stores the headers, a string grid and, if
 * asked, a list of beans. m_Abrir, m_Calcula_Nueva_IdDepto and m_todos_Los_Deptos call it and then
 * read those fields straight away. Writes go from m_Grabar and m_Borra_IdDepto into
 * m_executeUpdate. Each call overwrites the last result, so one instance should serve one caller
 * at a time.
 */
package renlaRio.rh;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_StrToNum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.rh.BN_RH_15_Puestos;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_parDB;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_RH_15_Puestos { 
    
    /**
     * Every query or update takes its own Connection from here and closes it with
     * try-with-resources, so no connection stays open between calls.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    /**
     * Built as schema.table with the schema name from c_parDB; every statement in this class is
     * assembled from this public field.
     */
    public String v_tableName = c_parDB.v_DB_RH_RegMaestro+".t_puestos";     
    public String v_msg1 = "";
    /**
     * Only m_Metadata_ sets this, from SQLException.getErrorCode(); update failures report through
     * v_msg1 alone.
     */
    public int v_errNo=0;

    /**
     * Each mapping replaces this with a new list, so a reference taken earlier still holds the old
     * rows.
     */
    public List<BN_RH_15_Puestos> v_listaBNs = new ArrayList<>();    
    /**
     * After mapping this is the bean of the last row; when no rows come back it keeps its previous
     * value.
     */
    public BN_RH_15_Puestos v_BN;
   
    public String[] v_titsCampos;    // Metadatos len puestos y nombre de campos
    public String[][] v_arrData;      // ArrData  
           
    // Constructor
    public DAO_RH_15_Puestos(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) { this.miConnDB_provider=a_ConnProvider; }

    // 1=SQL_libre 2=libre para select where sin (Select * From Tabla)
    // 3=Todo lo de la tabla    4=clave 1,  5=Max clave,  6=clave 1
    public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs){
        // a_cadSQL is read only by types 1 and 2. Example: type 2 with " where clave_puesto=7"
        // gives "SELECT * FROM <table>  where clave_puesto=7". Any type outside 1..6 gives an
        // empty string.
        String cadSQL = (a_tipo==1)?(a_cadSQL):
                        ((a_tipo==2)?("SELECT * FROM "+v_tableName+" "+a_cadSQL):
                        ((a_tipo==3)?("SELECT * FROM "+v_tableName):
                        ((a_tipo==4)?("SELECT * FROM "+v_tableName+" WHERE clave_puesto=1"):
                        ((a_tipo==5)?("SELECT MAX(clave_puesto) AS clave_puesto FROM "+v_tableName):
                        ((a_tipo==6)?("SELECT * FROM "+v_tableName+" WHERE clave_puesto=1"):"")))));                          
        // This also catches a null or blank a_cadSQL under type 1. On this early exit v_errNo and
        // the earlier data fields are left as they were.
        if (cadSQL==null || cadSQL.isBlank()) {                        
            v_msg1 = "Err Interno Maines: tipo inválido";
            return false;
        }
        
        // The old result is cleared before querying, so after a failure v_titsCampos and v_arrData
        // are null rather than stale.
        v_msg1="";
        v_errNo=0;
        v_titsCampos=null;
        v_arrData=null;

        try (Connection cn = miConnDB_provider.get();
            PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            ResultSet resSet = ps.executeQuery()) {

            // The helper turns the whole result set into header names, a row-by-column grid of
            // strings and a map from column name to index; its res flag decides success.
            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
            v_msg1 = c_resp_Arr.msg1;
            v_titsCampos = c_resp_Arr.headers;
            v_arrData = c_resp_Arr.data;  
            // The bean list is rebuilt only on success and only when the caller asks for it;
            // otherwise v_listaBNs keeps its earlier contents.
            if (c_resp_Arr.res && a_actualizaListaBNs)
                m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);    
            return c_resp_Arr.res;
        
        } catch (SQLException e) {
            v_errNo = e.getErrorCode();
            v_msg1 = e.getMessage();
            return false;
        } 
    }

    public boolean m_executeUpdate(String arg_cadSQL) { return m_executeUpdate(arg_cadSQL, false,false); }
    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) { return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);}
    /**
     * The two flags go to the helper unchanged; the shorter overloads set both to false.
     */
    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {        
        try (Connection miConex = miConnDB_provider.get()) {
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
            v_msg1 = resp.errorMessage;
            return resp.resp;
        } catch (SQLException e) {            
            v_msg1 = e.getMessage();
            return false;
        }
    }


    // Buscar un DeptoPuesto especifico porSu id
    public boolean m_Abrir(String a_clavePuesto, boolean arg_actualizBNs) {
        // La clave es numerica; se rechaza cualquier otro texto antes de armar el SQL
        if (a_clavePuesto!=null && !a_clavePuesto.trim().matches("-?\\d+")) {
            // Anything other than an optional minus followed by digits gets the same message as a
            // key that does not exist.
            v_msg1="No Existe Clave Puesto";
            return false;
        }
        // Example: key "12" runs "SELECT * FROM <table>  where clave_puesto=12".
        boolean res = m_Metadata_(2, " where clave_puesto="+a_clavePuesto, arg_actualizBNs); // 1 SQL_libre 2 libre para select
        if (res==false) return false;
        // A query that succeeds but returns no rows still counts as not found.
        if (v_arrData.length==0) {
            v_msg1="No Existe Clave Puesto";
            return false;
        }
        return true;
    }

    /**
     * a_vecTits is not read; each cell is looked up by column name through a_map_indexCols and
     * converted to int, String, boolean or double as the bean setter needs.
     */
    public boolean m_ArrayData_to_ListBNs(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols){  
        v_listaBNs = new ArrayList<>();
        for (int ren=0; ren<a_arrData.length; ren++) { 
            v_BN = new BN_RH_15_Puestos();            
            v_BN.setClave_puesto(c_ArraysMainesGetFromMap.m_getInt(ren, "clave_puesto", a_arrData, a_map_indexCols));
            v_BN.setPuesto(c_ArraysMainesGetFromMap.m_getString(ren, "puesto", a_arrData, a_map_indexCols));
            v_BN.setActivo(c_ArraysMainesGetFromMap.m_getBoolean(ren, "activo", a_arrData, a_map_indexCols));
            v_BN.setSueldo(c_ArraysMainesGetFromMap.m_getDouble(ren, "sueldo", a_arrData, a_map_indexCols));
            v_BN.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));
            v_listaBNs.add(v_BN);
        }
        return true;
    }    

    private void m_inicializaVariables() {
        v_listaBNs.clear();
        v_msg1="";        
    }    

    
    //------------- Funciones Principales Grabar,Buscar 1 registro, Borrar ,TodosLosRegistros -------
    public boolean m_Grabar(int arg_oper, BN_RH_15_Puestos a_BN_puesto) {
    // Recibe operacion (1 agregar, otro valor reemplazar) y el bean a grabar
        String cad_operMySQL = (arg_oper==1)?("Insert into "):("Replace into ");
        // The column list comes from the bean's class and the VALUES text from the bean itself,
        // formatted for the engine the provider reports.
        c_Beans_utils v_UtilBn= new c_Beans_utils();
        StringBuilder cadSQL = new StringBuilder();
        cadSQL.append(cad_operMySQL).append(v_tableName).append("(");
        cadSQL.append(v_UtilBn.m_get_titsCampos_separComa(a_BN_puesto.getClass()));
        cadSQL.append(") Values ");

        // The value builder takes a list, so the single bean is wrapped in a one-element list.
        List<BN_RH_15_Puestos> listDAtos = new ArrayList<>();
        listDAtos.add(a_BN_puesto);
        cadSQL.append(v_UtilBn.m_ListBN_to_cadeneParaSQL(listDAtos, this.miConnDB_provider.getMotor()));
     
        return m_executeUpdate(cadSQL.toString());
    }



    // Devuelve la nueva clave porVenir
    public int m_Calcula_Nueva_IdDepto() {
        // Buscar clave siguiente
        int v_nuevaClave = -1;
        // Type 5 returns a single column holding MAX(clave_puesto), without building beans.
        boolean res = m_Metadata_(5,"",false); // tipo1=libre  5=MaxClave
        if (res==false) return -1;
        // Example: a maximum of 14 returns 15. An empty grid returns 1, and a query failure
        // returns -1.
        return (v_arrData.length==0)?(1):(c_StrToNum.m_StringToInt(v_arrData[0][0])+1);
    }
    
    // Borra un Puesto de la BD      
    public boolean m_Borra_IdDepto(String a_id_borrar) {
        // La clave es numerica; se rechaza cualquier otro texto antes de armar el SQL
        if (a_id_borrar!=null && !a_id_borrar.trim().matches("-?\\d+")) {
            v_msg1="Clave Puesto invalida";
            return false;
        }
        // Only digit strings reach this point. For example, "5" gives "delete from <table> where
        // clave_puesto = 5".
        String cadSQL = "delete from "+v_tableName+" where clave_puesto = "+a_id_borrar;
        return m_executeUpdate(cadSQL);
    }
    
    // Todos los Puestos (el parametro no filtra)
    public boolean m_todos_Los_Deptos( int a_1todos_2activos_3inactivos) {
        // Type 1 runs this text unchanged, and the bean list is refreshed.
        String cadSQL = "select * from "+v_tableName;  
        return m_Metadata_(1,cadSQL, true); // 1 SQL_libre 2 libre para select
    } 
}
