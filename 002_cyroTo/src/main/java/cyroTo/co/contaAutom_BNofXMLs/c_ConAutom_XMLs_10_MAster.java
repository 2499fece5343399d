package cyroTo.co.contaAutom_BNofXMLs;

import java.sql.Date;
import java.util.List;
import java.util.stream.Collectors;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.rh.Nomina.BN_RH_nomina_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.co.DAO_CO_30_polizas;

import cyroTo.co.contaAutom_BNofXMLs.XMLs_Emitidos.c_ConAutom_XMLs_05_ValidadorLoteHomogeneo;
import cyroTo.co.contaAutom_BNofXMLs.XMLs_Emitidos.c_ConAutom_XMLs_40_genera_BN_poliza_de_XML_Emitido;
import cyroTo.co.contaAutom_BNofXMLs.XMLs_NominaEmitidos.c_ConAutom_XMLs_30_genera_BN_poliza_de_XML_Nomina_Emitido;
import cyroTo.co.contaAutom_BNofXMLs.XMLs_Recibidos.c_ConAutom_XMLs_20_genera_BN_poliza_de_XML_recibido;
import cyroTo.co.contaAutom_BNofXMLs.XMLs_Recibidos.c_ConAutom_XMLs_21_genera_BN_poliza_de_NC_Recibida;
import cyroTo.co.contaAutom_BNofXMLs.XMLs_Recibidos.c_ConAutom_XMLs_22_genera_BN_poliza_de_Pago_Recibido;

/**
 * Routes seeds and payroll receipts to the poliza generators and saves each poliza through one
 * shared DAO. Every public method returns null on failure and leaves the reason in v_msg1.
 */
public class c_ConAutom_XMLs_10_MAster {

//INICIO SECCION_ATRIBUTOS
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	/**
	 * Fixed at construction. When true it picks the H2 MERGE form regardless of what the provider
	 * reports as its engine.
	 */
	private final boolean v_esH2;

	/// variables para pasar mensajes a los objetos que llaman/usan este micro-motor
	public String v_msg1 = ""; // Contiene la información que ocurrió en el último llamado de un método
	public String v_msg2 = ""; // Información adicional del error o acción. No es tan importante, pero si útil para
								// depuración.

	DAO_CO_30_polizas dao_poliza;
	/**
	 * Table name is concatenated into the generated SQL as is, so changing it changes the target
	 * of the contabilizado marks.
	 */
	public String cad_tabla_t_XML_Metadata = "dbco_polizas.t_xmls_metadata";

//FIN SECCION_atributos

//INICIO SECCION_CONSTRUCTORES

	///////////////////////////////////////////////////////////////////
	// Constructor de la clase
	public c_ConAutom_XMLs_10_MAster(final c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider, boolean a_esH2) {
		miConnDB_provider = a_ConnProvider;
		v_esH2 = a_esH2;

		// Instanciar DAOs necesarios
		dao_poliza = new DAO_CO_30_polizas(miConnDB_provider);

	}

//FIN SECCION_CONSTRUCTOES

//INICIO SECCION_METODOS_PUBLICOS

	public BN_CO_30_polizas_CAB m_PolizaCrear_from_CFDIs_RECIBIDOS(BN_CO_tmpSemilla_Contabilizar_CAB a_bn_Semilla_Contab) {
		// Overloads without the flag never check for UUIDs that are already contabilizados.
		return m_PolizaCrear_from_CFDIs_RECIBIDOS(a_bn_Semilla_Contab, false);
	}

