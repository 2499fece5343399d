/*
 * Computes one employee's payroll by resolving a template's formula rows through a shared
 * c_NomCalc_20_solveFormulas instance. m_Master_Calcular copies the period inputs into the solver
 * and runs its initial and finiquito steps. It then appends the employee's additional movements
 * and an optional pension row, and resolves rows in five ordered passes: P rows, then O rows, then
 * D002/D501, then the other deductions, then the rounding row. Totals are re-summed between passes
 * because later formulas read them. Rows whose three amounts are all zero are dropped, and the
 * rest are copied as numbers, with employee and period data, into a BN_RH_nomina_CAB.
 */
package cyroTo.rh.calcularNomina;

import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_BigDecimal;
import com.valvotor.util.util.c_Math;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_fecha;

import java.util.ArrayList;
import java.util.List;

import lanreLix.rh.BN_RH_10_Empleados;
import lanreLix.rh.Nomina.BN_RH_35_movsAdicNomina;
import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_CAB;
import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_DET;
import lanreLix.rh.Nomina.BN_RH_nomina_CAB;
import lanreLix.rh.Nomina.BN_RH_nomina_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.rh.Nomina.DAO_RH_30_incidencias;
import renlaRio.rh.Nomina.DAO_RH_35_movsAdicNomina;

public class c_NomCalc_10_Master_CalcularNomina {
	/**
	 * Shared by the two DAOs and the formula solver built in the constructor, so every lookup uses
	 * the same connection source.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	
	
	// entradas
	public String v_fechaIni = "";
	/**
	 * Like v_fechaIni, the caller must set this before m_Master_Calcular, which copies it into the
	 * solver; the dates are also parsed later for the result's period dates.
	 */
	public String v_fechaFin = "";
	public String v_periodicidadPago = "";
	public double v_diasDelPeriodo = 0d;
	
	/**
	 * Outputs read back from the solver after its finiquito step, available to the caller once
	 * m_Master_Calcular returns.
	 */
	public double v_calc_diasTrabajados = 0d ;
	public double v_calc_diasTomadosParaVacaciones = 0d ;	
	
	
	/**
	 * Holds the reason when m_Master_Calcular returns false; cleared at the start of each call.
	 */
	String v_msg = "";
	public String v_log_final = "";
	
	// mis objetos
	c_NomCalc_20_solveFormulas miC_solveFormula;
	
	/**
	 * Replaced with a fresh instance near the end of each calculation, so rows from a previous
	 * employee never carry over.
	 */
	BN_RH_nomina_CAB bn_resultado_nomina  = new BN_RH_nomina_CAB();
	
	c_NomCalc_25_Empleado_Params miC_empleado_ParamsNomina = new c_NomCalc_25_Empleado_Params();

	
	
	
	
	
	
	
	// DAOs
	DAO_RH_30_incidencias dao_incidencias;
	/**
	 * Supplies the per-employee extra movements appended as unresolved rows before the passes.
	 */
	DAO_RH_35_movsAdicNomina dao_movsAdicNomina;
	
	
	
	//	Input y Output
	BN_RH_10_Empleados bn_emple;
	BN_RH_nominaPlantilla_CAB bn_plantilla;
	
	
	
	/**
	 * Builds the DAOs and the solver once; the same object can be reused for several employees
	 * because m_Master_Calcular resets its messages and result on each call.
	 */
	public c_NomCalc_10_Master_CalcularNomina( c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
		
		dao_incidencias = new DAO_RH_30_incidencias(miConnDB_provider); 
		dao_movsAdicNomina = new DAO_RH_35_movsAdicNomina(miConnDB_provider);
		miC_solveFormula= new c_NomCalc_20_solveFormulas(miConnDB_provider);
	}
	
	
	
