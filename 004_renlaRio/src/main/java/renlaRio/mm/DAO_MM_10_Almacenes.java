/*
 * Reads and writes warehouse rows in the t_almacenes table, taking a fresh connection from the
 * injected provider for each call and turning query results into BN_MM_10_Almacenes beans. Every
 * query goes through m_ejecutaConsulta, which leaves the column headers, the string matrix and,
 * when requested, the rebuilt bean list in the public fields v_titsCampos, v_arrData and
 * v_listaBNs for the caller to read next. Writes build SQL text from a bean and run through
 * m_executeUpdate, while deletes bind the key as a parameter. Each method reports success as a
 * boolean and leaves the reason in v_msg1, plus the driver code in v_errNo for query errors; since
 * these fields are shared, each call overwrites what the previous one left.
 */
package renlaRio.mm;

import com.valvotor.util.util.c_Arrays;
import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lanreLix.mm.BN_MM_10_Almacenes;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;

public class DAO_MM_10_Almacenes {

	/**
	 * Gives a new Connection for each operation, which the using method closes, and the engine
	 * value (getMotor) passed to the SQL builders.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	
	/**
	 * Schema-qualified table used by every generated statement; it is public and mutable, so
	 * changing it redirects all reads and writes of this instance.
	 */
	public String v_tableName = "dbmm_regmaestro.t_almacenes";
	/**
	 * Reset to empty at the start of each query, then filled from the helper's message, the
	 * exception text or a validation message.
	 */
	public String v_msg1 = "";
	public int v_errNo = 0;
	
	BN_MM_10_Almacenes v_BN;

	/**
	 * Replaced by a new list on each bean rebuild, so a list reference kept from an earlier call
	 * still holds the old rows.
	 */
	public List<BN_MM_10_Almacenes> v_listaBNs = new ArrayList<>();
	public String[] v_titsCampos;
	/**
	 * Indexed [row][column] in header order; null after a failed query.
	 */
	public String[][] v_arrData;
	
	//=================================================
	public DAO_MM_10_Almacenes(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
	}

	//---------------------------------------------------------
	/**
	 * @param a_tipo 1-pasa a_cadSQL,  2-agrega where a_cadSQL,  3-todos
	 */
	public boolean m_Metadata_(int a_tipo,String a_cadSQL,boolean a_actualizBNs) {
		// Tipo 2 appends the fragment after a space, so a_cadSQL should begin with a clause such
		// as where; any other tipo yields the empty string that the check below rejects.
		final String cadSQL=switch (a_tipo) {
							case 1 -> a_cadSQL;
							case 2 -> "SELECT * FROM " + v_tableName + " " + a_cadSQL;
							case 3 -> "SELECT * FROM " + v_tableName;
							default -> "";
							};

		// Also rejects tipo 1 with a null or blank statement before any connection is opened.
		if (cadSQL == null || cadSQL.isBlank()) {
			v_msg1="Err Interno Maines: tipo invalido";
			return false;
		}

		return m_ejecutaConsulta(cadSQL,a_actualizBNs);
	}

	private static PreparedStatement m_asignaParametros(PreparedStatement ps,String... a_params) throws SQLException {
		// JDBC parameters are 1-based, so a_params[0] binds the first placeholder; every value is
		// bound as a string.
		for (int i=0;i<a_params.length;i++) ps.setString(i+1,a_params[i]);
		return ps;
	}

	private boolean m_ejecutaConsulta(String cadSQL,boolean a_actualizBNs,String... a_params) {
		// Clears the previous outcome first, so a failed call never leaves stale headers or rows
		// behind.
		v_msg1="";
		v_errNo=0;
		v_titsCampos=null;
		v_arrData=null;	
		// Try-with-resources closes the result set, statement and connection in reverse order,
		// even when the conversion throws.
		try (Connection cn = miConnDB_provider.get();
			 PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
             ResultSet resSet = m_asignaParametros(ps,a_params).executeQuery();) {
	
			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr=c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
			v_msg1=c_resp_Arr.msg1;
			v_titsCampos=c_resp_Arr.headers;
			v_arrData=c_resp_Arr.data;		
			if (c_resp_Arr.res) {//a veces el cli solo pide datos, pero no posee codigo para llenarlos
				// Beans are rebuilt only when the conversion succeeded and the caller asked for
				// it; otherwise v_listaBNs keeps its earlier content.
				if (a_actualizBNs) m_ArrayData_to_Un_docto_BNcab(v_titsCampos,v_arrData,c_resp_Arr.map_indexCols);
			}
			return c_resp_Arr.res;
		} catch (SQLException e) {
			// Vendor-specific code; v_errNo stays 0 when the helper reports failure without an
			// exception.
			v_errNo=e.getErrorCode();
			v_msg1=e.getMessage();
			return false;
		}
	}
	
	
//	 *******************************	
	
