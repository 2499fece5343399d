/*
 * Saves a purchase receipt and a purchase invoice built from it, or finishes the invoice for a
 * receipt that is already applied to inventory. m_RemisionYFactura validates the receipt, saves it
 * through SER_SM_38_RemisionCompra, and copies that service's stage flags into v_resultado. It
 * builds the invoice only when inventory was applied, copying the header and lines.
 * m_CompletarFactura reads a stored receipt, requires status APLICADO, and looks for an invoice
 * already linked through docto_origen and docto_Origen_No before creating one. Both public methods
 * reset v_msg1, v_remision, v_factura and v_resultado first, and on failure return false with the
 * stage name under "etapa_fallida".
 */
package cyroTo.sm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanreLix.config.c_BN_ConfigEmpresa;
import lanreLix.sm.BN_SM_38_RemisionCompra_CAB;
import lanreLix.sm.BN_SM_38_RemisionCompra_DET;
import lanreLix.sm.BN_SM_40_FacturaCompra_CAB;
import lanreLix.sm.BN_SM_40_FacturaCompra_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.sm.DAO_SM_38_RemisionCompra;
import renlaRio.sm.DAO_SM_40_FacturaCompra;

public class SER_SM_45_CompraDesdeXML {
    /**
     * The two constants are distinct powers of two (2^13 and 2^14), so their bits do not overlap.
     */
    public static final int kr_XML_RemisionYFactura   = 8192;
    //cuando la remisión quedó aplicada pero la factura faltó
    public static final int kr_XML_CompletarFactura   = 16384;

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    private final c_BN_ConfigEmpresa miConfigXTenant;

    /**
     * Holds the message of the latest call, for success or failure; m_facturaDeRemision also
     * leaves the DAO's error here.
     */
    public String v_msg1 = "";
    //valores obtenidos
    public long v_remision = 0;
    public long v_factura  = 0;
    /**
     * LinkedHashMap keeps insertion order, so the keys from m_iniciarResultado come first. The map
     * is replaced on every public call, so a reference taken earlier keeps the old results.
     */
    public Map<String, Object> v_resultado = new LinkedHashMap<>();

    public SER_SM_45_CompraDesdeXML(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider,
                          c_BN_ConfigEmpresa a_ConfigXTenant) {
        this.miConnDB_provider = a_ConnProvider;
        this.miConfigXTenant   = a_ConfigXTenant;
    }

    //REMISIÓN Y FACTURA

    public boolean m_RemisionYFactura(final BN_SM_38_RemisionCompra_CAB a_rem) {
        m_iniciarResultado();
        String err = m_validar(a_rem);
        if (!err.isEmpty()) return m_falla("VALIDACION", err);

        //la remisión se graba como nueva y sin documento origen
        a_rem.setRemision(0);
        a_rem.setEstatus("BORRADOR");
        a_rem.setDocto_origen("");
        a_rem.setDocto_Origen_No("");

        SER_SM_38_RemisionCompra ser_rem = new SER_SM_38_RemisionCompra(miConnDB_provider, miConfigXTenant);
        ser_rem.v_respetarFecha = true;   //respeta la fecha que trae la remisión

        if (!ser_rem.m_GRABAR_MACRO_REM(1, a_rem)) {
            return m_falla("REMISION", ser_rem.v_msg1);
        }
        v_remision = a_rem.getRemision();
        v_resultado.put("remision", v_remision);
        // Stage flags are copied before the inventory check, so a failure at INVENTARIO still
        // reports every stage.
        m_ponerEtapasRemision(ser_rem);

        //sin inventario aplicado no se crea la factura
        if (!ser_rem.v_res_inventarioOk) {
            // The receipt stays saved here; v_remision and v_resultado["remision"] already carry
            // its folio.
            return m_falla("INVENTARIO",
                "La remisión " + v_remision + " se grabó pero no se aplicó a inventario: "
                + ser_rem.v_res_msgInventario
                + ". No se creó la factura; revisa la remisión en Remisión de Compras.");
        }

        //crea la factura
        return m_crearFactura(a_rem);
    }

