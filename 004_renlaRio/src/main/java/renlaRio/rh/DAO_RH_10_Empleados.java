/*
 * Employee master DAO. It reads rows with bound parameters into v_arrData and, on request, into a
 * list of beans, and it writes one employee or a batch as INSERT or engine-specific
 * replace/upsert. m_Consulta is the single read path; it resets v_msg1, v_errNo and the arrays so
 * each call's outcome stands alone. Writes share m_executeUpdate, which leaves the helper's
 * message in v_msg1. m_Graba_Empleados_Masivo depends on that message to record each failure right
 * after m_Grabar returns.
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

import lanreLix.rh.BN_RH_10_Empleados;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_parDB;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/** DAO del maestro de empleados; la clave (ClaveEmpleado) la calcula el sistema o la teclea la persona. */
public class DAO_RH_10_Empleados {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    /**
     * The schema name comes from the shared c_parDB constant, and the table name is joined to it.
     */
    public String v_tableName = c_parDB.v_DB_RH_RegMaestro + ".t_maestroempleados";
    public String v_msg1 = "";
    /**
     * Vendor error code of the last failed query; only m_Consulta sets it, so write failures leave
     * it unchanged.
     */
    public int v_errNo = 0;

    /**
     * Replaced by a new list only when a query asks for beans; other queries leave the previous
     * list in place.
     */
    public List<BN_RH_10_Empleados> v_listaBNs = new ArrayList<>();
    public String[] v_titsCampos;
    public String[][] v_arrData;

    // Empleados que fallaron en m_Graba_Empleados_Masivo
    public List<c_Helper_respuesta.ProductoFallido> v_listProductosFallidos = new ArrayList<>();

    public DAO_RH_10_Empleados(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) { this.miConnDB_provider = a_ConnProvider; }

