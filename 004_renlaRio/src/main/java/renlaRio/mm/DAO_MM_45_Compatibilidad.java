package renlaRio.mm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

public class DAO_MM_45_Compatibilidad {
	
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	
	// Tablas
	public static final String TM = "dbmm_regmaestro.t_compat_modelos";
	public static final String TP = "dbmm_regmaestro.t_compat_productos";
	public static final String TPROD = "dbmm_regmaestro.t_productos";
	
	// Valores de estado
	public static final String V_ESPECIFICA = "ESPECIFICA";
	public static final String V_TODAS = "TODAS";
	public static final String PENDIENTE = "PENDIENTE";
	public static final String A_RANGO = "RANGO";
	public static final String A_TODOS = "TODOS";
	public static final String A_NO_APLICA = "NO_APLICA";
	
	/**
	 * PENDIENTE is valid for both the version and the years.
	 */
	private static final Set<String> ESTADOS_VERSION = Set.of(V_ESPECIFICA, V_TODAS, PENDIENTE);
	private static final Set<String> ESTADOS_ANIOS = Set.of(A_RANGO, A_TODOS, A_NO_APLICA, PENDIENTE);
	
	/**
	 * <p>
	 * Descripción      : Mensaje de sucesos (para el usuario).<br>
	 * </p>
	 */
	public String v_msg = "";
	
	/**
	 * <p>
	 * Descripción      : Mensaje de sucesos (detalle para desarrollo).<br>
	 * </p>
	 */
	public String v_msg2 = "";
	
	
	/*-- ---------------------------------------------------------------------------------------------------------- --
	  													CONSTRUCTORES
	  -- ---------------------------------------------------------------------------------------------------------- -- */
	/** <p>
		Proposito: 		Es el constructor de la clase.
		a_ConnProvider: Obtenido de la sesión.
		</p> */
	public DAO_MM_45_Compatibilidad(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider){
		this.miConnDB_provider = a_ConnProvider;
	}
	
	
	/*-- ---------------------------------------------------------------------------------------------------------- --
	  														NORMALIZACION
	  -- ---------------------------------------------------------------------------------------------------------- -- */
	/** <p>
		Proposito: 		Trim y colapsar espacios.
		</p> 
		@return A String, cadena normalizada.*/
	public static String m_norm(String a_texto) {
		// For example, "  ab   cd " becomes "ab cd" and null becomes "", so callers never get null
		// back.
		return a_texto == null ? "" : a_texto.trim().replaceAll("\\s+", " ");
		
	}
	
	/*-- ---------------------------------------------------------------------------------------------------------- --
	  												CATALOGO DE MODELOS
	  -- ---------------------------------------------------------------------------------------------------------- -- */
	/** <p>
		Proposito: 		Lista de modelos activos con su id (para la busqueda jerarquica tipo>marca>modelo>version).
		</p>
		@return An instance of java.util.List.
	*/
	public List<Map<String, Object>> m_listaModelos() {
		return m_query("SELECT id_compat_modelo, tipo, marca, modelo, version_modelo"
			 + " FROM " + TM + " WHERE activo = 1"
			 + " ORDER BY tipo, marca, modelo, version_modelo");
	}
	
