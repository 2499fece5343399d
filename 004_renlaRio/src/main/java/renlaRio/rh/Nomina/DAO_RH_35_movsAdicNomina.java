/*
 * Reads and writes an employee's additional payroll movements keyed by a folio that the database
 * numbers. m_Consulta is the single read path: it clears the messages, the arrays, v_listBNs and
 * v_BN, then optionally fills beans and sets v_BN to the first one. An insert receives the
 * generated folio from the write helper; a change or deletion first confirms the folio through
 * m_Abrir. The period query filters by employee, date range and payroll type.
 */
package renlaRio.rh.Nomina;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_fecha;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.rh.Nomina.BN_RH_35_movsAdicNomina;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/** DAO de movimientos adicionales de nomina (percepciones y deducciones de un empleado en una fecha); el folio lo numera la base de datos. */
public class DAO_RH_35_movsAdicNomina {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    public String v_tableName = "dbrh_nomina.t_movsadicnomina";
    public String v_msg1 = "";
    public String v_msg2 = "";
    /**
     * Vendor error code of the last failed query; 0 after a successful one.
     */
    public int v_errNo = 0;

    /**
     * Holds the first row of the last bean query or the last bean saved; null after a query with
     * no rows.
     */
    public BN_RH_35_movsAdicNomina v_BN;
    public List<BN_RH_35_movsAdicNomina> v_listBNs = new ArrayList<>();
    public String[] v_titsCampos;
    public String[][] v_arrData;

    public DAO_RH_35_movsAdicNomina(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) { miConnDB_provider = a_ConnProvider; }

