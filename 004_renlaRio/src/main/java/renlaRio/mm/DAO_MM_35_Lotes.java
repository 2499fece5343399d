/*
 * Reads, creates, updates and deletes rows of the lot table, and can record a lot's opening stock
 * as an inventory movement in the same batch. Every call takes a fresh connection from the
 * injected provider, and results go into public fields (message, error code, headers, data grid,
 * bean list, generated folios) instead of return values. Queries run through m_Metadata_, which
 * fills the data grid and can also rebuild v_listBNs through m_ArrayData_to_ListBNs. Writes either
 * run as one statement or as an ordered list of statements, where a key captured from an earlier
 * statement is stored under a placeholder token that later statements carry in its place. Callers
 * should read the public fields right after each call, because the next call overwrites them.
 */
package renlaRio.mm;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.mm.BN_MM_35_Lotes;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

import mainesMEM.c_Mem_MM;

public class DAO_MM_35_Lotes {

    /**
     * Supplies a new Connection on every call, which each method closes through
     * try-with-resources; it also reports the database engine used when rendering bean values for
     * the update path.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    
    /**
     * Public and mutable, so the target table can be changed per instance; every SELECT, INSERT,
     * UPDATE and DELETE built here reads it at call time.
     */
    public String v_tableName = "dbmm_movsinventario.t_lotes";
    
    //NOM TABLAS DESTINO A DONDE VA LA INFO    
    private static final String v_tableMovInven_CAB="dbmm_movsinventario.t_movsinven_cab";
    private static final String v_tableMovInven_DET="dbmm_movsinventario.t_movsinven_det";
    
    //Variables Globales BEANs
    BN_MM_35_Lotes v_BN;
    public List<BN_MM_35_Lotes> v_listBNs = new ArrayList<>();
    
    /**
     * Set by almost every method: an error text on failure, a confirmation or helper message on
     * success.
     */
    public String v_msg = "";
    public String v_msg2 = "";
    /**
     * Column headers and rows of the last query, or of the bean just saved by the simple save
     * path; both are reset to null at the start of each query.
     */
    public String[] v_titsCampos;
    public String[][] v_arrData;
    /**
     * Holds the driver's SQL error code from the last failed query; only m_Metadata_ sets it.
     */
    public int v_errNo = 0;
    /**
     * Last generated key reported by a write; it is only overwritten when a key comes back, so it
     * can still hold the value of an earlier call.
     */
    public long v_folioGenerado = 0;
    /**
     * Folio of the inventory movement header created with a lot, taken from the key captured under
     * PLACEHOLDER_FOLIO_MOV.
     */
    public long v_folioMovInvenGenerado = 0;

    public final String K_Estatus_Disponible = "DISPONIBLE";
    public final String K_Estatus_Agotado = "AGOTADO";
    public final String K_Estatus_Borrador = "BORRADOR";
    
    // Placeholders para SQLs dependientes
    private static final String PLACEHOLDER_LOTE_ID = "%LOTE_ID%";
    private static final String PLACEHOLDER_FOLIO_MOV = "%FOLIO_MOV%";

    public DAO_MM_35_Lotes(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
    }

