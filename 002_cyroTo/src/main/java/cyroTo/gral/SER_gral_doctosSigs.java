/*
 * Finds the documents that were generated from a given source document, identified by its type
 * name plus its folio and series. m_DoctosSigs_Buscar stores the inputs in fields, and
 * m_01_buscarDoctosSigs chooses, by source type, which lookups to run. Each lookup builds a SQL
 * query, runs it through a DAO and appends {type label, folio} rows to one shared list. That list
 * becomes the two-column v_res_arrData, whose columns match v_tits. Every call rewrites this
 * instance state, so an instance should serve only one search at a time.
 */
package cyroTo.gral;

import java.util.ArrayList;
import java.util.List;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.co.DAO_CO_30_polizas;
import renlaRio.mm.DAO_MM_22_movsInven;
import renlaRio.sm.DAO_SM_38_RemisionCompra;
import renlaRio.sm.DAO_SM_40_FacturaCompra;
import renlaRio.sm.pedidoCompra.DAO_SM_34_PedidoCompra;
import renlaRio.vt.DAO_SD_15_Pedidos;

public class SER_gral_doctosSigs {

    /**
     * Passed to every DAO created here.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    /**
     * Written by m_DoctosSigs_Buscar and read by every lookup when it builds its WHERE clause.
     */
    String v_cadDoctoOrigen = "";
    String v_folio = "";
    String v_serieFolios = "";

    /**
     * Recreated at the start of each search, with rows kept in the order the lookups run.
     */
    List<String[]> miLista_doctosSiguientes;

    /**
     * Either the found rows or a single placeholder row; it is never left empty after a search.
     */
    public String[][] v_res_arrData;
    public String[] v_tits = new String[]{"Docto_siguiente", "Folios"};

    /**
     * Created lazily and shared by the inventory, sales remission and sales invoice lookups; each
     * query overwrites its v_arrData.
     */
    DAO_MM_22_movsInven dao_movsIven;
    public String v_msg1 = "";

    public SER_gral_doctosSigs(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        miConnDB_provider = a_ConnProvider;
    }
    //=========================================================
    public boolean m_DoctosSigs_Buscar(String arg_doctoBuscado, String arg_folio, String arg_serieFolios) {
        //=========================================================

        v_cadDoctoOrigen = arg_doctoBuscado;
        // Folio and series are escaped before being spliced into SQL literals, so a\b'c becomes
        // a\\b''c.
        v_folio = m_escaparSQL(arg_folio);
        v_serieFolios = m_escaparSQL(arg_serieFolios);

        // Fills miLista_doctosSiguientes as a side effect.
        m_01_buscarDoctosSigs();

        // The list is empty when the type matches no case, when no query found rows, or when every
        // query failed.
        if (miLista_doctosSiguientes.isEmpty()) {
            v_msg1 = "No hay Doctos Siguientes";
            // Placeholder row keeps the grid two columns wide for the caller.
            v_res_arrData = new String[][]{{"No hay Datos Sig.: " + v_cadDoctoOrigen, ""}};
            return false;
        }
        v_res_arrData = miLista_doctosSiguientes.toArray(new String[0][]);
        return true;
    }

    /**
     * Backslashes are doubled and single quotes are doubled; a null input passes through
     * unchanged.
     */
    private static String m_escaparSQL(String a_valor) {
        if (a_valor == null) {
            return null;
        }
        return a_valor.replace("\\", "\\\\").replace("'", "''");
    }
    //=========================================================
    private void m_01_buscarDoctosSigs() {
        //=========================================================

        miLista_doctosSiguientes = new ArrayList<>();

        // A string switch throws NullPointerException when the type is null. The call order in
        // each case sets the row order of the result.
        switch (v_cadDoctoOrigen) {
            case "COTIZACION" -> {
                m_sd_PedidoVtas();
            }
            case "PEDIDO" -> {
                m_sd_Remision();
            }
            case "REMISION" -> {
                // Must run before m_sd_Factura, which uses dao_movsIven without creating it.
                m_mm_movsInventario();
                m_sd_Remision();
                m_sd_Factura();
                m_CO_PolizaContable();
            }
            case "FACTURA" -> {
                m_CO_PolizaContable();
            }
            case "SOL_COMPRA" -> {
                m_COMPRAS_PedidoCompras();
            }
            case "PEDIDO_COMPRA" -> {
                m_COMPRAS_RemisionCompras();
            }
            case "REMISION_COMPRA" -> {
                m_mm_movsInventario();
                m_CO_PolizaContable();
                m_COMPRAS_FacturaCompras();
            }
            // Unknown types add nothing, so the search returns false.
            default -> {
            }
        }
    }

