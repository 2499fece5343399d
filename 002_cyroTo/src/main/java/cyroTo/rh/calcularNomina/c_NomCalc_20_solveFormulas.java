/*
 * Computes one employee's payroll figures and turns formula strings into numbers. A caller fills
 * the public period fields (dates as text, days in the period, pay frequency, perception totals),
 * then calls m_02_calculos_Iniciales for each employee, and optionally
 * m_03_Calculos_Finiquito_Ordinario_e_Indenmizacion for a settlement. Only after that should it
 * pass formulas to m_RESOLVER_FORMULA. Variable names in a formula are replaced by text
 * substitution with values from those shared fields, from the employee bean and from tax, subsidy
 * and social-security helpers. The resulting arithmetic is then evaluated with Janino. Because all
 * results live in instance fields, one instance holds the state of the employee most recently
 * prepared.
 */
package cyroTo.rh.calcularNomina;

import com.valvotor.util.util.c_Math;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_fecha;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_mathJanino;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import lanreLix.rh.BN_RH_10_Empleados;
import lanreLix.rh.Nomina.BN_RH_30_incidencias;
import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.rh.Nomina.DAO_RH_22_tablasImptosNomina;
import renlaRio.rh.Nomina.DAO_RH_30_incidencias;

/**
 * Resuelve las fórmulas de la nómina: sustituye variables y funciones por sus valores y evalúa el resultado con Janino.
 */
public class c_NomCalc_20_solveFormulas {

    /**
     * Used only in the constructor to build the two DAOs.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    public String v_msg = "";

    
    /**
     * Looks up the ISR and employment-subsidy tables by amount and pay frequency.
     */
    DAO_RH_22_tablasImptosNomina dao_tablasImptosNomina;
    
    BN_RH_10_Empleados              bn_empleado;
    /**
     * Supplies vacation entitlement and seniority in years.
     */
    c_NomCalc_25_Empleado_Params    miC_empleado_ParamsNomina = new c_NomCalc_25_Empleado_Params();
    DAO_RH_30_incidencias           dao_incidencias;
    /**
     * Reused for every formula, so tokenizar must run before the tokens are read back in
     * m_04_sustituye_variablesPorValores.
     */
    c_NomCalc_FormulaParser         miC_formulaParser = new c_NomCalc_FormulaParser();

    /**
     * Read by the ISSSTE, ISSSPEG, union-fee and alimony helpers, which walk its line items. It
     * must hold a template before a formula naming those variables is resolved.
     */
    BN_RH_nominaPlantilla_CAB       bn_plantilla;
    
    public double v_calc_sueldoPeriodo = 0d;        // No incluye vacaciones.
    public double v_calc_sueldoDiasVacacTomadas = 0d;
    /**
     * This field and the other perception and deduction totals below are only read in this class,
     * so the caller must fill them before resolving formulas that use ISR, subsidy or union fees.
     */
    public double v_calc_total_Percep = 0d;     
    public double v_calc_totalPercepGravadas = 0d;
    public double v_calc_totalPercepExentas = 0d;
    /**
     * Taxable amount belonging to a settlement. It is subtracted from the taxable total for
     * ordinary ISR and taxed separately by m_ISR_Finiquito.
     */
    public double v_calc_totalPercepGravadas_paraFiniquito = 0d;
    public double v_calc_totalDeducc_Grav = 0d;
    public double v_calc_totalDeducc = 0d;
    public double v_calc_ISR = 0d;
    public String v_periodicidadPago = "";
    /**
     * Calendar days the period covers. Worked days and the per-day income used by the low-salary
     * tests are derived from it.
     */
    public double v_diasDelPeriodo = 0d;
    public double v_diasTrabajados = 0d;
    /**
     * The start date and end date are parsed to LocalDate in m_02_calculos_Iniciales and also
     * passed as text to the incidence DAO, so both forms must stay in step.
     */
    public String v_fechaIni = "";           
    public String v_fechaFin = "";
    /**
     * UMA value in force at the period start; the aguinaldo and settlement exemption caps are
     * multiples of it.
     */
    public double v_UMA_cual = 0d;
    public double v_diasFaltados = 0d;
    public double v_horasExtras_dobles = 0d;
    public double v_horasExtras_triples = 0d;
    public double v_diasVacacTomadasEnEstaQuincena = 0d;
    public double v_primaVacacTomadasEstaQuincena  = 0d;
    public double v_diasVacacAcumTomadasEsteYear = 0d;
    public double v_diasPendVacaciones = 0d;        // Cuantas le tocan - cuantas tomadas.
    public double v_PrimaVacacPendientes = 0d;        // Días pendientes x .25 x SD.
    public double v_diasDerechoVacaciones = 0d;        // Diás de derecho a vacaciones.
    LocalDate v_LDate_fechaAltaEmpleado;
    LocalDate v_LDate_fechaIni;
    LocalDate v_LDate_fechaFin;
// Finiquitos:
    public double v_calc_DiasVacacProporcionales = 0d;
    public double v_calc_PrimaVacacProporcionales = 0d;
    public double v_antigYears_LABORADOS = 0d;
    public double v_calc_AguinaldoProporcional = 0d;
    public double v_calc_PrimaAntiguedad = 0d;
    public double v_calc_finiquito3Meses = 0d;                      // Para las liquidaciones.
    public double v_calc_finiquito20DiasPorAnio = 0d;               // Para las liquidaciones.

    /**
     * Decimal places for most roundings and for the Janino result.
     */
    private int v_decimales = 2;
    /**
     * Added to the national minimum wage so that a per-day income sitting just above it because of
     * rounding is still treated as exempt.
     */
    private double v_toleranciaPorRedondeos_etc_paraSubsidio_e_isr_salarios_bajos_exentos = .05d;


    /**
     * Both DAOs share the connection provider passed in here.
     */
    public c_NomCalc_20_solveFormulas(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        miConnDB_provider   = a_ConnProvider;
        dao_tablasImptosNomina  = new DAO_RH_22_tablasImptosNomina(miConnDB_provider);
        dao_incidencias     = new DAO_RH_30_incidencias(miConnDB_provider);
    }


