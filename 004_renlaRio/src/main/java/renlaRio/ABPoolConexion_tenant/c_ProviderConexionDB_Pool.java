/*
 * Gives the DAOs MySQL-engine connections borrowed from one c_Pool_HN_tenant.
 * m_creaPool_segunAjustes builds that pool, taking each connection setting from a system property,
 * then from the matching environment variable, then from a default. get() turns the pool's checked
 * SQLException into an IllegalStateException and keeps the original as its cause.
 */
package renlaRio.ABPoolConexion_tenant;

import java.sql.Connection;
import java.sql.SQLException;

import com.valvotor.util.util.c_Beans_utils;

/**
 * Proveedor de conexiones para los DAOs sobre un c_Pool_HN_tenant (MySQL/MariaDB):
 * cada get() presta una conexion del pool, que regresa al pool al cerrarla.
 */
public class c_ProviderConexionDB_Pool implements c_Interfaz_providerConexionDB_ParaDAOs {

    private final c_Pool_HN_tenant pool;

    public c_ProviderConexionDB_Pool(c_Pool_HN_tenant a_pool) {
        this.pool = a_pool;
    }

    /**
     * Pool hacia el servidor de los ajustes db.host, db.port, db.user, db.password (propiedades del
     * sistema) o DB_HOST, DB_PORT, DB_USER, DB_PASSWORD (entorno); por omision este equipo y el
     * usuario que crea scripts/mariadb-start.
     */
    public static c_Pool_HN_tenant m_creaPool_segunAjustes(int a_maxPool) {
        // Integer.parseInt throws NumberFormatException if the port setting is not a number.
        // a_maxPool is passed to the pool, and the remaining arguments are fixed values.
        return new c_Pool_HN_tenant(m_ajuste("db.host", "127.0.0.1"), Integer.parseInt(m_ajuste("db.port", "3306")),
                m_ajuste("db.user", "erp"), m_ajuste("db.password", "erp"), a_maxPool, 0, 0, null, false, true);
    }

    private static String m_ajuste(String a_nombre, String a_omision) {
        String valor = System.getProperty(a_nombre);
        // The property name becomes the environment name: "db.host" maps to "DB_HOST". A blank
        // value from either source falls back to the default, the same as a missing one.
        if (valor == null) valor = System.getenv(a_nombre.toUpperCase().replace('.', '_'));
        return (valor == null || valor.isBlank()) ? a_omision : valor;
    }

    @Override
    public String getMotor() {
        return c_Beans_utils.K_MOTOR_MYSQL;
    }

    /** Una conexion del pool; si el pool no la da (cerrado, agotado, servidor caido) lanza IllegalStateException. */
    @Override
    public Connection get() {
        try {
            return pool.m_getConnection();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
