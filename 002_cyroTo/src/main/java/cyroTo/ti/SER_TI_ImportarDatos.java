/*
 * Sends bulk imports of employees, products, opening inventory, XML metadata and bank movements to
 * their DAOs and turns each DAO's outcome into a list of BN_resp_generica. Each method builds a
 * fresh DAO on the shared connection provider, calls its bulk-save method once, then reads the
 * DAO's message field or its rejected-row list. Apart from the inventory import, a false result
 * yields one entry with the DAO message; otherwise each rejected row gives one entry, so an empty
 * list means no row was reported rejected.
 */
package cyroTo.ti;

import java.util.ArrayList;
import java.util.List;

import lanreLix.co.BN_XML_almacenMetadata;
import lanreLix.fi.BN_FI_55_MovBancario;
import lanreLix.gen.BN_resp_generica;
import lanreLix.mm.BN_MM_Productos;
import lanreLix.rh.BN_RH_10_Empleados;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.co.DAO_CO_35_XMLs_almacenMetadata;
import renlaRio.fi.DAO_FI_55_MovBancario;
import renlaRio.mm.DAO_MM_22_movsInven;
import renlaRio.mm.DAO_MM_Productos;
import renlaRio.rh.DAO_RH_10_Empleados;

public class SER_TI_ImportarDatos {