    // -----Para poder resolver formulas, después de haber calculado percepciones y deducciones.------------------
    public void m_02_calculos_Iniciales( BN_RH_10_Empleados arg_BN_emple ){

    // SETEA TODAS LAS VARIABLES DE instanc():
        bn_empleado = arg_BN_emple;
        // Clears the counters that the incidence loop adds to with +=, so values from the previous
        // employee are not carried over.
        m_limpiarVars();
        // A missing hire date leaves the alta date null. That field is needed later by the
        // settlement vacation calculation.
        v_LDate_fechaAltaEmpleado = (arg_BN_emple.getFecha_Ingreso()!= null && ! arg_BN_emple.getFecha_Ingreso().equals( "") ) ? arg_BN_emple.getFecha_Ingreso().toLocalDate() :    null; 
        v_LDate_fechaIni = c_fecha88.m_StringToLocalDate(v_fechaIni);
        v_LDate_fechaFin = c_fecha88.m_StringToLocalDate(v_fechaFin);
        v_UMA_cual = new c_NomCalc_15_factoresGlobalesNomina().m_UMA_cual( v_LDate_fechaIni );
        // Loads every incidence of the employee between the period start and end. A null list
        // leaves all counters at zero.
        List<BN_RH_30_incidencias> listaInciden = dao_incidencias.m_incideciasTotales_de_Un_Empleado(""+arg_BN_emple.getClaveEmpleado()  , v_fechaIni, v_fechaFin);
        if(listaInciden != null) {
            for( int x = 0; x < listaInciden.size(); x++) {
                String id_incidencia = listaInciden.get(x).getId_incidencia();
                // The first matching test wins. FALTA, PER_SS and any id starting with INC count
                // as absence days, any id starting with VACAC counts as vacation days, and HR_EX2
                // and HR_EX3 count as overtime hours. Any other id is ignored.
                if( id_incidencia.equals("FALTA") || id_incidencia.equals("PER_SS") || id_incidencia.startsWith("INC") )      v_diasFaltados += listaInciden.get( x ).getCantidad();
                else if( id_incidencia.startsWith("VACAC") )                                                                  v_diasVacacTomadasEnEstaQuincena += listaInciden.get( x ).getCantidad();
                else if( id_incidencia.equals("HR_EX2") )                                                                     v_horasExtras_dobles += listaInciden.get( x ).getCantidad();
                else if( id_incidencia.equals("HR_EX3") )                                                                     v_horasExtras_triples += listaInciden.get( x ).getCantidad();
            }
        }
        
        // Entitled vacation days depend on the hire date and the period end.
        v_diasDerechoVacaciones = miC_empleado_ParamsNomina.m_diasVacaciones_tieneDerecho(    c_fecha.m_SqlDateToString(arg_BN_emple.getFecha_Ingreso()) , v_fechaFin);
        
        // Vacation days are taken out of worked days because they are paid separately below. For
        // example, a 15-day period with 1 absence and 2 vacation days gives 12 worked days; at a
        // daily salary of 400 the period salary is 4800.
        v_diasTrabajados =  v_diasDelPeriodo - v_diasFaltados - v_diasVacacTomadasEnEstaQuincena;
        v_calc_sueldoPeriodo = c_Math.m_Multiply(""+v_diasTrabajados, ""+arg_BN_emple.getSalarioDiario(), v_decimales);
        // Continuing the example, 2 vacation days at 400 give 800.
        v_calc_sueldoDiasVacacTomadas = c_Math.m_Multiply(""+v_diasVacacTomadasEnEstaQuincena, ""+ arg_BN_emple.getSalarioDiario(), v_decimales);
        // The vacation premium is 25 % of the daily salary per vacation day, computed in two
        // rounded steps: 2 × 0.25 = 0.5, then 0.5 × 400 = 200.
        v_primaVacacTomadasEstaQuincena = c_Math.m_Multiply(""+ v_diasVacacTomadasEnEstaQuincena, "0.25", v_decimales);
        v_primaVacacTomadasEstaQuincena = c_Math.m_Multiply(""+ v_primaVacacTomadasEstaQuincena, ""+arg_BN_emple.getSalarioDiario(), v_decimales);
    }


