/*
 * Thin service over DAO_RH_35_movsAdicNomina for opening, saving, deleting and listing additional
 * payroll movements. Each method calls the DAO and copies its result, messages and data into the
 * public fields v_msg1, v_msg2, v_ultFolio, v_tits and v_arrData. The only local rules are in
 * m_Grabar: it rejects unknown operation codes and zeroes the folio on alta before the DAO runs.
 */
package cyroTo.rh;

import java.util.ArrayList;
import java.util.List;

import lanreLix.rh.Nomina.BN_RH_35_movsAdicNomina;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.rh.Nomina.DAO_RH_35_movsAdicNomina;

/**
 * Alta/Cambio/Consulta de un movimiento adicional de Nómina.
 * 
 * Delega en el DAO y recibe de vuelta el resultado y los mensajes:
 * v_msg1 = mensaje; v_msg2 = detalle tecnico.
 */
public class SER_RH_35_movsAdicNomina {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;     //Referenciar la interfaz para saber como hacer la conexion a la BD

    public String v_msg1 = "";
    public String v_msg2 = "";
    /**
     * Set only after a successful m_Grabar, from the DAO's v_BN rather than from the argument.
     */
    public String v_ultFolio = "";

    public String[] v_tits;
    public String[][] v_arrData;

    public DAO_RH_35_movsAdicNomina dao_movNomina;

    public List<BN_RH_35_movsAdicNomina> v_ListBN = new ArrayList<>();

    public SER_RH_35_movsAdicNomina(renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)    {
        miConnDB_provider = a_ConnProvider;  // Guarda una referencia de la interfaz hacia la clase proveedora
        dao_movNomina = new DAO_RH_35_movsAdicNomina(miConnDB_provider);
    }

    /**
     * m_abrir(): Delega en el DAO, que hace el SELECT y carga el BN.
     * Si lo trae, se regresa el BN. Si no, recibe los mensajes y se manda null.
     * @param a_folio   (El folio recibido en este caso es String)
     * @return  
     */
    public BN_RH_35_movsAdicNomina m_abrir(String a_folio)   {
        boolean res;
        res = dao_movNomina.m_Abrir(a_folio, true);
        // Success also requires the DAO to have loaded a BN. A true result with a null v_BN is
        // handled as a failure and returns the DAO's messages.
        if (res && dao_movNomina.v_BN != null)    {
            return dao_movNomina.v_BN; // Aqui se regresa el BN (no el DAO)
        }else   {
            v_msg1 = dao_movNomina.v_msg1;
            v_msg2 = dao_movNomina.v_msg2;
        }
        return null;
    }

    /**
     * m_Grabar(): arg_oper (1 = Alta, 2 = Cambio). El DAO graba el BN;
     *      al regresar de grabar, se guarda el ultimo folio que grabo.
     * @param arg_oper
     * @param arg_movNomina
     * @return
     */
    public boolean m_Grabar(int arg_oper, BN_RH_35_movsAdicNomina arg_movNomina)   {
        boolean res;
        switch (arg_oper)   {
            case 1: {
                // Because the folio is zeroed, a caller may reuse a BN loaded with m_abrir to add
                // a new movement without clashing with the existing folio.
                arg_movNomina.setFolio(0);    //Se limpia el Folio para que cuando lo grabe sea autonumerico y no marque llave duplicada
                break;
            }
            case 2: {
                break;
            }
            default:    {
                // An invalid code returns before the DAO is touched, and v_msg2 keeps whatever an
                // earlier call left.
                v_msg1 = "Err interno:  Es invalida la operacion solicitada: " + arg_oper;
                return false;
            }
        }
        res = dao_movNomina.m_Grabar(arg_oper, arg_movNomina);
        if (res)    {
            // The folio is read after the DAO call, so for an alta it is the one the DAO reports
            // rather than the zero set above.
            v_ultFolio = "" + dao_movNomina.v_BN.getFolio();
        }
        // v_msg1 takes the DAO's message on success as well as on failure, while v_msg2 is not
        // copied here.
        v_msg1 = dao_movNomina.v_msg1;
        return  res;
    }

    /**
     * m_Borra_Folio(): Utiliza DAO.m_Borra_Folio y recibe sus mensajes.
     * @param arg_folio
     * @return
     */
    public boolean m_Borra_Folio(String arg_folio)   {
        boolean res;
        // No existence check is made here; the DAO decides, and both of its messages are returned.
        res = dao_movNomina.m_Borra_Folio(arg_folio);
        v_msg1 = dao_movNomina.v_msg1;
        v_msg2 = dao_movNomina.v_msg2;
        return  res;
    }

    /**
     * m_Lista_Filtrada(a_cualesCampos, a_WhereCad, a_groupBy, a_orderBy):
     *      Utiliza DAO.m_ListaFiltrada y guarda titulos y datos.
     *   - El WHERE/ORDER vienen del llamador.
     * @param a_cualesCampos   csv de campos que tiene que traer
     * @param a_WhereCad
     * @param a_groupBy
     * @param a_orderBy
     * @return  si hubo exito
     */
    public boolean m_Lista_Filtrada(String a_cualesCampos, String a_WhereCad, String a_groupBy, String a_orderBy) {
        // On failure both messages are copied, and v_tits/v_arrData keep their previous values.
        if  (!dao_movNomina.m_ListaFiltrada(a_cualesCampos, a_WhereCad, a_groupBy, a_orderBy)) {
            v_msg1 = dao_movNomina.v_msg1;
            v_msg2 = dao_movNomina.v_msg2;
            return false;
        }
        v_tits = dao_movNomina.v_titsCampos;
        v_arrData = dao_movNomina.v_arrData;
        return true;
    }

}