	/** <p>
		Proposito: 		Da de alta (o reactiva) un modelo en el catalogo. Siempre asegura
				 		el renglon base (version = '') del modelo; si se indica version,
				 		asegura tambien ese renglon y retorna su id, si no, retorna el
				 		id del renglon base.
				 		Reactiva si el modelo existia inactivo.
		</p>
		@return java.lang.Integer
	*/
	public Integer m_altaModelo(String a_tipo, String a_marca, String a_modelo, String a_version,
		boolean a_tipoNuevo) {
		v_msg = "";
		v_msg2 = "";
		
		String tipo = m_norm(a_tipo);
		String marca = m_norm(a_marca);
		String modelo = m_norm(a_modelo);
		String version = m_norm(a_version);
		// Checked after normalization, so input made only of spaces counts as empty, and the
		// length limits apply to the collapsed text.
		if (tipo.isEmpty() || marca.isEmpty() || modelo.isEmpty()) {
			
			v_msg = "Tipo, marca y modelo son obligatorios";
			return null;
			
		}
		if (tipo.length() > 30 || marca.length() > 50 || modelo.length() > 80 || version.length() > 80){
			
			v_msg = "Texto demasiado largo (tipo 30, marca 50, modelo 80, version 80)";
			return null;
			
		}
		
		try (Connection cn = miConnDB_provider.get()){ 
			// El tipo debe existir; para crearlo hay que pedirlo (a_tipoNuevo).
			String tipoExistente = m_scalarStr(cn, "SELECT MIN(tipo) FROM " + TM
				+ " WHERE UPPER(tipo) = UPPER(?)", tipo);
			if (tipoExistente != null) {
				
				tipo = tipoExistente; // se adopta la capitalizacion existente
				
			} else if (!a_tipoNuevo) {
				
				v_msg = "El tipo «" + tipo + "» no existe. Para crearlo use «Nuevo tipo».";
				return null;
				
			}
			// Marca/modelo existentes: se reusa su capitalizacion (evita
			// "Mitsubishi" vs "MITSUBISHI" por error de tecleo).
			String marcaExistente = m_scalarStr(cn, "SELECT MIN(marca) FROM " + TM
				+ " WHERE UPPER(tipo)=UPPER(?) AND UPPER(marca)=UPPER(?)", tipo, marca);
			if (marcaExistente != null) {
				
				marca = marcaExistente;
				
			}
			String modeloExistente = m_scalarStr(cn, "SELECT MIN(modelo) FROM " + TM
				+ " WHERE UPPER(tipo)=UPPER(?) AND UPPER(marca)=UPPER(?) AND UPPER(modelo)=UPPER(?)",
				tipo, marca, modelo);
			if (modeloExistente != null) {
				
				modelo = modeloExistente;
				
			}
			
			// The base row (version '') must exist before any version row. m_grabarCompat links
			// every non-ESPECIFICA row to it and rejects the row if it is missing.
			Integer idBase = m_idModelo_activando(cn, tipo, marca, modelo, ""); // siempre existe ancla
			if (idBase == null) {
				return null;
			}
			if (version.isEmpty()) {
				
				return idBase;
				
			}
			
			return m_idModelo_activando(cn, tipo, marca, modelo, version);
			
		} catch (SQLException e) {
			
			v_msg = "Error al dar de alta el modelo";
			v_msg2 = e.getMessage();
			return null;
			
		}
		
	}
	
	/** Busca el modelo exacto (con o sin version), lo reactiva o lo inserta. */
	private Integer m_idModelo_activando(Connection cn, String tipo, String marca, String modelo,
		String version) throws SQLException {
		
		// Every column is compared case-insensitively, so "ab" and "AB" are the same model. An
		// empty version selects the base row.
		String where = " WHERE UPPER(tipo)=UPPER(?) AND UPPER(marca)=UPPER(?)"
			+ " AND UPPER(modelo)=UPPER(?) AND UPPER(version_modelo)=UPPER(?)";
		
		// If duplicates exist, the lowest id wins. An existing row is set active again even if it
		// already was.
		Integer id = m_scalarInt(cn, "SELECT MIN(id_compat_modelo) FROM " + TM + where, tipo, marca, modelo, version);
		if (id != null) {
			
			m_update(cn, "UPDATE " + TM + " SET activo = 1 WHERE id_compat_modelo = ?", id);
			return id;
			
		}
		
		m_update(cn, "INSERT INTO " + TM + " (tipo, marca, modelo, version_modelo, activo)" + " VALUES (?,?,?,?,1)",
			tipo, marca, modelo, version);
		
		// The id is read back with the same lookup after the insert. Null here leaves v_msg set
		// and is passed up as a failed alta.
		id = m_scalarInt(cn, "SELECT MIN(id_compat_modelo) FROM " + TM + where, tipo, marca, modelo, version);
		if (id == null) {
			v_msg = "No se pudo dar de alta el modelo";
		}
		return id;
		
	}
	
	
	/*-- ---------------------------------------------------------------------------------------------------------- --
	  											COMPATIBILIDAD DE UN PRODUCTO
	  -- ---------------------------------------------------------------------------------------------------------- -- */
	/** <p>
		Proposito: 		Lee los renglones de compatibilidad de un producto (con tipo/marca/modelo/version).
		</p>
		@return An instance of java.util.List.
	*/
	public List<Map<String, Object>> m_leerCompat(String a_claveProducto) {
		return m_query("SELECT p.id_compat_producto, p.clave_producto, p.id_compat_modelo,"
			+ " p.estado_version, p.estado_anios, p.anio_desde, p.anio_hasta, p.notas,"
			+ " m.tipo, m.marca, m.modelo, m.version_modelo"
			+ " FROM " + TP + " p JOIN " + TM + " m ON m.id_compat_modelo = p.id_compat_modelo"
			+ " WHERE p.clave_producto = ? ORDER BY m.tipo, m.marca, m.modelo, m.version_modelo",
			m_norm(a_claveProducto));
		
	}
	