    /**
     * The argument selects the case: 1 is a normal payroll and does nothing, 2 is a voluntary
     * resignation and 3 is a rescission. It reads bn_empleado, the alta date and the vacation
     * entitlement, so it must run after m_02_calculos_Iniciales for the same employee.
     */
    public void m_03_Calculos_Finiquito_Ordinario_e_Indenmizacion( int arg_1nomNormal_2finiquitoRenunciaVoluntaria_3finiquitoRecision  ){
        if( arg_1nomNormal_2finiquitoRenunciaVoluntaria_3finiquitoRecision == 1 )       return;     // No hacer cálculos si es nómina normal.
   // En estas scopes son cálculos más o menos comunes para todos los finiquitos.
        double TEMPORAL_minimoDiasVacac_EmpleadosNoHanCumplidoUnYEAR  = 6d;  // Mínimo de días de vacaciones si no ha cumplido un año.
        // Every year is counted as 365 days in the proportional vacation and aguinaldo ratios,
        // including leap years.
        int diasYearParaCalculos = 365;
        // Years of service up to the period end. This value feeds the seniority premium, the
        // 20-days-per-year indemnity and the settlement ISR cap.
        v_antigYears_LABORADOS = miC_empleado_ParamsNomina.m_Antiguedad_calcular(bn_empleado.getFecha_Ingreso().toString(), v_fechaFin , "yd");
        LocalDate fechaIniTemp = c_fecha88.m_StringToLocalDate(v_fechaIni);         // De la nómina  que reportamos finiquito.
        // First day of the year of the payroll start, used as the lower bound when counting
        // vacation days already taken this year.
        String fechaIniYear = "01-01-"+ fechaIniTemp.getYear();
        v_diasVacacAcumTomadasEsteYear = dao_incidencias.m_Vacaciones_UnEmpleado( ""+bn_empleado.getClaveEmpleado(), fechaIniYear, v_fechaFin);
        // Pending days are the year's entitlement minus all vacation taken since that first day of
        // the year.
        v_diasPendVacaciones = v_diasDerechoVacaciones -  v_diasVacacAcumTomadasEsteYear;
        // The pending premium is 25 % of the daily salary for each pending day.
        v_PrimaVacacPendientes = v_diasPendVacaciones * .25d * bn_empleado.getSalarioDiario();
        
     // Días y Prima de vacac proporcionales:
        if( ChronoUnit.DAYS.between(v_LDate_fechaAltaEmpleado, v_LDate_fechaFin ) < 365l)       v_calc_DiasVacacProporcionales  = ChronoUnit.DAYS.between(v_LDate_fechaAltaEmpleado, v_LDate_fechaFin );
        else {      // Year larguito.
         // withYear ajusta el 29 de febrero al 28 en años no bisiestos.
            LocalDate ld_fechIni_ultimoYear = v_LDate_fechaAltaEmpleado.withYear( v_LDate_fechaFin.getYear() );
            // If this year's anniversary of the hire date still lies after the end date, the
            // previous year's anniversary is used. For example, someone hired in September and
            // leaving in March counts from last September.
            if( ld_fechIni_ultimoYear.isAfter(v_LDate_fechaFin) )  ld_fechIni_ultimoYear   = v_LDate_fechaAltaEmpleado.withYear( v_LDate_fechaFin.getYear() -1 );
            // Days since the last anniversary. This is the part of the current service year that
            // has been worked.
            v_calc_DiasVacacProporcionales  = ChronoUnit.DAYS.between(ld_fechIni_ultimoYear, v_LDate_fechaFin );
            // Once a full year of service exists, the multiplier becomes the employee's entitled
            // days instead of the 6-day minimum.
            TEMPORAL_minimoDiasVacac_EmpleadosNoHanCumplidoUnYEAR = v_diasDerechoVacaciones;
        }
        // Worked days are prorated over 365. For example, 203 days with 12 entitled days give 203
        // / 365 × 12 ≈ 6.67 days; under a year, 182 days give 182 / 365 × 6 ≈ 2.99 days.
        v_calc_DiasVacacProporcionales = v_calc_DiasVacacProporcionales / (double)diasYearParaCalculos *  TEMPORAL_minimoDiasVacac_EmpleadosNoHanCumplidoUnYEAR;
        // The proportional premium is 25 % of the daily salary on those days.
        v_calc_PrimaVacacProporcionales =  v_calc_DiasVacacProporcionales * .25d  * bn_empleado.getSalarioDiario();
            
        
     // *************AGUINALDO PROPORCIONAL*************************
        LocalDate locDate_fechaIngreso = bn_empleado.getFecha_Ingreso().toLocalDate();
        // Parsed again from v_fechaFin. The result equals v_LDate_fechaFin from
        // m_02_calculos_Iniciales.
        LocalDate locDate_fechaFin = c_fecha88.m_StringToLocalDate(v_fechaFin);
        long diasTrabajadosDelYear = 0l;
        
        // Hired in an earlier year means counting from the start of the end date's year. Hired in
        // the same year means counting from the hire date.
        if( locDate_fechaIngreso.getYear()  < locDate_fechaFin.getYear() )      diasTrabajadosDelYear = c_fecha88.m_diasTranscurridosDelYear(v_fechaFin);
        else                                                                    diasTrabajadosDelYear = ChronoUnit.DAYS.between(locDate_fechaIngreso, locDate_fechaFin);

        // Adds one so that both the first and last day count. For example, 182 elapsed days become
        // 183.
        diasTrabajadosDelYear +=1l;       // Se cuenta también el día final.
        
        // Proportion of the year, rounded to 2 decimals before multiplying: 183 / 365 = 0.50, then
        // × 15 aguinaldo days = 7.5 days, then × 400 = 3000.
        double diasAguinaldo = c_Math.m_Divide(""+diasTrabajadosDelYear, ""+ diasYearParaCalculos, 2);
        diasAguinaldo = c_Math.m_Multiply(""+diasAguinaldo, "15", 2);
        v_calc_AguinaldoProporcional = c_Math.m_Multiply(""+diasAguinaldo, ""+ bn_empleado.getSalarioDiario() , 2);
     // FIN  ***************AGUINALDO PROPORCIONAL***********************


     // *************PRIMA DE ANTIGUEDAD*************************
        double sueldoDiarioParaPrimaAntig = bn_empleado.getSalarioDiario();
        // The daily salary used for the seniority premium is capped at twice the national minimum
        // wage. For example, with a minimum of 250 and a salary of 600 the base becomes 500.
        if( sueldoDiarioParaPrimaAntig > (double)2 * c_NomCalc_15_factoresGlobalesNomina.v_salarioMinimo_pais )         sueldoDiarioParaPrimaAntig = (double)2 * c_NomCalc_15_factoresGlobalesNomina.v_salarioMinimo_pais;
        
     // Rescisión siempre; renuncia voluntaria solo con >= 15 años trabajados.
        boolean siDarPrima =               arg_1nomNormal_2finiquitoRenunciaVoluntaria_3finiquitoRecision == 3         || 
                                        arg_1nomNormal_2finiquitoRenunciaVoluntaria_3finiquitoRecision == 2 && v_antigYears_LABORADOS >= 15d; 
        // Twelve days per year of service: 3.5 years × 500 = 1750, then × 12 = 21000. With option
        // 2 and fewer than 15 years the premium stays at the zero set by m_limpiarVars.
        if(  siDarPrima )    {
            v_calc_PrimaAntiguedad = c_Math.m_Multiply( ""+v_antigYears_LABORADOS, ""+ sueldoDiarioParaPrimaAntig, 2);
            v_calc_PrimaAntiguedad = c_Math.m_Multiply( ""+ v_calc_PrimaAntiguedad, "12", 2);
        }
     // FIN *************PRIMA DE ANTIGUEDAD *******************************

        if( arg_1nomNormal_2finiquitoRenunciaVoluntaria_3finiquitoRecision != 3 )                   return;       // En estas scopes abajo son puros cálculos para finiquitoRecision

        // Rescission only: three months counted as 90 daily salaries, e.g. 400 × 90 = 36000.
        v_calc_finiquito3Meses = c_Math.m_Multiply( "" + bn_empleado.getSalarioDiario(), "90",  2);
        // Twenty days per year of service, in two rounded steps: 400 × 3.5 = 1400, then × 20 =
        // 28000.
        v_calc_finiquito20DiasPorAnio = c_Math.m_Multiply( "" + bn_empleado.getSalarioDiario(),  "" + v_antigYears_LABORADOS,  2);
        v_calc_finiquito20DiasPorAnio = c_Math.m_Multiply( "" + v_calc_finiquito20DiasPorAnio,  "20",  2);
    }