	  /**
	   * Shared by every call; each method hands it to a new DAO, so no DAO state carries over
	   * between imports.
	   */
	  private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	  int v_operReq=0;
	  public String v_msg1="";
	  public String v_msg2="";
	  public String v_msg3="";
	  public String v_msgTec="";
	  public String v_tits[];
	  public String v_arrData[][];

	  
	  public SER_TI_ImportarDatos(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		  miConnDB_provider=a_ConnProvider;
	  }//Fin de contructor	  	  
	  				
/**
 * On the overall-failure path the result comes from List.of and is immutable; otherwise it is a
 * mutable ArrayList.
 */
public List<BN_resp_generica> m_MACRO_IMPORTAR_EMPLEADOS_MASIVO(List<BN_RH_10_Empleados> a_lista_BNs_Empleados, String a_autor) {
//Carga Empleados de manera masiva (lista de objetos, formato BN_RH_10_Empleados)

		DAO_RH_10_Empleados dao_empleados=new DAO_RH_10_Empleados(miConnDB_provider);
		boolean res=dao_empleados.m_Graba_Empleados_Masivo(a_lista_BNs_Empleados);
		// When the DAO reports overall failure, the result is a single entry holding the DAO's
		// message. No per-row detail is returned in that case.
		if(!res) {
			// The second constructor argument carries the DAO message and the third is empty here,
			// whereas per-row entries put the row key second and the message third.
			BN_resp_generica bn_resp=new BN_resp_generica(res,dao_empleados.v_msg1,"");
			return List.of(bn_resp);
		}

		List<BN_resp_generica> lista_BNs_respuestas=new ArrayList<>();		
		// Each rejected employee becomes an entry with success false, its key and the DAO error;
		// accepted rows add nothing. Example: ten rows sent, keys A and B rejected and true
		// returned gives two entries.
		for(int ren=0;ren<dao_empleados.v_listProductosFallidos.size();ren++) {
			String cad_claveEmp=dao_empleados.v_listProductosFallidos.get(ren).clave;
			String cad_msgErr=dao_empleados.v_listProductosFallidos.get(ren).mensaje;
			BN_resp_generica bn_resp=new BN_resp_generica(false, cad_claveEmp, cad_msgErr);
			lista_BNs_respuestas.add(bn_resp);
		}		
		return lista_BNs_respuestas;		
	}		
	

/**
 * Delegates with a_reemplazarExistentes set to false, so products already present are not
 * replaced.
 */
public List<BN_resp_generica> m_MACRO_IMPORTAR_PRODS_MASIVO(List<BN_MM_Productos> a_lista_BNs_PRODS, String a_autor) {
	//Macro sin reemplazar Productos ya Existentes
return m_MACRO_IMPORTAR_PRODS_MASIVO( a_lista_BNs_PRODS,  a_autor, false);	
}


public List<BN_resp_generica> m_MACRO_IMPORTAR_PRODS_MASIVO(List<BN_MM_Productos> a_lista_BNs_PRODS, String a_autor, boolean a_reemplazarExistentes) {
//Carga Productos de manera masiva (lista de objetos, formato BN_MM_Productos)
	DAO_MM_Productos dao_prods=new DAO_MM_Productos(miConnDB_provider);	
	boolean res=dao_prods.m_Graba_Productos_Masivo(a_lista_BNs_PRODS,a_reemplazarExistentes);
	if(!res) {
		// This DAO's message is read from v_msg, while the other imports read v_msg1.
		BN_resp_generica bn_resp=new BN_resp_generica(res,dao_prods.v_msg,"");
		return List.of(bn_resp);
	}
	List<BN_resp_generica> lista_BNs_respuestas=new ArrayList<>();		
	for(int ren=0;ren<dao_prods.v_listProductosFallidos.size();ren++) {
		String cad_claveProd=dao_prods.v_listProductosFallidos.get(ren).clave;
		String cad_msgErr=dao_prods.v_listProductosFallidos.get(ren).mensaje;
		BN_resp_generica bn_resp=new BN_resp_generica(false, cad_claveProd, cad_msgErr);
		lista_BNs_respuestas.add(bn_resp);
	}
	
	return lista_BNs_respuestas;		
}

	
public List<BN_resp_generica> m_MACRO_IMPORTAR_INVENTARIO(List<BN_MM_Productos> a_lista_BNs_PRODS, String a_Almacen, String a_autor) {
	//Carga Inventarios Iniciales por Almacen
	//PRECAUCION: no importar si ya se registro Inventario Inicial de este Año
	DAO_MM_22_movsInven dao_movsInven=new DAO_MM_22_movsInven(miConnDB_provider);
	boolean res=dao_movsInven.m_importar_Inventarios_Masivo(a_lista_BNs_PRODS,a_Almacen);
	// A false result with rejected rows still falls through to the per-row replies; only a false
	// result with no rejected rows yields the single DAO message. Example: false with rows X and Y
	// rejected returns two entries and no general message.
	if(!res && dao_movsInven.v_listProductosFallidos.isEmpty()) { //con renglones rechazados, se responde uno por renglon
		BN_resp_generica bn_resp=new BN_resp_generica(res,dao_movsInven.v_msg1,"");
		return List.of(bn_resp);
	}
	List<BN_resp_generica> lista_BNs_respuestas=new ArrayList<>();		
	for(int ren=0;ren<dao_movsInven.v_listProductosFallidos.size();ren++) {
		String cad_claveProd=dao_movsInven.v_listProductosFallidos.get(ren).clave;
		String cad_msgErr=dao_movsInven.v_listProductosFallidos.get(ren).mensaje;
		BN_resp_generica bn_resp=new BN_resp_generica(false, cad_claveProd, cad_msgErr);
		lista_BNs_respuestas.add(bn_resp);
	}
	
	return lista_BNs_respuestas;		
}

	
	
public List<BN_resp_generica>  m_MACRO_Importar_XMLs_Metadata_ListaMaestra(List<BN_XML_almacenMetadata> a_lista_BNs_XMLsMetadata, String a_autor, boolean a_esH2) {
	//Importar MASIVAMENTE Objetos BN_XML_almacenMetadata
	DAO_CO_35_XMLs_almacenMetadata dao_xmls_metadata=new DAO_CO_35_XMLs_almacenMetadata(miConnDB_provider);
	// a_esH2 is passed to the DAO unchanged.
	boolean res=dao_xmls_metadata.m_Graba_XML_Metadata_Masivo(a_lista_BNs_XMLsMetadata, a_esH2);
	if(!res) {
		BN_resp_generica bn_resp=new BN_resp_generica(res,dao_xmls_metadata.v_msg1,"");
		return List.of(bn_resp);
	}
	List<BN_resp_generica> lista_BNs_respuestas=new ArrayList<>();		
	for(int ren=0;ren<dao_xmls_metadata.v_listProductosFallidos.size();ren++) {
		String cad_claveXML=dao_xmls_metadata.v_listProductosFallidos.get(ren).clave;
		String cad_msgErr=dao_xmls_metadata.v_listProductosFallidos.get(ren).mensaje;
		BN_resp_generica bn_resp=new BN_resp_generica(false, cad_claveXML, cad_msgErr);
		lista_BNs_respuestas.add(bn_resp);
	}
	
	return lista_BNs_respuestas;		
}	


public List<BN_resp_generica> m_MACRO_IMPORTAR_MOVS_BANCARIOS_MASIVO(List<BN_FI_55_MovBancario> a_lista_BNs_MovsBAncarios, String a_autor) {
	//Carga Movimientos Bancarios de manera masiva
	DAO_FI_55_MovBancario dao_movsBanc=new DAO_FI_55_MovBancario(miConnDB_provider);	
	boolean res=dao_movsBanc.m_Graba_MovsBancarios_Masivo(a_lista_BNs_MovsBAncarios);
	if(!res) {
		BN_resp_generica bn_resp=new BN_resp_generica(res,dao_movsBanc.v_msg1,"");
		return List.of(bn_resp);
	}
	List<BN_resp_generica> lista_BNs_respuestas=new ArrayList<>();		
	// This DAO exposes rejected rows as v_listMovsBancoFallidos rather than
	// v_listProductosFallidos; each becomes an entry keyed by the movement's clave.
	for(int ren=0;ren<dao_movsBanc.v_listMovsBancoFallidos.size();ren++) {
		String cad_claveMov=dao_movsBanc.v_listMovsBancoFallidos.get(ren).clave;
		String cad_msgErr=dao_movsBanc.v_listMovsBancoFallidos.get(ren).mensaje;
		BN_resp_generica bn_resp=new BN_resp_generica(false, cad_claveMov, cad_msgErr);
		lista_BNs_respuestas.add(bn_resp);
	}
	
	return lista_BNs_respuestas;		
}




}//Fin de Clase Servicios Tecnologicos.
