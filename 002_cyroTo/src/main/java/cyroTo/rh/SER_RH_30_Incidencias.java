/*
 * Thin service over DAO_RH_30_incidencias for opening, saving, deleting and listing incidences. It
 * adds no field validation of its own. Each method calls the DAO and then copies the DAO's result,
 * messages, last folio or list data into its own public fields for the caller. The only local rule
 * is the check of the operation code in m_Grabar.
 */
package cyroTo.rh;

import java.util.ArrayList;
import java.util.List;

import lanreLix.rh.Nomina.BN_RH_30_incidencias;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.rh.Nomina.DAO_RH_30_incidencias;

/**
 * Alta/Cambio/Consulta de una Incidencia.
 * 
 * Delega en el DAO y recibe de vuelta el resultado y los mensajes:
 * v_msg1 = mensaje; v_msg2 = detalle tecnico.
 */
public class SER_RH_30_Incidencias {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;     //Referenciar la interfaz para saber como hacer la conexion a la BD

    public String v_msg1 = "";
    public String v_msg2 = "";
    /**
     * Set only after a successful m_Grabar, from the DAO's v_BN.
     */
    public String v_ultFolio = "";

    public String[] v_tits;
    public String[][] v_arrData;

    public DAO_RH_30_incidencias dao_inciden;

    public List<DAO_RH_30_incidencias> v_ListBN = new ArrayList<>();

    public SER_RH_30_Incidencias(renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)    {
        miConnDB_provider = a_ConnProvider;  // Guarda una referencia de la interfaz hacia la clase proveedora
        dao_inciden = new DAO_RH_30_incidencias(miConnDB_provider);
    }

    /**
     * m_abrir(): Delega en el DAO, que hace el SELECT y carga el BN.
     * Si lo trae, se regresa el BN. Si no, recibe los mensajes y se manda null.
     * @param a_folio   (El folio recibido en este caso es String)
     * @return  
     */
    public BN_RH_30_incidencias m_abrir(String a_folio)   {
        boolean res;
        // The second argument, true, is passed straight through to the DAO; on failure both DAO
        // messages are copied.
        res = dao_inciden.m_Abrir(a_folio, true);
        if (res)    {
            return dao_inciden.v_BN; // Aqui se regresa el BN (no el DAO)
        }else   {
            v_msg1 = dao_inciden.v_msg1;
            v_msg2 = dao_inciden.v_msg2;
        }
        return null;
    }

    /**
     * m_Grabar(): arg_oper (1 = Alta, 2 = Cambio). El DAO graba el BN;
     *      al regresar de grabar, se guarda el ultimo folio que grabo.
     * @param arg_oper
     * @param arg_inciden
     * @return
     */
    public boolean m_Grabar(int arg_oper, BN_RH_30_incidencias arg_inciden)   {
        boolean res;
        switch (arg_oper)   {
            // Alta and cambio share one path. The folio is read from the DAO's v_BN after a
            // successful save, not from the argument.
            case 1, 2:   {
                res = dao_inciden.m_Grabar(arg_oper, arg_inciden);
                if (res)    {
                    v_ultFolio = "" + dao_inciden.v_BN.getFolio();
                }
                break;
            }
            default:    {
                // An invalid code returns before the DAO is touched, so v_msg2 keeps whatever an
                // earlier call left.
                v_msg1 = "Err interno:  Es invalida la operacion solicitada: " + arg_oper;
                return false;
            }
        }
        // v_msg1 takes the DAO's message on success as well as on failure, while v_msg2 is not
        // copied here.
        v_msg1 = dao_inciden.v_msg1;
        return  res;
    }

    /**
     * m_Borra_Folio(): Utiliza DAO.m_Borra_Folio y recibe sus mensajes.
     * @param arg_folio
     * @return
     */
    public boolean m_Borra_Folio(String arg_folio)   {
        boolean res;
        // No existence check is made here; the DAO's result and messages are returned as they
        // come.
        res = dao_inciden.m_Borra_Folio(arg_folio);
        v_msg1 = dao_inciden.v_msg1;
        v_msg2 = dao_inciden.v_msg2;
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
        if  (!dao_inciden.m_ListaFiltrada(a_cualesCampos, a_WhereCad, a_groupBy, a_orderBy)) {
            v_msg1 = dao_inciden.v_msg1;
            v_msg2 = dao_inciden.v_msg2;
            return false;
        }
        v_tits = dao_inciden.v_titsCampos;
        v_arrData = dao_inciden.v_arrData;
        return true;
    }

}
