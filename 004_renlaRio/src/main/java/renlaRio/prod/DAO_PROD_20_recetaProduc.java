/*
 * Reads and writes production recipes stored as a header table and a detail table, where detail
 * rows point at their header through id_folio_cab. Reads go through m_Metadata_, which fills
 * v_titsCampos and v_arrData and can rebuild v_ListaBNs by grouping consecutive rows that share a
 * folio into one header bean with its detail lines. Saves and deletes build SQL strings and hand
 * them as one list to the batch helper, so header and detail statements run together. Outcomes are
 * left in the public fields (v_msg1, v_errNo, v_BN, v_ListaBNs, v_arrData), so a caller reads them
 * right after each call, and every call overwrites what the last one left.
 */
package renlaRio.prod;

import com.valvotor.util.util.c_ArraysMainesGetFromMap;
import com.valvotor.util.util.c_Beans_utils;
import com.valvotor.util.util.c_StrToNum;
import com.valvotor.util.util.c_Vector;
import com.valvotor.util.util.c_fecha88;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lanreLix.prod.BN_PROD_20_recetaProduc_CAB;
import lanreLix.prod.BN_PROD_20_recetaProduc_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_ResultSet;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

public class DAO_PROD_20_recetaProduc {
		
	/**
	 * Each method takes a fresh connection from get() and closes it in try-with-resources, so no
	 * connection is kept between calls.
	 */
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider; 
	
	/**
	 * Both table names are concatenated straight into every SQL string built here.
	 */
	public String v_tableDB_cab = "dbpr_produccion.t_recetaproduc_cab";
	public String v_tableDB_det = "dbpr_produccion.t_recetaproduc_det";

	/**
	 * v_msg1 holds the last error or helper message, and is empty after a clean query.
	 */
	public String v_msg1="", v_msg2="";
	/**
	 * Set only from an SQLException code in m_Metadata_, and reset to 0 at its start.
	 */
	public int v_errNo=0;
	
	/**
	 * Replaced, never appended to, each time rows are converted; holds one header bean per folio
	 * group.
	 */
	public List<BN_PROD_20_recetaProduc_CAB> v_ListaBNs = new ArrayList<>();
	/**
	 * First bean of the last conversion; m_Borrafolio(String) reads it right after m_Abrir.
	 */
	public BN_PROD_20_recetaProduc_CAB v_BN;
	public long v_ultimoFolio = 0;
	
