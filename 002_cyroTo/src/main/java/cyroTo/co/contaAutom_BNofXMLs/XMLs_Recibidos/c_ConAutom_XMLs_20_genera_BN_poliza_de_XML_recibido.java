/*
 * Turns a seed of detail rows into an accounting entry (póliza) made of a header plus debit and
 * credit lines. m_generar_BN_Poliza first runs m_verificar, which checks each seed row and trims
 * its COG. It then copies the header fields and picks the credit account from the first row's
 * interlocutor. Next it groups rows by COG, charge type and warehouse into debit lines, and
 * appends tax, withholding, local-tax and a final total credit line. Each line is built by
 * m_crear_CARGO_o_ABONO, and m_deducir_CuentaCargo_Principal supplies accounts for groups that
 * lack one. Callers set the IEPS flag, call m_generar_BN_Poliza, then read bn_cab_poliza or
 * v_msg1.
 */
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
 * One instance serves one seed: the constructor stores it, and each call to m_generar_BN_Poliza
 * rebuilds bn_cab_poliza from it. v_msg1 is not reset at the start of a call, and some error paths
 * append to it with += instead of replacing it.
 */
public class c_ConAutom_XMLs_20_genera_BN_poliza_de_XML_recibido {
	
		/**
		 * Looks up accounting accounts by COG. Both the credit-account choice and
		 * m_deducir_CuentaCargo_Principal ask it for the devengo pair; element 0 is used as a
		 * debit account and element 1 as the PROV credit account.
		 */
		c_Mem_CO_30_COGs_aa_Master c_COGs = new c_Mem_CO_30_COGs_aa_Master();


	/**
	 * Seed header and its detail rows. m_verificar writes the trimmed COG back into these rows, so
	 * the caller's object is changed.
	 */
	private BN_CO_tmpSemilla_Contabilizar_CAB bn_Semilla; // La principal 

	/**
	 * When true (the default), each row's IEPS is added into its grouped expense amount and no
	 * separate IEPS line is made. When false, IEPS stays out of the grouped amounts and is summed
	 * into one debit line on "111902". Set it before calling m_generar_BN_Poliza.
	 */
	private boolean juntar_IEPS_ConGasto = true;


	/**
	 * Output entry, replaced by a new object on each call that passes validation. A later failure
	 * leaves it partly filled, so read it only after m_generar_BN_Poliza returned true.
	 */
	public BN_CO_30_polizas_CAB bn_cab_poliza;

	/**
	 * Error text for the caller; it stays empty unless a check failed.
	 */
	public String v_msg1 = ""; // Regresar err

	public c_ConAutom_XMLs_20_genera_BN_poliza_de_XML_recibido(BN_CO_tmpSemilla_Contabilizar_CAB a_bn_tempContab) {

		this.bn_Semilla = a_bn_tempContab;

	}



	public	void	setJuntar_IEPS_ConGasto(	boolean	a_juntar	) {

		this.juntar_IEPS_ConGasto	=	a_juntar	;

	}

	//	**********************************************************************************

	private	boolean	m_verificar() {

		// Checks every seed row in order and stops at the first failure, setting v_msg1 and
		// returning false; a null or empty row list fails at once. Each row needs a COG after
		// trimming, a non-blank interlocutor, a tipo_cargo above zero, and a non-blank warehouse
		// when tipo_cargo is 2 or 3.
		if (bn_Semilla.getCuerpo_partidas() == null || bn_Semilla.getCuerpo_partidas().isEmpty()) {

			v_msg1 = "Error: No hay partidas para contabilizar";

			return false;

		}

		for (int ren = 0; ren < bn_Semilla.getCuerpo_partidas().size(); ren++) {

			BN_CO_tmpSemilla_Contabilizar_DET bn_det = bn_Semilla.getCuerpo_partidas().get(ren);

			// Keeps piece 0 of the COG split on "-" and stores it back in the row. The later
			// grouping compare and the integer parse therefore see only that piece.
			String v_cog = c_String.m_split(bn_det.getC_cog(), "-", 0);

			bn_det.setC_cog(v_cog);

            if (v_cog.isEmpty()) {
				v_msg1 = "Error: Falta COG Clasif Objeto Gasto a partida: " +  bn_Semilla.getCuerpo_partidas().get(ren).getConcepto_det();
				return false;
			}

			// verificar INTERLOC

			if (bn_det.getInterlocutor() == null || bn_det.getInterlocutor().isBlank()) {

				v_msg1 = "Error: Falta INTERLOC a partida: " +  bn_Semilla.getCuerpo_partidas().get(ren).getConcepto_det();

				return false;

			}


			// verificar tipo cargo

			if (bn_det.getTipo_cargo() <= 0) {
				v_msg1 = "Error: Falta tipo_cargo (Gasto, Inventario, ActivoFijo, etc)";
				return false;
			}

			// inventario or actFijo sin almacen ALmacen OBligado
			if (bn_det.getTipo_cargo() == 2 || bn_det.getTipo_cargo() == 3) {
				
				// Types 2 and 3 need a warehouse because the grouping step uses it as the
				// subaccount and splits groups by it. That step calls equals on the warehouse, so
				// it relies on this check.
				if (bn_det.getAlmacen() == null || bn_det.getAlmacen().isBlank()) {
					v_msg1 = "Error: Falta almacén en partida: " + bn_det.getConcepto_det();
					return false;
				}

			} // if tipo cargo es inventario o activo fijo

		}


		return true;

	}

