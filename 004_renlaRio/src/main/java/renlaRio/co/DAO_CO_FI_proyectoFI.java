/*
 * Reads and writes rows of the dbco_regmaestro.t_proyectofi table, keyed by the auto-increment
 * column folio, and turns query results into BN_CO_FI_proyectoFI beans. Results come back through
 * shared public fields: a boolean for success, v_msg1 and v_errNo for errors, v_titsCampos and
 * v_arrData for the last table, and v_listaBNs for beans. Reads go through m_ejecutaConsulta,
 * which can rebuild the beans with m_ArrayData_to_ListBNs. Saves go through m_Graba, which builds
 * SQL from the bean and runs it with m_executeUpdate. Each call overwrites these fields, so read
 * them before making the next call.
 */
package renlaRio.co;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_StrToNum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.co.BN_CO_FI_proyectoFI;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_parDB;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_CO_FI_proyectoFI 
{
	  
	 
	 /**
	  * Each query or update takes its own Connection from get() and closes it at the end of its
	  * try block; getMotor() picks the SQL dialect used when building save statements.
	  */
	 private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

	 public  String v_tableName = "";
	 public String v_msg1 = "";
	 public String v_msg2 = "";
	 /**
	  * Set only when a query throws SQLException; update methods never touch it, so after a failed
	  * update it can still hold an earlier query's code.
	  */
	 public int v_errNo = 0;
	 /**
	  * Key generated by the last update that captured one; m_Graba copies it back into the bean
	  * after an insert.
	  */
	 public long v_folioCreado = 0l;	 	 
	 public BN_CO_FI_proyectoFI bn_proyeFI = new BN_CO_FI_proyectoFI();
	 public List<BN_CO_FI_proyectoFI> v_listaBNs;
	 public BN_CO_FI_proyectoFI v_BN;
	  
	 
	 /**
	  * Both are set to null when a query starts, so after a failed query they are null; after a
	  * successful save they describe the saved bean instead of a query result.
	  */
	 public String[] v_titsCampos; //Lee_Tabla
	 public String[][] v_arrData;  //Lee_Tabla
  	
 	 public DAO_CO_FI_proyectoFI( c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider )
 	 {
          miConnDB_provider=a_ConnProvider;
          v_tableName = "dbco_regmaestro.t_proyectofi";
          
         
 	 }	 
 	   
	
     /**
      * Type 1 runs a_cadSQL as the whole statement, while type 2 appends it after the table name,
      * so it must begin with a clause such as WHERE or ORDER BY. Types 4 and 6 build the same
      * folio=1 query, and type 5 returns the highest folio under the alias Clave_Producto.
      */
     public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs)
     { /*Se le envía el tipo de metadata, en "a_cadSQL" se le envía el where opcional**/
    	 String cadSQL = switch(a_tipo)
    	 {
    	   case 1 -> a_cadSQL; //Se le pasa como parametro.    
    	   case 2 -> "SELECT * FROM " + v_tableName + " " + a_cadSQL;
    	   case 3 -> "SELECT * FROM " + v_tableName;
    	   case 4 -> "SELECT * FROM " + v_tableName + " WHERE folio=1";  
    	   case 5 -> "SELECT MAX(folio) AS Clave_Producto FROM " + v_tableName;
    	   case 6 -> "SELECT * FROM " + v_tableName + " WHERE folio=1";
    	   default -> "";
    	 };
         // Stops unknown types, which map to an empty string, and also stops type 1 when a_cadSQL
         // is null or blank.
         if (cadSQL == null || cadSQL.isBlank()) 
         {
             v_msg1 = "Err Interno Maines: tipo inválido";
             return false;
         }      
    	 	 
    	 	 return this.m_ejecutaConsulta(cadSQL, a_actualizaListaBNs);
     }

     /**
      * Binds a_params in order as strings to placeholders 1..n, then copies headers, rows and
      * message from the ResultSet helper into the shared fields. Returns the helper's success
      * flag, or false on SQLException.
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
  	 			var c_resp_Arr =  c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);                   
  	 			v_msg1 = c_resp_Arr.msg1;
  	 			v_titsCampos = c_resp_Arr.headers;
  	 			v_arrData        = c_resp_Arr.data;
  	 			// Beans are rebuilt only when the helper succeeded and the caller asked for it;
  	 			// otherwise v_listaBNs keeps what an earlier call left.
  	 			if (c_resp_Arr.res && a_actualizaListaBNs)
  	 			{
  	 				this.m_ArrayData_to_ListBNs(v_titsCampos, v_arrData,c_resp_Arr.map_indexCols);
  	 			}
  	 			return c_resp_Arr.res;
    			 }
    		 }
    		 catch (SQLException e)
    		 {
    			v_errNo = e.getErrorCode(); 
    			v_msg1 = e.getMessage();
    			return false;
    		 }  		
     }	 
     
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
 			 c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar );
 			 v_msg1 = resp.errorMessage;
 			 // The key is stored only when capture was requested, so a plain update does not clear
 			 // the key left by an earlier insert.
 			 if (arg_capturar_AutoIncr)
 			 {
 				 this.v_folioCreado = resp.v_generatedKey;
 			 }
 			 return resp.resp; 
 		} 
 		 catch (SQLException e)
   		 {
   			v_msg1 = e.getMessage();
   			return false;
   		 }  		 
     }	  

 	 /**
 	  * Names the key column and always overwrites v_folioCreado; m_Graba uses this overload for
 	  * both insert and replace.
 	  */
 	 public boolean m_executeUpdate(String arg_cadSQL, String a_columnaAutoInc )
     {
 		 try (Connection miConex = miConnDB_provider.get() )
 		 {
	         c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, a_columnaAutoInc, false );
	         v_msg1 = resp.errorMessage;
			 this.v_folioCreado = resp.v_generatedKey;
	         return resp.resp;   
 		} 
   		 catch (SQLException e)
   		 {
   			v_msg1 = e.getMessage();
   			return false;
   		 }  		 
     }
 	 
     /**
      * A query that succeeds but finds no row still returns false, with the folio appended to the
      * message.
      */
     public boolean m_Abrir( String arg_folioBuscado)
     { 
    	var res = this.m_ejecutaConsulta("SELECT * FROM " + v_tableName + " where folio = ?", true, arg_folioBuscado );
    	if(!res)
    	{
    		return false;
    	}
		if (v_arrData.length==0)
		{
			v_msg1 = "Folio No encontrado" + arg_folioBuscado;
			return false;
		}
		return true;
     }    
     
    
     /**
      * Looks up each value by column name through a_map_indexCols, so these names, including the
      * capitalised Fecha_ ones, must match the helper's keys. Each call replaces the list, and
      * v_BN ends as the last bean.
      */
     public boolean m_ArrayData_to_ListBNs( String[] a_vecTits, String[][] a_arrData, Map<String, Integer>a_map_indexCols )
     { 
    	 //Metodo para llenar un vector de objetos con los datos de un arreglo, titulos y diccionario. El diccionario debe venir lo mismo que los campos de la BD
    	
    	this.v_listaBNs	 = new ArrayList<BN_CO_FI_proyectoFI>();
    	
 		for (int ren=0;ren<a_arrData.length;ren=ren+1)
 		{
 			this.v_BN = new BN_CO_FI_proyectoFI(); 
 			
 			v_BN.setFolio(  c_ArraysMainesGetFromMap.m_getInt( ren, "folio", a_arrData, a_map_indexCols) );
 			v_BN.setNombre(  c_ArraysMainesGetFromMap.m_getString( ren, "nombre", a_arrData, a_map_indexCols) );
 			v_BN.setEstatus(  c_ArraysMainesGetFromMap.m_getString( ren, "estatus", a_arrData, a_map_indexCols) );
 			v_BN.setFecha_creacion(  c_ArraysMainesGetFromMap.m_getDateSQL( ren, "Fecha_creacion", a_arrData, a_map_indexCols) );
 			v_BN.setFecha_ini(  c_ArraysMainesGetFromMap.m_getDateSQL( ren, "Fecha_ini", a_arrData, a_map_indexCols ) );
 			v_BN.setFecha_fin(  c_ArraysMainesGetFromMap.m_getDateSQL( ren, "Fecha_fin", a_arrData, a_map_indexCols ) );
 			v_BN.setClave_depto(  c_ArraysMainesGetFromMap.m_getInt( ren, "clave_depto", a_arrData, a_map_indexCols ) );
 			v_BN.setComentarios(  c_ArraysMainesGetFromMap.m_getString( ren, "comentarios", a_arrData, a_map_indexCols) );
 			v_BN.setAutor(  c_ArraysMainesGetFromMap.m_getString( ren, "autor", a_arrData, a_map_indexCols) );
            v_listaBNs.add(v_BN);
 		}
 		
 		return true;    	 
     }
     	   
     /**
      * Empties the list in place and keeps the same object; v_errNo, v_titsCampos and v_arrData
      * are not reset.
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
      * Rejects null before m_Graba, which would dereference it.
      */
     public boolean m_Crear( BN_CO_FI_proyectoFI arg_BN ) 
     { 
 		if(arg_BN == null)
 		{
 			v_msg1 = "Err DAO_Provee:  BN recibido es null";
 			return false;
 		}
 		arg_BN.setFolio(0); //PARA asegurar que sea NULO y asi el AUTO_NCREMNT se asigne
        return this.m_Graba( 1, arg_BN);
     }      
     
     /**
      * Operation 1 inserts with folio sent as NULL so the database assigns it; operation 2
      * replaces or upserts on folio. Any other value fails before SQL is built.
      */
     public boolean m_Graba( int arg_oper, BN_CO_FI_proyectoFI arg_BN )
 	{
 		 String cad_Insert_o_Update_SQL = "";
 		 switch (arg_oper)
 		 {
 			 case 1:
 				cad_Insert_o_Update_SQL = "Insert Into ";
 				arg_BN.setFolio(0); //PARA asegurar que sea NULO y asi el AUTO_NCREMNT se asigne
 				break;
 			 case 2:
 				cad_Insert_o_Update_SQL = "Replace Into "; //Con key unica 			
 				break;	
 			default:
 				v_msg1  = "Err interno:  Es invalida la operacion solicitada";
 				return false;
 		 }
 		 
 		var cadSQL = new StringBuilder();
 		cadSQL.append(cad_Insert_o_Update_SQL).append(v_tableName).append("(");
 		
 		
        //Asi obtengo los campos que se usaran para el Save
 		String columnas = c_Beans_utils.m_get_titsCampos_separComa(arg_BN.getClass() );
 		cadSQL.append( columnas );
 		
 		cadSQL.append(") Values ");  //Para acabrir cadena de Values
 		
 		//Con esto convierto campos de beans a una linea para guardar 
 		List<BN_CO_FI_proyectoFI> listDAtos = new ArrayList<BN_CO_FI_proyectoFI>();
 		listDAtos.add( arg_BN );
 		
 		
 		// For an insert, the helper writes NULL for folio in a form the connected engine accepts.
 		// For a replace, the prefix built so far is discarded and c_SQL_guardar generates the
 		// whole statement for that engine.
 		if (arg_oper == 1)
 		{ 			
 			cadSQL.append( c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(listDAtos, "folio",miConnDB_provider.getMotor()));
 		}
 		else
 		{
             //Caso Replace/Upsert 
 			String valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos, miConnDB_provider.getMotor());
 			 
			// Genera SQL multiplataforma
			cadSQL = new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert(
					miConnDB_provider.getMotor(),
			    v_tableName,
			    columnas,
			    valores,
			    new String[] { "folio" } ) );
									 
		}
 	
 		// Because folio is always passed as the key column, v_folioCreado changes after every
 		// successful save of either kind.
 		if (this.m_executeUpdate( cadSQL.toString() , "folio" ) )
 		{
 			this.v_titsCampos = c_Beans_utils.m_get_titsCampos(listDAtos); 
 			this.v_arrData = c_Beans_utils.m_get_arrDatos(listDAtos);
 			// Only an insert writes the key back, narrowed to int; for example, a generated key of
 			// 57 becomes the bean's folio 57.
 			if (arg_oper==1)
 			{ 
 				//Se captura el autogenerado y se cambia en el BN original
 				arg_BN.setFolio( (int)this.v_folioCreado);
 			}
 			return true; 
 		}
 		else 
 		{	
 		    return false;	
 		}
 	}
            
     
     /**
      * Returns -1 when the query fails, 1 when it returns no rows, and otherwise the first cell
      * plus one; for example, a maximum of 41 gives 42. The call also rebuilds v_listaBNs from
      * this one-column result.
      */
     public int m_Calcula_Nueva_folio()
     {
       	 String cad_SQL ="select max(folio) from " + v_tableName; 
       	 var res = this.m_Metadata_(1, cad_SQL, true);
       	 if (!res)
       	 {
       		 return -1; 
       	 }
       
       	 int v_nuevoFolio = 1;
       		
       	 if (this.v_arrData.length>0) 
       	 {
       		v_nuevoFolio = c_StrToNum.m_StringToInt( this.v_arrData[0][0]) + 1 ;
       	 }  
       	 return  v_nuevoFolio;
    }
    
    /**
     * Passes 149 as the maximum length to c_parDB's log builder.
     */
    public String m_Construye_Log(String arg_ValorAnterior, String[] arr_ValoresNuevos)
    { 
	  int MaximaLongitud = 149;
	  return c_parDB.m_Construye_Log(MaximaLongitud, arg_ValorAnterior, arr_ValoresNuevos);
    }
   
    public boolean m_Borra_ClaveCliente( String arg_ClaveCliente_A_Borrar)
    { 
	  return false;
    }    
 	
 	
}