    //=========================================================
    private void m_mm_movsInventario() {
        //=========================================================

        if (dao_movsIven == null) {
            dao_movsIven = new DAO_MM_22_movsInven(miConnDB_provider);
        }

        // The stored origin folio is matched against folio and series joined with no separator;
        // folio "125" and series "A" give "125A".
        String v_cadSQL = "SELECT folio, doctoInterno_nombre, doctointerno_folio "
                + "from dbmm_movsinventario.t_movsinven_cab "
                + " where doctoInterno_nombre ='" + v_cadDoctoOrigen + "' and doctointerno_folio='" + v_folio + v_serieFolios + "'";

        // On a failed query this lookup adds nothing, and the remaining lookups still run.
        if (dao_movsIven.m_Metadata_(1, v_cadSQL, false) == false) {
            return;
        }

        if (dao_movsIven.v_arrData.length == 0) {
            return;// no hay datos
        }

        // hay Datos
        for (int ren = 0; ren < dao_movsIven.v_arrData.length; ren++) {
            // Only column 0, the folio, is reported.
            miLista_doctosSiguientes.add(new String[]{"MOV_INVENTARIO", dao_movsIven.v_arrData[ren][0]});//folio
        }
    }

    //=========================================================
    private void m_sd_PedidoVtas() {
        //=========================================================

        DAO_SD_15_Pedidos dao_pedido = new DAO_SD_15_Pedidos(miConnDB_provider);

        // The table name comes from the DAO, so the query follows that DAO's configured header
        // table.
        String v_cadSQL = "select pedido, serie, DoctoIntOrigen, DoctoIntOrigen_No " 
                + "from " + dao_pedido.v_tableDB_cab + " " 
                + "where DoctoIntOrigen ='" + v_cadDoctoOrigen + "' "
                + "and  DoctoIntOrigen_No ='" + v_folio + v_serieFolios + "'";

        if (dao_pedido.m_Metadata_(1, v_cadSQL, false) == false) {
            return;
        }

        if (dao_pedido.v_arrData.length == 0) {
            return;// no hay datos
        }

        // hay Datos
        for (int ren = 0; ren < dao_pedido.v_arrData.length; ren++) {
            // Joins the order number and its series, the same form used in the search key.
            miLista_doctosSiguientes.add(new String[]{"PEDIDO", dao_pedido.v_arrData[ren][0] + dao_pedido.v_arrData[ren][1]});//folio
        }

    }

    //=========================================================
    private void m_sd_Remision() {
        //=========================================================
        if (dao_movsIven == null) {
            // Created here as well, because the PEDIDO case reaches this method without the
            // inventory lookup having run.
            dao_movsIven = new DAO_MM_22_movsInven(miConnDB_provider);
        }

        // The SQL names the sales remission table itself, so the inventory DAO only runs the
        // query.
        String v_cadSQL = "select remision, serie, DoctoIntOrigen, DoctoIntOrigen_No "
                + " from dbsd_ventas.t_remisiones_cab"
                + " where DoctoIntOrigen ='" + v_cadDoctoOrigen + "' and DoctoIntOrigen_No ='" + v_folio + v_serieFolios + "'";

        if (dao_movsIven.m_Metadata_(1, v_cadSQL, false) == false) {
            return;
        }

        if (dao_movsIven.v_arrData.length == 0) {
            return;// no hay datos
        }

        // hay Datos
        for (int ren = 0; ren < dao_movsIven.v_arrData.length; ren++) {
            miLista_doctosSiguientes.add(new String[]{"REMISION", dao_movsIven.v_arrData[ren][0] + dao_movsIven.v_arrData[ren][1]});//folio
        }

    }

    //=========================================================
    private void m_sd_Factura() {
        //=========================================================

        String v_cadSQL = "select factura, serie, DoctoIntOrigen, DoctoIntOrigen_No "
                + " from dbsd_ventas.t_facturas_cab"
                + " where DoctoIntOrigen ='" + v_cadDoctoOrigen + "' and DoctoIntOrigen_No ='" + v_folio + v_serieFolios + "'";

        // Writes the query to standard output before running it.
        System.out.println(v_cadSQL);
        // dao_movsIven exists here only because the REMISION case called m_mm_movsInventario
        // first.
        if (dao_movsIven.m_Metadata_(1, v_cadSQL, false) == false) {
            return;
        }

        if (dao_movsIven.v_arrData.length == 0) {
            return;// no hay datos
        }

        // hay Datos
        for (int ren = 0; ren < dao_movsIven.v_arrData.length; ren++) {
            miLista_doctosSiguientes.add(new String[]{"FACTURA", dao_movsIven.v_arrData[ren][0] + dao_movsIven.v_arrData[ren][1]});//folio
        }
    }

