/*
 * Builds the text of a SQL WHERE condition piece by piece. Each static method appends one test to
 * a shared StringBuilder and returns it, so calls can be chained. Every method prefixes its test
 * with and only when the builder already holds text, and most return the builder unchanged when
 * the given value is empty. String values pass through m_EscaparCadena, and numeric values are
 * reparsed before being appended. A leading <> on a value flips the method's exclusion flag,
 * turning like, between or = into not like, not between or <>.
 */
package renlaRio.ACommons;

import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_fecha;

import java.util.List;

/**
 * Clase: Clase de filtro para mysql
 **/
public class c_parDB_filtros {
    
	//<editor-fold defaultstate="collapsed" desc="m_Cad_AND; Cadena con comodines">
	
	public static StringBuilder m_Cad_AND(StringBuilder arg_cadSQL,
	        String arg_NombreCampo,
	        String arg_Valor,
	        boolean arg_NOT_excluir
	) {
	    // Neither side gets a wildcard, so the value must match the whole field.
	    return m_Cad_AND(arg_cadSQL, arg_NombreCampo, arg_Valor, false, false, arg_NOT_excluir);
	}
	
	public static StringBuilder m_Cad_AND(StringBuilder arg_cadSQL,
                                          String arg_NombreCampo,
                                          String arg_Valor,
                                          boolean arg_Comodin_Izq,
                                          boolean arg_Comodin_Der,
                                          boolean arg_flag_Excluir) //flag_excluir=true no_like
    {
        // Only surrounding spaces are removed before the emptiness check.
        arg_Valor = arg_Valor.trim();

        if (arg_Valor.length() == 0) {
            return arg_cadSQL;
        }

        if (arg_Valor.startsWith("<>")) {
            arg_Valor = arg_Valor.substring(2);//le quitamos el inicial para el neq
            arg_flag_Excluir = !arg_flag_Excluir;//se hace una inversion de volado para un NO-NO q realiza nEq
        }

        final String Comodin_Izq = arg_Comodin_Izq ? "%" : "";
        final String Comodin_Der = arg_Comodin_Der ? "%" : "";
        // Example: value <>ab'c with both wildcards and no exclusion gives campo not  like
        // '%ab''c%'.
        final String excluir_NOT = arg_flag_Excluir ? " not " : "";

        if (arg_cadSQL.toString().length() > 0) {
            arg_cadSQL.append(" and ");
        }

        arg_cadSQL.append(arg_NombreCampo)
                .append(excluir_NOT)
                .append(" like '")
                .append(Comodin_Izq).append(m_EscaparCadena(arg_Valor)).append(Comodin_Der)
                .append("'");

        return arg_cadSQL;
    }
	//</editor-fold>
	
	
    //<editor-fold defaultstate="collapsed" desc="m_Cad_Conj_AND; Cadena conjunto AND">
    public static StringBuilder m_Cad_Conj_AND(StringBuilder arg_cadSQL,
                                               String arg_NombreCampo,
                                               List<String> arg_listaVals,
                                               boolean arg_flag_Excluir) {
        if (arg_listaVals.size() == 0) {
            return arg_cadSQL;
        }

        // Values are joined with commas, so a value that itself contains a comma is later split
        // into two values.
        String cad_separComma = String.join(",", arg_listaVals);
        return m_Cad_Conj_AND(arg_cadSQL, arg_NombreCampo, cad_separComma, arg_flag_Excluir);
    }//()

