package cyroTo.rh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanreLix.rh.BN_RH_22_checadas;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.rh.DAO_RH_22_checadas;
import renlaRio.rh.DAO_RH_40_checadorFacial;

/** Lógica del checador facial. La tablet manda una o varias checadas y el resultado 
 *  por cada checada es "guardada", "rechazada" o "error". */
public class SER_RH_40_checadorFacial {

    /** Resultados por checada que el checador facial entiende. */
    public static final String	K_GUARDADA	= "guardada";
    public static final String	K_RECHAZADA	= "rechazada";
    /** Para errores internos (no por culpa de la tablet) */
    public static final String	K_ERROR			= "error";
    
    /** Límite de checadas por llamada para el checador facial. */
    public static final int K_MAX_LOTE = 100;

    /** Más allá de esta diferencia entre las horas de la tablet y del servidor se agrega una nota */
    private static final java.time.Duration K_TOLERANCIA_RELOJ = java.time.Duration.ofMinutes(2);

    /** El reloj de la tablet se compara contra la hora real de México. */
    private static final java.time.ZoneId K_ZONA = java.time.ZoneId.of("America/Mexico_City");

    /** Formato de la fecha y hora de captura. */
    private static final java.time.format.DateTimeFormatter FMT_CAPTURA = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Every DAO is built from this provider on each call; no connection is kept between calls.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    /** Una checada tal como la manda el checador facial. */
    public static class Entrada {
        public String	empresa		= "";
        public String	fecha_hora	= "";  // ISO 8601
        public long 	no_empleado;
    }

    /** El resultado de una checada. Si se guardó, folio es el de la checada grabada; msg es la razón del resultado.*/
    public static class Resultado {
        public String resultado;
        public String msg;
        public long   folio;

        Resultado(String a_resultado, long a_folio, String a_msg) {
            this.resultado = a_resultado;
            this.folio = a_folio;
            this.msg = a_msg;
        }
    }

    public SER_RH_40_checadorFacial(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
    }

    /** Guarda las checadas recibidas de la empresa y regresa el resultado de cada una en el mismo orden en que llegaron. Si una falla con excepción, las demás se marcan como error sin pegarle a la DB. */
    public List<Resultado> m_recibir(String a_empresa, String a_autor, String a_horaTablet, List<Entrada> a_checadas) {
        List<Resultado> res = new ArrayList<Resultado>();
        // Taken once per batch, so every checada in the call gets the same clock note.
        java.time.OffsetDateTime antes = java.time.OffsetDateTime.now();
        String notaReloj = m_notaReloj(a_horaTablet, antes);
        // Per-call cache of employee names. A null (unknown employee) is cached too, because the
        // check uses containsKey, so each number is looked up at most once per call.
        Map<Integer, String> nombres = new HashMap<Integer, String>();
        // Once one checada throws, the rest are answered with K_ERROR without touching the DB. The
        // result list always has one entry per input, in input order.
        boolean caida = false;

        for (Entrada e : a_checadas) {
            if (caida) {
                res.add(new Resultado(K_ERROR, 0, "Sin conexión con la base de datos"));
                continue;
            }
            try {
                res.add(m_recibirUna(a_empresa, a_autor, e, notaReloj, nombres));
            } catch (Exception ex) {
                caida = true;
                System.err.println("Checador facial " + a_empresa + ": " + ex.getMessage());
                res.add(new Resultado(K_ERROR, 0, "No se pudo guardar"));
            }
        }
        return res;
    }

