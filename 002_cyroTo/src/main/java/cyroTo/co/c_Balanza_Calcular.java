/*
 * Computes a trial balance from one grouped SQL query. Each account's sums are rolled up into its
 * parent prefixes in a sorted map, and each map entry then becomes a signed, formatted row. The
 * caller sets the filtro_ fields, calls m_EJECUTA_BALANZA_COMPROBACION and, on true, reads
 * v_arr_ARRAY_FINAL with the col_ indices. On false, v_msg holds the reason and, after an SQL
 * error, v_msg2 the statement. All state lives in public fields that each run rewrites.
 */
package cyroTo.co;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

/**
 * Balanza de comprobacion from t_polizas_cab/_det up to filtro_fechaFin (yyyy-MM-dd). Each poliza line
 * counts in its own account and in the 1-, 2- and 4-digit accounts above it, so "1", "11", "1101" and
 * "110201" each get a row, sorted by account. Balances are signed by the nature of the first digit:
 * groups 2, 3 and 4 are credit (abonos - cargos), the rest debit (cargos - abonos). Saldo inicial is
 * everything before filtro_fechaIni; cargos, abonos and movsMes are the period. Columns 1, 2 and 7
 * stay empty. A closing entry (tipo 8) counts in saldo inicial only, so the period shows the results
 * before the year is closed.
 */
public class c_Balanza_Calcular {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    /**
     * Both dates must be yyyy-MM-dd, because Date.valueOf accepts only that form. A date such as
     * "05-03-2024" ends the run with an error message.
     */
    public String filtro_fechaIni = "";
    public String filtro_fechaFin = "";
    public String filtro_proFI = "";   //vacio = todos los proyectos

    public String v_msg = "";
    public String v_msg2 = "";

    public List<String[]> v_arr_ARRAY_FINAL;

    /**
     * Positions of each value in the nine-cell rows. They are public so callers index rows without
     * literals.
     */
    public int col_0_cuenta = 0;
    public int col_3_saldoInicial = 3;
    public int col_4_Cargos = 4;
    public int col_5_Abonos = 5;
    public int col_6_saldoFinal = 6;
    public int col_8_movsMes = 8;

    public c_Balanza_Calcular(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
    }

    public boolean m_EJECUTA_BALANZA_COMPROBACION() {
        this.v_msg = "";
        this.v_msg2 = "";
        Date fechaIni, fechaFin;
        try {
            fechaIni = Date.valueOf(this.filtro_fechaIni.trim());
            fechaFin = Date.valueOf(this.filtro_fechaFin.trim());
        } catch (RuntimeException e) {
            this.v_msg = "Error: Fechas del periodo invalidas (aaaa-mm-dd): " + this.filtro_fechaIni + " a " + this.filtro_fechaFin;
            return false;
        }
        // A blank filter means no project clause is added and no fifth parameter is bound.
        boolean conProFI = (this.filtro_proFI != null) && !this.filtro_proFI.isBlank();

        // Three sums in one pass split each line by fechaIni. Lines before it go to saldo inicial,
        // and lines from it up to fechaFin go to cargos or abonos. A tipo 8 poliza dated inside
        // the period adds to none of the three sums.
        String cad_SQL = "SELECT t_polizas_det.cuenta_contable,"
                + " SUM(CASE WHEN fecha_contab < ? THEN cargo - abono ELSE 0 END),"
                + " SUM(CASE WHEN fecha_contab >= ? AND tipo_poliza <> 8 THEN cargo ELSE 0 END),"
                + " SUM(CASE WHEN fecha_contab >= ? AND tipo_poliza <> 8 THEN abono ELSE 0 END)"
                + " FROM dbco_polizas.t_polizas_det JOIN dbco_polizas.t_polizas_cab ON t_polizas_cab.poliza = t_polizas_det.id_poliza"
                + " WHERE fecha_contab <= ?" + (conProFI ? " AND t_polizas_det.pro_fi = ?" : "")
                + " GROUP BY t_polizas_det.cuenta_contable";

        //cuenta -> {saldo inicial (cargo-abono), cargos, abonos}
        Map<String, BigDecimal[]> map_cuentas = new TreeMap<>();
        try (Connection cn = this.miConnDB_provider.get(); PreparedStatement ps = cn.prepareStatement(cad_SQL)) {
            // Placeholder order follows the SQL: 1 is the "<" test, 2 and 3 are the ">=" tests, 4
            // is the upper limit, and 5 exists only with the project filter.
            ps.setDate(1, fechaIni);
            ps.setDate(2, fechaIni);
            ps.setDate(3, fechaIni);
            ps.setDate(4, fechaFin);
            if (conProFI) ps.setString(5, this.filtro_proFI.trim());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String cuenta = rs.getString(1).trim();
                    // A blank account would give an empty key, and charAt(0) would fail on it
                    // later.
                    if (cuenta.isEmpty()) continue;
                    BigDecimal[] montos = {rs.getBigDecimal(2), rs.getBigDecimal(3), rs.getBigDecimal(4)};
                    //la cuenta y sus niveles superiores de 1, 2 y 4 digitos
                    for (int nivel : new int[]{1, 2, 4, Integer.MAX_VALUE}) {
                        // Each prefix gets its own accumulator. For "110201", levels 1, 2 and 4
                        // give "1", "11" and "1102", and MAX_VALUE gives the whole "110201".
                        BigDecimal[] acum = map_cuentas.computeIfAbsent(cuenta.substring(0, Math.min(nivel, cuenta.length())),
                                k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                        for (int i = 0; i < 3; i++) acum[i] = acum[i].add(montos[i]);
                        // Without this break, a short account such as "11" would be added again at
                        // levels 4 and MAX_VALUE, both cut to "11", and its sums would double.
                        if (nivel >= cuenta.length()) break;
                    }
                }
            }
        } catch (SQLException e) {
            this.v_msg = e.getMessage();
            this.v_msg2 = cad_SQL;
            return false;
        }

        this.v_arr_ARRAY_FINAL = new ArrayList<>();
        // TreeMap orders keys as text, so rows come out as "1", "11", "1102", "110201", "2", with
        // each parent before its children.
        for (Map.Entry<String, BigDecimal[]> ent : map_cuentas.entrySet()) {
            BigDecimal[] acum = ent.getValue();
            //naturaleza acreedora: grupos 2, 3 y 4
            int signo = ("234".indexOf(ent.getKey().charAt(0)) >= 0) ? -1 : 1;
            BigDecimal ini = acum[0].multiply(BigDecimal.valueOf(signo));
            // Example for a group 2 account: cargo − abono of −500 before the period gives ini
            // 500. Cargos 100 and abonos 300 give movs (100 − 300) × −1 = 200, and saldo final
            // 700. Cargos and abonos stay unsigned in their columns.
            BigDecimal movs = acum[1].subtract(acum[2]).multiply(BigDecimal.valueOf(signo));
            this.v_arr_ARRAY_FINAL.add(new String[]{ent.getKey(), "", "", m_fmt(ini), m_fmt(acum[1]), m_fmt(acum[2]),
                    m_fmt(ini.add(movs)), "", m_fmt(movs)});
        }
        // An empty result is reported as a failure, not as an empty balance.
        if (this.v_arr_ARRAY_FINAL.isEmpty()) {
            this.v_msg = "No hay polizas hasta el " + this.filtro_fechaFin;
            return false;
        }
        return true;
    }

    private static String m_fmt(BigDecimal a_num) {
        // Every amount is written with two decimals and never in exponent form.
        return a_num.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
