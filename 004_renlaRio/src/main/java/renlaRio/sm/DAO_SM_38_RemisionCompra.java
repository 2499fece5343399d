/*
 * Reads, saves, deletes and changes the status of purchase remissions, each stored as one header
 * row plus its line rows in a second table, and builds inventory movements from them. Reads go
 * through m_Metadata_, which runs a query, leaves column titles and a string grid in v_titsCampos
 * and v_arrData, and can rebuild v_BN_cab from a header-detail join; m_Abrir is the usual way in.
 * Writes build SQL text and send it as one list through the batch helper, so header, lines and any
 * extra statements go together. The status field drives what is allowed: BORRADOR or AUTORIZADO
 * can be turned into an inventory movement, APLICADO can be undone back to BORRADOR, and only
 * BORRADOR can be deleted. Results and messages live in public fields that every call overwrites,
 * so read them right after the call that set them.
 */
package renlaRio.sm;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_BigDecimal;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_Vector;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.gen.BN_resp_generica;
import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;
import lanreLix.sm.BN_SM_38_RemisionCompra_CAB;
import lanreLix.sm.BN_SM_38_RemisionCompra_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.DAO_MM_22_movsInven;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

import mainesMEM.c_Mem_MM;
import mainesMEM.c_Mem_Sys;

public class DAO_SM_38_RemisionCompra {

	/**
	 * Every method takes a fresh connection from this provider and closes it in its own
	 * try-with-resources block; no connection is kept between calls.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	
	/**
	 * The same provider is later handed to the lazily created inventory-movement DAO, so both DAOs
	 * work against the same database.
	 */
	public DAO_SM_38_RemisionCompra(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;		
	}

	//Config de usuario:
	public String v_tableDB_cab = "dbsm_compras.t_remisioncompra_cab";
	/**
	 * Line table; its rows point to the header through id_remision_cab, which m_Abrir, m_GRABA and
	 * the delete methods all use as the join and filter column.
	 */
	public String v_tableDB_det = "dbsm_compras.t_remisioncompra_det";
	/**
	 * When true, m_GRABA keeps a non-null header date on insert and
	 * m_Construir_BN_MovInven_de_RemisionCompra copies it to the movement; when false both use
	 * today's date.
	 */
	public boolean v_respetarFecha = false;
		
	
	//Para consulta
	public String v_msg1 = "";
	public String v_msg2="";
	/**
	 * Set only by m_Metadata_, from the SQLException error code; other methods leave it as the
	 * last query set it.
	 */
	public int v_errNo=0;
	
	//RespuestaQuery
	public List<BN_SM_38_RemisionCompra_CAB> v_listaBNs = new ArrayList<>();
	
	/**
	 * The remission loaded by the last m_Metadata_ call that rebuilt beans; m_Borrar(String)
	 * deletes through this field right after m_Abrir fills it.
	 */
	public BN_SM_38_RemisionCompra_CAB v_BN_cab;

	//dependencias dao
	public DAO_MM_22_movsInven dao_movsInven;
	
	//Para representar
	public String[] v_titsCampos;
	/**
	 * Either the grid of the last query or, after a successful m_GRABA, the saved header turned
	 * into one row for display.
	 */
	public String[][] v_arrData;
	
		
	//Funciones para SELECT SQL
	public boolean m_Metadata_(int a_tipo, String a_cadSQL /*tipo 1*/, boolean a_actualizaListaBNs) {
		// Type 1 runs the caller's full statement, type 2 appends the caller's text (for example a
		// WHERE clause) to a SELECT on the header table, and any unknown type yields an empty
		// string that the next check rejects.
		String cadSQL = switch (a_tipo){
			case 1-> a_cadSQL;
			case 2-> "SELECT * FROM "+v_tableDB_cab+" "+a_cadSQL;
			case 3-> "SELECT * FROM "+v_tableDB_cab;
			case 4-> "SELECT * FROM "+v_tableDB_cab+" where remision = 1";
			case 5-> "SELECT MAX(remision) AS cotizacion FROM "+v_tableDB_cab;
			case 6-> "SELECT * FROM "+v_tableDB_cab+" WHERE remision=1";
			default -> "";
		};
		
		// Fails before touching the result fields, so a bad type leaves the previous grid and
		// beans in place.
		if (cadSQL==null || cadSQL.isBlank()) {
			v_msg1 = "Err Interno Maines: tipo invalido";
			return false;
		}

		// The grid and titles are cleared before the query so a failed query never leaves stale
		// data that looks like its result.
		v_msg1 = "";
		v_errNo = 0;
		v_titsCampos = null;
		v_arrData = null;
		
		// Connection, statement and result set close in reverse order when the block ends, even on
		// an exception.
		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				ResultSet resSet = ps.executeQuery()) {
			
			//Capturar la respuesta
			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
			// The helper's message is copied even when it reports success, so v_msg1 reflects this
			// query.
			v_msg1 = c_resp_Arr.msg1;
			v_titsCampos = c_resp_Arr.headers;
			v_arrData = c_resp_Arr.data;
			
			// Beans are rebuilt only when the grid conversion succeeded and the caller asked for
			// it; otherwise v_listaBNs and v_BN_cab keep their previous content.
			if (c_resp_Arr.res && a_actualizaListaBNs) {
				m_ArrayData_to_Un_docto_BNcab(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
			}
			
			return c_resp_Arr.res;
			
		} catch (SQLException e) {
			// On a database error the method returns false with the driver's code and text; the
			// result fields stay null because they were cleared above.
			v_errNo = e.getErrorCode();
			v_msg1 = e.getMessage();
			
			return false;
		}  
	}
	
	
	/**
	 * Plain statement: no auto-increment capture and no sanitizing.
	 */
	public boolean m_executeUpdate(String arg_cadSQL) {
		return m_executeUpdate(arg_cadSQL, false,false);
	}
	
	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {
		return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
	}
	