    public static StringBuilder m_Cad_Conj_AND(StringBuilder arg_cadSQL,
                                               String arg_NombreCampo,
                                               String arg_ValoresSeparComma,
                                               boolean arg_flag_Excluir) {
        // true marks the values as strings to be quoted.
        return m_Conjunto_AND(arg_cadSQL, arg_NombreCampo, arg_ValoresSeparComma, arg_flag_Excluir, true);
    }//()
    //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc="m_Num_Conj_AND; Cadena conjunto AND numerico">
    public static StringBuilder m_Num_Conj_AND(StringBuilder arg_cadSQL, String arg_NombreCampo, String arg_ValoresSeparComma, boolean arg_flag_Excluir) {
        // The values are placed as given, without quotes.
        return m_Conjunto_AND(arg_cadSQL, arg_NombreCampo, arg_ValoresSeparComma, arg_flag_Excluir, false);
    }//()
  //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="m_Conjunto_AND; general numerico o cadena">
    private static StringBuilder m_Conjunto_AND(StringBuilder arg_cadSQL,
                                                String arg_NombreCampo,
                                                String arg_ValoresSeparComma,
                                                boolean arg_flag_Excluir, boolean a_esCadenas) //flag_excluir=true conjunto de valores NO pertenece
    {
        arg_ValoresSeparComma = arg_ValoresSeparComma.trim();

        if (arg_ValoresSeparComma.length() == 0) {
            return arg_cadSQL;
        }

        final String excluir_NOT = arg_flag_Excluir ? " not " : "";

        if (a_esCadenas) {
            // Escapes the whole list once, then turns each comma into quote-comma-quote. Example:
            // a,b becomes 'a','b'.
            arg_ValoresSeparComma = "'" + m_EscaparCadena(arg_ValoresSeparComma).replace(",", "','") + "'";
        }

        if (arg_cadSQL.toString().length() > 0) {
            arg_cadSQL.append(" and ");
        }

        arg_cadSQL.append(arg_NombreCampo)
                  .append(excluir_NOT)
                  .append(" IN (")
                  .append(arg_ValoresSeparComma)
                  .append(")");

        return arg_cadSQL;

    }//() m_Conjunto_AND
  //</editor-fold>

    
    //<editor-fold defaultstate="collapsed" desc="m_Num_AND; Cadena rangos numericos">
    public static StringBuilder m_Num_AND(StringBuilder arg_cadSQL,
                                          String arg_NombreCampo,
                                          String arg_LimInf,
                                          String arg_LimSup,
                                          boolean arg_flag_Excluir)//=true (not betw)
    {
        // Only the lower limit decides whether a filter is added; arg_LimSup is used as given.
        arg_LimInf = arg_LimInf.trim();

        if (arg_LimInf.length() == 0) {
            return arg_cadSQL;
        }

        // Saved so that a malformed range can remove the and already added.
        final int largoPrevio = arg_cadSQL.length();
        if (arg_cadSQL.toString().length() > 0) {
            arg_cadSQL.append(" and ");
        }

        // The prefix is stripped after the and is added, so it never affects the joining.
        if (arg_LimInf.startsWith("<>")) {
            arg_LimInf = arg_LimInf.substring(2);//le quitamos el inicial para el neq
            arg_flag_Excluir = !arg_flag_Excluir;//se hace una inversion de volado para un NO-NO q realiza nEq
        }

        final String cad_excluir_NOT = arg_flag_Excluir ? " not " : "";

        // Branches are tried in order: an upper limit, a comma list, an inner hyphen range, then a
        // single value. Both limits go through BigDecimal, so 1E3 and 5 give between 1000 AND 5.
        if (arg_LimSup.length() > 0) {
            arg_cadSQL.append(" ")
                      .append(arg_NombreCampo)
                      .append(cad_excluir_NOT)
                      .append(" between ")
                      .append(m_ValidarNumero(arg_LimInf))
                      .append(" AND ")
                      .append(m_ValidarNumero(arg_LimSup));
        } else if (arg_LimInf.contains(",")) {
            arg_cadSQL.append(" ")
                      .append(arg_NombreCampo)
                      .append(cad_excluir_NOT)
                      .append(" in (")
                      .append(m_ValidarListaNumeros(arg_LimInf))
                      .append(")");
        } else if (arg_LimInf.indexOf('-', 1) > 0) {//es un rango (un "-" inicial es el signo)
            // Starting the hyphen search at index 1 ignores a leading minus sign. So -5 is a
            // single value, while 10-20 becomes 10,20 and then between 10 AND 20.
            arg_LimInf = arg_LimInf.replace("-", ",");
            long[] arr = c_String.m_String_To_ArrLongs(",", arg_LimInf);

            if (arr == null || arr.length < 2) {
                arg_cadSQL.setLength(largoPrevio); // sin rango valido no se agrega filtro ni "and"
                return arg_cadSQL;
            }

            arg_cadSQL.append(" ")
                      .append(arg_NombreCampo)
                      .append(cad_excluir_NOT)
                      .append(" between ")
                      .append(arr[0])
                      .append(" AND ")
                      .append(arr[1]);

        } else {
        	// A single value is reparsed as a long before it is appended.
        	arg_LimInf = "" + c_StrToNum.m_StringToLong(arg_LimInf);
        	// The exclusion flag, including one flipped by <>, turns = into <>.
        	final String operadorDeIgualdad = (arg_flag_Excluir) ? " <> " : "=";

            arg_cadSQL.append(" ")
                      .append(arg_NombreCampo)
                      .append(operadorDeIgualdad)
                      .append(arg_LimInf);
        }

        return arg_cadSQL;
    }//() m_Num_AND
  //</editor-fold>
    
  
    //<editor-fold defaultstate="collapsed" desc="m_Boolean_AND">
    public static StringBuilder m_Boolean_AND(StringBuilder arg_cadSQL,
                                              String arg_NombreCampo,
                                              String arg_valor) {
        // Only an exactly empty string is skipped; whitespace is passed on to the conversion.
        if (arg_valor.equals("")) {
            return arg_cadSQL;
        }

        int valor_numericoCEROoUNO = c_StrToNum.m_StringBooleanoToInt(arg_valor);

        if (arg_cadSQL.toString().length() > 0) {
            arg_cadSQL.append(" and ");
        }

        // Any conversion result other than 1 becomes FALSE.
        arg_cadSQL.append(arg_NombreCampo)
                  .append("=")
                  .append((valor_numericoCEROoUNO == 1) ? "TRUE" : "FALSE");

        return arg_cadSQL;
    }
  //</editor-fold>

    
  //<editor-fold defaultstate="collapsed" desc="m_Fecha_AND; String (opc)= ini (opc)= fin">
  
