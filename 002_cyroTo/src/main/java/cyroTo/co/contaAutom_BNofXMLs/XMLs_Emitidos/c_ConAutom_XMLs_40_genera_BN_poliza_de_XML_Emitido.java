/*
 * Turns one validated seed of issued CFDIs into a poliza header with its cargo and abono lines.
 * Tipo, metodo, concepto and the principal client come from helpers statically imported from the
 * batch validator. m_verificar must pass before generation, because the sums and loops read the
 * seed's partidas directly. Every line goes through m_agrega, which rounds it to two decimals and
 * drops it if it is zero. Generation fills bn_cab_poliza in order, so the lines keep the order of
 * the steps that produced them.
 */
package cyroTo.co.contaAutom_BNofXMLs.XMLs_Emitidos;

import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_DET;
import lanreLix.co.BN_CO_tmpSemilla_FormaPago;

import mainesMEM.CO.COG_CRI_Otros.c_Mem_CO_30_COGs_aa_Master;

import cyroTo.co.contaAutom_BNofXMLs.DTO_partida_Poliza;

import static cyroTo.co.contaAutom_BNofXMLs.XMLs_Emitidos.c_ConAutom_XMLs_05_ValidadorLoteHomogeneo.*;

/**
 * Builds the poliza of a batch of issued CFDIs (sales side) from a seed that c_ConAutom_XMLs_05 already
 * found homogeneous. Call m_generar_BN_Poliza_desde_XML_Emitido, then read bn_cab_poliza, or v_msg1 on
 * false. Saving is left to the master.
 * - I (factura, remision): cargo the total to clients (PPD) or to caja/banco (PUE, one line per payment
 *   form of the breakdown), cargo the retentions; abono income per CRI, IVA and IEPS trasladados.
 * - E (nota de credito): the reverse of I, always against the client.
 * - P (CFDI de pago): cargo caja/banco for monto_pago, abono clients, and move the IVA from "no cobrado"
 *   to "cobrado".
 */
public class c_ConAutom_XMLs_40_genera_BN_poliza_de_XML_Emitido {

	/**
	 * Fixed account numbers for each line type. Only the CRI income accounts come from the
	 * c_Mem_CO_30_COGs_aa_Master lookup.
	 */
	static final String K_CTA_CLIENTES = "110501";
	static final String K_CTA_CAJA = "1101";
	static final String K_CTA_BANCO = "110201";
	static final String K_CTA_IVA_COBRADO = "210701";
	static final String K_CTA_IVA_NO_COBRADO = "210702";
	static final String K_CTA_IEPS = "210801";
	static final String K_CTA_IVA_RET = "111301";
	static final String K_CTA_ISR_RET = "111302";

	/**
	 * Lookup used both in m_verificar and when grouping income, so the two see the same CRI to
	 * account mapping.
	 */
	c_Mem_CO_30_COGs_aa_Master c_Cuentas = new c_Mem_CO_30_COGs_aa_Master();

	private BN_CO_tmpSemilla_Contabilizar_CAB bn_Semilla;

	/**
	 * Built on each generation call. A later failure can leave the lines already added in it.
	 */
	public BN_CO_30_polizas_CAB bn_cab_poliza;

	public String v_msg1 = "";

	public c_ConAutom_XMLs_40_genera_BN_poliza_de_XML_Emitido(BN_CO_tmpSemilla_Contabilizar_CAB a_bn_tempContab) {
		this.bn_Semilla = a_bn_tempContab;
	}

	private boolean m_verificar() {
		if (bn_Semilla.getCuerpo_partidas() == null || bn_Semilla.getCuerpo_partidas().isEmpty()) {
			v_msg1 = "Error: No hay partidas para contabilizar";
			return false;
		}
		// Trimmed and uppercased, so " p " counts as P.
		String tipo = m_getTipoComprobante(bn_Semilla).trim().toUpperCase();
		if ("P".equals(tipo)) {
			if (bn_Semilla.getMonto_pago() == null || bn_Semilla.getMonto_pago().signum() <= 0) {
				v_msg1 = "Error: CFDI de Pago requiere monto_pago > 0";
				return false;
			}
			return true;
		}
		if (!"I".equals(tipo) && !"E".equals(tipo)) {
			v_msg1 = "Error: Tipo de comprobante emitido no soportado para contabilizar: " + tipo;
			return false;
		}
		for (BN_CO_tmpSemilla_Contabilizar_DET det : bn_Semilla.getCuerpo_partidas()) {
			if (c_Cuentas.m_getCuentaContab_CRI(det.getC_cri()).isEmpty()) {
				v_msg1 = "Error: No se encontró cuenta contable para CRI " + det.getC_cri() + " en partida: " + det.getConcepto_det();
				return false;
			}
		}
		return true;
	}

