/*
 * m_setFiltros stores the range as text, and m_Master_EjecutarReporte parses it and preloads a
 * sorted map with six zero accumulators for every day. It runs three grouped queries on one
 * connection, and m_acumula adds each query's sums into chosen slots of each day. It then turns
 * each day, plus a grand total, into a text row with m_renglon. Results replace
 * v_res_arr_DataFinal, and errors go to v_msg1.
 */
package renlaRio.info;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.valvotor.util.util.c_fecha88;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

/**
 * Reporte ejecutivo diario: un renglon por dia del rango con las ventas (remisiones vigentes:
 * contado, credito y total), la cobranza (recibos de pago de clientes no cancelados) y la caja
 * (ingresos, egresos y neto), y un renglon final de totales. Importes a 2 decimales.
 */
public class c_reporteEjecutivo_Cubano {

	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

	/**
	 * Nine titles in the same order as the nine cells m_renglon returns.
	 */
	public String[] v_res_tits = { "Fecha", "Remisiones", "Ventas Contado", "Ventas Credito", "Ventas Total",
			"Cobranza", "Caja Ingresos", "Caja Egresos", "Caja Neto" };
	public List<String[]> v_res_arr_DataFinal = new ArrayList<>();
	public String v_msg1 = "", v_msg2 = "";

	private String v_fechaIni = "", v_fechaFin = "";

	// columnas numericas: 0 remisiones, 1 contado, 2 credito, 3 cobranza, 4 ingresos, 5 egresos
	private static final String K_SQL_VENTAS = "SELECT c.fecha, COUNT(DISTINCT c.remision, c.serie),"
			+ " SUM(CASE WHEN UPPER(TRIM(c.forma_de_Pago))='CONTADO' THEN COALESCE(d.total,0) ELSE 0 END),"
			+ " SUM(CASE WHEN UPPER(TRIM(c.forma_de_Pago))='CONTADO' THEN 0 ELSE COALESCE(d.total,0) END)"
			+ " FROM dbsd_ventas.t_remisiones_cab c LEFT JOIN dbsd_ventas.t_remisiones_det d"
			+ " ON c.remision=d.id_remision AND c.serie=d.serie"
			+ " WHERE c.fecha BETWEEN ? AND ? AND c.estatus NOT IN ('BORRADOR','CANCELADO') GROUP BY c.fecha";
	private static final String K_SQL_COBRANZA = "SELECT fecha_pago, SUM(monto_Mov) FROM dbfi_finanzas.t_recibodepago_cte"
			+ " WHERE fecha_pago BETWEEN ? AND ? AND estatus <> 'CANCELADO' GROUP BY fecha_pago";
	/**
	 * The inner join leaves out movements without lines. The SUMs may be null, and m_acumula skips
	 * those.
	 */
	private static final String K_SQL_CAJA = "SELECT c.fecha, SUM(d.ingreso), SUM(d.egreso) FROM dbfi_finanzas.t_movscaja_cab c"
			+ " JOIN dbfi_finanzas.t_movscaja_det d ON d.id_folio_cab=c.folio WHERE c.fecha BETWEEN ? AND ? GROUP BY c.fecha";

	public c_reporteEjecutivo_Cubano(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		this.miConnDB_provider = a_ConnProvider;
	}

	public void m_setFiltros(String a_fechaIni, String a_fechaFin) {
		this.v_fechaIni = a_fechaIni;
		this.v_fechaFin = a_fechaFin;
	}

