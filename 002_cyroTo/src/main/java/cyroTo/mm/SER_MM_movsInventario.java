/*
 * Creates inventory movements and then posts them to accounting. Both public entry points validate
 * the header bean, save it through one lazily created DAO_MM_22_movsInven, and record the folio
 * the DAO assigned. Only then do they run m_contabilizar on the DAO's saved bean. The accounting
 * outcome never undoes the save: a failed posting still returns true, with v_msg1 saying the
 * movement is pending. The transfer path first expands each input line into an outgoing and an
 * incoming line on a deep clone of the header. Results persist in public fields between calls.
 */
package cyroTo.mm;

import com.valvotor.util.JSon.c_ClonadoProfundo;

import java.util.ArrayList;
import java.util.List;

import lanreLix.config.c_BN_ConfigEmpresa;
import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.DAO_MM_22_movsInven;
import renlaRio.mm.c_Lotes_Salidas;

import mainesMEM.c_Mem_MM;

import cyroTo.co.contaAutom_MovsInventario.Res_ContabMovInv;
import cyroTo.co.contaAutom_MovsInventario.c_ContabMovInv_10_Master;

public class SER_MM_movsInventario {


  private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider ;
  private final c_BN_ConfigEmpresa miInterfaz_configXTenant ;
  

  int    v_operReq    = 0 ;
  /**
   * Folio of the last saved movement. It stays 0 until a save succeeds and is not reset by a later
   * failed save.
   */
  public long v_folioUlt  = 0 ;
  
  // Lotes con Stock insuficiente
  public List<c_Lotes_Salidas.Faltante> v_lotesFaltantes = new ArrayList<c_Lotes_Salidas.Faltante>();
    
  public String    v_msg1="",
        v_msg2   ="",
        v_msg3   ="",        
        v_msgTec ="" ;
  
  public String[] v_tits;
  public String[][] v_arrData;
  
  // Resultado de contabilizacion automatica (se llena despues de grabar el movimiento)
  public String    v_msgContab     = "" ;   // Mensaje para el usuario sobre contabilizacion
  public boolean   v_contabExito   = false; // true si se contabilizo correctamente
  public Res_ContabMovInv v_resContab = null; // Resultado completo del motor de contabilidad
  public long      v_folioPoliza   = 0 ;    // Folio de la poliza generada (0 si no hubo)
  
     
     
  public DAO_MM_22_movsInven dao_movsInven ;
  
  /**
   * Forwarded to the DAO only by m_CrearMovimiento, right before each save.
   */
  public boolean v_respetarFecha = false ;
  
  
  
  public SER_MM_movsInventario(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider  ,
		                           c_BN_ConfigEmpresa a_Interfaz_configXTenant
                             
                              ) {
    miConnDB_provider = a_ConnProvider ;
     
    miInterfaz_configXTenant = a_Interfaz_configXTenant ;
    
  }

    
	  /**
	   * Ejecuta la contabilizacion automatica del movimiento recien grabado.
	   * Si falla, solo marca como pendiente.
	   * El resultado queda en v_contabExito, v_msgContab y v_folioPoliza.
	   *
	   * @param a_BN_movInven  El BN ya guardado del movimiento (con folio asignado)
	   */
	  private void m_contabilizar(BN_MM_22_movsInven_CAB a_BN_movInven) {

	    // Cleared first so a previous movement's posting result never remains. v_msgTec is not
	    // cleared here and changes only in the ERROR case.
	    v_msgContab     = "" ;
	    v_contabExito   = false ;
	    v_resContab     = null ;
	    v_folioPoliza   = 0 ;

	    c_ContabMovInv_10_Master motorContab =
	        new c_ContabMovInv_10_Master( miConnDB_provider , miInterfaz_configXTenant ) ;

	    Res_ContabMovInv res = motorContab.m_ContabilizarMovimiento( a_BN_movInven ) ;
	    v_resContab = res ;

	    switch ( res.getResultado() ) {

	      case POLIZA_GENERADA:
	        v_contabExito = true ;
	        // Only this case sets v_folioPoliza, so it stays 0 for every other outcome.
	        v_folioPoliza = res.getPoliza().getPoliza() ;
	        v_msgContab   = "Contabilizaci\u00f3n correcta. P\u00f3liza: " + v_folioPoliza ;
	        break ;

	      case NO_REQUIERE_POLIZA:
	        v_contabExito = true ;       // no es error, es que este mov no contabiliza
	        v_msgContab   = res.getMsg1() ;
	        break ;

	      case YA_CONTABILIZADO:
	        v_contabExito = true ;
	        v_msgContab   = res.getMsg1() ;
	        break ;

	      case ERROR: {
	        v_contabExito = false ;
	        v_msgContab   = "Error de contabilizaci\u00f3n: " + res.getMsg1() ;
	        v_msgTec      = "CONTAB_ERROR: msg1=" + res.getMsg1() + " | msg2=" + res.getMsg2() ;
	        // msg2 is appended only when non-empty. For example, msg1 "X" and msg2 "Y" give "Error
	        // de contabilización: X - Y".
	        if ( !res.getMsg2().isEmpty() )
	          v_msgContab = v_msgContab + " - " + res.getMsg2() ;
	        break ;
	      }
	    }
	  }
  
  	  
	 
