/*
 * Saves commercial event records through DAO_SD_09_EventosComerciales. The public entry
 * m_GRABAR_MACRO_PUBLIC calls the private m_GRABAR. m_GRABAR checks the bean with m_Verificar,
 * picks the folio and status from the operation code, then calls the DAO's m_Graba. If the first
 * attempt fails with a message containing "1062", it waits two seconds and retries once. Each call
 * overwrites the shared v_msg1, and after a successful save v_ListBN holds just the saved bean.
 */
package cyroTo.vtas;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lanreLix.vt.BN_SD_09_EventosComerciales;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.vt.DAO_SD_09_EventosComerciales;

public class SER_vt_Eventos 
{
    //  Provider de Conexion
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    //-----------------------------------------------------------------------------------------------  
    public String v_msg1 ="";
    /**
     * Outcome text: it is set on every failure path, either locally or copied from the DAO, and on
     * success.
     */
    public String v_msg2 ="";
    public DAO_SD_09_EventosComerciales dao_eventos;
    /**
     * Replaced by a new one-element list after each successful save; left as it was when a save
     * fails.
     */
    public List<BN_SD_09_EventosComerciales> v_ListBN = new ArrayList<BN_SD_09_EventosComerciales>();  
            
    public SER_vt_Eventos (c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
    {
        this.miConnDB_provider = a_ConnProvider;
        // The DAO shares the service's connection provider and supplies both new folios and the
        // actual write.
        dao_eventos = new DAO_SD_09_EventosComerciales(miConnDB_provider);          
    }         
   
    private boolean m_Verificar (int arg_operReq, BN_SD_09_EventosComerciales arg_BN)
    {      
        if (arg_BN == null)
        {
            // The only check made here: a null bean stops the save before any folio is computed or
            // the DB is touched.
            v_msg1="DAO-> Err ListBN es Vacia/null";
            return false;
        }
        //..................................................
       
        LocalDate cad_Hoy = LocalDate.now();
        //..................................................            
        
        
        //:-:-:
        return true;
    }
    //_________________________________________________________________________________________________________________
    
    /*
    unica forma para acceder a grabar a la base
    */
    public boolean m_GRABAR_MACRO_PUBLIC (int arg_operReq, BN_SD_09_EventosComerciales arg_BN)
    {
        // The first attempt; v_msg1 now holds its success or error text, which the retry test
        // below inspects.
        boolean res = m_GRABAR (arg_operReq, arg_BN);
        // error 1062 (llave duplicada): reintentar una vez
        if (!res && this.v_msg1.contains("1062") )
        {
            //esperar un rato y volver a intentar
            try 
            {// esperar 2seg
                // If the sleep is interrupted, the exception is printed and the retry still runs
                // at once.
                TimeUnit.SECONDS.sleep(2);
            } 
            catch (InterruptedException ex) 
            {
                System.out.println("errrr " + ex.getMessage());
            }
            //...................
            //volver a llamar al grabado
            res = m_GRABAR (arg_operReq, arg_BN);
        }
        // Result of the last attempt; v_msg1 describes that same attempt.
        return res;
    }    
    //_________________________________________________________________________________________________________________
    
    private boolean m_GRABAR (int arg_operReq, BN_SD_09_EventosComerciales arg_BN)
    {
        //VERIFICAR INTEGRIDAD del objeto
        if (m_Verificar (arg_operReq, arg_BN)==false) // si no se cumple algo simplemente regresa
            return false;
        
        //si llego aca entonces todo esta aparentemente bien
        long folioEvento = -1;
        String cad_estatus = "";
        switch (arg_operReq)
        {
            // Codes 1 and 16 share this path: the DAO computes the next folio and the status is
            // forced to ACTIVO.
            case 1: //nuevos/alta
            case 16: // nuevos *pedidos* Sin stock
                folioEvento = this.dao_eventos.m_Calcula_Nueva_Folio();
                //..........................
                cad_estatus = "ACTIVO";                
                 //verificacion del folio calculado
                 if (folioEvento <=0)
                 {
                    // A folio of zero or less means the DAO could not compute one, so its message
                    // is passed up and nothing is written.
                    this.v_msg1 = this.dao_eventos.v_msg1;
                    return false;
                 }
                 break;
            case 2: // edit full
                // Code 2 keeps the bean's own folio and status, so the two setters below write
                // them back unchanged.
                folioEvento = arg_BN.getFolio();
                cad_estatus = arg_BN.getEstatus(); // respeta el estatus que ya tenia
               break;
            default:
                // Any other code, for example 3, is rejected before the DAO is called.
                this.v_msg1 = "Operacion desconocida/invalida " + arg_operReq;
                return false;
        }
        
        // Written into the caller's bean before saving, so for codes 1 and 16 the bean keeps the
        // new folio and ACTIVO status even if m_Graba then fails.
        arg_BN.setFolio(folioEvento);
        arg_BN.setEstatus(cad_estatus);
        //.........................................................
        
        //SI LLEGO AQUI ES MOMENTO DE GRABAR EN LA BD
        boolean res = this.dao_eventos.m_Graba (arg_operReq, arg_BN);
        //:-:-:
        if (!res)
        {
            this.v_msg1 = this.dao_eventos.v_msg1;
            return false;
        }
        //.........................

        this.v_ListBN = new ArrayList<BN_SD_09_EventosComerciales>();
        this.v_ListBN.add(arg_BN);              
        // For example, folio 57 gives "Se Grabo Folio: 57".
        this.v_msg1 = "Se Grabo Folio: " + folioEvento;        

        return true;
    }
    //_________________________________________________________________________________________________________________
    
    
    
}
