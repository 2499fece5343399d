/*
 * Reads, checks, writes and deletes rows of the opportunities table. Each method takes its own
 * connection from the injected provider. Reads go through m_Metadata_, which builds a SELECT by
 * type, turns the result set into a header array and a string matrix, and can map those rows to
 * beans with m_ArrayData_to_ListaBNs. Results and errors are left in the public fields, so each
 * call overwrites what the previous one left and callers must read them right after the call.
 * m_Grabar checks a bean, assigns a folio for inserts, and writes it with INSERT or REPLACE.
 */
package renlaRio.vt.CRM;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_StrToNum;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.vt.CRM.BN_VT_crm_Oportunidades;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_VT_crm_Oportunidades {

	/**
	 * Gives a new Connection on every call, which each method closes through try-with-resources.
	 * It also gives the engine that m_Grabar uses to format values.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	public String v_tableDB= "dbsd_varios.t_oportunidades";
	
	// Estatus estandar de la oportunidad
	public static final String K_Estatus_Activo = "ACTIVO";
	public static final String K_Estatus_Ganado = "GANADO";
	public static final String K_Estatus_Perdido = "PERDIDO";
	
	/**
	 * Holds the message from the last operation. Only m_Metadata_ resets it to empty before
	 * running; the other methods set it when they fail, and m_executeUpdate always sets it.
	 */
	public String v_msg1="";
	public String v_msg2="";
	/**
	 * Set only from a SQLException in m_Metadata_ and reset there, so failures in m_executeUpdate
	 * leave an old code in place.
	 */
	public int v_errNo=0;
	public List<BN_VT_crm_Oportunidades> v_ListaBNs=new ArrayList<BN_VT_crm_Oportunidades>();
	public BN_VT_crm_Oportunidades v_BN;
	/**
	 * Headers and rows from the last read, or the single saved row after a successful m_Grabar.
	 */
	public String[] v_titsCampos;
	public String[][] v_arrData;
		
	public DAO_VT_crm_Oportunidades(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		this.miConnDB_provider = a_ConnProvider;
	}	
	
	
	// Generico para leer data, pero no agregar claves ni otra cosa
	public boolean m_Metadata_(int a_tipo, String cadSQL_if_1, boolean a_actualizaListaBNs) {
		String cadSQL="";
		// An a_tipo outside 1 to 6 leaves cadSQL empty and fails below. Types 1 and 2 use the
		// caller's text as given. Types 4 and 6 build the same statement, and type 5 returns one
		// column named folio.
		switch (a_tipo){
			case 1: cadSQL=cadSQL_if_1; break; // armada toda la sentencia
			case 2: cadSQL="SELECT * FROM " + v_tableDB+" "+cadSQL_if_1; break; // solo el where order by (incluyendo el where)
			case 3: cadSQL="SELECT * FROM " + v_tableDB; break; // todos
		    case 4: cadSQL="SELECT * FROM " + v_tableDB+" where folio = 1"; break; // Estructura ... leer 1 registro
		    case 5: cadSQL="SELECT MAX(folio) AS folio FROM " + v_tableDB; break; // clave mas grande
		    case 6: cadSQL="SELECT * FROM " + v_tableDB + " WHERE folio=1"; break;
		}
		// Needs the null test because type 1 passes cadSQL_if_1 through directly.
		if (cadSQL==null || cadSQL.isBlank()) {
			v_msg1="Err Interno Maines: tipo invalido";
			return false;
		}

		// Ejecuto
		v_msg1="";
		// Cleared before the query, so after a failed read v_titsCampos and v_arrData are null
		// rather than left over from the previous call.
		v_errNo=0;
		v_titsCampos=null;
		v_arrData=null;
		// Closes the ResultSet, statement and connection in reverse order, even when an exception
		// is thrown.
		try(
			Connection cn = this.miConnDB_provider.get();
			PreparedStatement ps = cn.prepareStatement(cadSQL,ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
			ResultSet resSet = ps.executeQuery();
		){
	          
			// Modifico los datos del ResultSet en un arreglo
			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
			// The message and data are copied even when the helper reports failure.
			v_msg1 = c_resp_Arr.msg1;
			v_titsCampos = c_resp_Arr.headers;
			v_arrData = c_resp_Arr.data;
			
			// Paso los datos a la lista de Beans
			if (c_resp_Arr.res==true && a_actualizaListaBNs) {
				// m_Calcula_FolioNuevo passes false, so its max(folio) read leaves v_ListaBNs and
				// v_BN from the earlier read untouched.
				m_ArrayData_to_ListaBNs(v_arrData, c_resp_Arr.map_indexCols);
			}
			// Returns the helper's flag, not the result of the bean conversion.
			return c_resp_Arr.res;
			
		}catch(SQLException e) {
			// Catches failures from getting the connection, preparing the statement or executing
			// it.
			v_errNo = e.getErrorCode();
			v_msg1 = e.getMessage();
         return false;
		}
	}


	/**
	 * Runs a write statement on its own connection and returns the helper's flag. v_msg1 takes the
	 * helper's errorMessage on success as well as on failure.
	 */
	public boolean m_executeUpdate(String arg_cadSQL) {
		
		try (
				Connection miConex=miConnDB_provider.get();	
		){
			c_Helper_respuesta resp=c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL,false,false);
			v_msg1=resp.errorMessage;
			return resp.resp;
			
		} catch (SQLException  e) {
			v_msg1=e.getMessage();
			return false;
			
		}
	}
	
	
	
	/**
	 * Builds a new list with one bean per row, finding each column by name through
	 * a_map_indexCols, so the column order of the query does not matter. An empty matrix gives an
	 * empty list and leaves v_BN null.
	 */
	public boolean m_ArrayData_to_ListaBNs(String[][] a_arrData, Map<String, Integer> a_map_indexCols) {
		
		v_ListaBNs= new ArrayList<BN_VT_crm_Oportunidades>();
		v_BN=null;
		for (int ren=0;ren < a_arrData.length; ren++) {
			BN_VT_crm_Oportunidades bn = new BN_VT_crm_Oportunidades();
			bn.setFolio(c_ArraysMainesGetFromMap.m_getInt(ren, "folio", a_arrData, a_map_indexCols));
			bn.setFecha_creacion(c_ArraysMainesGetFromMap.m_getLocalDate(ren, "fecha_creacion", a_arrData, a_map_indexCols));
			bn.setEstatus(c_ArraysMainesGetFromMap.m_getString(ren, "estatus", a_arrData, a_map_indexCols));
			bn.setEmbudo_clave(c_ArraysMainesGetFromMap.m_getString(ren, "embudo_clave", a_arrData, a_map_indexCols));
			bn.setEtapa_embudo(c_ArraysMainesGetFromMap.m_getString(ren, "etapa_embudo", a_arrData, a_map_indexCols));
			bn.setVendedor_clave(c_ArraysMainesGetFromMap.m_getInt(ren, "vendedor_clave", a_arrData, a_map_indexCols));
			bn.setVendedor_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "vendedor_nombre", a_arrData, a_map_indexCols));
			bn.setCliente_clave(c_ArraysMainesGetFromMap.m_getLong(ren, "cliente_clave", a_arrData, a_map_indexCols));
			bn.setCliente_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "cliente_nombre", a_arrData, a_map_indexCols));
			bn.setContacto(c_ArraysMainesGetFromMap.m_getString(ren, "contacto", a_arrData, a_map_indexCols));
			bn.setTelefono(c_ArraysMainesGetFromMap.m_getString(ren, "telefono", a_arrData, a_map_indexCols));
			bn.setCorreo(c_ArraysMainesGetFromMap.m_getString(ren, "correo", a_arrData, a_map_indexCols));
			bn.setTitulo_oportunidad(c_ArraysMainesGetFromMap.m_getString(ren, "titulo_oportunidad", a_arrData, a_map_indexCols));
			bn.setValor(c_ArraysMainesGetFromMap.m_getDouble(ren, "valor", a_arrData, a_map_indexCols));
			bn.setMoneda(c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols));
			bn.setFecha_planCierre(c_ArraysMainesGetFromMap.m_getLocalDate(ren, "fecha_planCierre", a_arrData, a_map_indexCols));
			bn.setCotizacion(c_ArraysMainesGetFromMap.m_getInt(ren, "cotizacion", a_arrData, a_map_indexCols));
			bn.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));

			// Agrego a la lista
			this.v_ListaBNs.add(bn);
		}
		
		// Lo tomo como primero
		if (this.v_ListaBNs.isEmpty()==false) {
			// Puts the first row in v_BN, so a single-record read such as m_Abrir can use v_BN
			// directly.
			this.v_BN=this.v_ListaBNs.get(0);
		}
		
		return true; //ojo, actualmente no regreso error.. ver
	}		


	// Regresa bn (y ListaBNs 1 registro) 
	public boolean m_Abrir(String arg_folio) {
		
		// Checks the folio before it is joined into the SQL text. A query that finds no rows still
		// counts as a failure, with its own message.
		if (!m_folioValido(arg_folio)) return false;

		// Abrir
		boolean res=m_Metadata_(1, "SELECT * FROM "+this.v_tableDB + " WHERE folio = " + arg_folio, true);
		if (res==false) return false;
		if (this.v_ListaBNs.isEmpty()) {
			v_msg1="No existe la oportunidad ";
			return false;
		}
		
		return true;
	}

	// Solo acepta folios numericos para no inyectar SQL
	private boolean m_folioValido(String a_folio) {
		// The regular expression is applied after trimming. "42" and "-3" pass, while "12a", ""
		// and null fail.
		if (a_folio==null || !a_folio.trim().matches("-?\\d+")) {
			v_msg1="Folio invalido";
			return false;
		}
		return true;
	}

	// Verifica campos antes de grabar
	private boolean m_Verificar(BN_VT_crm_Oportunidades a_BN) {
		// Checks the required fields first and then the lengths, and stops at the first failure,
		// leaving its message in v_msg1.
		if (a_BN==null) { v_msg1="DAO-> Err BN es null"; return false; }
		if (m_vacio(a_BN.getCliente_nombre())) { v_msg1="Debe capturar el Cliente/Prospecto"; return false; }
		if (m_vacio(a_BN.getEtapa_embudo())) { v_msg1="Debe indicar la Etapa del embudo"; return false; }
		if (m_vacio(a_BN.getEstatus())) { v_msg1="Debe indicar el Estatus"; return false; }

		// Largo de cadenas
		if (!m_largoOk(a_BN.getCliente_nombre(), 120, "Cliente")) return false;
		if (!m_largoOk(a_BN.getContacto(), 30, "Contacto")) return false;
		if (!m_largoOk(a_BN.getTelefono(), 20, "Telefono")) return false;
		if (!m_largoOk(a_BN.getCorreo(), 50, "Correo")) return false;
		if (!m_largoOk(a_BN.getTitulo_oportunidad(), 70, "Producto/Negocio")) return false;
		if (!m_largoOk(a_BN.getComentarios(), 100, "Comentarios")) return false;
		if (!m_largoOk(a_BN.getVendedor_nombre(), 100, "Vendedor")) return false;
		if (!m_largoOk(a_BN.getEtapa_embudo(), 25, "Etapa")) return false;
		if (!m_largoOk(a_BN.getEmbudo_clave(), 15, "Embudo")) return false;
		if (!m_largoOk(a_BN.getMoneda(), 3, "Moneda")) return false;

		return true;
	}
	
	private boolean m_vacio(String a_cad) {
		// A string of only spaces counts as empty.
		return (a_cad==null || a_cad.trim().isEmpty());
	}
	
	private boolean m_largoOk(String a_cad, int a_max, String a_nombreCampo) {
		// A null field passes. For example, a Moneda of "ABCD" gives "Moneda: maximo 3 caracteres
		// (trae 4)".
		if (a_cad!=null && a_cad.length()>a_max) {
			v_msg1=a_nombreCampo+": maximo "+a_max+" caracteres (trae "+a_cad.length()+")";
			return false;
		}
		return true;
	}

	
	/**
	 * The bean is checked before the operation is chosen, so an invalid bean never triggers the
	 * folio query. An insert changes arg_BN in place by setting its folio and, if it is missing,
	 * its creation date.
	 */
	public boolean m_Grabar(int arg_Operacion, BN_VT_crm_Oportunidades arg_BN) {
	/* OJO:
	 * La PK es el folio. En 'Alta' (1) se calcula como el maximo + 1, en 'Cambio' (2) debe venir asignado.
	 */

		// Verifico
		if (!m_Verificar(arg_BN)) return false;

		// Agregar o modificar
		String cad_Insert_o_Replace="";
		switch(arg_Operacion) {
			case 1:
				cad_Insert_o_Replace="Insert into ";
				// asigno nuevo folio
				int folioNuevo=m_Calcula_FolioNuevo();
				// m_Calcula_FolioNuevo runs a read that resets v_msg1 and replaces v_arrData and
				// v_titsCampos. If it fails, its message is appended here.
				if (folioNuevo<=0) { v_msg1="No se pudo calcular folio nuevo "+v_msg1; return false;  }
				arg_BN.setFolio(folioNuevo);
				if (arg_BN.getFecha_creacion()==null) {
					// Only inserts get today's date, and only when no date was given. A replace
					// keeps the date exactly as it comes in the bean.
					arg_BN.setFecha_creacion(LocalDate.now());
				}
				break;
			case 2:
				cad_Insert_o_Replace="Replace into ";
				// Verifico PK -- la llave en este caso es el folio 
				if (arg_BN.getFolio()<=0) { v_msg1="Folio de oportunidad es cero"; return false; }
				break;
			default: v_msg1="Es invalida la operacion solicitada"; return false;
				
		}

		// Sentencia
	    StringBuilder cadSQL=new StringBuilder();
	    cadSQL.append(cad_Insert_o_Replace).append(this.v_tableDB).append("(");
	    // The column list and the value list both come from the bean's class. The first helper
	    // gives the names and the second gives the values, and their orders must match.
	    cadSQL.append(c_Beans_utils.m_get_titsCampos_separComa(arg_BN.getClass()) );
	    cadSQL.append(") Values ");
	    cadSQL.append(c_Beans_utils.m_ListBN_to_cadeneParaSQL(List.of(arg_BN),this.miConnDB_provider.getMotor()));

	    // Grabo
	    boolean res=m_executeUpdate(cadSQL.toString());
	    
		// Okey actualiza clases intermedias
		if (res) {
			// After a successful save these fields mirror the saved bean, but v_ListaBNs is not
			// updated.
			this.v_BN=arg_BN;
			this.v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_BN.getClass());
			this.v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_BN));
		}
		
	    return res;
	}	

	public int m_Calcula_FolioNuevo(){
		boolean res=m_Metadata_(1, "select max(folio) from "+this.v_tableDB , false);
		if (res==false) { return -1; }
		// The max column has no alias, so it is read by position. A maximum of 41 gives 42, and an
		// empty matrix gives 1.
		return (this.v_arrData.length>0) ? c_StrToNum.m_StringToInt(this.v_arrData[0][0])+ 1 : 1;
	}


	public boolean m_Borrar(String arg_folio){
		if (!m_folioValido(arg_folio)) return false;
		// Uses the same numeric check as m_Abrir before joining the folio into the DELETE and
		// returns the write's flag.
		return m_executeUpdate("delete FROM " + this.v_tableDB + " where folio="+arg_folio);
	}

}
