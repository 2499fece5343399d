/*
 * Gives every test one shared pool of four connections and a helper that runs setup statements on
 * it.
 */
package renlaRio;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ABPoolConexion_tenant.c_ProviderConexionDB_Pool;

/** The provider the tests share, on the MariaDB that scripts/mariadb-start leaves running. */
public final class BaseDeDatosPrueba {

    /**
     * Built once when the class loads and not closed here, so all tests reuse the same
     * connections.
     */
    public static final c_Interfaz_providerConexionDB_ParaDAOs PROVIDER =
            new c_ProviderConexionDB_Pool(c_ProviderConexionDB_Pool.m_creaPool_segunAjustes(4));

    private BaseDeDatosPrueba() {
    }

    /** Runs statements that put a table in the state a test starts from. */
    public static void ejecuta(String... sqls) {
        try (Connection cn = PROVIDER.get(); Statement st = cn.createStatement()) {
            // Statements run in order on one connection. Any SQL failure becomes an unchecked
            // IllegalStateException, so setup methods need no throws clause and the test stops at
            // the first failing statement.
            for (String sql : sqls) st.executeUpdate(sql);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
