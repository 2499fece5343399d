/*
 * Reads and writes rows of the dbco_regmaestro.t_cog_cri catalogue table, identified by the pair
 * tipo_catalogo and codigo, and maps them to BN_CO_COG_CRI_personalizado beans. Results travel
 * through shared public fields: a boolean for success, v_msg1 and v_errNo for errors, v_titsCampos
 * and v_arrData for the last table, and v_listaBNs for beans. Reads go through m_ejecutaConsulta,
 * which can rebuild the bean list. Saves go through m_Graba, which builds SQL from the bean and
 * runs it with m_executeUpdate. Every call overwrites these fields.
 */
package renlaRio.co;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.co.BN_CO_COG_CRI_personalizado;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * DAO para catálogos COG_CRI
 */
public class DAO_CO_cog_cri {
    
     /**
      * Each query or update opens its own Connection from get() and closes it; getMotor() chooses
      * the dialect for save SQL.
      */
     private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	 public  String v_tableName = "dbco_regmaestro.t_cog_cri";
	 	 
	 public String v_msg1 	= "";
	 public String v_msg2 	= "";
	 /**
	  * Set only when a query throws SQLException; updates leave it untouched.
	  */
	 public int    v_errNo 	= 0;	 	 	 
	 
	 public BN_CO_COG_CRI_personalizado bn_CogCri = new BN_CO_COG_CRI_personalizado();
	 /**
	  * Replaced with a new list on each conversion; v_BN ends as the last bean built.
	  */
	 public List<BN_CO_COG_CRI_personalizado> v_listaBNs;
	 public BN_CO_COG_CRI_personalizado v_BN;
	  
	 /**
	  * Set to null at the start of every query; after a successful save they hold the saved bean's
	  * columns and values.
	  */
	 public String[] v_titsCampos; //Lee_Tabla
	 public String[][] v_arrData;  //Lee_Tabla
  	
 	 public DAO_CO_cog_cri( c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider )
 	 {
          miConnDB_provider=a_ConnProvider;         	 
 	 }
 	 
 	 
 	 /**
 	  * Type 1 runs a_cadSQL as the whole statement, and type 2 appends it after the table name, so
 	  * it should begin with a clause such as WHERE. Type 4 takes one row in whatever order the
 	  * engine returns, type 5 the row with the highest codigo, and type 6 the lowest.
 	  */
 	 public boolean m_Metadata_( int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs, boolean a_ordenarJerarq)
     { /*Se le envía el tipo de metadata, en "a_cadSQL" se le envía el where opcional**/
    	 String cadSQL = switch(a_tipo)
    	 {
    	   case 1 -> a_cadSQL; //Se le pasa como parametro.		   
    	   case 2 -> "SELECT * FROM " + v_tableName + " " + a_cadSQL;
    	   case 3 -> "SELECT * FROM " + v_tableName;
    	   case 4 -> "SELECT * FROM " + v_tableName + " LIMIT 1"; //Primer registro 
    	   case 5 -> "SELECT * FROM " + v_tableName + " ORDER BY codigo DESC LIMIT 1"; //Ultimo registro
    	   case 6 -> "SELECT * FROM " + v_tableName + " ORDER BY codigo ASC LIMIT 1"; //Primer registro por codigo 
    	   default -> "";
    	 };
         // Unknown types yield an empty string and stop here, as does type 1 with a null or blank
         // a_cadSQL.
         if (cadSQL == null || cadSQL.isBlank()) 
         {
             v_msg1 = "Err Interno Maines: tipo inválido";
             return false;
         }         
    	 	 
    	 	 return this.m_ejecutaConsulta(cadSQL, a_actualizaListaBNs);
     }

