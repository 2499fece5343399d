package renlaRio.mm;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

import mainesMEM.c_Mem_MM;

public class c_Lotes_Salidas {

    public static final String T_LOTES     = "dbmm_movsinventario.t_lotes";
    public static final String T_DET       = "dbmm_movsinventario.t_movsinven_det";
    public static final String T_PRODS     = "dbmm_regmaestro.t_productos";

    private static final Set<String> ESTATUS_NO_VENDIBLES =
            Set.of("BORRADOR", "BLOQUEADO", "EN_CONTROL_CALIDAD");

    private static final int MAX_INTENTOS = 3;

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    public String v_msg1 = "";
    public String v_msgTec = "";
    public List<Faltante> v_faltantes = new ArrayList<>();

    public c_Lotes_Salidas(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
    }

    // ============================================================
    //  MODELOS
    // ============================================================

    /** Disponibilidad de un lote. */
    public static class LoteDisp {
        public long   numero_lote;
        public String lote = "";
        public String clave_producto = "";
        public String estatus = "";
        public boolean es_caducable;
        public Date   fecha_caducidad;
        public BigDecimal existencia = BigDecimal.ZERO;

        public boolean m_caducado(Date a_hoy) {
            // Strictly before today, so a lot whose expiry date is today is still sellable. A
            // caducable lot with no date never counts as expired.
            return es_caducable && fecha_caducidad != null && fecha_caducidad.before(a_hoy);
        }

        public boolean m_vendible(Date a_hoy) {
            // Status is trimmed and upper-cased before the check, so " bloqueado" is also
            // rejected. A null status counts as sellable.
            String est = (estatus == null) ? "" : estatus.trim().toUpperCase();
            return !ESTATUS_NO_VENDIBLES.contains(est) && !m_caducado(a_hoy);
        }
    }

    /** Partida sugerida: cuanto tomar de que lote. */
    public static class Reparto {
        public long numero_lote;
        public BigDecimal cantidad;

        public Reparto(long a_lote, BigDecimal a_cant) {
            this.numero_lote = a_lote;
            this.cantidad = a_cant;
        }
    }

    /** Resumen de un faltante. */
    public static class Faltante {
        public String     clave_producto;
        public long       numero_lote;   // 0 = la linea no pidio un lote especifico
        public BigDecimal solicitado;
        public BigDecimal disponible;
        public String     motivo;

        public Faltante(String a_prod, long a_lote, BigDecimal a_sol, BigDecimal a_disp, String a_motivo) {
            this.clave_producto = a_prod;
            this.numero_lote = a_lote;
            this.solicitado = a_sol;
            this.disponible = a_disp;
            this.motivo = a_motivo;
        }

        public String m_texto() {
            // Lot 0 prints no lot text. Quantities drop trailing zeros, so 5.000 prints as 5.
            String cadLote = (numero_lote > 0) ? (" lote " + numero_lote) : "";
            return "- " + clave_producto + cadLote + ": " + motivo
                    + " (solicitado " + solicitado.stripTrailingZeros().toPlainString()
                    + ", disponible " + disponible.stripTrailingZeros().toPlainString() + ")";
        }
    }

    /** Respuesta de la sugerencia FEFO para un producto. */
    public static class RespSugerencia {
        /** false = el producto no tiene lotes registrados. */
        public boolean tiene_lotes;
        /** Lotes vendibles del producto con existencia, en orden FEFO. */
        public List<LoteDisp> lotes = new ArrayList<>();
        /** Sugerencia FEFO para la cantidad pedida. */
        public List<Reparto>  reparto = new ArrayList<>();
        /** Lo que no se pudo repartir entre los lotes vendibles. */
        public BigDecimal faltante = BigDecimal.ZERO;
    }

    // ============================================================
    //  API PUBLICA
    // ============================================================

