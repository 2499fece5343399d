/*
 * Typed reads of result-matrix cells by column name. A name is resolved to an index through the
 * map, trying the trimmed name first and then its lowercase form. m_celda gives null for anything
 * it cannot find, and each typed getter turns that null into its own default. BigDecimal alone
 * tells a SQL NULL cell apart from a missing column.
 */
package com.valvotor.util.util;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Map;

/**
 * Lectura de celdas de una matriz de resultados por nombre de columna (el exacto primero, luego sin importar mayusculas),
 * con el indice de columnas que arma c_Helper_ResultSet; una columna ausente o una celda vacia
 * dan el valor por omision ("", 0, false; null en fechas, horas y en un BigDecimal NULL).
 */
public class c_ArraysMainesGetFromMap {

	/**
	 * Returns null for a null argument, an unknown column or a row outside the matrix. It also
	 * returns null when the cell itself holds null.
	 */
	private static String m_celda(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		if (arg_columna == null || arg_arrData == null || arg_mapIndexCols == null) return null;
		Integer col = arg_mapIndexCols.get(arg_columna.trim());
		// The lowercase retry lets "Folio" find an index stored under "folio".
		if (col == null) col = arg_mapIndexCols.get(arg_columna.trim().toLowerCase());
		// Only the row is range-checked. The column index is taken from the map as it is.
		if (col == null || arg_ren < 0 || arg_ren >= arg_arrData.length) return null;
		return arg_arrData[arg_ren][col];
	}

	public static String m_getString(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		String celda = m_celda(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols);
		return celda == null ? "" : celda;
	}

	// una celda DECIMAL "12.0000" da 12
	public static int m_getInt(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		return c_StrToNum.m_StringToInt(m_getString(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols));
	}

	public static long m_getLong(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		// The value is read as BigDecimal and then cut to long, so "12.0000" gives 12. longValue
		// drops any fraction, so "12.9" also gives 12.
		return c_StrToNum.m_StringToBigDecimal(m_getString(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols)).longValue();
	}

	public static double m_getDouble(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		return c_StrToNum.m_StringToDouble(m_getString(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols));
	}

	public static float m_getFloat(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		// Narrowed from the double read, so precision beyond float is lost.
		return (float) m_getDouble(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols);
	}

	// una celda NULL da null (p.ej. un costo aun no definido); vacia o invalida da 0
	public static BigDecimal m_getBigDecimal(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		String celda = m_celda(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols);
		// A null cell under a known column returns null, which keeps a NULL apart from 0. The
		// check uses only the lowercase name. A row outside the matrix with a known column also
		// returns null here, because m_celda gives null for that case too.
		if (celda == null && arg_mapIndexCols != null && arg_columna != null && arg_mapIndexCols.containsKey(arg_columna.trim().toLowerCase())) return null;
		// This is reached when the column is unknown, or when the value is not null.
		return c_StrToNum.m_StringToBigDecimal(celda);
	}

	// "1"/"0" o "true"/"false"
	public static boolean m_getBoolean(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		return c_StrToNum.m_StringToBoolean(m_getString(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols));
	}

	// "yyyy-MM-dd" (de una DATE o DATETIME); vacia da null
	public static java.sql.Date m_getDateSQL(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		return c_fecha.m_StringToSQLDate(m_getString(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols));
	}

	public static LocalDate m_getLocalDate(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		return c_fecha88.m_StringToLocalDate(m_getString(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols));
	}

	// "HH:mm:ss"; vacia o invalida da null
	public static java.sql.Time m_getTimeSQL(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		// Trimmed here so the emptiness test and the parse see the same text.
		String celda = m_getString(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols).trim();
		try {
			// Text past eight characters is dropped, so "08:30:15.000" reads as 08:30:15.
			// Time.valueOf needs hh:mm:ss, so "8:30" throws and gives null.
			return celda.isEmpty() ? null : java.sql.Time.valueOf(celda.length() > 8 ? celda.substring(0, 8) : celda);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