	//	**********************************************************************************		

	public	boolean	m_generar_BN_Poliza() {

		// Returns false with v_msg1 set on any failure, and true once all lines are appended.
		// Several values come from the first row only: its subaccount, name and concept label the
		// final credit and the tax lines, its interlocutor picks the credit account, and its COG
		// and account drive the lookup below, even when later rows differ.
		if (!m_verificar()) {

			return	false	;

		}

		BN_CO_tmpSemilla_Contabilizar_DET primeraPartida = bn_Semilla.getCuerpo_partidas().get(0);

		String	subCta_abono_CXP_o_pagoDirecto_provEmp_o_banco_o_caja	=	primeraPartida.getSubcuenta() ;

		String	nombre_abono_provEmpCajaOBanco	=	primeraPartida.getNombre_subcuenta() ;

		String	cad_conceptoPrimerPartida	=	primeraPartida.getConcepto_det() ;



		// The header is created only after validation, so a validation failure leaves
		// bn_cab_poliza as it was before the call.
		bn_cab_poliza	=	new	BN_CO_30_polizas_CAB	() ;

		bn_cab_poliza.setCuerpo_partidas(new ArrayList<>()) ;

		bn_cab_poliza.setFecha_contab(bn_Semilla.getFecha_contab()) 	;

		bn_cab_poliza.setClase	(	bn_Semilla.getClase_poliza()	) ;

		bn_cab_poliza.setConcepto	(	bn_Semilla.getConcepto()	) ;

		bn_cab_poliza.setUuid_cab	(	bn_Semilla.getUuid_cab()	) ;		

		bn_cab_poliza.setMoneda	(	bn_Semilla.getMoneda()	) ;

		bn_cab_poliza.setMoneda_tc	(	bn_Semilla.getMoneda_tc()	) ;

		bn_cab_poliza.setAutor	(	bn_Semilla.getAutor()	) ;

		bn_cab_poliza.setOrigen	(	bn_Semilla.getOrigen()	) ;

		bn_cab_poliza.setOrigen_folio	(	bn_Semilla.getOrigen_folio()	) ;

		// los que quedan vacios o Default

		bn_cab_poliza.setTipo_poliza(3);

		// Creation date and time come from the clock at generation time, while fecha_contab is
		// copied from the seed.
		bn_cab_poliza.setFecha_creacion(c_fecha88.m_Hoy_to_SQLDate()) ;
		bn_cab_poliza.setHora_creacion(c_time8.m_horaActual_to_SQLTime()) ;

		// Fin cabecer
		
		// Obtener CTAS Contables de DEVENGO (son las de CARGO y ABONO del mismo COG)

		// Si las partidas vienen con Cta_Contable,
				//  ya no es Obligatorio leer cuentas de COG Devengo 


		boolean	partidas_traen_cuenta_directa	=	bn_Semilla.getCuerpo_partidas().get(0).getCuenta_contable()!= null
		 &&
		 !bn_Semilla.getCuerpo_partidas().get(0).getCuenta_contable().isBlank()	;

		// The first row's COG, parsed to int, is always looked up. The result is required only
		// when the first row has no direct account, because in that case it supplies the PROV
		// credit account at index 1.
		int	v_COG	=	c_StrToNum.m_StringToInt( bn_Semilla.getCuerpo_partidas().get(0).getC_cog()	            )	;

		List<String>	ctas_Cargo_Abono	=	c_COGs.m_getCuentasContab_CargoAbono_momDEVENGO( ""+ v_COG	, true)	;

		if	(!partidas_traen_cuenta_directa)	{

			if	(ctas_Cargo_Abono==null	||		ctas_Cargo_Abono.isEmpty()	)	{

				// Uses += here, so this message is appended to whatever v_msg1 already held.
				v_msg1 += "COG Erroneo, No se encontraron sus Cuentas Contables, Revise COG " + v_COG	;
				return	false	;
			}

		}



		String	cad_interlocut_CXP_o_GastoDirecto	=	bn_Semilla.getCuerpo_partidas().get(0)	.getInterlocutor() ;

		// Obtener Cuenta Contable del ABONO DEL INTERLOC (CxP o Directo-Cta_Banco 
			String	cad_cuentaContab_ABONO_CXP_o_pagoDirecto	=	""	;

			// Obtener Cta_Contable por:
				//  --- INTERLOC (PROV) o 
				//  --- por las CUENTAS Cargo_Abono de COG

			if (partidas_traen_cuenta_directa			) {

				// With a direct account on the first row, each of the four interlocutors maps to a
				// fixed account string. Any other interlocutor leaves the account empty, and the
				// check below turns that into an error.
				switch	(cad_interlocut_CXP_o_GastoDirecto)	{
					case	"PROV"	:	cad_cuentaContab_ABONO_CXP_o_pagoDirecto	=	"210101"	;	break ;
					case	"EMP"	:	cad_cuentaContab_ABONO_CXP_o_pagoDirecto	=	"210506"	;	break ;
					case	"BANCO"	:	cad_cuentaContab_ABONO_CXP_o_pagoDirecto	=	"110201"	;	break ;  // Bancos
					case	"CAJA"	:	cad_cuentaContab_ABONO_CXP_o_pagoDirecto	=	"1101"	;	break ;
				}

			}
			else	{  // No Vienen Cta Contable Directa

				switch	(cad_interlocut_CXP_o_GastoDirecto)	{
					// Without a direct account, only PROV differs: its credit account is element 1
					// of the COG devengo pair. The other three cases use the same fixed strings as
					// above.
					case	"PROV"	:	cad_cuentaContab_ABONO_CXP_o_pagoDirecto	=	ctas_Cargo_Abono.get(1)	;	break ; 
					case	"EMP"	:	cad_cuentaContab_ABONO_CXP_o_pagoDirecto	=	"210506"	;	break ;
					case	"BANCO"	:	cad_cuentaContab_ABONO_CXP_o_pagoDirecto	=	"110201"	;	break ;  // Bancos
					case	"CAJA"	:	cad_cuentaContab_ABONO_CXP_o_pagoDirecto	=	"1101"	;	break ;
				}

			}

		if	(cad_cuentaContab_ABONO_CXP_o_pagoDirecto.isEmpty()	)	{  // error
			v_msg1 = "Err Interloc desconocido " +cad_interlocut_CXP_o_GastoDirecto ;
			return	false	;
		}


		// Obtener_primeras_partidas_de_poliza  o PARTIDAS DE CARGO.

		// Con UNa PARTIDA CARGO  por COG 

		// si ya traía Cuenta_Contable, esa manda sobre las derivadas por COG 

		List <DTO_partida_Poliza> lista_DTOs_agrupadasPorCOG_y_TipoCargo = new ArrayList <>() ;

		// Ahora, leemos la SEMILLA

		for	(	int	renSemilla = 0	;	renSemilla	<	bn_Semilla.getCuerpo_partidas().size()	;	renSemilla	++	) {

			BN_CO_tmpSemilla_Contabilizar_DET	bnSemillaRenActual	=	bn_Semilla.getCuerpo_partidas().get(renSemilla)	;


			// Null amounts count as zero. The net is importe minus descuento, plus IEPS when
			// juntar_IEPS_ConGasto is true. Example: importe 100, descuento 10 and IEPS 5 give 95
			// when joined, or 90 when not joined.
			BigDecimal importe     = (bnSemillaRenActual.getImporte() == null)     ? BigDecimal.ZERO : bnSemillaRenActual.getImporte()	;
			BigDecimal descuento = (bnSemillaRenActual.getDescuento() == null) ? BigDecimal.ZERO : bnSemillaRenActual.getDescuento()	;
			BigDecimal iepsSemilla= (bnSemillaRenActual.getIeps() == null)		? BigDecimal.ZERO : bnSemillaRenActual.getIeps()	;

			BigDecimal	totalImporteSemilla	=	importe.subtract(descuento)	;

			if (this.juntar_IEPS_ConGasto)	{
				totalImporteSemilla	=	totalImporteSemilla.add(iepsSemilla)	;
			}


			boolean	siSeAcumulo	=	false	;

			// ¿ Es un ACTIVO FIJO o INVENTARIO de ALMACEN?

			int tipoCargoActual = bnSemillaRenActual.getTipo_cargo();

			// Searches the existing groups in order for one with the same COG text, the same
			// tipo_cargo and, for types 2 and 3, the same warehouse; the first match absorbs the
			// amount. Example: two type-1 rows with COG 2111 and nets 95 and 50 end in one group
			// of 145. The same COG as type 2 in warehouses "A" and "B" gives two groups.
			for	(		int	renNuevaListaAgrupada	=	0	;	renNuevaListaAgrupada	<		lista_DTOs_agrupadasPorCOG_y_TipoCargo.size()	;	renNuevaListaAgrupada	++	){

				DTO_partida_Poliza	dtoAgrupado	=	lista_DTOs_agrupadasPorCOG_y_TipoCargo.get(renNuevaListaAgrupada)	;

			// SI es diferente Almacén = diferente Partida, Aunque sea mismo COG
				boolean mismoAlmacenSiAplica = (tipoCargoActual != 2 && tipoCargoActual != 3) || 
    						(bnSemillaRenActual.getAlmacen().equals(dtoAgrupado.getSubcuenta()));

				// The group holds the COG as an int, so it is turned back into decimal text before
				// comparing it with the row's trimmed COG string.
				if	(	bnSemillaRenActual.getC_cog().equals(	"" + dtoAgrupado.getCog() ) 	&&	tipoCargoActual == dtoAgrupado.getTipo_cargo()  && mismoAlmacenSiAplica ) {

					// Mismo COG y Mismo TipoCargo, SumOr ACUMULAR

					BigDecimal importeAcumPorCOG	= dtoAgrupado.getImporte().add(totalImporteSemilla)	;

					dtoAgrupado.setImporte(importeAcumPorCOG)	;

					siSeAcumulo	=	true	;

					break	;

				}

			} // contraer gastos iguales

			// Es un COG, nuevo, CrEAR , PAgregarle

 			
			if	(!siSeAcumulo)		{ // la primera vez NO se acumula puesto que no Existe aun			


				// A new group takes its concept, UUID, ceco, pro_fi, cliente, proveedor, empleado
				// and afijo from the row that creates it. Rows merged into it later add only their
				// amount.
				DTO_partida_Poliza	dto	=	new	DTO_partida_Poliza	() ; // para agregar 

				dto.setConcepto_par(bnSemillaRenActual.getConcepto_det()) ;

				dto.setUuid(bnSemillaRenActual.getUuid()) ;

				dto.setImporte(totalImporteSemilla) ;

				dto.setTipo_cargo(tipoCargoActual) ;

				// Si es ACTIVO FIJO o INVENTARIO de ALMACEN
						// Interloccutor = "ALM",  y Subcuenta = Numero de almcén

				if (tipoCargoActual==2 || tipoCargoActual==3) {

					// Types 2 and 3 are posted against interlocutor "ALM", with the warehouse as
					// both subaccount and subaccount name. The grouping compare reads the same
					// value back.
					dto.setInterlocutor("ALM");
					dto.setSubcuenta(bnSemillaRenActual.getAlmacen()); // Almacén
					dto.setNombre_subcuenta(bnSemillaRenActual.getAlmacen());
				} else { // gasto directo

					dto.setInterlocutor(bnSemillaRenActual.getInterlocutor()) ;
					dto.setSubcuenta(bnSemillaRenActual.getSubcuenta()) ;
					dto.setNombre_subcuenta(bnSemillaRenActual.getNombre_subcuenta()) ;

				}


				dto.setCog(	c_StrToNum.m_StringToInt(			bnSemillaRenActual.getC_cog()				)		);

				// Si esta Cta_Contable viene y no esta Vacia, prevalece sobre la Cuenta que se derivaría del COG

				if	(bnSemillaRenActual.getCuenta_contable()	!=	null	&&	!bnSemillaRenActual.getCuenta_contable().isBlank()	) {
					// A row's own account takes precedence over the COG-derived one. Only the
					// account of the group's first row is kept.
					dto.setCtaContable(bnSemillaRenActual.getCuenta_contable());
				}

				dto.setCeco(	   c_StrToNum.m_StringToInt (			bnSemillaRenActual.getCeco()				)			);

				dto.setPro_fi  (  c_StrToNum.m_StringToInt(			bnSemillaRenActual.getPro_fi()				)		);

				dto.setCliente(	bnSemillaRenActual.getCliente());

				dto.setProveedor(bnSemillaRenActual.getProv());

				dto.setEmpleado(bnSemillaRenActual.getEmp());

				// afijo is held as text in the DTO and parsed back to int in
				// m_crear_CARGO_o_ABONO.
				dto.setAfijo( ""+bnSemillaRenActual.getAfijo());

				lista_DTOs_agrupadasPorCOG_y_TipoCargo.add(	dto	)	;

			}  // si NO se acumulo (es nuevo)

		}  // de renglones / Partidas de la SEMILLA. Acumuladas CargOs por COG


		// -- ----------------------------------------------------------------------------------
		// Ya con {acumuladas_partidas_por_COG} insertamos al BN la o las primera  partidas de Cargo
		// ------------------------------------------------------------------------------------

		// 1.	Partidas de Gasto (o Inventario / Activo Fijo) 

		for	(		int	ren	=	0	;	ren	<		lista_DTOs_agrupadasPorCOG_y_TipoCargo.size()	;	ren	++)	{

			DTO_partida_Poliza dto = lista_DTOs_agrupadasPorCOG_y_TipoCargo.get(ren);

			// Each group becomes one debit line. A group without an account gets one from
			// m_deducir_CuentaCargo_Principal. An empty answer aborts the entry with the COG and
			// type in v_msg1, and leaves the lines added so far in bn_cab_poliza.
			String cuentaCargo = dto.getCtaContable();

			if (cuentaCargo == null || cuentaCargo.isBlank()) {

				// Calcular Cta

				int cogKey = dto.getCog();

				int tipoCargo = dto.getTipo_cargo();

				cuentaCargo = m_deducir_CuentaCargo_Principal(cogKey, tipoCargo);

				if (cuentaCargo == null || cuentaCargo.isBlank()) {
					v_msg1 += "No se encontró cuenta contable para COG " + cogKey + " y tipo_cargo " + tipoCargo;
					return false;
				}

				dto.setCtaContable(cuentaCargo);				

			} // calcular Cta Si NO traia

			BN_CO_30_polizas_DET				mov_CARGO	=	m_crear_CARGO_o_ABONO(		1, dto	)	;

			bn_cab_poliza.getCuerpo_partidas().add(mov_CARGO)		;

		}

	// ---------------------------------------------------------------------------------------------------
		// Siguientes Partidas de CARGO (Impuestos IVA, IEPS, etc.)
	// ---------------------------------------------------------------------------------------------------


		BigDecimal granTotalIVA = bn_Semilla.getCuerpo_partidas().stream()
    						.map(det -> (det.getIva() == null) ? BigDecimal.ZERO : det.getIva())
    						.reduce(BigDecimal.ZERO, BigDecimal::add);

		// IVA from all rows is summed into a single debit line; a total of zero or below adds no
		// line. Its account depends only on the first row's interlocutor: EMP or PROV versus the
		// rest.
		if(granTotalIVA.compareTo(BigDecimal.ZERO) > 0){


					DTO_partida_Poliza dto_Iva_Cargo	=	new	DTO_partida_Poliza	() ;

					dto_Iva_Cargo.setConcepto_par(cad_conceptoPrimerPartida)	;


					boolean	es_Iva_pendienteDePagar	=	cad_interlocut_CXP_o_GastoDirecto.equals("EMP") || 

											cad_interlocut_CXP_o_GastoDirecto.equals("PROV") ;

					String	cad_cuenta_IVA	=	es_Iva_pendienteDePagar	?	"111901"	:	"111801"	;
					dto_Iva_Cargo.setCtaContable(cad_cuenta_IVA) ;

					dto_Iva_Cargo.setImporte(granTotalIVA) ;


					// Tax lines are posted to interlocutor PROV, subaccount "1", named SAT, with
					// COG 0.
					dto_Iva_Cargo.setInterlocutor("PROV")	;  // Va al SAT
					dto_Iva_Cargo.setSubcuenta("1")	;
					dto_Iva_Cargo.setNombre_subcuenta("SAT")	;

					dto_Iva_Cargo.setCog(0)	;


					BN_CO_30_polizas_DET				mov_IVA_CARGO	=	m_crear_CARGO_o_ABONO(		1, dto_Iva_Cargo	)	;

					bn_cab_poliza.getCuerpo_partidas().add(mov_IVA_CARGO)	;


		} // iva > 0


		// Runs only when IEPS was kept out of the grouped amounts, so IEPS is posted once in
		// either mode.
		if	(!this.juntar_IEPS_ConGasto)	{

			BigDecimal granTotalIEPS = bn_Semilla.getCuerpo_partidas().stream()
    						.map(det -> (det.getIeps() == null) ? BigDecimal.ZERO : det.getIeps())
    						.reduce(BigDecimal.ZERO, BigDecimal::add);

			if(granTotalIEPS.compareTo(BigDecimal.ZERO) > 0){

				DTO_partida_Poliza dto_IEPS_Cargo	=	new	DTO_partida_Poliza	() ;

				dto_IEPS_Cargo.setConcepto_par(cad_conceptoPrimerPartida)	;


				String	cad_cuenta_IEPS	=	"111902"	;

				dto_IEPS_Cargo.setCtaContable(cad_cuenta_IEPS) ;

				dto_IEPS_Cargo.setImporte(granTotalIEPS) ;

				dto_IEPS_Cargo.setInterlocutor("PROV")	;  // Va al SAT
				dto_IEPS_Cargo.setSubcuenta("1")	;
				dto_IEPS_Cargo.setNombre_subcuenta("SAT")	;

				dto_IEPS_Cargo.setCog(0)	;

				BN_CO_30_polizas_DET				mov_IEPS_CARGO	=	m_crear_CARGO_o_ABONO(		1, dto_IEPS_Cargo	)	;

				bn_cab_poliza.getCuerpo_partidas().add(mov_IEPS_CARGO)	;

			} } // ieps > 0

	// ---------------------------------------------------------------------------------------------------
		// Ponerle al final donde van : Ret IVA y Ret ISR

			// 1)	IVA Ret  (211601)

			BigDecimal granTotal_IvaRet = bn_Semilla.getCuerpo_partidas().stream()
    						.map(det -> (det.getIva_ret() == null) ? BigDecimal.ZERO : det.getIva_ret())
    						.reduce(BigDecimal.ZERO, BigDecimal::add);

			// Withheld IVA and withheld ISR are each summed over all rows and posted as credits. A
			// total of zero or below adds no line.
			if(granTotal_IvaRet.compareTo(BigDecimal.ZERO) > 0){

				DTO_partida_Poliza dto_IvaRet_Abono	=	new	DTO_partida_Poliza	() ;

				dto_IvaRet_Abono.setConcepto_par(cad_conceptoPrimerPartida)	;

				dto_IvaRet_Abono.setCtaContable("211601") ;

				dto_IvaRet_Abono.setImporte(granTotal_IvaRet) ;

				dto_IvaRet_Abono.setInterlocutor("PROV")	;  // va al SAT				
				dto_IvaRet_Abono.setSubcuenta("1")	;
				dto_IvaRet_Abono.setNombre_subcuenta("SAT")	;

				dto_IvaRet_Abono.setCog(0)	;

				BN_CO_30_polizas_DET				mov_IVA_RET_ABONO	=	m_crear_CARGO_o_ABONO(		2, dto_IvaRet_Abono	)	;

				bn_cab_poliza.getCuerpo_partidas().add(mov_IVA_RET_ABONO)	;  // Agregar a Partids Poliza

			} // de ivaRet > 0


			// 2)	ISR Ret  (211602)

			BigDecimal granTotal_IsrRet = bn_Semilla.getCuerpo_partidas().stream()
    						.map(det -> (det.getIsr_ret() == null) ? BigDecimal.ZERO : det.getIsr_ret())
    						.reduce(BigDecimal.ZERO, BigDecimal::add);

			if(granTotal_IsrRet.compareTo(BigDecimal.ZERO) > 0){

				DTO_partida_Poliza dto_IsrRet_Abono	=	new	DTO_partida_Poliza	() ;

				dto_IsrRet_Abono.setConcepto_par(cad_conceptoPrimerPartida)	;

				dto_IsrRet_Abono.setCtaContable("211602") ;

				dto_IsrRet_Abono.setImporte(granTotal_IsrRet) ;

				dto_IsrRet_Abono.setInterlocutor("PROV")	;  // Va al SAT
				dto_IsrRet_Abono.setSubcuenta("1")	;
				dto_IsrRet_Abono.setNombre_subcuenta("SAT")	;

				dto_IsrRet_Abono.setCog(0)	;

				BN_CO_30_polizas_DET				mov_ISR_RET_ABONO	=	m_crear_CARGO_o_ABONO(		2, dto_IsrRet_Abono	)	;

				bn_cab_poliza.getCuerpo_partidas().add(mov_ISR_RET_ABONO)	;  // Agregar a Partids Poliza

			} // de ISR_Ret > 0




	// ---------------------------------------------------------------------------------------------------
		// Al FINAL, Cargo a Impuesto Local

		BigDecimal	impuestoLocal	=	(bn_Semilla.getImpuesto_local()	==	null)		?	BigDecimal.ZERO	:	bn_Semilla.getImpuesto_local()	;

		// The local tax comes from the seed header, not from the rows. It is debited against the
		// same interlocutor and subaccount as the closing credit, and is also added to that
		// credit's total. A null or empty name falls back to "Impuesto Local" in the concept.
		if(impuestoLocal.compareTo(BigDecimal.ZERO) > 0){

				DTO_partida_Poliza dto_ImpLocal_Cargo	=	new	DTO_partida_Poliza	() ;

				String nombreImpLocal = bn_Semilla.getImpuesto_local_nombre();
				if (nombreImpLocal == null || nombreImpLocal.isEmpty()){
					nombreImpLocal = "Impuesto Local";
				}

				dto_ImpLocal_Cargo.setConcepto_par(cad_conceptoPrimerPartida + " - " + nombreImpLocal	)	;


				String	cad_cuenta_ImpLocal	=	"6115"	;

				dto_ImpLocal_Cargo.setCtaContable(cad_cuenta_ImpLocal) ;

				dto_ImpLocal_Cargo.setImporte(impuestoLocal) ;

				// Interlocutor y Subcuenta: los del ABONO (primera partida)

				dto_ImpLocal_Cargo.setInterlocutor(cad_interlocut_CXP_o_GastoDirecto);

				dto_ImpLocal_Cargo.setSubcuenta(subCta_abono_CXP_o_pagoDirecto_provEmp_o_banco_o_caja);
				dto_ImpLocal_Cargo.setNombre_subcuenta(nombre_abono_provEmpCajaOBanco);

				dto_ImpLocal_Cargo.setCog(0)	;

				BN_CO_30_polizas_DET				mov_IMPLOC_CARGO	=	m_crear_CARGO_o_ABONO(		1, dto_ImpLocal_Cargo	)	;

				bn_cab_poliza.getCuerpo_partidas().add(mov_IMPLOC_CARGO)	;  // Agregar a Partids Poliza

			} 


// ---------------------------------------------------------------------------------------------------
//  Ahora el Monto de ABONO  (una línea con el total)
// ---------------------------------------------------------------------------------------------------

// sumar TOTAL


			BigDecimal granTOTAL = bn_Semilla.getCuerpo_partidas().stream()
    						.map(det -> (det.getTotal() == null) ? BigDecimal.ZERO : det.getTotal())
    						.reduce(BigDecimal.ZERO, BigDecimal::add);

// sumar impuestoLocal
		granTOTAL = granTOTAL.add(impuestoLocal) ;

	// 2 ABONO , al final:
	// -------------------

		DTO_partida_Poliza	dto_Abono_provision_CxP	=	new	DTO_partida_Poliza	() 	;
		// The closing credit is the sum of every row's total plus the local tax. Example: row
		// totals 116 and 58 with a local tax of 2 give 176. It is computed from the row totals,
		// not from the lines built above.
		dto_Abono_provision_CxP.setConcepto_par(cad_conceptoPrimerPartida);
		dto_Abono_provision_CxP.setCtaContable(cad_cuentaContab_ABONO_CXP_o_pagoDirecto)	;
		dto_Abono_provision_CxP.setImporte(granTOTAL)	;
		dto_Abono_provision_CxP.setInterlocutor(cad_interlocut_CXP_o_GastoDirecto)	;
		dto_Abono_provision_CxP.setSubcuenta(subCta_abono_CXP_o_pagoDirecto_provEmp_o_banco_o_caja)	;
		dto_Abono_provision_CxP.setNombre_subcuenta(nombre_abono_provEmpCajaOBanco)	;

		dto_Abono_provision_CxP.setCog(0)	;

		// Appended after all other lines, so on success it is the entry's last line.
		BN_CO_30_polizas_DET			mov_ABONO_PROVEEDOR	=	m_crear_CARGO_o_ABONO(			2, dto_Abono_provision_CxP	)	;

		bn_cab_poliza.getCuerpo_partidas().add(mov_ABONO_PROVEEDOR)	;  // Agregar a Partids Poliza - Debe Ser Último

// ---------------------------------------------------------------------------------------------------
// ---------------------------------------------------------------------------------------------------

		return	true	;			
			
	}