    //completar factura cuando está pendiente
    public boolean m_CompletarFactura(final long a_remision) {
        m_iniciarResultado();
        v_remision = a_remision;
        v_resultado.put("remision", a_remision);

        if (a_remision <= 0)
            return m_falla("VALIDACION", "Falta el folio de la remisión");

        //lee la remisión para revisar que esté aplicada
        DAO_SM_38_RemisionCompra dao_rem = new DAO_SM_38_RemisionCompra(miConnDB_provider);
        if (!dao_rem.m_Abrir("" + a_remision, true) || dao_rem.v_BN_cab == null)
            return m_falla("VALIDACION", "No se pudo leer la remisión " + a_remision + ": " + dao_rem.v_msg1);
        BN_SM_38_RemisionCompra_CAB rem = dao_rem.v_BN_cab;

        // The literal goes first, so a null status is rejected instead of throwing; every status
        // except APLICADO fails.
        if (!"APLICADO".equals(rem.getEstatus()))
            return m_falla("VALIDACION",
                "La remisión " + a_remision + " está en " + rem.getEstatus()
                + ": no se aplicó a inventario. Resuélvela en Remisión de Compras.");

        //¿ya existe la factura?
        long facturaExistente = m_facturaDeRemision(a_remision);
        // -1 means the lookup query failed, and v_msg1 already holds the DAO message that is
        // appended.
        if (facturaExistente < 0)
            return m_falla("VALIDACION", "No se pudo revisar si la remisión ya tiene factura: " + v_msg1);

        // Returns success without saving again, so a repeated call never creates a second invoice;
        // "completo" is set directly because no stage flags are read in this path.
        if (facturaExistente > 0) {
            v_factura = facturaExistente;
            v_resultado.put("factura", facturaExistente);
            v_resultado.put("factura_ok", true);
            v_resultado.put("factura_ya_existia", true);
            v_msg1 = "La remisión " + a_remision + " ya tenía la factura " + facturaExistente;
            v_resultado.put("completo", true);
            return true;
        }

        //no hay factura: se crea
        return m_crearFactura(rem);
    }

    /**
     * Checks run in order and only the first problem is returned; an empty string means the
     * receipt passed.
     */
    private String m_validar(final BN_SM_38_RemisionCompra_CAB a_rem) {
        if (a_rem == null) return "No llegó la remisión";
        if (a_rem.getCuerpo_partidas() == null || a_rem.getCuerpo_partidas().isEmpty())
            return "La remisión no trae partidas";
        if (a_rem.getId_proveedor() == null || a_rem.getId_proveedor().isBlank())
            return "Falta el proveedor";
        if (a_rem.getAlmacen() == null || a_rem.getAlmacen().isBlank())
            return "Falta el almacén";
        // Anything other than CREDITO counts as cash: " credito " trims to a credit sale, while
        // null, blank or any other text counts as cash and then needs a cash box or bank.
        boolean esContado = !"CREDITO".equalsIgnoreCase(a_rem.getForma_pago() == null ? "" : a_rem.getForma_pago().trim());
        //la compra de contado requiere caja o banco
        if (esContado && (a_rem.getCaja() == null || a_rem.getCaja().isBlank()))
            return "Compra de contado sin caja o banco que pague";
        return "";
    }

    /**
     * Requires a receipt that already has its folio, because the invoice's docto_Origen_No is
     * built from it.
     */
    private boolean m_crearFactura(final BN_SM_38_RemisionCompra_CAB a_rem) {
        BN_SM_40_FacturaCompra_CAB fac = m_facturaDesdeRemision(a_rem);
        SER_SM_40_FacturaCompra ser_fac = new SER_SM_40_FacturaCompra(miConnDB_provider);
        ser_fac.v_respetarFecha = true;
        // On failure the receipt is not undone; the message says it stayed applied, which is the
        // case m_CompletarFactura handles.
        if (!ser_fac.m_GRABAR_MACRO(1, fac)) {
            return m_falla("FACTURA",
                "La remisión " + v_remision + " quedó aplicada a inventario, pero no se creó la factura: "
                + ser_fac.v_msg1);
        }
        v_factura = fac.getFactura();
        v_resultado.put("factura", v_factura);
        v_resultado.put("factura_ok", true);

        // All four stages must hold Boolean true; a missing key or any false makes the result
        // incomplete, although the method still returns true.
        boolean completo = m_bool("inventario_ok") && m_bool("poliza_inv_ok")
                && m_bool("poliza_cxp_ok") && m_bool("costos_ok");
        v_resultado.put("completo", completo);
        v_msg1 = "Remisión " + v_remision + " y factura " + v_factura
                + (completo ? "" : " creadas con advertencias");
        return true;
    }

