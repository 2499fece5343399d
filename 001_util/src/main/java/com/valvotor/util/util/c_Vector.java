/*
 * Helpers that join, search and fill String vectors.
 */
package com.valvotor.util.util;

import java.util.Arrays;

/**
 * Utilidades para vectores de cadenas
 */
public class c_Vector {

	// "a,b,c" con los elementos del vector; con arg_conEspacio se separa con ", "
	public static String m_vectorTo_cadenaSeparaComas(String[] arg_vec, boolean arg_conEspacio) {
		if (arg_vec == null) return null;
		// String.join writes null elements as "null".
		return String.join(arg_conEspacio ? ", " : ",", arg_vec);
	}

	// indice del nombre en el vector sin importar mayusculas, o -1 si no esta
	public static int m_getIndex(String[] arg_vec, String arg_nombre) {
		// Case-insensitive search in c_Arrays also trims both sides, so " Total " finds "total".
		return c_Arrays.m_Busca_en_Vector_DevuelveIndice(arg_vec, arg_nombre, true);
	}

	// vector de n elementos con el relleno
	public static String[] m_crea_Vector(int arg_n, String arg_relleno) {
		String[] vec = new String[arg_n];
		// Every slot holds the same String reference.
		Arrays.fill(vec, arg_relleno);
		return vec;
	}
}
