package renlaRio.ACommons;

/**
 * Revision de un SQL completo antes de ejecutarlo.
 */
public class c_sanitizaSQL {

	// null si el SQL es aceptable: una sola sentencia, sin comentarios; si no, el texto del error
	public static String m_sqlCompleto_validar(String a_sql) {
		if (a_sql == null || a_sql.isBlank()) return "Err: SQL vacio";
		String sinCadenas = a_sql.replaceAll("'(?:[^'\\\\]|''|\\\\.)*'", "''");
		if (sinCadenas.contains("--") || sinCadenas.contains("/*") || sinCadenas.contains("#")) return "Err: SQL con comentarios";
		if (sinCadenas.trim().replaceAll(";+$", "").contains(";")) return "Err: SQL con varias sentencias";
		return null;
	}

	// el SQL ya validado, sin espacios ni ';' al final
	public static String m_sqlCompleto_escapa(String a_sql) {
		return a_sql.trim().replaceAll(";+$", "");
	}
}