    private Resultado m_recibirUna(String a_empresa, String a_autor, Entrada a_e, String a_notaReloj, Map<Integer, String> a_nombres) throws Exception {
        String motivo = m_validar(a_e, a_empresa);
        if (!motivo.isEmpty())
            return new Resultado(K_RECHAZADA, 0, motivo);

        java.time.LocalDateTime capturada = m_fechaCaptura(a_e.fecha_hora);
        // The cast cannot overflow: m_validar already rejected numbers above Integer.MAX_VALUE.
        int no = (int) a_e.no_empleado;
        if (!a_nombres.containsKey(no))
            a_nombres.put(no, (new DAO_RH_40_checadorFacial(miConnDB_provider)).m_nombreEmpleado(no));
        String nombre = a_nombres.get(no);
        // An unknown employee is still saved, with an empty name and this note.
        String nota = (nombre == null ? "El número de empleado no existe en RH" : "");  // NO lo rechazamos
        if (!a_notaReloj.isEmpty())
            nota += (nota.isEmpty() ? "" : ". ") + a_notaReloj;

        BN_RH_22_checadas bn = new BN_RH_22_checadas();
        bn.setId_empleado(no);
        bn.setEmpleado(nombre == null ? "" : nombre);
        bn.setFecha_checada(java.sql.Date.valueOf(capturada.toLocalDate()));
        bn.setHora_checada(java.sql.Time.valueOf(capturada.toLocalTime()));
        bn.setTipo_checada("");
        bn.setOrigen("FACIAL");
        bn.setComentarios(nota);
        // The author is cut to 25 characters; null is stored as "".
        bn.setAutor(a_autor == null ? "" : (a_autor.length() > 25 ? a_autor.substring(0, 25) : a_autor));

        // The capture time uses Mexico City time, not the server's default zone.
        bn.setFecha_captura(java.time.LocalDateTime.now(K_ZONA).format(FMT_CAPTURA));

        DAO_RH_22_checadas dao = new DAO_RH_22_checadas(miConnDB_provider);
        if (dao.m_Grabar(1, bn)) {
            return new Resultado(K_GUARDADA, bn.getFolio(), "");
        }
        System.err.println("Checador facial " + a_empresa + ": " + dao.v_msg1);
        return new Resultado(K_ERROR, 0, "No se pudo guardar");
    }

    /** La validación de una checada. Si todo bien regresa vacío, si no, la razón del rechazo. */
    static String m_validar(Entrada a_e, String a_empresa) {
        // The company must match after trimming on both sides. A null company in the entry counts
        // as "", so it never matches a non-blank a_empresa.
        if (a_empresa == null || a_empresa.isBlank()
                || !a_empresa.trim().equals(a_e.empresa == null ? "" : a_e.empresa.trim()))
            return "La checada es de otra empresa";
        // Numbers above Integer.MAX_VALUE are rejected here so the int cast in m_recibirUna keeps
        // the value.
        if (a_e.no_empleado <= 0 || a_e.no_empleado > Integer.MAX_VALUE)
            return "Número de empleado inválido";
        // This parse is repeated in m_recibirUna, which relies on the result being non-null once
        // validation passed.
        if (m_fechaCaptura(a_e.fecha_hora) == null)
            return "Fecha y hora inválidas";
        return "";
    }

    /** Fecha y hora de la checada capturada por la tablet, sin nanosegundos. Null si no se puede leer o el año está fuera de 2020-2099.*/
    static java.time.LocalDateTime m_fechaCaptura(String a_texto) {
        if (a_texto == null) return null;
        try {
            // The offset is dropped, not converted, so the tablet's wall-clock time is kept:
            // "08:15:30.5-06:00" becomes 08:15:30.
            java.time.LocalDateTime d = java.time.OffsetDateTime.parse(a_texto.trim())
                    .toLocalDateTime().withNano(0);
            return (d.getYear() < 2020 || d.getYear() > 2099 ? null : d);
        } catch (java.time.format.DateTimeParseException e) {
            return null;
        }
    }

    /** Nota si el reloj de la tablet va atrasado o adelantado, o "" si está dentro de la tolerancia. */
    static String m_notaReloj(String a_horaTablet, java.time.OffsetDateTime a_ahora) {
        try {
            // A positive d means the tablet is ahead. The offsets of both values are taken into
            // account, so they need not match.
            java.time.Duration d = java.time.Duration.between(a_ahora, java.time.OffsetDateTime.parse(a_horaTablet.trim()));
            // Exactly 2 minutes still counts as on time. toMinutes truncates, so a tablet 3 min 40
            // s behind reads "3 min atrasado".
            if (d.abs().compareTo(K_TOLERANCIA_RELOJ) <= 0)
                return "";
            return "Al enviar, el reloj de la tablet estaba " + d.abs().toMinutes()
                    + " min " + (d.isNegative() ? "atrasado" : "adelantado");
        } catch (Exception e) {
            // This also catches a null a_horaTablet (NPE from trim).
            return "";  // una hora ilegible no detiene la carga
        }
    }
}
