/*
 * java.time helpers for dates. One parser accepts ISO and the dd-MM-yyyy or dd/MM/yyyy forms by
 * cutting off any time and normalizing through c_fecha. "Today" values use the system default time
 * zone.
 */
package com.valvotor.util.util;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Fechas con java.time; la forma mexicana es dd-MM-yyyy
 */
public class c_fecha88 {

	/**
	 * A DateTimeFormatter is immutable, so one shared instance is fine across threads.
	 */
	private static final DateTimeFormatter FMT_MEXICO = DateTimeFormatter.ofPattern("dd-MM-yyyy");

	public static java.sql.Date m_Hoy_to_SQLDate() {
		return java.sql.Date.valueOf(LocalDate.now());
	}

	public static String m_LocalDate_to_formatMexicoString(LocalDate arg_fecha) {
		return arg_fecha == null ? "" : arg_fecha.format(FMT_MEXICO);
	}

	public static String m_Now_MexicoFormat() {
		return m_LocalDate_to_formatMexicoString(LocalDate.now());
	}

	// lee yyyy-MM-dd, dd-MM-yyyy o dd/MM/yyyy (una hora que siga se ignora); null si no se puede leer
	public static LocalDate m_StringToLocalDate(String arg_fecha) {
		if (arg_fecha == null || arg_fecha.isBlank()) return null;
		// Anything after a space or a "T" is dropped, so "2024-03-05T10:00" keeps only the date.
		// c_fecha then turns dd-MM-yyyy into the ISO order.
		String fecha = c_fecha.m_Formatea_Cadena_Fecha_TipoQuerySQL(arg_fecha.trim().split("[ T]")[0]);
		try {
			// ISO parsing is strict, so "2024-02-30" throws and gives null.
			return LocalDate.parse(fecha);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	// dias del año transcurridos hasta la fecha, incluyendola (1 de enero = 1)
	public static long m_diasTranscurridosDelYear(String arg_fecha) {
		LocalDate fecha = m_StringToLocalDate(arg_fecha);
		// "2024-03-01" gives 31 + 29 + 1 = 61.
		return fecha == null ? 0 : fecha.getDayOfYear();
	}
}
