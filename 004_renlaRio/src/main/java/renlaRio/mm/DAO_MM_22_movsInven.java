/*
 * Reads and writes inventory movement documents. Each document is a header row in t_movsinven_cab
 * with its line rows in t_movsinven_det, and every call takes its own connection from the injected
 * provider. Results and errors are not returned as values but left in public fields: v_msg1,
 * v_errNo, v_titsCampos and v_arrData after a query, and v_ListBNs and v_BN after a document is
 * loaded or saved. Callers must read these right after a call, before the next call overwrites
 * them. Reads go through m_Metadata_, which can turn joined rows into one header bean with its
 * lines. Saves go through m_Grabar, which checks the bean, assigns folio and date, builds every
 * SQL statement and runs them as one batch, or through c_Lotes_Salidas when an insert has outgoing
 * lines.
 */
package renlaRio.mm;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_BigDecimal;
import com.valvotor.util.util.c_List;
import com.valvotor.util.util.c_Math;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_Vector;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;
import lanreLix.mm.BN_MM_Productos;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.vt.DAO_SD_20_Factura;

import mainesMEM.c_Mem_MM;

public class DAO_MM_22_movsInven {
/**
 * Supplies a fresh Connection for each call and the engine name used when SQL text is generated;
 * every method closes the connection it takes through try-with-resources.
 */
private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
/**
 * Table names are public and concatenated into every statement; the join condition in m_Abrir uses
 * the bare names t_movsinven_cab and t_movsinven_det.
 */
public String v_tableDB_cab = "dbmm_movsinventario.t_movsinven_cab";
public String v_tableDB_det = "dbmm_movsinventario.t_movsinven_det";
/**
 * When true, an insert keeps the caller's fecha if one is set; when false, which is the default,
 * every insert is stamped with today's date.
 */
public boolean v_respetarFecha = false;
/**
 * Message of the last operation; m_Metadata_ clears it before querying, and the bulk import leaves
 * its summary here.
 */
public String v_msg1 = "";
public String v_msg2 = "";
/**
 * Vendor error code of the last SQLException caught by m_Metadata_, reset to zero at the start of
 * each query.
 */
public int v_errNo = 0; 
/**
 * Holds at most one header after a load, and m_Abrir treats an empty list as folio not found.
 */
public List <BN_MM_22_movsInven_CAB> v_ListBNs = new ArrayList<>();
public BN_MM_22_movsInven_CAB v_BN;
/**
 * Replaced by a new empty list on every m_Grabar, and filled only when c_Lotes_Salidas rejects the
 * save.
 */
public List<c_Lotes_Salidas.Faltante> v_lotesFaltantes = new ArrayList<>();

DAO_SD_20_Factura miReg_Fac;
/**
 * Column names and string rows of the last query, or of the saved bean after a successful
 * m_Grabar; null while a query runs and after one that failed.
 */
public String[] v_titsCampos;
public String[][] v_arrData;
/**
 * Created anew by each bulk import, with one entry per product that could not be saved even on its
 * own.
 */
public List<c_Helper_respuesta.ProductoFallido> v_listProductosFallidos;

// -------------------------------------------------------------------
// CONSTRUCTOR
// -------------------------------------------------------------------

public DAO_MM_22_movsInven(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
miConnDB_provider = a_ConnProvider;
}

/// =============================
// FILTRO, CONSULTAR
// =============================

public boolean m_Metadata_(int tipo, String cadSQL, boolean a_actualizaListaBNs_y_map) {
// tipo chooses the statement: 1 runs cadSQL as given, 2 appends it as a clause after SELECT * from
// the header table, 3 reads every header, and 5 reads the largest folio; unknown values become an
// empty string and are rejected just below.
switch (tipo) {
case 1:
break;
case 2:
cadSQL = "SELECT * FROM "+v_tableDB_cab+" " + cadSQL;
break;
case 3: // Trae Todos
cadSQL = "SELECT * FROM "+v_tableDB_cab;
break;
case 4:
cadSQL = "SELECT * FROM "+v_tableDB_cab+" where folio = 1";
break;
case 5: // Folio maximo
cadSQL = "SELECT MAX(folio) AS factura FROM "+v_tableDB_cab;
break;
case 6:
cadSQL = "SELECT * FROM "+v_tableDB_cab+" WHERE folio=1";
break;
default:
cadSQL = "";
break;
}

if (cadSQL == null || cadSQL.isBlank()) {
v_msg1 = "Err Interno Maines: tipo invalido";
return false;
}

// Output state is cleared before the query, so a failure leaves v_arrData null;
// m_consultar_InventariosSuficientes relies on that to tell a failed query from an empty one.
v_msg1 = "";
v_errNo = 0;
v_titsCampos = null;
v_arrData = null;

// Try-with-resources closes the statement and the connection on every path, including the return
// from inside the inner block.
try (Connection cn = miConnDB_provider.get();
        PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
    try(ResultSet resSet = ps.executeQuery()){
        // The helper returns headers, string rows, a map from column name to index and a success
        // flag; its message replaces v_msg1 even when the read succeeds.
        c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
        v_msg1 = c_resp_Arr.msg1;
        v_titsCampos = c_resp_Arr.headers;
        v_arrData = c_resp_Arr.data;
        
        // Bean conversion runs only on request and only after a successful read;
        // m_Calcula_nuevoFolio and the stock queries pass false, so v_ListBNs and v_BN stay as
        // they were.
        if (c_resp_Arr.res && a_actualizaListaBNs_y_map) {
            m_ArrayData_to_Un_docto_BNcab(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
        }
        
        return c_resp_Arr.res;
    }
    
} catch (SQLException e) {
    v_errNo = e.getErrorCode();
    v_msg1 = e.getMessage();
    return false;
}


}

///
/**
* Esta sentencia va a atender las operaciones directas sobre la BD las cuales
* < Insert, Update, Delete >
*
* @param arg_cadSQL
*/

public boolean m_executeUpdate(String arg_cadSQL) {
  // Defaults to no auto-increment capture and no sanitizing.
  return m_executeUpdate(arg_cadSQL, false, false);
 }

public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {
  return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
 }

/**
 * Delegates to c_Helper_executeUpdate on a connection of its own, passes both flags through and
 * copies the helper's error text into v_msg1.
 */
public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar){
    try (Connection miConex = miConnDB_provider.get()) {
        c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
        v_msg1 = resp.errorMessage;
        return resp.resp;
    } catch (SQLException e) {
        v_msg1 = e.getMessage();
        return false;
    }
}

/**
 * Ejecuta un lote de operaciones de escritura (INSERT/UPDATE/DELETE) como transaccion.
 *
 * @param a_listaSQLs Lista de sentencias SQL DML.
 * @return true si todas las operaciones se ejecutaron con exito, false en caso contrario.
 */
  public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {
    // An empty set hands the batch helper no statements in its a_exactoUnRenglon argument.
    return m_executeUpdate_Lote_Transacciones_SQL(a_listaSQLs, Set.of());
   }

public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs, Set<String> a_exactoUnRenglon) {
  try (Connection miConex = miConnDB_provider.get()) {
       // All statements run on one connection. The set is passed straight to the helper, and
       // m_Grabar fills it with the same strings it appends to the list as guard statements.
       c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs, a_exactoUnRenglon);
       v_msg1 = resp.errorMessage;
       return resp.resp;
  } catch (SQLException e) {
       v_msg1 = e.getMessage();
       return false;
  }
 }
