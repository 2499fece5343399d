package cyroTo.vtas;

import com.valvotor.util.util.c_BigDecimal;
import com.valvotor.util.util.c_fecha88;
import com.valvotor.util.util.c_time8;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_tmpSemilla_Contabilizar_CAB;
import lanreLix.config.c_BN_ConfigEmpresa;
import lanreLix.gen.BN_resp_generica;
import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;
import lanreLix.vt.BN_SD_17_Remisiones_CAB;
import lanreLix.vt.BN_SD_17_Remisiones_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.fi.DAO_FI_CA_70_CajaChica;
import renlaRio.fi.DAO_FI_CA_75_MovsDeCaja;
import renlaRio.mm.DAO_MM_22_movsInven;
import renlaRio.mm.c_Lotes_Salidas;
import renlaRio.vt.DAO_SD_17_Remisiones;

import mainesMEM.c_Mem_MM;
import mainesMEM.c_Mem_Sys;
import mainesMEM.c_Mem_Vtas;

import cyroTo.co.contaAutom_BNofXMLs.c_ConAutom_XMLs_10_MAster;
import cyroTo.co.contaAutom_BNofXMLs.helpers.c_helper_Remision_a_SemillaParaContabilizar;
import cyroTo.fi.SER_fi_movDeCaja;
import cyroTo.mm.SER_MM_movsInventario;

public class SER_sd_Remision {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    private final c_BN_ConfigEmpresa miInterfaz_configXTenant;
            
    int v_operReq = 0;
    
    public String v_msg1 = "";
    public String v_msg2 = "";
    public String v_msgTec = "";   // trazas tecnicas para soporte (no se muestran al cajero)

    // Lotes que impidieron aplicar a inventarios, para refrescar el carrito en el POS
    public List<c_Lotes_Salidas.Faltante> v_lotesFaltantes = new ArrayList<>();

    // true si la venta se aplico pero NO se pudo registrar el cobro en caja: el cajero debe reintentar
    public boolean v_cajaPendiente = false;
    
    
    public long v_folioMovInven = 0; //Folio movInvent.generado (relacionado a la REM APLICADA)
    public long v_folioPoliza = 0;   //Folio de la Poliza generada al aplicar a inventarios
        
    
    public boolean v_LogActivar = false;
    public StringBuilder v_log = new StringBuilder("");
    
    DAO_SD_17_Remisiones dao_rems;
    public List<BN_SD_17_Remisiones_CAB> v_listBNs;
    
    public BN_SD_17_Remisiones_CAB v_BN_CAB;
    
    
    c_ConAutom_XMLs_10_MAster    miC_ContabilizaXMLs;
    DAO_MM_22_movsInven          dao_movsInven;
    SER_MM_movsInventario        ser_movsInven;


    // Constante p/mensajes
    public static final String K_MSG_SIN_CAJA = "No hay una caja configurada. No es posible realizar el cobro. Contacte al administrador";
    public static final String K_MSG_CAJA_PENDIENTE = "La venta se aplico correctamente, pero no se pudo registrar el cobro en caja. Intenta nuevamente.";

    
    
    
    
    public SER_sd_Remision(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider, c_BN_ConfigEmpresa a_InterfazConfigXTenant) {
        miConnDB_provider = a_ConnProvider;
        miInterfaz_configXTenant = a_InterfazConfigXTenant;
        
        
        dao_rems = new DAO_SD_17_Remisiones(miConnDB_provider);
        miC_ContabilizaXMLs = new c_ConAutom_XMLs_10_MAster(miConnDB_provider, false);
        ser_movsInven = new SER_MM_movsInventario(miConnDB_provider, miInterfaz_configXTenant);
    }
    
    
    public void m_respetarFechaCaptura(boolean a_respetar) {
        // The flag is passed straight to the DAO used for every save by this service.
        dao_rems.v_respetarFechaCaptura = a_respetar;
    }
    
    
    /**
     * The messages and the log are reset, so anything logged before this call is lost.
     */
    public boolean m_Verificar() {
        v_msg1 = ""; v_msg2 = "";
        v_log = new StringBuilder("");
        // A null body and an empty body are both rejected.
        if (v_BN_CAB.getCuerpo_partidas() != null && v_BN_CAB.getCuerpo_partidas().size() > 0) {
            //OK. Tiene por lo menos una partida
        } else {
            v_msg1 = "Error: Tiene que agregar por lo menos una partida";
            return false;
        }
        if (!m_verificar_Inventarios_Suficientes(v_BN_CAB)) {
            return false;
        }

        c_remision_FormasDePago miC_formasPago = new c_remision_FormasDePago(); 
        // A null breakdown means the payment forms could not be split. The reason is in v_msg1.
        if (miC_formasPago.m_desglose(v_BN_CAB) == null) {
            v_msg1 = miC_formasPago.v_msg1; 
            return false;
        }
        return true;    
    }
    
    

