/*
 * Reads and writes accounting polizas, each a header row in one table with its partidas (detail
 * rows) in another, taking a fresh connection from the injected provider for every call. Reads go
 * through m_Metadata_, which fills the column titles and a string grid and can also build a single
 * header bean with its partidas. Saving runs these steps in order: validate the bean (date, type,
 * balance, closing-poliza rules), pick or keep its number, build delete/header/detail/extra SQL,
 * and send them together as one batch. Methods report success as a boolean and leave the reason
 * for a failure in v_msg1. The result fields are shared instance state that every query
 * overwrites, including the internal queries run during validation and numbering.
 */
package renlaRio.co;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_Math;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_Vector;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_CO_30_polizas {

 /**
  * Supplies a new Connection on each call and the database engine name used when building save
  * SQL; every method closes the connection it opens.
  */
 private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

/**
 * Table names carry leading and trailing spaces so they can be concatenated straight into SQL
 * without extra separators.
 */
public String v_tableDB_cab = " dbco_polizas.t_polizas_cab ";
public String v_tableDB_det = " dbco_polizas.t_polizas_det ";

/**
 * Error channel for every method: reset at the start of a query and overwritten with the driver or
 * helper message on failure, so read it right after a call that returned false.
 */
public String v_msg1="";
public String v_msg2="";
/**
 * Set only from SQLException.getErrorCode() in m_Metadata_; other failures leave it unchanged.
 */
public int v_errNo=0; 

/**
 * Holds at most one header after m_ArrayData_to_Un_docto_BNcab, because only the bean from row 0
 * is added.
 */
public List<BN_CO_30_polizas_CAB> v_ListBN= new ArrayList<>();
public BN_CO_30_polizas_CAB v_BN;//es para cuando tenemos que regresar solo una poliza, tipo metodos grabar

public String [] v_titsCampos; //titulos de las columnas del ultimo resultado
/**
 * Every cell is a String, so numeric results such as MAX or COUNT must be parsed by the caller, as
 * m_Calcula_NumeroNuevaPoliza does.
 */
public String v_arrData[][]; //regresara aqui el resultado del Select
    
 public String K_ESTATUS_1BORRADOR="BORRADOR";   
 public String K_ESTATUS_2APLICADO="APLICADO"; 
 public String K_ESTATUS_7CANCELADO="CANCELADO"; 
      
    public DAO_CO_30_polizas(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
         miConnDB_provider = a_ConnProvider;
    }//fin de constructor
    

    /**
     * Types 2 to 6 build fixed SELECTs over the header table, with type 2 appending a
     * caller-supplied clause; type 1 runs a_cadSQL unchanged. Any other type leaves the SQL empty
     * and fails before touching the database.
     */
    public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs) {
        String cadSQL = "";//inicializando
        switch (a_tipo) {
            case 1 ->
                cadSQL = a_cadSQL;
            case 2 ->
                cadSQL = "SELECT * FROM " + v_tableDB_cab + " " + a_cadSQL;
            case 3 ->
                cadSQL = "SELECT * FROM " + v_tableDB_cab;
            case 4 ->
                cadSQL = "SELECT * FROM " + v_tableDB_cab + " where Poliza = 1";
            case 5 ->
                cadSQL = "SELECT MAX(factura) AS factura FROM " + v_tableDB_cab;
            case 6 ->
                cadSQL = "SELECT * FROM " + v_tableDB_cab + " WHERE Poliza=1";
            default -> {/*no hacemos nada*/}
        }//fin de swicth

        // On an unknown type the previous v_titsCampos, v_arrData and v_errNo are kept, because
        // the reset below has not run yet.
        if ((cadSQL == null) || cadSQL.isBlank()) {
            v_msg1 = "Err Interno Maines: tipo invalido";
            return false;
        }

        v_msg1 = ""; //inicializa
        v_errNo = 0; //inicializa
        v_titsCampos = null;
        v_arrData = null;
        
        // try-with-resources para CN, PS y RS
        try ( Connection cn = miConnDB_provider.get();
                PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            ResultSet resSet = ps.executeQuery();) {
            // ¡Trabajar directo con el ResultSet!
            c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);

            // Asignar resp/resp_msg1 estructura/v_arrDatos
            this.v_msg1 = c_resp_Arr.msg1;
            this.v_titsCampos = c_resp_Arr.headers;
            this.v_arrData = c_resp_Arr.data;

            // The bean list is rebuilt only when the conversion succeeded and the caller asked for
            // it; with false the earlier v_ListBN and v_BN stay as they were.
            if (c_resp_Arr.res && a_actualizaListaBNs) {
               
                /* v_ListBN */
                m_ArrayData_to_Un_docto_BNcab(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
            }

            return c_resp_Arr.res;

        } catch (SQLException e) {        
            this.v_errNo = e.getErrorCode();
            this.v_msg1 = e.getMessage();
            return false;
        }
        
    }//fin de m_Metadata_

    /**
     * Defaults to not capturing the auto-increment value and not sanitizing.
     */
    public boolean m_executeUpdate(String arg_cadSQL) {
        return m_executeUpdate(arg_cadSQL, false, false);

    }

    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr) {
        return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
    }

    /**
     * The helper's errorMessage is copied into v_msg1 even when resp.resp is true.
     */
    public boolean m_executeUpdate(String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar) {
       c_Helper_respuesta resp = null;
        try (Connection miConex = miConnDB_provider.get()) {
           resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr,a_sanitizar);          
           this.v_msg1 = resp.errorMessage;
           return resp.resp;
        } catch (SQLException e) {
            this.v_msg1 = e.getMessage();
            return false;
        }            
    }

    
    /**
     * Sends the statements in list order over one connection; m_Graba_Poliza relies on this to
     * delete old partidas before writing the new ones.
     */
    public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {
       c_Helper_respuesta resp = null;
        try (Connection miConex = miConnDB_provider.get()) {
           resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);          
           this.v_msg1 = resp.errorMessage;
           return resp.resp;
        } catch (SQLException e) {
            this.v_msg1 = e.getMessage();
            return false;
        }
    }
    
