/*
 * Reads and writes employee check-in records ("checadas") in one table, leaving results and
 * messages in public fields instead of returning them. Every query goes through
 * m_Metadata_fullSQL, which turns the result set into headers and a string matrix through
 * c_Helper_ResultSet, then maps each row into a BN_RH_22_checadas in v_listBNs. Writes build SQL
 * text from the bean class's field list and the bean's values, then run it on a fresh connection
 * from the provider. Each call overwrites the shared fields, so a caller must read v_msg1,
 * v_listBNs or v_BN before its next call on the same instance.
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

import lanreLix.rh.BN_RH_22_checadas;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * DAO de checadas.
 *
 */
public class DAO_RH_22_checadas {

    // =========== VARS globales
    // ======================================================
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

	/**
	 * Values for the origen column of a checada; the methods here store whatever origen the bean
	 * carries without checking it against these.
	 */
	public static final String K_ORIGEN_MANUAL = "MANUAL";

	public static final String K_ORIGEN_RELOJ = "RELOJ";

	public static final String K_ORIGEN_USUARIO = "USUARIO";

	public static final String K_ORIGEN_PASSWORD = "PASSWORD";

	public static final String K_ORIGEN_CELULAR = "CELULAR";

	public static final String K_ORIGEN_TELEGRAM = "TELEGRAM";

    /**
     * Text of the last outcome: the helper's message after a query or update, the SQLException
     * message, or a validation message. Callers read it after a false return.
     */
    public String v_msg1 = "";
    /**
     * Set only by m_Metadata_fullSQL from SQLException.getErrorCode(); update paths leave it as it
     * was.
     */
    public int v_errNo = 0;

    /**
     * Public and non-final, and concatenated into every statement, so changing it redirects all
     * reads and writes.
     */
    public String v_tableName = "dbrh_nomina.t_checadas_web";
    /**
     * First row of the last query that returned rows; a query with zero rows does not clear it, so
     * it can still hold an earlier record.
     */
    public BN_RH_22_checadas v_BN;
    public List<BN_RH_22_checadas> v_listBNs = new ArrayList<>();
    public String[] v_titsCampos;
    public String[][] v_arrData;
    

    // ========== CONSTRUCTOR
    // ===============================================================
    public DAO_RH_22_checadas(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        miConnDB_provider = a_ConnProvider;
    }

    /**
     * Runs the given SELECT text exactly as passed. Results are reset before the query, so a
     * failure leaves headers and data null and the bean list empty. The return value is the
     * helper's res flag.
     */
    public boolean m_Metadata_fullSQL(String a_cadSQL) {

        v_msg1 = "";
        v_errNo = 0;
        v_titsCampos = null;
        v_arrData = null;
        v_listBNs = new ArrayList<>();

        // Try-with-resources closes the result set, statement and connection on every path, so no
        // connection outlives a call.
        try (Connection cn = miConnDB_provider.get();
                PreparedStatement ps = cn.prepareStatement(a_cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
                ResultSet resSet = ps.executeQuery()) {

            // Llamar al helper
            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);

            // Extraer resultados
            v_msg1 = c_resp_Arr.msg1;
            v_titsCampos = c_resp_Arr.headers;
            v_arrData = c_resp_Arr.data;

            // Convertir array a BNs si fue exitoso
            if (c_resp_Arr.res) {
                // Beans are built only when the helper reports success; on failure the header and
                // data arrays still hold whatever the helper returned.
                m_ArrayData_to_BNs(v_arrData, c_resp_Arr.map_indexCols);
            }

            return c_resp_Arr.res;

        } catch (SQLException e) {
            v_errNo = e.getErrorCode();
            v_msg1 = e.getMessage();
            return false;
        }
    }

