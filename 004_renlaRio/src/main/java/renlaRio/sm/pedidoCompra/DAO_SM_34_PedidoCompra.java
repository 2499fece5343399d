/*
 * Reads and writes purchase orders kept as one header table and one detail table, where detail
 * rows point at their header through id_pedido_cab = pedido. Each database call takes a new
 * connection from the injected provider. Queries go through m_Metadata_, which stores the column
 * titles and string grid of the last result in public fields and can fold that grid into one
 * header bean that holds its detail beans. Saving numbers new orders as max(pedido)+1 and builds
 * one header statement and one multi-row detail statement from the bean classes. It then sends
 * these, together with statements supplied by the caller, as one batch. Results and error text are
 * left in public fields (v_msg1, v_errNo, v_titsCampos, v_arrData, v_listaBNs), so callers read
 * them after a call, and later calls overwrite them.
 */
package renlaRio.sm.pedidoCompra;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_Vector;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.sm.BN_SM_34_PedidoCompra_CAB;
import lanreLix.sm.BN_SM_34_PedidoCompra_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_SM_34_PedidoCompra {
	//datos generales
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	/**
	 * Table names are concatenated into the statements here; m_Abrir's ON and WHERE clauses name
	 * the bare tables t_pedidocompra_cab and t_pedidocompra_det, not these fields.
	 */
	public String v_tableDB_cab = "dbsm_compras.t_pedidocompra_cab";
	public String v_tableDB_det = "dbsm_compras.t_pedidocompra_det";
	/**
	 * v_msg1 carries the error text of the last failed call, and after a query also the message
	 * returned by the result-set helper.
	 */
	public String v_msg1="", v_msg2="";
	/**
	 * Vendor error code, reset to 0 when m_Metadata_ starts a query and set only when it catches
	 * an SQLException.
	 */
	public int v_errNo = 0;

	//para trabajo con ResultSet, Metadata
	//usando la lista de BNs
	public List<BN_SM_34_PedidoCompra_CAB> v_listaBNs = new ArrayList<>();
	/**
	 * Rebuilt by m_ArrayData_to_Un_docto_BNcab; this same instance becomes the single element of
	 * v_listaBNs.
	 */
	public BN_SM_34_PedidoCompra_CAB v_BN_cab;	//BN de un solo documento
	/**
	 * Titles and row-by-column string values of the last query, or of the header bean after a
	 * successful m_GRABA; m_Metadata_ sets both to null before it runs a query, so they stay null
	 * after a failed query.
	 */
	public String[] v_titsCampos;
	public String[][] v_arrData;

	/**
	 * Constructor de clase
	 * @param a_ConnProvider
	 */
	public DAO_SM_34_PedidoCompra(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
	}

	/**
	 * Ejecuta una consulta y deja los resultados en v_titsCampos / v_arrData
	 * @param a_tipo: 1: usa a_cadSQL tal cual, 2: SELECT de la cabecera con a_cadSQL como condicion, 3..6: consultas fijas
	 * @param a_cadSQL
	 * @param a_actualizaListaBNs
	 * @return
	 */
	public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs ){
		String cadSQL="";
		// A type outside 1 to 6 leaves cadSQL empty, and type 1 passes a_cadSQL through, so an
		// unknown type or a null or blank a_cadSQL both end in the blank check below; type 2
		// appends a_cadSQL after the table name, so it must carry its own keyword, e.g. "WHERE
		// pedido = 7".
		switch(a_tipo) {
			case 1: cadSQL = a_cadSQL; break;
			case 2: cadSQL = "SELECT * FROM " + v_tableDB_cab + " " + a_cadSQL; break;
			case 3: cadSQL = "SELECT * FROM " + v_tableDB_cab; break;
			case 4: cadSQL = "SELECT * FROM " + v_tableDB_cab + " where pedido = 1"; break;
			case 5: cadSQL = "SELECT MAX(pedido) AS cotizacion FROM " + v_tableDB_cab; break;
			case 6: cadSQL = "SELECT * FROM " + v_tableDB_cab + " WHERE pedido=1"; break;
		}
		if (cadSQL==null || cadSQL.isBlank()) {
			v_msg1="Err Interno Maines: tipo invalido";
			return false;
		}
		// Earlier results are cleared before querying, so a failure leaves null fields and not the
		// previous query's data.
		v_msg1="";	v_errNo=0;
		v_titsCampos=null;	v_arrData=null;
		// Connection, statement and result set are closed in reverse order by try-with-resources
		// on success and on exception; the forward-only, read-only cursor suits the single pass
		// the helper makes.
		try (Connection cn = miConnDB_provider.get()) {
			try (PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
				try (ResultSet resSet = ps.executeQuery()) {
					//-------------------------------------
					//Metadata prendida... leer los datos...
					//-------------------------------------
					c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
					// The helper's message is copied even when it succeeds, so v_msg1 can be
					// non-empty after a true result.
					v_msg1 = c_resp_Arr.msg1;
					v_titsCampos = c_resp_Arr.headers;
					v_arrData = c_resp_Arr.data;
					// Only a successful read with the flag set rebuilds v_listaBNs and v_BN_cab,
					// and the helper's name-to-column map lets fields be read by column name, not
					// by position.
					if (c_resp_Arr.res && a_actualizaListaBNs) m_ArrayData_to_Un_docto_BNcab( v_titsCampos, v_arrData, c_resp_Arr.map_indexCols );
					return c_resp_Arr.res;
				}
			}
		} catch (SQLException e) {
			// Any SQL failure, including failing to get the connection, ends here with the result
			// fields still null.
			v_errNo = e.getErrorCode();
			v_msg1=e.getMessage();
			return false;
		}
	}

	/**
	 * Runs one statement without auto-increment capture or sanitizing, through the three-argument
	 * form.
	 */
	public boolean m_executeUpdate( String arg_cadSQL ){
		return m_executeUpdate( arg_cadSQL, false, false );
	}

	/**
	 * Same as the full form with sanitizing off.
	 */
	public boolean m_executeUpdate( String arg_cadSQL, boolean arg_capturar_AutoIncr ){
		return m_executeUpdate( arg_cadSQL, arg_capturar_AutoIncr, false );
	}
	/**
	 * @param arg_cadSQL
	 * @param arg_capturar_AutoIncr
	 * @param a_sanitizar
	 * @return
	 */
	public boolean m_executeUpdate( String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar ){
		// The helper's result flag and error text are copied out; a failure to obtain the
		// connection is reported through v_msg1 too, while v_errNo is not touched.
		try (Connection miConex = miConnDB_provider.get()) {
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper( miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
			v_msg1=resp.errorMessage;
			return resp.resp;
		} catch (SQLException e) {
			v_msg1=e.getMessage();
			return false;
		}
	}


	/**
	 * Ejecuta un lote de SQLs
	 * @param a_listaSQLs
	 * @return
	 */
	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs){
		// The whole list goes to the batch helper on one connection and yields one result for the
		// set, so m_GRABA gets a single yes or no for header, detail and extras.
		try (Connection miConex = miConnDB_provider.get()) {
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
			v_msg1=resp.errorMessage;
			return resp.resp;
		} catch (SQLException e) {
			v_msg1=e.getMessage();
			return false;
		}
	}

	public boolean m_Abrir(String arg_pedido, boolean arg_ActualizaBNs) {
		//el numero de pedido se concatena al SQL, solo se aceptan numeros
		if (arg_pedido == null || !arg_pedido.trim().matches("-?\\d+")) {
			v_msg1="Numero de pedido invalido";
			return false;
		}
		//traer si el numero de solicitud si existe..
		String cadSQL = "select  " + v_tableDB_cab + ".* , " + v_tableDB_det + ".*  FROM  "+v_tableDB_cab+" LEFT JOIN "+v_tableDB_det+"" +
				" ON  t_pedidocompra_cab.pedido = t_pedidocompra_det.id_pedido_cab " +
				" WHERE  t_pedidocompra_cab.pedido = " + arg_pedido.trim();
		// The LEFT JOIN returns one row per detail line, each repeating the header columns, and
		// one row with empty detail columns when the order has no lines; true makes m_Metadata_
		// fold those rows into v_BN_cab.
		boolean res = m_Metadata_(1, cadSQL, true);
		// A failed query and an order that does not exist both return false, but only the failed
		// query puts an error in v_msg1; a missing order shows as an empty v_listaBNs.
		if (!res) return false;
		//validar -> la soli si existe?
		if(v_listaBNs.isEmpty()) return false;
		return res;
	}

	/**
	 * Dada una listaDatos de solcompra (ordenada CORRECTAMENTE x padre-Hijo), puebla LA ListaBNs
	 * @param a_vecTits
	 * @param a_arrData
	 * @param a_map_indexCols
	 * @return
	 */
	public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits, String[][] a_arrData, Map<String,Integer> a_map_indexCols){
		// Detail columns are looked up in the field v_titsCampos, which m_Metadata_ has just set
		// to the same titles; -1 means a header-only query, so no detail beans are created.
		int col_Key_tablaDetalle=c_Vector.m_getIndex(v_titsCampos,"id_pedido_cab");	//-1 si no vienen columnas del detalle
		// A new list and header on each call, so lines from an earlier open are not mixed into
		// this one.
		v_listaBNs = new ArrayList<BN_SM_34_PedidoCompra_CAB>();
		v_BN_cab = new BN_SM_34_PedidoCompra_CAB();
		v_BN_cab.setCuerpo_partidas(new ArrayList<BN_SM_34_PedidoCompra_DET>());
		//BARRER los renglones de la tabla, para leer "TABULARMENTE"
		for (int ren=0; ren < a_arrData.length;ren++) {
			// Each row overwrites the same header fields; joined rows repeat one header, so the
			// values left are the last row's.
			v_BN_cab.setPedido ( c_ArraysMainesGetFromMap.m_getInt(ren,"pedido",a_arrData,a_map_indexCols) );
			v_BN_cab.setFecha ( c_ArraysMainesGetFromMap.m_getDateSQL(ren,"fecha",a_arrData,a_map_indexCols) );
			v_BN_cab.setFecha_requerida ( c_ArraysMainesGetFromMap.m_getDateSQL(ren,"fecha_requerida",a_arrData,a_map_indexCols) );
			v_BN_cab.setEstatus ( c_ArraysMainesGetFromMap.m_getString(ren,"estatus",a_arrData,a_map_indexCols) );
			v_BN_cab.setId_solicitante ( c_ArraysMainesGetFromMap.m_getInt(ren,"id_solicitante",a_arrData,a_map_indexCols) );
			v_BN_cab.setSolicitante ( c_ArraysMainesGetFromMap.m_getString(ren,"solicitante",a_arrData,a_map_indexCols) );
			v_BN_cab.setId_proveedor ( c_ArraysMainesGetFromMap.m_getString(ren,"id_proveedor",a_arrData,a_map_indexCols) );
			v_BN_cab.setProveedor ( c_ArraysMainesGetFromMap.m_getString(ren,"proveedor",a_arrData,a_map_indexCols) );
			v_BN_cab.setRfc_proveedor ( c_ArraysMainesGetFromMap.m_getString(ren,"rfc_proveedor",a_arrData,a_map_indexCols) );
			v_BN_cab.setId_comprador ( c_ArraysMainesGetFromMap.m_getString(ren,"id_comprador",a_arrData,a_map_indexCols) );
			v_BN_cab.setComprador ( c_ArraysMainesGetFromMap.m_getString(ren,"comprador",a_arrData,a_map_indexCols) );
			v_BN_cab.setAlmacen ( c_ArraysMainesGetFromMap.m_getString(ren,"almacen",a_arrData,a_map_indexCols) );
			v_BN_cab.setSucursal ( c_ArraysMainesGetFromMap.m_getString(ren,"sucursal",a_arrData,a_map_indexCols) );
			v_BN_cab.setForma_pago ( c_ArraysMainesGetFromMap.m_getString(ren,"forma_pago",a_arrData,a_map_indexCols) );
			v_BN_cab.setForma_entrega ( c_ArraysMainesGetFromMap.m_getString(ren,"forma_entrega",a_arrData,a_map_indexCols) );
			v_BN_cab.setDocto_externo ( c_ArraysMainesGetFromMap.m_getString(ren,"docto_externo",a_arrData,a_map_indexCols) );
			v_BN_cab.setComentarios ( c_ArraysMainesGetFromMap.m_getString(ren,"Comentarios",a_arrData,a_map_indexCols) );
			v_BN_cab.setDocto_origen ( c_ArraysMainesGetFromMap.m_getString(ren,"docto_origen",a_arrData,a_map_indexCols) );
			v_BN_cab.setDocto_Origen_No ( c_ArraysMainesGetFromMap.m_getString(ren,"docto_Origen_No",a_arrData,a_map_indexCols) );
			v_BN_cab.setHora_creacion ( c_ArraysMainesGetFromMap.m_getTimeSQL(ren,"hora_creacion",a_arrData,a_map_indexCols) );
			v_BN_cab.setHora_modificacion ( c_ArraysMainesGetFromMap.m_getTimeSQL(ren,"hora_modificacion",a_arrData,a_map_indexCols) );
			v_BN_cab.setAutor ( c_ArraysMainesGetFromMap.m_getString(ren,"autor",a_arrData,a_map_indexCols) );
			//autorizacion
			v_BN_cab.setAutorizador ( c_ArraysMainesGetFromMap.m_getString(ren,"Autorizador",a_arrData,a_map_indexCols) );
			v_BN_cab.setFecha_Autorizacion ( c_ArraysMainesGetFromMap.m_getDateSQL(ren,"Fecha_Autorizacion",a_arrData,a_map_indexCols) );
			v_BN_cab.setHora_Autorizacion ( c_ArraysMainesGetFromMap.m_getTimeSQL(ren,"Hora_Autorizacion",a_arrData,a_map_indexCols) );
			//Multi-moneda y pago
			v_BN_cab.setMoneda ( c_ArraysMainesGetFromMap.m_getString(ren,"moneda",a_arrData,a_map_indexCols) );
			v_BN_cab.setMoneda_tc ( c_ArraysMainesGetFromMap.m_getDouble(ren,"moneda_tc",a_arrData,a_map_indexCols) );	//doble...
			v_BN_cab.setMetodoPago ( c_ArraysMainesGetFromMap.m_getString(ren,"metodoPago",a_arrData,a_map_indexCols) );
			v_BN_cab.setMedioPago1 ( c_ArraysMainesGetFromMap.m_getString(ren,"medioPago1",a_arrData,a_map_indexCols) );
			v_BN_cab.setMedioPago2 ( c_ArraysMainesGetFromMap.m_getString(ren,"medioPago2",a_arrData,a_map_indexCols) );
			v_BN_cab.setMedioPago3 ( c_ArraysMainesGetFromMap.m_getString(ren,"medioPago3",a_arrData,a_map_indexCols) );
			//campos lkup
			v_BN_cab.setId_chofer ( c_ArraysMainesGetFromMap.m_getInt(ren,"id_chofer",a_arrData,a_map_indexCols) );
			v_BN_cab.setChofer_nombre ( c_ArraysMainesGetFromMap.m_getString(ren,"chofer_nombre",a_arrData,a_map_indexCols) );
			v_BN_cab.setId_camion ( c_ArraysMainesGetFromMap.m_getInt(ren,"id_camion",a_arrData,a_map_indexCols) );
			v_BN_cab.setCamion_descrip ( c_ArraysMainesGetFromMap.m_getString(ren,"Camion_descrip",a_arrData,a_map_indexCols) );
			v_BN_cab.setId_direccion ( c_ArraysMainesGetFromMap.m_getInt(ren,"id_direccion",a_arrData,a_map_indexCols) );
			v_BN_cab.setDireccion_nombre ( c_ArraysMainesGetFromMap.m_getString(ren,"direccion_nombre",a_arrData,a_map_indexCols) );
			//si existe detalle
			if (col_Key_tablaDetalle>=0) {
				// Each joined row adds one detail bean, in row order; an order with no lines still
				// has its single LEFT JOIN row, so one bean built from that row's empty detail
				// columns is added.
				BN_SM_34_PedidoCompra_DET bn_det = new BN_SM_34_PedidoCompra_DET();
				bn_det.setId(c_ArraysMainesGetFromMap.m_getInt(ren,"id",a_arrData,a_map_indexCols));
				bn_det.setId_pedido_cab(c_ArraysMainesGetFromMap.m_getInt(ren,"id_pedido_cab",a_arrData,a_map_indexCols));
				bn_det.setId_producto(c_ArraysMainesGetFromMap.m_getString(ren,"id_producto",a_arrData,a_map_indexCols));
				bn_det.setProducto_nombre(c_ArraysMainesGetFromMap.m_getString(ren,"producto_nombre",a_arrData,a_map_indexCols));
				bn_det.setUnidad_Medida(c_ArraysMainesGetFromMap.m_getString(ren,"Unidad_Medida",a_arrData,a_map_indexCols));
				bn_det.setCantidad(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"cantidad",a_arrData,a_map_indexCols));
				bn_det.setCosto(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"costo",a_arrData,a_map_indexCols));
				bn_det.setSubtotal_1(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"subtotal_1",a_arrData,a_map_indexCols));
				bn_det.setIva_porc(c_ArraysMainesGetFromMap.m_getDouble(ren,"iva_porc",a_arrData,a_map_indexCols));
				bn_det.setIva(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"iva",a_arrData,a_map_indexCols));
				bn_det.setSubtotal_2(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"subtotal_2",a_arrData,a_map_indexCols));
				bn_det.setTotal(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"total",a_arrData,a_map_indexCols));
				bn_det.setId_familia(c_ArraysMainesGetFromMap.m_getInt(ren,"id_familia",a_arrData,a_map_indexCols));
				bn_det.setFamilia_nombre(c_ArraysMainesGetFromMap.m_getString(ren,"familia_nombre",a_arrData,a_map_indexCols));
				bn_det.setTipo_producto(c_ArraysMainesGetFromMap.m_getString(ren,"tipo_producto",a_arrData,a_map_indexCols));
				bn_det.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren,"comentarios",a_arrData,a_map_indexCols));
				bn_det.setIva_Retenido(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"Iva_Retenido",a_arrData,a_map_indexCols));
				bn_det.setISR_Retenido(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"ISR_Retenido",a_arrData,a_map_indexCols));
				bn_det.setImp_IEPS(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"imp_IEPS",a_arrData,a_map_indexCols));
				bn_det.setUM_Base(c_ArraysMainesGetFromMap.m_getString(ren,"UM_Base",a_arrData,a_map_indexCols));
				bn_det.setUM_BaseCdad(c_ArraysMainesGetFromMap.m_getDouble(ren,"UM_BaseCdad",a_arrData,a_map_indexCols));
				bn_det.setConteo_Fisico(c_ArraysMainesGetFromMap.m_getBigDecimal(ren,"Conteo_Fisico",a_arrData,a_map_indexCols));
				bn_det.setConteo_Fisico_UM(c_ArraysMainesGetFromMap.m_getString(ren,"Conteo_Fisico_UM",a_arrData,a_map_indexCols));
				bn_det.setCeCo(c_ArraysMainesGetFromMap.m_getInt(ren,"CeCo",a_arrData,a_map_indexCols));
				bn_det.setPro_fi(c_ArraysMainesGetFromMap.m_getInt(ren,"pro_fi",a_arrData,a_map_indexCols));
				// The line goes into the list owned by v_BN_cab, the same object placed in
				// v_listaBNs at row 0, so lines from later rows still reach the listed header.
				v_BN_cab.getCuerpo_partidas().add(bn_det);
				//NO crear un nuevo bean, porque perdemos el acceso al original
			}
			//se agrega la misma cabecera en cada renglon
			if (ren == 0) v_listaBNs.add(v_BN_cab);
		}
		// With zero rows the list stays empty while v_BN_cab is a new, empty header; the method
		// returns true in every case.
		return true;
	}

	/**
	 * Limpia la listaBNs y msg1
	 */
	public void m_inicializaVariables(){
		// Only the list and v_msg1 are reset; v_BN_cab, v_titsCampos, v_arrData and v_errNo keep
		// their values.
		if(v_listaBNs!=null) {
			v_listaBNs.clear();
		}
		v_msg1="";
	}




	/**
	 * forzar a que lleve el renglon de detalle para analizar si todo esta valido...
	 * @param arg_BN
	 * @return
	 */
	private boolean m_Verificar(BN_SM_34_PedidoCompra_CAB arg_BN) {
		//datos de cabecera
		if(arg_BN==null) {v_msg1="DAO-> Err ListBN es Vacia/null";	return false;}

		//cuerpo
		if(arg_BN.getCuerpo_partidas()==null || arg_BN.getCuerpo_partidas().isEmpty()) {v_msg1="Err: PedidoCompra a Grabar no tiene partidas (Cpo-BNs)";
			// At least one line is required because m_GRABA reads the first line's class to build
			// the detail column list.
			return false;
		}
		return true;
	}

	/**
	 * Graba todo el pedido de compra, COMO UN LOTE TRANSACCIONAL
	 * @param arg_Oper: 1:Insert / 2:Replace
	 * @param arg_Cab_BN
	 * @param a_list_SQL_adic SQLs adicionales del lote; %VAR_POLIZA% se sustituye por el numero de pedido
	 * @return
	 */
	public boolean m_GRABA(int arg_Oper, BN_SM_34_PedidoCompra_CAB arg_Cab_BN , List<String> a_list_SQL_adic) {
		// Validation comes first, so the bean and its non-empty line list are used below without
		// further checks.
		if (!m_Verificar(arg_Cab_BN)) return false;
		String cad_Insert_o_Replace="";
		int v_pedido = 0;
		switch(arg_Oper) {
			case 1: cad_Insert_o_Replace="Insert into ";
					//generar el nuevo pedido
					v_pedido = m_Calcula_Nuevo_pedido();
					arg_Cab_BN.setPedido(v_pedido);	//para que se parezca a un autoincrement (entre solicitudes)
					// A new order is stamped with today's date and the current time as creation
					// time, replacing whatever the bean held.
					arg_Cab_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate());
					//fechas de trabjo...
					arg_Cab_BN.setHora_creacion(c_time8.m_horaActual_to_SQLTime());
					// Each line gets the new number as its foreign key, e.g. a current max of 41
					// makes the header 42 and every id_pedido_cab 42.
					for (int ren=0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
						arg_Cab_BN.getCuerpo_partidas().get(ren).setId_pedido_cab(v_pedido);
					}
					break;
			case 2: cad_Insert_o_Replace="Replace into ";
					//actualizar detalle (1er borrar todo)
					v_pedido = arg_Cab_BN.getPedido();
					// The old detail is deleted as the first statement of the batch below, and
					// every line is then written again.
					for (int ren=0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
						arg_Cab_BN.getCuerpo_partidas().get(ren).setId_pedido_cab( arg_Cab_BN.getPedido() );	//para que si hizo Replace, sus renglones q grabe con la misma ref
					}
					break;
			// Any other operation code stops before any SQL is built.
			default: v_msg1="Es invalida la operacion solicitada";	return false;
		}
		// Catches a failed max query (m_Calcula_Nuevo_pedido returns -1 and its error text is
		// appended here) and a replace of a bean whose number is 0 or negative.
		if( v_pedido<=0) {v_msg1="Numero de solcompra es Cero " + v_msg1;
			return false;
		}


		//cabecera / resumen
		StringBuilder cadSQL_CAB = new StringBuilder();
		// Insert form: verb, table, the header columns without the field that holds the line list,
		// then the values the helper renders for this engine.
		cadSQL_CAB.append(cad_Insert_o_Replace).append( v_tableDB_cab ).append("(");
		String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE( arg_Cab_BN.getClass() );
		cadSQL_CAB.append( columnas_cab );
		cadSQL_CAB.append(") Values ");
		String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE( List.of(arg_Cab_BN), miConnDB_provider.getMotor() );
		cadSQL_CAB.append(valores_cab);
		if( arg_Oper==2 ) { //replace
			// For replace, c_SQL_guardar builds the whole statement again for the connection's
			// engine, keyed on pedido, so the "Replace into " text built above is dropped.
			cadSQL_CAB = new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert( miConnDB_provider.getMotor(), v_tableDB_cab, columnas_cab, valores_cab, new String[]{"pedido"}) );
		}


		//cuerpo
		StringBuilder cadSQL_DETALLE = new StringBuilder("");
		cadSQL_DETALLE.append(cad_Insert_o_Replace).append( v_tableDB_det ).append("(");
		// Columns come from the first line's class, which m_Verificar made sure exists; all lines
		// are rendered into one multi-row VALUES list.
		String columnas_det = c_Beans_utils.m_get_titsCampos_separComa( arg_Cab_BN.getCuerpo_partidas().get(0).getClass() );
		cadSQL_DETALLE.append( columnas_det );
		cadSQL_DETALLE.append(") Values ");
		// "id" is handed to the helper as the auto-increment column of the detail table.
		String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib( arg_Cab_BN.getCuerpo_partidas() , "id" , miConnDB_provider.getMotor() );
		cadSQL_DETALLE.append( valores_det );
		if( arg_Oper==2 ) { //replace
			// The detail statement is built again the same way, keyed on id.
			cadSQL_DETALLE = new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert( miConnDB_provider.getMotor(), v_tableDB_det, columnas_det, valores_det, new String[]{"id"}) );
		}

		//lote
		List<String> lista_sqls_final = new ArrayList<String>();
		// Order of the batch: on replace the old detail delete, then header, then detail, then the caller's extra statements.
		if( arg_Oper==2 ) lista_sqls_final.add( "Delete from "+v_tableDB_det+" where id_pedido_cab="+v_pedido );	//borrar TODO el detalle, y ahora te va a volver a insertar todo
		lista_sqls_final.add( cadSQL_CAB.toString() );
		lista_sqls_final.add( cadSQL_DETALLE.toString() );
		if (a_list_SQL_adic != null) {
			for (int ren = 0; ren < a_list_SQL_adic.size(); ren++) {
				// Extra statements are filled in by plain text replacement, e.g. "update x set
				// folio=%VAR_POLIZA%" becomes "update x set folio=42" for order 42; a null list
				// adds nothing.
				String cadsql_conFolio =a_list_SQL_adic.get(ren).replace("%VAR_POLIZA%", (""+v_pedido));
				lista_sqls_final.add(cadsql_conFolio );
			}
		}
		// One call runs the whole list; on failure v_msg1 already holds the batch error, and
		// v_titsCampos and v_arrData are not refreshed.
		boolean res = m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
		//si este insertó ok...
		if(res) {
			//arr Datos (cabecera)
			v_titsCampos = c_Beans_utils.m_get_titsCampos( arg_Cab_BN.getClass() );
			// After success the result fields are built from the header bean alone, as a one-row
			// grid.
			v_arrData = c_Beans_utils.m_get_arrDatos( List.of(arg_Cab_BN) );
			return true;
		}else {
			//el err ya quedo en msg1
			return false;
		}

	}


	/**
	 * Reads max(pedido) through m_Metadata_ and returns it plus one, returns 1 when the grid has
	 * no rows, and returns -1 when the query fails. The true flag also rebuilds v_listaBNs and
	 * v_BN_cab from this one-column result, so whatever an earlier open left there is replaced,
	 * and v_titsCampos and v_arrData then hold this result.
	 */
	public int m_Calcula_Nuevo_pedido() {
		//leer el maximo, si no hay...inicial=1, si hay, + 1
		int v_nuevoPedido=0;
		String cad_SQL = "select max(pedido) from " + v_tableDB_cab;
		boolean res = m_Metadata_(1,cad_SQL,true);
		if (!res) return -1;
		// Example: a first cell of "41" gives 42; an empty grid gives 1.
		v_nuevoPedido = (v_arrData.length>0) ? c_StrToNum.m_StringToInt( v_arrData[0][0] ) + 1 : 1;
		return v_nuevoPedido;
	}


	/**
	 * Borra solo los Hijos(Detalle)
	 * @param arg_BN_Borrar
	 * @return
	 */
	public boolean m_Borra_solcompra_Solo_DETALLE_noBorraCAB(BN_SM_34_PedidoCompra_CAB arg_BN_Borrar) {
		if(arg_BN_Borrar==null) {v_msg1="BN-PedidoCompra es null";	return false;}
		//ok proceder...
		String cadSQL = "Delete from "+v_tableDB_det+" where id_pedido_cab="+arg_BN_Borrar.getPedido();
		return m_executeUpdate(cadSQL);
	}
	/**
	 * Sin implementar: siempre devuelve false
	 * @param arg_solcompra_a_Borrar
	 * @param arg_SerieDepedidos
	 * @return
	 */
	public boolean m_Borrasolcompra(String arg_solcompra_a_Borrar, String arg_SerieDepedidos) {
		return false;
	}
	public boolean m_Borrasolcompra(BN_SM_34_PedidoCompra_CAB arg_BN_borrar) {
		List<String> list_loteTransacc = new ArrayList<String>();
		list_loteTransacc.add( "delete FROM " + v_tableDB_det + " where id_pedido_cab=" + arg_BN_borrar.getPedido() );
		list_loteTransacc.add( "delete FROM " + v_tableDB_cab + " where pedido=" + arg_BN_borrar.getPedido() );
		return false;
	}



	/**
	 * Sin implementar: siempre devuelve false
	 * @param arg_solcompra_o_Where_SQL
	 * @param arg_NuevoEstatus
	 * @return
	 */
	public boolean m_Cambia_Estatus(String arg_solcompra_o_Where_SQL, String arg_NuevoEstatus) {
		return false;
	}





}
