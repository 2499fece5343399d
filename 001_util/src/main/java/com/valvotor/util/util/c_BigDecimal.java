/*
 * Small BigDecimal helpers that build numbers from doubles and text.
 */
package com.valvotor.util.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Utilidades para BigDecimal
 */
public class c_BigDecimal {

	public static BigDecimal m_fromDOUBLE(double arg_num) {
		// valueOf goes through the double's shortest decimal text, so 0.1 becomes 0.1 and not its
		// long binary expansion.
		return BigDecimal.valueOf(arg_num);
	}

	// 12.50 x "-3" con escala 2 -> -37.50 ; un null cuenta como 0
	public static BigDecimal m_Multiplica(BigDecimal arg_num, String arg_factor, int arg_escala) {
		BigDecimal num = arg_num == null ? BigDecimal.ZERO : arg_num;
		// The factor is parsed by c_StrToNum. Rounding happens once, after the multiply, so 12.50
		// × -3 = -37.500 becomes -37.50.
		return num.multiply(c_StrToNum.m_StringToBigDecimal(arg_factor)).setScale(arg_escala, RoundingMode.HALF_UP);
	}
}
