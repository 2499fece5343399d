/*
 * Derives per-employee payroll figures from each employee's hire date and daily salary: the
 * integrated daily salary, vacation-day entitlement and seniority. The list methods walk the
 * employees in order and return a String[n][2] matrix of employee key and value, writing "0" when
 * the hire date is null. Every seniority figure funnels through m_Antiguedad_calcular, which
 * parses both dates with c_fecha88 and measures the gap in the requested unit. Vacation
 * entitlement takes whole years from it and looks them up in the vacation table of
 * c_NomCalc_15_factoresGlobalesNomina. Dates passed in and returned are strings in the c_fecha88
 * Mexico format.
 */
package cyroTo.rh.calcularNomina;

import com.valvotor.util.util.c_Math;
import com.valvotor.util.util.c_fecha;
import com.valvotor.util.util.c_fecha88;

import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.List;

import lanreLix.rh.BN_RH_10_Empleados;

public class c_NomCalc_25_Empleado_Params {   
    public String[][] m_calcular_SalarioDiarioIntegrado(List<BN_RH_10_Empleados> a_listaEmpleados, boolean grabar_DB)
    {
        // One row per employee in list order, so row i always matches list element i.
        String[][] arrData = new String[a_listaEmpleados.size()][2];//column1 :clave_empleado , column2: valor SDI
        for(int ren=0;ren< a_listaEmpleados.size();ren++)
        {
            // Without a hire date seniority can't be measured, so the row gets "0" and all factor
            // steps are skipped.
            if(a_listaEmpleados.get(ren).getFecha_Ingreso() == null){
                arrData[ren][0] = "" + a_listaEmpleados.get(ren).getClaveEmpleado();
                arrData[ren][1] = "0";
                continue;
            }
            //A)Aguinaldo
            final String ag_diasAguinaldo = "15";
            final String ag_dias_year = "365";
            // The year-end bonus factor is 15 days spread over 365, computed with 6 decimals,
            // about 0.041096.
            double factor_A_x_aguinaldo = c_Math.m_Divide(ag_diasAguinaldo, ag_dias_year, 6);
            
            //B)calcular vacaciones
            int diasVacaciones = this.m_diasVacaciones_tieneDerecho_alDiaDeHoy(
                    a_listaEmpleados.get(ren).getFecha_Ingreso().toString());
            // Zero comes back both for under one year of service and when the years pass every
            // table row below 35; in either case 12 days are used.
            if(diasVacaciones==0) diasVacaciones = 12;//si aun no tiene derecho a vacaciones se toman 12 dias
            double factor_B_x_primaVacac = c_Math.m_Divide(diasVacaciones + "",ag_dias_year,6);
            final String ag_factor_primaVac = "0.25";
            // The vacation premium factor is days/365 times 0.25; with 12 days, 12/365 ≈ 0.032877,
            // and times 0.25 ≈ 0.008219.
            factor_B_x_primaVacac= c_Math.m_Multiply( factor_B_x_primaVacac + "",ag_factor_primaVac,6);
            
            double factorIntegracion = 1 + factor_A_x_aguinaldo + factor_B_x_primaVacac;
            
            // For example, salary 200 with factor 1 + 0.041096 + 0.008219 = 1.049315 gives
            // 209.863, kept to 2 decimals as 209.86.
            double SalarioDiarioIntegrado = c_Math.m_Multiply( a_listaEmpleados.get(ren).getSalarioDiario() + "", factorIntegracion + "", 2);

            arrData[ren][0] = "" + a_listaEmpleados.get(ren).getClaveEmpleado();
            arrData[ren][1] = "" + SalarioDiarioIntegrado;
        }
        return arrData;
    }
    