    /**
     * A value starting with "=" or "[" is a formula; anything else is parsed as a plain number.
     * Formulas depend on the state prepared by m_02_calculos_Iniciales and, for settlements,
     * m_03_Calculos_Finiquito_Ordinario_e_Indenmizacion.
     */
    public double m_RESOLVER_FORMULA( String arg_formula_a_Resolver ){
        arg_formula_a_Resolver = arg_formula_a_Resolver.trim();

        // Only the first character is checked; a matching closing bracket is neither required nor
        // removed.
        boolean esFormula = arg_formula_a_Resolver.startsWith("[") || arg_formula_a_Resolver.startsWith("=");
        if( ! esFormula ) {
            // Plain numbers are rounded to v_decimales places, so "123.456" returns 123.46.
            double valor = c_StrToNum.m_StringToDouble( arg_formula_a_Resolver ) ;     // No es fórmula, lo regresamos como numero.
            valor = c_Math.m_Redondea_Double( valor, v_decimales );
            return valor;
        } else  arg_formula_a_Resolver = arg_formula_a_Resolver.substring( 1 );     // Quitamos signo de = o [;  lo que sea por delante.
 
        // Lower-casing lets variable names match in any case, because every substitution below
        // searches lower-case names.
        arg_formula_a_Resolver = arg_formula_a_Resolver.toLowerCase();
        // After substitution the string should contain only numbers, operators, parentheses and
        // any functions Janino can evaluate. A name not replaced here is left in the string for
        // Janino to handle.
        arg_formula_a_Resolver = m_04_sustituye_variablesPorValores( arg_formula_a_Resolver );    
        // For example, "=SD*15" becomes "sd*15", then "400.0*15", which evaluates to 6000.00.
        return c_mathJanino.m_solveEc_double(arg_formula_a_Resolver, v_decimales);
    }