	/** <p>
		Proposito: 		Un renglon tal como lo captura el usuario en la pantalla:
				 		el modelo ya resuelto (id_compat_modelo del catalogo).
		</p>
	*/
	public static class c_RenCompat {
		
		public int id_compat_modelo;
		/**
		 * A new row starts pending on both axes. m_grabarCompat rejects null states.
		 */
		public String estado_version = PENDIENTE;
		public String estado_anios = PENDIENTE;
		public Integer anio_desde;
		public Integer anio_hasta;
		public String notas = "";
		
	} // Fin class.
	
	/** <p>
		Proposito: 		Reemplaza la lista de compatibilidad del producto (borrar +
				 		insertar), validando todo ANTES de tocar la base: lo incompleto
				 		o incongruente se rechaza completo, sin insertar nada. Errores en v_msg.
		</p> 
		@return A boolean, true or false. */
	public boolean m_grabarCompat(String a_claveProducto, List<c_RenCompat> a_rens) {
		v_msg = "";
		v_msg2 = "";
		String clave = m_norm(a_claveProducto);
		if (clave.isEmpty()) {
			
			v_msg = "Falta la clave del producto";
			return false;
			
		}
		
		try (Connection cn = miConnDB_provider.get()){ 
			if (m_scalarStr(cn, "SELECT MIN(Clave_Producto) FROM " + TPROD + " WHERE Clave_Producto = ?", clave) == null){
				
				v_msg = "No existe el producto " + clave;
				return false;
				
			}
			
			// VALIDAR todo antes de borrar/insertar.
			List<Object[]> inserts = new ArrayList<>();
			int n = 0;
			for (c_RenCompat r : a_rens) {
				n++;
				// Upper-casing accepts "todas" or "rango"; the stored state is always upper case.
				// A null state becomes "" and is rejected.
				String ev = m_norm(r.estado_version).toUpperCase();
				String ea = m_norm(r.estado_anios).toUpperCase();
				if (!ESTADOS_VERSION.contains(ev)) {
					
					v_msg = "Renglon " + n + ": estado de version invalido «" + ev + "»";
					return false;
					
				}
				if (!ESTADOS_ANIOS.contains(ea)) {
					
					v_msg = "Renglon " + n + ": estado de anios invalido «" + ea + "»";
					return false;
					
				}
				
				Map<String, Object> mod = m_modelo(cn, r.id_compat_modelo);
				if (mod == null) {
					
					v_msg = "Renglon " + n + ": no existe el modelo " + r.id_compat_modelo;
					return false;
					
				}
				
				String version = (String) mod.get("version_modelo");
				
				// Con version ESPECIFICA se liga al renglon de esa version; en otro
				// caso se liga al renglon base del modelo.
				int idLiga = r.id_compat_modelo;
				// An ESPECIFICA row must point at a version row. TODAS and PENDIENTE rows chosen
				// on a version row are moved to the model's base row, so they never stay tied to
				// one version.
				if (ev.equals(V_ESPECIFICA)) {
					if (version.isEmpty()) {
						
						v_msg = "Renglon " + n + ": elija la version o «Todas las versiones»";
						return false;
						
					}
				} else if (!version.isEmpty()) {
					
					// Here version_modelo = '' is compared exactly, unlike the case-insensitive
					// columns.
					Integer idBase = m_scalarInt(cn,
						"SELECT MIN(id_compat_modelo) FROM " + TM + " WHERE UPPER(tipo)=UPPER(?)"
							+ " AND UPPER(marca)=UPPER(?) AND UPPER(modelo)=UPPER(?) AND version_modelo=''",
						mod.get("tipo"), mod.get("marca"), mod.get("modelo"));
					if (idBase == null) {
						
						v_msg = "Renglon " + n + ": falta el renglon base del modelo";
						return false;
						
					}
					
					idLiga = idBase;
					
				}

				// Years are kept only for RANGO. For any other state they are stored as null even
				// if the row had them.
				Integer desde = null, hasta = null;
				if (ea.equals(A_RANGO)) {
					
					desde = r.anio_desde;
					hasta = r.anio_hasta;
					// One end may be left open. Given years must be 1900 through 2100 inclusive,
					// and desde equal to hasta is allowed, e.g. 2010-2010.
					if (desde == null && hasta == null) {
						
						v_msg = "Renglon " + n + ": capture al menos un año (desde o hasta)";
						return false;
						
					}
					
					if (desde != null && (desde < 1900 || desde > 2100) || hasta != null && (hasta < 1900 || hasta > 2100)) {
						
						v_msg = "Renglon " + n + ": año fuera de rango (1900-2100)";
						return false;
						
					}
					if (desde != null && hasta != null && desde > hasta) {
						
						v_msg = "Renglon " + n + ": el año desde es mayor que el año hasta";
						return false;
						
					}
				}
				
				String notas = m_norm(r.notas);
				// Long notes are cut to 200 characters instead of rejecting the row.
				if (notas.length() > 200){ 
					
					notas = notas.substring(0, 200);
					
				}
				
				// The order must match the INSERT columns below, since the array is passed as the
				// parameter list.
				inserts.add(new Object[] { clave, idLiga, ev, ea, desde, hasta, notas });
				
			} // Fin for a_rens.
			
			// GRABAR todo o nada.
			boolean autoAnterior = cn.getAutoCommit();
			cn.setAutoCommit(false);
			try {
				m_update(cn, "DELETE FROM " + TP + " WHERE clave_producto = ?", clave);
				for (Object[] p : inserts) {
					m_update(cn,
						"INSERT INTO " + TP + " (clave_producto, id_compat_modelo, estado_version,"
							+ " estado_anios, anio_desde, anio_hasta, notas) VALUES (?,?,?,?,?,?,?)",
						p);
				}
				cn.commit();
			} catch (SQLException e) {
				cn.rollback();
				throw e;
			} finally {
				cn.setAutoCommit(autoAnterior);
			}
			
			v_msg = "Compatibilidad grabada: " + inserts.size() + " renglon(es)";
			return true;
			
		} catch (SQLException e) {
			
			v_msg = "Error al grabar la compatibilidad";
			v_msg2 = e.getMessage();
			return false;
			
		}
		
	}
	
