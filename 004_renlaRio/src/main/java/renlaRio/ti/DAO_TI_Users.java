/*
 * Reads, saves and deletes user rows and turns them into BN_TI_Users beans. m_Metadata_ runs a
 * SELECT chosen by type code and stores headers, cell data and, on request, the bean list in
 * public fields. The lookup methods (m_Abrir, the password search and the full listing) go through
 * it and leave their results in those fields. Saving encrypts the password held in the bean, then
 * builds an insert or an engine-specific upsert keyed on usuario. All writes run through the
 * m_executeUpdate overloads. As with the other DAOs, each call overwrites v_msg1 and the result
 * fields.
 */
package renlaRio.ti;

import com.valvotor.util.security.c_Encriptar_Maines;
import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.ti.BN_TI_Users;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_sanitizaSQL;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_TI_Users
{	
	/*Ejemplo de una variable o propiedad "private final",
	 * esta sera privada para que no se modifique afuera de la clase*/
	private 	final c_Interfaz_providerConexionDB_ParaDAOs	miConnDB_provider;
    
	//A diferencia de "private final" aqui "public"=publica
	public 		String				v_tableName = "dbit_regmaestro.t_users";
	public 		String				v_msg1="";
	public 		String 				v_msg2="";
	public 		int 				v_errNo=0;
	/**
	 * Replaced with a new list on every rebuild and by the password search, so a reference taken
	 * earlier keeps the old rows.
	 */
	public 		List<BN_TI_Users>	v_listaBNs=new ArrayList<>(); 
	public 		BN_TI_Users			v_BN;
	public 		String[] 			v_titsCampos; 	// Titulos de los campos tomados del ResulSet
	public 		String[][] 			v_arrData;
	 
	public DAO_TI_Users(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
	{ 	miConnDB_provider=a_ConnProvider;	}
 
    public boolean m_Metadata_(
    		int 	a_tipo, 
    		String 	a_cadSQL,
    		boolean	a_actualizaListaBNs)	// 1=sql, 2=where, 3=todos
    {	
    	
    	String cadSQL=switch (a_tipo)
		{	case 1 -> a_cadSQL;	
			case 2 -> "SELECT * FROM "+ v_tableName + " "+ a_cadSQL;
			case 3 -> "SELECT * FROM "+ v_tableName;			
			default -> "";			
		};	
		
		if(cadSQL==null || cadSQL.isBlank())
		{	v_msg1 = "Err Interno Maines: tipo inválido";			
			return false;
		}
				
				
		v_msg1 		=	"";	
		v_errNo		=	0;
		v_titsCampos=	null;
		v_arrData	=	null;
				
		try(Connection cn=miConnDB_provider.get();
			PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);				
			ResultSet resSet=ps.executeQuery())
		{		
			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr=c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
				
			v_msg1			=	c_resp_Arr.msg1;
			v_titsCampos	=	c_resp_Arr.headers;
			v_arrData		=	c_resp_Arr.data;				
				
			// The column-index map from the helper lets the bean fill look up columns by name
			// instead of by position.
			if(c_resp_Arr.res && a_actualizaListaBNs)	m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);	
				
			return c_resp_Arr.res;			

		} catch (SQLException e) {
			v_errNo =	e.getErrorCode();
			v_msg1	=	e.getMessage();
		}
		return false;
		
	}

	/**
	 * The shorter overloads default the auto-increment capture and sanitize flags to false.
	 */
	public boolean m_executeUpdate(String arg_cadSQL)
	{	return m_executeUpdate(arg_cadSQL, false, false);	}
	
	public boolean m_executeUpdate(
			String 		arg_cadSQL,
			boolean		arg_capturar_AutoIncr)
	{	return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);	}
	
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
	
	
	/**
	 * Emptiness is checked on v_arrData rather than the bean list, so the check holds even when
	 * arg_actualizBNs is false and the list is not rebuilt.
	 */
	public boolean m_Abrir	(
			String		arg_User, 
			boolean		arg_actualizBNs	)
	{
		boolean 	res = m_Metadata_(2, " where usuario ='"+c_sanitizaSQL.m_paramCad(arg_User)+ "'", arg_actualizBNs) ;
		
		if(!res) return false;
		
		if (v_arrData.length==0)
		{	v_msg1 = "No Existe  "+arg_User;
			return false;
		}
		
		return true;
	}
	
    
    /**Busca al usuario cuya password guardada en la BD (desencriptada, o tal cual si no esta encriptada) coincide,
     * sin distinguir mayusculas, con la password dada.
     * si "password" es vacio o nulo, va a dar error: Contraseña incorrecta.
     * @param arg_pass:No puede ser vacio ni nulo la pass
     * @return true si se encontro exactamente un usuario; queda en v_listaBNs, asi te evitas volver a buscar ese user. */  
    public boolean m_buscarUser_PorPass_Comandero(String  arg_pass, boolean arg_actualizBNs)
    {	if(arg_pass==null || arg_pass.isEmpty())
    	{	v_msg1 = "Contraseña incorrecta";
    		return false;
    	}
	
    	// Loads every user and compares passwords in memory, so the work grows with the table. The
    	// list is always rebuilt here, since the match loop reads it.
    	boolean res=m_Metadata_(3, "", true);
    	if(!res)return false;
    	
    	
    	//Desencriptamos cada pass de la lista y la comparamos contra la passw comparada (recibida).
    	 c_Encriptar_Maines  cripto=new c_Encriptar_Maines();
    	 List<BN_TI_Users> encontrados=new ArrayList<>();
    	 
    	 for(BN_TI_Users bn:v_listaBNs)
    	 {	 String passDB=bn.getPassword();
    		if(passDB==null || passDB.isEmpty())
    	    	{   continue;}  // Si la password guardada esta vacia, me la salto, no la comparo

    		String passDB_plano; 	
    	 	try 
    	 	{   passDB_plano =cripto.m_DES_ENCRIPTAR_Master(passDB);   }
    	 	catch (Exception e) 
    	 	{   passDB_plano =passDB;}  // Si sale error xq la password guardada no se puede desencriptar, solo se compara la guardada
    	 		
    	 	// Si coincide (sin distinguir mayusculas) la pass dada vs la de la BD, entonces lo pongo como encontrado
    	 	if(arg_pass.equalsIgnoreCase(passDB_plano) )	
    		{	encontrados.add(bn); // en la lista ya estaban cargados todos los user
    		}
    	 }

	 	 
    	 // From here on, v_listaBNs holds only the matches. For example, with stored passwords
    	 // that decrypt to "abc" and "ABC" and the input "abc", both rows match, the list holds
    	 // two beans and the duplicate message is returned.
    	 v_listaBNs=encontrados;
    	 if ( encontrados.isEmpty())
    	 {	v_msg1 = "Contraseña incorrecta";
			return false;
    	 }
    	
    	 //Solo debe haber 1 resultado
    	 if (encontrados.size() > 1)
    	 {	v_msg1 = "Contraseña duplicada, contacte al administrador";
			return false;
    	 }
    	 
    	 return true;
    }

    
	
	/**
	 * Each field is read by its lowercase column name through a_map_indexCols, and a new list
	 * replaces the old one.
	 */
	public	boolean m_ArrayData_to_ListBNs(
			String[] a_vecTits, String[][] a_arrData,
			Map<String,Integer> a_map_indexCols)
	{	
		v_listaBNs=new ArrayList<>();
		
		for(int ren=0; ren < a_arrData.length;   ren++)
		{		
			v_BN = new BN_TI_Users();

			v_BN.setUsuario(c_ArraysMainesGetFromMap.m_getString(ren,"usuario", a_arrData, a_map_indexCols));
			v_BN.setPassword(c_ArraysMainesGetFromMap.m_getString(ren,"password", a_arrData, a_map_indexCols));
			v_BN.setPerfilUser(c_ArraysMainesGetFromMap.m_getString(ren,"perfiluser", a_arrData, a_map_indexCols));
			
			v_BN.setNo_Empleado(c_ArraysMainesGetFromMap.m_getLong(ren,"no_empleado", a_arrData, a_map_indexCols));
			v_BN.setNombre_Empleado(c_ArraysMainesGetFromMap.m_getString(ren,"nombre_empleado", a_arrData, a_map_indexCols));
			v_BN.setApellidos_Empleado(c_ArraysMainesGetFromMap.m_getString(ren,"apellidos_empleado", a_arrData, a_map_indexCols));
    		
			v_BN.setEmail(c_ArraysMainesGetFromMap.m_getString(ren,"email", a_arrData, a_map_indexCols));
			v_BN.setSucursales(c_ArraysMainesGetFromMap.m_getString(ren,"sucursales", a_arrData, a_map_indexCols));
			

			v_BN.setMaines_movil(c_ArraysMainesGetFromMap.m_getBoolean(ren,"maines_movil", a_arrData, a_map_indexCols));
			v_BN.setBotones_json(c_ArraysMainesGetFromMap.m_getString(ren,"botones_json", a_arrData, a_map_indexCols));
			

    		v_listaBNs.add(v_BN);
		}


		return true;
	}

	
	private void m_inicializaVariables()
	{	if(v_listaBNs!=null )  {	v_listaBNs.clear();		}
		v_msg1="";
		v_msg2="";
	}

	/**
	 * The caller's bean is changed in place: afterwards getPassword returns the encrypted text.
	 * Passing the same bean again therefore encrypts the already encrypted value.
	 */
	public boolean m_Graba(
			int 		arg_oper, 
			BN_TI_Users arg_user_BN)
	{	
		if(arg_oper!=1 && arg_oper!=2)
		{	
			v_msg1="Err interno:  Es invalida la operacion solicitada";
			return false;
		}

		c_Encriptar_Maines encriptar = new c_Encriptar_Maines();
        String cad_passwordEncriptado=encriptar.m_ENCRIPTAR_Master(arg_user_BN.getPassword(),false); 
        
        // Pega la pass encriptada como string para guardar a BD
        arg_user_BN.setPassword(cad_passwordEncriptado);
        
		c_Beans_utils beanutils=new c_Beans_utils();
		String motor=miConnDB_provider.getMotor();
		
		String columnas=beanutils.m_get_titsCampos_separComa(arg_user_BN.getClass());
		
		List<BN_TI_Users> listDAtos=new ArrayList<>();
		listDAtos.add(arg_user_BN);							
		String valores=beanutils.m_ListBN_to_cadeneParaSQL(listDAtos,motor);
	
		// Operation 1 builds a plain insert. Operation 2 delegates to c_SQL_guardar for the
		// engine-specific upsert, with usuario as the key column.
		String cadSQL=(arg_oper==1)? 
			"Insert into " + this.v_tableName + "("+columnas+") Values " + valores
			:c_SQL_guardar.m_generaReplaceOUpsert(motor,this.v_tableName, columnas, valores, new String[] {"usuario"});

		return  m_executeUpdate(cadSQL);
	}	

	/**
	 * Deletes every row whose usuario equals the given name. The result and message come from the
	 * helper.
	 */
	public boolean m_Borra_User(String arg_UserBorrar)
	{	String cad_sql = "delete from " + this.v_tableName + " where usuario='" + c_sanitizaSQL.m_paramCad(arg_UserBorrar) + "'";
		return m_executeUpdate(cad_sql);
	}
	
	/**
	 * Runs as a full statement (type 1), so v_titsCampos follows this column order. With
	 * a_incluirPassword false, the replace drops "password," and the query becomes "SELECT
	 * usuario,PerfilUser,No_Empleado,... FROM dbit_regmaestro.t_users".
	 */
	public boolean m_Usuarios_Lista_Todos(boolean a_incluirPassword)
	{
		String camposDeseados = "usuario,password,PerfilUser,No_Empleado,Nombre_Empleado,Apellidos_Empleado,email,sucursales,botones_json,maines_movil";
		if(!a_incluirPassword) camposDeseados = camposDeseados.replace("password," ,"");
		
		String cadSQL="SELECT "+ camposDeseados+" FROM "+ this.v_tableName;
		return m_Metadata_(1, cadSQL, true);
	}
	 
}
