/*
 * Reads, writes and deletes payroll receipts stored as one header row plus detail rows (partidas),
 * joined on folio and serie. Reads go through m_Metadata_, which runs a query, keeps the column
 * titles and rows in v_titsCampos and v_arrData, and can turn them into a header bean with its
 * partidas in v_BN_cab and v_ListaBNs. m_Grabar builds the header and detail SQL from the bean
 * classes and sends them as one batch through the executeUpdate helpers. Deletes and status
 * changes use bound parameters. Every public method reports its outcome through a boolean plus
 * v_msg1, and results live in shared fields that the next call overwrites.
 */
package renlaRio.rh.Nomina;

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

import lanreLix.rh.Nomina.BN_RH_nomina_CAB;
import lanreLix.rh.Nomina.BN_RH_nomina_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.ACommons.c_parDB;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * Holds per-call state in public fields, so each call's results must be read before the next call
 * on the same instance replaces them.
 */
public class DAO_RH_nomina
{
    /**
     * Each method takes its own connection from this provider inside try-with-resources, so the
     * connection is closed when the call ends and nothing stays open between calls.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
            
    /**
     * The spaces around the table names let them be concatenated straight into SQL text without
     * extra separators.
     */
    public String v_tableDB_cab = " dbrh_nomina.t_nomina_cab ";
    public String v_tableDB_det = " dbrh_nomina.t_nomina_det ";
    
    /**
     * v_msg1 carries the error or success text of the last call; an empty string after a call
     * means no message was set.
     */
    public String v_msg1 = "", v_msg2 = "", v_msgTec = "";    
    /**
     * Only m_Metadata_ sets this, from SQLException.getErrorCode, and resets it to 0 before each
     * valid query.
     */
    public int v_errNo = 0;
    
    /**
     * Rebuilt by m_ArrayData_to_Un_docto_BNcab; it holds at most one bean, the same object as
     * v_BN_cab.
     */
    public List<BN_RH_nomina_CAB> v_ListaBNs = new ArrayList<>();
    public BN_RH_nomina_CAB v_BN_cab;
        
    /**
     * Column titles and row data of the last query, or of the last saved header after m_Grabar.
     */
    public String[] v_titsCampos;
    public String[][] v_arrData;

    public DAO_RH_nomina(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
    }       
    
    
    
    /**
     * Runs a query with no bound parameters by passing an empty array to the private overload.
     */
    public boolean m_Metadata_( int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs ) {
        return m_Metadata_(a_tipo, a_cadSQL, a_actualizaListaBNs, new Object[0]);
    }
    