/**
 * Consulta un movimiento de inventario (cabecera y partidas) por folio
 *
 * @param arg_folio
 * @param arg_ActualizaBNs
 * @return
 */
public boolean m_Abrir(String arg_folio, boolean arg_ActualizaBNs) {

// Parsing first means only a parsed long ever reaches the WHERE clause; null or "abc" stops here
// with Folio invalido.
Long folioNum = m_folioNumerico(arg_folio);
if (folioNum == null) {
v_msg1 = "Folio invalido";
return false;
}
    
// The LEFT JOIN gives one row per line, or a single row for a header without lines, and each row
// repeats the header columns.
String cadSQL = "select "+v_tableDB_cab+".* , "+v_tableDB_det+".*  FROM  "+v_tableDB_cab+" LEFT JOIN "+v_tableDB_det+" ON  t_movsinven_cab.folio = t_movsinven_det.id_folio  WHERE  t_movsinven_cab.folio = "+ folioNum ;
// Tipo 1 runs this text unchanged, and true asks for the rows to be turned into v_BN and
// v_ListBNs.
boolean res = m_Metadata_(1, cadSQL, true);

if (res == true) {
// A successful query with no rows leaves v_ListBNs empty, because the conversion loop never runs.
if (v_ListBNs.isEmpty()) {
v_msg1 = "Folio no encontrado";
return false;
} else {
return true;
}
} else {
return false;
}
}

/**
 * Convierte los renglones consultados en un documento (cabecera con sus partidas)
 *
 * @param a_vecTits
 * @param a_arrData
 * @param a_map_indexCols
 */

