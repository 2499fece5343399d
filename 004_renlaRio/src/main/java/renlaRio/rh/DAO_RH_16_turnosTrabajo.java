/*
 * Reads and writes shift definitions in the turnostrabajo table, each with a text key, a
 * description and a schedule kept as a JSON string. Every query goes through m_Metadata_fullSQL,
 * which resets all result fields, fills the grid, rebuilds the bean list and points v_BN at the
 * first row. m_Abrir and m_ListaFiltrada only build the SQL for it. Inserts, upserts and deletes
 * share the private m_executeUpdate. m_EmpleadosConTurno is the only query with a bound parameter
 * and counts the employees that reference a shift.
 */
package renlaRio.rh;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.rh.BN_RH_16_turnosTrabajo;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_RH_16_turnosTrabajo {
    
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    public String v_msg1 = "";
    public int v_errNo = 0;
    /**
     * Every statement uses this table except m_EmpleadosConTurno, which names the employee table
     * directly.
     */
    public String v_tableName = "dbrh_regmaestro.t_turnostrabajo";
    
    /**
     * Holds the first row of the last query, or null when that query failed or returned nothing.
     */
    public BN_RH_16_turnosTrabajo v_BN;
    public List<BN_RH_16_turnosTrabajo> v_listBNs = new ArrayList<>();

    public String[] v_titsCampos;
    public String[][] v_arrData;

    public DAO_RH_16_turnosTrabajo(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
    }
    
    public boolean m_Metadata_fullSQL(String a_cadSQL) {
        
        // All result fields are reset first, so a failed lookup leaves v_BN null and v_listBNs
        // empty instead of holding the previous shift.
        v_msg1 = "";
        v_errNo = 0;
        v_titsCampos = null;
        v_arrData = null;
        v_listBNs = new ArrayList<>();
        v_BN = null ;
        
        try (Connection cn = miConnDB_provider.get();
            PreparedStatement ps = cn.prepareStatement(a_cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            ResultSet resSet = ps.executeQuery()) {

            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
            v_msg1 = c_resp_Arr.msg1;
            v_titsCampos = c_resp_Arr.headers;
            v_arrData = c_resp_Arr.data;
            // Unlike the puestos and departamentos DAOs, this always rebuilds the beans when the
            // query succeeds.
            if (c_resp_Arr.res)
                m_ArrayData_to_BNs(v_arrData, c_resp_Arr.map_indexCols);    
            return c_resp_Arr.res;
        
        } catch (SQLException e) {
            v_errNo = e.getErrorCode();
            v_msg1 = e.getMessage();
            return false;
        } 
    }
    
    /**
     * Every column is read as text, including horarios_json, which is stored without parsing.
     * Example: two rows give a two-item list, and v_BN is the first.
     */
    private void m_ArrayData_to_BNs(String[][] a_arrData, Map<String, Integer> a_map_indexCols) {  
        
        v_listBNs = new ArrayList<>();
        for (int ren=0; ren<a_arrData.length; ren++) { 
            BN_RH_16_turnosTrabajo bn = new BN_RH_16_turnosTrabajo();
            bn.setClave_turno(c_ArraysMainesGetFromMap.m_getString(ren, "clave_turno", a_arrData, a_map_indexCols));
            bn.setDescripcion(c_ArraysMainesGetFromMap.m_getString(ren, "descripcion", a_arrData, a_map_indexCols));
            bn.setHorarios_json(c_ArraysMainesGetFromMap.m_getString(ren, "horarios_json", a_arrData, a_map_indexCols));
            v_listBNs.add(bn);
        }
        if (!v_listBNs.isEmpty())
            v_BN = v_listBNs.get(0);
    }

    public boolean m_Abrir(String a_clave) {
        // Una clave con comillas o diagonales romperia la cadena SQL
        if (a_clave!=null && (a_clave.contains("'") || a_clave.contains("\\"))) {
            v_msg1="No existe el turno "+a_clave;
            return false;
        }
        // Example: key M1 becomes "where clave_turno = 'M1'".
        boolean res = m_Metadata_fullSQL("SELECT * FROM "+this.v_tableName+" where clave_turno = '"+a_clave+"'");
        // A query that succeeds but matches nothing is reported the same way as a failure, and
        // v_msg1 is overwritten.
        if (res && !v_listBNs.isEmpty())
            return true;
        else {
            v_msg1="No existe el turno "+a_clave;
            return false;
        }
    }    
    
    public boolean m_Grabar(int a_oper, BN_RH_16_turnosTrabajo a_BN) {
        // List.of throws NullPointerException on a null bean, before any SQL is built.
        List<BN_RH_16_turnosTrabajo> lista = List.of(a_BN);
        String columnas = c_Beans_utils.m_get_titsCampos_separComa(BN_RH_16_turnosTrabajo.class);
        String valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL(lista, this.miConnDB_provider.getMotor());
        // 1 writes a plain insert. 2 has c_SQL_guardar produce a replace or upsert for the current
        // engine, keyed on clave_turno. Any other value writes nothing.
        switch (a_oper) {
            case 1:
                return m_executeUpdate("Insert into " + this.v_tableName + " (" + columnas + ") Values " + valores);
            case 2:
                return m_executeUpdate(c_SQL_guardar.m_generaReplaceOUpsert(this.miConnDB_provider.getMotor(), this.v_tableName, columnas, valores, new String[]{"clave_turno"}));
            default:
                v_msg1="Es invalida la operacion solicitada";
                return false;
        } 
    }

    public boolean m_Borra_Clave(String a_clave) {
        // Una clave con comillas o diagonales romperia la cadena SQL
        if (a_clave!=null && (a_clave.contains("'") || a_clave.contains("\\"))) {
            v_msg1="Clave de turno invalida";
            return false;
        }
        return m_executeUpdate("delete from " + this.v_tableName + " where clave_turno='"+a_clave+"'");
    }

    /**
     * Returns the count, 0 if no row came back, or -1 on a database error with the message in
     * v_msg1. Callers must tell -1 apart from zero.
     */
    public int m_EmpleadosConTurno(String a_clave){
        String sql = "select count(*) from dbrh_regmaestro.t_maestroempleados where turno_trabajo = ?";
        try (Connection cn = miConnDB_provider.get();
            PreparedStatement ps = cn.prepareStatement(sql) ){
            // The key is bound as a parameter, so it needs none of the quote checks used by
            // m_Abrir.
            ps.setString(1, a_clave);
            try (ResultSet rs = ps.executeQuery() ){
                return rs.next()?rs.getInt(1):0;
            }
        } catch (SQLException e) {
            v_msg1=e.getMessage();
            return -1;
        }
    }

    public boolean m_ListaFiltrada(String a_cualesCampos, String a_WhereCad, String a_groupBy, String a_orderBy) {
        // The pieces are joined with no separators, so each of the last three must be empty or
        // start with a space. Example: ("*", " where descripcion like 'N%'", "", " order by
        // clave_turno").
        return m_Metadata_fullSQL("select "+a_cualesCampos+" from "+this.v_tableName+a_WhereCad+a_groupBy+a_orderBy);
    }

    /**
     * Auto-increment capture and sanitizing are always off here.
     */
    private boolean m_executeUpdate(String a_cadSQL) {        
        try (Connection cn = miConnDB_provider.get()) {            
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, a_cadSQL, false, false);
            v_msg1 = resp.errorMessage;
            return resp.resp;
        } catch (SQLException e) {            
            v_msg1 = e.getMessage();
            return false;
        }
    }

}
