/*
 * Stores and loads price lists kept as a header table plus a detail table, where each detail row
 * points to its header through id_lista_det equal to the header's id_lista. Every read goes
 * through m_Metadata_, which builds or accepts a SELECT, binds string parameters, copies the
 * helper's result into v_titsCampos and v_arrData and, when asked, rebuilds v_ListBN and v_BN from
 * those rows. Writes take one of two routes: statements that share one id parameter run in a local
 * transaction (deletes), while m_Grabar builds INSERT or upsert text from the beans and hands it
 * to the batch helper. Each call takes its own connection from the provider and closes it before
 * returning, but results and messages live in public instance fields, so an instance reflects only
 * its most recent operation.
 */
package renlaRio.vt;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_Vector;
import com.valvotor.util.util.c_fecha88;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.vt.BN_SD_07_listasPrecios_CAB;
import lanreLix.vt.BN_SD_07_listasPrecios_DET;
import lanreLix.vt.BN_SD_17_Remisiones_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * Every public operation reports success as a boolean and leaves the detail in v_msg1, v_errNo,
 * v_titsCampos, v_arrData, v_ListBN and v_BN for the caller to read afterwards.
 */
public class DAO_SD_07_listasPrecios
    {
        /**
         * Supplies a new Connection for each operation and, through getMotor, the engine name used
         * when formatting values and choosing the upsert form.
         */
        private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

        // <editor-fold defaultstate="collapsed" desc="vars DAO">
        public String v_tableDB_cab="dbsd_regmaestro.t_listasprecios_cab";
        /**
         * Joins, deletes and the forced ids in m_Grabar all depend on detail rows carrying their
         * header's id_lista in id_lista_det.
         */
        public String v_tableDB_det="dbsd_regmaestro.t_listasprecios_det"; 
        
        /**
         * Set to null at the start of every read and then filled from the query; after a
         * successful m_Grabar it instead holds the saved header bean's field titles.
         */
        public String[] v_titsCampos;
        /**
         * One row per result row, one column per title; after a successful m_Grabar it holds a
         * single row with the saved header's values.
         */
        public String[][] v_arrData;
        /**
         * Only a failed SQL read sets this to the driver's error code; every write path leaves it
         * unchanged.
         */
        public int v_errNo=0;
        /**
         * Empty after a successful local transaction or read; holds the exception or helper error
         * text otherwise.
         */
        public String v_msg1="",v_msg2="";

        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="vars BNs">
        public List<BN_SD_07_listasPrecios_CAB> v_ListBN=new ArrayList<>( );
        /**
         * After a joined read this is the single header that owns every detail row; after a plain
         * header read it is the header from the last row.
         */
        public BN_SD_07_listasPrecios_CAB v_BN; //var de SubClase
        // </editor-fold>
        
        
        // <editor-fold defaultstate="collapsed" desc="vars constantes">
        
        public final String K_GRUPO_CTES_todos         ="todos";
        public final String K_GRUPO_CTES_perfileCtes   ="perfil_ctes";
        public final String K_GRUPO_CTES_uno           ="uno";
        
        /**
         * Stored in the clase column; m_abrir_5_listasEstandar and m_abrir_listasExtendidas filter
         * on these two values.
         */
        public final String K_GRUPO_LISTA_ESTANDAR     ="est";
        public final String K_GRUPO_LISTA_EXTENDIDA    ="ext";
        
            public final String K_GRUPO_GRUPOSDELISTAS="gpo"; 
        
        public final String K_TipoDeComponentes_PTodos="PT_productosTodos";
        public final String K_TipoDeComponentes_PParcial="PP_productosParcial";
        public final String K_TipoDeComponentes_FamProds="FP_familiasProds";
        public final String K_TipoDeComponentes_GpoListasPrecios="GPO_ListasPrecios";
        
        // los ids de listas estandar son fijos
        public final String K_ListaPrecEstandar_1_Id="ListaPrec_1";
        public final String K_ListaPrecEstandar_2_Id="ListaPrec_2";
        public final String K_ListaPrecEstandar_3_Id="ListaPrec_3";
        public final String K_ListaPrecEstandar_4_Id="ListaPrec_4";
        public final String K_ListaPrecEstandar_5_Id="ListaPrec_5";
        
        //enum tipo de listas
        public final String K_ListaPrec_manual="manual";
        public final String K_ListaPrec_costoUltimo="costo_ultimo";
        public final String K_ListaPrec_costoPromedio="costo_promedio";
        public final String K_ListaPrec_costoPonderado="costo_ponderado";
        
        // </editor-fold>
        
        
        public DAO_SD_07_listasPrecios(
                c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
            // Only stores the provider; no connection is opened until an operation runs.
            miConnDB_provider=a_ConnProvider;
        }
         

         
        // ------------------------------------------------------------------------------------------------------ //
        // <editor-fold defaultstate="collapsed" desc="metodos para leer BD que llenan listaBN">
        
          
        public boolean m_Metadata_(int a_tipo,String a_cadSQL,boolean a_actualizaListaBNs) {
            // Passes no bind parameters, so any SQL given here for types 1 or 2 must have no ?
            // placeholders or execution fails and false is returned.
            return this.m_Metadata_(a_tipo,a_cadSQL,a_actualizaListaBNs,new String[0]);
        }
        
        /**
         * Type 1 runs a_cadSQL as given; type 2 appends it to a header SELECT, e.g. " where
         * id_lista =?" becomes "SELECT * FROM dbsd_regmaestro.t_listasprecios_cab  where id_lista
         * =?"; types 3 to 6 ignore a_cadSQL; any other type yields an empty string.
         */
        private boolean m_Metadata_(int a_tipo,String a_cadSQL,boolean a_actualizaListaBNs,String... a_params) {
            String cadSQL=switch(a_tipo) {
                case 1->a_cadSQL;
                case 2->"SELECT * FROM "+v_tableDB_cab+" "+a_cadSQL;
                case 3->"SELECT * FROM "+v_tableDB_cab;
                case 4->"SELECT * FROM "+v_tableDB_cab+" where id_lista = '1'";
                case 5->"SELECT MAX(id_lista) AS remision FROM "+v_tableDB_cab+"";
                case 6->"SELECT * FROM "+v_tableDB_cab+" WHERE id_lista='1'";
                default->"";
            };
            
            // Catches an unknown type and a null or blank type-1 SQL; on this path the fields from
            // the previous read are left untouched.
            if (cadSQL==null||cadSQL.isBlank()) {
                v_msg1="Err Interno Maines: tipo invalido";
                return false;
            }
            
            // Clearing before the query means a failed read leaves null arrays rather than the
            // previous result; v_ListBN is not cleared here and keeps its old beans unless it is
            // rebuilt below.
            v_msg1="";
            v_errNo=0;
            v_titsCampos=null;
            v_arrData=null;
            
            // Try-with-resources closes the result set, then the statement, then the connection,
            // even when the helper or the query throws.
            try(Connection cn=miConnDB_provider.get();
                PreparedStatement ps=m_preparaConParametros(cn,cadSQL,a_params);
                ResultSet resSet=ps.executeQuery()) {
                    
                //- Conxion Usando helper
                c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr=c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);                    
                
                // The helper's message is copied even on success, so v_msg1 shows whatever the
                // helper reported.
                v_msg1=c_resp_Arr.msg1;
                v_titsCampos=c_resp_Arr.headers;
                v_arrData=c_resp_Arr.data;  
                
                // Beans are rebuilt only when the helper reports success and the caller asked for
                // it; otherwise v_ListBN keeps its previous content.
                if (c_resp_Arr.res&&a_actualizaListaBNs==true) {
                    this.m_ArrayData_to_Un_docto_BNcab(v_titsCampos,v_arrData,c_resp_Arr.map_indexCols);
                }
                
                return c_resp_Arr.res;                
            }
            catch(SQLException e) {
                // The arrays stay null from the reset above, so callers can tell a failed read
                // apart from an empty one.
                v_errNo=e.getErrorCode(); v_msg1=e.getMessage(); return false;
            }//catch
            
        }//m_Metadata
        
        /**
         * Parameters bind in order as strings, so a_params[0] fills the first ?. If binding
         * throws, the statement is closed here because the caller's try-with-resources has not yet
         * taken ownership of it.
         */
        private static PreparedStatement m_preparaConParametros(Connection a_cn,String a_cadSQL,String... a_params) throws SQLException {
            PreparedStatement ps=a_cn.prepareStatement(a_cadSQL,
                                                        ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);
            try {
                for (int i=0;i<a_params.length;i++) ps.setString(i+1,a_params[i]);
            }
            catch(SQLException e) {
                ps.close(); throw e;
            }
            return ps;
        }
        
        /**
         * Runs every statement in the list with the same single value bound to its first
         * placeholder, all inside one transaction on one connection.
         */
        private boolean m_executeUpdate_ConParametro(List<String> a_listaSQLs,String a_param) {
            try(Connection miConex=miConnDB_provider.get()) {
                boolean autoCommit=miConex.getAutoCommit();
                // With auto-commit off, statements that succeed stay uncommitted until every
                // statement in the list has run.
                miConex.setAutoCommit(false);
                try {
                    for (String sql : a_listaSQLs) {
                        try(PreparedStatement ps=miConex.prepareStatement(sql)) {
                            ps.setString(1,a_param);
                            ps.executeUpdate();
                        }
                    }
                    // Reached only when every statement in the list ran without an exception.
                    miConex.commit();
                    v_msg1="";
                    return true;
                }
                catch(SQLException e) {
                    // Undoes the statements that already ran, e.g. a detail delete that succeeded
                    // before the header delete failed. If rollback itself throws, the outer catch
                    // records that message instead.
                    miConex.rollback();
                    v_msg1=e.getMessage();
                    return false;
                }
                finally {
                    // Puts back the auto-commit mode the provider handed out before
                    // try-with-resources closes the connection, on success and on failure alike.
                    miConex.setAutoCommit(autoCommit);
                }
            }
            catch(SQLException e) {
                v_msg1=e.getMessage();
                return false;
            }
        }
        
         
        /**
         * Defaults both flags to false.
         */
        public boolean m_executeUpdate(String arg_cadSQL) {
            return this.m_executeUpdate(arg_cadSQL,false);            
        }
        public boolean m_executeUpdate(String arg_cadSQL,boolean arg_capturar_AutoIncr) {
            return this.m_executeUpdate(arg_cadSQL,arg_capturar_AutoIncr,false);   
        }
        public boolean m_executeUpdate(String arg_cadSQL,boolean arg_capturar_AutoIncr,boolean a_sanitizar) {
            try(Connection miConex=miConnDB_provider.get()) {
                // The helper does the execution; only v_msg1 is updated from it, and v_errNo is
                // left as it was.
                c_Helper_respuesta resp=c_Helper_executeUpdate.m_executeUpdate_Helper(miConex,arg_cadSQL,arg_capturar_AutoIncr,a_sanitizar);
                v_msg1=resp.errorMessage;
                return resp.resp;
            }
            catch(SQLException e) {
                v_msg1=e.getMessage();
                return false;
            }            
        }//m_executeUpdate
        
        public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {
            try(Connection miConex=miConnDB_provider.get()) {
                // Delegates the whole list to the helper on one connection; the outcome and the
                // message come back through resp.
                c_Helper_respuesta resp=c_Helper_executeUpdate.m_executeUpdate_Lote(miConex,a_listaSQLs);
                v_msg1=resp.errorMessage;
                return resp.resp;
            }
            catch(SQLException e) {
                v_msg1=e.getMessage();
                return false;
            }            
        }

        public boolean m_executeUpdate_Lote_Transacciones_SQL(String a_sqlPrevio,Object[] a_params,List<String> a_listaSQLs) {
            try(Connection miConex=miConnDB_provider.get()) {
                // m_Grabar uses this overload to pass a parameterised delete of the list's details
                // together with the header and detail statements.
                c_Helper_respuesta resp=c_Helper_executeUpdate.m_executeUpdate_Lote(miConex,a_sqlPrevio,a_params,a_listaSQLs);
                v_msg1=resp.errorMessage;
                return resp.resp;
            }
            catch(SQLException e) {
                v_msg1=e.getMessage();
                return false;
            }
        }
        
        /**
         * The join returns one row per detail with the header columns repeated; a list with no
         * details still returns one row, with its detail columns empty.
         */
        public boolean m_Abrir(String a_idListaPrecios,boolean arg_ActualizaBNs) {
            //se usa LEFT JOIN para mostrar tambien la ListaCab aunque tenga 0 productos en det
            String cadSQL="select *  FROM  "+v_tableDB_cab+
                        " LEFT JOIN "+v_tableDB_det+
                        " ON  t_listasprecios_cab.id_lista = t_listasprecios_det.id_lista_det "+
                      " WHERE "+
                        " t_listasprecios_cab.id_lista=?"
                    ;
            
            // Type 1 with one bound parameter, and beans rebuilt so v_BN ends up holding the
            // header with all its details.
            boolean res=this.m_Metadata_(1,cadSQL,true,a_idListaPrecios);
            if (res==false) return false;
            
            // False when the id matched no header, even though the read itself succeeded.
            if (v_ListBN.isEmpty()) return false;
            return true;
        }
        
  
        /**
         * Llena el v_BN con los valores de los registros leidos y retorna true
         * @param a_vecTits
         * @param a_arrData
         * @param a_map_indexCols
         * @return 
         */
        public boolean m_ArrayData_to_Un_docto_BNcab(String[] a_vecTits,String[][] a_arrData,
                            Map<String,Integer> a_map_indexCols) {

            //si es <0 no se llena BN det
            int col_Key_tablaDetalle=c_Vector.m_getIndex(v_titsCampos,"id_lista_det");
            
            // Rebuilt on every call; with no rows the list stays empty, v_BN is a fresh empty
            // header, and the method still returns true.
            v_ListBN=new ArrayList<>();
            v_BN=new BN_SD_07_listasPrecios_CAB(); //es una CAB -padre
            v_BN.setCuerpo_partidas(new ArrayList<>());
            
            //se considera que si hay valor es porque es dato valido, porque se valida al leer(en ese momento estan correctos los tipos de datos)
            for(int ren=0;ren<a_arrData.length;ren++) {
                //una CAB por renglon; con partidas (join) todos los renglones son de la misma CAB
                if (ren>0 && col_Key_tablaDetalle<0) { v_BN=new BN_SD_07_listasPrecios_CAB(); v_BN.setCuerpo_partidas(new ArrayList<>()); }
                // Columns are looked up by name through the map, so the order of columns in the
                // SELECT does not matter; in a joined read each row rewrites the same header with
                // the same values.
                v_BN.setId_lista( c_ArraysMainesGetFromMap.m_getString(ren,"id_lista",a_arrData,a_map_indexCols) );
                v_BN.setNombre_lista( c_ArraysMainesGetFromMap.m_getString(ren,"nombre_lista",a_arrData,a_map_indexCols) );
                v_BN.setLista_base( c_ArraysMainesGetFromMap.m_getString(ren,"lista_base",a_arrData,a_map_indexCols) );
                v_BN.setFactor_cab( c_ArraysMainesGetFromMap.m_getDouble(ren,"factor_cab",a_arrData,a_map_indexCols) );
                v_BN.setEstatus( c_ArraysMainesGetFromMap.m_getBoolean(ren,"estatus",a_arrData,a_map_indexCols) );
                v_BN.setClase( c_ArraysMainesGetFromMap.m_getString(ren,"clase",a_arrData,a_map_indexCols) );            
                v_BN.setTipo_componentes( c_ArraysMainesGetFromMap.m_getString(ren,"tipo_componentes",a_arrData,a_map_indexCols) );
                v_BN.setCalculo_ListaParcial( c_ArraysMainesGetFromMap.m_getString(ren,"calculo_ListaParcial",a_arrData,a_map_indexCols) );
                v_BN.setFecha_ini( c_ArraysMainesGetFromMap.m_getDateSQL(ren,"fecha_ini",a_arrData,a_map_indexCols) );
                v_BN.setFecha_fin( c_ArraysMainesGetFromMap.m_getDateSQL(ren,"fecha_fin",a_arrData,a_map_indexCols) );
                v_BN.setRedondeo( c_ArraysMainesGetFromMap.m_getString(ren,"redondeo",a_arrData,a_map_indexCols) );
                v_BN.setCliente_clave( c_ArraysMainesGetFromMap.m_getString(ren,"cliente_clave",a_arrData,a_map_indexCols) );
                v_BN.setPerfil_clientes( c_ArraysMainesGetFromMap.m_getString(ren,"perfil_clientes",a_arrData,a_map_indexCols) );
                v_BN.setSucursales( c_ArraysMainesGetFromMap.m_getString(ren,"sucursales",a_arrData,a_map_indexCols) );
                
                //cargar cuerpo
                //----------------------------------- x codigo ---------------------------------------
                //si es >= 0 determina si hay partidas a llenar
                if(col_Key_tablaDetalle>=0){
                    
                    BN_SD_17_Remisiones_DET bn_detalle=new BN_SD_17_Remisiones_DET();
                    bn_detalle.setId( c_ArraysMainesGetFromMap.m_getInt(ren,"id",a_arrData,a_map_indexCols) );
                    bn_detalle.setId_remision( c_ArraysMainesGetFromMap.m_getInt(ren,"id_remision",a_arrData,a_map_indexCols) );
                            
                    //se lee la key detalle, xq una lista sin partidas genera LeftJOin que devuelve vacios en 2ndaParte detalle
                    String cad_id_lista_det=a_arrData[ren][col_Key_tablaDetalle];                    
                    
                    // A header with no details comes back from the LEFT JOIN with an empty detail
                    // key, and this test keeps that row from adding a blank detail; e.g. a list
                    // with 0 details gives 1 row and an empty cuerpo_partidas.
                    if (  cad_id_lista_det!=null && !cad_id_lista_det.isEmpty() ) {
                        //se llena cada que hay valor id_lista_det
                        BN_SD_07_listasPrecios_DET bn_det=new BN_SD_07_listasPrecios_DET();                 
                        
                        //campos de la bd
                        bn_det.setId_AI( c_ArraysMainesGetFromMap.m_getInt(ren,"id_ai",a_arrData,a_map_indexCols) );
                        // Detail fields are read by name from the same joined row as the header
                        // fields.
                        bn_det.setId_lista_det( c_ArraysMainesGetFromMap.m_getString(ren,"id_lista_det",a_arrData,a_map_indexCols) );                        
                        bn_det.setId_producto( c_ArraysMainesGetFromMap.m_getString(ren,"id_producto",a_arrData,a_map_indexCols) );
                        bn_det.setFactor( c_ArraysMainesGetFromMap.m_getDouble(ren,"factor",a_arrData,a_map_indexCols) );
                        bn_det.setPrecio( c_ArraysMainesGetFromMap.m_getDouble(ren,"precio",a_arrData,a_map_indexCols) );
                        
                        //se agregan al array
                        v_BN.getCuerpo_partidas().add(bn_det);
                    }
                }//if col_Key_tablaDetalle
                //----------------------------------- x codigo ---------------------------------------                

                v_ListBN.add(v_BN);
            }//for x docto
            
            // Always true; whether anything was found is judged by callers through v_ListBN.
            return true;
        }
         
        
        /**
         * Only the bean list and the message are reset; v_BN, the arrays and v_errNo keep their
         * values.
         */
        public void m_inicializaVariables() {  
            if (v_ListBN!=null) v_ListBN.clear();
            v_msg1="";                        
        }
 
        // </editor-fold>         
        
        
        
        // ------------------------------------------------------------------------------------------------------ //        
          
        
        // <editor-fold defaultstate="collapsed" desc="metodos de ESCRITOR insert, update">
        
        private boolean m_Verificar(BN_SD_07_listasPrecios_CAB a_BN) {
            // Only a null header is rejected; a header with null or empty details passes.
            if (a_BN==null) 
            {v_msg1="DAO-> Err ListBN es Vacia/null"; return false;}
            
            return true;
        }        
        
        /**
         * usa transacciones para asegurar que graba cab y cuerpo, de tal manera que 
         * si alguno ocurre un error se termina toda la transacción y se hace un RollBack        
         * @param a_operReq 1 agregar, 2 editar
         * @param a_Cab_BN
         * @param a_list_SQL_adic adicionales (no se agregan al lote)
         * @return 
         */
        public boolean m_Grabar(int a_operReq,BN_SD_07_listasPrecios_CAB a_Cab_BN,List<String> a_list_SQL_adic) {

            if (m_Verificar(a_Cab_BN)==false) return false;
        
            String cad_Insert_o_Replace="";  //extiende replace 
            // Operation 1 changes the caller's bean before building the SQL: estatus true,
            // fecha_ini set to today and every detail's id_lista_det set to the header id.
            // Operation 2 leaves the bean as it is.
            switch(a_operReq) {
                case 1 -> {
                    cad_Insert_o_Replace="Insert into ";
                    
                    //se fuerzan unos valores
                    a_Cab_BN.setEstatus(true);
                    a_Cab_BN.setFecha_ini(c_fecha88.m_Hoy_to_SQLDate());
                    
                    //forzar ids en partidas
                    for (int ren = 0; ren < a_Cab_BN.getCuerpo_partidas().size(); ren++) {                        
                        // Inserted details then always join back to this header; in an edit the
                        // details must already carry the header id, because the delete and the
                        // reload both match on it.
                        a_Cab_BN.getCuerpo_partidas().get(ren).setId_lista_det(a_Cab_BN.getId_lista());
                    }                       
                }
                case 2 -> {
                    
                    // For an edit, both builders are replaced further down with the
                    // engine-specific upsert, so this prefix does not reach the final SQL.
                    cad_Insert_o_Replace="Replace into ";
                    
                    //Borrar todos los detalles antes de volverlos a grabar, se piensa que el array está completo, por eso se hace esto
                    //el borrado se ejecuta en la misma transaccion que la grabacion (ver abajo)
                }
                default -> {
                    v_msg1="Es invalida la operacion solicitada"; return false;
                }
            }//switch            
                        
            // ----------------------------------------------------------- //
            // Cabecera
            StringBuilder cadSQL_CAB=new StringBuilder();
            // Builds "Insert into <header table>(<columns>) Values <values>" from the bean's
            // fields, leaving out the detail field so the list of details is never written as a
            // header column.
            cadSQL_CAB.append(cad_Insert_o_Replace).append(v_tableDB_cab).append("(");
            
            //titulos de campos cab
            String columnas_cab=c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(a_Cab_BN.getClass());
            cadSQL_CAB.append(columnas_cab);
            cadSQL_CAB.append(")").append(" Values ");
            
            //datos cab
            String valores_cab=c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(a_Cab_BN),miConnDB_provider.getMotor() );
            cadSQL_CAB.append(valores_cab);  //los valores                            
            
            if (a_operReq==2) {
                // For an edit, the statement is regenerated from the same columns and values with
                // id_lista as the key, so the form depends on the engine that getMotor reports.
                cadSQL_CAB= new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(),v_tableDB_cab,columnas_cab,valores_cab,new String[]{"id_lista"}));                
            }
             

            // ----------------------------------------------------------- //
            // Isertar partidas/detalle
            StringBuilder cadSQL_DETALLE=new StringBuilder("");
            
            // With no details, no detail statement is built and the batch holds only the header
            // statement.
            if (a_Cab_BN.getCuerpo_partidas()!=null&&!a_Cab_BN.getCuerpo_partidas().isEmpty()) {

                cadSQL_DETALLE.append(cad_Insert_o_Replace).append(v_tableDB_det).append("(");
                // Columns come from the first detail's class, so every detail in the list is
                // expected to have that same class.
                String columnas_det=c_Beans_utils.m_get_titsCampos_separComa( a_Cab_BN.getCuerpo_partidas().get(0).getClass() );
                cadSQL_DETALLE.append(columnas_det);
                
                cadSQL_DETALLE.append(")").append(" Values ");
                // id_AI is named to the helper as the auto-increment field when the detail values
                // are formatted for the engine.
                String valores_det= c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(a_Cab_BN.getCuerpo_partidas(),"id_AI",miConnDB_provider.getMotor());
                cadSQL_DETALLE.append(valores_det);  //los valores   
                
                if (a_operReq==2) {
                    // Detail upserts are keyed on id_AI, not on the list id.
                    cadSQL_DETALLE= new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(miConnDB_provider.getMotor(),v_tableDB_det,columnas_det,valores_det,new String[]{"id_AI"}) );
                }              
            }//if

            // ---------------------------------------------------- //
            //ejecutar cambios en un solo lote
            List<String> lista_sqls_final=new ArrayList<>();
            lista_sqls_final.add(cadSQL_CAB.toString());
            // The detail statement is added only when one was built above.
            if (cadSQL_DETALLE.toString().length()>0) lista_sqls_final.add(cadSQL_DETALLE.toString());
            
            if (a_list_SQL_adic!=null) {
                for (int ren=0;ren<a_list_SQL_adic.size();ren++) {
                }
            }
            
            // For an edit, the delete of every detail carrying this header's id goes to the helper
            // with the header id as its parameter, together with the header and detail statements.
            boolean res=(a_operReq==2)
                    ? this.m_executeUpdate_Lote_Transacciones_SQL("Delete from "+v_tableDB_det+" where id_lista_det=?",new Object[] {a_Cab_BN.getId_lista()},lista_sqls_final)
                    : this.m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);
            if (res) { 
                
                // On success the result fields describe the saved header bean itself rather than a
                // fresh read from the database.
                v_titsCampos= c_Beans_utils.m_get_titsCampos(a_Cab_BN.getClass());
                v_arrData= c_Beans_utils.m_get_arrDatos(List.of(a_Cab_BN));
                return true;
            }
            
            return false;
        }
        
          
        /**
         * Removes every detail of the list through the one-parameter transaction path and leaves
         * the header row in place.
         */
        public boolean m_Borrar_Solo_DETALLE_noBorraCAB(BN_SD_07_listasPrecios_CAB arg_BN_Borrar) {
            if (arg_BN_Borrar==null) {v_msg1="BN es null"; return false;}            
            String cadSQL="Delete from "+v_tableDB_det+" where id_lista_det=?";
            return m_executeUpdate_ConParametro(List.of(cadSQL),arg_BN_Borrar.getId_lista());
        }
 
        
        /**
         * Borra la lista de precios con todas sus partidas, usando transacciones (cualquier
         * error => roll back)
         * @param a_BN_borrar
         * @return 
         */
        public boolean m_Borrar(BN_SD_07_listasPrecios_CAB a_BN_borrar) { 

            // A null bean throws NullPointerException here, whereas the detail-only delete above
            // returns false for null.
            return this.m_Borrar(a_BN_borrar.getId_lista());
        }//m_Borrar
        
        /**
         * borrar usando ID de lista de precios
         * @param a_id_ListaPrec
         * @return 
         */
        public boolean m_Borrar(String a_id_ListaPrec) {        
            // Both deletes bind the same id in one transaction, e.g. id "A1" removes every detail
            // with id_lista_det='A1' and then the header with id_lista='A1'; if either fails, both
            // are rolled back.
            List<String> list_loteTransacc=new ArrayList<>();
            
            //partidas
            list_loteTransacc.add("delete FROM "+v_tableDB_det+" where id_lista_det=?");

            //cabecera
            list_loteTransacc.add("delete FROM "+v_tableDB_cab+" where id_lista=?" ); 

            return this.m_executeUpdate_ConParametro(list_loteTransacc,a_id_ListaPrec);
        }
               
        // </editor-fold>

        // ------------------------------------------------------------------------------------------------------ //        
        
        // <editor-fold defaultstate="collapsed" desc="Metodos de busqueda">
        
        public boolean m_busca_claveLista(String arg_claveLista,boolean arg_ActualizaVarsGlobales) {
            // Type 2 with a bound parameter, so the key is not concatenated into the SQL.
            String cadWhere=" where id_lista =?";
            boolean res=this.m_Metadata_(2,cadWhere,true,arg_claveLista);
            // When nothing is found, the assignment stores "No encontrada: <key>" in v_msg1, and
            // because that string is never null the comparison yields false; this message replaces
            // any SQL error text from the read.
            return (res&&!this.v_ListBN.isEmpty())?true:  (this.v_msg1="No encontrada: "+arg_claveLista)==null; //puede traer muchas, x eso se evalua !vacio            
        }//m_busca_claveLista
        
        /**
         * Devuelve las listas estandar
         * @return 
         */
        public boolean m_abrir_5_listasEstandar() {
            // The clase value is concatenated into the SQL and no parameters are passed, which
            // matches the parameterless public m_Metadata_.
            String cadSQL="where clase='"+K_GRUPO_LISTA_ESTANDAR+"'";            
            boolean res=this.m_Metadata_(2,cadSQL,true);
            // False both when the read fails and when no standard list exists.
            return (res&&!this.v_ListBN.isEmpty())?true: false;            
        }
        /**
         * Every value is written as a quoted JSON string, so a factor of 1.5 becomes
         * "factor_cab":"1.5" and a null date becomes the text "null"; a failed or empty read
         * returns "[]".
         */
        public String m_abrir_5_listasEstandar_to_JSon_para_Login() {
            boolean res=m_abrir_5_listasEstandar();
            if (res==false) return "[]";
            
            StringBuilder json_config=new StringBuilder("[");
            
            for (int ren = 0; ren < v_ListBN.size(); ren++) {
                // Adds a comma before every object except the first, so the array has no trailing
                // comma.
                if (ren>0) json_config.append(",");
                
                json_config.append("{");
                json_config.append("\"id_lista\":").append("\""+v_ListBN.get(ren).getId_lista()+"\"").append(",");
                json_config.append("\"nombre_lista\":").append("\""+v_ListBN.get(ren).getNombre_lista()+"\"").append(",");
                json_config.append("\"lista_base\":").append("\""+v_ListBN.get(ren).getLista_base()+"\"").append(",");

                json_config.append("\"factor_cab\":").append("\""+v_ListBN.get(ren).getFactor_cab()+"\"").append(",");
                json_config.append("\"estatus\":").append("\""+v_ListBN.get(ren).isEstatus()+"\"").append(",");
                json_config.append("\"clase\":").append("\""+v_ListBN.get(ren).getClase()+"\"").append(",");

                json_config.append("\"tipo_componentes\":").append("\""+v_ListBN.get(ren).getTipo_componentes()+"\"").append(",");
                json_config.append("\"calculo_ListaParcial\":").append("\""+v_ListBN.get(ren).getCalculo_ListaParcial()+"\"").append(",");
                json_config.append("\"fecha_ini\":").append("\""+v_ListBN.get(ren).getFecha_ini()+"\"").append(",");

                json_config.append("\"fecha_fin\":").append("\""+v_ListBN.get(ren).getFecha_fin()+"\"").append(",");
                json_config.append("\"redondeo\":").append("\""+v_ListBN.get(ren).getRedondeo()+"\"").append(",");
                json_config.append("\"cliente_clave\":").append("\""+v_ListBN.get(ren).getCliente_clave()+"\"").append(",");

                json_config.append("\"perfil_clientes\":").append("\""+v_ListBN.get(ren).getPerfil_clientes()+"\"").append(",");
                json_config.append("\"sucursales\":").append("\""+v_ListBN.get(ren).getSucursales()+"\"");
                
                json_config.append("}");
            }//for
            
            json_config.append("]");
            return json_config.toString();
        }
          
        /**
         * Devuelve las listas extendidas
         * @return 
         */
        public boolean m_abrir_listasExtendidas() {
            // Same flow as the standard lists, filtered on the extended clase value.
            String cadSQL="where clase='"+K_GRUPO_LISTA_EXTENDIDA+"'";            
            boolean res=this.m_Metadata_(2,cadSQL,true);
            return (res&&!this.v_ListBN.isEmpty())?true: false;            
        }
        public boolean m_abrir_listasExtendidasActivas() {
            // Adds an Estatus=TRUE filter, so inactive extended lists are left out and the method
            // returns false when none are active.
            String cadSQL="where clase='"+K_GRUPO_LISTA_EXTENDIDA+"' and Estatus=TRUE";            
            boolean res=this.m_Metadata_(2,cadSQL,true);
            return (res&&!this.v_ListBN.isEmpty())?true: false; 
        }
        
        // </editor-fold>
        

        
    }//class_
