package cyroTo.sm;

import com.valvotor.util.util.c_String;
import com.valvotor.util.util.c_fecha88;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_DET;
import lanreLix.config.c_BN_ConfigEmpresa;
import lanreLix.gen.BN_resp_generica;
import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.sm.BN_SM_38_RemisionCompra_CAB;
import lanreLix.sm.BN_SM_38_RemisionCompra_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.mm.DAO_MM_Productos;
import renlaRio.sm.DAO_SM_38_RemisionCompra;

import cyroTo.co.contaAutom_BNofXMLs.c_ConAutom_XMLs_10_MAster;
import cyroTo.mm.SER_MM_movsInventario;
import cyroTo.vtas.PreciosVenta.SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQL;

/**
 * Service for purchase remisiones. One save drives the remisión, the origin pedido's status, the
 * inventory entry, the póliza, product costs and price lists. Results are exposed through public
 * fields that later calls overwrite.
 */
public class SER_SM_38_RemisionCompra {
    // objetos heredados
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    private final c_BN_ConfigEmpresa miInterfaz_configXTenant;

    // propiedades de entrada
    int v_operReq=0;

    // objetos de salida
    public String v_msg1="", v_msg2="";
    public StringBuilder v_log=new StringBuilder("");

    // DAO
    DAO_SM_38_RemisionCompra dao_remiCompra;
    public List<BN_SM_38_RemisionCompra_CAB> v_listBNs;
    public BN_SM_38_RemisionCompra_CAB v_BN_CAB;
    DAO_MM_Productos dao_prods;
    SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQL ser_actualiz_5ListasPrecEstand; // Recalcula las 5 listas de precios estándar

    // servicios
    SER_MM_movsInventario ser_movsInven;

    public boolean v_respetarFecha=false; // Recibida del Master, indica si debe usar fecha propia del comprobante o la actual del sistema

    // ===== Resultado del proceso de aplicación al inventario (se resetean en cada invocación) =====
    public boolean v_res_inventarioOk = false;   // ¿movimiento de inventario creado (o sin inventariables)?
    public boolean v_res_sinInventariables = false; // Remisión sin partidas inventariables -> sin movimiento de inventario
    public long    v_res_folioMovInv = 0;        // Folio del movimiento de inventario creado (0 si ninguno)
    public boolean v_res_polizaInvOk = false;    // ¿póliza de inventario generada sin error?
    public long    v_res_polizaInv = 0;          // Folio de la póliza generada (0 si no se generó)
    public boolean v_res_polizaCxPOk = false;    // ¿póliza de CxP generada exitosamente?
    public long    v_res_polizaCxP = 0;          // Folio de la póliza CxP generada
    /**
     * Starts true because the cost steps only ever set it to false.
     */
    public boolean v_res_costosOk = true;        // ¿actualización de costos sin error?
    public String  v_res_msgInventario = "";     // Mensaje crudo del motor de inventarios
    public String  v_res_msgPolizaInv = "";      // Mensaje crudo de la póliza de inventario
    public String  v_res_msgPolizaCxP = "";      // Mensaje crudo de la póliza CxP
    public String  v_res_msgCostos = "";         // Mensaje crudo de costos

    /**
     * Only m_GRABAR_MACRO_REM calls this. m_Aplicar_A_Invedntarios and m_DesAplicar_de_Inventarios
     * leave previous v_res_ values in place.
     */
    private void m_ResetResultado() {
        v_res_inventarioOk  = false;
        v_res_sinInventariables = false;
        v_res_folioMovInv   = 0;
        v_res_polizaInvOk   = false;
        v_res_polizaInv     = 0;
        v_res_polizaCxPOk   = false;
        v_res_polizaCxP     = 0;
        v_res_costosOk      = true;
        v_res_msgInventario = "";
        v_res_msgPolizaInv  = "";
        v_res_msgPolizaCxP  = "";
        v_res_msgCostos     = "";
    }