	/** <p>
		Proposito: 		Borra toda la compatibilidad de un producto.
		</p> 
		@return A boolean, true or false.
	*/
	public boolean m_borrarDeProducto(String a_claveProducto) {
		
		// The key is not checked against the product table and messages are not cleared first. On
		// failure the driver message goes to v_msg, not v_msg2.
		try (Connection cn = miConnDB_provider.get()){
			
			m_update(cn, "DELETE FROM " + TP + " WHERE clave_producto = ?", m_norm(a_claveProducto));
			return true;
			
		} catch (SQLException e) {
			
			v_msg = e.getMessage();
			return false;
			
		}
		
	}
	
	
	/*-- ---------------------------------------------------------------------------------------------------------- --
	  										BUSQUEDA DE COMPATIBILIDAD
	  -- ---------------------------------------------------------------------------------------------------------- -- */
	/** <p>
		Proposito: 		Busca items por modelo. Confirmados: algun renglon del producto
				 		coincide en version y anio. Por verificar: solo hay renglones con
				 		version y/o anio pendientes (se indica lo que falta). aviso_anio /
				 		aviso_version informan de descartes por falta de dato.
		</p> 
		@return A java.util.Map, java.util.Object.
	*/
	public Map<String, Object> m_buscar(String a_tipo, String a_marca, String a_modelo, String a_version, Integer a_anio,
		Integer a_linea, String a_excluir) {
		v_msg = "";
		v_msg2 = "";
		
		String version = m_norm(a_version);
		String excluir = m_norm(a_excluir);
		
		// Tipo, marca and modelo filter in SQL. Version and year are checked row by row below,
		// because each row's state decides how they apply.
		List<Object> params = new ArrayList<>(List.of(m_norm(a_tipo), m_norm(a_marca), m_norm(a_modelo)));
		
		String sql = "SELECT p.clave_producto, p.estado_version, p.estado_anios, p.anio_desde, p.anio_hasta, p.notas,"
			+ " m.version_modelo, pr.Descrip_Producto, pr.Clave_Secundaria, pr.Marca, pr.PrecioVenta_1,"
			+ " pr.Clave_FamiliaProductos, pr.Descrip_FamiliaProductos, pr.UM_pri, pr.Producto_Activo"
			+ " FROM " + TP + " p JOIN " + TM + " m ON m.id_compat_modelo = p.id_compat_modelo"
			+ " JOIN " + TPROD + " pr ON pr.Clave_Producto = p.clave_producto"
			+ " WHERE UPPER(m.tipo)=UPPER(?) AND UPPER(m.marca)=UPPER(?) AND UPPER(m.modelo)=UPPER(?)";
		
		if (a_linea != null) {
			
			sql += " AND pr.Clave_FamiliaProductos = ?";
			params.add(a_linea);
			
		}
		if (!excluir.isEmpty()) {
			
			sql += " AND p.clave_producto <> ?";
			params.add(excluir);
			
		}
		sql += " ORDER BY pr.Descrip_Producto";
		
		List<Map<String, Object>> rows = m_query(sql, params.toArray());
		// Null means the query failed, with v_msg set by m_query. No matches gives empty lists
		// instead.
		if (rows == null) {
			return null;
		}
		
		Map<String, Map<String, Object>> confirmados = new LinkedHashMap<>();
		Map<String, Map<String, Object>> porVerificar = new LinkedHashMap<>();
		boolean avisoAnio = false, avisoVersion = false;
		
		for (Map<String, Object> r : rows) {
			
			// A null flag counts as active, see m_esActivo.
			if (!m_esActivo(r.get("Producto_Activo"))){ 
				continue;
			}
			
			String ev = String.valueOf(r.get("estado_version")).toUpperCase();
			String ea = String.valueOf(r.get("estado_anios")).toUpperCase();
			
			// 1) Validacion de version contra lo que pidio el usuario.
			String okVer;
			if (ev.equals(V_TODAS)){ 
				
				okVer = "OK";
				
			} else if (ev.equals(PENDIENTE)) {
				
				okVer = "PEND";
				
			} else if (version.isEmpty()) {
				
				okVer = "FALTA";  // renglon ESPECIFICA pero no me diste version
				
			} else {
				
				okVer = version.equalsIgnoreCase(m_norm((String) r.get("version_modelo"))) ? "OK" : "NO";
				
			}
			
			// 2) Validacion del año.
			String okAnio;
			if (ea.equals(A_TODOS) ||ea.equals(A_NO_APLICA)){ 
				
				okAnio = "OK";
				
			} else if (ea.equals(PENDIENTE)) {
				
				okAnio = "PEND";
				
			} else if (a_anio == null) {
				
				okAnio = "FALTA";  // renglon con rango pero no me diste año
				
			} else {
				
				// A missing end is open. With desde 2005 and no hasta, 2010 is OK and 2003 is NO.
				Integer desde = m_int(r.get("anio_desde")),
				hasta = m_int(r.get("anio_hasta"));
				
				okAnio = (desde != null && desde > a_anio || hasta != null && hasta < a_anio) ? "NO" : "OK";
				
			}
			
			// Per row: any NO drops it; any FALTA drops it but raises the matching aviso; OK on
			// both confirms it; otherwise at least one side is PEND and it goes to por_verificar.
			if (okVer.equals("NO") || okAnio.equals("NO")){ 
				
				continue;  // contradice lo pedido
				
			}
			if (okVer.equals("FALTA") || okAnio.equals("FALTA")) {
				
				if (okVer.equals("FALTA")) {
					
					avisoVersion = true;
					
				}
				if (okAnio.equals("FALTA")) {
					
					avisoAnio = true;
					
				}
				continue;
				
			}
			// 3) Confirmado o por verificar (lo pendiente se verifica en ficha).
			String clave = String.valueOf(r.get("clave_producto"));
			Map<String, Object> pieza = new LinkedHashMap<>();
			pieza.put("clave_producto", clave);
			pieza.put("descripcion", r.get("Descrip_Producto"));
			pieza.put("no_parte", r.get("Clave_Secundaria"));
			pieza.put("marca", r.get("Marca"));
			pieza.put("precio_1", r.get("PrecioVenta_1"));
			pieza.put("id_linea", r.get("Clave_FamiliaProductos"));   
			pieza.put("linea", r.get("Descrip_FamiliaProductos"));
			pieza.put("um", r.get("UM_pri"));
			pieza.put("notas", r.get("notas"));
			
			// A product with several rows is confirmed if any one row is fully OK, even if an
			// earlier row was only pending. Once confirmed, later pending rows are ignored.
			// putIfAbsent keeps the first row in description order.
			if (okVer.equals("OK") && okAnio.equals("OK")){ 
				
				confirmados.putIfAbsent(clave, pieza);
				porVerificar.remove(clave);  // un renglon completo limpio manda sobre los pendientes
				
			} else if (!confirmados.containsKey(clave)) {
				
				boolean faltaAnio = okAnio.equals("PEND");
				boolean faltaVersion = okVer.equals("PEND");
				// Reaching here means no side is NO or FALTA and not both are OK, so at least one
				// is PEND and "Falta versión" is never shown for a row that only lacks the year.
				pieza.put("falta", faltaAnio && faltaVersion ? "Faltan año y versión" : faltaAnio ? "Falta año" : "Falta versión");
				porVerificar.putIfAbsent(clave, pieza);
				
			}
		} // Fin for rows.
		
		Map<String, Object> resp = new LinkedHashMap<>();
		resp.put("confirmados", new ArrayList<>(confirmados.values()));
		resp.put("por_verificar", new ArrayList<>(porVerificar.values()));
		resp.put("aviso_anio", avisoAnio);
		resp.put("aviso_version", avisoVersion);
		return resp;
		
	} // Fin m_buscar().
	
	
	/*-- ---------------------------------------------------------------------------------------------------------- --
	  												AYUDANTES
	  -- ---------------------------------------------------------------------------------------------------------- -- */
	private Map<String, Object> m_modelo(Connection cn, int a_id) throws SQLException {
		List<Map<String, Object>> l = m_query(cn, "SELECT id_compat_modelo, tipo, marca, modelo, version_modelo"
			+ " FROM " + TM + " WHERE id_compat_modelo = ?", a_id);
		// Null for an unknown id. The version is normalized, so a null or blank version counts as
		// the base row in m_grabarCompat.
		if (l.isEmpty()){ 
			return null;
		}
		
		Map<String, Object> m = l.get(0);
		m.put("version_modelo", m_norm((String) m.get("version_modelo")));
		return m;
		
	} // Fin m_modelo().
	
