/*
 * Applies business rules to work shifts (turnos) before handing the actual database work to
 * DAO_RH_16_turnosTrabajo. Every public method first clears v_msg1/v_msg2. It then either reports
 * its own error in v_msg1 or copies the DAO's message there. m_claveValida is the single gate for
 * keys: m_abrir, m_Grabar and m_Borra_Clave all get an upper-cased, pattern-checked key from it
 * before they reach the DAO. Saving and deleting both first check whether the record exists
 * through dao_turnos.m_Abrir. A successful save or delete leaves the key in v_ultClave.
 */
package cyroTo.rh;

import java.util.regex.Pattern;

import lanreLix.rh.BN_RH_16_turnosTrabajo;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.rh.DAO_RH_16_turnosTrabajo;

/**
 * SER_RH_16_turnosTrabajo SERvicio de turnos de trabajo: el CRUD delega en
 * el DAO y agrega reglas propias: la clave del turno se normaliza
 * a MAYUSCULAS y la tabla de turnos permite BORRAR. Borrar un turno ASIGNADO
 * a empleados obliga a cambiarlos de turno primero (mensaje claro en vez del
 * error de llave foranea).
 */
public class SER_RH_16_turnosTrabajo {

    /**
     * Length limits used both for validation and for the wording of the error messages;
     * K_LONG_JSON caps the trimmed horarios text.
     */
    public static final int K_LONG_CLAVE = 40;
    public static final int K_LONG_DESCRIP = 70;
    public static final int K_LONG_JSON = 4000;

    /**
     * The pattern writes its own 40 rather than reading K_LONG_CLAVE, so the two must change
     * together. Because it runs after upper-casing, " turno_a " is accepted as "TURNO_A". An empty
     * key fails on {1,40}.
     */
    private static final Pattern K_REGEX_CLAVE =
            Pattern.compile("^[A-Z0-9_]{1,40}$");

    public String v_msg1 = "";
    public String v_msg2 = "";
    /**
     * Holds the normalized key of the last successful save or delete; failures leave it unchanged.
     */
    public String v_ultClave = "";

    /**
     * Filled only by m_Lista_Filtrada, with the DAO's column titles and rows.
     */
    public String[] v_tits;
    public String[][] v_arrData;

    public DAO_RH_16_turnosTrabajo dao_turnos;

    public SER_RH_16_turnosTrabajo(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)    {
        dao_turnos = new DAO_RH_16_turnosTrabajo(a_ConnProvider);
    }

    /** Normaliza la clave (trim + MAYUSCULAS); null + v_msg1 si no es valida. */
    private String m_claveValida(String a_clave) {
        // A null key becomes "", which then fails the pattern, so a null produces the usual error
        // message instead of an exception.
        String clave = (a_clave == null) ? "" : a_clave.trim().toUpperCase();
        if (!K_REGEX_CLAVE.matcher(clave).matches()) {
            v_msg1 = "Err: La clave del turno es obligatoria, máximo "
                    + K_LONG_CLAVE + " caracteres, solo letras, números y guion bajo";
            return null;
        }
        return clave;
    }

    /**
     * m_abrir(xclave): Utiliza DAO.m_abrir y, si llega a existir la clave, regresa un BN a esa clave.
     * @param a_clave
     * @return
     */
    public BN_RH_16_turnosTrabajo m_abrir(String a_clave)   {
        v_msg1 = "";
        v_msg2 = "";
        String clave = m_claveValida(a_clave);
        if (clave == null) {
            return null;
        }
        // On success the DAO holds the loaded shift in v_BN. On failure its own message is passed
        // on.
        if (dao_turnos.m_Abrir(clave))  {
            return dao_turnos.v_BN; //Aqui se regresa el BN (no el DAO)
        }
        v_msg1 = dao_turnos.v_msg1;
        return null;
    }

