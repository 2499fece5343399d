/*
 * Compares generated SQL strings character for character, so spacing such as the double space in
 * "not  like" is part of what is checked. Saving becomes REPLACE on MySQL and INSERT ... ON
 * CONFLICT on Postgres. Filters append conditions joined by "and" to a StringBuilder and skip
 * blank values.
 */
package renlaRio.ACommons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The SQL text that c_SQL_guardar and c_parDB_filtros build for the DAOs. */
class ReglasSQLTest {

    @Test
    void replaceOnMysqlAndUpsertOnPostgres() {
        // On mysql the key columns are not used, and the padded table name is trimmed.
        assertEquals("REPLACE INTO db.t (a,b,c) VALUES (1,'x',2)",
                c_SQL_guardar.m_generaReplaceOUpsert("mysql", " db.t ", "a,b,c", "(1,'x',2)", new String[] {"a"}));
        // A motor given as POSTG produces Postgres syntax. The trailing B, though written in upper
        // case, leaves column b out of the update, so with key a only c is set.
        assertEquals("INSERT INTO db.t (a,b,c) VALUES (1,'x',2) ON CONFLICT (a) DO UPDATE SET c = EXCLUDED.c",
                c_SQL_guardar.m_generaReplaceOUpsert("POSTG", "db.t", "a,b,c", "(1,'x',2)", new String[] {"a"}, "B"));
        // When every column is a key there is nothing to update, so the statement ends in DO
        // NOTHING.
        assertEquals("INSERT INTO db.t (a) VALUES (1) ON CONFLICT (a) DO NOTHING",
                c_SQL_guardar.m_generaReplaceOUpsert("POSTG", "db.t", "a", "(1)", new String[] {"a"}));
        // The Postgres form needs at least one conflict column, so an empty array is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> c_SQL_guardar.m_generaReplaceOUpsert("POSTG", "db.t", "a", "(1)", new String[0]));
    }

    @Test
    void textAndSetFilters() {
        StringBuilder sql = new StringBuilder();
        // The flags on this call trim " ana " and wrap it in % for a contains search. The first
        // condition in an empty builder gets no leading "and".
        c_parDB_filtros.m_Cad_AND(sql, "nombre", " ana ", true, true, false);
        // A leading <> turns the condition into "not like".
        c_parDB_filtros.m_Cad_AND(sql, "rfc", "<>XAXX", false);
        // A blank value adds nothing, not even a joining "and".
        c_parDB_filtros.m_Cad_AND(sql, "vacio", "  ", false);
        c_parDB_filtros.m_Cad_Conj_AND(sql, "serie", List.of("A", "B"), true);
        // Single quotes are doubled, so O'Neil becomes O''Neil inside the literal.
        c_parDB_filtros.m_Cad_AND(sql, "cliente", "O'Neil", false);
        assertEquals("nombre like '%ana%' and rfc not  like 'XAXX' and serie not  IN ('A','B') and cliente like 'O''Neil'", sql.toString());
    }

    @Test
    void numberFilters() {
        // Two values give a between, a comma list gives an in, and a dash in the first value gives
        // a range. The final flag negates the condition.
        assertEquals(" folio between 5 AND 9", c_parDB_filtros.m_Num_AND(new StringBuilder(), "folio", "5", "9", false).toString());
        assertEquals(" folio in (1,2)", c_parDB_filtros.m_Num_AND(new StringBuilder(), "folio", "1,2", "", false).toString());
        assertEquals(" folio not  between 5 AND 9", c_parDB_filtros.m_Num_AND(new StringBuilder(), "folio", "5-9", "", true).toString());
        assertEquals(" folio <> 4", c_parDB_filtros.m_Num_AND(new StringBuilder(), "folio", "<>4", "", false).toString());
        // -5 is read as a negative number, not as a range with an empty start.
        assertEquals(" saldo=-5", c_parDB_filtros.m_Num_AND(new StringBuilder(), "saldo", "-5", "", false).toString());
        assertEquals("x=1", c_parDB_filtros.m_Num_AND(new StringBuilder("x=1"), "folio", "5-", "", false).toString(),
                "an incomplete range adds no filter and no dangling 'and'");
    }

    @Test
    void dateFilters() {
        // Day-month-year dates, with dashes or slashes and with or without leading zeros, are
        // rewritten as year-month-day. A second date makes a between range, while an operator such
        // as >= in the last argument becomes the comparison. An existing condition gets " and "
        // before the new one.
        assertEquals(" fecha= '2025-03-09'", c_parDB_filtros.m_Fecha_AND(new StringBuilder(), "fecha", "09-03-2025", "").toString());
        assertEquals("a=1 and  fecha>='2025-03-09'", c_parDB_filtros.m_Fecha_AND(new StringBuilder("a=1"), "fecha", "9/3/2025", ">=").toString());
        assertEquals(" fecha between '2025-01-01' AND '2025-03-09'",
                c_parDB_filtros.m_Fecha_AND(new StringBuilder(), "fecha", "2025-01-01", "09/03/2025").toString());
        // The date and hour columns are joined into one DATETIME so that a range can span
        // midnight, here from eight o'clock to 07:59:59 the next day.
        assertEquals("cast(concat(f , ' ', h ) as DATETIME) between '2025-03-09 08:00:00' and '2025-03-10 07:59:59'",
                c_parDB_filtros.m_FechaHora_as_DateTime(new StringBuilder(), "f", "h", "09-03-2025", "08:00:00", "10-03-2025", "07:59:59").toString());
    }
}
