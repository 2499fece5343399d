package cyroTo.co.contaAutom_BNofXMLs.XMLs_Recibidos;

import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_DET;

public class c_ConAutom_XMLs_22_genera_BN_poliza_de_Pago_Recibido{

	/*
	¿QUÉ HACE ESTA CLASE?
	Recibe un objeto BN_CO_tmpSemilla_Contabilizar_CAB y genera el objeto de la póliza contable (BN_CO_30_polizas_CAB) con todos sus movimientos de partida.
			
	DOS TIPOS DE FLUJO (se distinguen por flag_cfdi_pago_desde_xml):
	
	  FLUJO A — PAGO COMPLETO (flag_cfdi_pago_desde_xml = true):
	    El REP o flujo Semilla trajo datos de pago: interlocutor_pago,
	    subcuenta_pago (ID del banco/caja) y monto_pago > 0.
	    Genera una póliza COMPLETA con 3 partes:
	      - CARGO CxP Proveedores (210101): importe total pagado por proveedor, agrupado.
	      - ABONO Banco/Caja (110201 o 1101): el monto del pago.
	      - Reclasificación IVA: cargo a 111801 y abono a 111901.
	
	  FLUJO B — REPLICACIÓN DE IVA (flag_cfdi_pago_desde_xml = false):
	    Genera una póliza simplificada SIN crear la CxP original.
	    Solo genera la reclasificación del IVA.

	AGRUPACIÓN POR PROVEEDOR:
	  Cuando un pago cubre varias facturas de DISTINTOS proveedores,
	  se generan partidas separadas por proveedor.
	  El agrupamiento usa subcuenta + prov como identificador único.
	*/

	//-------- CLASE SEMILLA: la que me manipulan para generar la BN agrupadora
	private BN_CO_tmpSemilla_Contabilizar_CAB 	bn_Semilla		= null; // vinculado al objeto CAB-DET

	//-------- CLASE que generare y llenare
	public  BN_CO_30_polizas_CAB 			bn_cab_poliza		= null;

	/**
	 * Holds the last error text. It is only written on failure and never cleared, so a later
	 * success can leave an old message.
	 */
	public 	String 								v_msg1				= "";

	//-------- Variables internas para el flujo de pago completo --------
	private String v_interlocutorBancoCaja 	= "";
	private String v_ctaContab_BancoCaja	= "";
	private String v_subcuenta_BancoCaja	= "";
	private String v_nombre_subcuenta_BancoCaja = "";

	/**
	 * Set only inside m_verificar(), so m_generar_BN_Poliza() must call it before reading this
	 * flag.
	 */
	private boolean v_esFlujoPagoCompleto	= false;




	//==================================================================================================
	//-------- Constructores

	public c_ConAutom_XMLs_22_genera_BN_poliza_de_Pago_Recibido(BN_CO_tmpSemilla_Contabilizar_CAB a_bn_tempContab){		
		//-------- Apunto a la clase que me proyectan CAB-DET como BN
		bn_Semilla		= a_bn_tempContab;	
	}






