/*
 * Wraps a DAO_MM_70_activoFijo so callers can open, validate and save asset records. It also lists
 * assets using a field list and filter supplied by the caller, and recomputes their current value
 * for one year in MySQL. One DAO instance is created lazily on first use and reused by every
 * method, so each call reads the v_BN, v_msg and v_msg2 that its own DAO call left behind. Results
 * come back through public fields: v_msg1 and v_msg2 carry the DAO's messages on failure, v_id_Ult
 * holds the last saved id, and v_tits and v_arrData hold the last listing.
 */
package cyroTo.mm;

import lanreLix.mm.BN_MM_70_activoFijo;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.DAO_MM_70_activoFijo;

public class SER_MM_70_activoFijo {

  
  private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider ;
  
  
  int    v_operReq    = 0 ;
  public String v_id_Ult="";
  
  public String    v_msg1="",
        v_msg2   ="",
        v_msg3   ="",        
        v_msgTec ="" ;
  public String[] v_tits;
  public String[][] v_arrData;

     
  
  
  public DAO_MM_70_activoFijo dao_activoFijo ;
  
  BN_MM_70_activoFijo      v_BN_cab ;
  
  
  
  public SER_MM_70_activoFijo(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider             
                             ) {
    miConnDB_provider = a_ConnProvider ;
  }
     
  /**
   * Returns the DAO's loaded bean when the DAO's m_abrir succeeds. Otherwise it copies the DAO's
   * two messages into v_msg1 and v_msg2 and returns null. On success the messages are left as they
   * were.
   */
  public BN_MM_70_activoFijo m_abrir(String a_idActivo ) {

    if ( dao_activoFijo==null )
      dao_activoFijo = new DAO_MM_70_activoFijo(miConnDB_provider ) ;

    
    boolean res = dao_activoFijo.m_abrir(a_idActivo, true);
    if ( res ) {
      return dao_activoFijo.v_BN ;
    } else {
      v_msg1 = dao_activoFijo.v_msg   ;
      v_msg2 = dao_activoFijo.v_msg2  ;        
        
    }    
    
    return null ;
  }  
  

  /**
   * Reads v_BN_cab, so m_GRABAR_MACRO must assign that field first. An empty description is the
   * only rule checked; it sets v_msg1 and returns false.
   */
  private boolean m_Verificar() {
    v_msg1 = ""  ;
    v_msg2 = ""  ;
    
    
     if ( v_BN_cab.getDescripcion().isEmpty() )
       v_msg1 = "Error: Debe llenar Descripcion" ;
     
    
    if ( !v_msg1.isEmpty() )
      return false ;           

    return true ;     
  }
  
  
  public boolean m_GRABAR_MACRO(int arg_oper , BN_MM_70_activoFijo a_BN_cab ) {
     
    // Stored before m_Verificar runs, because that check reads this field rather than a parameter.
    v_BN_cab = a_BN_cab ;    
    
    // Verificar ====================================
    //------------------------------------------
    if ( !m_Verificar() )
      return false ;
    
    //  Generar el DAO ================================================
    //-----------------------------------------------
    if ( dao_activoFijo == null ) 
      dao_activoFijo = new DAO_MM_70_activoFijo(miConnDB_provider ) ;
  
    // Grabar ===================================================    
    //-----------------------------------------------
    if ( !dao_activoFijo.m_Graba(arg_oper, a_BN_cab) ) {
      v_msg1  = dao_activoFijo.v_msg;
      v_msg2  = dao_activoFijo.v_msg2 ;
      return false ;
    }

    StringBuilder msgDlg4 = new StringBuilder("Se Grabo Activo con Id: " + dao_activoFijo.v_BN.getId_principal() );       
    // Taken from the DAO's bean after m_Graba, so v_id_Ult holds the id that this save produced.
    v_id_Ult =   dao_activoFijo.v_BN.getId_principal() ;
    
    
    return true ;
  }  
 

  
  /*
     Devuelve Dos Arreglos
     --------------------
       v_tits
       v_arrData
  */
  public boolean m_Lista_Filtrada( String a_cualesCampos , String a_WhereCad       ) {

    if ( dao_activoFijo==null )
      dao_activoFijo = new DAO_MM_70_activoFijo(miConnDB_provider ) ;

    
    
    boolean res = dao_activoFijo.m_ListaFiltrada(a_cualesCampos,a_WhereCad);

    if ( !res ) {
      v_msg1=dao_activoFijo.v_msg  ;
      v_msg2=dao_activoFijo.v_msg2  ;
      
      return false ;
    }
    
     
    // Set only on success; after a failed listing both fields still hold the previous result.
    v_tits    = dao_activoFijo.v_titsCampos   ;
    v_arrData = dao_activoFijo.v_arrData ;
    
    
    return true ;    
  }  
 
  

  
  
