/*
 * Recalculates the five standard sale-price columns of the product table from each list's base and
 * factor. The master method loads the list definitions through DAO_SD_07_listasPrecios. It sends
 * an UPDATE only for lists whose base is already resolved, setting PrecioVenta_n to
 * round(base*factor,6). The UPDATE covers only the given product keys, or every product when none
 * are given. The boolean array passed between the master and the checker records which lists have
 * been saved, so lists based on other standard lists can wait for them.
 */
package cyroTo.vtas.PreciosVenta;

import com.valvotor.util.util.c_String;

import java.util.List;
import java.util.StringJoiner;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.DAO_MM_Productos;
import renlaRio.vt.DAO_SD_07_listasPrecios;

public class SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQL {
    
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
     
    public String v_msg1="", v_msg2="";
    
    //productos a actualizar; si esta vacia se actualizan todos
    List<String> lista_idsProds;
    
    //DAOS    
    DAO_SD_07_listasPrecios dao_listasPrecios;
    DAO_MM_Productos dao_productos;
    
    
    public SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQL (
        c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider
    ) {
        this.miConnDB_provider=a_ConnProvider;
        
        dao_listasPrecios=new DAO_SD_07_listasPrecios(miConnDB_provider);
        dao_productos=new DAO_MM_Productos(miConnDB_provider);
        
    }
    
    
    
