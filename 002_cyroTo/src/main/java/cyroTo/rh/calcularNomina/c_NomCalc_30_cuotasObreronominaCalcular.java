package cyroTo.rh.calcularNomina;

import com.valvotor.util.util.c_Math;

public class c_NomCalc_30_cuotasObreronominaCalcular {   
    /**
     * Calcula el salario diario integrado (SDI) a partir del salario diario, los dias de vacaciones,
     * la prima vacacional y los dias de aguinaldo.
     */
    public double m_SDI_calcular(double arg_salarioDiario, int arg_diasVacaciones, double arg_primaVacacional, int arg_diasAguinaldo){
        int decimalesFactorIntegracion = 4;
        int dias_year = 365;
        double factor_Aguinaldo = c_Math.m_Divide(arg_diasAguinaldo + "", dias_year + "", decimalesFactorIntegracion);
        if(arg_diasVacaciones==0){
            //empleado recien contratado sin derecho a vacaciones: se toman los dias del primer renglon de la tabla
            arg_diasVacaciones = (new c_NomCalc_15_factoresGlobalesNomina()).arr_tabalVacaciones[0][1];
        }
        double factor_Vacaciones= c_Math.m_Multiply("" + arg_diasVacaciones, "" + arg_primaVacacional, decimalesFactorIntegracion);
        factor_Vacaciones = c_Math.m_Divide("" + factor_Vacaciones, "" + dias_year, decimalesFactorIntegracion);
        double factorIntegracion = 1 + factor_Aguinaldo + factor_Vacaciones;    
        int decimalesSDIFinal = 2;
        double SalarioDiarioIntegrado = c_Math.m_Multiply("" + arg_salarioDiario, "" + factorIntegracion, decimalesSDIFinal);    
        return SalarioDiarioIntegrado;
    }
    
    public double m_IMSS_calcular(double a_salariosDiario ,double arg_salarioDiarioIntegrado, double arg_diasTrabajados, double arg_UMA)
    {
        // The comparison uses the daily salary, while every quota below is based on the SDI.
        if(a_salariosDiario <= c_NomCalc_15_factoresGlobalesNomina.v_salarioMinimo_pais)//si gana menos o igual al salaroMinimo la empresa NO retiene IMSS
            return 0;
        
        //en todos los siguientes calculos se consideran redondeos a 4 decimales en las operaciones
        double v_DiasTrabajadosPorSDI = c_Math.m_Multiply(arg_salarioDiarioIntegrado + "", arg_diasTrabajados + "", 4);
        
        double v_InvalidezYVida = c_Math.m_Multiply(v_DiasTrabajadosPorSDI + "","0.00625" , 4);//0.625%
        double v_CesantiaYvejez = c_Math.m_Multiply(v_DiasTrabajadosPorSDI + "","0.01125" , 4);//1.125%
        double v_GastosMedicos = c_Math.m_Multiply(v_DiasTrabajadosPorSDI + "","0.00375" , 4);//0.375%
        double v_EnfermMaternidad_dinero = c_Math.m_Multiply(v_DiasTrabajadosPorSDI + "","0.0025" , 4);//0.25%
        //Enf Maternidad en Especie: solo sobre el excedente de 3 veces la UMA
        double v_EnfermMaternidad_especie = 0;
        final double UMA_3Veces = c_Math.m_Multiply(arg_UMA+"", "3", 4);//redondea-4decimales
        // Only the part of the SDI above 3 UMA, times the days worked, pays 0.4%. At or below 3
        // UMA this term is 0.
        if(arg_salarioDiarioIntegrado > UMA_3Veces)
        {
            double excedente =  c_Math.m_Substract(arg_salarioDiarioIntegrado + "", UMA_3Veces + "");
            excedente = c_Math.m_Multiply(excedente + "", arg_diasTrabajados + "", 4);

            final double multiFactor = 0.004;//0.4%
            v_EnfermMaternidad_especie = c_Math.m_Multiply(excedente + "", multiFactor + "", 4);                        
        }
        //__________Se obtienen todos los Descuentos a Afectar_________//
        double cuotaIMSS = v_InvalidezYVida + v_CesantiaYvejez + v_GastosMedicos
                     + v_EnfermMaternidad_dinero + v_EnfermMaternidad_especie ;
        return cuotaIMSS;
    }
    
}