    // constructor
    public SER_SM_38_RemisionCompra(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider, c_BN_ConfigEmpresa a_InterfazConfigXTenant){
        miConnDB_provider = a_ConnProvider;
        miInterfaz_configXTenant = a_InterfazConfigXTenant;
        dao_remiCompra = new DAO_SM_38_RemisionCompra(miConnDB_provider);
        ser_movsInven = new SER_MM_movsInventario(miConnDB_provider,miInterfaz_configXTenant);
    }

    // ============ INI Funciones de validacion y agencia =====================
    public boolean m_Verificar(){
        // Clears the output messages and requires v_BN_CAB to be set first. A null or empty
        // partidas list is rejected.
        v_msg1="";v_msg2="";
        v_log = new StringBuilder("");

        if (v_BN_CAB.getCuerpo_partidas()!=null && v_BN_CAB.getCuerpo_partidas().size()>0){}
        else{
            v_msg1="Error: Tiene que agregar por lo menos una partida"; return false;
        }

        return true;
    }
    // ============ FIN Funciones de validacion y agencia =====================

    // ============ INI Grabar REMISION - MACRO =====================
    public boolean m_GRABAR_MACRO_REM(int arg_operReq, BN_SM_38_RemisionCompra_CAB arg_BN_cab){
        v_BN_CAB=arg_BN_cab;
        m_ResetResultado();

        if (!m_Verificar()) return false;

        long folioFact=-1;

        // Verificar si debe cambiar estatus del PEDIDO_COMPRAS
        List<String> lista_SQLAdic = new ArrayList<>();
        // The origin is only processed when creating (operation 1) and an origin folio exists.
        // docto_origen has the form "DOC-STATUS". For example "PEDIDO_COMPRA-CERRADO" gives
        // document PEDIDO_COMPRA and status CERRADO, and an empty status falls back to APLICADO.
        if (arg_operReq==1 && arg_BN_cab.getDocto_Origen_No().length()>0){
            String cad_doctoOrigen=c_String.m_split(arg_BN_cab.getDocto_origen(),"-",0);
            String cad_estatusDeseado=c_String.m_split(arg_BN_cab.getDocto_origen(),"-",1);
            String cad_folioOrigen=arg_BN_cab.getDocto_Origen_No();

            // The bean keeps only the document part from here on, so the saved docto_origen no
            // longer carries the status.
            arg_BN_cab.setDocto_origen(cad_doctoOrigen); // Establecer cad_doctoOrigen
            String cadSQL="";
            switch (cad_doctoOrigen){
                case "PEDIDO_COMPRA":
                    cad_estatusDeseado=cad_estatusDeseado.length()>0?cad_estatusDeseado:"APLICADO";
                    // El folio debe ser numérico y el estatus se escapa para no alterar la sentencia
                    if (cad_folioOrigen.trim().matches("\\d+")) {
                        // A non-numeric folio produces no SQL and the order is left untouched
                        // without any message. Quotes are doubled, so O'K becomes O''K.
                        cadSQL="update dbsm_compras.t_pedidocompra_cab set estatus='"+cad_estatusDeseado.replace("\\","\\\\").replace("'","''")+"' where pedido="+cad_folioOrigen.trim();
                    }
                    break;

            }
            if (cadSQL.length()>0) lista_SQLAdic.add(cadSQL);

        }

        // Propagar flag de fecha heredada al DAO
        dao_remiCompra.v_respetarFecha = v_respetarFecha;
        // The inventory movement is created by ser_movsInven, so it needs the same date rule as
        // the saved remisión.
        ser_movsInven.v_respetarFecha   = v_respetarFecha;

        // The remisión is saved first, and the extra status SQL goes to the DAO with it. Nothing
        // after this returns false: inventory, accounting and cost failures are only appended to
        // v_msg1 and recorded in the v_res_ fields.
        if (!dao_remiCompra.m_GRABA(arg_operReq, arg_BN_cab, lista_SQLAdic)) {
            v_msg1 = dao_remiCompra.v_msg1;
            return false;
        }

        StringBuilder cad_msg=new StringBuilder("Se Grabo Remision Compra: "+arg_BN_cab.getRemision());
        // Inventario, póliza y costos solo se generan al crear la remisión
        if (arg_operReq!=1) { v_msg1=cad_msg.toString(); return true; }

        // Uso de m_Aplicar_A_Inventarios_INTERNO con ARG_vereificarEstatus = true
        BN_resp_generica respGene = m_Aplicar_A_Inventarios_INTERNO(arg_BN_cab, true);
        // The inventory result is reported in the message but does not stop accounting or cost
        // updates.
        cad_msg.append("\n").append(respGene.getMensaje());

        // ★ CONTABILIDAD: Generar póliza (CxP o Pago según forma_pago)
        BN_resp_generica respAplicarContab = m_Aplicar_Contabilidad(arg_BN_cab);
        // The accounting message is appended whether the póliza succeeded or not.
        if (respAplicarContab.getMensaje().length() > 0) {
            v_msg1 = v_msg1 + respAplicarContab.getMensaje();
        }
        // Capturar resultado de contabilidad
        v_res_polizaCxPOk   = respAplicarContab.isResp();
        v_res_msgPolizaCxP  = respAplicarContab.getMensaje();

        // Actualizar costo último y promedio de productos afectados
        List<String> lista_idsProds = new ArrayList<>();
        List<String> lista_costos = new ArrayList<>();
        // Only lines with a product id and tipo_producto "PRO" get costs updated. The two lists
        // stay parallel by index.
        for (int ren = 0; ren < v_BN_CAB.getCuerpo_partidas().size(); ren++) {
            if (!v_BN_CAB.getCuerpo_partidas().get(ren).getId_producto().equals("")
                    && v_BN_CAB.getCuerpo_partidas().get(ren).getTipo_producto().equals("PRO")) {
                lista_idsProds.add(v_BN_CAB.getCuerpo_partidas().get(ren).getId_producto());
                lista_costos.add(""+String.valueOf(v_BN_CAB.getCuerpo_partidas().get(ren).getCosto())); // Asegurar que es String
            }
        }
        if (lista_idsProds.size() > 0) {
            // The three steps run in order and each runs even if the previous one failed. The
            // price lists come last because they are recalculated from the new cost.
            if (dao_prods == null) dao_prods = new DAO_MM_Productos(miConnDB_provider);
            // 1) Costo último
            if (!dao_prods.m_CostoUltimo_Actualizar_vieneDeRemisioncompras(lista_idsProds, lista_costos)) {
                v_msg1 = v_msg1 + dao_prods.v_msg;
                v_res_costosOk = false;
                v_res_msgCostos += "Costo último: " + dao_prods.v_msg + ". ";
            }
            // 2) Costo promedio
            boolean esH2 = miInterfaz_configXTenant.isEsMainesOpenGratis_H2();
            String fechaIniCosto = m_fechaIniCostoPromedio();
            // With an empty start date the end date is also empty. A start date is always paired
            // with the current date.
            if (!dao_prods.m_CostoPromedio_Actualizar_MASTER(fechaIniCosto,
                    fechaIniCosto.isEmpty() ? "" : c_fecha88.m_Now_MexicoFormat(),
                    lista_idsProds, esH2)) {
                v_msg1 = v_msg1 + dao_prods.v_msg;
                v_res_costosOk = false;
                v_res_msgCostos += "Costo promedio: " + dao_prods.v_msg + ". ";
            }
            // 3) Recalcular precios de las 5 listas estándar para que reflejen el nuevo costo
            if (ser_actualiz_5ListasPrecEstand == null)
                ser_actualiz_5ListasPrecEstand = new SER_VT_Precios_5ListasPrecEstand_ActualizMasiv_MySQL(miConnDB_provider);
            if (!ser_actualiz_5ListasPrecEstand.m_Master_actualiz_5_ListasEstandar(lista_idsProds)) {
                v_msg1 = v_msg1 + ser_actualiz_5ListasPrecEstand.v_msg1;
                v_res_costosOk = false;
                v_res_msgCostos += "Listas de precios: " + ser_actualiz_5ListasPrecEstand.v_msg1 + ". ";
            }
        }

        // v_msg2 gets every accumulated message, including the póliza success text, because
        // m_Aplicar_Contabilidad always returns a non-empty message. v_msg1 becomes the summary,
        // then ", ", then the same messages.
        v_msg2=v_msg1;
        v_msg1=cad_msg.toString()+", "+v_msg1;
        return true;
    }
    // ============ FIN Grabar REMISION - MACRO ================

