/*
 * Reads and saves the components of a kit in the t_kit table, where the kit itself is held only as
 * an in-memory header bean that groups its component rows. Reads go through m_Metadata_ or the
 * list methods into m_ejecutaConsulta, which fills v_titsCampos and v_arrData and can rebuild v_BN
 * and v_listBNs from them. m_Graba replaces all of a kit's rows: it stamps the kit id on each
 * component, builds one engine-specific upsert, and runs it after a delete by id_kit. Every method
 * reports through the shared public fields v_msg1, v_errNo and the key field instead of
 * exceptions, so callers read those fields after each call returns false.
 */
package renlaRio.mm;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_Vector;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.mm.BN_MM_KIT_DET;
import lanreLix.mm.BN_MM_KIT_FakeCab;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;

/**
 * DAO para la tabla de componentes de los Kits.
 */
public class DAO_MM_05_KIT 
{
    /* Atributos PUBLICOS */
    public String v_tableName = "dbmm_regmaestro.t_kit"; // Tabla principal de los componentes del kit
	/**
	 * Written only by m_executeUpdate when it was asked to capture a key and one came back;
	 * otherwise it keeps whatever value an earlier call left.
	 */
	public int v_keyResultado_de_AutoInc = 0; // Clave primaria AutoIncrem generada de un docto al insertar en la tabla.
    public BN_MM_KIT_FakeCab v_BN; // Este seria el BN Cabecera del Kit 'fake'
    public List<BN_MM_KIT_FakeCab> v_listBNs = new ArrayList<>(); // Solo contendra 1 docto para este caso

