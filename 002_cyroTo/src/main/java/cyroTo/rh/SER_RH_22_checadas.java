/*
 * Records employee time punches (checadas) through several channels. m_Grabar takes a manual
 * capture whose date and time come from the caller. The session-user, phone, Telegram and password
 * channels all end in m_Grabar_ConHoraServidor, which stamps the server clock and the origin and
 * always inserts (oper 1). dao_checadas.v_BN is shared state: m_esManual loads the stored punch
 * into it, and m_Grabar reads it right after that to keep the audit fields. Results come back
 * through v_msg1, v_msg2 and v_ultFolio. After a server-time punch, v_msg1 holds the display
 * timestamp rather than an error.
 */
package cyroTo.rh;

import java.sql.Date;
import java.sql.Time;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import lanreLix.rh.BN_RH_10_Empleados;
import lanreLix.rh.BN_RH_22_checadas;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.rh.DAO_RH_10_Empleados;
import renlaRio.rh.DAO_RH_22_checadas;

public class SER_RH_22_checadas {

    /**
     * Kept so m_Checar_ConPassword can build an employee DAO on the same connection provider.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    public String v_msg1 = "";
    public String v_msg2 = "";
    /**
     * Folio of the last punch saved, taken from the BN after the DAO call.
     */
    public String v_ultFolio = "";

    public String[] v_tits;
    public String[][] v_arrData;

    public DAO_RH_22_checadas dao_checadas;

    public SER_RH_22_checadas(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)    {
        miConnDB_provider = a_ConnProvider;
        dao_checadas = new DAO_RH_22_checadas(a_ConnProvider);
    }

    /**
     * m_abrir(xfolio): Utiliza DAO.m_abrir y, si llega a existir el folio, regresa un BN a esa clave.
     * @param a_folio
     * @return
     */
    public BN_RH_22_checadas m_abrir(String a_folio)   {
        // Unlike the other methods, this one does not clear v_msg1/v_msg2 before opening.
        if (dao_checadas.m_Abrir(a_folio))  {
            return dao_checadas.v_BN; //Aqui se regresa el BN (no el DAO)
        }
        v_msg1 = dao_checadas.v_msg1;
        return null;
    }

    /**
     * FMT_CAPTURA is the stored capture-time format; FMT_MEXICO is used only for the timestamp
     * shown to the user in v_msg1.
     */
    private static final DateTimeFormatter FMT_CAPTURA =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter FMT_MEXICO =
            DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    /**
     * m_Grabar(xoper, xBN): Checada MANUAL:
     * el SELECT lo hace el DAO. El ORIGEN de un alta manual SIEMPRE es
     * "MANUAL" (se impone aqui aunque traiga otro). El ALTER solo se
     * permite sobre checadas MANUALES.
     * @param a_oper
     * @param a_BN
     * @return
     */
    public boolean m_Grabar(int a_oper, BN_RH_22_checadas a_BN)   {
        v_msg1 = "";
        v_msg2 = "";
        // A manual punch must bring its own date and time, unlike the server-time channels, which
        // overwrite them.
        if (a_BN.getId_empleado() <= 0 || a_BN.getFecha_checada() == null
                || a_BN.getHora_checada() == null || a_BN.getTipo_checada().isBlank()) {
            v_msg1 = "Err: Faltan datos de la checada (empleado, fecha, hora o tipo)";
            return false;
        }
        if (a_oper == 2) {
            // m_esManual leaves the stored punch in dao_checadas.v_BN, and the next lines read it,
            // so this call must come first.
            if (!m_esManual("" + a_BN.getFolio())) { // (fija v_msg1)
                return false;
            }
            /* El ALTER nunca toca la auditoria:
               se conserva lo guardado. El Origen de una manual no cambia. */
            BN_RH_22_checadas bn_guardado = dao_checadas.v_BN;
            // Author, capture time, origin and device are copied from the stored row over whatever
            // the caller sent, so an edit cannot change them.
            a_BN.setAutor(bn_guardado.getAutor());
            a_BN.setFecha_captura(bn_guardado.getFecha_captura());
            a_BN.setOrigen(bn_guardado.getOrigen());
            a_BN.setDispositivo(bn_guardado.getDispositivo());
        } else {
            // On alta the origin is forced to MANUAL and the capture time is the server's now. The
            // punch date and time stay as the caller gave them.
            a_BN.setOrigen("MANUAL");
            a_BN.setFecha_captura(LocalDateTime.now().format(FMT_CAPTURA));
        }
        boolean res = dao_checadas.m_Grabar(a_oper, a_BN);
        v_msg1 = dao_checadas.v_msg1;
        if(res) {
            v_ultFolio = "" + a_BN.getFolio();
        }
        return res;
    }

