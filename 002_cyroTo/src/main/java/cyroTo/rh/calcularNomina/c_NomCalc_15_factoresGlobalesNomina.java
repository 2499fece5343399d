/*
 * Holds fixed payroll constants as static fields and selects the UMA value for a date through
 * m_UMA_cual, which checks the yearly cutoffs from newest to oldest. An instance also carries a
 * two-column vacation table.
 */
package cyroTo.rh.calcularNomina;

import java.time.LocalDate;

public class c_NomCalc_15_factoresGlobalesNomina {
	//GLOBAL
	public static  double v_salarioMinimo_pais = 315.04;	
	public static double v_salarioMinimo_frontera_ZLFN = 440.87; 
	
	public static double v_UMA_2022=96.22d;   
	public static double v_UMA_2023=103.74d;
	public static double v_UMA_2024=108.57d;
	public static double v_UMA_2025=113.14d;	
	public static double v_UMA_2026=117.31D;
	
	

    //UMA vigente para la fecha (cambia despues del 31 de enero de cada anio)
	public  double m_UMA_cual(LocalDate fecha) {
		// isAfter excludes the cutoff day, so 2025-01-31 returns v_UMA_2024 and 2025-02-01 returns
		// v_UMA_2025; any date up to 2023-01-31 returns v_UMA_2022.
		if  (fecha.isAfter(LocalDate.of(2026, 1, 31))) {
			return v_UMA_2026; 
		} else if  (fecha.isAfter(LocalDate.of(2025, 1, 31))) {
			return v_UMA_2025;
		}else if (fecha.isAfter(LocalDate.of(2024, 1, 31))) {
			return v_UMA_2024;
		} else if (fecha.isAfter(LocalDate.of(2023, 1, 31))) {
			return v_UMA_2023;
	    } else {
		   return v_UMA_2022;
	    }
	}

	
	//TABLA DE VACACIONES
	public int[][] arr_tabalVacaciones = {
			{1,12},
			{2,14},
			{3,16},
			{4,18},
			{5,20},
			{10,22},
			{15,24},
			{20,26},
			{25,28},
			{30,30},
			{35,32}
			
	};
	
	
	public  c_NomCalc_15_factoresGlobalesNomina() {
		
	  }
	
}