	public boolean m_generar_BN_Poliza_desde_XML_Emitido() {
		if (!m_verificar()) return false;

		// Tipo is read again here rather than passed from m_verificar, using the same trim and
		// uppercase.
		String tipo = m_getTipoComprobante(bn_Semilla).trim().toUpperCase();

		bn_cab_poliza = new BN_CO_30_polizas_CAB();
		bn_cab_poliza.setCuerpo_partidas(new ArrayList<>());
		// The header copies the seed's fields as they are. Only the creation date and time are
		// taken from the clock.
		bn_cab_poliza.setFecha_contab(bn_Semilla.getFecha_contab());
		bn_cab_poliza.setClase(bn_Semilla.getClase_poliza());
		bn_cab_poliza.setConcepto(bn_Semilla.getConcepto());
		bn_cab_poliza.setUuid_cab(bn_Semilla.getUuid_cab());
		bn_cab_poliza.setMoneda(bn_Semilla.getMoneda());
		bn_cab_poliza.setMoneda_tc(bn_Semilla.getMoneda_tc());
		bn_cab_poliza.setAutor(bn_Semilla.getAutor());
		bn_cab_poliza.setOrigen(bn_Semilla.getOrigen());
		bn_cab_poliza.setOrigen_folio(bn_Semilla.getOrigen_folio());
		// 1=Ingreso for a payment received, 3=Diario otherwise (as generators 20 and 21)
		bn_cab_poliza.setTipo_poliza("P".equals(tipo) ? 1 : 3);
		bn_cab_poliza.setFecha_creacion(c_fecha88.m_Hoy_to_SQLDate());
		bn_cab_poliza.setHora_creacion(c_time8.m_horaActual_to_SQLTime());

		return "P".equals(tipo) ? m_generar_Pago() : m_generar_Ingreso_o_Egreso("I".equals(tipo));
	}

