package renlaRio.vt;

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
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import lanreLix.vt.BN_SD_15_Pedido_CAB;
import lanreLix.vt.BN_SD_15_Pedido_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * DAO for pedidos, with header and detail tables. Every call leaves its outcome in the public
 * fields v_msg1, v_errNo, v_titsCampos, v_arrData and v_ListaBNs, and overwrites them each time,
 * so an instance only holds the state of its last call.
 */
public class DAO_SD_15_Pedidos
{
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;  // Proveedor de conexiones a la BD
	
	public String v_tableDB_cab = "dbsd_ventas.t_pedidos_cab"; 							//  Nombre de la tabla para leer, escribir informacion
	public String v_tableDB_det = "dbsd_ventas.t_pedidos_det";  						//  Nombre de la tabla de Cuerpo de este documento
	public String v_msg1 = "", v_msg2 = "";	// Mensajes de error para el usuario.
	public int v_errNo = 0;   												// Numero de Error una vez ejecutado SQL.

	public List<BN_SD_15_Pedido_CAB> v_ListaBNs = new ArrayList<>();   // Cada Posición contiene por insercion a BN con sus partidas
	public BN_SD_15_Pedido_CAB     v_BN_cab;                  // Para acceder de forma temporal a un BN
	public String[] v_titsCampos;                   		// Titulos de las columnas leidas
	public String [][] v_arrData;   						// Datos leidos con m_Metadata_
	
	
	public String K_ESTATUS_01BORRADOR = "BORRADOR";
	public String K_ESTATUS_04AUTORIZADO = "AUTORIZADO";
	public String K_ESTATUS_06EnPEDIDO = "EnPEDIDO";
	public String K_ESTATUS_07REMISIONADO = "REMISIONADO";
	public String K_ESTATUS_08FACTURADO = "FACTURADO";
	public String K_ESTATUS_15CANCELADO = "CANCELADO";

	/** Origen de un pedido dado de alta directamente. */
	public String K_ORIGEN_DIRECTO = "DIRECTO";

	/** Estatus en los que se puede modificar o borrar un pedido. */
	public static final Set<String> K_ESTATUS_EDITABLES = Set.of("BORRADOR", "AUTORIZADO");

	/**
	 * Operador de la sesion que modifica o borra el pedido; sin usuario la operacion se rechaza.
	 */
	public static final class c_Operador {
		/**
		 * usuario is never null. A null becomes "" and any other value is trimmed, so a blank name
		 * counts as no user in m_bloquearYValidar.
		 */
		public final String usuario;
		public final boolean esAdmin;
		public final long noEmpleado;
		public c_Operador(String a_usuario, boolean a_esAdmin, long a_noEmpleado) {
			this.usuario = a_usuario == null ? "" : a_usuario.trim();
			this.esAdmin = a_esAdmin;
			this.noEmpleado = a_noEmpleado;
		}
	}

	/** Datos del pedido leidos con la fila bloqueada (visibles a quien construya los SQLs). */
	public static final class c_PedidoBloqueado {
		/**
		 * The defaults are empty strings and the reader maps SQL NULL to "", so the SQL builder
		 * can call trim or equals on these fields without null checks.
		 */
		public String estatus = "";
		public long idVendedor = 0;
		public String vendedorNombre = "";
		public String doctoIntOrigen = "";
	}

	/**
	 * Turns a SQL NULL read into "", so the trim() calls after it cannot throw.
	 */
	private static String m_nvl(String a_texto) { return a_texto == null ? "" : a_texto; }