    /**
     * Lleva el cobro en caja de la remision al estado que le corresponde:
     * - Vigente => sincroniza el efectivo cobrado de la remision.
     * - No vigente => sincroniza con efectivo cero.
     * Si hay efectivo y la remision no trae caja, se deduce la caja.
     * Retorna mensajes de error si los hay (vacio si todo bien).
     */
    public String m_sincronizarCaja(BN_SD_17_Remisiones_CAB a_rem, boolean a_vigente) {
        try {
            // A remision that is not vigente is synced to zero cash, which reverses any income
            // recorded earlier for it.
            BigDecimal efectivo = a_vigente ? new c_remision_FormasDePago().m_efectivo(a_rem) : BigDecimal.ZERO;
            // Si es efectivo y no viene caja, deducir la caja del cobro original
            boolean sinCaja = a_rem.getCaja() == null || a_rem.getCaja().trim().isEmpty();
            // A caja is deduced only when there is cash to record. With zero cash an empty caja is
            // passed on.
            if (sinCaja && efectivo.signum() > 0) {
                // This writes the deduced caja into the caller's remision.
                a_rem.setCaja(m_deducirCaja(a_rem.getRemision(), a_rem.getSerie()));
            }
            return m_sincronizarCaja(a_rem.getRemision(), a_rem.getSerie(), a_rem.getCaja(),
                    a_rem.getSucursal(), a_rem.getMoneda(), a_rem.getAutor(), efectivo);
        } catch (Exception e) {
            // Any exception leaves the cobro pending, so m_ReintentarCaja can be used.
            v_cajaPendiente = true;
            return "\n**ERR Caja: " + e;
        }
    }

    /**
     * Sincroniza con efectivo cero la caja de una remision borrada.
     * Retorna mensajes de error de caja.
     */
    public String m_sincronizarCaja_RemisionBorrada(long a_remision, String a_serie) {
        try {
            // Sucursal, moneda and autor go as empty strings because only the reversal to zero is
            // wanted.
            return m_sincronizarCaja(a_remision, a_serie, "", "", "", "", BigDecimal.ZERO);
        } catch (Exception e) {
            // Here an exception is only reported in the returned text. v_cajaPendiente is set only
            // when the sync itself returns false.
            return "\n**ERR Caja: " + e;
        }
    }

    private String m_sincronizarCaja(long a_remision, String a_serie, String a_caja,
                                     String a_sucursal, String a_moneda, String a_autor, BigDecimal a_efectivo) {

        String serie = a_serie == null ? "" : a_serie.trim();
        String caja = a_caja == null ? "" : a_caja.trim();

        // Si la sincronizacion falla, el cobro queda pendiente para reintentar
        SER_fi_movDeCaja ser_caja = new SER_fi_movDeCaja(miConnDB_provider);
        // The origin key is the remision, a dash and the trimmed serie, for example 1520 with "A "
        // gives "1520-A", or "1520-" with no serie. m_deducirCaja must look up the same key.
        boolean ok = ser_caja.m_sincronizar_DesdeDocumento("REMISION", a_remision + "-" + serie,
                caja, a_sucursal, a_moneda, a_efectivo, a_autor, "Remision " + a_remision + serie);
        if (!ok) {
            v_cajaPendiente = true;
        }
        if (ser_caja.v_msg1 != null && !ser_caja.v_msg1.isEmpty()) {
            // On success any message is returned as is. On failure it is prefixed with a newline
            // so it starts its own line in the caller's text.
            return ok ? ser_caja.v_msg1 : "\n" + ser_caja.v_msg1;
        }
        return "";
    }

    private String m_deducirCaja(long a_remision, String a_serie) {
        String serie = a_serie == null ? "" : a_serie.trim();
        DAO_FI_CA_75_MovsDeCaja dao_caja = new DAO_FI_CA_75_MovsDeCaja(miConnDB_provider);
        //Usa la ultima caja de los movimientos de caja de esta remision
        String caja = dao_caja.m_getUltimaCajaDeOrigen("REMISION", a_remision + "-" + serie);
        //Si no hay: usar la caja unica
        return caja.isEmpty() ? dao_caja.m_getCajaUnica() : caja;
    }