    public String[][] m_calcular_derechoDeDiasDeVacacaiones(List<BN_RH_10_Empleados> a_listaEmpleados, boolean grabar_DB)
    {
        String[][] arrData = new String[a_listaEmpleados.size()][2];//column1 :clave_empleado , column2: dias de vacaciones
        for(int ren=0;ren< a_listaEmpleados.size();ren++)
        {
            if(a_listaEmpleados.get(ren).getFecha_Ingreso() == null){
                arrData[ren][0] = "" + a_listaEmpleados.get(ren).getClaveEmpleado();
                arrData[ren][1] = "0";
                continue;
            }           
            //calcular vacaciones
            int diasVacaciones = this.m_diasVacaciones_tieneDerecho_alDiaDeHoy(
                    a_listaEmpleados.get(ren).getFecha_Ingreso().toString());

            arrData[ren][0] = "" + a_listaEmpleados.get(ren).getClaveEmpleado();
            // Unlike the SDI method, a zero entitlement is reported as is, with no 12-day
            // fallback.
            arrData[ren][1] = "" + diasVacaciones;
        }
        return arrData;
    }
    public int m_diasVacaciones_tieneDerecho_alDiaDeHoy(String arg_fechaIngreso)
    {   
        String hoy = c_fecha88.m_Now_MexicoFormat();//fecha de hoy
        return m_diasVacaciones_tieneDerecho(arg_fechaIngreso, hoy);
    }
    public int m_diasVacaciones_tieneDerecho(String arg_fechaIngreso, String arg_fechaFinal)
    {           
        // An empty end date means today, so callers can either simulate a cutoff date or use the
        // current one.
        if(arg_fechaFinal.equals("")) arg_fechaFinal = c_fecha88.m_Now_MexicoFormat();//sin fecha final se toma la de hoy
        // "yl" counts whole elapsed years only, so 11 months of service gives 0 and the method
        // returns before the table is read.
        long v_yearsServicio =(long) m_Antiguedad_calcular(arg_fechaIngreso, arg_fechaFinal,"yl");
        if(v_yearsServicio<1){// si no son como minimo 1 anio no se le darian vacaciones al empleado
            return 0;
        }
        // Each call builds a fresh c_NomCalc_15_factoresGlobalesNomina to read its table; column 0
        // is read as a year bound and column 1 as days.
        int[][] arr_tablaVacaciones = (new c_NomCalc_15_factoresGlobalesNomina()).arr_tabalVacaciones;
        int indexArr;
         int diasVacaciones=0;
        //se toma el primer renglon de la tabla cuyos anios cubren los anios de servicio
        for(int ren=0;ren<arr_tablaVacaciones.length;ren++)
        {
            // Rows are scanned top to bottom and the first whose year bound is at least the years
            // of service wins, so the table must be ordered by ascending bound. If no row
            // qualifies, the result stays 0.
            if(v_yearsServicio > arr_tablaVacaciones[ren][0]){
                continue;
            }else{
                indexArr=ren;
                if(indexArr>=0&&indexArr<arr_tablaVacaciones.length){
                    diasVacaciones = arr_tablaVacaciones[indexArr][1];
                } else {
                     diasVacaciones = 0;
                }
                break;
            }
        }
        
        // This runs after the lookup, so from 35 years on it overrides whatever the table gave.
        if(v_yearsServicio>=35){//a partir de 35 anios de servicio: 32 dias
            diasVacaciones=32;
        }
        return diasVacaciones;
    }
    
    public String[][] m_calcularAntiguedad_aLaFecha(List<BN_RH_10_Empleados> a_listaEmpleados){
        String[][] arrData = new String[a_listaEmpleados.size()][2];//column1 :clave_empleado , column2: Antiguedad como double de anios Ej: 6.5365(mas de 6 anios pero aun no cumple 7)
        for(int ren=0;ren< a_listaEmpleados.size();ren++)
        {
            // Today's date is turned into the same string format the parser expects, so it can go
            // through m_Antiguedad_calcular.
            String cad_fechaHoy =  c_fecha88.m_LocalDate_to_formatMexicoString(LocalDate.now());//Tomar la fecha de hoy
            if(a_listaEmpleados.get(ren).getFecha_Ingreso() != null &&!a_listaEmpleados.get(ren).getFecha_Ingreso().equals("")){
                // "yd" gives fractional years; for example, 2,380 days gives about 6.521.
                double antig = m_Antiguedad_calcular(a_listaEmpleados.get(ren).getFecha_Ingreso().toString(), cad_fechaHoy,"yd");
                arrData[ren][0] = "" + a_listaEmpleados.get(ren).getClaveEmpleado();
                arrData[ren][1] = "" + antig;
            }else{
                arrData[ren][0] = "" + a_listaEmpleados.get(ren).getClaveEmpleado();
                arrData[ren][1] = "" + 0;
            }
        }
        return arrData;
    }
    
    public double m_Antiguedad_calcular_Now(String arg_fechaIngreso, String arg_Ddias_Mmes_YLyearLong_YDyearDouble){
        String cad_fechaHoy =  c_fecha88.m_LocalDate_to_formatMexicoString(LocalDate.now());//Tomar la fecha de hoy
        return (m_Antiguedad_calcular(arg_fechaIngreso,cad_fechaHoy, arg_Ddias_Mmes_YLyearLong_YDyearDouble));       
    }
    
