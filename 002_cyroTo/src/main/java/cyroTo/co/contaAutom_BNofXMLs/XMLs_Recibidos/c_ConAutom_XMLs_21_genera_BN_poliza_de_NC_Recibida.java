package cyroTo.co.contaAutom_BNofXMLs.XMLs_Recibidos;

import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_String;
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

import mainesMEM.CO.COG_CRI_Otros.c_Mem_CO_30_COGs_aa_Master;

import cyroTo.co.contaAutom_BNofXMLs.DTO_partida_Poliza;

/**
 * Builds a policy header and lines from a received-document seed. It checks the seed, groups its
 * lines, and adds the payable, retention, tax and expense entries.
 */
public class c_ConAutom_XMLs_21_genera_BN_poliza_de_NC_Recibida {
	
	c_Mem_CO_30_COGs_aa_Master c_COGs = new c_Mem_CO_30_COGs_aa_Master();
	
	private BN_CO_tmpSemilla_Contabilizar_CAB bn_Semilla;
	private boolean juntar_IEPS_ConGasto = true;
	
	public BN_CO_30_polizas_CAB bn_cab_poliza;
	
	public String v_msg1="";
	//---------------------------------------------------------------------------------------------
	
	public c_ConAutom_XMLs_21_genera_BN_poliza_de_NC_Recibida(
			BN_CO_tmpSemilla_Contabilizar_CAB a_bn_tempContab) {
		this.bn_Semilla = a_bn_tempContab;
	}
	//---------------------------------------------------------------------------------------------

