/*
 * Turns lists of beans into column titles, string tables and SQL VALUES text by reflection over
 * the non-static, non-transient fields declared on the class of the list's first element. Every
 * public method gets its fields from m_get_fields_persistibles, so an index from m_get_titsCampos
 * or m_getIndexField matches a column of m_get_arrDatos and a position in the tuples of
 * m_generaValoresSQL. On the SQL path each field is read, a LocalDateTime is formatted, quotes are
 * escaped for the chosen engine and the value is wrapped according to its declared type. Failures
 * return null, an empty string or 0, and some also leave a message in the shared static v_msg.
 */
package com.valvotor.util.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utilidades para manejo de Beans
 */
public class c_Beans_utils {

	/**
	 * Shared by every caller and every thread; holds the text of the last recorded failure and is
	 * never cleared on success, so it only means something right after a call that returned null,
	 * "" or 0.
	 */
	public static String v_msg="";

	/**
	 * Used only when building SQL; m_get_arrDatos and m_get_String render a LocalDateTime with
	 * toString instead, so the two paths can give different text for the same value.
	 */
	private static final DateTimeFormatter FMT_MYSQL_DATETIME =
			    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");


	//constantes ==========================================================================================l
	public final static String K_MOTOR_MYSQL = "MYSQL";
	/**
	 * Engine codes are compared ignoring case: MYSQL also doubles backslashes when escaping, POSTG
	 * makes the auto-increment column DEFAULT instead of NULL, and H2 gets the same handling as
	 * any other code that is not MYSQL.
	 */
	public final static String K_MOTOR_H2    = "H2";
	public final static String K_MOTOR_POSTG = "POSTG";
	
