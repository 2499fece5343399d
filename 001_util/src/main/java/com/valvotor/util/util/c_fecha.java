/*
 * Converts date text between dd-mm-yyyy and yyyy-mm-dd, and extracts parts of a date. Parsing is
 * delegated to c_fecha88, which calls back into m_Formatea_Cadena_Fecha_TipoQuerySQL to normalize
 * the text first. Unreadable dates give 0, "" or null instead of throwing.
 */
package com.valvotor.util.util;

import java.time.LocalDate;

/**
 * Utilidades para fechas en texto
 */
public class c_fecha {

	// "dd-mm-yyyy" o "dd/mm/yyyy" -> "yyyy-mm-dd"; cualquier otro texto se regresa igual
	public static String m_Formatea_Cadena_Fecha_TipoQuerySQL(String arg_fecha) {
		if (arg_fecha == null) return "";
		String fecha = arg_fecha.trim();
		// Text that does not match is returned as given, untrimmed. A yyyy-mm-dd date passes
		// through unchanged. Mixed separators such as "05-03/2024" still match.
		if (!fecha.matches("\\d{1,2}[-/]\\d{1,2}[-/]\\d{4}")) return arg_fecha;
		String[] partes = fecha.split("[-/]");
		// One-digit parts get a leading zero, so "5/3/2024" becomes "2024-03-05".
		return partes[2] + "-" + (partes[1].length() == 1 ? "0" : "") + partes[1] + "-" + (partes[0].length() == 1 ? "0" : "") + partes[0];
	}

	// fecha yyyy-MM-dd o dd-MM-yyyy (la hora que la siga se ignora); null si no se puede leer
	public static java.sql.Date m_StringToSQLDate(String arg_fecha) {
		LocalDate fecha = c_fecha88.m_StringToLocalDate(arg_fecha);
		return fecha == null ? null : java.sql.Date.valueOf(fecha);
	}

	public static String m_SqlDateToString(java.sql.Date arg_fecha) {
		// java.sql.Date.toString writes yyyy-mm-dd.
		return arg_fecha == null ? "" : arg_fecha.toString();
	}

	public static int m_Year(String arg_fecha) {
		LocalDate fecha = c_fecha88.m_StringToLocalDate(arg_fecha);
		// An unreadable date gives 0 here and in m_Month and m_Day.
		return fecha == null ? 0 : fecha.getYear();
	}

	public static int m_Month(String arg_fecha) {
		LocalDate fecha = c_fecha88.m_StringToLocalDate(arg_fecha);
		return fecha == null ? 0 : fecha.getMonthValue();
	}

	public static int m_Day(String arg_fecha) {
		LocalDate fecha = c_fecha88.m_StringToLocalDate(arg_fecha);
		return fecha == null ? 0 : fecha.getDayOfMonth();
	}

	// la fecha mas (o menos) arg_dias, en el mismo formato mexicano dd-MM-yyyy
	public static String m_Recibe_Fecha_LeAgregaOResta_Dias(String arg_fecha, int arg_dias) {
		LocalDate fecha = c_fecha88.m_StringToLocalDate(arg_fecha);
		// The result is always dd-MM-yyyy, whatever the input form. For example "2024-02-28" plus
		// 2 days gives "01-03-2024", because 2024 has a Feb 29.
		return fecha == null ? "" : c_fecha88.m_LocalDate_to_formatMexicoString(fecha.plusDays(arg_dias));
	}
}
