/*
 * Service for customer records in which only deletion does work: m_Verificar always returns true
 * and m_GRABAR always returns false. m_Borrar_Cliente creates the customer DAO on first use,
 * reuses it afterwards, and copies the DAO's two messages into v_msg1 and v_msg2.
 */
package cyroTo.vtas;

import lanreLix.vt.BN_SD_20_Factura_CAB;
import lanreLix.vt.reg_SD_05_Ctes_BN;
import lanreLix.vt.reg_SD_SAT_Timbrar_EmisorYsellos_BN;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.vt.reg_SD_05_Ctes_DAO;

public class c_sd_Cliente_SER {
    
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    
    int v_operReq =0; 
    public String v_msg1="", v_msg2="";
    
    reg_SD_05_Ctes_DAO dao_cte; 
    reg_SD_05_Ctes_BN bn_cte;
    
    
    
    public c_sd_Cliente_SER (
        c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider
    ) {
        this.miConnDB_provider=a_ConnProvider;
    }
    
    public boolean m_Verificar (){
        return true;
    }
   
    private void m_limpiarVars (){
       v_msg1=""; v_msg2="";
    }
    
    
    public boolean m_GRABAR (int arg_operReq, BN_SD_20_Factura_CAB a_bn_fact, reg_SD_SAT_Timbrar_EmisorYsellos_BN a_emisorYsellos_BN, boolean arg_DebeTraerSerie) {
       
        return false;
    }
       
    
    
    public boolean m_Borrar_Cliente(String a_claveCliente, boolean a_validarAntesDeBorrar ) {
        // The DAO is created once, on the first delete, and kept for later calls.
        if (this.dao_cte==null)
            this.dao_cte=new reg_SD_05_Ctes_DAO (miConnDB_provider);
        
        boolean res=this.dao_cte.m_Borra_ClaveCliente(a_claveCliente);
        // The messages are copied whether or not the delete succeeded.
        this.v_msg1=dao_cte.v_msg; 
        this.v_msg2 = dao_cte.v_msg2;
        return res;
    }
    
}