	public String v_msg1 = "";
	public String v_msg2 = "";
	public String[] v_titsCampos;
	public String[][] v_arrData;
	/**
	 * Set only when a query run through m_ejecutaConsulta throws; the update methods do not reset
	 * it or write to it.
	 */
	public int v_errNo = 0; // Captura el número de Error al ejecutar una consulta 0 = Ok
    // Inyeccion de dependencias el Tipo Interface es el que se requiere no la clase
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	
    public DAO_MM_05_KIT(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
	{
		this.miConnDB_provider = a_ConnProvider;
	}
	
	public boolean m_Metadata_(
		int a_tipo,
		/*
		 * tipo de consulta:
		 * 1=Parametro cadena SQL,
		 * 2=Filtro por WHERE de cadena en este caso Id_kit,
		 * 3=TODOS los datos de la tabla.
		 */
		String a_cadSQL,
		/*
		 * Depende del parametro `a_tipo`:
		 * Tipo 1: cadena SQL completa,
		 * Tipo 2: cadena de un filtro WHERE (PONER 1=2 si se desea buscar despues por este mismo objeto).,
		 * Tipo 3 esta cadena no es requerida.
		 */
		boolean a_actualizaListaBNs
		/*
		 * 1 = Actualiza la ListaBNs que va a recorrer la vista JSF,
		 * 0 = despues usar el parametro v_arrData
		 */
	)
	{
		/* Trae una lista de los componentes de un Kit (maximo debe ser 1 kit solamente) */
		String cadSQL;
		// For example, with type 2 and the filter where id_kit='K1', the query becomes SELECT *
		// FROM dbmm_regmaestro.t_kit where id_kit='K1'. Type 3 ignores the string.
		switch (a_tipo)
		{
			case 1:
				cadSQL = a_cadSQL;
				break;
			case 2:            
				cadSQL = "SELECT * FROM " + this.v_tableName + " " + a_cadSQL;
				break;
			case 3:            
				cadSQL = "SELECT * FROM " + this.v_tableName;
				break;
			default:
				cadSQL = "";
				break;
		}

		// Catches both an unknown type and a type 1 call with a null or blank query, so no
		// statement is ever prepared from empty text.
		if (cadSQL == null || cadSQL.isBlank())
		{
			this.v_msg1 = "Err Interno Maines: tipo inválido";
			return false;
		}

		return this.m_ejecutaConsulta(cadSQL, a_actualizaListaBNs);
	}

	// Ejecuta una consulta asignando los parametros '?' en orden
	private boolean m_ejecutaConsulta(String cadSQL, boolean a_actualizaListaBNs, String... a_params)
	{
		// Clears the previous result first, so a failed query never leaves stale headers or rows
		// from an earlier call in the public fields.
		this.v_msg1 = "";
		this.v_errNo = 0;
		this.v_titsCampos = null;
		this.v_arrData = null;
		
		try (
			final Connection cn = this.miConnDB_provider.get();
			final PreparedStatement ps = cn.prepareStatement(cadSQL, 
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY))
		{
			// Each extra argument is bound as a string in order, to placeholder i + 1 because JDBC
			// counts from 1. For example, m_listaComponentesPorKit_SinJoin("K1", ...) binds K1 to
			// the single id_kit placeholder.
			for (int i = 0; i < a_params.length; i++)
			{
				ps.setString(i + 1, a_params[i]);
			}
			try (final ResultSet resSet = ps.executeQuery())
			{
				c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
				this.v_msg1 = c_resp_Arr.msg1;
				this.v_titsCampos = c_resp_Arr.headers;
				this.v_arrData = c_resp_Arr.data;

				// The beans are rebuilt only when the helper reports success and the caller asked
				// for it; the raw arrays are filled in either case.
				if (c_resp_Arr.res && a_actualizaListaBNs)
				{
					this.m_ArrayData_to_Un_docto_BNcab(this.v_titsCampos, this.v_arrData, c_resp_Arr.map_indexCols);
				}
				return c_resp_Arr.res;
			}
		}
		catch (SQLException e)
		{
			// On a driver error the vendor error code and message are kept, and both result arrays
			// stay null from the reset above.
			this.v_errNo = e.getErrorCode();
			this.v_msg1 = e.getMessage();
			return false;
		}
	}
	
	public boolean m_executeUpdate(String a_cadSQL)
	{
        return this.m_executeUpdate(a_cadSQL, false);// sin máscara
	}

	public boolean m_executeUpdate(
		String arg_cadSQL, 
		boolean arg_capturar_AutoIncr
	) 
	{
		/* Para este objeto form se usa directamente el txt del msg que llega */
        try (Connection miConex = this.miConnDB_provider.get()) 
		{
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, 
				arg_cadSQL, arg_capturar_AutoIncr, false);
			this.v_msg1 = resp.errorMessage;
			// The key is kept only when the caller asked for it and the helper returned one, so a
			// null key leaves the earlier value in place.
			if (arg_capturar_AutoIncr)
			{
				if (resp.v_generatedKey != null)
				{
					this.v_keyResultado_de_AutoInc = resp.v_generatedKey.intValue();
				}
			}
			return resp.resp;
		} 
		catch (SQLException e) 
		{
			this.v_msg1 = e.getMessage();
			return false;
		}
	}

	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) 
	{
        try (Connection miConex = this.miConnDB_provider.get())
		{
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
            this.v_msg1 = resp.errorMessage;
            return resp.resp;
        } 
		catch (SQLException e)
		{
			 this.v_msg1 = e.getMessage();
            return false;
        }
    }

	/**
	 * The prior statement and its parameters go to the helper together with the list; m_Graba uses
	 * this overload to run the delete by id_kit ahead of the upsert.
	 */
	public boolean m_executeUpdate_Lote_Transacciones_SQL(String a_sqlPrevio, Object[] a_params, List<String> a_listaSQLs)
	{
		try (Connection miConex = this.miConnDB_provider.get())
		{
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_sqlPrevio, a_params, a_listaSQLs);
			this.v_msg1 = resp.errorMessage;
			return resp.resp;
		}
		catch (SQLException e)
		{
			this.v_msg1 = e.getMessage();
			return false;
		}
	}


	/*************** ESPECIFICOS DE LOS KITS ****************/
	// NOTA Para Este objeto BD los BN de cabecera es un encabezado dummy
	private boolean m_Verificar(BN_MM_KIT_FakeCab arg_Cab_BN)
	{
		return true;
	}

	public boolean m_Graba(
		int arg_Operacion,        // [2]Cambios (unica operacion soportada)
		BN_MM_KIT_FakeCab arg_Cab_BN,    // Docto Completo (Cabecera + Partidas)
		List<String> a_list_SQL_adic // Lista de queries extras (Ej. Columnas Calculadas)
	)
	{
		if (this.m_Verificar(arg_Cab_BN) == false)
		{
			return false;
		}
		String cad_Insert_o_Replace = "";
		String cad_id_kit = "";
		// Only operation 2 gets past this switch, so every later branch that tests for it is
		// always taken.
		switch (arg_Operacion)
		{
			case 2: // modificar
				cad_Insert_o_Replace = "Replace into ";
				cad_id_kit = arg_Cab_BN.getId_kit_fake();
				break;
			default:
				this.v_msg1 = "Es invalida la operacion solicitada";
				return false;
		} // switch

		//---------- G R A B A   D E T A L L E ---------
		if (cad_id_kit.isEmpty())
		{
			// Si ocurre error y no genero el Id del kit no se guarda por seguridad de integridad referenc.
			this.v_msg1 = "Id Kit esta vacio " + this.v_msg1;
			// Any earlier message is appended after the empty-id text, so the caller sees both.
			return false;
		}
		arg_Cab_BN.setId_kit_fake(cad_id_kit);

		//Asigna el numero de Kit en cada linea
		StringBuilder error = new StringBuilder();
		// Every component takes the header's kit id, which overwrites whatever id_kit the rows
		// carried before.
		for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++)
		{
			arg_Cab_BN.getCuerpo_partidas().get(ren).setId_kit(cad_id_kit);
		}

		List<String> lista_sqls_final = new ArrayList<>();

		// With no components no statement is queued. Saving an empty kit then only deletes its
		// existing rows.
		if (!arg_Cab_BN.getCuerpo_partidas().isEmpty())
		{
			StringBuilder cadSQL_DETALLE = new StringBuilder("");

			cadSQL_DETALLE.append(cad_Insert_o_Replace).append(this.v_tableName).append("(");
			// The column list comes from the class of the first component, so all components must
			// share that bean type.
			String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass());
			// S E  A N T I C I P A  a  posible  'REPLACE' POR EJEMPLO - Omitir por ej. colum autoincem
			cadSQL_DETALLE.append(columnas_det);
			cadSQL_DETALLE.append(") Values ");
			// The values are rendered for the engine the provider reports, and the id field is
			// passed in by name as the auto-increment column.
			String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(
					arg_Cab_BN.getCuerpo_partidas(), "id", this.miConnDB_provider.getMotor());
			cadSQL_DETALLE.append(valores_det);

			//Concatenar el 'replace de actualizacion' 
			if (arg_Operacion == 2)
			{
				// Replaces the REPLACE text built above with an engine-specific upsert keyed on
				// id_kit and producto_clave. Only columnas_det and valores_det are reused from
				// that text.
				cadSQL_DETALLE = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(this.miConnDB_provider.getMotor()
					, this.v_tableName, columnas_det, valores_det
					, new String[]
					{
						"id_kit", "producto_clave"
					}
					, "id"));
			}

			// The list never holds more than this one statement. When it is not empty, the delete
			// by id_kit goes in as the prior statement with cad_id_kit bound, so the old rows are
			// removed before the upsert runs.
			lista_sqls_final.add(cadSQL_DETALLE.toString());
		}
		// executar el grupo de querys, borrando antes los componentes del Kit en la misma transaccion
		boolean res = lista_sqls_final.isEmpty() ? this.m_Borra_componentes_de_Un_Kit(arg_Cab_BN)
				: this.m_executeUpdate_Lote_Transacciones_SQL("Delete from " + this.v_tableName + " where id_kit=?", new Object[] { cad_id_kit }, lista_sqls_final);

		//?********** f i n   G R A B A   D E T A L L E ---------******
		if (res)
		{
			// On success the saved header is exposed as a one-row array and as v_BN, so a screen
			// can show it without reading the table again.
			this.v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
			this.v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
			this.v_BN = arg_Cab_BN; // para regresar el BN de cabecera en memoria
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean m_Borra_componentes_de_Un_Kit(BN_MM_KIT_FakeCab arg_BN_Borrar)
	{
		if (arg_BN_Borrar == null)
		{
			this.v_msg1 = "BN Kit null";
			return false;
		}
		final String cadSQL = "Delete from " + this.v_tableName + " where id_kit=?";
		try (Connection miConex = this.miConnDB_provider.get();
			PreparedStatement ps = miConex.prepareStatement(cadSQL))
		{
			// The bound value is the header's kit id. A successful delete of zero rows still
			// returns true.
			ps.setString(1, arg_BN_Borrar.getId_kit_fake());
			ps.executeUpdate();
			this.v_msg1 = "";
			return true;
		}
		catch (SQLException e)
		{
			this.v_msg1 = e.getMessage();
			return false;
		}
	}

	/**
	 * Método de lectura de la tabla de componentes del kit:
	 * Incluye un 'JOIN A p' para mostrar el nombre del producto
	 */
	public boolean m_listaComponentesPorKit_ConJoinAProds(String arg_idKit, 
			boolean arg_actualizaListaBNs)
	{
		// The inner join drops any component whose producto_clave has no matching product, and the
		// result is ordered by pos so the screen shows components in sequence.
		final String cadSQL = "SELECT k.id, k.id_kit, k.pos, k.producto_clave, k.cantidad, k.costo_fijo, "
			+ "p.Descrip_Producto AS producto_descrip, p.UM_pri AS um_pri, p.Tipo_Producto AS tipo_producto, "
			+ "p.Costo_Promedio AS costo_promedio "
			+ "FROM " + this.v_tableName + " k "
			+ "JOIN dbmm_regmaestro.t_productos p ON k.producto_clave = p.Clave_Producto "
			+ "WHERE k.id_kit = ? "
			+ "ORDER BY k.pos";
		return this.m_ejecutaConsulta(cadSQL, arg_actualizaListaBNs, arg_idKit);
	}
	/* Para este caso se incluyen los campos del kit para identificación en
		los BNs MM_KIT_FakeCab aun cuando estos pierden significado en este contexto.*/
	public boolean m_listaComponentesPorKit_SinJoin(String arg_idKit, 
			boolean arg_actualizaListaBNs)
	{
		// This variant has no product columns, so the description, unit and type fields of the
		// rebuilt components come only from whatever t_kit itself holds.
		return this.m_ejecutaConsulta("SELECT * FROM " + this.v_tableName + " WHERE id_kit = ? ORDER BY pos", 
			arg_actualizaListaBNs, arg_idKit);
	}

	/**
	 * Calcula el costo total del kit sumando (cantidad * costo_fijo, o el costo promedio del producto si no hay costo_fijo).
	 */
	public BigDecimal m_calculaCostoTotalKit(String arg_idKit)
	{
		// For example, 2 units with costo_fijo 10 and 3 units with no costo_fijo and
		// Costo_Promedio 5 give 20 + 15 = 35. With no matching rows, SUM returns a single null.
		final String cadSQL = "SELECT SUM(k.cantidad * COALESCE(k.costo_fijo, p.Costo_Promedio)) AS costo_total "
			+ "FROM " + this.v_tableName + " k "
			+ "JOIN dbmm_regmaestro.t_productos p ON k.producto_clave = p.Clave_Producto "
			+ "WHERE k.id_kit = ?";

		// The null sum from an unknown or empty kit, or a failed query, falls through to zero, so
		// callers cannot tell those cases apart by the value alone.
		if (this.m_ejecutaConsulta(cadSQL, false, arg_idKit) && this.v_arrData != null 
				&& this.v_arrData.length > 0 && this.v_arrData[0][0] != null)
		{
			return new BigDecimal(this.v_arrData[0][0]);
		}
		return BigDecimal.ZERO;
	}

	public boolean m_ArrayData_to_Un_docto_BNcab(
								String[] a_vecTits, 
								String[][] a_arrData, 
								Map<String, Integer> a_map_indexCols)
	{
		// D E  un kit 'fake' en un solo objeto
		int col_Key_tablaDetalle = c_Vector.m_getIndex(this.v_titsCampos, "id_kit");
		this.v_listBNs = new ArrayList<>();
		this.v_BN = new BN_MM_KIT_FakeCab();
		this.v_BN.setCuerpo_partidas(new ArrayList<>());
		//Asume todos los partidas vienen de un mismo kit
		this.v_BN.setId_kit_fake(c_ArraysMainesGetFromMap.m_getString(0, "id_kit", a_arrData, a_map_indexCols));
		this.v_BN.setKit_nombre_fake(c_ArraysMainesGetFromMap.m_getString(0, "kit_nombre_fake", a_arrData, a_map_indexCols));
		for (int ren = 0; ren < a_arrData.length; ren++)
		{
			// If the result has no id_kit column, no components are built, but the header still
			// goes into the list when there are rows.
			if (col_Key_tablaDetalle >= 0)
			{
				BN_MM_KIT_DET bn_det = new BN_MM_KIT_DET();
				bn_det.setId(c_ArraysMainesGetFromMap.m_getInt(ren, "id", a_arrData, a_map_indexCols));
				bn_det.setId_kit(c_ArraysMainesGetFromMap.m_getString(ren, "id_kit", a_arrData, a_map_indexCols));
				bn_det.setPos(c_ArraysMainesGetFromMap.m_getInt(ren, "pos", a_arrData, a_map_indexCols));
				bn_det.setProducto_clave(c_ArraysMainesGetFromMap.m_getString(ren, "producto_clave", a_arrData, a_map_indexCols));
				bn_det.setProducto_descrip(c_ArraysMainesGetFromMap.m_getString(ren, "producto_descrip", a_arrData, a_map_indexCols));
				bn_det.setUm_pri(c_ArraysMainesGetFromMap.m_getString(ren, "um_pri", a_arrData, a_map_indexCols));
				bn_det.setTipo_producto(c_ArraysMainesGetFromMap.m_getString(ren, "tipo_producto", a_arrData, a_map_indexCols));
				bn_det.setCantidad(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "cantidad", a_arrData, a_map_indexCols));
				bn_det.setCosto_fijo(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "costo_fijo", a_arrData, a_map_indexCols));
				this.v_BN.getCuerpo_partidas().add(bn_det);
			}
		}
		// An empty result leaves v_listBNs empty, although v_BN still holds a fresh header.
		if (a_arrData.length > 0)
		{
			this.v_listBNs.add(this.v_BN);
		}
		return true;
	}

	/**
	 * Leaves the arrays and v_errNo as they were; only the bean list, the header and the first
	 * message are reset.
	 */
	public void m_inicializaVariables()
	{
		v_listBNs.clear();
		v_BN = null;
		v_msg1 = "";
	}
}