public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols) {
// Whether the stored headers contain id_folio decides whether each row also yields a line bean.
int col_Key_tablaDetalle = c_Vector.m_getIndex(v_titsCampos, "id_folio");


// A new list and bean are made on each call, so lines from a previous document never carry over.
v_ListBNs = new ArrayList<>();
v_BN = new BN_MM_22_movsInven_CAB();
v_BN.setCuerpo_partidas(new ArrayList<>());
for (int ren = 0; ren < a_arrData.length; ren++) {
    // Header fields are set again on every row from the repeated join values, so the last row's
    // values remain; these equal the first row's when all rows share one folio.
    v_BN.setFolio(c_ArraysMainesGetFromMap.m_getInt(ren, "folio", a_arrData, a_map_indexCols));
    v_BN.setFecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha", a_arrData, a_map_indexCols));
    v_BN.setPoliza(c_ArraysMainesGetFromMap.m_getInt(ren, "poliza", a_arrData, a_map_indexCols));
    v_BN.setInterloc_tipo(c_ArraysMainesGetFromMap.m_getString(ren, "Interloc_tipo", a_arrData, a_map_indexCols));
    v_BN.setId_interloc(c_ArraysMainesGetFromMap.m_getInt(ren, "id_interloc", a_arrData, a_map_indexCols));
    v_BN.setInterloc_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "interloc_nombre", a_arrData, a_map_indexCols));
    v_BN.setDoctoExterno(c_ArraysMainesGetFromMap.m_getString(ren, "doctoExterno", a_arrData, a_map_indexCols));
    v_BN.setDoctoExterno_fecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "doctoExterno_fecha", a_arrData, a_map_indexCols));
    v_BN.setComentarios_cab(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios_cab", a_arrData, a_map_indexCols));
    v_BN.setDoctoInterno_nombre(c_ArraysMainesGetFromMap.m_getString(ren, "doctoInterno_nombre", a_arrData, a_map_indexCols));
    v_BN.setDoctoInterno_Folio(c_ArraysMainesGetFromMap.m_getString(ren, "doctoInterno_Folio", a_arrData, a_map_indexCols));
    v_BN.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols));
    v_BN.setId_deptoSolic(c_ArraysMainesGetFromMap.m_getInt(ren, "id_deptoSolic", a_arrData, a_map_indexCols));
    v_BN.setId_solicitante(c_ArraysMainesGetFromMap.m_getInt(ren, "id_solicitante", a_arrData, a_map_indexCols));
    v_BN.setHora_Creacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "Hora_Creacion", a_arrData, a_map_indexCols));
    v_BN.setCeCo(c_ArraysMainesGetFromMap.m_getInt(ren, "CeCo", a_arrData, a_map_indexCols));
    v_BN.setPro_fi(c_ArraysMainesGetFromMap.m_getInt(ren, "pro_fi", a_arrData, a_map_indexCols));
    v_BN.setCeprod(c_ArraysMainesGetFromMap.m_getString(ren, "Ceprod", a_arrData, a_map_indexCols));
    v_BN.setFecha_creacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "fecha_creacion", a_arrData, a_map_indexCols));


    if (col_Key_tablaDetalle >= 0) {
        // Each row adds one line, so folio 42 joined to three detail rows gives one header with
        // three partidas.
        BN_MM_22_movsInven_DET bn_det = new BN_MM_22_movsInven_DET();
        bn_det.setId(c_ArraysMainesGetFromMap.m_getInt(ren, "id", a_arrData, a_map_indexCols));
        bn_det.setId_folio(c_ArraysMainesGetFromMap.m_getInt(ren, "id_folio", a_arrData, a_map_indexCols));
        bn_det.setClase_mov(c_ArraysMainesGetFromMap.m_getString(ren, "clase_mov", a_arrData, a_map_indexCols));
        bn_det.setClave_mov(c_ArraysMainesGetFromMap.m_getInt(ren, "clave_mov", a_arrData, a_map_indexCols));
        bn_det.setDescrip_mov(c_ArraysMainesGetFromMap.m_getString(ren, "descrip_mov", a_arrData, a_map_indexCols));
        bn_det.setId_producto(c_ArraysMainesGetFromMap.m_getString(ren, "id_producto", a_arrData, a_map_indexCols));
        bn_det.setProducto(c_ArraysMainesGetFromMap.m_getString(ren, "producto", a_arrData, a_map_indexCols));
        bn_det.setTipo_producto(c_ArraysMainesGetFromMap.m_getString(ren, "tipo_producto", a_arrData, a_map_indexCols));
        bn_det.setUm(c_ArraysMainesGetFromMap.m_getString(ren, "um", a_arrData, a_map_indexCols));
        bn_det.setCantidad(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "cantidad", a_arrData, a_map_indexCols));
        bn_det.setCosto_unitario(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "costo_unitario", a_arrData, a_map_indexCols));
        bn_det.setCosto_total(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "costo_total", a_arrData, a_map_indexCols));
        bn_det.setAlmacen(c_ArraysMainesGetFromMap.m_getString(ren, "almacen", a_arrData, a_map_indexCols));
        bn_det.setSucursal(c_ArraysMainesGetFromMap.m_getString(ren, "sucursal", a_arrData, a_map_indexCols));
        bn_det.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols));
        bn_det.setNumerosDeSerie(c_ArraysMainesGetFromMap.m_getString(ren, "numerosDeSerie", a_arrData, a_map_indexCols));
        bn_det.setLote_No(c_ArraysMainesGetFromMap.m_getInt(ren, "Lote_No", a_arrData, a_map_indexCols));
        bn_det.setUMSecund(c_ArraysMainesGetFromMap.m_getString(ren, "UMSecund", a_arrData, a_map_indexCols));
        bn_det.setUMSecund_Cdad(c_ArraysMainesGetFromMap.m_getInt(ren, "UMSecund_Cdad", a_arrData, a_map_indexCols));
        bn_det.setId_familia(c_ArraysMainesGetFromMap.m_getInt(ren, "id_familia", a_arrData, a_map_indexCols));
        bn_det.setFamilia(c_ArraysMainesGetFromMap.m_getString(ren, "familia", a_arrData, a_map_indexCols));
        

        v_BN.getCuerpo_partidas().add(bn_det);
        
        }
    // The bean is added to the list once, on the first row; later rows only add lines to that same
    // object.
    if (ren == 0) v_ListBNs.add(v_BN);
    
}
return true;
}


// ===============================================
// CRUD - MANTENIMIENTO
// ===============================================

public void m_inicializaVariables() {

if (v_ListBNs != null) {
v_ListBNs.clear();
}

v_msg1 = "";

}

/**
 * Rejects a null bean and null or empty lines. For an update it also rejects a document whose
 * first line has the TRASPASO class, and only that first line's class is checked.
 */
