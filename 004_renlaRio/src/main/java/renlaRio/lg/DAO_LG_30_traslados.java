/*
 * Saves and reads transfers. m_Graba checks the bean, then either gives a new transfer its folio,
 * date and time or queues a delete of the old lines. It stamps each line with the header key and
 * builds a header insert or upsert plus one line insert. It appends the caller's SQL and sends the
 * whole list to m_executeUpdate_Lote_Transacciones_SQL. m_Abrir reads the header, then the lines,
 * through m_consulta, which writes v_titsCampos, v_arrData and v_mapCols. Every query overwrites
 * those fields, so each result must be used before the next query.
 */
package renlaRio.lg;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import lanreLix.lg.BN_LG_30_traslados_CAB;
import lanreLix.lg.BN_LG_30_traslados_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * Traslados (cabecera y partidas), llave folio + serie_folios. Alta: folio maximo + 1 de su serie,
 * fecha y hora de creacion ahora; cambio: borra las partidas y vuelve a grabar cabecera y partidas.
 * Todo en un solo lote.
 */
public class DAO_LG_30_traslados {

	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	public String v_tableDB_cab = "dblg_logistica.t_traslados_cab";
	public String v_tableDB_det = "dblg_logistica.t_traslados_det";
	public String v_msg1 = "";
	public String v_msg2 = "";

	public BN_LG_30_traslados_CAB v_BN_cab;
	public String[] v_titsCampos;
	public String[][] v_arrData;
	/**
	 * Column name to index for the last query result; m_Abrir reads cells by name through it.
	 */
	private Map<String, Integer> v_mapCols;

	public DAO_LG_30_traslados(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		this.miConnDB_provider = a_ConnProvider;
	}

