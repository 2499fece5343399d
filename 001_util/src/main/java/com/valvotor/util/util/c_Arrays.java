package com.valvotor.util.util;

/**
 * Utilidades para vectores y matrices de cadenas
 */
public class c_Arrays {

	// indice del valor en el vector o -1; arg_ignoraMayus compara sin importar mayusculas
	public static int m_Busca_en_Vector_DevuelveIndice(String[] arg_vec, String arg_valor, boolean arg_ignoraMayus) {
		if (arg_vec == null || arg_valor == null) return -1;
		for (int x = 0; x < arg_vec.length; x++) {
			if (arg_vec[x] == null) continue;
			if (arg_ignoraMayus ? arg_vec[x].trim().equalsIgnoreCase(arg_valor.trim()) : arg_vec[x].equals(arg_valor)) return x;
		}
		return -1;
	}

	// suma una columna; una celda no numerica cuenta como 0
	public static double m_SumaColummaArray_Double(String[][] arg_arrData, int arg_col) {
		if (arg_arrData == null || arg_col < 0) return 0;
		double suma = 0;
		for (String[] renglon : arg_arrData) {
			if (renglon != null && arg_col < renglon.length) suma = c_Math.m_Add("" + suma, renglon[arg_col]);
		}
		return suma;
	}
}
