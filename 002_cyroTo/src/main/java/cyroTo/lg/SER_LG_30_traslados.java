/*
 * Saves stock transfers and, for class "CFDI_TRASLADO", stamps them as CFDI documents.
 * m_GRABAR_Macro first sets the current transfer, then m_Verificar sets the stamping flag and
 * checks the data, and then the DAO saves the record. When stamping applies, m_CFDI_timbrar maps
 * the transfer into an invoice bean and calls c_TimbradoCFDI, and an UPDATE then stores the UUID
 * and sets the status to APLICADO. Results come back through v_msg1, v_msg2 and v_uuid rather than
 * exceptions, and once the save succeeds the method returns true even if stamping fails. The class
 * also opens one transfer and lists transfers by a WHERE clause.
 */
package cyroTo.lg;

import com.valvotor.util.util.c_BigDecimal;
import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_respBoolString;

import java.util.ArrayList;
import java.util.List;

import lanreLix.lg.BN_LG_30_traslados_CAB;
import lanreLix.lg.BN_LG_30_traslados_DET;
import lanreLix.vt.BN_SD_20_Factura_CAB;
import lanreLix.vt.BN_SD_20_Factura_DET;
import lanreLix.vt.reg_SD_SAT_Timbrar_EmisorYsellos_BN;
import lanreLix.vt.reg_SD_SAT_Timbrar_respuestaTimbrado_BN;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.lg.DAO_LG_30_traslados;

import cyroTo.cfdi.c_TimbradoCFDI;

public class SER_LG_30_traslados {

    //==========================================================
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    //==========================================================

    int v_operReq = 0;
    /**
     * Main outcome message; v_msg2 carries the detail or the UUID.
     */
    public String v_msg1 = "";
    public String v_msg2 = "";
    /**
     * Holds the UUID only after stamping succeeds.
     */
    public String v_uuid = "";

    /**
     * Column titles and rows, filled only by a successful m_metadata.
     */
    public String[] v_Tits;
    public String[][] v_arData;

    DAO_LG_30_traslados dao_traslados;
    /**
     * Current transfer, set by m_GRABAR_Macro or a successful m_abrir; m_Verificar needs it to be
     * non-null.
     */
    public BN_LG_30_traslados_CAB v_BN_CAB_Traslado;

    //===========================================================
    private boolean v_esCFDI_trasladoDebeTimbrarse = false;
    /**
     * Rebuilt on each stamping attempt and kept afterwards.
     */
    BN_SD_20_Factura_CAB bn_factParaTimbrado_cab;
    //===========================================================

    public SER_LG_30_traslados(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        miConnDB_provider = a_ConnProvider;

        // One DAO per service, reused for save, open, list and update.
        dao_traslados = new DAO_LG_30_traslados(miConnDB_provider);
    }

    //==========================================================
    public boolean m_Verificar() {
        //==========================================================

        v_msg1 = "";
        v_msg2 = "";

        // Recomputes the stamping flag on each check; getClase must not be null.
        if (v_BN_CAB_Traslado.getClase().equals("CFDI_TRASLADO")) {
            v_esCFDI_trasladoDebeTimbrarse = true;
        } else {
            v_esCFDI_trasladoDebeTimbrarse = false;
        }
        // A series is required only for transfers that will be stamped.
        if ((v_esCFDI_trasladoDebeTimbrarse) && (v_BN_CAB_Traslado.getSerie_folios().length() == 0)) {
            v_msg1 = "Err-Jav45: No se encontro Serie de Folios";
            return false;
        }

        // A null line list and an empty one both fail.
        if (v_BN_CAB_Traslado.getCuerpo_partidas() == null || v_BN_CAB_Traslado.getCuerpo_partidas().size() <= 0) {
            v_msg1 = "Err-Jav45: Tiene que agregar por lo menos una partida";
            return false;
        }
        return true;
    }

    //==========================================================
    //====================================================================
    public boolean m_GRABAR_MACRO_Modif(BN_LG_30_traslados_CAB arg_BN_cab,
            boolean arg_DebeTraerSerie) {
        //====================================================================

        return m_GRABAR_Macro(2, arg_BN_cab);
    }

    //=================================================================================
    public boolean m_GRABAR_Macro(int arg_operReq, BN_LG_30_traslados_CAB arg_BN_cab) {
        //=================================================================================

        return m_GRABAR_Macro(arg_operReq, arg_BN_cab, null);
    }