    // ===== Helper privado: devuelve campos persistibles (excluye transient)
    private static Field[] m_get_fields_persistibles(Class<?> arg_Bean) {
        // getDeclaredFields returns only the fields declared on this exact class, so inherited
        // fields never become columns.
        Field[] todos = arg_Bean.getDeclaredFields();
        List<Field> filtrados = new ArrayList<>();

        // Static fields such as constants are dropped along with transient ones, so only
        // per-instance state becomes a column.
        for (Field f : todos) {
            // Si tiene 'transient' => no persistir en BD
            if (!Modifier.isTransient(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                filtrados.add(f);
            }
        }
        return filtrados.toArray(new Field[0]);
    }	

	public static String[] m_get_titsCampos (Class<?> arg_Bean)  
	{
		// A null class and a class with no persistible fields both give null plus a message in
		// v_msg, never an empty array.
		if(arg_Bean==null) {
			v_msg = "Bean es null";
			return null;
		}
		//-----------------------------

		Field[] vec_fields = m_get_fields_persistibles(arg_Bean); 
		if(vec_fields==null || vec_fields.length<=0) {
			v_msg="MainesBEAN.getFields() produjo null";
			return null;
		}

		String [] vec_tits=null;
		vec_tits = new String[vec_fields.length];
		for(int x=0; x<vec_fields.length; x++) {
			vec_tits[x] = vec_fields[x] .getName(); 			
		}

		return vec_tits;
	}

	public static String m_get_titsCampos_separComa (Class<?> arg_Bean) {
		return c_Vector.m_vectorTo_cadenaSeparaComas(m_get_titsCampos(arg_Bean), false);
	}

	public static String m_get_tits_separComa_quitaCampo_DETALLE (Class<?> arg_Bean) {
		// The comparison in the called method ignores case and surrounding spaces.
		return m_get_titsCampos_separadosComa_quitarUnCampo(arg_Bean , "cuerpo_partidas");
	}

	public static String m_get_titsCampos_separadosComa_quitarUnCampo(Class<?> arg_Bean,String arg_quitar_este_campo) {

		String[] vec_campos = m_get_titsCampos(arg_Bean);
		
		// usar List para eliminar
		List<String> nuevaLista = new ArrayList<>();
		
		// Every title equal to the name after both are trimmed and lower-cased is dropped:
		// removing " ID " from [id, nombre, monto] leaves nombre and monto for c_Vector to join.
		for(int ren=0; ren<vec_campos.length; ren++) {
			if(!(arg_quitar_este_campo.toLowerCase().trim().equals(vec_campos[ren].toLowerCase().trim())) )
				nuevaLista.add(vec_campos[ren]);
		}

		String[] nuevo_vector = c_List.m_ListToVecString( nuevaLista);
		return c_Vector.m_vectorTo_cadenaSeparaComas(nuevo_vector,false);
	}

	// ===== Exportar los títulos desde una LIST<?> de Beans
	public static String[] m_get_titsCampos (List<?> arg_listBN) {

		if(arg_listBN!=null && arg_listBN.size() > 0 ) {

			// Only the first element's class decides the columns, so the list is expected to hold
			// beans of a single class.
			Class v_classBean=arg_listBN.get(0).getClass();
			return m_get_titsCampos(v_classBean);

		} else {
			v_msg="List<?>Bean es null";
			return null; 
		}		
	}

	public String m_get_titsCampos_separadosComa (List<?> arg_ListBN) {
		return c_Vector.m_vectorTo_cadenaSeparaComas(m_get_titsCampos(arg_ListBN),false) ;
	}


	public static String[][] m_get_arrDatos(List<?> arg_listBN) {
		// A null or empty list returns null without setting v_msg.
		if (arg_listBN == null || arg_listBN.size() <= 0)
			return null;

		Class<?> v_classBean = arg_listBN.get(0).getClass();
		Field[] vec_fields = m_get_fields_persistibles(v_classBean); // sólo persistibles

		// Private fields need setAccessible(true) before get; the flag is set back to false once
		// all rows are read.
		for (Field miCampo : vec_fields) miCampo.setAccessible(true);

		String[][] arrData = new String[arg_listBN.size()][vec_fields.length];
		try {
			for (int ren = 0; ren < arg_listBN.size(); ren++) {
				for (int col = 0; col < vec_fields.length; col++) {
					Object obj = vec_fields[col].get(arg_listBN.get(ren));
					// A null field becomes an empty string, so a null field and an empty String
					// field look the same in the table.
					arrData[ren][col] = (obj == null) ? "" : obj.toString(); // null -> ""
				}
			}
			for (Field miCampo : vec_fields) miCampo.setAccessible(false);
			return arrData;
		} catch (IllegalAccessException ex) {
			v_msg = ex.toString();
			return null;
		}
	}


	public static String[][] m_get_arrDatos_colsDeseadas(List<?> arg_listBN, String[] arg_titsCols_DESEADAS) {

		if(arg_titsCols_DESEADAS==null || arg_titsCols_DESEADAS.length==0) {
			return null; //verifica

		}

		// Titles and data come from the same field helper, so a title's index is also its column
		// in arr_data_COMPLETO.
		String[] vec_tits_COMPLETO = m_get_titsCampos(arg_listBN); //todo completo
		if(vec_tits_COMPLETO==null || vec_tits_COMPLETO.length==0) return null;

		List<String> list_tits_Completo= Arrays.asList(vec_tits_COMPLETO);

		String[][] arr_data_COMPLETO= m_get_arrDatos(arg_listBN); //todo completo
		if(arr_data_COMPLETO==null || arr_data_COMPLETO.length==0) return null;


		List<Integer> list_index_Cols_Deseadas= new ArrayList<>();

		String cad_tit_buscado;
		int y;
		// Output columns follow the requested order, not the bean's. With titles [id, nombre,
		// monto] and the request [" MONTO", "x", "id"], the indices become [2, 0]. Unknown names
		// are skipped, and a name asked for twice is copied twice.
		for(int col=0;col<arg_titsCols_DESEADAS.length;col++) {
			cad_tit_buscado=arg_titsCols_DESEADAS[col].toLowerCase().trim();
			for(y=0;y<list_tits_Completo.size();y++) {
				if(cad_tit_buscado.equals(list_tits_Completo.get(y).toLowerCase().trim())) {
					list_index_Cols_Deseadas.add(y);
					break;//pasa al siguiente tit
				}
			}
		}

		// Returns null when no requested name matched, rather than a table with zero columns.
		if(list_index_Cols_Deseadas.size()==0) {
			return null;
		}

		String[][] arr_data_FINAL= new String[arr_data_COMPLETO.length][list_index_Cols_Deseadas.size()];
		for(int ren=0;ren<arr_data_FINAL.length;ren++) {
			for(int col=0;col<list_index_Cols_Deseadas.size();col++) {
				arr_data_FINAL[ren][col]=arr_data_COMPLETO[ren][list_index_Cols_Deseadas.get(col)];
			}
		}

		return arr_data_FINAL;
	}
	
	public static List<String> m_get_List_unCampo(List<?> arg_listBN,String arg_fieldDeseado){

		String[] vec_tits_COMPLETO = m_get_titsCampos(arg_listBN);
		int col_deseada=c_Arrays.m_Busca_en_Vector_DevuelveIndice(vec_tits_COMPLETO, arg_fieldDeseado, true);
		// An index of -1 from c_Arrays means the field was not found, which gives null rather than
		// an empty list.
		if(col_deseada==-1) return null;
		
		String[][] arr_data= m_get_arrDatos(arg_listBN);
		List<String> listaFinal = new ArrayList<>();
		
		// Values are the strings from m_get_arrDatos, so null fields show up as empty strings.
		for(int ren=0;ren<arr_data.length;ren++) listaFinal.add(arr_data[ren][col_deseada]);
		
		return listaFinal;
	}




	/*  INSERTADOR */	

	public static String m_ListBN_to_cadeneParaSQL (List<?> arg_listBN) {
		// Defaults to MYSQL escaping, with no column skipped and no auto-increment column.
		return m_ListBN_to_cadeneParaSQL(arg_listBN, K_MOTOR_MYSQL);
	}
	public static String m_ListBN_to_cadeneParaSQL (List<?> arg_listBN,String a_motor) {
		return m_generaValoresSQL(arg_listBN,-1,"",a_motor);
	}

	public static String m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE (List<?> arg_listBN) {
		return m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(arg_listBN, K_MOTOR_MYSQL);
	}

	public static String m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE (List<?> arg_listBN,String a_motor) {

		String []vec_tits =null;
		int indiceCol_cuerpoDetalle=-1;

		vec_tits = m_get_titsCampos(arg_listBN);
		for (int indice =0 ; indice <vec_tits.length;indice++) {
			// Only the first column whose lower-cased name is cuerpo_partidas is skipped; if none
			// matches, the index stays -1 and every column is written.
			if(vec_tits[indice].toLowerCase().equals("cuerpo_partidas")) {
				indiceCol_cuerpoDetalle=indice;  
				break;
			}
		}

		return m_generaValoresSQL(arg_listBN,indiceCol_cuerpoDetalle,"",a_motor);
	}

	//Método para evitar inclusión de un solo Field o columna
	public  static String  m_ListBN_to_cadeneParaSQL (List<?> arg_listBN,int arg_index_Campo_No_Incluir ) {
		// The index counts persistible fields from zero, the same positions that m_get_titsCampos
		// returns.
		return m_generaValoresSQL(arg_listBN,arg_index_Campo_No_Incluir,"",K_MOTOR_MYSQL);
	}
	public  static String  m_ListBN_to_cadeneParaSQL (List<?> arg_listBN,int arg_index_Campo_No_Incluir,String a_motor  ) {
		return m_generaValoresSQL(arg_listBN,arg_index_Campo_No_Incluir,"",a_motor);
	}

	// Compatibilidad con H2 desde un campo autoincrementable:
	// el campo indicado se envía como NULL (DEFAULT en POSTG) para que
	// la base de datos le asigne su valor.
	public static String m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib (List<?> arg_listBN,String a_campoAutoInc_poner_a_NULL_H2compatibilidad) {
		return m_generaValoresSQL(arg_listBN,-1,a_campoAutoInc_poner_a_NULL_H2compatibilidad,K_MOTOR_MYSQL);
	}

	public static String m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib (List<?> arg_listBN,String a_campoAutoInc_poner_a_NULL_H2compatibilidad,
			String  a_motor) 
	{
		return m_generaValoresSQL(arg_listBN,-1,a_campoAutoInc_poner_a_NULL_H2compatibilidad,a_motor);
	}


	/**
	 * Null input returns null. Single quotes are doubled for every engine, and backslashes are
	 * doubled first only for MYSQL: a\b'c becomes a\\b''c on MYSQL and a\b''c elsewhere.
	 */
	public static String m_escapaTextoSQL(String a_valor, String a_motor) {
	    if (a_valor == null) return null;

	    if (K_MOTOR_MYSQL.equalsIgnoreCase(a_motor)) {
	        a_valor = a_valor.replace("\\", "\\\\");
	    }
	    return a_valor.replace("'", "''");
	}

	
	
	// ===== Generador de "VALUES(...)" usando los campos persistibles declarados en el Bean
	private static String m_generaValoresSQL(List<?> arg_listBN,		
			int arg_index_Campo_No_Incluir,
			String a_campoAutoInc_poner_a_NULL_H2compatibilidad,
			String a_motor) 
	{
		// A null or empty list returns null without touching v_msg.
		if(arg_listBN!=null && arg_listBN.size() > 0 ) {
			Class v_classBean=arg_listBN.get(0).getClass();

			Field[] vec_fields = m_get_fields_persistibles(v_classBean);
			for(Field miCampo:vec_fields) miCampo.setAccessible(true);

			// The name is resolved once before the loop; a null or blank name gives -1, so no
			// column is replaced.
			int indiceCampoAutoIncPonerANULL_H2Compatibilidad = m_getIndexField(a_campoAutoInc_poner_a_NULL_H2compatibilidad,arg_listBN); 

			StringBuilder miString_total = new StringBuilder(""); //guarda todas las partidas datos <-------(  )-------->
			try {

				// Each bean becomes one tuple in parentheses, and tuples are joined by commas. For
				// fields id, nombre (String) and monto (Double), with id as the auto-increment
				// column and a null monto in the first row, the result is
				// (NULL,'a''b',null),(NULL,'c',1.5).
				for(int ren=0; ren<arg_listBN.size();ren++) {
					// partidas ----> <------(     )-------->
					if(ren>0) miString_total.append(",");
					miString_total.append("(");

					// datos <------(  )-------->
					StringBuilder string_Partida = new StringBuilder("");
					// The skipped column adds nothing, not even a comma, so a bean with four
					// fields and a skip index of 1 gives three values per tuple.
					for(int col=0; col<vec_fields.length; col++) {

						//omito el field que se manda ignorar
						if(arg_index_Campo_No_Incluir>=0 && col == arg_index_Campo_No_Incluir) {
							//(dato1,dato2,dato3,dato4         <-----
						} else {

							String cad_valor="";

							// Compatibilidad H2 desde el autoincrementable 
							if(indiceCampoAutoIncPonerANULL_H2Compatibilidad >=0 && col ==indiceCampoAutoIncPonerANULL_H2Compatibilidad ) {

								// The auto-increment column is never read from the bean: POSTG
								// gets DEFAULT and every other engine gets NULL, neither quoted
								// nor escaped.
								cad_valor = K_MOTOR_POSTG.equalsIgnoreCase(a_motor) ? "DEFAULT" : "NULL";
							}else {
								Object obj = vec_fields[col].get(arg_listBN.get(ren));
								// A null value goes on as an empty string, which
								// m_agregaComillas_valorDeCampo then writes as null for numeric,
								// boolean and date/time types but as '' for String and other
								// types.
								if (obj == null) cad_valor = "";
								else if (obj instanceof LocalDateTime) {
									cad_valor = ((LocalDateTime) obj).format(FMT_MYSQL_DATETIME);
								} else {
									cad_valor = obj.toString();
								}

								cad_valor = m_escapaTextoSQL(cad_valor, a_motor);

								// The declared field type, not the runtime value, decides the
								// quoting, so both Integer and int reach the numeric case.
								cad_valor = m_agregaComillas_valorDeCampo(cad_valor,vec_fields[col].getType().getSimpleName());
							} 

							// va colocando los datos con la separacion de ","    ---> dato1,dato2,dato3
							if(string_Partida.toString().length()>0) string_Partida.append(",");
							string_Partida.append(cad_valor);
						}
					}

					//vuelca sus datos por partida
					miString_total.append(string_Partida.toString());
					miString_total.append(")");
				}

				for(Field miCampo:vec_fields) miCampo.setAccessible(false);
				return miString_total.toString();

			} catch (IllegalAccessException ex) {
				v_msg=ex.toString();
				return null;
			}      

		} else {
			return null;
		}    

	}

	/*
	 * Agrega comillas a valores de texto y de fecha/hora;
	 * una fecha/hora o un número vacío (campo null) se devuelve como null, los demás numéricos y booleanos sin cambio,
	 * los demás tipos entre comillas.
	 */
	private static String m_agregaComillas_valorDeCampo(String arg_valor, String arg_tipoDeCampo) {
		
		String cadena = "";
		
		// Matching uses the lower-cased simple class name, so any class named Date, whatever its
		// package, takes the date branch.
		switch(arg_tipoDeCampo.toLowerCase()) {
		
			case "string": 
				cadena = "'" + arg_valor + "'";
				break;
				
			case "date":
			case "time":
			case "timestamp":
			case "localdate":
			case "localdatetime":
			case "localtime":
				if ((arg_valor == null) || arg_valor.equals("")) cadena = "null";
				else cadena = "'" + arg_valor + "'";
				break;
				
			case "int":
			case "integer":
			case "long":
			case "short":
			case "byte":
			case "double":
			case "float":
			case "bigdecimal":
			case "biginteger":
			case "boolean":
				// Numeric and boolean text is written bare, so 1.5 stays 1.5 and true stays true;
				// only an empty string becomes null.
				cadena = arg_valor.isEmpty() ? "null" : arg_valor;
				break;
				
			default:
				cadena = "'" + arg_valor + "'";
				break;
		}
		
		return cadena;
	}


	public static int m_getIndexField(String arg_nombreCampoBuscado,List<?> arg_listBN) {

		// Names are compared trimmed and lower-cased, and the first match wins. An empty list, a
		// class with no persistible fields, or a null or blank name all give -1.
		String[] vec_tits = m_get_titsCampos(arg_listBN);
		if(vec_tits==null || vec_tits.length<=0) {
			return -1;
		}


		if(arg_nombreCampoBuscado==null) return -1;

		arg_nombreCampoBuscado=arg_nombreCampoBuscado.trim().toLowerCase();

		if(arg_nombreCampoBuscado.equals("")) return -1;

		for(int col=0;col<vec_tits.length;col++) {
			if(vec_tits[col].toLowerCase().trim().equals(arg_nombreCampoBuscado)) return col;
		}
		return -1;
	}

	public static double m_sumField(String arg_nombreCampoSumar,List<?> arg_listBN) {

		int indexCampo = m_getIndexField(arg_nombreCampoSumar, arg_listBN);
		// An unknown field and an empty list both give 0, which cannot be told apart from a real
		// sum of zero.
		if(indexCampo==-1) return 0;

		String[][] arrData = m_get_arrDatos(arg_listBN);
		if(arrData==null || arrData.length==0) return 0;

		// The column is summed by c_Arrays.m_SumaColummaArray_Double over the string table, so
		// empty strings from null fields reach that method as they are.
		return c_Arrays.m_SumaColummaArray_Double(arrData, indexCampo);
	}

	// suma el campo solo en las partidas cuyo campo condición está en la lista de condiciones
	public static double m_sumField_If(String arg_NombreCampoCondic,List<String> arg_listCondiciones,
			String arg_nombreCampoSumar,List<?> arg_listBN) {

		int indexCampoCondicion = m_getIndexField(arg_NombreCampoCondic, arg_listBN);
		if(indexCampoCondicion==-1) return 0;

		int indexCampoSumar = m_getIndexField(arg_nombreCampoSumar, arg_listBN);
		if(indexCampoSumar==-1) return 0;

		String[][] arrData = m_get_arrDatos(arg_listBN);
		if(arrData==null || arrData.length==0) return 0;

		double totalSuma = 0;
		for(int ren=0;ren<arrData.length;ren++) {
			String cad_valorActualCampoCondicion = arrData[ren][indexCampoCondicion];
			// A row counts when its condition value, as text from m_get_arrDatos, is found by
			// c_List.m_existeValor in the given list.
			boolean siCumple = c_List.m_existeValor(cad_valorActualCampoCondicion, arg_listCondiciones);
			// The running total is turned into text with "" + totalSuma and passed, with the row's
			// text, to c_Math.m_Add, whose result becomes the new total.
			if(siCumple) totalSuma = c_Math.m_Add("" + totalSuma, arrData[ren][indexCampoSumar]);
		}
		return totalSuma;
	}

	public static String m_get_String(String arg_nombreDeseado,int arg_ren,List<?> arg_listBN) {

		if(arg_listBN==null || arg_listBN.size()<=0) return "";

		// An unknown field, an access error and a null field value all return an empty string.
		int indexCampo = m_getIndexField(arg_nombreDeseado, arg_listBN);
		if(indexCampo==-1) return "";

		Class v_classBean=arg_listBN.get(0).getClass();
		Field[] vec_fields = m_get_fields_persistibles(v_classBean);
		// Only this one field is made accessible; arg_ren must be a valid index into the list.
		vec_fields[indexCampo].setAccessible(true);

		try {
			Object obj = vec_fields[indexCampo].get(arg_listBN.get(arg_ren));
			String cad_valor = (obj == null) ? "" : obj.toString();
			vec_fields[indexCampo].setAccessible(false);
			return cad_valor;
		} catch (IllegalAccessException ex) {
			v_msg=ex.toString();
			return "";
		}
	}

	public double m_sum_pendiente(String[] arg_vecTis,List<?> arg_listBN) {
		return 0;
	}


	public static <T> T m_Quitar_Campo_de_BEAN(T arg_Cab_BN,String arg_nombreCampoQuitar_BNdetalle) {

		// getDeclaredField searches only the instance's own class, so a field inherited from a
		// superclass is not found and the bean comes back unchanged.
		Class<?> claseDetectada = arg_Cab_BN.getClass();

		try {
			Field miCamporemover = claseDetectada.getDeclaredField(arg_nombreCampoQuitar_BNdetalle);
			miCamporemover.setAccessible(true);
			// The bean is changed in place and the same reference is returned.
			miCamporemover.set(arg_Cab_BN, null);
			return arg_Cab_BN; //retornaremos el mismo objeto, solo le quitamos la lista del detale.
		}
		catch (NoSuchFieldException | IllegalAccessException err) {
			return arg_Cab_BN;
		}

	}

}
