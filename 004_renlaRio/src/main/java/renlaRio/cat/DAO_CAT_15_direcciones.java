/*
 * Data access for an addresses table, with each operation opening and closing its own connection
 * from an injected provider. Reads go through m_Metadata_, which builds or receives a SELECT and
 * fills the header and data arrays. It can then turn those rows into a list of beans through
 * m_ArrayData_to_ListBNs. Writes are built as SQL text, from a bean for create and modify or from
 * a parsed id for delete, and then run through the m_executeUpdate overloads. Results and errors
 * are not returned as values: they are left in the public v_ fields, so callers read them after
 * each call, and one instance should not be shared by concurrent callers.
 */
package renlaRio.cat;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.cat.BN_CAT_15_direcciones;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_CAT_15_direcciones {
  /// requiere objeto abstracto proveedor de Conexion de DB. Esto puede ser el Pool de conexiones
  /// para la app tenant actual, o tambien puede ser una conexion de DB unica para
  /// el scriptDirecto. NO requiere saber cal de los 2 proveedores de conexion, solo USA la conexion,
  /// para abrir y cerrar seguro. Para que esto funcione, todos los providers deben implementar esta interface
  private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
  /**
   * Table name used by every generated SELECT, INSERT, REPLACE/UPSERT and DELETE; changing it
   * redirects all of them.
   */
  public String v_tableName = "dbcat_catalogos.t_direcciones"; //NOMBRE DE LA TABLA
  /**
   * Holds the last message or error text; most operations overwrite it, and a success can leave it
   * empty or with whatever the helper reported.
   */
  public String v_msg1 = "";
  public String v_msg2 = "";
  public BN_CAT_15_direcciones v_BN = new BN_CAT_15_direcciones();
  public List<BN_CAT_15_direcciones> v_listBNs;
  public String[] v_titsCampos;
  public String[][] v_arrData;
  /**
   * Vendor error code, set only by m_Metadata_ (reset to 0 before each query, then taken from a
   * SQLException).
   */
  public int v_errNo = 0;
  /**
   * Only updated when a generated key is requested, so after a plain update it still holds the id
   * from an earlier insert.
   */
  public long v_lastInsertId = 0;

  public DAO_CAT_15_direcciones(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
    //la conexión debe ser traida dinamicamente, y no se puede iniciar aqui.
    //su objetivo es solo guardar la referencia al provider
    miConnDB_provider = a_ConnProvider;
  }

  public boolean m_executeUpdate(String arg_cadSQL) {
    return m_executeUpdate(arg_cadSQL, false, false);
  }

  public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {
    return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
  }

  /**
   * The connection is closed by try-with-resources on every path; a SQLException from obtaining,
   * using or closing it is caught and turned into false with its message in v_msg1.
   */
  public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {
    c_Helper_respuesta resp;
    try (Connection miConex = miConnDB_provider.get()) {
      resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
      v_msg1 = resp.errorMessage;
      // When no key is requested, v_lastInsertId is left untouched rather than reset.
      if (arg_capturar_AutoIncr) {
        v_lastInsertId = resp.v_generatedKey;
      }
    } catch (SQLException e) {
      v_msg1 = e.getMessage();
      return false;
    }
    return resp.resp;
  } // fin m_executeUpdate con arg_capturarAutoIncr(boolean)

  public boolean m_executeUpdate(String arg_cadSQL, String a_columnaAutoInc) {
    c_Helper_respuesta resp;
    try (Connection miConex = miConnDB_provider.get()) {
      //captura la clave generada en la columna indicada
      resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, a_columnaAutoInc, false);
      v_msg1 = resp.errorMessage;
      // This overload always overwrites v_lastInsertId with whatever key the helper returned,
      // which is what lets m_Graba trust it right after an insert.
      v_lastInsertId = resp.v_generatedKey;
    } catch (SQLException e) {
      v_msg1 = e.getMessage();
      return false;
    }
    return resp.resp;
  } // fin m_executeUpdate con a_columnaAutoInc(String)

  //====crea Metadata (titcampos y arrDatos) ========//
  ////////////////////////////////////////////////////
  ////////////////////////////////////////////////////
  public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs) {
    ////a_tipo
    //// 1: usa la cadena SQL completa recibida como parametro
    //// 2: SELECT de la tabla con la condicion recibida como parametro
    //// 3: todos los registros de la tabla
    //// 4 y 6: registro con id 1
    //// 5: id maximo de la tabla
    /////
    //---crear cadSQL
    String cadSQL = switch (a_tipo) {
      case 1 -> a_cadSQL;//cdSQL recibida completa
      case 2 -> "SELECT * FROM " + v_tableName + " " + a_cadSQL;//por Clave
      case 3 -> "SELECT * FROM " + v_tableName;//todos
      case 4 -> "SELECT * FROM " + v_tableName + " WHERE id='1'";//menor para btnAbrir
      case 5 -> "SELECT MAX(id) AS id FROM " + v_tableName;//mayor para btnNuevo
      case 6 -> "SELECT * FROM " + v_tableName + " WHERE id=1";//menor para btnModificar
      // Any other a_tipo yields an empty string, and so does type 1 with a null or blank a_cadSQL;
      // both are rejected just below before a connection is opened.
      default -> "";
    };
    //-
    if (cadSQL == null || cadSQL.isBlank()) {
      v_msg1 = "Err Interno Maines: tipo inválido";
      return false;
    }
    // State is cleared before querying so that, if the query throws, v_titsCampos and v_arrData
    // stay null instead of showing a previous result.
    v_msg1 = "";
    v_errNo = 0;
    v_titsCampos = null;
    v_arrData = null;
    //-----
    
    try (Connection cn = miConnDB_provider.get(); // no validar
            PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); ResultSet resSet = ps.executeQuery();) {
      // The statement is forward-only and read-only, and the helper reads the result set while it
      // is still open; the headers, data and column-index map come back together.
      c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
      v_msg1 = c_resp_Arr.msg1;
      v_titsCampos = c_resp_Arr.headers;
      v_arrData = c_resp_Arr.data;
      // Beans are only rebuilt when the conversion succeeded and the caller asked for it;
      // otherwise v_listBNs keeps its previous contents.
      if (c_resp_Arr.res && a_actualizaListaBNs) {
        m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
      }
      return c_resp_Arr.res;
    } //fin de try que genera ResultSet (resSet) para leerlo y generar ArrayData
    catch (SQLException e) {
      v_errNo = e.getErrorCode();
      v_msg1 = e.getMessage();
    }
    return false;
  } //fin de m_Metadata

  /**
   * Example: " 42 " parses to 42 and runs SELECT * FROM dbcat_catalogos.t_direcciones WHERE id =
   * 42; true needs both a successful query and at least one row, so a missing id returns false
   * with an empty v_msg1 unless the helper set one.
   */
  public boolean m_Abrir(String arg_ClaveBuscada, boolean arg_actualizaBNs) {
    Long id = m_parseId(arg_ClaveBuscada);
    if (id == null) {
      v_msg1 = "Err DAO_Direcciones: id inválido";
      return false;
    }
    boolean res = m_Metadata_(2, " WHERE id = " + id, arg_actualizaBNs);
    //por ahora no compara si vecDAtos.length>1, porque de momento es a nivel Tabla plana,
    //y no VistaMaestro
    return (res && v_arrData.length > 0);
  }

  /**
   * Busca las direcciones activas por interlocutor e id_interlocutor.
   * Construye una consulta SQL que filtra por interlocutor, id_interlocutor y
   * activo, ordenada por nombre.
   *
   * @param a_interlocutor
   * @param a_id_interlocutor
   * @param a_actualizaBNs Indica si se deben actualizar los objetos de negocio
   * @return true si la búsqueda fue exitosa, false de lo contrario
   */
  public boolean m_BuscarPorInterlocutor(String a_interlocutor, long a_id_interlocutor, boolean a_actualizaBNs) {
    // Construir la cadena SQL para buscar por interlocutor e id_interlocutor (escapando comillas simples)
    String interlocutorSQL = String.valueOf(a_interlocutor).replace("'", "''");
    // Example: interlocutor "cli'x" and id 5 produce WHERE interlocutor = 'cli''x' AND
    // id_interlocutor = 5 AND activo = TRUE ORDER BY nombre, so inactive rows are excluded and the
    // list comes back sorted by name.
    String where = " WHERE interlocutor = '" + interlocutorSQL + "' AND id_interlocutor = " + a_id_interlocutor + " AND activo = TRUE ORDER BY nombre";
    // Ejecutar la búsqueda
    return m_Metadata_(2, where, a_actualizaBNs);
  }

  public boolean m_ArrayData_to_ListBNs(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols) {
    // A fresh list is created each call, so earlier references to v_listBNs keep their old rows;
    // an empty data array yields an empty list, and a_arrData must not be null.
    v_listBNs = new ArrayList<>();
    for (int ren = 0; ren < a_arrData.length; ren++) {
      // A new bean per row keeps the list entries distinct; after the loop v_BN points to the last
      // row's bean, or to the previous one if there were no rows.
      v_BN = new BN_CAT_15_direcciones(); //limpiar v_BN para que no quede rezagos de iteracions anteriores
      
      // Each value is looked up by column name through the index map, so the SELECT column order
      // does not matter.
      v_BN.setId(c_ArraysMainesGetFromMap.m_getInt(ren, "id" , a_arrData, a_map_indexCols));
      v_BN.setId_interlocutor(c_ArraysMainesGetFromMap.m_getInt(ren, "id_interlocutor" , a_arrData, a_map_indexCols));
      v_BN.setInterlocutor(c_ArraysMainesGetFromMap.m_getString(ren, "interlocutor" , a_arrData, a_map_indexCols));
      v_BN.setTipo_direccion(c_ArraysMainesGetFromMap.m_getString(ren, "tipo_direccion" , a_arrData, a_map_indexCols));
      v_BN.setNombre(c_ArraysMainesGetFromMap.m_getString(ren, "nombre" , a_arrData, a_map_indexCols));
      v_BN.setCalle(c_ArraysMainesGetFromMap.m_getString(ren, "calle" , a_arrData, a_map_indexCols));
      v_BN.setNumero_ext(c_ArraysMainesGetFromMap.m_getString(ren, "numero_ext" , a_arrData, a_map_indexCols));
      v_BN.setNumero_int(c_ArraysMainesGetFromMap.m_getString(ren, "numero_int" , a_arrData, a_map_indexCols));
      v_BN.setColonia(c_ArraysMainesGetFromMap.m_getString(ren, "colonia" , a_arrData, a_map_indexCols));
      v_BN.setMunicipio(c_ArraysMainesGetFromMap.m_getString(ren, "municipio" , a_arrData, a_map_indexCols));
      v_BN.setCiudad(c_ArraysMainesGetFromMap.m_getString(ren, "ciudad" , a_arrData, a_map_indexCols));
      v_BN.setEstado(c_ArraysMainesGetFromMap.m_getString(ren, "estado" , a_arrData, a_map_indexCols));
      v_BN.setCp(c_ArraysMainesGetFromMap.m_getString(ren, "cp" , a_arrData, a_map_indexCols));
      v_BN.setPais(c_ArraysMainesGetFromMap.m_getString(ren, "pais" , a_arrData, a_map_indexCols));
      v_BN.setTelefono1(c_ArraysMainesGetFromMap.m_getString(ren, "telefono1" , a_arrData, a_map_indexCols));
      v_BN.setTelefono2(c_ArraysMainesGetFromMap.m_getString(ren, "telefono2" , a_arrData, a_map_indexCols));
      v_BN.setEmail(c_ArraysMainesGetFromMap.m_getString(ren, "email" , a_arrData, a_map_indexCols));
      v_BN.setContacto_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "contacto_nombre" , a_arrData, a_map_indexCols));
      v_BN.setContacto_telefono(c_ArraysMainesGetFromMap.m_getString(ren, "contacto_telefono" , a_arrData, a_map_indexCols));
      v_BN.setReferencia(c_ArraysMainesGetFromMap.m_getString(ren, "referencia" , a_arrData, a_map_indexCols));
      v_BN.setActivo(c_ArraysMainesGetFromMap.m_getBoolean(ren, "activo" , a_arrData, a_map_indexCols));
      v_BN.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "autor" , a_arrData, a_map_indexCols));
      
      v_listBNs.add(v_BN);
    }
    return true;
  }

  // ----------------------------
  public void m_inicializaVariables() {
    // limpia errores, limpia ListaBNs
    //no incluye v_titsCampos ni v_arrData porque son necesarias si aun se estan usando
    v_msg1 = "";
    v_msg2 = "";
    // clear() empties the existing list in place, so any caller still holding v_listBNs sees it
    // empty too; v_errNo and v_lastInsertId are not reset here.
    if (v_listBNs != null) {
      v_listBNs.clear(); // Limpia la lista de BN
    }
  }
  // ----------------------------
  // ---- Métodos Comunes en DAOs, para CRUD (Btns en Form)
  // ----------------------------
  
  
  /**
   * m_Crear
   *
   * Inserta un nuevo registro con los valores del objeto BN recibido.
   *
   * @param arg_BN
   * @return
   */
  public boolean m_Crear(BN_CAT_15_direcciones arg_BN) {
    if (arg_BN == null) {
      v_msg1 = "Err DAO_Direcciones: BN recibido es null";
      return false;
    }
    return m_Graba(1, arg_BN);
  }

  /**
   * m_Modificar
   *
   * Escenarios de Uso 1. Después de recibir un Objeto con valores cargados al
   * abrir o actualizados después del abrir. 2. Después de recibir un Objeto con
   * valores cargados por m_Crear, y posiblemente alterados después de crear.
   *
   * @param arg_BN
   * @return
   */
  public boolean m_Modificar(BN_CAT_15_direcciones arg_BN) {
    if (arg_BN == null) {
      v_msg1 = "Err DAO_Direcciones: BN recibido es null";
      return false;
    }
    return m_Graba(2, arg_BN);
  }

  /**
   * m_Graba
   *
   * Usa la cadena de SQL INSERT INTO para insertar un nuevo registro en la
   * tabla, o un Replace/Upsert para modificarlo.
   *
   * @param arg_oper indica si es insert(1) o replace/update(2)
   * @param arg_BN recibe el objeto BN de datos a grabar
   * @return true si la grabación fue exitosa, false de lo contrario
   */
  public boolean m_Graba(int arg_oper, BN_CAT_15_direcciones arg_BN) {
    // arg_oper 1 starts an INSERT and 2 a REPLACE; any other value fails before any SQL is built
    // or run.
    String cad_Insert_o_Update_SQL = "";
    switch (arg_oper) {
      case 1:
        cad_Insert_o_Update_SQL = "Insert Into ";
        break;
      case 2:
        cad_Insert_o_Update_SQL = "Replace Into ";
        break;
      default:
        v_msg1 = "Err interno: Es invalida la operacion solicitada";
        return false;
    }
    ///
    ///
    StringBuilder cadSQL = new StringBuilder();
    cadSQL.append(cad_Insert_o_Update_SQL).append(v_tableName).append("(");
    // Column names come from the bean class itself, so the same list drives the column list here
    // and the value tuple generated below.
    String columnas = c_Beans_utils.m_get_titsCampos_separComa(arg_BN.getClass());
    cadSQL.append(columnas);
    cadSQL.append(") Values ");
    //
    // Crear una lista, para usar metodos de c_Beans_utils
    List<BN_CAT_15_direcciones> listDAtos = new ArrayList<>();
    listDAtos.add(arg_BN);
    //
    String valores = "";

    if (arg_oper == 1) {
      //---En insert quitar id y poner Null (*crear)
      //el nombre del campo PK es "id"
      //ejemplo:  (Null, 'pepe', 'm', '32'
      valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(listDAtos, "id", miConnDB_provider.getMotor());
    } else {
      valores = c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos, miConnDB_provider.getMotor());
    }

    ///
    cadSQL.append(valores);
    //----para Replace tambien se toma de arg_BN el ID
    if (arg_oper == 2) {
      // For modify, the full statement is regenerated for the provider's engine from the same
      // columns and values, with "id" as the key column, so the bean's id picks the row to
      // replace.
      cadSQL = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableName, columnas, valores, new String[]{"id"}));
    }
    //// si es insert: captura el ID generado de la columna "id" para colocarlo en arg_BN
    boolean capturarAutoIncr = (arg_oper == 1);
    // Inserts use the overload that captures the key from the "id" column; modifies use the plain
    // path, which leaves v_lastInsertId as it was.
    boolean ok = capturarAutoIncr ? m_executeUpdate(cadSQL.toString(), "id") : m_executeUpdate(cadSQL.toString(), false, false);

    if (ok) {
      // Solo si es INSERT y se obtuvo un ID generado, actualiza el BN
      if (capturarAutoIncr && v_lastInsertId > 0) {
        // The id is set before the arrays are rebuilt below, so after a create the single data row
        // already carries the new key; a non-positive key leaves the bean's id unchanged.
        arg_BN.setId(v_lastInsertId);
      }
      //refrescar utilizando los metodos que ya generan v_titsCampos y v_arrData
      v_titsCampos = c_Beans_utils.m_get_titsCampos(listDAtos);
      v_arrData = c_Beans_utils.m_get_arrDatos(listDAtos);
      return true;
    }
    ////
    return false;
  } //fin m_Graba

  /**
   * m_Borrar
   *
   * Usa la cadena de SQL DELETE FROM para eliminar un registro por su ID.
   *
   * @param a_id el ID del registro a eliminar
   * @return true si la eliminación fue exitosa, false de lo contrario
   */
  public boolean m_Borrar(String a_id) {
    Long id = m_parseId(a_id);
    if (id == null) {
      v_msg1 = "Err DAO_Direcciones: id inválido";
      return false;
    }
    // Example: m_Borrar("7") runs DELETE FROM dbcat_catalogos.t_direcciones WHERE id = 7; an id
    // that matches no row still goes through the same update path.
    String cadSQL = "DELETE FROM " + v_tableName + " WHERE id = " + id;
    return m_executeUpdate(cadSQL);
  }

  /**
   * Convierte el id recibido como texto a su valor numérico.
   *
   * @param a_id el id en texto
   * @return el id numérico, o null si no es un número válido
   */
  private static Long m_parseId(String a_id) {
    if (a_id == null) {
      return null;
    }
    try {
      // Surrounding spaces are trimmed first, so " 7 " gives 7, while "7a" or an empty string
      // throws NumberFormatException and yields null.
      return Long.valueOf(a_id.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

} //fin de la clase DAO