    /**
     * m_Checar_UsuarioSesion(xBN): CHECADA POR USUARIO DE SESION: NO se
     * captura fecha, hora ni origen: la fuente de la checada ES quien esta
     * logueado (ORIGEN = USUARIO) y su momento es el reloj del servidor.
     * @param a_BN
     * @return
     */
    public boolean m_Checar_UsuarioSesion(BN_RH_22_checadas a_BN) {
        v_msg1 = "";
        v_msg2 = "";
        // Only employee and type are required; date, time and origin are set afterwards by
        // m_Grabar_ConHoraServidor.
        if (a_BN.getId_empleado() <= 0 || a_BN.getTipo_checada().isBlank()) {
            v_msg1 = "Err: Faltan datos de la checada (empleado o tipo)";
            return false;
        }
        return m_Grabar_ConHoraServidor(a_BN, "USUARIO");
    }

    /**
     * m_Checar_Celular(xBN): CHECADA POR CELULAR: como la del usuario de
     * sesion (momento = reloj del servidor, NUNCA hora/fecha capturada), pero
     * OBLIGA a que la ubicacion GPS viaje en la checada y que sea una
     * coordenada real (latitud en ±90 y longitud en ±180). Una checada sin
     * GPS valido no se guarda.
     * @param a_BN
     * @return
     */
    public boolean m_Checar_Celular(BN_RH_22_checadas a_BN) {
        v_msg1 = "";
        v_msg2 = "";
        if (a_BN.getId_empleado() <= 0 || a_BN.getTipo_checada().isBlank()) {
            v_msg1 = "Err: Faltan datos de la checada (empleado o tipo)";
            return false;
        }
        // The phone channel refuses the punch outright when the coordinates fail
        // m_ubicacionValida, before anything is saved.
        if (!m_ubicacionValida(a_BN.getLatitud(), a_BN.getLongitud())) {
            v_msg1 = "Err: La checada no trae una ubicación GPS válida";
            return false;
        }
        return m_Grabar_ConHoraServidor(a_BN, "CELULAR");
    }

    /**
     * m_Checar_Telegram(xBN): CHECADA POR TELEGRAM: como la del
     * celular en cuanto al momento (reloj del servidor, NUNCA hora/fecha
     * capturada), pero el GPS NO es obligatorio: una coordenada invalida se
     * descarta (0,0) y la checada se acepta SIN ubicacion. Origen = TELEGRAM.
     * @param a_BN
     * @return
     */
    public boolean m_Checar_Telegram(BN_RH_22_checadas a_BN) {
        v_msg1 = "";
        v_msg2 = "";
        if (a_BN.getId_empleado() <= 0 || a_BN.getTipo_checada().isBlank()) {
            v_msg1 = "Err: Faltan datos de la checada (empleado o tipo)";
            return false;
        }
        if (!m_ubicacionValida(a_BN.getLatitud(), a_BN.getLongitud())) {
            // An invalid location is reset to (0,0) with precision 0, which m_ubicacionValida
            // itself treats as "no location", so the punch is saved without GPS.
            a_BN.setLatitud(0);
            a_BN.setLongitud(0);
            a_BN.setPrecision_gps(0);
        }
        return m_Grabar_ConHoraServidor(a_BN, "TELEGRAM");
    }

    /** Coordenada GPS real: latitud en ±90, longitud en ±180 y no el (0,0)
     *  que significa sin ubicacion. */
    private static boolean m_ubicacionValida(double a_lat, double a_lon) {
        // Only the exact pair (0,0) counts as missing. So (0,0) gives false, (19.4,-99.1) gives
        // true, (95,10) gives false for latitude, and (0,5) gives true.
        boolean sinGPS = (a_lat == 0 && a_lon == 0);
        return !sinGPS && Math.abs(a_lat) <= 90 && Math.abs(a_lon) <= 180;
    }