    //=================================================================================
    public boolean m_GRABAR_Macro(
            int arg_operReq,
            BN_LG_30_traslados_CAB arg_BN_cab,
            reg_SD_SAT_Timbrar_EmisorYsellos_BN a_emisorYsellos_BN) {
        // la variable a_emisorYsellos debe de ser != null si se requiere timbrar
        //==================================================================================

        v_BN_CAB_Traslado = arg_BN_cab;

        // Validation runs before anything is written to the database.
        if (m_Verificar() == false) {
            return false;
        }

        long folioFact = -1L;

        // A null series is shown as empty in the messages.
        String serieFolios = (v_BN_CAB_Traslado.getSerie_folios() == null ? "" : v_BN_CAB_Traslado.getSerie_folios());

        // generar CFDI!!!!!! si aplica!!!!!
        if (dao_traslados.m_Graba(arg_operReq, arg_BN_cab, null) == false) {
            // The DAO's own error text is passed to the caller.
            v_msg1 = dao_traslados.v_msg1;
            return false;
        }

        // With folio 57 and series "TR", this reads "Se Grabo, Folio 57TR".
        v_msg1 = "Se Grabo, Folio " + arg_BN_cab.getFolio() + serieFolios;
        // ----------------------------------------------
        if (v_esCFDI_trasladoDebeTimbrarse == false) {
            // Transfers of any other class stop here without stamping.
            v_msg2 = "Es Traslado interno, no se timbra, Se grabo Ok";
            return true;
        }

        // ----------------------------------------------
        // timbrar:
        //  1) guardar el traslado en el sistema original
        //  2) actualizar el traslado con el uuid/timbrado ok
        // ----------------------------------------------        
        //=====================================================================================
        c_respBoolString resp = m_CFDI_timbrar(v_BN_CAB_Traslado, a_emisorYsellos_BN);
        // Stamping runs only after the save, so a record always exists when stamping is tried.
        boolean timbradoExitoso = resp.isResp_Boolean();
        //=====================================================================================

        if (timbradoExitoso == false) {
            // Returns true because the record is saved; callers must read v_msg1 and v_msg2 to
            // tell that stamping failed.
            v_msg1 = v_msg1 + ",  Error en Timbrado, **NO SE TIMBRO ";
            v_msg2 = resp.getResp_String();
            return true;
        }

        // On success the response string carries the UUID.
        v_uuid = resp.getResp_String();
        v_BN_CAB_Traslado.setUUID(v_uuid);
        v_msg2 = v_uuid;

        // UPDATE, con UUID y STATUS 'APLICADO'
        String cadSQL = "update " + dao_traslados.v_tableDB_cab 
                + " set UUID ='" + v_uuid 
                + "', estatus='APLICADO' " 
                + "Where folio=" + arg_BN_cab.getFolio() +
                " and serie_folios='" + arg_BN_cab.getSerie_folios() + "'";

        // The UPDATE runs as a batch of one. If it fails, only v_msg2 changes, while v_uuid and
        // the bean still hold the UUID and true is returned.
        if (!dao_traslados.m_executeUpdate_Lote_Transacciones_SQL(List.of(cadSQL))) {
            v_msg2 = dao_traslados.v_msg1;
        }
        return true;
    }

    //===================================================================
    public boolean m_abrir(String a_folio, String a_serieFolios) {
        //===================================================================
        boolean res = dao_traslados.m_Abrir(a_folio, a_serieFolios, true);
        // The current transfer is replaced only on success, but the DAO messages are copied either
        // way.
        if (res) {
            v_BN_CAB_Traslado = dao_traslados.v_BN_cab;
        }

        v_msg1 = dao_traslados.v_msg1;
        v_msg2 = dao_traslados.v_msg2;

        return res;
    }

    //=====================================================================================
    public boolean m_metadata(String a_sql_where) {
        //=====================================================================================
        String cadSQL = "SELECT * FROM " + dao_traslados.v_tableDB_cab + a_sql_where;

        // a_sql_where is appended straight after the table name, so it must start with a space, as
        // in " where estatus='APLICADO'".
        boolean res = dao_traslados.m_Metadata_(1, cadSQL, false);

        // An empty result also counts as failure, and v_Tits and v_arData keep their previous
        // values.
        if (res == false || dao_traslados.v_arrData == null || dao_traslados.v_arrData.length == 0) {
            v_msg1 = dao_traslados.v_msg1;
            v_msg2 = dao_traslados.v_msg2;
            return false;
        }

        v_Tits = dao_traslados.v_titsCampos;
        v_arData = dao_traslados.v_arrData;
        return true;
    }

