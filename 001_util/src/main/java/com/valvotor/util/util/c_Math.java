/*
 * Arithmetic on numeric strings. Each string is read as a double, the math is done in BigDecimal,
 * and the result goes back to double or to formatted text. Rounding is always HALF_UP.
 */
package com.valvotor.util.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Aritmetica sobre cadenas numericas; un texto no numerico cuenta como 0
 */
public class c_Math {

	private static BigDecimal m_num(String arg_num) {
		// Every operand passes through double, so precision is limited to what a double holds.
		return BigDecimal.valueOf(c_StrToNum.m_StringToDouble(arg_num));
	}

	public static double m_Add(String arg_num1, String arg_num2) {
		// Adding in BigDecimal gives "0.1" + "0.2" = 0.3 instead of 0.30000000000000004.
		return m_num(arg_num1).add(m_num(arg_num2)).doubleValue();
	}

	public static double m_Substract(String arg_num1, String arg_num2) {
		return m_num(arg_num1).subtract(m_num(arg_num2)).doubleValue();
	}

	public static double m_Multiply(String arg_num1, String arg_num2, int arg_decimales) {
		// "2.5" × "1.25" = 3.125, which at 2 decimals is 3.13.
		return m_num(arg_num1).multiply(m_num(arg_num2)).setScale(arg_decimales, RoundingMode.HALF_UP).doubleValue();
	}

	// division redondeada a arg_decimales; entre cero da 0
	public static double m_Divide(String arg_dividendo, String arg_divisor, int arg_decimales) {
		BigDecimal divisor = m_num(arg_divisor);
		// A zero divisor returns 0 instead of letting divide throw ArithmeticException.
		if (divisor.signum() == 0) return 0;
		// Setting a scale in divide avoids the non-terminating-decimal exception, so "1" / "3" at
		// 2 decimals gives 0.33.
		return m_num(arg_dividendo).divide(divisor, arg_decimales, RoundingMode.HALF_UP).doubleValue();
	}

	public static double m_Redondea_Double(double arg_num, int arg_decimales) {
		return BigDecimal.valueOf(arg_num).setScale(arg_decimales, RoundingMode.HALF_UP).doubleValue();
	}

	// 12.75 -> 0.75 ; -3.25 -> -0.25
	public static double m_Parte_Decimal(String arg_num) {
		BigDecimal num = m_num(arg_num);
		// toBigInteger truncates toward zero, so the fraction keeps the sign of the number.
		return num.subtract(new BigDecimal(num.toBigInteger())).doubleValue();
	}

	// suma de la lista con arg_decimales, como texto que c_Math vuelve a leer
	public static String m_sumarFormatear(List<String> arg_nums, int arg_decimales) {
		BigDecimal suma = BigDecimal.ZERO;
		for (String num : arg_nums) suma = suma.add(m_num(num));
		// The sum goes back to double before it is formatted.
		return c_Formatea.m_FormateaDoubles(suma.doubleValue(), arg_decimales);
	}

	public static String m_sumarFormatear(String arg_num1, String arg_num2, int arg_decimales) {
		return c_Formatea.m_FormateaDoubles(m_Add(arg_num1, arg_num2), arg_decimales);
	}

	public static String m_Substract_formatea(String arg_num1, String arg_num2, int arg_decimales) {
		return c_Formatea.m_FormateaDoubles(m_Substract(arg_num1, arg_num2), arg_decimales);
	}
}