private boolean m_Verificar(int a_operReq, BN_MM_22_movsInven_CAB arg_BN) {
// arg_operReq: 1 INSERT, 2 UPDATE

if (arg_BN == null) {
v_msg1 = "DAO-> Err ListBN es Vacia/null";
return false;
}
if (arg_BN.getCuerpo_partidas() == null) {
v_msg1 = "Err: Mov Invent a  Grabar no tiene partidas NULL)";
return false;
}
if (arg_BN.getCuerpo_partidas().isEmpty()) {
v_msg1 = "DAO->BN de MovsInventario no tiene partidas";
return false;
}

// Si requiere UPDATE, se verifica que no se modifiquen MovInven de tipo TRASPASO
switch (a_operReq) {
case 2:
boolean esTraspaso = arg_BN.getCuerpo_partidas().get(0).getClase_mov().equals(c_Mem_MM.K_ClaseMov_TRASPASO);
if (esTraspaso) {
v_msg1 = "Clase Mov TRASPASO, no es modificable";
return false;
}

break;

default:
    break;
}


// Elimina PARTIDAS con tipo de producto Servicio -->> SER
for (int ren = 0; ren < arg_BN.getCuerpo_partidas().size(); ren++) {
String cad_tipoProd = arg_BN.getCuerpo_partidas().get(ren).getTipo_producto();
if (cad_tipoProd.equals(c_Mem_MM.K_tipoProd_SER)) {
arg_BN.getCuerpo_partidas().remove(ren);
ren--;
}
}

// A document made only of service lines ends up empty here and is rejected with the same message
// as an empty document.
if (arg_BN.getCuerpo_partidas().isEmpty()) {
v_msg1 = "DAO->BN de MovsInventario no tiene partidas";
return false;
}

return true;
}

public boolean m_Grabar(int arg_operReq, BN_MM_22_movsInven_CAB arg_Cab_BN , List<String> a_list_SQL_adic) {
// arg_operReq: 1 INSERT, 2 UPDATE
  return m_Grabar(arg_operReq, arg_Cab_BN, a_list_SQL_adic, null);
 }

public boolean m_Grabar(int arg_operReq, BN_MM_22_movsInven_CAB arg_Cab_BN , List<String> a_list_SQL_adic, List<String> a_sqlGuardas) {
if (m_Verificar(arg_operReq, arg_Cab_BN) == false) {
return false;
}

String cad_Insert_o_Replace = "";
long v_folio = 0;

// Insert (1) assigns a new folio, stamps date and time, and writes that folio into each line's
// id_folio so the lines point at the new header.
switch (arg_operReq) {
case 1:
cad_Insert_o_Replace = "Insert into ";
// Returns -1 when the query fails, and the folio check below turns that into an error.
v_folio = m_Calcula_nuevoFolio();
arg_Cab_BN.setFolio(v_folio);
// Today's date replaces the caller's date unless v_respetarFecha is on and a date is present.
if (!v_respetarFecha || arg_Cab_BN.getFecha() == null) arg_Cab_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate());
arg_Cab_BN.setHora_Creacion(c_time8.m_horaActual_to_SQLTime());

for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
arg_Cab_BN.getCuerpo_partidas().get(ren).setId_folio(v_folio);
}
break;

case 2: // UPDATE
v_folio = arg_Cab_BN.getFolio();
cad_Insert_o_Replace = "Replace into ";
if (m_Borrar(arg_Cab_BN) == false) {
return false;
}
if (arg_Cab_BN.getFecha() == null) {
arg_Cab_BN.setFecha(c_fecha88.m_Hoy_to_SQLDate());
for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
arg_Cab_BN.getCuerpo_partidas().get(ren).setId_folio(v_folio);
}
}
break;

default:
v_msg1 = "Es invalida la operacion solicitada";
return false;

}

// Catches the -1 from m_Calcula_nuevoFolio, or a zero or negative folio in an update bean, and
// appends whatever v_msg1 the failed query left.
if (v_folio <= 0) {
v_msg1 = "Error en Numero de Folio: " + v_folio  + " " + v_msg1;
return false;
}

// Copied into final locals because the lambda below may only capture effectively final values.
final String cadInsRep = cad_Insert_o_Replace;
final long folioFinal = v_folio;
v_lotesFaltantes = new ArrayList<>();
// Guard SQLs are both appended to the statement list by m_construirSQLs_Grabar and handed to the
// batch as this set.
Set<String> guardas = (a_sqlGuardas == null) ? Set.of() : new HashSet<>(a_sqlGuardas);
boolean res;
// An insert with outgoing lines goes through c_Lotes_Salidas. It receives a builder for the
// statement list, not a ready list, plus the guard set, and on failure its messages and its
// missing-lot list are copied here for the caller.
if (arg_operReq == 1 && c_Lotes_Salidas.m_tieneSalidas(arg_Cab_BN)) {
        c_Lotes_Salidas lotesSal = new c_Lotes_Salidas(miConnDB_provider);
        res = lotesSal.m_Grabar_ConBloqueo(arg_Cab_BN,
                () -> m_construirSQLs_Grabar(arg_operReq, cadInsRep, arg_Cab_BN,
                        a_list_SQL_adic, folioFinal, a_sqlGuardas), guardas);
        if (!res) {
            v_msg1 = lotesSal.v_msg1;
            v_msg2 = lotesSal.v_msgTec;
            v_lotesFaltantes = lotesSal.v_faltantes;
        }
    } else {
        // Every other save runs as a single batch on one connection.
        res = m_executeUpdate_Lote_Transacciones_SQL(
                m_construirSQLs_Grabar(arg_operReq, cad_Insert_o_Replace,
                        arg_Cab_BN, a_list_SQL_adic, v_folio, a_sqlGuardas), guardas);
    }
    if (res) {
// actualizar variables para mostar al usuario
v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
v_BN = arg_Cab_BN;

return true;
} else {
return false;
}
}

