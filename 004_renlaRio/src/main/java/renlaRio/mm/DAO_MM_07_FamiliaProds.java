/*
 * Reads and saves product families in t_familiaproductos, reporting through the public v_msg1,
 * v_errNo, v_titsCampos, v_arrData, v_BN and v_listaBNs fields rather than exceptions. m_Metadata_
 * runs every read and, when asked, rebuilds one bean per row. m_Abrir, m_Borrar and the list
 * method build their SQL and go through it, while m_Grabar and m_Borrar write through
 * m_executeUpdate. Because m_Borrar runs a lookup before it deletes, the arrays from that lookup
 * overwrite any earlier result.
 */
package renlaRio.mm;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.mm.BN_MM_07_FamiliaProds;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;

/**
 * Esta clase contiene los metodos para acceder a la tabla de familias de productos
 * 
 */
public class DAO_MM_07_FamiliaProds 
{
	/* Atributos PUBLICOS */
	public String v_tableName = "dbmm_regmaestro.t_familiaproductos";

	public String v_msg1 = "";
	public String v_msg2 = "";
	public int v_errNo = 0; // Captura el número de Error al ejecutar una consulta 0 = Ok
	
	// Tipados
	public BN_MM_07_FamiliaProds v_BN; // Este usualmente el ultimo obtenido de la lista
	public List<BN_MM_07_FamiliaProds> v_listaBNs;
	public String[] v_titsCampos;
	public String[][] v_arrData;
	// Inyeccion de dependencias el Tipo Interface es el que se requiere no la clase
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

	public DAO_MM_07_FamiliaProds(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
	{
		// Inicializar variables
		this.v_listaBNs = new ArrayList<>();
		this.miConnDB_provider = a_ConnProvider;
	} // constructor

	/******************
	 * Metodos Genericos de Acceso a la DB *
	 *********************/
	public boolean m_Metadata_(
		int a_tipo,
		/**
		 * tipo de consulta: 1=Parametro cadena SQL, 2=Parametro cadena Filtro WHERE
		 * (ej. PONER 1=2 si se desea buscar despues por este mismo objeto). o cadena
		 * vacia si se va buscar por id = Id Varia segun el tipo.
		 */
		String a_cadSQL,
		/**
		 * Depende del parametro 'a_tipo': Tipo 1.- Parametro cadena SQL Tipo 2.- cadena
		 * Where ej. id=0 -> Despues agregar este mismo filtro en otros objetos
		 * distintos (Ej. id=1, o id >100, etc Parametro cadena Filtro Tipo 3.- esta
		 * cadena no es usada
		 */
		boolean a_actualizBNs
		/*
		 * 1 = Actualiza la ListaBNs que va a recorrer la vista JSF, 0 = despues usar el
		 * parametro v_arrData
		 */
	) 
	{
		final String cadSQL;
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
			// Type 4 applies a fixed filter of clave_familia = 1 and ignores the string argument.
			case 4:
				cadSQL = "SELECT * FROM " + this.v_tableName + " where clave_familia = 1";
				break;
			default:
				cadSQL = "";
				break;
		}
		
		// An unknown type, or type 1 with a null or blank query, fails here before any connection
		// is opened.
		if (cadSQL == null || cadSQL.isBlank()) 
		{
			this.v_msg1 = "Err Interno Maines: tipo invalido";
			return false;
		}

		// The reset happens only after the type check, so an invalid type leaves the previous
		// arrays in place.
		this.v_msg1 = "";
		this.v_errNo = 0;
		this.v_titsCampos = null;
		this.v_arrData = null;

		try (
			final Connection cn = this.miConnDB_provider.get();
			final PreparedStatement ps = cn.prepareStatement(cadSQL, 
				ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
			final ResultSet resSet = ps.executeQuery()) 
		{
			final c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
			this.v_msg1 = c_resp_Arr.msg1;
			this.v_titsCampos = c_resp_Arr.headers;
			this.v_arrData = c_resp_Arr.data;

			// Beans are rebuilt only on success when the flag is set, so reads with false, such as
			// the child check in m_Borrar, keep the earlier v_listaBNs.
			if (c_resp_Arr.res && a_actualizBNs)
			{
				this.m_ArrayData_to_Un_docto_BNcab(this.v_titsCampos
					, this.v_arrData, c_resp_Arr.map_indexCols);
			}
			return c_resp_Arr.res;
		} 
		catch (SQLException e)
		{
			this.v_errNo = e.getErrorCode();
			this.v_msg1 = e.getMessage();
			return false;
		}
	}

	public boolean m_executeUpdate(String a_cadSQL)
	{
		return this.m_executeUpdate(a_cadSQL, false, false);// sin máscara
	}

	/**
	 * Unlike the kit DAO, the generated key is neither read nor stored here, so capturing it has
	 * no visible effect beyond the helper.
	 */
	public boolean m_executeUpdate(String arg_cadSQL, 
		boolean arg_capturar_AutoIncr, 
		boolean a_sanitizar
	) 
	{
		/* Para este objeto form se usa directamente el txt del msg que llega */
        try (Connection miConex = this.miConnDB_provider.get()) 
		{
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
			this.v_msg1 = resp.errorMessage;
			return resp.resp;
		} 
		catch (SQLException e) 
		{
			this.v_msg1 = e.getMessage();
			return false;
		}
	}

	// Servicios Especificos de Familias de Productos *********************************
	public boolean m_Abrir(
		int a_claveFAmilia,
		boolean arg_ActualizaVarsGlobales
	) 
	{
		// The key is joined into the filter as a number, for example where Clave_Familia= 7, and
		// true is passed so v_listaBNs and v_BN are rebuilt.
		final boolean res = this.m_Metadata_(2," where Clave_Familia= " + a_claveFAmilia , true);

		// A query that succeeds but matches nothing returns false, so the caller cannot tell "not
		// found" from a failure by the result alone.
		if(res && this.v_arrData.length !=0 )
		{
			return true;
		}
		return false;
	}// Abrir

	public boolean m_ArrayData_to_Un_docto_BNcab(
		String[] a_vecTits, 
		String[][] a_arrData, 
		Map<String, Integer> a_map_indexCols
	) 
	{
		// Body del docto (Todas las lineas)
		this.v_listaBNs = new ArrayList<>();

		// When there are no rows, v_BN is left as this empty bean; otherwise the loop replaces it,
		// so it ends as the last row.
		v_BN = new BN_MM_07_FamiliaProds();

		for (int ren = 0; ren < a_arrData.length; ren++)
		{
			v_BN = new BN_MM_07_FamiliaProds();
			this.v_BN.setClave_Familia(
				c_ArraysMainesGetFromMap.m_getInt(ren, "Clave_Familia", a_arrData, a_map_indexCols));
			this.v_BN.setNombre_Familia(
				c_ArraysMainesGetFromMap.m_getString(ren, "Nombre_Familia", a_arrData, a_map_indexCols));
			this.v_BN.setComentarios(
				c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));

			this.v_listaBNs.add(v_BN);
		}
		return true;
	} // m_ArrayData_a_ListaBNs

