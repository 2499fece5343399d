/*
 * Helpers for SQL that is built as text: quoting a text value, normalising a numeric literal, and
 * a validate-then-trim pair for a complete statement supplied by the caller.
 */
package renlaRio.ACommons;

import java.math.BigDecimal;

/**
 * Valores y SQL completos que se arman como texto.
 */
public class c_sanitizaSQL {

	// texto para ir entre comillas simples: ' -> '' y \ -> \\ ; null -> ""
	public static String m_paramCad(String a_valor) {
		// Example: it's becomes it''s, and a single backslash becomes two.
		return a_valor == null ? "" : a_valor.replace("\\", "\\\\").replace("'", "''");
	}

	// literal numerico; un texto que no es numero da "0"
	public static String m_paramNum(String a_valor) {
		try {
			// A null input also ends in the catch, because trim throws, so it gives "0".
			// toPlainString writes "1E3" as "1000".
			return new BigDecimal(a_valor.trim()).toPlainString();
		} catch (RuntimeException e) {
			return "0";
		}
	}

	// null si el SQL es aceptable: una sola sentencia, sin comentarios; si no, el texto del error
	public static String m_sqlCompleto_validar(String a_sql) {
		if (a_sql == null || a_sql.isBlank()) return "Err: SQL vacio";
		// Quoted literals are collapsed to '' first, so a ';', '--' or '#' inside a string does
		// not count. For example, select 'a;b' passes.
		String sinCadenas = a_sql.replaceAll("'(?:[^'\\\\]|''|\\\\.)*'", "''");
		if (sinCadenas.contains("--") || sinCadenas.contains("/*") || sinCadenas.contains("#")) return "Err: SQL con comentarios";
		// Trailing semicolons are removed before the check, so "select 1;;" is one statement and
		// "select 1; select 2" is not.
		if (sinCadenas.trim().replaceAll(";+$", "").contains(";")) return "Err: SQL con varias sentencias";
		return null;
	}

	// el SQL ya validado, sin espacios ni ';' al final
	public static String m_sqlCompleto_escapa(String a_sql) {
		return a_sql.trim().replaceAll(";+$", "");
	}
}