    // ============ INI Aplicar a INVENTARIO =====================
    public boolean m_Aplicar_A_Invedntarios(BN_SM_38_RemisionCompra_CAB arg_BN_cab){
        v_BN_CAB=arg_BN_cab;
        // v_res_ fields are not reset here, although m_Aplicar_A_Inventarios_INTERNO updates some
        // of them.
        if (!m_Verificar()) return false;

        // Uso de m_Aplicar_A_Inventarios_INTERNO con ARG_vereificarEstatus = true
        BN_resp_generica respGene = m_Aplicar_A_Inventarios_INTERNO(arg_BN_cab, true);

        v_msg1 = respGene.getMensaje();
        return respGene.isResp();
    }

    // Fecha inicial para recalcular el costo promedio: solo si se respeta la fecha del comprobante
    // y ésta tiene más de 30 días de antigüedad; vacía en otro caso
    private String m_fechaIniCostoPromedio() {
        // The comprobante date is used only when v_respetarFecha is set. For example, a date 45
        // days old returns that date, while one 10 or exactly 30 days old returns "".
        if (v_respetarFecha && v_BN_CAB.getFecha() != null) {
            LocalDate fecha = v_BN_CAB.getFecha().toLocalDate();
            return fecha.isBefore(LocalDate.now().minusDays(30)) ? c_fecha88.m_LocalDate_to_formatMexicoString(fecha) : "";
        }
        return "";
    }
    // ============ FIN Aplicar a INVENTARIO ========

