/*
 * Compiles and evaluates an arithmetic expression with Janino after rewriting bare integers as
 * doubles. The result is rounded through c_Math, and the outcome is reported in a static message.
 */
package com.valvotor.util.util;

import java.util.regex.Pattern;

import org.codehaus.janino.ExpressionEvaluator;

/**
 * Evalua con Janino una expresion aritmetica ya sustituida (formulas de nomina) en aritmetica double.
 */
public class c_mathJanino {

	/**
	 * This field is static and shared, so it only holds the outcome of the most recent call.
	 */
	public static String v_msg = "";

	// enteros sueltos ("1", "15") que pasan a double para que 1/2 de 0.5
	private static final Pattern K_ENTERO = Pattern.compile("(?<![\\w.])(\\d+)(?![\\w.])");

	// el valor redondeado a arg_decimales; una expresion que no se puede evaluar da 0 y deja el error en v_msg
	public static double m_solveEc_double(String arg_expresion, int arg_decimales) {
		// The message is cleared first, so after a successful evaluation it is empty.
		v_msg = "";
		try {
			ExpressionEvaluator ee = new ExpressionEvaluator();
			ee.setExpressionType(double.class);
			// The regex skips digits that touch letters, dots or underscores, so "1.5" and "x1"
			// stay as they are. "1/2" becomes "1.0/2.0" and evaluates to 0.5 instead of 0.
			ee.cook(K_ENTERO.matcher(arg_expresion).replaceAll("$1.0"));
			// Rounding uses HALF_UP through c_Math.
			return c_Math.m_Redondea_Double(((Number) ee.evaluate()).doubleValue(), arg_decimales);
		} catch (Exception e) {
			// The message quotes the expression as it was received, before the integer rewrite.
			v_msg = "No se pudo evaluar '" + arg_expresion + "': " + e.getMessage();
			return 0;
		}
	}
}