    //=========================================================
    private void m_COMPRAS_PedidoCompras() {
        //=========================================================
        DAO_SM_34_PedidoCompra dao_pedidoCompra = new DAO_SM_34_PedidoCompra(miConnDB_provider);

        // Purchase tables use docto_origen and docto_Origen_No as their origin columns.
        String v_cadSQL = "select pedido, docto_origen, docto_Origen_No "
                + "from " + dao_pedidoCompra.v_tableDB_cab + " "
                + "where docto_origen ='" + v_cadDoctoOrigen + "' "
                + "and  docto_Origen_No ='" + v_folio + v_serieFolios + "'";

        if (dao_pedidoCompra.m_Metadata_(1, v_cadSQL, false) == false) {
            return;
        }

        if (dao_pedidoCompra.v_arrData.length == 0) {
            return;// no hay datos
        }

        // hay Datos
        for (int ren = 0; ren < dao_pedidoCompra.v_arrData.length; ren++) {
            // Purchase results report column 0 alone, with no series appended.
            miLista_doctosSiguientes.add(new String[]{"PEDIDO_COMPRA", dao_pedidoCompra.v_arrData[ren][0]});//folio
        }

    }

    //=========================================================
    private void m_COMPRAS_RemisionCompras() {
        //=========================================================
        DAO_SM_38_RemisionCompra dao_remCompra = new DAO_SM_38_RemisionCompra(miConnDB_provider);

        String v_cadSQL = "select remision, docto_origen, docto_Origen_No "
                + "from " + dao_remCompra.v_tableDB_cab + " "
                + "where docto_origen ='" + v_cadDoctoOrigen + "' "
                + "and  docto_Origen_No ='" + v_folio + v_serieFolios + "'";

        if (dao_remCompra.m_Metadata_(1, v_cadSQL, false) == false) {
            return;
        }

        if (dao_remCompra.v_arrData.length == 0) {
            return;// no hay datos
        }

        // hay Datos
        for (int ren = 0; ren < dao_remCompra.v_arrData.length; ren++) {
            // Like the purchase order lookup, only the remission number is listed.
            miLista_doctosSiguientes.add(new String[]{"REMISION_COMPRA", dao_remCompra.v_arrData[ren][0]});//folio
        }

    }

    //=========================================================
    private void m_COMPRAS_FacturaCompras() {
        //=========================================================
        DAO_SM_40_FacturaCompra dao_factCompra = new DAO_SM_40_FacturaCompra(miConnDB_provider);

        String v_cadSQL = "select factura, docto_origen, docto_Origen_No "
                + "from " + dao_factCompra.v_tableDB_cab + " "
                + "where docto_origen ='" + v_cadDoctoOrigen + "' "
                + "and  docto_Origen_No ='" + v_folio + v_serieFolios + "'";

        if (dao_factCompra.m_Metadata_(1, v_cadSQL, false) == false) {
            return;
        }

        if (dao_factCompra.v_arrData.length == 0) {
            return;// no hay datos
        }

        // hay Datos
        for (int ren = 0; ren < dao_factCompra.v_arrData.length; ren++) {
            // Listed after the accounting entry for REMISION_COMPRA, following the call order in
            // the switch.
            miLista_doctosSiguientes.add(new String[]{"FACTURA_COMPRA", dao_factCompra.v_arrData[ren][0]});//folio
        }

    }

    //=========================================================
    private void m_CO_PolizaContable() {
        //=========================================================
        DAO_CO_30_polizas dao_poliza = new DAO_CO_30_polizas(miConnDB_provider);

        // Accounting entries are linked through origen and origen_folio, which are matched the
        // same way as the other lookups.
        String v_cadSQL = "select poliza, origen, origen_folio "
                + "from " + dao_poliza.v_tableDB_cab + " "
                + "where origen ='" + v_cadDoctoOrigen + "' "
                + "and  origen_folio ='" + v_folio + v_serieFolios + "'";

        if (dao_poliza.m_Metadata_(1, v_cadSQL, false) == false) {
            return;
        }

        if (dao_poliza.v_arrData.length == 0) {
            return;// no hay datos
        }

        // hay Datos
        for (int ren = 0; ren < dao_poliza.v_arrData.length; ren++) {
            // The entry number is listed under the label POLIZA.
            miLista_doctosSiguientes.add(new String[]{"POLIZA", dao_poliza.v_arrData[ren][0]});//folio
        }
    }

}