/** Construye la lista de sentencias SQL (movinven + SQLs adicionales + SQLs
 * guarda) para grabar el documento, usando el folio ya calculado. */
private List<String> m_construirSQLs_Grabar(int arg_operReq, String cad_Insert_o_Replace, BN_MM_22_movsInven_CAB arg_Cab_BN,
        List<String> a_list_SQL_adic, long v_folio, List<String> a_sqlGuardas) {
    // ==================================================
    // GENERAR UNA CADENA SQL INSERT INTO PARA CABECERA
    // ==================================================

    StringBuilder cadSQL_CAB = new StringBuilder();
    // Header columns come from the bean class with the line-list field left out, and the values
    // are one tuple built from the same bean for the connection's engine.
    cadSQL_CAB.append(cad_Insert_o_Replace).append(v_tableDB_cab).append("(");
    String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass());
    cadSQL_CAB.append(columnas_cab);
    cadSQL_CAB.append(")").append(" Values ");
    String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN), miConnDB_provider.getMotor());
    cadSQL_CAB.append(valores_cab);
    // For an update the INSERT text is discarded and rebuilt by c_SQL_guardar for the connection's
    // engine, keyed on folio for the header and on id for the lines.
    if (arg_operReq == 2) {
        // Cambiar INSERT...VALUES por REPLACE/UPSERT segun motor.
        cadSQL_CAB = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(
            miConnDB_provider.getMotor(), v_tableDB_cab, columnas_cab, valores_cab, new String[]{"folio"}));
    }

    StringBuilder cadSQL_DETALLE = new StringBuilder("");
    cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");
    // Line columns are read from the first line's class; m_Verificar has already ensured there is
    // at least one line.
    String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass());
    cadSQL_DETALLE.append(columnas_det);
    cadSQL_DETALLE.append(")").append(" Values ");
    // Values for every line are built in one call, with "id" named to the helper as the key
    // column.
    String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(arg_Cab_BN.getCuerpo_partidas(), "id", miConnDB_provider.getMotor());
    cadSQL_DETALLE.append(valores_det);
    if (arg_operReq == 2) {
        cadSQL_DETALLE = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(
            miConnDB_provider.getMotor(), v_tableDB_det, columnas_det, valores_det, new String[]{"id"}));
    }

    // /// =================================================
    // /// GENERAR LISTA SQL final
    // /// =================================================
    List<String> lista_sqls_final = new ArrayList<>();
    // Order in the batch is header, lines, the caller's extra SQL, serial-number updates, and
    // guards last.
    lista_sqls_final.add(cadSQL_CAB.toString());
    lista_sqls_final.add(cadSQL_DETALLE.toString());
    // ========== Validar SQL Adicional ========
    if (a_list_SQL_adic != null) {
        for (int ren = 0; ren < a_list_SQL_adic.size(); ren++) {
            // The placeholder lets callers refer to a folio not known when they built the text:
            // with folio 42, "... WHERE mov=%VAR_FOLIO_MOVINVEN%" becomes "... WHERE mov=42".
            String cadsql_conFolio = a_list_SQL_adic.get(ren).replace("%VAR_FOLIO_MOVINVEN%", "" + v_folio);
            lista_sqls_final.add(cadsql_conFolio);
        }
    }

    // ==== AGREGAR SQLs DE CAMBIO DE ESTATUS DE NUMEROS DE SERIE ====
    m_agregarSQLs_CambioEstatusNumerosSerie(arg_Cab_BN, lista_sqls_final);

    // ==== Agregar SQLs guarda ====
    if (a_sqlGuardas != null) {
        lista_sqls_final.addAll(a_sqlGuardas);
    }

    return lista_sqls_final;
}

/**
 * The next folio is the stored maximum plus one, so 41 in the table gives 42.
 */
public long m_Calcula_nuevoFolio() {
String cad_SQL = "SELECT MAX(folio) as folio FROM " + v_tableDB_cab;
boolean res = m_Metadata_(1, cad_SQL, false);
if (res == false) {
return -1; // Error en SQL
}
long v_nuevoFolio;
// A result with no rows gives folio 1; otherwise the first column of the first row is parsed and
// incremented.
if (v_arrData.length == 0) {
v_nuevoFolio = 1;
} else {
v_nuevoFolio = c_StrToNum.m_StringToLong(v_arrData[0][0]) + 1;
}

return v_nuevoFolio;

}

public boolean m_Borra_Solo_DETALLE_noBorraCAB(BN_MM_22_movsInven_CAB arg_BN_Borrar) {
if (arg_BN_Borrar == null) {
v_msg1 = "PolizaBN es null";
return false;
}

// Removes every line of the folio and leaves the header row in place.
String cadSQL = "Delete from " + v_tableDB_det + " where Id_folio=" + arg_BN_Borrar.getFolio();
return m_executeUpdate(cadSQL);
}

/**

* @param a_folio
* @param a_verifExistencia
* @return */
public boolean m_Borrar(String a_folio, boolean a_verifExistencia){
Long folioNum = m_folioNumerico(a_folio);
if (folioNum == null) {
v_msg1 = "Folio invalido";
return false;
}
// The existence check goes through m_Abrir, which also reloads v_ListBNs and v_BN with the
// document.
if (a_verifExistencia) {
boolean res = m_Abrir(a_folio, true);
if (res == false) {
v_msg1 = "Folio a eliminar no existe";
return false;
}
}

// Lines and header are deleted in one batch through the transaction helper, so they succeed or
// fail together.
List<String> list_loteTransacc = new ArrayList<>();
list_loteTransacc.add("delete FROM " + v_tableDB_det + " where id_folio=" + folioNum);
list_loteTransacc.add("delete FROM " + v_tableDB_cab + " where folio=" + folioNum);
return m_executeUpdate_Lote_Transacciones_SQL(list_loteTransacc);
}