    /**
     * Substitution is plain String.replace, so any name that contains another must be replaced
     * first. For example, "sueldoperiodo" comes before "sueldop", "isr_finiquito" and
     * "isr_aguinaldo_a174" come before "isr", "cuota_sindical_issste" comes before "issste", and
     * "sdi" comes before "sd". Adding a name means checking it against every later one. Each value
     * is written with Java's default double-to-string conversion.
     */
    private String m_04_sustituye_variablesPorValores( String arg_formula ) {
     // 1. Sustituir variables simples primero
        arg_formula = arg_formula.replace("diasderechovacaciones", ""+v_diasDerechoVacaciones);
        arg_formula = arg_formula.replace("diasvacacpendientes", ""+v_diasPendVacaciones);
        arg_formula = arg_formula.replace("primavacacpendientes", ""+v_PrimaVacacPendientes);
        arg_formula = arg_formula.replace("diasvacacreportadas", ""+v_diasVacacTomadasEnEstaQuincena);
        arg_formula = arg_formula.replace("primavacacreportadas", ""+v_primaVacacTomadasEstaQuincena);
        arg_formula = arg_formula.replace("diasvacacproporcionales", ""+v_calc_DiasVacacProporcionales);
        arg_formula = arg_formula.replace("primavacacproporcionales", ""+v_calc_PrimaVacacProporcionales);

        // Overtime quantities and amounts are replaced before tokenizing, so the parser sees
        // numbers instead of these names.
        arg_formula = arg_formula.replace("hr_ex2_cant" , ""+v_horasExtras_dobles);
        arg_formula = arg_formula.replace("hr_ex3_cant" , ""+v_horasExtras_triples);
        // Each call recomputes the amount from the daily salary and the hours counted in
        // m_02_calculos_Iniciales.
        arg_formula = arg_formula.replace("hr_ex2_grav" , ""+m_HorasExtras_Monto( 2, "grav" ) );
        arg_formula = arg_formula.replace("hr_ex2_exen" , ""+m_HorasExtras_Monto( 2, "exen" ) );
        arg_formula = arg_formula.replace("hr_ex3_grav" , ""+m_HorasExtras_Monto( 3, "grav" ));
        arg_formula = arg_formula.replace("hr_ex3_exen" , ""+m_HorasExtras_Monto( 3, "exen" ) );

     // 2. Funciones con argumentos: se tokeniza y se reconstruye la fórmula.
        miC_formulaParser.tokenizar(arg_formula);
        // The formula is rebuilt from tokens so that function calls can be replaced by their value
        // as a whole, argument list included.
        StringBuilder formulaReconstruida = new StringBuilder();

        for( int i = 0; i < miC_formulaParser.getCantidadTokens(); i++) {
            c_NomCalc_Token token = miC_formulaParser.getToken(i);
            // Only aguinaldo_grav and aguinaldo_exen are evaluated here; any other function is
            // written back with its name and arguments.
            if( token.esFuncion() ) {
                String nombreFunc = token.getNombreFuncion();
                double valorCalculado = 0;
                boolean funcionProcesada = false;
                switch( nombreFunc ){
                   case "aguinaldo_grav":
                      // With no argument, 15 aguinaldo days are assumed; otherwise the first
                      // argument is passed on as the days, as text.
                      String diasAguinaldo = token.getCantidadArgumentos() > 0 ? token.getPrimerArgumento() : "15";
                      valorCalculado = m_Aguinaldo( "grav" , diasAguinaldo );
                      funcionProcesada = true; break;
                   case "aguinaldo_exen":
                      diasAguinaldo = token.getCantidadArgumentos() > 0 ? token.getPrimerArgumento() : "15";
                      valorCalculado = m_Aguinaldo( "exen" , diasAguinaldo );
                      funcionProcesada = true; break;
                }
                // A processed function is replaced by its value, so "aguinaldo_exen(20)" becomes a
                // single number.
                if( funcionProcesada ) {
                    formulaReconstruida.append( valorCalculado );
                } else {
                    // Unrecognised functions are copied back with their arguments separated by
                    // commas and no spaces.
                    formulaReconstruida.append( nombreFunc );
                    if( token.tieneArgumentos() ) {
                        formulaReconstruida.append("(");
                        for( int j = 0; j < token.getCantidadArgumentos(); j++) {
                            if( j > 0 ) formulaReconstruida.append(",");
                            formulaReconstruida.append( token.getArgumento(j) );
                        }
                        formulaReconstruida.append(")");
                    }
                }
            } else if( token.esOperador() ) {
                formulaReconstruida.append( token.getOperador() );
            } else if( token.esNumero() ) {
                formulaReconstruida.append( token.getNumero() );
            } else if( token.esParentesis() ) {
                formulaReconstruida.append( token.getParentesis() );
            }
        }

        // If the parser produced no tokens, the formula from the simple-variable step is kept as
        // it was.
        if( miC_formulaParser.getCantidadTokens() > 0)      arg_formula = formulaReconstruida.toString();

        // Both proportional aguinaldo parts come from the amount stored by the settlement
        // calculation. For a normal payroll that field is only what the caller or an earlier call
        // left there.
        arg_formula = arg_formula.replace("aguinaldo_proporc_grav" , ""+m_Aguinaldo_ProporcionalParaFiniquito(v_calc_AguinaldoProporcional, "grav") );
        arg_formula = arg_formula.replace("aguinaldo_proporc_exen" ,""+m_Aguinaldo_ProporcionalParaFiniquito(v_calc_AguinaldoProporcional, "exen") );
        arg_formula = arg_formula.replace("sueldoperiodo", ""+v_calc_sueldoPeriodo);
        // Runs after "sueldoperiodo" so the longer name is not cut down to its "sueldop" prefix.
        arg_formula = arg_formula.replace("sueldop", ""+v_calc_sueldoPeriodo);
        arg_formula = arg_formula.replace("diasperiodo", ""+v_diasDelPeriodo);
        arg_formula = arg_formula.replace("diastrabajados", ""+v_diasTrabajados);
        // Each ISR variant is computed only here, every time a formula contains these names; "isr"
        // must come last among them.
        arg_formula = arg_formula.replace("isr_finiquito", ""+ m_ISR_Finiquito());
        arg_formula = arg_formula.replace("isr_aguinaldo_a174", ""+ m_ISR_Aguinaldo_Art174());
        arg_formula = arg_formula.replace("isr", ""+ m_ISR());

        // The rounding variable always becomes zero.
        arg_formula = arg_formula.replace("redondeo", "0");
        // Uses the period start date, because the subsidy table is chosen by the pay date.
        arg_formula = arg_formula.replace("subs_emple", ""+ m_SUBSIDIO_EMPLEO_calcular( v_LDate_fechaIni ));

        // IMSS employee fees from daily salary, integrated daily salary, worked days and the UMA
        // of the period.
        arg_formula = arg_formula.replace("imss", ""+ new c_NomCalc_30_cuotasObreronominaCalcular().m_IMSS_calcular( bn_empleado.getSalarioDiario(), bn_empleado.getSalarioDI(),  v_diasTrabajados , v_UMA_cual ) );         
        
        // Replaced before "issste" and the other fee names; the name itself contains none of the
        // later names.
        arg_formula = arg_formula.replace("base_pension_alimenticia", ""+ m_ISSSTE_Base_Para_PensionAlimenticia());

        // Must come before "issste", which is a substring of this name.
        arg_formula = arg_formula.replace("cuota_sindical_issste", ""+ m_ISSSTE_Cuota_Sindical());
        arg_formula = arg_formula.replace("issspeg", ""+ m_ISSSPEG());
        arg_formula = arg_formula.replace("issste", ""+ m_ISSSTE());
        arg_formula = arg_formula.replace("stpleg", ""+ m_STPLEG_Issste());
        
        // Gets the integrated daily salary. It must come before sd, or "sdi" would become the
        // number followed by "i".
        arg_formula = arg_formula.replace("sdi", ""+ bn_empleado.getSalarioDI());
        // The long forms "sueldodiario" and "sueldod" also contain "sd" and are handled only
        // because "sd" is replaced after them.
        arg_formula = arg_formula.replace("sueldodiario", ""+ bn_empleado.getSalarioDiario());
        arg_formula = arg_formula.replace("sueldod", ""+ bn_empleado.getSalarioDiario());
        arg_formula = arg_formula.replace("sd", ""+ bn_empleado.getSalarioDiario());
        // A worked holiday is paid as twice the daily salary.
        arg_formula = arg_formula.replace("diafestivolaborado", ""+ c_Math.m_Multiply("2", ""+ bn_empleado.getSalarioDiario(), 2));
        arg_formula = arg_formula.replace("primaantiguedad", ""+ v_calc_PrimaAntiguedad );  
        arg_formula = arg_formula.replace("finiquito3meses", ""+ v_calc_finiquito3Meses ); 
        arg_formula = arg_formula.replace("finiquito20diasporanio", ""+ v_calc_finiquito20DiasPorAnio );         
        return arg_formula;
    }

    
//************************************************DEFINICION DE FUNCIONES****************************   
    private double m_ISR(){
        // Taxable income for ordinary ISR excludes the settlement part, which m_ISR_Finiquito
        // taxes on its own.
        double baseGravada = c_Math.m_Substract(""+ v_calc_totalPercepGravadas, ""+ v_calc_totalPercepGravadas_paraFiniquito);    
        if( baseGravada <= (double)0)                                                               return (double)0;      // Aguinaldo u otro cobro exento.
                
        // Per-day income is over the days not missed. For example, 6000 over 15 − 1 = 14 days is
        // 428.57.
        double percepcionPorDia = c_Math.m_Divide(""+baseGravada, ""+ (v_diasDelPeriodo - v_diasFaltados), 2);      
        // Per-day income at or below the minimum wage plus the 0.05 tolerance is exempt, so no ISR
        // is charged.
        if(  percepcionPorDia <= c_NomCalc_15_factoresGlobalesNomina.v_salarioMinimo_pais + v_toleranciaPorRedondeos_etc_paraSubsidio_e_isr_salarios_bajos_exentos )            return (double)0;
        
        // Above that threshold, the tax comes from the DAO's ISR table for the pay frequency.
        return dao_tablasImptosNomina.m_ISR_matriz_CALCULAR(baseGravada, v_periodicidadPago);
   }
    