    /**
     * Picks the SQL by a_tipo: 1 runs a_cadSQL as given, 2 appends a_cadSQL (for example a WHERE
     * clause) to a SELECT on the header table, and 3 to 6 are fixed header queries. Any other
     * value fails before a connection is taken.
     */
    private boolean m_Metadata_( int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs, Object[] a_params ) {
                
        String cadSQL;
        
        switch (a_tipo) {
            case 1:
                cadSQL = a_cadSQL;
                break;
            case 2:
                cadSQL = "SELECT * FROM " + v_tableDB_cab + " " + a_cadSQL + "";
                break;                
            case 3:
                cadSQL = "SELECT * FROM " + v_tableDB_cab;
                break;
            case 4:
                cadSQL = "SELECT * FROM " + v_tableDB_cab + " where folio = 1";
                break;                            
            case 5:
                cadSQL = "SELECT MAX(folio) AS factura FROM " + v_tableDB_cab;
                break;                
            case 6:
                cadSQL = "SELECT * FROM " + v_tableDB_cab + " WHERE folio=1";
                break;                                
            default:
                cadSQL = "";
        }
        
        // The invalid-type path returns without clearing v_errNo or the previous result arrays.
        if (cadSQL == null || cadSQL.isBlank()) {
            v_msg1 = "Err Interno Maines: tipo invalido";
            return false;
        }

        v_msg1 = "";
        v_errNo = 0;

        // Results are cleared first, so if the query throws, callers see null arrays and not the
        // data from an earlier call.
        v_titsCampos = null; v_arrData = null;
                                
        try ( Connection cn = miConnDB_provider.get();
              PreparedStatement ps = cn.prepareStatement(cadSQL, 
                                                                ResultSet.TYPE_FORWARD_ONLY, 
                                                                ResultSet.CONCUR_READ_ONLY);
            ) {                    
            
            // Parameters bind by position, with JDBC indexes starting at 1, so a_params[0] fills
            // the first "?".
            if (a_params != null) {
                for (int i = 0; i < a_params.length; i++) {
                    ps.setObject(i + 1, a_params[i]);
                }
            }
            
            try ( ResultSet resSet = ps.executeQuery() ) {
               
                // The helper turns the ResultSet into titles, string rows and a name-to-index map,
                // and reports success in res.
                c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData( resSet ); 

                v_msg1 = c_resp_Arr.msg1;
            
                v_titsCampos = c_resp_Arr.headers;
                v_arrData = c_resp_Arr.data;
            
                // Beans are rebuilt only when the conversion succeeded and the caller asked for
                // it; otherwise v_BN_cab and v_ListaBNs keep their earlier values.
                if (c_resp_Arr.res && a_actualizaListaBNs )  {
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
    
    
    /**
     * Runs a single update with no auto-increment capture and no sanitizing.
     */
    public boolean m_executeUpdate( String arg_cadSQL ) 
    {
        return m_executeUpdate(arg_cadSQL, false, false);
    }
    
    public boolean m_executeUpdate( String arg_cadSQL, boolean arg_capturar_AutoIncr ) 
    {
        return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
    }
    
    /**
     * The helper does the work on a fresh connection; its message and result are copied out, and a
     * failure to get the connection is reported through v_msg1.
     */
    public boolean m_executeUpdate( String arg_cadSQL, boolean arg_capturar_AutoIncr, boolean a_sanitizar ) 
    {
        try {
            try (Connection miConex = miConnDB_provider.get()) {
                
                c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar );
            
                v_msg1 = resp.errorMessage;
                return resp.resp;
            }
        } catch (SQLException e) {
            v_msg1  = e.getMessage();
            return false;
        }             
        
    }
    
    
    /**
     * Binds every element of a_params in order, so a_params must not be null. The row count from
     * executeUpdate is ignored, so a statement that matches no rows still returns true.
     */
    private boolean m_executeUpdate_Param( String a_cadSQL, Object[] a_params ) 
    {
        try (Connection miConex = miConnDB_provider.get();
             PreparedStatement ps = miConex.prepareStatement(a_cadSQL)) {
            for (int i = 0; i < a_params.length; i++) {
                ps.setObject(i + 1, a_params[i]);
            }
            ps.executeUpdate();
            v_msg1 = "";
            return true;
        } catch (SQLException e) {
            v_msg1  = e.getMessage();
            return false;
        }
    }
    
    
    /**
     * Hands a leading parameterized statement plus a list of plain SQL strings to the batch helper
     * on one connection. m_Grabar uses this to delete the old partidas before rewriting them.
     */
    public boolean m_executeUpdate_Lote_Transacciones_SQL( String a_sqlPrevio, Object[] a_params, List<String> a_listaSQLs ) 
    {
        try (Connection miConex = miConnDB_provider.get()) {
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_sqlPrevio, a_params, a_listaSQLs);
            v_msg1 = resp.errorMessage;
            return resp.resp;
        } catch (SQLException e) {
            v_msg1  = e.getMessage();
            return false;
        }
    }

    /**
     * Runs the list of SQL strings as one batch on a single connection through the helper.
     */
    public boolean m_executeUpdate_Lote_Transacciones_SQL( List<String> a_listaSQLs ) 
    {
        try {
            try (Connection miConex = miConnDB_provider.get()) {
                
                c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
                
                v_msg1 = resp.errorMessage;
                return resp.resp;
            }
        } catch (SQLException e) {
            v_msg1  = e.getMessage();
            return false;
        }
                        
    }
    
    
    
    /**
     * Loads one receipt by folio and serie with a LEFT JOIN, so a header gives one row per
     * partida, or a single row with empty detail columns if it has none. With arg_actualizBNs true
     * the rows also fill v_BN_cab.
     */
    public boolean m_Abrir(String arg_folio, String a_serie, boolean arg_actualizBNs ) {
        
        String cadSQL = "select * "
                + "FROM  dbrh_nomina.t_nomina_cab  "
                    + "LEFT JOIN  dbrh_nomina.t_nomina_det  "    
                        + "ON  t_nomina_cab.folio = t_nomina_det.id_folio_cab AND t_nomina_cab.serie = t_nomina_det.serie  "
                + "WHERE  t_nomina_cab.folio = ? AND t_nomina_cab.serie = ?";

        boolean res = m_Metadata_(1, cadSQL, arg_actualizBNs, new Object[] { arg_folio, a_serie });
        if(!res){            return false;        }

        // A query that succeeds but returns no rows is still a failure here, with the folio and
        // serie joined in the message, for example "12" and "A" give "12A".
        if ( v_arrData == null || v_arrData.length == 0 ) {
            v_msg1 = "Folio Nomina no encontrada: " + arg_folio + a_serie;
            return false;
        }

        return true;
        
    }
            
    
    
    /**
     * Builds a single header bean from every row: the header columns are copied again on each row,
     * which is harmless because a join repeats the same header values. Each row adds one detail
     * bean when the result has detail columns.
     */
    public boolean m_ArrayData_to_Un_docto_BNcab( String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols ) {
                
        // A result of -1 means there is no id_folio_cab column, as with a header-only query, and
        // then no partidas are built.
        final int col_Key_tablaDetalle =    c_Vector.m_getIndex(v_titsCampos, "id_folio_cab");
        
        
        // Fresh objects are created on every call, so partidas from an earlier load never mix with
        // this one. With no rows, the list stays empty and v_BN_cab is a blank bean with an empty
        // partidas list.
        v_ListaBNs = new ArrayList<>();        
            v_BN_cab = new BN_RH_nomina_CAB();
            v_BN_cab.setCuerpo_partidas( new ArrayList<>() );
                                  
        for (int ren = 0; ren < a_arrData.length; ren++) {

            v_BN_cab.setFolio( c_ArraysMainesGetFromMap.m_getInt(ren, "folio", a_arrData, a_map_indexCols) );                                                                                      
            v_BN_cab.setSerie( c_ArraysMainesGetFromMap.m_getString( ren, "serie", a_arrData, a_map_indexCols));            
            v_BN_cab.setComentarios( c_ArraysMainesGetFromMap.m_getString(ren, "comentarios", a_arrData, a_map_indexCols) );
                                        
            v_BN_cab.setFecha_creacion( c_ArraysMainesGetFromMap.m_getDateSQL( ren, "fecha_creacion", a_arrData, a_map_indexCols));
            v_BN_cab.setHora_creacion( c_ArraysMainesGetFromMap.m_getTimeSQL( ren, "hora_creacion", a_arrData, a_map_indexCols));   

            v_BN_cab.setFecha_pago( c_ArraysMainesGetFromMap.m_getDateSQL( ren, "fecha_pago", a_arrData, a_map_indexCols));
            v_BN_cab.setFecha_IniPeriodo( c_ArraysMainesGetFromMap.m_getDateSQL( ren, "fecha_IniPeriodo", a_arrData, a_map_indexCols));
            v_BN_cab.setFecha_FinPeriodo( c_ArraysMainesGetFromMap.m_getDateSQL( ren, "fecha_FinPeriodo", a_arrData, a_map_indexCols));
            v_BN_cab.setFecha_iniRelacLab( c_ArraysMainesGetFromMap.m_getDateSQL( ren, "fecha_iniRelacLab", a_arrData, a_map_indexCols));
                                    
            v_BN_cab.setPeriodicidadDePago( c_ArraysMainesGetFromMap.m_getString( ren, "PeriodicidadDePago", a_arrData, a_map_indexCols));       
            v_BN_cab.setNumDiasPagados( c_ArraysMainesGetFromMap.m_getDouble( ren, "NumDiasPagados", a_arrData, a_map_indexCols));      
            
            v_BN_cab.setEstatus( c_ArraysMainesGetFromMap.m_getString(ren, "estatus", a_arrData, a_map_indexCols) );
            
            v_BN_cab.setId_empleado( c_ArraysMainesGetFromMap.m_getInt(ren, "id_empleado", a_arrData, a_map_indexCols) );
            v_BN_cab.setEmpleado( c_ArraysMainesGetFromMap.m_getString(ren, "empleado", a_arrData, a_map_indexCols) );
            v_BN_cab.setRFC( c_ArraysMainesGetFromMap.m_getString( ren, "RFC", a_arrData, a_map_indexCols));      
            v_BN_cab.setRegimen_fiscal( c_ArraysMainesGetFromMap.m_getString( ren, "regimen_fiscal", a_arrData, a_map_indexCols));      
            v_BN_cab.setCURP( c_ArraysMainesGetFromMap.m_getString( ren, "CURP", a_arrData, a_map_indexCols));      
            v_BN_cab.setNSS( c_ArraysMainesGetFromMap.m_getString( ren, "NSS", a_arrData, a_map_indexCols));      
            v_BN_cab.setDomic_CP( c_ArraysMainesGetFromMap.m_getString( ren, "Domic_CP", a_arrData, a_map_indexCols));      
            v_BN_cab.setDomic_Edo( c_ArraysMainesGetFromMap.m_getString( ren, "Domic_Edo", a_arrData, a_map_indexCols));      
            
            v_BN_cab.setId_depto( c_ArraysMainesGetFromMap.m_getInt(ren, "id_depto", a_arrData, a_map_indexCols) );
            v_BN_cab.setId_puesto( c_ArraysMainesGetFromMap.m_getInt(ren, "id_puesto", a_arrData, a_map_indexCols) );
            v_BN_cab.setRiesgo_puesto( c_ArraysMainesGetFromMap.m_getString( ren, "riesgo_puesto", a_arrData, a_map_indexCols));      
            
            v_BN_cab.setBanco( c_ArraysMainesGetFromMap.m_getString( ren, "banco", a_arrData, a_map_indexCols)); 
            v_BN_cab.setClabe( c_ArraysMainesGetFromMap.m_getString( ren, "clabe", a_arrData, a_map_indexCols));      
            v_BN_cab.setMetodoDePago( c_ArraysMainesGetFromMap.m_getString( ren, "metodoDePago", a_arrData, a_map_indexCols)); 
            v_BN_cab.setSalarioDiario( c_ArraysMainesGetFromMap.m_getDouble( ren, "salarioDiario", a_arrData, a_map_indexCols)); 
            v_BN_cab.setSalario_DI( c_ArraysMainesGetFromMap.m_getDouble( ren, "salario_DI", a_arrData, a_map_indexCols)); 
                        
            v_BN_cab.setUUID( c_ArraysMainesGetFromMap.m_getString( ren, "UUID", a_arrData, a_map_indexCols));      
            v_BN_cab.setFE_xml_short( c_ArraysMainesGetFromMap.m_getString( ren, "FE_xml_short", a_arrData, a_map_indexCols));      
                                                
            v_BN_cab.setTipo_nomina( c_ArraysMainesGetFromMap.m_getString( ren, "tipo_nomina", a_arrData, a_map_indexCols));  
            v_BN_cab.setTipo_regimencontratac( c_ArraysMainesGetFromMap.m_getString( ren, "tipo_regimencontratac", a_arrData, a_map_indexCols));  
            v_BN_cab.setTipo_contrato( c_ArraysMainesGetFromMap.m_getString( ren, "tipo_contrato", a_arrData, a_map_indexCols));  
        
            v_BN_cab.setPoliza( c_ArraysMainesGetFromMap.m_getInt( ren, "poliza", a_arrData, a_map_indexCols)); 
            v_BN_cab.setProyecto_fi( c_ArraysMainesGetFromMap.m_getInt( ren, "Proyecto_fi", a_arrData, a_map_indexCols)); 
            
            v_BN_cab.setAutor( c_ArraysMainesGetFromMap.m_getString( ren, "autor", a_arrData, a_map_indexCols)); 
            
            v_BN_cab.setFE_datosTimbrado_json( c_ArraysMainesGetFromMap.m_getString( ren, "FE_datosTimbrado_json", a_arrData, a_map_indexCols));

            // Solo hay partidas si la consulta trae columnas de la tabla detalle
            if (col_Key_tablaDetalle >= 0) {

                BN_RH_nomina_DET bn_detalle = new BN_RH_nomina_DET();
                bn_detalle.setId_folio_cab( c_ArraysMainesGetFromMap.m_getInt(ren, "id_folio_cab", a_arrData, a_map_indexCols) );
                bn_detalle.setId( c_ArraysMainesGetFromMap.m_getInt(ren, "id", a_arrData, a_map_indexCols) );
                bn_detalle.setSerie( c_ArraysMainesGetFromMap.m_getString( ren, "serie", a_arrData, a_map_indexCols)); 
                
                bn_detalle.setId_concepto( c_ArraysMainesGetFromMap.m_getString( ren, "id_concepto", a_arrData, a_map_indexCols)); 
                bn_detalle.setId_sat( c_ArraysMainesGetFromMap.m_getString( ren, "id_sat", a_arrData, a_map_indexCols)); 
                bn_detalle.setConcepto( c_ArraysMainesGetFromMap.m_getString(ren, "concepto", a_arrData, a_map_indexCols) );                
                bn_detalle.setCantidad( c_ArraysMainesGetFromMap.m_getBigDecimal( ren, "cantidad", a_arrData, a_map_indexCols));      
                
                bn_detalle.setPercep_grav( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "percep_grav", a_arrData, a_map_indexCols) );
                bn_detalle.setPercep_exen( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "percep_exen", a_arrData, a_map_indexCols) );
                bn_detalle.setPercep_exen( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "percep_exen", a_arrData, a_map_indexCols) );
                bn_detalle.setDeduccion( c_ArraysMainesGetFromMap.m_getBigDecimal(ren, "deduccion", a_arrData, a_map_indexCols) );
                                                
                bn_detalle.setComen_partida( c_ArraysMainesGetFromMap.m_getString( ren, "comen_partida", a_arrData, a_map_indexCols)); 
                bn_detalle.setXmlAdic_partida( c_ArraysMainesGetFromMap.m_getString( ren, "xmlAdic_partida", a_arrData, a_map_indexCols)); 

                bn_detalle.setPension_idBenef( c_ArraysMainesGetFromMap.m_getString( ren, "Pension_idBenef", a_arrData, a_map_indexCols)); 

                v_BN_cab.getCuerpo_partidas().add(bn_detalle);
            }
            
            // The bean is added only on the first row, so three joined rows give one header with
            // three partidas and a list of size one.
            if (ren == 0) v_ListaBNs.add(v_BN_cab);
            
        }
                