    /**
     * Builds a new invoice object with folio 0 and status APLICADO, copying the supplier,
     * warehouse, payment, currency, external document and transport fields from the receipt.
     */
    private BN_SM_40_FacturaCompra_CAB m_facturaDesdeRemision(final BN_SM_38_RemisionCompra_CAB r) {
        BN_SM_40_FacturaCompra_CAB f = new BN_SM_40_FacturaCompra_CAB();
        f.setFactura(0);
        f.setFecha(r.getFecha());                       //fecha del comprobante
        f.setFecha_requerida(r.getFecha_requerida());
        f.setEstatus("APLICADO");
        f.setClase(r.getClase());
        f.setId_solicitante(r.getId_solicitante());     f.setSolicitante(r.getSolicitante());
        f.setId_proveedor(r.getId_proveedor());         f.setProveedor(r.getProveedor());
        f.setRfc_proveedor(r.getRfc_proveedor());
        f.setId_comprador(r.getId_comprador());         f.setComprador(r.getComprador());
        f.setAlmacen(r.getAlmacen());                   f.setSucursal(r.getSucursal());
        f.setForma_pago(r.getForma_pago());
        f.setForma_entrega(r.getForma_entrega());
        f.setComentarios(r.getComentarios());
        // m_facturaDeRemision searches for exactly this pair of values, so changing either text
        // breaks the duplicate check.
        f.setDocto_origen("REMISION_COMPRA");            //liga factura ↔ remisión por
        f.setDocto_Origen_No("" + r.getRemision());      //estas dos columnas
        f.setAutor(r.getAutor());
        f.setMoneda(r.getMoneda());
        f.setMoneda_tc(r.getMoneda_tc());
        f.setMetodoPago(r.getMetodoPago());
        f.setMedioPago1(r.getMedioPago1());
        f.setMedioPago2(r.getMedioPago2());
        f.setMedioPago3(r.getMedioPago3());
        f.setDoctoexterno_descrip(r.getDoctoexterno_descrip());
        f.setDoctoexterno_folio(r.getDoctoexterno_folio());
        f.setDoctoexterno_fecha(r.getDoctoexterno_fecha());
        f.setDoctoexterno_uuid(r.getDoctoexterno_uuid());
        f.setId_camion(r.getId_camion());               f.setCamion_descrip(r.getCamion_descrip());
        f.setId_chofer(r.getId_chofer());               f.setChofer_nombre(r.getChofer_nombre());
        f.setId_direccion(r.getId_direccion());         f.setDireccion_nombre(r.getDireccion_nombre());

        List<BN_SM_40_FacturaCompra_DET> partidas = new ArrayList<>();
        // Each receipt line becomes one invoice line in the same order, with quantities, costs,
        // taxes and withholdings copied as they are.
        for (BN_SM_38_RemisionCompra_DET d : r.getCuerpo_partidas()) {
            BN_SM_40_FacturaCompra_DET p = new BN_SM_40_FacturaCompra_DET();
            p.setId_producto(d.getId_producto());
            p.setProducto_nombre(d.getProducto_nombre());
            p.setTipo_producto(d.getTipo_producto());
            p.setUnidad_Medida(d.getUnidad_Medida());
            p.setCantidad(d.getCantidad());
            p.setCosto(d.getCosto());
            p.setSubtotal_1(d.getSubtotal_1());
            p.setSubtotal_2(d.getSubtotal_2());
            p.setIva_porc(d.getIva_porc());
            p.setIva(d.getIva());
            p.setTotal(d.getTotal());
            p.setId_familia(d.getId_familia());
            p.setFamilia_nombre(d.getFamilia_nombre());
            p.setComentarios(d.getComentarios());
            p.setIva_Retenido(d.getIva_Retenido());
            p.setISR_Retenido(d.getISR_Retenido());
            p.setImp_IEPS(d.getImp_IEPS());
            p.setUM_Base(d.getUM_Base());
            p.setUM_BaseCdad(d.getUM_BaseCdad());
            p.setCeCo(d.getCeCo());
            p.setPro_fi(d.getPro_fi());
            partidas.add(p);
        }
        f.setCuerpo_partidas(partidas);
        return f;
    }