    /**
     * Only the settlement part above 90 UMA per year of service is taxed.
     */
    private double m_ISR_Finiquito(){
        if( v_calc_totalPercepGravadas_paraFiniquito <= (double)0)               return (double)0;
                
        // For example, with a UMA of 100 and 2 years the cap is 90 × 100 = 9000, then × 2 = 18000;
        // a taxable settlement of 20000 leaves 2000 to tax.
        double topeUMAS = c_Math.m_Multiply("90", ""+v_UMA_cual, v_decimales);      // 90 UMAS
                topeUMAS = c_Math.m_Multiply(""+topeUMAS, "" + v_antigYears_LABORADOS, v_decimales);
               
        double excedenteGrav = c_Math.m_Substract(""+ v_calc_totalPercepGravadas_paraFiniquito, ""+ topeUMAS);
        
        if( excedenteGrav <= (double)0)                         return (double)0;
                
        return dao_tablasImptosNomina.m_ISR_matriz_CALCULAR(excedenteGrav, v_periodicidadPago);     
    }

        
     /**
       * LAS PERCEPCIONES DEBEN DE ESTAR YA DE ANTEMANO.
       */
     private double m_ISR_Aguinaldo_Art174(){
        // The whole taxable perception total is treated as the taxable aguinaldo, so this fits a
        // run in which aguinaldo is the only taxable perception.
        double aguinaldo_parte_grav = v_calc_totalPercepGravadas;
        if( aguinaldo_parte_grav <= (double)0)                                        return (double)0;
                
        // Monthly average of the aguinaldo: for example, 3650 / 365 = 10 per day, then × 30.4 =
        // 304 per month. Six decimals keep the rate below precise.
        double aguinaldo_promedio_diario_grav = c_Math.m_Divide("" + aguinaldo_parte_grav , "365", 6);  
        double aguinaldo_promedio_mes_grav    = c_Math.m_Multiply("" + aguinaldo_promedio_diario_grav, "30.4", 6);    // Al mes.
           
        // The ordinary monthly salary is taken as 30 daily salaries and taxed with the monthly
        // table.
        double baseGravada_sueldoMes =  c_Math.m_Multiply("" + bn_empleado.getSalarioDiario(), "30", v_decimales); 
        if( baseGravada_sueldoMes <= (double)0)                                return (double)0;
        double isr_del_sueldo_mes = dao_tablasImptosNomina.m_ISR_matriz_CALCULAR(baseGravada_sueldoMes, "05-mensual");
        
        // El ISR sobre el aguinaldo promedio del mes es:
        double base_mensual_sueldoMes_mas_aguiPromMes = c_Math.m_Add("" + baseGravada_sueldoMes ,  ""+ aguinaldo_promedio_mes_grav);
        // The extra tax caused by adding one month's share of aguinaldo, divided by that share,
        // gives the effective rate. That rate is then applied to the whole taxable aguinaldo.
        double isr_de_la_base_mixta = dao_tablasImptosNomina.m_ISR_matriz_CALCULAR(base_mensual_sueldoMes_mas_aguiPromMes, "05-mensual");
        double diferencia_entreISRs = c_Math.m_Substract( ""+isr_de_la_base_mixta, ""+isr_del_sueldo_mes);
        double tasa_efectiva  =c_Math.m_Divide( ""+diferencia_entreISRs, ""+aguinaldo_promedio_mes_grav , 6);  // Mantenemos precision alta
         
        double ISR_art174 = c_Math.m_Multiply("" + tasa_efectiva, ""+aguinaldo_parte_grav, v_decimales);

        return ISR_art174;
    }
       
     /**
      * Applies the same exemption gates as m_ISR. It then passes the full taxable total, the pay
      * frequency, the start date and the ordinary ISR to the DAO's subsidy table.
      */
     private double m_SUBSIDIO_EMPLEO_calcular( LocalDate  a_fechaIni_pago ) {
        // With no taxable perceptions the subsidy is zero before any division is attempted.
        if( v_calc_totalPercepGravadas <= (double)0)                                        return (double)0; 
        
        double baseGravada = c_Math.m_Substract( ""+  v_calc_totalPercepGravadas,  ""+ v_calc_totalPercepGravadas_paraFiniquito);
        if( baseGravada <= (double)0)                                           return (double)0;      // Aguinaldo u otro cobro exento.
        double percepcionPorDia = c_Math.m_Divide(""+baseGravada, ""+ (v_diasDelPeriodo - v_diasFaltados), 2);      
        if( percepcionPorDia <= c_NomCalc_15_factoresGlobalesNomina.v_salarioMinimo_pais + v_toleranciaPorRedondeos_etc_paraSubsidio_e_isr_salarios_bajos_exentos ) return (double)0;        // Valida el mínimo, con tolerancia por redondeos.

        // The ordinary ISR is recomputed here rather than read from v_calc_ISR.
        double temp_ISR = m_ISR();
        double subsidioCalculado = dao_tablasImptosNomina.m_SubsidioEmpleo_CALCULAR( v_calc_totalPercepGravadas, v_periodicidadPago, a_fechaIni_pago, temp_ISR); 
        return subsidioCalculado ;
    }
    