    /**
     * Disponibles FEFO: lista de lotes del producto con existencia en el almacen y la
     * asignacion sugerida para la cantidad pedida (solo vendibles).
     */
    public RespSugerencia m_Disponibles_FEFO(String a_claveProducto, String a_almacen, BigDecimal a_cantidad) {
        this.v_msg1 = "";
        RespSugerencia resp = new RespSugerencia();

        try (Connection cn = miConnDB_provider.get()) {
            Map<Long, LoteDisp> mapLotes = m_leerLotes(cn, List.of(a_claveProducto) , false);
            // Computed before the sellable filter, so it is true even when every lot is expired,
            // blocked or out of stock.
            resp.tiene_lotes = !mapLotes.isEmpty();
            m_leerExistencias(cn, List.of(a_claveProducto), mapLotes, a_almacen);
            resp.lotes = m_ordenFEFO_vendibles(mapLotes.values(), m_hoy());
            // A null quantity gives no partidas and a shortage of zero.
            resp.faltante = m_repartirFEFO(resp.lotes, a_cantidad, resp.reparto);

        } catch (SQLException e) {
            this.v_msg1 = "Error al consultar lotes: " + e.getMessage();
            this.v_msgTec = e.toString();
        }
        // On a database error the response may be partially filled; v_msg1 tells the caller.
        return resp;
    }

    /**
     * Validacion SIN bloqueo. Si las salidas manejan lotes y faltan, rellena
     * v_msg1/v_faltantes y devuelve false. No modifica a_salidas.
     */
    public boolean m_ValidarSalidas_SinBloqueo(List<BN_MM_22_movsInven_DET> a_salidas) {
        this.v_msg1 = "";
        this.v_faltantes = new ArrayList<>();

        try (Connection cn = miConnDB_provider.get()) {
            // Copia profunda: la validacion no debe alterar la lista del llamador
            List<BN_MM_22_movsInven_DET> copia = new ArrayList<>();
            // Each line is cloned so the splitting and clear/addAll in m_validarYAsignar never
            // reach the caller's objects.
            for (BN_MM_22_movsInven_DET d : a_salidas) copia.add((BN_MM_22_movsInven_DET) d.clone());
            return m_validarYAsignar(cn, copia, false);

        } catch (SQLException e) {
            this.v_msg1 = "Error al validar lotes: " + e.getMessage();
            this.v_msgTec = e.toString();
            return false;
        }
    }

