/*
 * Turns a batch of payroll receipts into one in-memory accrual poliza: m_genera_BN_Polizas_Devengo
 * checks the accounting date, looks up the two COG 1000 accounts and fills the header, then walks
 * each receipt's lines and hands every non-zero amount to m_agrega, which appends a detail line to
 * bn_poliza_Devengo. m_redondea and m_cero normalise amounts, and m_cuentaDeduccion picks the
 * account for a deduction. The result is left in the public fields bn_poliza_Devengo and v_msg1,
 * so a caller reads them after the call, and each call replaces the previous poliza.
 */
package cyroTo.co.contaAutom_BNofXMLs.XMLs_NominaEmitidos;

import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;
import lanreLix.rh.Nomina.BN_RH_nomina_CAB;
import lanreLix.rh.Nomina.BN_RH_nomina_DET;

import mainesMEM.CO.COG_CRI_Otros.c_Mem_CO_30_COGs_aa_Master;

/**
 * Builds the payroll accrual (devengo) poliza of a list of issued payroll receipts, without touching
 * the database. Per receipt, with its UUID, pro_fi and department on every line:
 * - cargo each perception to the expense account of COG 1000 (the employment subsidy O002 to 111001);
 * - abono each deduction: ISR (SAT 002) to 211603, social security (001, 003) to 211701, others to 211801;
 * - abono the net pay to the payable account of COG 1000, interlocutor EMP, subcuenta = employee.
 * Lines are rounded HALF_UP to cents before the net is taken, so the poliza balances exactly.
 * A list without amounts gives a poliza without lines, which the master rejects.
 */
public class c_ConAutom_XMLs_30_genera_BN_poliza_de_XML_Nomina_Emitido {

	static final String K_COG_NOMINA = "1000";
	static final String K_CTA_SUBSIDIO_EMPLEO = "111001";
	static final String K_CTA_ISR_SALARIOS = "211603";
	static final String K_CTA_RET_SEG_SOCIAL = "211701";
	static final String K_CTA_OTRAS_RET = "211801";

	/**
	 * Queried on every call for the [expense, payable] account pair of COG 1000; nothing else of
	 * it is used here.
	 */
	c_Mem_CO_30_COGs_aa_Master c_COGs = new c_Mem_CO_30_COGs_aa_Master();

	/**
	 * Rebuilt on each call, and m_agrega appends to its line list, so it must exist before any
	 * line is added.
	 */
	public BN_CO_30_polizas_CAB bn_poliza_Devengo;

	/**
	 * Written only on the two failure paths and when no line results; nothing in this class clears
	 * it.
	 */
	public String v_msg1 = "";

	public c_ConAutom_XMLs_30_genera_BN_poliza_de_XML_Nomina_Emitido() {
	}