     /**
      * The aguinaldo is days × daily salary; the exempt part is capped at 30 UMA and the rest is
      * taxable. For example, 15 × 400 = 6000 against a cap of 30 × 100 = 3000 gives 3000 taxable
      * and 3000 exempt. "g" and "e" are accepted as short forms, and any other kind returns 0.
      */
     private double m_Aguinaldo( String arg_Grav_Exen , String a_diasDeAguinaldo ){
        double aguinaldo = c_Math.m_Multiply(a_diasDeAguinaldo, "" + bn_empleado.getSalarioDiario(), v_decimales);
        double topeUMAS = c_Math.m_Multiply("30", ""+ v_UMA_cual,  v_decimales);
        double excedenteAguinaldo = c_Math.m_Substract(""+aguinaldo, ""+ topeUMAS);
        if(  excedenteAguinaldo < (double)0)       excedenteAguinaldo = (double)0;

        switch( arg_Grav_Exen.toLowerCase() ) {
           case "g": case "grav":     return excedenteAguinaldo;
           // An aguinaldo at or under the cap is exempt in full.
           case "e": case "exen":     if( aguinaldo <= topeUMAS )     return aguinaldo;
                                      return topeUMAS;
           default:                   return (double)0; 
        }
    }

     /**
      * Same 30-UMA split as m_Aguinaldo, but on an amount already computed. For example, 3000 with
      * a UMA of 100 is exactly at the cap, so it is all exempt and the taxable part is 0.
      */
     private double m_Aguinaldo_ProporcionalParaFiniquito( double arg_AguinaldoProporcional, String arg_Grav_Exen ){
        double topeUMAS = c_Math.m_Multiply("30", ""+ v_UMA_cual,  v_decimales);      //    Limite para que el Aguinaldo sea exento
        double excedenteAguinaldo = c_Math.m_Substract(""+arg_AguinaldoProporcional, ""+ topeUMAS);
        if(  excedenteAguinaldo < (double)0)       excedenteAguinaldo = (double)0;
        switch( arg_Grav_Exen.toLowerCase() ) {
           case "g": case "grav":     return excedenteAguinaldo;     
           case "e": case "exen":     
               if( arg_AguinaldoProporcional <= topeUMAS )     return arg_AguinaldoProporcional;
               else                                            return topeUMAS;
           default:          return 0d;
       } 
    }

     
    /**
     * Monto de horas extra (dobles o triples), parte gravada o exenta.
     */
    private double m_HorasExtras_Monto( int a_tipo_1senc_2dobles_3triples, String a_grav_o_exen   ){
     
        // The hourly wage assumes an 8-hour day: 400 / 8 = 50.
        double sueldo_x_hora = c_Math.m_Divide(""+ bn_empleado.getSalarioDiario(), "8", 2);
         
        switch( a_tipo_1senc_2dobles_3triples ){
         case 2:
             // Double hours pay twice the hourly wage: 3 hours × 50 × 2 = 300. The taxable and
             // exempt requests each return half, 150.
             double monto_horasDobles = 2d * c_Math.m_Multiply(""+ sueldo_x_hora, ""+ v_horasExtras_dobles , 2 );
             if( a_grav_o_exen.equals("grav") )       return  monto_horasDobles * .50 ;    // 50 % graba
             else                                     return monto_horasDobles * .50;    // 50 % exento
         case 3:
            // Triple hours pay three times the hourly wage and are returned entirely as taxable;
            // the exempt part is 0.
            double monto_horasTriple = 3d * c_Math.m_Multiply(""+sueldo_x_hora, ""+v_horasExtras_triples, 2 );

            if( a_grav_o_exen.equals("grav") )          return monto_horasTriple;
            else                                        return 0d;
          default:                                      return 0d;
         }
     }
   
     /**
      * ISSSPEG-base: Sueldo básico + P510
      */ 
    private double m_ISSSPEG(){
        // The base is the period salary plus vacation pay, plus the taxable amount of each P510
        // line. Each line's taxable amount is added as its text.
        double base = c_Math.m_Add(""+v_calc_sueldoPeriodo, ""+v_calc_sueldoDiasVacacTomadas);
        
        for( int ren = 0; ren < bn_plantilla.getCuerpo_partidas().size(); ren++ ){
            boolean siEsValido = bn_plantilla.getCuerpo_partidas().get(ren).getId_concepto().toUpperCase().equals("P510");    // QUINQUENIOS LOS INCLUIMOS PARA INSS-P
            if( siEsValido )                base = c_Math.m_Add( ""+base, bn_plantilla.getCuerpo_partidas().get(ren).getPercep_grav() );
        }

        // Employee fee of 11 % of that base.
        return  c_Math.m_Multiply("0.11", ""+ base, v_decimales);       // 11 %
    }
     