	/** ("0", "false", "f") -> false, resto -> true.  */
	private static boolean m_esActivo(Object a_valor) {
		if (a_valor == null){
			return true;  // sin dato = activo
		}
		
		String s = String.valueOf(a_valor).trim().toLowerCase();
		return !s.equals("0") && !s.equals("false") && !s.equals("f");
		
	} // Fin m_esActivo().
	
	private static Integer m_int(Object a_valor) {
		
		if (a_valor == null){ 
			return null;
		}
		// Numeric types from the driver are truncated to int. Text that does not parse gives null,
		// which m_buscar treats as an open end.
		if (a_valor instanceof Number){
			return ((Number) a_valor).intValue();
		}
		
		try {
			
			return Integer.valueOf(String.valueOf(a_valor).trim());
			
		} catch (NumberFormatException e) {
			return null;
		}
	} // Fin m_int().
	
	
	/*-- ---------------------------------------------------------------------------------------------------------- --
	  												MAPEO DINAMICO
	  Las columnas se leen por etiqueta (ResultSetMetaData) y cada renglon se devuelve
	  como mapa nombre -> valor, con el nombre tal como se escribio en el SELECT (sin
	  el prefijo de tabla).
	  -- ---------------------------------------------------------------------------------------------------------- -- */
	private List<Map<String, Object>> m_query(String a_sql, Object... a_params) {
		// Opens its own connection. Returns null on error but an empty list when nothing matches.
		try (Connection cn = miConnDB_provider.get()) {
			return m_query(cn, a_sql, a_params);
		} catch (SQLException e) {
			v_msg = "Error de consulta";
			v_msg2 = e.getMessage();
			return null;
		}
	}

