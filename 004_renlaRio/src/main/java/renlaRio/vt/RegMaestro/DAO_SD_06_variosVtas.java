/*
 * Reads and writes rows of the dbsd_regmaestro.t_variosvtas table and leaves every result in
 * public fields (v_msg1, v_errNo, v_titsCampos, v_arrData, v_listaBNs) that callers read after a
 * method returns its boolean. Each call takes a fresh Connection from the provider and closes it
 * on return. m_Metadata_ and m_Abrir both go through m_ejecutaConsulta, which turns the ResultSet
 * into a header array and a data matrix and can also build one bean per row. m_Graba goes the
 * other way: it builds an INSERT or REPLACE from a bean and runs it through m_executeUpdate. Each
 * call overwrites the result fields, so read them before the next call.
 */
package renlaRio.vt.RegMaestro;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.vt.BN_SD_06_variosVtas;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_SD_06_variosVtas {

    /**
     * Supplies one Connection per operation; the try-with-resources blocks below close it, so no
     * connection is kept between calls.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    public String v_tableName = "dbsd_regmaestro.t_variosvtas";
    /**
     * v_msg1 is reset at the start of each query and then filled from the conversion helper or
     * from the SQLException message.
     */
    public String v_msg1 = "", v_msg2 = "";
    public int v_errNo = 0; //<-- codigo de error SQL de la ultima consulta
    /**
     * After m_ArrayData_to_ListBNs this refers to the bean of the last row, so when exactly one
     * row matches it holds that record.
     */
    public BN_SD_06_variosVtas v_BN = new BN_SD_06_variosVtas();
    public List<BN_SD_06_variosVtas> v_listaBNs;
    public String[] v_titsCampos;
    public String[][] v_arrData;

    public DAO_SD_06_variosVtas(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;    }

  // MOTORES GENERALES //.........................................

    public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs) {
        // Tipo 1 runs a_cadSQL as given, tipo 2 appends it after the table, e.g. "order by id_var"
        // gives "SELECT * FROM dbsd_regmaestro.t_variosvtas order by id_var", and tipo 3 reads the
        // whole table.
        String cadSQL = switch (a_tipo) {
            case 1 -> a_cadSQL;
            case 2 -> "SELECT * FROM " + v_tableName + " " + a_cadSQL;
            case 3 -> "SELECT * FROM " + v_tableName;
            default -> "";
        };
        // Catches tipo 1 with a null or blank a_cadSQL and any unknown tipo before a connection is
        // opened.
        if (cadSQL == null || cadSQL.isBlank()) {
            v_msg1 = "Err Interno Maines: tipo inválido";
            return false;
        }
        return m_ejecutaConsulta(cadSQL, a_actualizaListaBNs);
    } // f(x) m_Metadata_

    /**
     * The varargs values are bound in order as strings to the ? placeholders. m_Metadata_ passes
     * none, so its SQL must contain no placeholders.
     */
    private boolean m_ejecutaConsulta(String cadSQL, boolean a_actualizaListaBNs, String... a_params) {
        // Clears the previous results so a failed call never leaves stale data behind; on an
        // SQLException the headers and data stay null.
        v_msg1 = ""; v_errNo = 0; v_titsCampos = null; v_arrData = null;
        try (Connection cn = miConnDB_provider.get();
                PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
            for (int i = 0; i < a_params.length; i++) {
                ps.setString(i + 1, a_params[i]);
            }
            try (ResultSet resSet = ps.executeQuery()) {
            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr =  c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
            this.v_msg1 = c_resp_Arr.msg1;
            this.v_titsCampos = c_resp_Arr.headers;
            this.v_arrData = c_resp_Arr.data;
            // Beans are rebuilt only when the conversion succeeded and the caller asked for them;
            // otherwise v_listaBNs keeps its previous contents.
            if (c_resp_Arr.res) {
                if (a_actualizaListaBNs) { m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols); } 
            }
            return (c_resp_Arr.res);
            }
        } catch ( SQLException e) {
            // Keeps the driver's vendor error code so callers can tell causes apart. Update calls
            // never set this field.
            this.v_errNo = e.getErrorCode();
            this.v_msg1 = e.getMessage();
            return false;
        }    
    }

    public boolean m_executeUpdate(String arg_cadSQL) { return m_executeUpdate(arg_cadSQL, false, false); }
    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) { return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false); }
    
    /**
     * The shorter overloads pass false for auto-increment capture and sanitizing. Only v_msg1
     * reports the outcome.
     */
    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {
        c_Helper_respuesta resp; 
        try (Connection miConex = miConnDB_provider.get()) { 
            resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
            v_msg1 = resp.errorMessage;
            return( resp.resp );
        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }


    public boolean m_Abrir(String arg_Id_variable) {
        boolean res = m_ejecutaConsulta("SELECT * FROM " + v_tableName + " where id_var = ?", true, arg_Id_variable);
        if (!res) { return false; }
        // A query that succeeds but finds no rows counts as a failure. The id is appended right
        // after the message text.
        if (v_arrData.length == 0) {
            v_msg1 = "Id  No encontrado" + arg_Id_variable;
            return false;
        }
        return true;
    }

// INTERNOS--------------------------------------------------------------------
    public boolean m_ArrayData_to_ListBNs(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols) {
        this.v_listaBNs = new ArrayList<>();
        for (int ren = 0; ren < a_arrData.length; ren++) {
            // A new bean for each row keeps the list entries from sharing one object.
            v_BN = new BN_SD_06_variosVtas();

            v_BN.setGrupo_vars(c_ArraysMainesGetFromMap.m_getString(ren, "grupo_vars", a_arrData, a_map_indexCols));
            v_BN.setId_var(c_ArraysMainesGetFromMap.m_getString(ren,"id_var", a_arrData, a_map_indexCols));
            v_BN.setNombre_var(c_ArraysMainesGetFromMap.m_getString(ren,"nombre_var", a_arrData, a_map_indexCols));
            v_BN.setValor_1(c_ArraysMainesGetFromMap.m_getString(ren,"valor_1", a_arrData, a_map_indexCols));
            v_BN.setValor_2(c_ArraysMainesGetFromMap.m_getString(ren,"valor_2", a_arrData, a_map_indexCols));
            v_BN.setValor_3(c_ArraysMainesGetFromMap.m_getString(ren,"valor_3", a_arrData, a_map_indexCols));
            v_BN.setValor_4(c_ArraysMainesGetFromMap.m_getString(ren,"valor_4", a_arrData, a_map_indexCols));
            v_BN.setValor_5(c_ArraysMainesGetFromMap.m_getString(ren,"valor_5", a_arrData, a_map_indexCols));
            v_BN.setValor_6(c_ArraysMainesGetFromMap.m_getString(ren,"valor_6", a_arrData, a_map_indexCols));
            v_BN.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren,"comentarios", a_arrData, a_map_indexCols));
            v_BN.setBoolean_1(c_ArraysMainesGetFromMap.m_getBoolean(ren, "boolean_1", a_arrData, a_map_indexCols));

            v_listaBNs.add(v_BN);
        }
        return true;
    }

    /**
     * Empties the existing list in place. v_titsCampos, v_arrData and v_errNo keep their values.
     */
    public void m_inicializaVariables() {
        v_msg1 = "";
        v_msg2 = "";
        if (v_listaBNs != null) {
            v_listaBNs.clear();
        }
    }

    public boolean m_Crear(BN_SD_06_variosVtas arg_BN) {
        return false;
    }

    /**
     * Oper 1 builds an INSERT and oper 2 a REPLACE. The column list comes from the bean's class
     * and the VALUES part from a one-element list.
     */
    public boolean m_Graba(int arg_oper, BN_SD_06_variosVtas a_BN_variosVtas) {
        // Tabla debe existir
        String cad_Insert_o_Update_SQL = "";
        switch (arg_oper) {
            case 1 -> cad_Insert_o_Update_SQL = "Insert Into ";
            case 2 -> cad_Insert_o_Update_SQL = "Replace Into ";
            default -> {
                v_msg1 = "Err interno:  Es invalida la operacion solicitada";
                return false;
            }
        }
        new c_Beans_utils();
        StringBuilder cadSQL = new StringBuilder();
        cadSQL.append(cad_Insert_o_Update_SQL).append(v_tableName).append("(");
        cadSQL.append(c_Beans_utils.m_get_titsCampos_separComa(a_BN_variosVtas.getClass()));
        cadSQL.append(") Values ");
        //--< cadSQL de Values (..) .. genera cadena a partir de Listas
        List<BN_SD_06_variosVtas> listDAtos = new ArrayList<>();
        listDAtos.add(a_BN_variosVtas);
        // The values text is formatted for the engine the provider reports, so quoting can differ
        // between databases.
        cadSQL.append(c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos, this.miConnDB_provider.getMotor()));
        if (m_executeUpdate(cadSQL.toString())) {
            // On success the headers and data describe the bean just written and were not read
            // back from the table.
            this.v_titsCampos = c_Beans_utils.m_get_titsCampos(listDAtos);
            this.v_arrData = c_Beans_utils.m_get_arrDatos(listDAtos);
            return true;
        }
        return false;
    }

    public boolean m_Borra_ClaveCliente(String arg_ClaveCliente_A_Borrar) {
        return false;
    }
}
