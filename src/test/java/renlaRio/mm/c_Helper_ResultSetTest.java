/*
 * Tests `c_Helper_ResultSet.m_resultSet_To_ArraData`, which turns a result set into headers, a
 * grid of strings and a column-name index map. It also tests the `c_ArraysMainesGetFromMap`
 * getters that read that grid by column name. One query covers numbers, decimals, NULL, an empty
 * string, a boolean, a datetime and a time. A second query returns no rows, to check the empty
 * case.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;

import renlaRio.BaseDeDatosPrueba;

class c_Helper_ResultSetTest {

    @Test
    void cellsAreReadByColumnNameInAnyCaseWithDefaults() throws SQLException {
        // One row whose aliases mix case and whose values include NULL and '' so each getter's
        // default can be checked.
        String sql = "select 16 as Remision, 'A' as serie, NULL as costo_total, '' as vacio, cast(12 as decimal(10,4)) as cantidad,"
                + " true as activo, cast('2025-03-09 10:15:00' as datetime) as Fecha_Creacion, cast('08:30:00' as time) as hora";
        try (Connection cn = BaseDeDatosPrueba.PROVIDER.get(); Statement st = cn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData r = c_Helper_ResultSet.m_resultSet_To_ArraData(rs);
            assertTrue(r.res);
            // Headers keep the alias exactly as written in the query.
            assertEquals("Remision", r.headers[0]);
            String[][] d = r.data;
            // Column lookup ignores case, and the decimal 12.0000 still reads as the int 12.
            assertEquals(16, c_ArraysMainesGetFromMap.m_getInt(0, "REMISION", d, r.map_indexCols));
            assertEquals(12, c_ArraysMainesGetFromMap.m_getInt(0, "cantidad", d, r.map_indexCols));
            // NULL and '' differ: NULL gives a null BigDecimal but 0 as a long, while '' gives
            // `BigDecimal.ZERO` and a null date.
            assertNull(c_ArraysMainesGetFromMap.m_getBigDecimal(0, "costo_total", d, r.map_indexCols));
            assertEquals(BigDecimal.ZERO, c_ArraysMainesGetFromMap.m_getBigDecimal(0, "vacio", d, r.map_indexCols));
            // A column the query lacks yields an empty string instead of an error.
            assertEquals("", c_ArraysMainesGetFromMap.m_getString(0, "password", d, r.map_indexCols), "absent column");
            assertEquals(0, c_ArraysMainesGetFromMap.m_getLong(0, "costo_total", d, r.map_indexCols));
            assertTrue(c_ArraysMainesGetFromMap.m_getBoolean(0, "activo", d, r.map_indexCols));
            // A datetime read as an SQL date keeps only its day.
            assertEquals(java.sql.Date.valueOf("2025-03-09"), c_ArraysMainesGetFromMap.m_getDateSQL(0, "fecha_creacion", d, r.map_indexCols));
            assertNull(c_ArraysMainesGetFromMap.m_getDateSQL(0, "vacio", d, r.map_indexCols));
            assertEquals(java.sql.Time.valueOf("08:30:00"), c_ArraysMainesGetFromMap.m_getTimeSQL(0, "HORA", d, r.map_indexCols));
        }
        // `where 1=0` returns no rows, yet the conversion still reports success with an empty
        // grid.
        try (Connection cn = BaseDeDatosPrueba.PROVIDER.get(); Statement st = cn.createStatement();
             ResultSet rs = st.executeQuery("select clave_turno from dbrh_regmaestro.t_turnostrabajo where 1=0")) {
            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData r = c_Helper_ResultSet.m_resultSet_To_ArraData(rs);
            assertTrue(r.res);
            assertEquals(0, r.data.length);
        }
    }
}