    /**
     * m_Checar_ConPassword(xidEmpleado, xpass, xtipoChecada, xautor): CHECADA
     * con Origen = PASSWORD: el empleado se autentica con su NUMERO de
     * empleado y su PASSWORD. Un numero inexistente o un password incorrecto
     * producen el MISMO mensaje (no se revela cual de los dos fallo);
     * 'inactivo' solo se informa DESPUES de un password correcto. El momento
     * de la checada SIEMPRE es del servidor.
     * Solo v_msg2 con el nombre = checada grabada; cualquier otro retorno =
     * falla.
     * @param a_idEmpleado
     * @param a_password
     * @param a_tipoChecada
     * @param a_autor       // login de quien checo (auditoria)
     * @return
     */
    public boolean m_Checar_ConPassword(int a_idEmpleado, String a_password,
            String a_tipoChecada, String a_autor)   {
        v_msg1 = "";
        v_msg2 = "";
        // A null or empty password stops here, before any database lookup.
        if (a_idEmpleado <= 0 || a_password==null || a_password.isEmpty()
                || a_tipoChecada==null || a_tipoChecada.isBlank()) {
            v_msg1 = "Err: Faltan datos de la checada (empleado, password o tipo)";
            return false;
        }
        // One shared message for an unknown number and a wrong password keeps the two cases
        // indistinguishable to the caller.
        final String K_MSG_INCORRECTO = "Err: Número de empleado o password incorrecto";
        DAO_RH_10_Empleados dao_emple = new DAO_RH_10_Empleados(miConnDB_provider);
        if (!dao_emple.m_Abrir("" + a_idEmpleado, true)) {
            v_msg1 = K_MSG_INCORRECTO;
            return false;
        }
        // When m_Abrir succeeds, the employee is read as the first entry of v_listaBNs.
        BN_RH_10_Empleados bn_emple = dao_emple.v_listaBNs.get(0);
        String passGuardado = (bn_emple.getPassword()==null) ? "" : bn_emple.getPassword();
        // A stored null is treated as "", and an empty stored password never matches. An employee
        // without a password therefore cannot punch this way. The comparison is exact and
        // case-sensitive.
        if (passGuardado.isEmpty() || !passGuardado.equals(a_password)) {
            v_msg1 = K_MSG_INCORRECTO;
            return false;
        }
        // Inactivity is checked only after the password matched, so a wrong guess never learns the
        // employee's status.
        if (!bn_emple.isEstatus_Empleado()) {
            v_msg1 = "Err: El empleado está inactivo en Recursos Humanos";
            return false;
        }
        String nombre = dao_emple.m_nombreCompletoConApellidos(bn_emple);
        BN_RH_22_checadas bn = new BN_RH_22_checadas();
        // The new punch takes the employee id from the stored record and the full name from the
        // DAO, not from the caller's input.
        bn.setId_empleado(bn_emple.getClaveEmpleado());
        bn.setEmpleado(nombre);
        bn.setTipo_checada(a_tipoChecada);
        bn.setAutor(a_autor == null ? "" : a_autor);
        // On failure v_msg1 already holds the DAO's message and v_msg2 stays empty, which is how
        // the caller tells failure apart.
        if (!m_Grabar_ConHoraServidor(bn, "PASSWORD")) {
            return false;
        }
        v_msg2 = nombre;
        return true;
    }

    /**
     * Graba (alta) una checada con fecha y hora del reloj del SERVIDOR, sin
     * nanos. v_msg1 = fecha-hora de la checada (dd-MM-yyyy HH:mm:ss).
     * v_ultFolio = folio de la checada.
     * @param a_BN
     * @param a_origen
     * @return
     */
    private boolean m_Grabar_ConHoraServidor(BN_RH_22_checadas a_BN,
            String a_origen) {
        // Dropping nanoseconds makes the Date, the Time and the capture string all describe the
        // same instant to the second.
        LocalDateTime ahora = LocalDateTime.now().withNano(0);
        a_BN.setFecha_checada(Date.valueOf(ahora.toLocalDate()));
        a_BN.setHora_checada(Time.valueOf(ahora.toLocalTime()));
        a_BN.setOrigen(a_origen);
        a_BN.setFecha_captura(ahora.format(FMT_CAPTURA));
        // Always an alta (1): server-time punches are never updates.
        if (!dao_checadas.m_Grabar(1, a_BN)) {
            v_msg1 = dao_checadas.v_msg1;
            return false;
        }
        v_ultFolio = "" + a_BN.getFolio();
        // On success v_msg1 is overwritten with the punch timestamp, so callers cannot treat a
        // non-empty v_msg1 as an error here.
        v_msg1 = ahora.format(FMT_MEXICO); // fecha-hora en pantalla
        return true;
    }

    /**
     * m_Borra_Folio(xfolio): verifica que exista la checada y la borra; el DAO
     * hace el SELECT y el DELETE.
     * @param a_folio
     * @return
     */
    public boolean m_Borra_Folio(String a_folio)   {
        v_msg1 = "";
        v_msg2 = "";
        // The punch must exist before the delete is attempted; otherwise the DAO's open message is
        // returned.
        if (!dao_checadas.m_Abrir(a_folio)) {
            v_msg1 = dao_checadas.v_msg1;
            return false;
        }
        boolean res = dao_checadas.m_Borra_Folio(a_folio);
        v_msg1 = dao_checadas.v_msg1;
        return res;
    }

    /** ¿La checada es una captura MANUAL? (false + v_msg1 si no lo es o no existe). */
    private boolean m_esManual(String a_folio) {
        if (!dao_checadas.m_Abrir(a_folio)) {
            v_msg1 = dao_checadas.v_msg1;
            return false;
        }
        // Comparing from the literal means a null origin is simply "not manual".
        if ("MANUAL".equals(dao_checadas.v_BN.getOrigen())) {
            return true;
        }
        v_msg1 = "Err: La checada " + a_folio
                + " no es una captura manual: no se puede modificar";
        return false;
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
        // Where, group and order strings are passed to the DAO untouched, and on failure
        // v_tits/v_arrData keep their previous values.
        if  (!dao_checadas.m_ListaFiltrada(a_cualesCampos, a_WhereCad, a_groupBy, a_orderBy)) {
            v_msg1 = dao_checadas.v_msg1;
            return false;
        }
        v_tits = dao_checadas.v_titsCampos;
        v_arrData = dao_checadas.v_arrData;
        return true;
    }

}
