/*
 * Saves a quotation header and its line items as one batch of statements run over a single
 * connection. For a new quotation it first reads the next number within the header's series on a
 * separate connection, assigns it and today's date, then stamps number and series onto every line.
 * For a change it deletes the series' existing lines, upserts the header keyed by cotizacion and
 * serie, and re-inserts every line. Statements passed in by the caller run in the same batch after
 * header and lines. Any failure returns false with its reason in v_msg1.
 */
package renlaRio.vt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_fecha88;

import lanreLix.vt.BN_SD_13_Cotizacion_CAB;
import lanreLix.vt.BN_SD_13_Cotizacion_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * Cotizaciones (cabecera y partidas), grabadas en un solo lote: alta con folio maximo + 1 de su
 * serie y fecha de hoy; cambio borra las partidas y vuelve a grabar cabecera y partidas.
 */
public class DAO_SD_13_Cotizaciones {

	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	public String v_tableDB_cab = "dbsd_ventas.t_cotizaciones_cab";
	public String v_tableDB_det = "dbsd_ventas.t_cotizaciones_det";
	public String v_msg1 = "";

	public DAO_SD_13_Cotizaciones(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		this.miConnDB_provider = a_ConnProvider;
	}

	/**
	 * @param arg_oper 1 alta, 2 cambio
	 * @param a_list_SQL_adic SQLs que se agregan al mismo lote (puede ser null)
	 */
	public boolean m_Graba_Cotizacion(int arg_oper, BN_SD_13_Cotizacion_CAB a_BN, List<String> a_list_SQL_adic) {
		// Checked before anything else, so a quotation without lines never reaches the database
		// and a null bean does not throw.
		if (a_BN == null || a_BN.getCuerpo_partidas() == null || a_BN.getCuerpo_partidas().isEmpty()) {
			v_msg1 = "Err: Cotizacion a Grabar no tiene partidas (Cpo-BNs)";
			return false;
		}
		List<String> sqls = new ArrayList<>();
		switch (arg_oper) {
			case 1 -> {
				long folio = m_Calcula_NumeroCotizacion(a_BN.getSerie());
				// A failed read returns -1 and has already written v_msg1, so the reason is kept
				// as is.
				if (folio <= 0) return false;
				a_BN.setCotizacion(folio);
				a_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate());
			}
			case 2 -> {
				if (a_BN.getCotizacion() <= 0) { v_msg1 = "Numero de Cotizacion es Cero"; return false; }
				// Removing the old lines first lets the single insert below write the full current
				// set, so lines dropped from the bean also disappear from the table.
				sqls.add("Delete from " + v_tableDB_det + " where id_cotizacion=" + a_BN.getCotizacion() + " and serie='"
						+ c_Beans_utils.m_escapaTextoSQL(a_BN.getSerie(), miConnDB_provider.getMotor()) + "'");
			}
			default -> { v_msg1 = "Es invalida la operacion solicitada"; return false; }
		}
		// Runs after the switch for both operations; for a new quotation it copies the number just
		// assigned, so every line points at its header.
		for (BN_SD_13_Cotizacion_DET det : a_BN.getCuerpo_partidas()) {
			det.setId_cotizacion(a_BN.getCotizacion());
			det.setSerie(a_BN.getSerie());
		}
		String motor = miConnDB_provider.getMotor();
		String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(a_BN.getClass());
		String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(a_BN), motor);
		// A change upserts on the composite key so the existing header row is replaced rather than
		// duplicated; header columns and values leave out the detail-list field because lines go
		// to their own table.
		sqls.add(arg_oper == 2
				? c_SQL_guardar.m_generaReplaceOUpsert(motor, v_tableDB_cab, columnas_cab, valores_cab, new String[] {"cotizacion", "serie"})
				: "Insert into " + v_tableDB_cab + "(" + columnas_cab + ") Values " + valores_cab);
		// All lines go in one multi-row insert with the id column written as an auto-increment
		// placeholder, so the database assigns each line a new id.
		sqls.add("Insert into " + v_tableDB_det + "(" + c_Beans_utils.m_get_titsCampos_separComa(BN_SD_13_Cotizacion_DET.class)
				+ ") Values " + c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(a_BN.getCuerpo_partidas(), "id", motor));
		// Extra statements are appended last, so they run only after header and lines in the same
		// batch.
		if (a_list_SQL_adic != null) sqls.addAll(a_list_SQL_adic);
		try (Connection cn = miConnDB_provider.get()) {
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(cn, sqls);
			v_msg1 = resp.resp ? "" : resp.errorMessage;
			return resp.resp;
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}

	/** @return maximo folio de la serie + 1 (1 si no hay); -1 si no se pudo leer (motivo en v_msg1). */
	private long m_Calcula_NumeroCotizacion(String a_serie) {
		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement("select coalesce(max(cotizacion), 0) + 1 from " + v_tableDB_cab + " where serie=?")) {
			ps.setString(1, a_serie);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getLong(1) : 1;
			}
		} catch (SQLException e) {
			v_msg1 = "No se pudo calcular el folio de la cotizacion: " + e.getMessage();
			return -1;
		}
	}
}
