/*
 * List helpers: converting a list to an array, a trimmed membership test, and joining into comma
 * lists for SQL text.
 */
package com.valvotor.util.util;

import java.util.List;

/**
 * Utilidades para listas
 */
public class c_List {

	public static String[] m_ListToVecString(List<String> arg_lista) {
		// Unlike the other helpers here, a null list gives null, not an empty result.
		if (arg_lista == null) return null;
		return arg_lista.toArray(new String[0]);
	}

	// true si el valor (sin espacios) esta en la lista
	public static boolean m_existeValor(String arg_valor, List<String> arg_lista) {
		if (arg_valor == null || arg_lista == null) return false;
		for (String valor : arg_lista) {
			// Both sides are trimmed and the match is case-sensitive, so " A" matches "A" but "a"
			// does not.
			if (valor != null && valor.trim().equals(arg_valor.trim())) return true;
		}
		return false;
	}

	// "A,B" ; con arg_conEspacio "A, B" ; con arg_conComillas "'A','B'" (para un in(...) de SQL)
	public static String m_Convert_to_separComma(List<String> arg_lista, boolean arg_conEspacio, boolean arg_conComillas) {
		if (arg_lista == null) return "";
		StringBuilder cad = new StringBuilder();
		for (String valor : arg_lista) {
			// A separator goes before every item except the first, so an empty list gives "".
			if (cad.length() > 0) cad.append(arg_conEspacio ? ", " : ",");
			// Embedded quotes are doubled, so O'Neil becomes 'O''Neil'. A null item is written as
			// null, inside quotes when quoting is on.
			cad.append(arg_conComillas ? "'" + String.valueOf(valor).replace("'", "''") + "'" : valor);
		}
		return cad.toString();
	}
}
