package com.valvotor.util.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Aritmetica sobre cadenas numericas; un texto no numerico cuenta como 0
 */
public class c_Math {

	private static BigDecimal m_num(String arg_num) {
		return BigDecimal.valueOf(c_StrToNum.m_StringToDouble(arg_num));
	}

	public static double m_Add(String arg_num1, String arg_num2) {
		return m_num(arg_num1).add(m_num(arg_num2)).doubleValue();
	}

	// division redondeada a arg_decimales; entre cero da 0
	public static double m_Divide(String arg_dividendo, String arg_divisor, int arg_decimales) {
		BigDecimal divisor = m_num(arg_divisor);
		if (divisor.signum() == 0) return 0;
		return m_num(arg_dividendo).divide(divisor, arg_decimales, RoundingMode.HALF_UP).doubleValue();
	}
}