    // Modificar Remision
    public boolean m_GRABAR_Remision_MACRO_Modif(BN_SD_17_Remisiones_CAB arg_BN_cab, String a_afectaCxC_remOFact, boolean arg_DebeTraerSerie) {
        return m_GRABAR_Remision_MACRO(2, arg_BN_cab, a_afectaCxC_remOFact, false, arg_DebeTraerSerie, false);
    }

    
    /**
     * Graba la remision, la aplica a inventarios, sincroniza la caja y, si la remision
     * es el documento que afecta CxC, la aplica a contabilidad.
     */
    public boolean m_GRABAR_Remision_MACRO(int a_operReq, BN_SD_17_Remisiones_CAB a_BN_cab, String a_afectaCxC_remOFact, boolean a_KITs_tmp_restaurant, boolean a_DebeTraerSerie, boolean a_origen_pedido_entrega_parcial) {
        v_BN_CAB = a_BN_cab;
        // Order matters. m_validarCaja_CobroRestaurant must see the requested APLICADO status, and
        // m_prepararEstatusParaGrabar then rewrites it to BORRADOR, so the caja check has to come
        // first.
        if (!m_Verificar()) return false;

        // POS Restaurant con remision APLICADA: validar la caja del cobro
        if (!m_validarCaja_CobroRestaurant(a_BN_cab)) return false;

        // Bloquea regrabar una remision ya APLICADA; lo APLICADO se graba como BORRADOR
        if (!m_prepararEstatusParaGrabar(a_operReq, a_BN_cab)) return false;
        
        long folioFact = -1;

        if (v_LogActivar)  v_log.append(new java.sql.Timestamp(System.currentTimeMillis()));
        
        String serieFolios = v_BN_CAB.getSerie() == null ? "" : v_BN_CAB.getSerie();  
        // The serie is required only when the caller asks for it. A null serie counts as empty.
        if (a_DebeTraerSerie && serieFolios.trim().equals("")) {
            v_msg1 = "Error Int: No se recibio la Serie";
            return false;
        }
        
        // VALIDAR PREVIO los lotes de las partidas de salida ANTES de grabar y
        // cobrar. Si faltan lotes: DETENER y avisar, SIN grabar remision,
        // sin afectar inventario y SIN cobrar.
        if (!m_validarLotes_Previo(a_BN_cab, a_KITs_tmp_restaurant)) {
            
            return false;
        }

        // Estatus del pedido de origen previo: sirve para restaurarlo si la venta no se aplica
        String estatusPedidoPrevio = dao_rems.m_getEstatusPedidoOrigen(a_BN_cab);

        // The pedido status read just above was taken before this save. m_deshacerVentaNoAplicada
        // restores exactly that value.
        if (!dao_rems.m_Graba_Remision(a_operReq, a_BN_cab, null, a_origen_pedido_entrega_parcial, true)) {
            v_msg1 = dao_rems.v_msg1;
            return false;
        }
        if (v_LogActivar)  v_log.append("\nSe Grabo Rem " + new java.sql.Timestamp(System.currentTimeMillis()));
        
        StringBuilder cad_msg = new StringBuilder("Se Grabo la Remision: " +  a_BN_cab.getRemision() + serieFolios);

        // Reset only after the save succeeded, so the flag reflects just the caja syncs done by
        // this call: the cobro below, or the reversal inside m_deshacerVentaNoAplicada.
        v_cajaPendiente = false;

        // Aplicar a Inventarios
        BN_resp_generica resBN = m_Aplicar_A_Inventarios_INTERNO(a_BN_cab, true, a_KITs_tmp_restaurant);
        if (!resBN.isResp()) {
            // La remision ya se grabo: sin inventario la venta no se hizo, deshacerla
            v_msg1 = m_deshacerVentaNoAplicada(a_operReq, a_BN_cab, resBN.getMensaje(), estatusPedidoPrevio);
            return false;
        }
        // Se aplico en inventarios
        a_BN_cab.setEstatus("APLICADO");
        cad_msg.append("\n").append("-Se aplico a Inventarios, folio " + resBN.getFolioLong() + " " + resBN.getMensaje());
        
        if (v_LogActivar)  v_log.append("\nP3) Se aplico a Inventarios " + new java.sql.Timestamp(System.currentTimeMillis()));
        
        
                
        // cobrar
        cad_msg.append(m_sincronizarCaja(a_BN_cab, true));
        // The sale stays APLICADO even when the caja sync failed. The cashier finishes the cobro
        // with m_ReintentarCaja.
        if (v_cajaPendiente) {
            cad_msg.append("\n").append(K_MSG_CAJA_PENDIENTE);
        }


        
        
        // APLICAR REMISION A CONTABILIDAD
        if (a_afectaCxC_remOFact.equals("REMISION")) {
            // A failed poliza does not undo the sale. Its message is only appended, and the method
            // still returns true.
            BN_resp_generica respAplicarContab = m_Aplicar_Contabilidad(a_BN_cab, a_afectaCxC_remOFact);
            if (respAplicarContab.getMensaje().length() > 0) {
                cad_msg.append("\n").append(respAplicarContab.getMensaje());
            }
        }
        
        
        v_msg1 = cad_msg.toString();  
        return true;
    }



    /**
     * Validacion PREVIA (SIN grabar ni cobrar) de lotes/series sobre las partidas
     * inventariables, via m_ValidarSalidas_SinBloqueo.
     * Solo valida si el estatus viene vacio o en BORRADOR; en otro caso regresa TRUE.
     * Si falta algo => llena v_lotesFaltantes y regresa FALSE.
     */
    private boolean m_validarLotes_Previo(BN_SD_17_Remisiones_CAB a_BN_cab, boolean a_KITs_tmp_restaurant) {
        v_lotesFaltantes = new ArrayList<>();
        if (a_BN_cab.getCuerpo_partidas() == null || a_BN_cab.getCuerpo_partidas().isEmpty()) return true;

        String estatus = a_BN_cab.getEstatus() == null ? "" : a_BN_cab.getEstatus();
        // By the time m_GRABAR_Remision_MACRO calls this, a requested APLICADO has already become
        // BORRADOR, so such a sale is still validated here. Any other non-empty status skips the
        // check.
        if (!estatus.isEmpty() && !"BORRADOR".equals(estatus)) return true;

        //Solo partidas inventariables (igual que lo que se aplica a inventario)
        List<BN_SD_17_Remisiones_DET> inventariables = m_filtrarProductosInventariables(a_BN_cab, a_KITs_tmp_restaurant);
        if (inventariables.isEmpty()) return true;

        BN_MM_22_movsInven_CAB bn_mov = m_transformarRemision_a_MovInven(a_BN_cab, inventariables);

        if (!c_Lotes_Salidas.m_tieneSalidas(bn_mov)) return true;   //nada que validar

        c_Lotes_Salidas lotesSal = new c_Lotes_Salidas(miConnDB_provider);
        if (lotesSal.m_ValidarSalidas_SinBloqueo(bn_mov.getCuerpo_partidas())) return true;   //todo OK: no se grabo nada aun

        // Faltan lotes => mostrar resumen de faltantes (NO se grabo, NO se afecto inventario)
        v_msg1 = lotesSal.v_msg1;
        v_msgTec = lotesSal.v_msgTec;
        v_lotesFaltantes = lotesSal.v_faltantes;
        return false;
    }



