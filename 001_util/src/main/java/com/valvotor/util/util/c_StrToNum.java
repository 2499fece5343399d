/*
 * Parses numbers, booleans and percentages from text, and formats booleans and percentages back to
 * text. The float, double and long parsers strip thousands commas, return 0 on null or bad input,
 * and record their outcome in shared static fields that the next parse of any of these types
 * overwrites. The other converters keep no state of their own.
 */
package com.valvotor.util.util;

import java.math.BigDecimal;

public class c_StrToNum {

	/**
	 * Set to false by a successful float, double or long parse and to true by a failed one; a null
	 * argument returns before touching it, so the flag still reflects the previous call.
	 */
	public static boolean flag_ErrorConversion=true;
	/**
	 * Each field holds the last successfully parsed value of its type; after a failure, float and
	 * double are set to -1 and long to 0.
	 */
	public static float floatConvertido=0;
	public static double doubleConvertido=0;
	public static long longConvertido=0;
	public static int intConvertido=0;

	//________________________________________________________________________________________
	//Conversion de String a Tipo Float o Double
	public static float m_StringToFloat(String arg_String){

		if(arg_String==null) return 0;

		// Commas are removed wherever they appear, so "1,234.5" parses as 1234.5.
		arg_String=arg_String.trim();
		//si tiene este separador de miles, se le quita
		arg_String=arg_String.replace(",", "");

		try{
			float resultado = Float.parseFloat(arg_String);
			floatConvertido=resultado;
			flag_ErrorConversion=false;
			return resultado;
		}
		catch(Exception e_error){
			floatConvertido=-1;
			flag_ErrorConversion=true;
			return 0;
		}
		
	}
	//________________________________________________________________________________________
	public static double m_StringToDouble(String arg_String){
		
		if (arg_String==null) return 0;
		
		arg_String = arg_String.trim();
		// Dollar signs are also stripped: " $1,200.50 " becomes 1200.5.
		arg_String = arg_String.replace(",", "").replace("$","");
			
		try {
			double resultado = Double.parseDouble(arg_String);
			doubleConvertido=resultado;
			flag_ErrorConversion=false;
			return resultado;
		}
		catch(Exception e_error) {
			doubleConvertido=-1;
			flag_ErrorConversion=true;
			return 0;
		}
		
	}
	//________________________________________________________________________________________
	//Conversion de String a Tipo long o int
	public static long m_StringToLong(String arg_String){

		if(arg_String==null) return 0;
		arg_String = arg_String.trim();
		arg_String = arg_String.replace(",", "");
		
		try{
			long resultado = Long.parseLong(arg_String.trim());
			longConvertido=resultado;
			flag_ErrorConversion=false;
			return resultado;
		}
		catch(Exception e_error){
			longConvertido=0;
			flag_ErrorConversion=true;
			return 0;
		}
	}
	
	//Para cuando se quiere pasar de cadena real a tipo entero (trunca los decimales)
	public static int m_StringToInt(String arg_String){
		// Truncates toward zero after the double parse: "3.9" gives 3 and "-3.9" gives -3, while
		// bad text gives 0 and sets the double-state fields.
		double numDoble=m_StringToDouble(arg_String);
		return (int) numDoble;
	}
	//________________________________________________________________________________________
	//Conversion de String a Tipo Byte
	public static byte m_StringToByte(String arg_String){
		// Only the surrounding spaces are removed; commas and decimals are not accepted, and
		// out-of-range text such as "200" fails and gives 0.
		try{return Byte.parseByte(arg_String.trim());}
		catch(NumberFormatException e_error){return 0;}
	}


	//________________________________________________________________________________________
	//Conversion de String a Tipo Boolean

	// esta es la version con mas restricciones porque no considera casos como o,n,no
	public static boolean m_StringToBoolean(String arg_String) {
		if(arg_String==null) return false;

		arg_String = arg_String.trim();

		// se quitan las comillas dobles al inicio y al final, ejemplo ===> "si"  o "1"
		if(arg_String.startsWith("\"")) arg_String = arg_String.substring(1);
		if(arg_String.endsWith("\""))   arg_String = arg_String.substring(0, arg_String.length()-1);


		// After trimming and removing quotes, these values are true: exactly 1; yes, y, si, s,
		// true or verdadero in any case; and anything starting with activ, such as Activo.
		// Everything else, including 0 and null, is false.
		if (arg_String.equals("1"))  return true;

		if (   arg_String.equalsIgnoreCase("yes") 
				|| arg_String.equalsIgnoreCase("y") 
				|| arg_String.equalsIgnoreCase("si")
				|| arg_String.equalsIgnoreCase("s") 
				)  return true;

		if (   arg_String.equalsIgnoreCase("true")
				|| arg_String.equalsIgnoreCase("verdadero") ) return true;

		if (   arg_String.toLowerCase().startsWith("activ") )   return true;
		return false;
	}   


