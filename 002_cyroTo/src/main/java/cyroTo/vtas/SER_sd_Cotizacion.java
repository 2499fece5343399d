/*
 * Validates a quotation header and saves it through a DAO, leaving the outcome in public fields.
 * m_GRABAR_Cotiz_MACRO stores the header in v_BN_CAB, checks it with m_Verificar, then calls the
 * DAO once, copying its message to v_msg1 on failure. When v_LogActivar is set, timestamped steps
 * accumulate in v_log.
 */
package cyroTo.vtas;

import java.sql.Timestamp;
import java.util.List;

import lanreLix.vt.BN_SD_13_Cotizacion_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.vt.DAO_SD_13_Cotizaciones;

public class SER_sd_Cotizacion {

	  private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	  int v_operReq=0;
	  public String v_msg1="";
	  public String v_msg2="";
	  public boolean v_LogActivar=false;
	  public StringBuilder v_log=new StringBuilder("");

	  
	  /**
	   * Created once in the constructor and reused by every save.
	   */
	  DAO_SD_13_Cotizaciones  dao_cotiz;
	  
	  public List <BN_SD_13_Cotizacion_CAB>v_listBNs;
	  public BN_SD_13_Cotizacion_CAB  v_BN_CAB;

	  
	  public SER_sd_Cotizacion(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		  miConnDB_provider=a_ConnProvider;
		  dao_cotiz=new DAO_SD_13_Cotizaciones(miConnDB_provider);
	  }//Fin de contructor
	
	/**
	 * Reads v_BN_CAB, so it must be set first, as m_GRABAR_Cotiz_MACRO does; a null line list and
	 * an empty one are both rejected.
	 */
	public boolean m_Verificar() {
	//Valida el Registro
		v_msg1="";
		v_msg2="";
		// Clearing the log here gives each save a fresh log.
		v_log=new StringBuilder("");	
		if(v_BN_CAB.getCuerpo_partidas()==null || v_BN_CAB.getCuerpo_partidas().size()<=0 ){		
				v_msg1="Error: Tiene que agregar por lo menos una partida";
				return false;	
			}						
		return true;
	}//Fin de Verificar
	
	
	
	
		public boolean m_GRABAR_Cotiz_MACRO(int arg_operReq, BN_SD_13_Cotizacion_CAB arg_BN_cab) {
				v_BN_CAB=arg_BN_cab;
		//Validamos la info
			if(!m_Verificar()) return false;
			long folioFact=-1;
			if(v_LogActivar)v_log.append(new Timestamp(System.currentTimeMillis()));
		//Pas1: Grabamos los datos de la Cotizacion
			if(!dao_cotiz.m_Graba_Cotizacion(arg_operReq, arg_BN_cab, null)) {	
				v_msg1=dao_cotiz.v_msg1;
				return false;
			}
			if(v_LogActivar)v_log.append("\nSe Grabo Cotiz " +  new Timestamp(System.currentTimeMillis()));
			StringBuilder  v_msg3=new StringBuilder("Se Grabo la Cotizacion: " + arg_BN_cab.getCotizacion() +  arg_BN_cab.getSerie());			
			if(v_LogActivar)v_log.append("\nP2) Cambio Estatus de Docto Origen " +  new Timestamp(System.currentTimeMillis()));
			
		return true;
	}//Fin de GRABAR MACRO
		
	
	
		
		
}//Fin de Clase Cotizaciones.