	/**
	 * Column names and row values of the last query, or of the saved header bean after a
	 * successful save.
	 */
	public String[] v_titsCampos;
	public String[][] v_arrData;
	
	
	public DAO_PROD_20_recetaProduc(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
	}

	
	//Est método Metadata devolverce dos cosas. 1-los parametros de las columnas (titulos y el TIPO de dato .METADATA),
						//Segundo los valores.
	//Recibe una cadena "WHERE....." para armar y ejecutar la instruccion SELECT....
	public boolean m_Metadata_(int a_tipo, String a_cadSQL, boolean a_actualizaListaBNs) {
		
		String cadSQL;
		//a_tipo: "1=Completa,2=Parametro,3=Todas,4=especif, 5=ultimo folio, 6=folio 1
		switch (a_tipo) {
		case 1: cadSQL=a_cadSQL;
						break;
	    case 2: cadSQL="SELECT * FROM "+v_tableDB_cab+" "+a_cadSQL;
						break;
	    case 3: cadSQL="SELECT * FROM "+v_tableDB_cab;
						break;
	    case 4: cadSQL="SELECT * FROM "+v_tableDB_cab+" where folio = 1"; 	
						break;
	    case 5: cadSQL="SELECT MAX(folio) AS folio FROM "+v_tableDB_cab;    	
	    					break;
	    case 6: cadSQL="SELECT * FROM "+v_tableDB_cab+" WHERE folio=1";
	    					break;
		default: cadSQL="";

		}
		
		// An unknown a_tipo, or type 1 with a null or blank string, returns false before any
		// connection is taken.
		if (cadSQL==null || cadSQL.isBlank()) { v_msg1="Err Interno Maines: tipo invalido"; return false;}
		v_msg1 ="";
		v_errNo=0;
		// Cleared first so a failing query leaves null arrays instead of the previous result.
		v_titsCampos=null;
		v_arrData=null;
		c_Helper_ResultSet.c_RESP_resulSet_to_ArrayData c_resp_Arr;
		
		try (Connection cn = miConnDB_provider.get();
				PreparedStatement ps = cn.prepareStatement(cadSQL, ResultSet.TYPE_FORWARD_ONLY,ResultSet.CONCUR_READ_ONLY);// Ejecutar la consulta
				ResultSet resSet = ps.executeQuery();){
			
			c_resp_Arr = c_Helper_ResultSet.m_resultSet_To_ArraData(resSet);
			v_msg1 = c_resp_Arr.msg1;
			v_titsCampos = c_resp_Arr.headers;
	        v_arrData = c_resp_Arr.data;
			
			// The bean list is rebuilt only on helper success and when asked; otherwise v_ListaBNs
			// keeps its earlier content.
			if (c_resp_Arr.res && a_actualizaListaBNs)  
				 m_ArrayData_to_List_BNs_Rems(v_titsCampos, v_arrData,c_resp_Arr.map_indexCols);
			
			return c_resp_Arr.res;
			
		}catch (SQLException e) {
			// On SQLException the arrays stay null and the driver's code and message are kept for
			// the caller.
			v_errNo=e.getErrorCode();
			v_msg1=e.getMessage();
			return false;
		}
			
	}
	
	
	

	
	//Recibe una cadena INSERT o UPDATE y la ejecuta sin sanitizar. 
	//No se usa mucho si es sanitizar (es muy lento), porq recibe cadenas ya formadas (mucho como maines viejo).
	public boolean m_executeUpdate(String arg_cadSQL) {
		// Defaults: no auto-increment capture and no sanitizing.
		return m_executeUpdate(arg_cadSQL, false, false);
	}
	
	
	//Recibe una cadena INSERT o UPDATE y ejecutar. (no se usa sanitizar, espor si recibe caracteres especiales (es lento))
	//No se usa mucho si es sanitizar (es muy lento), porq recibe cadenas ya formadas (mucho como maines viejo).
	public boolean m_executeUpdate(String arg_cadSQL,boolean arg_capturar_AutoIncr) {
		return m_executeUpdate(arg_cadSQL, arg_capturar_AutoIncr, false);
	}	
		
	
		//no es muy usado pero puede servir para desinfectar cadenas.
		public boolean m_executeUpdate(String arg_cadSQL,boolean arg_capturar_AutoIncr,boolean a_sanitizar) {
			
			try (Connection miConex = miConnDB_provider.get();) {
				
				
				c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, arg_cadSQL, arg_capturar_AutoIncr, a_sanitizar);
				
				// The helper's message is copied even when the statement succeeds.
				v_msg1=resp.errorMessage;
				return resp.resp;
				
			} catch (SQLException e) {
				v_msg1=e.getMessage();
				return false;
			}
	
		}



	
	//Esto sí debe usarse: Ejecuta un lote de instrucciones SQL (insert,update,delete) todas juntas en una sola TRANSACCION
	public boolean m_executeUpdate_Lote_Transacciones_SQL(List<String> a_listaSQLs) {
		
		try (Connection miConex = miConnDB_provider.get();) {
			
			// The whole list goes to the helper on one connection in a single call.
			c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Lote(miConex, a_listaSQLs);
			v_msg1=resp.errorMessage;
			return resp.resp;
		
		} catch (SQLException e) {
			v_msg1=e.getMessage();
			return false;
		}
	}
	
	
	
	
	public boolean m_Abrir(String arg_folio, boolean arg_ActualizaBNs) {
		//El folio se concatena en el SQL: solo se aceptan digitos
		if (arg_folio==null || !arg_folio.trim().matches("\\d+")) { v_msg1="Folio invalido"; return false; }
		// The LEFT JOIN keeps a header with no detail rows as one returned row.
		String cadSQL = "select  dbpr_produccion.t_recetaproduc_cab .* , dbpr_produccion.t_recetaproduc_det .* "
				+" FROM  dbpr_produccion.t_recetaproduc_cab  LEFT JOIN  dbpr_produccion.t_recetaproduc_det "
				+" ON  t_recetaproduc_cab.folio = t_recetaproduc_det.id_folio_cab   WHERE  t_recetaproduc_cab.folio = "+(arg_folio.trim());

		// Type 1 runs the string unchanged and rebuilds v_ListaBNs and v_BN from the rows.
		boolean res = m_Metadata_(1,cadSQL, true); 
		if (res==false ) return false;
		
		// A folio with no rows leaves the list empty, so the call reports false.
		if (v_ListaBNs.isEmpty() ) return false;
			
		 return res;
	}
	
	/**
	 * Rows must arrive grouped by folio: with folios 5,5,7 the ranges are {0,1} and {2,2}, but
	 * 5,7,5 would give three beans, two of them folio 5.
	 */
	public boolean m_ArrayData_to_List_BNs_Rems(String[] a_vecTits, String[][] a_arrData, Map<String, Integer> a_map_indexCols) {
		
		// Reset before the early return, so zero rows leave an empty list while v_BN keeps its old
		// value.
		v_ListaBNs= new ArrayList<BN_PROD_20_recetaProduc_CAB>(); //sin renglones no queda la lista de una consulta anterior
		if (a_vecTits.length==0 || a_arrData.length==0 ) return false;

		int col_folio = c_Vector.m_getIndex(a_vecTits, "folio");
		List <int[]> vec_iniFin_cadafolio = new ArrayList<> ();
		
		// Without a folio column, every row becomes one range from 0 to the last row.
		if (col_folio<0)  //Sin columna folio: todos los renglones forman un solo grupo.
			vec_iniFin_cadafolio.add(new int [] {0,a_arrData.length-1} );
		else {
			//Recorrido con el dato folio
			int ren_ini=0;
			String folio_actual= a_arrData[0][col_folio];
			for (int ren=0; ren<a_arrData.length ; ren++) {
				
				boolean esMismafolio= folio_actual.equals( a_arrData[ren][col_folio] ); 
				// A change of folio closes the previous range at the row before it.
				if (!esMismafolio) { //Se agregar pera el id anterior
					vec_iniFin_cadafolio.add( new int [] {ren_ini,ren-1} );
					//Marcar del nuevo valor
					folio_actual= a_arrData[ren][col_folio] ;
					ren_ini=ren;
				}
			}
			
			//Actualiza ultimo valor
			vec_iniFin_cadafolio.add( new int [] {ren_ini,a_arrData.length-1} );
		}

		v_ListaBNs= new ArrayList<BN_PROD_20_recetaProduc_CAB>();
		//Recorrer lista BDs agregando al Rem los N registros
		for (int ren=0; ren<vec_iniFin_cadafolio.size() ; ren++) {
			// Each range becomes one header bean, in the order the rows came.
			BN_PROD_20_recetaProduc_CAB bn_cab_receta = m_ArrayData_Una_Receta_BNcab(vec_iniFin_cadafolio.get(ren)[0], vec_iniFin_cadafolio.get(ren)[1], a_vecTits, a_arrData,a_map_indexCols);
			v_ListaBNs.add( bn_cab_receta );
		}

		v_BN= v_ListaBNs.getFirst();
		return true;
	}
	
	
	/**
	 * Header fields come from the first row of the range only, because the join repeats them on
	 * every row; detail fields come from every row.
	 */
	private BN_PROD_20_recetaProduc_CAB m_ArrayData_Una_Receta_BNcab(int a_renIni, int a_renFin,String[] a_vecTits, String[][] a_arrData,
															Map<String, Integer> a_map_indexCols) {
		
		//Columna llave de la tabla del detalle
		int col_Key_tablaDetalle = c_Vector.m_getIndex(v_titsCampos, "id_folio_cab");
		
		BN_PROD_20_recetaProduc_CAB bn_cab_receta = new BN_PROD_20_recetaProduc_CAB();
		// Starts with an empty list so a header with no detail column still returns a non-null
		// list.
		bn_cab_receta.setCuerpo_partidas(new ArrayList<>());
		
		
        bn_cab_receta.setFolio(c_ArraysMainesGetFromMap.m_getInt( a_renIni,"folio", a_arrData, a_map_indexCols  ));
        bn_cab_receta.setNombre_receta(c_ArraysMainesGetFromMap.m_getString( a_renIni,"nombre_receta", a_arrData, a_map_indexCols )); 
		bn_cab_receta.setFecha_Creacion(c_ArraysMainesGetFromMap.m_getDateSQL( a_renIni,"Fecha_Creacion", a_arrData, a_map_indexCols ));
		bn_cab_receta.setEstatus_Activo(c_ArraysMainesGetFromMap.m_getBoolean( a_renIni,"Estatus_Activo", a_arrData, a_map_indexCols )); 
		bn_cab_receta.setAlmacen(c_ArraysMainesGetFromMap.m_getString( a_renIni,"almacen", a_arrData, a_map_indexCols )); 
		bn_cab_receta.setCeprod(c_ArraysMainesGetFromMap.m_getString( a_renIni,"ceprod", a_arrData, a_map_indexCols )); 
		bn_cab_receta.setComent_cab(c_ArraysMainesGetFromMap.m_getString( a_renIni,"coment_cab", a_arrData, a_map_indexCols )); 
		bn_cab_receta.setAutor(c_ArraysMainesGetFromMap.m_getString( a_renIni,"autor", a_arrData, a_map_indexCols )); 
		bn_cab_receta.setProyectoFI(c_ArraysMainesGetFromMap.m_getInt( a_renIni,"proyectofi", a_arrData, a_map_indexCols  ));
		
		
		//Recorrido de cada renglon dentro del folio
		for (int ren=a_renIni; ren<=a_renFin ; ren++) {
			
			//ojo revisar si hay dato en el ID / clave llave del detalle
			if (col_Key_tablaDetalle>=0) {
				
    	        // A detail bean is added for every row in the range whenever the id_folio_cab
    	        // column exists, whatever that row's values are.
    	        BN_PROD_20_recetaProduc_DET bn_detalle = new BN_PROD_20_recetaProduc_DET();

    	        bn_detalle.setId(c_ArraysMainesGetFromMap.m_getInt( ren,"id", a_arrData, a_map_indexCols  ));
    	        bn_detalle.setId_folio_cab(c_ArraysMainesGetFromMap.m_getInt( ren,"id_folio_cab", a_arrData, a_map_indexCols  ));
    	        bn_detalle.setId_producto(c_ArraysMainesGetFromMap.m_getString( ren,"id_producto", a_arrData, a_map_indexCols )); 
    	        bn_detalle.setProducto_nombre(c_ArraysMainesGetFromMap.m_getString( ren,"producto_nombre", a_arrData, a_map_indexCols )); 
    	        bn_detalle.setUnidad_medida(c_ArraysMainesGetFromMap.m_getString( ren,"Unidad_Medida", a_arrData, a_map_indexCols )); 
    	        bn_detalle.setCantidad(c_ArraysMainesGetFromMap.m_getBigDecimal( ren,"cantidad", a_arrData, a_map_indexCols )); 
    	        bn_detalle.setCosto_Unit(c_ArraysMainesGetFromMap.m_getBigDecimal( ren,"costo_unit", a_arrData, a_map_indexCols )); 
    	        bn_detalle.setCosto_Total(c_ArraysMainesGetFromMap.m_getBigDecimal( ren,"costo_total", a_arrData, a_map_indexCols )); 
    	        bn_detalle.setTipo_de_Producto(c_ArraysMainesGetFromMap.m_getString( ren,"Tipo_de_Producto", a_arrData, a_map_indexCols )); 
    	        bn_detalle.setTipo_Componente(c_ArraysMainesGetFromMap.m_getString( ren,"Tipo_Componente", a_arrData, a_map_indexCols )); 
    	        bn_detalle.setId_Familia(c_ArraysMainesGetFromMap.m_getInt( ren,"id_Familia", a_arrData, a_map_indexCols  ));
    	        bn_detalle.setFamilia_nombre(c_ArraysMainesGetFromMap.m_getString( ren,"familia_nombre", a_arrData, a_map_indexCols )); 
    	        bn_detalle.setId_recetaOrigen(c_ArraysMainesGetFromMap.m_getInt( ren,"id_recetaOrigen", a_arrData, a_map_indexCols  ));				
    	        bn_detalle.setComent_par(c_ArraysMainesGetFromMap.m_getString( ren,"coment_par", a_arrData, a_map_indexCols )); 

				bn_cab_receta.getCuerpo_partidas().add(bn_detalle);
			}//fin if col_Key registro detalle existe
		} //for por registro dentro de un solo Remesa
			
        
		return bn_cab_receta;
	}
	
	
	
	/**
	 * Only the list and v_msg1 are cleared; v_BN and the arrays keep their values.
	 */
	public void m_inicializaVariables() {
		if (v_ListaBNs!=null) v_ListaBNs.clear();
		v_msg1 = "";
	}

	
	
	
	//Verifica que borde vacia/nula y cpo detalle vacia/nula
	private boolean m_Verificar(BN_PROD_20_recetaProduc_CAB arg_BN ) {
		if (arg_BN==null ) { v_msg1 ="DAO-> Err ListBN es Vacia/null"; return false; }
		
		// A name of only spaces passes, since only an empty string is rejected.
		if (arg_BN.getNombre_receta().isEmpty() ) { v_msg1 ="Debe llenar Nombre Receta"; return false; }
		
		
		// At least one detail line is required; the detail column list below is taken from the
		// first line's class.
		if (arg_BN.getCuerpo_partidas()==null || arg_BN.getCuerpo_partidas().isEmpty() ) 
			{ v_msg1="Err: folio a Grabar no tiene partidas (Cpo-BNs)"; return false; }
		
		return true; 
	}


	//Prepara arreglo de sqls x operacion (insert/replace), luego Ejecuta la lote de transacciones SQL
	//Se crear sqls por cada BN a grabar y se deja todo en un i solo cadTransacciones 
	//El replace borra el detalle en el mismo lote de transacciones y luego ejecuta un insert
	public boolean m_Graba_folio(int arg_Operacion,BN_PROD_20_recetaProduc_CAB arg_Cab_BN, List<String> a_list_SQL_adic) {
		//Valida antes de iniciar a procesar /grabar.
		
		if (m_Verificar(arg_Cab_BN)==false) return false;
    	
		String cad_Insert_o_Replace="";
    	int v_folio=0;
    	// Operation 1 inserts under a new folio, 2 rewrites an existing folio; anything else stops
    	// with a message.
    	switch (arg_Operacion) {
    	case 1: //NUEVO: INSERT INTO
    			cad_Insert_o_Replace= "Insert into ";
    			// MAX+1 from the header table, or -1 if that query fails, which the folio check
    			// below rejects.
    			v_folio = m_Calcula_nuevoFolio();
    			arg_Cab_BN.setFolio(v_folio); 
                // The creation date is set only for new folios; a rewrite keeps the bean's date.
                arg_Cab_BN.setFecha_Creacion(c_fecha88.m_Hoy_to_SQLDate());
                
      			break;
    	case 2: //MODIFICAR: REPLACE
    			
    			cad_Insert_o_Replace= "Replace into ";
    			v_folio = arg_Cab_BN.getFolio();
    			break;
		default:
			v_msg1="Es invalida la operacion solicitada"; 
			return false;
    	} //fin switch

    	// The text is prefixed to whatever v_msg1 already held, such as the failed folio query's
    	// message.
    	if (v_folio<=0) { v_msg1 ="Numero de folio es Cero "+v_msg1; return false; }

    	//Actualiza el FOLIO de cada partida (el foliodet maestro folio CAB, viene en 0 de UI y/o el BN fue instanciado
    	//con el valor por defecto 0   (o -1 para idenitificar que no viene de UI)
		for (int ren=0; ren<arg_Cab_BN.getCuerpo_partidas().size() ; ren++) {
			// The bean's detail lines are changed here, before any SQL runs, so they carry the
			// folio even if the save then fails.
			arg_Cab_BN.getCuerpo_partidas().get(ren).setId_folio_cab(v_folio);
		}
    	
		//Prepara sql de CAB. IF NUEVO=insert into.
		StringBuilder cadSQL_CAB = new StringBuilder();
    	// Builds "Insert into table(columns) Values ..." from the bean's class and the bean, with
    	// values formatted for the provider's database engine.
    	cadSQL_CAB.append(cad_Insert_o_Replace).append( v_tableDB_cab).append("(");
		String columnas_cab = c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(arg_Cab_BN.getClass());
		cadSQL_CAB.append( columnas_cab );
		cadSQL_CAB.append(") Values ");
    	String valores_cab = c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(arg_Cab_BN),miConnDB_provider.getMotor());
    	cadSQL_CAB.append(valores_cab);
    	// For a rewrite, the statement built above is replaced by c_SQL_guardar's form keyed on
    	// folio.
    	if (arg_Operacion==2) {  //REPLACE lo hace como Upsert 
    		//El borrado del detalle va en el mismo lote. NO NECESESITA BORRAR, solo hacer el insert
    		cadSQL_CAB =new StringBuilder(c_SQL_guardar.m_generaReplaceOUpsert(
    						miConnDB_provider.getMotor(),v_tableDB_cab, columnas_cab, valores_cab,
    						new String[] {"folio"}));  //Montar sqls insert o uodate bajo demanda. 
    	}

		//Prepara sql DETALLE. Se prepare y se concatena siempre, porq puede venir o no detalle. Pero siempre existe
		//en maines.
    	StringBuilder cadSQL_DETALLE  = new StringBuilder(""); 
    	// The detail column list comes from the first detail line's class, so all lines are
    	// written with the same columns.
    	cadSQL_DETALLE.append( cad_Insert_o_Replace ).append( v_tableDB_det ).append("(");
		String columnas_det = c_Beans_utils.m_get_titsCampos_separComa( arg_Cab_BN.getCuerpo_partidas().get(0).getClass() );
		cadSQL_DETALLE.append( columnas_det );
		cadSQL_DETALLE.append(") Values ");
    	// The detail bean list is converted with "id" named as the key field, together with the
    	// provider's engine.
    	String valores_det=c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(
    					arg_Cab_BN.getCuerpo_partidas(), "id",miConnDB_provider.getMotor() ); 
    	cadSQL_DETALLE.append(valores_det); 			

    	// For a rewrite, the detail statement is replaced by c_SQL_guardar's form keyed on id.
    	if (arg_Operacion==2) {  //REPLACE lo hace como Upsert 
    		//El borrado del detalle va en el mismo lote, antes de este insert
    		cadSQL_DETALLE =new StringBuilder( c_SQL_guardar.m_generaReplaceOUpsert(
    				miConnDB_provider.getMotor(),v_tableDB_det, columnas_det, valores_det,
    				new String [] {"id"})  );  //Montar sqls insert o uodate bajo demanda. 
    	}

    	//Prepara cadena final de sqls/Transacciones para ejecutar.
		List<String> lista_sqls_final = new ArrayList<>();
		// Order matters: header first, then for a rewrite the delete of all detail rows of the
		// folio, then the detail write, then extras.
		lista_sqls_final.add( cadSQL_CAB.toString() );
		// Running the delete before the detail write means lines removed from the bean do not stay
		// in the table; with three stored lines and two in the bean, only those two remain.
		if (arg_Operacion==2) lista_sqls_final.add( "Delete from "+v_tableDB_det +" where id_folio_cab="+v_folio );
		lista_sqls_final.add( cadSQL_DETALLE.toString() ); //Alwais se concatena rq siempre va el detalle en maines.
		//Agrega las instrucciones SQL adicionales, sustituyendo %VAR_POLIZA% por el folio
		if (a_list_SQL_adic!=null )
			for (int ren=0; ren<a_list_SQL_adic.size(); ren++) {
				// Every %VAR_POLIZA% becomes the folio, so with folio 42 "where f=%VAR_POLIZA%"
				// becomes "where f=42".
				String cadsql_conFolio = a_list_SQL_adic.get(ren).replace("%VAR_POLIZA%", ""+v_folio);
				lista_sqls_final.add( cadsql_conFolio );
			}
		

		//Ejecuta la lote de transacciones SQL
		boolean res = this.m_executeUpdate_Lote_Transacciones_SQL(lista_sqls_final);

		// After success the arrays describe the saved header, so the caller can read the assigned
		// folio and date; on failure they keep the last query's data.
		if (res) {
			v_titsCampos = c_Beans_utils.m_get_titsCampos(arg_Cab_BN.getClass());
			v_arrData = c_Beans_utils.m_get_arrDatos(List.of(arg_Cab_BN));
			return true;
		}else return false;
	}  
	

	//Calcula el folio del nuevo movimiento / remesa/ instruccion a insertar. El folio es su idenitificador/agrupador interno de cada operación.
	public  int m_Calcula_nuevoFolio() {
		String cad_SQL = "SELECT MAX(folio) as folio FROM "+v_tableDB_cab ;
		// false keeps v_ListaBNs and v_BN untouched while the folio is computed.
		boolean res = m_Metadata_( 1, cad_SQL, false ); //No actualiza la lista de BNs
		if (res==false) return -1;
		
		//Es muy corta el arreglo, por eso se hace directo
		int v_nuevoFolio = (v_arrData.length==0 )? 0 : c_StrToNum.m_StringToInt( v_arrData[0][0] ) + 1;
		
		return v_nuevoFolio;
	}
	
	
	//Borra solo el detalle para que luego al grabar el insert vuelva a grabar los posibles nuevos registros del detalle
	public boolean m_Borra_folio_Solo_DETALLE_noBorraCAB(BN_PROD_20_recetaProduc_CAB  arg_BN_Borrar) {
		
    	if (arg_BN_Borrar==null)  {   v_msg1="BN-folio es null"; return false; }

    	// Uses the single-statement path, so only detail rows go and the header stays.
    	String cadSQL ="Delete from "+v_tableDB_det +" where id_folio_cab="+arg_BN_Borrar.getFolio();
		return  m_executeUpdate(cadSQL);
	}
	
	//Abre el folio indicado y lo borra igual que el metodo que recibe el BN.
	public boolean m_Borrafolio(String arg_folio_a_Borrar) {
		// Loading fills v_BN, and the helper's message is replaced by a not-found message on
		// failure.
		if ( m_Abrir(arg_folio_a_Borrar, true)==false ) { v_msg1="No existe la folio indicada"; return false; }
		// Deletes using the bean that m_Abrir just stored.
		return m_Borrafolio(v_BN);
	}

	//Borra detalle y cabecera del folio en una sola transaccion
	public boolean m_Borrafolio(BN_PROD_20_recetaProduc_CAB arg_BN_borrar) {
		if (arg_BN_borrar==null) { v_msg1="BN a Borrar es Null"; return false; }
		 
		
		// Detail delete is listed before the header delete so child rows go first in the same
		// batch.
		List<String> list_loteTransacc = new ArrayList<>();
		//Delete detalle
		list_loteTransacc.add("delete FROM " + v_tableDB_det + " where id_folio_cab="+arg_BN_borrar.getFolio() );
		//Delete Cabecera
		list_loteTransacc.add("delete FROM " + v_tableDB_cab + " where folio="+arg_BN_borrar.getFolio() );

		return  m_executeUpdate_Lote_Transacciones_SQL(list_loteTransacc); 
	}
		
}