/**
 * Trims, then parses: " 42 " gives 42, while null and "4a" both give null.
 */
private static Long m_folioNumerico(String a_folio) {
if (a_folio == null) {
return null;
}
try {
return Long.valueOf(a_folio.trim());
} catch (NumberFormatException e) {
return null;
}
}

public boolean m_Borrar(BN_MM_22_movsInven_CAB arg_BN_borrar) {
// No implementado
return false;
}

public boolean m_Cambia_Estatus(String arg_Remision_o_Where_SQL, String arg_NuevoEstatus) {
// No implementado
return false;

}


// ===============================================
// =============== EXTRAS ================
// ===============================================

/**
 * Calcula la Existencia (suma de cantidades), puede ser de varios articulos,
 * agrupada por Prod/Almacen.
 *
 * @param arg_Prods
 * @param arg_Almacenes
 * @param arg_FechaDeInventario
 * @param arg_Verif_NombreProds
 * @param arg_decimales
 * @return
 */
public boolean m_MetadataExistencias(String arg_Prods, String arg_Almacenes, String arg_FechaDeInventario, boolean arg_Verif_NombreProds, int arg_decimales) {
String cadSQL ;
        
// Both arg_Prods and arg_Almacenes are dereferenced, so neither may be null; an empty
// arg_Almacenes skips the warehouse filter.
arg_Prods = arg_Prods.trim();       

cadSQL = "";
// A single product without a comma is wrapped in double quotes unless it is already quoted, so
// A100 becomes "A100". A list such as 'A1','A2' is used as written, so each item must carry its
// own quotes.
if (arg_Prods.contains(",") == false) { // en caso de ser solo un caracter, y olvidar ponerle comillas a nivel de campo
boolean trae_comillas = (arg_Prods.startsWith("\"") || arg_Prods.startsWith("'")) ? true : false;
if (!trae_comillas){
arg_Prods = "\"" + arg_Prods + "\"";
}
}

cadSQL = cadSQL + " id_producto in(" + arg_Prods + ")";

if (arg_Almacenes.length() > 0) {
if (arg_Almacenes.contains(",") == false) { // en caso de ser solo un caracter, y olvidar ponerle comillas a nivel de campo
// A single warehouse is quoted with its inner single quotes doubled, while a comma list is used as
// written.
arg_Almacenes = "'" + arg_Almacenes.replace("'", "''") + "'";
}
cadSQL = cadSQL + " AND almacen in(" + arg_Almacenes + ")";
}
// Column order matters to callers: index 0 is id_producto and index 5 is Existencia, the sum of
// cantidad over every line for that product and warehouse.
cadSQL = "Select id_producto, producto,'' as Clave_FamProds , '' as Familia_Prods, almacen, sum(cantidad) as Existencia , '' as Tipo_Prod from " + v_tableDB_det + " where " + cadSQL + " group by id_producto, almacen ";
 
boolean res = m_Metadata_(1, cadSQL, false);

// Returns false both when the query fails and when it finds nothing; callers tell the two apart
// through v_arrData.
if (res == true && v_arrData.length != 0) {
return true;
} else {
return false;
}
}


/**
 * Consulta Inventario, en forma masiva, de un conjunto de productos, si en el
 * momento no alcanzan, envia Advertencia de NO Existencia
 *
 * @param arg_almacen
 * @param arg_prodsYcantRequeridos
 * @return
 */