	//==================================================================================================
	//-------------- PRIVADOS / OBJETOS INTERNOS ---------------------------------------------------------
	private boolean m_verificar(){

		//-------- Verificaciones generales de integridad ---------------------------------------------
		if(bn_Semilla.getCuerpo_partidas() == null || bn_Semilla.getCuerpo_partidas().isEmpty()){
			v_msg1 = "Error: REP Recibido sin documentos relacionados";
			return false;
		}

		//-------- Determinar flujo: COMPLETO vs SOLO REPLICACIÓN IVA ----------------------------------
		v_esFlujoPagoCompleto = bn_Semilla.isFlag_cfdi_pago_desde_xml();

		//-------- Verificar que hubo IVA a reclasificar en TODOS los casos ---------------------------------
		BigDecimal v_ivaTotal = BigDecimal.ZERO;
		// Only positive IVA values count. Null, zero and negative IVA are skipped, so a negative
		// line never lowers the total.
		for(BN_CO_tmpSemilla_Contabilizar_DET v_partida : bn_Semilla.getCuerpo_partidas()){
			BigDecimal v_ivaPart = v_partida.getIva();
			if(v_ivaPart != null && v_ivaPart.compareTo(BigDecimal.ZERO) > 0){
				v_ivaTotal = v_ivaTotal.add(v_ivaPart);
			}
		}
		// Both flows need IVA to reclassify, so a payment with no IVA fails here even when full
		// payment data is present.
		if(v_ivaTotal.compareTo(BigDecimal.ZERO) <= 0){
			v_msg1 = "Error: REP Recibido sin IVA a reclasificar (IVA total = 0)";
			return false;
		}

		//-------- Verificar datos adicionales SOLO si se requiere generar el Pago ------------
		if(v_esFlujoPagoCompleto){
			//-------- Verificar interlocutor_pago ----------------------
			String v_interlocutorPago = bn_Semilla.getInterlocutor_pago();
			if(v_interlocutorPago == null || v_interlocutorPago.isBlank()){
				v_msg1 = "Error: REP desde XML requiere interlocutor_pago (BANCO o CAJA)";
				return false;
			}
			if(!"BANCO".equalsIgnoreCase(v_interlocutorPago) && !"CAJA".equalsIgnoreCase(v_interlocutorPago)){
				v_msg1 = "Error: interlocutor_pago debe ser BANCO o CAJA, recibido: " + v_interlocutorPago;
				return false;
			}

			//-------- Verificar subcuenta_pago (ID del banco/caja) ------
			String v_subcuentaPago = bn_Semilla.getSubcuenta_pago();
			if(v_subcuentaPago == null || v_subcuentaPago.isBlank()){
				v_msg1 = "Error: REP desde XML requiere subcuenta_pago (ID del banco/caja)";
				return false;
			}

			//-------- Verificar monto_pago ------------------------------
			BigDecimal v_montoPago = bn_Semilla.getMonto_pago();
			if(v_montoPago == null || v_montoPago.compareTo(BigDecimal.ZERO) <= 0){
				v_msg1 = "Error: REP desde XML requiere monto_pago > 0";
				return false;
			}

			//-------- Verificar que hay datos de proveedor -------------
			boolean v_hayProveedor = false;
			// One partida with a prov above 0 or a non-blank subcuenta is enough. The other
			// partidas may still have neither and are grouped under an empty subcuenta with prov
			// 0.
			for(BN_CO_tmpSemilla_Contabilizar_DET v_partida : bn_Semilla.getCuerpo_partidas()){
				if(v_partida.getProv() > 0 || (v_partida.getSubcuenta() != null && !v_partida.getSubcuenta().isBlank())){
					v_hayProveedor = true;
					break;
				}
			}
			if(!v_hayProveedor){
				v_msg1 = "Error: REP desde XML requiere proveedor en documentos relacionados";
				return false;
			}
		}

		return true;
	}


	/**
	 * Prepara los datos de cuenta contable, subcuenta y nombre una sola vez.
	 */
	private boolean m_prepararContexto_PagoCompleto(){

		// Uppercased because the switch in m_getCuentaBancoCaja is case-sensitive while
		// m_verificar() accepts any case. For example, "banco" becomes "BANCO" and maps to 110201.
		// This relies on m_verificar() having rejected a null value.
		v_interlocutorBancoCaja	= bn_Semilla.getInterlocutor_pago().toUpperCase();

		//-------- Determinar cuenta contable del banco/caja según interlocutor ----
		v_ctaContab_BancoCaja = m_getCuentaBancoCaja(v_interlocutorBancoCaja);
		// Only reachable for a value other than BANCO or CAJA, which m_verificar() already
		// rejects.
		if(v_ctaContab_BancoCaja.isEmpty()){
			v_msg1 = "Error: No se encontró cuenta contable para interlocutor: " + v_interlocutorBancoCaja;
			return false;
		}

		//-------- Subcuenta y nombre del banco/caja — vienen de la semilla
		v_subcuenta_BancoCaja		= bn_Semilla.getSubcuenta_pago();
		// The name is not validated and is copied as received, null included.
		v_nombre_subcuenta_BancoCaja= bn_Semilla.getNombre_subcuenta_pago();

		return true;
	}


