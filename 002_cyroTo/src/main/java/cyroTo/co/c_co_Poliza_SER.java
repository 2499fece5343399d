package cyroTo.co;

import lanreLix.co.BN_CO_30_polizas_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.co.DAO_CO_30_polizas;

    
/**
 * Checks a poliza and hands saving and listing to DAO_CO_30_polizas, copying the DAO messages back
 * into its own fields.
 */
public class c_co_Poliza_SER {
    //Aqui "cargue" externamente la propiedad de acceso a la clase-provider p/accesar/recuperar conexiones a la DB
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    
    int v_operReq = 0;

    public String v_msg1 = "";          //Mensaje Negocio
    public String v_msg2 = "";       //Mensaje Tecnico
    public String v_msg3 = "";       //Mensaje de algun Tipo p/controlar el Grabado en este SER
    public String v_msgTec = "";      //Mensaje Tecnico "saliente" en HEAD/texto   
    public String v_ultFolio = "";    //Ultimo folio generado
    
    public String[] v_tits; //los titulos qe refuerzan a v_arrData
    public String[][] v_arrData; //arreglo de datos de la Lista
    
    //los N Dataos Access-Object
    DAO_CO_30_polizas dao_poliza;
    
    //El Business Negocio p/la Poliza
    public BN_CO_30_polizas_CAB bn_cab_poliza;
    
    
    
    public c_co_Poliza_SER(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;

        this.dao_poliza = new DAO_CO_30_polizas( this.miConnDB_provider );
    }
    
    
    /**
     * Rejects a null poliza and one without partidas. This applies to delete (16) as well.
     */
    private boolean m_Verificar() {
        if(this.bn_cab_poliza == null || this.bn_cab_poliza.getCuerpo_partidas().isEmpty()) {
            this.v_msg1 ="Error: Tiene que agregar por lo menos una partida";
            return false;
        }
        return true;
    }
    
    private void m_limpiarVars() {
        this.v_msg1 = "";
        this.v_msg2 = "";
    }
    
    /**
     * Only codes 1, 2 and 16 are accepted; any other code returns false with a message. Only
     * v_msg1 and v_msg2 are reset, so v_msg3, v_msgTec and v_ultFolio keep earlier values.
     */
    public boolean m_GRABAR_MACRO(int arg_operReq, BN_CO_30_polizas_CAB a_bn_fact) {  
        this.m_limpiarVars();
        
        this.bn_cab_poliza = a_bn_fact;
        if(!this.m_Verificar()) {
            return false;
        }
        
        switch(arg_operReq){
            case 1:  // Insertar
            case 2:  // Updatear
            case 16: // Borrar
            {               
                // The DAO message replaces v_msg1; v_msg2 stays empty from the reset.
                if(!(arg_operReq == 16 ? this.dao_poliza.m_Borra_Poliza_Completa_NOMINA_CAB_y_DET(""+this.bn_cab_poliza.getPoliza(), false) : this.dao_poliza.m_Graba_Poliza(arg_operReq, this.bn_cab_poliza, null))) {
                    this.v_msg1 = this.dao_poliza.v_msg1;
                    return false;
                }

                this.v_msg1 = "Se Grabo la Poliza: "+ this.bn_cab_poliza.getPoliza();
                return true;
            }
            
            default:;
        }

        this.v_msg1 = "Oper desconocida/invalida "+arg_operReq;
        return false;        
    }
    
    
    
    //Lista de registros
    public boolean m_Lista(String a_cualesCampos, String a_WhereCad) {
        //si hay error se toman los mensajes del DAO
        if (!this.dao_poliza.m_Lista(a_cualesCampos, a_WhereCad)) {
            // On failure, v_tits and v_arrData keep the result of the previous successful call.
            this.v_msg1 = this.dao_poliza.v_msg1;
            this.v_msg2 = this.dao_poliza.v_msg2;
            return false;
        }
        
        this.v_tits = this.dao_poliza.v_titsCampos;
        this.v_arrData = this.dao_poliza.v_arrData;
        
        return true;
    }    
}