	public static int m_StringBooleanoToInt(String arg_String) {

		boolean res=m_StringToBoolean(arg_String);
		if(res) return 1;
		else return 0;

	}

	public static int m_BooleanToInt(boolean arg_boolean) {
		if(arg_boolean) return 1;
		else return 0;

	}

	public static String m_BooleanToString(boolean arg_boolean,int argFormato_0SiNo_1TrueFalse) {

		String cad_respuesta="";

		// Format 0 gives SI or NO, format 1 gives TRUE or FALSE, and any other code gives
		// lower-case false whatever the input.
		switch(argFormato_0SiNo_1TrueFalse) {

		case 0:
			cad_respuesta=arg_boolean ? "SI" : "NO";
			break;

		case 1:
			cad_respuesta=arg_boolean ? "TRUE" : "FALSE";
			break;

		default:
			cad_respuesta="false";
		}

		return cad_respuesta;

	}
	//________________________________________________________________________________________
	//Conversion de String a BigDecimal

	public static BigDecimal m_StringToBigDecimal(String arg_num) {
		// Null, empty or unparseable text gives BigDecimal.ZERO; the scale of the text is kept, so
		// "1,234.50" becomes 1234.50.
		if(arg_num==null) return BigDecimal.ZERO;
		if(arg_num.equals("")) return BigDecimal.ZERO;

		try {
			arg_num=arg_num.replace(",", "");
			return new BigDecimal(arg_num.trim());            
		} catch (NumberFormatException err) {
			return BigDecimal.ZERO;
		}
	}

	//___________________________________________________________________________________

	//Determina si es numero
	public static boolean isNumero(String arg_String){

		arg_String=arg_String.trim();
		arg_String=arg_String.replace(",", "");
		//No es numericos si va vacio
		if(arg_String.equals("")) return false;

		//Revisa el valor que introdujeron
		if (arg_String.matches("-?[0-9]*\\.?[0-9]+$")){
			return true;
		}else return false;
	}
	
	public static boolean isNumeroEntero(String arg_String){
		
		// Only digits are allowed once commas are removed: "1,000" passes, while "-3" and "3.0"
		// fail.
		arg_String=arg_String.trim();
		arg_String=arg_String.replace(",", "");
		//No es numericos si va vacio
		if(arg_String.equals("")) return false;
		
		//Revisa el valor que introdujeron
		if (arg_String.matches("^[0-9]*$")){
			return true;
		}else return false;
	}
	

	//Determina si es numero, si la cadena final es un porcentaje
	public static boolean is_NumeroPorcentual(String arg_CadenaPorcentual){

		arg_CadenaPorcentual=arg_CadenaPorcentual.trim();
		if (arg_CadenaPorcentual.length()==0) return false;
		// The percent sign must be the last character after trimming. The rest goes through
		// isNumero, which trims again, so "12.5 %" passes and "%" alone fails.
		if (!arg_CadenaPorcentual.substring(arg_CadenaPorcentual.length()-1).equals("%"))
			return false;
		else {
			String Cadena_SinSigno=arg_CadenaPorcentual.substring(0,arg_CadenaPorcentual.length()-1);
			if (isNumero(Cadena_SinSigno)==false) return false;
		}
		return true;
	}
	 //convierte una cadena tipo %  a Double
	  public static double m_Conv_CadPorc_a_Double(String arg_CadPorcentual){
		  
		  arg_CadPorcentual=arg_CadPorcentual.trim();
		  if (arg_CadPorcentual.length()==0) return 0;
		  if (!arg_CadPorcentual.substring(arg_CadPorcentual.length()-1).equals("%"))
		    return 0;
		  else {
		     //Se le quita el signo porcentual final
		     arg_CadPorcentual=arg_CadPorcentual.substring(0,arg_CadPorcentual.length()-1);
		    }
		  
		  // For "12.5%", the text "12.5" and "100" go to c_Math.m_Divide with 4 as its last
		  // argument; text without a trailing % gives 0.
		  return c_Math.m_Divide(arg_CadPorcentual, "100", 4);
	  }
	  
	  //convierte un valor double a una cadena tipo porcentaje
	  public static String m_Conv_Double_a_CadPorcentual(double arg_Double,int arg_Decimales){
		  
		  // 0.125 becomes 12.5 here before c_Formatea.m_FormateaDoubles formats it and % is
		  // appended.
		  arg_Double=arg_Double*100;
		  return c_Formatea.m_FormateaDoubles(arg_Double,arg_Decimales)+"%";
	  }

}
