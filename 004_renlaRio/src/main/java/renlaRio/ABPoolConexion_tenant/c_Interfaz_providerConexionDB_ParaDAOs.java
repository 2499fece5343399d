/*
 * Gives DAOs a database engine name and a JDBC connection.
 */
package renlaRio.ABPoolConexion_tenant;

import java.sql.Connection;

public interface c_Interfaz_providerConexionDB_ParaDAOs {
    String getMotor();
    Connection get();
}