    //=====================================================================================
    private c_respBoolString m_CFDI_timbrar(
            BN_LG_30_traslados_CAB arg_BNtraslado_cab,
            reg_SD_SAT_Timbrar_EmisorYsellos_BN a_emisorYsellos_BN) {
        //=====================================================================================

        if (v_esCFDI_trasladoDebeTimbrarse == false) {
            // Not a CFDI transfer: false with empty text.
            return new c_respBoolString(false, "");  // no se timbra, se grabo ok!!!!
        }

        // getUUID must not be null; any non-empty UUID means the transfer is already stamped.
        if (arg_BNtraslado_cab.getUUID().length() > 0) {
            return new c_respBoolString(false, "El Folio-Traslado ya fue previamente timbrada");
        }

        // Folio 0 is treated as no transfer selected.
        if (arg_BNtraslado_cab.getFolio() == 0) {
            return new c_respBoolString(false, "No hay Folio-Traslado Seleccionado");
        }

        // This is null when reached through the overloads without issuer data, so a CFDI transfer
        // saved that way is not stamped.
        if (a_emisorYsellos_BN == null) {
            return new c_respBoolString(false, "Err-Jav45: No se recibieron datos del Emisor y Sellos para timbrar");
        }

        bn_factParaTimbrado_cab = new BN_SD_20_Factura_CAB();

        // mapeo: de BINS-Traslado a BNs-Factura, primero el encabezado
        bn_factParaTimbrado_cab.setClase_factura("CFDI_TRASLADO");
        // The transfer folio and series become the invoice number and series.
        bn_factParaTimbrado_cab.setFactura(arg_BNtraslado_cab.getFolio());
        bn_factParaTimbrado_cab.setSerie(arg_BNtraslado_cab.getSerie_folios());
        bn_factParaTimbrado_cab.setFecha(arg_BNtraslado_cab.getFecha_creacion());
        bn_factParaTimbrado_cab.setHora_Ini(arg_BNtraslado_cab.getHora_Creacion());
        // Every transfer gets this fixed currency code and a zero exchange rate.
        bn_factParaTimbrado_cab.setMoneda("XXX");
        bn_factParaTimbrado_cab.setMoneda_TC(0.0);

        // ======================
        // datos del emisor como receptor del traslado
        String cad_cliente_nombre = a_emisorYsellos_BN.getEmisor_Nombre();
        // Issuer data fill the receiver fields, so the document is addressed to the issuer itself.
        String cad_cliente_rfc = a_emisorYsellos_BN.getEmisor_rfc();
        String cad_cliente_cp = a_emisorYsellos_BN.getEmisor_codigoPostal();
        String cad_cliente_regimenFiscal
                = c_String.m_split(a_emisorYsellos_BN.getEmisor_regimenFiscal(), "-", 0);
        // ======================

        bn_factParaTimbrado_cab.setId_cliente(arg_BNtraslado_cab.getId_cliente());
        bn_factParaTimbrado_cab.setCliente_nombre(cad_cliente_nombre);
        bn_factParaTimbrado_cab.setCte_RFC(cad_cliente_rfc);
        bn_factParaTimbrado_cab.setCte_CP(cad_cliente_cp);
        // The regime is taken from the issuer's regime text with c_String.m_split on "-" at index
        // 0.
        bn_factParaTimbrado_cab.setSat_regimenFiscal(cad_cliente_regimenFiscal);

        // The header JSON is copied unchanged.
        bn_factParaTimbrado_cab.setJson_adic_cab(arg_BNtraslado_cab.getJson_adic_cab());

        // de BINS-Traslado a BNs-Factura, las partidas
        bn_factParaTimbrado_cab.setCuerpo_partidas(new ArrayList<>());

        // m_Verificar has already ensured that there is at least one line.
        for (int ren = 0; ren < arg_BNtraslado_cab.getCuerpo_partidas().size(); ren++) {
            BN_LG_30_traslados_DET bn_partida_traslado = arg_BNtraslado_cab.getCuerpo_partidas().get(ren);
            BN_SD_20_Factura_DET bn_fact_det = new BN_SD_20_Factura_DET();

            // Every line gets the same fixed product key; only the unit, name, quantity and unit
            // text come from the transfer line.
            bn_fact_det.setSat_claveProducto("78101802");
            bn_fact_det.setSat_claveUM(bn_partida_traslado.getSat_claveUM());
            bn_fact_det.setProducto_nombre(bn_partida_traslado.getProducto_nombre());
            // The double quantity is converted to a BigDecimal.
            bn_fact_det.setCantidad(c_BigDecimal.m_fromDOUBLE(bn_partida_traslado.getCantidad()));
            bn_fact_det.setUnidad_Medida(bn_partida_traslado.getUnidad_medida());

            // json de la partida con el "peso en kg" y "peligroso"
            // {"PesoEnKg":"2.12","MaterialPeligroso":"Si"}
            String cad_jsonPartida = "{ \"PesoEnKg\":"
                    + "\"" + bn_partida_traslado.getPeso() + "\","
                    + "\"MaterialPeligroso\":"
                    + "\"" + (bn_partida_traslado.isPeligroso() ? "Si" : "No") + "\"}";
            // For weight 2.12 and a hazardous line, the JSON reads
            // {"PesoEnKg":"2.12","MaterialPeligroso":"Si"}.
            bn_fact_det.setJson_adic_det(cad_jsonPartida);

            // Lines are added in the same order as the transfer lines.
            bn_factParaTimbrado_cab.getCuerpo_partidas().add(bn_fact_det);
        }

        //===============================================================================================


        reg_SD_SAT_Timbrar_respuestaTimbrado_BN respTimbrado = c_TimbradoCFDI.m_timbrarTraslado(a_emisorYsellos_BN, bn_factParaTimbrado_cab, v_BN_CAB_Traslado);

        //===============================================================================================

        if (respTimbrado.isTimbrado_Ok() == false) {
            // The short and detailed messages are joined with a space.
            return new c_respBoolString(false, respTimbrado.getMsg() + " " + respTimbrado.getMsgDetallado());
        }

        // On success the UUID travels in the string slot.
        return new c_respBoolString(true, respTimbrado.getUUID());
    }
}