public boolean m_consultar_InventariosSuficientes(List<String[]> arg_prodsYcantRequeridos, String arg_almacen) {

// Contruyendo lista de Productos TIPO PRO
List<String> list_claves_tipoPRO = new ArrayList<>();
List<String> list_cantidades_req = new ArrayList<>();
for (int ren = 0; ren < arg_prodsYcantRequeridos.size(); ren++) {
// Each input row is [clave, tipo, cantidad]. Only tipo PRO is checked, and every other type is
// skipped.
if (arg_prodsYcantRequeridos.get(ren)[1].equals("PRO") == true) { // Si dice EQV no se verifica
list_claves_tipoPRO.add(arg_prodsYcantRequeridos.get(ren)[0]);
list_cantidades_req.add(arg_prodsYcantRequeridos.get(ren)[2]);
}
}

if (list_claves_tipoPRO.isEmpty()) {
// With no PRO products there is nothing to check, and the answer is true without any query.
return true; // No hay productos de tipoProd PRO, rompe hilo de verificacion
}

String cad_clavesProdsSeparComa = c_List.m_Convert_to_separComma(list_claves_tipoPRO, false, true);

// This early return happens only when the query fails and v_arrData stays null. A successful query
// with no rows arrives here with an empty array and falls through to the zero-stock message below.
if (!m_MetadataExistencias(cad_clavesProdsSeparComa, arg_almacen, "", false, 6) && v_arrData == null) { // sin renglones sigue a "Existencias Cero"
System.out.println("NN " + this.v_msg1);
return false;
}

if (v_arrData == null || v_arrData.length <= 0) {
v_msg1 = "Err: Existencias Cero";
return false;
}

// Ya se obtuvo Existencias
for (int ren_listaRequeridos = 0; ren_listaRequeridos < list_claves_tipoPRO.size(); ren_listaRequeridos++) {
String clave_listaRequeridos = list_claves_tipoPRO.get(ren_listaRequeridos);
double cant_requerida = c_StrToNum.m_StringToDouble(list_cantidades_req.get(ren_listaRequeridos));
boolean fg_inventariosSuficientes = false;
double inventariosReales = 0.0;
for (int ren_existencias = 0; ren_existencias < v_arrData.length; ren_existencias++) {
String idProd_enExistencias = v_arrData[ren_existencias][0];
// Column 5 is the summed Existencia from m_MetadataExistencias.
inventariosReales = c_StrToNum.m_StringToDouble(v_arrData[ren_existencias][5]);
// Rows are per product and warehouse, so the first row matching the product decides: enough there
// ends the search, and too little returns an error at once.
if (clave_listaRequeridos.equals(idProd_enExistencias)) {
if (cant_requerida <= inventariosReales) {
fg_inventariosSuficientes = true;
break;
} else {
v_msg1 = "ErrI1: Existencia insuficientes, Producto: " + clave_listaRequeridos + " partida: " + (ren_listaRequeridos + 1) + " ";
v_msg2 = "Cant req. " + cant_requerida + " ,Inventario:" + inventariosReales;
return false;
}
}
}
// A product with no row at all is treated as zero stock and reported with Inventario 0.0.
if (!fg_inventariosSuficientes) {
v_msg1 = "ErrI2: Existencia insuficientes, Producto: " + clave_listaRequeridos + " partida: " + (ren_listaRequeridos + 1);
v_msg2 = "Cant req. " + cant_requerida + " ,Inventario: 0.0";
return false;
}
}
return true;
}

/**
 * Influencia: v_listProductosFallidos
 * Graba los productos en lotes de TAM_LOTE, un folio por lote.
 * Si un lote falla, sus productos se reintentan uno por uno.
 * Los fallidos quedan documentados en ProductoFallido para mostrar al usuario.
 * @return true si todos los productos se grabaron exitosamente.
 */
public boolean m_importar_Inventarios_Masivo(List<BN_MM_Productos> arg_lista_BN_Prods, String a_Almacen) {
    // Products are saved in slices of 500, each tried as one folio: 1200 products give slices
    // 0-499, 500-999 and 1000-1199.
    final int TAM_LOTE = 500;
    v_listProductosFallidos = new ArrayList<>();
    
    if (arg_lista_BN_Prods == null || arg_lista_BN_Prods.isEmpty()) {
        v_msg1 = "La lista de productos está vacía";
        return false;
    }

    int totalProcesados = 0;
    int totalFoliosCreados = 0;

    for (int i = 0; i < arg_lista_BN_Prods.size(); i += TAM_LOTE) {
        int fin = Math.min(i + TAM_LOTE, arg_lista_BN_Prods.size());
        // subList is a view backed by the caller's list, so that list must not change in structure
        // during the import.
        List<BN_MM_Productos> lote = arg_lista_BN_Prods.subList(i, fin);
        
        // ==== Intentar grabar todo el lote en un folio ====
        BN_MM_22_movsInven_CAB bn_movInveCAB = new BN_MM_22_movsInven_CAB();
        bn_movInveCAB.setComentarios_cab("Importacion de Inventarios");
        bn_movInveCAB.setCuerpo_partidas(new ArrayList<>());
        
        for (BN_MM_Productos bn_prod : lote) {
            BN_MM_22_movsInven_DET bn_det = new BN_MM_22_movsInven_DET();
            bn_det.setId_producto(bn_prod.getClave_Producto());
            bn_det.setProducto(bn_prod.getDescrip_Producto());
            // A blank primary unit defaults to PZA and a blank product type defaults to PRO.
            String cad_UM = (bn_prod.getUM_Pri().equals("") ? "PZA" : bn_prod.getUM_Pri());
            bn_det.setUm(cad_UM);
            bn_det.setClase_mov(c_Mem_MM.K_ClaseMov_INICIAL);
            // Every line is an initial-stock movement with key 1110, and its description is looked
            // up from that key.
            bn_det.setClave_mov(1110);
            bn_det.setDescrip_mov(c_Mem_MM.getDescripcionMov(1110));
            
            // Quantity comes from getPeso, and the total is quantity times last cost to two places
            // through c_Math, so 3 and 12.5 give 37.5.
            double cant = bn_prod.getPeso();
            double total = c_Math.m_Multiply("" + cant, "" + bn_prod.getCosto_Ultimo(), 2);
            bn_det.setCantidad(c_BigDecimal.m_fromDOUBLE(cant));
            bn_det.setCosto_unitario(c_BigDecimal.m_fromDOUBLE(bn_prod.getCosto_Ultimo()));
            bn_det.setCosto_total(c_BigDecimal.m_fromDOUBLE(total));
            
            bn_det.setAlmacen(a_Almacen);
            bn_det.setId_familia((int) bn_prod.getClave_FamiliaProductos());
            bn_det.setFamilia(bn_prod.getDescrip_FamiliaProductos());
            String cad_tipoProd = bn_prod.getTipo_Producto().isEmpty() ? "PRO" : bn_prod.getTipo_Producto();
            bn_det.setTipo_producto(cad_tipoProd);
            
            bn_movInveCAB.getCuerpo_partidas().add(bn_det);
        }
        
        // ==== Intenta grabar todo el grupo de una ====
        if (m_Grabar(1, bn_movInveCAB, null)) {
            totalProcesados += lote.size();
            totalFoliosCreados++;
            
        } else {
            // ==== Crear un folio por producto y registrar fallos ====
            for (BN_MM_Productos bn_prod : lote) {
                // The retry builds the same line as above, but its header gets no comentarios_cab.
                BN_MM_22_movsInven_CAB bn_movInveCAB_individual = new BN_MM_22_movsInven_CAB();
                bn_movInveCAB_individual.setCuerpo_partidas(new ArrayList<>());
                
                BN_MM_22_movsInven_DET bn_det = new BN_MM_22_movsInven_DET();
                bn_det.setId_producto(bn_prod.getClave_Producto());
                bn_det.setProducto(bn_prod.getDescrip_Producto());
                String cad_tipoProd = bn_prod.getTipo_Producto().isEmpty() ? "PRO" : bn_prod.getTipo_Producto();
                bn_det.setTipo_producto(cad_tipoProd);
                bn_det.setId_familia((int) bn_prod.getClave_FamiliaProductos());
                bn_det.setFamilia(bn_prod.getDescrip_FamiliaProductos());
                bn_det.setCantidad(c_BigDecimal.m_fromDOUBLE(bn_prod.getPeso()));
                bn_det.setAlmacen(a_Almacen);
                bn_det.setUm(bn_prod.getUM_Pri().equals("") ? "PZA" : bn_prod.getUM_Pri());
                bn_det.setClase_mov(c_Mem_MM.K_ClaseMov_INICIAL);
                bn_det.setClave_mov(1110);
                bn_det.setDescrip_mov(c_Mem_MM.getDescripcionMov(1110));
                bn_det.setCosto_unitario(c_BigDecimal.m_fromDOUBLE(bn_prod.getCosto_Ultimo()));
                bn_det.setCosto_total(c_BigDecimal.m_fromDOUBLE(c_Math.m_Multiply("" + bn_prod.getPeso(), "" + bn_prod.getCosto_Ultimo(), 2)));
                
                bn_movInveCAB_individual.getCuerpo_partidas().add(bn_det);
                
                if (m_Grabar(1, bn_movInveCAB_individual, null)) {
                    totalProcesados++;
                    totalFoliosCreados++;
                } else {
                    // ==== Registrar el producto que fallo con su mensaje ====
                    v_listProductosFallidos.add(
                        new c_Helper_respuesta.ProductoFallido(bn_prod.getClave_Producto(), v_msg1)
                    );
                }
            }
        }
    }

    // The summary counts only saved products and folios. The result is true only when nothing
    // failed, so a partly imported list returns false.
    v_msg1 = "Procesados: " + totalProcesados + " productos en " + totalFoliosCreados + " folios | Fallidos: " + v_listProductosFallidos.size();

    // ==== Si todos procesaron, retornar éxito ====
    // ==== Si algun fallo, dejar cuales fueron los que fallaron ====
    return v_listProductosFallidos.isEmpty();
}

