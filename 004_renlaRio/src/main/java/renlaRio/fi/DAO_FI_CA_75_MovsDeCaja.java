/*
 * Reads and writes cash movements made of a header row in t_movscaja_cab and detail rows in
 * t_movscaja_det, and answers balance and cash-cut queries over them. Every query goes through
 * m_Metadata_ (plain SQL text) or m_Consulta (bound parameters). Both reset and refill the shared
 * fields v_msg1, v_errNo, v_titsCampos and v_arrData, which callers read right after the call, so
 * each query overwrites the previous one's result. m_Abrir turns joined rows into v_ListBNs/v_BN.
 * m_Grabar builds the header and detail SQL, runs it in one transaction and retries on folio
 * collisions. Movements carrying a source document (automatic ones) get their origin fields
 * through a bound UPDATE, and they are refused for manual update or delete.
 */
package renlaRio.fi;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_Vector;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanreLix.fi.BN_fi_MovsDeCaja_CAB;
import lanreLix.fi.BN_fi_MovsDeCaja_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;
import renlaRio.vt.DAO_SD_20_Factura;

public class DAO_FI_CA_75_MovsDeCaja   {
	/**
	 * Supplies a new Connection for each operation; every method closes it with
	 * try-with-resources, so no connection is held between calls.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

	/**
	 * Concatenated into every statement, but m_Abrir's ON and WHERE clauses spell the bare table
	 * names, so that text must stay consistent with these values.
	 */
	public String v_tableDB_cab = "dbfi_finanzas.t_movscaja_cab";     public String v_tableDB_det = "dbfi_finanzas.t_movscaja_det";
	/**
	 * v_msg1 carries the message of the last failed or refused operation and is cleared by
	 * successful queries and batches.
	 */
	public String v_msg1 ="", v_msg2 = "";
	/**
	 * Database error code of the last failure; m_Grabar compares it with the duplicate-key code to
	 * decide whether to retry. m_executeUpdate does not reset it.
	 */
	public int v_errNo = 0;
	
	/**
	 * Rebuilt by m_ArrayData_to_Un_docto_BNcab; it holds at most one header.
	 */
	public List<BN_fi_MovsDeCaja_CAB> v_ListBNs = new ArrayList<BN_fi_MovsDeCaja_CAB>();
	/**
	 * Header last built from rows or last saved successfully; after a save it is the caller's own
	 * object, not a copy.
	 */
	public BN_fi_MovsDeCaja_CAB v_BN;
	DAO_SD_20_Factura miReg_Fac;

	/**
	 * Column names and rows, as strings, of the last query; after a successful save they describe
	 * the saved header instead.
	 */
	public String[] v_titsCampos;
	public String[][] v_arrData;

	public DAO_FI_CA_75_MovsDeCaja(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) { miConnDB_provider = a_ConnProvider; }