    /**
     * On error, v_msg1 gets a fixed text and the driver's message goes to v_msg2.
     */
    private boolean m_Consulta(String a_cadSQL, boolean a_actualizaBNs, Object... a_params) {
        v_msg1 = "";
        v_msg2 = "";
        v_errNo = 0;
        v_titsCampos = null;
        v_arrData = null;
        // The bean fields are reset even when no beans are requested, so any query leaves v_BN
        // null.
        v_listBNs = new ArrayList<>();
        v_BN = null;
        try (Connection cn = miConnDB_provider.get();
            PreparedStatement ps = cn.prepareStatement(a_cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
            for (int i = 0; i < a_params.length; i++) ps.setObject(i + 1, a_params[i]);
            try (ResultSet resSet = ps.executeQuery()) {
                c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
                v_msg1 = c_resp_Arr.msg1;
                v_titsCampos = c_resp_Arr.headers;
                v_arrData = c_resp_Arr.data;
                if (c_resp_Arr.res && a_actualizaBNs) m_ArrayData_to_BNs(v_arrData, c_resp_Arr.map_indexCols);
                return c_resp_Arr.res;
            }
        } catch (SQLException e) {
            v_errNo = e.getErrorCode();
            v_msg1 = "Err al consultar movimientos adicionales de nomina";
            v_msg2 = e.getMessage();
            return false;
        }
    }

    private void m_ArrayData_to_BNs(String[][] a_arrData, Map<String, Integer> a_map) {
        for (int ren = 0; ren < a_arrData.length; ren++) {
            BN_RH_35_movsAdicNomina bn = new BN_RH_35_movsAdicNomina();
            bn.setFolio(c_ArraysMainesGetFromMap.m_getInt(ren, "folio", a_arrData, a_map));
            bn.setId_empleado(c_ArraysMainesGetFromMap.m_getInt(ren, "id_empleado", a_arrData, a_map));
            bn.setFecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha", a_arrData, a_map));
            bn.setTipo_nomina(c_ArraysMainesGetFromMap.m_getString(ren, "tipo_nomina", a_arrData, a_map));
            bn.setId_concepto(c_ArraysMainesGetFromMap.m_getString(ren, "id_concepto", a_arrData, a_map));
            bn.setId_SAT(c_ArraysMainesGetFromMap.m_getString(ren, "id_SAT", a_arrData, a_map));
            bn.setConcepto(c_ArraysMainesGetFromMap.m_getString(ren, "concepto", a_arrData, a_map));
            // The gravado and exento amounts are read as text, not as numbers.
            bn.setMonto_Formula_Grav(c_ArraysMainesGetFromMap.m_getString(ren, "monto_Formula_Grav", a_arrData, a_map));
            bn.setMonto_Formula_Exen(c_ArraysMainesGetFromMap.m_getString(ren, "monto_Formula_Exen", a_arrData, a_map));
            v_listBNs.add(bn);
        }
        // v_BN stays null on an empty result, which m_Abrir reads as not found.
        if (!v_listBNs.isEmpty()) v_BN = v_listBNs.get(0);
    }

    /**
     * Existence is judged by v_BN, which the query fills from the first row. The digit check runs
     * before Long.valueOf, so "-3" or "7x" never reach parsing. Every failure ends with the same
     * not-found text, and any driver detail stays in v_msg2.
     */
    public boolean m_Abrir(String a_folio, boolean a_actualizaBNs) {
        if (a_folio == null || !a_folio.trim().matches("\\d+")
                || !m_Consulta("SELECT * FROM " + v_tableName + " where folio = ?", true, Long.valueOf(a_folio.trim()))
                || v_BN == null) {
            v_msg1 = "No existe el movimiento de nomina con folio " + a_folio;
            return false;
        }
        return true;
    }

    /**
     * 1 = alta (el folio lo numera la base de datos); 2 = cambio de un movimiento existente. Si
     * graba, v_BN es el BN grabado con su folio.
     */
    public boolean m_Grabar(int a_oper, BN_RH_35_movsAdicNomina a_BN) {
        v_msg2 = "";
        // Employee, date and concept are checked before any SQL is built.
        if (a_BN.getId_empleado() <= 0 || a_BN.getFecha() == null || a_BN.getId_concepto().isBlank()) {
            v_msg1 = "Err: Faltan datos del movimiento (empleado, fecha o concepto)";
            return false;
        }
        String columnas = c_Beans_utils.m_get_titsCampos_separComa(BN_RH_35_movsAdicNomina.class);
        List<BN_RH_35_movsAdicNomina> lista = List.of(a_BN);
        switch (a_oper) {
            case 1 -> {
                String sql = "Insert into " + v_tableName + " (" + columnas + ") Values "
                        + c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(lista, "folio", miConnDB_provider.getMotor());
                try (Connection cn = miConnDB_provider.get()) {
                    c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, sql, "folio", false);
                    v_msg1 = resp.errorMessage;
                    if (!resp.resp) return false;
                    // The generated key is narrowed to int and written into the caller's bean.
                    a_BN.setFolio(resp.v_generatedKey.intValue());
                } catch (SQLException e) {
                    v_msg1 = e.getMessage();
                    return false;
                }
            }
            case 2 -> {
                // A change requires an existing folio; m_Abrir overwrites v_msg1 and v_BN before
                // the replace runs.
                if (!m_Abrir("" + a_BN.getFolio(), false)) return false;
                // Replace/upsert keyed on folio in the provider engine's syntax.
                String sql = c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableName, columnas,
                        c_Beans_utils.m_ListBN_to_cadeneParaSQL(lista, miConnDB_provider.getMotor()), new String[] {"folio"});
                if (!m_executeUpdate(sql)) return false;
            }
            default -> {
                v_msg1 = "Es invalida la operacion solicitada";
                return false;
            }
        }
        // v_BN refers to the caller's own bean object.
        v_BN = a_BN;
        v_msg1 = "Se grabo el movimiento de nomina " + a_BN.getFolio();
        return true;
    }

    public boolean m_Borra_Folio(String a_folio) {
        if (!m_Abrir(a_folio, false)) return false;
        // m_Abrir has already required the trimmed folio to be all digits, and the delete text
        // uses that same trimmed value.
        return m_executeUpdate("delete from " + v_tableName + " where folio = " + a_folio.trim());
    }

    public boolean m_ListaFiltrada(String a_cualesCampos, String a_WhereCad, String a_groupBy, String a_orderBy) {
        // The pieces are joined without separators, so each needs its own leading space and
        // keyword, for example " where tipo_nomina = 'Q'", "" and " order by folio".
        return m_Consulta("select " + a_cualesCampos + " from " + v_tableName + a_WhereCad + a_groupBy + a_orderBy, false);
    }

    /**
     * Los movimientos del empleado entre las dos fechas (yyyy-MM-dd o dd-MM-yyyy) para el tipo de
     * nomina; lista vacia si no hay, null si falla la consulta.
     */
    public List<BN_RH_35_movsAdicNomina> m_MOVs_NOMINA_UnEmpleado_paraUnaQuincena(String a_claveEmpleado, String a_fechaIni, String a_fechaFin, String a_tipoNomina) {
        // Both dates go through c_fecha, and the payroll type binds as given. Later queries assign
        // a new list, so the returned list is not changed by them.
        if (!m_Consulta("SELECT * FROM " + v_tableName + " where id_empleado = ? and fecha between ? and ? and tipo_nomina = ? order by fecha, folio", true,
                c_StrToNum.m_StringToInt(a_claveEmpleado), c_fecha.m_StringToSQLDate(a_fechaIni), c_fecha.m_StringToSQLDate(a_fechaFin), a_tipoNomina))
            return null;
        return v_listBNs;
    }

    private boolean m_executeUpdate(String a_cadSQL) {
        try (Connection cn = miConnDB_provider.get()) {
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, a_cadSQL, false, false);
            // The helper's error text always replaces v_msg1, even on success.
            v_msg1 = resp.errorMessage;
            return resp.resp;
        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }
}
