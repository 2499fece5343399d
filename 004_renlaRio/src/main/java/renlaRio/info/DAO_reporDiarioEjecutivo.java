/*
 * Runs the daily executive report for a date range. m_Ejecutar_Reporte checks the filter fields
 * and fills in defaults, then hands the start and end dates to a c_reporteEjecutivo_Cubano. It
 * copies that report's column titles, rows and messages into this object's public fields. Callers
 * set the filter fields before the call and read the results after it.
 */
package renlaRio.info;

import java.util.List;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.vt.DAO_SD_17_Remisiones;

public class DAO_reporDiarioEjecutivo {
	
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider ; // conexion a la DB
	private final String v_numeroEmpresaTenant;
	
	public String vec_tits[];
	public List<String[]> arr_Data_final;
	
	public  String v_msg1="";
	public  String v_msg2="";
	
	public String  filtro_fecha_INI="";
	public String  filtro_fecha_FIN="";
	public String  filtro_hora_INI="";
	public String  filtro_hora_FIN="";
	
	public String  filtro_sucursal="";
	public String  filtro_almacen="";
	public String  filtro_serieFoliosRemisiones="";
	
	DAO_SD_17_Remisiones dao_rems;
	

	public DAO_reporDiarioEjecutivo(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider, String a_numeroEmpresaTenant) {
		this.miConnDB_provider= a_ConnProvider;
		this.dao_rems=new DAO_SD_17_Remisiones(this.miConnDB_provider);
		this.v_numeroEmpresaTenant=a_numeroEmpresaTenant;
	}
	
	
	public void m_limpia_filtros() {
		this.filtro_sucursal="";
		this.filtro_almacen="";
		this.filtro_serieFoliosRemisiones="";
		this.filtro_fecha_INI="";
		this.filtro_fecha_FIN="";
		this.filtro_hora_INI="";
		this.filtro_hora_FIN="";
	}
	
	/**
	 * Only the start date is required. A missing end date becomes the start date, so one filled
	 * date gives a single-day report, and missing times widen to the whole day, 00:00:00 to
	 * 23:59:59.
	 */
	private boolean m_Verifica_Datos() {
		v_msg1 = "";
		
		 if (this.filtro_fecha_INI.length() == 0) {
			 v_msg1 = "Debe llenar Fecha Inicial";
		 }
		 
		 if (v_msg1.length() > 0) {
			 return false;
		 }
		
		 if (this.filtro_fecha_FIN.length() == 0) {
			 this.filtro_fecha_FIN = this.filtro_fecha_INI;
		 }
		 
		 if (this.filtro_hora_INI.length() == 0) {
			 this.filtro_hora_INI = "00:00:00";
		 }
		 
		 if (this.filtro_hora_FIN.length() == 0) {
			 this.filtro_hora_FIN = "23:59:59";
		 }
		 
		 return true;
	}


	public boolean m_Ejecutar_Reporte(boolean a_es_mainesOpenGratis_dbH2) {
		if(! m_Verifica_Datos()) {
			return false;
		}
		
		c_reporteEjecutivo_Cubano miReporte_cubano=new c_reporteEjecutivo_Cubano(this.miConnDB_provider );
		miReporte_cubano.m_setFiltros(this.filtro_fecha_INI, this.filtro_fecha_FIN);			
		
		boolean res= miReporte_cubano.m_Master_EjecutarReporte();			

		// Results and messages are copied even when the report fails, so values from a previous
		// run are always overwritten.
		this.vec_tits=miReporte_cubano.v_res_tits;
		this.arr_Data_final = miReporte_cubano.v_res_arr_DataFinal;
		this.v_msg1 = miReporte_cubano.v_msg1;
		this.v_msg2 = miReporte_cubano.v_msg2;
		
		return res;
	}

}