	//SELECT estándar: si a_actualizaListaBNs=true, actualiza también la lista de BNs
	public boolean m_Metadata_  (int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs) {		
		// Tipo 1 runs the caller's SQL as given, and tipo 2 appends the caller's text to a SELECT
		// on the header table; for example "where folio=7" gives "SELECT * FROM
		// dbfi_finanzas.t_movscaja_cab where folio=7". Other values yield an empty string, which
		// is rejected below.
		String cadSQL = switch (a_tipo) {
			case 1 -> a_cadSQL;
			case 2 -> "SELECT * FROM " + v_tableDB_cab + " " + a_cadSQL;
			case 3 -> "SELECT * FROM " + v_tableDB_cab;
			case 4 -> "SELECT * FROM " + v_tableDB_cab + " where folio = 1";					
			case 5 -> "SELECT MAX(folio) AS factura FROM " + v_tableDB_cab;
			case 6 -> "SELECT * FROM " + v_tableDB_cab + " WHERE folio=1";
			default -> "";
		};
		// Checked before the reset, so on an invalid tipo v_titsCampos, v_arrData and v_errNo keep
		// the previous query's values.
		if (cadSQL == null || cadSQL.isBlank()) {
			v_msg1 = "Err Interno Maines: tipo invalido"; return false;
		}
		// Cleared first so a failed query leaves null arrays rather than stale data from an
		// earlier call.
		v_msg1 = "";  v_errNo = 0; v_titsCampos = null; v_arrData = null;
		try (Connection cn = miConnDB_provider.get(); PreparedStatement ps  = cn.prepareStatement(cadSQL,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);	
				ResultSet resSet = ps.executeQuery()) 	{
			var c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
			v_msg1 = c_resp_Arr.msg1; v_titsCampos = c_resp_Arr.headers;  v_arrData = c_resp_Arr.data;
			// The bean list is rebuilt only when the conversion succeeded and the caller asked for
			// it; otherwise v_ListBNs is left as it was.
			if ( c_resp_Arr.res && a_actualizaListaBNs)	m_ArrayData_to_Un_docto_BNcab(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
			return  c_resp_Arr.res;
		} catch (SQLException e) { v_errNo = e.getErrorCode(); v_msg1 = e.getMessage(); return false;  }
	}
	//SELECT con parametros enlazados; no actualiza la lista de BNs
	private boolean m_Consulta(String a_cadSQL, Object... a_params) {
		v_msg1 = "";  v_errNo = 0; v_titsCampos = null; v_arrData = null;
		try (Connection cn = miConnDB_provider.get(); PreparedStatement ps  = cn.prepareStatement(a_cadSQL,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY)) {
			// Parameters are bound 1-based in the order given, so their count and order must match
			// the '?' marks in the SQL text.
			for (int i = 0; i < a_params.length; i++) ps.setObject(i + 1, a_params[i]);
			try (ResultSet resSet = ps.executeQuery()) {
				var c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
				v_msg1 = c_resp_Arr.msg1; v_titsCampos = c_resp_Arr.headers;  v_arrData = c_resp_Arr.data;
				return  c_resp_Arr.res;
			}
		} catch (SQLException e) { v_errNo = e.getErrorCode(); v_msg1 = e.getMessage(); return false;  }
	}
	//Lote en una transaccion, terminando con un UPDATE de parametros enlazados
	private boolean m_executeUpdate_Lote_conOrigen(List<String> a_listaSQLs, String a_sqlOrigen, Object... a_params) {
		try (Connection miConex = miConnDB_provider.get()) {
			// The original auto-commit mode is saved so the finally block can restore it whether
			// the batch commits or rolls back.
			boolean autoCommit = miConex.getAutoCommit();
			miConex.setAutoCommit(false);
			try (Statement st = miConex.createStatement(); PreparedStatement ps = miConex.prepareStatement(a_sqlOrigen)) {
				// Statements run in list order (header, then detail) before the bound UPDATE,
				// which needs the header row to exist already in the same transaction.
				for (String sql : a_listaSQLs) st.executeUpdate(sql);
				for (int i = 0; i < a_params.length; i++) ps.setObject(i + 1, a_params[i]);
				ps.executeUpdate();
				// Messages are cleared only after the commit; any exception rolls back the whole
				// batch, is rethrown and is reported by the outer catch.
				miConex.commit();  v_msg1 = "";  v_errNo = 0;
				return true;
			} catch (SQLException e) { miConex.rollback(); throw e; }
			finally { miConex.setAutoCommit(autoCommit); }
		} catch (SQLException e) { v_msg1 = e.getMessage();  v_errNo = c_Helper_executeUpdate.m_codigoError(e); return false; }
	}
	/**
	 * Shorthand with no auto-increment capture and no sanitizing.
	 */
	public boolean m_executeUpdate  (String arg_cadSQL) { return m_executeUpdate(arg_cadSQL, false, false);}
	public boolean m_executeUpdate  (String arg_cadSQL, boolean arg_capturar_AutoIncr) { return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);}
	
	/**
	 * Delegates to the helper and copies only its message.
	 */
	public boolean m_executeUpdate (String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {	   	
		try  (  Connection miConex =   miConnDB_provider.get() )  {
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex , arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
			v_msg1  = resp.errorMessage; return resp.resp;
		} catch (SQLException e) { v_msg1  = e.getMessage(); 	return false;  }
	}
	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {
		try (Connection miConex =   miConnDB_provider.get()) {
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
			// A missing error code from the helper is stored as 0.
			v_msg1 = resp.errorMessage;   v_errNo = resp.errorCode == null ? 0 : resp.errorCode;
			return resp.resp;
		} catch (SQLException e) { v_msg1 = e.getMessage();  v_errNo = c_Helper_executeUpdate.m_codigoError(e); return false; }
	}
	/**
	 * The folio text is converted to an int before it is concatenated, so only a number reaches
	 * the SQL. The LEFT JOIN returns one row per detail line, and a header with no details still
	 * returns one row.
	 */
	public boolean m_Abrir(String arg_folio, boolean arg_ActualizaBNs) {   
		String cadSQL = "select " + v_tableDB_cab + ".* , " + v_tableDB_det + ".*  FROM  " + v_tableDB_cab + " LEFT JOIN "
				+ v_tableDB_det + " ON  t_movscaja_cab.folio = t_movscaja_det.id_folio_cab  WHERE  t_movscaja_cab.folio = " + c_StrToNum.m_StringToInt(arg_folio);
		// Runs with a_actualizaListaBNs=true, so the rows rebuild v_ListBNs and v_BN.
		boolean res = m_Metadata_(1, cadSQL, true);   if (!res) return false;
		// An empty list means the query returned no rows for that folio.
		if (v_ListBNs.isEmpty()) { v_msg1 = "Folio no encontrado";  return false; }
		return true;
	}
	
	/**
	 * Flattens joined rows into one header: each row rewrites the same header fields and
	 * contributes one detail line. For example, folio 5 with three detail rows produces one header
	 * with three partidas. The detail column is looked up in v_titsCampos, which is the same array
	 * as a_vecTits when called from m_Metadata_.
	 */
	public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols  ) {
		// A negative index means the result has no detail columns, as with a header-only query, so
		// no partidas are added.
		int col_Key_tablaDetalle = c_Vector.m_getIndex(v_titsCampos, "id_folio_cab");
		v_ListBNs  = new ArrayList<BN_fi_MovsDeCaja_CAB>();
		v_BN = new BN_fi_MovsDeCaja_CAB();	
		v_BN.setCuerpo_partidas(new ArrayList<BN_fi_MovsDeCaja_DET>());
		for (int ren = 0; ren < a_arrData.length; ren++) {
			v_BN.setFolio(c_ArraysMainesGetFromMap.m_getInt(ren, "folio", a_arrData, a_map_indexCols));
			v_BN.setFecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha", a_arrData, a_map_indexCols));
			v_BN.setFecha_creacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_creacion", a_arrData, a_map_indexCols));
			v_BN.setHora_creacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "hora_creacion", a_arrData, a_map_indexCols));
			v_BN.setPoliza(c_ArraysMainesGetFromMap.m_getInt(ren, "poliza", a_arrData, a_map_indexCols));
			
