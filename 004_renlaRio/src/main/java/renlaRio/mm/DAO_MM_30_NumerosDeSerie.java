/*
 * Reads and writes serial-number rows of one inventory table, taking a fresh connection from the
 * injected provider on every call. Queries go through m_Metadata_ or m_Metadata_Params, which fill
 * the public header and data arrays and, on success, can rebuild v_listaBNs. Callers then read
 * those fields, so results live on the instance until the next query overwrites them. Writes go
 * through the m_executeUpdate overloads or m_executeUpdate_Params, and every outcome is a boolean
 * plus text in v_msg1. Saves validate, fill date and time defaults and check product-plus-serial
 * duplicates before inserting, while status changes accept only the three status constants and
 * deletion requires BORRADOR.
 */
package renlaRio.mm;

import com.valvotor.util.JSon.c_JSon_to_X;
import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.mm.BN_MM_30_NumerosDeSerie;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;

/**
 * Every public method overwrites the shared message, error, key and result fields, so a caller
 * must read them before making its next call on the same instance.
 */
public class DAO_MM_30_NumerosDeSerie {

	/**
	 * get() is called once per operation and the connection is closed by try-with-resources;
	 * getMotor() supplies the engine name passed to the SQL builders.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

	/**
	 * Concatenated into every statement, and public and mutable, so reassigning it retargets all
	 * methods.
	 */
	public String v_tableName = "dbmm_movsinventario.t_numeros_serie";

	/**
	 * Holds the last error or status text: the result helper's message after queries, empty after
	 * a successful parameterised update, and a row count after a successful bulk save.
	 */
	public String v_msg1 = "";
	public String v_msg2 = "";
	/**
	 * Set only from SQLException error codes in the two query methods, which reset it to 0 before
	 * running.
	 */
	public int v_errNo = 0;
	/**
	 * Written by the m_executeUpdate overload that takes a column name, and by the three-argument
	 * overload when key capture is requested; m_Grabar_Serie copies it into the bean after an
	 * insert.
	 */
	public long v_keyResultado_de_AutoInc = 0;

	//region [ ESTRUCTURA ]
	BN_MM_30_NumerosDeSerie v_BN;
	/**
	 * Replaced by a new list on each rebuild; m_Borrar_Serie reads its first element right after
	 * m_Abrir.
	 */
	public List<BN_MM_30_NumerosDeSerie> v_listaBNs  = new ArrayList<>();
	/**
	 * Headers and rows of the last query; both are nulled before each query, so a failed query
	 * leaves them null rather than stale.
	 */
	public String[] v_titsCampos;
	public String[][] v_arrData;
	//endregion

	// Constantes de estatus
	public String K_Estatus_Disponible = "DISPONIBLE";
	/**
	 * Compared with equals in m_Cambiar_Estatus and bound as parameter values in the listing
	 * queries.
	 */
	public String K_Estatus_Agotado = "AGOTADO";
	public String K_Estatus_Borrador = "BORRADOR";

	//region [ CONTRUCTOR y LOGICA PRINCIPAL ]
	public DAO_MM_30_NumerosDeSerie(c_Interfaz_providerConexionDB_ParaDAOs arg_ConnProvider) {

		// Only stores the provider; no connection is opened until a method runs.
		this.miConnDB_provider = arg_ConnProvider;		
	}
	/**
	 * @return true si se ejecuto la sentencia, pero puede que no se hayan cargado datos.
	 */
	public boolean m_Metadata_(int tipo, String a_cadSQL, boolean a_actualizBNs){

		// tipo 1 runs a_cadSQL as given, 2 appends it after SELECT * FROM the table (so it must
		// begin with a clause such as WHERE), and 3 ignores it. Any other tipo yields an empty
		// string, which is rejected below.
		String cadSQL = switch (tipo) {
			case 1 -> a_cadSQL;
			case 2 -> "SELECT * FROM " + v_tableName + " " + a_cadSQL;
			case 3 -> "SELECT * FROM " + v_tableName;
			default -> "";
		};

		// Also rejects tipo 1 with blank SQL; v_errNo keeps its previous value on this path.
		if(null == cadSQL || cadSQL.isBlank()){
			v_msg1 = "Err Interno Maines: tipo invalido";
			return false;
		}

		v_msg1 = "";v_errNo = 0;
		v_titsCampos = null;
		v_arrData = null;

		// Result set, statement and connection are closed in reverse order on every exit,
		// including when an exception is thrown.
		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			 ResultSet resSet = ps.executeQuery()) {

			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);

