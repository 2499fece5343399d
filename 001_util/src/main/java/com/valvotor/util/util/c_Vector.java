package com.valvotor.util.util;

/**
 * Utilidades para vectores de cadenas
 */
public class c_Vector {

	// "a,b,c" con los elementos del vector; con arg_conEspacio se separa con ", "
	public static String m_vectorTo_cadenaSeparaComas(String[] arg_vec, boolean arg_conEspacio) {
		if (arg_vec == null) return null;
		return String.join(arg_conEspacio ? ", " : ",", arg_vec);
	}
}