	private boolean m_verificar(){
		if (this.bn_Semilla.getCuerpo_partidas() == null || this.bn_Semilla.getCuerpo_partidas().isEmpty()) {
			this.v_msg1 = "Error: No hay partidas para contabilizar";
			return false;
		}
		
		for (int ren=0; ren<this.bn_Semilla.getCuerpo_partidas().size(); ren++) {
			BN_CO_tmpSemilla_Contabilizar_DET bn_det = this.bn_Semilla.getCuerpo_partidas().get(ren);
			
			//Deja solo la clave del COG (lo que va antes del "-")
			String v_cog = c_String.m_split(bn_det.getC_cog(), "-", 0);
			// This overwrites c_cog on the seed's detail objects, e.g. "2111-Materiales" becomes
			// "2111". The grouping compare and the COG lookups below rely on this trimmed form.
			bn_det.setC_cog(v_cog);
			if (v_cog.isEmpty()) {
				this.v_msg1 = "Error: Falta COG Clasif Objeto Gasto a partida: "+bn_det.getConcepto_det();
				return false;
			}
			
			
			if (bn_det.getInterlocutor() == null || bn_det.getInterlocutor().isBlank()) {
				this.v_msg1 = "Error: Falta INTERLOC a partida: "+bn_det.getConcepto_det();
				return false;
			}
			
			//Verifica tipo_cargo
			if (bn_det.getTipo_cargo() <= 0) {
				this.v_msg1 = "Error: Falta tipo_cargo (Gasto, Inventario, ActivoFijo, etc)";
				return false;
			}
			
			//Si SI es de tipo INVENTARIO o ACTIVO FIJO, verifica que haya ingresado el ALMACEN
			if (bn_det.getTipo_cargo() == 2 || bn_det.getTipo_cargo() == 3)  {
				if (bn_det.getAlmacen() == null || bn_det.getAlmacen().isBlank()) {
					this.v_msg1 = "Error: Falta almacén en partida: "+bn_det.getConcepto_det();
					return false;
				}
			}	 
		}
		return true;
	}
	//---------------------------------------------------------------------------------------------
	
	
	public boolean m_generar_BN_Poliza() {
		
		// On false, v_msg1 says why. If the failure happens after the header is created,
		// bn_cab_poliza holds a partial policy.
		if (!this.m_verificar())
			return false;
		
		//-- 1.- Datos generales de 1er DET para todas las partidas --------------------------------------
		
		// Primera partida define atributos principales de la Poliza como la Subcuenta
		BN_CO_tmpSemilla_Contabilizar_DET primeraPartida = this.bn_Semilla.getCuerpo_partidas().get(0);
		
		// The first line's subcuenta also labels the payable line and the local tax line.
		String subCta_CxP_o_pagoDirecto = primeraPartida.getSubcuenta();
		String nombre_CxP_o_pagoDirecto = primeraPartida.getNombre_subcuenta();
		
		String cad_conceptoPrimerPartida = primeraPartida.getConcepto_det();
		//-----------------------------------------------------------------------------------------------
		
		
		//-- 1.2 Crea BN de CABECERA de la Poliza ---------------------------------------------------------
		this.bn_cab_poliza = new BN_CO_30_polizas_CAB();
		this.bn_cab_poliza.setCuerpo_partidas( new ArrayList<>() );
		
		this.bn_cab_poliza.setFecha_contab( this.bn_Semilla.getFecha_contab() );
		
		this.bn_cab_poliza.setClase( this.bn_Semilla.getClase_poliza() );
		this.bn_cab_poliza.setConcepto( this.bn_Semilla.getConcepto() );
		this.bn_cab_poliza.setUuid_cab( this.bn_Semilla.getUuid_cab() );
		this.bn_cab_poliza.setMoneda( this.bn_Semilla.getMoneda() );
		this.bn_cab_poliza.setMoneda_tc( this.bn_Semilla.getMoneda_tc() );
		this.bn_cab_poliza.setAutor( this.bn_Semilla.getAutor() );
		this.bn_cab_poliza.setOrigen( this.bn_Semilla.getOrigen() );
		this.bn_cab_poliza.setOrigen_folio( this.bn_Semilla.getOrigen_folio() );
		this.bn_cab_poliza.setTipo_poliza(3);
		
		// Creation date and time are the current ones, independent of fecha_contab.
		this.bn_cab_poliza.setFecha_creacion( c_fecha88.m_Hoy_to_SQLDate() );//de hoy, no de la poliza
		this.bn_cab_poliza.setHora_creacion( c_time8.m_horaActual_to_SQLTime() );
		//-----------------------------------------------------------------------------------------------
		
		
		//-- 1.2 CARGO a CxP o medio de pago  -- El 1er item
		
		//Hay casos en los que la partida trae desde el inicio una cuenta contable.
		String cad_cuentaContab_CxP = null;
		String cad_interlocut = primeraPartida.getInterlocutor();
		

		// Only the first line decides the account mode for the whole policy. Other lines' own
		// accounts are still kept per group further down.
		boolean partidas_traen_cuenta_directa = primeraPartida.getCuenta_contable() != null
				&& !primeraPartida.getCuenta_contable().isBlank();
		
		
		//---------- DEDUCE LA CTA CONTABLE DE LA CONTRAPARTIDA -----
		
		//Se usa el COG del 1er DET
		int v_COG = c_StrToNum.m_StringToInt( primeraPartida.getC_cog() );
		
		// The lookup always runs, but a missing result is an error only when there is no direct
		// account. With a direct account and interlocutor PROV, the switch that reads index 1 is
		// never reached.
		List<String> ctas_Cargo_Abono = this.c_COGs.m_getCuentasContab_CargoAbono_momDEVENGO(""+v_COG, true);
		if (!partidas_traen_cuenta_directa) {
			//Sin cuenta directa, las cuentas salen del COG
			
			//Hace validacion de COG
			if (ctas_Cargo_Abono==null || ctas_Cargo_Abono.isEmpty()) {
				// This appends to v_msg1, whereas most checks replace it.
				this.v_msg1+="COG Erróneo, No se encontraron sus Cuentas Contables, Revise COG "+v_COG;
				return false;
			}
		}
		//----------------------------------------------------------------------------------------
		

		if (partidas_traen_cuenta_directa && cad_interlocut.equals("PROV")) {
			
			cad_cuentaContab_CxP = "210101";
				
		}else {
			
			// PROV takes the second account of the COG pair. This branch also covers
			// direct-account cases whose interlocutor is not PROV.
			cad_cuentaContab_CxP = switch (cad_interlocut) {
				case "PROV" -> 
					ctas_Cargo_Abono.get(1);
				
				case "EMP" -> 
					"210506";
				
				case "BANCO" -> 
					"110201";
				
				case "CAJA" -> 
					"1101";
				
				default -> 
					"";
			};
		}
		
		// Any interlocutor outside PROV, EMP, BANCO and CAJA ends here.
		if (cad_cuentaContab_CxP.isEmpty()) {
			this.v_msg1 = "Err Interloc desconocido "+cad_interlocut;
			return false;
		}
		
		//Agrupa las partidas por COG y tipo de cargo (y almacén si aplica), el mismo COG puede venir varias veces
		List<DTO_partida_Poliza> lista_DTOs_agrupadasPorCOG_y_TipoCargo = new ArrayList<>();
		
		for (int ren = 0; ren < this.bn_Semilla.getCuerpo_partidas().size(); ren++) {
			
			BN_CO_tmpSemilla_Contabilizar_DET bn_ren = this.bn_Semilla.getCuerpo_partidas().get(ren);
			
			//Envia nulos a ceros para que no truenen las sumas de importes y descuento e ieps y sumas
			BigDecimal importe = bn_ren.getImporte() == null ? BigDecimal.ZERO : bn_ren.getImporte();
			// A null amount counts as zero, so a line may carry only some of its amounts.
			BigDecimal descuentoSemilla = bn_ren.getDescuento() == null ? BigDecimal.ZERO : bn_ren.getDescuento();
			BigDecimal iepsSemilla = bn_ren.getIeps() == null ? BigDecimal.ZERO : bn_ren.getIeps();
			
			//Importe menos descuento
			BigDecimal cargoBase = importe.subtract(descuentoSemilla);		
			
			//Si el switch queda como true lo mandamos a cada COG
			if (this.juntar_IEPS_ConGasto) {
				// With the flag true, IEPS goes into each COG credit and the separate IEPS credit
				// below is skipped. With it false, the reverse happens. Exactly one of the two
				// must hold for the policy to balance.
				cargoBase = cargoBase.add(iepsSemilla);
			}
			//-------------
			boolean siSeAcumulo = false;
			int tipoCargoActual = bn_ren.getTipo_cargo();
			
			// Ahora compara si coincide ADEMAS del tipo cargo, el almacen si es pertinente
			for (int j = 0; j < lista_DTOs_agrupadasPorCOG_y_TipoCargo.size(); j++) {
				
				DTO_partida_Poliza dtoAgrupado = lista_DTOs_agrupadasPorCOG_y_TipoCargo.get(j);
				
				// Condición de tipo de cargo y almacén (si aplica)
				boolean mismoAlmacenSiAplica = true;
				
				// Verificar almacén solo para tipos de cargo 2 o 3
				if (tipoCargoActual == 2 || tipoCargoActual == 3) {
					// For types 2 and 3 the group's subcuenta holds the almacén (set below), so
					// this compares almacén with almacén. m_verificar already ensured almacén is
					// not blank for these types.
					mismoAlmacenSiAplica = bn_ren.getAlmacen().equals(dtoAgrupado.getSubcuenta());
				}
				// Ademas del mismo COG debe ser el mismo tipo de cargo que el actual PARA acumular su importe
				if (bn_ren.getC_cog().equals(dtoAgrupado.getCog()+"")) {
					// The grouping key is COG plus tipo_cargo, plus almacén for types 2 and 3.
					// Concepto, uuid, ceco, subcuenta and cuenta_contable of a group come from its
					// first line only; later lines in the group add just their cargoBase.
					if (tipoCargoActual == dtoAgrupado.getTipo_cargo() && mismoAlmacenSiAplica) {
						BigDecimal importeAcumPorCOG = dtoAgrupado.getImporte().add(cargoBase);
						dtoAgrupado.setImporte(importeAcumPorCOG);
						siSeAcumulo = true;
						break;
					}
				}
			}
			
			//Si no se acumulo a una partida existente, creala por PRIMERA VEZ
			if (!siSeAcumulo) {
				
				DTO_partida_Poliza dto = new DTO_partida_Poliza();
				
				dto.setConcepto_par(bn_ren.getConcepto_det() );
				dto.setUuid(bn_ren.getUuid() );
				dto.setImporte(cargoBase);
				dto.setTipo_cargo(tipoCargoActual);
				
				//Para INVENTARIO o ACTIVO FIJO el interlocutor es el ALMACEN
				if (tipoCargoActual == 2 
						||  tipoCargoActual == 3) {
					
					// For inventory and fixed assets the credit goes to the almacén instead of the
					// line's interlocutor.
					dto.setInterlocutor("ALM");
					dto.setSubcuenta( bn_ren.getAlmacen() );
					dto.setNombre_subcuenta( bn_ren.getAlmacen() );
				}else {
					dto.setInterlocutor(bn_ren.getInterlocutor() );
					dto.setSubcuenta( bn_ren.getSubcuenta() );
					dto.setNombre_subcuenta( bn_ren.getNombre_subcuenta() );
				}
				
				dto.setCog( c_StrToNum.m_StringToInt(bn_ren.getC_cog()) );
				
				//Guarda la cuenta contable si la partida la trae
				if (bn_ren.getCuenta_contable() != null && !bn_ren.getCuenta_contable().isBlank()) {
					dto.setCtaContable( bn_ren.getCuenta_contable() );
				}
					
				
				// Ceco and pro_fi are stored as ints, so any non-numeric text in them is lost
				// here.
				dto.setCeco( c_StrToNum.m_StringToInt( bn_ren.getCeco() ) );
				dto.setPro_fi( c_StrToNum.m_StringToInt( bn_ren.getPro_fi() ) );
				
				dto.setCliente( bn_ren.getCliente() );
				dto.setProveedor( bn_ren.getProv() );
				dto.setEmpleado( bn_ren.getEmp() );
				dto.setAfijo( ""+bn_ren.getAfijo() );


				//Agrega a Auxiliar
				lista_DTOs_agrupadasPorCOG_y_TipoCargo.add(dto);
			}
		}
		//----------------------------------------------------------------------------------------------------
		
		
		//-- Totales de Semilla ------------------------------------------------------------------------
		
		// El impuesto local viene como un atributo aparte de la CAB, no del cuerpo partidas
		BigDecimal impuestoLocal = this.bn_Semilla.getImpuesto_local() == null ? BigDecimal.ZERO : this.bn_Semilla.getImpuesto_local();
		
		BigDecimal granTOTAL  = this.bn_Semilla.getCuerpo_partidas().stream()
				.map( det -> det.getTotal() == null ? BigDecimal.ZERO : det.getTotal() )
				.reduce( BigDecimal.ZERO,  BigDecimal :: add );
		
		// The local tax is header-level and is not part of any line's total. It is added here so
		// the charge matches the 6115 credit.
		granTOTAL = granTOTAL.add(impuestoLocal);
		
		//-- 1.2.1 CARGO a CxP o medio de pago ------------------------------------------------------------
		DTO_partida_Poliza dto_CARGO_CxP = new DTO_partida_Poliza();
		dto_CARGO_CxP.setConcepto_par(cad_conceptoPrimerPartida);
		dto_CARGO_CxP.setCtaContable(cad_cuentaContab_CxP);
		dto_CARGO_CxP.setImporte(granTOTAL);
		
		dto_CARGO_CxP.setInterlocutor(cad_interlocut);
		
		//La subcuenta es la de la RAIZ CxP o Banco
		dto_CARGO_CxP.setSubcuenta(subCta_CxP_o_pagoDirecto);
		dto_CARGO_CxP.setNombre_subcuenta(nombre_CxP_o_pagoDirecto);
		dto_CARGO_CxP.setCog(0);
		
		// The payable or payment side is a charge for the whole document total, and the COG, IVA,
		// IEPS and local tax lines below are credits. The policy balances only when each line's
		// total equals importe - descuento + IEPS + IVA - retentions. Example: importe 100, IVA
		// 16, IVA ret 10.67, ISR ret 10 gives total 95.33, so charges are 95.33 + 10.67 + 10 = 116
		// and credits are 100 + 16 = 116.
		this.bn_cab_poliza.getCuerpo_partidas().add( m_crear_CARGO_o_ABONO(1, dto_CARGO_CxP) );
		//----------------------------------------------------------------------------------------------------
		
		
		//--- RETENCIONES ---------------------------------------------------------------------
		//Con una partida por c/u de los posibles tipos de retenciones sumados de todas las partidas DET
		BigDecimal granTotal_IvaRet = this.bn_Semilla.getCuerpo_partidas().stream()
				.map( det -> det.getIva_ret() == null ? BigDecimal.ZERO : det.getIva_ret() )
				.reduce( BigDecimal.ZERO,  BigDecimal :: add );
		
		if (granTotal_IvaRet.compareTo(BigDecimal.ZERO) > 0) {
			DTO_partida_Poliza dto_IvaRet = new DTO_partida_Poliza();
			dto_IvaRet.setConcepto_par(cad_conceptoPrimerPartida);
			dto_IvaRet.setCtaContable("211601");// IVA retenido
			dto_IvaRet.setImporte(granTotal_IvaRet);
			// Both retention lines use the fixed subcuenta "1" named SAT, whatever the document's
			// interlocutor.
			dto_IvaRet.setInterlocutor("PROV");// Retenciones siempre hacia el SAT
			dto_IvaRet.setSubcuenta("1");
			dto_IvaRet.setNombre_subcuenta("SAT");
			dto_IvaRet.setCog(0);
			
			this.bn_cab_poliza.getCuerpo_partidas().add( m_crear_CARGO_o_ABONO(1, dto_IvaRet) );
		}
		
		
		BigDecimal granTotal_IsrRet = this.bn_Semilla.getCuerpo_partidas().stream()
				.map( det -> det.getIsr_ret() == null ? BigDecimal.ZERO : det.getIsr_ret() )
				.reduce( BigDecimal.ZERO,  BigDecimal :: add );
		
		if (granTotal_IsrRet.compareTo(BigDecimal.ZERO) > 0) {
			DTO_partida_Poliza dto_IsrRet = new DTO_partida_Poliza();
			dto_IsrRet.setConcepto_par(cad_conceptoPrimerPartida);
			dto_IsrRet.setCtaContable("211602");// ISR retenido
			dto_IsrRet.setImporte(granTotal_IsrRet);
			dto_IsrRet.setInterlocutor("PROV");// Retenciones siempre hacia el SAT
			dto_IsrRet.setSubcuenta("1");
			dto_IsrRet.setNombre_subcuenta("SAT");
			dto_IsrRet.setCog(0);
			
			this.bn_cab_poliza.getCuerpo_partidas().add( m_crear_CARGO_o_ABONO(1, dto_IsrRet) );
		}
		//----------------------------------------------------------------------------------------------------
		
		
		
		//-- ABONOS a COG y etc ------------------------------------------------------------------------
		// Una partida por cada elemento de la lista agrupada
		for (int ren = 0; ren < lista_DTOs_agrupadasPorCOG_y_TipoCargo.size(); ren++) {
			DTO_partida_Poliza dto = lista_DTOs_agrupadasPorCOG_y_TipoCargo.get(ren);
			
			String cuentaAbono = dto.getCtaContable(); // Puede ser null o vacio
			
			// Si la cuenta contable NO vino en la partida,
			// la deducimos segun COG y tipo de cargo
			if (cuentaAbono == null || cuentaAbono.isBlank()) {
				int cogKey = dto.getCog();
				int tipoCargo = dto.getTipo_cargo();
				
				cuentaAbono = m_deducir_CuentaCargo_Principal(cogKey, tipoCargo);
				
				// Si después de deducir aún no hay cuenta, es un error
				if (cuentaAbono == null || cuentaAbono.isBlank()) {
					this.v_msg1 += "No se encontró cuenta contable para COG " + cogKey + " y tipo_cargo " + tipoCargo;
					return false;
				}
				//----------------------------------------------------------------------------------------------------
				
				// Guarda la cuenta deducida en el DTO
				dto.setCtaContable(cuentaAbono);
			}
			//----------------------------------------------------------------------------------------------------
			
			this.bn_cab_poliza.getCuerpo_partidas().add( m_crear_CARGO_o_ABONO(2, dto) );
		}
		//-----------------------------------------------------------------------------------------------
		
			
		//-- A IVA ------------------------------------------------------
		// Sumado de todas las partidas
		BigDecimal granTotalIVA  = this.bn_Semilla.getCuerpo_partidas().stream()
				.map( det -> det.getIva() == null ? BigDecimal.ZERO : det.getIva() )
				.reduce( BigDecimal.ZERO,  BigDecimal :: add );
		
		
		
		if (granTotalIVA.compareTo(BigDecimal.ZERO) > 0) {
			DTO_partida_Poliza dto_Iva = new DTO_partida_Poliza();
			dto_Iva.setConcepto_par(cad_conceptoPrimerPartida);
			
			//Con EMP o PROV el IVA queda pendiente de pagar
			boolean es_Iva_pendienteDePagar = 
					cad_interlocut.equals("EMP") || cad_interlocut.equals("PROV");
			
			// With BANCO or CAJA the IVA is treated as already paid, and with EMP or PROV as
			// pending.
			String cad_cuenta_IVA = es_Iva_pendienteDePagar ? "111901" : "111801";
			dto_Iva.setCtaContable(cad_cuenta_IVA);
			dto_Iva.setImporte(granTotalIVA);
			dto_Iva.setInterlocutor("PROV");
			dto_Iva.setSubcuenta("1");
			dto_Iva.setNombre_subcuenta("SAT");
			dto_Iva.setCog(0);
			
			this.bn_cab_poliza.getCuerpo_partidas().add( m_crear_CARGO_o_ABONO(2, dto_Iva) );
		}
		//-----------------------------------------------------------------------------------------------
		
		
		//-- A IEPS (solo si no se junto con el gasto) ---------------------------------------------------------------
		
		if (!this.juntar_IEPS_ConGasto) {
			BigDecimal granTotalIEPS  = this.bn_Semilla.getCuerpo_partidas().stream()
					.map( det -> det.getIeps() == null ? BigDecimal.ZERO : det.getIeps() )
					.reduce( BigDecimal.ZERO,  BigDecimal :: add );
			
			if (granTotalIEPS.compareTo(BigDecimal.ZERO) > 0) {
				DTO_partida_Poliza dto_IEPS = new DTO_partida_Poliza();
				dto_IEPS.setConcepto_par(cad_conceptoPrimerPartida);
				dto_IEPS.setCtaContable("111902");
				dto_IEPS.setImporte(granTotalIEPS);
				dto_IEPS.setInterlocutor("PROV");
				dto_IEPS.setSubcuenta("1");
				dto_IEPS.setNombre_subcuenta("SAT");
				dto_IEPS.setCog(0);
				
				this.bn_cab_poliza.getCuerpo_partidas().add( m_crear_CARGO_o_ABONO(2, dto_IEPS) );
			}
			
		}
		//-----------------------------------------------------------------------------------------------
		
		// 4. IMPUESTO LOCAL (si existe) ---------------------------------------------------------------
		if (impuestoLocal.compareTo(BigDecimal.ZERO) > 0) {
			DTO_partida_Poliza dto_ImpLocal = new DTO_partida_Poliza();
			
			// Nombre del impuesto de la Semilla, o uno fijo si no viene
			String nombreImpLocal = this.bn_Semilla.getImpuesto_local_nombre();
			
			// An empty or null name falls back to a fixed label, which is added to the first
			// line's concepto.
			if (nombreImpLocal == null || nombreImpLocal.isEmpty())
				nombreImpLocal = "Impuesto Local";
			
			dto_ImpLocal.setConcepto_par(cad_conceptoPrimerPartida + " - " + nombreImpLocal);
			dto_ImpLocal.setCtaContable("6115");
			dto_ImpLocal.setImporte(impuestoLocal);
			// This uses the same interlocutor and subcuenta as the payable line it offsets.
			dto_ImpLocal.setInterlocutor(cad_interlocut);
			//Misma subcuenta que el cargo a CxP
			dto_ImpLocal.setSubcuenta(subCta_CxP_o_pagoDirecto);
			dto_ImpLocal.setNombre_subcuenta(nombre_CxP_o_pagoDirecto);
			dto_ImpLocal.setCog(0);

			this.bn_cab_poliza.getCuerpo_partidas().add( m_crear_CARGO_o_ABONO(2, dto_ImpLocal) );
		}
		//--------------------------------------------------------------------------------------------------
		
		return true;
	}//fin m_generar_BN_Poliza
	//---------------------------------------------------------------------------------------------
	
	
	private BN_CO_30_polizas_DET m_crear_CARGO_o_ABONO(int a_1cargo_2Abono, DTO_partida_Poliza a_dto) {
		
		BN_CO_30_polizas_DET bn = new BN_CO_30_polizas_DET();
		
		bn.setConcepto_par( a_dto.getConcepto_par() );
		bn.setUuid( a_dto.getUuid() );
		bn.setCuenta_contable( a_dto.getCtaContable() );
		bn.setInterlocutor( a_dto.getInterlocutor() );
		bn.setSubcuenta( a_dto.getSubcuenta() );
		bn.setNombre_subcuenta( a_dto.getNombre_subcuenta() );
		
		//Importe nulo se toma como cero, redondeado a 2 decimales
		BigDecimal importe = a_dto.getImporte() != null ? a_dto.getImporte() : BigDecimal.ZERO;
		// Amounts are summed first and rounded once per policy line, e.g. 10.005 becomes 10.01.
		BigDecimal importeRedondeado = importe.setScale(2, RoundingMode.HALF_UP);
		
		if (a_1cargo_2Abono == 1) {
			bn.setCargo( importeRedondeado );
			bn.setAbono(BigDecimal.ZERO);
		}else {
			bn.setCargo( BigDecimal.ZERO );
			bn.setAbono(importeRedondeado);
		}
		
		bn.setC_cog( a_dto.getCog() );
		bn.setCeco( a_dto.getCeco() );
		bn.setPro_fi( a_dto.getPro_fi() );
		
		bn.setCliente( a_dto.getCliente() );
		bn.setProv( a_dto.getProveedor() );
		bn.setEmp( a_dto.getEmpleado() );
		// afijo travels as text in the group and is turned back into an int here.
		bn.setAfijo( c_StrToNum.m_StringToInt(a_dto.getAfijo()) );
		
		return bn;
	}//---------------------------------------------------------------------------------------------
	
	
	/**
     * Deduce la cuenta contable del gasto principal según el COG y tipo de cargo.
     *
     * @param a_cog La clave del COG (numérica).
     * @param a_tipoCargo La clave del tipo de cargo (1: Gasto, 2: Inv, 3: ActFi, etc).
     * 
     * @return La cuenta para la partida, o "" si no se aplica o no se encuentra.
     */
	private String m_deducir_CuentaCargo_Principal(int a_cog, int a_tipoCargo) {

		String cad_cuentaContab = "";
		
		// Deduce la cuenta contable en base al tipo de cargo
		switch (a_tipoCargo) {
			case 2: // Inventario
				cad_cuentaContab = "111501";
				break;
				
			case 3: // Activo Fijo
		        cad_cuentaContab = "111502";
		        break;
		        
			case 4:
			case 1: // Gasto
			{
				// Tipo 4 solo con COG que empieza con 5, tipo 1 solo con los demas
				if (a_tipoCargo == 4 && !(a_cog + "").startsWith("5")) {
					return "";
				}else if (a_tipoCargo != 4 && (a_cog + "").startsWith("5")) {
					return "";
				}
				
				// Busca sus cuentas en el diccionario
				List<String> parCuentasContables = this.c_COGs.m_getCuentasContab_CargoAbono_momDEVENGO((a_cog + ""), true);
				if (parCuentasContables == null || parCuentasContables.isEmpty()) {
					return "";
				}
				
				// Toma la primera cuenta del par
				cad_cuentaContab = parCuentasContables.get(0);
			}
			break;
				
			default:
				cad_cuentaContab = "";
				break;
		}
		return cad_cuentaContab;
	}
	
}//fin clase
//-------------------------------------------------------------------------------------------------