	public boolean m_Master_EjecutarReporte() {
		v_msg1 = "";
		v_msg2 = "";
		v_res_arr_DataFinal = new ArrayList<>();

		// A null result means the text could not be parsed; this is caught just below.
		LocalDate ini = c_fecha88.m_StringToLocalDate(v_fechaIni);
		LocalDate fin = c_fecha88.m_StringToLocalDate(v_fechaFin);
		if (ini == null || fin == null) {
			v_msg1 = "Fecha invalida: " + v_fechaIni + " - " + v_fechaFin;
			return false;
		}
		// Equal dates are allowed and give one day row plus TOTAL.
		if (fin.isBefore(ini)) {
			v_msg1 = "La Fecha Final es anterior a la Inicial";
			return false;
		}

		// dia -> acumulados; todos los dias del rango, aunque no tengan movimientos
		Map<LocalDate, BigDecimal[]> dias = new TreeMap<>();
		// Example: a three-day range gives three keys. The TreeMap keeps them ascending, so rows
		// come out in date order, including days with no activity.
		for (LocalDate f = ini; !f.isAfter(fin); f = f.plusDays(1)) {
			dias.put(f, new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
					BigDecimal.ZERO, BigDecimal.ZERO });
		}

		try (Connection cn = miConnDB_provider.get()) {
			// Slot mapping: the ventas columns 2 to 4 go to slots 0, 1 and 2; cobranza column 2
			// goes to slot 3; caja columns 2 and 3 go to slots 4 and 5.
			m_acumula(cn, K_SQL_VENTAS, ini, fin, dias, 0, 1, 2);
			m_acumula(cn, K_SQL_COBRANZA, ini, fin, dias, 3);
			m_acumula(cn, K_SQL_CAJA, ini, fin, dias, 4, 5);
		} catch (SQLException e) {
			v_msg1 = "Err Reporte Ejecutivo: " + e.getMessage();
			return false;
		}

		BigDecimal[] totales = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
				BigDecimal.ZERO };
		for (Map.Entry<LocalDate, BigDecimal[]> e : dias.entrySet()) {
			v_res_arr_DataFinal.add(m_renglon(e.getKey().toString(), e.getValue()));
			// Totals are summed from the unrounded accumulators, so TOTAL can differ by a cent
			// from the sum of the rounded day cells.
			for (int i = 0; i < totales.length; i++) totales[i] = totales[i].add(e.getValue()[i]);
		}
		v_res_arr_DataFinal.add(m_renglon("TOTAL", totales));
		return true;
	}

	// suma las columnas 1.. del query en los acumulados a_indices del dia de la columna 0
	private void m_acumula(Connection a_cn, String a_sql, LocalDate a_ini, LocalDate a_fin, Map<LocalDate, BigDecimal[]> a_dias,
			int... a_indices) throws SQLException {
		try (PreparedStatement ps = a_cn.prepareStatement(a_sql)) {
			ps.setDate(1, Date.valueOf(a_ini));
			ps.setDate(2, Date.valueOf(a_fin));
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					// Column 1 holds the group date, which picks that day's preloaded accumulator.
					BigDecimal[] acum = a_dias.get(rs.getDate(1).toLocalDate());
					for (int i = 0; i < a_indices.length; i++) {
						// Result column i+2 feeds slot a_indices[i]. A null SUM adds nothing, so
						// that slot stays zero.
						BigDecimal valor = rs.getBigDecimal(i + 2);
						if (valor != null) acum[a_indices[i]] = acum[a_indices[i]].add(valor);
					}
				}
			}
		}
	}

	private static String[] m_renglon(String a_fecha, BigDecimal[] a_acum) {
		// The remision count is shown as a whole number. Ventas Total is contado plus credito, and
		// Caja Neto is ingresos minus egresos; for example, 150 and 40 give "110.00".
		return new String[] { a_fecha, a_acum[0].toBigInteger().toString(), m_fmt(a_acum[1]), m_fmt(a_acum[2]), m_fmt(a_acum[1].add(a_acum[2])),
				m_fmt(a_acum[3]), m_fmt(a_acum[4]), m_fmt(a_acum[5]), m_fmt(a_acum[4].subtract(a_acum[5])) };
	}

	private static String m_fmt(BigDecimal a_valor) {
		// HALF_UP to 2 decimals turns 10.005 into "10.01". toPlainString avoids exponent notation.
		return a_valor.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