     /**
      * Binds each a_params value as a string to placeholders 1..n in order, then copies headers,
      * rows and message from the helper. Beans are rebuilt only when the helper succeeded and
      * a_actualizaListaBNs is true; otherwise v_listaBNs keeps its earlier content.
      */
     private boolean m_ejecutaConsulta(String cadSQL, boolean a_actualizaListaBNs, String... a_params)
     {
    	 	 v_msg1="";
    	 	 v_errNo = 0;
    	 	 v_titsCampos = null;
    		 v_arrData = null;
    		 try (Connection cn = miConnDB_provider.get();
    				 PreparedStatement ps = cn.prepareStatement(cadSQL, 
    						                                    ResultSet.TYPE_FORWARD_ONLY, 
    						                                    ResultSet.CONCUR_READ_ONLY))
    		 {
    			 for (int i = 0; i < a_params.length; i++)
    			 {
    				 ps.setString(i + 1, a_params[i]);
    			 }
    			 try (ResultSet resSet = ps.executeQuery())
    			 {
  	 			var c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);                   
  	 			v_msg1 = c_resp_Arr.msg1;
  	 			v_titsCampos = c_resp_Arr.headers;
  	 			v_arrData        = c_resp_Arr.data;
  	 			if (c_resp_Arr.res && a_actualizaListaBNs)
  	 			{
  	 				this.m_ArrayData_to_ListBNs(v_titsCampos, v_arrData,c_resp_Arr.map_indexCols);
  	 			}
  	 			return c_resp_Arr.res;
    			 }
    		 }
    		 catch (SQLException e)
    		 {
    			// The vendor error code and message become the shared error state, and the table
    			// fields stay null.
    			v_errNo = e.getErrorCode(); 
    			v_msg1 = e.getMessage();
    			return false;
    		 }  		
     }
          

 	 /**
 	  * Runs without key capture or sanitizing.
 	  */
 	 public boolean m_executeUpdate( String arg_cadSQL )
     {
 		 return this.m_executeUpdate( arg_cadSQL, false, false );
     }	

 	 
 	 public boolean m_executeUpdate( String arg_cadSQL, boolean arg_capturar_AutoIncr )
     {
 		 return this.m_executeUpdate( arg_cadSQL, arg_capturar_AutoIncr, false );
     }	     

 	 
 	 public boolean m_executeUpdate( String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar )
     {
 		 try (Connection miConex = miConnDB_provider.get() )
 		 {
 			 c_Helper_respuesta resp

 			 = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar );
 			 // Only the message and the success flag are read from the response; no generated key
 			 // is kept.
 			 v_msg1 = resp.errorMessage;
 			 return resp.resp; 
 		} 
 		 catch (SQLException e)
   		 {
   			v_msg1 = e.getMessage();
   			return false;
   		 }  		 
     }

 	 
 	 /**
 	  * Binds both key parts as parameters; zero matching rows counts as failure, with the codigo
 	  * in the message.
 	  */
 	 public boolean m_Abrir(String arg_tipoCatalogo, String arg_codigo, boolean arg_ActualizVars )
     { 
    	var res = this.m_ejecutaConsulta("SELECT * FROM " + v_tableName + " WHERE tipo_catalogo = ? AND codigo = ?",
    			                    true, arg_tipoCatalogo, arg_codigo);
    	if(!res)
    	{
    		return false;
    	}
		if (v_arrData.length==0)
		{
			v_msg1 = "Código no encontrado: " + arg_codigo;
			return false;
		}
		return true;
     }
 	 
 	 /**
 	  * Convierte el resultado de una consulta en una lista de objetos de tipo BN_CO_COG_CRI_personalizado.
 	  * 
 	  * Este método toma un arreglo de datos obtenido desde un ResultSet y lo convierte
 	  * en una lista de objetos BN (Business Object), extrayendo los valores de cada columna
 	  * utilizando su nombre y posición. La lista queda en v_listaBNs.
 	  * 
 	  * @param a_vecTits Arreglo de nombres de columnas (metadata)
 	  * @param a_arrData Matriz de datos obtenida del ResultSet
 	  * @param a_map_indexCols Mapa que relaciona nombres de columnas con su índice
 	  * @return true si acabó
 	  */
       public boolean m_ArrayData_to_ListBNs( String[] a_vecTits, String[][] a_arrData, Map<String, Integer>a_map_indexCols  )
       { //Metodo para llenar un vector de objetos con los datos de un arreglo, titulos y diccionario. El diccionario debe venir lo mismo que los campos de la BD
      	
      	this.v_listaBNs	 = new ArrayList<BN_CO_COG_CRI_personalizado>();
      	
   		// Values are fetched by column name through a_map_indexCols, so these lowercase names must
   		// match the helper's keys. activo is read as a boolean, fecha_creacion as an SQL date and
   		// hora_creacion as an SQL time.
   		for (int ren=0;ren<a_arrData.length;ren=ren+1)
   		{
   			this.v_BN = new BN_CO_COG_CRI_personalizado();
   			
   			v_BN.setTipo_catalogo(  c_ArraysMainesGetFromMap.m_getString( ren, "tipo_catalogo", a_arrData, a_map_indexCols) );
   			v_BN.setCodigo(  c_ArraysMainesGetFromMap.m_getString( ren, "codigo", a_arrData, a_map_indexCols) );
   			v_BN.setDescripcion(  c_ArraysMainesGetFromMap.m_getString( ren, "descripcion", a_arrData, a_map_indexCols) );
   			v_BN.setActivo(  c_ArraysMainesGetFromMap.m_getBoolean( ren, "activo", a_arrData, a_map_indexCols) );
   			v_BN.setFecha_creacion(  c_ArraysMainesGetFromMap.m_getDateSQL( ren, "fecha_creacion", a_arrData, a_map_indexCols) );
   			v_BN.setHora_creacion(  c_ArraysMainesGetFromMap.m_getTimeSQL( ren, "hora_creacion", a_arrData, a_map_indexCols) );
   			v_BN.setAutor(  c_ArraysMainesGetFromMap.m_getString( ren, "autor", a_arrData, a_map_indexCols) );
            v_listaBNs.add(v_BN);             
   		}
   		
   		return true;    	 
       }
   	
       
       
       /**
        * Clears messages and empties the bean list in place; the table fields and v_errNo keep
        * their values.
        */
       public void m_inicializaVariables()
       {
   		v_msg1="";	
   		v_msg2="";  
   		if ( this.v_listaBNs != null)
   		{
   			this.v_listaBNs.clear();
   		}      	 
       }
   
      
       /**
        * Rejects a null bean and always inserts; m_Graba then checks that codigo is filled.
        */
       public boolean m_Crear( BN_CO_COG_CRI_personalizado arg_BN  ) 
       { 
    	  if(arg_BN == null)
    	  { 
    	   v_msg1 = "Err DAO_CeCo:  BN recibido es null";
    	   return false;
    	  }
          return this.m_Graba( 1, arg_BN );
       }

       /**
        * Inserta o reemplaza un registro usando la clave compuesta: 	tipo_catalogo + codigo
        * 
        */
       public boolean m_Graba( int arg_oper, BN_CO_COG_CRI_personalizado arg_BN)
   	   {
   		 String cad_Insert_o_Update_SQL = "";
   		 
   		 // codigo must be non-null; an empty codigo is rejected before any SQL is built.
   		 if(arg_BN.getCodigo().isEmpty())
   		 {
   			v_msg1 = "Error: Campo CODIGO debe llenarse";
   			return false;
   		 }
   
   		 // Operation 1 builds an INSERT and operation 2 a replace or upsert; any other value fails
   		 // with an internal-error message.
   		 switch (arg_oper)
   		 {
   			 case 1:
   			    cad_Insert_o_Update_SQL = "Insert Into ";
   				break;
   			 case 2:
   			    cad_Insert_o_Update_SQL = "Replace Into "; //Con key unica 			
   				break;	
   			default:
   				v_msg1  = "Err interno:  Es invalida la operacion solicitada";
   				return false;
   		 }	
   		 
   		var cadSQL = new StringBuilder();
   		
   		// An insert ends up as Insert Into dbco_regmaestro.t_cog_cri(columns) Values followed by
   		// the bean's values. The columns come from the bean class, and the values from the
   		// one-element list.
   		cadSQL.append(cad_Insert_o_Update_SQL).append(v_tableName).append("(");
   		
   		//Asi obtengo los campos que se usaran para el Save
   		String columnas = c_Beans_utils.m_get_titsCampos_separComa(arg_BN.getClass() );
   		cadSQL.append( columnas );
   		
   		cadSQL.append(") Values ");  //Para acabrir cadena de Values
   		
   		//Con esto convierto campos de beans a una linea para guardar 
   		List<BN_CO_COG_CRI_personalizado> listDAtos = new ArrayList<BN_CO_COG_CRI_personalizado>();
   		listDAtos.add( arg_BN );
   	
   		String valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos, miConnDB_provider.getMotor());
   		cadSQL.append(valores);
   		 
   		// For a replace, the insert text is discarded and c_SQL_guardar builds an engine-specific
   		// statement that matches on tipo_catalogo and codigo together, reusing the same column and
   		// value strings.
   		if (arg_oper == 2) {
			cadSQL = new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert(
					miConnDB_provider.getMotor(),
			    v_tableName,
			    columnas,
			    valores,
			    new String[] { "tipo_catalogo", "codigo" } ) );
		}
   		// No key column is captured, because both key values come from the bean.
   		if (this.m_executeUpdate( cadSQL.toString() ) ) {
    	    // After a save, the shared table fields hold the bean just written rather than a query
    	    // result.
    	    this.v_titsCampos = c_Beans_utils.m_get_titsCampos(listDAtos); 
 			this.v_arrData = c_Beans_utils.m_get_arrDatos(listDAtos);
 			return true; 
 		}
 		else 
 		{
 		    return false;	
 		}
   	}  
           
       

 	 
 	 
}