/**
 * Loads one poliza with all its partidas through a LEFT JOIN, so each result row repeats the
 * header columns next to one partida. It returns false when the folio is not numeric, when the
 * query fails, or when no row matched; in that last case v_msg1 stays empty.
 */
public boolean m_Abrir(String arg_Poliza, boolean arg_Actualiza_listaBNs) {

        String folio = m_folioNumerico(arg_Poliza);
        if (folio == null) {
            v_msg1 = "Err: Folio de Poliza invalido";
            return false;
        }

        // cabecera con sus partidas (LEFT JOIN) de una sola poliza
        String cadSQL = "select " + v_tableDB_cab + ".* ," + v_tableDB_det + ".*  FROM "
                + v_tableDB_cab 
                + " LEFT JOIN " + v_tableDB_det + " ON poliza=id_poliza "
                + " where poliza = " + folio;

        boolean res = m_Metadata_(1, cadSQL, true);
        if (!res) {
            return false;
        }
        if (v_ListBN.isEmpty()) {
            return false;
        }
        return true;
    }//fin de m_Abrir

    /**
     * Normalizes a folio through Long.parseLong so only a plain integer is concatenated into SQL:
     * " 0042 " becomes "42", "-5" stays "-5", and "12a", "" or null give null.
     */
    private static String m_folioNumerico(String a_folio) {
        if (a_folio == null) {
            return null;
        }
        try {
            return String.valueOf(Long.parseLong(a_folio.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    
 /**
  * Rows are read by column name through a_map_indexCols. Every row writes the same header fields
  * again, so v_BN ends with the last row's header values, which match for a single poliza. Each
  * row adds one partida when detail columns are present. With zero rows v_ListBN is empty and v_BN
  * is a new bean with an empty partida list.
  */
 public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols) {
       // Checks for the id_poliza column in this.v_titsCampos, the titles from the last query, not
       // in a_vecTits; a value below zero means the query returned only header columns and no
       // partida is built.
       int col_Key_tablaDetalle= c_Vector.m_getIndex(this.v_titsCampos, "id_poliza");
        v_ListBN = new ArrayList<>();
        v_BN = new BN_CO_30_polizas_CAB();
        v_BN.setCuerpo_partidas(new ArrayList<>());
        
       BN_CO_30_polizas_DET bn_detalle;
        
        for (int ren = 0; ren < a_arrData.length; ren++) {
            v_BN.setPoliza(c_ArraysMainesGetFromMap.m_getInt(ren, "poliza", a_arrData, a_map_indexCols));
            v_BN.setTipo_poliza(c_ArraysMainesGetFromMap.m_getInt(ren, "tipo_poliza", a_arrData, a_map_indexCols));
            v_BN.setClase(c_ArraysMainesGetFromMap.m_getString(ren, "clase", a_arrData, a_map_indexCols));
            v_BN.setFecha_contab(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_contab", a_arrData, a_map_indexCols));
            v_BN.setFecha_creacion(c_ArraysMainesGetFromMap.m_getDateSQL(ren, "Fecha_creacion", a_arrData, a_map_indexCols));
            v_BN.setHora_creacion(c_ArraysMainesGetFromMap.m_getTimeSQL(ren, "Hora_creacion", a_arrData, a_map_indexCols));
            v_BN.setMoneda(c_ArraysMainesGetFromMap.m_getString(ren, "moneda", a_arrData, a_map_indexCols));            
            v_BN.setMoneda_tc(c_ArraysMainesGetFromMap.m_getDouble(ren, "moneda_tc", a_arrData, a_map_indexCols));            
            v_BN.setConcepto(c_ArraysMainesGetFromMap.m_getString(ren, "concepto", a_arrData, a_map_indexCols));            
            v_BN.setUuid_cab(c_ArraysMainesGetFromMap.m_getString(ren, "uuid_cab", a_arrData, a_map_indexCols));            
            v_BN.setOrigen_folio(c_ArraysMainesGetFromMap.m_getString(ren, "origen_folio", a_arrData, a_map_indexCols));            
            v_BN.setOrigen(c_ArraysMainesGetFromMap.m_getString(ren, "origen", a_arrData, a_map_indexCols));            
            v_BN.setFolio_bancario(c_ArraysMainesGetFromMap.m_getString(ren, "folio_bancario", a_arrData, a_map_indexCols));            
            v_BN.setMetodo_pago(c_ArraysMainesGetFromMap.m_getInt(ren, "metodo_pago", a_arrData, a_map_indexCols));            
            v_BN.setAutor(c_ArraysMainesGetFromMap.m_getString(ren, "autor", a_arrData, a_map_indexCols));            
            v_BN.setPolizadepago(c_ArraysMainesGetFromMap.m_getInt(ren, "polizadepago", a_arrData, a_map_indexCols));            
            v_BN.setPoliza_sig(c_ArraysMainesGetFromMap.m_getInt(ren, "Poliza_sig", a_arrData, a_map_indexCols));            
            v_BN.setPoliza_origen(c_ArraysMainesGetFromMap.m_getString(ren, "Poliza_origen", a_arrData, a_map_indexCols));            
            v_BN.setEstatus_comp(c_ArraysMainesGetFromMap.m_getBoolean(ren, "estatus_comp", a_arrData, a_map_indexCols));
            v_BN.setAutorizada(c_ArraysMainesGetFromMap.m_getBoolean(ren, "autorizada", a_arrData, a_map_indexCols));
            v_BN.setConcil_banco(c_ArraysMainesGetFromMap.m_getString(ren, "concil_banco", a_arrData, a_map_indexCols));                                    
            
            if(col_Key_tablaDetalle>=0){//entonces si vienen columnas de detalle
                bn_detalle = new BN_CO_30_polizas_DET();
                
                bn_detalle.setId(c_ArraysMainesGetFromMap.m_getInt(ren, "id", a_arrData, a_map_indexCols));
                bn_detalle.setId_poliza(c_ArraysMainesGetFromMap.m_getInt(ren, "id_poliza", a_arrData, a_map_indexCols));
                bn_detalle.setConcepto_par(c_ArraysMainesGetFromMap.m_getString(ren, "concepto_par", a_arrData, a_map_indexCols));
                bn_detalle.setReferencia(c_ArraysMainesGetFromMap.m_getString(ren, "referencia", a_arrData, a_map_indexCols));
                bn_detalle.setCeco(c_ArraysMainesGetFromMap.m_getInt(ren, "ceco", a_arrData, a_map_indexCols));
                bn_detalle.setPro_fi(c_ArraysMainesGetFromMap.m_getInt(ren, "Pro_fi", a_arrData, a_map_indexCols));
                bn_detalle.setCuenta_contable(c_ArraysMainesGetFromMap.m_getString(ren, "cuenta_contable", a_arrData, a_map_indexCols));
                bn_detalle.setNombre_cuenta(c_ArraysMainesGetFromMap.m_getString(ren, "nombre_cuenta", a_arrData, a_map_indexCols));
                bn_detalle.setInterlocutor(c_ArraysMainesGetFromMap.m_getString(ren, "interlocutor", a_arrData, a_map_indexCols));
                bn_detalle.setSubcuenta(c_ArraysMainesGetFromMap.m_getString(ren, "subcuenta", a_arrData, a_map_indexCols));
                bn_detalle.setNombre_subcuenta(c_ArraysMainesGetFromMap.m_getString(ren, "nombre_subcuenta", a_arrData, a_map_indexCols));
                
                bn_detalle.setCargo(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "CARGO", a_arrData, a_map_indexCols));
                bn_detalle.setAbono(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "ABONO", a_arrData, a_map_indexCols));
                bn_detalle.setCargo_ME(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "CARGO_ME", a_arrData, a_map_indexCols));
                bn_detalle.setAbono_ME(c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "ABONO_ME", a_arrData, a_map_indexCols));
                bn_detalle.setUuid(c_ArraysMainesGetFromMap.m_getString(ren, "uuid", a_arrData, a_map_indexCols));
                bn_detalle.setC_cri(c_ArraysMainesGetFromMap.m_getInt(ren, "c_cri", a_arrData, a_map_indexCols));
                bn_detalle.setC_adm(c_ArraysMainesGetFromMap.m_getInt(ren, "c_adm", a_arrData, a_map_indexCols));
                bn_detalle.setC_fungto(c_ArraysMainesGetFromMap.m_getInt(ren, "c_fungto", a_arrData, a_map_indexCols));
                bn_detalle.setC_progra(c_ArraysMainesGetFromMap.m_getInt(ren, "c_progra", a_arrData, a_map_indexCols));
                bn_detalle.setC_tpogto(c_ArraysMainesGetFromMap.m_getInt(ren, "c_tpogto", a_arrData, a_map_indexCols));
                bn_detalle.setC_cog(c_ArraysMainesGetFromMap.m_getInt(ren, "c_cog", a_arrData, a_map_indexCols));
                bn_detalle.setC_fuefin(c_ArraysMainesGetFromMap.m_getInt(ren, "c_fuefin", a_arrData, a_map_indexCols));
                bn_detalle.setArea_depto(c_ArraysMainesGetFromMap.m_getInt(ren, "area_depto", a_arrData, a_map_indexCols));
                bn_detalle.setAfijo(c_ArraysMainesGetFromMap.m_getInt(ren, "afijo", a_arrData, a_map_indexCols));
                bn_detalle.setProv(c_ArraysMainesGetFromMap.m_getInt(ren, "prov", a_arrData, a_map_indexCols));
                bn_detalle.setEmp(c_ArraysMainesGetFromMap.m_getInt(ren, "emp", a_arrData, a_map_indexCols));
                bn_detalle.setCliente(c_ArraysMainesGetFromMap.m_getInt(ren, "cliente", a_arrData, a_map_indexCols));
                
                v_BN.getCuerpo_partidas().add(bn_detalle)  ;              
            }//fin si viene detalle cargado                                    

            // The same v_BN reference is added once, at row 0, and later rows keep filling that
            // object.
            if (ren == 0) v_ListBN.add(v_BN);

        }//for
        
        return true;       
    }//fin de m_ArrayData_to_Un_docto_BNcab

 
 /**
  * Empties the existing list in place; v_BN, v_arrData, v_titsCampos and v_errNo are not reset.
  */
 public void m_inicializaVariables(){
      if (this.v_ListBN != null) {
            this.v_ListBN.clear();//limpia el contenido. NO borra la estructura de v_ListBN
        }    
     this.v_msg1 = "";
 }
 
 /**
  * Returns true for every poliza, so callers never stop at this check.
  */
 private boolean m_validar_year_abierto_para_captura(BN_CO_30_polizas_CAB a_poliza) {
    // por ahora todo ejercicio se considera abierto
    return true;     
         
 }//fin de m_validar_year_abierto_para_captura

    /**
     * Checks run in this order and the first failure sets v_msg1: contabilization date present,
     * year open, tipo above zero, at least one partida, total of Cargo equal to total of Abono,
     * then the closing-poliza rules. Example: cargos 100.50 and abonos 100.00 fail, and the
     * difference is reported formatted with 2 as the last helper argument.
     */
    private boolean m_Verificar(BN_CO_30_polizas_CAB arg_BN) {
       if (arg_BN.getFecha_contab() == null) {
            v_msg1 = "Err: Fecha Contabilizacion es null";
            return false;
        }

        if (!m_validar_year_abierto_para_captura(arg_BN)) {
            return false;
        }

        if (arg_BN.getTipo_poliza() <= 0) {
            v_msg1 = "Err: Tipo de Poliza invalido";
            return false;
        }

        if ((arg_BN.getCuerpo_partidas() == null) || arg_BN.getCuerpo_partidas().isEmpty()) {
            v_msg1 = "Err: Detalle-Partidas  de Poliza es vacio/null";
            return false;
        }
        
        // Totals are built by reflection over the partida beans by field name, so renaming the
        // Cargo or Abono field in the detail bean changes what is summed.
        double total_Cargos = c_Beans_utils.m_sumField("Cargo", arg_BN.getCuerpo_partidas());
        double total_Abonos = c_Beans_utils.m_sumField("Abono", arg_BN.getCuerpo_partidas());
        if (total_Cargos != total_Abonos) {
        v_msg1 = "Error: Poliza Descuadrada diferencia: " +
                    c_Math.m_Substract_formatea("" + total_Cargos, "" + total_Abonos, 2);
            return false;
        }
        
            if (!m_Verificar_PolizaCierre(arg_BN)) {
                return false;
            }

            if (arg_BN.getFecha_contab() == null) {
                v_msg1 = "Error: Poliza No trae Fecha Definida ";
                return false;
            }
            
        return true;
        
    }//fin de m_Verificar

    /**
     * Applies only to tipo 8; any other tipo passes at once. A tipo-8 poliza must be dated 31
     * December and every partida account must start with 3, 4, 5, 6 or 7 after trimming, so
     * "4100-01" is accepted while "2100" or a blank account is rejected.
     */
    private boolean m_Verificar_PolizaCierre(BN_CO_30_polizas_CAB arg_BN) {
        if (arg_BN.getTipo_poliza() != 8) {
            return true;
        }

        LocalDate fecha = arg_BN.getFecha_contab().toLocalDate();
        if (fecha.getMonthValue() != 12 || fecha.getDayOfMonth() != 31) {
            v_msg1 = "Err: La Poliza de Cierre debe tener fecha del ultimo dia del ejercicio (31-12-" + fecha.getYear() + ")";
            return false;
        }

        for (BN_CO_30_polizas_DET partida : arg_BN.getCuerpo_partidas()) {
            String cad_cta = (partida.getCuenta_contable() == null) ? "" : partida.getCuenta_contable().trim();
            
            // Validar que solo use cuentas de 3 (Capital) o de 4 a 7 (Resultados)
            if (cad_cta.isEmpty() || "34567".indexOf(cad_cta.charAt(0)) < 0) {
                v_msg1 = "Err: La Poliza de Cierre solo admite cuentas de Capital (3) y de Resultados (4 a 7). Cuenta invalida: " + cad_cta;
                return false;
            }
        }

        // Validar que no exista otra Poliza de Cierre en el mismo ejercicio
        String cad_SQL = "SELECT COUNT(*) FROM " + v_tableDB_cab +
                " WHERE tipo_poliza=8" +
                " AND fecha_contab >= '" + java.time.LocalDate.of(fecha.getYear(), 1, 1) + "'" +
                " AND fecha_contab < '" + java.time.LocalDate.of(fecha.getYear() + 1, 1, 1) + "'" +
                " AND poliza <> " + arg_BN.getPoliza();
        if (!m_Metadata_(1, cad_SQL, false)) {
            return false;
        }
        if ((v_arrData != null) && (v_arrData.length > 0) && (c_StrToNum.m_StringToInt(v_arrData[0][0]) > 0)) {
            v_msg1 = "Err: Ya existe una Poliza de Cierre para el ejercicio " + fecha.getYear()
                    + ". Para rehacerla, primero borre la existente";
            return false;
        }

        return true;
    }

    /**
     * arg_Operacion 1 inserts under a new number from m_Calcula_NumeroNuevaPoliza; 2 rewrites the
     * existing number, deleting its partidas first so removed lines disappear. Validation runs
     * before numbering, so the closing-poliza duplicate check sees the number the bean held on
     * entry. The bean is changed in place (poliza and each partida's id_poliza) even if the batch
     * later fails.
     */
    public boolean m_Graba_Poliza(int arg_Operacion, BN_CO_30_polizas_CAB arg_Cab_BN, List<String> a_list_SQL_adic) {

                 if (!m_Verificar(arg_Cab_BN)) { 
                        return false;
            }//fin si ERROR VALIDANDO POLIZA

        String cad_Insert_o_Replace = "";
        String cadSQL_Borra_DET = null;
        int v_poliza = 0;
        switch (arg_Operacion) {

            case 1 -> {//insertar
                cad_Insert_o_Replace = "Insert into ";
                v_poliza = m_Calcula_NumeroNuevaPoliza(arg_Cab_BN.getFecha_contab(), arg_Cab_BN.getTipo_poliza());
            }
            case 2 -> {//modificar: se regenera la poliza, borrando antes su detalle
                cad_Insert_o_Replace = "Replace into ";
                v_poliza = arg_Cab_BN.getPoliza();
                cadSQL_Borra_DET = "Delete from " + this.v_tableDB_det + " where Id_Poliza=" + v_poliza;
            }
            default -> {
                v_msg1 = "Es invalida la operacion solicitada";
                return false;
            }
        }//fin de switch

        // A failed number calculation returns -1 with its own message in v_msg1, which is kept
        // after the prefix added here.
        if (v_poliza <= 0) {
            v_msg1 = "Numero de Poliza es Cero " + this.v_msg1;
            return false;
        }

        arg_Cab_BN.setPoliza(v_poliza);

        String motor = this.miConnDB_provider.getMotor();
        // The header column and value lists leave out the partida-list field, since partidas go to
        // their own table.
        String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass());
        String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN), motor);
        //NOTA se quita el field de Detalle. 

        String cadSQL_CAB = (arg_Operacion == 1)
                ? cad_Insert_o_Replace + this.v_tableDB_cab + "(" + columnas_cab + ") Values " + valores_cab
                : c_SQL_guardar.m_generaReplaceOUpsert(motor, this.v_tableDB_cab, columnas_cab, valores_cab, new String[]{"poliza"});
        //asigna el numero de poliza (FK) a cada partida del detalle
        for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
            // The foreign key must be set before the detail values are serialized on the next
            // lines, or the partidas would carry the old or zero id_poliza.
            arg_Cab_BN.getCuerpo_partidas().get(ren).setId_poliza(v_poliza);
        } //DETALLE
        // Taking the class from element 0 is possible only because m_Verificar already rejected an
        // empty partida list.
        String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(arg_Cab_BN.getCuerpo_partidas().get(0).getClass());
        String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(arg_Cab_BN.getCuerpo_partidas(), "id",motor);        
                   String cadSQL_DETALLE = (arg_Operacion == 1)?
                                   cad_Insert_o_Replace + this.v_tableDB_det +"(" + columnas_det + ") Values " + valores_det :        
                                    c_SQL_guardar.m_generaReplaceOUpsert(motor, this.v_tableDB_det, columnas_det, valores_det, new String[]{"id"});
            
        // Final batch order: optional delete of old partidas, header, partidas, then the caller's
        // extra statements.
        List<String> lista_sqls_final= new ArrayList<>();        
        if (cadSQL_Borra_DET != null) {
            lista_sqls_final.add(cadSQL_Borra_DET);
        }
        lista_sqls_final.add(cadSQL_CAB);
        lista_sqls_final.add(cadSQL_DETALLE);
        
           if (a_list_SQL_adic != null) {
            //%VAR_POLIZA% se sustituye por el numero de poliza generado
            for (int ren = 0; ren < a_list_SQL_adic.size(); ren++) {
                // Example: with v_poliza 2430008, "update t set poliza=%VAR_POLIZA%" becomes
                // "update t set poliza=2430008", so extra statements can refer to a number that
                // only exists at this point.
                String cadsql_conFolio = a_list_SQL_adic.get(ren).replace("%VAR_POLIZA%", "" + v_poliza);
                lista_sqls_final.add(cadsql_conFolio);
            }
        }
           
       boolean res= m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);              
            if(res){
            // On success the result fields describe the saved bean instead of the last query, and
            // v_BN points to the caller's own object.
            this.v_titsCampos=c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
            this.v_arrData =c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
            this.v_BN=arg_Cab_BN;
            return true;
            }
            return false;    
    }//fin de m_Graba_Poliza

 /**
  * Returns -1 with v_msg1 set for tipo outside 1 to 8, a null date or a failed query. The upper
  * bound keeps tipo a single digit, which the string-built first folio below depends on.
  */
 public int m_Calcula_NumeroNuevaPoliza(Date arg_Fecha_contab, int arg_tipoPoliza) {
     
        if (arg_tipoPoliza <= 0) {
            v_msg1 = "Error: No se especifico el Tipo de Poliza";
            return -1;
        }
        
        if(arg_tipoPoliza>=9){
                    v_msg1 = "Error: Tipo de Poliza recibido es invalido: " +arg_tipoPoliza;
            return -1;            
        }

        if (arg_Fecha_contab == null) {
            v_msg1 = "Error: Fecha Contabilizacion es null";
            return -1;
        }
        
        int year = arg_Fecha_contab.toLocalDate().getYear();
        final LocalDate ini_year = LocalDate.of(year, 1, 1);
        final LocalDate fin_year = ini_year.plusYears(1);
        
        //ultima poliza del tipo dentro del ejercicio
        String cad_SQL_NuevoNumPoli
                = 
          "SELECT MAX(poliza) FROM " + v_tableDB_cab + " WHERE tipo_poliza = " + arg_tipoPoliza +
           "   AND fecha_contab >= '" + ini_year + "'" +
           "   AND fecha_contab <  '" + fin_year + "'";
        
        int v_nuevaPoliza;
            boolean res= m_Metadata_(1, cad_SQL_NuevoNumPoli,false);
                if(!res) {
                return -1;   
                }
                // MAX over no rows returns one row with a null value, so a null or empty cell
                // means the first poliza of this tipo in the year; otherwise the next number is
                // the maximum plus one, as 2430007 gives 2430008.
                if ((v_arrData.length>0) && (v_arrData[0][0]!=null) && !(v_arrData[0][0].isEmpty()) ) {
                    int ultimaPoliza = c_StrToNum.m_StringToInt(v_arrData[0][0]);
                    v_nuevaPoliza=ultimaPoliza+1;
                } else {//primera poliza del tipo en el ejercicio: año(2 digitos) + tipo + folio
                         String cad_year2digitos   =c_String.m_subString_Der(String.valueOf(year), 2);     
                         // The folio is joined as text, the year part, then the single tipo digit,
                         // then the padded folio, and only afterwards parsed to int, so its digit
                         // count decides whether it fits in an int.
                         String nuevoFolio = cad_year2digitos + arg_tipoPoliza + c_String.m_Inserta_CEROS_Izquierda(1, 5);
                         v_nuevaPoliza=c_StrToNum.m_StringToInt(nuevoFolio);
                }
        return v_nuevaPoliza;
    }//fin de m_Calcula_NumeroNuevaPoliza
    
 
     /**
      * Deletes partidas before the header in one batch. The first check rejects "" and "0" before
      * the numeric parse, and arg_borrarRecibosNominaVinc plays no part in the statements built.
      */
     public boolean m_Borra_Poliza_Completa_NOMINA_CAB_y_DET(String arg_folioPoliza, boolean arg_borrarRecibosNominaVinc) {

        if (   (arg_folioPoliza.length() == 0)||  arg_folioPoliza.equals("0")   ) {
            v_msg1 = "Err Folio de Poliza recibido es Vacio/Cero/null";
            return false;
        }

        String folio = m_folioNumerico(arg_folioPoliza);
        if (folio == null) {
            v_msg1 = "Err Folio de Poliza recibido es invalido";
            return false;
        }

        String cad_sqlBorrar_DET = "delete FROM " + this.v_tableDB_det + " where id_poliza=" + folio;
        String cad_sqlBorrar_CAB = "delete FROM " + this.v_tableDB_cab + " where poliza=" + folio;
        
        return m_executeUpdate_Lote_Transacciones_SQL(List.of(cad_sqlBorrar_DET,cad_sqlBorrar_CAB));
    }
  