	private static List<Map<String, Object>> m_query(Connection cn, String a_sql, Object... a_params)
			throws SQLException {
		// Nombres de las columnas como se pidieron en el SELECT.
		List<String> pedidos = m_nombresDelSelect(a_sql);
		List<Map<String, Object>> lista = new ArrayList<>();
		try (PreparedStatement ps = cn.prepareStatement(a_sql)) {
			m_bind(ps, a_params);
			try (ResultSet rs = ps.executeQuery()) {
				ResultSetMetaData md = rs.getMetaData();
				int nCols = md.getColumnCount();
				while (rs.next()) {
					Map<String, Object> m = new LinkedHashMap<>();
					for (int c = 1; c <= nCols; c++) {
						// Si la etiqueta del driver coincide (sin importar mayusculas) con
						// un nombre pedido en el SELECT, se usa el nombre pedido.
						String nombre = md.getColumnLabel(c);
						for (String p : pedidos) {
							if (p.equalsIgnoreCase(nombre)) {
								nombre = p;
								break;
							}
						}
						Object v = rs.getObject(c);
						m.put(nombre, v);
					}
					lista.add(m);
				}
			}
		}
		return lista;
	}

	/** Nombres (como se pidieron) de las columnas del SELECT, en su orden. */
	private static List<String> m_nombresDelSelect(String a_sql) {
		List<String> l = new ArrayList<>();
		String u = a_sql.toUpperCase(); // se usa para ubicar posiciones en a_sql
		int i = u.indexOf("SELECT"), f = u.indexOf(" FROM ");
		if (i < 0 || f < 0) {
			return l;
		}
		for (String c : a_sql.substring(i + 6, f).split(",")) {
			String t = c.trim();
			int punto = t.lastIndexOf('.'); // quita el prefijo de tabla (p.clave...)
			if (punto >= 0) {
				t = t.substring(punto + 1);
			}
			if (!t.isEmpty()) {
				l.add(t);
			}
		}
		return l;
	}