	public boolean m_executeUpdate(String arg_cadSQL) {
		return m_executeUpdate(arg_cadSQL,false,false);
	}
	
	/**
	 * The auto-increment and sanitize flags go to c_Helper_executeUpdate unchanged, and only its
	 * message and success flag are kept; the one-argument overload passes false for both.
	 */
	public boolean m_executeUpdate(String arg_cadSQL,boolean arg_capturar_AutoIncr,boolean a_sanitizar) {

		try (Connection miConex = miConnDB_provider.get()) {

			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex,arg_cadSQL,arg_capturar_AutoIncr,a_sanitizar);
			v_msg1=resp.errorMessage;
			return resp.resp;
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}
	
	public boolean m_Abrir(String arg_ClaveBuscada) {
		//Open el Almacen por su ClaveAlmacen dado
		boolean res=m_ejecutaConsulta("SELECT * FROM " + v_tableName + " where Clave_Almacen= ?",true,String.valueOf(arg_ClaveBuscada));
		// Checking res first matters because v_arrData is null after a failed query; zero matching
		// rows counts as not found.
		if (!res || v_arrData.length==0) return false;
		return true;
	}
	
	/**
	 * Builds one bean per data row, reading each column by name through a_map_indexCols; it always
	 * returns true, and an empty matrix gives an empty list.
	 */
	public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits,String[][] a_arrData,Map<String, Integer> a_map_indexCols){
		v_listaBNs = new ArrayList<>();
		// After the loop v_BN refers to the last row's bean, or to this blank bean when there are
		// no rows.
		v_BN=new BN_MM_10_Almacenes();//Instancia el Bean objeto
		
		for (int ren=0; ren<a_arrData.length;ren++) {
			v_BN=new BN_MM_10_Almacenes();//un objeto nuevo por renglon, si se reusara el mismo las referencias de la lista compartirian los datos
						
			v_BN.setClave_Almacen(c_ArraysMainesGetFromMap.m_getString(ren,"clave_almacen",a_arrData,a_map_indexCols));	
			v_BN.setDescrip_Almacen(c_ArraysMainesGetFromMap.m_getString(ren,"descrip_almacen",a_arrData,a_map_indexCols));
			v_BN.setAlmacen_Activo(c_ArraysMainesGetFromMap.m_getBoolean(ren,"almacen_activo",a_arrData,a_map_indexCols));
			v_BN.setSucursal(c_ArraysMainesGetFromMap.m_getString(ren,"sucursal",a_arrData,a_map_indexCols));	
			v_BN.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren,"comentarios",a_arrData,a_map_indexCols));	
			v_BN.setCtaContab_1(c_ArraysMainesGetFromMap.m_getInt(ren,"CtaContab_1",a_arrData,a_map_indexCols));	
			v_listaBNs.add(v_BN);			
		}
		
		return true;
	}
	
	private void m_inicializaVariables() {
		if (v_listaBNs != null) v_listaBNs.clear();

		v_msg1 = "";
	}