    /**
     * Grabado con bloqueo transaccional + reintento.
     *
     * Bajo UNA transaccion (hasta 3 intentos ante conflicto de concurrencia): bloquea los
     * lotes involucrados (SELECT ... FOR UPDATE), reasigna FEFO a los lotes libres,
     * re-verifica la existencia, ejecuta los SQLs en orden y comitea. Cualquier fallo hace
     * rollback completo (all-or-nothing).
     *
     * NO arma SQL: los recibe de a_construirSQLs.
     *
     * @param a_cab             cabecera con sus partidas
     * @param a_construirSQLs   se invoca en cada intento, TRAS asignar lotes FEFO, y debe
     *                          devolver la lista de SQLs a ejecutar en orden
     * @param a_exactoUnRenglon SQLs que deben afectar exactamente 1 fila (el guard);
     *                          si no, se hace rollback y se muestra el mensaje de cambio
     * @return true si se grabo; false si fallo (v_msg1 tiene el motivo)
     */
    public boolean m_Grabar_ConBloqueo(BN_MM_22_movsInven_CAB a_cab,
                                       Supplier<List<String>> a_construirSQLs,
                                       Set<String> a_exactoUnRenglon) {
        // Se guarda la version INTACTA de las partidas: si un intento falla hay que
        // restaurarla (el intento siguiente debe re-resolver los lotes FEFO desde cero;
        // de lo contrario combinaria las asignaciones de varios intentos fallidos).
        List<BN_MM_22_movsInven_DET> partidasOriginales = new ArrayList<>();
        // This snapshot is taken once and is never modified. Each attempt clones it again, and
        // every failure path puts it back on a_cab.
        for (BN_MM_22_movsInven_DET d : a_cab.getCuerpo_partidas()) partidasOriginales.add((BN_MM_22_movsInven_DET) d.clone());

        for (int intento = 1; intento <= MAX_INTENTOS; intento++) {
            this.v_msg1 = "";
            this.v_msgTec = "";
            this.v_faltantes = new ArrayList<>();

            // Trabajo sobre una copia, para poder restaurar si este intento falla
            List<BN_MM_22_movsInven_DET> partidas = new ArrayList<>();
            for (BN_MM_22_movsInven_DET d : partidasOriginales) partidas.add((BN_MM_22_movsInven_DET) d.clone());

            try (Connection cn = miConnDB_provider.get()) {
                Boolean autoCommitOrig = cn.getAutoCommit();
                cn.setAutoCommit(false);
                try {
                    // 1) FEFO con lock: bloquea lotes, asigna en la copia, re-verifica existencia
                    if (!m_validarYAsignar(cn, partidas, true)) {
                        cn.rollback();
                        return false;   // lo escribe m_validarYAsignar en v_msg1
                    }
                    // Set before a_construirSQLs runs, so the supplier builds its SQL from the
                    // partidas that already carry assigned lots.
                    a_cab.setCuerpo_partidas(partidas);   // partidas con lotes asignados

                    // 2) SQLs del documento
                    List<String> sqls = a_construirSQLs.get();
                    try (Statement st = cn.createStatement()) {
                        for (String sql : sqls) {
                            // Null or blank entries are skipped and are never matched against the
                            // exact-one-row set.
                            if (sql == null || sql.trim().isEmpty()) continue;
                            int filas = st.executeUpdate(sql);
                            // Guard de integridad: si no afecta exactamente 1 fila, el documento
                            // cambio de estatus => no aplicar de nuevo.
                            if (a_exactoUnRenglon != null && a_exactoUnRenglon.contains(sql) && filas != 1) {
                                cn.rollback();
                                this.v_msg1 = "El documento cambio de estatus (p.ej. ya fue aplicado); no se aplico de nuevo";
                                a_cab.setCuerpo_partidas(partidasOriginales);  // no dejar lotes asignados en el modelo
                                return false;
                            }
                        }
                    }
                    cn.commit();
                    return true;

                } catch (SQLException e) {
                    try { cn.rollback(); } catch (SQLException ignore) { }
                    // Only concurrency errors are retried, and only while attempts remain. The
                    // last one falls through to the user message.
                    if (m_esErrorConcurrencia(e) && intento < MAX_INTENTOS) {
                        continue;   // reintento
                    }
                    this.v_msg1 = m_esErrorConcurrencia(e)
                            ? "Otro usuario esta moviendo los mismos lotes. Intentalo de nuevo."
                            : "Error al grabar el movimiento: " + e.getMessage();
                    this.v_msgTec = e.toString();
                    a_cab.setCuerpo_partidas(partidasOriginales);  // no dejar lotes asignados en el modelo
                    return false;
                } catch (RuntimeException e) {
                    try { cn.rollback(); } catch (SQLException ignore) { }
                    this.v_msg1 = "Error al grabar el movimiento: " + e.getMessage();
                    this.v_msgTec = e.toString();
                    a_cab.setCuerpo_partidas(partidasOriginales);
                    return false;
                } finally {
                    // Restored before the try-with-resources closes the connection, so it goes
                    // back to the pool with its original auto-commit setting.
                    try { cn.setAutoCommit(autoCommitOrig); } catch (SQLException ignore) { }
                }
            } catch (SQLException e) {
                this.v_msg1 = "Error de conexion: " + e.getMessage();
                this.v_msgTec = e.toString();
                a_cab.setCuerpo_partidas(partidasOriginales);
                return false;
            }
        }
        return false;
    }

    /** true si el documento tiene al menos una partida de salida (con cantidad negativa). */
    public static boolean m_tieneSalidas(BN_MM_22_movsInven_CAB a_cab) {
        if (a_cab == null || a_cab.getCuerpo_partidas() == null) return false;
        for (BN_MM_22_movsInven_DET d : a_cab.getCuerpo_partidas()) {
            if (d.getCantidad() != null && d.getCantidad().signum() < 0) return true;
        }
        return false;
    }

    // ============================================================
    //  CORAZON: validacion + asignacion FEFO sobre una lista de partidas
    // ============================================================

