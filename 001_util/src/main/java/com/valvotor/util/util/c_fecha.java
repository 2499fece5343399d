package com.valvotor.util.util;

/**
 * Utilidades para fechas en texto
 */
public class c_fecha {

	// "dd-mm-yyyy" o "dd/mm/yyyy" -> "yyyy-mm-dd"; cualquier otro texto se regresa igual
	public static String m_Formatea_Cadena_Fecha_TipoQuerySQL(String arg_fecha) {
		if (arg_fecha == null) return "";
		String fecha = arg_fecha.trim();
		if (!fecha.matches("\\d{1,2}[-/]\\d{1,2}[-/]\\d{4}")) return arg_fecha;
		String[] partes = fecha.split("[-/]");
		return partes[2] + "-" + (partes[1].length() == 1 ? "0" : "") + partes[1] + "-" + (partes[0].length() == 1 ? "0" : "") + partes[0];
	}
}