    /**
     * Passes an empty parameter array, so no placeholders get bound and the SQL must contain no
     * '?'.
     */
    public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs) {
        return m_Metadata_(a_tipo, a_cadSQL, a_actualizaListaBNs, new String[0]);
    }

    /**
     * Type 1 runs a_cadSQL as the whole statement, type 2 appends it to a SELECT on the lot table,
     * and types 3 to 6 ignore it; for example type 2 with " WHERE Clave_Producto=?" and one
     * parameter runs "SELECT * FROM <table> WHERE Clave_Producto=?".
     */
    private boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs, String... a_params) {
        String cadSQL = switch (a_tipo) {
            case 1 -> a_cadSQL; // CUSTOM
            case 2 -> "SELECT * FROM " + v_tableName + " " + a_cadSQL;
            case 3 -> "SELECT * FROM " + v_tableName;//Listado
            case 4 -> "SELECT * FROM " + v_tableName + " WHERE Numero_Lote=1";//Metadata
            case 5 -> "SELECT MAX(Numero_Lote) AS Numero_Lote FROM " + v_tableName;
            case 6 -> "SELECT * FROM " + v_tableName + " WHERE Numero_Lote=1";
            default -> "";
        };
        // An unknown type produces "" and fails here, before the previous message, headers and
        // data are cleared.
        if (cadSQL == null || cadSQL.isBlank()) {
            v_msg = "Err Interno Maines: tipo inválido";
            return false;
        }
        v_msg = "";
        v_errNo = 0;
        v_titsCampos = null;
        v_arrData = null;
        //Prepara y ejecuta
        try (Connection cn = miConnDB_provider.get();
                PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)) {
            // Parameters are bound in order and always as strings, so their count must match the
            // number of '?' markers; the database converts each value to the column type.
            for (int i = 0; i < a_params.length; i++) {
                ps.setString(i + 1, a_params[i]);
            }
            try (ResultSet resSet = ps.executeQuery()) {
                c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
                v_msg = c_resp_Arr.msg1;
                v_titsCampos = c_resp_Arr.headers;
                v_arrData = c_resp_Arr.data;
                // The bean list is rebuilt only when the conversion succeeded and the caller asked
                // for it; otherwise v_listBNs keeps whatever an earlier call left in it.
                if (c_resp_Arr.res && a_actualizaListaBNs) {
                    m_ArrayData_to_ListBNs(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
                }
                return c_resp_Arr.res;
            }
        } catch (SQLException e) {
            // On failure the headers and data stay null from the reset above, so callers must
            // check the return value before reading them.
            v_errNo = e.getErrorCode();
            v_msg = e.getMessage();
            return false;
        }
    }
    
    /**
     * Ejecuta una sentencia de actualización.
     *
     * @param arg_cadSQL Consulta SQL a ejecutar.
     * @return resultado de la ejecución
     */
    public boolean m_executeUpdate(String arg_cadSQL) {
        return m_executeUpdate(arg_cadSQL, false, false);
    }

    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {
        return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
    }

    /**
     * The sanitize flag is passed straight to the helper, and the generated key is stored only
     * when capture was requested and a key came back.
     */
    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {
        //Prepara y ejecuta
        try (Connection miConex = miConnDB_provider.get()) {
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL,
                    arg_capturar_AutoIncr, a_sanitizar);
            v_msg = resp.errorMessage;
            if (arg_capturar_AutoIncr && resp.v_generatedKey != null) {
                v_folioGenerado = resp.v_generatedKey;
            }
            return resp.resp;
        } catch (SQLException e) {
            v_msg = e.getMessage();
        }
        return false;
    }

    /**
     * Asks the helper for the key of a named column and stores it whenever one is returned; the
     * insert path of m_Graba_Lote uses this with "Numero_Lote".
     */
    public boolean m_executeUpdate(String arg_cadSQL, String a_columnaAutoInc) {
        //Prepara y ejecuta
        try (Connection miConex = miConnDB_provider.get()) {
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, a_columnaAutoInc, false);
            v_msg = resp.errorMessage;
            if (resp.v_generatedKey != null) {
                v_folioGenerado = resp.v_generatedKey;
            }
            return resp.resp;
        } catch (SQLException e) {
            v_msg = e.getMessage();
        }
        return false;
    }

    /**
     * Ejecuta múltiples SQLs como un lote transaccional con soporte para
     * placeholders.
     *
     * @param a_listaSQLs Lista de c_SQL_ConPlaceholder
     * @return Resultado de la ejecución con las keys generadas
     */
    public c_Helper_respuesta m_executeUpdate_LoteConPlaceholders(List<c_SQL_ConPlaceholder> a_listaSQLs) {
        // All statements of the list go through the helper on a single connection; the response's
        // generatedKeys map is keyed by placeholder token, which is how the lot number and the
        // movement folio are read back.
        try (Connection miConex = miConnDB_provider.get()) {
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_LoteConPlaceholders(miConex, a_listaSQLs);
            v_msg = resp.errorMessage;
            if (resp.v_generatedKey != null) {
                v_folioGenerado = resp.v_generatedKey;
            }
            // Capturar folio del movimiento si existe
            if (resp.generatedKeys.containsKey(PLACEHOLDER_FOLIO_MOV)) {
                v_folioMovInvenGenerado = resp.generatedKeys.get(PLACEHOLDER_FOLIO_MOV);
            }
            return resp;
        } catch (SQLException e) {
            v_msg = e.getMessage();
            // A connection failure is turned into a failed response, so callers always get a
            // non-null result whose resp flag they can test.
            return new c_Helper_respuesta(false, e.getMessage());
        }
    }

    public boolean m_buscarLote(long arg_numeroLote, boolean arg_actualizarListaBNs) {
        // The number is a long and is concatenated directly into the WHERE clause; a query that
        // finds no row still returns true, with empty data.
        String cadWhere = " WHERE Numero_Lote=" + arg_numeroLote;
        return m_Metadata_(2, cadWhere, arg_actualizarListaBNs);
    }

    public boolean m_buscarLote_porCodigoYProducto(String arg_lote, String arg_claveProducto, boolean arg_actualizarListaBNs) {
        // Lot code and product key are bound as parameters, so both must match exactly for a row
        // to be returned.
        String cadWhere = " WHERE Lote=? AND Clave_Producto=?";
        return m_Metadata_(2, cadWhere, arg_actualizarListaBNs, arg_lote, arg_claveProducto);
    }

    public boolean m_listaLotes_porProducto(String arg_claveProducto, boolean arg_actualizarListaBNs) {
        String cadWhere = " WHERE Clave_Producto=?";
        return m_Metadata_(2, cadWhere, arg_actualizarListaBNs, arg_claveProducto);
    }

    /**
     * Lista lotes en DISPONIBLE del producto.
     */
    public boolean m_listaLotes_Disponibles(String arg_claveProducto, boolean arg_actualizarListaBNs) {
        // Only the product key is bound; the status is the class constant written as a quoted
        // literal.
        String cadWhere = " WHERE Clave_Producto=?"
                + " AND Estatus='" + K_Estatus_Disponible + "'";
        return m_Metadata_(2, cadWhere, arg_actualizarListaBNs, arg_claveProducto);
    }
    
    
    /**
     * Lista lotes disponibles y caducables cuya caducidad es anterior o igual
     * a la fecha límite.
     */
    public boolean m_listaLotes_PorCaducar(String arg_claveProducto, String arg_fechaLimite, boolean arg_actualizarListaBNs) {
        // The date limit is bound as text, so it must be in a form the database accepts for
        // comparison with fecha_caducidad, for example "2030-01-31"; rows with a null expiry date
        // do not match the "<=" test.
        String cadWhere = " WHERE Clave_Producto=?"
                + " AND Estatus='" + K_Estatus_Disponible
                + "' AND es_caducable=TRUE AND fecha_caducidad <= ?";

        return m_Metadata_(2, cadWhere, arg_actualizarListaBNs, arg_claveProducto, arg_fechaLimite);
    }        

    /**
     * Duplica las barras invertidas y las comillas simples para usar el texto
     * dentro de un literal SQL.
     */
    private static String m_escSQL(String a_valor) {
        // Backslashes are doubled and single quotes doubled, so a'b becomes a''b and a\b becomes
        // a\\b; null stays null, which is why callers test for null before calling it.
        return a_valor == null ? null : a_valor.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Llena List de Beans
     */
    public boolean m_ArrayData_to_ListBNs(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols) {
        // Replaces the list instead of clearing it, and looks each value up by column name through
        // the index map, so column order in the result does not matter; an empty grid gives an
        // empty list, and the method always returns true.
        v_listBNs = new ArrayList<>();
        for (int ren = 0; ren < a_arrData.length; ren++) {
            v_BN = new BN_MM_35_Lotes();
            v_BN.setNumero_Lote(c_ArraysMainesGetFromMap.m_getLong(ren, "Numero_Lote", a_arrData, a_map_indexCols));
            v_BN.setLote(c_ArraysMainesGetFromMap.m_getString(ren, "Lote", a_arrData, a_map_indexCols));
            v_BN.setClave_Producto(c_ArraysMainesGetFromMap.m_getString(ren, "Clave_Producto", a_arrData, a_map_indexCols));
            v_BN.setProducto(c_ArraysMainesGetFromMap.m_getString(ren, "Producto", a_arrData, a_map_indexCols));
            v_BN.setEstatus(c_ArraysMainesGetFromMap.m_getString(ren, "Estatus", a_arrData, a_map_indexCols));
            v_BN.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "Autor", a_arrData, a_map_indexCols));
            v_BN.setActivar_datosAduana(c_ArraysMainesGetFromMap.m_getBoolean(ren, "Activar_datosAduana", a_arrData, a_map_indexCols));
            v_BN.setImport_NoPedimento(c_ArraysMainesGetFromMap.m_getString(ren, "Import_NoPedimento", a_arrData, a_map_indexCols));
            v_BN.setImport_FechaPedimento(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Import_FechaPedimento", a_arrData, a_map_indexCols));
            v_BN.setImport_Aduana(c_ArraysMainesGetFromMap.m_getString(ren, "Import_Aduana", a_arrData, a_map_indexCols));
            v_BN.setImport_Ciudad(c_ArraysMainesGetFromMap.m_getString(ren, "Import_Ciudad", a_arrData, a_map_indexCols));
            v_BN.setImport_Frontera(c_ArraysMainesGetFromMap.m_getString(ren, "Import_Frontera", a_arrData, a_map_indexCols));
            v_BN.setCantidad(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "Cantidad", a_arrData, a_map_indexCols));
            v_BN.setUnidad_Medida(c_ArraysMainesGetFromMap.m_getString(ren, "Unidad_Medida", a_arrData, a_map_indexCols));
            v_BN.setMain_Index(c_ArraysMainesGetFromMap.m_getInt(ren, "Main_Index", a_arrData, a_map_indexCols));
            v_BN.setEs_caducable(c_ArraysMainesGetFromMap.m_getBoolean(ren, "es_caducable", a_arrData, a_map_indexCols));
            v_BN.setFecha_fabricacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_fabricacion", a_arrData, a_map_indexCols));
            v_BN.setFecha_caducidad(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_caducidad", a_arrData, a_map_indexCols));
            v_BN.setFolio_mov_alta(c_ArraysMainesGetFromMap.m_getLong(ren, "folio_mov_alta", a_arrData, a_map_indexCols));
            v_listBNs.add(v_BN);
        }
        return true;
    }

    /**
     * Validación basica back end, para cuando se aplique el bean a una tabla.
     */
    private boolean m_validar(BN_MM_35_Lotes arg_BN) {
        // Both checks always run and the second overwrites the first, so a bean missing both the
        // lot code and the product key reports only the missing product key.
        v_msg = "";
        if (arg_BN.getLote() == null || arg_BN.getLote().isEmpty()) {
            v_msg = "Error: Falta el código de Lote";
        }
        if (arg_BN.getClave_Producto() == null || arg_BN.getClave_Producto().isEmpty()) {
            v_msg = "Error: Falta la Clave del Producto";
        }
        return (v_msg.isEmpty());
    }

    /**
     * Crea un nuevo lote y, si trae cantidad inicial, registra atómicamente su
     * movimiento de ENTRADA (cab + det) ligado al lote vía lote_no. Sin
     * cantidad inicial (cantidad = 0), solo se registra el bean del lote.
     *
     * @param arg_Operacion 1 = alta, 2 = actualización
     * @param arg_BN bean con los datos del lote
     * @param arg_almacen almacén del movimiento de alta (solo se usa en el alta
     * con cantidad inicial > 0)
     * @return result
     */
    public boolean m_Graba_Lote(int arg_Operacion, BN_MM_35_Lotes arg_BN) {
        return m_Graba_Lote(arg_Operacion, arg_BN, null);
    }

    /**
     * The save has three outcomes: rejected by the quantity rules, an insert with an entry
     * movement run as one batch, or a plain insert or upsert of the lot row alone.
     */
    public boolean m_Graba_Lote(int arg_Operacion, BN_MM_35_Lotes arg_BN, String arg_almacen) {
        // Validar datos mínimos
        if (!m_validar(arg_BN)) {
            return false;
        }

        // Regla de la cantidad
        BigDecimal cantidad = arg_BN.getCantidad() == null ? BigDecimal.ZERO : arg_BN.getCantidad();
        boolean tieneCantidad = cantidad.compareTo(BigDecimal.ZERO) > 0;
        boolean tieneAlmacen = (arg_almacen != null) && !arg_almacen.trim().isEmpty();
        
        // Negative quantities are rejected only for inserts; operation 2 accepts any quantity.
        if(arg_Operacion == 1 && ( cantidad.compareTo(BigDecimal.ZERO) < 0 ) ){
            v_msg = "Error: La cantidad inicial del lote no puede ser negativa";
            return false;
        }
        if (arg_Operacion == 1 && tieneCantidad && !tieneAlmacen) {
            v_msg = "Error: Para crear un lote con existencia debe indicar el almacén";
            return false;
        }
        // For example, operation 1 with quantity 5 and warehouse "A1" creates a movement, while
        // quantity 0 or operation 2 saves only the lot row, whatever the warehouse.
        boolean crearConMovimiento = (arg_Operacion == 1) && tieneCantidad && tieneAlmacen;
        if (crearConMovimiento) {
            // The status is forced before the SQL is built, so the inserted row carries DISPONIBLE
            // whatever the caller had set.
            arg_BN.setEstatus(K_Estatus_Disponible);
        }
        String camposSQL_todos = c_Beans_utils.m_get_titsCampos_separComa(arg_BN.getClass());

        String camposSQL_insert;
        if (arg_Operacion == 1) {
            // Removes the Numero_Lote column so the database assigns it; for example
            // "Numero_Lote,Lote,Clave_Producto" becomes "Lote,Clave_Producto", and a leading comma
            // left over is then dropped.
            camposSQL_insert = camposSQL_todos.replaceFirst("Numero_Lote\\s*,?\\s*", "").trim();
            if (camposSQL_insert.startsWith(",")) {
                camposSQL_insert = camposSQL_insert.substring(1).trim();
            }
        } else {
            camposSQL_insert = camposSQL_todos;
        }
        StringBuilder sqlLote = new StringBuilder();
        sqlLote.append("INSERT INTO ").append(v_tableName).append("(");
        sqlLote.append(camposSQL_insert);
        sqlLote.append(") VALUES ");

        if (arg_Operacion == 1) {
            // The values come in a hard-coded order that must match this reduced column list,
            // ending with folio_mov_alta.
            sqlLote.append(m_BN_to_ValuesSQL_sinNumeroLote(arg_BN));
        } else {
            //UPDATE
            List<BN_MM_35_Lotes> lista = new ArrayList<>();
            lista.add(arg_BN);
            new c_Beans_utils();
            // Every operation code other than 1 takes this path and renders the bean with all its
            // columns, Numero_Lote included.
            sqlLote.append(c_Beans_utils.m_ListBN_to_cadeneParaSQL(lista,miConnDB_provider.getMotor()));
        }

        if (arg_Operacion == 2) {
            // Only operation 2 becomes an upsert: with columns "Numero_Lote,Lote" it appends
            // "Numero_Lote=VALUES(Numero_Lote), Lote=VALUES(Lote)", so an existing row with the
            // same key is overwritten with every column of the bean.
            sqlLote.append(" ON DUPLICATE KEY UPDATE ");
            String[] campos = camposSQL_todos.split(",");
            for (int i = 0; i < campos.length; i++) {
                String campo = campos[i].trim();
                if (i > 0) {
                    sqlLote.append(", ");
                }
                sqlLote.append(campo).append("=VALUES(").append(campo).append(")");
            }
        }

        // Caso especial: INSERT con movimiento de entrada
        if (crearConMovimiento) {
            // The lot insert must come first because it captures the new Numero_Lote under
            // PLACEHOLDER_LOTE_ID, and the header, detail and lot update that follow all carry
            // that token.
            List<c_SQL_ConPlaceholder> listaSqls = new ArrayList<>();
            listaSqls.add(new c_SQL_ConPlaceholder(sqlLote.toString(), PLACEHOLDER_LOTE_ID, "Numero_Lote"));
            listaSqls.addAll(m_construirSQLs_MovInventario(arg_BN, arg_almacen));

            c_Helper_respuesta resp = m_executeUpdate_LoteConPlaceholders(listaSqls);

            if (resp.resp) {
                // The captured keys are copied back, so the caller's bean gets its new number and
                // the message shows the movement folio; in this path the headers and data grid are
                // not refilled.
                Long numeroLote = resp.generatedKeys.get(PLACEHOLDER_LOTE_ID);
                Long folioMov = resp.generatedKeys.get(PLACEHOLDER_FOLIO_MOV);
                if (numeroLote != null) {
                    arg_BN.setNumero_Lote(numeroLote);
                }
                if (folioMov != null) {
                    v_folioMovInvenGenerado = folioMov;
                }
                v_msg = "Se grabó el Lote: " + arg_BN.getLote() + " | Mov. inventario folio: " + folioMov;
            }
            return resp.resp;
        }

        // Flujo simple (sin movimiento inicial ni cargar inventario)
        boolean capturarAutoIncr = (arg_Operacion == 1);
        boolean res = capturarAutoIncr
                ? m_executeUpdate(sqlLote.toString(), "Numero_Lote")
                : m_executeUpdate(sqlLote.toString(), false);

        if (res) {
            // Only a positive key is copied into the bean, and the headers and data grid are
            // rebuilt from that one bean so callers can show what was saved.
            if (capturarAutoIncr && v_folioGenerado > 0) {
                arg_BN.setNumero_Lote(v_folioGenerado);
            }
            List<BN_MM_35_Lotes> lista = new ArrayList<>();
            lista.add(arg_BN);
            v_titsCampos = c_Beans_utils.m_get_titsCampos(lista);
            v_arrData = c_Beans_utils.m_get_arrDatos(lista);
            v_msg = "Se grabó el Lote: " + arg_BN.getLote();
        }
        return res;
    }

    /**
     * Construye los SQLs del movimiento de ALTA de inventario (clave 1275,
     * ENTRADA) que acompañan a un lote nuevo con cantidad inicial > 0. El SQL
     * del detalle lleva el Lote_No del lote recién creado vía el placeholder
     * PLACEHOLDER_LOTE_ID, y el folio del movimiento se liga al lote en
     * t_lotes.folio_mov_alta.
     *
     * @param arg_lote bean del lote recién construido (todavía sin Numero_Lote)
     * @param arg_almacen almacén de destino del movimiento
     * @return SQLs : cab, det y fijarFolioAlta
     */
    private List<c_SQL_ConPlaceholder> m_construirSQLs_MovInventario(BN_MM_35_Lotes arg_lote, String arg_almacen) {
        // Returns three statements in the order header, detail, lot update; each depends on keys
        // captured by the statement before it.
        List<c_SQL_ConPlaceholder> sqls = new ArrayList<>();

        // The JDBC Date and Time toString forms give yyyy-mm-dd and hh:mm:ss, so both can be
        // written straight into quoted SQL literals.
        String fechaHoy = Date.valueOf(LocalDate.now()).toString();
        String horaAhora = Time.valueOf(LocalTime.now()).toString();
        int claveMov = 1275;//Alta de inventario
        String claseMov = c_Mem_MM.K_ClaseMov_ENTRADA;
        String descripMov = c_Mem_MM.getDescripcionMov(claveMov);
        BigDecimal cantidad = (arg_lote.getCantidad() != null) ? arg_lote.getCantidad() : BigDecimal.ZERO;

        // 1) CAB : el folio generado se captura en PLACEHOLDER_FOLIO_MOV
        String sqlCab = "INSERT INTO " + v_tableMovInven_CAB + " (fecha, poliza, interloc_tipo, id_interloc, interloc_nombre, doctoExterno, doctoExterno_fecha, comentarios_cab, doctoInterno_nombre, doctoInterno_Folio, id_deptoSolic, id_solicitante, ceCo, pro_fi, Ceprod, fecha_creacion, Hora_Creacion, autor) VALUES ("
                + "'" + fechaHoy + "', 0, '', 0, '', '', NULL, "
                + "'" + "Alta de Lote: " + m_escSQL(arg_lote.getLote()) + "', 'LOTE', " + PLACEHOLDER_LOTE_ID + ", 0, 0, 0, 0, '', "
                + "'" + fechaHoy + "', '" + horaAhora + "', '" + (arg_lote.getAutor() == null ? "" : m_escSQL(arg_lote.getAutor())) + "')";
        // 2) DET : Lote_No con el Número del Lote
        String sqlDet = "INSERT INTO " + v_tableMovInven_DET + " (id_folio, clase_mov, clave_mov, descrip_mov, id_producto, producto, tipo_producto, um, cantidad, costo_unitario, costo_total, almacen, sucursal, comentarios, numerosDeSerie, Lote_No, UMSecund, UMSecund_Cdad, id_familia, familia) VALUES ("
                + PLACEHOLDER_FOLIO_MOV + ", '" + claseMov + "', " + claveMov + ", '" + descripMov + "', "
                + "'" + m_escSQL(arg_lote.getClave_Producto()) + "', "
                + "'" + (arg_lote.getProducto() == null ? "" : m_escSQL(arg_lote.getProducto())) + "', 'PRO', "
                + "'" + (arg_lote.getUnidad_Medida() == null ? "PZA" : m_escSQL(arg_lote.getUnidad_Medida())) + "', "
                + cantidad.toPlainString() + ", 0, 0, "
                + "'" + m_escSQL(arg_almacen) + "', '', 'Alta por Lote', '', " + PLACEHOLDER_LOTE_ID + ", "
                + "'', 0, 0, '')";

        // Orden de ejecución: cab (genera el folio), det y UPDATE del lote
        sqls.add(new c_SQL_ConPlaceholder(sqlCab, PLACEHOLDER_FOLIO_MOV, "folio"));
        sqls.add(new c_SQL_ConPlaceholder(sqlDet));
        // 3) UPDATE del lote con el folio del movimiento; usa ambos placeholders
        // (folio_mov_alta=%FOLIO_MOV% y Numero_Lote=%LOTE_ID%).
        String sqlUpdateLote = "UPDATE " + v_tableName
                + " SET folio_mov_alta = " + PLACEHOLDER_FOLIO_MOV
                + " WHERE Numero_Lote = " + PLACEHOLDER_LOTE_ID;
        sqls.add(new c_SQL_ConPlaceholder(sqlUpdateLote));
        return sqls;
    }

    /**
     * Bean SIN Numero_Lote → VALUES de INSERT, con folio_mov_alta NULL (se
     * actualiza después vía placeholder tras registrar el mov. de alta)
     */
    private String m_BN_to_ValuesSQL_sinNumeroLote(BN_MM_35_Lotes bn) {
        // Builds 18 values in the same order as the bean's columns without Numero_Lote; adding or
        // moving a bean field means changing this order to match.
        StringBuilder sb = new StringBuilder("(");
        sb.append("'").append(bn.getLote() == null ? "" : m_escSQL(bn.getLote())).append("',");
        sb.append("'").append(bn.getClave_Producto() == null ? "" : m_escSQL(bn.getClave_Producto())).append("',");
        sb.append("'").append(bn.getProducto() == null ? "" : m_escSQL(bn.getProducto())).append("',");
        sb.append("'").append(bn.getEstatus() == null ? "" : m_escSQL(bn.getEstatus())).append("',");
        sb.append("'").append(bn.getAutor() == null ? "" : m_escSQL(bn.getAutor())).append("',");
        // Booleans and numbers are written unquoted, so TRUE and FALSE reach the database as
        // keywords and the quantity as plain digits.
        sb.append(bn.isActivar_datosAduana() ? "TRUE" : "FALSE").append(",");
        sb.append("'").append(bn.getImport_NoPedimento() == null ? "" : m_escSQL(bn.getImport_NoPedimento())).append("',");
        // Dates are quoted through their toString form, and null dates become SQL NULL instead of
        // an empty string.
        sb.append(bn.getImport_FechaPedimento() == null ? "NULL" : "'" + bn.getImport_FechaPedimento() + "'").append(",");
        sb.append("'").append(bn.getImport_Aduana() == null ? "" : m_escSQL(bn.getImport_Aduana())).append("',");
        sb.append("'").append(bn.getImport_Ciudad() == null ? "" : m_escSQL(bn.getImport_Ciudad())).append("',");
        sb.append("'").append(bn.getImport_Frontera() == null ? "" : m_escSQL(bn.getImport_Frontera())).append("',");
        sb.append(bn.getCantidad() == null ? "0" : bn.getCantidad().toPlainString()).append(",");
        sb.append("'").append(bn.getUnidad_Medida() == null ? "" : m_escSQL(bn.getUnidad_Medida())).append("',");
        sb.append(bn.getMain_Index()).append(",");
        sb.append(bn.isEs_caducable() ? "TRUE" : "FALSE").append(",");
        sb.append(bn.getFecha_fabricacion() == null ? "NULL" : "'" + bn.getFecha_fabricacion() + "'").append(",");
        sb.append(bn.getFecha_caducidad() == null ? "NULL" : "'" + bn.getFecha_caducidad() + "'").append(",");
        sb.append("NULL"); // folio_mov_alta : se llena después con la placeholder
        sb.append(")");
        return sb.toString();
    }

    /**
     * Deletes a lot only when its one stock movement is the entry created with it; the entry's
     * detail lines and, if then empty, its header are deleted in the same batch as the lot.
     */
    public boolean m_Borra_Lote(long arg_numeroLote) {
        // Buscar el lote
        if (!m_buscarLote(arg_numeroLote, true)) {
            v_msg = "No se encontró el lote: " + arg_numeroLote;
            return false;
        }

        if (v_listBNs.isEmpty()) {
            v_msg = "No se encontró el lote: " + arg_numeroLote;
            return false;
        }

        // Condición que identifica el movimiento de alta del lote
        long folioMovAlta = v_listBNs.get(0).getFolio_mov_alta();
        String condAlta = "(clave_mov=1275 OR id_folio=" + folioMovAlta + ")";

        // Cuenta los movimientos del lote distintos a su alta
        String cadSQL_otrosMovs = "SELECT COUNT(*) AS n FROM " + v_tableMovInven_DET + " WHERE Lote_No=" + arg_numeroLote + " AND NOT " + condAlta;

        if (!m_Metadata_(1, cadSQL_otrosMovs, false)) {
            return false;
        }

        // Reads the count from the first cell of the first row as text; if no row comes back the
        // count is taken as zero.
        long otrosMovs = (v_arrData != null && v_arrData.length > 0) ? Long.parseLong(v_arrData[0][0].trim()) : 0;

        if (otrosMovs > 0) {
            v_msg = "No se puede eliminar el lote " + arg_numeroLote + ": tiene " + otrosMovs + " movimiento(s) de inventario además de su alta";
            return false;
        }

        // DISTINCT keeps each entry folio once even when the lot has several lines in it.
        String cadSQL_foliosAlta = "SELECT DISTINCT id_folio FROM " + v_tableMovInven_DET + " WHERE Lote_No=" + arg_numeroLote + " AND " + condAlta;
        if (!m_Metadata_(1, cadSQL_foliosAlta, false)) {
            return false;
        }

        List<String> foliosAlta = new ArrayList<>();
        if (v_arrData != null) {
            for (String[] ren : v_arrData) {
                // The folios are kept as text and joined into an IN list, for example "15" and
                // "22" give "15,22".
                foliosAlta.add(ren[0].trim());
            }
        }

        List<c_SQL_ConPlaceholder> listaSqls = new ArrayList<>();

        if (!foliosAlta.isEmpty()) {
            String inFolios = String.join(",", foliosAlta);

            // 1) Det de alta (solo las líneas de lote indicado dentro del folio)
            listaSqls.add(new c_SQL_ConPlaceholder("DELETE FROM " + v_tableMovInven_DET
                    + " WHERE id_folio IN (" + inFolios + ") AND Lote_No=" + arg_numeroLote));

            // 2) Cab de alta: se borra si ya no quedan líneas en ese folio
            listaSqls.add(new c_SQL_ConPlaceholder("DELETE FROM " + v_tableMovInven_CAB
                    + " WHERE folio IN (" + inFolios + ")"
                    + " AND NOT EXISTS (SELECT 1 FROM " + v_tableMovInven_DET
                    + " d WHERE d.id_folio=" + v_tableMovInven_CAB + ".folio)"));
        }

        // 3) El propio lote
        listaSqls.add(new c_SQL_ConPlaceholder("DELETE FROM " + v_tableName + " WHERE Numero_Lote=" + arg_numeroLote));

        c_Helper_respuesta resp = m_executeUpdate_LoteConPlaceholders(listaSqls);
        if (resp.resp) {
            v_msg = "Se eliminó el Lote: " + arg_numeroLote
                    + (foliosAlta.isEmpty() ? "" : " y su mov. de alta folio " + String.join(",", foliosAlta));
        }
        return resp.resp;
    }

    /**
     * Inicializa las variables.
     */
    public void m_inicializaVariables() {
        // Clears the bean list in place, the current bean and the message; headers, data grid,
        // error code and generated folios keep their values.
        this.v_listBNs.clear();
        this.v_BN = null;
        this.v_msg = "";
    }

}