    /**
     * Revisa cada partida de salida y le asigna Lote_No.
     * - partida con lote valido -> se respeta (mismo producto, vendible, existencia suficiente).
     * - partida SIN lote y producto lotificable -> se parte por existencia FEFO (una partida
     *   por cachito). Si el producto no maneja lotes, la partida queda tal cual.
     * Modifica a_partidas (clear+add). Devuelve true si todo cabe.
     *
     * @param a_bloquear true = SELECT ... FOR UPDATE antes de leer la existencia
     */
    private boolean m_validarYAsignar(Connection cn, List<BN_MM_22_movsInven_DET> a_partidas, boolean a_bloquear)
            throws SQLException {

        // Productos involucrados en salidas
        TreeSet<String> prodsSalida = new TreeSet<>();
        // TreeSet keeps the product keys sorted and unique. The lock query relies on that to take
        // row locks in the same order in every transaction.
        for (BN_MM_22_movsInven_DET d : a_partidas) {
            if (m_esSalida(d)) prodsSalida.add(d.getId_producto().trim());
        }
        if (prodsSalida.isEmpty()) return true;
        List<String> listProds = new ArrayList<>(prodsSalida);

        // The lock is taken before lots and balances are read, so the reads in this transaction
        // see rows no other writer can change until commit or rollback.
        if (a_bloquear) m_bloquearLotes(cn, listProds);

        Map<Long, LoteDisp> mapLotes = m_leerLotes(cn, listProds, false);
        Set<String> prodsConLotes = new HashSet<>();
        // Upper-cased so lookups here and in lotificables are case-insensitive.
        for (LoteDisp l : mapLotes.values()) prodsConLotes.add(l.clave_producto.trim().toUpperCase());
        Set<String> lotificables = m_leerLotificables(cn, listProds);   // productos que si manejan lotes

        Date hoy = m_hoy();
        // Saldo de existencia por (lote, almacen), decrementado al vuelo en memoria
        Map<String, BigDecimal> existencias = m_leerExistenciasPorAlmacen(cn, listProds, mapLotes.keySet());

        List<BN_MM_22_movsInven_DET> resultado = new ArrayList<>();
        boolean ok = true;

        // Primero las partidas CON lote (se respetan), descontando su existencia
        List<BN_MM_22_movsInven_DET> sinLote = new ArrayList<>();
        // Lines that name a lot are handled in this first pass so they take their stock before
        // FEFO runs. FEFO lines then only see what is left, so an explicit lot request always wins
        // over a suggestion.
        for (BN_MM_22_movsInven_DET d : a_partidas) {
            if (!m_esSalida(d)) { resultado.add(d); continue; }

            String prod = d.getId_producto().trim();
            // Negated once here, and the Faltante records carry this positive amount.
            BigDecimal cant = d.getCantidad().negate();   // sale como positivo

            // Lote_No > 0 means the line named a specific lot; 0 or less means FEFO chooses.
            if (d.getLote_No() > 0) {
                LoteDisp lote = mapLotes.get(d.getLote_No());
                if (lote == null || !lote.clave_producto.trim().equalsIgnoreCase(prod)) {
                    v_faltantes.add(new Faltante(prod, d.getLote_No(), cant, BigDecimal.ZERO,
                            "el lote no existe o es de otro producto"));
                    ok = false; continue;
                }
                if (!lote.m_vendible(hoy)) {
                    String motivo = lote.m_caducado(hoy) ? "lote caducado" : ("lote con estatus " + lote.estatus);
                    v_faltantes.add(new Faltante(prod, d.getLote_No(), cant, BigDecimal.ZERO, motivo));
                    ok = false; continue;
                }
                String llave = m_llave(d.getLote_No(), d.getAlmacen());
                BigDecimal disp = existencias.getOrDefault(llave, BigDecimal.ZERO);
                if (disp.compareTo(cant) < 0) {
                    // A negative balance is reported as 0 available.
                    v_faltantes.add(new Faltante(prod, d.getLote_No(), cant, disp.max(BigDecimal.ZERO),
                            "existencia insuficiente en el lote"));
                    ok = false; continue;
                }
                existencias.put(llave, disp.subtract(cant));
                resultado.add(d);

            } else if (lotificables.contains(prod.toUpperCase())) {
                if (!prodsConLotes.contains(prod.toUpperCase())) {
                    // El producto maneja lotes pero no tiene lotes registrados: no hay de donde repartir
                    v_faltantes.add(new Faltante(prod, 0, cant, BigDecimal.ZERO,
                            "el producto se maneja por lotes y no tiene lotes registrados"));
                    ok = false; continue;
                }
                // A transfer of a lotified product needs an explicit lot; FEFO splitting is not
                // used for it.
                if (c_Mem_MM.K_ClaseMov_TRASPASO.equals(d.getClase_mov())) {
                    v_faltantes.add(new Faltante(prod, 0, cant, BigDecimal.ZERO,
                            "en traspasos de productos con lote hay que indicar el lote"));
                    ok = false; continue;
                }
                sinLote.add(d);   // se reparte por FEFO al final

            } else {
                // Sin lote y el producto no maneja lotes: se manda tal cual.
                resultado.add(d);
            }
        }

        // Partidas SIN lote: repartir existencia FEFO entre lotes vendibles (una partida por cachito)
        for (BN_MM_22_movsInven_DET d : sinLote) {
            String prod = d.getId_producto().trim();
            BigDecimal cant = d.getCantidad().negate();

            List<LoteDisp> candidatos = new ArrayList<>();
            for (LoteDisp l : mapLotes.values()) {
                if (!l.clave_producto.trim().equalsIgnoreCase(prod)) continue;
                // The shared LoteDisp objects get their existencia overwritten for this line's
                // warehouse. The value comes from the running balance, after earlier lines have
                // taken their share.
                l.existencia = existencias.getOrDefault(m_llave(l.numero_lote, d.getAlmacen()), BigDecimal.ZERO);
                candidatos.add(l);
            }
            List<LoteDisp> fefo = m_ordenFEFO_vendibles(candidatos, hoy);
            List<Reparto> reparto = new ArrayList<>();
            BigDecimal falta = m_repartirFEFO(fefo, cant, reparto);
            if (falta.signum() > 0) {
                // disponible is how much FEFO could cover. For example, asking for 20 when 18 is
                // sellable records falta 2 and disponible 18.
                v_faltantes.add(new Faltante(prod, 0, cant, cant.subtract(falta),
                        "existencia insuficiente en lotes"));
                ok = false; continue;
            }
            for (Reparto r : reparto) {
                BN_MM_22_movsInven_DET nueva = (BN_MM_22_movsInven_DET) d.clone();
                nueva.setLote_No(r.numero_lote);
                nueva.setCantidad(r.cantidad.negate());
                // Cost follows the quantity share. For example, cost 100 split as 3 of 7 gives
                // 100*3/7 = 42.857143 at scale 6.
                nueva.setCosto_total(m_proporcional(d.getCosto_total(), r.cantidad, cant));
                resultado.add(nueva);
                String llave = m_llave(r.numero_lote, d.getAlmacen());
                existencias.put(llave, existencias.getOrDefault(llave, BigDecimal.ZERO).subtract(r.cantidad));
            }
        }

        // Failures do not stop the loop, so v_faltantes lists every short line. On failure
        // a_partidas is left exactly as received.
        if (!ok) {
            StringBuilder sb = new StringBuilder("No hay existencia suficiente por lote:");
            for (Faltante f : v_faltantes) sb.append("\n").append(f.m_texto());
            this.v_msg1 = sb.toString();
            return false;
        }

        // Replaced only when every line fits. Lines without a lot come out split into one line per
        // lot, and they come after the untouched and explicit-lot lines.
        a_partidas.clear();
        a_partidas.addAll(resultado);
        return true;
    }

