/*
 * Data access for the bank account table. Each call borrows a fresh connection from the injected
 * provider and leaves its results in public fields instead of returning them. Select methods reset
 * and then fill v_msg1, v_errNo, v_titsCampos and v_arrData, and can also rebuild v_listaBNs from
 * the raw rows, so callers must read those fields right after the boolean result and before the
 * next call overwrites them. Writes go through m_Graba, which builds an insert, or an
 * engine-specific replace or upsert, from the bean's fields. m_Abrir and m_Borra find rows by
 * id_cuenta using a bound parameter.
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

import lanreLix.fi.BN_fi_50_cuentaBancaria;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_ResultSet;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_parDB;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_FI_50_cuentasBancarias {

    /**
     * Each method calls get() inside try-with-resources, so every operation uses and closes its
     * own connection; getMotor() picks the SQL dialect when writing.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    /**
     * Leading and trailing spaces let the name be concatenated straight between SQL keywords
     * without adding separators.
     */
    public String v_tableName = " dbfi_regmaestro.t_ctasbancarias_web ";
    
    /**
     * v_msg1 holds the latest error or helper message from any method; v_msg2 is only cleared, in
     * m_inicializaVariables.
     */
    public String v_msg1 = "";
    public String v_msg2 = "";
    /**
     * Set from SQLException.getErrorCode() in the select paths only; m_executeUpdate and m_Borra
     * leave it untouched.
     */
    public int v_errNo = 0;

    public BN_fi_50_cuentaBancaria bn_ctaBancaria = new BN_fi_50_cuentaBancaria();

    /**
     * Replaced by a new list on each conversion; v_BN ends up holding the bean built from the last
     * row.
     */
    public List<BN_fi_50_cuentaBancaria> v_listaBNs;
    public BN_fi_50_cuentaBancaria v_BN;
    
    public String[] v_titsCampos;           // Titulos de los campos que componen.
    public String[][] v_arrData;              // datos "crudos" del select, tal como vienen de la tabla. 
    
    public DAO_FI_50_cuentasBancarias(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
    }

    /**
     *
     * @param a_tipo 1 = cadena SQL completa, 2 = SELECT de la tabla mas a_cadSQL,
     * 3 = toda la tabla, 4 y 6 = por PK fija
     * @param a_cadSQL
     * @param a_actualizaListaBNs
     * @return
     */
    public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs) {

        // Example: tipo 2 with "WHERE activa=TRUE" gives "SELECT * FROM
        // dbfi_regmaestro.t_ctasbancarias_web  WHERE activa=TRUE". Tipos 4 and 6 produce the same
        // fixed query, and any other tipo yields an empty string.
        String cadSQL = switch (a_tipo) {
            case 1 ->
                a_cadSQL;
            case 2 ->
                "SELECT * FROM " + v_tableName + " " + a_cadSQL;
            case 3 ->
                "SELECT * FROM " + v_tableName;
            case 4 ->
                // Por Pk.
                "SELECT * FROM " + v_tableName + " WHERE id_cuenta='1'";
            case 6 ->
                "SELECT * FROM " + v_tableName + " WHERE id_cuenta='1'";
            default ->
                "";
        };
        // Catches the default branch and also tipo 1 with a null or blank a_cadSQL; the result
        // fields are not reset yet, so earlier results remain.
        if (cadSQL == null || cadSQL.isBlank()) {
            this.v_msg1 = "Err Interno Maines: tipo inválido";
            return false;
        }

        // The reset happens only after the SQL is known to be usable, so headers and data are null
        // after any later failure.
        this.v_msg1 = "";
        this.v_errNo = 0;
        this.v_titsCampos = null;   // Titulos de los campos que componen.
        this.v_arrData = null;      // datos "crudos" del select, tal como vienen de la tabla. 

        // El tipo1 solo funcionará con select Limpio.
        try ( Connection cn = this.miConnDB_provider.get();  PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);  ResultSet resSet = ps.executeQuery()) {

            // The helper turns the result set into column headers, a row/column string matrix and
            // a column-name-to-index map; the resources then close in reverse order: result set,
            // statement, connection.
            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
            this.v_msg1 = c_resp_Arr.msg1;
            this.v_titsCampos = c_resp_Arr.headers;
            this.v_arrData = c_resp_Arr.data;

            // The list is rebuilt only on success and when asked; otherwise v_listaBNs keeps its
            // previous contents.
            if (c_resp_Arr.res && a_actualizaListaBNs) {
                this.m_ArrayData_to_ListBNs(this.v_titsCampos, this.v_arrData, c_resp_Arr.map_indexCols);
            }

            // The query can run and still return false if the helper reports failure, with its
            // reason in v_msg1.
            return c_resp_Arr.res;
        } catch (SQLException e) {
            this.v_errNo = e.getErrorCode();
            this.v_msg1 = e.getMessage();
            return false;
        }

    }

    /**
     * Defaults to no auto-increment capture and no sanitizing.
     */
    public boolean m_executeUpdate(String arg_cadSQL) {
        return this.m_executeUpdate(arg_cadSQL, false, false);
    }

    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {

        return this.m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
    }

    /**
     *
     * @param arg_cadSQL
     * @param arg_capturar_AutoIncr
     * @param a_sanitizar
     * @return
     */
    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {

        // Success and the message come from the helper's response; the connection closes once the
        // helper returns.
        try ( Connection miConex = miConnDB_provider.get()) {

            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
            this.v_msg1 = resp.errorMessage;

            return resp.resp;
        } catch (SQLException e) {
            this.v_msg1 = e.getMessage();
            return false;
        }
    }

    // Ejecuta un select con un unico parametro (id) y carga los datos igual que m_Metadata_.
    private boolean m_Metadata_porId(String a_cadSQL, String a_id, boolean a_actualizaListaBNs) {
        // Same reset and loading as m_Metadata_, but the id is bound as a parameter instead of
        // being concatenated into the SQL.
        this.v_msg1 = "";
        this.v_errNo = 0;
        this.v_titsCampos = null;
        this.v_arrData = null;

        try ( Connection cn = this.miConnDB_provider.get();  PreparedStatement ps = cn.prepareStatement(a_cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
            // a_cadSQL must contain exactly one placeholder, and it receives the id as text.
            ps.setString(1, a_id);
            // The result set opens in a nested try because the parameter has to be bound before
            // the query runs.
            try ( ResultSet resSet = ps.executeQuery()) {
                c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
                this.v_msg1 = c_resp_Arr.msg1;
                this.v_titsCampos = c_resp_Arr.headers;
                this.v_arrData = c_resp_Arr.data;

                if (c_resp_Arr.res && a_actualizaListaBNs) {
                    this.m_ArrayData_to_ListBNs(this.v_titsCampos, this.v_arrData, c_resp_Arr.map_indexCols);
                }

                return c_resp_Arr.res;
            }
        } catch (SQLException e) {
            this.v_errNo = e.getErrorCode();
            this.v_msg1 = e.getMessage();
            return false;
        }
    }

    public boolean m_Abrir(String arg_idCtaBancaria) {
        boolean res = this.m_Metadata_porId("SELECT * FROM " + v_tableName + " where id_cuenta=?", arg_idCtaBancaria, true);

        if (!res) {
            return false;
        }

        // A successful query with no rows counts as not found; the id is appended with no
        // separator, so "ABC" gives "Id Cuenta No encontradoABC".
        if (this.v_arrData.length == 0) {
            this.v_msg1 = "Id Cuenta No encontrado" + arg_idCtaBancaria;
            return false;
        }
        return true;
    }

    /**
     * Builds one bean per row in row order by looking each column up by name in the index map, and
     * always returns true.
     */
    public boolean m_ArrayData_to_ListBNs(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols) {
        v_listaBNs = new ArrayList<>();

        for (int ren = 0; ren < a_arrData.length; ren++) {
            v_BN = new BN_fi_50_cuentaBancaria();
            // The quoted column names, including the case of "Autor_Reg" and "Fecha_Creacion",
            // must match the keys in the map produced from the result headers.
            v_BN.setId_cuenta(c_ArraysMainesGetFromMap.m_getString(ren, "id_cuenta", a_arrData, a_map_indexCols));
            v_BN.setNumero_cuenta(c_ArraysMainesGetFromMap.m_getString(ren, "numero_cuenta", a_arrData, a_map_indexCols));
            v_BN.setClabe(c_ArraysMainesGetFromMap.m_getString(ren, "clabe", a_arrData, a_map_indexCols));
            v_BN.setDescripcion(c_ArraysMainesGetFromMap.m_getString(ren, "descripcion", a_arrData, a_map_indexCols));
            v_BN.setMoneda(c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols));
            v_BN.setCta_contab(c_ArraysMainesGetFromMap.m_getString(ren, "cta_contab", a_arrData, a_map_indexCols));
            v_BN.setActiva(c_ArraysMainesGetFromMap.m_getBoolean(ren, "activa", a_arrData, a_map_indexCols));
            v_BN.setFecha_apertura(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_apertura", a_arrData, a_map_indexCols));
            v_BN.setBanco(c_ArraysMainesGetFromMap.m_getString(ren, "banco", a_arrData, a_map_indexCols));
            v_BN.setRfc_banco(c_ArraysMainesGetFromMap.m_getString(ren, "rfc_banco", a_arrData, a_map_indexCols));
            v_BN.setSucursal_bancaria(c_ArraysMainesGetFromMap.m_getString(ren, "sucursal_bancaria", a_arrData, a_map_indexCols));
            v_BN.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));
            v_BN.setAutor_Reg(c_ArraysMainesGetFromMap.m_getString(ren, "Autor_Reg", a_arrData, a_map_indexCols));
            v_BN.setFecha_Creacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_Creacion", a_arrData, a_map_indexCols));
            v_listaBNs.add(v_BN);

        }
        return true;
    }

    /**
     * Empties the existing list in place, so any caller holding that list sees it emptied;
     * v_errNo, v_titsCampos and v_arrData stay as they were.
     */
    public void m_inicializaVariables() {
        v_msg1 = "";
        v_msg2 = "";

        if (v_listaBNs != null) {
            v_listaBNs.clear();
        }

    }

    public boolean m_Crear(BN_fi_50_cuentaBancaria arg_BN_ctaBancaria) {

        // The guard is needed because m_Graba reads the bean's id without checking for null.
        if (arg_BN_ctaBancaria == null) {
            v_msg1 = "Err DAO_Provee:  BN recibido es null";
            return false;
        }

        return m_Graba(1, arg_BN_ctaBancaria);

    }

    /**
     * Generaliza Insert y Replace
     *
     * @param arg_oper 1=Insert, 2=Replace
     * @param arg_BN_ctaBancaria
     * @return
     */
    public boolean m_Graba(int arg_oper, BN_fi_50_cuentaBancaria arg_BN_ctaBancaria) {
        String cad_Insert_o_Update_SQL = "";

        // Solo es replace o insert. UPSERT lo armo yo.
        switch (arg_oper) {

            // The operation is checked before anything else; any value other than 1 or 2 fails
            // with no SQL built.
            case 1:
                cad_Insert_o_Update_SQL = "Insert Into ";
                break;
            case 2:
                cad_Insert_o_Update_SQL = "Replace Into ";
                break;
            default:
                v_msg1 = "Err interno:  Es invalida la operacion solicitada";
                return false;

        }

        // The key id_cuenta must be non-empty before any SQL is built.
        if (arg_BN_ctaBancaria.getId_cuenta().isEmpty()) {
            v_msg1 = "Error Id Cuenta Bancaria es vacio";
            return false;
        }

        StringBuilder cadSQL = new StringBuilder();
        cadSQL.append(cad_Insert_o_Update_SQL).append(this.v_tableName).append("(");

        // The column list and the values both come from the same bean class, which keeps them in
        // matching order.
        String columnas = c_Beans_utils.m_get_titsCampos_separComa(arg_BN_ctaBancaria.getClass());
        cadSQL.append(columnas);

        cadSQL.append(") Values ");

        List<BN_fi_50_cuentaBancaria> listDAtos = new ArrayList<>();
        listDAtos.add(arg_BN_ctaBancaria);

        // The engine is passed so the helper can format the values for that database.
        String valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos, miConnDB_provider.getMotor());
        cadSQL.append(valores);

        // For a replace, the insert text built above is discarded, and the helper builds a replace
        // or upsert for the engine with id_cuenta as the key.
        if (arg_oper == 2) {
            cadSQL = new StringBuilder(
                    c_SQL_guardar.m_generaReplaceOUpsert(this.miConnDB_provider.getMotor(), this.v_tableName, columnas, valores, new String[]{"id_cuenta"})
            );
        }

        // On success the headers and data describe the single written bean, matching the select
        // shape; on failure they keep their earlier values and v_msg1 holds the error.
        if (this.m_executeUpdate(cadSQL.toString())) {
            this.v_titsCampos = c_Beans_utils.m_get_titsCampos(listDAtos);
            this.v_arrData = c_Beans_utils.m_get_arrDatos(listDAtos);
            return true;
        }
        return false;
    }

    public String m_Construye_Log(String arg_ValorAnterior, String[] arr_ValoresNuevos) {

        // The maximum length 149 is passed through to the shared log builder.
        int MaximaLongitud = 149;
        return c_parDB.m_Construye_Log(MaximaLongitud, arg_ValorAnterior, arr_ValoresNuevos);
    }

    public boolean m_Borra(String arg_idCuentaBancaria) {

        boolean flag_ClaveExiste;

        // Opening the row first means a missing id fails before any delete, but it also reloads
        // the result fields and v_listaBNs with the row being deleted.
        flag_ClaveExiste = this.m_Abrir(arg_idCuentaBancaria);

        if (!flag_ClaveExiste) {
            this.v_msg1 = " La Id Cta Bancaria no existe";
            return false;
        }

        boolean res;
        try ( Connection miConex = miConnDB_provider.get();  PreparedStatement ps = miConex.prepareStatement("delete from " + v_tableName + " where id_cuenta=?")) {
            ps.setString(1, arg_idCuentaBancaria);
            // The affected-row count is ignored; success only means no exception was thrown.
            ps.executeUpdate();
            this.v_msg1 = "";
            res = true;
        } catch (SQLException e) {
            this.v_msg1 = e.getMessage();
            res = false;
        }

        return res;
    }

    /**
     * Solo cuentas activas, o inactivas, o todas
     * @param a_0inactivas_1activas_2todas 0 = inactivas, 1 = activas, 2 = todas
     * @return
     */
    public boolean m_lista_cuentasBancarias(int a_0inactivas_1activas_2todas) {

        // The table name is written out here rather than taken from v_tableName.
        String cadSQL = "SELECT * FROM dbfi_regmaestro.t_ctasbancarias_web";

        //Agregar Filtro Activas o Desactivas, etc
        if (a_0inactivas_1activas_2todas == 1) {
            // 1 keeps active accounts, 0 keeps inactive ones, and any other value, such as 2, adds
            // no filter.
            cadSQL += " where activa=TRUE";
        } else if (a_0inactivas_1activas_2todas == 0) {
            cadSQL += " where activa=FALSE";
        }
        
        // Tipo 1 sends the whole built string as is.
        boolean res = this.m_Metadata_(1, cadSQL, true);
        
        // An empty result counts as failure; only then is the message taken from
        // c_ResultSet.v_msg, otherwise v_msg1 keeps the query's own error.
        if (!res || this.v_arrData.length == 0) {
            if (res) this.v_msg1 =  c_ResultSet.v_msg;
            return false;
        }

        return true;
    }

}
