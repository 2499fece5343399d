/*
 * Reads and writes rows of the t_um_secundarias table (id_tabla, nombre_tabla, um_principal,
 * json_um_secundarias, autor) and maps them to BN_MM_15_UM_Secundarias beans. Queries share one
 * path: m_Metadata_ or m_Abrir hand SQL to m_ejecutaConsulta, which fills v_titsCampos, v_arrData
 * and, when requested, v_listaBNs. A new record gets its id_tabla as one more than the current
 * maximum, computed by m_Calcula_Nueva_id_tabla through that same query path, so creating a record
 * also overwrites the query fields. Results come back as booleans or ints, with explanations in
 * v_msg1 and v_errNo.
 */
package renlaRio.mm;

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

import lanreLix.mm.BN_MM_15_UM_Secundarias;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_parDB;

public class DAO_MM_15_UM_Secundarias{

	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;  
	
	public String v_tableName = "dbmm_regmaestro.t_um_secundarias";
	public String v_msg1 = "";
	public String v_msg2 = "";
	public int v_errNo = 0;
	
	/**
	 * Created at construction so it is never null; after a mapping it refers to the last bean
	 * built.
	 */
	public BN_MM_15_UM_Secundarias v_BN=new BN_MM_15_UM_Secundarias();
	/**
	 * Null until the first query that rebuilds beans, which is why m_inicializaVariables checks
	 * it.
	 */
	public List<BN_MM_15_UM_Secundarias> v_listaBNs;
	public String[] v_titsCampos;
	public String[][] v_arrData;
	
	
////=================================================
	public DAO_MM_15_UM_Secundarias(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
	}	
	
	
//----------------------------------------------------------
	public boolean m_Metadata_(int a_tipo,String a_cadSQL,boolean a_actualizBNs) {
		// 1 takes a full statement, 2 appends a clause after "SELECT * FROM table ", 3 reads the
		// whole table; any other value fails with v_msg1 set.
		final String cadSQL=switch (a_tipo) {
							case 1 -> a_cadSQL;
							case 2 -> "SELECT * FROM " + v_tableName + " " + a_cadSQL;
							case 3 -> "SELECT * FROM " + v_tableName;
							default -> "";
							};

		if (cadSQL == null || cadSQL.isBlank()) {
			v_msg1="Err Interno Maines: tipo invalido";
			return false;
		}

		return m_ejecutaConsulta(cadSQL,a_actualizBNs);
	}

	private static PreparedStatement m_asignaParametros(PreparedStatement ps,String... a_params) throws SQLException {
		for (int i=0;i<a_params.length;i++) ps.setString(i+1,a_params[i]);
		return ps;
	}

	/**
	 * Resets the outcome fields before opening resources, so a failed query leaves v_titsCampos
	 * and v_arrData null instead of the previous result.
	 */
	private boolean m_ejecutaConsulta(String cadSQL,boolean a_actualizBNs,String... a_params) {
		v_msg1="";
		v_errNo=0;
		v_titsCampos=null;
		v_arrData=null;	
		
		try (Connection cn = miConnDB_provider.get();
			 PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
             ResultSet resSet = m_asignaParametros(ps,a_params).executeQuery();){
		
			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
			
			v_msg1=c_resp_Arr.msg1;
			v_titsCampos=c_resp_Arr.headers;
			v_arrData=c_resp_Arr.data;			
		
			if (c_resp_Arr.res) {// a veces el cli solo pide datos, pero no posee codigo para llenarlos
				// Beans are rebuilt only on success and only when requested.
				if (a_actualizBNs) m_ArrayData_to_Un_docto_BNcab(v_titsCampos,v_arrData,c_resp_Arr.map_indexCols); 		
			 }
			return c_resp_Arr.res;			
		} catch (SQLException e) {
			v_errNo=e.getErrorCode();
			v_msg1=e.getMessage();
			return false;
		}
	}
		
//	*******************************	
	
	public boolean m_executeUpdate(String arg_cadSQL) {
		return m_executeUpdate(arg_cadSQL,false,false);
	}
	
	/**
	 * The connection lives only for this call; the helper's message replaces v_msg1 on success as
	 * well as on failure.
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
	
	public boolean m_Abrir(String arg_idTabla) {
		//Abre el registro por su id_tabla
		boolean res=m_ejecutaConsulta("SELECT * FROM " + v_tableName + " where id_tabla= ?",true,String.valueOf(arg_idTabla));
		// Checking res first keeps the length read away from a null v_arrData; an id with no row
		// returns false.
		if (!res || v_arrData.length==0) return false;
		return true;
	}
	
	
	/**
	 * One new bean per row, with id_tabla read as an int and the other columns as strings; it
	 * always returns true.
	 */
	public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits,String[][] a_arrData,Map<String, Integer> a_map_indexCols){
		v_listaBNs = new ArrayList<>();
		v_BN = new BN_MM_15_UM_Secundarias();//Instancia el Bean objeto
		
		for (int ren=0; ren<a_arrData.length;ren++) {
			v_BN=new BN_MM_15_UM_Secundarias();//un objeto nuevo por renglon, si se reusara el mismo las referencias de la lista compartirian los datos
						
			v_BN.setId_tabla(c_ArraysMainesGetFromMap.m_getInt(ren,"id_tabla",a_arrData,a_map_indexCols));
			v_BN.setNombre_tabla(c_ArraysMainesGetFromMap.m_getString(ren,"nombre_tabla",a_arrData,a_map_indexCols));
			
			v_BN.setUm_principal(c_ArraysMainesGetFromMap.m_getString(ren,"um_principal",a_arrData,a_map_indexCols));
			v_BN.setJson_um_secundarias(c_ArraysMainesGetFromMap.m_getString(ren,"json_um_secundarias",a_arrData,a_map_indexCols));
			v_BN.setAutor(c_ArraysMainesGetFromMap.m_getString(ren,"autor",a_arrData,a_map_indexCols));
			
			v_listaBNs.add(v_BN);				

		}
		return true;
	}
	
	
	/**
	 * Public, so callers can clear both messages and empty the current bean list between
	 * operations.
	 */
	public void m_inicializaVariables() {
		v_msg1="";
		v_msg2="";
		if (v_listaBNs!=null)  v_listaBNs.clear();
	}
	

