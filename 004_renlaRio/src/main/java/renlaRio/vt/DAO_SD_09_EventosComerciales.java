/*
 * Computes the next event folio as the table's highest folio plus one, and writes one event bean
 * as a single Insert or Replace statement built from the bean's own field names and values. Each
 * call opens a fresh connection from the provider and closes it on return. Failure is reported as
 * a return value plus text in v_msg1, so callers must read v_msg1 right after the failing call,
 * before another call overwrites it.
 */
package renlaRio.vt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import com.valvotor.util.util.c_Beans_utils;

import lanreLix.vt.BN_SD_09_EventosComerciales;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * Eventos comerciales: folio nuevo (maximo + 1) y grabado del evento. Un error de grabado deja en
 * v_msg1 su codigo (1062 = folio duplicado), que SER_vt_Eventos usa para reintentar.
 */
public class DAO_SD_09_EventosComerciales {

	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	public String v_tableDB = "dbsd_ventas.t_eventoscomerciales";
	public String v_msg1 = "";

	public DAO_SD_09_EventosComerciales(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		this.miConnDB_provider = a_ConnProvider;
	}

	/** @return maximo folio + 1 (1 si no hay eventos); -1 si no se pudo leer (motivo en v_msg1). */
	public long m_Calcula_Nueva_Folio() {
		// Cleared first so that text left by an earlier call never looks like a failure of this
		// one.
		v_msg1 = "";
		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement("select coalesce(max(folio), 0) + 1 from " + v_tableDB);
				ResultSet rs = ps.executeQuery()) {
			// The coalesce makes an empty table yield 0 + 1 = 1, so the query returns a row even
			// when no events exist yet.
			return rs.next() ? rs.getLong(1) : 1;
		} catch (SQLException e) {
			v_msg1 = "No se pudo calcular el folio nuevo: " + e.getMessage();
			// Real folios start at 1, so a result below 1 tells the caller the read failed.
			return -1;
		}
	}

	/** @param arg_oper 1 y 16 alta (Insert), 2 cambio completo (Replace) */
	public boolean m_Graba(int arg_oper, BN_SD_09_EventosComerciales a_BN) {
		String cad_Insert_o_Replace;
		switch (arg_oper) {
			// Operation 16 takes exactly the same path as 1.
			case 1, 16 -> cad_Insert_o_Replace = "Insert into ";
			case 2 -> cad_Insert_o_Replace = "Replace into ";
			default -> { v_msg1 = "Es invalida la operacion solicitada"; return false; }
		}
		// Columns and values both come from the bean's class, which keeps their order matched; a
		// null bean throws here, before any connection is opened.
		String cadSQL = cad_Insert_o_Replace + v_tableDB + "(" + c_Beans_utils.m_get_titsCampos_separComa(a_BN.getClass())
				+ ") Values " + c_Beans_utils.m_ListBN_to_cadeneParaSQL(List.of(a_BN), miConnDB_provider.getMotor());
		try (Connection cn = miConnDB_provider.get()) {
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, cadSQL, false, false);
			// A failure keeps the driver's numeric error code in the message, after the ErrNo
			// prefix.
			v_msg1 = resp.resp ? "" : "ErrNo " + resp.errorCode + ": " + resp.errorMessage;
			return resp.resp;
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}
}