    /**
     * Valida la caja antes de grabar y cobrar. Solo aplica al POS Restaurant con la
     * remision APLICADA y que no sea a credito. Requisito: caja configurada, valida,
     * existente y activa.
     * Regresa FALSE y escribe v_msg1 si NO puede realizar el cobro.
     */
    private boolean m_validarCaja_CobroRestaurant(BN_SD_17_Remisiones_CAB a_BN_cab) {
        // Only remisiones created by POSR that arrive APLICADO and are not on credit need a caja
        // here.
        if (!"POSR".equals(a_BN_cab.getMI_Mod_Creador())) return true;   //no es POS Restaurant => comportamiento normal
        if (!"APLICADO".equals(a_BN_cab.getEstatus())) return true;      //no queda aplicada => no hay cobro en caja
        if (c_remision_FormasDePago.m_esCredito(a_BN_cab)) return true;  //Venta a credito: no se cobra

        String caja = a_BN_cab.getCaja() == null ? "" : a_BN_cab.getCaja().trim();
        if (caja.isEmpty()) {
            v_msg1 = K_MSG_SIN_CAJA;
            return false;
        }
        // Seguridad: rechazar comillas y diagonal invertida en la clave de caja
        if (caja.contains("'") || caja.contains("\\")) {
            v_msg1 = "La caja '" + caja + "' no es valida. No es posible realizar el cobro";
            return false;
        }
        DAO_FI_CA_70_CajaChica dao_caja = new DAO_FI_CA_70_CajaChica(miConnDB_provider);
        if (!dao_caja.m_Abrir(caja) || dao_caja.v_BN == null) {
            v_msg1 = "La caja " + caja + " no existe. No es posible realizar el cobro. Contacte al administrador";
            return false;
        }
        if (!dao_caja.v_BN.isEstatus()) {   //false = inactiva
            v_msg1 = "La caja " + caja + " esta inactiva. No es posible realizar el cobro. Contacte al administrador";
            return false;
        }
        // The trimmed caja is written back, so the cobro uses exactly the value that was
        // validated.
        a_BN_cab.setCaja(caja);   //garantizar que la remision lleve la caja validada
        return true;
    }


    /**
     * Decide el estatus con el que se graba la remision. En una modificacion (2) de
     * una remision ya APLICADA se bloquea la operacion.
     * Si viene APLICADO se graba como BORRADOR: se marca APLICADO despues de afectar inventario.
     */
    private boolean m_prepararEstatusParaGrabar(int a_operReq, BN_SD_17_Remisiones_CAB a_BN_cab) {
        // Operation 2 is a modification. The stored status is read instead of the bean's, because
        // the bean may already say BORRADOR.
        if (a_operReq == 2) {
            String estatusActual = dao_rems.m_getEstatusRemision(a_BN_cab.getRemision(), a_BN_cab.getSerie());
            if ("APLICADO".equals(estatusActual)) {
                v_msg1 = "La remision " + a_BN_cab.getRemision()
                        + (a_BN_cab.getSerie() == null ? "" : a_BN_cab.getSerie())
                        + " ya esta APLICADA: no se puede volver a grabar ni cobrar";
                return false;
            }
        }
        if ("APLICADO".equals(a_BN_cab.getEstatus())) {
            a_BN_cab.setEstatus("BORRADOR");
        }
        return true;
    }


