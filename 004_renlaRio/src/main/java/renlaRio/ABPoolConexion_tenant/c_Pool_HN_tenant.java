/*
 * Keeps a bounded set of JDBC connections to one database and lends them out wrapped in a proxy
 * whose close() returns the real connection to the pool instead of closing it. m_getConnection
 * first reuses the most recently returned idle connection. If none is idle, it opens a new one
 * while totalCreated is below maxPool, and it retries every 50 ms until its timeout runs out. The
 * proxy's close() calls returnToPool, which resets the transaction state and pushes the connection
 * back onto the idle stack. evictIdle trims the oldest idle connections beyond minIdle. One
 * ReentrantLock guards the counter, the idle deque and its timestamps, and close() stops any
 * further lending.
 */
package renlaRio.ABPoolConexion_tenant;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Pool de conexiones JDBC simple por tenant; las conexiones se entregan envueltas en un proxy
 * que las regresa al pool al cerrarlas.
 */
public class c_Pool_HN_tenant {
    /**
     * Either built from host parts by the first constructor or taken verbatim by the second.
     */
    private final String jdbcUrl;
    private final String user;
    private final String pass;
    private final int maxPool;
    /**
     * Number of idle connections evictIdle never goes below; negative input becomes 0.
     */
    private final int minIdle;
    /**
     * Age in ms after which evictIdle may close an idle connection; zero or negative input becomes
     * five minutes.
     */
    private final long idleTimeoutMs;

    // Control manual
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * push and pop both work on the head, so the most recently returned connection is reused first
     * and the tail holds the oldest one, which is the end evictIdle inspects.
     */
    private final Deque<Connection> idle = new ArrayDeque<>();  // LIFO
    /**
     * Identity-keyed, so each real connection maps to its own time however its driver implements
     * equals. An entry is removed whenever its connection leaves the idle deque.
     */
    private final Map<Connection, Long> idleDesde = new IdentityHashMap<>(); // ms en que cada idle regreso al pool
    /**
     * Counts every real connection still open, whether lent or idle. Each close path decrements
     * it, and getActiveCount derives the lent count from it.
     */
    private int totalCreated = 0;

    /**
     * Volatile so evictIdle can read it before taking the lock; only close() sets it.
     */
    private volatile boolean closed = false;

    // Marca de último acceso (nanos) para desvanecer

    private volatile long lastAccessNanos = System.nanoTime();
    
    
    
    // Constructor con builder de URL
    public c_Pool_HN_tenant(String host,
    						int port,
    						String user,
    						String pass,
    						int maxPool,
    						int minIdle,
    						long idleTimeoutMs,
    						String tz,
    						boolean useSSL,
    						boolean allowPkRetrieval) {
        Objects.requireNonNull(host);
        Objects.requireNonNull(user);
        Objects.requireNonNull(pass);
        this.user = user;
        this.pass = pass;
        // Example: maxPool 0 gives a limit of 10.
        this.maxPool = (maxPool <= 0) ? 10 : maxPool;
        this.minIdle  = Math.max(0, minIdle);
        this.idleTimeoutMs = idleTimeoutMs <= 0 ? TimeUnit.MINUTES.toMillis(5) : idleTimeoutMs;
        
        StringBuilder url = new StringBuilder()
            .append("jdbc:mysql://").append(host).append(":").append(port).append("/")
            .append("?serverTimezone=").append(tz == null ? "America/Mexico_City" : tz)
            .append("&useSSL=").append(useSSL ? "true" : "false");
        // Public key retrieval is only requested when SSL is off.
        if (!useSSL && allowPkRetrieval) url.append("&allowPublicKeyRetrieval=true");

        this.jdbcUrl = url.toString();
    }