	/**
	 * Mapea interlocutor a cuenta contable de banco/caja.
	 */
	private String m_getCuentaBancoCaja(String a_interlocutor){

		String v_cuenta;
		// Exact uppercase match only. Any other value returns "", which the caller treats as an
		// error.
		switch (a_interlocutor) {
			case "BANCO":
				v_cuenta = "110201";
				break;
			case "CAJA":
				v_cuenta = "1101";
				break;
			default:
				v_cuenta = "";
		}
		return v_cuenta;
	}







	//==================================================================================================
	//-------------- PÚBLICOS ----------------------------------------------------------------------------
	public boolean m_generar_BN_Poliza(){


		/*---- Verificaciones internas
		*/
		if( m_verificar() == false) return false;


		//=====================================================================
		//=====================================================================
		//================ 0) CREAR LA CLASE BN-CAB --1VEZ=====================
		/*---- (contiene un array con todas sus partidas generadas)
		*/

		//-------- CREO lo básico del CAB.
		bn_cab_poliza = new BN_CO_30_polizas_CAB();
		// The list must exist before the part methods append to it. Entries go in this order: CxP
		// cargos, the bank/caja abono, then the IVA pair.
		bn_cab_poliza.setCuerpo_partidas(new ArrayList<BN_CO_30_polizas_DET>());

		//-------- Datos generales de la póliza
		bn_cab_poliza.setFecha_contab		( bn_Semilla.getFecha_contab());
		bn_cab_poliza.setClase				( bn_Semilla.getClase_poliza());
		bn_cab_poliza.setConcepto			( bn_Semilla.getConcepto());
		bn_cab_poliza.setUuid_cab			( bn_Semilla.getUuid_cab());
		bn_cab_poliza.setMoneda				( bn_Semilla.getMoneda());
		bn_cab_poliza.setMoneda_tc			( bn_Semilla.getMoneda_tc());
		bn_cab_poliza.setAutor				( bn_Semilla.getAutor());
		bn_cab_poliza.setOrigen				( bn_Semilla.getOrigen());
		bn_cab_poliza.setOrigen_folio		( (bn_Semilla.getOrigen_folio()));

		// Creation date and time come from the current clock, not from fecha_contab.
		bn_cab_poliza.setFecha_creacion	(c_fecha88.m_Hoy_to_SQLDate() );
		bn_cab_poliza.setHora_creacion	(c_time8.m_horaActual_to_SQLTime() );


		//-------- Asignar tipo_poliza (1=Ingreso, 2=Egreso, 3=Diario)
		//-------- Cuando se genera el Pago (Egreso) usar 2; si solo se replica IVA (sin Pago) usar 3
		if(v_esFlujoPagoCompleto){
			bn_cab_poliza.setTipo_poliza(2); // Egreso: se genera el pago con el REP
		}else{
			bn_cab_poliza.setTipo_poliza(3); // Diario: solo se replica IVA sin Pago
		}


		//=====================================================================
		//-------- FLUJO A: PAGO COMPLETO - generar Cargo CxP + Abono Banco/Caja
		if(v_esFlujoPagoCompleto){

			// Order matters: the context fields read by m_generarAbono_BancoCaja() are filled
			// here. If a step fails, bn_cab_poliza keeps the partidas added so far.
			if(m_prepararContexto_PagoCompleto() == false) return false;

			if(m_generarCargo_CxP_Proveedores()	== false) return false;
			if(m_generarAbono_BancoCaja()			== false) return false;
		}


		//=====================================================================
		//-------- PARTE PRINCIPAL: reclasificación IVA para documentos relacionados  
		//-------- ambos flujos (A y B) lo generan
		if(m_generarReclasificacion_IVA() == false) return false;


		//=====================================================================
		return true;
	}