    /**
     * The forward-only, read-only cursor fits the single forward pass the helper makes. The result
     * is the helper's res flag, which is true for an empty result as well.
     */
    private boolean m_Consulta(String a_cadSQL, boolean a_actualizaListaBNs, Object... a_params) {
        v_msg1 = "";
        v_errNo = 0;
        v_titsCampos = null;
        v_arrData = null;
        try (Connection cn = miConnDB_provider.get();
            PreparedStatement ps = cn.prepareStatement(a_cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
            // setObject passes the Java type through, so the Integer key and SQL dates reach the
            // driver as typed values.
            for (int i = 0; i < a_params.length; i++) ps.setObject(i + 1, a_params[i]);
            try (ResultSet resSet = ps.executeQuery()) {
                c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
                v_msg1 = c_resp_Arr.msg1;
                v_titsCampos = c_resp_Arr.headers;
                v_arrData = c_resp_Arr.data;
                // Beans are built only after the rows have been drained successfully.
                if (c_resp_Arr.res && a_actualizaListaBNs) m_ArrayData_to_ListBNs(v_arrData, c_resp_Arr.map_indexCols);
                return c_resp_Arr.res;
            }
        } catch (SQLException e) {
            v_errNo = e.getErrorCode();
            v_msg1 = e.getMessage();
            return false;
        }
    }

    /**
     * Builds a new list with one bean per row, in row order. Columns are looked up through the
     * map, which holds both exact and lowercased labels, so the mixed-case names requested here
     * can match a label in either form.
     */
    private void m_ArrayData_to_ListBNs(String[][] a_arrData, Map<String, Integer> a_map) {
        v_listaBNs = new ArrayList<>();
        for (int ren = 0; ren < a_arrData.length; ren++) {
            BN_RH_10_Empleados bn = new BN_RH_10_Empleados();
            bn.setClaveEmpleado(c_ArraysMainesGetFromMap.m_getInt(ren, "ClaveEmpleado", a_arrData, a_map));
            bn.setNombreEmpleado(c_ArraysMainesGetFromMap.m_getString(ren, "NombreEmpleado", a_arrData, a_map));
            bn.setApellidoPaterno(c_ArraysMainesGetFromMap.m_getString(ren, "ApellidoPaterno", a_arrData, a_map));
            bn.setApellidoMaterno(c_ArraysMainesGetFromMap.m_getString(ren, "ApellidoMaterno", a_arrData, a_map));
            bn.setPassword(c_ArraysMainesGetFromMap.m_getString(ren, "password", a_arrData, a_map));
            bn.setEstatus_Empleado(c_ArraysMainesGetFromMap.m_getBoolean(ren, "Estatus_Empleado", a_arrData, a_map));
            bn.setNominaModeloPreferida(c_ArraysMainesGetFromMap.m_getString(ren, "NominaModeloPreferida", a_arrData, a_map));
            bn.setRFC(c_ArraysMainesGetFromMap.m_getString(ren, "RFC", a_arrData, a_map));
            bn.setCURP(c_ArraysMainesGetFromMap.m_getString(ren, "CURP", a_arrData, a_map));
            bn.setNSS(c_ArraysMainesGetFromMap.m_getString(ren, "NSS", a_arrData, a_map));
            bn.setFecha_Ingreso(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_Ingreso", a_arrData, a_map));
            bn.setSalarioDiario(c_ArraysMainesGetFromMap.m_getDouble(ren, "SalarioDiario", a_arrData, a_map));
            bn.setSalarioDI(c_ArraysMainesGetFromMap.m_getDouble(ren, "SalarioDI", a_arrData, a_map));
            bn.setRegimen_fiscal(c_ArraysMainesGetFromMap.m_getString(ren, "Regimen_fiscal", a_arrData, a_map));
            bn.setRegimenContratacion(c_ArraysMainesGetFromMap.m_getString(ren, "RegimenContratacion", a_arrData, a_map));
            bn.setTipo_Contrato(c_ArraysMainesGetFromMap.m_getString(ren, "Tipo_Contrato", a_arrData, a_map));
            bn.setRiesgo_puesto(c_ArraysMainesGetFromMap.m_getString(ren, "Riesgo_puesto", a_arrData, a_map));
            bn.setClave_Depto(c_ArraysMainesGetFromMap.m_getInt(ren, "Clave_Depto", a_arrData, a_map));
            bn.setClave_puesto(c_ArraysMainesGetFromMap.m_getInt(ren, "Clave_puesto", a_arrData, a_map));
            bn.setBanco(c_ArraysMainesGetFromMap.m_getString(ren, "Banco", a_arrData, a_map));
            bn.setBanco_CLABE(c_ArraysMainesGetFromMap.m_getString(ren, "Banco_CLABE", a_arrData, a_map));
            bn.setEstado(c_ArraysMainesGetFromMap.m_getString(ren, "Estado", a_arrData, a_map));
            bn.setCP(c_ArraysMainesGetFromMap.m_getString(ren, "CP", a_arrData, a_map));
            bn.setPension_activa(c_ArraysMainesGetFromMap.m_getBoolean(ren, "Pension_activa", a_arrData, a_map));
            bn.setPension_porcentaje(c_ArraysMainesGetFromMap.m_getDouble(ren, "Pension_porcentaje", a_arrData, a_map));
            bn.setTurno_trabajo(c_ArraysMainesGetFromMap.m_getString(ren, "turno_trabajo", a_arrData, a_map));
            v_listaBNs.add(bn);
        }
    }

    /** false si la clave no es numerica o no existe; con a_actualizaBNs llena v_listaBNs. */
    public boolean m_Abrir(String a_clave, boolean a_actualizaBNs) {
        // The key is trimmed and must be an optional minus sign followed by digits: " 42 " is
        // queried as 42, and "4a" fails with the not-found message without touching the database.
        if (a_clave == null || !a_clave.trim().matches("-?\\d+")) {
            v_msg1 = "No existe el empleado " + a_clave;
            return false;
        }
        if (!m_Consulta("SELECT * FROM " + v_tableName + " where ClaveEmpleado = ?", a_actualizaBNs, Integer.valueOf(a_clave.trim()))) return false;
        // An empty result uses the same message as a malformed key, so callers can tell a missing
        // employee from an SQL error only through v_errNo.
        if (v_arrData.length == 0) {
            v_msg1 = "No existe el empleado " + a_clave;
            return false;
        }
        return true;
    }

    /** "Nombre ApellidoPaterno ApellidoMaterno", sin las partes vacias. */
    public String m_nombreCompletoConApellidos(BN_RH_10_Empleados a_BN) {
        // Parts that are null or blank are skipped and the rest are trimmed and joined by single
        // spaces: "A", " ", "C " gives "A C".
        StringBuilder sb = new StringBuilder();
        for (String parte : new String[] {a_BN.getNombreEmpleado(), a_BN.getApellidoPaterno(), a_BN.getApellidoMaterno()}) {
            if (parte == null || parte.isBlank()) continue;
            sb.append(sb.length() == 0 ? "" : " ").append(parte.trim());
        }
        return sb.toString();
    }

    /** La clave mayor mas 1 (1 si no hay empleados); -1 si falla la consulta. */
    public int m_Calcula_Nueva_Clave_Empleado() {
        // -1 marks a failed query, a value that can never be a computed key.
        if (!m_Consulta("SELECT MAX(ClaveEmpleado) FROM " + v_tableName, false)) return -1;
        // A largest key of 57 yields 58.
        return (v_arrData.length == 0) ? 1 : c_StrToNum.m_StringToInt(v_arrData[0][0]) + 1;
    }

    /** 1 = INSERT; 2 = REPLACE sobre ClaveEmpleado. */
    public boolean m_Grabar(int a_oper, BN_RH_10_Empleados a_BN) {
        // The column list comes from the bean class, and the value tuple comes from the bean
        // itself, formatted for the provider's engine.
        String columnas = c_Beans_utils.m_get_titsCampos_separComa(BN_RH_10_Empleados.class);
        String valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL(List.of(a_BN), miConnDB_provider.getMotor());
        String cadSQL;
        switch (a_oper) {
            case 1 -> cadSQL = "Insert into " + v_tableName + " (" + columnas + ") Values " + valores;
            // A change becomes a replace/upsert keyed on ClaveEmpleado.
            case 2 -> cadSQL = c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableName, columnas, valores, new String[] {"ClaveEmpleado"});
            default -> {
                v_msg1 = "Es invalida la operacion solicitada";
                return false;
            }
        }
        // On failure v_msg1 keeps the helper's error text, which the bulk loader copies into its
        // failure list.
        if (!m_executeUpdate(cadSQL)) return false;
        v_msg1 = "Se grabo el empleado " + a_BN.getClaveEmpleado();
        return true;
    }

    /**
     * Inserta los empleados uno por uno; los que fallan quedan en v_listProductosFallidos con su
     * clave y el error. false solo si la lista viene vacia.
     */
    public boolean m_Graba_Empleados_Masivo(List<BN_RH_10_Empleados> a_listaBNs) {
        // The failure list is reset before the empty check, so a rejected call never shows
        // failures from an earlier batch.
        v_listProductosFallidos = new ArrayList<>();
        if (a_listaBNs == null || a_listaBNs.isEmpty()) {
            v_msg1 = "La lista de empleados está vacía";
            return false;
        }
        int grabados = 0;
        for (BN_RH_10_Empleados bn : a_listaBNs) {
            // Every row is sent as an insert, each on its own connection inside m_executeUpdate,
            // so one failure does not stop the loop. A failed row is stored with its key and the
            // v_msg1 that m_Grabar just left.
            if (m_Grabar(1, bn)) grabados++;
            else v_listProductosFallidos.add(new c_Helper_respuesta.ProductoFallido("" + bn.getClaveEmpleado(), v_msg1));
        }
        // For 10 employees where 2 fail, the summary reads "Procesados: 8 | Fallidos: 2", and the
        // method still returns true.
        v_msg1 = "Procesados: " + grabados + " | Fallidos: " + v_listProductosFallidos.size();
        return true;
    }

    private boolean m_executeUpdate(String a_cadSQL) {
        try (Connection cn = miConnDB_provider.get()) {
            // The helper's error text always replaces v_msg1, even on success.
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, a_cadSQL, false, false);
            v_msg1 = resp.errorMessage;
            return resp.resp;
        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }
}