    // Constructor con URL completa
    public c_Pool_HN_tenant(String jdbcUrl, String user, String pass, int maxPool, int minIdle, long idleTimeoutMs) {
        Objects.requireNonNull(jdbcUrl);
        Objects.requireNonNull(user);
        Objects.requireNonNull(pass);
        this.jdbcUrl = jdbcUrl;
        this.user = user;
        this.pass = pass;
        this.maxPool = (maxPool <= 0) ? 10 : maxPool;
        this.minIdle  = Math.max(0, minIdle);
        this.idleTimeoutMs = idleTimeoutMs <= 0 ? TimeUnit.MINUTES.toMillis(5) : idleTimeoutMs;
    }

    // ========= Métodos auxiliares para Tenants =========
    
    public long lastAccessNanos() { return lastAccessNanos; }
   
    public int  getIdleCount() { 
        lock.lock(); 
        try { 
            return idle.size(); 
        } finally { 
            lock.unlock(); 
        } 
    }

    /**
     * Lent connections are all created ones minus those sitting idle.
     */
    public int  getActiveCount() { 
        lock.lock(); 
        try { 
            return totalCreated - idle.size(); 
        } finally { 
            lock.unlock(); 
        } 
    }

    // ========= API =========
    
    public Connection m_getConnection() throws SQLException { 
    	// Waits up to 3000 ms.
    	return m_getConnection(3000); 
    }

    public Connection m_getConnection(long timeoutMs) throws SQLException {
        // Records the access time even if the call later times out or fails.
        m_touch();
        long startTime = System.currentTimeMillis();

        // A timeout of zero or less skips the loop and throws the timeout exception at once.
        while (System.currentTimeMillis() - startTime < timeoutMs) {
            // Intentar obtener conexión
            lock.lock();
            try {
                // Checked on every attempt, so a waiting caller stops as soon as close() runs.
                if (closed) throw new SQLException("Pool cerrado");

                // 1) LIFO idle valida
                while (!idle.isEmpty()) {
                    Connection real = idle.pop();
                    idleDesde.remove(real);
                    // Each popped connection is validated. An invalid one is closed and uncounted,
                    // and then the next one is tried.
                    if (isUsable(real)) {
                        return m_wrap(real);
                    } else {
                        totalCreated--; // descartar inválida
                        safeClose(real);
                    }
                }

                // 2) crear si cupo
                if (totalCreated < maxPool) {
                    // If opening fails, the exception propagates and totalCreated stays unchanged,
                    // because the increment comes after.
                    Connection real = createReal();
                    totalCreated++;
                    return m_wrap(real);
                }

            } finally {
                lock.unlock();
            }
            
            // Esperar un poco antes del siguiente intento
            try {
                // The lock is already released while sleeping, so returnToPool can push
                // connections in the meantime.
                Thread.sleep(50); // Revisar cada 50ms
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new SQLException("Interrumpido esperando conexión", e);
            }
        }

        // Timeout alcanzado
        throw new SQLException("Timeout esperando conexión del pool después de " + timeoutMs + 
                              "ms. Activas: " + getActiveCount() + "/" + maxPool);
    }

    /**
     * Only idle connections are closed here. A lent connection is closed later, when its proxy's
     * close() reaches returnToPool and sees the closed flag.
     */
    public void close() {
        lock.lock();
        try {
            closed = true;
            while (!idle.isEmpty()) {
                safeClose(idle.pop());
                totalCreated--;
            }
        } finally {
            lock.unlock();
        }
    }