	/**
	 * PARTE 1 — CARGO a CxP de Proveedores (210101).
	 * Genera una partida por cada combinación única de proveedor.
	 * Usa subcuenta + prov como clave de agrupamiento.
	 */
	private boolean m_generarCargo_CxP_Proveedores(){

		//-------- Lista temporal para agrupar por proveedor
		List<DTO_ProveedorAgrupado> v_listaAgrupadaPorProveedor = new ArrayList<>();

		for(BN_CO_tmpSemilla_Contabilizar_DET v_partida : bn_Semilla.getCuerpo_partidas()){

			//-------- Importe pagado por esta factura
			BigDecimal v_impPagado	= v_partida.getTotal() == null	? BigDecimal.ZERO	: v_partida.getTotal();
			// Invoices with a null or non-positive total produce no CxP cargo.
			if(v_impPagado.compareTo(BigDecimal.ZERO) <= 0) continue;

			//-------- Subcuenta y prov de esta factura
			String v_subcuenta	= v_partida.getSubcuenta()	!= null ? v_partida.getSubcuenta().trim()	: "";
			int    v_provId		= v_partida.getProv();

			//-------- Buscar proveedor existente en lista agrupada
			//-------- La clave es subcuenta + prov
			boolean v_seAcumulo = false;
			// Linear search over the groups. The key is the trimmed subcuenta plus provId, so the
			// same prov with different subcuentas yields separate cargos.
			for(DTO_ProveedorAgrupado v_dtoAgrupado : v_listaAgrupadaPorProveedor){
				if(v_subcuenta.equals(v_dtoAgrupado.subcuenta) && v_provId == v_dtoAgrupado.provId){
					v_dtoAgrupado.importe = v_dtoAgrupado.importe.add(v_impPagado);
					v_seAcumulo = true;
					break;
				}
			}

			//-------- Si es un proveedor nuevo, agregar a la lista agrupada ------------------------------
			if(v_seAcumulo == false){
				DTO_ProveedorAgrupado v_dto = new DTO_ProveedorAgrupado();
				// The concepto comes from the first invoice of each group. Later invoices in the
				// same group only add to importe.
				v_dto.concepto			= "Pago factura " + (v_partida.getConcepto_det() != null ? v_partida.getConcepto_det() : "");
				v_dto.subcuenta			= v_subcuenta;
				v_dto.nombreSubcuenta	= v_partida.getNombre_subcuenta() != null ? v_partida.getNombre_subcuenta() : "";
				v_dto.provId			= v_provId;
				v_dto.importe			= v_impPagado;
				v_listaAgrupadaPorProveedor.add(v_dto);
			}
		}

		//-------- Generar partida de CARGO por cada proveedor distinto
		for(DTO_ProveedorAgrupado v_dto : v_listaAgrupadaPorProveedor){

			BN_CO_30_polizas_DET v_partida = new BN_CO_30_polizas_DET();
			v_partida.setConcepto_par		(v_dto.concepto);
			v_partida.setCuenta_contable(	"210101");
			// Rounded once per group after summing. For example, 100.005 + 50.004 = 150.009
			// becomes 150.01.
			v_partida.setCargo			(v_dto.importe.setScale(2, RoundingMode.HALF_UP));
			v_partida.setAbono			(BigDecimal.ZERO);
			v_partida.setInterlocutor	("PROV");
			v_partida.setSubcuenta		(v_dto.subcuenta);
			v_partida.setNombre_subcuenta(v_dto.nombreSubcuenta);
			v_partida.setProv			(v_dto.provId);

			bn_cab_poliza.getCuerpo_partidas().add(v_partida);
		}

		return true;
	}


	/**
	 * PARTE 2 — ABONO al Banco o Caja por el monto del pago (110201 o 1101).
	 */
	private boolean m_generarAbono_BancoCaja(){

		// This amount is monto_pago from the semilla, not the sum of the CxP cargos above.
		// m_verificar() guarantees it is positive.
		BigDecimal v_montoPago = bn_Semilla.getMonto_pago();

		//-------- Obtener concepto del primer documento para enriquecer la descripción
		String v_conceptoPrimerDocto = "";
		// m_verificar() already ensures the list is non-empty.
		if(!bn_Semilla.getCuerpo_partidas().isEmpty()){
			BN_CO_tmpSemilla_Contabilizar_DET v_primera = bn_Semilla.getCuerpo_partidas().get(0);
			v_conceptoPrimerDocto = v_primera.getConcepto_det() != null ? v_primera.getConcepto_det() : "";
		}

		BN_CO_30_polizas_DET v_partida = new BN_CO_30_polizas_DET();
		v_partida.setConcepto_par		("Pago a proveedor "	+ v_conceptoPrimerDocto);
		v_partida.setCuenta_contable(	v_ctaContab_BancoCaja);
		v_partida.setCargo			(BigDecimal.ZERO);
		v_partida.setAbono			(v_montoPago.setScale(2, RoundingMode.HALF_UP));
		v_partida.setInterlocutor	(v_interlocutorBancoCaja);
		v_partida.setSubcuenta		(v_subcuenta_BancoCaja);
		v_partida.setNombre_subcuenta(v_nombre_subcuenta_BancoCaja);

		bn_cab_poliza.getCuerpo_partidas().add(v_partida);

		return true;
	}