    /**
     * Deshace una venta que ya se grabo pero no se aplico a inventarios.
     * Alta (1): borra la remision y restaura el pedido de origen.
     * Otra operacion: la remision queda en BORRADOR, se restaura el pedido de origen
     * y se revierte el cobro en caja.
     * Retorna el mensaje para el usuario.
     */
    private String m_deshacerVentaNoAplicada(int a_operReq, BN_SD_17_Remisiones_CAB a_BN_cab, String a_motivo, String a_estatusPedidoPrevio) {
        // Conservar los datos del fallo de lotes para que el POS refresque el carrito
        this.v_lotesFaltantes = ser_movsInven.v_lotesFaltantes != null ? ser_movsInven.v_lotesFaltantes : new ArrayList<>();

        String folio = a_BN_cab.getRemision() + (a_BN_cab.getSerie() == null ? "" : a_BN_cab.getSerie());

        // Si habia estatus previo del pedido, SQL para regresarlo a ese estatus
        List<String> sqlPedido = (a_estatusPedidoPrevio != null && !a_estatusPedidoPrevio.isEmpty())
                ? List.of(dao_rems.m_SQL_RestauraEstatusPedidoOrigen(a_BN_cab, a_estatusPedidoPrevio))
                : new java.util.ArrayList<>();

        // Venta nueva: borrar la remision y dejar el pedido como estaba
        if (a_operReq == 1) {
            // On a new sale nothing was charged yet, since the cobro comes after inventory, so no
            // caja reversal is done. The pedido SQL goes along with the delete.
            if (dao_rems.m_BorraRemision(a_BN_cab, sqlPedido)) {
                return "Venta no realizada: no se aplico a inventario. " + a_motivo;
            }
            return "Venta no realizada: no se aplico a inventario. " + a_motivo + "\nERROR: la remision " + folio
                    + " quedo en BORRADOR sin cobro registrado y no se pudo borrar"
                    + (sqlPedido.isEmpty() ? "" : " (revisar estatus del pedido " + a_BN_cab.getDoctoIntOrigen_No() + ")")
                    + ": " + dao_rems.v_msg1;
        }

        // Edicion: la remision queda en BORRADOR; regresar el pedido y revertir el ingreso de caja
        String msgPedido = "";
        // The list holds at most one statement.
        if (!sqlPedido.isEmpty() && !dao_rems.m_executeUpdate(sqlPedido.get(0))) {
            msgPedido = "\nERROR: no se pudo regresar el pedido " + a_BN_cab.getDoctoIntOrigen_No() + " a "
                    + a_estatusPedidoPrevio;
        }
        // Passing false syncs to zero cash, which removes income left by an earlier application of
        // this remision.
        String msgCaja = m_sincronizarCaja(a_BN_cab, false);
        return "La remision " + folio + " quedo en BORRADOR, sin aplicar a inventario ni registrar cobro. " + a_motivo
                + msgPedido + msgCaja;
    }


    
    
    
    /**
     * Reintenta registrar el cobro de una venta cuyo ingreso de caja quedo pendiente.
     * Retorna true si la caja quedo al corriente; en v_msg1 el detalle (ok o error).
     */
    public boolean m_ReintentarCaja(String a_remision, String a_serie) {
        v_cajaPendiente = false;
        // Loads the stored remision, so the status and caja used come from the database, not from
        // the POS.
        if (!dao_rems.m_Abrir(a_remision, a_serie, true)) {
            v_msg1 = "No existe la remision " + a_remision + a_serie;
            return false;
        }
        BN_SD_17_Remisiones_CAB rem = dao_rems.v_BN;
        // A remision that is no longer APLICADO is synced to zero, so a retry can also finish a
        // reversal.
        boolean aplicada = "APLICADO".equals(rem.getEstatus());
        String msg = m_sincronizarCaja(rem, aplicada);
        if (v_cajaPendiente) {
            v_msg1 = "No se pudo registrar el cobro en caja. Intenta nuevamente." + msg;
            return false;
        }
        // An empty message means the sync had nothing to report.
        v_msg1 = msg.isEmpty() ? "La caja ya estaba al corriente para la remision " + a_remision + a_serie
                : "Caja sincronizada." + msg;
        return true;
    }


    
    
    /**
     * Verifica si hay suficiente disponible, en el Almacen Especificado. Para TODAS las partidas de la Remision
     */
    public boolean m_verificar_Inventarios_Suficientes(BN_SD_17_Remisiones_CAB arg_BN_cab) {
        //Si se permiten ventas con inventario negativo no se verifican existencias
        if (c_Mem_Vtas.K_VT_ProcVtas_Remision_PermiteVtasConInventNegativo) return true;
        // Only VENTA is checked. The entry classes add stock and cannot run short.
        if (!arg_BN_cab.getClase().equals("VENTA")) return true;  //Si no es Salida no importa
        
        
        if (dao_movsInven == null) {dao_movsInven = new DAO_MM_22_movsInven(miConnDB_provider);}
        
        List<String[]> listaProdsYcants = new ArrayList<>();
        // Each entry is product id, product type and quantity as text.
        arg_BN_cab.getCuerpo_partidas().forEach((BN_SD_17_Remisiones_DET miBN) -> 
                    {listaProdsYcants.add(new String[] {miBN.getId_producto(), miBN.getTipo_Producto(), "" + String.valueOf(miBN.getCantidad())});}
                );
        
        boolean res = dao_movsInven.m_consultar_InventariosSuficientes(listaProdsYcants, arg_BN_cab.getAlmacen());
        this.v_msg1 = dao_movsInven.v_msg1;
        // v_msg2 is always overwritten, even when there is enough stock.
        this.v_msg2 = dao_movsInven.v_msg2 + "\n .Si esta remisionando un Pedido, Puede ir a Entregas parciales, y despachar lo disponible";
        return res;     //TRUE == En todas las partidas hubo Inventario suficiente !!
    }
    
    
    
    /**
     * Nota: Aqui no se actualiza el Costo de las partidas
     */
    public boolean m_Aplicar_A_Inventarios(BN_SD_17_Remisiones_CAB arg_BN_cab) {
        v_BN_CAB = arg_BN_cab;
        if (!m_Verificar()) return false;
        
        BN_resp_generica respGene = m_Aplicar_A_Inventarios_INTERNO(arg_BN_cab, true, false);   //true = Verificar Estatus
        this.v_msg1 = respGene.getMensaje();
        return respGene.isResp();
    }




