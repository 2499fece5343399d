/*
 * Builds the employer contribution breakdown for one employee and period, and can reduce it to a
 * single total. m_Table_CUOTAS_PATRONALES looks up the UMA for the given date, then appends one
 * row per concept as {sequence number, label, amount}. Most amounts are the SBC/SDI times days
 * paid times a rate, and the cesantia rate comes from a salary bracket table. An optional last row
 * sums the others. m_get_MontoCuota_Patronal asks for that total row and reads its amount, so it
 * depends on TOTAL staying the last row and on amounts staying in column 2.
 */
package cyroTo.rh.calcularNomina;

import com.valvotor.util.util.c_Formatea;
import com.valvotor.util.util.c_Math;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_fecha88;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class c_NomCalc_50_cuotasPatronales {        
    /**
     * Decimal places used when formatting each amount into its row string.
     */
    int v_decimals = 4;
    /** Regresa el total de las cuotas patronales
     */
    public double m_get_MontoCuota_Patronal(double arg_SBC_SDI, double argDiasPagados, double arg_primaRiesgo ,String arg_fechaParaUMA){//la fecha sirve para saber que UMA le toca al empleado
        List<String[]> v_tablaCuotas = this.m_Table_CUOTAS_PATRONALES(arg_SBC_SDI, argDiasPagados, arg_primaRiesgo, arg_fechaParaUMA, true);        
        // Index 2 is the amount column and size()-1 is the TOTAL row, which is present because
        // true is passed for arg_agregarGranTotal.
        return c_StrToNum.m_StringToDouble(v_tablaCuotas.get(v_tablaCuotas.size()-1)[2]);//obtiene en la Columna:"valor" el total(excepto si se modifica el orden de las columnas)
    }
    public  List<String[]>  m_Table_CUOTAS_PATRONALES(double arg_SBC_SDI, double argDiasPagados, double arg_primaRiesgo,String arg_fechaParaUMA, boolean arg_agregarGranTotal)
    {
        LocalDate fechaParaUMA = c_fecha88.m_StringToLocalDate(arg_fechaParaUMA);
        // The UMA depends on the date, so the same salary can yield different quotas in different
        // periods.
        double v_Uma = (new c_NomCalc_15_factoresGlobalesNomina()).m_UMA_cual(fechaParaUMA);
        List<String[]>  listaCuotas = new ArrayList<>();

        // A new array is made before each row because the list stores references; reusing one
        // array would make every row show the last concept.
        String[] vecRen = new String[3];
        double tmp_resultado;
        int ren_cuotas = 0;
        
        tmp_resultado  = c_Math.m_Multiply(arg_SBC_SDI  +"", argDiasPagados +"", 4);
        // The work-risk quota is SBC × days × premium, for example 500 × 15 × 0.005 = 37.5.
        tmp_resultado = c_Math.m_Multiply(tmp_resultado +"", arg_primaRiesgo +"", 4);
        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Riesgo de trabajo";
        vecRen[2] = c_Formatea.m_FormatDoubles_OK(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        ren_cuotas++;
        vecRen = new String[3];
        // This fixed quota uses only the UMA and the days paid, not the salary.
        tmp_resultado = v_Uma * argDiasPagados * 0.204;
        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Enf Matern: Cuota fija";
        vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        ren_cuotas++;
        vecRen = new String[3];
        //1.1% diario sobre el excedente del SDI a 3 veces la UMA
        tmp_resultado = arg_SBC_SDI - (3*v_Uma);
        // Only salary above three UMA is charged. For example, SBC 400, UMA 100 and 15 days give
        // (400 − 300) × 15 × 0.011 = 16.5, while an SBC at or under 300 gives 0.
        if(tmp_resultado <= 0)
            tmp_resultado = 0;
        else
             tmp_resultado*= argDiasPagados * 0.011;

        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Enf Matern: Cuota adic.x excedente";
        vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        ren_cuotas++;
        vecRen = new String[3];
        tmp_resultado = arg_SBC_SDI * argDiasPagados * 0.0105;
        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Enf Matern: Gtos. medicos";
        vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        ren_cuotas++;
        vecRen = new String[3];
        tmp_resultado = arg_SBC_SDI * argDiasPagados * 0.007;
        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Enf Matern: Prestac.en dinero";
        vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        ren_cuotas++;
        vecRen = new String[3];
        tmp_resultado = arg_SBC_SDI * argDiasPagados * 0.0175;
        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Invalidez y vida";
        vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        ren_cuotas++;
        vecRen = new String[3];
        //Guarderias y prestaciones sociales: 1%
        tmp_resultado = arg_SBC_SDI * argDiasPagados * 0.01;
        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Guarder\u00edas y prestaciones sociales";
        vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        ren_cuotas++;
        vecRen = new String[3];
        //Retiro: 2%
        tmp_resultado = arg_SBC_SDI * argDiasPagados * 0.02;
        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Retiro";
        vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        ren_cuotas++;
        vecRen = new String[3];
        //Cesantia/Vejez patron: factor que depende del rango en que se encuentra el empleado
        tmp_resultado = arg_SBC_SDI * argDiasPagados * m_Factor_CesantiaEdadAvanzadaYVejez_2023(arg_SBC_SDI, v_Uma);
        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Cesantia Vejez - CV";
        vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        ren_cuotas++;
        vecRen = new String[3];
        //Infonavit: 5%
        tmp_resultado = arg_SBC_SDI * argDiasPagados * 0.05;
        vecRen[0] = ""+ (ren_cuotas+1);
        vecRen[1] = "Infonavit";
        vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
        listaCuotas.add(vecRen);

        if(arg_agregarGranTotal){
            ren_cuotas++;
            vecRen = new String[3];        
            // The total adds the already formatted strings parsed back, so it sums the rounded row
            // amounts and matches the values shown in the table.
            tmp_resultado  = listaCuotas.stream().mapToDouble(e->c_StrToNum.m_StringToDouble(e[2])).sum();

            vecRen[0] = ""+ (ren_cuotas+1);
            vecRen[1] = "TOTAL";
            vecRen[2] = c_Formatea.m_FormateaDoubles(tmp_resultado, v_decimals);
            listaCuotas.add(vecRen);        
        }
        return listaCuotas;
    }
   
    /** Factor fijo de cesantia en edad avanzada y vejez
     */
    private double m_Factor_CesantiaEdadAvanzadaYVejez_2022(double arg_SBC_SDI , double arg_UMA){
        return 0.03150;//3.15% independiente a su tamanio.
    }
    /**
     * Brackets are tested from lowest upward and the first match wins; the minimum wage test comes
     * first, then multiples of the UMA. For example, with UMA 100, an SBC of 220 fails the 150 and
     * 200 tests, passes 250 and gets 0.03751; anything above 400 gets 0.04241.
     */
    private double m_Factor_CesantiaEdadAvanzadaYVejez_2023(double arg_SBC_SDI , double arg_UMA){
        //depende del rango del arg_SBC_SDI respecto al salario minimo y a la UMA
        if(arg_SBC_SDI <= c_NomCalc_15_factoresGlobalesNomina.v_salarioMinimo_pais)
           return  0.0315 ;
        if(arg_SBC_SDI <= (1.5*arg_UMA))
           return 0.03281;
        if(arg_SBC_SDI <=( 2.0 *arg_UMA))
           return  0.03575;
        if(arg_SBC_SDI <=( 2.5 *arg_UMA))
           return 0.03751;
        if(arg_SBC_SDI <=( 3.0 *arg_UMA))
           return 0.03869;
        if(arg_SBC_SDI <=( 3.5 *arg_UMA))
           return 0.03953;
        if(arg_SBC_SDI <=( 4.0 *arg_UMA))
           return 0.04016;
        else//> (4.0*arg_UMA)
           return 0.04241;       
    }   
}