    /**
     * Alta (1) o cambio (2) del turno.
     * @param a_oper
     * @param a_BN
     * @return
     */
    public boolean m_Grabar(int a_oper, BN_RH_16_turnosTrabajo a_BN)   {
        v_msg1 = "";
        v_msg2 = "";
        // Only 1 (alta) and 2 (cambio) continue; anything else stops before any field is touched.
        switch (a_oper) {
            case 1:
            case 2:
                break;
            default:
                v_msg1 = "Err: Operación inválida";
                return false;
        }

        String clave = m_claveValida(a_BN.getClave_turno());
        if (clave == null) {
            return false;
        }
        // The normalized key is written back into the BN, so the DAO stores and checks the
        // upper-case form.
        a_BN.setClave_turno(clave);

        // The length is measured after trimming: a description with surrounding blanks counts only
        // its inner text, and 71 inner characters are rejected.
        String descrip = (a_BN.getDescripcion()==null) ? "" : a_BN.getDescripcion().trim();
        if (descrip.isEmpty() || descrip.length() > K_LONG_DESCRIP) {
            v_msg1 = "Err: La descripción es obligatoria, máximo "
                    + K_LONG_DESCRIP + " caracteres";
            return false;
        }
        a_BN.setDescripcion(descrip);

        // The horarios text is only checked for presence and length; its JSON content is not
        // parsed here.
        String json = (a_BN.getHorarios_json()==null) ? "" : a_BN.getHorarios_json().trim();
        if (json.isEmpty()) {
            v_msg1 = "Err: El turno no trae horarios";
            return false;
        }
        if (json.length() > K_LONG_JSON) {
            v_msg1 = "Err: Los horarios del turno rebasan "
                    + K_LONG_JSON + " caracteres";
            return false;
        }
        a_BN.setHorarios_json(json);

        /* Alta exige que la clave NO exista; cambio exige que SI exista. */
        boolean existe = dao_turnos.m_Abrir(clave);
        // The existence lookup runs only after every field check has passed, so invalid input
        // never reaches the database.
        if (a_oper == 1 && existe) {
            v_msg1 = "Err: Ya existe el turno " + clave;
            return false;
        }
        if (a_oper == 2 && !existe) {
            v_msg1 = "Err: No existe el turno " + clave;
            return false;
        }

        boolean res = dao_turnos.m_Grabar(a_oper, a_BN);
        // The DAO's message replaces any message set here, on success as well as on failure.
        v_msg1 = dao_turnos.v_msg1;
        if (res) {
            v_ultClave = clave;
        }
        return res;
    }

    /**
     * Borra el turno a menos que este ASIGNADO a algun empleado: el
     * mensaje indica cuantos para que se les cambie el turno primero.
     * @param a_clave
     * @return
     */
    public boolean m_Borra_Clave(String a_clave)   {
        v_msg1 = "";
        v_msg2 = "";
        String clave = m_claveValida(a_clave);
        if (clave == null) {
            return false;
        }
        // A key that does not exist is reported with the DAO's message before employees are
        // counted.
        if (!dao_turnos.m_Abrir(clave)) {
            v_msg1 = dao_turnos.v_msg1;
            return false;
        }
        int empleados = dao_turnos.m_EmpleadosConTurno(clave);
        // A negative count is how the DAO signals a failed query; its message is prefixed with
        // "Err: ".
        if (empleados < 0) {
            v_msg1 = "Err: " + dao_turnos.v_msg1;
            return false;
        }
        // For example, 3 employees on the shift yields a refusal that names the key and the number
        // 3, and nothing is deleted.
        if (empleados > 0) {
            v_msg1 = "Err: El turno " + clave + " está asignado a "
                    + empleados + " empleado(s): cámbiales el turno antes de borrarlo";
            return false;
        }
        boolean res = dao_turnos.m_Borra_Clave(clave);
        v_msg1 = dao_turnos.v_msg1;
        if (res) {
            v_ultClave = clave;
        }
        return res;
    }

    /**
     * Listado filtrado: delega en DAO.m_ListaFiltrada y guarda titulos y datos.
     * @param a_cualesCampos   csv de campos que tiene que traer
     * @param a_WhereCad
     * @param a_groupBy
     * @param a_orderBy
     * @return
     */
    public boolean m_Lista_Filtrada(String a_cualesCampos, String a_WhereCad, String a_groupBy, String a_orderBy) {
        // The where, group and order strings are passed to the DAO untouched, and on failure
        // v_tits/v_arrData keep their previous values.
        if  (!dao_turnos.m_ListaFiltrada(a_cualesCampos, a_WhereCad, a_groupBy, a_orderBy)) {
            v_msg1 = dao_turnos.v_msg1;
            return false;
        }
        v_tits = dao_turnos.v_titsCampos;
        v_arrData = dao_turnos.v_arrData;
        return true;
    }
}