/**
 * Removes every partida of the bean's poliza number and keeps the header row; there is no check
 * that the number is above zero.
 */
public boolean m_Borra_Poliza_Solo_DETALLE_noBorraCAB(BN_CO_30_polizas_CAB arg_BN_polizaBorrar) {

        if (arg_BN_polizaBorrar == null) {
            v_msg1 = "PolizaBN es null";
            return false;
        }
        
        if (!m_validar_year_abierto_para_captura(arg_BN_polizaBorrar)) {
            return false;
        }

        String cadSQL = "Delete from " + this.v_tableDB_det + " where Id_Poliza=" + arg_BN_polizaBorrar.getPoliza();

       return m_executeUpdate(cadSQL);

    }//fin de m_Borra_Poliza_Solo_DETALLE_noBorraCAB
        
            
     /**
      * a_cualesCampos and a_WhereCad go into the SQL unchanged, so the caller supplies the column
      * list and any WHERE keyword. The inner join drops headers that have no partidas.
      */
     public boolean m_Lista(String a_cualesCampos, String a_WhereCad) {

        String cadSQL = "SELECT " + a_cualesCampos + " FROM "
                + "dbco_polizas.t_polizas_cab "
                + " join dbco_polizas.t_polizas_det on t_polizas_cab.poliza = t_polizas_det.id_poliza "
                + a_WhereCad;
      // Rows may come from several polizas, so they stay in v_arrData and fill no BN.
      return m_Metadata_(1, cadSQL,false);
     
        
    }//fin de m_Lista
    
     
      /**
       * The boolean is concatenated as the literal true or false in the SQL.
       */
      public boolean m_estatus_Autorizada(String a_poliza, boolean a_Autorizado_NoAutorizado) {
        String folio = m_folioNumerico(a_poliza);
        if (folio == null) {
            v_msg1 = "Err: Folio de Poliza invalido";
            return false;
        }
        String cadSQL = "update dbco_polizas.t_polizas_cab set autorizada= " +a_Autorizado_NoAutorizado+
                " where poliza="+folio;
        
        return m_executeUpdate(cadSQL);
                
      }
     
    /**
     * Looks up the poliza linked to a UUID in the XML metadata table. It returns "" for blank
     * input, a failed query or no match, so only v_msg1 tells a database error apart from a
     * missing UUID.
     */
    public String m_getPolizaDeUUID(String a_uuid) {
        if ((a_uuid == null) || a_uuid.isBlank()) {
            return "";
        }

        // un UUID solo lleva digitos hexadecimales y guiones
        String uuid = a_uuid.trim().toUpperCase().replaceAll("[^0-9A-Z-]", "");

        // Buscamos en xmls_metadata la poliza asociada al UUID
        String cadSQL = "SELECT poliza FROM dbco_polizas.t_xmls_metadata WHERE uuid = '" + uuid + "'";

        boolean res = m_Metadata_(1, cadSQL, false);
        if (!res) {
            return ""; // Error tecnico
        }

        // Si v_arrData trae algo, en v_arrData[0][0] viene la poliza
        if ((v_arrData != null) && (v_arrData.length > 0) && (v_arrData[0][0] != null)) {
            // Only the first row is returned if several match.
            return v_arrData[0][0];
        }

        return "";
    }//fin m_getPolizaDeUUID

    }//fin de class