	// I: contra, retentions = cargo (1); income and taxes = abono (2). E: the reverse.
	private boolean m_generar_Ingreso_o_Egreso(boolean a_esIngreso) {
		// Numbers follow m_agrega's convention: 1 is cargo and 2 is abono. E swaps the sides, so a
		// credit note reverses an invoice line by line.
		int lado_contra = a_esIngreso ? 1 : 2;
		int lado_ingresos = a_esIngreso ? 2 : 1;

		String metodo = m_getMetodoPago(bn_Semilla).trim().toUpperCase();
		String concepto = m_getConceptoPrincipal(bn_Semilla);
		String subcuenta = m_getSubcuentaPrincipal(bn_Semilla);
		String nombreSubcuenta = m_getNombreSubcuentaPrincipal(bn_Semilla);
		int cliente = m_getClientePrincipal(bn_Semilla);
		// Null totals count as 0 through m_suma.
		BigDecimal granTotal = m_suma(BN_CO_tmpSemilla_Contabilizar_DET::getTotal);

		// Contrapartida: clients for PPD and for every credit note, caja/banco for PUE
		if (!a_esIngreso || "PPD".equals(metodo)) {
			m_agrega(lado_contra, m_dto(concepto, K_CTA_CLIENTES, granTotal, "CTE", subcuenta, nombreSubcuenta, cliente));
		} else {
			List<BN_CO_tmpSemilla_FormaPago> desglose = bn_Semilla.getDesglose_formas_pago();
			if (desglose == null || desglose.isEmpty()) {
				// With no breakdown, the seed's single forma de pago takes the whole total.
				desglose = List.of(new BN_CO_tmpSemilla_FormaPago(m_getFormaPago(bn_Semilla), granTotal));
			}
			for (BN_CO_tmpSemilla_FormaPago formaPago : desglose) {
				String destino = m_deducirDestinoContableSegunFormaPago(formaPago.getForma_pago());
				String cuenta = m_cuentaCajaBanco(destino);
				// A payment form that maps neither to CAJA nor to BANCO stops the build. Lines
				// already added stay in bn_cab_poliza, so only the false result can be trusted.
				if (cuenta.isEmpty()) {
					v_msg1 = "Error: Forma de pago sin destino contable (CAJA/BANCO): " + formaPago.getForma_pago();
					return false;
				}
				m_agrega(lado_contra, m_dto(concepto, cuenta, formaPago.getImporte(), destino, subcuenta, nombreSubcuenta, cliente));
			}
		}

		// Retention lines are on the same side as the contrapartida. When nothing was retained the
		// sum is 0, and m_agrega drops the line.
		m_agrega(lado_contra, m_dto(concepto, K_CTA_IVA_RET, m_suma(BN_CO_tmpSemilla_Contabilizar_DET::getIva_ret), "PROV", "1", "SAT", 0));
		m_agrega(lado_contra, m_dto(concepto, K_CTA_ISR_RET, m_suma(BN_CO_tmpSemilla_Contabilizar_DET::getIsr_ret), "PROV", "1", "SAT", 0));

		// Income (or returns) grouped by CRI: importe - descuento; concept and uuid of the group's first line
		Map<String, DTO_partida_Poliza> porCRI = new LinkedHashMap<>();
		for (BN_CO_tmpSemilla_Contabilizar_DET det : bn_Semilla.getCuerpo_partidas()) {
			// Null importe or descuento counts as 0, so a line with only importe 500 nets 500.
			BigDecimal neto = m_cero(det.getImporte()).subtract(m_cero(det.getDescuento()));
			DTO_partida_Poliza dto = porCRI.get(det.getC_cri());
			if (dto == null) {
				// The first line of each CRI sets the concepto, uuid and cri of the group. Later
				// lines only add their net amount: lines of 500 − 50 and 300 under one CRI give
				// 750.
				dto = m_dto(det.getConcepto_det(), c_Cuentas.m_getCuentaContab_CRI(det.getC_cri()), neto, "", "", "", cliente);
				dto.setUuid(det.getUuid());
				dto.setCri(det.getC_cri());
				porCRI.put(det.getC_cri(), dto);
			} else {
				dto.setImporte(dto.getImporte().add(neto));
			}
		}
		// LinkedHashMap keeps the order in which each CRI first appeared.
		for (DTO_partida_Poliza dto : porCRI.values()) {
			m_agrega(lado_ingresos, dto);
		}

		String cuentaIVA = "PPD".equals(metodo) ? K_CTA_IVA_NO_COBRADO : K_CTA_IVA_COBRADO;
		m_agrega(lado_ingresos, m_dto(concepto, cuentaIVA, m_suma(BN_CO_tmpSemilla_Contabilizar_DET::getIva), "PROV", "1", "SAT", 0));
		m_agrega(lado_ingresos, m_dto(concepto, K_CTA_IEPS, m_suma(BN_CO_tmpSemilla_Contabilizar_DET::getIeps), "PROV", "1", "SAT", 0));
		return true;
	}

	private boolean m_generar_Pago() {
		// The forma de pago is resolved once here and again only for the error text.
		String destino = m_deducirDestinoContableSegunFormaPago(m_getFormaPago(bn_Semilla));
		String cuenta = m_cuentaCajaBanco(destino);
		if (cuenta.isEmpty()) {
			v_msg1 = "Error: Forma de pago sin destino contable (CAJA/BANCO): " + m_getFormaPago(bn_Semilla);
			return false;
		}
		String concepto = m_getConceptoPrincipal(bn_Semilla);

		// The payment side uses the seed's payment subcuenta and client 0, not a client number.
		m_agrega(1, m_dto(concepto, cuenta, bn_Semilla.getMonto_pago(), destino, bn_Semilla.getSubcuenta_pago(),
				bn_Semilla.getNombre_subcuenta_pago(), 0));

		// One abono to clients per subcuenta (client) for the amounts paid
		Map<String, DTO_partida_Poliza> porCliente = new LinkedHashMap<>();
		// Lines are grouped by subcuenta, and each group takes its concepto, uuid and client from
		// its first line. All totals for one subcuenta add into a single abono.
		for (BN_CO_tmpSemilla_Contabilizar_DET det : bn_Semilla.getCuerpo_partidas()) {
			DTO_partida_Poliza dto = porCliente.get(det.getSubcuenta());
			if (dto == null) {
				dto = m_dto(det.getConcepto_det(), K_CTA_CLIENTES, BigDecimal.ZERO, "CTE", det.getSubcuenta(), det.getNombre_subcuenta(), det.getCliente());
				dto.setUuid(det.getUuid());
				porCliente.put(det.getSubcuenta(), dto);
			}
			dto.setImporte(dto.getImporte().add(m_cero(det.getTotal())));
		}
		for (DTO_partida_Poliza dto : porCliente.values()) {
			m_agrega(2, dto);
		}

		// The same IVA amount is a cargo to "no cobrado" and an abono to "cobrado", so the
		// transfer nets to zero in the poliza.
		BigDecimal iva = m_suma(BN_CO_tmpSemilla_Contabilizar_DET::getIva);
		m_agrega(1, m_dto(concepto, K_CTA_IVA_NO_COBRADO, iva, "PROV", "1", "SAT", 0));
		m_agrega(2, m_dto(concepto, K_CTA_IVA_COBRADO, iva, "PROV", "1", "SAT", 0));
		return true;
	}