	/*
	 * Crea poliza de cualquier tipo de XML RECIBIDO (Ingresos, Egresos y Pagos)
	 */
	public BN_CO_30_polizas_CAB m_PolizaCrear_from_CFDIs_RECIBIDOS(BN_CO_tmpSemilla_Contabilizar_CAB a_bn_Semilla_Contab,
			boolean a_validarUuid_YaContabilizado) {
		// paso 0: Validar que los cfdis no esten ya contabilizados antes.
		if (a_validarUuid_YaContabilizado) {
			// Runs before any generator or write, so a rejected batch leaves nothing saved.
			String uuidsDuplicados = m_Helper_verificarUUIDs_yaContabilizados(a_bn_Semilla_Contab.getUuid_cab());
			if (!uuidsDuplicados.isEmpty()) {
				v_msg1 = "UUIDs ya contabilizados: " + uuidsDuplicados;
				return null;
			}
		}

		// paso 1 : Decidor: Verificar el tipo de comprobante y enrutar
		String tipoComprobante = a_bn_Semilla_Contab.getTipo_comprobante();
		if (tipoComprobante == null || tipoComprobante.isBlank()) {
			v_msg1 = "Error: Falta tipo_comprobante en la semilla";
			return null;
		}

		BN_CO_30_polizas_CAB bn_polizaGenerada;

		// Switch para llamar al motor especialista
		switch (tipoComprobante.toUpperCase()) {
		case "I": { // ================= INGRESOS =================

			c_ConAutom_XMLs_20_genera_BN_poliza_de_XML_recibido clase20 = new c_ConAutom_XMLs_20_genera_BN_poliza_de_XML_recibido(
					a_bn_Semilla_Contab);
			boolean res = clase20.m_generar_BN_Poliza();
			if (!res) {
				v_msg1 = clase20.v_msg1; // Propagar mensaje del motor hijo
				return null;
			}
			bn_polizaGenerada = clase20.bn_cab_poliza;
			break;
		}
		case "E": { // ================= EGRESOS (Notas de Crédito) =================
			c_ConAutom_XMLs_21_genera_BN_poliza_de_NC_Recibida clase21 = new c_ConAutom_XMLs_21_genera_BN_poliza_de_NC_Recibida(
					a_bn_Semilla_Contab);
			boolean res = clase21.m_generar_BN_Poliza();
			if (!res) {
				v_msg1 = clase21.v_msg1;
				return null;
			}
			bn_polizaGenerada = clase21.bn_cab_poliza;
			break;
		}
		case "P": { // ================= PAGOS =================
			c_ConAutom_XMLs_22_genera_BN_poliza_de_Pago_Recibido clase22 = new c_ConAutom_XMLs_22_genera_BN_poliza_de_Pago_Recibido(
					a_bn_Semilla_Contab);
			boolean res = clase22.m_generar_BN_Poliza();
			if (!res) {
				v_msg1 = clase22.v_msg1;
				return null;
			}
			bn_polizaGenerada = clase22.bn_cab_poliza;
			break;
		}
		default:
			v_msg1 = "Tipo de comprobante recibido no soportado: " + tipoComprobante;
			return null;
		}

		// paso 2: generar poliza y registrar la poliza.
		if (bn_polizaGenerada.getCuerpo_partidas().isEmpty()) {
			v_msg1 = "ErrMSer Cuerpo partidas es vacío";
			return null;
		}

		String sql_adic_UUIDs_contabilizados = m_Helper_generarSQL_actualizarXMLs_contabilizados(v_esH2,
				a_bn_Semilla_Contab.getUuid_cab(), a_bn_Semilla_Contab.getAutor());

		// The UUID marking SQL goes into the same save call as the poliza. When there are no UUIDs
		// the list holds one empty string.
		boolean res = dao_poliza.m_Graba_Poliza(1, bn_polizaGenerada, List.of(sql_adic_UUIDs_contabilizados));

		// Overwritten with the DAO messages on success as well as on failure.
		v_msg1 = dao_poliza.v_msg1;
		v_msg2 = dao_poliza.v_msg2;

		if (res) {
			return dao_poliza.v_BN;
		}
		return null;
	}

