package com.valvotor.util.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilidades para cadenas
 */
public class c_String {

	// "5,9" con separador "," -> [5,9]; se omiten los trozos vacios o no numericos
	public static long[] m_String_To_ArrLongs(String arg_separador, String arg_texto) {
		if (arg_texto == null) return null;
		List<Long> lista = new ArrayList<>();
		for (String trozo : arg_texto.split(java.util.regex.Pattern.quote(arg_separador))) {
			long num = c_StrToNum.m_StringToLong(trozo);
			if (!c_StrToNum.flag_ErrorConversion) lista.add(num);
		}
		return lista.stream().mapToLong(Long::longValue).toArray();
	}
}
