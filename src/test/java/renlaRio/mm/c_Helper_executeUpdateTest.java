/*
 * Exercises c_Helper_executeUpdate against the test database. Single statements go through
 * m_executeUpdate_Helper, which can also capture the auto-increment key. Batches go through
 * m_executeUpdate_Lote, which runs its statements as one unit. Every call returns a
 * c_Helper_respuesta, whose resp, errorCode, errorMessage, v_generatedKey and filasAfectadas
 * fields are checked. The key test creates and drops its own temporary table on a single
 * connection, because a temporary table lives only in the session that made it. The batch test
 * clears its TX_ rows both before and after it runs.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import renlaRio.BaseDeDatosPrueba;

class c_Helper_executeUpdateTest {

    private static final String TABLA = "dbrh_regmaestro.t_turnostrabajo";

    /**
     * Counts the TABLA rows with the given clave_turno. count(*) always yields exactly one row, so
     * the result of rs.next() is not checked.
     */
    private static int cuenta(Connection cn, String clave) throws SQLException {
        try (Statement st = cn.createStatement();
             ResultSet rs = st.executeQuery("select count(*) from " + TABLA + " where clave_turno = '" + clave + "'")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void singleStatementWithKeyCaptureAndDuplicateKey() throws SQLException {
        // A null connection is refused without running any SQL, and only this message comes back.
        assertEquals("Conexion DB es null", c_Helper_executeUpdate.m_executeUpdate_Helper(null, "delete from x").errorMessage);
        try (Connection cn = BaseDeDatosPrueba.PROVIDER.get()) {
            c_Helper_executeUpdate.m_executeUpdate_Helper(cn, "create temporary table dbrh_regmaestro.tmp_llaves (id int auto_increment primary key, v varchar(5) unique)");
            // The true flag asks for the generated key. A fresh temporary table numbers from 1, so
            // this insert yields 1 and the next one yields 2.
            c_Helper_respuesta r = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, "insert into dbrh_regmaestro.tmp_llaves (v) values ('a')", true);
            assertTrue(r.resp, r.errorMessage);
            assertEquals("Ok", r.errorMessage);
            assertEquals(1L, r.v_generatedKey);
            // Naming the key column, here "ID", also captures the key.
            r = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, "insert into dbrh_regmaestro.tmp_llaves (v) values ('b')", "ID", false);
            assertTrue(r.resp, r.errorMessage);
            assertEquals(2L, r.v_generatedKey);

            // Inserting 'a' again breaks the unique column. resp is false and errorCode is
            // K_ERR_CLAVE_DUPLICADA. No key is reported, so v_generatedKey stays 0.
            r = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, "insert into dbrh_regmaestro.tmp_llaves (v) values ('a')", true);
            assertFalse(r.resp);
            assertEquals(c_Helper_executeUpdate.K_ERR_CLAVE_DUPLICADA, r.errorCode);
            assertTrue(r.errorMessage.startsWith("Err: Clave/Folio ya existe. "), r.errorMessage);
            assertEquals(0L, r.v_generatedKey);

            // Other server errors are reported with the server's error number in front, 1146 here
            // for a table that does not exist.
            r = c_Helper_executeUpdate.m_executeUpdate_Helper(cn, "insert into dbrh_regmaestro.no_existe values (1)");
            assertTrue(r.errorMessage.startsWith("renlaRio ErrNo: 1146 "), r.errorMessage);
            // A blank key-column name gets the internal-error message instead of a key.
            assertEquals("Err interno: falta la columna autoincremental",
                    c_Helper_executeUpdate.m_executeUpdate_Helper(cn, "insert into dbrh_regmaestro.tmp_llaves (v) values ('c')", " ", false).errorMessage);
            // The drop runs on the same connection that created the table, since no other session
            // can see it.
            c_Helper_executeUpdate.m_executeUpdate_Helper(cn, "drop temporary table dbrh_regmaestro.tmp_llaves");
        }
    }

    @Test
    void aBatchRollsBackWhenAGuardedStatementDoesNotTouchExactlyOneRow() throws SQLException {
        // Removes TX_ rows left by an earlier run, so the counts below start at zero.
        BaseDeDatosPrueba.ejecuta("delete from " + TABLA + " where clave_turno like 'TX_%'");
        String alta = "insert into " + TABLA + " values ('TX_1','uno','[]')";
        String guarda = "update " + TABLA + " set descripcion = descripcion where clave_turno = 'TX_NO'";
        try (Connection cn = BaseDeDatosPrueba.PROVIDER.get()) {
            // The guard statement is listed in the set, so it must touch exactly one row. TX_NO
            // matches none, so the batch fails and the insert that ran before it is rolled back.
            c_Helper_respuesta r = c_Helper_executeUpdate.m_executeUpdate_Lote(cn, List.of(alta, " ", guarda), Set.of(guarda));
            assertFalse(r.resp);
            assertEquals(c_Helper_executeUpdate.K_ERR_GUARDA_UN_RENGLON, r.errorCode);
            assertEquals(0, cuenta(cn, "TX_1"));
            // After a failed batch the connection comes back with autocommit on, so later calls on
            // cn do not run inside a leftover transaction.
            assertTrue(cn.getAutoCommit());

            // Two inserts with the same key in one batch: the second fails as a duplicate, and the
            // first is undone with it.
            r = c_Helper_executeUpdate.m_executeUpdate_Lote(cn, List.of(alta, "insert into " + TABLA + " values ('TX_1','dos','[]')"));
            assertFalse(r.resp);
            assertEquals(c_Helper_executeUpdate.K_ERR_CLAVE_DUPLICADA, r.errorCode);
            assertEquals(0, cuenta(cn, "TX_1"));

            String guardaUno = "update " + TABLA + " set descripcion = descripcion where clave_turno = 'TX_1'";
            // guardaUno matches the row just inserted. Setting descripcion to itself changes
            // nothing, yet it still counts one found row, so filasAfectadas is 1 + 1 = 2.
            r = c_Helper_executeUpdate.m_executeUpdate_Lote(cn, List.of(alta, guardaUno), Set.of(guardaUno));
            assertTrue(r.resp, r.errorMessage);
            assertEquals(2, r.filasAfectadas, "found rows count: the no-change update counts 1");
            assertEquals(1, cuenta(cn, "TX_1"));
            // An empty batch is refused with errorCode -2.
            assertEquals(-2, c_Helper_executeUpdate.m_executeUpdate_Lote(cn, List.of()).errorCode);
        }
        // Removes the committed TX_1 row so the next run starts clean.
        BaseDeDatosPrueba.ejecuta("delete from " + TABLA + " where clave_turno like 'TX_%'");
    }
}