	//Master : Calculo
	public boolean m_Master_Calcular(BN_RH_nominaPlantilla_CAB a_nominaPlant,
			BN_RH_10_Empleados arg_bn_emple,
			int arg_1nomNormal_2finiquitoRenunciaVoluntaria_3finiquitoRecision ) {
		int ren;
		
		// Both messages are reset so a failed or repeated call does not show text from the
		// previous employee.
		v_msg="";
		v_log_final = "";
		
		
		
		
		//FASE 00: VALIDACIONES
		bn_emple = arg_bn_emple;
		bn_plantilla = a_nominaPlant;
		// The employee is stored before this check, so after a false return bn_emple holds the
		// null argument.
		if(bn_emple == null) { 
			v_msg="Error: No se ha definido el Empleado (BN)"; 
			return false;
		}
		
		if(bn_plantilla == null) {
			v_msg="Error: Plantilla ListBNs esta vacia/null "; 
			return false;			
		}
		
		
		// The solver works on this template object, and the rows resolved in the passes below are
		// written into it in place.
		miC_solveFormula.bn_plantilla = bn_plantilla ;
		miC_solveFormula.v_fechaIni = v_fechaIni;
		miC_solveFormula.v_fechaFin = v_fechaFin;
		miC_solveFormula.v_diasDelPeriodo = v_diasDelPeriodo;

		miC_solveFormula.v_periodicidadPago = v_periodicidadPago;
		miC_solveFormula.v_diasTrabajados = 0d;
		miC_solveFormula.v_diasFaltados = 0d;

		// Runs the solver's initial calculations before any template row is resolved, and the
		// solver's message is added to the log.
		miC_solveFormula.m_02_calculos_Iniciales(bn_emple);
		v_log_final = v_log_final + "\n" + miC_solveFormula.v_msg;
		
		
		//calculos de finiquito / indemnizacion segun el tipo de calculo
		miC_solveFormula.m_03_Calculos_Finiquito_Ordinario_e_Indenmizacion(arg_1nomNormal_2finiquitoRenunciaVoluntaria_3finiquitoRecision);
		
		
		// Read after the finiquito step so the caller sees the final day counts.
		v_calc_diasTrabajados = miC_solveFormula.v_diasTrabajados;
		v_calc_diasTomadosParaVacaciones = miC_solveFormula.v_diasVacacTomadasEnEstaQuincena; 
		
		
		
		List<String> lista_variablesDedicadas = new ArrayList<String>();
		
		int pos_formula_REDONDEO = -1;
		
		
		//FASE 01: AGREGAR MOVIMIENTOS ADICONALES DEL EMPLEADO SIN RESOLVER
		m_movsAdicionalesDeNomina_del_Empleado_agregarSinResolver(); // por el momento no importa que tengan valores, porque se reasignaran
		
		//FASE 02: AGREGAR PENSION ALIMENTICIA SIN RESOLVER
		m_PENSION_AgregarSinResolver(arg_bn_emple);
		
		
		
		//<<<<<<<< INICIO: AGREGAR PERCEPCIONES ANTES DE HACER SUMATORIA TOTAL >>>>
		     	
			
			//RESUELVE LAS PERCEPCIONES DENTRO DE LAS FORMULAS
			//
			m_01_Recorre_Plantilla(1); //PRIMERA PASADA SOLO PERCEPCIONES
				
			//SUMA TODAS LAS PERCEPCIONES
			miC_solveFormula.v_calc_totalPercepGravadas = c_Beans_utils.m_sumField("percep_grav", miC_solveFormula.bn_plantilla.getCuerpo_partidas());
			// These totals must exist before pass 2, because O-row formulas may refer to them.
			miC_solveFormula.v_calc_totalPercepExentas = c_Beans_utils.m_sumField("percep_exen", miC_solveFormula.bn_plantilla.getCuerpo_partidas());
			
			
			//ESPECIAL PARA FINIQUITO: tiene Que agregar P022, P023, P025, P039, P044; para poder calcular la Indemnizacion Acumulable
			miC_solveFormula.v_calc_totalPercepGravadas_paraFiniquito = c_Beans_utils.m_sumField_If(
					"id_concepto", 
					List.of("P022", "P023", "P025","P039", "P044"), 
					"percep_grav", miC_solveFormula.bn_plantilla.getCuerpo_partidas());
			
			// Adds the values as strings through c_Math, e.g. 1000.50 taxed plus 200.25 exempt
			// gives 1200.75.
			miC_solveFormula.v_calc_total_Percep= c_Math.m_Add(
					""+miC_solveFormula.v_calc_totalPercepGravadas , ""+miC_solveFormula.v_calc_totalPercepExentas);
				
	    //<<<<<<<< FIN: AGREGAR PERCEPCIONES ANTES DE HACER SUMATORIA TOTAL >>>>
			
			
			
			
			
			
		//ACTUALIZAR VALORES PARA LAS VARIABLES DE SUMATORIA 
		
			//RESUELVE DE NUEVO  EN SEGUNDA PASADA SOLO OTROS PAGOS
			//
			m_01_Recorre_Plantilla(2);
			
			//SUMA NUEVAMENTE TODAS LAS PERCEPCIONES
			miC_solveFormula.v_calc_totalPercepGravadas = c_Beans_utils.m_sumField("percep_grav", miC_solveFormula.bn_plantilla.getCuerpo_partidas());
			// Re-summed after pass 2 so the totals now include amounts written into O rows, which
			// the deduction passes and the rounding read.
			miC_solveFormula.v_calc_totalPercepExentas = c_Beans_utils.m_sumField("percep_exen", miC_solveFormula.bn_plantilla.getCuerpo_partidas());
			//ESPECIAL PARA FINIQUITO: tiene Que agregar P022, P023, P025, P039, P044; para poder calcular la Indemnizacion Acumulable
			miC_solveFormula.v_calc_totalPercepGravadas_paraFiniquito = c_Beans_utils.m_sumField_If(
					"id_concepto", 
					List.of("P022", "P023", "P025","P039", "P044"), 
					"percep_grav", miC_solveFormula.bn_plantilla.getCuerpo_partidas());
			miC_solveFormula.v_calc_total_Percep=c_Math.m_Add(
					""+miC_solveFormula.v_calc_totalPercepGravadas , ""+miC_solveFormula.v_calc_totalPercepExentas);
		//FIN : ACTUALIZAR VALORES PARA LAS VARIABLES DE SUMATORIA 
				
			
		//AHORA EN PASADA COMPLETA
		//			1) PRIMERA SOLO DEDUCCION DEL ISR
		//			2) SEGUNDA SOLO LO DEMAS DEDUCCIONES
		//	  		3) TERCERA HACE CALCULO DE REDONDEO AL FINAL
		
			m_01_Recorre_Plantilla(3);
		
			// Pass 3 resolves only D002/D501 and stores D002 in the solver's ISR value, so
			// deductions resolved in pass 4 can use that result.
			m_01_Recorre_Plantilla(4);
		//AHORA CALCULAR LA SUMATORIA DE LAS DEDUCCIONES
			miC_solveFormula.v_calc_totalDeducc_Grav=
					c_Beans_utils.m_sumField("deduccion", miC_solveFormula.bn_plantilla.getCuerpo_partidas());
			miC_solveFormula.v_calc_totalDeducc = c_Math.m_Add(""+miC_solveFormula.v_calc_totalDeducc_Grav , "0.00"); //CALCULAR LA SUMA DE DEDUCCIONES SOLO DE CAMPO DEDUCCIONES
							
			
			//	  		3) TERCERA HACE CALCULO DE REDONDEO AL FINAL
			m_01_Recorre_Plantilla(5);
			//REFRESCA EL TOTAL DE DEDUCCIONES
			miC_solveFormula.v_calc_totalDeducc_Grav=
					c_Beans_utils.m_sumField("deduccion", miC_solveFormula.bn_plantilla.getCuerpo_partidas());
			// The rounding row was summed into the deductions before pass 5 using its unresolved
			// text, so this refresh makes the total include its resolved amount.
			miC_solveFormula.v_calc_totalDeducc = c_Math.m_Add(""+miC_solveFormula.v_calc_totalDeducc_Grav , "0.00"); //CALCULAR LA SUMA DE DEDUCCIONES SOLO DE CAMPO DEDUCCIONES
			
			
			
			
			
		
		//QUITA LAS PARTIDAS QUE QUEDARON EN CERO (a partir del segundo renglon)
		boolean fg_quitarPartidasCero = true; 
		if(fg_quitarPartidasCero) {
			int ren1;
			// Starts at index 1 so the first row is always kept even when it is zero.
			for(ren1 = 1;ren1 < miC_solveFormula.bn_plantilla.getCuerpo_partidas().size(); ren1++ ) {
				// A row counts as zero only when taxed perception, exempt perception and deduction
				// all parse to 0.
				boolean esCero = (c_StrToNum.m_StringToDouble(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren1).getPercep_grav())==0d &&
						c_StrToNum.m_StringToDouble(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren1).getPercep_exen())==0d &&
						c_StrToNum.m_StringToDouble(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren1).getDeduccion())==0d);
				
