/*
 * Static helpers that DAOs share: a database name constant, splitting a folio from its series, a
 * change log capped in length, and adding one filter condition through c_parDB_filtros.
 */
package renlaRio.ACommons;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Parametros y textos comunes para los DAOs
 */
public class c_parDB {

	public static String v_DB_RH_RegMaestro = "dbrh_regmaestro";

	// "16A" -> {"16","A"}; siempre 2 elementos (los digitos iniciales y el resto)
	public static String[] m_separaFolioDeSerie(String a_folioYSerie) {
		// null is treated as "" and gives {"",""}. Example: " 16A " trims to "16A", the loop stops
		// at fin=2, and the result is {"16","A"}. "A16" gives {"","A16"}.
		String texto = a_folioYSerie == null ? "" : a_folioYSerie.trim();
		int fin = 0;
		while (fin < texto.length() && Character.isDigit(texto.charAt(fin))) fin++;
		return new String[] {texto.substring(0, fin), texto.substring(fin).trim()};
	}

	// bitacora de cambios: "yyyy-MM-dd HH:mm nuevo1,nuevo2; " + lo anterior, a lo mas a_maxLongitud caracteres
	public static String m_Construye_Log(int a_maxLongitud, String a_valorAnterior, String[] a_valoresNuevos) {
		// The new entry goes in front of the previous log, so cutting at a_maxLongitud drops the
		// oldest text first. The timestamp and its space already take 17 characters, so a very
		// small limit can cut even the new values.
		String nuevo = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) + " "
				+ String.join(",", a_valoresNuevos == null ? new String[0] : a_valoresNuevos) + "; "
				+ (a_valorAnterior == null ? "" : a_valorAnterior);
		return nuevo.length() > a_maxLongitud ? nuevo.substring(0, a_maxLongitud) : nuevo;
	}

	/**
	 * La condicion (sin "and" inicial) que sigue a la previa: de tipo "fecha" entre limInf y limSup
	 * (fechas dd-mm-yyyy o yyyy-mm-dd, limSup vacio es igual a limInf); de otro tipo, un like de texto
	 * con comodines a_comodines y NOT con a_excluir.
	 */
	public static String m_CreaFiltroSQL_AND(String a_previa, String a_campo, String a_tipo, String a_limInf, String a_limSup,
			boolean a_excluir, boolean a_comodines) {
		StringBuilder cad = new StringBuilder(a_previa == null ? "" : a_previa);
		// A null upper bound becomes "" before it reaches m_Fecha_AND. Any other type goes to
		// m_Cad_AND, with a_comodines passed for both of its wildcard arguments.
		if ("fecha".equalsIgnoreCase(a_tipo)) c_parDB_filtros.m_Fecha_AND(cad, a_campo, a_limInf, a_limSup == null ? "" : a_limSup);
		else c_parDB_filtros.m_Cad_AND(cad, a_campo, a_limInf, a_comodines, a_comodines, a_excluir);
		return cad.toString();
	}
}
