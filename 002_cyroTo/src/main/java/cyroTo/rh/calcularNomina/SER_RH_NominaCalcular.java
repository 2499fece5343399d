/*
 * Calculates payroll for a batch of employees against one shared payroll header and collects one
 * row of strings per employee in arr_Data_Resultados. m_MASTER_CalcularNomina validates the
 * header, then for each employee finds the payroll template named by that employee. The template
 * comes from an in-memory cache or from the database through the DAO, and a clone of it is kept in
 * bn_nominaPlant_empleadoActual. The clone and the header's period fields go to one reused
 * calculator, whose result gets header fields copied in and is serialized to JSON. Error text
 * passes between steps through v_msg1. Callers run m_MASTER_CalcularNomina first and then read
 * arr_Data_Resultados.
 */
package cyroTo.rh.calcularNomina;

import com.valvotor.util.JSon.c_JSon_parser;
import com.valvotor.util.util.c_Vector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lanreLix.rh.BN_RH_10_Empleados;
import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_CAB;
import lanreLix.rh.Nomina.BN_RH_nomina_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.rh.Nomina.DAO_RH_nominaPlantilla;

public class SER_RH_NominaCalcular {
 /**
  * Set once in the constructor and shared by the template DAO and the calculator.
  */
 private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

 
 /**
  * Holds the last error text; header validation resets it, template lookup overwrites it, and a
  * failed lookup appends it to that employee's row.
  */
 public String v_msg1 = "";


c_NomCalc_10_Master_CalcularNomina miC_calcNomina;

 /**
  * Maps template name to the template as loaded from the database. Entries are never handed out
  * directly, only clones of them.
  */
 HashMap<String, Object> lista_cache_PolizasModelo = new HashMap<>();


 DAO_RH_nominaPlantilla dao_nominaPlant ;

 
 List<BN_RH_10_Empleados> v_listaEmpleados ;
 
 BN_RH_nomina_CAB v_bn_nominaCabecera;
 
 
 //----------------------------------------------------------
 BN_RH_nominaPlantilla_CAB bn_nominaPlant_empleadoActual;
 
 //Lista de Calculos Masivos
 public  List<String[]> arr_Data_Resultados = new ArrayList<>();
 /**
  * Column titles; their count (5) fixes the width of every result row.
  */
 public List<String> vec_tits= List.of("resp","id_empleado","Empleado","json_nomina","LogDeCalculo");
 
