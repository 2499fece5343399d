/*
 * Reads and writes fixed-asset rows, taking a new connection from the provider on each call and
 * closing it afterwards. Queries run through m_ejecutaConsulta, which fills the public
 * v_titsCampos and v_arrData and, when asked, rebuilds v_BN from the first row. Writes run through
 * m_executeUpdate, which reports in v_msg and v_msg2. m_Graba builds an INSERT or a replace/upsert
 * from the bean, and for an insert with a blank id it first queries the next number. Callers read
 * the public fields after each boolean result, and every new call overwrites what the previous one
 * left.
 */
package renlaRio.mm;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import lanreLix.mm.BN_MM_70_activoFijo;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;

/**
 * DAO de los activos fijos (dbmm_regmaestro.t_activofijo_web).
 */
public class DAO_MM_70_activoFijo {

	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

	public String v_tableName = "dbmm_regmaestro.t_activofijo_web";
	public String v_msg = "";
	public String v_msg2 = "";

	public BN_MM_70_activoFijo v_BN;
	public String[] v_titsCampos;
	public String[][] v_arrData;

	public DAO_MM_70_activoFijo(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
	}

	/**
	 * The result fields are cleared first so that a failed query never leaves an earlier result in
	 * place. Parameters bind as strings, in order, to the ? marks. The method returns true even
	 * when no row comes back, so callers must check v_arrData.length.
	 */
	private boolean m_ejecutaConsulta(String a_cadSQL, boolean a_actualizaBN, String... a_params) {
		v_msg = "";
		v_msg2 = "";
		v_titsCampos = null;
		v_arrData = null;
		try (Connection cn = miConnDB_provider.get();
			 PreparedStatement ps = cn.prepareStatement(a_cadSQL)) {
			for (int i = 0; i < a_params.length; i++) ps.setString(i + 1, a_params[i]);
			try (ResultSet resSet = ps.executeQuery()) {
				c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
				v_titsCampos = c_resp_Arr.headers;
				v_arrData = c_resp_Arr.data;
				// v_BN is replaced only when a row exists and the caller asked for it, and it is
				// built from row 0 alone; otherwise it keeps whatever it held before.
				if (a_actualizaBN && v_arrData.length > 0) {
					v_BN = new BN_MM_70_activoFijo();
					v_BN.setId_principal(c_ArraysMainesGetFromMap.m_getString(0, "id_principal", v_arrData, c_resp_Arr.map_indexCols));
					v_BN.setDescripcion(c_ArraysMainesGetFromMap.m_getString(0, "descripcion", v_arrData, c_resp_Arr.map_indexCols));
					v_BN.setValor_original(c_ArraysMainesGetFromMap.m_getBigDecimal(0, "valor_original", v_arrData, c_resp_Arr.map_indexCols));
					v_BN.setValor_actual(c_ArraysMainesGetFromMap.m_getBigDecimal(0, "valor_actual", v_arrData, c_resp_Arr.map_indexCols));
				}
				return true;
			}
		} catch (SQLException e) {
			v_msg = e.getMessage();
			// On failure v_msg2 carries the SQL text, so the error can be matched to the statement
			// that raised it.
			v_msg2 = a_cadSQL;
			return false;
		}
	}

	/**
	 * Returns the helper's success flag. On success v_msg2 holds the affected-row count, and on
	 * failure it holds the SQL. If getting or closing the connection throws, v_msg2 may still hold
	 * the text from an earlier call.
	 */
	public boolean m_executeUpdate(String a_cadSQL) {
		try (Connection miConex = miConnDB_provider.get()) {
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, a_cadSQL);
			v_msg = resp.errorMessage;
			v_msg2 = resp.resp ? "Renglones actualizados: " + resp.filasAfectadas : a_cadSQL;
			return resp.resp;
		} catch (SQLException e) {
			v_msg = e.getMessage();
			return false;
		}
	}

	public boolean m_abrir(String a_idActivo, boolean a_actualizaBN) {
		if (!m_ejecutaConsulta("SELECT * FROM " + v_tableName + " WHERE id_principal=?", a_actualizaBN, a_idActivo)) return false;
		// A successful query with no row is reported as a missing asset. v_msg2 stays empty here,
		// unlike after an SQL error.
		if (v_arrData.length == 0) {
			v_msg = "No existe el activo fijo: " + a_idActivo;
			return false;
		}
		return true;
	}

	// "SELECT campos FROM tabla where...": a_WhereCad trae su WHERE (y ORDER BY) o va vacio
	public boolean m_ListaFiltrada(String a_cualesCampos, String a_WhereCad) {
		// A null or blank field list selects every column.
		String campos = (a_cualesCampos == null || a_cualesCampos.isBlank()) ? "*" : a_cualesCampos;
		// a_WhereCad is appended verbatim after a single space, so it must carry its own WHERE or
		// ORDER BY keywords.
		return m_ejecutaConsulta("SELECT " + campos + " FROM " + v_tableName + " " + (a_WhereCad == null ? "" : a_WhereCad), false);
	}

	// 1 alta (sin id se asigna el siguiente numero), 2 cambio (replace)
	public boolean m_Graba(int a_oper, BN_MM_70_activoFijo a_BN) {
		if (a_oper != 1 && a_oper != 2) {
			v_msg = "Err interno:  Es invalida la operacion solicitada";
			return false;
		}
		// For an insert with a blank id, the next id is the largest numeric id plus one; ids 7 and
		// 12 give 13, and an empty table gives 1 through COALESCE.
		if (a_oper == 1 && a_BN.getId_principal().isBlank()) {
			if (!m_ejecutaConsulta("SELECT COALESCE(MAX(CAST(id_principal AS UNSIGNED)), 0) + 1 FROM " + v_tableName, false)) return false;
			// The aggregate query always returns exactly one row with one cell, so [0][0] holds
			// the new id, which is written into the caller's bean before the SQL is built.
			a_BN.setId_principal(v_arrData[0][0]);
		}
		String columnas = c_Beans_utils.m_get_titsCampos_separComa(a_BN.getClass());
		String valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL(List.of(a_BN), miConnDB_provider.getMotor());
		// A change becomes a replace/upsert keyed on id_principal in the provider engine's syntax.
		String cadSQL = (a_oper == 1)
				? "Insert into " + v_tableName + "(" + columnas + ") Values " + valores
				: c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableName, columnas, valores, new String[] {"id_principal"});
		if (!m_executeUpdate(cadSQL)) return false;
		// v_BN takes the caller's bean only after the write succeeds.
		v_BN = a_BN;
		return true;
	}
}