			v_msg1 = c_resp_Arr.msg1;
			v_titsCampos = c_resp_Arr.headers;
			v_arrData = c_resp_Arr.data;

			// When the helper fails or the caller passes false, v_listaBNs keeps whatever the
			// previous rebuild left in it.
			if (c_resp_Arr.res && a_actualizBNs) {
				m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
			}

			// True means the statement ran and was converted; zero rows can still return true,
			// which is why m_Abrir also checks the row count.
			return c_resp_Arr.res;

		} catch (SQLException e) {
			v_errNo = e.getErrorCode();
			v_msg1 = e.getMessage();
			return false;
		}

	}

	/**
	 * Same flow as m_Metadata_, but binds string parameters and always rebuilds v_listaBNs on
	 * success.
	 */
	private boolean m_Metadata_Params(String a_cadSQL, String... a_params) {

		v_msg1 = "";v_errNo = 0;
		v_titsCampos = null;
		v_arrData = null;

		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement(a_cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {

			// JDBC positions start at 1, so a_params[0] fills the first placeholder; a count that
			// differs from the placeholders ends in the SQLException branch.
			for (int i = 0; i < a_params.length; i++) {
				ps.setString(i + 1, a_params[i]);
			}

			// Opened in a nested try because every parameter must be bound before executeQuery
			// runs.
			try (ResultSet resSet = ps.executeQuery()) {

				c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);

				v_msg1 = c_resp_Arr.msg1;
				v_titsCampos = c_resp_Arr.headers;
				v_arrData = c_resp_Arr.data;

				if (c_resp_Arr.res) {
					m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
				}

				return c_resp_Arr.res;
			}

		} catch (SQLException e) {
			v_errNo = e.getErrorCode();
			v_msg1 = e.getMessage();
			return false;
		}
	}

	/**
	 * Binds string parameters and runs one update; returns true whatever the affected row count,
	 * so a DELETE that matches nothing still succeeds.
	 */
	private boolean m_executeUpdate_Params(String a_cadSQL, String... a_params) {

		try (Connection miConex = miConnDB_provider.get();
				PreparedStatement ps = miConex.prepareStatement(a_cadSQL)) {

			for (int i = 0; i < a_params.length; i++) {
				ps.setString(i + 1, a_params[i]);
			}

			ps.executeUpdate();
			v_msg1 = "";
			return true;

		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}

	/**
	 * Defaults to no key capture and no sanitizing.
	 */
	public boolean m_executeUpdate(String arg_cadSQL) {
		return m_executeUpdate(arg_cadSQL, false, false);
	}

	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {
		return  m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
	}

	/**
	 * Hands the open connection to the helper, which does the work; the connection closes once the
	 * helper returns.
	 */
	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {

		try (Connection miConex = miConnDB_provider.get()) {	

			// Llamar al helper con el parámetro a_sanitizar
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(
					miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar
					);

			// Copied even on success, so v_msg1 reflects the helper's own message.
			this.v_msg1 = resp.errorMessage;

			// Without capture the previous key value stays in place.
			if (arg_capturar_AutoIncr) {
				this.v_keyResultado_de_AutoInc = resp.v_generatedKey;
			}

			return resp.resp;

		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}
	/**
	 * Names the auto-increment column explicitly and always copies the returned key.
	 */
	public boolean m_executeUpdate(String arg_cadSQL, String a_columnaAutoInc) {

		try (Connection miConex = miConnDB_provider.get()) {

			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(
					miConex, arg_cadSQL, a_columnaAutoInc, false
					);

			this.v_msg1 = resp.errorMessage;
			this.v_keyResultado_de_AutoInc = resp.v_generatedKey;

			return resp.resp;

		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}
	//endregion

	//region [ CATALOGO ]
	/**
	 * Busca una serie especifica por producto y numero de serie
	 */
	public boolean m_Abrir(String a_idProducto, String a_noSerie) {
		// Both arguments must be non-null; empty strings are rejected with a message.
		if (a_idProducto.isEmpty() || a_noSerie.isEmpty()) {
			v_msg1 = "Producto o Serie vacios";
			return false;
		}

		String cadSQL = "SELECT * FROM " + v_tableName + " WHERE id_producto=? AND no_de_serie=?";
		boolean res = this.m_Metadata_Params(cadSQL, a_idProducto, a_noSerie);

		// True only when at least one row came back; a query that ran but found nothing returns
		// false.
		if (res && v_arrData != null && v_arrData.length != 0) {
			return true;
		}

		return false;
	}

	/**
	 * The long id is concatenated directly, so values of zero or less are rejected first.
	 */
	public boolean m_Abrir_porId(long a_mainIndex) {
		if (a_mainIndex <= 0) {
			v_msg1 = "Main_Index invalido";
			return false;
		}

		String where = " WHERE Main_Index=" + a_mainIndex;
		boolean res = this.m_Metadata_(2, where, true);

		if (res && v_arrData != null && v_arrData.length != 0) {
			return true;
		}

		return false;
	}

	/**
	 * Verifica si una serie ya existe para un producto
	 */
	public boolean m_Existe_Serie(String a_idProducto, String a_noSerie) {
		// Runs the full lookup, so it also replaces v_arrData and v_listaBNs as a side effect.
		return m_Abrir(a_idProducto, a_noSerie);
	}

	/**
	 * Lista las series, opcionalmente filtradas por la clausula WHERE indicada
	 */
	public boolean m_Lista_Series(String a_whereClause) {
		String cadSQL = "SELECT * FROM " + v_tableName;

		if (a_whereClause != null && !a_whereClause.isBlank()) {
			// The prefix test trims and upper-cases, so "where x=1" is kept as is, while
			// "estatus='X'" becomes "WHERE estatus='X'". The clause text enters the SQL unchanged.
			cadSQL += " " + (a_whereClause.trim().toUpperCase().startsWith("WHERE")
				? a_whereClause
				: "WHERE " + a_whereClause);
		}

		// tipo 1 because the complete statement was already built here.
		return m_Metadata_(1, cadSQL, true);
	}

	/**
	 * Lista series de un producto especifico
	 */
	public boolean m_Lista_Series_PorProducto(String a_idProducto) {
		return m_Metadata_Params("SELECT * FROM " + v_tableName + " WHERE id_producto=?", a_idProducto);
	}

	/**
	 * Lista series disponibles de un producto
	 */
	public boolean m_Lista_Series_Disponibles(String a_idProducto, String a_almacen) {
		// The almacen filter is added only when non-empty, and the argument order must follow the
		// placeholder order.
		String cadSQL = "SELECT * FROM " + v_tableName + " WHERE id_producto=? AND estatus=?";
		if (a_almacen != null && !a_almacen.isEmpty()) {
			cadSQL += " AND almacen=?";
			return m_Metadata_Params(cadSQL, a_idProducto, K_Estatus_Disponible, a_almacen);
		}
		return m_Metadata_Params(cadSQL, a_idProducto, K_Estatus_Disponible);
	}

	/**
	 * Lista series en estado borrador de un producto
	 */
	public boolean m_Lista_Series_Borrador(String a_idProducto) {
		return m_Metadata_Params("SELECT * FROM " + v_tableName + " WHERE id_producto=? AND estatus=?",
			a_idProducto, K_Estatus_Borrador);
	}
	//endregion

	//region [ GRABADO - UNA SOLA SERIE ]
	/**
	 * Graba una serie individual (nueva o actualizada)
	 */
	public boolean m_Grabar_Serie(int a_operacion, BN_MM_30_NumerosDeSerie a_bn) {
		if (!m_validar(a_bn)) {
			return false;
		}

		// Valores por defecto
		if (a_bn.getFecha() == null || a_bn.getFecha().isBlank()) {
			a_bn.setFecha(LocalDate.now().toString());
		}
		if (a_bn.getHora() == null || a_bn.getHora().isBlank()) {
			a_bn.setHora(LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		}

		// Operation 1 inserts after a duplicate check, operation 2 goes straight to an upsert, and
		// any other value is rejected before SQL is built.
		switch (a_operacion) {
			case 1 -> {
				// Alta
				if (m_Existe_Serie(a_bn.getId_producto(), a_bn.getNo_de_serie())) {
					v_msg1 = "La serie '" + a_bn.getNo_de_serie() + "' ya existe para el producto '" + a_bn.getId_producto() + "'";
					return false;
				}
			}
			case 2 -> {
				// Actualizacion
			}
			default -> {
				v_msg1 = "Err interno: operacion invalida";
				return false;
			}
		}

		String motor = miConnDB_provider.getMotor();
		// The column list and the value tuple are both derived from the bean, with Main_Index
		// named as the id column for the value builder.
		String columnas = c_Beans_utils.m_get_titsCampos_separComa(a_bn.getClass());
		List<BN_MM_30_NumerosDeSerie> listDatos = new ArrayList<>();
		listDatos.add(a_bn);
		String valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(
			listDatos, "Main_Index", motor);

		String cadSQL = "";
		if (a_operacion == 1) {
			cadSQL = "INSERT INTO " + v_tableName + "(" + columnas + ") Values " + valores;
		} else {
			// Replace or upsert for the engine reported by getMotor, keyed on the id_producto and
			// no_de_serie pair.
			cadSQL = c_SQL_guardar.m_generaReplaceOUpsert(
				motor,
				v_tableName,
				columnas,
				valores,
				new String[]{"id_producto", "no_de_serie"},
				"Main_Index"
			);
		}

		// Uses the column-name overload so the generated key is read back.
		boolean res = m_executeUpdate(cadSQL, "Main_Index");
		// Only inserts copy the new key into the bean; after an update its Main_Index is left as
		// it was.
		if (res && a_operacion == 1) {
			a_bn.setMain_Index(v_keyResultado_de_AutoInc);
		}
		return res;
	}
	//endregion

	//region [ GRABADO - MASIVO (JSON) ]
	/**
	 * Graba multiples series a la vez desde JSON
	 */
	public boolean m_Grabar_Series_Masivo_JSON(String a_jsonArraySeries) {
		if (a_jsonArraySeries == null || a_jsonArraySeries.isBlank()) {
			v_msg1 = "JSON de series vacio";
			return false;
		}

		List<BN_MM_30_NumerosDeSerie> listaSeries =
			c_JSon_to_X.m_Json_to_Array_BNs(a_jsonArraySeries, BN_MM_30_NumerosDeSerie.class);

		if (listaSeries == null || listaSeries.isEmpty()) {
			// Appends the parser's own message to explain the failure.
			v_msg1 = "Lista de series vacia o error al parsear: " + c_JSon_to_X.v_msg;
			return false;
		}

		// Valores por defecto
		String fechaHoy = LocalDate.now().toString();
		String horaAhora = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));

		// 1. VALIDACION PREVIA - Todas las series deben validar antes de insertar
		for (int i = 0; i < listaSeries.size(); i++) {
			BN_MM_30_NumerosDeSerie bn = listaSeries.get(i);

			if (!m_validar(bn)) {
				v_msg1 = "Serie #" + (i + 1) + ": " + v_msg1;
				return false;
			}

			if (bn.getFecha() == null || bn.getFecha().isBlank()) {
				bn.setFecha(fechaHoy);
			}
			if (bn.getHora() == null || bn.getHora().isBlank()) {
				bn.setHora(horaAhora);
			}

			// Verificar duplicados
			if (m_Existe_Serie(bn.getId_producto(), bn.getNo_de_serie())) {
				v_msg1 = "La serie '" + bn.getNo_de_serie() + "' ya existe para el producto '" + bn.getId_producto() + "'";
				return false;
			}
		}

		// 2. CONSTRUIR QUERY MASIVA
		String camposSQL = c_Beans_utils.m_get_titsCampos_separComa(listaSeries.get(0).getClass());
		StringBuilder cadSQL = new StringBuilder();
		cadSQL.append("INSERT INTO ").append(v_tableName).append("(");
		cadSQL.append(camposSQL);
		cadSQL.append(") Values ");
		cadSQL.append(c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(
			listaSeries, "Main_Index", miConnDB_provider.getMotor()));

		// One multi-row INSERT for the whole list; no generated keys are captured.
		boolean res = m_executeUpdate(cadSQL.toString());

		if (res) {
			v_msg1 = "Se grabaron " + listaSeries.size() + " serie(s)";
		}

		return res;
	}
	//endregion

	//region [ BORRADO ]
	/**
	 * Borra una serie (solo si esta en estado BORRADOR)
	 */
	public boolean m_Borrar_Serie(String a_idProducto, String a_noSerie) {
		if (a_idProducto.isEmpty() || a_noSerie.isEmpty()) {
			v_msg1 = "Producto o Serie vacios";
			return false;
		}

		// Verificar que exista
		if (!m_Abrir(a_idProducto, a_noSerie)) {
			v_msg1 = "La serie no existe";
			return false;
		}

		// Solo se pueden borrar series en estado BORRADOR
		if (!K_Estatus_Borrador.equals(v_listaBNs.get(0).getEstatus())) {
			v_msg1 = "Solo se pueden borrar series en estado BORRADOR. Estado actual: " + v_listaBNs.get(0).getEstatus();
			return false;
		}

		String cadSQL = "DELETE FROM " + v_tableName +
			" WHERE id_producto=? AND no_de_serie=?";
		return m_executeUpdate_Params(cadSQL, a_idProducto, a_noSerie);
	}
	//endregion

	//region [ CAMBIO DE ESTATUS ]
	/**
	 * Cambia el estatus de una serie
	 */
	public boolean m_Cambiar_Estatus(String a_idProducto, String a_noSerie, String a_nuevoEstatus, String a_almacen) {
		if (a_idProducto.isEmpty() || a_noSerie.isEmpty()) {
			v_msg1 = "Producto o Serie vacios";
			return false;
		}

		// Exact, case-sensitive match against the three constants.
		if (!a_nuevoEstatus.equals(K_Estatus_Disponible) &&
			!a_nuevoEstatus.equals(K_Estatus_Agotado) &&
			!a_nuevoEstatus.equals(K_Estatus_Borrador)) {
			v_msg1 = "Estatus invalido: " + a_nuevoEstatus;
			return false;
		}

		StringBuilder cadSQL = new StringBuilder();
		cadSQL.append("UPDATE ").append(v_tableName);
		cadSQL.append(" SET estatus=?");

		List<String> params = new ArrayList<>();
		params.add(a_nuevoEstatus);

		// Warehouse is updated only when given; otherwise the column is left unchanged.
		if (a_almacen != null && !a_almacen.isEmpty()) {
			cadSQL.append(", almacen=?");
			params.add(a_almacen);
		}

		// Binding order follows the SQL: estatus, optional almacen, id_producto, no_de_serie. With
		// a warehouse, the params are [status, almacen, product, serial].
		cadSQL.append(" WHERE id_producto=?");
		cadSQL.append(" AND no_de_serie=?");
		params.add(a_idProducto);
		params.add(a_noSerie);

		// Returns true even when no row matched the product and serial.
		return m_executeUpdate_Params(cadSQL.toString(), params.toArray(new String[0]));
	}

	/**
	 * Confirma una serie (cambia estatus a DISPONIBLE)
	 */
	public boolean m_Confirmar_Serie(String a_idProducto, String a_noSerie, String a_almacen) {
		return m_Cambiar_Estatus(a_idProducto, a_noSerie, K_Estatus_Disponible, a_almacen);
	}

	/**
	 * Agota una serie (cambia estatus a AGOTADO)
	 */
	public boolean m_Agotar_Serie(String a_idProducto, String a_noSerie) {
		// Null almacen leaves the warehouse column unchanged.
		return m_Cambiar_Estatus(a_idProducto, a_noSerie, K_Estatus_Agotado, null);
	}
	//endregion

	//region [ GETS SETS Y VALIDACION ]
	private boolean m_validar(BN_MM_30_NumerosDeSerie a_bn) {
		// The serial is checked before the product, so when both are missing the serial message is
		// reported; whitespace-only values count as missing.
		this.v_msg1 = "";

		if (a_bn.getNo_de_serie() == null || a_bn.getNo_de_serie().trim().isEmpty()) {
			this.v_msg1 = "No. de Serie es requerido";
			return false;
		}

		if (a_bn.getId_producto() == null || a_bn.getId_producto().trim().isEmpty()) {
			this.v_msg1 = "Id Producto es requerido";
			return false;
		}

		return true;
	}

	/**
	 * Convierte ArrayData a ListBN
	 */
	public boolean m_ArrayData_to_ListBNs(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols) {

		// A new list on each call, so references to the previous list keep their old rows.
		this.v_listaBNs = new ArrayList<>();
		v_BN = new BN_MM_30_NumerosDeSerie();

		for (int ren = 0; ren < a_arrData.length; ren++) {
			v_BN = new BN_MM_30_NumerosDeSerie();

			// Each value is looked up by column name through a_map_indexCols rather than by fixed
			// position.
			v_BN.setNo_de_serie(c_ArraysMainesGetFromMap.m_getString(ren, "no_de_serie", a_arrData, a_map_indexCols));
			v_BN.setEstatus(c_ArraysMainesGetFromMap.m_getString(ren, "estatus", a_arrData, a_map_indexCols));
			v_BN.setId_producto(c_ArraysMainesGetFromMap.m_getString(ren, "id_producto", a_arrData, a_map_indexCols));
			v_BN.setProducto(c_ArraysMainesGetFromMap.m_getString(ren, "producto", a_arrData, a_map_indexCols));
			v_BN.setAlmacen(c_ArraysMainesGetFromMap.m_getString(ren, "almacen", a_arrData, a_map_indexCols));
			v_BN.setFecha(c_ArraysMainesGetFromMap.m_getString(ren, "fecha", a_arrData, a_map_indexCols));
			v_BN.setHora(c_ArraysMainesGetFromMap.m_getString(ren, "hora", a_arrData, a_map_indexCols));
			v_BN.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols));
			v_BN.setMain_Index(c_ArraysMainesGetFromMap.m_getLong(ren, "Main_Index", a_arrData, a_map_indexCols));

			v_listaBNs.add(v_BN);
		}

		// Always returns true; an empty a_arrData simply yields an empty list.
		return true;
	}
	//endregion

	//region [ UTILITARIOS ]
	private void m_inicializaVariables() {
		// Clears the existing list in place, so any other holder of that list sees it emptied.
		if (v_listaBNs != null) {
			v_listaBNs.clear();
		}
		v_msg1 = "";
		v_msg2 = "";
	}
	//endregion
}