	/**
	 * Bloquea la fila del pedido (FOR UPDATE) y confirma que sigue siendo EDITABLE segun su estatus
	 * en la BD ({@link #K_ESTATUS_EDITABLES}), que no tiene remisiones y, al borrar, que no proviene
	 * de una cotizacion. Pensado para invocarse DENTRO de una transaccion.
	 * @return los datos bloqueados, o null si el pedido NO es modificable o no existe (mensaje en
	 *         {@link #v_msg1}).
	 */
	private c_PedidoBloqueado m_bloquearYValidar(Connection a_cn, long a_pedido, String a_serie,
			/*2=modificar, 8=borrar*/ int a_oper, c_Operador a_op) throws SQLException {
		// Any a_oper other than 8 is handled as modificar. Only 8 changes the verb in messages and
		// adds the cotizacion check at the end.
		String verbo = (a_oper == 8) ? "borrar" : "modificar";
		// The user check comes first, so a missing operator is rejected before any row is read or
		// locked.
		if (a_op == null || a_op.usuario.isEmpty()) {
			v_msg1 = "No se puede " + verbo + " el pedido: no se identifico al usuario de la sesion";
			return null;
		}
		// FOR UPDATE: bloquea la fila dentro de la transaccion.
		c_PedidoBloqueado p = null;
		// Pedido and serie go in as parameters, so serie needs no quote doubling here, unlike the
		// concatenated SQLs elsewhere. The lock lasts until the caller commits or rolls back,
		// which is why autocommit must already be off.
		String sqlPed = "SELECT estatus, id_vendedor, vendedor_nombre, DoctoIntOrigen FROM " + v_tableDB_cab
			+ " WHERE pedido = ? AND serie = ? FOR UPDATE";
		try (PreparedStatement ps = a_cn.prepareStatement(sqlPed)) {
			ps.setLong(1, a_pedido);
			ps.setString(2, a_serie);
			try (ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					p = new c_PedidoBloqueado();
					// Estatus is trimmed here and upper-cased at the comparison, so " borrador "
					// from the database still counts as editable.
					p.estatus = m_nvl(rs.getString(1)).trim();
					p.idVendedor = rs.getLong(2);
					p.vendedorNombre = m_nvl(rs.getString(3));
					p.doctoIntOrigen = m_nvl(rs.getString(4)).trim();
				}
			}
		}
		// No row means nothing was locked. The caller still rolls back and returns false.
		if (p == null) { v_msg1 = "El pedido " + a_pedido + a_serie + " no existe"; return null; }
		// estatus DE LA BD contra la lista de editables: solo BORRADOR y AUTORIZADO.
		if (!K_ESTATUS_EDITABLES.contains(p.estatus.toUpperCase())) {
			v_msg1 = "No se puede " + verbo + " el pedido " + a_pedido + a_serie + ": su estatus es "
				+ p.estatus + " (solo BORRADOR o AUTORIZADO)";
			return null;
		}
		// si ya tiene remision en t_remisiones_cab tampoco es editable, aunque su estatus en el
		// encabezado no se haya actualizado.
		String sqlRem = "SELECT COUNT(*) FROM dbsd_ventas.t_remisiones_cab"
			+ " WHERE DoctoIntOrigen = ? AND DoctoIntOrigen_No = ?";
		// Remisiones are linked by origin type "PEDIDO" plus folio and serie joined with no
		// separator. Pedido 15 with serie "A" is searched as "15A".
		long nRem = 0;
		try (PreparedStatement ps = a_cn.prepareStatement(sqlRem)) {
			ps.setString(1, "PEDIDO");
			ps.setString(2, a_pedido + a_serie);
			try (ResultSet rs = ps.executeQuery()) { if (rs.next()) nRem = rs.getLong(1); }
		}
		if (nRem > 0) {
			v_msg1 = "No se puede " + verbo + " el pedido " + a_pedido + a_serie + ": tiene " + nRem
				+ " remision(es) relacionada(s)";
			return null;
		}
		// Extra solo del borrado: un pedido que proviene de una cotizacion no se borra.
		if (a_oper == 8 && "COTIZACION".equalsIgnoreCase(p.doctoIntOrigen)) {
			v_msg1 = "No se puede borrar el pedido " + a_pedido + a_serie + ": proviene de una cotizacion";
			return null;
		}
		return p;
	}

	/**
	 * Ejecuta la construccion de SQLs + su aplicacion en UNA sola transaccion:
	 * autocommit off -&gt; bloquea y revalida el pedido -&gt; construye vía el lambda (con los datos
	 * ya bloqueados) -&gt; ejecuta los SQLs -&gt; commit (o rollback si falla). Al trabajar sobre UNA
	 * sola conexion, lo recien borrado es visible al re-INSERT en la misma transaccion.
	 * Devuelve true si todo aplico completo.
	 */
	private boolean m_transaccionConCandado(long a_pedido, String a_serie, int a_oper, c_Operador a_op,
			Function<c_PedidoBloqueado, List<String>> a_construirSQLs) {
		// v_msg1 is cleared first. After an empty SQL list, a message the builder set is kept, and
		// the generic one is used only when v_msg1 is still empty.
		v_msg1 = "";
		try (Connection cn = miConnDB_provider.get()) {
			// The original autocommit is saved and restored in finally, so the connection goes
			// back with its own setting after a commit, a rollback or an exception.
			boolean autoCommitOriginal = cn.getAutoCommit();
			// Autocommit goes off before locking, so the FOR UPDATE lock, the validation and every
			// write share one transaction.
			cn.setAutoCommit(false);
			try {
				c_PedidoBloqueado p = m_bloquearYValidar(cn, a_pedido, a_serie, a_oper, a_op);
				// On rejection the rollback releases the lock. v_msg1 already holds the reason.
				if (p == null) { cn.rollback(); return false; }
				// The builder runs while the lock is held, so it sees the stored estatus. A
				// RuntimeException it throws is caught below and rolled back.
				List<String> sqls = a_construirSQLs.apply(p);
				if (sqls == null || sqls.isEmpty()) {
					cn.rollback();
					if (v_msg1.isEmpty())
						v_msg1 = "No hay operaciones a ejecutar";
					return false;
				}
				try (Statement st = cn.createStatement()) {
					for (String sql : sqls) {
						// Null or blank entries are skipped and are not errors. Statements run in
						// list order on one connection, so a DELETE placed earlier is visible to a
						// later INSERT.
						if (sql != null && !sql.isBlank())
							st.executeUpdate(sql);
					}
				}
				cn.commit();
				return true;
			} catch (SQLException | RuntimeException e) {
				// A rollback failure is ignored so that v_msg1 keeps the error that caused it.
				try { cn.rollback(); } catch (SQLException ignore) {}
				v_msg1 = "Error SQL: " + e.getMessage();
				return false;
			} finally {
				try { cn.setAutoCommit(autoCommitOriginal); } catch (SQLException ignore) {}
			}
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}


	public DAO_SD_15_Pedidos(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) { this.miConnDB_provider = a_ConnProvider; }


	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs)
	{
		// Tipo 1 runs a_cadSQL unchanged and tipo 2 appends it after the header SELECT, so both
		// take caller text verbatim. Tipos 3 to 6 ignore it, and 4 and 6 read pedido 1 only.
		String cadSQL = switch (a_tipo) {
			case 1 -> a_cadSQL;
			case 2 -> "SELECT * FROM " + v_tableDB_cab + " " + a_cadSQL;           // Uso general
			case 3 -> "SELECT * FROM " + v_tableDB_cab;
			case 4 -> "SELECT * FROM " + v_tableDB_cab + " where pedido = 1";       // Template
			case 5 -> "SELECT MAX(pedido) AS pedido FROM " + v_tableDB_cab;
			case 6 -> "SELECT * FROM " + v_tableDB_cab + " WHERE pedido=1";
			default -> "";
		};
		// An invalid tipo returns before the reset, so the previous v_titsCampos, v_arrData and
		// v_errNo stay as they were.
		if (cadSQL == null || cadSQL.isBlank()) { v_msg1 = "Err Interno Maines: tipo invalido"; return false; }
        //--------------------------------------------------------
        v_msg1 = "";
        // Results are cleared before the query, so a failed read leaves nulls rather than the
        // previous result.
        v_errNo = 0;                                  
        v_titsCampos = null;
		v_arrData = null;
        //---Conf Conexion
        try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			 ResultSet resSet = ps.executeQuery()) {
		// ---------------------------------------------------------
		c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
		// v_msg1 takes the helper message even on success. v_ListaBNs is rebuilt only when the
		// read succeeds and a_actualizaListaBNs is true; otherwise it keeps its previous contents.
		v_msg1 = c_resp_Arr.msg1;
		v_titsCampos = c_resp_Arr.headers;
		v_arrData = c_resp_Arr.data;

		//-Llena la lista de BNs
		if (c_resp_Arr.res && a_actualizaListaBNs)
			m_ArrayData_to_Un_docto_BNcab(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);

		return c_resp_Arr.res;

		} catch (SQLException e) { v_errNo = e.getErrorCode(); v_msg1 = e.getMessage(); return false; }
    }                                                                            


	//-----------------------------------------------------------------------
	public boolean m_executeUpdate(String arg_cadSQL)
	{
		// Defaults are no auto-increment capture and no sanitizing.
		return m_executeUpdate(arg_cadSQL,false);
	}                                                                            
	                                                                                	                                      		                                                    	                                                                            	
	//-----------------------------------------------------------------------
	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr)
	{
		return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
	}

	//-----------------------------------------------------------------------
	public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar)
	{
		// Usa el helper c_Helper_executeUpdate
		// ** PARAMETROS: arg_cadSQL: es el SQL a aplicar
		// ** REGRESO:    Tru/ Fal
		// ** NOTAS:      el SQL ya viene preparado desde el padre.
        //--------------------------------------------------------
        //---Conf Conexion
        try (Connection miConex = miConnDB_provider.get()) {
		// -------------
		c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
		// v_msg1 receives the helper's errorMessage whether or not it succeeded.
		v_msg1 = resp.errorMessage;
		return resp.resp;
        }catch (SQLException e) { v_msg1 = e.getMessage(); return false; }                 
    }

	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {
		// Usa el helper c_Helper_executeUpdate para ejecutar List<SQL> en 1 lote.
		// ** PARAMETROS: a_listaSQLs: son los SQLs a aplicar
		// ** REGRESO:    Tru/ Fal
		// --------------------------------------------------------
		//---Conf Conexion
		try (Connection miConex = miConnDB_provider.get())
		{
			// Whether the list applies all-or-nothing is up to the helper. This method only opens
			// and closes the connection.
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
			v_msg1 = resp.errorMessage;
			return resp.resp;
		} catch (SQLException e) {
			v_msg1 = e.getMessage();
			return false;
		}
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public boolean m_Abrir(String arg_pedido, String a_serie, boolean arg_ActualizaBNs)
	{
		// el folio se concatena al SQL: solo se aceptan digitos
		if (arg_pedido == null || !arg_pedido.trim().matches("-?\\d+")) { v_msg1 = "Folio de pedido invalido: " + arg_pedido; return false; }
		// The folio is accepted only as an optional minus sign plus digits and is inserted
		// trimmed. Serie is quoted with single quotes doubled. With the LEFT JOIN, a header
		// without partidas still returns one row whose detail columns are null.
		String cadSQL = "select  dbsd_ventas.t_pedidos_cab.* , dbsd_ventas.t_pedidos_det.* " + " FROM " +
			" dbsd_ventas.t_pedidos_cab  LEFT JOIN " + " dbsd_ventas.t_pedidos_det " + " ON " + " t_pedidos_cab.pedido = t_pedidos_det.id_pedido AND t_pedidos_cab.serie = t_pedidos_det.serie " + " WHERE " + " t_pedidos_cab.pedido = " + arg_pedido.trim() + " AND t_pedidos_cab.serie = '" + String.valueOf(a_serie).replace("'", "''") + "'";
		// Passing true makes this read rebuild v_ListaBNs.
		boolean res = m_Metadata_(1, cadSQL, true);
		if (!res) { return false; }

		// An empty result returns false with v_msg1 as the read left it. No "not found" text is
		// set here.
		if (v_ListaBNs.isEmpty())							// Sin registros, Abrir termina en ERROR
		{
			return false;
		}
		return res;
	} // m_abrir()

	//-----------------------------------------------------------------------
	//                                   Instancia el BNs con campos Cab y Partidas
	//-----------------------------------------------------------------------
	public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols)
	{
		// A cada renglon del consultaSQL queda un BN
		//CAB

		int col_Key_tablaDetalle = c_Vector.m_getIndex(v_titsCampos,"id_pedido");
		// The list is replaced, not cleared, so a reference taken earlier keeps the old contents.
		v_ListaBNs = new ArrayList<>();
		// One header instance serves all rows. Each row rewrites its fields, so the last row's
		// values remain, and the instance is added to v_ListaBNs once.
		v_BN_cab = new BN_SD_15_Pedido_CAB();
		v_BN_cab.setCuerpo_partidas(new ArrayList<>());
		for (int ren = 0; ren < a_arrData.length; ren++) {
			// ** //BN_CAB
			v_BN_cab.setFecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha", a_arrData, a_map_indexCols));
			v_BN_cab.setPedido(c_ArraysMainesGetFromMap.m_getLong(ren, "pedido", a_arrData, a_map_indexCols));
			v_BN_cab.setSerie(c_ArraysMainesGetFromMap.m_getString(ren, "serie", a_arrData, a_map_indexCols));
			v_BN_cab.setRecurso_id(c_ArraysMainesGetFromMap.m_getInt(ren, "recurso_id", a_arrData, a_map_indexCols));
			v_BN_cab.setHora_Ini(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "Hora_Ini", a_arrData, a_map_indexCols));
			v_BN_cab.setHora_Fin(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "Hora_Fin", a_arrData, a_map_indexCols));
			v_BN_cab.setFecha_plan_ini(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_plan_ini", a_arrData, a_map_indexCols));
			v_BN_cab.setFecha_plan_fin(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_plan_fin", a_arrData, a_map_indexCols));
			v_BN_cab.setEstatus(c_ArraysMainesGetFromMap.m_getString(ren, "Estatus", a_arrData, a_map_indexCols));
			v_BN_cab.setId_cliente(c_ArraysMainesGetFromMap.m_getLong(ren, "id_Cliente", a_arrData, a_map_indexCols));
			v_BN_cab.setCliente_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "cliente_nombre", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_RFC(c_ArraysMainesGetFromMap.m_getString(ren, "cte_RFC", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_Calle(c_ArraysMainesGetFromMap.m_getString(ren, "cte_Calle", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_NoExt(c_ArraysMainesGetFromMap.m_getString(ren, "cte_NoExt", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_Colonia(c_ArraysMainesGetFromMap.m_getString(ren, "cte_Colonia", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_Municipio(c_ArraysMainesGetFromMap.m_getString(ren, "cte_Municipio", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_Ciudad(c_ArraysMainesGetFromMap.m_getString(ren, "cte_Ciudad", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_Estado(c_ArraysMainesGetFromMap.m_getString(ren, "cte_Estado", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_Pais(c_ArraysMainesGetFromMap.m_getString(ren, "cte_Pais", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_CP(c_ArraysMainesGetFromMap.m_getString(ren, "cte_CP", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_SucursalDescrip(c_ArraysMainesGetFromMap.m_getString(ren, "Cte_SucursalDescrip", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_SucursalDomic(c_ArraysMainesGetFromMap.m_getString(ren, "Cte_SucursalDomic", a_arrData, a_map_indexCols));
			v_BN_cab.setSucursal(c_ArraysMainesGetFromMap.m_getString(ren, "sucursal", a_arrData, a_map_indexCols));
			v_BN_cab.setAlmacen(c_ArraysMainesGetFromMap.m_getString(ren, "almacen", a_arrData, a_map_indexCols));
			v_BN_cab.setForma_de_Pago(c_ArraysMainesGetFromMap.m_getString(ren, "Forma_de_Pago", a_arrData, a_map_indexCols));
			v_BN_cab.setCaja(c_ArraysMainesGetFromMap.m_getString(ren, "caja", a_arrData, a_map_indexCols));
			v_BN_cab.setMoneda(c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols));
			v_BN_cab.setMoneda_TC(c_ArraysMainesGetFromMap.m_getDouble(ren, "moneda_tc", a_arrData, a_map_indexCols));
			v_BN_cab.setForma_Entrega(c_ArraysMainesGetFromMap.m_getString(ren, "Forma_Entrega", a_arrData, a_map_indexCols));
			v_BN_cab.setDias_Credito(c_ArraysMainesGetFromMap.m_getInt(ren, "Dias_Credito", a_arrData, a_map_indexCols));
			v_BN_cab.setDesctoGlob_porc(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "DesctoGlob_porc", a_arrData, a_map_indexCols));
			v_BN_cab.setDoctoIntOrigen(c_ArraysMainesGetFromMap.m_getString(ren, "DoctoIntOrigen", a_arrData, a_map_indexCols));
			v_BN_cab.setDoctoIntOrigen_No(c_ArraysMainesGetFromMap.m_getString(ren, "DoctoIntOrigen_No", a_arrData, a_map_indexCols));
			v_BN_cab.setComentarios_cab(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios_cab", a_arrData, a_map_indexCols));
			v_BN_cab.setDoctoExt_1(c_ArraysMainesGetFromMap.m_getString(ren, "DoctoExt_1", a_arrData, a_map_indexCols));
			v_BN_cab.setDoctoExt_Fecha1(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "DoctoExt_Fecha1", a_arrData, a_map_indexCols));
			v_BN_cab.setDoctoExt_2(c_ArraysMainesGetFromMap.m_getString(ren, "DoctoExt_2", a_arrData, a_map_indexCols));
			v_BN_cab.setDoctoExt_Fecha2(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "DoctoExt_Fecha2", a_arrData, a_map_indexCols));
			v_BN_cab.setId_Vendedor(c_ArraysMainesGetFromMap.m_getInt(ren, "Id_Vendedor", a_arrData, a_map_indexCols));
			v_BN_cab.setVendedor_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "Vendedor_nombre", a_arrData, a_map_indexCols));
			v_BN_cab.setId_Chofer(c_ArraysMainesGetFromMap.m_getInt(ren, "Id_chofer", a_arrData, a_map_indexCols));
			v_BN_cab.setChofer_Nombre(c_ArraysMainesGetFromMap.m_getString(ren, "Chofer_Nombre", a_arrData, a_map_indexCols));
			v_BN_cab.setId_camion(c_ArraysMainesGetFromMap.m_getInt(ren, "Id_camion", a_arrData, a_map_indexCols));
			v_BN_cab.setCamion_descrip(c_ArraysMainesGetFromMap.m_getString(ren, "camion_descrip", a_arrData, a_map_indexCols));
			v_BN_cab.setId_direccion(c_ArraysMainesGetFromMap.m_getInt(ren, "id_direccion", a_arrData, a_map_indexCols));
			v_BN_cab.setDireccion_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "direccion_nombre", a_arrData, a_map_indexCols));
			v_BN_cab.setCte_SucursalClave(c_ArraysMainesGetFromMap.m_getInt(ren, "Cte_SucursalClave", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_empresaRecibe(c_ArraysMainesGetFromMap.m_getString(ren, "ShipTo_empresaRecibe", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_personaRecibe(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_personaRecibe", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_calle(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_calle", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_NoExt(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_NoExt", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_colonia(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_colonia", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_municipio(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_municipio", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_ciudad(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_ciudad", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_estado(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_estado", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_CP(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_CP", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_pais(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_pais", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_comentarios(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_comentarios", a_arrData, a_map_indexCols));
			v_BN_cab.setShipTo_GLN(c_ArraysMainesGetFromMap.m_getString(ren, "shipTo_GLN", a_arrData, a_map_indexCols));
			v_BN_cab.setRelacion_CteClave(c_ArraysMainesGetFromMap.m_getInt(ren, "Relacion_CteClave", a_arrData, a_map_indexCols));
			v_BN_cab.setRelacion_CteDescrip(c_ArraysMainesGetFromMap.m_getString(ren, "Relacion_CteDescrip", a_arrData, a_map_indexCols));
			v_BN_cab.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "Autor", a_arrData, a_map_indexCols));
			v_BN_cab.setLog(c_ArraysMainesGetFromMap.m_getString(ren, "Log", a_arrData, a_map_indexCols));

			// BN_DET
			if (col_Key_tablaDetalle >= 0)  //si existe la col en la tabla Detalle
			{
				// The check is on the id_pedido column being present in v_titsCampos, not on its
				// value. A pedido read through the LEFT JOIN without partidas still gets one
				// detail built from that row's empty detail columns.
				BN_SD_15_Pedido_DET bn_detalle = new BN_SD_15_Pedido_DET();
				bn_detalle.setId(c_ArraysMainesGetFromMap.m_getInt(ren, "id", a_arrData, a_map_indexCols));
				bn_detalle.setId_pedido(c_ArraysMainesGetFromMap.m_getInt(ren, "id_pedido", a_arrData, a_map_indexCols));
				bn_detalle.setSerie(c_ArraysMainesGetFromMap.m_getString(ren, "serie", a_arrData, a_map_indexCols));
				bn_detalle.setId_Producto(c_ArraysMainesGetFromMap.m_getString(ren, "id_producto", a_arrData, a_map_indexCols));
				bn_detalle.setProducto_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "producto_nombre", a_arrData, a_map_indexCols));
				bn_detalle.setUnidad_Medida(c_ArraysMainesGetFromMap.m_getString(ren, "Unidad_Medida", a_arrData, a_map_indexCols));
				bn_detalle.setCantidad(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "cantidad", a_arrData, a_map_indexCols));
				bn_detalle.setPrecio(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "precio", a_arrData, a_map_indexCols));
				bn_detalle.setSubtotal_1(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_1", a_arrData, a_map_indexCols));
				bn_detalle.setIva_Porc(c_ArraysMainesGetFromMap.m_getDouble(ren, "iva_porc", a_arrData, a_map_indexCols));
				bn_detalle.setIva(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "iva", a_arrData, a_map_indexCols));
				bn_detalle.setSubtotal_2(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "subtotal_2", a_arrData, a_map_indexCols));
				bn_detalle.setTotal(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "total", a_arrData, a_map_indexCols));
				bn_detalle.setContenedores(c_ArraysMainesGetFromMap.m_getDouble(ren, "contenedores", a_arrData, a_map_indexCols));
				bn_detalle.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));
				bn_detalle.setId_Familia(c_ArraysMainesGetFromMap.m_getInt(ren, "id_familia", a_arrData, a_map_indexCols));
				bn_detalle.setFamilia_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "Familia_nombre", a_arrData, a_map_indexCols));
				bn_detalle.setLote(c_ArraysMainesGetFromMap.m_getString(ren, "Lote", a_arrData, a_map_indexCols));
				bn_detalle.setNumerosDeSerie(c_ArraysMainesGetFromMap.m_getString(ren, "NumerosDeSerie", a_arrData, a_map_indexCols));
				bn_detalle.setAduana(c_ArraysMainesGetFromMap.m_getString(ren, "aduana", a_arrData, a_map_indexCols));
				bn_detalle.setUMSecund(c_ArraysMainesGetFromMap.m_getString(ren, "UMSecund", a_arrData, a_map_indexCols));
				bn_detalle.setUMSecund_Cdad(c_ArraysMainesGetFromMap.m_getDouble(ren, "UMSecund_Cdad", a_arrData, a_map_indexCols));
				bn_detalle.setConteo_Fisico(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Conteo_Fisico", a_arrData, a_map_indexCols));
				bn_detalle.setConteo_Fisico_UM(c_ArraysMainesGetFromMap.m_getString(ren, "Conteo_Fisico_UM", a_arrData, a_map_indexCols));
				bn_detalle.setDesctoGlob_monto(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "DesctoGlob_monto", a_arrData, a_map_indexCols));
				bn_detalle.setDescto_Partida(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Descto_Partida", a_arrData, a_map_indexCols));
				bn_detalle.setCosto(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "costo", a_arrData, a_map_indexCols));
				bn_detalle.setTipo_Producto(c_ArraysMainesGetFromMap.m_getString(ren, "tipo_producto", a_arrData, a_map_indexCols));
				bn_detalle.setIva_tipo(c_ArraysMainesGetFromMap.m_getString(ren, "iva_tipo", a_arrData, a_map_indexCols));
				bn_detalle.setIva_Retenido(c_ArraysMainesGetFromMap.m_getDouble(ren, "iva_retenido", a_arrData, a_map_indexCols));
				bn_detalle.setISR_Retenido(c_ArraysMainesGetFromMap.m_getFloat(ren, "isr_retenido", a_arrData, a_map_indexCols));
				bn_detalle.setImp_ISH(c_ArraysMainesGetFromMap.m_getDouble(ren, "imp_ish", a_arrData, a_map_indexCols));
				bn_detalle.setImp_IEPS(c_ArraysMainesGetFromMap.m_getFloat(ren, "imp_ieps", a_arrData, a_map_indexCols));
				bn_detalle.setSat_claveProducto(c_ArraysMainesGetFromMap.m_getString(ren, "Sat_claveProducto", a_arrData, a_map_indexCols));
				bn_detalle.setSat_claveUM(c_ArraysMainesGetFromMap.m_getString(ren, "Sat_claveUM", a_arrData, a_map_indexCols));
				bn_detalle.setSat_xmlAdic_concepto(c_ArraysMainesGetFromMap.m_getString(ren, "Sat_xmlAdic_concepto", a_arrData, a_map_indexCols));
				bn_detalle.setLote_No(c_ArraysMainesGetFromMap.m_getInt(ren, "lote_no", a_arrData, a_map_indexCols));
				bn_detalle.setKit_padre(c_ArraysMainesGetFromMap.m_getString(ren, "Kit_padre", a_arrData, a_map_indexCols));

				v_BN_cab.getCuerpo_partidas().add(bn_detalle);
			}

			if (ren == 0) v_ListaBNs.add(v_BN_cab);			// un solo BN con todas sus partidas
		} // for
		return true;
	} // m_ArrayData..

	//-----------------------------------------------------------------------
	public void m_inicializaVariables()
	{	
		// Only the current list is emptied in place, and only v_msg1 is reset. v_titsCampos,
		// v_arrData, v_errNo and v_msg2 keep their values.
		if (v_ListaBNs != null)
		{
			v_ListaBNs.clear();
		}
		v_msg1 = "";
	}

	/**
	 * Checks run in order null, forma de pago, partidas, and the first failure sets v_msg1.
	 * Non-empty partidas are required because m_construirSQLs_Grabar reads partida 0.
	 */
	private boolean m_Verificar(BN_SD_15_Pedido_CAB arg_BN)
	{
		if (arg_BN == null) { v_msg1 = "DAO-> Err ListBN es Vacia/null"; return false; }
		if (arg_BN.getForma_de_Pago().equals("")) { v_msg1 = "Debe llenar FORMA_DE_PAGO"; return false; }
		if (arg_BN.getCuerpo_partidas() == null || arg_BN.getCuerpo_partidas().isEmpty()){ v_msg1 = "Err: Cotizacion a  Grabar no tiene partidas (Cpo-BNs)"; return false; }
		return true;
	} // m_verificar

	/** Si es true, al crear se conservan la fecha y hora capturadas cuando vienen ambas. */
	public boolean v_respetarFechaCaptura = false;

	static void m_asignarFechaAlCrear(BN_SD_15_Pedido_CAB a_BN, boolean a_respetarCaptura)
	{
		// Captured values are kept only when the flag is on and both fecha and Hora_Ini are
		// present. Otherwise both are replaced by the current date and time. Hora_Fin is never
		// touched.
		if (a_respetarCaptura && a_BN.getFecha() != null && a_BN.getHora_Ini() != null) return;
		a_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate());
		a_BN.setHora_Ini(c_time8.m_horaActual_to_SQLTime());
	}

	/**
	 * Valida la fecha de captura de un pedido sin internet: sin fecha u hora, o con fecha posterior
	 * a mañana, el pedido se rechaza.
	 * @return "" si es valida; mensaje de rechazo si NO.
	 */
	public static String m_validarFechaCaptura(BN_SD_15_Pedido_CAB a_BN) {
		// A null BN counts as missing fecha or hora.
		if (a_BN == null || a_BN.getFecha() == null || a_BN.getHora_Ini() == null)
			return "Pedido sin internet rechazado: falta la fecha u hora de captura";
		LocalDate f = a_BN.getFecha().toLocalDate();
		// The limit includes tomorrow by the server's default time zone. On the 10th, a fecha of
		// the 11th passes and the 12th is rejected. Past dates always pass.
		if (f.isAfter(LocalDate.now().plusDays(1))) return
			"Pedido sin internet rechazado: la fecha de captura (" + f + ") es posterior a hoy";
		return "";
	}

	public boolean m_Grabar(int arg_Operacion, BN_SD_15_Pedido_CAB arg_Cab_BN, List<String> a_list_SQL_adic)
	{
		// Modificar is refused here. Alta and invalid operations reach the four-argument version
		// with a null operator, which alta never uses.
		if (arg_Operacion == 2) {
			// Modificar requiere el operador de la sesion (ver la sobrecarga con c_Operador).
			v_msg1 = "Modificar pedido requiere el usuario autenticado";
			return false;
		}
		return m_Grabar(arg_Operacion, arg_Cab_BN, a_list_SQL_adic, null);
	}

	/**
	 * Guarda un pedido. Alta (1): grabado directo en lote. Modificar (2): en UNA sola transaccion con
	 * la fila del pedido bloqueada (FOR UPDATE) y revalidada en el servidor; requiere a_op.
	 */
	public boolean m_Grabar(int arg_Operacion, BN_SD_15_Pedido_CAB arg_Cab_BN, List<String> a_list_SQL_adic, c_Operador a_op){

		//---------------------------------------------------------------------------------------------------------------
		if (!this.m_Verificar(arg_Cab_BN)) return false;
		//---------------------------------------------------------------------------------------------------------------

		String cad_Insert_o_Replace = "";

		// ** CONFIGURACION DE CADENA_SQL COMANDO.
		long v_pedido = 0;
		// m_Verificar runs before this switch, so an invalid operation with an incomplete BN
		// reports the verification message instead.
		switch (arg_Operacion) {
			case 1:
				cad_Insert_o_Replace = "Insert into ";
				// The folio is max+1 for the serie, read on its own connection before the batch.
				// -1 on a failed read is caught by the <= 0 check below. This call also rebuilds
				// v_ListaBNs and v_arrData.
				v_pedido = m_Calcula_NumeroPedido(arg_Cab_BN.getSerie());
				arg_Cab_BN.setPedido(v_pedido);
				m_asignarFechaAlCrear(arg_Cab_BN, this.v_respetarFechaCaptura);
                for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
					arg_Cab_BN.getCuerpo_partidas().get(ren).setId_pedido(v_pedido);
				}
				break;
			case 2:
				cad_Insert_o_Replace = "Replace into ";
				v_pedido = arg_Cab_BN.getPedido();
				// Modificar keeps the stored date. Only a null fecha gets today and the current
				// time.
				if (arg_Cab_BN.getFecha() == null) {
					arg_Cab_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate());
					arg_Cab_BN.setHora_Ini(c_time8.m_horaActual_to_SQLTime());
				}
				// Partidas get the header's folio and serie, so the DELETE in the transaction and
				// the rewrite target the same key.
				for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
					arg_Cab_BN.getCuerpo_partidas().get(ren).setId_pedido(v_pedido);
					arg_Cab_BN.getCuerpo_partidas().get(ren).setSerie(arg_Cab_BN.getSerie());
				}
				break;
			default:
				v_msg1 = "Es invalida la operacion solicitada";
				return false;
		}

		// Appending v_msg1 carries the read error when the folio lookup failed.
		if (v_pedido <= 0) { v_msg1 = "Numero de Remision es Cero " + v_msg1; return false; }

		// Modificar en UNA sola transaccion: la fila queda bloqueada y el estatus se revalida en la BD.
		if (arg_Operacion == 2) {
			long folio = v_pedido;
			boolean res = m_transaccionConCandado(folio, arg_Cab_BN.getSerie(), 2, a_op, p -> {
				// el estatus se toma de la BD, no del cliente
				arg_Cab_BN.setEstatus(p.estatus);

				List<String> sqls = new ArrayList<>();
				// The DELETE comes first because the detail upsert is keyed on id, so partidas the
				// user removed would otherwise remain. It runs in the same transaction and
				// connection, so delete and rewrite commit or roll back together.
				sqls.add("Delete from " + v_tableDB_det + " where Id_pedido=" + folio + " and serie='"
					+ arg_Cab_BN.getSerie().replace("'", "''") + "'");
				sqls.addAll(m_construirSQLs_Grabar(arg_Operacion, arg_Cab_BN, a_list_SQL_adic, folio));
				return sqls;
			});
			if (res) {
				// v_titsCampos and v_arrData describe the saved BN only after success, the same as
				// for alta.
				v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
				v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
			}
			return res;
		}
		// ** EJECUCION: alta con grabado directo en lote
		List<String> lista_sqls_final = m_construirSQLs_Grabar(arg_Operacion, arg_Cab_BN, a_list_SQL_adic, v_pedido);
		// Alta takes no row lock. The helper runs the batch on its own connection.
		boolean res = m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
		if (res) {
			v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
			v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
			return true;
		}
		return false;
	}

	/**
	 * Construye la lista de SQLs (cabecera + detalle + a_list_SQL_adic + cotizacion origen) para
	 * guardar el pedido. La usan tanto el grabado directo (alta) como el bajo candado (modificar).
	 */
	private List<String> m_construirSQLs_Grabar(int arg_Operacion, BN_SD_15_Pedido_CAB arg_Cab_BN, List<String> a_list_SQL_adic, long v_pedido){
		// For operation 2, both statements are replaced below by c_SQL_guardar's form, keyed on
		// pedido and serie for the header and on id for the detail. The columns and values built
		// first are reused for it.
		String cad_Insert_o_Replace = (arg_Operacion == 2) ? "Replace into " : "Insert into ";

		// ** Cabecera
		StringBuilder cadSQL_CAB = new StringBuilder();
		cadSQL_CAB.append(cad_Insert_o_Replace).append(v_tableDB_cab).append("(");
		String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass());
		cadSQL_CAB.append(columnas_cab);
		cadSQL_CAB.append(") Values ");

		String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN), miConnDB_provider.getMotor());
		cadSQL_CAB.append(valores_cab);
		if (arg_Operacion == 2)
			cadSQL_CAB = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_cab, columnas_cab, valores_cab, new String[]{"pedido", "serie"}));
		// ** Partidas
		StringBuilder cadSQL_DETALLE = new StringBuilder("");
		cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");
		// Partida 0 exists because m_Verificar rejects an empty list. The column list comes from
		// that partida's class.
		String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass());
		cadSQL_DETALLE.append(columnas_det);
		cadSQL_DETALLE.append(") Values ");
		String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(arg_Cab_BN.getCuerpo_partidas(), "id", miConnDB_provider.getMotor());
		cadSQL_DETALLE.append(valores_det);
		if (arg_Operacion == 2)
			cadSQL_DETALLE = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_det, columnas_det, valores_det, new String[]{"id"}));
		// Order is header, detail, additional SQLs, then the origin update. Callers run them in
		// this order.
		List<String> lista_sqls_final = new ArrayList<>();
		lista_sqls_final.add(cadSQL_CAB.toString());
		lista_sqls_final.add(cadSQL_DETALLE.toString());

		// SQLs adicionales: %VAR_POLIZA% se reemplaza por el folio del pedido
		for (int ren = 0; ren < (a_list_SQL_adic == null ? 0 : a_list_SQL_adic.size()); ren++) {

				// Every %VAR_POLIZA% becomes the folio, so folio 42 gives "42".
				lista_sqls_final.add(a_list_SQL_adic.get(ren).replace("%VAR_POLIZA%", v_pedido + ""));
		}
		// Marca como APLICADO el documento de origen (cotizacion)
		if(arg_Cab_BN.getDoctoIntOrigen().length()> 0)
		{
			String cad_sql_doctoOrigen = "";
			// Only COTIZACION produces a statement. Any other non-empty origin adds nothing.
			switch(arg_Cab_BN.getDoctoIntOrigen())
			{
				case "COTIZACION":
					// Matching is on cotizacion and serie joined with no separator.
					// DoctoIntOrigen_No "7B" matches cotizacion 7 with serie "B".
					cad_sql_doctoOrigen = "update dbsd_ventas.t_cotizaciones_cab set estatus='APLICADO' where concat(cotizacion,serie)='"
										   + String.valueOf(arg_Cab_BN.getDoctoIntOrigen_No()).replace("'", "''") + "'";
			}

			if(cad_sql_doctoOrigen.length() > 0)
				lista_sqls_final.add(cad_sql_doctoOrigen);

		}
		return lista_sqls_final;
	}
  
	//**-------------------------------------------------------------
	public long m_Calcula_NumeroPedido(String arg_SerieDeFolios)
	{
		// Determina el siguiente numero de pedido de la serie
		String cad_SQL = "select max(pedido) from " + v_tableDB_cab + " where serie='" + String.valueOf(arg_SerieDeFolios).replace("'", "''") + "'";
		// Passing true rebuilds v_ListaBNs from this one-column result, replacing any pedido
		// previously loaded there and in v_arrData.
		boolean res = m_Metadata_(1, cad_SQL, true);
		if (!res) { return -1; }
		// MAX 41 gives 42, and no row gives 1. The value is parsed with m_StringToInt before
		// adding 1.
		long v_nuevoPedido = (v_arrData.length > 0) ? c_StrToNum.m_StringToInt(v_arrData[0][0]) + 1 : 1;
		return v_nuevoPedido;            // -1 = no se pudo consultar el folio
	}

	public boolean m_Borra_Pedido_Solo_DETALLE_noBorraCAB(BN_SD_15_Pedido_CAB arg_BN_Borrar)
	{
		if (arg_BN_Borrar == null) { v_msg1 = "PolizaBN es null"; return false; }

		// Only partidas are deleted and the header stays. This path takes no lock and checks no
		// estatus.
		String cadSQL = "Delete from " + v_tableDB_det + " where Id_pedido=" + arg_BN_Borrar.getPedido() + " and  serie='" + String.valueOf(arg_BN_Borrar.getSerie()).replace("'", "''") + "'";  // Borra solo las partidas
		return m_executeUpdate(cadSQL);
	}

	// La validacion corre DENTRO de la transaccion con la fila bloqueada (FOR UPDATE), de modo que un
	// guardado concurrente no se cuela entre la validacion y el borrado.
	public boolean m_Borrar_Pedido(String arg_pedido_Borrar, String arg_SerieFolios, c_Operador a_op)
	{
		long folio;
		// A null folio throws inside the try and is reported as an invalid folio.
		try { folio = Long.parseLong(arg_pedido_Borrar.trim()); }
		catch (Exception e) { v_msg1 = "Folio de pedido invalido: " + arg_pedido_Borrar; return false; }
		if (folio <= 0) { v_msg1 = "Folio de pedido invalido: " + arg_pedido_Borrar; return false; }
		// A null serie becomes "". The raw value goes to the prepared statements in the lock and
		// the quote-doubled copy to the concatenated DELETEs.
		String serieOrig = (arg_SerieFolios == null) ? "" : arg_SerieFolios;
		String serieSQL = serieOrig.replace("'", "''");
		// Partidas are deleted before the header, both after validation in the same transaction.
		// The builder does not use the locked data.
		return m_transaccionConCandado(folio, serieOrig, 8, a_op, p -> List.of(
			"delete FROM " + v_tableDB_det + " where id_pedido=" + folio + " and serie='" + serieSQL + "'",
			"delete FROM " + v_tableDB_cab + " where pedido=" + folio + " and serie='" + serieSQL + "'"));
	}

	/** DEPRECADO: borrar pedido requiere el usuario autenticado; usar
	 *  {@link #m_Borrar_Pedido(String, String, c_Operador)}. Siempre devuelve false. */
	@Deprecated
	public boolean m_Borrar_Pedido(String arg_pedido_Borrar, String arg_SerieFolios, boolean a_verifExistencia)
	{
		// Kept for its signature. It always sets the message and returns false.
		v_msg1 = "Borrar pedido requiere el usuario autenticado";
		return false;
	}

	@Deprecated
	public boolean m_Borrar_Pedido(BN_SD_15_Pedido_CAB arg_BN_borrar)
	{
		v_msg1 = "Borrar pedido requiere el usuario autenticado";
		return false;
	}

	public boolean m_Cambia_Estatus(String arg_Remision_o_Where_SQL, String arg_NuevoEstatus)
	{
		return false;
	} 
}