	private String m_cuentaCajaBanco(String a_destino) {
		// Any destination other than CAJA or BANCO maps to "", which both callers treat as an
		// error.
		return switch (a_destino) {
			case "CAJA" -> K_CTA_CAJA;
			case "BANCO" -> K_CTA_BANCO;
			default -> "";
		};
	}

	private BigDecimal m_cero(BigDecimal a_importe) {
		return a_importe == null ? BigDecimal.ZERO : a_importe;
	}

	private BigDecimal m_suma(Function<BN_CO_tmpSemilla_Contabilizar_DET, BigDecimal> a_campo) {
		// Null fields count as 0, so the sum over any set of partidas is never null.
		return bn_Semilla.getCuerpo_partidas().stream().map(det -> m_cero(a_campo.apply(det))).reduce(BigDecimal.ZERO, BigDecimal::add);
	}

	private DTO_partida_Poliza m_dto(String a_concepto, String a_cuenta, BigDecimal a_importe, String a_interlocutor,
			String a_subcuenta, String a_nombreSubcuenta, int a_cliente) {
		DTO_partida_Poliza dto = new DTO_partida_Poliza();
		dto.setConcepto_par(a_concepto);
		dto.setCtaContable(a_cuenta);
		dto.setImporte(a_importe);
		dto.setInterlocutor(a_interlocutor);
		dto.setSubcuenta(a_subcuenta);
		dto.setNombre_subcuenta(a_nombreSubcuenta);
		dto.setCliente(a_cliente);
		return dto;
	}

	// Lines whose amount rounds to zero are left out.
	private void m_agrega(int a_1cargo_2Abono, DTO_partida_Poliza a_dto) {
		BN_CO_30_polizas_DET bn = m_crear_CARGO_o_ABONO(a_1cargo_2Abono, a_dto);
		// Rounding comes first, so 0.004 becomes 0.00 and is dropped too.
		if (bn.getCargo().signum() != 0 || bn.getAbono().signum() != 0) {
			bn_cab_poliza.getCuerpo_partidas().add(bn);
		}
	}

	private BN_CO_30_polizas_DET m_crear_CARGO_o_ABONO(int a_1cargo_2Abono, DTO_partida_Poliza a_dto) {
		BN_CO_30_polizas_DET bn = new BN_CO_30_polizas_DET();
		bn.setConcepto_par(a_dto.getConcepto_par());
		bn.setUuid(a_dto.getUuid());
		bn.setCuenta_contable(a_dto.getCtaContable());
		bn.setInterlocutor(a_dto.getInterlocutor());
		bn.setSubcuenta(a_dto.getSubcuenta());
		bn.setNombre_subcuenta(a_dto.getNombre_subcuenta());

		// Each line is rounded to two decimals on its own, HALF_UP, after the grouping sums.
		BigDecimal importe = m_cero(a_dto.getImporte()).setScale(2, RoundingMode.HALF_UP);
		bn.setCargo(a_1cargo_2Abono == 1 ? importe : BigDecimal.ZERO);
		bn.setAbono(a_1cargo_2Abono == 1 ? BigDecimal.ZERO : importe);

		// Only income lines carry a cri. On every other line the DTO's cri is left unset, and
		// c_StrToNum decides the number stored.
		bn.setC_cri(c_StrToNum.m_StringToInt(a_dto.getCri()));
		bn.setCliente(a_dto.getCliente());
		return bn;
	}
}
