/*
 * Computes payroll ISR and the employment subsidy from rate tables, reading one bracket row at a
 * time. Both calculations select the row with the greatest lower limit that does not exceed the
 * amount, through m_renglon. m_renglon returns that row's numbers or null and leaves any SQL error
 * in v_msg1. The subsidy method takes the period's ISR as an input, because capped tables limit
 * the subsidy to it.
 */
package renlaRio.rh.Nomina;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Map;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

/**
 * Tablas de impuestos de la nomina: la tarifa del ISR por periodicidad de pago (se busca por la clave
 * SAT con que empieza, p.ej. "04" de "04-quincenal") y el subsidio para el empleo mensual por fecha de vigencia.
 */
public class DAO_RH_22_tablasImptosNomina {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    public String v_tableISR = "dbrh_nomina.t_isr_tarifa";
    public String v_tableSubsidio = "dbrh_nomina.t_subsidio_empleo";
    public String v_msg1 = "";

    /** Dias de cada periodicidad SAT (c_PeriodicidadPago) para llevar un ingreso a su equivalente mensual de 30.4 dias. */
    private static final Map<String, BigDecimal> K_DIAS_PERIODICIDAD = Map.of(
            "01", new BigDecimal("1"), "02", new BigDecimal("7"), "03", new BigDecimal("14"),
            "04", new BigDecimal("15"), "05", new BigDecimal("30.4"), "10", new BigDecimal("10"));
    /**
     * Period amounts become monthly as amount × 30.4 / days. A 15-day income of 5000 becomes
     * 10133.33, and periodicities missing from the map give no subsidy.
     */
    private static final BigDecimal K_DIAS_MES = new BigDecimal("30.4");

    public DAO_RH_22_tablasImptosNomina(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) { miConnDB_provider = a_ConnProvider; }

    /** ISR de la base gravada: cuota fija + (base - limite inferior) x porcentaje; 0 sin base o sin tarifa para la periodicidad. */
    public double m_ISR_matriz_CALCULAR(double a_baseGravada, String a_periodicidad) {
        v_msg1 = "";
        // A zero or negative base returns 0 without querying.
        if (a_baseGravada <= 0) return 0;
        BigDecimal base = BigDecimal.valueOf(a_baseGravada);
        // The first two characters of periodicidad must equal the SAT key. Of the brackets whose
        // lower limit is at or below the base, the highest is taken.
        BigDecimal[] renglon = m_renglon("select limite_inferior, cuota_fija, porcentaje from " + v_tableISR
                + " where left(periodicidad, 2) = ? and limite_inferior <= ? order by limite_inferior desc limit 1", m_claveSAT(a_periodicidad), base);
        if (renglon == null) {
            // An SQL error message already left by m_renglon is kept; only a missing bracket gets
            // the generic text.
            if (v_msg1.isEmpty()) v_msg1 = "No hay tarifa de ISR para la periodicidad " + a_periodicidad;
            return 0;
        }
        // porcentaje is a percentage, divided by 100 through movePointLeft(2). With base 10000,
        // limit 7500, fixed fee 500 and 20%, the result is 2500 × 0.20 + 500 = 1000.00.
        return base.subtract(renglon[0]).multiply(renglon[2]).movePointLeft(2).add(renglon[1])
                .setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Subsidio para el empleo del periodo: el ingreso gravado se lleva a su equivalente mensual, se
     * busca en la tabla vigente a a_fechaIniPago y el subsidio mensual se regresa a los dias del
     * periodo. Las tablas con tope_isr (desde mayo de 2024) no dan mas subsidio que el ISR del periodo.
     */
    public double m_SubsidioEmpleo_CALCULAR(double a_totalGravado, String a_periodicidad, LocalDate a_fechaIniPago, double a_isrDelPeriodo) {
        v_msg1 = "";
        // The day count is resolved first, so an unknown periodicity returns 0 through the null
        // check.
        BigDecimal dias = K_DIAS_PERIODICIDAD.get(m_claveSAT(a_periodicidad));
        if (a_totalGravado <= 0 || dias == null || a_fechaIniPago == null) return 0;
        BigDecimal ingresoMensual = BigDecimal.valueOf(a_totalGravado).multiply(K_DIAS_MES).divide(dias, 2, RoundingMode.HALF_UP);
        // The inner query picks the newest table version whose vigencia_desde is on or before the
        // pay start, and the outer query picks the bracket inside that version.
        BigDecimal[] renglon = m_renglon("select subsidio, tope_isr from " + v_tableSubsidio
                + " where vigencia_desde = (select max(vigencia_desde) from " + v_tableSubsidio + " where vigencia_desde <= ?)"
                + " and limite_inferior <= ? order by limite_inferior desc limit 1", java.sql.Date.valueOf(a_fechaIniPago), ingresoMensual);
        // No bracket and an SQL error both give 0; only the SQL error leaves a message in v_msg1.
        if (renglon == null) return 0;
        // The monthly subsidy is scaled back to the period: 400 × 15 / 30.4 = 197.37.
        BigDecimal subsidio = renglon[0].multiply(dias).divide(K_DIAS_MES, 2, RoundingMode.HALF_UP);
        // When tope_isr is nonzero, the subsidy is capped at the period's ISR and never drops
        // below 0: 197.37 against an ISR of 120.50 gives 120.50.
        if (renglon[1].signum() != 0 && subsidio.doubleValue() > a_isrDelPeriodo) return Math.max(0, a_isrDelPeriodo);
        return subsidio.doubleValue();
    }

    // "04-quincenal" -> "04"
    private static String m_claveSAT(String a_periodicidad) {
        // Two spaces are appended so that short input cannot throw: " 04-quincenal" gives "04",
        // "4" gives "4 ", which matches no key, and null gives "".
        return a_periodicidad == null ? "" : (a_periodicidad.trim() + "  ").substring(0, 2);
    }

    // el primer renglon de la consulta como numeros; null si no hay o falla (con el error en v_msg1)
    private BigDecimal[] m_renglon(String a_cadSQL, Object... a_params) {
        try (Connection cn = miConnDB_provider.get(); PreparedStatement ps = cn.prepareStatement(a_cadSQL)) {
            for (int i = 0; i < a_params.length; i++) ps.setObject(i + 1, a_params[i]);
            try (ResultSet rs = ps.executeQuery()) {
                // An empty result returns null and leaves v_msg1 untouched.
                if (!rs.next()) return null;
                BigDecimal[] renglon = new BigDecimal[rs.getMetaData().getColumnCount()];
                // getBigDecimal keeps the exact decimal values that the calculations depend on.
                for (int col = 0; col < renglon.length; col++) renglon[col] = rs.getBigDecimal(col + 1);
                return renglon;
            }
        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return null;
        }
    }
}