/**
 * Agrega SQLs UPDATE al lote para cambiar estatus de numeros de serie.
 * Se usa DESPUES de agregar los sqls de movimiento (m_construirSQLs_Grabar).
 */
private void m_agregarSQLs_CambioEstatusNumerosSerie(BN_MM_22_movsInven_CAB arg_Cab_BN, List<String> lista_sqls) {
   String tableNosSerie = "dbmm_movsinventario.t_numeros_serie";

   // Only lines that carry serial numbers and an output or input class produce updates; lines of
   // any other class are skipped.
   for (BN_MM_22_movsInven_DET partida : arg_Cab_BN.getCuerpo_partidas()) {
      String nosSerie = partida.getNumerosDeSerie();
      if (nosSerie == null || nosSerie.trim().isEmpty()) continue;

      String claseMov = partida.getClase_mov();
      String idProducto = partida.getId_producto();
      String nuevoEstatus = null;

      // Salida de inventario -> AGOTADO
      if (c_Mem_MM.K_ClaseMov_SALIDA.equals(claseMov)) {
         nuevoEstatus = "AGOTADO";
      }
      // Entrada de inventario -> DISPONIBLE + actualizar almacen
      else if (c_Mem_MM.K_ClaseMov_ENTRADA.equals(claseMov)) {
         nuevoEstatus = "DISPONIBLE";
      }

      if (nuevoEstatus == null) continue;

      // Dividir numeros de serie (separados por comas)
      String[] arrNosSerie = nosSerie.split(",");
      String almacen = partida.getAlmacen();

      for (String unNoSerie : arrNosSerie) {
         unNoSerie = unNoSerie.trim();
         if (unNoSerie.isEmpty()) continue;

         String sqlUpdate = "UPDATE " + tableNosSerie + " SET estatus='" + nuevoEstatus + "'";

         // Si es entrada, tambien actualizar el almacen
         if (c_Mem_MM.K_ClaseMov_ENTRADA.equals(claseMov) && almacen != null && !almacen.isEmpty()) {
            sqlUpdate = sqlUpdate + ", almacen='" + almacen.replace("'", "''") + "'";
         }

         // Comillas simples duplicadas para no romper la sentencia
         sqlUpdate = sqlUpdate + " WHERE id_producto='" + String.valueOf(idProducto).replace("'", "''") + "' AND no_de_serie='" + unNoSerie.replace("'", "''") + "'";

         lista_sqls.add(sqlUpdate);
      }
   }
}

}