	/**
	 * Opens its own connection per statement, so two calls are never in the same transaction; use
	 * m_executeUpdate_Lote_Transacciones_SQL when statements must go together.
	 */
	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar ) {		
		try (Connection miConex = miConnDB_provider.get()){
			// The helper's error text replaces v_msg1 even on success, where it may be empty.
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL ,  arg_capturar_AutoIncr, a_sanitizar);
			v_msg1 = resp.errorMessage;			
			return resp.resp;
			
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}
	
	
	/**
	 * Runs the whole list on one connection through the batch helper; m_GRABA, m_Borrar and
	 * m_Desaplicar_de_Inventario rely on this to keep their statements together.
	 */
	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {		

		try (Connection miConex = miConnDB_provider.get()){
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
			v_msg1 = resp.errorMessage;
			
			return resp.resp;
			
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}
	
	
	/**
	 * Loads one remission with all its lines into v_BN_cab and v_listaBNs. The folio must be an
	 * optional minus sign followed by digits after trimming, so text such as "12 or 1=1" returns
	 * false before any SQL is built. Returns false when the query fails or no header row exists.
	 */
	public boolean m_Abrir(String arg_remision, boolean arg_ActualizaBNs) {
		//Solo se aceptan folios numericos (evita inyeccion SQL)
		if (arg_remision==null || !arg_remision.trim().matches("-?\\d+")) return false;
		
		// The LEFT JOIN yields one row per line, with the header columns repeated; a header with
		// no lines still gives one row whose detail columns are empty.
		String cadSQL = "select  "+v_tableDB_cab+".* , "+v_tableDB_det+".*  "
				+"FROM  "+v_tableDB_cab+
				" LEFT JOIN "+v_tableDB_det+" ON  t_remisioncompra_cab.remision = t_remisioncompra_det.id_remision_cab"
				+" "
				+" WHERE  t_remisioncompra_cab.remision = "+arg_remision;
		
		// Type 1 with bean rebuild on, so the joined grid becomes v_BN_cab with its line list.
		boolean res = m_Metadata_(1, cadSQL, true);
		
		if (!res) return false;
		
		// An empty list means the query found no header for this folio.
		if (this.v_listaBNs.isEmpty()) return false;
		
		return res;		
	}

	//BNs
	public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols) {
		// Looks up the detail key in v_titsCampos rather than the a_vecTits argument, so it only
		// gives the right answer when called from m_Metadata_ right after the titles were stored;
		// -1 means the grid has no detail columns.
		int col_Key_tablaDetalle = c_Vector.m_getIndex(v_titsCampos, "id_remision_cab");
	
		// A new list and a new header bean on every call; earlier beans are not reused, so
		// references held elsewhere keep their old content.
		v_listaBNs = new ArrayList<>();
		v_BN_cab = new BN_SM_38_RemisionCompra_CAB();
		v_BN_cab.setCuerpo_partidas(new ArrayList<>());
		
		// On an empty grid the loop does not run, the list stays empty and v_BN_cab is a blank
		// bean with no lines.
		for (int ren=0; ren<a_arrData.length; ren++) {
			// The header fields are set again from every row; with the join all rows carry the
			// same header values, so the last row's values remain.
			v_BN_cab.setRemision( c_ArraysMainesGetFromMap.m_getInt(ren, "remision", a_arrData, a_map_indexCols) );
			v_BN_cab.setFecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha", a_arrData, a_map_indexCols));
			v_BN_cab.setFecha_requerida( c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_requerida", a_arrData, a_map_indexCols) );
			v_BN_cab.setEstatus( c_ArraysMainesGetFromMap.m_getString(ren, "estatus", a_arrData, a_map_indexCols) );
			v_BN_cab.setClase( c_ArraysMainesGetFromMap.m_getString(ren, "clase", a_arrData, a_map_indexCols) );
			v_BN_cab.setId_solicitante( c_ArraysMainesGetFromMap.m_getInt(ren, "id_solicitante", a_arrData, a_map_indexCols) );
			v_BN_cab.setSolicitante( c_ArraysMainesGetFromMap.m_getString(ren, "solicitante", a_arrData, a_map_indexCols) );
			v_BN_cab.setId_proveedor( c_ArraysMainesGetFromMap.m_getString(ren, "id_proveedor", a_arrData, a_map_indexCols) );
			v_BN_cab.setProveedor( c_ArraysMainesGetFromMap.m_getString(ren, "proveedor", a_arrData, a_map_indexCols) );
			v_BN_cab.setRfc_proveedor( c_ArraysMainesGetFromMap.m_getString(ren, "rfc_proveedor", a_arrData, a_map_indexCols) );
			v_BN_cab.setId_comprador( c_ArraysMainesGetFromMap.m_getString(ren, "id_comprador", a_arrData, a_map_indexCols) );
			v_BN_cab.setComprador( c_ArraysMainesGetFromMap.m_getString(ren, "comprador", a_arrData, a_map_indexCols) );
			v_BN_cab.setAlmacen( c_ArraysMainesGetFromMap.m_getString(ren, "almacen", a_arrData, a_map_indexCols) );
			v_BN_cab.setSucursal( c_ArraysMainesGetFromMap.m_getString(ren, "sucursal", a_arrData, a_map_indexCols) );
			v_BN_cab.setForma_pago( c_ArraysMainesGetFromMap.m_getString(ren, "forma_pago", a_arrData, a_map_indexCols) );
			v_BN_cab.setCaja( c_ArraysMainesGetFromMap.m_getString(ren, "caja", a_arrData, a_map_indexCols) );
			v_BN_cab.setForma_entrega( c_ArraysMainesGetFromMap.m_getString(ren, "forma_entrega", a_arrData, a_map_indexCols) );
			v_BN_cab.setComentarios( c_ArraysMainesGetFromMap.m_getString(ren, "Comentarios", a_arrData, a_map_indexCols) );
			v_BN_cab.setDocto_origen( c_ArraysMainesGetFromMap.m_getString(ren, "docto_origen", a_arrData, a_map_indexCols) );
			v_BN_cab.setDocto_Origen_No( c_ArraysMainesGetFromMap.m_getString(ren, "docto_Origen_No", a_arrData, a_map_indexCols) );
			v_BN_cab.setHora_creacion( c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "hora_creacion", a_arrData, a_map_indexCols) );
			v_BN_cab.setHora_modificacion( c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "hora_modificacion", a_arrData, a_map_indexCols) );
			v_BN_cab.setAutor( c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols) );
			v_BN_cab.setAutorizador( c_ArraysMainesGetFromMap.m_getString(ren, "Autorizador", a_arrData, a_map_indexCols) );
			v_BN_cab.setFecha_Autorizacion( c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_Autorizacion", a_arrData, a_map_indexCols) );
			v_BN_cab.setHora_Autorizacion( c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "Hora_Autorizacion", a_arrData, a_map_indexCols) );
			v_BN_cab.setMoneda( c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols) );
			v_BN_cab.setMoneda_tc( c_ArraysMainesGetFromMap.m_getDouble(ren, "moneda_tc", a_arrData, a_map_indexCols) );
			v_BN_cab.setMetodoPago( c_ArraysMainesGetFromMap.m_getString(ren, "metodoPago", a_arrData, a_map_indexCols) );
			v_BN_cab.setMedioPago1( c_ArraysMainesGetFromMap.m_getString(ren, "medioPago1", a_arrData, a_map_indexCols) );
			v_BN_cab.setMedioPago2( c_ArraysMainesGetFromMap.m_getString(ren, "medioPago2", a_arrData, a_map_indexCols) );
			v_BN_cab.setMedioPago3( c_ArraysMainesGetFromMap.m_getString(ren, "medioPago3", a_arrData, a_map_indexCols) );
			v_BN_cab.setDoctoexterno_descrip( c_ArraysMainesGetFromMap.m_getString(ren, "doctoexterno_descrip", a_arrData, a_map_indexCols) );
			v_BN_cab.setDoctoexterno_folio( c_ArraysMainesGetFromMap.m_getString(ren, "doctoexterno_folio", a_arrData, a_map_indexCols) );
			v_BN_cab.setDoctoexterno_uuid( c_ArraysMainesGetFromMap.m_getString(ren, "doctoexterno_uuid", a_arrData, a_map_indexCols) );
			v_BN_cab.setDoctoexterno_fecha( c_ArraysMainesGetFromMap.m_getDateSQL(ren, "doctoexterno_fecha", a_arrData, a_map_indexCols) );
			v_BN_cab.setId_chofer( c_ArraysMainesGetFromMap.m_getInt(ren, "id_chofer", a_arrData, a_map_indexCols) );
			v_BN_cab.setChofer_nombre( c_ArraysMainesGetFromMap.m_getString(ren, "chofer_nombre", a_arrData, a_map_indexCols) );
			v_BN_cab.setId_camion( c_ArraysMainesGetFromMap.m_getInt(ren, "id_camion", a_arrData, a_map_indexCols) );
			v_BN_cab.setCamion_descrip( c_ArraysMainesGetFromMap.m_getString(ren, "Camion_descrip", a_arrData, a_map_indexCols) );
			v_BN_cab.setId_direccion( c_ArraysMainesGetFromMap.m_getInt(ren, "id_direccion", a_arrData, a_map_indexCols) );
			v_BN_cab.setDireccion_nombre( c_ArraysMainesGetFromMap.m_getString(ren, "direccion_nombre", a_arrData, a_map_indexCols) );
			
			//Si incluyo detalle (un join a tabla detalle)
			if (col_Key_tablaDetalle>=0) {
				
				//Define un nuevo registro para el detalle
				BN_SM_38_RemisionCompra_DET bn_det = new BN_SM_38_RemisionCompra_DET();
				
				// One line bean per grid row; for a header with no lines the single joined row
				// still adds one line bean built from its empty detail columns.
				bn_det.setId( c_ArraysMainesGetFromMap.m_getInt(ren, "id", a_arrData, a_map_indexCols) );
				bn_det.setId_remision_cab( c_ArraysMainesGetFromMap.m_getInt(ren, "id_remision_cab", a_arrData, a_map_indexCols) );
				bn_det.setId_producto( c_ArraysMainesGetFromMap.m_getString(ren, "id_producto", a_arrData, a_map_indexCols) );
				bn_det.setProducto_nombre( c_ArraysMainesGetFromMap.m_getString(ren, "producto_nombre", a_arrData, a_map_indexCols) );
				bn_det.setUnidad_Medida( c_ArraysMainesGetFromMap.m_getString(ren, "Unidad_Medida", a_arrData, a_map_indexCols) );
				bn_det.setCantidad( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "cantidad", a_arrData, a_map_indexCols) );
				bn_det.setCosto( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "costo", a_arrData, a_map_indexCols) );
				bn_det.setSubtotal_1( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_1", a_arrData, a_map_indexCols) );
				bn_det.setIva_porc( c_ArraysMainesGetFromMap.m_getDouble(ren, "iva_porc", a_arrData, a_map_indexCols) );
				bn_det.setIva( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "iva", a_arrData, a_map_indexCols) );
				bn_det.setSubtotal_2( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_2", a_arrData, a_map_indexCols) );
				bn_det.setTotal( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "total", a_arrData, a_map_indexCols) );
				bn_det.setId_familia( c_ArraysMainesGetFromMap.m_getInt(ren, "id_familia", a_arrData, a_map_indexCols) );
				bn_det.setFamilia_nombre( c_ArraysMainesGetFromMap.m_getString(ren, "familia_nombre", a_arrData, a_map_indexCols) );
				bn_det.setTipo_producto( c_ArraysMainesGetFromMap.m_getString(ren, "tipo_producto", a_arrData, a_map_indexCols) );
				bn_det.setComentarios( c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols) );
				bn_det.setIva_Retenido( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Iva_Retenido", a_arrData, a_map_indexCols) );
				bn_det.setISR_Retenido( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "ISR_Retenido", a_arrData, a_map_indexCols) );
				bn_det.setImp_IEPS( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "imp_IEPS", a_arrData, a_map_indexCols) );
				bn_det.setUM_Base( c_ArraysMainesGetFromMap.m_getString(ren, "UM_Base", a_arrData, a_map_indexCols) );
				bn_det.setUM_BaseCdad( c_ArraysMainesGetFromMap.m_getDouble(ren, "UM_BaseCdad", a_arrData, a_map_indexCols) );
				bn_det.setConteo_Fisico( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Conteo_Fisico", a_arrData, a_map_indexCols) );
				bn_det.setConteo_Fisico_UM( c_ArraysMainesGetFromMap.m_getString(ren, "Conteo_Fisico_UM", a_arrData, a_map_indexCols) );
				bn_det.setCeCo( c_ArraysMainesGetFromMap.m_getInt(ren, "CeCo", a_arrData, a_map_indexCols) );
				bn_det.setPro_fi( c_ArraysMainesGetFromMap.m_getInt(ren, "pro_fi", a_arrData, a_map_indexCols) );
				bn_det.setNumerosDeSerie( c_ArraysMainesGetFromMap.m_getString(ren, "NumerosDeSerie", a_arrData, a_map_indexCols) );
				
				//Finaliza de ingresar registro del detalle
				v_BN_cab.getCuerpo_partidas().add(bn_det);
			}
			
			//Finaliza de almacenar en array de registros { Cabeceras + Detalle}
			if (ren == 0) v_listaBNs.add(v_BN_cab);
		}
		
		// Always returns true; an empty result shows only as an empty v_listaBNs.
		return true;
	}	

	/**
	 * Clears only the bean list and the first message; v_BN_cab, the grid and v_errNo keep their
	 * values.
	 */
	public void m_inicializaVariables() {
		if (v_listaBNs!=null) v_listaBNs.clear();
		v_msg1 = "";
	}
	
	
	/**
	 * m_Verificar
	 * @param arg_BN
	 * @return registro-valido
	 */
	private boolean m_Verificar(BN_SM_38_RemisionCompra_CAB arg_BN) {
		// Rejects a missing bean and a bean with a null or empty line list, since m_GRABA reads
		// the first line's class to build the detail column list.
		if (arg_BN==null) {
			v_msg1 ="DAO-> Err ListBN es Vacia/null";
			return false;
		}
		
		//Validar si Cpo tiene Partidas
		if (arg_BN.getCuerpo_partidas()==null || arg_BN.getCuerpo_partidas().isEmpty()) {
			// A remission with no lines cannot be saved.
			v_msg1 = "Err: remisionCompra a Grabar no tiene partidas (Cpo-BNs)";
			return false;
		}
			
		return true;
	}

	/**
	 * m_GRABA
	 * @param arg_Oper (1=Insertar/Alta, 2=Modificar/Update)
	 * @param arg_Cab_BN
	 * @return 
	 */
	public boolean m_GRABA (int arg_Oper, BN_SM_38_RemisionCompra_CAB arg_Cab_BN, List<String> a_list_SQL_adic) {
		
		// Validation happens before any folio is taken or date stamped, so a rejected bean is not
		// changed.
		if (!m_Verificar(arg_Cab_BN)) return false;
		
		//Construir cadena INSERT
		String cad_Insert_o_Replace = "";
		
		// Stays 0 until an operation sets it; the later check turns 0 or the -1 error of
		// m_Calcula_Nuevo_remision into a failure.
		int v_remision=0;
		
		switch (arg_Oper) {
		// Insert path: the folio comes from the current maximum plus one, read just before the
		// batch runs.
		case 1: //Por Alta (Insertar Nuevo registro)
			cad_Insert_o_Replace="Insert into ";
			
			// This call runs m_Metadata_ with bean rebuild on, so it replaces v_listaBNs and
			// v_BN_cab with beans built from the one-column MAX result.
			v_remision = m_Calcula_Nuevo_remision();
			arg_Cab_BN.setRemision( v_remision );

			// The caller's date is kept only when v_respetarFecha is on and a date was given;
			// otherwise today's date is stored.
			if (!v_respetarFecha || arg_Cab_BN.getFecha()==null) {	
				arg_Cab_BN.setFecha( c_fecha88.m_Hoy_to_SQLDate() );
			}
			
			// The creation time is stamped on insert only; the update path keeps whatever the bean
			// carries.
			arg_Cab_BN.setHora_creacion( c_time8.m_horaActual_to_SQLTime() );
			
			// Every line gets the new folio so the detail insert links to this header.
			for (int ren=0; ren<arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
				arg_Cab_BN.getCuerpo_partidas().get(ren).setId_remision_cab( v_remision );
			}			
			
			break;
				
		case 2: //Por Modificacion (Cambios)
			// Update path: the bean's own folio is the target and must already be greater than
			// zero.
			cad_Insert_o_Replace="Replace into ";
			
			//Verificar Folio-destino
			v_remision = arg_Cab_BN.getRemision();
			
			//Borrar lo que tenga la REMISION a MODIFICAR y Reinsertar de nuevo cabecera-detalle (en el mismo lote de transacciones)
			
			for (int ren=0; ren<arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
				// Lines are relinked to the bean's folio in case they came from another document
				// or had no link.
				arg_Cab_BN.getCuerpo_partidas().get(ren).setId_remision_cab( arg_Cab_BN.getRemision() );
			}			
			break;				
		default:
			v_msg1 = "Es invalida la operacion solicitada";
			return false;
		}		
		
		
		// Example: a failed MAX query makes m_Calcula_Nuevo_remision return -1, so the insert
		// stops here and the query's message is kept after this text.
		if (v_remision<=0) {
			v_msg1 = "Numero de solcompra es Cero "+v_msg1;
			return false;
		}

		
		//SQL-CAB
		StringBuilder cadSQL_CAB = new StringBuilder();
		// Column list from the header bean's class, leaving out the field that holds the lines,
		// followed by the values of this one bean.
		cadSQL_CAB.append(cad_Insert_o_Replace).append( v_tableDB_cab ).append("(");
		
		String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass() );
		cadSQL_CAB.append(columnas_cab);
		cadSQL_CAB.append(") Values ");
		// The engine name from the provider is passed so the value text fits that database.
		String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of( arg_Cab_BN ), miConnDB_provider.getMotor() );
		cadSQL_CAB.append(valores_cab);
		
		if (arg_Oper==2) {
			// For an update the INSERT text is discarded and rebuilt as a replace or upsert for
			// the current engine, keyed on remision.
			cadSQL_CAB = new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert( miConnDB_provider.getMotor() , v_tableDB_cab, columnas_cab, valores_cab, new String[] {"remision"} ) ); 
		}
		
		//SQL-DETALLE		
		StringBuilder cadSQL_DETALLE = new StringBuilder("");
		// Detail columns come from the class of the first line, which m_Verificar guarantees
		// exists.
		cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");
		
		String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass() );
		cadSQL_DETALLE.append(columnas_det);
		cadSQL_DETALLE.append(") Values ");
		
		// The line values are built with "id" passed to the helper as the line key column and the
		// engine name from the provider.
		String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(arg_Cab_BN.getCuerpo_partidas(), "id", miConnDB_provider.getMotor() );
		cadSQL_DETALLE.append(valores_det);
			
		if (arg_Oper==2) {
			// For an update the line text becomes a replace or upsert keyed on id.
			cadSQL_DETALLE = new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert( miConnDB_provider.getMotor() , v_tableDB_det, columnas_det, valores_det, new String[] {"id"} ) );
		}
		
		List<String> lista_sqls_final = new ArrayList<>();
		// On update the old lines are deleted first, so lines removed from the bean disappear; the
		// header and the current lines are then written again.
		if (arg_Oper==2) lista_sqls_final.add("Delete from "+this.v_tableDB_det+ " where id_remision_cab="+v_remision);
		// The order is fixed: delete old lines (update only), then header, then lines, then the
		// caller's extra statements.
		lista_sqls_final.add( cadSQL_CAB.toString() );
		lista_sqls_final.add( cadSQL_DETALLE.toString() );
		
		//Agregar otras instrucciones SQL Adicionales, YA VIENEN CONSTRUIDAS
		if (a_list_SQL_adic!=null) {
			for (int ren=0; ren<a_list_SQL_adic.size(); ren++) {
				// Each extra statement gets the final folio in place of %VAR_POLIZA%; for folio 58
				// "... where id=%VAR_POLIZA%" becomes "... where id=58".
				String cadsql_conFolio = a_list_SQL_adic.get(ren).replace("%VAR_POLIZA%", ""+v_remision);
				lista_sqls_final.add(cadsql_conFolio);
			}
		}        
		
		// All statements go as one list on one connection; a false result leaves the helper's
		// error in v_msg1.
		boolean res = m_executeUpdate_Lote_Transacciones_SQL( lista_sqls_final );
		
		if (res) {
			// After a successful save the display fields show the saved header as a single row.
			v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
			v_arrData = c_Beans_utils.m_get_arrDatos( List.of(arg_Cab_BN) );
			return true;
		}
		
		return false;
	}
	
	
	/**
	 * Returns the highest stored folio plus one, 1 when the query returns no rows, or -1 when the
	 * query fails. Example: a stored maximum of 57 gives 58.
	 */
	public int m_Calcula_Nuevo_remision() {
		String cad_SQL = "select max(remision) from "+v_tableDB_cab;
		// Bean rebuild is requested here, which overwrites v_listaBNs and v_BN_cab with beans
		// built from this one-column result.
		boolean res = m_Metadata_(1, cad_SQL,  true);
		
		if (!res) return -1;
		
		// The first cell of the first row holds the maximum as text and is converted to int before
		// adding one.
		int v_nuevaRemision = (v_arrData.length>0)?  c_StrToNum.m_StringToInt( this.v_arrData[0][0] )+1 : 1;
		
		return v_nuevaRemision;
		
	}

	
	/**
	 * Deletes only the lines of the given folio and leaves the header row, in a single statement
	 * on its own connection.
	 */
	public boolean m_Borra_Remision_Solo_DETALLE_noBorraCAB(BN_SM_38_RemisionCompra_CAB arg_BN_Borrar) {
		if (arg_BN_Borrar==null) {
			v_msg1 = "BN-remisionCompra es null";
			return false;
		}
		
		// The folio is an int from the bean, so the statement holds only a number.
		String cadSQL = "Delete from "+this.v_tableDB_det+ " where id_remision_cab="+arg_BN_Borrar.getRemision();
				
		return m_executeUpdate(cadSQL);
	}

	/**
	 * Loads the remission first so the delete can check its status; a folio that is not numeric or
	 * not found fails with the same message.
	 */
	public boolean m_Borrar(String arg_Remision_a_Borrar) {	
		if (!m_Abrir(arg_Remision_a_Borrar,true)) {
			v_msg1= "No existe la Remision indicada "+arg_Remision_a_Borrar;
			return false;
		}
		
		// Uses the header that m_Abrir just loaded into v_BN_cab.
		return m_Borrar(this.v_BN_cab);
	}
	
	/**
	 * Deletes the lines and then the header of the given remission, only when its status is
	 * exactly BORRADOR.
	 */
	public boolean m_Borrar(BN_SM_38_RemisionCompra_CAB arg_BN_borrar) {
		
		if (arg_BN_borrar==null) {
			v_msg1 = "BN_Rem a Borrar es Null";
			return false;			
		}
		
		// The comparison is exact and case-sensitive: "borrador" or any other status is refused.
		if (!arg_BN_borrar.getEstatus().equals("BORRADOR")) {
			v_msg1 = " Error: La Remision a Borrar no esta en Estatus Borrador: "+arg_BN_borrar.getEstatus();
			return false;
		}
		
		//Construccion las bases de SQLs	

		List<String> list_loteTransacc = new ArrayList<>();
		// Lines go first and the header second, in one batch, so no line is left pointing to a
		// deleted header.
		list_loteTransacc.add("delete FROM "+this.v_tableDB_det+ " where id_remision_cab="+arg_BN_borrar.getRemision());
		list_loteTransacc.add( "delete FROM "+this.v_tableDB_cab+ " where remision="+arg_BN_borrar.getRemision());

		// On failure the batch error is appended to the final message.
		boolean res = m_executeUpdate_Lote_Transacciones_SQL(list_loteTransacc);
		
		if (res){
			v_msg1="Se elimino la Remision  de Compra: "+arg_BN_borrar.getRemision();
		}else {
			v_msg1="Error al  eliminar la Remision de Compra: "+arg_BN_borrar.getRemision()+" "+v_msg1;
		}
		
		return res;
	}	
	
	/**
	 * Sets the header status of one or more remissions. Input starting with W (after trimming, any
	 * case) is used as is as the WHERE clause; anything else is read as comma-separated folios.
	 * Example: "12, 15" becomes " where remision=12 OR remision=15".
	 */
	public boolean m_Cambia_Estatus(String a_remCompra_o_Where_SQL, String arg_NuevoEstatus) {
		
		//Es la coleccion de remisiones a cambiar?
		String primer_Caracter = a_remCompra_o_Where_SQL.trim().substring(0,1).toUpperCase();
		
		StringBuilder cad_UltimaParteSQL = new StringBuilder();
		
		// Only the first character is checked, so the text must be a complete WHERE clause
		// including the word itself.
		if (primer_Caracter.equals("W")) {  //Es una condicion Where
			cad_UltimaParteSQL = new StringBuilder(a_remCompra_o_Where_SQL);
		}else {
		
			// Comma list path: each piece is trimmed and must be an integer, and the whole call
			// fails on the first bad piece with nothing updated.
			String[] arrayTodasLasRems = c_String.m_StrToVec_Str_charSeparador(",", a_remCompra_o_Where_SQL, false);
			
			//Armar condicion Where con las remisiones
			for (int xx=0; xx<arrayTodasLasRems.length; xx++) {
				String folio = (arrayTodasLasRems[xx]==null)? "" : arrayTodasLasRems[xx].trim();
				if (!folio.matches("-?\\d+")) {
					v_msg1 = "Folio de remision invalido: "+folio;
					return false;
				}
				
				// OR joins the folios so any one of them matches.
				if (cad_UltimaParteSQL.length()>0) cad_UltimaParteSQL.append(" OR ");
				
				cad_UltimaParteSQL.append("remision=").append(folio);
			}
			
			// The keyword is added once at the front, after all folios are joined.
			cad_UltimaParteSQL.insert(0, " where ");
		}		
		
		// A WHERE text that is empty after trimming the input never reaches the update.
		if (cad_UltimaParteSQL.length()==0) return false; //Error
		
		String str_SQL = "";
		
		// The new status goes in as a bound parameter, while the WHERE text is concatenated.
		str_SQL = "UPDATE "+ v_tableDB_cab+" set "+
							" estatus = ? "+
							cad_UltimaParteSQL;
		
		try (Connection miConex = miConnDB_provider.get();
				PreparedStatement ps = miConex.prepareStatement(str_SQL)) {
			ps.setString(1, arg_NuevoEstatus);
			// The number of updated rows is not checked, so a folio that does not exist still
			// returns true.
			ps.executeUpdate();
			v_msg1 = "";
			return true;
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}		
	
	
	/**
	 * Undoes the inventory effect of an applied remission: deletes its inventory movement lines
	 * and header and sets the remission back to BORRADOR, all in one batch run through the
	 * movement DAO.
	 */
	public BN_resp_generica m_Desaplicar_de_Inventario(BN_SM_38_RemisionCompra_CAB arg_BN_rem) {
		// A null bean or a bean with no lines is refused with id -1.
		if ( arg_BN_rem==null || arg_BN_rem.getCuerpo_partidas().size()==0 ) return new BN_resp_generica(false,-1L, "Error Interno, Bn-Remision is null");
		
		// Only APLICADO remissions can be undone; any other status returns the current status in
		// the message.
		if (!arg_BN_rem.getEstatus().equals("APLICADO") ) {
			return new BN_resp_generica(false,-1L, "Error:  El Estatus actual de la remision es \n "+arg_BN_rem.getEstatus()+
					" :: No se permite DESAPLICAR ");
		}
		
		//Instanciar DAO mov inven
		if (dao_movsInven==null) dao_movsInven = new DAO_MM_22_movsInven(miConnDB_provider);
		
		// The movement's lines are found through a subquery on the movement header tied to
		// REMISION_COMPRA and this folio; this statement must run before the header delete, or the
		// subquery would find nothing and the lines would stay.
		String cad_SQL_borrar_DET = "delete FROM "+ dao_movsInven.v_tableDB_det+ " where id_folio =( SELECT folio FROM "+dao_movsInven.v_tableDB_cab+
										" where doctoInterno_nombre='REMISION_COMPRA' AND doctoInterno_Folio='"+arg_BN_rem.getRemision()+"' limit 1)";
		
		String cad_SQL_borrar_CAB = "delete FROM "+ dao_movsInven.v_tableDB_cab+ " where doctoInterno_nombre='REMISION_COMPRA' AND doctoInterno_Folio='"+arg_BN_rem.getRemision()+"'";		
		
		// The status reset is part of the same batch, so it happens together with the deletes.
		String cad_SQL_cambiarEstatusREM = "update "+ this.v_tableDB_cab+" set estatus='BORRADOR' where remision="+arg_BN_rem.getRemision();
		
		
		// The batch runs on the movement DAO, so its error text is read from that DAO's v_msg1,
		// not this one.
		if (!dao_movsInven.m_executeUpdate_Lote_Transacciones_SQL( List.of(cad_SQL_borrar_DET, cad_SQL_borrar_CAB, cad_SQL_cambiarEstatusREM) ))   {
			 //MalTermino y quitar Avisar del error
			return new BN_resp_generica(false,-1L, dao_movsInven.v_msg1);
		}
					
		// Success also carries -1 as the id, since no new folio is created.
		return new BN_resp_generica(true,-1L, "Operacion Ok: Se Desaplico de Inventarios RemisionCompras "+ arg_BN_rem.getRemision());	
	}


	/**
	 * Builds, but does not save, an inventory movement from the inventoriable lines of a
	 * remission. Returns null with the reason in v_msg1 when the bean is missing, has no lines,
	 * fails the status check or has no inventoriable lines.
	 */
	public BN_MM_22_movsInven_CAB m_Construir_BN_MovInven_de_RemisionCompra(BN_SM_38_RemisionCompra_CAB arg_BN_rem, boolean a_verifEstatusInvent) {
		if ( arg_BN_rem==null || arg_BN_rem.getCuerpo_partidas().size()==0 ) { 
			v_msg1 = "Error Interno, List<Bns-Remision>  is null"; return null;
		}
		
		// The status check runs only when a_verifEstatusInvent is true; then only BORRADOR and
		// AUTORIZADO pass, although the message names only AUTORIZADO.
		boolean estatus_Ok = arg_BN_rem.getEstatus().equals("BORRADOR") || arg_BN_rem.getEstatus().equals("AUTORIZADO");
		if (a_verifEstatusInvent && !estatus_Ok ) {
			v_msg1 = "Error:  El Estatus actual de la remision es "+arg_BN_rem.getEstatus()+
					". Solo se inventarian Remisiones con estatus AUTORIZADO";
			return null;		
		}
		 
		// Works on copies of the lines, so the original bean's lines are not changed.
		List<BN_SM_38_RemisionCompra_DET> listBnsRemision_inventariables = m_FILTRAR_solo_PRODs_Inventariables(arg_BN_rem);
		if (listBnsRemision_inventariables.isEmpty()) {
			// Callers match this exact text; m_Aplica_RemisionCompra_a_Inventario looks for "sin
			// partidas inventariables" to tell this case from a real error.
			v_msg1 = "Remision sin partidas inventariables";
			return null;
		}

		
		//GENERAR EL MOVIMIENTO DE INVENTARIO (para afectar inventario)
		if ( dao_movsInven == null) dao_movsInven = new DAO_MM_22_movsInven( miConnDB_provider );
		
		String cad_claseMov, cad_descripMov;
		int v_claveMov;
		
		// Clase DEVOLUCION makes an exit with movement key 1315; any other clase makes an entry
		// with key 1210, and the description is looked up by that key.
		switch (arg_BN_rem.getClase()) {
		case "DEVOLUCION"-> { cad_claseMov = c_Mem_MM.K_ClaseMov_SALIDA; v_claveMov = 1315; cad_descripMov = c_Mem_MM.getDescripcionMov(v_claveMov); }
		default -> 			{ cad_claseMov = c_Mem_MM.K_ClaseMov_ENTRADA; v_claveMov = 1210; cad_descripMov = c_Mem_MM.getDescripcionMov(v_claveMov);}
		}
		
		//Captura-------------
		BN_MM_22_movsInven_CAB bn_cab_movInv=new BN_MM_22_movsInven_CAB();
		// The remission date is used only when v_respetarFecha is on and the date is present;
		// otherwise today.
		bn_cab_movInv.setFecha( (v_respetarFecha && arg_BN_rem.getFecha()!=null)? arg_BN_rem.getFecha() : c_fecha88.m_Hoy_to_SQLDate() ); 
		// This name and the folio as text are what m_Desaplicar_de_Inventario later uses to find
		// and delete the movement.
		bn_cab_movInv.setDoctoInterno_nombre( "REMISION_COMPRA" );
		bn_cab_movInv.setDoctoInterno_Folio( ""+arg_BN_rem.getRemision() );
				
		bn_cab_movInv.setHora_Creacion( c_time8.m_horaActual_to_SQLTime() );
		// The author comes from the shared system user value, not from the remission.
		bn_cab_movInv.setAutor( c_Mem_Sys.K_Sys_user_user );
		
		// Warehouse and branch come from the header and are copied to every movement line.
		String cad_almacen = arg_BN_rem.getAlmacen();
		
		bn_cab_movInv.setCuerpo_partidas( new ArrayList<>() );
		
		for (int renDatos=0; renDatos<listBnsRemision_inventariables.size(); renDatos++) {
			BN_MM_22_movsInven_DET bn_det_movInv = new BN_MM_22_movsInven_DET();
			bn_det_movInv.setClase_mov( cad_claseMov );
			bn_det_movInv.setClave_mov( v_claveMov );
			bn_det_movInv.setDescrip_mov( cad_descripMov );
			
			// The product id is trimmed, and a line with a null product id stops the build with an
			// exception.
			bn_det_movInv.setId_producto( listBnsRemision_inventariables.get(renDatos).getId_producto().trim() );
			bn_det_movInv.setProducto( listBnsRemision_inventariables.get(renDatos).getProducto_nombre() );
			
			bn_det_movInv.setAlmacen( cad_almacen );
			bn_det_movInv.setSucursal( arg_BN_rem.getSucursal() );
						
			bn_det_movInv.setId_familia( listBnsRemision_inventariables.get(renDatos).getId_familia() );
			bn_det_movInv.setFamilia( listBnsRemision_inventariables.get(renDatos).getFamilia_nombre() );
			bn_det_movInv.setTipo_producto( listBnsRemision_inventariables.get(renDatos).getTipo_producto() );
			bn_det_movInv.setUm( listBnsRemision_inventariables.get(renDatos).getUnidad_Medida() );
			
			BigDecimal cantidad = listBnsRemision_inventariables.get(renDatos).getCantidad();
			// Returns go out as negative quantities. Example: 4 units of a DEVOLUCION become -4,
			// while 4 units of a normal remission stay 4.
			bn_det_movInv.setCantidad( v_claveMov == 1315 ? cantidad.negate() : cantidad ); //la salida de la devolucion es negativa
			bn_det_movInv.setCosto_unitario( listBnsRemision_inventariables.get(renDatos).getCosto() ); 
			
			// Total cost is unit cost times the signed quantity; for cost 12.5 and quantity -4 the
			// total is -50.
			BigDecimal tmp_total = c_BigDecimal.m_Multiplica(bn_det_movInv.getCosto_unitario(), bn_det_movInv.getCantidad().toString(), 6 ); 
			bn_det_movInv.setCosto_total( tmp_total );		
			
			bn_det_movInv.setNumerosDeSerie( listBnsRemision_inventariables.get(renDatos).getNumerosDeSerie() );
			
			//Agrega la partida
			bn_cab_movInv.getCuerpo_partidas().add( bn_det_movInv );
		}		
		
		// The movement has no folio yet; the movement DAO assigns one when it is saved.
		return bn_cab_movInv;
	}
	
	
	@Deprecated
	public BN_resp_generica m_Aplica_RemisionCompra_a_Inventario(BN_SM_38_RemisionCompra_CAB arg_BN_rem, boolean a_verifEstatusInvent) {
		// Builds the movement with the same status rule as the caller asks for; null covers both
		// real errors and remissions with nothing to inventory.
		BN_MM_22_movsInven_CAB bn_movInv = m_Construir_BN_MovInven_de_RemisionCompra(arg_BN_rem, a_verifEstatusInvent);
		if (bn_movInv== null) {
			// A remission with only non-inventoriable lines is marked APLICADO without any
			// movement and reported as success with id 0.
			if (v_msg1.contains("sin partidas inventariables")) {
				// The status change result is not checked, so the success response is returned
				// even if this update fails.
				m_Cambia_Estatus(""+arg_BN_rem.getRemision(), "APLICADO");
				return new BN_resp_generica(true,0L, v_msg1);
			}else {
				return new BN_resp_generica(false, -1L, v_msg1);
			}
		}
		
		//Si se esta regresando el objeto, persistir.
		if ( dao_movsInven == null) {
			// The movement DAO is created once and reused; on reuse its list and message are
			// cleared first.
			dao_movsInven = new DAO_MM_22_movsInven( miConnDB_provider );
		}else {
			dao_movsInven.m_inicializaVariables();
		}
		
		// Marks the remission APLICADO; passed as an extra statement so it is written with the
		// movement.
		String cad_sql_remision_estatusNuevo = "UPDATE "+ this.v_tableDB_cab+
							" SET estatus = 'APLICADO'"+				
							" WHERE remision="+arg_BN_rem.getRemision();        
		
		// Operation 1 saves the movement as new, with the status update included in the same call.
		boolean res = dao_movsInven.m_Grabar(1, bn_movInv,  List.of(cad_sql_remision_estatusNuevo) );
		
		if (res) {
			// The movement folio is read from the bean after the save and returned as the response
			// id.
			return new BN_resp_generica(true, bn_movInv.getFolio(), "Rem Aplicada a Invent, folio MovInv: "+bn_movInv.getFolio());
		}else{
		    return new BN_resp_generica(false,-1L, dao_movsInven.v_msg1);
		}
	}
	
	
	/**
	 * Returns new line beans for only the lines whose tipo_producto is null, empty or exactly PRO;
	 * other types are skipped. The line id and the physical count fields are not copied.
	 */
	public List<BN_SM_38_RemisionCompra_DET> m_FILTRAR_solo_PRODs_Inventariables(BN_SM_38_RemisionCompra_CAB arg_BN_remOriginal) {
		//Filtrar solo partidas de productos fisicos (inventariables)
		
		List<BN_SM_38_RemisionCompra_DET> listBnsRemi_depurada = new ArrayList<>();
		
		for (int ren=0; ren<arg_BN_remOriginal.getCuerpo_partidas().size(); ren++) {
			// A new bean is created for every line, but only the inventoriable ones are added to
			// the result.
			BN_SM_38_RemisionCompra_DET bn_rem_partida = new BN_SM_38_RemisionCompra_DET();
			
			bn_rem_partida.setId_remision_cab( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getId_remision_cab());
			
			String cad_tipoProd = arg_BN_remOriginal.getCuerpo_partidas().get(ren).getTipo_producto();
			bn_rem_partida.setTipo_producto( cad_tipoProd );
			// Case matters: "pro" or "PRO " is treated as not inventoriable.
			boolean inventariable = (cad_tipoProd==null || cad_tipoProd.equals("PRO") || cad_tipoProd.equals("") );
			
			if (inventariable) {
				bn_rem_partida.setId_producto( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getId_producto() );
				bn_rem_partida.setProducto_nombre( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getProducto_nombre() );
				bn_rem_partida.setUnidad_Medida( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getUnidad_Medida() );
				bn_rem_partida.setCantidad( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getCantidad() );
				bn_rem_partida.setCosto( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getCosto() );
				bn_rem_partida.setIva( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getIva() );
				bn_rem_partida.setIva_porc( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getIva_porc() );
				bn_rem_partida.setSubtotal_1( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getSubtotal_1() );
				bn_rem_partida.setSubtotal_2( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getSubtotal_2() );
				bn_rem_partida.setTotal( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getTotal() );
				bn_rem_partida.setId_familia( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getId_familia() );
				bn_rem_partida.setFamilia_nombre( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getFamilia_nombre() );
				bn_rem_partida.setTipo_producto( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getTipo_producto() );
				bn_rem_partida.setComentarios( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getComentarios() );
				bn_rem_partida.setIva_Retenido( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getIva_Retenido() );
				bn_rem_partida.setISR_Retenido( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getISR_Retenido() );
				bn_rem_partida.setImp_IEPS( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getImp_IEPS() );
				bn_rem_partida.setUM_Base( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getUM_Base() );
				bn_rem_partida.setUM_BaseCdad( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getUM_BaseCdad() );
				bn_rem_partida.setCeCo( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getCeCo() );
				bn_rem_partida.setPro_fi(arg_BN_remOriginal.getCuerpo_partidas().get(ren).getPro_fi() );
				bn_rem_partida.setTemp_info( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getTemp_info() );
				bn_rem_partida.setNumerosDeSerie( arg_BN_remOriginal.getCuerpo_partidas().get(ren).getNumerosDeSerie() );
							
				listBnsRemi_depurada.add(bn_rem_partida);				
			}
	
		}
		
		// The list can be empty, which the movement builder reports as a remission without
		// inventoriable lines.
		return listBnsRemi_depurada;
	}
	
 
	/**
	 * Writes the accounting policy number into the header of one remission, as a single statement
	 * on its own connection; a folio that does not exist updates nothing and still reports the
	 * helper's result.
	 */
	public boolean m_ActualizarCampo_Poliza(int a_remision, long a_poliza) {
        String cadSQL = "UPDATE " + v_tableDB_cab + " SET poliza = " + a_poliza + " WHERE remision = " + a_remision;
        return this.m_executeUpdate( cadSQL );
	}
	

}