    /** Limpia conexiones idle por exceso y (opcional) por timeout. */
    public void evictIdle() {
        // Unlocked read of the volatile flag; a pool that is closed meanwhile just leaves an empty
        // deque to scan.
        if (closed) return;
        lock.lock();
        try {
            long now = System.currentTimeMillis();
            // Recorta exceso
            while (idle.size() > minIdle) {
                // Only the oldest connection is tested. Once it is usable and young enough, the
                // loop stops and newer ones stay, even if the deque still exceeds minIdle.
                Connection c = idle.peekLast(); // extremo más viejo
                if (c == null) break;
                // A connection missing from idleDesde counts as returned at time 0 and so as
                // expired. Example: with idleTimeoutMs 300000, a connection idle for 301000 ms is
                // closed.
                if (!isUsable(c) || (now - idleDesde.getOrDefault(c, 0L)) > idleTimeoutMs) {
                    idle.pollLast();
                    idleDesde.remove(c);
                    totalCreated--;
                    safeClose(c);
                } else {
                    // si el más viejo aún no "vence", no seguimos
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    // ========= Internos =========
    private void m_touch() { lastAccessNanos = System.nanoTime(); }

    
    /**
     * isValid(2) lets the driver probe the connection with a two-second limit, and any
     * SQLException counts as unusable.
     */
    private boolean isUsable(Connection c) {
        try { return c != null && !c.isClosed() && c.isValid(2); }
        catch (SQLException e) { return false; }
    }

    private Connection createReal() throws SQLException {
        Connection c = DriverManager.getConnection(jdbcUrl, user, pass);
        // New connections start in auto-commit, the same state returnToPool restores.
        c.setAutoCommit(true);
        return c;
    }

    private void safeClose(Connection c) { try { if (c != null) c.close(); } catch (SQLException ignore) {} }

    /**
     * Called at most once per lent connection, from the proxy's close().
     */
    private void returnToPool(Connection real) {
        // Se garantiza regresar con estado limpio (auto-commit ON, sin transacción abierta).
        try {
            // Only a connection with auto-commit off can hold an open transaction, so only then is
            // it rolled back.
            if (!real.isClosed() && !real.getAutoCommit()) {
                real.rollback();        // por si alguien dejó txn abierta
                real.setAutoCommit(true);
            }
        } catch (SQLException e) {
            // si falla el rollback/autocommit, mejor no reutilizar
        	lock.lock();
            try {
                // The lock is held only for the counter update; the connection is closed after the
                // lock is released.
                totalCreated--;
            } finally {
                lock.unlock(); 
            }
            safeClose(real);
            return;
        }

        lock.lock();
        try {
            // A pool closed while this connection was lent closes it here instead of keeping it.
            if (closed) { //si esta cerrado               
            	totalCreated--;
                safeClose(real);
                return;
            }
            if (!isUsable(real)) {//si aun no esta usable
            	totalCreated--;
                safeClose(real);                
                return;
            }
            // Caps the idle stack at maxPool connections.
            if (idle.size() >= maxPool) { //si el idle se forzaba con el tamaño de maxpool
            	totalCreated--;
                safeClose(real);
                return;
            }
            idle.push(real);
            // evictIdle later reads this timestamp to judge how long the connection has been idle.
            idleDesde.put(real, System.currentTimeMillis());
        } finally {
            lock.unlock();
        }
    }

    // Envuelve la conexión real para interceptar close().
    private Connection m_wrap(Connection real) {
    	// atómico, para que la conexión se devuelva al pool una sola vez
    	AtomicBoolean devuelta = new AtomicBoolean(false);
        
        // Each lent connection gets its own handler and flag, so closing one proxy twice returns
        // it only once.
        InvocationHandler h = (proxy, method, args) -> {
            String name = method.getName();
            if ("close".equals(name)) {
                if (devuelta.compareAndSet(false, true)) {
                    returnToPool(real);                    
                }
                return null; // no cerrar la real
            }
            // Once returned, the proxy reports itself closed, although the real connection stays
            // open in the pool.
            if ("isClosed".equals(name) && devuelta.get()) return true;
            try {
                return method.invoke(real, args);
            } catch (InvocationTargetException e) {
                // Rethrows the driver's own exception instead of the reflection wrapper, so
                // callers see the SQLException.
                throw e.getCause();
            }
        };
        Class<?>[] ifaces = new Class[] { Connection.class };
        // Only the Connection interface is proxied, so callers cannot cast the result back to the
        // driver's class.
        return (Connection) Proxy.newProxyInstance(real.getClass().getClassLoader(), ifaces, h);
    }
}//()
