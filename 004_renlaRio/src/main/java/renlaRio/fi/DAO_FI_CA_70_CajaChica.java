/*
 * Reads, inserts, upserts and deletes rows of the cash-box table dbfi_regmaestro.t_cajas, taking
 * one connection from the injected provider per call. Reads go through m_consulta, which clears
 * and then fills the public result fields: column titles, a string matrix of rows and, on request,
 * a list of BN_fi_ca_Caja beans built by m_ArrayData_to_ListBNs. Writes build SQL from the bean's
 * fields and run it through m_executeUpdate. Results and error text live in shared public fields,
 * so callers read them right after each call, and one instance holds one result at a time.
 */
package renlaRio.fi;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.fi.BN_fi_ca_Caja;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_ResultSet;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_parDB;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_FI_CA_70_CajaChica {
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider ; // conexion a la DB
	
	public String v_tableName = "dbfi_regmaestro.t_cajas"; //nombre de la tabla
	
	/**
	 * Holds the error or status text of the last call, and the methods set it before returning
	 * false.
	 */
	public String v_msg1="";
	public String v_msg2="";
	/**
	 * Vendor error code of the last SQLException caught in m_consulta, reset to 0 when each query
	 * starts.
	 */
	public int v_errNo=0;
	
	//==== Equivalencia con la tabla
	public BN_fi_ca_Caja bn_caja = new BN_fi_ca_Caja();
	
	/**
	 * Rebuilt from scratch only when a query asks for beans, so otherwise it keeps the beans of an
	 * earlier query.
	 */
	public List<BN_fi_ca_Caja> v_listaBNs; // Lista BNs
	public BN_fi_ca_Caja v_BN;

	public String[] v_titsCampos ; //Titulos campos
	public String[][] v_arrData; //Arreglo de datos
	
	
	//=================================================================
	//================= Constructor ===================================
	//=================================================================
	public DAO_FI_CA_70_CajaChica(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider){
		miConnDB_provider=a_ConnProvider;
	}
	
	/***
	 * 
	 * @param a_tipo 1:Libre, desde el lado pones una cadena SQL completa, 2: Nombre tabla mas condicion
	 * recibida, 3: Solo nombre tabla,  4 y 6: Caja con id '1'
	 * @param a_cadSQL
	 * @return
	 */
	public boolean m_Metadata_(int a_tipo , String a_cadSQL , boolean a_actualizaListaBNs) 
	{
		// Choosing the SQL: type 1 runs a_cadSQL as given. Type 2 appends it after the table, so
		// "WHERE estatus=TRUE" gives "SELECT * FROM dbfi_regmaestro.t_cajas WHERE estatus=TRUE".
		// Type 3 reads the whole table, types 4 and 6 both read id_caja '1', and any other type
		// yields an empty string.
		String cadSQL=switch (a_tipo) {
		case 1:    yield a_cadSQL;
		case 2:    yield "SELECT * FROM " + v_tableName + " " + a_cadSQL;
		case 3:    yield "SELECT * FROM " + v_tableName;
		case 4:    yield "SELECT * FROM " + v_tableName + " WHERE id_caja='1'";
		case 6:    yield "SELECT * FROM " + v_tableName + " WHERE id_caja='1'";
		default :  yield "";
		};

		// Catches both an unknown type and type 1 with a null or blank a_cadSQL, so no empty
		// statement reaches the database.
		if ( cadSQL == null || cadSQL.isBlank()) {
			v_msg1 = "Err Interno Maines: tipo inválido";
			return false;
		}
		
		return m_consulta(cadSQL, a_actualizaListaBNs);
	}
	
	// Ejecuta la consulta enlazando los valores recibidos como parámetros
	private boolean m_consulta(String cadSQL, boolean a_actualizaListaBNs, String... a_params) {
		// Clearing the message, titles and rows first means a failed query never leaves rows from
		// a previous call for the caller to read.
		v_msg1="";
		v_errNo=0;
		v_titsCampos=null;
		v_arrData=null;
		
		try (Connection cn = this.miConnDB_provider.get();			
			PreparedStatement ps=cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) 
		{
			// Values bind in order as strings to the ? placeholders, with JDBC indexes starting at
			// 1; with no params the SQL runs unbound, which is how m_Metadata_ calls it.
			for (int i = 0; i < a_params.length; i++) {
				ps.setString(i + 1, a_params[i]);
			}
			try (ResultSet resSet=ps.executeQuery()) {
				c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr= c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
				v_msg1=c_resp_Arr.msg1;
				v_titsCampos=c_resp_Arr.headers;
				v_arrData=c_resp_Arr.data;
				
				if (c_resp_Arr.res && a_actualizaListaBNs) {
					m_ArrayData_to_ListBNs(v_titsCampos, v_arrData , c_resp_Arr.map_indexCols);				
				}
				return c_resp_Arr.res;
			}

		}catch (SQLException e) {
			v_errNo=e.getErrorCode();
			v_msg1=e.getMessage();
			return false;
		}
	}
	
	/*
	 * Ejecuta un query de actualización, 1:true, Ok, 2: false, Error.   los datos se
	 * quedan en v_msg1
	 */
	public boolean m_executeUpdate(String arg_cadSQL) {
		return m_executeUpdate(arg_cadSQL, false, false);
	}
	
	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {
		return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
	}
	
	/*Ejecuta un query de actualización, 1:true, Ok, 2: false, Error.   los datos se quedan en v_msg1*/
	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {

		// The connection is closed once the helper returns, so only the helper's result survives;
		// its error text is copied to v_msg1 whether the update succeeded or not.
		try (Connection miConex=miConnDB_provider.get();){
			
			c_Helper_respuesta resp=c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr,a_sanitizar);
			v_msg1 = resp.errorMessage;
			
			return resp.resp;			
		}catch(SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}

	/**
	 * Looks up one box by a bound id and fills v_arrData, v_titsCampos and v_listaBNs; a query
	 * that succeeds with zero rows still returns false with a not-found message.
	 */
	public boolean m_Abrir( String arg_idCaja) {
		boolean res=m_consulta("SELECT * FROM " + v_tableName + " where id_caja=?", true, arg_idCaja);
		if (res==false) {return false;}
		if (v_arrData.length==0) {
			v_msg1="Id Caja No encontrado" + arg_idCaja ;
			return false;
		}
		
		return true;
	}
	

	//------------------------------------
	////////////////////////////////////// Conversiones
	//------------------------------------	
	/*Parte un arreglo, con columnas con nombres de BN, a una lista de BNs*/
	public boolean m_ArrayData_to_ListBNs(String[] a_vecTits, String[][] a_arrData ,Map<String, Integer> a_map_indexCols){
		// Each column is fetched by name through a_map_indexCols, so the column order of the
		// result set does not matter; an empty matrix yields an empty list and still returns true.
		v_listaBNs=new ArrayList<>();
		
		for (int ren=0	; ren < a_arrData.length; ren++) {
			v_BN=new BN_fi_ca_Caja();
			
			v_BN.setId_caja (c_ArraysMainesGetFromMap.m_getString (ren, "id_caja", a_arrData, a_map_indexCols));
			v_BN.setDescripcion (c_ArraysMainesGetFromMap.m_getString (ren, "descripcion", a_arrData, a_map_indexCols));
			v_BN.setMoneda (c_ArraysMainesGetFromMap.m_getString (ren, "moneda", a_arrData, a_map_indexCols));
			v_BN.setEstatus (c_ArraysMainesGetFromMap.m_getBoolean (ren, "estatus", a_arrData, a_map_indexCols));
			v_BN.setSucursal (c_ArraysMainesGetFromMap.m_getString (ren, "sucursal", a_arrData, a_map_indexCols));
			v_BN.setId_responsable (c_ArraysMainesGetFromMap.m_getInt (ren, "id_responsable", a_arrData, a_map_indexCols));
			v_BN.setNombre_responsable (c_ArraysMainesGetFromMap.m_getString (ren, "nombre_responsable", a_arrData, a_map_indexCols));

			v_listaBNs.add(v_BN);
		}
		return true;
	}

	/**
	 * Resets only the two messages and empties the bean list; v_errNo, v_titsCampos and v_arrData
	 * keep their values.
	 */
	public void m_inicializaVariables() {
		v_msg1=""; 
		v_msg2="";
		if (v_listaBNs != null) {
			v_listaBNs.clear();
		}

	}
	
	/**
	 * Creation always uses operation 1, a plain insert, and a null bean is refused here before
	 * m_Graba would dereference it.
	 */
	public boolean m_Crear( BN_fi_ca_Caja arg_bn_caja ) {
		if (arg_bn_caja == null) {
			v_msg1 ="Err DAO_Caja:  BN recibido es null";
			return false;
		}
		return m_Graba( 1 , arg_bn_caja ); 
	}
	
	/***
	 * Guarda la información
	 * @param arg_oper  1=Insert,  2=Replace/Upsert
	 * @param arg_bn_caja
	 * @return
	 */
	public boolean m_Graba( int arg_oper, BN_fi_ca_Caja arg_bn_caja ) {
		//-- Tipo de operacion
		String cad_Insert_o_Update_SQL="";
		switch (arg_oper) {
		case 1:
			cad_Insert_o_Update_SQL = "Insert Into ";
			break;
		case 2:
			cad_Insert_o_Update_SQL = "Replace Into ";
			break;
		default:
			v_msg1 = "Err interno:  Es invalida la operacion solicitada";
			return false;
		}
		
		// An empty id is refused before any SQL is built, since id_caja is the key the upsert
		// matches on.
		if (arg_bn_caja.getId_caja().isEmpty()) {
			v_msg1="Error Id Caja es vacio";
			return false;
		}
		
		StringBuilder cadSQL = new  StringBuilder();
		cadSQL.append(cad_Insert_o_Update_SQL).append(v_tableName).append("(");
		
		// The column list and the value tuple both come from the bean, and the value text is
		// formatted for the engine reported by getMotor.
		String columnas = c_Beans_utils.m_get_titsCampos_separComa(arg_bn_caja.getClass());
		cadSQL.append(columnas);
		cadSQL.append(") Values ");
		
		List<BN_fi_ca_Caja> listDAtos=new ArrayList<>();
		listDAtos.add(arg_bn_caja);
		
		String valores=c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos,this.miConnDB_provider.getMotor());
		cadSQL.append(valores);
		
		
		// For an upsert, the insert text built above is discarded and c_SQL_guardar builds a new
		// statement from the same columns and values, with id_caja as the key.
		if (arg_oper==2) {
			cadSQL = new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert(this.miConnDB_provider.getMotor(),
					v_tableName, columnas, valores, new String[] {"id_caja"} ));
		}
		
		
		// On success the saved bean is also exposed as titles and a one-row matrix, matching what
		// a read would leave.
		if ( m_executeUpdate(cadSQL.toString())) {
			v_titsCampos = c_Beans_utils.m_get_titsCampos(listDAtos);
			v_arrData    = c_Beans_utils.m_get_arrDatos(listDAtos);
			return true;
		}
		
		return false;
	}
	
	/***
	 * Construir registro histórico, tomando los Old Values y los nuevos
	 * @param arg_ValorAnterior
	 * @param arr_ValoresNuevos
	 * @return
	 */
	public String m_Construye_Log (String arg_ValorAnterior , String[] arr_ValoresNuevos) {
		final int MaximaLongitud=149;
		return c_parDB.m_Construye_Log( MaximaLongitud , arg_ValorAnterior , arr_ValoresNuevos);
	}
	
	public boolean m_Borra(String arg_idCaja) {
		// The existence check runs m_Abrir, so it also replaces v_arrData and v_listaBNs with the
		// row about to be deleted.
		boolean flag_ClaveExiste= m_Abrir(arg_idCaja);
		if ( flag_ClaveExiste == false) {
			v_msg1=" La Id Cta Bancaria no existe";
			return false;			
		}
		try (Connection cn = miConnDB_provider.get();
			PreparedStatement ps = cn.prepareStatement("delete from " +  v_tableName  + " where id_caja=?")) {
			ps.setString(1, arg_idCaja);
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}
	
		
	/**
	 * A value of 1 keeps active boxes and 0 keeps inactive ones, while any other value, such as 2,
	 * applies no filter. The full SQL goes through m_Metadata_ type 1 and also fills the bean
	 * list.
	 */
	public boolean m_lista_Cajas( int a_0inactivas_1activas_2todas) {
		String cadSQL = "SELECT * FROM " + v_tableName;
 
		if (a_0inactivas_1activas_2todas ==1) {
			cadSQL += " where estatus=TRUE";
		} else if (a_0inactivas_1activas_2todas ==0) {
			cadSQL += " where estatus=FALSE";
		}
		
		boolean res = m_Metadata_(1 ,cadSQL , true);
		// Success needs at least one row, so an empty table or filter returns false.
		if (res && v_arrData.length!=0) {
			return true;
		}
		// An empty result gives c_ResultSet.v_msg; a failed query keeps its own message.
		if (res) v_msg1 =c_ResultSet.v_msg;
		return  false;
	}
	
}
