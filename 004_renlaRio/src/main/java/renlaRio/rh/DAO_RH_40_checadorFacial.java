/*
 * Resolves an employee's display name from the master employee table with a parameterised query by
 * numeric key, using a provider connection that is closed after each call.
 */
package renlaRio.rh;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_parDB;

/**
 * Acceso mínimo para checador facial: resolución del nombre del empleado.
 */
public class DAO_RH_40_checadorFacial {

	/**
	 * Origen value for face-recognition check-ins, alongside the K_ORIGEN constants of
	 * DAO_RH_22_checadas; this class does not read it.
	 */
	public static final String K_ORIGEN_FACIAL = "FACIAL";
	
	/** Nombre de la tabla de empleados. */
    private static final String K_EMPLEADOS = c_parDB.v_DB_RH_RegMaestro + ".t_maestroempleados";

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    public DAO_RH_40_checadorFacial(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
    }

    /**
     * Devuelve nombre + apellido paterno + apellido materno del empleado
     * (máximo 100 caracteres) o null si no se encuentra.
     */
    public String m_nombreEmpleado(int a_idEmpleado) throws SQLException {
        String sql = "select NombreEmpleado, ApellidoPaterno, ApellidoMaterno from " + K_EMPLEADOS
                + " where ClaveEmpleado = ?";
        try (Connection cn = miConnDB_provider.get();
                PreparedStatement ps = cn.prepareStatement(sql)) {
            ps.setInt(1, a_idEmpleado);
            try (ResultSet rs = ps.executeQuery()) {
                // No matching employee gives null. SQLException is not caught here and reaches the
                // caller.
                if (!rs.next()) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                // Columns 1 to 3 follow the SELECT order; null or blank parts are skipped and the
                // rest are trimmed and joined by single spaces. For example, "Ana", null, " Ruiz "
                // becomes "Ana Ruiz".
                for (int i = 1; i <= 3; i++) {
                    String parte = rs.getString(i);
                    if (parte == null || parte.isBlank()) {
                        continue;
                    }
                    sb.append(sb.length() == 0 ? "" : " ").append(parte.trim());
                }
                // Cut to the first 100 characters. An employee whose three name parts are all
                // blank yields "", not null.
                return sb.length() > 100 ? sb.substring(0, 100) : sb.toString();
            }
        }
    }
}