				//PARA REGIMEN DE CONTRATACION 02 EL SUBSIDIO PARA EL EMPLEO (O002) SE CONSERVA AUNQUE ESTE EN CERO
				boolean esSubsidioParaElEmpleo = bn_emple.getRegimenContratacion().startsWith("02") &&  
						(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren1).getId_concepto().toUpperCase().equals(
								"O002") 
						);    
				
			   // After a removal the next row shifts into this index, so ren1 is stepped back;
			   // e.g. removing row 3 of 6 makes the old row 4 the new row 3, which is checked
			   // next.
			   if(esCero && !esSubsidioParaElEmpleo) {
				   miC_solveFormula.bn_plantilla.getCuerpo_partidas().remove(ren1);
				   ren1--;
			   }	
			}
		}
		
		
		 // AQUI SE VUELVE A LIMPIAR Y TRANSFERIR LA NOMINA
		//ACTUALIZA  BN FINAL 
		bn_plantilla=new BN_RH_nominaPlantilla_CAB();
		
		// The result is rebuilt from scratch each call with its own empty row list.
		bn_resultado_nomina=new BN_RH_nomina_CAB();
		bn_resultado_nomina.setCuerpo_partidas(new ArrayList<>());
		BN_RH_nomina_DET bn_det_resuelto;
		double cant, percep_grav, percep_exen, deducc_grav;
		
		// Copies each surviving row, parsing its text amounts to double and then to BigDecimal, so
		// the result holds numbers rather than formulas.
		for(ren=0;ren < miC_solveFormula.bn_plantilla.getCuerpo_partidas().size();ren++) {
			bn_det_resuelto=new BN_RH_nomina_DET();
			
			String claveConcepto = miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getId_concepto().toUpperCase();
			bn_det_resuelto.setId_concepto(  claveConcepto);
			bn_det_resuelto.setId_sat(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getId_sat());	
			bn_det_resuelto.setConcepto(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getConcepto());
			
			cant = c_StrToNum.m_StringToDouble(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getCantidad());
			percep_grav=c_StrToNum.m_StringToDouble(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getPercep_grav());
			percep_exen=c_StrToNum.m_StringToDouble(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getPercep_exen());
			deducc_grav=c_StrToNum.m_StringToDouble(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getDeduccion());
			
			bn_det_resuelto.setCantidad(c_BigDecimal.m_fromDOUBLE(cant));
			bn_det_resuelto.setPercep_grav(c_BigDecimal.m_fromDOUBLE(percep_grav));
			bn_det_resuelto.setPercep_exen(c_BigDecimal.m_fromDOUBLE(percep_exen));
			bn_det_resuelto.setDeduccion(c_BigDecimal.m_fromDOUBLE(deducc_grav));
			bn_resultado_nomina.getCuerpo_partidas().add(bn_det_resuelto);
		}
		
		// Period dates come from the same input strings that were given to the solver.
		bn_resultado_nomina.setFecha_IniPeriodo(c_fecha.m_StringToSQLDate(v_fechaIni));
		bn_resultado_nomina.setFecha_FinPeriodo(c_fecha.m_StringToSQLDate(v_fechaFin));
		bn_resultado_nomina.setNumDiasPagados(v_calc_diasTrabajados);
		bn_resultado_nomina.setPeriodicidadDePago(v_periodicidadPago);
		
		bn_resultado_nomina.setId_empleado(bn_emple.getClaveEmpleado());
		// The full name joins the first name and the two surnames with single spaces.
		bn_resultado_nomina.setEmpleado(bn_emple.getNombreEmpleado() + " " + bn_emple.getApellidoPaterno() + " " + bn_emple.getApellidoMaterno());
		bn_resultado_nomina.setRFC(bn_emple.getRFC());
		bn_resultado_nomina.setCURP(bn_emple.getCURP());
		bn_resultado_nomina.setNSS(bn_emple.getNSS());
		
		
		bn_resultado_nomina.setFecha_iniRelacLab(bn_emple.getFecha_Ingreso());
		bn_resultado_nomina.setSalarioDiario(bn_emple.getSalarioDiario());
		bn_resultado_nomina.setSalario_DI(bn_emple.getSalarioDI());
		bn_resultado_nomina.setRegimen_fiscal(bn_emple.getRegimen_fiscal());
		bn_resultado_nomina.setTipo_regimencontratac(bn_emple.getRegimenContratacion());
		bn_resultado_nomina.setTipo_contrato(bn_emple.getTipo_Contrato());
		bn_resultado_nomina.setRiesgo_puesto(bn_emple.getRiesgo_puesto());
		bn_resultado_nomina.setId_depto(bn_emple.getClave_Depto());
		bn_resultado_nomina.setId_puesto(bn_emple.getClave_puesto());
		
		bn_resultado_nomina.setBanco(bn_emple.getBanco());
		// Concatenating with an empty string turns the CLABE value into the String the result
		// stores.
		bn_resultado_nomina.setClabe("" + bn_emple.getBanco_CLABE());
		bn_resultado_nomina.setDomic_Edo(bn_emple.getEstado());
		bn_resultado_nomina.setDomic_CP(bn_emple.getCP());
		
		
			// Appends a summary of the solver's inputs and derived values after the
			// initial-calculation message for inspection by the caller.
			v_log_final = v_log_final +
					"Periodicidad:        " + miC_solveFormula.v_periodicidadPago + "\n" +
					"Salario Diario:      " + miC_solveFormula.bn_empleado.getSalarioDiario() + "\n" +
					"Salario del Periodo: " + miC_solveFormula.v_calc_sueldoPeriodo  + "\n" +
					"Horas Extras Dobles: " + miC_solveFormula.v_horasExtras_dobles + "\n" +
					"Horas Extras Triples:" + miC_solveFormula.v_horasExtras_triples  + "\n" +
					"Dias Trabajados:     " + miC_solveFormula.v_diasTrabajados  + "\n" +
					"Dias Faltas e Incap: " + miC_solveFormula.v_diasFaltados  + "\n" +
					"Dias Vacac Tomadas:  " + miC_solveFormula.v_diasVacacTomadasEnEstaQuincena + "\n" +
					"UMA:  " + miC_solveFormula.v_UMA_cual	 + "\n" +
					"";

	                
	  
	        
	        
			return true;
	}
	/**
	 * Each pass evaluates all four fields of every row through the solver but writes back only the
	 * rows its mode selects. Case 1 writes P rows and case 2 writes O rows, both without touching
	 * deductions. Case 3 writes D002/D501, case 4 writes the other D rows, and case 5 writes the
	 * rounding row. Any other mode value changes nothing.
	 */
	private void m_01_Recorre_Plantilla(int arg_0AgregarMovsempleado_1SoloPercep_2SoloOTROS_3ISR_4Deuccc_5Redondeo) {
		int ren;
		
		
		for(ren=0;ren<miC_solveFormula.bn_plantilla.getCuerpo_partidas().size();ren++) {
			
			// Upper-cased so the case 3 and case 4 lookups match keys stored in lower case.
			String claveConcepto = miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getId_concepto().toUpperCase();
			
			
			//RESOLVER CANTIDAD
			double cant = miC_solveFormula.m_RESOLVER_FORMULA(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getCantidad());
			
			
			double percep_grav=miC_solveFormula.m_RESOLVER_FORMULA(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getPercep_grav());
			double percep_exen =miC_solveFormula.m_RESOLVER_FORMULA(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getPercep_exen());
					
			double deducc_grav = miC_solveFormula.m_RESOLVER_FORMULA(miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getDeduccion());
			
			
			
			// The first letter of the concept key decides the row's kind for passes 1, 2 and 4.
			String cad_letraIni = c_String.m_subString_Izq(
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getId_concepto(), 1).toUpperCase();
					
			
			switch(arg_0AgregarMovsempleado_1SoloPercep_2SoloOTROS_3ISR_4Deuccc_5Redondeo) {
			case 1: //solo percepciones
				if(cad_letraIni.equals("P")) {
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setCantidad("" + cant);
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setPercep_grav("" + percep_grav);
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setPercep_exen("" + percep_exen);
				}
				break;
				
			case 2: //solo otros
				if(cad_letraIni.equals("O")) {
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setCantidad("" + cant);
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setPercep_grav("" + percep_grav);
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setPercep_exen("" + percep_exen);
				}
				break;
				
			case 3: //solo ISR
				if(c_String.m_isInside( claveConcepto,
							"D002,D501",											
							 	true))
					{
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setCantidad("" + cant);
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setDeduccion("" + deducc_grav);
					
					if (claveConcepto.equals("D002")) {  
						// The resolved D002 amount is stored in the solver for formulas resolved
						// after this pass.
						miC_solveFormula.v_calc_ISR = deducc_grav;
					}
					
				}
				break;
				
			case 4: //solo deducciones menos ISR
				// Excludes the rows already handled in pass 3 and the row whose deduction is the
				// rounding formula, which must wait until the deduction total is known.
				boolean valido=(cad_letraIni.equals("D") && 
						!c_String.m_isInside( claveConcepto,
								"D002,D501,O002",											
								 	true) &&
						
						!miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getDeduccion().toLowerCase().equals(
									"=redondeo"
							)
								
				);
							
				if(valido) {
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setCantidad("" + cant);
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setDeduccion("" + deducc_grav);
				}
				
				break;
				
			case 5: //solo resuelve REDONDEO
			    boolean fg_resolverRedondeo=miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).getDeduccion().toLowerCase().equals(
						"=redondeo"
				);
					
				if(fg_resolverRedondeo) {
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setCantidad("" + cant);
					
					// el redondeo es la parte decimal del neto (percepciones - deducciones)
					double montoRedondeo = c_Math.m_Substract("" + miC_solveFormula.v_calc_total_Percep, "" + miC_solveFormula.v_calc_totalDeducc);
					montoRedondeo = c_Math.m_Parte_Decimal("" + montoRedondeo);
					miC_solveFormula.bn_plantilla.getCuerpo_partidas().get(ren).setDeduccion("" + montoRedondeo);
				}
				break;
				

			}
			
			
			
		}//fin Recorre Plantilla
	}


	/**
	 * Loads the employee's extra movements for the period dates and the template's payroll type,
	 * and appends each one as a row whose amounts are still formula text. It returns false and
	 * adds nothing when the list is null or empty. It reads miC_solveFormula.bn_plantilla, so it
	 * must run after the template is handed to the solver.
	 */
	private boolean m_movsAdicionalesDeNomina_del_Empleado_agregarSinResolver() {
		
		BN_RH_nominaPlantilla_DET bn_plantilla_det;
		
		String cadClaveSAT;
		int ren;

		List<BN_RH_35_movsAdicNomina> lista_MovsNominaAdicDelEmpleado = 
				dao_movsAdicNomina.m_MOVs_NOMINA_UnEmpleado_paraUnaQuincena(
				""+bn_emple.getClaveEmpleado() , v_fechaIni , v_fechaFin,
				miC_solveFormula.bn_plantilla.getTipoNomina());
		
		if(lista_MovsNominaAdicDelEmpleado ==null || lista_MovsNominaAdicDelEmpleado.isEmpty()) {
			return false;
		}
		
		String claveConcepto;
		for(ren = 0; ren < lista_MovsNominaAdicDelEmpleado.size(); ren++ ) {
			bn_plantilla_det = new BN_RH_nominaPlantilla_DET();
			claveConcepto = lista_MovsNominaAdicDelEmpleado.get(ren).getId_concepto().toUpperCase();
			bn_plantilla_det.setId_concepto(claveConcepto);
			
			//ponerle Clave S.A.T.
			cadClaveSAT = lista_MovsNominaAdicDelEmpleado.get(ren).getId_SAT().isEmpty() ?
					c_String.m_quita_PrimerCaracter(claveConcepto) :
								lista_MovsNominaAdicDelEmpleado.get(ren).getId_SAT();
		
			bn_plantilla_det.setId_sat(cadClaveSAT);
			bn_plantilla_det.setConcepto(lista_MovsNominaAdicDelEmpleado.get(ren).getConcepto());
			
			// The quantity is fixed at 1 because the movement's amount lives entirely in the
			// amount formulas.
			bn_plantilla_det.setCantidad("1");
			// Keys starting with D fill only the deduction field; every other key fills both
			// perception fields.
			if (claveConcepto.startsWith("D")) { //es una deduccion
				bn_plantilla_det.setDeduccion(lista_MovsNominaAdicDelEmpleado.get(ren).getMonto_Formula_Grav());
			}else{
				//es una percepcion
				bn_plantilla_det.setPercep_grav(lista_MovsNominaAdicDelEmpleado.get(ren).getMonto_Formula_Grav());
				bn_plantilla_det.setPercep_exen(lista_MovsNominaAdicDelEmpleado.get(ren).getMonto_Formula_Exen());							
			}
			
			miC_solveFormula.bn_plantilla.getCuerpo_partidas().add(bn_plantilla_det);
		}	
		
		return true;
		
	}
	/**
	 * Appends a D007 deduction row when the pension is active and the percentage is not negative.
	 * The deduction is a formula, e.g. 0.3 gives =Base_Pension_Alimenticia*0.3, resolved later in
	 * pass 4 as an ordinary deduction. It returns false without adding a row otherwise.
	 */
	private boolean m_PENSION_AgregarSinResolver(BN_RH_10_Empleados arg_bn_emple) {
		if (arg_bn_emple.isPension_activa() && !(arg_bn_emple.getPension_porcentaje() < 0.00) ) {
			BN_RH_nominaPlantilla_DET bn_plantilla_DET=new BN_RH_nominaPlantilla_DET();
			bn_plantilla_DET.setId_concepto("D007");
			bn_plantilla_DET.setId_sat("007");
			bn_plantilla_DET.setConcepto("Pension alimenticia");
			bn_plantilla_DET.setDeduccion("=Base_Pension_Alimenticia*"+
					arg_bn_emple.getPension_porcentaje());
			miC_solveFormula.bn_plantilla.getCuerpo_partidas().add(bn_plantilla_DET);
			return true;
		}
		return false;
		
	}
	
	
	
}