    /**
     * ============== m_ArrayData_to_BNs
     * =======================================================
     * Convierte el array de datos en lista de BNs.
     *
     */
    private void m_ArrayData_to_BNs(String[][] a_arrData, Map<String, Integer> a_map_indexCols) {

        // Each value is looked up by column name through a_map_indexCols, so SELECT * or any
        // column order maps the same way.
        v_listBNs = new ArrayList<>();

        // One bean per data row; zero rows leave v_listBNs empty.
        for (int ren = 0; ren < a_arrData.length; ren++) {
            BN_RH_22_checadas bn = new BN_RH_22_checadas();

            /* Campos numéricos simples (enteros) */
            bn.setFolio(c_ArraysMainesGetFromMap.m_getLong(ren, "folio", a_arrData, a_map_indexCols));
            bn.setId_empleado(c_ArraysMainesGetFromMap.m_getInt(ren, "id_empleado", a_arrData, a_map_indexCols));

            /* Campos string */
            bn.setEmpleado(c_ArraysMainesGetFromMap.m_getString(ren, "empleado", a_arrData, a_map_indexCols));
            bn.setTipo_checada(c_ArraysMainesGetFromMap.m_getString(ren, "tipo_checada", a_arrData, a_map_indexCols));
            bn.setOrigen(c_ArraysMainesGetFromMap.m_getString(ren, "origen", a_arrData, a_map_indexCols));
            bn.setDispositivo(c_ArraysMainesGetFromMap.m_getString(ren, "dispositivo", a_arrData, a_map_indexCols));
            bn.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));
            bn.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols));
            // fecha_captura is kept as text, while fecha_checada and hora_checada are converted to
            // SQL date and time values.
            bn.setFecha_captura(c_ArraysMainesGetFromMap.m_getString(ren, "fecha_captura", a_arrData, a_map_indexCols));

            /* Campos fecha/hora */
            bn.setFecha_checada(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_checada", a_arrData, a_map_indexCols));
            bn.setHora_checada(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "hora_checada", a_arrData, a_map_indexCols));

            /* Campos double */
            bn.setLatitud(c_ArraysMainesGetFromMap.m_getDouble(ren, "latitud", a_arrData, a_map_indexCols));
            bn.setLongitud(c_ArraysMainesGetFromMap.m_getDouble(ren, "longitud", a_arrData, a_map_indexCols));
            bn.setPrecision_gps(c_ArraysMainesGetFromMap.m_getDouble(ren, "precision_gps", a_arrData, a_map_indexCols));

            v_listBNs.add(bn);
        }

        // Establecer v_BN si hay datos
        if (!v_listBNs.isEmpty()) {
            // m_Abrir relies on this to expose the opened checada through v_BN.
            v_BN = v_listBNs.get(0);
        }
    }

    // ============================ abrir un registro -
    public boolean m_Abrir(String a_folio) {
        // The folio is checked before it is concatenated into the WHERE clause. For example, "42"
        // passes, while "42a" is rejected without touching the database.
        if (!m_folioValido(a_folio)) {
            v_msg1 = "No existe la checada con folio " + a_folio;
            return false;
        }
        String cadSQL = "SELECT * FROM " + v_tableName + " where folio = " + a_folio;
        boolean res = m_Metadata_fullSQL(cadSQL);
        // Succeeds only when the query worked and returned at least one row. An SQL failure also
        // falls through to the not-found text below, which replaces the driver message.
        if (res && !v_listBNs.isEmpty()) {
            return true;
        }
        v_msg1 = "No existe la checada con folio " + a_folio;
        return false;
    }

    /**
     * ============== m_Grabar
     * =======================================================
     * Graba una checada en la BD. Usa c_Beans_utils para generar
     * INSERT/UPSERT.
     *
     */
    public boolean m_Grabar(int a_oper, BN_RH_22_checadas a_BN) {
    	
        // The bean utilities work on lists, so the single bean is wrapped. List.of throws
        // NullPointerException if a_BN is null.
        List<BN_RH_22_checadas> lista = List.of(a_BN);
        // The same column list, derived from the bean class, feeds both INSERT and upsert, so the
        // value tuple must follow the same field order.
        String columnas = c_Beans_utils.m_get_titsCampos_separComa(BN_RH_22_checadas.class);

        switch (a_oper) {
            case 1 -> {
                // INSERT con clave autonumérica (folio)
                String valoresCrear = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(lista, "folio", miConnDB_provider.getMotor());
                String sqlCrear = "Insert into " + v_tableName + " (" + columnas + ") Values " + valoresCrear;
                try (Connection cn = miConnDB_provider.get()) {
                    // The helper is asked to return the key generated for folio; its last argument
                    // is false.
                    c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, sqlCrear, "folio",false);
                    if (!resp.resp) {
                        v_msg1 = resp.errorMessage;
                        return false;
                    } else {
                        // The generated folio is written back into the caller's bean, which is how
                        // the caller learns the new record's number.
                        a_BN.setFolio(resp.v_generatedKey);
                        return true;
                    }
                } catch (SQLException e) {
                    v_msg1 = e.getMessage();
                    return false;
                }

            }
            case 2 -> {
                // UPDATE (UPSERT) usando folio como clave
                String valoresModif = c_Beans_utils.m_ListBN_to_cadeneParaSQL(lista, miConnDB_provider.getMotor());
                // Upsert keyed on folio, with the statement form chosen by c_SQL_guardar for the
                // motor. The bean's folio must already identify the row.
                String sqlReplace = c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableName, columnas, valoresModif, new String[] { "folio" });
                return m_executeUpdate(sqlReplace);
            }
            default -> v_msg1 = "Es invalida la operacion solicitada";
        }

        // Reached only from the default branch, because cases 1 and 2 always return.
        return false;
    }

    // ============================ Borra la checada por folio
    public boolean m_Borra_Folio(String a_folio) {
        if (!m_folioValido(a_folio)) {
            v_msg1 = "Folio invalido: " + a_folio;
            return false;
        }
        String cadSQL = "delete from " + v_tableName + " where folio=" + a_folio;
        return m_executeUpdate(cadSQL);
    }

    // ========================================== Obtener lista filtrada
    public boolean m_ListaFiltrada(String a_cualesCampos, String a_WhereCad, String a_groupBy, String a_orderBy) {
        // The pieces are joined with no separators, so each must carry its own leading space and
        // keyword. For example, " where id_empleado=5", "" and " order by fecha_checada" give a
        // filtered, ordered list, and empty strings drop those clauses.
        String cadSQL = "select " + a_cualesCampos + " from " + v_tableName + a_WhereCad + a_groupBy + a_orderBy;
        return m_Metadata_fullSQL(cadSQL);
    }

    // ******************************************************************* HELPER
    private boolean m_executeUpdate(String a_cadSQL) {
        try (Connection cn = miConnDB_provider.get()) {
            // No generated key is requested; v_msg1 takes the helper's errorMessage whether or not
            // the update succeeded.
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, a_cadSQL, false,false);
            v_msg1 = resp.errorMessage;
            return resp.resp;
        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }

    // Solo se aceptan folios numéricos para concatenarlos al SQL
    private static boolean m_folioValido(String a_folio) {
        // After trimming, accepts an optional minus sign followed by digits only. "-3" passes,
        // while "3.0", "" and "  " fail.
        return a_folio != null && a_folio.trim().matches("-?\\d+");
    }

}
