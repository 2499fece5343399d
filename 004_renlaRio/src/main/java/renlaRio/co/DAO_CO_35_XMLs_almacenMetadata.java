/*
 * m_Graba_XML_Metadata_Masivo sets aside beans without a UUID, builds the upsert text once with
 * m_sqlUpsert, then writes the valid beans in slices on one connection through m_grabaLote.
 * m_grabaLote reports its error only through v_msg2, and the caller copies that text into the
 * failure entry right after each failed single-row retry. v_msg1 ends with the summary counts or
 * the fatal error.
 */
package renlaRio.co;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanreLix.co.BN_XML_almacenMetadata;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.c_Helper_respuesta;

/**
 * Bulk import of the SAT CFDI metadata list into dbco_polizas.t_xmls_metadata, keyed on the UUID
 * (stored trimmed and upper-case, as the posting master marks it). An existing UUID gets its metadata
 * updated; its poliza, fecha_contabilizado and autor (the posting marks) are never touched.
 * Rows go in batches of K_TAM_LOTE; a failed batch is retried row by row and the rows that still fail
 * are listed in v_listProductosFallidos (clave = UUID).
 */
public class DAO_CO_35_XMLs_almacenMetadata {

	/**
	 * Example: 1200 valid rows go out in slices of 500, 500 and 200.
	 */
	private static final int K_TAM_LOTE = 500;
	/**
	 * This order must match the parameter indexes 1 to 12 set in m_grabaLote. uuid must stay
	 * first, because m_sqlUpsert skips index 0 when it builds the update list.
	 */
	private static final String[] K_COLUMNAS = { "uuid", "rfc_emisor", "nombre_emisor", "rfc_receptor", "nombre_receptor",
			"rfc_pac", "fecha_emision", "fecha_certificacion", "monto", "efecto_comprobante", "estatus", "fecha_cancelacion" };

	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	public String v_tableName = "dbco_polizas.t_xmls_metadata";

	public String v_msg1 = "";
	public String v_msg2 = "";

	public List<c_Helper_respuesta.ProductoFallido> v_listProductosFallidos = new ArrayList<>();

	public DAO_CO_35_XMLs_almacenMetadata(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
	}

	/**
	 * false only for an empty list or a lost connection; rows without UUID and rows the database
	 * rejects are reported in v_listProductosFallidos. With a_esH2 the upsert is H2's MERGE ... KEY(uuid).
	 */
	public boolean m_Graba_XML_Metadata_Masivo(List<BN_XML_almacenMetadata> a_lista, boolean a_esH2) {
		// The failure list and v_msg2 are reset on every call, so they describe only this import.
		v_listProductosFallidos = new ArrayList<>();
		v_msg2 = "";
		if (a_lista == null || a_lista.isEmpty()) {
			v_msg1 = "La lista de XMLs está vacía";
			return false;
		}

		List<BN_XML_almacenMetadata> validos = new ArrayList<>();
		for (BN_XML_almacenMetadata bn : a_lista) {
			if (bn.getUuid() == null || bn.getUuid().isBlank()) {
				// These rows are counted among the Fallidos with an empty clave and are never sent
				// to the database.
				v_listProductosFallidos.add(new c_Helper_respuesta.ProductoFallido("", "XML sin UUID"));
			} else {
				validos.add(bn);
			}
		}

		String cadSQL = m_sqlUpsert(a_esH2);
		int grabados = 0;
		// If every row lacked a UUID, the loop never runs and the method returns true with
		// "Procesados: 0".
		try (Connection cn = miConnDB_provider.get()) {
			for (int ini = 0; ini < validos.size(); ini += K_TAM_LOTE) {
				List<BN_XML_almacenMetadata> lote = validos.subList(ini, Math.min(ini + K_TAM_LOTE, validos.size()));
				if (m_grabaLote(cn, cadSQL, lote)) {
					grabados += lote.size();
					continue;
				}
				// Each row is retried in its own transaction, so one bad row does not lose the
				// rest of its slice.
				for (BN_XML_almacenMetadata bn : lote) {
					if (m_grabaLote(cn, cadSQL, List.of(bn))) {
						grabados++;
					} else {
						v_listProductosFallidos.add(new c_Helper_respuesta.ProductoFallido(bn.getUuid().trim().toUpperCase(), v_msg2));
					}
				}
			}
		} catch (SQLException e) {
			// A SQLException that escapes m_grabaLote (from autocommit, rollback or close) ends
			// the whole import. Slices already committed stay in the table.
			v_msg1 = e.getMessage();
			return false;
		}
		v_msg1 = "Procesados: " + grabados + " | Fallidos: " + v_listProductosFallidos.size();
		return true;
	}

	private String m_sqlUpsert(boolean a_esH2) {
		String columnas = String.join(", ", K_COLUMNAS);
		// With 12 columns this produces twelve comma-separated "?" markers.
		String marcas = "?" + ", ?".repeat(K_COLUMNAS.length - 1);
		if (a_esH2) {
			// MERGE ... KEY(uuid) sets only the listed columns on a match, so columns outside
			// K_COLUMNAS keep their values.
			return "MERGE INTO " + v_tableName + " (" + columnas + ") KEY(uuid) VALUES (" + marcas + ")";
		}
		StringBuilder actualiza = new StringBuilder();
		// Starting at 1 leaves uuid, the key, out of the update list. This gives "rfc_emisor =
		// VALUES(rfc_emisor), nombre_emisor = VALUES(nombre_emisor), ...".
		for (int col = 1; col < K_COLUMNAS.length; col++) {
			actualiza.append(col > 1 ? ", " : "").append(K_COLUMNAS[col]).append(" = VALUES(").append(K_COLUMNAS[col]).append(")");
		}
		return "INSERT INTO " + v_tableName + " (" + columnas + ") VALUES (" + marcas + ") ON DUPLICATE KEY UPDATE " + actualiza;
	}

	// One transaction per batch; on failure it is rolled back and the error left in v_msg2.
	private boolean m_grabaLote(Connection a_cn, String a_cadSQL, List<BN_XML_almacenMetadata> a_lote) throws SQLException {
		// The connection's autocommit mode is saved here and restored in finally, so the caller's
		// connection keeps its setting.
		boolean autoCommit = a_cn.getAutoCommit();
		a_cn.setAutoCommit(false);
		try (PreparedStatement ps = a_cn.prepareStatement(a_cadSQL)) {
			for (BN_XML_almacenMetadata bn : a_lote) {
				// Same normalisation as the failure clave, so a reported UUID matches the stored
				// one.
				ps.setString(1, bn.getUuid().trim().toUpperCase());
				ps.setString(2, bn.getRfc_emisor());
				ps.setString(3, bn.getNombre_emisor());
				ps.setString(4, bn.getRfc_receptor());
				ps.setString(5, bn.getNombre_receptor());
				ps.setString(6, bn.getRfc_pac());
				ps.setObject(7, bn.getFecha_emision());
				ps.setObject(8, bn.getFecha_certificacion());
				ps.setBigDecimal(9, bn.getMonto());
				ps.setString(10, bn.getEfecto_comprobante());
				ps.setString(11, bn.getEstatus());
				ps.setObject(12, bn.getFecha_cancelacion());
				ps.addBatch();
			}
			ps.executeBatch();
			a_cn.commit();
			return true;
		} catch (SQLException e) {
			// The rollback discards the whole slice, so a slice is all or nothing. A rollback that
			// itself fails throws out to the caller.
			a_cn.rollback();
			v_msg2 = e.getMessage();
			return false;
		} finally {
			a_cn.setAutoCommit(autoCommit);
		}
	}
}