  public static StringBuilder m_Fecha_AND(StringBuilder arg_cadSQL,
                                          String arg_NombreCampo,
                                          String arg_LimInf,
                                          String arg_LimSup) {
      
      // Only the start date decides whether any filter is added.
      arg_LimInf = arg_LimInf.trim();

      if ( arg_LimInf.length() == 0 ) {
          return arg_cadSQL;
      }
      
      if (arg_cadSQL.toString().length() > 0) {
          arg_cadSQL.append(" and ");
      }

      //formatea los dateds a yyyy-mm-dd si viene dd-mm-yyyy
      arg_LimInf = c_fecha.m_Formatea_Cadena_Fecha_TipoQuerySQL(arg_LimInf);
      arg_LimSup = c_fecha.m_Formatea_Cadena_Fecha_TipoQuerySQL(arg_LimSup);

      // The second argument is either empty, a comparison operator or an end date. Example: a
      // start that formats to f gives campo>='f' with >=, and with an end formatting to g it gives
      // campo between 'f' AND 'g'.
      switch (arg_LimSup.trim())
      {
          case "": //si no viene limSup es igual a un solo valor
        	  arg_cadSQL.append(" ").append(arg_NombreCampo).append("= '").append(arg_LimInf).append("'");
              break;

          case "<":
          case "<=":
          case ">":
          case ">=":
        	  arg_cadSQL.append(" ").append(arg_NombreCampo).append(arg_LimSup).append("'").append(arg_LimInf).append("'");
              break;

          default:
        	  arg_cadSQL.append(" ").append(arg_NombreCampo).append(" between '").append(arg_LimInf).append("' AND '").append(arg_LimSup).append("'");
              break;
      }//switch

      return arg_cadSQL;

  }//()
    //</editor-fold>