	/**
	 * @param arg_oper 1 alta, 2 cambio
	 * @param a_list_SQL_adic SQLs que se agregan al mismo lote (puede ser null)
	 */
	public boolean m_Graba(int arg_oper, BN_LG_30_traslados_CAB a_BN, List<String> a_list_SQL_adic) {
		v_msg1 = "";
		v_msg2 = "";
		// A transfer without lines is rejected before any folio is computed or SQL built.
		if (a_BN == null || a_BN.getCuerpo_partidas() == null || a_BN.getCuerpo_partidas().isEmpty()) {
			v_msg1 = "Err: Traslado a Grabar no tiene partidas (Cpo-BNs)";
			return false;
		}
		String motor = miConnDB_provider.getMotor();
		List<String> sqls = new ArrayList<>();
		switch (arg_oper) {
			case 1 -> {
				// The folio comes from its own query, run before the save batch.
				long folio = m_Calcula_nuevoFolio(a_BN.getSerie_folios());
				// -1 means the folio query failed; v_msg1 already explains why.
				if (folio <= 0) return false;
				a_BN.setFolio(folio);
				// Creation date and time are set only on alta; on cambio the bean's values are
				// written as they came.
				a_BN.setFecha_creacion(c_fecha88.m_Hoy_to_SQLDate());
				a_BN.setHora_Creacion(c_time8.m_horaActual_to_SQLTime());
			}
			case 2 -> {
				if (a_BN.getFolio() <= 0) { v_msg1 = "Numero de folio es Cero"; return false; }
				// The delete comes first in the list, so lines removed from the bean disappear
				// when the remaining lines are inserted again. The series text is escaped, and the
				// numeric folio is concatenated.
				sqls.add("Delete from " + v_tableDB_det + " where id_folio=" + a_BN.getFolio() + " and serie_folios='"
						+ c_Beans_utils.m_escapaTextoSQL(a_BN.getSerie_folios(), motor) + "'");
			}
			default -> { v_msg1 = "Es invalida la operacion solicitada"; return false; }
		}
		// Every line gets the header's folio and series, including lines added to the bean.
		for (BN_LG_30_traslados_DET det : a_BN.getCuerpo_partidas()) {
			det.setId_folio(a_BN.getFolio());
			det.setSerie_folios(a_BN.getSerie_folios());
		}
		// Fields marked DETALLE are left out of the header columns and values, so the line list is
		// not written into the header table.
		String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(a_BN.getClass());
		String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(a_BN), motor);
		// Cambio upserts on folio plus serie_folios. Alta uses a plain insert, so an existing key
		// makes that statement fail.
		sqls.add(arg_oper == 2
				? c_SQL_guardar.m_generaReplaceOUpsert(motor, v_tableDB_cab, columnas_cab, valores_cab, new String[] {"folio", "serie_folios"})
				: "Insert into " + v_tableDB_cab + "(" + columnas_cab + ") Values " + valores_cab);
		// "id" is named as the auto-increment column, so every save, including cambio, gives the
		// lines new ids.
		sqls.add("Insert into " + v_tableDB_det + "(" + c_Beans_utils.m_get_titsCampos_separComa(BN_LG_30_traslados_DET.class)
				+ ") Values " + c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(a_BN.getCuerpo_partidas(), "id", motor));
		// Caller statements go last, after the header and lines.
		if (a_list_SQL_adic != null) sqls.addAll(a_list_SQL_adic);
		// On failure v_msg1 holds the error and v_BN_cab keeps its previous bean.
		if (!m_executeUpdate_Lote_Transacciones_SQL(sqls)) return false;
		// Cleared because the helper's errorMessage is copied into v_msg1 even on success.
		v_msg1 = "";
		v_BN_cab = a_BN;
		return true;
	}

	/** @return maximo folio de la serie + 1 (1 si no hay); -1 si no se pudo leer (motivo en v_msg1). */
	private long m_Calcula_nuevoFolio(String a_serie) {
		// coalesce makes the first folio of a new series 1. The series is bound as a parameter; a
		// null series compares as unknown, matches nothing, and also gives 1.
		if (!m_consulta("select coalesce(max(folio), 0) + 1 from " + v_tableDB_cab + " where serie_folios=?", a_serie)) {
			v_msg1 = "No se pudo calcular el folio del traslado: " + v_msg1;
			return -1;
		}
		// The single result cell is text in row 0, column 0.
		return Long.parseLong(v_arrData[0][0]);
	}

	/** Abre el traslado con sus partidas; con arg_ActualizaBN lo deja en v_BN_cab. */
	public boolean m_Abrir(String arg_folio, String arg_serieFolios, boolean arg_ActualizaBN) {
		// Only digits are accepted after trimming: "12 " passes, while "", "-1" and "1a" are
		// rejected.
		if (arg_folio == null || !arg_folio.trim().matches("\\d+")) { v_msg1 = "Folio invalido"; return false; }
		// A null series is read as "", so a transfer without a series can still be opened.
		String serie = arg_serieFolios == null ? "" : arg_serieFolios;
		if (!m_consulta("select * from " + v_tableDB_cab + " where folio=? and serie_folios=?", arg_folio.trim(), serie)) return false;
		if (v_arrData.length == 0) { v_msg1 = "Folio no encontrado"; return false; }
		// Without arg_ActualizaBN the call only checks that the transfer exists; v_arrData still
		// holds the header row.
		if (!arg_ActualizaBN) return true;

		// The header is read by column name, so the table's column order does not matter. It is
		// read completely before the line query replaces v_mapCols.
		Map<String, Integer> col = v_mapCols;
		BN_LG_30_traslados_CAB cab = new BN_LG_30_traslados_CAB();
		cab.setFolio(c_ArraysMainesGetFromMap.m_getLong(0, "folio", v_arrData, col));
		cab.setSerie_folios(c_ArraysMainesGetFromMap.m_getString(0, "serie_folios", v_arrData, col));
		cab.setClase(c_ArraysMainesGetFromMap.m_getString(0, "clase", v_arrData, col));
		cab.setFecha_creacion(c_ArraysMainesGetFromMap.m_getDateSQL(0, "fecha_creacion", v_arrData, col));
		cab.setHora_Creacion(c_ArraysMainesGetFromMap.m_getTimeSQL(0, "Hora_Creacion", v_arrData, col));
		cab.setId_cliente(c_ArraysMainesGetFromMap.m_getLong(0, "id_cliente", v_arrData, col));
		cab.setJson_adic_cab(c_ArraysMainesGetFromMap.m_getString(0, "json_adic_cab", v_arrData, col));
		cab.setUUID(c_ArraysMainesGetFromMap.m_getString(0, "UUID", v_arrData, col));
		cab.setEstatus(c_ArraysMainesGetFromMap.m_getString(0, "estatus", v_arrData, col));

		// This second query replaces v_arrData and v_mapCols. Ordering by id returns the lines in
		// insertion order. If it fails, v_BN_cab is not updated.
		if (!m_consulta("select * from " + v_tableDB_det + " where id_folio=? and serie_folios=? order by id", arg_folio.trim(), serie)) return false;
		col = v_mapCols;
		for (int ren = 0; ren < v_arrData.length; ren++) {
			BN_LG_30_traslados_DET det = new BN_LG_30_traslados_DET();
			det.setId(c_ArraysMainesGetFromMap.m_getLong(ren, "id", v_arrData, col));
			det.setId_folio(c_ArraysMainesGetFromMap.m_getLong(ren, "id_folio", v_arrData, col));
			det.setSerie_folios(c_ArraysMainesGetFromMap.m_getString(ren, "serie_folios", v_arrData, col));
			det.setProducto_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "producto_nombre", v_arrData, col));
			det.setCantidad(c_ArraysMainesGetFromMap.m_getDouble(ren, "cantidad", v_arrData, col));
			det.setUnidad_medida(c_ArraysMainesGetFromMap.m_getString(ren, "unidad_medida", v_arrData, col));
			det.setSat_claveUM(c_ArraysMainesGetFromMap.m_getString(ren, "sat_claveUM", v_arrData, col));
			det.setPeso(c_ArraysMainesGetFromMap.m_getDouble(ren, "peso", v_arrData, col));
			det.setPeligroso(c_ArraysMainesGetFromMap.m_getBoolean(ren, "peligroso", v_arrData, col));
			cab.getCuerpo_partidas().add(det);
		}
		// v_BN_cab is replaced only after both the header and the lines were read.
		v_BN_cab = cab;
		return true;
	}

	/** tipo 1: a_cadSQL es la consulta completa; el resultado queda en v_titsCampos / v_arrData. */
	public boolean m_Metadata_(int tipo, String a_cadSQL, boolean a_actualizaBN) {
		if (tipo != 1) { v_msg1 = "Err Interno Maines: tipo invalido"; return false; }
		// The text is run as given, with no parameters bound.
		return m_consulta(a_cadSQL);
	}

	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {
		try (Connection cn = miConnDB_provider.get()) {
			// All statements go to m_executeUpdate_Lote on one connection, and its error text ends
			// up in v_msg1.
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(cn, a_listaSQLs);
			v_msg1 = resp.errorMessage;
			return resp.resp;
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}

	private boolean m_consulta(String a_cadSQL, String... a_params) {
		// Messages and results are cleared first, so after a failure v_titsCampos and v_arrData
		// are null rather than left from an earlier query.
		v_msg1 = "";
		v_msg2 = "";
		v_titsCampos = null;
		v_arrData = null;
		try (Connection cn = miConnDB_provider.get(); PreparedStatement ps = cn.prepareStatement(a_cadSQL)) {
			// Parameters are bound in order as text, the folio included.
			for (int i = 0; i < a_params.length; i++) ps.setString(i + 1, a_params[i]);
			try (ResultSet rs = ps.executeQuery()) {
				c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData resp = c_Helper_ResultSet.m_resultSet_To_ArraData(rs);
				v_titsCampos = resp.headers;
				v_arrData = resp.data;
				v_mapCols = resp.map_indexCols;
				return true;
			}
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			// v_msg2 keeps the failing SQL text next to the error.
			v_msg2 = a_cadSQL;
			return false;
		}
	}
}
