/*
 * Handles kits through one DAO_MM_05_KIT created in the constructor. m_abrir loads a kit's
 * components and returns the DAO's bean, and m_GRABAR saves a kit header through the same DAO. On
 * failure, both methods copy the DAO's v_msg1 and v_msg2 into this object's fields.
 */
package cyroTo.mm;

import java.util.List;

import lanreLix.mm.BN_MM_KIT_FakeCab;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.DAO_MM_05_KIT;

public class SER_MM_KIT { 
  
   
  private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider ;
  
  
  int    v_operReq    = 0 ;
 
  public String    v_msg1="",
        v_msg2   ="",
        v_msg3   ="",        
        v_msgTec ="" ;
  public String[] v_tits;
  public String[][] v_arrData;

     
  
  
  public DAO_MM_05_KIT             dao_kit    ;
   
  List<BN_MM_KIT_FakeCab> v_lista_BNs_del_Kit ;
           
  
  public SER_MM_KIT(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider             
                             ) {
    miConnDB_provider = a_ConnProvider ;
    
    // Created eagerly, so m_abrir and m_GRABAR use dao_kit without a null check.
    dao_kit    = new DAO_MM_05_KIT (miConnDB_provider ) ;
    
    
  }
     
  public BN_MM_KIT_FakeCab m_abrir(String a_idKIT  ) {
  
    
    // The DAO fills its v_BN from a component listing joined to products; that bean is what
    // m_abrir returns.
    boolean res = dao_kit.m_listaComponentesPorKit_ConJoinAProds(a_idKIT, true );
    if ( res ) {
      return dao_kit.v_BN ;
    } else {
      v_msg1 = dao_kit.v_msg1   ;
      v_msg2 = dao_kit.v_msg2  ;        
    }    
    
     
    return null ;
  }  
  

  /**
   * Only clears the two messages. No check sets v_msg1, so it returns true and m_GRABAR always
   * goes on to the DAO.
   */
  private boolean m_Verificar() {
    v_msg1 = ""  ;
    v_msg2 = ""  ;
    
    if ( !v_msg1.isEmpty() )
      return false ;           

    return true ;     
  }
  
  
 
  public boolean m_GRABAR(int arg_oper , BN_MM_KIT_FakeCab a_bn_cabFake   ) {   
           
    
    // Verificar ====================================
    //------------------------------------------
    if ( !m_Verificar() )
      return false ;
     

    // Grabar ===================================================    
    //-----------------------------------------------
    if ( !dao_kit.m_Graba(arg_oper, a_bn_cabFake, null ) ) {
      // The DAO's messages explain why m_Graba failed; the save call passes null as its third
      // argument.
      v_msg1  = dao_kit.v_msg1;
      v_msg2  = dao_kit.v_msg2 ;
      return false ;
    }
    
   StringBuilder msgDlg4 = new StringBuilder("Se Grabo Kit Id: " +  a_bn_cabFake.getId_kit_fake()) ;   
     
     
  
    return true ;
  }  
 
 
  
 
  
  
}