  //<editor-fold defaultstate="collapsed" desc="m_Custom_AND; cadena libre">
  /**
   * Previamente se debio ingresar por el usuario, a final de cuentas los filtros son en front con el usuario,
   * por lo tanto se confia que no se este ingresando algo malicioso
   */
  public static StringBuilder m_Custom_AND(StringBuilder arg_cadSQL,
                                           String arg_cadCustomSQL) {
      
      // There is no trimming, so a blank but non-empty string is still appended.
      if (arg_cadCustomSQL.equals("")) {
          return arg_cadSQL;
      }

      if (arg_cadSQL.toString().length() > 0) {
          arg_cadSQL.append(" and ");
      }

      arg_cadSQL.append(arg_cadCustomSQL);

      return arg_cadSQL;
  }
  //</editor-fold>

  

    
    
    
    //<editor-fold defaultstate="collapsed" desc="m_FechaHora_as_DateTime">
    
    //se recibe si es doh2 aqui solo para generar cast distinto en mysql queEs dateTime y h2 es TimeStamp
    public static StringBuilder m_FechaHora_as_DateTime( StringBuilder a_cadSQL,
                                                         String a_nombreCampo_Fecha,
                                                         String a_nombreCampo_Hora,
                                                         String a_fecha_Ini,
                                                         String a_hora_ini,
                                                         String a_fecha_Fin,
                                                         String a_hora_Fin ){
        
    	// Uses DATETIME.
    	return m_FechaHora_as_DateTime(a_cadSQL, a_nombreCampo_Fecha, a_nombreCampo_Hora, a_fecha_Ini, a_hora_ini, a_fecha_Fin, a_hora_Fin, false);
    }//()
    
    public static StringBuilder m_FechaHora_as_DateTime(StringBuilder a_cadSQL,
                                                        String a_nombreCampo_Fecha,
                                                        String a_nombreCampo_Hora,
                                                         String a_fecha_Ini,
                                                         String a_hora_ini,
                                                         String a_fecha_Fin,
                                                         String a_hora_Fin,
                                                         boolean a_es_mainesOpenGratis_dbH2) {
        
        final String cad_timeStamp_o_mysqlDATETIME = ((a_es_mainesOpenGratis_dbH2) ? "TIMESTAMP" : "DATETIME");
        
        // cast(concat(f1 , ' ', f2 ) as TIMESTAMP) between ...
         
           if (!a_cadSQL.toString().isEmpty()) {
               // None of the values is checked for emptiness, so this method always appends a
               // condition.
               a_cadSQL.append(" and ");
           }
           
           // Each bound puts the formatted date and the time, separated by a space, into one
           // quoted literal, matching the concat of the two columns.
           final String inicio = "'" +  c_fecha.m_Formatea_Cadena_Fecha_TipoQuerySQL(a_fecha_Ini) + " " + a_hora_ini + "'";
           final String fin    = "'" +  c_fecha.m_Formatea_Cadena_Fecha_TipoQuerySQL(a_fecha_Fin) + " " + a_hora_Fin + "'";

           String cad = "cast(concat(" +
                        a_nombreCampo_Fecha +
                        " , ' ', " +
                        a_nombreCampo_Hora +
                        " ) as " +
                        cad_timeStamp_o_mysqlDATETIME +
                        ") between " +
                        inicio +
                        " and " +
                        fin;
           
           return  a_cadSQL.append(cad);
    }//()
  //</editor-fold>

    private static String m_EscaparCadena(String a_valor) {
        // Backslashes and single quotes are each doubled, so a\'b becomes a\\''b.
        return a_valor.replace("\\", "\\\\").replace("'", "''");
    }

    private static String m_ValidarNumero(String a_valor) {
        // toPlainString avoids exponent notation, so the appended text is a plain decimal, for
        // example 1000 rather than 1E+3.
        return c_StrToNum.m_StringToBigDecimal(a_valor).toPlainString();
    }

    private static String m_ValidarListaNumeros(String a_valores) {
        StringBuilder sb = new StringBuilder();
        // Each comma-separated piece is parsed on its own, and the results are rejoined without
        // spaces.
        for (String v : a_valores.split(",")) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(m_ValidarNumero(v));
        }
        return sb.toString();
    }
   
}//class