	/*
	 * Helper: Genera SQL para actualizar un UUID como contabilizado en una bases de
	 * datos de polizas
	 */
	private String m_Helper_generarSQL_actualizarXMLs_contabilizados(boolean a_esH2,
			final String uuidsSeparadosPorComa, final String a_autor) {

		// No UUIDs means an empty string, not a statement.
		if (uuidsSeparadosPorComa == null || uuidsSeparadosPorComa.trim().isEmpty()) {
			return "";
		}
		// Doubling single quotes keeps the author inside its SQL string literal, so O'Neil becomes
		// 'O''Neil'.
		String autorSafe = (a_autor == null) ? "" : a_autor.replace("'", "''");

		// Dividir y generar UUID en mayúsculas
		String[] arrUUIDs = uuidsSeparadosPorComa.split(",");
		StringBuilder values = new StringBuilder();

		for (int i = 0; i < arrUUIDs.length; i++) {
			if (i > 0) {
				values.append(", ");
			}

			// Upper-cased the same way as the lookup in m_Helper_verificarUUIDs_yaContabilizados,
			// so the stored key matches later checks. For "ab-1, cd-2" by autor X the values are
			// ('AB-1', %VAR_POLIZA%, CURRENT_TIMESTAMP, 'X'), ('CD-2', %VAR_POLIZA%,
			// CURRENT_TIMESTAMP, 'X').
			String uuid = arrUUIDs[i].trim().toUpperCase().replace("'", "''"); // ⚠️ Forzar mayúsculas
			// %VAR_POLIZA% is left unquoted. The SQL is not valid until that token is replaced
			// with a value.
			values.append("('").append(uuid).append("', ").append("%VAR_POLIZA%").append(", CURRENT_TIMESTAMP, '")
					.append(autorSafe).append("')");
		}

		// UPSERT para H2, Postgres y MySQL
		if (a_esH2) {
			return "MERGE INTO " + cad_tabla_t_XML_Metadata
					+ " ( uuid, poliza, fecha_contabilizado, autor ) KEY(uuid) VALUES " + values;

		} else if ("POSTG".equalsIgnoreCase(miConnDB_provider.getMotor())) {
			// Any engine name matching "POSTG" ignoring case gets ON CONFLICT. Every other non-H2
			// engine gets the MySQL form.
			return " INSERT INTO " + cad_tabla_t_XML_Metadata
					+ " ( uuid, poliza, fecha_contabilizado, autor )  values " + values
					+ " ON CONFLICT (uuid) DO UPDATE SET poliza = EXCLUDED.poliza, fecha_contabilizado = CURRENT_TIMESTAMP, autor = EXCLUDED.autor";

		} else {
			// MySQL
			return " INSERT INTO " + cad_tabla_t_XML_Metadata + " ( uuid, poliza, fecha_contabilizado, autor )  values "
					+ values
					+ " ON DUPLICATE KEY UPDATE poliza = VALUES(poliza), fecha_contabilizado = CURRENT_TIMESTAMP, autor = VALUES(autor)";
		}
	}

	/*
	 * Crea poliza devengo de la lista de nominas
	 */
	public BN_CO_30_polizas_CAB m_PolizaCrear_30_PolizaDeNomina(List<BN_RH_nomina_CAB> a_listaRecibos,
			Date a_fechaContab, String a_concepto, String a_autor) {
		return m_PolizaCrear_30_PolizaDeNomina(a_listaRecibos, a_fechaContab, a_concepto, a_autor, false);
	}

	public BN_CO_30_polizas_CAB m_PolizaCrear_30_PolizaDeNomina(List<BN_RH_nomina_CAB> a_listaRecibos,
			Date a_fechaContab, String a_concepto, String a_autor, boolean a_validarUuid_YaContabilizado) {
		// paso 1: Dedeterminar cadena de UUIds.
		String cad_uuid_separComma = a_listaRecibos.stream().map(BN_RH_nomina_CAB::getUUID)
				.filter(uuid -> uuid != null && !uuid.isBlank()).collect(Collectors.joining(","));

		if (a_validarUuid_YaContabilizado) {
			String uuidsDuplicados = m_Helper_verificarUUIDs_yaContabilizados(cad_uuid_separComma);
			if (!uuidsDuplicados.isEmpty()) {
				v_msg1 = "UUIDs ya contabilizados: " + uuidsDuplicados;
				return null;
			}
		}

		// paso 2. Generar poliza.
		c_ConAutom_XMLs_30_genera_BN_poliza_de_XML_Nomina_Emitido miC_genera_BN_polizaNomina = new c_ConAutom_XMLs_30_genera_BN_poliza_de_XML_Nomina_Emitido();

		boolean res = miC_genera_BN_polizaNomina.m_genera_BN_Polizas_Devengo(a_listaRecibos, a_fechaContab, a_concepto,
				a_autor);
		if (!res) {
			v_msg1 = miC_genera_BN_polizaNomina.v_msg1;
			return null;
		}

		// A generator can succeed with zero partidas. That case is rejected here so an empty
		// poliza is never saved.
		if (miC_genera_BN_polizaNomina.bn_poliza_Devengo.getCuerpo_partidas().isEmpty()) {
			v_msg1 = "Err-MSer Cuerpo partidas es vacio " + miC_genera_BN_polizaNomina.v_msg1;
			return null;
		}

		// paso 3:Canonicalizar uuid minuscula a majuscula y Generar SQL para dejar
		// contabilizado el UUID.
		String sql_adic_UUIDs_contabilizados = m_Helper_generarSQL_actualizarXMLs_contabilizados(v_esH2,
				cad_uuid_separComma, a_autor);

		res = dao_poliza.m_Graba_Poliza(1, miC_genera_BN_polizaNomina.bn_poliza_Devengo,
				List.of(sql_adic_UUIDs_contabilizados));

		v_msg1 = dao_poliza.v_msg1;
		v_msg2 = dao_poliza.v_msg2;

		if (res) {
			return dao_poliza.v_BN;
		}
		return null;
	}

