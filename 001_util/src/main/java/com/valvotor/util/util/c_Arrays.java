/*
 * Helpers over String vectors and String matrices. Cell reads go through one bounds-checked getter
 * that turns any missing cell into "". The typed getters convert that text through c_StrToNum and
 * c_fecha, so a bad index never throws.
 */
package com.valvotor.util.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utilidades para vectores y matrices de cadenas
 */
public class c_Arrays {

	// indice del valor en el vector o -1; arg_ignoraMayus compara sin importar mayusculas
	public static int m_Busca_en_Vector_DevuelveIndice(String[] arg_vec, String arg_valor, boolean arg_ignoraMayus) {
		// A null vector or a null value gives -1, not an exception.
		if (arg_vec == null || arg_valor == null) return -1;
		for (int x = 0; x < arg_vec.length; x++) {
			// Null entries are skipped, so they never match.
			if (arg_vec[x] == null) continue;
			// Only case-insensitive mode trims both sides. " a" matches "a" with arg_ignoraMayus
			// true, but not in exact mode.
			if (arg_ignoraMayus ? arg_vec[x].trim().equalsIgnoreCase(arg_valor.trim()) : arg_vec[x].equals(arg_valor)) return x;
		}
		return -1;
	}

	// suma una columna; una celda no numerica cuenta como 0
	public static double m_SumaColummaArray_Double(String[][] arg_arrData, int arg_col) {
		if (arg_arrData == null || arg_col < 0) return 0;
		double suma = 0;
		for (String[] renglon : arg_arrData) {
			// The running sum is passed back as text through c_Math.m_Add, so each step is done in
			// BigDecimal. Rows shorter than the column are skipped. For cells "10", "abc" and
			// "2.5" the sum is 12.5.
			if (renglon != null && arg_col < renglon.length) suma = c_Math.m_Add("" + suma, renglon[arg_col]);
		}
		return suma;
	}

	//=== celda por renglon y columna; una columna -1, fuera de rango o una celda null dan el valor por omision
	public static String m_getString(String[][] arg_arrData, int arg_ren, int arg_col) {
		// Every range check runs before the array is indexed, so a bad row or column returns ""
		// instead of throwing.
		if (arg_arrData == null || arg_ren < 0 || arg_ren >= arg_arrData.length || arg_col < 0 || arg_col >= arg_arrData[arg_ren].length) return "";
		String celda = arg_arrData[arg_ren][arg_col];
		return celda == null ? "" : celda;
	}

	public static int m_getInt(String[][] arg_arrData, int arg_ren, int arg_col) {
		return c_StrToNum.m_StringToInt(m_getString(arg_arrData, arg_ren, arg_col));
	}

	public static double m_getDouble(String[][] arg_arrData, int arg_ren, int arg_col) {
		return c_StrToNum.m_StringToDouble(m_getString(arg_arrData, arg_ren, arg_col));
	}

	public static boolean m_getBoolean(String[][] arg_arrData, int arg_ren, int arg_col) {
		return c_StrToNum.m_StringToBoolean(m_getString(arg_arrData, arg_ren, arg_col));
	}

	// fecha yyyy-MM-dd (o la forma mexicana); vacia o invalida da null
	public static java.sql.Date m_getDate(String[][] arg_arrData, int arg_ren, int arg_col) {
		return c_fecha.m_StringToSQLDate(m_getString(arg_arrData, arg_ren, arg_col));
	}

	// una columna de la matriz en "a,b" ; con arg_conComillas "'a','b'"
	public static String m_RecibeMatriz_Devuelve_UnaCol_En_CadenaSeparaComas(String[][] arg_arrData, int arg_col, boolean arg_conComillas) {
		// Null or missing cells become "", so they show up as empty items, such as ",b" or
		// "'','b'". Items are never followed by a space.
		return c_List.m_Convert_to_separComma(Arrays.asList(m_RecibeMatriz_Devuelve_Vector_String(arg_arrData, arg_col)), false, arg_conComillas);
	}

	public static String[] m_RecibeMatriz_Devuelve_Vector_String(String[][] arg_arrData, int arg_col) {
		if (arg_arrData == null) return new String[0];
		String[] vec = new String[arg_arrData.length];
		// Going through m_getString means a short row or a null cell becomes "" at its position,
		// so the vector always has one entry per row.
		for (int ren = 0; ren < arg_arrData.length; ren++) vec[ren] = m_getString(arg_arrData, ren, arg_col);
		return vec;
	}

	// la matriz sin el renglon indicado
	public static String[][] m_Elimina_renDeMatriz(String[][] arg_arrData, int arg_ren) {
		// The list is copied because Arrays.asList is fixed-size and would not allow remove.
		List<String[]> renglones = new ArrayList<>(Arrays.asList(arg_arrData));
		// An index outside the matrix removes nothing, and the same rows come back in a new array.
		if (arg_ren >= 0 && arg_ren < renglones.size()) renglones.remove(arg_ren);
		// The outer array is new, but the row arrays are the same objects as in the input.
		return renglones.toArray(new String[0][]);
	}
}