        return true;
        
    }
    
    
    
    /**
     * Clears only the bean list and v_msg1; v_BN_cab and the result arrays keep their values.
     */
    public void m_inicializaVariables() {

        if (v_ListaBNs != null) {
            v_ListaBNs.clear();
        }

        v_msg1 = "";
        
    }

   
    
    /**
     * Requires a non-null bean with at least one partida. m_Grabar depends on this because it
     * reads the detail column names from partida 0.
     */
    private boolean m_Verificar(BN_RH_nomina_CAB arg_BN) {
        
        if (arg_BN == null) {
            v_msg1 = "JavDao-> Nomina-BN es null";
            return false;
        }

        if (arg_BN.getCuerpo_partidas() == null || arg_BN.getCuerpo_partidas().isEmpty()) {
            v_msg1 = "DAO-Nomina Err: No tiene partidas (Cpo-BNs)";
            return false;
        }

        return true;
        
    }
    
        
    /**
     * arg_Oper 1 inserts a new receipt and arg_Oper 2 overwrites an existing one. Any other value
     * fails after validation. On success, the bean passed in is also updated with the folio, serie
     * and, for inserts, status and creation date and time.
     */
    public boolean m_Grabar( int arg_Oper, BN_RH_nomina_CAB arg_Cab_BN ) {

        if ( ! m_Verificar(arg_Cab_BN) ) {
            return false; 
        }

        String cad_Insert_o_Replace = "";
        // For an insert the folio starts at 0 and is replaced by the computed one. For a modify it
        // comes from the bean, so the bean must already hold a saved folio.
        int v_folioNomina = (arg_Oper == 1) ? 0 : arg_Cab_BN.getFolio();
        String cad_serie = arg_Cab_BN.getSerie();

        switch (arg_Oper) {
            case 1:
                cad_Insert_o_Replace = "Insert into ";
                // This also runs a query with bean rebuilding, so it replaces v_ListaBNs and
                // v_BN_cab before v_BN_cab is reassigned after a successful save.
                v_folioNomina = m_Calcula_nuevo_Folio( cad_serie );
                arg_Cab_BN.setFolio(v_folioNomina);

                arg_Cab_BN.setEstatus("BORRADOR");

                arg_Cab_BN.setFecha_creacion(c_fecha88.m_Hoy_to_SQLDate());
                arg_Cab_BN.setHora_creacion(c_time8.m_horaActual_to_SQLTime());

                break;
            case 2:
                cad_Insert_o_Replace = "Replace into ";
                break;
            default:
                v_msg1 = "Es invalida la operacion solicitada";
                return false;
        }

        // This catches the -1 returned when the folio query fails, with that query's message
        // appended, and a modify on a bean whose folio is 0 or negative.
        if (v_folioNomina <= 0) { 
            v_msg1 = "Folio de Nomina es Cero " + v_msg1;
            return false;
        }

        // Each partida is stamped with the header's folio and serie so the detail rows join back
        // to this header.
        for (int ren = 0; ren < arg_Cab_BN.getCuerpo_partidas().size(); ren++) {
            arg_Cab_BN.getCuerpo_partidas().get(ren).setId_folio_cab(v_folioNomina);
            arg_Cab_BN.getCuerpo_partidas().get(ren).setSerie(arg_Cab_BN.getSerie());
        }

        StringBuilder cadSQL_CAB = new StringBuilder();
        cadSQL_CAB.append(cad_Insert_o_Replace).append(this.v_tableDB_cab).append("(");
        // The header column list leaves out the detail field, so the partidas list is not treated
        // as a header column. The same list is reused if the statement is rebuilt for a modify.
        String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass());  
        cadSQL_CAB.append(columnas_cab);
        cadSQL_CAB.append(") Values ");
        String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN), miConnDB_provider.getMotor());
        cadSQL_CAB.append(valores_cab);


        // Al modificar, la sentencia de reemplazo depende del motor de BD
        if (arg_Oper == 2) {            
            // For a modify, the insert text built above is thrown away; only columns_cab and
            // valores_cab are reused, with folio and serie as the key columns of the generated
            // statement.
            cadSQL_CAB = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor()
                        ,this.v_tableDB_cab
                        , columnas_cab
                        , valores_cab
                        , new String[] { "folio", "serie" }  )    
            );
        }

        StringBuilder cadSQL_DETALLE = new StringBuilder("");
        cadSQL_DETALLE.append(cad_Insert_o_Replace).append(this.v_tableDB_det).append("(");
        // Column names come from the class of partida 0, which is why m_Verificar rejects an empty
        // list.
        String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(
                    arg_Cab_BN.getCuerpo_partidas().get(0).getClass()
        );
        cadSQL_DETALLE.append(columnas_det);
        
        cadSQL_DETALLE.append(") Values ");
        // The value text is built from every partida, with "id" passed to the helper as the named
        // column and the database engine taken from the provider.
        String valores_det = c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(
                    arg_Cab_BN.getCuerpo_partidas()
                    , "id"
                    , miConnDB_provider.getMotor()
        );

        cadSQL_DETALLE.append(valores_det);
        
        if (arg_Oper == 2) {            
            // The detail upsert is keyed on id alone, unlike the header, which uses folio and
            // serie.
            cadSQL_DETALLE = new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor()
                        ,this.v_tableDB_det
                        , columnas_det
                        , valores_det
                        , new String[] { "id" }  )    
            );
        }

        // On modify, the existing partidas are deleted first, in the same batch, so the batch
        // writes back only the partidas now in the bean and any the user removed do not remain.
        // Then the header statement and the detail statement follow, all on one connection.
        List<String> lista_sqls_final = new ArrayList<>();
        // The header statement comes before the detail statement in the batch.
        lista_sqls_final.add(cadSQL_CAB.toString());
        lista_sqls_final.add(cadSQL_DETALLE.toString());

        boolean res = (arg_Oper == 2)
                ? m_executeUpdate_Lote_Transacciones_SQL("Delete from " + this.v_tableDB_det + " where Id_folio_cab=? and serie=?",
                        new Object[] { arg_Cab_BN.getFolio(), arg_Cab_BN.getSerie() }, lista_sqls_final)
                : m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
        if (!res) {
            return false;
        }

        // After a save, the titles and a one-row data array are built from the saved bean, so
        // callers can read the same fields they would after a query.
        this.v_BN_cab = arg_Cab_BN;
        v_msg1 = "Se Grabo Recibo de Nomina: " 
                + this.v_BN_cab.getFolio() + this.v_BN_cab.getSerie();
            
        v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
        v_arrData = c_Beans_utils.m_get_arrDatos( List.of(arg_Cab_BN) );


        return true;
        
    }
       
    
      
    /**
     * Returns the highest folio in the serie plus one, for example a max of 41 gives 42, and -1 if
     * the query fails. The empty-array branch gives 1. The result is read from row 0, column 0,
     * whatever the column is named.
     */
    public int m_Calcula_nuevo_Folio( String arg_SerieDeFolios ) {
                
        String cad_SQL = "select max(folio) from " + this.v_tableDB_cab + " where serie=?";
        // Passing true here also rebuilds the shared bean fields from the max row as a side
        // effect.
        boolean res = m_Metadata_(1, cad_SQL, true, new Object[] { arg_SerieDeFolios });
        if (!res) {
            return -1;
        }

        int v_nuevoFolio = (v_arrData.length > 0)
                ? c_StrToNum.m_StringToInt(v_arrData[0][0]) + 1
                : 1;

        return v_nuevoFolio;
        
    }
    
    
    /**
     * Deletes every partida of the given folio and serie and leaves the header row in place.
     */
    public boolean m_Borra_Nomina_Solo_DETALLE_noBorraCAB(BN_RH_nomina_CAB arg_BN_Borrar) {
        
        if (arg_BN_Borrar == null) {
            v_msg1 = "BN-Nomina es null";
            return false;
        }
                
        String cadSQL = "Delete from " + this.v_tableDB_det + " where Id_folio_cab=?"
                + " and serie=?";

        return m_executeUpdate_Param( cadSQL, new Object[] { arg_BN_Borrar.getFolio(), arg_BN_Borrar.getSerie() } );
        
    }
    
    
 
   
    /**
     * Deletes a receipt's partidas and then its header. When
     * arg_Verificar_ExistenciaYEstatusValido is true, the receipt must first load through m_Abrir
     * and be in BORRADOR status, which leaves its data in v_BN_cab.
     */
    public boolean m_Borra_Factura(
            long arg_Factura_a_Borrar
            , String arg_SerieFolios
            , boolean arg_Verificar_ExistenciaYEstatusValido )  {

        if (arg_Verificar_ExistenciaYEstatusValido) {
            // The folio is turned into a string for m_Abrir, while the deletes below bind it as a
            // long.
            if (!m_Abrir("" + arg_Factura_a_Borrar, arg_SerieFolios, true)) {
                return false;
            }
            if (!v_BN_cab.getEstatus().equals("BORRADOR")) {
                v_msg1 = "Error: El Recibo de Nomina a Borrar no esta en Estatus BORRADOR: " + v_BN_cab.getEstatus();
                return false;
            }
        }

        //Borra detalle y ya despues cabecera, en una sola transaccion
        List<String> listaSQL = List.of(
                "delete from " + this.v_tableDB_det + " where id_folio_cab=? and serie=?",
                "delete from " + this.v_tableDB_cab + " where folio=? and serie=?");
        try (Connection miConex = miConnDB_provider.get()) {
            // The caller's auto-commit setting is saved so it can be restored in finally, whether
            // the deletes commit or roll back.
            boolean autoCommit = miConex.getAutoCommit();
            miConex.setAutoCommit(false);
            try {
                // Both statements bind the same folio and serie, so the detail rows and the header
                // are removed for the same key. Detail goes first so no partidas are left under a
                // deleted header.
                for (String sql : listaSQL) {
                    try (PreparedStatement ps = miConex.prepareStatement(sql)) {
                        ps.setLong(1, arg_Factura_a_Borrar);
                        ps.setString(2, arg_SerieFolios);
                        ps.executeUpdate();
                    }
                }
                miConex.commit();
                v_msg1 = "";
                return true;
            } catch (SQLException e) {
                // The rollback undoes a partly done delete; the exception is then rethrown so the
                // outer catch puts its message in v_msg1.
                miConex.rollback();
                throw e;
            } finally {
                miConex.setAutoCommit(autoCommit);
            }
        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }
    
    
    /**
     * Sets the status of the receipt named by a combined folio-and-serie string to CANCELADO.
     */
    public boolean m_EstatusFactura_cambiar_A_cancelado( String arg_folioYSerie ) {
        return m_EstatusFactura_Cambiar( arg_folioYSerie, "CANCELADO");
    }
    
    private boolean m_EstatusFactura_Cambiar( String arg_folioYSerie, String arg_NuevoEstatus )  {
                
        // The helper splits the combined text into folio at index 0 and serie at index 1, and both
        // are bound as strings.
        String[] vec_folioYSerie = c_parDB.m_separaFolioDeSerie(arg_folioYSerie);
        
        String cadSQL = "update " + this.v_tableDB_cab + " set estatus=?" 
                + " where folio=?"
                + " and serie=?";            
                
        // Parameters follow the "?" order: status, folio, serie. A folio and serie that match no
        // row still return true, because m_executeUpdate_Param does not check the row count.
        return m_executeUpdate_Param( cadSQL, new Object[] { arg_NuevoEstatus, vec_folioYSerie[0], vec_folioYSerie[1] } );
                        
    }
    
    
      
}