	/**
	 * Returns false only for a missing date or missing COG accounts; every other outcome returns
	 * true, including a poliza without lines.
	 */
	public boolean m_genera_BN_Polizas_Devengo(List<BN_RH_nomina_CAB> a_recibos, Date a_fechaContab, String a_concepto,
			String a_autor) {
		if (a_fechaContab == null) {
			v_msg1 = "Error: Falta fecha contable de la poliza de nomina";
			return false;
		}
		// [gasto, nomina por pagar]
		List<String> ctas_Cargo_Abono = c_COGs.m_getCuentasContab_CargoAbono_momDEVENGO(K_COG_NOMINA, true);
		if (ctas_Cargo_Abono == null || ctas_Cargo_Abono.isEmpty()) {
			v_msg1 = "COG Erroneo, No se encontraron sus Cuentas Contables, Revise COG " + K_COG_NOMINA;
			return false;
		}

		bn_poliza_Devengo = new BN_CO_30_polizas_CAB();
		bn_poliza_Devengo.setCuerpo_partidas(new ArrayList<>());
		bn_poliza_Devengo.setFecha_contab(a_fechaContab);
		bn_poliza_Devengo.setConcepto(a_concepto);
		bn_poliza_Devengo.setAutor(a_autor);
		bn_poliza_Devengo.setTipo_poliza(3);
		bn_poliza_Devengo.setClase("NOMINA");
		bn_poliza_Devengo.setOrigen("NOMINA");
		// Null and blank UUIDs are dropped before joining, so receipts with "A", null and "B" give
		// "A,B".
		bn_poliza_Devengo.setUuid_cab(a_recibos.stream().map(BN_RH_nomina_CAB::getUUID)
				.filter(uuid -> uuid != null && !uuid.isBlank()).collect(Collectors.joining(",")));
		bn_poliza_Devengo.setMoneda("MXN");
		bn_poliza_Devengo.setMoneda_tc(1);
		bn_poliza_Devengo.setFecha_creacion(c_fecha88.m_Hoy_to_SQLDate());
		bn_poliza_Devengo.setHora_creacion(c_time8.m_horaActual_to_SQLTime());

		for (BN_RH_nomina_CAB recibo : a_recibos) {
			if (recibo.getCuerpo_partidas() == null) continue;
			BigDecimal neto = BigDecimal.ZERO;
			for (BN_RH_nomina_DET det : recibo.getCuerpo_partidas()) {
				// Upper-casing lets "d001" count as a deduction; a null key becomes "" and takes
				// the perception branch.
				String clave = det.getId_concepto() == null ? "" : det.getId_concepto().toUpperCase();
				if (clave.startsWith("D")) {
					// Each amount is rounded before it is posted and before it moves the net, so
					// the net line equals posted perceptions minus posted deductions to the cent.
					BigDecimal deduccion = m_redondea(det.getDeduccion());
					m_agrega(recibo, 2, m_cuentaDeduccion(det), det.getConcepto(), deduccion);
					neto = neto.subtract(deduccion);
				} else {
					// Taxed plus exempt, nulls as zero: 100.004 + 50.003 = 150.007, which rounds
					// to 150.01.
					BigDecimal percepcion = m_redondea(m_cero(det.getPercep_grav()).add(m_cero(det.getPercep_exen())));
					BN_CO_30_polizas_DET linea = m_agrega(recibo, 1,
							"O002".equals(clave) ? K_CTA_SUBSIDIO_EMPLEO : ctas_Cargo_Abono.get(0), det.getConcepto(), percepcion);
					// Only expense-account lines get c_cog 1000; the O002 line keeps the default.
					if (linea != null && !"O002".equals(clave)) linea.setC_cog(Integer.parseInt(K_COG_NOMINA));
					neto = neto.add(percepcion);
				}
			}
			// Perceptions 1000.00 minus deductions 150.50 give a net of 849.50, posted as an
			// abono. If deductions exceed perceptions, the negative net is posted as a cargo of
			// its absolute value, and a zero net adds no line.
			BN_CO_30_polizas_DET linea = m_agrega(recibo, neto.signum() >= 0 ? 2 : 1, ctas_Cargo_Abono.get(1),
					"Neto a pagar " + recibo.getEmpleado(), neto.abs());
			if (linea != null) {
				linea.setInterlocutor("EMP");
				linea.setSubcuenta("" + recibo.getId_empleado());
				linea.setNombre_subcuenta(recibo.getEmpleado());
			}
		}

		// The message only informs; the method still returns true.
		if (bn_poliza_Devengo.getCuerpo_partidas().isEmpty()) {
			v_msg1 = "Los recibos de nomina no traen importes a contabilizar";
		}
		return true;
	}

	// SAT deduction code from id_sat, or from the concept key without its letter (D002 -> 002)
	private String m_cuentaDeduccion(BN_RH_nomina_DET a_det) {
		String claveSAT = (a_det.getId_sat() == null || a_det.getId_sat().isBlank())
				? c_String.m_quita_PrimerCaracter(a_det.getId_concepto()) : a_det.getId_sat();
		// trim lets " 002 " match; any code not listed goes to 211801.
		return switch (claveSAT.trim()) {
			case "002" -> K_CTA_ISR_SALARIOS;
			case "001", "003" -> K_CTA_RET_SEG_SOCIAL;
			default -> K_CTA_OTRAS_RET;
		};
	}

	private BigDecimal m_cero(BigDecimal a_importe) {
		return a_importe == null ? BigDecimal.ZERO : a_importe;
	}

	/**
	 * HALF_UP at two decimals: 2.345 becomes 2.35 and 2.344 becomes 2.34; null becomes 0.00.
	 */
	private BigDecimal m_redondea(BigDecimal a_importe) {
		return m_cero(a_importe).setScale(2, RoundingMode.HALF_UP);
	}

	// Adds a line of the receipt; null (nothing added) when the amount is zero.
	private BN_CO_30_polizas_DET m_agrega(BN_RH_nomina_CAB a_recibo, int a_1cargo_2Abono, String a_cuenta,
			String a_concepto, BigDecimal a_importe) {
		// Only an exact zero is skipped; a negative amount is posted unchanged on the requested
		// side.
		if (a_importe.signum() == 0) return null;
		BN_CO_30_polizas_DET bn = new BN_CO_30_polizas_DET();
		bn.setConcepto_par(a_concepto);
		bn.setCuenta_contable(a_cuenta);
		bn.setCargo(a_1cargo_2Abono == 1 ? a_importe : BigDecimal.ZERO);
		bn.setAbono(a_1cargo_2Abono == 1 ? BigDecimal.ZERO : a_importe);
		// These values are copied from the receipt, so they are the same on every line of that
		// receipt.
		bn.setUuid(a_recibo.getUUID());
		bn.setPro_fi(a_recibo.getProyecto_fi());
		bn.setArea_depto(a_recibo.getId_depto());
		bn.setEmp(a_recibo.getId_empleado());
		bn_poliza_Devengo.getCuerpo_partidas().add(bn);
		return bn;
	}
}