    // ============ INI DesAplicar de INVENTARIO =====================
    public boolean m_DesAplicar_de_Inventarios(BN_SM_38_RemisionCompra_CAB arg_BN_cab){
        v_BN_CAB=arg_BN_cab;
        if (!m_Verificar()) return false;
        long folioFact=-1;

        // Only the DAO decides the outcome here. The v_res_ fields are not touched.
        BN_resp_generica respGene = dao_remiCompra.m_Desaplicar_de_Inventario(v_BN_CAB);

        v_msg1 = respGene.getMensaje();
        return respGene.isResp();

    }
    // ============ FIN DesAplicar de INVENTARIO =====================

    // ══════════════════════════════════════════════════════════════════════
    // ██ CONTABILIDAD — m_Aplicar_Contabilidad
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Genera póliza contable según la forma de pago:
     *   - CREDITO  → Póliza CxP contra el proveedor
     *   - CONTADO  → Póliza Pago contra la Caja/Banco indicada
     */
    public BN_resp_generica m_Aplicar_Contabilidad(BN_SM_38_RemisionCompra_CAB arg_BN_cab) {

        // Si es contado, validar que tenga caja/banco
        String formaPago = arg_BN_cab.getForma_pago() != null ? arg_BN_cab.getForma_pago().trim().toUpperCase() : "";
        // Anything other than CREDITO, including a null or blank forma_pago, is treated as cash
        // and must name a caja or banco.
        boolean esContado = !"CREDITO".equals(formaPago);
        if (esContado) {
            String idCajaBanco = arg_BN_cab.getCaja();
            if (idCajaBanco == null || idCajaBanco.isBlank()) {
                return new BN_resp_generica(false, "Compra de CONTADO requiere especificar Caja o Banco para el pago", "");
            }
        }

        // Construir semilla polimórfica desde Remisión de Compras
        BN_CO_tmpSemilla_Contabilizar_CAB bn_semilla = m_construirSemilla_deRemisionCompra(arg_BN_cab);

        // Invocar al motor CON SEMILLA
        c_ConAutom_XMLs_10_MAster motorContab = new c_ConAutom_XMLs_10_MAster(miConnDB_provider, false);
        BN_CO_30_polizas_CAB bn_poliza = motorContab.m_PolizaCrear_from_CFDIs_RECIBIDOS(bn_semilla);

        // Only a póliza number greater than 0 counts as success. The remisión is then linked to
        // that número. v_res_polizaCxP is set here, while v_res_polizaCxPOk is set by the caller.
        if (bn_poliza != null && bn_poliza.getPoliza() > 0) {
            // Actualizar campo poliza en la remisión
            dao_remiCompra.m_ActualizarCampo_Poliza(arg_BN_cab.getRemision(), bn_poliza.getPoliza());
            v_res_polizaCxP = bn_poliza.getPoliza();
            String tipoPoliza = "CREDITO".equalsIgnoreCase(arg_BN_cab.getForma_pago()) ? "CxP" : "Pago";
            return new BN_resp_generica(true, "Póliza " + tipoPoliza + " generada: " + bn_poliza.getPoliza(), "");
        } else {
            return new BN_resp_generica(false, "Error al generar póliza: " + motorContab.v_msg1, "");
        }
    }

