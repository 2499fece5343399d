/*
 * Exercises c_Pool_HN_tenant through c_ProviderConexionDB_Pool. Closing a borrowed connection
 * returns it to the idle list, and the pool resets its state before lending it again.
 * m_creaPool_segunAjustes builds a pool from settings with the given maximum size. Borrowing
 * beyond that size waits and then fails with a timeout message, and closing the pool empties it so
 * the provider refuses further requests.
 */
package renlaRio.ABPoolConexion_tenant;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class c_Pool_HN_tenantTest {

    @Test
    void aConnectionGoesBackToThePoolOnCloseAndIsReused() throws SQLException {
        c_Pool_HN_tenant pool = c_ProviderConexionDB_Pool.m_creaPool_segunAjustes(2);
        c_ProviderConexionDB_Pool provider = new c_ProviderConexionDB_Pool(pool);
        assertEquals("MYSQL", provider.getMotor());
        // The explicit close inside the try-with-resources is followed by a second close, which
        // raises nothing.
        try (Connection cn = provider.get()) {
            assertTrue(cn.isValid(2));
            // Autocommit is left off here so the next borrow can show that the pool undoes it.
            cn.setAutoCommit(false);
            assertEquals(1, pool.getActiveCount());
            cn.close();
            assertTrue(cn.isClosed());
        }
        assertEquals(1, pool.getIdleCount());
        assertEquals(0, pool.getActiveCount());
        try (Connection again = provider.get()) {
            assertTrue(again.getAutoCommit(), "an open transaction is rolled back and autocommit restored");
            assertEquals(1, pool.getActiveCount());
        }
        pool.close();
        assertThrows(IllegalStateException.class, provider::get);
    }

    @Test
    void anExhaustedPoolTimesOut() throws SQLException {
        c_Pool_HN_tenant pool = c_ProviderConexionDB_Pool.m_creaPool_segunAjustes(1);
        try (Connection cn = pool.m_getConnection()) {
            // While the single connection is held, a 200 ms wait fails, and the message reports
            // active over maximum as 1/1.
            SQLException e = assertThrows(SQLException.class, () -> pool.m_getConnection(200));
            assertTrue(e.getMessage().startsWith("Timeout esperando conexión del pool después de 200ms. Activas: 1/1"), e.getMessage());
        }
        // Once the holder has closed, the same wait succeeds straight away.
        pool.m_getConnection(200).close();
        pool.close();
    }

    @Test
    void evictIdleKeepsConnectionsYoungerThanTheIdleTimeout() throws SQLException {
        c_Pool_HN_tenant pool = c_ProviderConexionDB_Pool.m_creaPool_segunAjustes(3); // idle timeout: 5 minutes
        Connection a = pool.m_getConnection();
        Connection b = pool.m_getConnection();
        a.close();
        b.close();
        // Both connections have been idle for milliseconds, well under the timeout, so eviction
        // keeps them.
        pool.evictIdle();
        assertEquals(2, pool.getIdleCount());
        pool.close();
        // Closing the pool also discards its idle connections.
        assertEquals(0, pool.getIdleCount());
    }
}