  /**
   * Builds a transfer from the caller's lines and the destination sucursal and almacen, then saves
   * it as a single movement. A validation error returns false with v_msg1 set and nothing saved.
   */
  public boolean m_CREAR_TRASPASOS_un_solo_DOCTO(BN_MM_22_movsInven_CAB a_BN_movInven , 
  		                                           String arg_trasp_SucDestino       ,
                                                 String arg_tras_AlmaDestino       ) {
         
    //  Verificar sus MOVIMIENTOS ============================
    //---------------------------------------------------------------    
    String cad_msg   = "" ;
    // The checks form one else-if chain, so only the first failure is reported. Almacen and
    // tipo_producto are checked on the first line only.
    if ( a_BN_movInven == null ) {
      cad_msg = "BN-Recibido es Null";
    } else if ( a_BN_movInven.getCuerpo_partidas().isEmpty() )       
                cad_msg  = "Err No hay partidas";
          else if ( a_BN_movInven.getCuerpo_partidas().get(0).getAlmacen().equals("") ) 
                cad_msg  = "Err Almacen Origen no esta definido";
	          else if ( arg_tras_AlmaDestino.isEmpty() ) 
	                cad_msg  = "Err Almacen Destino no esta definido";
	          else if ( a_BN_movInven.getCuerpo_partidas().get(0).getTipo_producto().equals("") ) 
	              cad_msg  = "Err Tipo Producto  no esta definido";
    
     if ( cad_msg.length() > 0 ) {
       v_msg1 = cad_msg ;      
       return false ;
     }

     
     
     // Clonar BN-Recibido =====================
     c_ClonadoProfundo miC_clonar = new c_ClonadoProfundo() ;
     // The header is deep-copied and given an empty line list. This leaves the caller's bean
     // unchanged and means only the generated lines are saved.
     BN_MM_22_movsInven_CAB bn_cab_clonado = (BN_MM_22_movsInven_CAB) miC_clonar.m_clonadoProfundo(a_BN_movInven, BN_MM_22_movsInven_CAB.class)  ;
     bn_cab_clonado.setCuerpo_partidas(new ArrayList<BN_MM_22_movsInven_DET>()) ;
     
     for (int ren=0 ; ren< a_BN_movInven.getCuerpo_partidas().size() ; ren++ ) {
        
       // SALIDA_TRASPASO  ====================================================  
       BN_MM_22_movsInven_DET bn_movSALIDA = new  BN_MM_22_movsInven_DET() ;
       
       // Each original line becomes a pair. This outgoing copy keeps the source almacen, gets
       // clave 1510, and has its quantity and cost negated; for example, quantity 5 and cost 100
       // become -5 and -100.
       bn_movSALIDA = (BN_MM_22_movsInven_DET) miC_clonar.m_clonadoProfundo(a_BN_movInven.getCuerpo_partidas().get(ren),
                                                                             BN_MM_22_movsInven_DET.class ) ;
       bn_movSALIDA.setClase_mov( c_Mem_MM.K_ClaseMov_TRASPASO  ) ;
       bn_movSALIDA.setClave_mov ( 1510 );
       bn_movSALIDA.setDescrip_mov ( "Salida por Traspaso" );
       bn_movSALIDA.setCantidad ( bn_movSALIDA.getCantidad().negate() ) ;
       bn_movSALIDA.setCosto_total ( bn_movSALIDA.getCosto_total().negate() ) ;
        
       bn_cab_clonado.getCuerpo_partidas().add(bn_movSALIDA) ;
       
        // ENTRADA_TRASPASO ==========================================================     
       BN_MM_22_movsInven_DET bn_ENTRADA = new  BN_MM_22_movsInven_DET() ;
       
       // The incoming copy keeps quantity and cost positive, moves to the destination almacen and
       // sucursal, and gets clave 1515. Two input lines therefore give four saved lines, in the
       // order out1, in1, out2, in2.
       bn_ENTRADA = (BN_MM_22_movsInven_DET) miC_clonar.m_clonadoProfundo(a_BN_movInven.getCuerpo_partidas().get(ren),
                                                                         BN_MM_22_movsInven_DET.class ) ;

       bn_ENTRADA.setAlmacen ( arg_tras_AlmaDestino );  
       bn_ENTRADA.setSucursal ( arg_trasp_SucDestino  ); // ++++  SUCURSAL ++++    
       bn_ENTRADA.setClase_mov ( c_Mem_MM.K_ClaseMov_TRASPASO   );
       bn_ENTRADA.setClave_mov ( 1515 );
       bn_ENTRADA.setDescrip_mov ( "Entrada por Traspaso" );
       
       bn_cab_clonado.getCuerpo_partidas().add(bn_ENTRADA ) ;    
       
     }
     
     
     // Ya cargado el BN para Grabar un Movs Inventario ==================================
     // Grabarlo   ===============================================================
      if ( dao_movsInven==null )
         dao_movsInven = new DAO_MM_22_movsInven(miConnDB_provider ) ;
      
  
      // Grabar =========================      
         boolean res = dao_movsInven.m_Grabar(1, bn_cab_clonado , null) ;
         
         if ( !res ) {
           v_msg1  = dao_movsInven.v_msg1 ;
           v_msg2  = dao_movsInven.v_msg2  ;        
           return false ;

         } else {

           // Read from the DAO's bean rather than the clone; that same DAO bean is what gets
           // posted next.
           v_folioUlt = dao_movsInven.v_BN.getFolio();

         }

      



           // Runs only after a successful save. Its outcome changes the message but never the true
           // return value.
           m_contabilizar(dao_movsInven.v_BN);

           if ( v_contabExito )
             v_msg1 = "Movimiento creado. Folio: " + v_folioUlt + ". " + v_msgContab ;
           else
             v_msg1 = "Movimiento creado. Folio: " + v_folioUlt + ". Qued\u00f3 pendiente de contabilizar. " + v_msgContab ;

     return true ;

  }
  
 