     /**
      * ISSSTE-base: Sueldo básico + P540 + P530 (PorcAntiguedad) + P535 (ZonaZMG)
      */ 
    private double m_ISSSTE(){
        // The base is the period salary plus vacation pay, plus the taxable amounts of P540, P530
        // and P535 lines, with concept ids compared in upper case.
        double base = c_Math.m_Add( ""+v_calc_sueldoPeriodo, ""+ v_calc_sueldoDiasVacacTomadas );
        
        for( int ren = 0; ren < bn_plantilla.getCuerpo_partidas().size(); ren++ ){
            boolean siEsValido = bn_plantilla.getCuerpo_partidas().get(ren).getId_concepto().toUpperCase().equals("P540") || bn_plantilla.getCuerpo_partidas().get(ren).getId_concepto().toUpperCase().equals("P530") || bn_plantilla.getCuerpo_partidas().get(ren).getId_concepto().toUpperCase().equals("P535");
            if( siEsValido )                  base = c_Math.m_Add( ""+base, bn_plantilla.getCuerpo_partidas().get(ren).getPercep_grav() );
        }
        // 3.5 % of the base, e.g. 3.5 % of 10000 is 350.
        return  c_Math.m_Multiply("0.035",""+ base, v_decimales);           // 3.5 %
    }   
    
    /**
     * Base is total perceptions minus v_calc_ISR, supplied by the caller, and minus freshly
     * computed ISSSTE and ISSSPEG fees.
     */
    private double m_STPLEG_Issste(){
         double base =              v_calc_total_Percep;
         base = c_Math.m_Substract( ""+base,  ""+ v_calc_ISR );
         base = c_Math.m_Substract( ""+base, ""+ m_ISSSTE() );
         base = c_Math.m_Substract( ""+base, ""+ m_ISSSPEG() );
        // For example, perceptions of 10000 less ISR 800, ISSSTE 350 and ISSSPEG 1100 leave 7750,
        // and 1 % of that is 77.50.
        return  c_Math.m_Multiply("0.01",""+ base, v_decimales);           // 1 % de cuotas sindicales
    }   
    
     /**
      * 2% de Sueldo básico + P510 (quinquenios), gravado y exento.
      */ 
    private double m_ISSSTE_Cuota_Sindical(){
        // Unlike ISSSPEG, both the taxable and exempt parts of P510 lines are added to the base.
        double base = c_Math.m_Add( ""+v_calc_sueldoPeriodo, ""+ v_calc_sueldoDiasVacacTomadas );
        
        for( int ren = 0; ren < bn_plantilla.getCuerpo_partidas().size(); ren++ ){
            boolean siEsValido = bn_plantilla.getCuerpo_partidas().get(ren).getId_concepto().toUpperCase().equals("P510");
            if( siEsValido ){
                        base = c_Math.m_Add( ""+base, bn_plantilla.getCuerpo_partidas().get(ren).getPercep_grav() );
                        base = c_Math.m_Add( ""+base, bn_plantilla.getCuerpo_partidas().get(ren).getPercep_exen() );
            }
        }

        // For example, 2 % of a 10000 base is 200.
        return  c_Math.m_Multiply( "0.02", ""+base, v_decimales);           // 2 % de cuotas sindicales
    }   
    
    /**
     * Percepciones (sin bono despensa, P015, P560 ni O002) menos las deducciones D002, D515, D510, D520 y D019. Nunca negativa.
     */ 
     private double m_ISSSTE_Base_Para_PensionAlimenticia(){ 
        // Concept ids are upper-cased, so matching ignores the case in the template.
        double total_percepciones = 0d;
        double total_deducciones = 0d;
        
        for( int ren = 0; ren < bn_plantilla.getCuerpo_partidas().size(); ren++ ){
            String cad_Clave = bn_plantilla.getCuerpo_partidas().get(ren).getId_concepto().toUpperCase();
            
            // Lines whose id starts with D are deductions, and only the five listed ones reduce
            // the base. Every other line is treated as a perception.
            if( cad_Clave.startsWith("D")) {
                boolean esValid =   cad_Clave.equals("D002") || 
                                    cad_Clave.equals("D515") || cad_Clave.equals("D510") || cad_Clave.equals("D520") || cad_Clave.equals("D019");
                if( esValid ) {
                        total_deducciones = c_Math.m_Add( ""+total_deducciones, ""+bn_plantilla.getCuerpo_partidas().get(ren).getDeduccion()  );
                }  
            } else {                     
             // Excluimos bono despensa y los conceptos P015, P560 y O002.
                boolean noIncluir =     (cad_Clave.equals("P029") && bn_plantilla.getCuerpo_partidas().get(ren).getConcepto().toLowerCase().equals("bono despensa")) || 
                                        cad_Clave.equals("P015")  || cad_Clave.equals("P560") || cad_Clave.equals("O002") ;
                
                if( ! noIncluir ) {
                    total_percepciones = c_Math.m_Add( ""+total_percepciones, ""+bn_plantilla.getCuerpo_partidas().get(ren).getPercep_grav()  );
                    total_percepciones = c_Math.m_Add( ""+total_percepciones, ""+bn_plantilla.getCuerpo_partidas().get(ren).getPercep_exen()  );
                }
            }
        }      
        double baseParaPension = c_Math.m_Substract(""+total_percepciones, ""+total_deducciones);
        // A negative difference is returned as zero, so the base is never below 0.
        if(  baseParaPension > (double)0 )      return baseParaPension;
        else                                    return (double)0;
    }
     
    /**
     * Only these fields are cleared. Fields not listed keep their previous values until they are
     * recomputed or reassigned.
     */
    private void m_limpiarVars() {
        v_diasFaltados = (double)0;
        v_horasExtras_dobles = (double)0;
        v_horasExtras_triples = (double)0;
        v_diasDerechoVacaciones = (double)0;
        v_diasTrabajados = (double)0;
        v_calc_sueldoPeriodo =  (double)0;
        v_diasVacacTomadasEnEstaQuincena = (double)0;
        v_diasVacacAcumTomadasEsteYear = (double)0;
        v_primaVacacTomadasEstaQuincena = (double)0;
        v_diasPendVacaciones = (double)0;
        v_PrimaVacacPendientes = (double)0;
        v_calc_PrimaAntiguedad = (double)0;
        v_calc_finiquito3Meses = (double)0;
        v_calc_finiquito20DiasPorAnio = (double)0;
    }   
}