	private static String m_scalarStr(Connection cn, String a_sql, Object... a_params) throws SQLException {
		try (PreparedStatement ps = cn.prepareStatement(a_sql)) {
			m_bind(ps, a_params);
			try (ResultSet rs = ps.executeQuery()) {
				// As with the integer lookup, MIN with no match yields NULL, so null means not
				// found.
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	private static Integer m_scalarInt(Connection cn, String a_sql, Object... a_params) throws SQLException {
		try (PreparedStatement ps = cn.prepareStatement(a_sql)) {
			m_bind(ps, a_params);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()){
					return null;
				}
				int v = rs.getInt(1);
				// MIN over no matching rows still returns one row holding NULL. wasNull turns that
				// into null instead of 0, which is how callers tell "not found".
				return rs.wasNull() ? null : v;
			}
		}
	}

	private static int m_update(Connection cn, String a_sql, Object... a_params) throws SQLException {
		try (PreparedStatement ps = cn.prepareStatement(a_sql)) {
			m_bind(ps, a_params);
			return ps.executeUpdate();
		}
	}

	/**
	 * Null is always bound with type INTEGER, an Integer with setInt, and anything else as its
	 * text. In the inserts of m_grabarCompat the year values are the ones that may be null.
	 */
	private static void m_bind(PreparedStatement ps, Object... a_params) throws SQLException {
		for (int i = 0; i < a_params.length; i++) {
			Object p = a_params[i];
			if (p == null) {
				ps.setNull(i + 1, Types.INTEGER);
			} else if (p instanceof Integer) {
				ps.setInt(i + 1, (Integer) p);
			} else {
				ps.setString(i + 1, String.valueOf(p));
			}
		}
	}

} // Fin de la clase public class DAO_MM_45_Compatibilidad.
