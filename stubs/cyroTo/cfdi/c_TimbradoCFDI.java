/*
 * STAND-IN for the outside CFDI stamping provider (a PAC), which cannot be reached here. It lives in
 * the `stubs` source root (pom.xml) so that a real provider's client can take its place.
 *
 * It builds no XML, signs nothing and calls no one. It checks what a stamp needs from what it is
 * given: the emisor (RFC, name, postal code, regimen fiscal, and its CSD: a 20-digit certificate
 * number and the base64 .cer, which must parse as X.509, be in force now and carry that number as
 * its serial), the comprobante (a CFDI_TRASLADO issued no later than now and no more than 72 hours
 * ago, moneda XXX, receptor RFC, name, postal code and regimen, at least one concepto with an
 * 8-digit ClaveProdServ, a ClaveUnidad, a description and a quantity above zero, and every amount
 * zero, as a traslado carries no amounts) and the traslado (not stamped yet). Any fault refuses the
 * stamp with every fault listed in msgDetallado; otherwise it answers stamped with a fresh UUID and
 * the stamp date (now) in msgDetallado.
 */
package cyroTo.cfdi;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import com.valvotor.util.util.c_String;

import lanreLix.lg.BN_LG_30_traslados_CAB;
import lanreLix.vt.BN_SD_20_Factura_CAB;
import lanreLix.vt.BN_SD_20_Factura_DET;
import lanreLix.vt.reg_SD_SAT_Timbrar_EmisorYsellos_BN;
import lanreLix.vt.reg_SD_SAT_Timbrar_respuestaTimbrado_BN;

public class c_TimbradoCFDI {

	private static final String K_RFC = "[A-Z&Ñ]{3,4}[0-9]{2}(0[1-9]|1[0-2])(0[1-9]|[12][0-9]|3[01])[A-Z0-9]{2}[0-9A]";

	public static reg_SD_SAT_Timbrar_respuestaTimbrado_BN m_timbrarTraslado(reg_SD_SAT_Timbrar_EmisorYsellos_BN a_emisor,
			BN_SD_20_Factura_CAB a_factura, BN_LG_30_traslados_CAB a_traslado) {
		LocalDateTime ahora = LocalDateTime.now().withNano(0);
		List<String> faltas = new ArrayList<>();
		if (a_emisor == null) faltas.add("faltan los datos del emisor");
		else m_revisaEmisor(a_emisor, ahora, faltas);
		if (a_factura == null) faltas.add("falta el comprobante");
		else m_revisaComprobante(a_factura, ahora, faltas);
		if (a_traslado != null && !a_traslado.getUUID().isBlank()) faltas.add("el traslado ya tiene timbre " + a_traslado.getUUID());

		reg_SD_SAT_Timbrar_respuestaTimbrado_BN resp = new reg_SD_SAT_Timbrar_respuestaTimbrado_BN();
		if (!faltas.isEmpty()) {
			resp.setTimbrado_Ok(false);
			resp.setMsg("Timbrado rechazado:");
			resp.setMsgDetallado(String.join("; ", faltas));
			return resp;
		}
		resp.setTimbrado_Ok(true);
		resp.setUUID(UUID.randomUUID().toString().toUpperCase());
		resp.setMsg("CFDI timbrado");
		resp.setMsgDetallado("FechaTimbrado " + ahora);
		return resp;
	}