    /**
     * Crea el movimiento de inventario y marca la remision APLICADO en la misma operacion
     */
    private BN_resp_generica m_Aplicar_A_Inventarios_INTERNO(BN_SD_17_Remisiones_CAB arg_BN_rem, boolean a_verifEstatusInvent, boolean arg_KITs_tmp_restaurant) {
        if (arg_BN_rem == null || arg_BN_rem.getCuerpo_partidas().size() == 0) {
            return new BN_resp_generica(false, -1L, "Error Interno, Remision es null o sin partidas");
        }
        // With verification on, only BORRADOR passes. This is why APLICADO requests are saved as
        // BORRADOR first.
        if (a_verifEstatusInvent && !arg_BN_rem.getEstatus().equals("BORRADOR")) {
            return new BN_resp_generica(false, -1L, "Error: El Estatus actual de la remision es " +  arg_BN_rem.getEstatus() + ". Solo se inventarian Remisiones con estatus BORRADOR");
        }


        List<BN_SD_17_Remisiones_DET> listBnsRemision_inventariables = m_filtrarProductosInventariables(arg_BN_rem, arg_KITs_tmp_restaurant);
        if (listBnsRemision_inventariables.isEmpty()) {
            // No movement is created, so the status is changed directly. Folio 0 is returned, and
            // the caller shows it in its message.
            this.dao_rems.m_Cambia_Estatus(arg_BN_rem.getRemision() + (arg_BN_rem.getSerie() == null ? "" : arg_BN_rem.getSerie()), "APLICADO");
            // Caso remision SIN partidas inventariables
            return new BN_resp_generica(true, 0L, "Remision sin partidas inventariables");  //Retorna True, por no generar error Interno
        }


        BN_MM_22_movsInven_CAB bn_movInven = this.m_transformarRemision_a_MovInven(arg_BN_rem, listBnsRemision_inventariables);

        // The status change is not run here. It goes to m_CrearMovimiento with the movement, and
        // it only moves the remision from BORRADOR to APLICADO. If the movement fails, the
        // remision stays BORRADOR, which m_deshacerVentaNoAplicada relies on.
        String sqlAplicado = dao_rems.m_SQL_Cambia_Estatus(arg_BN_rem.getRemision(), arg_BN_rem.getSerie(), "APLICADO", "BORRADOR");
        
        
        ser_movsInven.v_lotesFaltantes = new ArrayList<>();   // limpiar faltantes de cualquier corrida previa del mismo servicio
        boolean res = ser_movsInven.m_CrearMovimiento(bn_movInven, List.of(sqlAplicado));
        if (res) {
            // These folios are set only on a successful application. A failed attempt leaves the
            // values of the last success.
            this.v_folioMovInven = ser_movsInven.v_folioUlt;
            this.v_folioPoliza   = ser_movsInven.v_folioPoliza;
            
            String mensaje = "Rem Aplicada a Inventarios, folio MovInvent.: " + ser_movsInven.v_folioUlt;
            if (!ser_movsInven.v_msgContab.isEmpty()) {
                mensaje += ". " + ser_movsInven.v_msgContab;
            }
            
            // The earlier technical trace is kept when the inventory service reports none.
            this.v_msgTec = (ser_movsInven.v_msgTec.isEmpty() ? this.v_msgTec : ser_movsInven.v_msgTec);
            
            return new BN_resp_generica(true, ser_movsInven.v_folioUlt, mensaje);
        } else {
            this.v_msgTec = ser_movsInven.v_msgTec;
            // Conservar faltantes de lotes para refrescar el carrito en el POS Restaurant
            this.v_lotesFaltantes = ser_movsInven.v_lotesFaltantes != null ? ser_movsInven.v_lotesFaltantes : new ArrayList<>();
            return new BN_resp_generica(false, -1L, ser_movsInven.v_msg1);
        }
    }
    
    
    private BN_MM_22_movsInven_CAB m_transformarRemision_a_MovInven(BN_SD_17_Remisiones_CAB arg_BN_rem, List<BN_SD_17_Remisiones_DET> listPartidas) {
        
        // 1. ANALIZAR PARAMETRO Q DETERMINA CLASE DE MOVIMIENTO
        String cad_claseMov; 
        int v_claveMov;
        // getClase must not be null. CANCELACION and DEVOLUCION become entries, and every other
        // class, VENTA included, becomes a salida.
        switch (arg_BN_rem.getClase()) {
            case "CANCELACION":
                 cad_claseMov = c_Mem_MM.K_ClaseMov_ENTRADA;
                 v_claveMov   = 1223;
                break;
            case "DEVOLUCION":
                 cad_claseMov = c_Mem_MM.K_ClaseMov_ENTRADA;
                 v_claveMov   = 1215;
                break;
            default:
                 cad_claseMov = c_Mem_MM.K_ClaseMov_SALIDA;
                 v_claveMov   = 1310;                
        }
        String  cad_descripMov = c_Mem_MM.getDescripcionMov(v_claveMov);
        
        //2.- TRANSF CABECERA:
        BN_MM_22_movsInven_CAB bn_cab = new BN_MM_22_movsInven_CAB();
            // The movement is dated today, not with the remision date.
            bn_cab.setFecha(c_fecha88.m_Hoy_to_SQLDate());
            
            bn_cab.setDoctoInterno_nombre("REMISION");
            // Here remision and serie are joined with no separator, unlike the caja origin key.
            // For example 1520 and "A" give "1520A".
            bn_cab.setDoctoInterno_Folio(arg_BN_rem.getRemision() + (arg_BN_rem.getSerie() == null ? "" : arg_BN_rem.getSerie()));

            bn_cab.setHora_Creacion(c_time8.m_horaActual_to_SQLTime());
            // The author is the system user, not the remision author.
            bn_cab.setAutor(c_Mem_Sys.K_Sys_user_user);
            
            bn_cab.setInterloc_tipo("CTE");
            // id_cliente must fit in an int. The cast keeps only the low 32 bits.
            bn_cab.setId_interloc((int) arg_BN_rem.getId_cliente());
            bn_cab.setInterloc_nombre(arg_BN_rem.getCliente_nombre());
            
        //3) TRANSF DETALLE(s) (PARTIDAS):
            String cad_almacen = arg_BN_rem.getAlmacen();
            
        bn_cab.setCuerpo_partidas(new ArrayList<BN_MM_22_movsInven_DET>());
        for (BN_SD_17_Remisiones_DET partRem : listPartidas) {
            BN_MM_22_movsInven_DET bn_det = new BN_MM_22_movsInven_DET();
                bn_det.setClase_mov(cad_claseMov);
                bn_det.setClave_mov(v_claveMov);
                bn_det.setDescrip_mov(cad_descripMov);
                bn_det.setId_producto(partRem.getId_producto().trim());
                    bn_det.setProducto(partRem.getProducto_nombre());
                bn_det.setAlmacen(cad_almacen);
                    bn_det.setSucursal(arg_BN_rem.getSucursal());
                bn_det.setId_familia(partRem.getId_familia());
                    bn_det.setFamilia(partRem.getFamilia_nombre());
                bn_det.setTipo_producto(partRem.getTipo_Producto());
                bn_det.setUm(partRem.getUnidad_Medida());                
                // Every copied quantity is negated here, whatever movement class the switch chose,
                // and the cost total below is computed from the negated value.
                bn_det.setCantidad(partRem.getCantidad().negate());   //!! Importante MULTIPLICAR POR -1 !!
                bn_det.setCosto_unitario(partRem.getCosto());
                
                //Calculo DEL SUBTOTAL
                BigDecimal costoTotal = c_BigDecimal.m_Multiplica(bn_det.getCosto_unitario(), bn_det.getCantidad().toString(), 6);
                // The total is the unit cost times the already negated quantity, so 3 units at
                // 12.50 give -37.50.
                bn_det.setCosto_total(costoTotal);
            
                
                //Lotes y Numeros de serie de la partida
                bn_det.setLote_No(partRem.getLote_No());
                bn_det.setNumerosDeSerie(partRem.getNumerosDeSerie());
                
            bn_cab.getCuerpo_partidas().add(bn_det);
        }                    
        //Trasferido !
        return bn_cab;
    }
    
    
    
    
    /*
       Copia las partidas inventariables de la remision (tipo de producto vacio, null o PRO)
    */
    private List<BN_SD_17_Remisiones_DET> m_filtrarProductosInventariables(BN_SD_17_Remisiones_CAB arg_BN_rem, boolean arg_KITs_tmp_restaurant) {

        // The copies are new beans holding only the fields listed below. The caller's partidas are
        // not modified.
        List<BN_SD_17_Remisiones_DET>  listDepurada = new ArrayList<>();
        
        
        for (BN_SD_17_Remisiones_DET partida : arg_BN_rem.getCuerpo_partidas()) {
            BN_SD_17_Remisiones_DET bn_partida = new BN_SD_17_Remisiones_DET();
            
            String cad_tipoProd = partida.getTipo_Producto(); 
            // The null test comes before equals and isEmpty. Null, empty and PRO all count as
            // inventariable.
            if (cad_tipoProd == null || cad_tipoProd.equals("PRO") || cad_tipoProd.isEmpty()) {
                bn_partida.setId_remision(partida.getId_remision());

                bn_partida.setTipo_Producto(cad_tipoProd);
                bn_partida.setId_familia(partida.getId_familia());
                bn_partida.setFamilia_nombre(partida.getFamilia_nombre());

                bn_partida.setId_producto(partida.getId_producto());
                bn_partida.setProducto_nombre(partida.getProducto_nombre());
                bn_partida.setUnidad_Medida(partida.getUnidad_Medida());

                bn_partida.setCantidad(partida.getCantidad());
                bn_partida.setCosto(partida.getCosto());
                bn_partida.setIva(partida.getIva());
                bn_partida.setIva_Porc(partida.getIva_Porc());

                bn_partida.setSubtotal_1(partida.getSubtotal_1());
                bn_partida.setSubtotal_2(partida.getSubtotal_2());

                bn_partida.setLote_No(partida.getLote_No());
                bn_partida.setLote(partida.getLote());
                bn_partida.setNumerosDeSerie(partida.getNumerosDeSerie());

                listDepurada.add(bn_partida);
            }
        }   
        
        return listDepurada;   
        
        
    }
    
    
    
    
    
