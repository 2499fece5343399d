/*
 * Reads and writes payroll templates, each a header row with a list of detail lines, across a
 * header table and a detail table. Loads run through m_ejecutaConsulta, which fills the tabular
 * fields v_titsCampos and v_arrData and can rebuild one header bean with its lines into v_BN_cab
 * and v_listaBNs. Writes build INSERT or engine-specific upsert text from the beans and hand it to
 * the batch helpers. Every public call reports its outcome through the returned boolean plus
 * v_msg1, so a caller must read v_msg1 before the next call on the same instance overwrites it.
 */
package renlaRio.rh.Nomina;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_Vector;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_CAB;
import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_RH_nominaPlantilla {

    /**
     * Source of a new Connection for each operation; every method closes the connection it gets
     * through try-with-resources, and getMotor() tells the SQL builders which engine dialect to
     * produce.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    /**
     * Leading and trailing spaces let these names be concatenated straight into SQL text without
     * extra separators.
     */
    public String v_tableDB_cab = " dbrh_nomina.t_nominaplantilla_cab " ;
    public String v_tableDB_det = " dbrh_nomina.t_nominaplantilla_det "  ;

    /**
     * v_msg1 carries the last error text, or the success message after m_Grabar; v_msg2 is only
     * ever reset to empty in the code shown.
     */
    public String  v_msg1  = "" ;
    public String  v_msg2  = "" ;
    /**
     * Set from SQLException.getErrorCode() only on the query path; update paths leave it
     * untouched.
     */
    public int     v_errNo = 0 ;

    /**
     * Filled by m_ArrayData_to_Un_docto_BNcab with at most one header bean, so after a load it
     * holds either zero or one element.
     */
    public List<BN_RH_nominaPlantilla_CAB> v_listaBNs = new ArrayList<>() ;
    public BN_RH_nominaPlantilla_CAB v_BN_cab ;

    /**
     * Last result in tabular form, as header names plus rows of strings; m_Grabar also rebuilds
     * both from the saved bean so callers see the same shape after a save as after a load.
     */
    public String[][] v_arrData ;
    public String[] v_titsCampos ;
    public DAO_RH_nominaPlantilla(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider ) {

        this.miConnDB_provider = a_ConnProvider;
    }

    /**
     * Chooses the SQL by a_tipo: 1 runs a_cadSQL as given, 2 appends it to a select on the header
     * table (for example a WHERE clause), 3 selects the whole header table, and 4 and 6 select the
     * header with id '1'. Any other type, or type 1 with a null or blank string, produces blank
     * SQL and fails with an error in v_msg1 without touching the database.
     */
    public boolean m_Metadata_( int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs  )
    {

        String cadSQL = switch ( a_tipo ){

            case 1 -> a_cadSQL ;
            case 2 -> "SELECT * FROM "+ v_tableDB_cab + " "+  a_cadSQL ;
            case 3 -> "SELECT * FROM "+ v_tableDB_cab ;
            case 4 -> "SELECT * FROM " + v_tableDB_cab + " where id_plantilla = '1'" ;
            case 6 -> "SELECT * FROM " +  v_tableDB_cab + " WHERE id_plantilla='1'" ;
            default -> "" ;
        };
        if ( cadSQL == null || cadSQL.isBlank() ) {
            v_msg1="Err Interno Maines: tipo invalido";
            return false ;
        }

        return m_ejecutaConsulta( cadSQL , a_actualizaListaBNs ) ;
    }

    /**
     * Clears the error state and previous result first, so a failed call never leaves stale rows
     * in v_arrData. Extra arguments are bound in order to the ? placeholders as strings.
     */
    private boolean m_ejecutaConsulta( String cadSQL, boolean a_actualizaListaBNs, String... a_params ) {

        v_msg1   = "" ;
        v_errNo  = 0 ;
        v_titsCampos = null;
        v_arrData = null;



        try (Connection cn = miConnDB_provider.get() ;
             PreparedStatement ps = cn.prepareStatement( cadSQL , ResultSet.TYPE_FORWARD_ONLY ,
                     ResultSet.CONCUR_READ_ONLY) ) {

            // JDBC parameter indexes start at 1, so a_params[0] binds to the first placeholder.
            for ( int i = 0 ; i < a_params.length ; i++ ) {
                ps.setString( i + 1 , a_params[i] );
            }

            try ( ResultSet resSet = ps.executeQuery() ) {

                // The helper turns the whole result set into headers, string rows and a
                // column-name-to-index map; v_msg1 takes its message even on success.
                c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet) ;

                v_msg1  = c_resp_Arr.msg1 ;
                v_titsCampos = c_resp_Arr.headers ;
                v_arrData    = c_resp_Arr.data ;

                if ( c_resp_Arr.res  ) {

                    // Bean rebuilding is optional so plain listing queries such as
                    // m_todas_Las_Plantillas_CAB only fill the tabular fields.
                    if (a_actualizaListaBNs) {

                        m_ArrayData_to_Un_docto_BNcab(v_titsCampos, v_arrData, c_resp_Arr.map_indexCols);
                    }

                    return true;
                }

                return c_resp_Arr.res ;
            }

        } catch (SQLException e) {

            // Both the vendor code and message are kept; the result fields stay null from the
            // reset above.
            v_errNo  = e.getErrorCode() ;
            v_msg1    = e.getMessage() ;

            return false;
        }
    }

    /**
     * Runs every statement in a_listaSQLs inside one transaction, binding a_id to the first
     * placeholder of each, so every statement must have exactly one leading ? for that id. Any
     * failure rolls all of them back and the error ends up in v_msg1.
     */
    private boolean m_executeUpdate_conId ( List<String> a_listaSQLs, String a_id ) {
        try (Connection miConex = miConnDB_provider.get()) {

            // The connection's previous autocommit mode is saved and restored in the finally block
            // so it is handed back in the state it arrived in.
            boolean autoCommit = miConex.getAutoCommit();
            miConex.setAutoCommit(false);
            try {
                for ( String sql : a_listaSQLs ) {
                    try ( PreparedStatement ps = miConex.prepareStatement( sql ) ) {
                        ps.setString( 1 , a_id );
                        ps.executeUpdate();
                    }
                }
                miConex.commit();
                v_msg1 = "" ;
                return true ;
            } catch (SQLException e) {
                // Rollback undoes statements already run in this batch; the rethrow sends the
                // error to the outer catch, which records it and returns false.
                miConex.rollback();
                throw e;
            } finally {
                miConex.setAutoCommit(autoCommit);
            }

        } catch (SQLException e) {

            v_msg1 = e.getMessage() ;

            return false ;
        }
    }
    /**
     * Passes the preceding statement, its parameters and the main statements to the batch helper
     * on one connection; m_Grabar uses it to clear detail lines before an upsert.
     */
    public boolean m_executeUpdate_Lote_Transacciones_SQL ( String a_sqlPrevio, Object[] a_params, List<String> a_listaSQLs ) {
        try (Connection miConex = miConnDB_provider.get()){

            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_sqlPrevio, a_params, a_listaSQLs);

            v_msg1 = resp.errorMessage;

            return resp.resp;

        } catch (SQLException e) {

            v_msg1 = e.getMessage() ;

            return false ;
        }
    }
    //=====================================================================================================
    public boolean m_executeUpdate ( String arg_cadSQL ) {

        // Plain update without key capture or sanitizing.
        return m_executeUpdate( arg_cadSQL , false , false ) ;
    }
    public boolean m_executeUpdate ( String arg_cadSQL , boolean arg_capturar_AutoIncr  ) {

        return m_executeUpdate( arg_cadSQL , arg_capturar_AutoIncr, false ) ;
    }
    /**
     * Delegates to the shared update helper, which may capture a generated key or sanitize the
     * text when the flags ask; only the helper's success flag and message are kept here.
     */
    public boolean m_executeUpdate ( String arg_cadSQL , boolean arg_capturar_AutoIncr, boolean a_sanitizar   ) {
        try(Connection miConex = miConnDB_provider.get() ){


            c_Helper_respuesta resp   =c_Helper_executeUpdate.m_executeUpdate_Helper( miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar) ;

            v_msg1 = resp.errorMessage ;

            return resp.resp ;

        } catch (SQLException e) {

            v_msg1 = e.getMessage() ;

            return false ;
        }

    }
    /**
     * Same batch helper without a preceding statement; m_Grabar uses it for plain inserts.
     */
    public boolean m_executeUpdate_Lote_Transacciones_SQL ( List<String> a_listaSQLs ) {
        try (Connection miConex = miConnDB_provider.get()){

            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);

            v_msg1 = resp.errorMessage;

            return resp.resp;

        } catch (SQLException e) {

            v_msg1 = e.getMessage() ;

            return false ;
        }
    }
    //=======================================================================================================
    public boolean m_Abrir ( String arg_idPlantilla) {

        // The LEFT JOIN returns one row per detail line, each repeating the header columns; a
        // header with no lines still yields one row.
        String cadSQL = "select * FROM " + " " + v_tableDB_cab  + " LEFT JOIN " + v_tableDB_det +
                            " ON " +  " t_nominaplantilla_cab.id_plantilla = t_nominaplantilla_det.id_cab "  +
                            " WHERE " + " t_nominaplantilla_cab.id_plantilla = ?" ;

        boolean res = m_ejecutaConsulta( cadSQL , true , arg_idPlantilla );

        // A successful query with no rows leaves v_listaBNs empty, so an unknown id returns false.
        if (res && ! v_listaBNs.isEmpty() ) {
            return true;

        } else {
            return false ;
        }

    }
    //=============================================================================================
    public boolean m_ArrayData_to_Un_docto_BNcab ( String[] a_vecTits, String[][] a_arrData,
                                                   Map<String,Integer> a_map_indexCols){
        // Finds the detail key in the headers of the last query (v_titsCampos, not a_vecTits); a
        // result without detail columns gives -1 and no lines are built.
        int col_Key_tablaDetalle = c_Vector.m_getIndex(v_titsCampos,"id_cab");


        // Fresh list and bean on every call, so beans handed out by earlier loads are not changed.
        v_listaBNs = new ArrayList<>();

        v_BN_cab = new BN_RH_nominaPlantilla_CAB();
        v_BN_cab.setCuerpo_partidas( new ArrayList<>() );


        // Every row rewrites the same header fields on the one bean, which works because a join
        // repeats identical header values on each row. Example: a template with 3 lines gives 3
        // rows, so the bean ends with 3 lines and is added to the list once.
        for ( int ren = 0; ren < a_arrData.length ; ren++ ) {

            // Values are looked up by column name through a_map_indexCols, so the column order in
            // the result does not matter.
            v_BN_cab.setId_plantilla(c_ArraysMainesGetFromMap.m_getString(ren,"id_plantilla",a_arrData,a_map_indexCols));
            v_BN_cab.setActiva(c_ArraysMainesGetFromMap.m_getBoolean(ren,"activa",a_arrData,a_map_indexCols));
            v_BN_cab.setFecha(c_ArraysMainesGetFromMap.m_getDateSQL(ren,"Fecha",a_arrData,a_map_indexCols));
            v_BN_cab.setPeriodicidadDePago(c_ArraysMainesGetFromMap.m_getString(ren,"PeriodicidadDePago",a_arrData,a_map_indexCols));
            v_BN_cab.setTipoNomina(c_ArraysMainesGetFromMap.m_getString(ren,"tipoNomina",a_arrData,a_map_indexCols));
            v_BN_cab.setGrupal(c_ArraysMainesGetFromMap.m_getBoolean(ren,"grupal",a_arrData,a_map_indexCols));
            v_BN_cab.setComentarios(c_ArraysMainesGetFromMap.m_getString(ren,"Comentarios",a_arrData,a_map_indexCols));
            v_BN_cab.setAutor(c_ArraysMainesGetFromMap.m_getString(ren,"autor",a_arrData,a_map_indexCols));




            if (  col_Key_tablaDetalle >= 0 ) { // solo cuando el resultado trae columnas del detalle

                BN_RH_nominaPlantilla_DET bn_detalle = new BN_RH_nominaPlantilla_DET() ;

                bn_detalle.setId_cab(c_ArraysMainesGetFromMap.m_getString(ren,"id_cab",a_arrData,a_map_indexCols));
                bn_detalle.setId(c_ArraysMainesGetFromMap.m_getInt(ren,"id",a_arrData,a_map_indexCols));
                bn_detalle.setId_concepto(c_ArraysMainesGetFromMap.m_getString(ren,"id_concepto",a_arrData,a_map_indexCols));
                bn_detalle.setId_sat(c_ArraysMainesGetFromMap.m_getString(ren,"id_sat",a_arrData,a_map_indexCols));
                bn_detalle.setConcepto(c_ArraysMainesGetFromMap.m_getString(ren,"concepto",a_arrData,a_map_indexCols));
                bn_detalle.setCantidad(c_ArraysMainesGetFromMap.m_getString(ren,"cantidad",a_arrData,a_map_indexCols));
                bn_detalle.setPercep_grav(c_ArraysMainesGetFromMap.m_getString(ren,"percep_grav",a_arrData,a_map_indexCols));
                bn_detalle.setPercep_exen(c_ArraysMainesGetFromMap.m_getString(ren,"percep_exen",a_arrData,a_map_indexCols));
                bn_detalle.setDeduccion(c_ArraysMainesGetFromMap.m_getString(ren,"deduccion",a_arrData,a_map_indexCols));
                bn_detalle.setComen_partida(c_ArraysMainesGetFromMap.m_getString(ren,"comen_partida",a_arrData,a_map_indexCols));
                bn_detalle.setJsonAdic_partida(c_ArraysMainesGetFromMap.m_getString(ren,"jsonAdic_partida",a_arrData,a_map_indexCols));


                v_BN_cab.getCuerpo_partidas().add(bn_detalle);
            }

            // Only the first row adds the shared header bean, so the list never holds duplicates;
            // with zero rows the list stays empty.
            if (ren == 0) v_listaBNs.add(v_BN_cab);
        }

        // Always returns true in the code shown; callers test v_listaBNs instead.
        return true; //todo: mejorar con validaciones
    }

    //=============================================================================================
    //=============================================================================================
    private void m_inicializaVariables () {

        // Clears the shared list in place rather than replacing it, so anyone holding that list
        // sees it emptied.
        if ( v_listaBNs != null ) v_listaBNs.clear();

        v_msg1 = ""; v_msg2 = "" ;

    }
    //=====================================================================================================
    private boolean m_Verificar ( BN_RH_nominaPlantilla_CAB arg_BN ) {

        if ( arg_BN == null ) {

            v_msg1 = "JavDao-> Nomina-BN es null";
            return false;
        }


        // A template must carry at least one line; m_Grabar relies on this when it reads the first
        // line's class for the detail column list.
        if ( arg_BN.getCuerpo_partidas() == null ||  arg_BN.getCuerpo_partidas().isEmpty() ) {

            v_msg1 = "DAO-Nomina Err: No tiene partidas (Cpo-BNs)";
            return false;
        }

        return true;
    }
    //=====================================================================================================
    public boolean m_Grabar ( int arg_Oper , BN_RH_nominaPlantilla_CAB arg_Cab_BN  ) {
        // Oper 1 saves with INSERT; oper 2 rebuilds both statements as upserts for the current
        // engine, keyed on id_plantilla for the header and id for the lines. Any other value fails
        // with a message and touches nothing.
        boolean res = false ;

        // Validation runs before the operation check, so a null bean or one with no lines fails
        // first.
        if ( ! m_Verificar(arg_Cab_BN) )  return false ;

        String  cad_Insert_o_Replace = "" ;

        switch (arg_Oper) {

            case 1: //insert
                cad_Insert_o_Replace = "Insert into " ;

                break;

            case 2: //Replace
                cad_Insert_o_Replace = "Replace into " ;



                //Los Detalles se borran abajo en la misma transaccion, junto con la insercion de todas las partidas

                break;

            default:

                v_msg1 = "Es invalida la operacion solicitada" ;

                return false ;
        }

        if ( arg_Cab_BN.getId_plantilla().length() <= 0 ) {

            v_msg1 = "Id Plantilla es vacio " + v_msg1;

            return false ;
        }

        //a todas las partidas les pongo el id de la cabecera

        for (int ren= 0 ; ren < arg_Cab_BN.getCuerpo_partidas().size() ; ren++ ) {

            // Each line's foreign key is overwritten with the header id, so lines carried over
            // from another template are saved under this one.
            arg_Cab_BN.getCuerpo_partidas().get(ren).setId_cab(arg_Cab_BN.getId_plantilla());

        }

        StringBuilder cadSQL_CAB = new StringBuilder();

        cadSQL_CAB.append(cad_Insert_o_Replace).append(v_tableDB_cab).append("(");

        // Column list comes from the bean class with its detail-list field excluded, and the
        // values from the same bean, so both lists line up column for column.
        String  columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE( arg_Cab_BN.getClass() )  ;
        cadSQL_CAB.append(columnas_cab);
        cadSQL_CAB.append(") Values ");
        String valores_cab =  c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE( List.of(arg_Cab_BN) , miConnDB_provider.getMotor() ) ;
        cadSQL_CAB.append(valores_cab);

        // For replace, the INSERT text built above is discarded and only its column and value
        // lists are reused by the engine-specific generator.
        if ( arg_Oper == 2  ) { //replace
            cadSQL_CAB = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_cab, columnas_cab, valores_cab,
                    new String[]{"id_plantilla"}));

        }


        //DETALLE

        StringBuilder cadSQL_DETALLE = new StringBuilder("");

        cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");
        // Column names come from the first line's class; every line must be the same type for the
        // value rows to match.
        String columnas_det = c_Beans_utils.m_get_titsCampos_separComa(  arg_Cab_BN.getCuerpo_partidas().get(0).getClass() )  ;
        cadSQL_DETALLE.append(columnas_det);
        cadSQL_DETALLE.append(") Values ");
        // The "id" column is passed by name to the value builder together with the engine, so the
        // key column is treated apart from the other fields.
        String valores_det =c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib( arg_Cab_BN.getCuerpo_partidas(),
                "id" , miConnDB_provider.getMotor() ) ;
        cadSQL_DETALLE.append(valores_det);

        if ( arg_Oper == 2  ) { //replace
            cadSQL_DETALLE = new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(), v_tableDB_det, columnas_det, valores_det, new String[]{"id"}));

        }
        // Header statement goes first, then the detail statement, so the batch helper receives
        // them in that order.
        List<String> lista_sqls_final = new ArrayList<>() ;

        lista_sqls_final.add(cadSQL_CAB.toString()) ;

        lista_sqls_final.add(cadSQL_DETALLE.toString());


        // For replace, a delete of every current line for this id runs before the two statements,
        // so lines removed from the bean also disappear from the table; insert runs only the two
        // statements.
        boolean res1 = ( arg_Oper == 2 ) ? m_executeUpdate_Lote_Transacciones_SQL( "Delete from " + v_tableDB_det + " where Id_cab = ?" , new Object[] { arg_Cab_BN.getId_plantilla() } , lista_sqls_final )
                                         : m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
        if ( ! res1 ) return false;

        // Keeps the caller's own bean, not a copy, so later changes to it also show through
        // v_BN_cab.
        v_BN_cab = arg_Cab_BN ; //guarda la referencia al objeto grabado

        v_msg1 = "Se Grabo Plnatilla de Nomina: " +  v_BN_cab.getId_plantilla();

        // Rebuilds the tabular fields from the saved header bean so they describe what was just
        // written.
        v_titsCampos = c_Beans_utils.m_get_titsCampos ( arg_Cab_BN.getClass()  ) ;
        v_arrData = c_Beans_utils.m_get_arrDatos ( List.of(arg_Cab_BN) ) ;


        return true;
    }
    //====================================================================================================================================================
    public boolean m_Borra(  String a_idPlantilla ) {

        // Detail lines are deleted before the header, and both statements bind the same id through
        // m_executeUpdate_conId, so either both go or, on failure, neither does.
        List<String > listaSQL = List.of(
                ///Borra detalle y ya despues cabecera

                "delete from " + v_tableDB_det + " where id_cab = ?",

                "delete from " + v_tableDB_cab + " where id_plantilla = ?"
        );

        return m_executeUpdate_conId( listaSQL , a_idPlantilla );

    }
    //======================================================================================================
    public boolean m_Borra_Nomina_Solo_DETALLE_noBorraCAB ( BN_RH_nominaPlantilla_CAB arg_BN_Borrar  ) {

        // Deletes only the lines of this template, inside its own transaction; the header row
        // stays.
        if  ( arg_BN_Borrar == null ) {

            v_msg1 = "BN-Plantilla Nomina es null";
            return false ;
        }

        String cadSQL = "Delete from " + v_tableDB_det +  " where Id_cab = ?"	;

          return m_executeUpdate_conId( List.of( cadSQL ) , arg_BN_Borrar.getId_plantilla() ) ;
    }
    //=====================================================================================================
    public boolean m_todas_Las_Plantillas_CAB () {

        // Goes through type 1 without rebuilding beans, so the result is only in v_titsCampos and
        // v_arrData.
        String cadSQL = "select * from " + v_tableDB_cab ;

        return m_Metadata_( 1 , cadSQL , false ) ;
    }
    //=============================================================================================
    public BN_RH_nominaPlantilla_CAB m_clonar (BN_RH_nominaPlantilla_CAB a_BN_original ) {

        // Copies the id, date, payment periodicity, group flag and payroll type, plus the concept,
        // SAT id, quantity, taxed, exempt and deduction values of each line. Line ids and header
        // ids are left unset.
        BN_RH_nominaPlantilla_CAB nuevo_BN_clon = new BN_RH_nominaPlantilla_CAB();

        nuevo_BN_clon.setId_plantilla(a_BN_original.getId_plantilla());
        nuevo_BN_clon.setFecha(a_BN_original.getFecha());
        nuevo_BN_clon.setPeriodicidadDePago(a_BN_original.getPeriodicidadDePago());
        nuevo_BN_clon.setGrupal(a_BN_original.isGrupal());
        nuevo_BN_clon.setTipoNomina(a_BN_original.getTipoNomina());
        // A new list is created so adding or removing lines on the clone never alters the
        // original's list.
        nuevo_BN_clon.setCuerpo_partidas(new ArrayList<>());

        ///partidas
        for (int ren =0 ; ren < a_BN_original.getCuerpo_partidas().size(); ren++ ) {


            BN_RH_nominaPlantilla_DET nuevo_BN_DET_clon = new BN_RH_nominaPlantilla_DET() ;

            nuevo_BN_DET_clon.setId_concepto(a_BN_original.getCuerpo_partidas().get(ren).getId_concepto());
            nuevo_BN_DET_clon.setId_sat(a_BN_original.getCuerpo_partidas().get(ren).getId_sat());
            nuevo_BN_DET_clon.setConcepto(a_BN_original.getCuerpo_partidas().get(ren).getConcepto());
            nuevo_BN_DET_clon.setCantidad(a_BN_original.getCuerpo_partidas().get(ren).getCantidad());
            nuevo_BN_DET_clon.setPercep_grav(a_BN_original.getCuerpo_partidas().get(ren).getPercep_grav());
            nuevo_BN_DET_clon.setPercep_exen(a_BN_original.getCuerpo_partidas().get(ren).getPercep_exen());
            nuevo_BN_DET_clon.setDeduccion(a_BN_original.getCuerpo_partidas().get(ren).getDeduccion());

            nuevo_BN_clon.getCuerpo_partidas().add(nuevo_BN_DET_clon);
        }

        // The clone keeps the original's id_plantilla, so saving it with oper 2 upserts over that
        // same template.
        return nuevo_BN_clon ;
    }
    //==========================================================================================================
}