    // ============================================================
    //  LECTURAS
    // ============================================================

    private void m_bloquearLotes(Connection cn, List<String> a_prods) throws SQLException {
        String sql = "SELECT Numero_Lote FROM " + T_LOTES
                + " WHERE Clave_Producto IN (" + m_in(a_prods) + ")"
                + " ORDER BY Clave_Producto, Numero_Lote FOR UPDATE";   // orden fijo: evita deadlock
        try (PreparedStatement ps = cn.prepareStatement(sql)) {
            m_bindIn(ps, a_prods);
            try (ResultSet rs = ps.executeQuery()) {
                // Rows are only read so the database holds the locks until the transaction ends.
                while (rs.next()) { /* solo se fuerza el lock */ }
            }
        }
    }

    private Set<String> m_leerLotificables(Connection cn, List<String> a_prods) throws SQLException {
        Set<String> res = new HashSet<>();
        String sql = "SELECT Clave_Producto, lotificable FROM " + T_PRODS
                + " WHERE Clave_Producto IN (" + m_in(a_prods) + ")";
        try (PreparedStatement ps = cn.prepareStatement(sql)) {
            m_bindIn(ps, a_prods);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) if (rs.getBoolean(2)) res.add(rs.getString(1).trim().toUpperCase());
            }
        }
        return res;
    }

    private Map<Long, LoteDisp> m_leerLotes(Connection cn, List<String> a_prods, boolean a_forUpdate)
            throws SQLException {
        Map<Long, LoteDisp> res = new LinkedHashMap<>();
        String sql = "SELECT Numero_Lote, Lote, Clave_Producto, Estatus, es_caducable, fecha_caducidad"
                + " FROM " + T_LOTES
                + " WHERE Clave_Producto IN (" + m_in(a_prods) + ")"
                + " ORDER BY Clave_Producto, Numero_Lote" + (a_forUpdate ? " FOR UPDATE" : "");
        try (PreparedStatement ps = cn.prepareStatement(sql)) {
            m_bindIn(ps, a_prods);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    LoteDisp l = new LoteDisp();
                    l.numero_lote     = rs.getLong(1);
                    l.lote            = m_nvl(rs.getString(2));
                    l.clave_producto  = m_nvl(rs.getString(3));
                    l.estatus         = m_nvl(rs.getString(4));
                    l.es_caducable    = rs.getBoolean(5);
                    l.fecha_caducidad = rs.getDate(6);
                    res.put(l.numero_lote, l);
                }
            }
        }
        return res;
    }

    private void m_leerExistencias(Connection cn, List<String> a_prods, Map<Long, LoteDisp> a_lotes, String a_almacen)
            throws SQLException {
        Map<String, BigDecimal> exist = m_leerExistenciasPorAlmacen(cn, a_prods, a_lotes.keySet());
        for (LoteDisp l : a_lotes.values()) {
            l.existencia = exist.getOrDefault(m_llave(l.numero_lote, a_almacen), BigDecimal.ZERO);
        }
    }

    private Map<String, BigDecimal> m_leerExistenciasPorAlmacen(Connection cn, List<String> a_prods,
                                                                Set<Long> a_lotes) throws SQLException {
        Map<String, BigDecimal> res = new HashMap<>();
        // With no lots the query is skipped and every lookup falls back to zero.
        if (a_lotes.isEmpty()) return res;
        StringBuilder inLotes = new StringBuilder();
        for (Long n : a_lotes) {
            if (inLotes.length() > 0) inLotes.append(",");
            // Lot numbers are longs written into the SQL text; only the product keys are bound as
            // parameters.
            inLotes.append(n);
        }
        // Stock is the sum of signed movement quantities per lot and warehouse: exits are
        // negative, so the balance is what remains.
        String sql = "SELECT Lote_No, almacen, SUM(cantidad) FROM " + T_DET
                + " WHERE id_producto IN (" + m_in(a_prods) + ")"
                + " AND Lote_No IN (" + inLotes + ") GROUP BY Lote_No, almacen";
        try (PreparedStatement ps = cn.prepareStatement(sql)) {
            m_bindIn(ps, a_prods);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    BigDecimal s = rs.getBigDecimal(3);
                    String llave = m_llave(rs.getLong(1), rs.getString(2));
                    res.merge(llave, (s == null) ? BigDecimal.ZERO : s, BigDecimal::add);
                }
            }
        }
        return res;
    }

    // ============================================================
    //  FEFO
    // ============================================================

    /** Vendibles con existencia > 0, ordenados primero-en-caducar-primero-en-salir. */
    private static List<LoteDisp> m_ordenFEFO_vendibles(Collection<LoteDisp> a_lotes, Date a_hoy) {
        List<LoteDisp> res = new ArrayList<>();
        for (LoteDisp l : a_lotes) {
            // Only lots that are sellable and have a positive balance take part, so zero or
            // negative balances are never offered.
            if (l.m_vendible(a_hoy) && l.existencia.signum() > 0) res.add(l);
        }
        // Lots without a usable expiry, meaning not caducable or with a null date, sort after
        // every dated lot. Ties are broken by lot number, which keeps the order repeatable.
        res.sort((a, b) -> {
            Date fa = a.es_caducable ? a.fecha_caducidad : null;
            Date fb = b.es_caducable ? b.fecha_caducidad : null;
            if (fa == null && fb != null) return 1;     // sin caducidad va al final
            if (fa != null && fb == null) return -1;
            if (fa != null) {
                int c = fa.compareTo(fb);
                if (c != 0) return c;
            }
            return Long.compare(a.numero_lote, b.numero_lote);   // desempate estable
        });
        return res;
    }

    /** Reparte a_cantidad entre a_fefo (en orden). Llena a_reparto y devuelve el faltante. */
    private static BigDecimal m_repartirFEFO(List<LoteDisp> a_fefo, BigDecimal a_cantidad,
                                             List<Reparto> a_reparto) {
        // Example: balances 5, 3 and 10 with a request for 7 give 5 and 2 and return 0. A request
        // for 20 gives 5, 3 and 10 and returns 2.
        BigDecimal pendiente = (a_cantidad == null) ? BigDecimal.ZERO : a_cantidad;
        for (LoteDisp l : a_fefo) {
            if (pendiente.signum() <= 0) break;
            BigDecimal toma = l.existencia.min(pendiente);
            if (toma.signum() <= 0) continue;
            a_reparto.add(new Reparto(l.numero_lote, toma));
            pendiente = pendiente.subtract(toma);
        }
        // A zero or negative request produces no partidas and returns 0.
        return pendiente.max(BigDecimal.ZERO);
    }

    // ============================================================
    //  SERIALIZACION DE FALTANTES
    // ============================================================

    /** Faltantes como lista de mapas (llaves en orden fijo) para serializar. */
    public static List<Map<String, Object>> m_faltantes_to_ListMap(List<Faltante> a_faltantes) {
        List<Map<String, Object>> res = new ArrayList<>();
        if (a_faltantes == null) return res;
        for (Faltante f : a_faltantes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("clave_producto", f.clave_producto);
            // Lot number 0 means the line did not ask for a specific lot.
            m.put("numero_lote",    f.numero_lote);
            m.put("solicitado",     f.solicitado);
            m.put("disponible",     f.disponible);
            m.put("motivo",         f.motivo);
            res.add(m);
        }
        return res;
    }

    // ============================================================
    //  HELPERS
    // ============================================================

    private static boolean m_esSalida(BN_MM_22_movsInven_DET d) {
        // A line counts as an exit only with a negative quantity and a non-blank product key.
        // Anything else passes through unchanged.
        return d.getCantidad() != null && d.getCantidad().signum() < 0
                && d.getId_producto() != null && !d.getId_producto().trim().isEmpty();
    }

    private static boolean m_esErrorConcurrencia(SQLException e) {
        // A null SQLState is replaced by "" so the comparisons below cannot throw.
        String st = (e.getSQLState() == null) ? "" : e.getSQLState();
        return e.getErrorCode() == 1213   // deadlock MySQL
            || e.getErrorCode() == 1205   // lock wait timeout
            || st.equals("40001")         // serialization failure
            || st.equals("40P01");        // deadlock PostgreSQL
    }

    private static String m_llave(long a_lote, String a_almacen) {
        // Example: lot 42 and warehouse " a1 " give "42|A1". A null warehouse gives "42|".
        return a_lote + "|" + ((a_almacen == null) ? "" : a_almacen.trim().toUpperCase());
    }

    /** Marcadores "?" para la lista IN; los valores se ligan con m_bindIn. */
    private static String m_in(List<String> a_vals) {
        // One "?" per value. Callers always pass at least one product: m_validarYAsignar returns
        // early on an empty set and m_Disponibles_FEFO passes a single key.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a_vals.size(); i++) {
            if (sb.length() > 0) sb.append(",");
            sb.append("?");
        }
        return sb.toString();
    }

    /** Liga los valores de la lista IN a partir del primer parametro. */
    private static void m_bindIn(PreparedStatement ps, List<String> a_vals) throws SQLException {
        int i = 1;
        // Values are trimmed when bound, matching the trimmed keys used in the comparisons.
        for (String v : a_vals) ps.setString(i++, v.trim());
    }

    private static BigDecimal m_proporcional(BigDecimal a_total, BigDecimal a_parte, BigDecimal a_todo) {
        // A null total, a null whole or a zero whole yields zero cost rather than a division
        // error.
        if (a_total == null || a_todo == null || a_todo.signum() == 0) return BigDecimal.ZERO;
        return a_total.multiply(a_parte).divide(a_todo, 6, RoundingMode.HALF_UP);
    }

    private static String m_nvl(String s) { return (s == null) ? "" : s; }
    private static Date m_hoy() { return Date.valueOf(LocalDate.now()); }
}