    public BN_resp_generica m_Aplicar_Contabilidad(BN_SD_17_Remisiones_CAB arg_BN_cab, String a_afectaCxC_remOFact) {

        // FILTROS PARA APLICAR ... - CREDITO Y COBRANZA 
        boolean flag_Remision_Afecta_Cartera = a_afectaCxC_remOFact.equals("REMISION");
        // This returns false with a message, so callers that print any message will show why
        // nothing was posted.
        if (!flag_Remision_Afecta_Cartera) return new BN_resp_generica(false, "-No se aplico a CxC/Ingresos porque REMISION No es documento Afectador", "");

        arg_BN_cab.getForma_de_Pago();
        boolean flag_Remision_es_CARTERIZABLE = true;
        
        boolean flag_todaviaNoAplicada_a_CxC = true;
        
        // FILTROS PARA APLICAR ... - CREDITO Y COBRANZA 
        if (!(flag_Remision_Afecta_Cartera && flag_Remision_es_CARTERIZABLE && flag_todaviaNoAplicada_a_CxC) ) {
            return new BN_resp_generica(false, "", "");
        }
        
        // CONVERTIR LA REMISION EN SEMILLA PARA CONTABILIZAR
        c_helper_Remision_a_SemillaParaContabilizar miC_convierteREMISION_a_BnSemillaContab = new c_helper_Remision_a_SemillaParaContabilizar();
        BN_CO_tmpSemilla_Contabilizar_CAB semilla = miC_convierteREMISION_a_BnSemillaContab.m_convertir(arg_BN_cab);
        if (semilla == null) {
            return new BN_resp_generica(false, "\n**ERR Conversos Remision a BN-Contab: " + miC_convierteREMISION_a_BnSemillaContab.v_msg1, "");
        }
        
        // Crear la poliza
        BN_CO_30_polizas_CAB  polizaCreada = miC_ContabilizaXMLs.m_PolizaCrear_from_XMLs_EMITIDOS(semilla);
        // Only a poliza with a folio above zero counts as posted.
        if (polizaCreada != null && polizaCreada.getPoliza() > 0) {
            return new BN_resp_generica(true, "-Se aplico a Credito y Cobranza, Folio " + polizaCreada.getPoliza(), "");
        }
        return new BN_resp_generica(false, "\n**ERR No se Aplico a CxC " + miC_ContabilizaXMLs.v_msg1, "");
    }
    
    
    //Cancelar Remision: desaplica inventario y contabilidad, y revierte el cobro en caja
    public boolean m_DESAPLICAR_Inventario_y_Contabilidad(BN_SD_17_Remisiones_CAB arg_BN_cab) {
        v_BN_CAB = arg_BN_cab;
        if (v_BN_CAB.getCuerpo_partidas() == null || v_BN_CAB.getCuerpo_partidas().size() <= 0) {
            v_msg1 = "Error: La remision no tiene partidas";
            return false;
        }
        
        long folioFact = -1;       

        // The caja is reverted only when the desaplicar succeeded. Otherwise v_msg1 holds just the
        // DAO message.
        BN_resp_generica respGene = dao_rems.m_Desaplicar(v_BN_CAB);
        v_msg1 = respGene.getMensaje();
        if (respGene.isResp()) {
            // Revertir el ingreso en caja
            v_msg1 += m_sincronizarCaja(v_BN_CAB, false);
        }
        return respGene.isResp();
    }
    
    
    
