/*
 * Saves and deletes sales orders through one DAO_SD_15_Pedidos, which the constructor builds from
 * the connection provider. m_GRABAR_MACRO keeps the header in v_BN_CAB, checks it with m_Verificar
 * and then asks the DAO to store it. m_BORRAR deletes by folio and serie. Both report through
 * v_msg1, copying the DAO's message when it fails. When v_LogActivar is true, timestamps are added
 * to v_log.
 */
package cyroTo.vtas.Pedidos;

import java.sql.Timestamp;
import java.util.List;

import lanreLix.vt.BN_SD_15_Pedido_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.vt.DAO_SD_15_Pedidos;

public class SER_sd_Pedido {
    
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    
    int v_operReq =0; 
    public String v_msg1="", v_msg2="";
    public boolean v_LogActivar=false;
    public StringBuilder v_log=new StringBuilder("");
    
    DAO_SD_15_Pedidos dao_pedido; 
    public List<BN_SD_15_Pedido_CAB> v_listBNs;
    public BN_SD_15_Pedido_CAB v_BN_CAB;

    /**
     * Writes straight into the DAO, so it is valid only after construction; it applies to every
     * later save.
     */
    public void m_respetarFechaCaptura (boolean a_respetar) {
        this.dao_pedido.v_respetarFechaCaptura=a_respetar;
    }
    
    
    public SER_sd_Pedido (
        c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider
    ) {
        this.miConnDB_provider=a_ConnProvider;
        this.dao_pedido=new DAO_SD_15_Pedidos (this.miConnDB_provider);
    }
    
    public boolean m_Verificar (){
        // Messages and the log are reset on every check, so a save through m_GRABAR_MACRO starts
        // with an empty v_log.
        v_msg1=""; v_msg2="";this.v_log=new StringBuilder("");
        
        // Needs v_BN_CAB to be set first, which m_GRABAR_MACRO does. A null list and an empty list
        // are both rejected.
        if (this.v_BN_CAB.getCuerpo_partidas()==null || !(this.v_BN_CAB.getCuerpo_partidas().size()>0)){
            this.v_msg1="Error: Tiene que agregar por lo menos una partida";
            return false;
        }
        return true;
    }
    
    
    public boolean m_GRABAR_MACRO (int arg_operReq, BN_SD_15_Pedido_CAB arg_BN_cab) {
        // Saves with a null operator.
        return this.m_GRABAR_MACRO(arg_operReq, arg_BN_cab, null);
    }
    
    
    public boolean m_GRABAR_MACRO (int arg_operReq, BN_SD_15_Pedido_CAB arg_BN_cab, DAO_SD_15_Pedidos.c_Operador a_op) {        
        this.v_BN_CAB=arg_BN_cab;
        
        //*** P0) Verificar
        if  (!this.m_Verificar()) {
            return false;
        }
        
        long folioFact=-1;
        
        //*** P1) Grabar pedido
        if (this.v_LogActivar) this.v_log.append((new Timestamp( System.currentTimeMillis() )));
        // On failure only the DAO's v_msg1 is copied, and v_msg2 stays empty.
        if  (!this.dao_pedido.m_Grabar(arg_operReq, arg_BN_cab, null, a_op)) {
            this.v_msg1=this.dao_pedido.v_msg1;
            return false;
        }
        if (this.v_LogActivar) this.v_log.append("\nSe Grabo Pedido "+(new Timestamp( System.currentTimeMillis() )));
        new StringBuilder("Se Grabo Pedido: "+arg_BN_cab.getPedido()+arg_BN_cab.getSerie());
    
        
        //*** P2) Docto origen
        if (this.v_LogActivar) this.v_log.append("\nP2) Cambio Estatus de Docto Origen "+(new Timestamp( System.currentTimeMillis() )));
        
        return true;
    }
    
    
     public boolean m_BORRAR (String a_folio, String a_serie, DAO_SD_15_Pedidos.c_Operador a_op) {
         
         this.v_msg1="";
         this.v_msg2="";
         
        if (!this.dao_pedido.m_Borrar_Pedido(a_folio, a_serie, a_op)) {
            this.v_msg1=this.dao_pedido.v_msg1;
            return false;
        }
        
        // The message joins folio and serie with no separator, so folio "120" and serie "A" read
        // "120A".
        this.v_msg1="Se borro el Pedido "+a_folio+a_serie;
        return true;
     }
    
}