    //devuelve la factura ligada a la remisión, 0 si no hay, -1 si falla la lectura
    private long m_facturaDeRemision(long a_remision) {
        DAO_SM_40_FacturaCompra dao_fac = new DAO_SM_40_FacturaCompra(miConnDB_provider);
        // Aggregate functions give one row even when nothing matches; COUNT separates "no invoice"
        // from a real folio, since MAX is null when there are no rows.
        String cadSQL = "SELECT COUNT(*) AS n, MAX(factura) AS factura"
                + " FROM " + dao_fac.v_tableDB_cab
                + " WHERE docto_origen='REMISION_COMPRA'"
                + " AND docto_Origen_No='" + a_remision + "'";
        // A failed call or an empty result is treated as a read error and returns -1.
        if (!dao_fac.m_Metadata_(1, cadSQL, false) || dao_fac.v_arrData == null
                || dao_fac.v_arrData.length == 0) {
            v_msg1 = dao_fac.v_msg1;
            return -1;
        }
        String[] ren = dao_fac.v_arrData[0];
        long n = m_long(ren.length > 0 ? ren[0] : "0");
        // Example: n "0" returns 0 without reading MAX; n "2" with MAX "57" returns 57, the
        // highest linked invoice.
        return n <= 0 ? 0 : m_long(ren.length > 1 ? ren[1] : "0");
    }

    //banderas etapa

    private void m_ponerEtapasRemision(SER_SM_38_RemisionCompra s) {
        v_resultado.put("inventario_ok",      s.v_res_inventarioOk);
        v_resultado.put("sin_inventariables", s.v_res_sinInventariables);
        v_resultado.put("folio_mov_inv",      s.v_res_folioMovInv);
        v_resultado.put("msg_inventario",     s.v_res_msgInventario);
        v_resultado.put("poliza_inv_ok",     s.v_res_polizaInvOk);
        v_resultado.put("poliza_inv",        s.v_res_polizaInv);
        v_resultado.put("msg_poliza_inv",    s.v_res_msgPolizaInv);
        v_resultado.put("poliza_cxp_ok",     s.v_res_polizaCxPOk);
        v_resultado.put("poliza_cxp",        s.v_res_polizaCxP);
        v_resultado.put("msg_poliza_cxp",    s.v_res_msgPolizaCxP);
        v_resultado.put("costos_ok",         s.v_res_costosOk);
        v_resultado.put("msg_costos",        s.v_res_msgCostos);
    }

    /**
     * Keys whose values are not reset here, such as the stage flags, are absent until
     * m_ponerEtapasRemision adds them.
     */
    private void m_iniciarResultado() {
        v_msg1 = "";
        v_remision = 0;
        v_factura  = 0;
        v_resultado = new LinkedHashMap<>();
        v_resultado.put("remision", 0L);
        v_resultado.put("factura",  0L);
        v_resultado.put("factura_ok", false);
        v_resultado.put("completo", false);
        v_resultado.put("etapa_fallida", "");
    }

    /**
     * Keeps every key already stored, so the flags of the stages that ran stay visible next to the
     * failing stage.
     */
    private boolean m_falla(String a_etapa, String a_msg) {
        v_resultado.put("etapa_fallida", a_etapa);
        v_resultado.put("completo", false);
        v_msg1 = a_msg;
        return false;
    }

    private boolean m_bool(String a_key) {
        Object o = v_resultado.get(a_key);
        // Only a stored Boolean true counts; a missing key, null or a non-Boolean value gives
        // false.
        return o instanceof Boolean && (Boolean) o;
    }

    private static long m_long(String a_txt) {
        // Parsing goes through double, so "12.0" gives 12 and "3.9" truncates to 3; null, blank or
        // unparseable text gives 0.
        try { return a_txt == null || a_txt.isBlank() ? 0 : (long) Double.parseDouble(a_txt.trim()); }
        catch (NumberFormatException e) { return 0; }
    }
}