//*********************************************************
	public boolean m_checar_ExisteYesActivo(String arg_claveBuscada,boolean arg_ActualizarGlobales) {
		// A null key throws NullPointerException here; only the empty string is rejected, so a key
		// of spaces still goes to the lookup.
		if (arg_claveBuscada.length()==0) {
			v_msg1 = "No se indico Almacen ";
			return false;
		}
		//-------------------------------
		//buscar el Almacen por su clave
		if (!m_Abrir(arg_claveBuscada)) {
			v_msg1 = "No existe Almacen: " + arg_claveBuscada;  
			return false;
		}		
	
		//checar Activo
		if (!v_listaBNs.get(0).isAlmacen_Activo()) {
			v_msg1 = "Almacen " + arg_claveBuscada + " tiene estatus Inactivo";
			return false;
		}
		
		return true;
	}
	
	/**
	 * Oper 1 builds a plain INSERT; oper 2 swaps the built text for a replace or upsert from
	 * c_SQL_guardar, keyed on Clave_Almacen and suited to the provider's engine.
	 */
	public boolean m_Grabar_Almacen(int arg_oper,BN_MM_10_Almacenes arg_almacenBN) {
		String cad_oper_SQL="";//parte insert o replace
		
		switch(arg_oper) {
		   case 1:
			   cad_oper_SQL="Insert into ";//ojo el espacio final es necesario
			   break;
		   case 2:
			   cad_oper_SQL="replace into ";
			   break;
	       default:
		   		v_msg1="Err interno:  Es invalida la operacion solicitada";
		   		return false;//salida
		}		
			
		//validar que no de caracteres prohibidos
		Pattern regex = Pattern.compile("[-,. ]");
		Matcher regexMatcher = regex.matcher(arg_almacenBN.getClave_Almacen());
		if (regexMatcher.find()) {//si contiene espacio, guion, coma o punto
			v_msg1="Clave Almacen no debe tener Espacios, guion, coma, punto, etc";  
			return false;
		}		
		
		 // Changes the caller's bean: for example "alm01" is stored and saved as "ALM01".
		 arg_almacenBN.setClave_Almacen(arg_almacenBN.getClave_Almacen().toUpperCase().trim());
		 c_Beans_utils obj_beans=new c_Beans_utils();
		
		 StringBuilder cadSQL = new StringBuilder();
		 cadSQL.append(cad_oper_SQL).append(v_tableName).append("(");

		 //Pendiente,,,,,mejoar para q agregue solo los campos q fueron modificados por el usuario
		 String columnas=obj_beans.m_get_titsCampos_separComa(arg_almacenBN.getClass());
		 // Columns come from the bean class and values from the same bean, so both follow its full
		 // field set.
		 cadSQL.append(columnas);
		
		 cadSQL.append(") Values ");						
		
		 List<BN_MM_10_Almacenes> listDAtos=new ArrayList<>();
		 listDAtos.add(arg_almacenBN);	
		 // The bean is wrapped in a one-element list because the renderer takes a list; the values
		 // are rendered as SQL text for the provider's engine.
		 String valores=c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos,miConnDB_provider.getMotor());
		 cadSQL.append(valores);
		if (arg_oper==2) {
			cadSQL=new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(),v_tableName,columnas,valores,new String[]{"Clave_Almacen"}));
      	}			

		 return m_executeUpdate(cadSQL.toString());
	}

	
	public boolean m_Borra_ClaveAlmacen(String arg_claveAlmacen) {
		// Success only means the statement ran; a key that matches no row still returns true,
		// since the affected-row count is not read.
		String cadSQL  = "delete from " + v_tableName + " where clave_almacen=?";
		try (Connection miConex = miConnDB_provider.get();
			 PreparedStatement ps = miConex.prepareStatement(cadSQL)) {
			ps.setString(1,String.valueOf(arg_claveAlmacen));
			ps.executeUpdate();
			v_msg1="";
			return true;
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}

	
	/**
	 * 1 selects active warehouses, 2 inactive ones, and 0 or any other value returns all of them;
	 * the rows land in v_arrData and v_listaBNs.
	 */
	public boolean m_get_ListaAlmacenes_BNs(int arg_0Todos_1Activos_2Inactivos) {
		String cad_SQL = "Select * from " + v_tableName;
		
		if (arg_0Todos_1Activos_2Inactivos==1) {//activos
			cad_SQL = cad_SQL + " where Almacen_Activo=TRUE";
		} else if (arg_0Todos_1Activos_2Inactivos==2) {//inactivos
				cad_SQL = cad_SQL + " where Almacen_Activo=FALSE";
		}
		
		return  m_Metadata_(1,cad_SQL,true);//1-pasa
	}


	public String m_getClaveAlmacenes_separComma(int arg_0Todos_1Activos_2Inactivos) {
		//regresa 1 cadena con las claves de los almacenes segun el filtro
		String cad_SQL = "Select Clave_Almacen from " + v_tableName;
		
		if (arg_0Todos_1Activos_2Inactivos==1) {//activos
			cad_SQL = cad_SQL + " where Almacen_Activo=TRUE";
		} else if (arg_0Todos_1Activos_2Inactivos==2) {//inactivos
					cad_SQL = cad_SQL + " where Almacen_Activo=FALSE";
		}

		boolean res=m_Metadata_(1,cad_SQL,true);//1-pasa
		if (!res) return "";//error
		// Column 0 is Clave_Almacen, the only selected column; on error an empty string comes
		// back, with the reason in v_msg1.
		return c_Arrays.m_RecibeMatriz_Devuelve_UnaCol_En_CadenaSeparaComas(v_arrData,0,false);
	}
	
	
	
	public String[] m_get_vec_ClaveAlmacenes(int arg_0Todos_1Activos_2Inactivos) {
		//regresa 1 vector con las claves de los almacenes segun el filtro
		String cad_SQL = "Select Clave_Almacen from " + v_tableName;
		
		if (arg_0Todos_1Activos_2Inactivos==1) {//activos
			cad_SQL = cad_SQL + " where Almacen_Activo=TRUE";
		} else if (arg_0Todos_1Activos_2Inactivos==2) {//inactivos
					cad_SQL = cad_SQL + " where Almacen_Activo=FALSE";
		}

		boolean res=m_Metadata_(1,cad_SQL,true);//1-pasa
		// null signals an error, with the reason in v_msg1; on success column 0 becomes a
		// one-dimensional array.
		if (!res) return null;//error
		
		return c_Arrays.m_RecibeMatriz_Devuelve_Vector_String(v_arrData,0);
	}	
	
	
}