  public boolean m_CrearMovimiento(BN_MM_22_movsInven_CAB a_BN_movInven) {

    // Delegates with no extra SQL statements.
    return m_CrearMovimiento(a_BN_movInven, null);
  }

  /**
   * Acepta sentencias SQL adicionales (a_sqlGuardas) que se pasan al DAO
   * junto con el grabado del movimiento.
   */
  public boolean m_CrearMovimiento(BN_MM_22_movsInven_CAB a_BN_movInven, List<String> a_sqlGuardas) {

    if (a_BN_movInven == null) {
      v_msg1 = "Error: BN de movimiento es null";
      return false;
    }

    // A null line list is rejected as well as an empty one.
    if (a_BN_movInven.getCuerpo_partidas() == null || a_BN_movInven.getCuerpo_partidas().isEmpty()) {
      v_msg1 = "Error: No hay partidas en el movimiento";
      return false;
    }

    if (dao_movsInven == null)
      dao_movsInven = new DAO_MM_22_movsInven(miConnDB_provider);

    // Pasar la bandera de respetar fecha al DAO
    dao_movsInven.v_respetarFecha = this.v_respetarFecha;

    // a_sqlGuardas goes to the DAO as the fourth argument alongside the header. A null list is
    // what the one-argument overload passes.
    boolean res = dao_movsInven.m_Grabar(1, a_BN_movInven, null, a_sqlGuardas);

    if (!res) {
      v_msg1 = dao_movsInven.v_msg1;
      v_msg2 = dao_movsInven.v_msg2;
      // The DAO's list of lots with insufficient stock is exposed only on failure; a later success
      // leaves the last list in place.
      v_lotesFaltantes = dao_movsInven.v_lotesFaltantes;
      return false;
    }

    // Taken from the DAO's bean after the save; this is also the bean handed to m_contabilizar.
    v_folioUlt = dao_movsInven.v_BN.getFolio();

    m_contabilizar(dao_movsInven.v_BN);

    if (v_contabExito)
      v_msg1 = "Movimiento creado. Folio: " + v_folioUlt + ". " + v_msgContab;
    else
      v_msg1 = "Movimiento creado. Folio: " + v_folioUlt + ". Qued\u00f3 pendiente de contabilizar. " + v_msgContab;

    return true;
  }
  
	  
}