			v_BN.setMoneda(c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols));
			v_BN.setId_responsable(c_ArraysMainesGetFromMap.m_getInt(ren, "id_responsable", a_arrData, a_map_indexCols));
			v_BN.setResponsable(c_ArraysMainesGetFromMap.m_getString(ren, "responsable", a_arrData, a_map_indexCols));
			v_BN.setConcepto_cab(c_ArraysMainesGetFromMap.m_getString(ren, "concepto_cab", a_arrData, a_map_indexCols));
			v_BN.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols));
			//Origen de movimientos automaticos: solo se asigna si viene informado
			String cad_origen = c_ArraysMainesGetFromMap.m_getString(ren, "doctoInt_origen", a_arrData, a_map_indexCols);
			// Origin fields are set only when the column has text, so manual movements keep the
			// bean's defaults.
			if (!cad_origen.isBlank()) {
				v_BN.setDoctoInt_origen(cad_origen);
				v_BN.setDoctoInt_origen_no(c_ArraysMainesGetFromMap.m_getString(ren, "doctoInt_origen_no", a_arrData, a_map_indexCols));
				v_BN.setOrigen_seq(c_ArraysMainesGetFromMap.m_getInt(ren, "origen_seq", a_arrData, a_map_indexCols));
			}
						
			
			if (col_Key_tablaDetalle >= 0 ) {
				BN_fi_MovsDeCaja_DET bn_det = new BN_fi_MovsDeCaja_DET();
				bn_det.setId  (c_ArraysMainesGetFromMap.m_getInt(ren, "id" , a_arrData, a_map_indexCols));
				bn_det.setId_folio_cab(c_ArraysMainesGetFromMap.m_getInt(ren, "id_folio_cab" , a_arrData, a_map_indexCols));

				bn_det.setId_mov  (c_ArraysMainesGetFromMap.m_getString(ren, "id_mov" , a_arrData, a_map_indexCols));
				bn_det.setDescripcion(c_ArraysMainesGetFromMap.m_getString(ren, "descripcion" , a_arrData, a_map_indexCols));	
					
				bn_det.setCaja  (c_ArraysMainesGetFromMap.m_getString(ren, "caja" , a_arrData, a_map_indexCols));	
				bn_det.setSucursal  (c_ArraysMainesGetFromMap.m_getString(ren, "sucursal" , a_arrData, a_map_indexCols));	
				
				bn_det.setIngreso  (c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "ingreso" , a_arrData, a_map_indexCols));
				bn_det.setEgreso (c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "egreso" , a_arrData, a_map_indexCols));
				
				bn_det.setComentarios  (c_ArraysMainesGetFromMap.m_getString(ren, "comentarios" , a_arrData, a_map_indexCols));
				
				bn_det.setId_solicitante(c_ArraysMainesGetFromMap.m_getInt(ren, "id_solicitante" , a_arrData, a_map_indexCols));
				bn_det.setSolicitante(c_ArraysMainesGetFromMap.m_getString(ren, "solicitante" , a_arrData, a_map_indexCols));
						
				bn_det.setSucursal(c_ArraysMainesGetFromMap.m_getString(ren, "sucursal" , a_arrData, a_map_indexCols));
				
				bn_det.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios" , a_arrData, a_map_indexCols));
				bn_det.setCeco(c_ArraysMainesGetFromMap.m_getInt(ren, "ceco" , a_arrData, a_map_indexCols));
				bn_det.setPro_fi (c_ArraysMainesGetFromMap.m_getInt(ren, "pro_fi" , a_arrData, a_map_indexCols));		
						
				v_BN.getCuerpo_partidas().add(bn_det);
			}
			}
			// The header is added only when at least one row came back; zero rows leave the list
			// empty, which m_Abrir reports as not found.
			if (a_arrData.length > 0) v_ListBNs.add(v_BN);
			return true;
	}
	
	/**
	 * Clears only the list and the message; v_BN and the query arrays are kept.
	 */
	public void m_inicializaVariables() {
		if (v_ListBNs != null) v_ListBNs.clear();  v_msg1 = "";
	}
	
	//OPERACIONES_REQ 1=INSERT, 2=UPDATE	
	private boolean m_Verificar  ( int a_operReq,  BN_fi_MovsDeCaja_CAB arg_BN  ) {
			// A header with null or empty partidas is refused for every operation.
			if (arg_BN == null) 				   { v_msg1 = "DAO-> Err ListBN es Vacia/null"; return false; }
			if (arg_BN.getCuerpo_partidas() == null) { 	v_msg1="Err: Mov Invent a  Grabar no tiene partidas NULL)";return false; }
			if (arg_BN.getCuerpo_partidas().isEmpty()) { v_msg1 = "DAO->BN de MovsInventario no tiene partidas"; 	   return false; }	
			
			// Operation 1 passes. Operation 2 always returns false: for an automatic movement the
			// message is the one set by m_esMovAutomatico, and for a manual one it tells the user
			// to register an adjustment. That check runs a query, so it overwrites v_arrData.
			switch (a_operReq) {
				case 1 ->{  return true; }
				case 2 ->{
					if (m_esMovAutomatico("" + arg_BN.getFolio())) return false;
					v_msg1 = "Modificar un movimiento de caja no esta disponible: registre un movimiento de ajuste (entrada o salida) con el motivo";
					return false; }
				default-> {
					return true;
				}
			}
	}
	//true si el ultimo m_Grabar fallo porque el movimiento de ese origen ya existia
	public boolean v_origenYaExiste = false;
	/**
	 * Number of insert attempts allowed when the computed folio collides with an existing key.
	 */
	private static final int K_MAX_INTENTOS_FOLIO = 3;   //reintentos al chocar el folio (llave duplicada)
	
	/**
	 * Saves with retries. Each attempt recomputes the folio as MAX+1, so a number taken by a
	 * concurrent save is skipped. For example, attempt 1 computes 41, another save already stored
	 * 41, the duplicate key triggers attempt 2, which computes 42.
	 */
	public boolean m_Grabar(int arg_operReq,BN_fi_MovsDeCaja_CAB arg_Cab_BN, List<String> a_list_SQL_adic) {
		v_origenYaExiste = false;
		for (int intento = 1; intento <= K_MAX_INTENTOS_FOLIO; intento++) {
			if (m_Grabar_unIntento(arg_operReq, arg_Cab_BN, a_list_SQL_adic)) return true;
			// Only inserts that failed with a duplicate key are retried; any other failure returns
			// at once with the attempt's message.
			if (arg_operReq  != 1 || v_errNo != c_Helper_executeUpdate.K_ERR_CLAVE_DUPLICADA) return false;   //no fue choque de llave   
			// If a movement with the same origin, number and sequence is already stored, a new
			// folio cannot help, so the flag is set and the loop stops.
			if (arg_Cab_BN.m_esAutomatico() && m_existeOrigen(arg_Cab_BN)) {
				  v_origenYaExiste = true;   //el reintento del folio no lo arregla
				  v_msg1 = "El movimiento de caja de " + arg_Cab_BN.getDoctoInt_origen() + " " + arg_Cab_BN.getDoctoInt_origen_no() + " ya existe";
			      return false;
			}
		}
		// Reached only after every attempt collided; the last attempt's message is kept as a
		// suffix.
		v_msg1 = "No se pudo asignar folio al movimiento de caja despues de " + K_MAX_INTENTOS_FOLIO + " intentos. " + v_msg1;
		return false;
	}

	/**
	 * Builds and runs a single save attempt; m_Grabar decides whether a failure is retried.
	 */
	private boolean m_Grabar_unIntento(int arg_operReq,BN_fi_MovsDeCaja_CAB arg_Cab_BN, List<String> a_list_SQL_adic) {
		//Verificar datos
		if (!m_Verificar(arg_operReq, arg_Cab_BN))  return false;
		
		String   cad_Insert_o_Replace = ""; 	int v_folio = 0;
		// On insert the header gets a new folio, today's date, and a creation date and time, and
		// every detail line is linked to that folio before the SQL is built.
		switch(arg_operReq) {  case 1: 
				cad_Insert_o_Replace = "Insert into "; 
					v_folio = m_Calcula_nuevoFolio(); 	
				arg_Cab_BN.setFolio(v_folio)	; arg_Cab_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate())  ;  arg_Cab_BN.setFecha_creacion(c_fecha88.m_Hoy_to_SQLDate()) ;
				arg_Cab_BN.setHora_creacion(c_time8.m_horaActual_to_SQLTime()) ;
					for(int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size();ren++) arg_Cab_BN.getCuerpo_partidas().get(ren).setId_folio_cab(v_folio);
				break;   
				case 2:	 v_folio  = arg_Cab_BN.getFolio(); cad_Insert_o_Replace = "Replace into "; 
					if (!m_Borrar(arg_Cab_BN)) 	return false; 	    
						if (arg_Cab_BN.getFecha() == null) {   arg_Cab_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate())  ;
							for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size();ren++)   
								arg_Cab_BN.getCuerpo_partidas().get(ren).setId_folio_cab(v_folio);
						}
					break; 
					default: v_msg1 = "Es invalida la operacion solicitada";   return false;
		}
		// Catches the -1 that m_Calcula_nuevoFolio returns when its query fails, and appends that
		// query's message.
		if (v_folio <= 0) {  v_msg1 = "Error en Numero de Folio: " + v_folio + " " +  v_msg1 ; return false;  }
		
		StringBuilder cadSQL_CAB = new StringBuilder();
		cadSQL_CAB.append(cad_Insert_o_Replace).append(v_tableDB_cab).append("(");			
		// Both the column list and the values come from the bean, with its detail field left out,
		// so their order matches; values are formatted for the engine reported by the provider.
		String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass() );  cadSQL_CAB.append(columnas_cab);
		cadSQL_CAB.append(") Values ");
		String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN), miConnDB_provider.getMotor());
		cadSQL_CAB.append(valores_cab);
		// Ahora sí generar REPLACE INTO o Upsert si requiere, usando el motor real
		if (arg_operReq == 2) {   cadSQL_CAB = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_cab,  columnas_cab, valores_cab, new String[]{"folio"}));			}
			
		StringBuilder cadSQL_DETALLE = new StringBuilder("");   //Detalle  Grabar
		cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");
		// Detail columns are taken from the first partida's class; m_Verificar has already ensured
		// that at least one exists.
		String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass() );
		cadSQL_DETALLE.append(columnas_det);cadSQL_DETALLE.append(") Values ");
		// The "id" column is written as NULL so the database assigns it by auto-increment.
		String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(arg_Cab_BN.getCuerpo_partidas(),"id", miConnDB_provider.getMotor());
		cadSQL_DETALLE.append(valores_det);
		if(arg_operReq  ==2) {   cadSQL_DETALLE = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_det,  columnas_det, valores_det, new String[]{"id"}));  }
	
		// Header before detail, so the rows being linked by id_folio_cab are inserted in
		// parent-then-child order.
		List<String> lista_sqls_final = new ArrayList<>();
		lista_sqls_final.add(cadSQL_CAB.toString()); lista_sqls_final.add(cadSQL_DETALLE.toString());
		//Movimiento automatico: registrar origen y secuencia
		boolean res;
		// Automatic movements write their origin text through placeholders in the same
		// transaction, with null text sent as an empty string; origin_seq is concatenated as a
		// number or NULL.
		if (arg_Cab_BN.m_esAutomatico())
			res = m_executeUpdate_Lote_conOrigen(lista_sqls_final, "UPDATE " + v_tableDB_cab + " SET doctoInt_origen=?, doctoInt_origen_no=?, origen_seq="
			+ (arg_Cab_BN.getOrigen_seq() == null ? "NULL" : "" + arg_Cab_BN.getOrigen_seq()) + " WHERE folio=" + v_folio,
			m_sqlTexto(arg_Cab_BN.getDoctoInt_origen()), m_sqlTexto(arg_Cab_BN.getDoctoInt_origen_no()));
		else
			res = m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
		// On success the shared arrays describe the saved header, so callers can read the assigned
		// folio and timestamps.
		if (res) {
				v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
				v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
			v_BN = arg_Cab_BN;  return true;
		} else return false;   //el error 1062 lo interpreta m_Grabar
	}
	
	/**
	 * Returns -1 if the query fails, 1 if it returns no rows, and otherwise the maximum plus one
	 * (max 41 gives 42). It does not reserve the number, so two concurrent saves can get the same
	 * folio; m_Grabar's retry covers that.
	 */
	public int m_Calcula_nuevoFolio() {
		String cad_SQL = "SELECT MAX(folio) as folio FROM " +  v_tableDB_cab;
		boolean res = m_Metadata_(1, cad_SQL, false);  if (!res) return -1;
		return v_arrData.length == 0  ? 1 : c_StrToNum.m_StringToInt(v_arrData[0][0]) + 1;
	}

	/**
	 * Removes the detail lines of the header's folio and leaves the header row in place.
	 */
	public boolean  m_Borra_Solo_DETALLE_noBorraCAB(BN_fi_MovsDeCaja_CAB arg_BN_Borrar) {
		if (arg_BN_Borrar  ==null) { v_msg1 = "PolizaBN es null"; return false; }
		String cadSQL = "Delete from " + v_tableDB_det +  " where id_folio_cab=" + arg_BN_Borrar.getFolio();
		return m_executeUpdate(cadSQL);
	}

	/**
	 * Automatic movements are refused with the message set by m_esMovAutomatico. Otherwise details
	 * are deleted before the header, in one transaction, so either both go or neither does.
	 */
	public boolean m_Borrar(String a_folio) {
		if (m_esMovAutomatico(a_folio)) return false;   //los automaticos se corrigen desde su documento
		int folio = c_StrToNum.m_StringToInt(a_folio);
		List<String> list_loteTransacc = new ArrayList<>();
		list_loteTransacc.add("delete FROM " + v_tableDB_det +" where id_folio_cab=" + folio);
		list_loteTransacc.add("delete FROM " + v_tableDB_cab + " where folio=" + folio	);  
		return m_executeUpdate_Lote_Transacciones_SQL(list_loteTransacc);
	}
	public boolean m_Borrar  (BN_fi_MovsDeCaja_CAB arg_BN_borrar) { return false;     }
	public boolean m_Cambia_Estatus(String arg_Remision_o_Where_SQL, String arg_NuevoEstatus) {  return false;       }
	
	//---------------- MODULO: MOVIMIENTOS AUTOMATICOS POR DOCUMENTO
	private static String m_sqlTexto(String a_valor) { return a_valor == null ? "" : a_valor;   }
	/**
	 * Ignores its arguments and returns two placeholders; callers must bind origin, then origin
	 * number, in that order.
	 */
	private String m_whereOrigen(String a_origen, String a_origen_no) {
		return " doctoInt_origen=? AND doctoInt_origen_no=? ";
	}
	//true si el folio lo genero un documento (doctoInt_origen informado): no se modifica ni se borra a mano
	public boolean m_esMovAutomatico(String a_folio) {
		// A blank folio counts as manual; so does a failed query or a missing row, on the next
		// line.
		if (a_folio == null || a_folio.isBlank()) return false;
		String cadSQL = "SELECT doctoInt_origen, doctoInt_origen_no FROM " + v_tableDB_cab + " WHERE folio=" + c_StrToNum.m_StringToInt(a_folio);
		if (!m_Metadata_(1, cadSQL, false) || v_arrData == null || v_arrData.length == 0) return false;
		// An empty or whitespace-only origin marks a manual movement.
		String origen = v_arrData[0][0] == null ? "" : v_arrData[0][0].trim();   if (origen.isEmpty()) return false;   //origen vacio: movimiento manual
		// The message is set only on the true path, so callers that stop on true can show it
		// directly.
		v_msg1 = "El movimiento de caja " + a_folio + " lo genero " + origen + " " + v_arrData[0][1]
				+ ": no se modifica ni se borra a mano, se corrige desde su documento";
		return true;
	}
	/**
	 * Counts headers that share origin, number and sequence; a null sequence is compared as 0, and
	 * a failed query counts as not existing.
	 */
	public boolean m_existeOrigen(BN_fi_MovsDeCaja_CAB a_BN) {
		String cadSQL = "SELECT COUNT(*) FROM " + v_tableDB_cab + " WHERE " + m_whereOrigen(a_BN.getDoctoInt_origen(), a_BN.getDoctoInt_origen_no())
				+ " AND origen_seq=" + (a_BN.getOrigen_seq() == null ? 0 : a_BN.getOrigen_seq());
		if (!m_Consulta(cadSQL, m_sqlTexto(a_BN.getDoctoInt_origen()), m_sqlTexto(a_BN.getDoctoInt_origen_no())) || v_arrData == null || v_arrData.length == 0) return false;
		return c_StrToNum.m_StringToInt(v_arrData[0][0]) > 0;
	}
	public int m_getMaxOrigenSeq(String a_origen, String a_origen_no) {
		String cadSQL = "SELECT MAX(origen_seq) FROM " + v_tableDB_cab + " WHERE " + m_whereOrigen(a_origen, a_origen_no);
		// Returns -1 only when the query failed without producing column headers.
		if (!m_Consulta(cadSQL, m_sqlTexto(a_origen), m_sqlTexto(a_origen_no)) && v_titsCampos == null) return -1;
		// MAX over no rows yields NULL, reported as 0, meaning the document has no prior
		// movements.
		if (v_arrData == null || v_arrData.length == 0 || v_arrData[0][0] == null || v_arrData[0][0].isBlank()) return 0;   //sin movimientos previos del documento
		return c_StrToNum.m_StringToInt(v_arrData[0][0]);
	}

	//Vigente del documento por caja (suma ingresos - suma egresos); solo cajas con vigente distinto de cero
	public Map<String, BigDecimal> m_getVigentesPorCaja(String a_origen, String a_origen_no) {
		// Nets ingreso minus egreso per register over all movements of one document, with null
		// amounts counted as 0.
		String cadSQL = "SELECT d.caja, SUM(COALESCE(d.ingreso,0)) - SUM(COALESCE(d.egreso,0)) AS vigente FROM " + v_tableDB_cab + " c JOIN "
				+ v_tableDB_det + " d ON c.folio = d.id_folio_cab WHERE c.doctoInt_origen=?"
				+ " AND c.doctoInt_origen_no=? GROUP BY d.caja";
		// Null signals a query failure; an empty map means the document has nothing pending.
		if (!m_Consulta(cadSQL, m_sqlTexto(a_origen), m_sqlTexto(a_origen_no)) && v_titsCampos == null) return null;
		Map<String, BigDecimal> mapa = new LinkedHashMap<>();
		if (v_arrData == null) return mapa;
		for (String[] ren : v_arrData) {
			BigDecimal vigente = ren[1] == null || ren[1].isBlank() ? BigDecimal.ZERO : new BigDecimal(ren[1].trim());
			// Registers whose net is zero are omitted: register A with 500 in and 500 out is
			// dropped, while register B with 300 in and 100 out is kept with 200. The
			// LinkedHashMap keeps the order of the rows.
			if (vigente.signum() != 0) mapa.put(ren[0] == null ? "" : ren[0], vigente);
		}
		return mapa;
	}
	//Caja de la ULTIMA acreditacion del documento (la de mayor secuencia; vacio si no hay)
	public String m_getUltimaCajaDeOrigen(String a_origen, String a_origen_no) {
		// Sorted by origin_seq descending, so the first row belongs to the highest sequence; if
		// that movement has several detail lines, the first returned one wins.
		String cadSQL = "SELECT d.caja FROM " + v_tableDB_cab + " c JOIN "
				+ v_tableDB_det + " d ON c.folio = d.id_folio_cab WHERE c.doctoInt_origen=?"
				+ " AND c.doctoInt_origen_no=? ORDER BY c.origen_seq DESC";
		if (!m_Consulta(cadSQL, m_sqlTexto(a_origen), m_sqlTexto(a_origen_no)) || v_arrData == null || v_arrData.length == 0) return "";
		return v_arrData[0][0] == null ? "" : v_arrData[0][0].trim();
	}

	//---------------- MODULO: saldos y cortes por caja

	//condicion SQL: (fecha, hora) de la fila antes del instante dado
	private static String m_antesDe(String a_colFecha, String a_colHora, String a_fecha, String a_hora, boolean a_inclusivo) {  //hora NULL = 00:00:00; inclusivo = incluye el instante dado
		// Produces "(fecha < ? OR (fecha = ? AND hora < ?))", with <= when inclusive, so a row at
		// the same date and exactly the given time counts only when inclusive. Its date and time
		// arguments are not inserted into the text; m_paramsAntesDe binds them.
		String hora = "COALESCE(" + a_colHora + ",'00:00:00')";
		return "(" + a_colFecha + " < ? OR (" + a_colFecha + " = ? AND " + hora + (a_inclusivo ? " <= ?" : " < ?") + "))";
	}
	//valores de los parametros de m_antesDe, en su orden
	private static void m_paramsAntesDe(List<Object> a_params, String a_fecha, String a_hora) {
		// Adds three values (date, date, time) in the order of the three placeholders produced by
		// m_antesDe.
		a_params.add(m_sqlTexto(a_fecha)); a_params.add(m_sqlTexto(a_fecha)); a_params.add(m_sqlTexto(a_hora));
	}
	//saldo de una caja: ingresos menos egresos de todo su historial
	public BigDecimal m_getSaldoCaja(String a_caja) {
		// SUM over no rows is NULL, which m_aDecimal turns into zero; null is returned only when
		// the query failed.
		String cadSQL = "SELECT SUM(COALESCE(d.ingreso,0)) - SUM(COALESCE(d.egreso,0)) FROM " + v_tableDB_det + " d WHERE d.caja=?";
		if (!m_Consulta(cadSQL, m_sqlTexto(a_caja)) && v_titsCampos == null) return null;
		return m_aDecimal(v_arrData, 0, 0);
	}
	//Sumas del corte: [0] saldo anterior al inicio | [1] ventas (id_mov 2003) en rango | [2] ingresos de otros movs en rango | [3] egresos de otros movs en rango
	public BigDecimal[] m_getSumasCorte(String a_caja, String a_desdeFecha, String a_desdeHora, String a_hastaFecha, String a_hastaHora) {
		// Without a start date the condition is "1=0", so no row counts as before the start and
		// everything up to the end falls in the range.
		String antesDelInicio = (a_desdeFecha == null || a_desdeFecha.isBlank()) ? "1=0"   //sin fecha inicial: no hay saldo anterior
				: m_antesDe("c.fecha_creacion", "c.hora_creacion", a_desdeFecha, a_desdeHora, false);
		String neto = "COALESCE(d.ingreso,0) - COALESCE(d.egreso,0)";
		String venta = "COALESCE(d.id_mov,'') = '2003'";
		// The start condition appears in each of the four sums, with three placeholders each, so
		// twelve values are bound before the register and the three end-condition values. For
		// example, 1000 net before the start, a 300 sale and other movements with 50 in and 20 out
		// give [1000, 300, 50, 20].
		String cadSQL = "SELECT SUM(CASE WHEN " + antesDelInicio + " THEN " + neto + " ELSE 0 END)"
				+ ", SUM(CASE WHEN NOT " + antesDelInicio + " AND " + venta + " THEN " + neto + " ELSE 0 END)"
				+ ", SUM(CASE WHEN NOT " + antesDelInicio + " AND NOT " + venta + " THEN COALESCE(d.ingreso,0) ELSE 0 END)"
				+ ", SUM(CASE WHEN NOT " + antesDelInicio + " AND NOT " + venta + " THEN COALESCE(d.egreso,0) ELSE 0 END)"
				+ " FROM " + v_tableDB_cab + " c JOIN " + v_tableDB_det + " d ON c.folio = d.id_folio_cab"
				+ " WHERE d.caja=? AND " + m_antesDe("c.fecha_creacion", "c.hora_creacion", a_hastaFecha, a_hastaHora, true);
		List<Object> params = new ArrayList<>();
		// Bound only when the start condition has placeholders; "1=0" has none.
		if (!(a_desdeFecha == null || a_desdeFecha.isBlank()))
			for (int i = 0; i < 4; i++) m_paramsAntesDe(params, a_desdeFecha, a_desdeHora);
		params.add(m_sqlTexto(a_caja));
		m_paramsAntesDe(params, a_hastaFecha, a_hastaHora);
		if (!m_Consulta(cadSQL, params.toArray()) && v_titsCampos == null) return null;
		return new BigDecimal[]{ m_aDecimal(v_arrData, 0, 0), m_aDecimal(v_arrData, 0, 1), m_aDecimal(v_arrData, 0, 2), m_aDecimal(v_arrData, 0, 3) };
	}
	//Ventas aplicadas de la caja en el rango del corte, con sus medios de pago y su total
	public String[][] m_getVentasDelCorte(String a_caja, String a_desdeFecha, String a_desdeHora, String a_hastaFecha, String a_hastaHora) {
		// NOT before-start means at or after the start instant. These sales are read from the
		// sales schema, filtered by register and APPLIED status.
		String desde = (a_desdeFecha == null || a_desdeFecha.isBlank()) ? "1=1"   //sin fecha inicial: desde el principio
				: "NOT " + m_antesDe("c.Fecha", "c.Hora_Ini", a_desdeFecha, a_desdeHora, false);
		String cols = "c.remision, c.serie, c.Forma_de_Pago, c.MedioPago1, c.medioPago_Monto1, c.MedioPago2, c.medioPago_Monto2, c.MedioPago3, c.medioPago_Monto3";
		String cadSQL = "SELECT " + cols + ", SUM(COALESCE(d.Total,0))"
				+ " FROM dbsd_ventas.t_remisiones_cab c JOIN dbsd_ventas.t_remisiones_det d ON d.id_remision = c.remision AND d.serie = c.serie"
				+ " WHERE c.caja=? AND c.Estatus='APLICADO' AND " + desde
				+ " AND " + m_antesDe("c.Fecha", "c.Hora_Ini", a_hastaFecha, a_hastaHora, true) + " GROUP BY " + cols;
		// Values follow the order of the text: register, then the start values if present, then
		// the end values.
		List<Object> params = new ArrayList<>();
		params.add(m_sqlTexto(a_caja));
		if (!(a_desdeFecha == null || a_desdeFecha.isBlank())) m_paramsAntesDe(params, a_desdeFecha, a_desdeHora);
		m_paramsAntesDe(params, a_hastaFecha, a_hastaHora);
		if (!m_Consulta(cadSQL, params.toArray()) && v_titsCampos == null) return null;
		// An empty array rather than null when the query returned no data.
		return v_arrData == null ? new String[0][] : v_arrData;
	}
	/**
	 * A missing row or a null or blank cell gives zero; any other text is parsed as a BigDecimal.
	 */
	private static BigDecimal m_aDecimal(String[][] a_data, int a_ren, int a_col) {
		if (a_data == null || a_data.length <= a_ren || a_data[a_ren][a_col] == null || a_data[a_ren][a_col].isBlank()) return BigDecimal.ZERO;
		return new BigDecimal(a_data[a_ren][a_col].trim());
	}
	//Caja unica registrada. Vacio si hay 0 o mas de 1 caja
	public String m_getCajaUnica() {
		// Returns the id only when the register table has exactly one row; no rows, several rows
		// or a failed query give an empty string.
		String cadSQL = "SELECT id_caja FROM dbfi_regmaestro.t_cajas";
		if (!m_Metadata_(1, cadSQL, false) || v_arrData == null || v_arrData.length != 1) return "";
		return v_arrData[0][0] == null ? "" : v_arrData[0][0].trim();
	}
}
