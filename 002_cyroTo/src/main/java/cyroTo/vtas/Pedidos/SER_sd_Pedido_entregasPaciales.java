package cyroTo.vtas.Pedidos;

import com.valvotor.util.util.c_StrToNum;

import java.util.ArrayList;
import java.util.List;

import lanreLix.vt.BN_SD_15_Pedido_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.vt.DAO_SD_15_Pedidos;
import renlaRio.vt.DAO_SD_17_Remisiones;

/**
 * Loads one order and writes into each line's lote field how much has already been delivered
 * through remissions linked to that order.
 */
public class SER_sd_Pedido_entregasPaciales {
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    
    DAO_SD_15_Pedidos dao_pedido;
    DAO_SD_17_Remisiones dao_remisiones;
    public BN_SD_15_Pedido_CAB bn_pedido_cab;
    
    public String v_msg1="", v_msg2="";
    public int v_decimCant=4;
    
    private String cad_folioPedido="";
    private String cad_serie="";
    private boolean v_fg_agruparXProducto=false;
    
    
    public SER_sd_Pedido_entregasPaciales(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        super();
        this.miConnDB_provider=a_ConnProvider;
        
        this.dao_pedido=new DAO_SD_15_Pedidos (this.miConnDB_provider);
        this.dao_remisiones=new DAO_SD_17_Remisiones (this.miConnDB_provider);
    }
    
    
    /**
     * The order must load first, because step 2 reads its date and lines. True is returned even if
     * step 2 fails; v_msg1 then holds the remission DAO message.
     */
    public boolean m_Master_entregasParciales_AbrirPedido (String a_pedido, String a_serie, boolean a_agruparPorProducto) {
        
        this.cad_folioPedido=a_pedido;
        this.cad_serie=a_serie;
        this.v_fg_agruparXProducto=a_agruparPorProducto;
        
        if (!this.m_1_abrirPedido())  return false;
        this.m_2_calcular_cantidadesPreviamente_Entregadas();
        
        
        return true;
    }
        
        
        private boolean m_1_abrirPedido() {
            // An empty folio is rejected before any query. A null folio would throw here.
            if (this.cad_folioPedido.isEmpty()) {
                this.v_msg1="Err Folio del Pedido es vacio";
                return false;
            }
            
            StringBuilder cad_SQL=new StringBuilder("");
            
            // Grouping by product gives one line per product, with its quantities and amounts
            // summed; the sums come first, so their names win over the line's own columns.
            //valores escapados para usarlos dentro de comillas en el SQL
            String cad_folioSQL=this.cad_folioPedido.replace("\\", "\\\\").replace("'", "''");
            // Backslashes and single quotes are doubled, e.g. A'1 becomes A''1 and A\1 becomes
            // A\\1.
            String cad_serieSQL=this.cad_serie.replace("\\", "\\\\").replace("'", "''");
            //DETALLE
            cad_SQL.append(this.v_fg_agruparXProducto ? "SELECT SUM(t_pedidos_det.cantidad) AS cantidad, SUM(subtotal_1) AS subtotal_1,"
                    + " SUM(iva) AS iva, SUM(subtotal_2) AS subtotal_2, SUM(total) AS total, t_pedidos_cab.*, t_pedidos_det.*" : "SELECT *")
            .append(" FROM dbsd_ventas.t_pedidos_cab ")
            .append("join  dbsd_ventas.t_pedidos_det on t_pedidos_cab.pedido=t_pedidos_det.id_pedido"
                    + " and t_pedidos_cab.serie=t_pedidos_det.serie")
            .append(" where t_pedidos_cab.pedido='").append(cad_folioSQL)
            .append("' and t_pedidos_det.serie='").append(cad_serieSQL).append("'");
            if (this.v_fg_agruparXProducto) cad_SQL.append(" GROUP BY t_pedidos_det.id_Producto ORDER BY MIN(t_pedidos_det.id)");
        
            
            if (!this.dao_pedido.m_Metadata_(1, cad_SQL.toString(), true) ) {
                this.v_msg1=this.dao_pedido.v_msg1;
                this.v_msg2=this.dao_pedido.v_msg2;
                return false;
            }

            // The loaded header, with its lines, is taken from the DAO after a successful read.
            this.bn_pedido_cab=this.dao_pedido.v_BN_cab;
            return true;
        }
        
        
        private void m_2_calcular_cantidadesPreviamente_Entregadas () {
            //a) Sumarizar las remisiones en cantidades entregadas x proudcto
            
            //se buscan las remisiones del pedido desde su fecha hasta 8 meses despues
        
            String cad_fecha_limite=bn_pedido_cab.getFecha().toLocalDate().plusMonths(8).toString();
            
            // The origin number is folio followed by serie with no separator, e.g. "123"+"A" =
            // "123A". The date window runs from the order date through eight months later, both
            // ends inclusive under BETWEEN. plusMonths clamps to the last day of a shorter month.
            String cad_doctoOrigenSQL=(this.cad_folioPedido+this.cad_serie).replace("\\", "\\\\").replace("'", "''");
            
            String cadSQL="Select id_producto, sum(cantidad) "
                +" from dbsd_ventas.t_remisiones_cab  "
                +"join dbsd_ventas.t_remisiones_det on t_remisiones_cab.remision = t_remisiones_det.id_remision and t_remisiones_cab.serie=t_remisiones_det.serie "
                +" where DoctoIntOrigen='PEDIDO' AND DoctoIntOrigen_No='"+cad_doctoOrigenSQL+"' "
                +"AND t_remisiones_cab.fecha BETWEEN '"+String.valueOf(this.bn_pedido_cab.getFecha())+"'  AND '"+cad_fecha_limite+"'  "
                +"group by id_producto";
            
            // On failure the lines keep whatever lote values they already had.
            if (!dao_remisiones.m_Metadata_(1, cadSQL, false) ) {
                this.v_msg1=this.dao_remisiones.v_msg1;
                return;
            }

            //b) colocar la cantidad previa
            for (int ren=0; ren<this.dao_remisiones.v_arrData.length; ren++) {
                
                // Column 0 is the product id and column 1 the summed quantity, both as strings.
                m_Sub_cantidad_Recibida2 (
                    this.dao_remisiones.v_arrData[ren][0],
                    this.dao_remisiones.v_arrData[ren][1]
                );
                
                
            }
            
        }
        
        
        
        
        /**
         * Splits one product's delivered total across the order lines holding that product. A
         * product found on no line falls through to the loops below, which run zero times, so
         * nothing is written.
         */
        private void m_Sub_cantidad_Recibida2 (String arg_claveProducto, String arg_cdad_previamenteRecibida) {
        
            List<Integer> list_indexRensRepetidos=new ArrayList<>();
            
            //1a) CASO UNO: Se buscara y contara si hay mas de un renglon con 
            //la misma clave producto
            for (int ren=0; ren<this.bn_pedido_cab.getCuerpo_partidas().size(); ren++){
                if (arg_claveProducto.equals( this.bn_pedido_cab.getCuerpo_partidas().get(ren).getId_Producto() ) ) {
                    list_indexRensRepetidos.add(ren);
                }
            }
            
            //1b) CASO UNO: Si la clave del producto buscado existe una sola vez, 
            //se le asignara toda la cantidad recibida previamente. 
            if (list_indexRensRepetidos.size()==1) { //Es caso Uno
                int renglon=list_indexRensRepetidos.get(0);
                
                // A single matching line receives the raw string from the query, unconverted.
                this.bn_pedido_cab.getCuerpo_partidas().get(renglon).setLote ( arg_cdad_previamenteRecibida );
                
                return;
            }
            
            //1c) CASO DOS: Si hay mas de un renglon con la misma clave producto
            double cdad_previamenteRecibida=c_StrToNum.m_StringToDouble(arg_cdad_previamenteRecibida);
            List<Double> list_cantidadesEntregadasXPartida=new ArrayList<>();
            
            int indice_DTO;
            
            for (int ren=0; ren<list_indexRensRepetidos.size(); ren++) {
                
                //!!! se leera el indice del DTO para saber alque partida corresponde este
                indice_DTO=list_indexRensRepetidos.get(ren);

                double cdad_partidaActual=c_StrToNum.m_StringToDouble( this.bn_pedido_cab.getCuerpo_partidas().get(indice_DTO).getCantidad().toString() );
                double cantidad_a_asignar=0d;
                
                // Earlier lines are filled up to their own quantity and the last line takes the
                // remainder, even above its own quantity. Delivered 15 over lines of 10 and 4
                // gives 10 and 5. Delivered 7 gives 7 and 0.
                if (ren==list_indexRensRepetidos.size()-1) {//el ultimo renlgo se le asigna todo lo que queda
                    cantidad_a_asignar=cdad_previamenteRecibida;
                    cdad_previamenteRecibida=0d;
                } else if (cdad_previamenteRecibida>= cdad_partidaActual)  {
                    cantidad_a_asignar=cdad_partidaActual;
                    cdad_previamenteRecibida-=cantidad_a_asignar;
                } else { //aqui es donde asigna y ya no queda
                    cantidad_a_asignar=cdad_previamenteRecibida;
                    cdad_previamenteRecibida=0d;
                }
                
                list_cantidadesEntregadasXPartida.add(cantidad_a_asignar);
            }
            
            // Values are written only after all shares are computed. String.valueOf(double) writes
            // "10.0" style text, unlike the raw string in the single-line case.
            for (int ren=0; ren<list_indexRensRepetidos.size(); ren++) {
                //!!! se leera el indice del DTO para saber alque partida corresponde este
                indice_DTO=list_indexRensRepetidos.get(ren);
                
                //*** se usa el lote para almacenar las cantidades entregadas previamente
                this.bn_pedido_cab.getCuerpo_partidas().get(indice_DTO).setLote (
                    ""+String.valueOf ( list_cantidadesEntregadasXPartida.get(ren) )
                );
                
            }
            
        }
    
        
        
    private void m_04_sugerir_CantidadesAentregar() {
        
    }
    
    
}
