/*
 * String helpers for splitting, membership tests, left and right cuts, and zero padding. The
 * separators are literal text and never regex patterns. Most helpers give "" or an empty result
 * for null input.
 */
package com.valvotor.util.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Utilidades para cadenas
 */
public class c_String {

	// "5,9" con separador "," -> [5,9]; se omiten los trozos vacios o no numericos
	public static long[] m_String_To_ArrLongs(String arg_separador, String arg_texto) {
		// A null text gives null, while an empty text gives an empty array.
		if (arg_texto == null) return null;
		List<Long> lista = new ArrayList<>();
		// Pattern.quote makes separators such as "." or "|" literal. Without a limit, split also
		// drops trailing empty pieces.
		for (String trozo : arg_texto.split(Pattern.quote(arg_separador))) {
			long num = c_StrToNum.m_StringToLong(trozo);
			// The shared flag is read right after each conversion, so it must reflect that
			// conversion. No other conversion may run between the two lines.
			if (!c_StrToNum.flag_ErrorConversion) lista.add(num);
		}
		return lista.stream().mapToLong(Long::longValue).toArray();
	}

	// el trozo arg_indice de "2111-Materiales" separado por "-" ; "" si no existe
	public static String m_split(String arg_texto, String arg_separador, int arg_indice) {
		if (arg_texto == null) return "";
		// The limit -1 keeps trailing empty pieces, so "a-b-" at index 2 gives "" from the array
		// and not from the range check.
		String[] trozos = arg_texto.split(Pattern.quote(arg_separador), -1);
		return (arg_indice >= 0 && arg_indice < trozos.length) ? trozos[arg_indice] : "";
	}

	// true si el texto es uno de los elementos de la lista "D002,D501"
	public static boolean m_isInside(String arg_texto, String arg_listaComas, boolean arg_ignoraMayus) {
		// Items are split on "," but not trimmed. In exact mode "D002, D501" does not find "D501",
		// because the stored item is " D501".
		return m_isInside(arg_texto, arg_listaComas == null ? new String[0] : arg_listaComas.split(","), arg_ignoraMayus);
	}

	public static boolean m_isInside(String arg_texto, String[] arg_lista, boolean arg_ignoraMayus) {
		// The text is trimmed before the search.
		return arg_texto != null && c_Arrays.m_Busca_en_Vector_DevuelveIndice(arg_lista, arg_texto.trim(), arg_ignoraMayus) >= 0;
	}

	// "10A,14A" -> ["10A","14A"], cada trozo sin espacios; con arg_quitaVacios se omiten los vacios
	public static String[] m_StrToVec_Str_charSeparador(String arg_separador, String arg_texto, boolean arg_quitaVacios) {
		if (arg_texto == null) return new String[0];
		List<String> lista = new ArrayList<>();
		for (String trozo : arg_texto.split(Pattern.quote(arg_separador))) {
			// Blank pieces are tested before trimming, and every piece that is kept is trimmed.
			if (!arg_quitaVacios || !trozo.isBlank()) lista.add(trozo.trim());
		}
		return lista.toArray(new String[0]);
	}

	// los n caracteres de la derecha: ("2025",2) -> "25"
	public static String m_subString_Der(String arg_texto, int arg_n) {
		if (arg_texto == null) return "";
		// An n of at least the length returns the whole text.
		return arg_texto.length() <= arg_n ? arg_texto : arg_texto.substring(arg_texto.length() - arg_n);
	}

	// los n caracteres de la izquierda
	public static String m_subString_Izq(String arg_texto, int arg_n) {
		if (arg_texto == null) return "";
		return arg_texto.length() <= arg_n ? arg_texto : arg_texto.substring(0, arg_n);
	}

	// (1,5) -> "00001"
	public static String m_Inserta_CEROS_Izquierda(int arg_valor, int arg_ancho) {
		String cad = String.valueOf(arg_valor);
		// A value already as wide as the target or wider is returned as it is, so (123456, 5)
		// gives "123456".
		return cad.length() >= arg_ancho ? cad : "0".repeat(arg_ancho - cad.length()) + cad;
	}

	public static String m_quita_PrimerCaracter(String arg_texto) {
		return (arg_texto == null || arg_texto.isEmpty()) ? "" : arg_texto.substring(1);
	}
}