  public boolean m_actualizar_ValorActualDepreciado_mySQL( int a_year , String a_listaIdsActivos_separComa ) {

    // Both arguments are checked before any SQL is built. A zero year or an empty id list sets
    // v_msg1 and returns false without touching the DAO.
    if ( a_year==0 ) {
          v_msg1= "Error en A\u00f1o a ejecutar la actualizacion";
          return false ;
    }    
    if ( a_listaIdsActivos_separComa.length() == 0 ) {
          v_msg1= "Error: Ids AFijo vacio";
          return false ;
    }    

    
   String marca_year = "___YEAR___";
   String marca_listaIds = "___idsActivosFijos___";
   
   // Sets valor_actual to valor_original minus the summed abono of poliza detail lines that match
   // the account pattern, the interlocutor and the year, and whose subcuenta equals the asset's
   // id_principal. IFNULL means an asset with no such lines gets valor_actual equal to
   // valor_original. The two marker strings are replaced below.
   String cad_SQL =
   "UPDATE dbmm_regmaestro.t_activofijo_web AS t_tmp_afijo\n" +
   "SET t_tmp_afijo.valor_actual = t_tmp_afijo.valor_original - IFNULL(\n" +
   "    (SELECT SUM(abono)\n" +
   "    FROM dbco_polizas.t_polizas_cab\n" +
   "    JOIN dbco_polizas.t_polizas_det ON t_polizas_cab.poliza = t_polizas_det.id_poliza\n" +
   "    WHERE cuenta_contable LIKE '122%'\n" +
   "AND interlocutor = 'AFIJO'\n" +
   "AND YEAR(t_polizas_cab.fecha_contab) = "+ marca_year + "\n" +
   "AND subcuenta = t_tmp_afijo.id_principal), 0)\n" +
   "WHERE t_tmp_afijo.id_principal IN (" + marca_listaIds + ")\n";
   
   String listaIds_literales = m_listaIdsComoLiterales(a_listaIdsActivos_separComa);
   // Needed besides the length check above, because input such as " , ," has a length but yields
   // no ids.
   if ( listaIds_literales.isEmpty() ) {
         v_msg1= "Error: Ids AFijo vacio";
         return false ;
   }

   // The year is an int, so its text is only digits; the id list is inserted already quoted and
   // escaped.
   cad_SQL = cad_SQL.replace(marca_year, ""+a_year);
   cad_SQL = cad_SQL.replace(marca_listaIds, listaIds_literales);

   if ( dao_activoFijo==null )
     dao_activoFijo = new DAO_MM_70_activoFijo(miConnDB_provider ) ;

   
   boolean res = dao_activoFijo.m_executeUpdate(cad_SQL);
   
   
   // Copied whether or not the update succeeded, so the messages always reflect this update's
   // outcome.
   v_msg1 = dao_activoFijo.v_msg;
   v_msg2 = dao_activoFijo.v_msg2;
   
    
    return res ;
  }
  
  
  /**
   * Turns a comma-separated list into quoted SQL literals. Each piece is trimmed, one pair of
   * surrounding single quotes is removed, empty pieces are skipped, and backslashes and single
   * quotes are doubled. Example: " 'A1', B2 ,,O'K" becomes 'A1','B2','O''K'.
   */
  private String m_listaIdsComoLiterales(String a_listaIds) {
    StringBuilder sb = new StringBuilder();
    for (String id : a_listaIds.split(",")) {
      String v = id.trim();
      if ( v.length() >= 2 && v.startsWith("'") && v.endsWith("'") )
        v = v.substring(1, v.length() - 1);
      if ( v.isEmpty() )
        continue;
      if ( sb.length() > 0 )
        sb.append(',');
      sb.append('\'').append(v.replace("\\", "\\\\").replace("'", "''")).append('\'');
    }
    return sb.toString();
  }
  
  
}