 /**
  * Column indexes into each result row, in the same order as vec_tits.
  */
 int col_res_0_bool = 0;
 int col_res_1_idEmpleado = 1;
 int col_res_2_EmpleadoNombre = 2;
 public int col_res_3_msg_o_jsonNomina = 3;
 public int col_res_4_logDeCalculo = 4;
 
 
 
 
 
//Constructor
public SER_RH_NominaCalcular(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
    // Assigned first because the DAO and the calculator below are both built from it.
    this.miConnDB_provider = a_ConnProvider;

    dao_nominaPlant = new DAO_RH_nominaPlantilla(miConnDB_provider);
    
    miC_calcNomina = new  c_NomCalc_10_Master_CalcularNomina(miConnDB_provider);
}


//---------------- Inicio --------------------------------------------
private boolean m_Verificar_Master() {
	// Reset so that an empty message means the header passed every check.
	v_msg1 = "";
	// Checks run in order and only the first failure sets the message.
	if(v_listaEmpleados.isEmpty()) {
	    v_msg1 = "Lista de Empleados a Calcular Nomina esta vacia";
	}else if(v_bn_nominaCabecera.getFecha_IniPeriodo()==null){
	    v_msg1 = "Fecha inicial del periodo es obligatorio";
	} else if(v_bn_nominaCabecera.getFecha_FinPeriodo()==null){
	    v_msg1 = "Fecha final del periodo es obligatorio";
	} else if(v_bn_nominaCabecera.getFecha_pago()==null){
	    v_msg1 = "Fecha de Pago es obligatorio";
	} else if(v_bn_nominaCabecera.getNumDiasPagados() <=0){
	    v_msg1 = "Error en NumeroDiasPagados";
	} else if(v_bn_nominaCabecera.getPeriodicidadDePago().isEmpty()){
	    v_msg1 = "Error: Periodicidad de Pago es obligatorio";
	} else if(v_bn_nominaCabecera.getTipo_nomina().isEmpty()){
	    v_msg1 = "Error: Tipo de Nomina es obligatorio";
	} else if(v_bn_nominaCabecera.getMetodoDePago().isEmpty()){
	    v_msg1 = "Error: Metodo de Pago (PUE) es obligatorio";
	} 
	
	if(v_msg1.length()>0) {
		return false;
	}

	//--final
	return true;
}

//---------------- resuelve la Nomina -----------------------------------------
public  boolean m_MASTER_CalcularNomina(List<BN_RH_10_Empleados> a_listaEmpleados,BN_RH_nomina_CAB a_bn_nomina)  {

	// Cleared at the start of each run, so every batch loads its templates fresh from the
	// database.
	lista_cache_PolizasModelo.clear();
    this.v_listaEmpleados = a_listaEmpleados;
    this.v_bn_nominaCabecera =  a_bn_nomina;
    
    
    // Returning here leaves arr_Data_Resultados untouched, so rows from the previous run are still
    // there.
    if( !m_Verificar_Master()) {
    	return false;
    }
    
    
    arr_Data_Resultados.clear();
    
    // One row is added per employee, in list order. A failing employee becomes a "false" row and
    // does not stop the batch, so true is returned even if every row failed.
    for(int renEmple =0; renEmple< v_listaEmpleados.size();renEmple++) {
        String[] vec_resultado = m_resuelve_UN_Recibo(renEmple);
        arr_Data_Resultados.add(vec_resultado);
    }
                                     
  
    return true;
}

//-------------------------------------------
private String[] m_resuelve_UN_Recibo(int arg_renEmpleados) {
    boolean res; 
    BN_RH_10_Empleados bn_emple = v_listaEmpleados.get(arg_renEmpleados);
    String[] vec_resultado;
    
    // Every cell starts as "", so columns not set later (the log on failure) stay empty strings.
    vec_resultado = c_Vector.m_crea_Vector(vec_tits.size(), "");
    vec_resultado[col_res_1_idEmpleado] = "" + bn_emple.getClaveEmpleado() ;
    vec_resultado[col_res_2_EmpleadoNombre] = bn_emple.getNombreEmpleado() +" " +  bn_emple.getApellidoPaterno()  +" " +bn_emple.getApellidoMaterno();
    
            
    //--- busca el modelo en cache o en DB
    res = m_Busca_PlantillaNomina_Cache_o_DB(arg_renEmpleados);
    if( !res) {     
         vec_resultado[col_res_0_bool] = "false";
         vec_resultado[col_res_3_msg_o_jsonNomina]  = "Err m_cache, no se encontro Plantilla: " + v_msg1;
         return vec_resultado;
    }
    
    //--- calcula la nomina 
    miC_calcNomina.v_fechaIni = v_bn_nominaCabecera.getFecha_IniPeriodo().toString();
    miC_calcNomina.v_fechaFin = v_bn_nominaCabecera.getFecha_FinPeriodo().toString();
    miC_calcNomina.v_diasDelPeriodo = v_bn_nominaCabecera.getNumDiasPagados();
    miC_calcNomina.v_periodicidadPago = v_bn_nominaCabecera.getPeriodicidadDePago();
    
     res = miC_calcNomina.m_Master_Calcular(bn_nominaPlant_empleadoActual, bn_emple, 1);
    if( !res) {
         vec_resultado[col_res_0_bool] = "false";
         vec_resultado[col_res_3_msg_o_jsonNomina] = miC_calcNomina.v_msg;
         return vec_resultado;
    }
       
 
           //---------------------- Copia los datos de la cabecera al resultado
           miC_calcNomina.bn_resultado_nomina.setSerie(v_bn_nominaCabecera.getSerie());
           miC_calcNomina.bn_resultado_nomina.setFecha_pago(v_bn_nominaCabecera.getFecha_pago());
           miC_calcNomina.bn_resultado_nomina.setMetodoDePago(v_bn_nominaCabecera.getMetodoDePago());
           miC_calcNomina.bn_resultado_nomina.setTipo_nomina(v_bn_nominaCabecera.getTipo_nomina());
           miC_calcNomina.bn_resultado_nomina.setComentarios(v_bn_nominaCabecera.getComentarios());
    
           String cad_json_nomina = c_JSon_parser.m_JavaToJson(miC_calcNomina.bn_resultado_nomina);
            
                  
    vec_resultado[col_res_0_bool] = "true";
    vec_resultado[col_res_3_msg_o_jsonNomina] = cad_json_nomina;
    vec_resultado[col_res_4_logDeCalculo] = miC_calcNomina.v_log_final;
    
    
    return vec_resultado;
}

//---------------- Metodos Auxiliares -------------------------
private boolean m_Busca_PlantillaNomina_Cache_o_DB(int arg_ren) {
     String cad_nombrePlantilla;     
     boolean res;
     
     cad_nombrePlantilla = v_listaEmpleados.get(arg_ren).getNominaModeloPreferida();
     // A blank template name fails at once, and the message names the employee's key.
     if(cad_nombrePlantilla.equals("")) {
         v_msg1 = "Err: No se definio Nombre de Plantilla para empleado " + v_listaEmpleados.get(arg_ren).getClaveEmpleado();
         return false;
     }
     

     //---------------- Busca en Cache
     for (String cad_Key : lista_cache_PolizasModelo.keySet() ) {
         if(  cad_nombrePlantilla.equals(cad_Key)) {
             //---------- Leyo de cache entonces debe de Clonar antes de entregar ---------------
              BN_RH_nominaPlantilla_CAB tmp_paraClonar = (BN_RH_nominaPlantilla_CAB) lista_cache_PolizasModelo.get(cad_Key);
              // Cloned so that this employee's calculation cannot change the cached template.
              bn_nominaPlant_empleadoActual  = dao_nominaPlant.m_clonar(tmp_paraClonar);
             return true;
         }
     }
    
     
     //---------------- Buscar en la db
     res = dao_nominaPlant.m_Abrir(cad_nombrePlantilla);
     if(!res) {
         v_msg1 = dao_nominaPlant.v_msg1;
         return false;
     }
     
     //---------------- Agregar al cache el registro 
     lista_cache_PolizasModelo.put(cad_nombrePlantilla, dao_nominaPlant.v_BN_cab);
     //---------- Y ya con el registro DE LA BD lo debe de clonar, para que no contamine el registro del cache 
     bn_nominaPlant_empleadoActual  = dao_nominaPlant.m_clonar(dao_nominaPlant.v_BN_cab);
     //-----------------Final
     return res;
}




/**
 * The body is empty, so a call has no effect.
 */
public  void m_grabar_y_timbrar_nomina_NO_USARRRR() {

}

}
