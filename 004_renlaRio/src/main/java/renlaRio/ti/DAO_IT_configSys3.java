/*
 * Reads and writes rows of a configuration table keyed by the column variable, turning query
 * results into BN_TI_configSys3 beans. m_Metadata_ chooses a SELECT by type code and runs it on a
 * connection taken from the provider. It stores headers and cell data in public fields and, on
 * request, rebuilds v_listBNs through m_ArrayData_to_ListBNs. m_Abrir and
 * m_get_JSOn_RAzonSocialYsucursales read those fields after the query. Writes build SQL text and
 * pass it to the m_executeUpdate overloads, which report errors through v_msg1. Every call
 * overwrites the shared result fields, so callers must read them before the next call on the same
 * instance.
 */
package renlaRio.ti;

import com.valvotor.util.util.c_Arrays;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_Vector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lanreLix.ti.BN_TI_configSys3;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_sanitizaSQL;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_IT_configSys3 {
	
	/**
	 * Every method asks the provider for a new Connection and closes it through
	 * try-with-resources, so no connection is kept between calls.
	 */
	private 	final c_Interfaz_providerConexionDB_ParaDAOs	miConnDB_provider;
	
	public		final	String		v_tableName = "dbit_config.t_config_sys3";
	public 		String				v_msg1		=	"";
	public  	String				v_msg2		=	"";
	public 		int 				v_errNo		=0;
	public		BN_TI_configSys3 		v_BN;
	/**
	 * Cleared in place rather than replaced, so a caller holding this list sees each rebuild.
	 */
	public		List<BN_TI_configSys3>	v_listBNs = new ArrayList<>();
	public		String[]			v_titsCampos;
	public		String[][]			v_arrData;
	
	public DAO_IT_configSys3(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
	{ 	miConnDB_provider=a_ConnProvider;}
	
	/**
	 * Type 2 appends a_cadSQL after the table name, so it must start with a clause such as where
	 * or order by. For example, " where variable= 'X'" gives "SELECT * FROM
	 * dbit_config.t_config_sys3  where variable= 'X'".
	 */
	public boolean m_Metadata_(
			int 		a_tipo, 
			String		a_cadSQL,
			boolean		a_actualizaListaBNs)
	{	String cadSQL=switch (a_tipo)
		{	case 1 -> a_cadSQL;	
			case 2 -> "SELECT * FROM "+ v_tableName + " "+ a_cadSQL;
			case 3 -> "SELECT * FROM "+ v_tableName;	
			case 4 -> "SELECT * FROM "+ v_tableName +" WHERE Clave_Producto='1'";	
			case 5 -> "SELECT MAX(Clave_Producto) AS Clave_Producto FROM " + v_tableName;
			case 6 -> "SELECT * FROM "+ v_tableName + " WHERE Clave_Producto='1'";	
			default -> "";		
		};	
		
		// Unknown type codes become "" and fail here, before a connection is opened. A null
		// a_cadSQL with type 1 fails here too. In both cases v_errNo and the data fields keep
		// their earlier values.
		if(cadSQL==null || cadSQL.isBlank())
		{	v_msg1 = "Err Interno Maines: tipo inválido";			
			return false;
		}
				
				
		// The result fields are reset only after the type check passes, so a failed read past this
		// point never leaves stale headers or data.
		v_msg1 		=	"";	
		v_errNo		=	0;
		v_titsCampos=	null;
		v_arrData	=	null;
				
		try(Connection cn=miConnDB_provider.get();
			PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);				
			ResultSet resSet=ps.executeQuery())
		{		
			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr=c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
				
			v_msg1		=	c_resp_Arr.msg1;
			v_titsCampos=	c_resp_Arr.headers;
			v_arrData	=	c_resp_Arr.data;				
				
			// The bean list is rebuilt only when the read succeeded and the caller asked for it;
			// otherwise v_listBNs keeps the previous contents.
			if(c_resp_Arr.res && a_actualizaListaBNs)	m_ArrayData_to_ListBNs(v_titsCampos, v_arrData);	
				
			return c_resp_Arr.res;			

		} catch (SQLException e) {
			// Keeps the vendor error code so callers can tell failure kinds apart; the data fields
			// stay null.
			v_errNo =	e.getErrorCode();
			v_msg1	=	e.getMessage();
		}
		return false;
		
	}

	
	
	
	public boolean m_executeUpdate(String arg_cadSQL)
	{	return m_executeUpdate(arg_cadSQL, false, false);	}
	
	public boolean m_executeUpdate(
			String 		arg_cadSQL, 
			boolean		arg_capturar_AutoIncr)
	{	return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);	}
	
	/**
	 * Both flags go to c_Helper_executeUpdate unchanged. A SQLException from opening or closing
	 * the connection goes only to v_msg1, and v_errNo is not touched.
	 */
	public boolean m_executeUpdate(
			String 		arg_cadSQL, 
			boolean		arg_capturar_AutoIncr, 
			boolean 	a_sanitizar)
	{	
		try(Connection miConex = miConnDB_provider.get())
		{	c_Helper_respuesta resp= c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
			v_msg1=resp.errorMessage;
			return resp.resp;	
		} catch (SQLException e)
		{	v_msg1 = e.getMessage();	  
		}		
	   return false;			
	}
	
	
	/**Ejecuta en lote la lista de sentencias SQL (inserción, actualización, borrado, etc.)
	 * usando una sola conexión para todo el set de sentencias.*/
	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) 
	{	
		// The whole list runs on the single connection opened here. Its messages and result come
		// from m_executeUpdate_Lote.
		try(Connection miConex = miConnDB_provider.get())
		{	c_Helper_respuesta resp= c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
			v_msg1=resp.errorMessage;
			return resp.resp;	
		} catch (SQLException e)
		{	v_msg1 = e.getMessage();	  
		}		
	   return false;		
	}
	
	
	
	
	/**
	 * Success needs at least one row matching a_varName. A failed query keeps the message set by
	 * m_Metadata_, and an empty result sets "No existe la Clave".
	 */
	public boolean m_Abrir	(
			String		a_varName,
			boolean		arg_ActualizVars	)
	{
			
		boolean res = m_Metadata_(2, " where variable= '" +c_sanitizaSQL.m_paramCad(a_varName) + "'",true) ;
			
		if(!res) return false;
			
		// The list can be checked here because m_Metadata_ was called with true, so it was rebuilt
		// from this query.
		if (v_listBNs.isEmpty() )
		{	v_msg1 = "No existe la Clave "+a_varName;
			return false;
		}
			
		return true;
	}
	
	
	/**
	 * Returns valor_string_2 of the first row for K_EMPRESA_RAZONSOCIAL, or "" when the key is
	 * missing or the query fails.
	 */
	public String m_get_JSOn_RAzonSocialYsucursales()
	{
		boolean res=m_Abrir("K_EMPRESA_RAZONSOCIAL", true);
		if(!res) return "";
		
		return v_listBNs.get(0).getValor_string_2();
	}
	
	
	
	/**
	 * Columns are found by header name, so column order in the SELECT does not matter. The method
	 * always returns true.
	 */
	public	boolean m_ArrayData_to_ListBNs(String[] a_vecTits, String[][] a_arrData) 
	{	
		v_listBNs.clear();     		
			
		int col_variable=c_Vector.m_getIndex(a_vecTits, "variable");
		int col_modulo=c_Vector.m_getIndex(a_vecTits, "modulo");
		int col_megagrupo=c_Vector.m_getIndex(a_vecTits, "megagrupo");
		int col_subgrupo=c_Vector.m_getIndex(a_vecTits, "subgrupo");
		int col_valor_string_1=c_Vector.m_getIndex(a_vecTits, "valor_string_1");
		int col_valor_int_1=c_Vector.m_getIndex(a_vecTits, "valor_int_1");
		int col_valor_double_1=c_Vector.m_getIndex(a_vecTits, "valor_double_1");
		int col_valor_boolean_1=c_Vector.m_getIndex(a_vecTits, "valor_boolean_1");
		int col_valor_date_1=c_Vector.m_getIndex(a_vecTits, "valor_date_1");
		int col_valor_string_2=c_Vector.m_getIndex(a_vecTits, "valor_string_2");
		int col_valor_int_2=c_Vector.m_getIndex(a_vecTits, "valor_int_2");
		int col_valor_double_2=c_Vector.m_getIndex(a_vecTits, "valor_double_2");
		int col_valor_boolean_2=c_Vector.m_getIndex(a_vecTits, "valor_boolean_2");
		int col_valor_string_3=c_Vector.m_getIndex(a_vecTits, "valor_string_3");
		int col_valor_string_4=c_Vector.m_getIndex(a_vecTits, "valor_string_4");
			
		for(int ren=0; ren < a_arrData.length;   ren++) 
		{		
			// After the loop, v_BN points to the bean for the last row.
			v_BN = new BN_TI_configSys3();
				
			v_BN.setVariable(c_Arrays.m_getString(a_arrData, ren, col_variable));
			v_BN.setModulo(c_Arrays.m_getString(a_arrData, ren, col_modulo));
			v_BN.setMegaGrupo(c_Arrays.m_getString(a_arrData, ren, col_megagrupo));
			v_BN.setSubGrupo(c_Arrays.m_getString(a_arrData, ren, col_subgrupo));
			
			v_BN.setValor_string_1(c_Arrays.m_getString(a_arrData, ren, col_valor_string_1));
			v_BN.setValor_int_1(c_Arrays.m_getInt(a_arrData, ren, col_valor_int_1));
			v_BN.setValor_double_1(c_Arrays.m_getDouble(a_arrData, ren, col_valor_double_1));
			v_BN.setValor_boolean_1(c_Arrays.m_getBoolean(a_arrData, ren, col_valor_boolean_1));
			v_BN.setValor_date_1(c_Arrays.m_getDate(a_arrData, ren, col_valor_date_1));
			
			v_BN.setValor_string_2(c_Arrays.m_getString(a_arrData, ren, col_valor_string_2));
			v_BN.setValor_int_2(c_Arrays.m_getInt(a_arrData, ren, col_valor_int_2));
			v_BN.setValor_double_2(c_Arrays.m_getDouble(a_arrData, ren, col_valor_double_2));
			v_BN.setValor_boolean_2(c_Arrays.m_getBoolean(a_arrData, ren, col_valor_boolean_2));
			
			v_BN.setValor_string_3(c_Arrays.m_getString(a_arrData, ren, col_valor_string_3));
			v_BN.setValor_string_4(c_Arrays.m_getString(a_arrData, ren, col_valor_string_4));
				
			v_listBNs.add(v_BN);
		}
		return true;
	}

			
 
	
	private void m_inicializaVariables()
	{		
		v_listBNs.clear();
		v_msg1="";	
	}



	
	
	public boolean m_Grabar(
			int 			arg_oper, 
			BN_TI_configSys3 	a_bn_configSys3)
	{		
		String cad_oper_SQL = "";
		
		// 1 selects a plain insert and 2 selects an upsert keyed on variable. Any other value is
		// rejected before any SQL is built.
		switch (arg_oper) 
		{	case 1:
				cad_oper_SQL="Insert into ";
				break;
			case 2:
				cad_oper_SQL="replace into ";
				break;	
			default:
				v_msg1="Err interno:  Es invalida la operacion solicitada";	
				return false;
		}	
		
		c_Beans_utils beanutils=new c_Beans_utils();
		StringBuilder cadSQL=new StringBuilder();
		cadSQL.append(cad_oper_SQL).append(this.v_tableName).append("(");
		// The column list and the value text both come from c_Beans_utils working on the same bean
		// class. The values are formatted for the engine reported by the provider.
		String columnas=beanutils.m_get_titsCampos_separComa(a_bn_configSys3.getClass());
		cadSQL.append(columnas);
		cadSQL.append(") Values ");
		
		List<BN_TI_configSys3> listDAtos=new ArrayList<>();
		listDAtos.add(a_bn_configSys3);
		
		String valores=beanutils.m_ListBN_to_cadeneParaSQL(listDAtos,miConnDB_provider.getMotor());
		cadSQL.append(valores);
		
		// For operation 2, the "replace into" text built above is discarded. It is replaced by the
		// engine-specific statement from c_SQL_guardar, which uses variable as the key column.
		if(arg_oper==2)
		{	cadSQL=new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(),this.v_tableName, columnas, valores, new String[] {"variable"}));
			
		}
		return this.m_executeUpdate(cadSQL.toString(), false);	    
	 }
	
	
	/**
	 * Removes every row whose variable equals the given name. A name with no match still runs the
	 * statement, and the result comes from the helper.
	 */
	public boolean m_Borrar(String a_variableName)
	{	String cadSQL="delete from "+this.v_tableName+" where variable='"+c_sanitizaSQL.m_paramCad(a_variableName)+"'";
		return m_executeUpdate(cadSQL);
	}
	

}
