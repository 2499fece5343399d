/*
 * Service layer over poliza headers that opens, saves, deletes and lists polizas, passing the DAO
 * results and messages back through public fields. Callers read v_msg1, v_msg2, bn_cab_poliza,
 * v_tits and v_arrData after each call, so those fields reflect the most recent operation.
 */
package cyroTo.coGob;

import lanreLix.co.BN_CO_30_polizas_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.co.DAO_CO_30_polizas;
import renlaRio.coGOB.DAO_CoGob_30_polizas;

public class SER_coGob_Poliza {
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    int v_operReq = 0;

    public String v_msg1="";
    public String v_msg2="";
    public String v_msg3="";
    public String v_msgTec="";
    public String v_ultFolio ="";
    public String[] v_tits;
    public String[][] v_arrData;
    DAO_CoGob_30_polizas dao_poliza;
    public BN_CO_30_polizas_CAB bn_cab_poliza;

    public SER_coGob_Poliza(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
    {
        miConnDB_provider = a_ConnProvider;
        dao_poliza = new DAO_CoGob_30_polizas(miConnDB_provider);
    }

    /**
     * Loads a poliza by number; bn_cab_poliza is replaced only on success, so a failed open leaves
     * the earlier header in place.
     */
    public boolean m_Abrir (String a_Poliza)
    {
        boolean res = dao_poliza.m_Abrir(a_Poliza, true);
        v_msg1 = dao_poliza.v_msg1;
        v_msg2 = dao_poliza.v_msg2;
        if ( res) bn_cab_poliza = dao_poliza.v_BN_CAB;

        return res;
    }



    /**
     * Rejects a missing header or one with no lines; a header whose line list is null would throw
     * NullPointerException here.
     */
    private boolean m_Verificar()
    {

        if ( bn_cab_poliza == null || bn_cab_poliza.getCuerpo_partidas().isEmpty() )
        {
            v_msg1 = "Error: Tiene que agregar por lo menos una partida";
            return false;
        }

        return true;
    }


    /**
     * Only the first two messages are reset; the other message fields keep their earlier values.
     */
    private void m_limpiarVars() {
        v_msg1="";
        v_msg2="";
    }  


    /**
     * Codes 1 and 2 save through DAO_CoGob_30_polizas, and 16 deletes through a new
     * DAO_CO_30_polizas using the header's poliza number as text; for poliza 45 it passes "45".
     * Validation runs first for every code, so even a delete needs at least one line. Any other
     * code returns false with a message.
     */
    public boolean m_GRABAR_MACRO(int arg_operReq, BN_CO_30_polizas_CAB a_bn_fact)
    {

        m_limpiarVars();
        this.bn_cab_poliza = a_bn_fact;


        if ( m_Verificar() == false) return false;

        switch ( arg_operReq)
        {
            case 1:
            case 2:
            case 16:
                DAO_CO_30_polizas dao_borra = new DAO_CO_30_polizas(miConnDB_provider);
                if ( (arg_operReq == 16 ? dao_borra.m_Borra_Poliza_Completa_NOMINA_CAB_y_DET("" + bn_cab_poliza.getPoliza(), false) : dao_poliza.m_Graba_Poliza(arg_operReq, this.bn_cab_poliza, null)) == false) {
                    // The error text is taken from whichever DAO ran.
                    v_msg1 = (arg_operReq == 16) ? dao_borra.v_msg1 : dao_poliza.v_msg1;
                    return false;
                }

                // The same success text is used after a delete.
                v_msg1 = "Se Grabo la Poliza: " + this.bn_cab_poliza.getPoliza();

                return true;
            default:
                v_msg1="Oper desconocida/invalida "+ arg_operReq;
                return false;
        }
    }



    /**
     * On success it copies column titles and rows from the DAO; on failure v_tits and v_arrData
     * keep their previous contents.
     */
    public boolean m_Lista (String a_cualesCampos, String a_WhereCad)
    {
        if (dao_poliza.m_Lista(a_cualesCampos, a_WhereCad) == false)
        {
            v_msg1 = dao_poliza.v_msg1;
            v_msg2 = dao_poliza.v_msg2;
            return false;
        }

        v_tits    = dao_poliza.v_titsCampos;
        v_arrData = dao_poliza.v_arrData;
        return true;
    }

}