    // Aplica a inventarios, cobra en caja y, si corresponde, aplica a contabilidad
    public boolean m_APLICAR_Inventario_y_Contabilidad(BN_SD_17_Remisiones_CAB arg_BN_cab, String a_afectaCxC_remOFact) {
        v_msg1 = ""; v_cajaPendiente = false;
        // Cleared so the POS does not refresh the cart with lots from an earlier operation.
        v_lotesFaltantes = new ArrayList<>();   // evitar refrescar el carrito con los lotes de una operacion previa
        
        
        // 1. APLICAR INVENTARIOS 
        boolean res = this.m_Aplicar_A_Inventarios(arg_BN_cab);
        if(!res) {return false;}   //No se logro aplicar a inventarios (v_msg1 ya indica que paso)
        v_msg1 = "Se aplico a Inventarios";

        // 1b. COBRAR LA REMISION (INGRESO EN CAJA) tras afectar inventarios.
        v_msg1 += this.m_sincronizarCaja(arg_BN_cab, true);
        if (v_cajaPendiente) {
            v_msg1 += "\n" + K_MSG_CAJA_PENDIENTE;
        }



        // 2. APLICAR REMISION A CONTABILIDAD
        if (a_afectaCxC_remOFact.equals("REMISION")) {
            BN_resp_generica resp = m_Aplicar_Contabilidad(arg_BN_cab, a_afectaCxC_remOFact);
            if (resp.isResp()) {
                v_msg1 += ",Se aplico a Credito/Cobranza";
            } else {
                v_msg1 += resp.getMensaje();
            }
        }
        
        // The result is true once inventory is applied. Caja and accounting problems appear only
        // in v_msg1.
        return true;
    }
    
}
