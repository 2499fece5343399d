/*
 * Formats a double with a fixed number of decimals as plain text.
 */
package com.valvotor.util.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formato de numeros a texto
 */
public class c_Formatea {

	// 200 con 2 decimales -> "200.00" (sin separador de miles)
	public static String m_FormateaDoubles(double arg_num, int arg_decimales) {
		// HALF_UP on the decimal text of the double, so 2.345 with 2 decimals gives "2.35".
		// toPlainString never uses an exponent, so 1000 stays "1000.00" and never "1E+3".
		return BigDecimal.valueOf(arg_num).setScale(arg_decimales, RoundingMode.HALF_UP).toPlainString();
	}

	public static String m_FormatDoubles_OK(double arg_num, int arg_decimales) {
		// Gives exactly the same output as m_FormateaDoubles.
		return m_FormateaDoubles(arg_num, arg_decimales);
	}
}