    // ★ FUNCIÓN PUENTE: Remisión de Compras → Semilla polimórfica ★
    private BN_CO_tmpSemilla_Contabilizar_CAB m_construirSemilla_deRemisionCompra(BN_SM_38_RemisionCompra_CAB a_remCompra) {
        BN_CO_tmpSemilla_Contabilizar_CAB semilla = new BN_CO_tmpSemilla_Contabilizar_CAB();

        String formaPago = a_remCompra.getForma_pago() != null ? a_remCompra.getForma_pago().trim().toUpperCase() : "";
        boolean esCredito = "CREDITO".equals(formaPago);

        // Determinar tipo de interlocutor de la contrapartida
        // CREDITO → PROV (abonar a cuenta por pagar)
        // CONTADO → CAJA o BANCO según medioPago
        String interlocutor;
        if (esCredito) {
            interlocutor = "PROV";
        } else {
            // Cash purchases post against CAJA or BANCO depending on the payment medium, not
            // against the supplier.
            interlocutor = m_deducirInterlocutorSegunMedioPago(a_remCompra.getMedioPago1());
        }

        // Cabecera
        semilla.setFecha_contab(a_remCompra.getFecha());
        semilla.setClase_poliza(esCredito ? "CXP" : "PAGO");
        semilla.setTipo_comprobante("DEVOLUCION".equals(a_remCompra.getClase()) ? "E" : "I"); // Egreso (nota de credito) o Ingreso
        semilla.setConcepto("Compras x Remision de Compras " + a_remCompra.getRemision());
        semilla.setUuid_cab(a_remCompra.getDoctoexterno_uuid());

        semilla.setAutor(a_remCompra.getAutor());
        semilla.setMoneda(a_remCompra.getMoneda() != null && !a_remCompra.getMoneda().isEmpty() ? a_remCompra.getMoneda() : "MXN");
        // Missing currency defaults to MXN, and an exchange rate of 0 or less becomes 1.
        semilla.setMoneda_tc(a_remCompra.getMoneda_tc() > 0 ? a_remCompra.getMoneda_tc() : 1);
        semilla.setOrigen("REMISION_COMPRA");
        semilla.setOrigen_folio("" + a_remCompra.getRemision());

        // Cuerpo de partidas — una por cada partida de la remisión
        List<BN_CO_tmpSemilla_Contabilizar_DET> listaPartidas = new ArrayList<>();
        // One accounting partida per remisión line. All of them share the same contrapartida,
        // account 5201 and tipo_cargo 3.
        for (BN_SM_38_RemisionCompra_DET det : a_remCompra.getCuerpo_partidas()) {
            BN_CO_tmpSemilla_Contabilizar_DET partida = new BN_CO_tmpSemilla_Contabilizar_DET();

            // Datos del bien/servicio
            partida.setConcepto_det(det.getProducto_nombre());
            partida.setImporte(det.getSubtotal_1());
            partida.setIva(det.getIva());
            partida.setIeps(det.getImp_IEPS());
            partida.setIva_ret(det.getIva_Retenido());
            partida.setIsr_ret(det.getISR_Retenido());
            partida.setTotal(det.getTotal());
            partida.setCantidad(det.getCantidad());

            // Contrapartida (interlocutor según forma de pago)
            partida.setInterlocutor(interlocutor);
            if (esCredito) {
                partida.setSubcuenta(a_remCompra.getId_proveedor());
                partida.setNombre_subcuenta(a_remCompra.getProveedor());
            } else {
                // CONTADO: contrapartida es la caja o banco seleccionado
                partida.setSubcuenta(a_remCompra.getCaja());
                partida.setNombre_subcuenta("CAJA".equals(interlocutor) ? "Caja" : "Banco");
            }
            // An empty supplier id becomes 0. A non-numeric id throws NumberFormatException and
            // stops the póliza.
            partida.setProv(Integer.parseInt(a_remCompra.getId_proveedor().isEmpty() ? "0" : a_remCompra.getId_proveedor()));

            // Cuenta contable genérica de la partida (5201)
            partida.setCuenta_contable("5201");
            partida.setTipo_cargo(3);

            // Metadatos para el motor de inventario y gastos
            partida.setAlmacen(a_remCompra.getAlmacen()); // Remisión de Compras tiene almacén en CAB
            partida.setC_cog("0"); // Remisión de Compras no tiene Código COG
            partida.setCeco("" + det.getCeCo());
            partida.setPro_fi("" + det.getPro_fi());

            listaPartidas.add(partida);
        }
        semilla.setCuerpo_partidas(listaPartidas);

        return semilla;
    }