	// -- -----------------------------------------------------------------------------------
	// Generar Partidas de CARGO / ABONO con Importe y cuenta Contable
	// a_1cargo_2Abono: 1 cargo, otro valor Abono 
	private	BN_CO_30_polizas_DET	m_crear_CARGO_o_ABONO(		int	a_1cargo_2Abono,
 			   DTO_partida_Poliza	a_dto	) {

		// Copies the DTO into a new entry line. Type 1 puts the amount in cargo, and any other
		// value puts it in abono, with the other side set to zero. A null amount becomes zero.
		BN_CO_30_polizas_DET				bn	=	new	BN_CO_30_polizas_DET	() ;

		bn.setConcepto_par(	a_dto.getConcepto_par()	)	;

		bn.setUuid  (a_dto.getUuid()	)			;

		bn.setCuenta_contable(	a_dto.getCtaContable()	)	;

		// ------------- 
			bn.setInterlocutor(	a_dto.getInterlocutor()    )	;

			bn.setSubcuenta(			a_dto.getSubcuenta()			)	;

			bn.setNombre_subcuenta  (	a_dto.getNombre_subcuenta()	)	;

		//-----------------		

		BigDecimal importe = (a_dto.getImporte() != null) ? a_dto.getImporte() : BigDecimal.ZERO;

		// Rounds to two decimals with HALF_UP, so 10.005 becomes 10.01 and 10.004 becomes 10.00.
		// Rounding happens per line after grouping, so the line sums can differ by cents from the
		// unrounded totals.
		BigDecimal importeRedondeado = importe.setScale(2, RoundingMode.HALF_UP);

		if	(	a_1cargo_2Abono		==	1	)	{

			bn.setCargo(importeRedondeado)	;
			bn.setAbono(BigDecimal.ZERO)	;

		}
			else	{
				bn.setCargo(BigDecimal.ZERO)	;
				bn.setAbono(importeRedondeado)	;
			}

		// ------------- 		
		bn.setC_cog(	a_dto.getCog() ) ;

		bn.setCeco( a_dto.getCeco() ) ;

			bn.setPro_fi(a_dto.getPro_fi() )	;

		bn.setCliente(a_dto.getCliente())	;
		bn.setProv(a_dto.getProveedor())	;
		bn.setEmp(a_dto.getEmpleado())	;

				bn.setAfijo(	c_StrToNum.m_StringToInt( a_dto.getAfijo() )	)	;			

		return	bn	;
	}

// -- -------------------------------------------------------------------------------------------------------------
// Cargo : Deducir CUENTA CONTABLE para COG + Tipo_Cargo
	private	String	m_deducir_CuentaCargo_Principal	(	int	a_cog, int a_tipoCargo	)	{

		// Returns the debit account for a group, or "" when none applies, which the caller treats
		// as an error. Types 1 and 4 read element 0 of the COG devengo pair, types 2 and 3 use
		// fixed strings, and any other type falls through to "".
		String	cad_cuentaContab_para_CARGO	=	""	;

		switch	(	a_tipoCargo	) {
			case	1	:
			case	4	:	

							// The leading character of the COG's decimal text separates the two
							// lookup types. Type 4 accepts only COGs starting with "5", and type 1
							// only those that do not. Example: COG 5121 returns "" as type 1, but
							// as type 4 it goes on to the lookup.
							if 		(		a_tipoCargo 	==			4		&&							!						("" + a_cog)			.			startsWith("5")		) {return "";}

							if		(		a_tipoCargo 	!=			4			&&							("" + a_cog)			.			startsWith("5")		) {return "";}

							List<String>	parCuentasContables	=	c_COGs	.	m_getCuentasContab_CargoAbono_momDEVENGO(	""+	a_cog	,	true	)	;
							

							// A null or empty lookup result yields "" instead of an exception on
							// get(0).
							if(parCuentasContables == null || parCuentasContables.isEmpty()) return "";

							cad_cuentaContab_para_CARGO = parCuentasContables.get(0);

			break ;


			case	2	:	cad_cuentaContab_para_CARGO	=	"111501"	;	break ;  // Almacen
			case	3	:	cad_cuentaContab_para_CARGO	=	"111502"	;	break ;  // Activo Fijo
		}

		return	cad_cuentaContab_para_CARGO	;
	}



}
