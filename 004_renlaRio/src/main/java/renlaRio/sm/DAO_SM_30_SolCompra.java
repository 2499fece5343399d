/*
 * Loads and saves purchase requests (solcompra). Each request is one header row plus its detail
 * rows, stored in two tables, and every call takes a fresh JDBC connection from the provider.
 * Reads go through m_Metadata_, which runs a query, keeps the column titles and string data in
 * public fields and can map the rows into header and detail beans; m_Abrir builds the joined query
 * for one number. Writes go through m_GRABA, which checks the bean, assigns or keeps the number,
 * and builds header, detail and extra statements that run as one batch. Every outcome lands in
 * shared public fields that each call overwrites without synchronization, so one instance serves
 * one caller at a time.
 */
package renlaRio.sm;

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

import lanreLix.sm.BN_SM_30_SolCompra_CAB;
import lanreLix.sm.BN_SM_30_SolCompra_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_SM_30_SolCompra 
{
	/**
	 * Gives a new connection on every get() call, which try-with-resources closes after each
	 * operation; m_GRABA also uses getMotor() to pick the SQL form for the target database engine.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider; 
	
	// Nombres de tablas
	public String v_tableDB_cab = " dbsm_compras.t_solcompra_cab ";
	public String v_tableDB_det = " dbsm_compras.t_solcompra_det ";
	
	/**
	 * Holds the last error or helper message; callers read it after a false result.
	 */
	public String  v_msg1  = "";	
	public String  v_msg2  = "";
	/**
	 * Set only from a SQLException in m_Metadata_, and reset to 0 at the start of each valid
	 * m_Metadata_ call.
	 */
	public int v_errNo = 0;

	/**
	 * Replaced with a new list each time rows are mapped, so references taken before a later read
	 * do not see the new data.
	 */
	public List<BN_SM_30_SolCompra_CAB> v_ListaBNs = new ArrayList<BN_SM_30_SolCompra_CAB>();
	
	/**
	 * Header bean built by the last mapping; its cuerpo_partidas list holds one detail per result
	 * row.
	 */
	public BN_SM_30_SolCompra_CAB    v_BN_cab;
	/**
	 * Column titles and string cells of the last query, or of the bean after a successful m_GRABA;
	 * null after a failed query.
	 */
	public String[]   v_titsCampos;
	public String[][] v_arrData;
	
	public DAO_SM_30_SolCompra(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
	{
		miConnDB_provider = a_ConnProvider;
	}


	/*
	 * Metadata (Select):
	 * 1=Ejecuta a_cadSQL tal cual
	 * 2=Select * FROM cabecera + a_cadSQL (Where)
	 * 3=Select * FROM cabecera (todos)
	 * 4, 6=Select * FROM cabecera donde solcompra = 1
	 * 5=Select MAX(solcompra) de la cabecera
	 */
	public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs)
	{ 
		// Picks the SQL for the request type; types 4 and 6 send the same filter with different
		// spacing.
		String cadSQL =  switch (a_tipo) 
		{
			case 1 -> a_cadSQL;
			case 2 -> "SELECT * FROM " + v_tableDB_cab + " " + a_cadSQL; 	
			case 3 -> "SELECT * FROM " + v_tableDB_cab; 	
			case 4 -> "SELECT * FROM " + v_tableDB_cab + " where solcompra = 1";
			case 5 -> "SELECT MAX(solcompra) AS cotizacion FROM " + v_tableDB_cab;
			case 6 -> "SELECT * FROM " + v_tableDB_cab + " WHERE solcompra=1";		
			// An unknown type gives an empty string, so the blank check below rejects it along
			// with a null or blank a_cadSQL for type 1.
			default -> "";
		};

		if (cadSQL == null || cadSQL.isBlank())
		{
			v_msg1 = "Err Interno Maines: tipo invalido";
			return false;
		}
		
		// Clears the previous results before running, so a failed query leaves nulls rather than
		// stale data from an earlier call.
		v_msg1 = "";
		v_errNo = 0;
		v_titsCampos = null;
		v_arrData = null;
				
		// The result set, statement and connection close in reverse order when the block ends, on
		// both the success path and the exception path.
		try (
				Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
				ResultSet resSet = ps.executeQuery();
			)	
		{
			c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr =  c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
			v_msg1      = c_resp_Arr.msg1;
			v_titsCampos = c_resp_Arr.headers;
			v_arrData    = c_resp_Arr.data;
			// Beans are rebuilt only when the helper reports success and the caller asked for it;
			// otherwise v_ListaBNs keeps its earlier contents.
			if (c_resp_Arr.res == true && a_actualizaListaBNs) 
			{	
				m_ArrayData_to_Un_docto_BNcab(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
			}
			return c_resp_Arr.res;
		}
		catch (SQLException e)
		{		
			// The vendor error code and message are kept for the caller, and the result fields
			// stay null from the reset above.
			v_errNo = e.getErrorCode();
			v_msg1 = e.getMessage();
			return false;
		}
	}
	
	
	public boolean m_executeUpdate(String arg_cadSQL) 
	{
		// Defaults: no auto-increment capture and a_sanitizar false.
		return m_executeUpdate(arg_cadSQL, false, false);
	}

	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) 
	{
		return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
	}
	
	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) 
	{
        // A new connection per statement means consecutive calls do not share a transaction.
        try (Connection miConex = miConnDB_provider.get()) 
    	{
        	c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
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
	 * Hands the whole list to the helper on one connection; a single boolean and v_msg1 report the
	 * result of the batch.
	 */
	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs)
	{
		try (Connection miConex = miConnDB_provider.get()) 
    	{
        	c_Helper_respuesta resp  = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
        	v_msg1 = resp.errorMessage;
        	return resp.resp;
        }
		catch (SQLException e) 
		{
			v_msg1 = e.getMessage();
        	return false;
	    }
	}
	
	// Abre (carga) BN con un docto cabecerra+Detalles
	public boolean m_Abrir(String arg_solcompra, boolean arg_ActualizaBNs) 
	{
		// solo se aceptan numeros de solcompra (se concatena en el SQL)
		if (arg_solcompra == null || !arg_solcompra.trim().matches("-?\\d+"))
		{
			// Fails before any database access, and leaves v_ListaBNs as it was.
			v_msg1 = "Err: numero de solcompra invalido";
			return false;
		}
		// For " 42 " the query ends with "solcompra = 42"; the LEFT JOIN gives one row per detail,
		// each repeating the header columns, and one row for a header that has no details.
		String cadSQL = "select  " + v_tableDB_cab + ".* , " 
				+ v_tableDB_det + ".* "
				+ " FROM  " + v_tableDB_cab 
				+ " LEFT JOIN "
				+ v_tableDB_det
				+ " ON  t_solcompra_cab.solcompra = t_solcompra_det.id_solcompra_cab "
				+ " WHERE  t_solcompra_cab.solcompra = "
				+ arg_solcompra.trim();
		// Type 1 runs the text unchanged, and true makes m_Metadata_ rebuild v_ListaBNs and
		// v_BN_cab from the rows.
		boolean res = m_Metadata_(1, cadSQL, true);
		if (!res) 
		{
			return false;
		}
		
		// pudo ejecutar SQL pero no se encontro datos
		if (v_ListaBNs.isEmpty()) 
		{
			// A missing number returns false but sets no message of its own; v_msg1 holds whatever
			// the result-set helper reported.
			return false;
		}
		
		return res;
	}


	
	/**
	 * The detail check reads the field v_titsCampos rather than a_vecTits, so that field must
	 * already hold the titles of a_arrData, as m_Metadata_ sets them just before calling.
	 */
	public boolean m_ArrayData_to_Un_docto_BNcab(
			String[] a_vecTits, 
			String[][] a_arrData, 
			Map<String, Integer> a_map_indexCols)
	{
		// A negative index means the query returned no detail columns, as with the plain header
		// queries of m_Metadata_ types 2–6; then only header fields are filled.
		int col_Key_tablaDetalle = c_Vector.m_getIndex(v_titsCampos, "id_solcompra_cab");

		// Starts a new list and a single header bean on every call, dropping what earlier reads
		// built.
		v_ListaBNs = new ArrayList<>();
		v_BN_cab  = new BN_SM_30_SolCompra_CAB();
		v_BN_cab.setCuerpo_partidas(new ArrayList<>());
		
		// Every row overwrites the same header fields, since a joined result repeats the header on
		// each row, and adds at most one detail; with zero rows the bean stays empty and the list
		// stays empty.
		for (int ren=0; ren<a_arrData.length; ren++) 
		{
			v_BN_cab.setSolcompra(c_ArraysMainesGetFromMap.m_getInt(ren, "solcompra", a_arrData, a_map_indexCols));
			v_BN_cab.setFecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha", a_arrData, a_map_indexCols));
			v_BN_cab.setFecha_requerida(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_requerida", a_arrData, a_map_indexCols));
			v_BN_cab.setEstatus(c_ArraysMainesGetFromMap.m_getString(ren, "estatus", a_arrData, a_map_indexCols));
			v_BN_cab.setId_solicitante(c_ArraysMainesGetFromMap.m_getInt(ren, "id_solicitante", a_arrData, a_map_indexCols));
			v_BN_cab.setSolicitante(c_ArraysMainesGetFromMap.m_getString(ren, "solicitante", a_arrData, a_map_indexCols));
			v_BN_cab.setId_proveedor(c_ArraysMainesGetFromMap.m_getString(ren, "id_proveedor", a_arrData, a_map_indexCols));
			v_BN_cab.setProveedor(c_ArraysMainesGetFromMap.m_getString(ren, "proveedor", a_arrData, a_map_indexCols));
			v_BN_cab.setRfc_proveedor(c_ArraysMainesGetFromMap.m_getString(ren, "rfc_proveedor", a_arrData, a_map_indexCols));
			v_BN_cab.setId_comprador(c_ArraysMainesGetFromMap.m_getString(ren, "id_comprador", a_arrData, a_map_indexCols));
			v_BN_cab.setComprador(c_ArraysMainesGetFromMap.m_getString(ren, "comprador", a_arrData, a_map_indexCols));
			v_BN_cab.setAlmacen(c_ArraysMainesGetFromMap.m_getString(ren, "almacen", a_arrData, a_map_indexCols));
			v_BN_cab.setSucursal(c_ArraysMainesGetFromMap.m_getString(ren, "sucursal", a_arrData, a_map_indexCols));
			v_BN_cab.setForma_pago(c_ArraysMainesGetFromMap.m_getString(ren, "forma_pago", a_arrData, a_map_indexCols));
			v_BN_cab.setForma_entrega(c_ArraysMainesGetFromMap.m_getString(ren, "forma_entrega", a_arrData, a_map_indexCols));
			v_BN_cab.setDocto_externo(c_ArraysMainesGetFromMap.m_getString(ren, "docto_externo", a_arrData, a_map_indexCols));
			v_BN_cab.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "Comentarios", a_arrData, a_map_indexCols));
			v_BN_cab.setDocto_origen(c_ArraysMainesGetFromMap.m_getString(ren, "docto_origen", a_arrData, a_map_indexCols));
			v_BN_cab.setDocto_Origen_No(c_ArraysMainesGetFromMap.m_getString(ren, "docto_Origen_No", a_arrData, a_map_indexCols));
			v_BN_cab.setHora_creacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "hora_creacion", a_arrData, a_map_indexCols));
			v_BN_cab.setHora_modificacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "hora_modificacion", a_arrData, a_map_indexCols));
			v_BN_cab.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols));
			v_BN_cab.setAutorizador(c_ArraysMainesGetFromMap.m_getString(ren, "Autorizador", a_arrData, a_map_indexCols));
			v_BN_cab.setFecha_Autorizacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_Autorizacion", a_arrData, a_map_indexCols));
			v_BN_cab.setHora_Autorizacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "Hora_Autorizacion", a_arrData, a_map_indexCols));
			v_BN_cab.setMoneda(c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols));
			v_BN_cab.setMoneda_tc(c_ArraysMainesGetFromMap.m_getDouble(ren, "moneda_tc", a_arrData, a_map_indexCols));
			v_BN_cab.setMetodoPago(c_ArraysMainesGetFromMap.m_getString(ren, "metodoPago", a_arrData, a_map_indexCols));	
			v_BN_cab.setMedioPago1(c_ArraysMainesGetFromMap.m_getString(ren, "medioPago1", a_arrData, a_map_indexCols));
			v_BN_cab.setMedioPago2(c_ArraysMainesGetFromMap.m_getString(ren, "medioPago2", a_arrData, a_map_indexCols));
			v_BN_cab.setMedioPago3(c_ArraysMainesGetFromMap.m_getString(ren, "medioPago3", a_arrData, a_map_indexCols));
			v_BN_cab.setId_chofer(c_ArraysMainesGetFromMap.m_getInt(ren, "id_chofer", a_arrData, a_map_indexCols));
			v_BN_cab.setChofer_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "chofer_nombre", a_arrData, a_map_indexCols));
			v_BN_cab.setId_camion(c_ArraysMainesGetFromMap.m_getInt(ren, "id_camion", a_arrData, a_map_indexCols));
			v_BN_cab.setCamion_descrip(c_ArraysMainesGetFromMap.m_getString(ren, "Camion_descrip", a_arrData, a_map_indexCols));
			v_BN_cab.setId_direccion(c_ArraysMainesGetFromMap.m_getInt(ren, "id_direccion", a_arrData, a_map_indexCols));
			v_BN_cab.setDireccion_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "direccion_nombre", a_arrData, a_map_indexCols));
			
			if (col_Key_tablaDetalle >= 0) // hay detalle
			{
				BN_SM_30_SolCompra_DET bn_det = new BN_SM_30_SolCompra_DET();
				bn_det.setId(c_ArraysMainesGetFromMap.m_getInt(ren, "id", a_arrData, a_map_indexCols));
				bn_det.setId_solcompra_cab(c_ArraysMainesGetFromMap.m_getInt(ren, "id_solcompra_cab", a_arrData, a_map_indexCols));
				bn_det.setId_producto(c_ArraysMainesGetFromMap.m_getString(ren, "id_producto", a_arrData, a_map_indexCols));
				bn_det.setProducto_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "producto_nombre", a_arrData, a_map_indexCols));
				bn_det.setUnidad_Medida(c_ArraysMainesGetFromMap.m_getString(ren, "Unidad_Medida", a_arrData, a_map_indexCols));
				bn_det.setCantidad(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "cantidad", a_arrData, a_map_indexCols));
				bn_det.setCosto(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "costo", a_arrData, a_map_indexCols));
				bn_det.setSubtotal_1(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_1", a_arrData, a_map_indexCols));
				bn_det.setIva_porc(c_ArraysMainesGetFromMap.m_getDouble(ren, "iva_porc", a_arrData, a_map_indexCols));
				bn_det.setIva(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "iva", a_arrData, a_map_indexCols));
				bn_det.setSubtotal_2(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_2", a_arrData, a_map_indexCols));
				bn_det.setTotal(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "total", a_arrData, a_map_indexCols));
				bn_det.setId_familia(c_ArraysMainesGetFromMap.m_getInt(ren, "id_familia", a_arrData, a_map_indexCols));
				bn_det.setFamilia_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "familia_nombre", a_arrData, a_map_indexCols));
				bn_det.setTipo_producto(c_ArraysMainesGetFromMap.m_getString(ren, "tipo_producto", a_arrData, a_map_indexCols));
				bn_det.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));
				bn_det.setIva_Retenido(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Iva_Retenido", a_arrData, a_map_indexCols));
				bn_det.setISR_Retenido(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "ISR_Retenido", a_arrData, a_map_indexCols));
				bn_det.setImp_IEPS(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "imp_IEPS", a_arrData, a_map_indexCols));
				bn_det.setUM_Base(c_ArraysMainesGetFromMap.m_getString(ren, "UM_Base", a_arrData, a_map_indexCols));
				bn_det.setUM_BaseCdad(c_ArraysMainesGetFromMap.m_getDouble(ren, "UM_BaseCdad", a_arrData, a_map_indexCols));
				bn_det.setConteo_Fisico(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Conteo_Fisico", a_arrData, a_map_indexCols));
				bn_det.setConteo_Fisico_UM(c_ArraysMainesGetFromMap.m_getString(ren, "Conteo_Fisico_UM", a_arrData, a_map_indexCols));
				bn_det.setCeCo(c_ArraysMainesGetFromMap.m_getInt(ren, "CeCo", a_arrData, a_map_indexCols));
				bn_det.setPro_fi(c_ArraysMainesGetFromMap.m_getInt(ren, "pro_fi", a_arrData, a_map_indexCols));
				// Details are appended in result-set order, so three joined rows give three
				// partidas.
				v_BN_cab.getCuerpo_partidas().add(bn_det);
			}	  
			v_ListaBNs.add( v_BN_cab);
		}
		return true;
	}
	
	
	/**
	 * Resets only the list and v_msg1; v_errNo, v_titsCampos, v_arrData and v_BN_cab keep their
	 * values.
	 */
	public void m_inicializaVariables() 
	{
		if (v_ListaBNs != null) 
		{
			v_ListaBNs.clear();
		}
		v_msg1 = "";
	}
	
	
	/**
	 * Requires at least one partida, because m_GRABA reads the column names from the class of the
	 * first detail.
	 */
	private boolean m_Verificar(BN_SM_30_SolCompra_CAB arg_BN) 
	{
		if (arg_BN == null) 
		{
			v_msg1 = "DAO-> Err ListBN es Vacia/null";
			return false;
		}
		if (arg_BN.getCuerpo_partidas() == null || arg_BN.getCuerpo_partidas().isEmpty()) 
		{
			v_msg1 = "Err: solcompra a Grabar no tiene partidas (Cpo-BNs)";
			return false;
		}
		return true;
	}

	/**
	 * Inserta, o Reemplaza una solcompra (cabecera y partidas)
	 * @param arg_Oper (1=Insertar; 2=Reemplazar)
	 * @param arg_Cab_BN
	 * @param a_list_SQL_adic: Opcional. Sentencias SQL adicionales a ejecutar (en lotes)
	 * @return true=OK, false=Err (v_msg1)
	 */
	public boolean m_GRABA(int arg_Oper, BN_SM_30_SolCompra_CAB arg_Cab_BN, List<String> a_list_SQL_adic) 
	{
		// A failed check leaves v_msg1 set by m_Verificar and touches no table.
		if (!m_Verificar(arg_Cab_BN)) 
		{
			return false;
		}
		String cad_Insert_o_Replace = "";
		int v_solcompra = 0;
		String cadSQL_BorraDET = null;
		switch (arg_Oper) 
		{
		case 1: // inserta
			cad_Insert_o_Replace = "Insert into ";
			// Runs a query through m_Metadata_, which also replaces v_ListaBNs, v_titsCampos and
			// v_arrData; a SQL failure returns -1, which the check below rejects.
			v_solcompra	= m_Calcula_NumeroNuevasolcompra();
			 arg_Cab_BN.setSolcompra(v_solcompra) ;
			// Creation date and time are stamped only on insert; a replace keeps the values
			// already in the bean.
			arg_Cab_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate());
			arg_Cab_BN.setHora_creacion(c_time8.m_horaActual_to_SQLTime());
			// modificar los detalles de solcompra, para cada id_solcompra_cab = al nuevo número de solcompra
			for (int ren=0; ren<arg_Cab_BN.getCuerpo_partidas().size(); ren++)
			{
				// Points every detail at the new number, so the rows written next join back to
				// this header.
				arg_Cab_BN.getCuerpo_partidas().get(ren).setId_solcompra_cab(v_solcompra);
			}
			break;
		case 2: // Replace/Update:
			cad_Insert_o_Replace = "Replace into "; // Update
			// Replace keeps the number already in the bean; 0 or a negative value is rejected
			// below.
			v_solcompra 			= arg_Cab_BN.getSolcompra();
			// el borrado del detalle se ejecuta en el mismo lote (transaccion) que la grabacion
			cadSQL_BorraDET = "Delete from " + v_tableDB_det + " where " + "id_solcompra_cab=" + arg_Cab_BN.getSolcompra();
			for (int ren=0; ren<arg_Cab_BN.getCuerpo_partidas().size(); ren++)
			{
				arg_Cab_BN.getCuerpo_partidas().get(ren).setId_solcompra_cab(arg_Cab_BN.getSolcompra());
			}
			break;
		default: 
			v_msg1 = "Es invalida la operacion solicitada";
			return false;
		}
		
		// Prefixes any earlier message, such as one left by the number lookup, so the cause is
		// kept.
		if (v_solcompra<=0) 
		{
			v_msg1 = "Numero de solcompra es Cero " + v_msg1;
			return false;
		}

		//++++++++++++++++++ Primero el Encabezado
		StringBuilder cadSQL_CAB = new StringBuilder();
		cadSQL_CAB.append(cad_Insert_o_Replace).append(v_tableDB_cab).append("(");
		// Column order comes from the bean class without its detail-list field; the value text
		// below must follow the same order.
		String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass());
	    cadSQL_CAB.append(columnas_cab);
		cadSQL_CAB.append(") Values ");
		// The database engine is passed so values are formatted for that engine.
		String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN),miConnDB_provider.getMotor());
		cadSQL_CAB.append(valores_cab);
		
		if (arg_Oper == 2) 
		{
			// For replace, the insert text built above is discarded and a statement for this
			// engine is generated, keyed on solcompra.
			cadSQL_CAB = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_cab, columnas_cab, valores_cab, new String[] {"solcompra"}));
		}
		
		//++++++++++++++++++++++ Ahora x cada partida (list) BN
		// prepara comando
        StringBuilder cadSQL_DETALLE = new StringBuilder("");
		cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");
		// Every detail is written with the columns of the first one's class, which m_Verificar
		// guarantees exists.
		String columnas_det = c_Beans_utils.m_get_titsCampos_separComa((arg_Cab_BN.getCuerpo_partidas().get(0).getClass()));
	    cadSQL_DETALLE.append(columnas_det);
	    cadSQL_DETALLE.append(") Values ");
		// All partidas go into one multi-row VALUES list, with "id" named as the auto-increment
		// column.
		String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(arg_Cab_BN.getCuerpo_partidas(), "id", miConnDB_provider.getMotor());
		cadSQL_DETALLE.append(valores_det);
		
		if (arg_Oper == 2) 
		{
			// For replace, details are written by an upsert keyed on id, after the earlier delete
			// has cleared the old rows.
			cadSQL_DETALLE = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_det, columnas_det, valores_det, new String[] {"id"}));
		}
		
		// Genera una lista de sentencias SQL completa, (1-cab, 2-Det+SQL_Extras considerando v_solcompra.)
		List<String> lista_sqls_final = new ArrayList<>();
		// The delete goes first, so a partida that was removed from the bean also disappears from
		// the table.
		if (cadSQL_BorraDET != null) 
		{
			lista_sqls_final.add(cadSQL_BorraDET);
		}
		// The header always goes before the details, so the detail rows are written after the
		// header row they refer to.
		lista_sqls_final.add(cadSQL_CAB.toString());
		lista_sqls_final.add(cadSQL_DETALLE.toString());
		if (a_list_SQL_adic != null) 
		{
			for (int ren=0; ren<a_list_SQL_adic.size(); ren++) 
			{
				// The placeholder takes the final number; with solcompra 58, "... WHERE
				// doc=%VAR_POLIZA%" becomes "... WHERE doc=58".
				String cadsql_conFolio = a_list_SQL_adic.get(ren).replace("%VAR_POLIZA%", ""+v_solcompra);
				lista_sqls_final.add(cadsql_conFolio);
			}
		}
		
	    // Ejecuta comando con JDBC (la lista es SQL)
		boolean res = m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
	
		// On failure, v_titsCampos and v_arrData hold whatever the number lookup left there, and
		// the assigned number stays set in the bean.
		if (res)
		{ 
			// metadata
			v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
			v_arrData    = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
			return true;
		}
		return false;
	}
	

	/**
	 * Obtiene el siguiente numero de solcompra (consecutivo interno)
	 * @return -1=Err SQL
	 */
	public int m_Calcula_NumeroNuevasolcompra() 
	{
		// The next number is the table maximum plus one: a maximum of 57 gives 58.
		String cad_SQL = "select max(solcompra) from " + v_tableDB_cab;
		boolean res = m_Metadata_(1, cad_SQL, true);
		if (!res) 
		{
			return -1;
		}
		
		// The length test gives 1 when no data row comes back; otherwise the first cell is
		// converted and incremented.
		int v_nuevaSolcompra 	= (v_arrData.length<=0) ? 1 :
				c_StrToNum.m_StringToInt(v_arrData[0][0]) + 1;
		return v_nuevaSolcompra;
	}

	
	/**
	 * Borra solo el detalle de un docto (la cabecerra no se borra). 
	 * @param arg_BN_Borrar: BN_a Borrar
	 * @return true=borro detalles. false=Err sql (ver v_msg1)
	 */
	public boolean m_Borra_solcompra_Solo_DETALLE_noBorraCAB(BN_SM_30_SolCompra_CAB arg_BN_Borrar) 
	{
		if (arg_BN_Borrar == null) 
		{
			v_msg1 = "BN-solcompra es null";
			return false;
		}
		// Removes every detail row of that number and leaves the header; it runs as a single
		// statement, outside any batch.
		String cadSQL = "Delete from " + v_tableDB_det + " where " + "id_solcompra_cab=" + arg_BN_Borrar.getSolcompra();
		return m_executeUpdate(cadSQL);
	}

	/**
	 * Borrado de una solcompra por numero; sin implementar.
	 * @param arg_solcompra_a_Borrar
	 * @param arg_SerieDesolcompras
	 * @return siempre false
	 */
	public boolean m_Borrasolcompra(String arg_solcompra_a_Borrar, String arg_SerieDesolcompras) 
	{
		return false;
	}
		
	/**
	 * Arma el lote para borrar una solcompra completa (cabecerra y detalle), sin ejecutarlo.
	 * @param arg_BN_borrar
	 * @return siempre false
	 */
	public boolean m_Borrasolcompra(BN_SM_30_SolCompra_CAB arg_BN_borrar) 
	{
	
		List<String> list_loteTransacc = new ArrayList<>();
		list_loteTransacc.add("delete FROM " + v_tableDB_det + " where id_solcompra_cab=" + arg_BN_borrar.getSolcompra() );
		list_loteTransacc.add("delete FROM " + v_tableDB_cab + " where solcompra=" + arg_BN_borrar.getSolcompra() );
		return false;
	}

	
	/**
	 * Cambio de estatus de documentos; sin implementar.
	 * @param arg_solcompra_o_Where_SQL
	 * @param arg_NuevoEstatus
	 * @return siempre false
	 */
	public boolean m_Cambia_Estatus(String arg_solcompra_o_Where_SQL, String arg_NuevoEstatus) 
	{
		return false;
	}

}