    // ★ FUNCIÓN AUXILIAR: Deducir tipo de interlocutor según Medio de Pago SAT ★
    private String m_deducirInterlocutorSegunMedioPago(String a_medioPagoSAT) {
        if (a_medioPagoSAT == null || a_medioPagoSAT.isBlank()) return "CAJA"; // Default seguro
        // Only the code before the first "-" is compared, so "03-..." maps to BANCO. Unlisted
        // codes fall to CAJA.
        String codigo = c_String.m_split(a_medioPagoSAT.trim(), "-", 0).trim();
        return switch (codigo) {
            case "01" -> "CAJA"; // Efectivo
            case "02", "03", "04", "05", "06", "28", "29", "31" -> "BANCO"; // Medios bancarios
            default -> "CAJA"; // Por defecto asumimos caja
        };
    }
    // ══════════════════════════════════════════════════════════════════════
    // ██ FIN CONTABILIDAD ██
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Método privado que aplica un movimiento de inventario de tipo ENTRADA
     * a partir de los valores de la clase de negocio BN_SM_38_RemisionCompra_CAB.
     *
     * @param arg_BN_rem Objeto de negocio de la Remisión de Compra.
     * @param a_verifEstatusInvent true si se requiere verificar la regla de inventario, false para omitirla.
     * @return BN_resp_generica con el resultado de la operación (true/false, ID/Folio Movimiento Inventario, mensaje).
     */
    private BN_resp_generica m_Aplicar_A_Inventarios_INTERNO(BN_SM_38_RemisionCompra_CAB arg_BN_rem, boolean a_verifEstatusInvent) {

        // 1. Construir el BN de MovimientosInventario desde el BN de la Remisión de Compras
        BN_MM_22_movsInven_CAB bn_movInven = dao_remiCompra.m_Construir_BN_MovInven_de_RemisionCompra(arg_BN_rem, a_verifEstatusInvent);
        // A null movement means either the DAO failed or the remisión has no inventariable lines.
        // The two are told apart by filtering again: only when partidas exist but none pass the
        // filter is it a success without a movement.
        if (bn_movInven == null) {
            // Si la remisión tiene partidas pero ninguna es inventariable, no hay movimiento de inventario
            // y la remisión se marca como APLICADO
            boolean tienePartidas = arg_BN_rem.getCuerpo_partidas() != null && !arg_BN_rem.getCuerpo_partidas().isEmpty();
            boolean tieneAlgunProducto = false;
            if (tienePartidas) {
                tieneAlgunProducto = !dao_remiCompra.m_FILTRAR_solo_PRODs_Inventariables(arg_BN_rem).isEmpty();
            }

            if (tienePartidas && !tieneAlgunProducto) {
                // Sin partidas inventariables → se marca como APLICADO
                boolean estatusOk = dao_remiCompra.m_Cambia_Estatus("" + arg_BN_rem.getRemision(), "APLICADO");
                v_res_sinInventariables = true;
                v_res_inventarioOk  = estatusOk;
                // No inventory movement means no inventory póliza is expected, so this counts as
                // succeeded.
                v_res_polizaInvOk   = true;
                v_res_msgInventario = estatusOk ? "Sin partidas inventariables" :
                        "Sin partidas inventariables; no se pudo marcar la remisión como APLICADO: " + dao_remiCompra.v_msg1;
                // Returns success with folio 0 even when the status change failed. Only
                // v_res_inventarioOk and v_res_msgInventario record that failure.
                return new BN_resp_generica(true, 0, dao_remiCompra.v_msg1);
            }

            // Error al construir el movimiento de inventario
            v_res_msgInventario = dao_remiCompra.v_msg1;
            return new BN_resp_generica(false, -1, dao_remiCompra.v_msg1);
        }

        // 2. Invocar el método CrearMovimiento del SER_MM_movsInventario
        boolean res = ser_movsInven.m_CrearMovimiento(bn_movInven);

        // Once the movement exists, the call reports success even if marking APLICADO fails. That
        // failure shows only in v_res_msgInventario.
        if (res) {
            // 3. Éxito: Cambiar el Estatus de la Remisión de Compra a "APLICADO"
            boolean estatusOk = dao_remiCompra.m_Cambia_Estatus("" + arg_BN_rem.getRemision(), "APLICADO");

            // Capturar resultado granular
            v_res_inventarioOk  = true;
            v_res_folioMovInv   = ser_movsInven.v_folioUlt;
            // These v_res_ values are read from ser_movsInven right after m_CrearMovimiento, so
            // the next call on that service would overwrite them.
            v_res_polizaInvOk   = ser_movsInven.v_contabExito;
            v_res_polizaInv     = ser_movsInven.v_folioPoliza;
            v_res_msgPolizaInv  = ser_movsInven.v_msgContab;
            v_res_msgInventario = "Movimiento de inventario " + ser_movsInven.v_folioUlt +
                    (estatusOk ? "" : "; no se pudo marcar la remisión como APLICADO: " + dao_remiCompra.v_msg1);

            String mensaje = "Rem Aplicada a Invent, folio MovInv: " + ser_movsInven.v_folioUlt;
            if (!ser_movsInven.v_msgContab.isEmpty()) {
                mensaje += ". " + ser_movsInven.v_msgContab;
            }
            return new BN_resp_generica(true, ser_movsInven.v_folioUlt, mensaje);
        } else {
            // 4. Error: La operación falló. v_msg1 del servicio contiene el mensaje de error.
            v_res_msgInventario = ser_movsInven.v_msg1;
            return new BN_resp_generica(false, -1, ser_movsInven.v_msg1);
        }
    }


}
