/*
 * Reads and writes sales remissions (a header table plus detail lines) by running SQL strings on
 * connections from a provider, and keeps the outcome of the last call in public fields. Reads go
 * through m_Metadata_, which turns a result set into header names and a string matrix
 * (v_titsCampos, v_arrData). On request it also rebuilds v_ListaBNs and v_BN by grouping joined
 * rows into header beans, each with its detail beans. Writes are built as lists of statements and
 * handed to the batch methods to run as one unit; m_Graba_Remision adds the folio, the detail
 * rows, the caller's statements and the origin order's status update. Failures return false or an
 * error response and leave the reason in v_msg1, so callers must read it before the next call
 * overwrites it.
 */
package renlaRio.vt;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_Math;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_Vector;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lanreLix.gen.BN_resp_generica;
import lanreLix.vt.BN_SD_17_Remisiones_CAB;
import lanreLix.vt.BN_SD_17_Remisiones_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_parDB;
import renlaRio.mm.DAO_MM_22_movsInven;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_SD_17_Remisiones {

	/**
	 * Supplies a new Connection on each get(); every method here closes it through
	 * try-with-resources, so no connection outlives a call. getMotor() selects the SQL dialect
	 * used when bean values and upserts are rendered.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

	/**
	 * These names are concatenated into most statements below, so changing them redirects those
	 * queries. m_Abrir's join, m_Desaplicar's status update and the pedido and poliza tables name
	 * their tables literally and are not affected.
	 */
	public String v_tableDB_cab = "dbsd_ventas.t_remisiones_cab";
	public String v_tableDB_det = "dbsd_ventas.t_remisiones_det";

	/**
	 * v_msg1 holds the outcome text of the last operation, and callers read it after a false
	 * return. Helper calls made inside a larger operation can also overwrite it, for example the
	 * pedido lookups in m_Graba_Remision.
	 */
	public String v_msg1 = "", v_msg2 = "";
	/**
	 * Set only from SQLException.getErrorCode() in m_Metadata_, and reset to 0 there when a query
	 * is about to run.
	 */
	public int v_errNo = 0;

	/**
	 * Replaced by m_ArrayData_to_List_BNs_Rems whenever m_Metadata_ runs with a_actualizaListaBNs
	 * true and rows come back; v_BN then points at the list's first element.
	 */
	public List<BN_SD_17_Remisiones_CAB> v_ListaBNs = new ArrayList<BN_SD_17_Remisiones_CAB>();
	public BN_SD_17_Remisiones_CAB v_BN;

	public long v_ultimoFolio = 0;

	/**
	 * Column headers and cell values of the last m_Metadata_ query, or of the bean just saved
	 * after a successful save or partida append. Several methods read v_arrData[0][0] right after
	 * a query, so any query in between replaces what they read.
	 */
	public String[] v_titsCampos;
	public String[][] v_arrData;

	// se crean al usarse por primera vez
	DAO_MM_22_movsInven dao_movsInven;
	DAO_SD_20_Factura miReg_Fac;

	public static long v_UltimaRemisionTratada = 0;
	public static String v_UltimaRemisionTratada_SerieDeFolios = "";

	//

	public DAO_SD_17_Remisiones(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		// The provider is stored as given; no connection is opened until a method runs.
		miConnDB_provider = a_ConnProvider;
	}

	// ===================================

	/**
	 * genera un ArrayData dependiendo de Tipo, con 6 decimales
	 * 
	 * @return
	 */
	public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs) {
		// Six decimals is the default rounding passed to the result-set converter.
		return m_Metadata_(a_tipo, a_cadSQL, a_actualizaListaBNs, 6);
	}

	//
	//
	/**
	 * genera un ArrayData dependiendo de Tipo y, si se pide, actualiza la lista
	 * de BNs
	 * 
	 * @return
	 */
	public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs, int a_decimales) {

		String cadSQL = "";

		// a_tipo picks the SQL. Type 1 runs a_cadSQL as given; 2 appends it, normally a WHERE or
		// ORDER clause, to a SELECT over the header table; 3 lists all headers; 4 and 6 select
		// remision 1; 5 returns MAX(remision). Any other value leaves cadSQL empty and the method
		// returns false.
		switch (a_tipo) {
		case 1:
			cadSQL = a_cadSQL;
			break;
		case 2:
			cadSQL = "SELECT * FROM " + v_tableDB_cab + " " + a_cadSQL;
			break;

		case 3: // listado de remis
			cadSQL = "SELECT * FROM " + v_tableDB_cab;
			break;
		case 4:
			cadSQL = "SELECT * FROM " + v_tableDB_cab + " where Remision = 1";
			break;

		case 5: // ultima
			cadSQL = "SELECT MAX(remision) AS remision FROM " + v_tableDB_cab;
			break;
		case 6:
			cadSQL = "SELECT * FROM " + v_tableDB_cab + " WHERE remision=1";
			break;

		default:
		}

		// Catches an unknown a_tipo and also a blank a_cadSQL under type 1; v_errNo keeps the
		// value from the previous call in that case.
		if (cadSQL == null || cadSQL.isBlank()) {
			v_msg1 = "Err Interno Maines: tipo invalido";
			return false;
		}

		// ---------------------------------------------------

		v_msg1 = "";
		v_errNo = 0;

		// Cleared before running, so after a failed query readers of v_arrData find null rather
		// than the previous result.
		v_titsCampos = null;
		v_arrData = null;
		// ======================================================================

		// RUTINA
		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn
						.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				ResultSet resSet = ps.executeQuery()) {

			// The helper returns headers, rows as strings, a name-to-index map and a success flag.
			// res can be false even without an SQLException, and msg1 is copied to v_msg1 either
			// way.
			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet
					.m_resultSet_To_ArraData(resSet, a_decimales);

			this.v_msg1 = c_resp_Arr.msg1;

			// los retornamos para uso, si necesitamos
			this.v_titsCampos = c_resp_Arr.headers;
			this.v_arrData = c_resp_Arr.data;

			// actualizamos la la lista de BNs, por eso usa un a_arrData general
			if (c_resp_Arr.res && a_actualizaListaBNs) {
				m_ArrayData_to_List_BNs_Rems(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
			}

			return c_resp_Arr.res;
		} catch (SQLException e) {
			// The database error code and text are kept for the caller; titles and data stay null.
			v_errNo = e.getErrorCode();
			v_msg1 = e.getMessage();
			return false;
		}

	}

	// =============================================================================

	/**
	 * uso amigable,
	 * 
	 * 
	 * @param arg_cadSQL
	 * @return
	 */
	public boolean m_executeUpdate(String arg_cadSQL) {
		// Plain statement: no generated key is captured and the helper does no sanitising.
		return m_executeUpdate(arg_cadSQL, false, false);
	}

	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {
		return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
	}

	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {

		try (Connection miConex = miConnDB_provider.get()) {

				    // Delegates execution to the shared helper; its errorMessage replaces v_msg1
				    // even when the statement succeeds.
				    c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);

				    this.v_msg1 = resp.errorMessage;
				    return resp.resp;

		} catch (SQLException e) {

			this.v_msg1 = e.getMessage();
		}

		// Reached only after an SQLException, for example when the provider cannot supply a
		// connection.
		return false;

	}

	// ==========================================================================

	/**
	 * ejecuta el lote en una sola transaccion
	 * 
	 * @param a_listaSQLs
	 * @return
	 */
	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs, Set<String> a_exactoUnRenglon,
			String a_msgSiFallaCandado) {
		// Runs the statements in order on one connection through the helper. The set names
		// statements whose affected-row count the helper checks, and a failed check comes back as
		// K_ERR_GUARDA_UN_RENGLON.
		try (Connection miConex = miConnDB_provider.get()) {
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs, a_exactoUnRenglon);

			this.v_msg1 = resp.errorMessage;

			// errorCode -20: fallo el candado, se muestra el mensaje indicado
			if (!resp.resp && resp.errorCode != null && resp.errorCode == c_Helper_executeUpdate.K_ERR_GUARDA_UN_RENGLON) {
				// Only the lock failure gets the caller's message; any other failure keeps the
				// helper's text.
				this.v_msg1 = a_msgSiFallaCandado;
			}

			return resp.resp;

		} catch (SQLException e) {
			this.v_msg1 = e.getMessage();
		}

		return false;
	}

	/**
	 * The same batch run without row-count checks; saving, deleting, desaplicar and appending
	 * partidas all go through it.
	 */
	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {
		try (Connection miConex = miConnDB_provider.get()) {
				    
				    c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
				    
				    this.v_msg1 = resp.errorMessage;
				    
				    return resp.resp;


		} catch (SQLException e) {
			this.v_msg1 = e.getMessage();
		}

		return false;
	}

	// =======================================================================

	public boolean m_Abrir(String arg_remision, String a_serie, boolean arg_ActualizaBNs) {

		long remision;
		try {
			// The folio is parsed to a long, so only a number reaches the SQL text. Null or
			// non-numeric input is caught here and returns false with a message.
			remision = Long.parseLong(arg_remision.trim());
		} catch (Exception e) {
			this.v_msg1 = "Remision invalida: " + arg_remision;
			return false;
		}

		// The LEFT JOIN keeps a header that has no detail lines: it yields one row whose detail
		// columns are empty, and m_ArrayData_Una_Rem_BNcab then creates no partidas. The serie
		// literal goes through m_textoSQL.
		String cadSQL = "select  dbsd_ventas.t_remisiones_cab .* , dbsd_ventas.t_remisiones_det .*  FROM  dbsd_ventas.t_remisiones_cab"
				+ "  LEFT JOIN  dbsd_ventas.t_remisiones_det  ON  " + "t_remisiones_cab.remision = t_remisiones_det.id_remision"
				+ " AND t_remisiones_cab.serie = t_remisiones_det.serie"
				+ "  WHERE  " + "t_remisiones_cab.remision = " + remision
				+ " AND t_remisiones_cab.serie = '" + m_textoSQL(a_serie) + "'";

		v_ListaBNs = new ArrayList<BN_SD_17_Remisiones_CAB>(); // sin renglones la lista no se refresca
		// Type 1 with list refresh; rows all share one remision and serie, so grouping yields a
		// single bean in v_ListaBNs and v_BN.
		boolean res = this.m_Metadata_(1, cadSQL, true);
		if (!res) {
			return false;
		}

		// A successful query with zero rows means the remision and serie pair does not exist. v_BN
		// is not updated in that case and may still hold an earlier remision.
		if (v_ListaBNs.isEmpty()) {
			return false;
		}

		return res;

	}

	/**
	 * a tmp, invertirlo , q traiga el nuevo , y si hace falta otro proc para
	 * actualizar la lista que lo uel usul decida
	 * 
	 * 
	 * @param a_map_indexCols
	 * @return
	 */
	public boolean m_ArrayData_to_List_BNs_Rems(String[] a_vecTits, String[][] a_arrData,
			Map<String, Integer> a_map_indexCols) {

		// Empty headers or no rows return false and leave v_ListaBNs and v_BN untouched.
		if (a_vecTits.length == 0) {
			return false;
		}
		if (a_arrData.length == 0) {
			return false;
		}

		// Grouping needs both key columns; if either is missing, every row is treated as part of
		// one remision.
		int col_remision = c_Vector.m_getIndex(a_vecTits, "remision");
		int col_serie = c_Vector.m_getIndex(a_vecTits, "serie");

		List<int[]> vec_iniFin_cadaRemision = new ArrayList<int[]>();

		// calculamos los iniFin por cadaRemision
		if (col_remision < 0 || col_serie < 0) {
			// no podemos calcular los renglones de una remision, supondremos que los
			// renglonres son de una misma rem
			vec_iniFin_cadaRemision.add(new int[] { 0, a_arrData.length - 1 });
		} else {
			// calculamos los renglones de los bds de detalle

			// al incio supondremos q el primer renglon es de la primera rem
			int ren_ini = 0;
			// Consecutive rows with the same remision and serie form one range, so the query must
			// return each remision's rows together. Rows (10,A),(10,A),(11,A),(10,A) give ranges
			// {0,1}, {2,2} and {3,3}, which is three beans, two of them for remision 10.
			String remision_actual = a_arrData[0][col_remision];
			String serie_actual = a_arrData[0][col_serie];

			for (int ren = 0; ren < a_arrData.length; ren++) {

				boolean esMismaRemision = remision_actual.equals(a_arrData[ren][col_remision])
						&& serie_actual.equals(a_arrData[ren][col_serie]);

				if (!esMismaRemision) {
					// Closes the open range at the row before the key changed.
					vec_iniFin_cadaRemision.add(new int[] { ren_ini, ren - 1 });

					// ite, actualizamos para los proximos calculos
					remision_actual = a_arrData[ren][col_remision];
					serie_actual = a_arrData[ren][col_serie];

					// la proxima remision comienza en este reglon
					ren_ini = ren;
				}

			} // for ite, buscando iniFin de cada remision

			// falta el ultimo
			vec_iniFin_cadaRemision.add(new int[] { ren_ini, a_arrData.length - 1 });

		}

		//
		v_ListaBNs = new ArrayList<BN_SD_17_Remisiones_CAB>();
		// One header bean per range, built in row order; the class list is replaced, not appended
		// to.
		for (int ren = 0; ren < vec_iniFin_cadaRemision.size(); ren++) {

			// creamos la remision/Bn
			BN_SD_17_Remisiones_CAB bn_cab_rem = m_ArrayData_Una_Rem_BNcab(vec_iniFin_cadaRemision.get(ren)[0], vec_iniFin_cadaRemision.get(ren)[1], a_vecTits, a_arrData, a_map_indexCols);

			// y la agregamos a la lista de la clase
			v_ListaBNs.add(bn_cab_rem);
		}

		//
		this.v_BN = v_ListaBNs.getFirst();
		//
		return true;

	}

	//
	//

	/**
	 * Realiza un Remision-BN (encabezado y partidas) de un array para un rango.
	 * 
	 * @param a_renIni
	 * @param a_renFin
	 * @param a_vecTits
	 * @param a_arrData
	 * @param a_map_indexCols
	 * 
	 * @return
	 */
	private BN_SD_17_Remisiones_CAB m_ArrayData_Una_Rem_BNcab(int a_renIni, int a_renFin, String[] a_vecTits,
			String[][] a_arrData, Map<String, Integer> a_map_indexCols) {

		// The detail key is looked up in the v_titsCampos field, not in a_vecTits, so the field
		// must hold the same headers as a_arrData, as it does when called from m_Metadata_. A
		// missing id_remision column gives a negative index and no partidas at all.
		int col_Key_tablaDetalle = c_Vector.m_getIndex(v_titsCampos, "id_remision");

		// Header values come only from the first row of the range (a_renIni); in a joined result
		// those columns repeat on every detail row.
		BN_SD_17_Remisiones_CAB bn_cab_rem = new BN_SD_17_Remisiones_CAB();

		bn_cab_rem.setCuerpo_partidas(new ArrayList<BN_SD_17_Remisiones_DET>());

		// los valores se leen por nombre de columna, usando el mapa con el indice
		// de cada columna

		// ENCABEZADO/CAb-----------------

		bn_cab_rem.setRemision(c_ArraysMainesGetFromMap.m_getInt(a_renIni, "Remision", a_arrData, a_map_indexCols));
		bn_cab_rem.setSerie(c_ArraysMainesGetFromMap.m_getString(a_renIni, "serie", a_arrData, a_map_indexCols));
		bn_cab_rem.setFecha(c_ArraysMainesGetFromMap.m_getDateSQL(a_renIni, "Fecha", a_arrData, a_map_indexCols));

		bn_cab_rem.setRecurso_id(c_ArraysMainesGetFromMap.m_getInt(a_renIni, "recurso_id", a_arrData, a_map_indexCols));
		bn_cab_rem.setHora_Ini(c_ArraysMainesGetFromMap.m_getTimeSQL(a_renIni, "Hora_Ini", a_arrData, a_map_indexCols));
		bn_cab_rem.setHora_Fin(c_ArraysMainesGetFromMap.m_getTimeSQL(a_renIni, "Hora_Fin", a_arrData, a_map_indexCols));
		bn_cab_rem.setClase(c_ArraysMainesGetFromMap.m_getString(a_renIni, "Clase", a_arrData, a_map_indexCols));
		bn_cab_rem.setEstatus(c_ArraysMainesGetFromMap.m_getString(a_renIni, "Estatus", a_arrData, a_map_indexCols));
		bn_cab_rem.setPoliza(c_ArraysMainesGetFromMap.m_getInt(a_renIni, "poliza", a_arrData, a_map_indexCols));
		bn_cab_rem.setAplicado_a_Cartera(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "Aplicado_a_Cartera", a_arrData, a_map_indexCols));
		bn_cab_rem.setId_cliente(c_ArraysMainesGetFromMap.m_getLong(a_renIni, "id_Cliente", a_arrData, a_map_indexCols));
		bn_cab_rem.setCliente_nombre(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "cliente_nombre", a_arrData, a_map_indexCols));
		bn_cab_rem.setCte_RFC(c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_RFC", a_arrData, a_map_indexCols));
		bn_cab_rem.setCte_Calle(c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_Calle", a_arrData, a_map_indexCols));
		bn_cab_rem.setCte_NoExt(c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_NoExt", a_arrData, a_map_indexCols));

		bn_cab_rem.setCte_Colonia(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_Colonia", a_arrData, a_map_indexCols));
		bn_cab_rem.setCte_Municipio(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_Municipio", a_arrData, a_map_indexCols));

		bn_cab_rem.setCte_Ciudad(c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_Ciudad", a_arrData, a_map_indexCols));
		bn_cab_rem.setCte_Estado(c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_Estado", a_arrData, a_map_indexCols));

		bn_cab_rem.setCte_Pais(c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_Pais", a_arrData, a_map_indexCols));

		bn_cab_rem.setCte_CP(c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_CP", a_arrData, a_map_indexCols));

		bn_cab_rem.setCte_tax_id(c_ArraysMainesGetFromMap.m_getString(a_renIni, "cte_tax_id", a_arrData, a_map_indexCols));
		bn_cab_rem.setIncoterm(c_ArraysMainesGetFromMap.m_getString(a_renIni, "incoterm", a_arrData, a_map_indexCols));
		bn_cab_rem.setCte_SucursalDescrip(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "Cte_SucursalDescrip", a_arrData, a_map_indexCols));
		bn_cab_rem.setCte_SucursalDomic(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "Cte_SucursalDomic", a_arrData, a_map_indexCols));

		bn_cab_rem.setSucursal(c_ArraysMainesGetFromMap.m_getString(a_renIni, "sucursal", a_arrData, a_map_indexCols));
		bn_cab_rem.setAlmacen(c_ArraysMainesGetFromMap.m_getString(a_renIni, "almacen", a_arrData, a_map_indexCols));
		bn_cab_rem.setForma_de_Pago(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "Forma_de_Pago", a_arrData, a_map_indexCols));
		bn_cab_rem.setCaja(c_ArraysMainesGetFromMap.m_getString(a_renIni, "caja", a_arrData, a_map_indexCols));
		bn_cab_rem.setMoneda(c_ArraysMainesGetFromMap.m_getString(a_renIni, "moneda", a_arrData, a_map_indexCols));
		bn_cab_rem.setMoneda_tc(c_ArraysMainesGetFromMap.m_getDouble(a_renIni, "moneda_tc", a_arrData, a_map_indexCols));
		bn_cab_rem.setForma_Entrega(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "Forma_Entrega", a_arrData, a_map_indexCols));
		bn_cab_rem.setDias_Credito(c_ArraysMainesGetFromMap.m_getInt(a_renIni, "Dias_Credito", a_arrData, a_map_indexCols));
		bn_cab_rem.setDesctoGlob_porc(
				c_ArraysMainesGetFromMap.m_getBigDecimal(a_renIni, "DesctoGlob_porc", a_arrData, a_map_indexCols));

		bn_cab_rem.setCargo_extra(c_ArraysMainesGetFromMap.m_getBigDecimal(a_renIni, "cargo_extra", a_arrData, a_map_indexCols));

		bn_cab_rem.setMedioPago1(c_ArraysMainesGetFromMap.m_getString(a_renIni, "medioPago1", a_arrData, a_map_indexCols));
		bn_cab_rem.setMedioPago2(c_ArraysMainesGetFromMap.m_getString(a_renIni, "medioPago2", a_arrData, a_map_indexCols));
		bn_cab_rem.setMedioPago3(c_ArraysMainesGetFromMap.m_getString(a_renIni, "medioPago3", a_arrData, a_map_indexCols));

		bn_cab_rem.setMedioPago_NumCta1(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "medioPago_NumCta1", a_arrData, a_map_indexCols));
		bn_cab_rem.setMedioPago_NumCta2(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "medioPago_NumCta2", a_arrData, a_map_indexCols));
		bn_cab_rem.setMedioPago_NumCta3(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "medioPago_NumCta3", a_arrData, a_map_indexCols));

		bn_cab_rem.setMedioPago_Monto1(
				c_ArraysMainesGetFromMap.m_getDouble(a_renIni, "medioPago_Monto1", a_arrData, a_map_indexCols));
		bn_cab_rem.setMedioPago_Monto2(
				c_ArraysMainesGetFromMap.m_getDouble(a_renIni, "medioPago_Monto2", a_arrData, a_map_indexCols));
		bn_cab_rem.setMedioPago_Monto3(
				c_ArraysMainesGetFromMap.m_getDouble(a_renIni, "medioPago_Monto3", a_arrData, a_map_indexCols));

		bn_cab_rem.setMedioPago_Coment1(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "medioPago_Coment1", a_arrData, a_map_indexCols));
		bn_cab_rem.setMedioPago_Coment2(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "medioPago_Coment2", a_arrData, a_map_indexCols));
		bn_cab_rem.setMedioPago_Coment3(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "medioPago_Coment3", a_arrData, a_map_indexCols));

		bn_cab_rem.setDoctoIntOrigen(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "DoctoIntOrigen", a_arrData, a_map_indexCols));
		bn_cab_rem.setDoctoIntOrigen_No(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "DoctoIntOrigen_No", a_arrData, a_map_indexCols));
		bn_cab_rem.setComentarios_cab(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "Comentarios_cab", a_arrData, a_map_indexCols));

		bn_cab_rem.setDoctoExt_1(c_ArraysMainesGetFromMap.m_getString(a_renIni, "DoctoExt_1", a_arrData, a_map_indexCols));
		bn_cab_rem.setDoctoExt_Fecha1(
				c_ArraysMainesGetFromMap.m_getDateSQL(a_renIni, "DoctoExt_Fecha1", a_arrData, a_map_indexCols));
		bn_cab_rem.setDoctoExt_2(c_ArraysMainesGetFromMap.m_getString(a_renIni, "DoctoExt_2", a_arrData, a_map_indexCols));
		bn_cab_rem.setDoctoExt_Fecha2(
				c_ArraysMainesGetFromMap.m_getDateSQL(a_renIni, "DoctoExt_Fecha2", a_arrData, a_map_indexCols));

		bn_cab_rem.setId_vendedor(c_ArraysMainesGetFromMap.m_getInt(a_renIni, "id_Vendedor", a_arrData, a_map_indexCols));
		bn_cab_rem.setVendedor_nombre(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "vendedor_nombre", a_arrData, a_map_indexCols));

		bn_cab_rem.setVendedor_comision(
				c_ArraysMainesGetFromMap.m_getFloat(a_renIni, "vendedor_comision", a_arrData, a_map_indexCols));

		bn_cab_rem.setId_chofer(c_ArraysMainesGetFromMap.m_getInt(a_renIni, "Id_chofer", a_arrData, a_map_indexCols));
		bn_cab_rem.setChofer_Nombre(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "Chofer_Nombre", a_arrData, a_map_indexCols));
		bn_cab_rem.setId_camion(c_ArraysMainesGetFromMap.m_getInt(a_renIni, "Id_camion", a_arrData, a_map_indexCols));

		bn_cab_rem.setCamion_descrip(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "camion_descrip", a_arrData, a_map_indexCols));
		bn_cab_rem.setId_direccion(c_ArraysMainesGetFromMap.m_getInt(a_renIni, "id_direccion", a_arrData, a_map_indexCols));
		bn_cab_rem.setDireccion_nombre(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "direccion_nombre", a_arrData, a_map_indexCols));
		bn_cab_rem.setCte_SucursalClave(
				c_ArraysMainesGetFromMap.m_getInt(a_renIni, "Cte_SucursalClave", a_arrData, a_map_indexCols));
		bn_cab_rem.setShipTo_empresaRecibe(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "ShipTo_empresaRecibe", a_arrData, a_map_indexCols));
		bn_cab_rem.setShipTo_personaRecibe(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_personaRecibe", a_arrData, a_map_indexCols));
		bn_cab_rem.setShipTo_calle(c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_calle", a_arrData, a_map_indexCols));
		bn_cab_rem.setShipTo_NoExt(c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_NoExt", a_arrData, a_map_indexCols));

		bn_cab_rem.setShipTo_colonia(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_colonia", a_arrData, a_map_indexCols));

		bn_cab_rem.setShipTo_municipio(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_municipio", a_arrData, a_map_indexCols));
		bn_cab_rem.setShipTo_ciudad(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_ciudad", a_arrData, a_map_indexCols));
		bn_cab_rem.setShipTo_estado(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_estado", a_arrData, a_map_indexCols));

		bn_cab_rem.setShipTo_CP(c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_CP", a_arrData, a_map_indexCols));

		bn_cab_rem.setShipTo_pais(c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_pais", a_arrData, a_map_indexCols));

		bn_cab_rem.setShipTo_comentarios(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_comentarios", a_arrData, a_map_indexCols));
		bn_cab_rem.setShipTo_GLN(c_ArraysMainesGetFromMap.m_getString(a_renIni, "shipTo_GLN", a_arrData, a_map_indexCols));
		bn_cab_rem.setRutaClave(c_ArraysMainesGetFromMap.m_getString(a_renIni, "RutaClave", a_arrData, a_map_indexCols));
		bn_cab_rem.setRutaDescrip(c_ArraysMainesGetFromMap.m_getString(a_renIni, "RutaDescrip", a_arrData, a_map_indexCols));
		bn_cab_rem.setRelacion_CteClave(
				c_ArraysMainesGetFromMap.m_getInt(a_renIni, "Relacion_CteClave", a_arrData, a_map_indexCols));
		bn_cab_rem.setRelacion_CteDescrip(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "Relacion_CteDescrip", a_arrData, a_map_indexCols));

		bn_cab_rem.setAutor(c_ArraysMainesGetFromMap.m_getString(a_renIni, "Autor", a_arrData, a_map_indexCols));
		bn_cab_rem.setMI_Mod_Creador(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "MI_Mod_Creador", a_arrData, a_map_indexCols));
		bn_cab_rem.setRemiCancel_Asoc(
				c_ArraysMainesGetFromMap.m_getString(a_renIni, "RemiCancel_Asoc", a_arrData, a_map_indexCols));
		bn_cab_rem.setLog(c_ArraysMainesGetFromMap.m_getString(a_renIni, "Log", a_arrData, a_map_indexCols));

		// Detalle-----------

		for (int ren = a_renIni; ren <= a_renFin; ren++) {

			// A row becomes a partida only when its id_remision cell is non-blank, so the single
			// LEFT JOIN row of a header without lines is skipped.
			if (col_Key_tablaDetalle >= 0 && a_arrData[ren][col_Key_tablaDetalle] != null
					&& !a_arrData[ren][col_Key_tablaDetalle].isBlank()) {

				BN_SD_17_Remisiones_DET bn_detalle = new BN_SD_17_Remisiones_DET();

				// Detail fields are read from the same row ren by name. Names that also exist in
				// the header, such as serie, resolve to whichever index a_map_indexCols stores for
				// that name.
				bn_detalle.setId(c_ArraysMainesGetFromMap.m_getInt(ren, "id", a_arrData, a_map_indexCols));

				bn_detalle.setId_remision(c_ArraysMainesGetFromMap.m_getInt(ren, "id_remision", a_arrData, a_map_indexCols));
				bn_detalle.setSerie(c_ArraysMainesGetFromMap.m_getString(ren, "serie", a_arrData, a_map_indexCols));
				bn_detalle
						.setId_producto(c_ArraysMainesGetFromMap.m_getString(ren, "id_producto", a_arrData, a_map_indexCols));
				bn_detalle.setProducto_nombre(
						c_ArraysMainesGetFromMap.m_getString(ren, "producto_nombre", a_arrData, a_map_indexCols));
				bn_detalle.setUnidad_Medida(
						c_ArraysMainesGetFromMap.m_getString(ren, "Unidad_Medida", a_arrData, a_map_indexCols));

				bn_detalle.setCantidad(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "cantidad", a_arrData, a_map_indexCols));
				bn_detalle.setPrecio(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "precio", a_arrData, a_map_indexCols));
				bn_detalle
						.setSubtotal_1(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_1", a_arrData, a_map_indexCols));
				bn_detalle.setIva_Porc(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "iva_porc", a_arrData, a_map_indexCols));
				bn_detalle.setIva(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "iva", a_arrData, a_map_indexCols));
				bn_detalle
						.setSubtotal_2(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_2", a_arrData, a_map_indexCols));
				bn_detalle.setTotal(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "total", a_arrData, a_map_indexCols));
				bn_detalle
						.setContenedores(c_ArraysMainesGetFromMap.m_getDouble(ren, "contenedores", a_arrData, a_map_indexCols));
				bn_detalle
						.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));

				bn_detalle.setId_familia(c_ArraysMainesGetFromMap.m_getInt(ren, "id_familia", a_arrData, a_map_indexCols));
				bn_detalle.setFamilia_nombre(
						c_ArraysMainesGetFromMap.m_getString(ren, "Familia_nombre", a_arrData, a_map_indexCols));
				bn_detalle.setUserClaseProduc(
						c_ArraysMainesGetFromMap.m_getString(ren, "UserClaseProduc", a_arrData, a_map_indexCols));

				bn_detalle.setLote(c_ArraysMainesGetFromMap.m_getString(ren, "Lote", a_arrData, a_map_indexCols));

				bn_detalle.setNumerosDeSerie(
						c_ArraysMainesGetFromMap.m_getString(ren, "NumerosDeSerie", a_arrData, a_map_indexCols));
				bn_detalle.setAduana(c_ArraysMainesGetFromMap.m_getString(ren, "aduana", a_arrData, a_map_indexCols));
				bn_detalle.setUMSecund(c_ArraysMainesGetFromMap.m_getString(ren, "UMSecund", a_arrData, a_map_indexCols));
				bn_detalle
						.setUMSecund_Cdad(c_ArraysMainesGetFromMap.m_getDouble(ren, "UMSecund_Cdad", a_arrData, a_map_indexCols));
				bn_detalle.setConteo_Fisico(
						c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Conteo_Fisico", a_arrData, a_map_indexCols));
				bn_detalle.setConteo_Fisico_UM(
						c_ArraysMainesGetFromMap.m_getString(ren, "Conteo_Fisico_UM", a_arrData, a_map_indexCols));
				bn_detalle.setDesctoGlob_monto(
						c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "DesctoGlob_monto", a_arrData, a_map_indexCols));
				bn_detalle.setDescto_Partida(
						c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Descto_Partida", a_arrData, a_map_indexCols));
				bn_detalle.setCosto(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "costo", a_arrData, a_map_indexCols));

				bn_detalle.setTipo_Producto(
						c_ArraysMainesGetFromMap.m_getString(ren, "tipo_producto", a_arrData, a_map_indexCols));
				bn_detalle.setIva_tipo(c_ArraysMainesGetFromMap.m_getString(ren, "iva_tipo", a_arrData, a_map_indexCols));
				bn_detalle
						.setIva_Retenido(c_ArraysMainesGetFromMap.m_getDouble(ren, "iva_retenido", a_arrData, a_map_indexCols));
				bn_detalle
						.setIsr_Retenido(c_ArraysMainesGetFromMap.m_getDouble(ren, "isr_retenido", a_arrData, a_map_indexCols));
				bn_detalle
						.setIsr_Retenido(c_ArraysMainesGetFromMap.m_getDouble(ren, "isr_retenido", a_arrData, a_map_indexCols));
				bn_detalle.setImp_ISH(c_ArraysMainesGetFromMap.m_getDouble(ren, "imp_ish", a_arrData, a_map_indexCols));
				bn_detalle.setImp_IEPS(c_ArraysMainesGetFromMap.m_getDouble(ren, "imp_ieps", a_arrData, a_map_indexCols));
				bn_detalle.setSat_claveProducto(
						c_ArraysMainesGetFromMap.m_getString(ren, "Sat_claveProducto", a_arrData, a_map_indexCols));
				bn_detalle.setSat_claveUM(c_ArraysMainesGetFromMap.m_getString(ren, "Sat_claveUM", a_arrData, a_map_indexCols));
				bn_detalle.setSat_xmlAdic_concepto(
						c_ArraysMainesGetFromMap.m_getString(ren, "Sat_xmlAdic_concepto", a_arrData, a_map_indexCols));
				bn_detalle.setLote_No(c_ArraysMainesGetFromMap.m_getInt(ren, "lote_no", a_arrData, a_map_indexCols));
				bn_detalle.setKit_padre(c_ArraysMainesGetFromMap.m_getString(ren, "Kit_padre", a_arrData, a_map_indexCols));

				// Partidas keep the row order of the query.
				bn_cab_rem.getCuerpo_partidas().add(bn_detalle);

			} // Si hay casos de detalle que hacer

		} // For ite sobre el vector,

		//
		//
		return bn_cab_rem;

	}

	// ===================================================

	// texto para una literal SQL entre comillas simples
	private static String m_textoSQL(String a_texto) {
		// Null becomes an empty literal and each apostrophe is doubled, so it's becomes it''s and
		// stays inside the surrounding quotes.
		return a_texto == null ? "" : a_texto.replace("'", "''");
	}

	/**
	 * Empties the current list in place rather than replacing it, so other holders of the same
	 * list see it empty too; v_BN, v_titsCampos and v_arrData are not reset.
	 */
	public void m_inicializaVariables() {

		if (v_ListaBNs != null) {
			v_ListaBNs.clear();
		}
		v_msg1 = "";
	}

	// ============================================

	/**
	 * verifica que exista el BN, que tenga forma de pago y, si se pide, que
	 * tenga partidas
	 * 
	 */
	private boolean m_Verificar(BN_SD_17_Remisiones_CAB arg_BN, boolean a_RemiCon_PartidasObligatorias) {

		// Runs before any SQL is built; each failure leaves its reason in v_msg1.
		if (arg_BN == null) {
			this.v_msg1 = "DAO-> Err ListBN es Vacia/null";
			return false;
		}

		if (arg_BN.getForma_de_Pago().isEmpty()) {
			this.v_msg1 = "Debe llenar FORMA_DE_PAGO";
			return false;
		}

		// Partidas are optional only when the caller passes false, for example for a header-only
		// remision.
		if (a_RemiCon_PartidasObligatorias) {
			if (arg_BN.getCuerpo_partidas().isEmpty()) {
				this.v_msg1 = "Err: Remision a Grabar no tiene partidas (Cpo-BNs)";
				return false;
			}
		}

		return true;

	}
	//

	// -------------------------------------------------------------------

	// en true, al crear la remision se respeta la fecha y hora capturadas
	// (flujo POS Android); en false se usan la fecha y hora actuales.
	public boolean v_respetarFechaCaptura = false;

	// origen de las remisiones generadas por el POS Android
	public static final String K_ORIGEN_POS_ANDROID = "POS_ANDROID";

	// Asigna fecha y hora de creacion a la remision. Si a_respetarCaptura es true
	// y la remision ya trae fecha y hora, se conservan; si no, se usan hoy y la
	// hora actual.
	static void m_asignarFechaAlCrear(BN_SD_17_Remisiones_CAB a_BN, boolean a_respetarCaptura) {

		// Fecha and Hora_Ini must both be present to keep the captured values; if either is
		// missing, both are replaced. Hora_Fin is never touched.
		if (a_respetarCaptura && a_BN.getFecha() != null && a_BN.getHora_Ini() != null) {
			return; // ya trae fecha y hora -> se respetan tal cual
		}

		a_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate());
		a_BN.setHora_Ini(c_time8.m_horaActual_to_SQLTime());

	}

	// Valida un UUID en formato canonico 8-4-4-4-12 hexadecimal.
	public static boolean m_esUuidValido(String a_uuid) {
		// matches() requires the whole string to fit, so surrounding spaces or braces are
		// rejected. Upper and lower case hex both pass, and the version digits are not checked.
		return a_uuid != null
				&& a_uuid.matches("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");
	}

	// Busca una remision ya generada con ese origen (DoctoIntOrigen) y UUID
	// (DoctoIntOrigen_No). Retorna {remision, serie, Estatus} o null si no existe.
	public String[] m_buscarPorOrigen(String a_origen, String a_uuid) throws SQLException {

		// Parameterised, so the origin and uuid need no quoting. ORDER BY remision LIMIT 1 returns
		// the lowest folio when several remisions share the same origin and uuid.
		String sql = "SELECT remision, serie, Estatus FROM " + v_tableDB_cab
				+ " WHERE DoctoIntOrigen = ? AND DoctoIntOrigen_No = ?" + " ORDER BY remision LIMIT 1";

		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement(sql)) {

			ps.setString(1, a_origen);
			ps.setString(2, a_uuid);

			try (ResultSet rs = ps.executeQuery()) {
				// No match returns null; SQL errors are thrown to the caller instead of landing in
				// v_msg1.
				if (!rs.next()) {
					return null;
				}
				String serie = rs.getString(2);
				String estatus = rs.getString(3);
				// Returns the remision as text, and the serie and estatus trimmed, with null
				// mapped to empty.
				return new String[] { String.valueOf(rs.getLong(1)), serie == null ? "" : serie.trim(),
						estatus == null ? "" : estatus.trim() };
			}
		}
	}

	// Valida la fecha de captura: deben venir fecha y hora, y la fecha no puede
	// ser posterior a mañana. Retorna "" si es valida o el mensaje de rechazo.
	public static String m_validarFechaCaptura(BN_SD_17_Remisiones_CAB a_BN) {

		// Fecha and Hora_Ini are both required here, whereas m_asignarFechaAlCrear simply
		// overwrites both when one is missing.
		if (a_BN == null || a_BN.getFecha() == null || a_BN.getHora_Ini() == null) {
			return "Remision sin internet rechazada: falta la fecha u hora de captura";
		}

		LocalDate f = a_BN.getFecha().toLocalDate();
		// Tomorrow is still accepted: with the server on day D, a capture dated D+1 passes and D+2
		// is rejected. LocalDate.now() uses the JVM default time zone.
		if (f.isAfter(LocalDate.now().plusDays(1))) {
			return "Remision sin internet rechazada: la fecha de captura (" + f + ") es posterior a hoy";
		}
		return "";
	}

	/**
	 * Guarda una Remision (operacion 1 = nueva, 2 = modificar)
	 * 
	 * @param arg_Cab_BN
	 * @return
	 */
	public boolean m_Graba_Remision(int arg_Operacion, BN_SD_17_Remisiones_CAB arg_Cab_BN,
			List<String> a_list_SQL_adic) {
		// Defaults: not a partial delivery, and partidas are required.
		return m_Graba_Remision(arg_Operacion, arg_Cab_BN, a_list_SQL_adic, false, true);
	}

	/**
	 * Guarda una Remision (operacion 1 = nueva, 2 = modificar)
	 * 
	 * @param arg_Cab_BN
	 * @return
	 */
	public boolean m_Graba_Remision(int arg_Operacion, BN_SD_17_Remisiones_CAB arg_Cab_BN,
			List<String> a_list_SQL_adic, boolean a_origen_pedido_entrega_parcial,
			boolean a_RemiCon_PartidasObligatorias) {

		// Validation comes first; nothing is built or run when it fails.
		if (m_Verificar(arg_Cab_BN, a_RemiCon_PartidasObligatorias) == false) {
			return false;
		}

		// -----------------------------------------------------

		String cad_Insert_o_Replace = "";
		long v_remision = 0;
		String cadSQL_borraDetalle = "";

		switch (arg_Operacion) {

		// New remision: the folio is computed from the serie, estatus defaults to BORRADOR, the
		// cartera flag is forced to NO and clase becomes VENTA when empty.
		case 1: // nueva

			cad_Insert_o_Replace = "Insert into ";

			// Runs its own query before the batch, so the number is fixed outside the transaction.
			// A failed query returns -1, which the v_remision <= 0 check below catches. The call
			// also replaces v_titsCampos and v_arrData, and may rebuild v_ListaBNs.
			v_remision = this.m_Calcula_NumeroNuevaRemision(arg_Cab_BN.getSerie());
			arg_Cab_BN.setRemision(v_remision);

			if (arg_Cab_BN.getEstatus() == null || arg_Cab_BN.getEstatus().isEmpty()) {
				arg_Cab_BN.setEstatus("BORRADOR");
			}

			arg_Cab_BN.setAplicado_a_Cartera("NO");

			if (arg_Cab_BN.getClase().equals("")) {
				arg_Cab_BN.setClase("VENTA"); // Por defecto
			}

			// fecha+hora de creacion (respeta la captura si v_respetarFechaCaptura)
			m_asignarFechaAlCrear(arg_Cab_BN, v_respetarFechaCaptura);

			// -id_remision de cada partida
			for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
				// Every partida gets the new folio and the header's serie, so the detail keys
				// match the header before the values are rendered.
				arg_Cab_BN.getCuerpo_partidas().get(ren).setId_remision(v_remision);
				arg_Cab_BN.getCuerpo_partidas().get(ren).setSerie(arg_Cab_BN.getSerie());
			}

			break;

		case 2: // modificar

			// Modify keeps the stored folio. The detail is deleted and rewritten in the same
			// batch, so partidas removed from the bean disappear from the table.
			cad_Insert_o_Replace = "Replace into ";
			v_remision = arg_Cab_BN.getRemision();

			// Borra Detalle (se ejecuta dentro del mismo lote de la transaccion)
			cadSQL_borraDetalle = "Delete from " + v_tableDB_det + " where id_remision=" + arg_Cab_BN.getRemision()
					+ " and  serie='" + m_textoSQL(arg_Cab_BN.getSerie()) + "'";

			// -id_remision de cada partida
			for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
				arg_Cab_BN.getCuerpo_partidas().get(ren).setId_remision(arg_Cab_BN.getRemision());
				arg_Cab_BN.getCuerpo_partidas().get(ren).setSerie(arg_Cab_BN.getSerie());
			}

			break;

		default:
			this.v_msg1 = "Es invalida la operacion solicitada";
			return false;
		}

		//
		if (v_remision <= 0) {
			this.v_msg1 = "Numero de Remision es Cero " + v_msg1;
			return false;
		}
		// --------------------------------------------------------------

		//
		// ENCABEZADO

		StringBuilder cadSQL_CAB = new StringBuilder();
		// The column list comes from the bean class with its detail collection field left out, and
		// the values string comes from the same bean, rendered for the connection's engine.
		cadSQL_CAB.append(cad_Insert_o_Replace).append(v_tableDB_cab).append("(");

		// campos
		String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass());
		cadSQL_CAB.append(columnas_cab);

		cadSQL_CAB.append(") Values ");

		// valores
		String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN),
				miConnDB_provider.getMotor());
		cadSQL_CAB.append(valores_cab);

		// al modificar, se actualiza el registro existente (replace/upsert segun motor)
		if (arg_Operacion == 2) {
			// For modify, the INSERT text above is discarded and replaced by the engine-specific
			// replace or upsert keyed on remision and serie, reusing the same column and value
			// strings.
			cadSQL_CAB = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_cab,
					columnas_cab, valores_cab, new String[] { "remision", "serie" }));
		}

		// DETALLE

		// no debemos concatenar un onjeto vacio

		StringBuilder cadSQL_DETALLE = new StringBuilder("");

		// With no partidas the detail statement stays empty; m_Verificar guarantees partidas only
		// when a_RemiCon_PartidasObligatorias is true.
		if (arg_Cab_BN.getCuerpo_partidas() != null && !arg_Cab_BN.getCuerpo_partidas().isEmpty()) {

			cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");

			// The first partida's class supplies the column names, so all partidas must be of that
			// type.
			String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass());
			cadSQL_DETALLE.append(columnas_det);

			cadSQL_DETALLE.append(") Values ");

			// All partidas go into one multi-row INSERT, with the id column handled by the helper
			// as auto-increment.
			String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(arg_Cab_BN.getCuerpo_partidas(), "id",
					miConnDB_provider.getMotor());
			cadSQL_DETALLE.append(valores_det);

			if (arg_Operacion == 2) {
				// The detail upsert is keyed on id and runs after the detail delete in the batch.
				cadSQL_DETALLE = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_det,
						columnas_det, valores_det, new String[] { "id" }));
			}

		}

		//
		// ==========================
		List<String> lista_sqls_final = new ArrayList<String>();

		// Batch order: header, then the detail delete (modify only), the detail insert, the
		// caller's statements and the origin order update. The lock statement may later be put in
		// front of all of these.
		lista_sqls_final.add(cadSQL_CAB.toString());
		if (!cadSQL_borraDetalle.isEmpty()) {
			lista_sqls_final.add(cadSQL_borraDetalle);
		}
		lista_sqls_final.add(cadSQL_DETALLE.toString()); // puede venir vacio

		//
		// ==============SQL Adic
		if (a_list_SQL_adic != null) {

			for (int ren = 0; ren < a_list_SQL_adic.size(); ren++) {

				// -se reemplaza %VAR_POLIZA% por el numero de remision
				String cadsql_conFolio = a_list_SQL_adic.get(ren).replace("%VAR_POLIZA%", "" + v_remision);
				lista_sqls_final.add(cadsql_conFolio);

			}

		}

		// ==========================================================

		// Actualiza estatus de otras tablas que fueron el origen de la Remision
		if (arg_Cab_BN.getDoctoIntOrigen().length() > 0) {

			String cad_sql_doctoOrigen = "";

			// DoctoIntOrigen_No viene concatenado folio con serie "16A"

			switch (arg_Cab_BN.getDoctoIntOrigen()) {
			case "PEDIDO":

				// The order is marked APLICADO unless the partial-delivery check below finds
				// quantity still pending.
				String cad_estatusPedido = "APLICADO";

				if (a_origen_pedido_entrega_parcial) {

					// to do, esto se puede diseniar un solo SQL con inner joins y sums

					String cad_pedidoOrigen = c_parDB.m_separaFolioDeSerie(
							arg_Cab_BN.getDoctoIntOrigen_No())[0];
					String cad_serieOrigen = c_parDB.m_separaFolioDeSerie(
							arg_Cab_BN.getDoctoIntOrigen_No())[1];

					long folioPedidoOrigen;
					try {
						folioPedidoOrigen = Long.parseLong(cad_pedidoOrigen.trim());
					} catch (Exception e) {
						this.v_msg1 = "Folio de pedido origen invalido: " + arg_Cab_BN.getDoctoIntOrigen_No();
						return false;
					}

					// 1) Obtenemos cantidad originalmente pedida
					String cad_sql_pedido = "SELECT fecha, COALESCE(SUM(cantidad), 0) "
							+ " FROM dbsd_ventas.t_pedidos_cab JOIN dbsd_ventas.t_pedidos_det "
							+ " ON t_pedidos_cab.pedido = t_pedidos_det.id_pedido"
							+ " AND t_pedidos_cab.serie = t_pedidos_det.serie "
							+ " WHERE t_pedidos_cab.pedido = " + folioPedidoOrigen
							+ " AND t_pedidos_cab.serie='" + m_textoSQL(cad_serieOrigen) + "'"
							+ " GROUP BY fecha";
					//
					boolean res = this.m_Metadata_(1, cad_sql_pedido, false);
					if (!res || this.v_arrData == null || this.v_arrData.length == 0) {
						if (res) {
							this.v_msg1 = "No se encontro el pedido origen " + arg_Cab_BN.getDoctoIntOrigen_No();
						}
						return false;
					}
					// Column 0 is the order date and column 1 is the summed quantity of its
					// detail. The first ten characters of the date are parsed as an ISO date to
					// get the limit.
					String cad_fecha_pedido = this.v_arrData[0][0];
					String cad_cant_pedido = this.v_arrData[0][1];
					// fecha limite: 8 meses despues de la fecha del pedido
					String cad_fecha_limite = LocalDate.parse(cad_fecha_pedido.trim().substring(0, 10)).plusMonths(8).toString();

					// 2) Obtenemos ya cantidades entregadas, de esa misma cabecera
					String cad_sql_remisiones = " SELECT COALESCE(SUM(cantidad), 0) "
							+ " FROM dbsd_ventas.t_remisiones_cab JOIN dbsd_ventas.t_remisiones_det "
							+ " ON t_remisiones_cab.remision = t_remisiones_det.id_remision "
							+ "  AND t_remisiones_cab.serie = t_remisiones_det.serie "
							+ " WHERE DoctoIntOrigen = 'PEDIDO' "
							+ " AND DoctoIntOrigen_No = '" + m_textoSQL(arg_Cab_BN.getDoctoIntOrigen_No()) + "' "
							+ " AND fecha >= '" + cad_fecha_pedido + "' "
							+ "  AND fecha <= '" + cad_fecha_limite + "'";
					//
					res = this.m_Metadata_(1, cad_sql_remisiones, false);
					// Remisions already delivered for this order are summed over the window from
					// the order date to eight months later, and zero is assumed if that query
					// fails or is empty. These lookups run before the batch, so a new remision is
					// not yet in the sum.
					String cad_cant_ya_entregada_enrems = "0"; // num
					if (res && this.v_arrData != null && this.v_arrData.length > 0) {
						cad_cant_ya_entregada_enrems = this.v_arrData[0][0];
					}

					// 3) comparamos
					double cant_pendiente_deEntregar = c_Math.m_Substract(cad_cant_pedido, cad_cant_ya_entregada_enrems);
					
					// Total cantidad of this remision's partidas, starting from zero.
					BigDecimal sumaCant_a_entregarEnEstaRem = arg_Cab_BN.getCuerpo_partidas().stream()
							.map(x -> x.getCantidad())
							.reduce(BigDecimal.ZERO, BigDecimal::add);
					
					// Example: 100 ordered and 30 already delivered leaves 70 pending. If this
					// remision delivers 50 the order becomes PARC_APLICADO; if it delivers 70 or
					// more, APLICADO.
					if (cant_pendiente_deEntregar > sumaCant_a_entregarEnEstaRem.doubleValue()) {
						cad_estatusPedido = "PARC_APLICADO";
					} else {
						cad_estatusPedido = "APLICADO";
					}

				}

				// ---
				cad_sql_doctoOrigen = "update dbsd_ventas.t_pedidos_cab"
						+ " set estatus='" + cad_estatusPedido + "'" + " where concat(pedido,serie)='"
						+ m_textoSQL(arg_Cab_BN.getDoctoIntOrigen_No()) + "'";

				break;

			default:
				break;

			}

			// Empty when the origin is not PEDIDO, so nothing is added.
			if (cad_sql_doctoOrigen.length() > 0) {
				lista_sqls_final.add(cad_sql_doctoOrigen);
			}

		} // DoctoOrigen si lo trae
			// =============================

		// Al crear desde un PEDIDO, se toma la fila del pedido origen dentro de la
		// misma transaccion; si ya no existe (0 filas), el lote completo se revierte.
		String sqlCandadoPedido = "";
		// The lock applies only to new remisions from a PEDIDO; modify and other origins run
		// without the row-count check.
		if (arg_Operacion == 1
				&& "PEDIDO".equals(arg_Cab_BN.getDoctoIntOrigen())) {

			// A null origin number is treated as empty, which fails to parse and becomes -1.
			String[] folioYSerie = c_parDB.m_separaFolioDeSerie(
					arg_Cab_BN.getDoctoIntOrigen_No() == null ? "" : arg_Cab_BN.getDoctoIntOrigen_No().trim());

			long folioPedido;
			try {
				folioPedido = Long.parseLong(folioYSerie[0]);
			} catch (Exception e) {
				folioPedido = -1;
			}

			// A zero, negative or unparsable folio stops the save before any write.
			if (folioPedido <= 0) {
				this.v_msg1 = "Folio de pedido origen invalido: " + arg_Cab_BN.getDoctoIntOrigen_No();
				return false;
			}

			// An update that changes nothing but still targets the order row; it is registered in
			// the set passed to the batch below, where the helper checks its affected-row count.
			sqlCandadoPedido = "UPDATE dbsd_ventas.t_pedidos_cab" +
					" SET estatus = estatus" +
					" WHERE pedido=" + folioPedido +
					" AND serie='" + folioYSerie[1].replace("'", "''") + "'";
			// Index 0 puts the lock first, so the order row is checked before the header and
			// detail are written.
			lista_sqls_final.add(0, sqlCandadoPedido);

		}
		//
		// -====================================
		boolean res = sqlCandadoPedido.isEmpty()
				? this.m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final)
				: this.m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final,
						Set.of(sqlCandadoPedido),
						"El pedido origen " + arg_Cab_BN.getDoctoIntOrigen_No() + " ya no existe; no se genero la remision");

		// On success the saved bean becomes the current data, replacing whatever the pedido
		// lookups left in v_titsCampos and v_arrData. On failure v_msg1 holds the batch error, and
		// the bean keeps the folio, estatus and dates set above.
		if (res) {
			// actualizamos datos de la clase, asumiendons que si se pudo hacer TRANSACCION
			// se pudo hacer el UPDATE/INSERT de arg_BN

			v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
			v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));

			return true;
		}

		return false;

		//
	}

	// ===================================

	// ----------------------------------

	// (a diferencia col_Cots, aqui toma como separados remision y serie

	/**
	 * Calcula el siguiente numero de remision para la serie indicada (maximo de
	 * la serie + 1). Retorna -1 si falla la consulta.
	 * 
	 */
	public long m_Calcula_NumeroNuevaRemision(String arg_SerieDeFolios) {

		long v_nuevaRemision;
		String cad_SQL;

		// Folios are per serie: the maximum within that serie plus one, so a max of 41 in serie A
		// gives 42 whatever the other series hold.
		cad_SQL = "select max(remision) from " + v_tableDB_cab + " where serie='" + m_textoSQL(arg_SerieDeFolios) + "'";
		// List refresh is on, so a successful call also passes the single max row to
		// m_ArrayData_to_List_BNs_Rems.
		boolean res = this.m_Metadata_(1, cad_SQL, true);
		if (!res) {
			return -1;
		}

		// Zero rows give 1; otherwise the first cell is converted by c_StrToNum and incremented.
		v_nuevaRemision = this.v_arrData.length > 0 ? c_StrToNum.m_StringToInt(this.v_arrData[0][0]) + 1 : 1;

		return v_nuevaRemision;

	}

	// solo borra las partidas, no el encabezado
	public boolean m_Borra_Remision_Solo_DETALLE_noBorraCAB(BN_SD_17_Remisiones_CAB arg_BN_Borrar) {

		if (arg_BN_Borrar == null) {
			v_msg1 = "BN-Remision es null";
			return false;
		}

		// Removes every detail row of the remision and serie in one statement outside any batch;
		// the header row stays.
		String cadSQL = "Delete from " + v_tableDB_det + " where id_remision=" + arg_BN_Borrar.getRemision()
				+ " and  serie='" + m_textoSQL(arg_BN_Borrar.getSerie()) + "'";

		return this.m_executeUpdate(cadSQL);

		//
	}

	// borrar una partida en especifico d la tabla detalle
	public boolean m_Borra_una_partida_de_Detalle(String a_id_renRem_eliminar) {

		// Empty input is rejected first; input that is not empty but not numeric fails the parse
		// below.
		if (a_id_renRem_eliminar.isEmpty()) {
			v_msg1 = "Id_RenRem_elimnar es vacio";
			return false;
		}

		long id_renRem;
		try {
			id_renRem = Long.parseLong(a_id_renRem_eliminar.trim());
		} catch (NumberFormatException e) {
			v_msg1 = "Id_RenRem_elimnar invalido: " + a_id_renRem_eliminar;
			return false;
		}

		// Deletes by the detail row's own id, regardless of its remision and serie.
		String cadSQL = "delete FROM " + v_tableDB_det + " where id=" + id_renRem;
		return this.m_executeUpdate(cadSQL);
	}

	// ===================================

	public boolean m_BorraRemision(String arg_Remision_a_Borrar, String arg_SerieDeFolios) {

		// Loading the remision fills v_BN, which the delete then uses, so estatus is read from the
		// database rather than from a caller's bean. A failed query is also reported as not
		// existing.
		if (!this.m_Abrir(arg_Remision_a_Borrar, arg_SerieDeFolios, true)) {
			v_msg1 = "No existe la Remision indicada";
			return false;
		}

		return this.m_BorraRemision(v_BN);
	}

	public boolean m_BorraRemision(BN_SD_17_Remisiones_CAB arg_BN_borrar) {
		// No extra statements.
		return m_BorraRemision(arg_BN_borrar, null);
	}

	/**
	 * Borra detalle y encabezado de una remision en BORRADOR
	 * 
	 * @param a_sqlAdic sentencias adicionales; se ejecutan primero, dentro de la
	 *                    MISMA transaccion que el borrado de la remision.
	 * @return
	 */
	public boolean m_BorraRemision(BN_SD_17_Remisiones_CAB arg_BN_borrar, List<String> a_sqlAdic) {

		if (arg_BN_borrar == null) {
			v_msg1 = "BN_Rem a Borrar es Null";
			return false;
		}

		// to do, si el estatus esta en aplicada, preguntar si quiere desaplicarla
		if (!arg_BN_borrar.getEstatus().equals("BORRADOR")) {
			v_msg1 = "La Remision a Borrar no esta en estado Borrador: " + arg_BN_borrar.getEstatus();
			return false;
		}

		List<String> list_loteTransacc = new ArrayList<String>();
		//
		// primero las sentencias adicionales, despues se borran los registros de la
		// remision
		if (a_sqlAdic != null) {
			// The caller's statements go first, so they run before the remision rows are removed,
			// all in the same transaction.
			list_loteTransacc.addAll(a_sqlAdic);
		}
		//
		// DETALLE
		list_loteTransacc.add(
				"delete FROM " + v_tableDB_det + " where id_remision=" + arg_BN_borrar.getRemision()
						+ " AND serie='" + m_textoSQL(arg_BN_borrar.getSerie()) + "'");
		// ENCABEZADO
		list_loteTransacc.add("delete FROM " + v_tableDB_cab + " where remision=" + arg_BN_borrar.getRemision()
				+ " AND serie='" + m_textoSQL(arg_BN_borrar.getSerie()) + "'");

		return this.m_executeUpdate_Lote_Transacciones_SQL(list_loteTransacc);
	}

	/**
	 * Estatus actual del pedido origen de la remision.
	 * 
	 * @return estatus, o "" si la remision no viene de un PEDIDO o no se encuentra
	 */
	public String m_getEstatusPedidoOrigen(BN_SD_17_Remisiones_CAB a_rem) {

		// Only a PEDIDO origin has an order to look up; the order is matched on pedido and serie
		// concatenated, for example '25B'.
		if (a_rem == null || !"PEDIDO".equals(a_rem.getDoctoIntOrigen())) {
			return "";
		}

		String sql = "select estatus from dbsd_ventas.t_pedidos_cab"
				+ " where concat(pedido,serie)='" + a_rem.getDoctoIntOrigen_No().replace("'", "''") + "'";

		// A query failure and no match both give an empty string; v_msg1 keeps the failure text.
		if (!m_Metadata_(1, sql, false)
				|| this.v_arrData == null || this.v_arrData.length == 0) {
			return "";
		}
		return this.v_arrData[0][0] == null ? "" : this.v_arrData[0][0];
	}

	/**
	 * Estatus vigente de la propia remision.
	 * @return estatus o "" si no existe
	 */
	public String m_getEstatusRemision(long a_remision, String a_serie) {

		String sql = "select estatus from " + v_tableDB_cab +
				" where remision=" + a_remision +
				" and serie='" + (a_serie == null ? "" : a_serie.replace("'", "''")) + "'";

		// A null status cell is also returned as an empty string.
		if (!m_Metadata_(1, sql, false)
				|| this.v_arrData == null || this.v_arrData.length == 0) {
			return "";
		}
		return this.v_arrData[0][0] == null ? "" : this.v_arrData[0][0];
	}

	/** Sentencia que restaura el estatus previo del pedido origen. */
	public String m_SQL_RestauraEstatusPedidoOrigen(BN_SD_17_Remisiones_CAB a_rem, String a_estatusPrevio) {

		// Only builds the statement, which runs when a caller executes it, for example inside a
		// batch. a_estatusPrevio and the origin number must be non-null.
		return "update dbsd_ventas.t_pedidos_cab"
				+ " set estatus='" + a_estatusPrevio.replace("'", "''") + "'"
				+ " where concat(pedido,serie)='" + a_rem.getDoctoIntOrigen_No().replace("'", "''") + "'";
	}

	// Cambio de estatus condicional: el WHERE lleva el estatus esperado, asi que
	// si el estatus ya cambio no afecta filas.
	public String m_SQL_Cambia_Estatus(long a_remision, String a_serie, String a_nuevoEstatus,
			String a_estatusActual) {

		// Compare-and-set: the update affects no row if the stored status differs from
		// a_estatusActual. If it is placed in the a_exactoUnRenglon set of the batch method, that
		// zero-row result fails the whole batch.
		return "UPDATE " + v_tableDB_cab + " set estatus = '" + m_textoSQL(a_nuevoEstatus) + "'"
				+ " where remision=" + a_remision
				+ " and serie='" + (a_serie == null ? "" : a_serie.replace("'", "''")) + "'"
				+ " and estatus='" + m_textoSQL(a_estatusActual) + "'";
	}

	// pendiente, TODO hacer el disenio del obj para el modulo de traslados y no
	// alterar en "asi" a este m_Cambia_Estatus()
	public boolean m_Cambia_Estatus(String arg_Remision_o_Where_SQL, String arg_NuevoEstatus) {

		// si comienza por W es un where completo; si no, lista de remision+serie
		// separadas por coma ('10A,14A')

		String primer_Caracter = arg_Remision_o_Where_SQL.trim().substring(0, 1).toUpperCase();

		StringBuilder cad_UltimaParteSQL = new StringBuilder();

		// Input starting with W is appended unchanged after the SET clause, so it must be a
		// complete WHERE clause; its text is not quoted.
		if (primer_Caracter.equals("W")) {

			cad_UltimaParteSQL = new StringBuilder(arg_Remision_o_Where_SQL);

		} else {

			// Otherwise the comma list becomes OR-ed matches on remision plus serie: '10A,14A'
			// gives where Concat( remision, serie ) ='10A' OR Concat( remision, serie ) ='14A'.
			String[] arrayTodasLasRems = c_String.m_StrToVec_Str_charSeparador(",", arg_Remision_o_Where_SQL, false);

			for (int xx = 0; xx < arrayTodasLasRems.length; xx++) {

				if (cad_UltimaParteSQL.toString().length() > 0) {
					cad_UltimaParteSQL.append(" OR ");
				}

				cad_UltimaParteSQL.append("Concat( remision, serie ) ='").append(m_textoSQL(arrayTodasLasRems[xx])).append("'");

			} // for

			cad_UltimaParteSQL.insert(0, " where ");

		} // else

		//

		if (cad_UltimaParteSQL.toString().isEmpty()) {
			return false;
		}

		String str_SQL = "UPDATE " + v_tableDB_cab + " set  estatus = '" + m_textoSQL(arg_NuevoEstatus) + "'" + cad_UltimaParteSQL;
		// One statement covers all the listed remisions; v_msg1 comes from the helper.
		return m_executeUpdate(str_SQL);

	}

	// ===================================================

	/**
	 * Regresa una remision APLICADO a BORRADOR, borrando sus movimientos de
	 * inventario y su poliza en una sola transaccion.
	 * 
	 * 
	 * @param arg_BN_rem
	 * @return
	 */
	public BN_resp_generica m_Desaplicar(BN_SD_17_Remisiones_CAB arg_BN_rem) {

		// Requires at least one partida, estatus APLICADO and no linked cancellation remision;
		// each refusal returns code -1 with the reason.
		if (arg_BN_rem == null || arg_BN_rem.getCuerpo_partidas().size() == 0) {
			return new BN_resp_generica(false, -1, "Error Interno, Bn-Remisio is null");
		}
		if (!arg_BN_rem.getEstatus().equals("APLICADO")) {
			return new BN_resp_generica(false, -1, "Error:  El Estatus actual de la remision es \n " + arg_BN_rem.getEstatus()
					+ " :: No se permite DESAPLICAR ");
		}

		if (!arg_BN_rem.getRemiCancel_Asoc().equals("")) {
			return new BN_resp_generica(false, -1, "Operacion invalida,  La remision tiene asociada una Remision de Cancelacion, ");
		}

		//
		// DAO de movimientos de inventario
		if (this.dao_movsInven == null) {
			// Created on first use and kept; its batch method runs the statements below on a
			// connection from the same provider.
			this.dao_movsInven = new DAO_MM_22_movsInven(miConnDB_provider);
		}

		//
		// Formando cadenas SQL QUE VAN A SER EJECUTADOS EN TRANSACCION

		// borrar inventarios det,cab

		String cad_SQL_borrar_DET = "delete FROM " + dao_movsInven.v_tableDB_det + " where id_folio in ("
				+ " SELECT folio FROM " + dao_movsInven.v_tableDB_cab
				+ " where doctoInterno_nombre='REMISION' AND doctoInterno_Folio='" + arg_BN_rem.getRemision() + m_textoSQL(arg_BN_rem.getSerie())
				+ "')";

		String cad_SQL_borrar_CAB = "delete FROM " + dao_movsInven.v_tableDB_cab
				+ " where doctoInterno_nombre='REMISION' AND doctoInterno_Folio='" + arg_BN_rem.getRemision()
				+ m_textoSQL(arg_BN_rem.getSerie()) + "'";

		// borrar poliza det, cab

		String cad_SQL_borrar_Poliza_DET = "delete FROM  dbco_polizas.t_polizas_det "
				+ " where id_poliza in ("
				+ " SELECT poliza FROM  dbco_polizas.t_polizas_cab "
				+ " where origen='REMISION' AND origen_folio='" + arg_BN_rem.getRemision()
				+ m_textoSQL(arg_BN_rem.getSerie()) + "')";

		String cad_SQL_borrar_poliza_CAB = "delete FROM  dbco_polizas.t_polizas_cab "
				+ " where origen='REMISION' AND origen_folio='" + arg_BN_rem.getRemision()
				+ m_textoSQL(arg_BN_rem.getSerie()) + "'";

		// por ahora se asume que se puede cambiar el estatus de la remision

		String cad_SQL_cambiarEstatusREM = "update  dbsd_ventas.t_remisiones_cab"
				+ " set estatus='BORRADOR' where remision=" + arg_BN_rem.getRemision() + " and serie='"
				+ m_textoSQL(arg_BN_rem.getSerie()) + "'";

		//

		List<String> lista_sqls_final = List.of(
				cad_SQL_borrar_DET,
				cad_SQL_borrar_CAB,
				cad_SQL_borrar_Poliza_DET,
				cad_SQL_borrar_poliza_CAB,
				cad_SQL_cambiarEstatusREM);

		// All five statements run as one batch; on failure the inventory DAO's message is
		// returned.
		boolean res = dao_movsInven.m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
		if (!res) {
			return new BN_resp_generica(false, -1, dao_movsInven.v_msg1);
		}

		// Success also carries code -1, so only the boolean tells the outcomes apart.
		return new BN_resp_generica(true, -1,
				"Operacion Ok: Se Desaplico de Inventarios Remision " + arg_BN_rem.getRemision() + arg_BN_rem.getSerie());

	}

	// ==================================================================

	/**
	 * sirve para agregar a una remision original, ya creada, mas partidas, para
	 * restaurant, donde la comida va en comandas separadas
	 * 
	 * @param arg_Cab_BN
	 * @return
	 */
	public boolean m_Agregar_Partidas_a_Remision_yaExistente_restaurant(BN_SD_17_Remisiones_CAB arg_Cab_BN) {

		// Only INSERT is used, so existing partidas stay and the new ones are added; the header is
		// neither read nor written.
		String cad_Insert_o_Replace = "Insert into ";

		// -id_remision de cada partida

		for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
			// The partidas take the folio and serie of the passed bean, which must name the
			// existing remision.
			arg_Cab_BN.getCuerpo_partidas().get(ren).setId_remision(arg_Cab_BN.getRemision());
			arg_Cab_BN.getCuerpo_partidas().get(ren).setSerie(arg_Cab_BN.getSerie());
		}

		// --------------------------------------------------------------

		// DETALLE

		StringBuilder cadSQL_DETALLE = new StringBuilder("");

		cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");

		// The first partida supplies the column list, so the bean needs at least one partida.
		String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass());
		cadSQL_DETALLE.append(columnas_det);

		cadSQL_DETALLE.append(") Values ");

		String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(arg_Cab_BN.getCuerpo_partidas(), "id",
				miConnDB_provider.getMotor());
		cadSQL_DETALLE.append(valores_det);

		//
		// ==========================

		List<String> lista_sqls_final = new ArrayList<String>();
		lista_sqls_final.add(cadSQL_DETALLE.toString());

		boolean res = this.m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);

		// On success the current data reflects the passed bean, not a fresh read of the whole
		// remision.
		if (res) {
			// actualizamos datos de la clase, asumiendons que si se pudo hacer TRANSACCION
			// se pudo hacer el UPDATE/INSERT de arg_BN

			v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
			v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));

			return true;
		}

		//
		return false;
	}

}
