/*
 * Deletes one client row by its numeric key through a parameterized delete and reports the outcome
 * both as a boolean and as text. Both messages are cleared on every call, so they always describe
 * only the latest attempt.
 */
package renlaRio.vt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

/**
 * Clientes (dbsd_regmaestro.t_clientes): borrado por clave. v_msg es el mensaje para el usuario y
 * v_msg2 el detalle tecnico de un error de la BD.
 */
public class reg_SD_05_Ctes_DAO {

	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	public String v_tableDB = "dbsd_regmaestro.t_clientes";
	public String v_msg = "", v_msg2 = "";

	public reg_SD_05_Ctes_DAO(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		this.miConnDB_provider = a_ConnProvider;
	}

	/** Solo acepta claves numericas; false si no existe el cliente. */
	public boolean m_Borra_ClaveCliente(String arg_ClaveCliente_A_Borrar) {
		v_msg = "";
		v_msg2 = "";
		// Surrounding spaces are ignored, so " 42 " passes as 42; null, blank, signed or decimal
		// keys fail and return without opening a connection.
		if (arg_ClaveCliente_A_Borrar == null || !arg_ClaveCliente_A_Borrar.trim().matches("\\d+")) {
			v_msg = "Clave de cliente invalida: " + arg_ClaveCliente_A_Borrar;
			return false;
		}
		String clave = arg_ClaveCliente_A_Borrar.trim();
		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement("delete from " + v_tableDB + " where id_cliente=?")) {
			ps.setString(1, clave);
			// An update count of zero means no row had that key; this is reported as a missing
			// client, not as a database error, so v_msg2 stays empty.
			if (ps.executeUpdate() == 0) {
				v_msg = "No existe el cliente " + clave;
				return false;
			}
			v_msg = "Se borro el cliente " + clave;
			return true;
		} catch (SQLException e) {
			v_msg = "No se pudo borrar el cliente " + clave;
			v_msg2 = e.getMessage();
			return false;
		}
	}
}