//------------
	public boolean m_Crear(BN_MM_15_UM_Secundarias arg_BN_umSecund) {
		//obtener el Nuevo IdTabla
		if (arg_BN_umSecund==null) {
			v_msg1="Err DAO_UM_secund:  BN recibido es null";
			return false;
		}
		
		// The key is computed here, so m_Graba sees a nonzero id and does not compute it again.
		int id_tabla=m_Calcula_Nueva_id_tabla();
		// -1 means the max query failed and v_msg1 already holds its error; the bean is left
		// unchanged.
		if (id_tabla<=0) {
			//el mensaje de error ya fue armado
			return false;
		}
		
		arg_BN_umSecund.setId_tabla(id_tabla);//asigna el id nuevo
		// ejecutar el grabar tabla
		return m_Graba(1,arg_BN_umSecund);//1-Insert	

	}

	
	
	/**
	 * Oper 1 inserts and first assigns a new id when the bean's id is 0; oper 2 swaps the built
	 * text for a replace or upsert from c_SQL_guardar keyed on id_tabla.
	 */
	public boolean m_Graba(int arg_oper,BN_MM_15_UM_Secundarias arg_BN_umSecund) {
		String cad_Insert_o_Update_SQL="";
		
		switch(arg_oper) {
		   case 1:
			   cad_Insert_o_Update_SQL="Insert Into ";  
			   if (arg_BN_umSecund.getId_tabla()==0) {
					int clave=m_Calcula_Nueva_id_tabla();
					if (clave<=0) {//si es error
						return false;
					}
					arg_BN_umSecund.setId_tabla(clave);//asigna el id nuevo
			   }
			   break;
		   case 2:
			   cad_Insert_o_Update_SQL="Replace Into ";
			   break;
	       default:
		   		v_msg1="Err interno:  Es invalida la operacion solicitada";
		   		return false;//salida
		}		
		 c_Beans_utils obj_beans=new c_Beans_utils();

		 StringBuilder cadSQL = new StringBuilder();
		 cadSQL.append(cad_Insert_o_Update_SQL).append(v_tableName).append("(");
		 
		 //titulos campos
		 String columnas=obj_beans.m_get_titsCampos_separComa(arg_BN_umSecund.getClass());
		 cadSQL.append(columnas);
		
		 cadSQL.append(") Values ");						
		
		 List<BN_MM_15_UM_Secundarias> listDAtos=new ArrayList<>();
		 listDAtos.add(arg_BN_umSecund);	
	
		 String valores=c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos,miConnDB_provider.getMotor());
		 cadSQL.append(valores);
		
		if (arg_oper==2) {
			cadSQL=new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(),v_tableName,columnas,valores,new String[]{"id_tabla"}));
		 }		
		 
		 // After a successful write the headers and the single row come from the bean just saved,
		 // not from the database, so v_arrData matches what was sent, including any id assigned
		 // above.
		 if (m_executeUpdate(cadSQL.toString())) {
			 //Actualizar los titulos y valores del nuevo Registro grabado
			v_titsCampos=c_Beans_utils.m_get_titsCampos(listDAtos);
			v_arrData=c_Beans_utils.m_get_arrDatos(listDAtos);
			 return true;
		 } else {
			 return false;
		 }
	}	
	
	
	/**
	 * Runs max(id_tabla) through the normal query path, which also rebuilds v_listaBNs from that
	 * one-column result and replaces the previous list.
	 */
	public int m_Calcula_Nueva_id_tabla() {
		String cad_SQL = "select max(id_tabla) from " + v_tableName;

		boolean res = m_Metadata_(1,cad_SQL,true);
		if (!res) return -1;
			//Pedir el max id hasta ahora q tengo
		int v_nuevoIdTabla;
		// Example: a maximum of 7 gives 8, and no returned row gives 1; the -1 above lets callers
		// test for a value of 0 or less.
		if (v_arrData.length > 0) {
			v_nuevoIdTabla =  c_StrToNum.m_StringToInt(v_arrData[0][0]) + 1;
		} else {
			v_nuevoIdTabla = 1;
		}
		
		return v_nuevoIdTabla;
	}	
	
	
	
	/**
	 * Passes the old value and the new values to c_parDB with a length limit of 149.
	 */
	public String  m_Construye_Log(String arg_ValorAnterior,String[] arr_ValoresNuevos) {
		int MaximaLongitud = 149;
		return c_parDB.m_Construye_Log(MaximaLongitud,arg_ValorAnterior,arr_ValoresNuevos);
	}	
	

//-------------------------------
	public boolean m_Borra_ClaveCliente(String arg_ClaveCliente_A_Borrar) {
		return false;
	}

	

}