	private static void m_revisaEmisor(reg_SD_SAT_Timbrar_EmisorYsellos_BN a_emisor, LocalDateTime a_ahora, List<String> a_faltas) {
		m_revisaPersona("emisor", a_emisor.getEmisor_rfc(), a_emisor.getEmisor_Nombre(), a_emisor.getEmisor_codigoPostal(),
				c_String.m_split(a_emisor.getEmisor_regimenFiscal(), "-", 0), a_faltas);
		String noCertificado = a_emisor.getEmisor_noCertificado();
		if (!noCertificado.matches("\\d{20}")) {
			a_faltas.add("numero de certificado del emisor invalido: " + noCertificado);
			return;
		}
		try {
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(Base64.getMimeDecoder().decode(a_emisor.getEmisor_certificado())));
			cert.checkValidity(java.util.Date.from(a_ahora.atZone(ZoneId.systemDefault()).toInstant()));
			// el numero de certificado del SAT es el serial del certificado leido como texto
			if (!noCertificado.equals(new String(cert.getSerialNumber().toByteArray(), StandardCharsets.US_ASCII)))
				a_faltas.add("el numero de certificado " + noCertificado + " no es el del certificado");
		} catch (CertificateExpiredException | CertificateNotYetValidException e) {
			a_faltas.add("certificado del emisor fuera de vigencia");
		} catch (Exception e) {
			a_faltas.add("certificado del emisor ilegible");
		}
	}

	private static void m_revisaComprobante(BN_SD_20_Factura_CAB a_fact, LocalDateTime a_ahora, List<String> a_faltas) {
		if (!"CFDI_TRASLADO".equals(a_fact.getClase_factura())) a_faltas.add("el comprobante no es CFDI_TRASLADO: " + a_fact.getClase_factura());
		if (a_fact.getFecha() == null || a_fact.getHora_Ini() == null) a_faltas.add("falta la fecha u hora de emision");
		else {
			LocalDateTime emision = a_fact.getFecha().toLocalDate().atTime(a_fact.getHora_Ini().toLocalTime());
			if (emision.isAfter(a_ahora)) a_faltas.add("la fecha de emision " + emision + " es posterior al timbrado");
			else if (emision.isBefore(a_ahora.minusHours(72))) a_faltas.add("la fecha de emision " + emision + " tiene mas de 72 horas");
		}
		if (!"XXX".equals(a_fact.getMoneda())) a_faltas.add("un traslado va en moneda XXX, no " + a_fact.getMoneda());
		m_revisaPersona("receptor", a_fact.getCte_RFC(), a_fact.getCliente_nombre(), a_fact.getCte_CP(), a_fact.getSat_regimenFiscal(), a_faltas);

		List<BN_SD_20_Factura_DET> conceptos = a_fact.getCuerpo_partidas();
		if (conceptos == null || conceptos.isEmpty()) {
			a_faltas.add("el comprobante no tiene conceptos");
			return;
		}
		for (int i = 0; i < conceptos.size(); i++) {
			BN_SD_20_Factura_DET concepto = conceptos.get(i);
			String cual = "concepto " + (i + 1) + ": ";
			if (!concepto.getSat_claveProducto().matches("\\d{8}")) a_faltas.add(cual + "ClaveProdServ invalida " + concepto.getSat_claveProducto());
			if (!concepto.getSat_claveUM().matches("[A-Z0-9]{1,3}")) a_faltas.add(cual + "ClaveUnidad invalida " + concepto.getSat_claveUM());
			if (concepto.getProducto_nombre().isBlank()) a_faltas.add(cual + "falta la descripcion");
			if (concepto.getCantidad() == null || concepto.getCantidad().signum() <= 0) a_faltas.add(cual + "la cantidad debe ser mayor que cero");
			for (BigDecimal importe : new BigDecimal[] {concepto.getSubtotal_1(), concepto.getDescto_partida(), concepto.getIva(), concepto.getImp_IEPS(),
					concepto.getIVA_Retenido(), concepto.getISR_Retenido(), concepto.getTotal()}) {
				if (importe != null && importe.signum() != 0) {
					a_faltas.add(cual + "un traslado no lleva importes");
					break;
				}
			}
		}
	}

	private static void m_revisaPersona(String a_quien, String a_rfc, String a_nombre, String a_cp, String a_regimen, List<String> a_faltas) {
		if (!a_rfc.matches(K_RFC)) a_faltas.add("RFC del " + a_quien + " invalido: " + a_rfc);
		if (a_nombre.isBlank()) a_faltas.add("falta el nombre del " + a_quien);
		if (!a_cp.matches("\\d{5}")) a_faltas.add("codigo postal del " + a_quien + " invalido: " + a_cp);
		if (!a_regimen.trim().matches("\\d{3}")) a_faltas.add("regimen fiscal del " + a_quien + " invalido: " + a_regimen);
	}
}
