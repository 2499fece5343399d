/*
 * Saves a purchase invoice through DAO_SM_40_FacturaCompra after checking that it has at least one
 * line item. When a new invoice names an origin document, it also builds an extra SQL update that
 * sets the status of the source purchase remission. Callers set v_BN_CAB indirectly via
 * m_GRABAR_MACRO, may set v_respetarFecha beforehand, and read the outcome from v_msg1 and v_msg2.
 */
package cyroTo.sm;

import com.valvotor.util.util.c_String;

import java.util.ArrayList;
import java.util.List;

import lanreLix.sm.BN_SM_40_FacturaCompra_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.DAO_MM_Productos;
import renlaRio.sm.DAO_SM_40_FacturaCompra;

import cyroTo.vtas.PreciosVenta.SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQL;

public class SER_SM_40_FacturaCompra {
    // objetos heredados
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    // propiedades de entrada
    int v_operReq=0;

    // objetos de salida
    public String v_msg1="", v_msg2="";
    public StringBuilder v_log=new StringBuilder("");

    // DAO
    DAO_SM_40_FacturaCompra dao_facturaCompra;
    /**
     * Copied into the DAO on every m_GRABAR_MACRO call, so it must be set before saving.
     */
    public boolean v_respetarFecha = false; // Flag recibido del Master
    public List<BN_SM_40_FacturaCompra_CAB> v_listBNs;
    public BN_SM_40_FacturaCompra_CAB v_BN_CAB;
    DAO_MM_Productos dao_prods;
    SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQL ser_actualiz_5ListasPrecEstand; // Las 5 listas de precios

    // constructor
    public SER_SM_40_FacturaCompra(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider){
        miConnDB_provider = a_ConnProvider;
        dao_facturaCompra = new DAO_SM_40_FacturaCompra(miConnDB_provider);
    }

    // ════════════════════════════════════════════════════════════════
    // ============ INI Funciones de validacion y agencia =====================
    public boolean m_Verificar(){
        v_msg1="";v_msg2="";
        v_log = new StringBuilder("");

        // A null or empty list of line items fails with a message in v_msg1.
        if (v_BN_CAB.getCuerpo_partidas()!=null && v_BN_CAB.getCuerpo_partidas().size()>0){}
        else{
            v_msg1="Error: Tiene que agregar por lo menos una partida"; return false;
        }

        return true;
    }
    // ============ FIN Funciones de validacion y agencia =====================

    // ============ INI Grabar FACTURA - MACRO =====================
    public boolean m_GRABAR_MACRO(int arg_operReq, BN_SM_40_FacturaCompra_CAB arg_BN_cab){
        v_BN_CAB=arg_BN_cab;

        if (!m_Verificar()) return false;

        long folioFact=-1;

        // Verificar si debe cambiar estatus de la REMISION_COMPRA
        List<String> lista_SQLAdic = new ArrayList<>();
        // Only a creation (operation 1) with a non-empty origin number is checked. The origin is
        // split on "-": for example, "REMISION_COMPRA-PAGADA" gives the type REMISION_COMPRA and
        // the status PAGADA.
        if (arg_operReq==1 && arg_BN_cab.getDocto_Origen_No().length()>0){
            String cad_doctoOrigen=c_String.m_split(arg_BN_cab.getDocto_origen(),"-",0);
            String cad_estatusDeseado=c_String.m_split(arg_BN_cab.getDocto_origen(),"-",1);
            String cad_folioOrigen=arg_BN_cab.getDocto_Origen_No();

            // The stored origin keeps only the type, dropping the status suffix.
            arg_BN_cab.setDocto_origen(cad_doctoOrigen); // Establecer cad_doctoOrigen
            String cadSQL="";
            switch (cad_doctoOrigen){
                case "REMISION_COMPRA":
                    // An empty status part falls back to APLICADO.
                    cad_estatusDeseado=cad_estatusDeseado.length()>0?cad_estatusDeseado:"APLICADO";
                    // El folio debe ser numérico y el estatus se escapa para no alterar la sentencia
                    if (cad_folioOrigen.trim().matches("\\d+")) {
                        cadSQL="update dbsm_compras.t_remisioncompra_cab set estatus='"+cad_estatusDeseado.replace("\\","\\\\").replace("'","''")+"' where remision="+cad_folioOrigen.trim();
                    }
                    break;

            }
            // Any other origin type leaves the list empty.
            if (cadSQL.length()>0) lista_SQLAdic.add(cadSQL);

        }

        // Propagar flag de fecha heredada al DAO
        dao_facturaCompra.v_respetarFecha = v_respetarFecha;

        // The extra statements are handed to the DAO together with the invoice. On failure, the
        // DAO's message is returned.
        if (!dao_facturaCompra.m_GRABA(arg_operReq, arg_BN_cab, lista_SQLAdic)) {
            v_msg1 = dao_facturaCompra.v_msg1;
            return false;
        }

        StringBuilder cad_msg=new StringBuilder("Se Grabo Factura: "+arg_BN_cab.getFactura());

        // m_Verificar cleared v_msg1, so v_msg2 ends up empty and v_msg1 reads "Se Grabo Factura:
        // N, ".
        v_msg2=v_msg1;
        v_msg1=cad_msg.toString()+", "+v_msg1;
        return true;
    }
    // ============ FIN Grabar FACTURA - MACRO ================

}