	/**
	 * PARTE 3 — RECLASIFICACIÓN DE IVA.
	 * Suma todos los IVAs de los documentos relacionados y genera:
	 *   CARGO a 111801 y ABONO a 111901 por el IVA total.
	 */
	private boolean m_generarReclasificacion_IVA(){

		//-------- Sumar IVAs de todos los documentos relacionados ----------
		BigDecimal v_ivaTotal = BigDecimal.ZERO;
		String v_conceptoPrimerDocto = "";

		for(BN_CO_tmpSemilla_Contabilizar_DET v_partida : bn_Semilla.getCuerpo_partidas()){
			BigDecimal v_ivaPart = v_partida.getIva();
			if(v_ivaPart != null && v_ivaPart.compareTo(BigDecimal.ZERO) > 0){
				v_ivaTotal = v_ivaTotal.add(v_ivaPart);
			}
			//-------- Tomar concepto del primer documento para la descripción -
			if(v_conceptoPrimerDocto.isEmpty() && v_partida.getConcepto_det() != null){
				v_conceptoPrimerDocto = v_partida.getConcepto_det();
			}
		}

		// Summed at full precision and rounded only here. For example, 0.333 + 0.333 = 0.666
		// becomes 0.67.
		v_ivaTotal = v_ivaTotal.setScale(2, RoundingMode.HALF_UP);

		//-------- Si no hay IVA a reclasificar, no generar nada -----------
		if(v_ivaTotal.compareTo(BigDecimal.ZERO) <= 0){
			return true;
		}

		//-------- Partida 1: CARGO al IVA (111801) --------
		BN_CO_30_polizas_DET v_partCargo = new BN_CO_30_polizas_DET();
		v_partCargo.setConcepto_par			(v_conceptoPrimerDocto);
		v_partCargo.setCuenta_contable(		"111801");
		// The cargo and the abono use the same rounded total, so the pair always balances.
		v_partCargo.setCargo				(v_ivaTotal);
		v_partCargo.setAbono				(BigDecimal.ZERO);
		v_partCargo.setInterlocutor			("PROV");
		v_partCargo.setSubcuenta			("1");
		v_partCargo.setNombre_subcuenta	("SAT");

		bn_cab_poliza.getCuerpo_partidas().add(v_partCargo);

		//-------- Partida 2: ABONO al IVA (111901) --------
		BN_CO_30_polizas_DET v_partAbono = new BN_CO_30_polizas_DET();
		v_partAbono.setConcepto_par			(v_conceptoPrimerDocto);
		v_partAbono.setCuenta_contable(		"111901");
		v_partAbono.setCargo				(BigDecimal.ZERO);
		v_partAbono.setAbono				(v_ivaTotal);
		v_partAbono.setInterlocutor			("PROV");
		v_partAbono.setSubcuenta			("1");
		v_partAbono.setNombre_subcuenta	("SAT");

		bn_cab_poliza.getCuerpo_partidas().add(v_partAbono);

		return true;
	}





	//=====================================================================================
	//=====================================================================================
	//=====================================================================================

	/**
	 * Clase interna para agrupar facturas por proveedor único.
	 * Usada para generar partidas separadas por proveedor en el cargo a CxP.
	 * La clave de agrupamiento es subcuenta + provId.
	 * Esto permite que un REP con varios proveedores genere una partida por cada uno.
	 */
	private static class DTO_ProveedorAgrupado{
		/**
		 * Mutable holder with default values. importe starts at ZERO but is overwritten with the
		 * first invoice's amount and then accumulated.
		 */
		String		concepto		= "";
		String		subcuenta		= "";		//-------- subcuenta contable
		String		nombreSubcuenta	= "";
		int			provId			= 0;		//-------- ID del proveedor (PROV)
		BigDecimal	importe			= BigDecimal.ZERO;
	}

}