	/*
	 * Crea la Contab automatica de los XML emitidos
	 */

	public BN_CO_30_polizas_CAB m_PolizaCrear_from_XMLs_EMITIDOS(BN_CO_tmpSemilla_Contabilizar_CAB a_bn_Semilla_Contab) {
		return m_PolizaCrear_from_XMLs_EMITIDOS(a_bn_Semilla_Contab, false);
	}

	public BN_CO_30_polizas_CAB m_PolizaCrear_from_XMLs_EMITIDOS(BN_CO_tmpSemilla_Contabilizar_CAB a_bn_Semilla_Contab,
			boolean a_validarUuid_YaContabilizado) {
		// paso 2. Validar que el lote sea homogeneo
		c_ConAutom_XMLs_05_ValidadorLoteHomogeneo validador = new c_ConAutom_XMLs_05_ValidadorLoteHomogeneo();
		// Homogeneity is checked before the UUID check, so a mixed batch fails without any
		// database lookups.
		boolean esHomogeneo = validador.m_validarHomogeneidad(a_bn_Semilla_Contab);
		if (!esHomogeneo) {
			this.v_msg1 = "Lote no homogéneo: " + validador.v_msg_error;
			return null; // Salir si hay heterogeneidad
		}

		// paso 3: Validar si cada cfdi no esta contabilizado
		if (a_validarUuid_YaContabilizado) {
			String uuidsDuplicados = m_Helper_verificarUUIDs_yaContabilizados(a_bn_Semilla_Contab.getUuid_cab());
			if (!uuidsDuplicados.isEmpty()) {
				v_msg1 = "UUIDs ya contabilizados: " + uuidsDuplicados;
				return null;
			}
		}

		// Paso 4: genera la poliza
		c_ConAutom_XMLs_40_genera_BN_poliza_de_XML_Emitido miC_genera_BN_poliza = new c_ConAutom_XMLs_40_genera_BN_poliza_de_XML_Emitido(
				a_bn_Semilla_Contab);

		boolean res = miC_genera_BN_poliza.m_generar_BN_Poliza_desde_XML_Emitido();

		if (!res) {
			this.v_msg1 = miC_genera_BN_poliza.v_msg1;
			return null;
		}

		if (miC_genera_BN_poliza.bn_cab_poliza.getCuerpo_partidas().isEmpty()) {
			this.v_msg1 = "ErrMSer Cuerpo partidas es vacio " + miC_genera_BN_poliza.v_msg1;
			return null;
		}

		// paso 5: genera el SQL para dejar los UUIDs como contabilizados.
		String sql_adic_UUIDs_contabilizados = m_Helper_generarSQL_actualizarXMLs_contabilizados(v_esH2,
				a_bn_Semilla_Contab.getUuid_cab(), a_bn_Semilla_Contab.getAutor());

		// paso 6. graba la poliza.
		res = dao_poliza.m_Graba_Poliza(1, miC_genera_BN_poliza.bn_cab_poliza, List.of(sql_adic_UUIDs_contabilizados));

		v_msg1 = dao_poliza.v_msg1;
		v_msg2 = dao_poliza.v_msg2;

		if (res) {
			return dao_poliza.v_BN;
		} else {
			return null;
		}
	}

	/// Helper reutilizable para verificar que ninguno de los UUIDs ya esté
	/// contabilizado
	private String m_Helper_verificarUUIDs_yaContabilizados(String uuidsSeparadosPorComa) {
		// Returns "" when nothing is found. Callers treat any non-empty result as a rejection.
		if (uuidsSeparadosPorComa == null || uuidsSeparadosPorComa.trim().isEmpty()) {
			return "";
		}

		String[] arrUUIDs = uuidsSeparadosPorComa.split(",");
		StringBuilder duplicados = new StringBuilder();

		for (String uuid : arrUUIDs) {
			uuid = uuid.trim().toUpperCase();
			// Skips empty entries, so "A,,B" checks only A and B.
			if (uuid.isEmpty())
				continue;

			// One DAO lookup per UUID. Matches are reported as "UUID (póliza N)", separated by ",
			// ".
			String polizaExistente = dao_poliza.m_getPolizaDeUUID(uuid);
			if (polizaExistente != null && !polizaExistente.isEmpty()) {
				if (duplicados.length() > 0)
					duplicados.append(", ");
				duplicados.append(uuid).append(" (póliza ").append(polizaExistente).append(")");
			}
		}

		return duplicados.toString();
	}
//FIN SECCION_MÉTODOS_PÚBLICOS

}//// Fin de la clase
