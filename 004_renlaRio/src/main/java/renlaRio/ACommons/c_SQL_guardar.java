/*
 * Builds one SQL statement that inserts a row or replaces an existing one, choosing the syntax by
 * engine name. MySQL, H2, unknown and null engine names all get REPLACE INTO, while POSTG goes to
 * m_upsertPostgres, which builds INSERT ... ON CONFLICT with an update list derived from the
 * column list.
 */
package renlaRio.ACommons;

import java.util.ArrayList;
import java.util.List;

public final class c_SQL_guardar {

    private c_SQL_guardar() {
        // Utilitaria
    }

    /**
     * Column and value text are placed verbatim, so a_valores must carry its own parentheses, as
     * in VALUES(18, 'nombre', 50). The engine name is matched case-insensitively.
     */
    public static String m_generaReplaceOUpsert(
            String a_motor,
            String a_tabla,
            String a_columnas,
            String a_valores,
            String[] a_camposConflicto,
            String... a_camposNoActualizar) {

        String tabla = a_tabla.trim();

        // The first three labels fall through to the same REPLACE statement; only POSTG differs.
        switch (a_motor == null ? "" : a_motor.toUpperCase()) {

            case "MYSQL":

            case "H2":

            default:
            	// REPLACE INTO tabla (id, nombre, edad) VALUES(18, 'nombre', 50)

                return "REPLACE INTO " + tabla
                        + " (" + a_columnas + ") VALUES " + a_valores;

            case "POSTG":
                return m_upsertPostgres(
                        tabla,
                        a_columnas,
                        a_valores,
                        a_camposConflicto,
                        a_camposNoActualizar
                );
        }
    }

    /* ============================================================
       PostgreSQL UPSERT
       ============================================================ */

    private static String m_upsertPostgres(
            String a_tabla,
            String a_columnas,
            String a_valores,
            String[] a_camposConflicto,
            String[] a_camposNoActualizar) {

        // PostgreSQL needs a conflict target, so a null or empty list is rejected.
        if (a_camposConflicto == null || a_camposConflicto.length == 0) {
            throw new IllegalArgumentException(
                    "Upsert PostgreSQL sin camposConflicto para tabla "
                            + a_tabla);
        }

        // INSERT INTO tabla
        // (C1, C2, C3)
        // VALUES
        // ('a', -1, null)
        // ON CONFLICT (C1, C2)
        // DO UPDATE SET C3 = EXCLUDED.C3;

        List<String> excluir = new ArrayList<>();

        for (String c : a_camposConflicto) {
            // Exclusions are stored trimmed and lowercased, so matching ignores case and
            // surrounding spaces.
            excluir.add(c.trim().toLowerCase());
        }

        if (a_camposNoActualizar != null) {
            for (String c : a_camposNoActualizar) {
                excluir.add(c.trim().toLowerCase());
            }
        }

        List<String> sets = new ArrayList<>();

        // Example: columns id, nombre, edad with conflict field id give SET nombre =
        // EXCLUDED.nombre, edad = EXCLUDED.edad. Conflict fields and no-update fields never appear
        // in the SET list.
        for (String col : a_columnas.split(",")) {

            String c = col.trim();

            if (c.isEmpty())
                continue;

            if (excluir.contains(c.toLowerCase()))
                continue;

            sets.add(c + " = EXCLUDED." + c);
        }

        List<String> camposConflicto = new ArrayList<>();

        for (String c : a_camposConflicto) {
            camposConflicto.add(c.trim());
        }

        String conflicto = String.join(", ", camposConflicto);

        // If every column is excluded there is nothing to update, so the existing row is kept.
        String accion =
                sets.isEmpty()
                        ? "DO NOTHING"
                        : "DO UPDATE SET " + String.join(", ", sets);

        return "INSERT INTO " + a_tabla +
                " (" + a_columnas + ") VALUES " + a_valores +
                " ON CONFLICT (" + conflicto + ") " + accion;
    }
}
