package com.valvotor.util.util;

import java.util.Map;

/**
 * Lectura de celdas de una matriz de resultados por nombre de columna (sin importar mayusculas),
 * con el indice de columnas que arma c_Helper_ResultSet; una columna ausente o una celda vacia
 * dan el valor por omision.
 */
public class c_ArraysMainesGetFromMap {

	private static String m_celda(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		if (arg_columna == null || arg_arrData == null || arg_mapIndexCols == null) return null;
		Integer col = arg_mapIndexCols.get(arg_columna.trim().toLowerCase());
		if (col == null || arg_ren < 0 || arg_ren >= arg_arrData.length) return null;
		return arg_arrData[arg_ren][col];
	}

	public static String m_getString(int arg_ren, String arg_columna, String[][] arg_arrData, Map<String, Integer> arg_mapIndexCols) {
		String celda = m_celda(arg_ren, arg_columna, arg_arrData, arg_mapIndexCols);
		return celda == null ? "" : celda;
	}
}