    public double m_Antiguedad_calcular(String arg_fechaIngreso,String arg_fecha_hoy_o_simulada, String arg_Ddias_Mmes_YLyearLong_YDyearDouble){
        LocalDate fechaIngreso ;
        LocalDate hoy;
        Period v_periodo;//dentro tiene anio,mes, dia
        // A null or empty hire date yields 0, as does a date string that c_fecha88 fails to parse.
        if(arg_fechaIngreso == null || arg_fechaIngreso.equals("")){
            return 0;
        }else{
            fechaIngreso = c_fecha88.m_StringToLocalDate( arg_fechaIngreso);
            hoy = c_fecha88.m_StringToLocalDate(arg_fecha_hoy_o_simulada);
            if(fechaIngreso==null || hoy == null)return 0;
            v_periodo = Period.between(fechaIngreso, hoy);
        }           
        // Lowercasing lets callers pass "YL" or "Yd"; any code other than d, m, yl or yd falls
        // through to 0.
        arg_Ddias_Mmes_YLyearLong_YDyearDouble = arg_Ddias_Mmes_YLyearLong_YDyearDouble.toLowerCase();   
        switch (arg_Ddias_Mmes_YLyearLong_YDyearDouble){
            case "d":
                // d, m and yl count whole units with LocalDate.until and drop any remainder; an
                // end date before the hire date gives a negative count.
                return fechaIngreso.until( hoy, ChronoUnit.DAYS);
            case "m":
                return fechaIngreso.until( hoy, ChronoUnit.MONTHS);
            case "yl":
                return fechaIngreso.until( hoy, ChronoUnit.YEARS);//regresa solo anios completos
            // Fractional years are elapsed days divided by a flat 365 to 3 decimals, so 548 days
            // gives 1.501.
            case "yd":
                {
                    //TODO: investigar si los bisiestos restan o suman unos dias
                    return c_Math.m_Divide("" + ChronoUnit.DAYS.between(fechaIngreso, hoy), "365", 3);
                }
            default:
                break;
        }
        return 0;
    }
    
    public String m_Antiguedad_texto(String arg_fechaIngreso){
        LocalDate fechaIngreso;
        LocalDate hoy;
        Period v_periodo;
        
        if(arg_fechaIngreso == null || arg_fechaIngreso.equals("")){
            return "";
        }else{
            // This method splits the date with c_fecha instead of parsing through c_fecha88, and
            // it always measures against today.
            int v_year= c_fecha.m_Year(arg_fechaIngreso );
            int v_mes = c_fecha.m_Month(arg_fechaIngreso );
            int v_dia = c_fecha.m_Day(arg_fechaIngreso );
            
            fechaIngreso = LocalDate.of(v_year, v_mes, v_dia);
            hoy = LocalDate.now();
            v_periodo = Period.between(fechaIngreso, hoy);
            
        }
        // Period breaks the span into years, months and days; a hire 14 months and 3 days ago
        // reads as years 1, months 2, days 3.
        return "A\u00F1os=" +  v_periodo.getYears( ) + " , Meses= " +v_periodo.getMonths( ) + " Dias=" + v_periodo.getDays( );
    }
    
    /** Investiga el rango de fechaInicial y fechaFinal fuera el ultimo year laborado y cumplido
     */
    public String[] m_fechaIniYFin_ultimoYear_LaboradoParaVacacionar(String arg_fechaIngreso, String arg_fechaHoy){
        // Whole years of service come from the "yd" figure truncated, so 6.14 years gives 6.
        double v_antiguedadYears = m_Antiguedad_calcular(arg_fechaIngreso, arg_fechaHoy,"yd");
        long v_antigEntero = (long)v_antiguedadYears;
        LocalDate ld_fechaIngreso = c_fecha88.m_StringToLocalDate(arg_fechaIngreso);                
        // The window is the latest completed service year: it starts at hire date plus (years − 1)
        // and ends the day before hire date plus years. With 6 whole years it spans from
        // anniversary 5 to the day before anniversary 6. With under one year the start falls a
        // year before hire. The hire date must parse, because the LocalDate is used directly.
        LocalDate ld_fecha_Ini = ld_fechaIngreso.plusYears(v_antigEntero-1);
        LocalDate ld_fecha_Fin = ld_fechaIngreso.plusYears(v_antigEntero).minusDays(1);
        return new String[]{c_fecha88.m_LocalDate_to_formatMexicoString(ld_fecha_Ini), c_fecha88.m_LocalDate_to_formatMexicoString(ld_fecha_Fin)};
    }
    
}