    public boolean m_Master_actualiz_5_ListasEstandar(List<String> a_lista_idsProds) {
        
        this.lista_idsProds=a_lista_idsProds;
        
        
        // Slot x is set after the list at position x of v_ListBN is saved, while the checker reads
        // slot n-1 when asked about ListaPrec_n.
        boolean[] flag_listasPreciosResueltas= {false, false, false, false, false};
        
        if (dao_listasPrecios.m_abrir_5_listasEstandar()==false) {
            // A failed load counts as an error if lists were loaded or the message is non-blank
            // and lacks "no hay datos". Otherwise, such as the message "No hay datos", the method
            // returns true with nothing updated.
            if ( (dao_listasPrecios.v_ListBN !=null && !dao_listasPrecios.v_ListBN.isEmpty())
                ||
                (dao_listasPrecios.v_msg1 !=null && !dao_listasPrecios.v_msg1.isBlank()
                && !dao_listasPrecios.v_msg1.toLowerCase().contains("no hay datos")
                ) )
            {//si hay datos es error
                this.v_msg1= dao_listasPrecios.v_msg1;
                this.v_msg2= dao_listasPrecios.v_msg2;
                return false;
            }
            return true;//no hay nada que procesar
        }
        
        
        // Two passes let a list whose base comes later in the first pass be resolved in the
        // second. Example: ListaPrec_1 based on ListaPrec_2 is skipped in pass one and updated in
        // pass two. Lists already saved are updated again with the same formula.
        for (int vuelta=0; vuelta<=1; vuelta++) {
            for (int x=0;   x<dao_listasPrecios.v_ListBN.size(); x++) {
                
                String cad_listaPrecios_Calc= dao_listasPrecios.v_ListBN.get(x).getId_lista();
                String cad_listaPreciosBASE= dao_listasPrecios.v_ListBN.get(x).getLista_base();
                double factor_Multiplicar= dao_listasPrecios.v_ListBN.get(x).getFactor_cab();

                if (this.m_verifica_UnaListaPrecios_Ya_EstaResuelta(cad_listaPreciosBASE, flag_listasPreciosResueltas)) {
                    if (this.m_01_grabarPreciosMySQL(cad_listaPrecios_Calc, cad_listaPreciosBASE, factor_Multiplicar)==true) {
                        flag_listasPreciosResueltas[x]=true;
                    }
                }
                
                
            }
            
        }
        
        
        // Returns true even if some UPDATE failed; v_msg1 then holds the last failure message.
        return true;
    }
    
    
        private boolean m_01_grabarPreciosMySQL (String arg_listaACalcular, String arg_listaBase, double arg_factorMultiplicar) {
        
            // An unknown list name maps to an empty column name.
            String cad_campoPRECIO_CALCULAR= this.m_nombreDelCampoPrecio_en_MYSQL(arg_listaACalcular);
            String cad_campoPRECIO_BASEparaCALC=this.m_nombreDelCampoPrecio_en_MYSQL(arg_listaBase);
            
            //CONSTRUCT PARTE PRINCIPAL DE SQL
            String cadSQL="";
            
            
            // Manual lists and lists with no base are reported as saved without any UPDATE, so
            // their flag is still set.
            if (arg_listaBase.equals("manual") 
                    || arg_listaBase.equals("")   ) {
                    return true; //*** las listas manuales o sin base no se calculan
            } else if (arg_listaBase.equals("costo_ultimo") ){
                    // Cost bases use the cost columns directly. Example: factor 1.3 on
                    // costo_ultimo gives "costo_ultimo*1.3".
                    cadSQL="costo_ultimo"+"*"+arg_factorMultiplicar;
            } else if (arg_listaBase.equals("costo_promedio") ) {
                    cadSQL="Costo_Promedio"+"*"+arg_factorMultiplicar;
            } else if (arg_listaBase.equals("costo_ponderado") ) {
                    cadSQL="Costo_Ponderado"+"*"+arg_factorMultiplicar;
            } else 
            cadSQL=cad_campoPRECIO_BASEparaCALC+"*"+arg_factorMultiplicar;
            
            
            //CUALES PRODUCTOS SE SELECCIONARON
            String cad_clavesProdsSeparComma=this.m_clavesEntreComillasSQL(this.lista_idsProds);
            // An empty or null key list leaves out the WHERE, so every product row is updated.
            String subCadSQL_cualesProductos=(cad_clavesProdsSeparComma.isEmpty() ? "" : " where clave_producto in("+cad_clavesProdsSeparComma+")");
            
            
            //MERGE PARTES DE SQL
            cadSQL="update "+this.dao_productos.v_tableName +" set "+cad_campoPRECIO_CALCULAR +"= round("+ cadSQL +",6) "+subCadSQL_cualesProductos;
            
            // This DAO reports through v_msg, not v_msg1.
            if (!this.dao_productos.m_executeUpdate(cadSQL)) {
                this.v_msg1=this.dao_productos.v_msg;
                return false;
            }
        
        
            return true;
        }
        
        
        //valores escapados para usarlos dentro de comillas en el SQL, separados por coma
        private String m_clavesEntreComillasSQL (List<String> a_claves) {
            // Null entries become empty quoted values. Example: ["A1", "O'B"] gives 'A1','O''B'.
            if (a_claves==null || a_claves.isEmpty()) return "";
            StringJoiner sj=new StringJoiner(",");
            for (String clave : a_claves) {
                String v=(clave==null ? "" : clave);
                sj.add("'"+v.replace("\\", "\\\\").replace("'", "''")+"'");
            }
            return sj.toString();
        }
        
        
        private String m_nombreDelCampoPrecio_en_MYSQL( String a_listaPreciosEstandar) {

            // Matching is exact and case-sensitive; any other name returns "".
            if ((a_listaPreciosEstandar).equals("ListaPrec_1")) {
                return "PrecioVenta_1";
            } else if (a_listaPreciosEstandar.equals("ListaPrec_2")) {
                return "PrecioVenta_2";
            } else if (a_listaPreciosEstandar.equals("ListaPrec_3")) {
                return "PrecioVenta_3";
            } else if (a_listaPreciosEstandar.equals("ListaPrec_4")) {
                return "PrecioVenta_4";
            } else if (a_listaPreciosEstandar.equals("ListaPrec_5")) {
                return "PrecioVenta_5";
            } else 
                return "";// no encontrada
            
        }
        
        
        private boolean m_verifica_UnaListaPrecios_Ya_EstaResuelta (String arg_NombrelistaPrecios, boolean[] flag_listasPreciosResueltas) {
            boolean esListaBasica=c_String.m_isInside(arg_NombrelistaPrecios, 
                    new String[]{
                        "manual", 
                        "costo_ultimo","costo_promedio","costo_ponderado"}, 
                    true);
            
            // Manual and cost bases come straight from the product row, so they count as resolved
            // at once.
            if (esListaBasica) return true;
            
            //*** LISTAS ESTANDAR: RESUELTA SI YA SE CALCULO
            if (arg_NombrelistaPrecios.equals("ListaPrec_1")) {
                return flag_listasPreciosResueltas[0]; 
            } else if (arg_NombrelistaPrecios.equals("ListaPrec_2")) {
                return flag_listasPreciosResueltas[1];
            } else  if (arg_NombrelistaPrecios.equals("ListaPrec_3")) {
                return flag_listasPreciosResueltas[2];
            } else if (arg_NombrelistaPrecios.equals("ListaPrec_4")) {
                return flag_listasPreciosResueltas[3];
            } else if (arg_NombrelistaPrecios.equals("ListaPrec_5")) {
                return flag_listasPreciosResueltas[4];
            }
            
            //SI LLEGA AQUI ES PORQUE LA LISTA NO FUE CONSIYDERADA
            return false;
            
        }  
    
    
}