	/**
	 * Regresa todas las banderas de error, mensjae etc a su estado al iniciar sin errores
	 */
	private void m_inicializaVariables()
	{
		// The null check guards only the list; the arrays and the error number are left as they
		// are.
		if (this.v_listaBNs != null)
		{
			this.v_listaBNs.clear();
		}
		this.v_msg1 = "";
	}

	//=========================================================================================
	
	// 1 Inserta, 2 Actualiza
	public boolean m_Grabar(int arg_oper, 
		BN_MM_07_FamiliaProds a_bn_familiaProds
	) 
	{
		final String cad_oper_SQL;
		// Operation 1 inserts a row and operation 2 saves it over an existing row; any other value
		// fails before any SQL is built.
		switch (arg_oper)
		{
			case 1 ->
				cad_oper_SQL = "Insert into ";
			case 2 ->
				cad_oper_SQL = "replace into ";
			default
				->
			{
				this.v_msg1 = "Err interno:  Es invalida la operacion solicitada";
				return false;
			}
		} // switch

		//---------- G R A B A   enc ---------
		new c_Beans_utils();
        StringBuilder cadSQL = new StringBuilder();
        cadSQL.append(cad_oper_SQL).append(this.v_tableName).append("(");
        final String columnas = c_Beans_utils.m_get_titsCampos_separComa(a_bn_familiaProds.getClass());
        cadSQL.append(columnas);
        cadSQL.append(") Values ");
        final List<BN_MM_07_FamiliaProds> listDAtos = new ArrayList<>();
        listDAtos.add(a_bn_familiaProds);
        final String valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos,this.miConnDB_provider.getMotor());
        cadSQL.append(valores);
        
		//Concatenar el 'replace de actualizacion' por renglones (No masivo)
		if (arg_oper == 2)
		{
			// The REPLACE text built above is replaced by an engine-specific upsert keyed on
			// Clave_Familia, and only the columns and values are reused.
			cadSQL = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(this.miConnDB_provider.getMotor()
				, this.v_tableName, columnas, valores
				, new String[]
				{
					"Clave_Familia"
				}
			));
		}

		// Runs without key capture and without sanitizing, using the one-argument overload.
		return this.m_executeUpdate(cadSQL.toString());
	} // m_Graba()

	public boolean m_Borrar(int a_claveFamilia)
	{
		//Recuperar todas las subcategorias sin sabe tengan articulos
		String cadSQL = "SELECT * FROM " + this.v_tableName + " WHERE clave_familia like '" + a_claveFamilia + "%' and length(clave_familia)> length('"+a_claveFamilia+"')";
		// The lookup finds child families whose key starts with the given key and is longer. For
		// example, 12 is blocked by 121 or 1205 but not by 12 itself or 13.
		if (!this.m_Metadata_(1, cadSQL, false))
		{
			return false;
		}
		// Any child row stops the delete, so families must be removed from the deepest level
		// upward.
		if (this.v_arrData.length > 0)
		{
			this.v_msg1 = "Error: No se permite eliminar Familias de Prods que tiene Subfamilias."
				+ "  Primer elimine las familias hijas";
			return false;
		}
		// Runs only when no child exists, and deletes just the one family row.
		cadSQL = "delete from " + this.v_tableName + " where Clave_Familia=" + a_claveFamilia;
		return this.m_executeUpdate(cadSQL);
	}
	
	public boolean m_Lista_Todas_Las_FamsProds() 
	{
		String cadSQL;
		cadSQL = "SELECT * FROM " + this.v_tableName;
		// Rebuilds v_listaBNs with one bean per family and leaves v_BN as the last one.
		return this.m_Metadata_(1, cadSQL, true);
	}
	
}
