/*
 * Manages declaration documents ("declaraciones") in one table: queries run through m_Metadata_,
 * which picks SQL by a numeric tipo and maps rows into beans held in v_listaBNs and v_BN. Saves
 * build Insert Into or Replace Into text from the bean's field list and values. A new folio comes
 * from a separate max(folio)+1 query in m_Calcula_Nuevo_Folio, run on its own connection before
 * the insert. Messages, arrays and beans live in public fields that each call overwrites.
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

import lanreLix.rh.BN_RH_60_declaraciones;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_RH_60_declaraciones {
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

	/**
	 * The leading and trailing spaces let callers concatenate it without adding their own, as in
	 * "Replace Into " + v_tableName + "(".
	 */
	public String v_tableName = " dbrh_movs.t_declaraciones ";

	public String v_msg1 = "";
	public String v_msg2 = "";
	public int v_errNo = 0;
	public List<BN_RH_60_declaraciones> v_listaBNs = new ArrayList<>();
	public BN_RH_60_declaraciones v_BN;

	public String[] v_titsCampos;
	public String[][] v_arrData;

	public final String K_estatus_proceso = "proceso";
	public final String K_estatus_terminado = "terminado";

	private final String K_tipo_inicial = "inicial";
	private final String K_tipo_modificacion = "modificacion";
	private final String K_tipo_final = "final";

	private final String K_clasif_simplificada = "simplificada";
	private final String K_clasif_completa = "completa";


	// ======================================================================================== CONSTRUCTOR
	public DAO_RH_60_declaraciones(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
	}

	// ========================================================================================
	// metadata
	public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizBNs) {

		// tipo 1 runs a_cadSQL as given; 2 appends the caller's WHERE text; 3 reads all rows; 4
		// and 6 read folio 1; 5 reads the max folio. Any other value yields "" and is rejected
		// below.
		String cadSQL = switch (a_tipo) {
			case 1 -> a_cadSQL;
			case 2 -> ("SELECT * FROM " + v_tableName + " " + a_cadSQL);
			case 3 -> ("SELECT * FROM " + v_tableName);
			case 4 -> ("SELECT * FROM " + v_tableName + " where folio = 1");
			case 5 -> ("SELECT MAX(folio) AS folio FROM " + v_tableName);
			case 6 -> ("SELECT * FROM " + v_tableName + " WHERE folio=1");
			default -> "";
		};

		// Besides unknown tipos, this also rejects tipo 1 with a blank a_cadSQL. Results are reset
		// only after this check, so a rejected call leaves earlier data in place.
		if (cadSQL == null || cadSQL.isBlank()) {
			v_msg1 = "Err Interno Maines: tipo invalido";
			return false;
		}

		v_msg1 = "";
		v_errNo = 0;
		v_titsCampos = null;
		v_arrData = null;

		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY,
						ResultSet.CONCUR_READ_ONLY);
				ResultSet resSet = ps.executeQuery()) {

			// Llamar al helper
			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet
					.m_resultSet_To_ArraData(resSet);

			// Extraer resultados
			v_msg1 = c_resp_Arr.msg1;
			v_titsCampos = c_resp_Arr.headers;
			v_arrData = c_resp_Arr.data;

			// Convertir array a documento si fue exitoso
			if (c_resp_Arr.res && a_actualizBNs) {
				m_ArrayData_to_Un_docto_BNcab(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
			}

			return c_resp_Arr.res;

		} catch (SQLException e) {
			v_errNo = e.getErrorCode();
			v_msg1 = e.getMessage();
			return false;
		}
	}

	// =================== EXECUTE_UPDATE CON CAPTURA DE AUTOINCREMENT ===========

	public boolean m_executeUpdate(String arg_cadSQL) {
		return m_executeUpdate(arg_cadSQL, false, false);
	}

	/**
	 * Both flags pass straight to the helper; this class never reads a generated key from it.
	 */
	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {
		try (Connection miConex = miConnDB_provider.get()) {
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr,a_sanitizar);
			v_msg1 = resp.errorMessage;
			return resp.resp;
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}

	// ============================================================ abrir documento ====================
	public boolean m_Abrir(String arg_folio, boolean a_actualizBNs) 
	{
		if (!m_folioValido(arg_folio)) {
			v_msg1 = "Folio invalido: " + arg_folio;
			return false;
		}
		// Found only when the query succeeds and returns at least one row. On an SQL failure,
		// v_msg1 keeps the driver's message.
		boolean res = m_Metadata_(2, " where folio= " + arg_folio, true);
		if ((res) && (v_arrData.length != 0)) {
			return true;
		}
		return false;

	}

	// ============================ Abrir Documento. convierte el Array de Data("ds") -
	public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits, String[][] a_arrData,
			Map<String, Integer> a_map_indexCols) {

		// v_BN is replaced for each row, so it ends as the last row read, or as an empty new bean
		// when there are no rows.
		v_listaBNs = new ArrayList<>();
		v_BN = new BN_RH_60_declaraciones();
		for (int ren = 0; ren < a_arrData.length; ren++) {
			v_BN = new BN_RH_60_declaraciones();

			/* campo de tipo entero */
			v_BN.setFolio(c_ArraysMainesGetFromMap.m_getInt(ren, "folio", a_arrData, a_map_indexCols));

			/* demás campos */
			v_BN.setRfc(c_ArraysMainesGetFromMap.m_getString(ren, "rfc", a_arrData, a_map_indexCols));
			// Lookups are by exact key, so "ClaveEmpleado" and "Json_declaracion" must match the
			// header spelling the helper puts in the map.
			v_BN.setClaveEmpleado(c_ArraysMainesGetFromMap.m_getInt(ren, "ClaveEmpleado", a_arrData, a_map_indexCols));
			v_BN.setNombre(c_ArraysMainesGetFromMap.m_getString(ren, "nombre", a_arrData, a_map_indexCols));
			v_BN.setEstatus(c_ArraysMainesGetFromMap.m_getString(ren, "estatus", a_arrData, a_map_indexCols));
			v_BN.setTipo(c_ArraysMainesGetFromMap.m_getString(ren, "tipo", a_arrData, a_map_indexCols));
			v_BN.setClasificacion(c_ArraysMainesGetFromMap.m_getString(ren, "clasificacion", a_arrData, a_map_indexCols));
			v_BN.setFecha_creacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_creacion", a_arrData, a_map_indexCols));
			v_BN.setFecha_fin(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_fin", a_arrData, a_map_indexCols));
			v_BN.setJson_declaracion(c_ArraysMainesGetFromMap.m_getString(ren, "Json_declaracion", a_arrData, a_map_indexCols));
			v_BN.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols));
			v_listaBNs.add(v_BN);

		}

		return true;

	}

	// ------------------------------------------------------------------------- M_INICIALIZA VARS
	private void m_inicializaVariables() {

		if (v_listaBNs != null) {
			v_listaBNs.clear();
		}
		v_msg1 = "";
	}

	// ======================================= m_grabar ===========================================
	public boolean m_Grabar(int arg_oper, BN_RH_60_declaraciones arg_BN_declarac) {

		// oper 1 es grabar nuevo
		// oper 2 es grabar editado
		String cad_Insert_o_Update_SQL = "";
		long folio = 0;

		switch (arg_oper) {
			case 1 -> {
				// Returns -1 when the max query fails, which the folio <= 0 check below turns into
				// an error.
				folio = m_Calcula_Nuevo_Folio();
				cad_Insert_o_Update_SQL = "Insert Into ";
				arg_BN_declarac.setFolio(folio);
			}
			case 2 -> {
				folio = arg_BN_declarac.getFolio();
				// Edits rely on the table's keys matching the bean's existing folio, so the row is
				// replaced rather than added.
				cad_Insert_o_Update_SQL = "Replace Into ";
			}
			default -> {
				v_msg1 = "Err interno:  Es invalida la operacion solicitada";
				return false;
			}
		}

		// For example, a failed max query gives -1, and v_msg1 becomes "Numero de Folio es Cero "
		// followed by the query's own message.
		if (folio <= 0) {
			v_msg1 = "Numero de Folio es Cero " + v_msg1;
			return false;
		}

		// lista BNs para generar el string de Values
		new c_Beans_utils();
		StringBuilder cadSQL = new StringBuilder();
		cadSQL.append(cad_Insert_o_Update_SQL).append(v_tableName).append("(");
		// Column names come from the bean class and values from the same bean, in the same field
		// order, so the two lists line up.
		cadSQL.append(c_Beans_utils.m_get_titsCampos_separComa(arg_BN_declarac.getClass()));
		cadSQL.append(") Values ");
		List<BN_RH_60_declaraciones> listDAtos = new ArrayList<>();
		listDAtos.add(arg_BN_declarac);

		cadSQL.append(c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos, miConnDB_provider.getMotor()));

		return m_executeUpdate(cadSQL.toString());

	}

	public long m_Calcula_Nuevo_Folio() {
		String cad_SQL = "select max(folio) from " + v_tableName;
		// Passing true rebuilds v_listaBNs and v_BN from this one-column row, so earlier beans are
		// gone after a new-record save.
		boolean res = m_Metadata_(1, cad_SQL, true);
		if (!res) {
			return -1;
		}

		long v_nuevoFolio = 1;

		// An aggregate query returns one row even on an empty table, so the first cell's
		// conversion decides the result. If the current max is 41, the new folio is 42.
		if (v_arrData.length > 0) {
			v_nuevoFolio = c_StrToNum.m_StringToInt(v_arrData[0][0]) + 1;
		}

		return v_nuevoFolio;
	}

	// ============================ Borra un documento-
	public boolean m_Borra_folio(String arg_folio_A_Borrar) {
		if (!m_folioValido(arg_folio_A_Borrar)) {
			v_msg1 = "Folio invalido: " + arg_folio_A_Borrar;
			return false;
		}
		String cadSQL = "delete  FROM dbrh_movs.t_declaraciones where folio=" + arg_folio_A_Borrar;
		return m_executeUpdate(cadSQL);
	}

	// Solo se aceptan folios numéricos para concatenarlos al SQL
	private static boolean m_folioValido(String a_folio) {
		// After trimming, accepts an optional minus sign followed by digits only. "-7" passes,
		// while "7.5" and an empty string fail.
		return a_folio != null && a_folio.trim().matches("-?\\d+");
	}

}
