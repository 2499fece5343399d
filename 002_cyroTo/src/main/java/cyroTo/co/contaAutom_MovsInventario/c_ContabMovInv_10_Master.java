package cyroTo.co.contaAutom_MovsInventario;

import java.util.List;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.config.c_BN_ConfigEmpresa;
import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.co.DAO_CO_30_polizas;

import mainesMEM.c_Mem_MM;

/**
 * Clase maestra para la contabilización automática de movimientos de inventario.
 * 
 * USO INDIVIDUAL:
 * - Llamar m_ContabilizarMovimiento() con el movimiento (CAB + DET)
 * - Si resultado = POLIZA_GENERADA, la póliza queda vinculada al movimiento
 * - Si resultado = NO_REQUIERE_POLIZA, continuar normalmente
 * - Si resultado = ERROR, revisar msg1/msg2
 *
 * USO EN BATCH:
 * - Llamar m_ContabilizarMovimientos_Batch() con la lista de movimientos
 * - El método continúa aunque haya errores individuales
 */

public class c_ContabMovInv_10_Master {

    // Constantes públicas
    public static final String K_CLASE_POLIZA_MOV_INV = "MM_INV";  // clase de póliza que generan todos los movimientos de inventario
    public static final int K_TIPO_POLIZA_DIARIO      = 1;         // tipo de póliza: 1=Diario

    // Providers inyectados
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    private final c_BN_ConfigEmpresa miInterfaz_configXTenant;

    // DAO para persistencia de póliza
    private final DAO_CO_30_polizas dao_poliza;

    // Mensajes de resultado
    public String v_msg1 = "";
    public String v_msg2 = "";

    /**
     * Constructor con providers necesarios.
     */
    public c_ContabMovInv_10_Master(
            c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider,
            c_BN_ConfigEmpresa a_InterfazConfigXTenant) {

        // The DAO is created once and reused for every movement, including a whole batch; its
        // v_msg1, v_msg2 and v_BN are read right after each m_Graba_Poliza call.
        this.miConnDB_provider = a_ConnProvider;
        this.miInterfaz_configXTenant = a_InterfazConfigXTenant;

        // Inicializar DAO
        this.dao_poliza = new DAO_CO_30_polizas(miConnDB_provider);
    }

    /**
     * Contabiliza un movimiento de inventario.
     * 
     * Flujo:
     * 1. Validar tenant (20304 o 20530)
     * 2. Validar que el movimiento no esté ya contabilizado (CAB.poliza > 0)
     * 3. Obtener config del primer detalle (clase_mov + clave_mov)
     * 4. Validar que la configuración existe en c_Mem_MM
     * 5. Validar que la configuración requiere póliza
     * 6. Validar que todos los detalles tienen la misma clase_mov + clave_mov
     * 7. Generar la póliza y sus partidas
     * 8. Persistir la póliza
     * 9. Vincular la póliza al movimiento (SQL SET)
     * 
     * @param a_BN_movInven Movimiento con CAB + DET ya cargados
     * @return Res_ContabMovInv con resultado y póliza generada (si aplica)
     */
    public Res_ContabMovInv m_ContabilizarMovimiento(BN_MM_22_movsInven_CAB a_BN_movInven) {
        
        // 1. Validar Tenant - SOLO 20304 y 20530
        String tenantId = miInterfaz_configXTenant.getTenantId();
        // The tenant check runs before the null check and before the messages are cleared, so for
        // any other tenant even a null movement returns NO_REQUIERE_POLIZA.
        if (!"20304".equals(tenantId) && !"20530".equals(tenantId)) {
            v_msg1 = "Tenant-Mov inventario: póliza de costo no requerida";
            return new Res_ContabMovInv(ResultadoContabMovInv.NO_REQUIERE_POLIZA, v_msg1, "");
        }
        
        // Cleared so a message from the previous movement in a batch does not carry over.
        v_msg1 = "";
        v_msg2 = "";
        
        // 2. Validaciones iniciales
        if (a_BN_movInven == null) {
            v_msg1 = "Error: Movimiento de inventario es null";
            return new Res_ContabMovInv(ResultadoContabMovInv.ERROR, v_msg1, "");
        }
        
        // Folio 0 means unassigned; the link UPDATE is keyed on this folio.
        if (a_BN_movInven.getFolio() == 0) {
            v_msg1 = "Error: Movimiento no tiene folio asignado";
            return new Res_ContabMovInv(ResultadoContabMovInv.ERROR, v_msg1, "");
        }
        
        if (a_BN_movInven.getCuerpo_partidas() == null || a_BN_movInven.getCuerpo_partidas().isEmpty()) {
            v_msg1 = "Error: Movimiento no tiene partidas";
            return new Res_ContabMovInv(ResultadoContabMovInv.ERROR, v_msg1, "");
        }
        
        // 3. Validar que NO esté ya contabilizado
        if (a_BN_movInven.getPoliza() > 0) {
            v_msg1 = "El movimiento " + a_BN_movInven.getFolio() 
                + " ya está contabilizado en la póliza " + a_BN_movInven.getPoliza();
            return new Res_ContabMovInv(ResultadoContabMovInv.YA_CONTABILIZADO, v_msg1, "");
        }
        
        // 4. Obtener config del primer detalle
        BN_MM_22_movsInven_DET primeraPartida = a_BN_movInven.getCuerpo_partidas().get(0);
        // The first detail decides the configuration. esMovValido checks clase and clave together,
        // while movGeneraPoliza looks at clave only. Both run before the uniformity check, so a
        // mixed movement whose first detail needs no policy returns NO_REQUIERE_POLIZA, not ERROR.
        String claseMov = primeraPartida.getClase_mov();
        int claveMov = primeraPartida.getClave_mov();
        
        // 5. Validar que la configuración existe en memoria
        if (!c_Mem_MM.esMovValido(claseMov, claveMov)) {
            v_msg1 = "No existe configuración contable para clase_mov=" + claseMov 
                + ", clave_mov=" + claveMov;
            return new Res_ContabMovInv(ResultadoContabMovInv.ERROR, v_msg1, "");
        }
        
        // 6. Validar que la configuración requiere póliza
        if (!c_Mem_MM.movGeneraPoliza(claveMov)) {
            v_msg1 = "Movimiento " + claseMov + "/" + claveMov + " (" 
                + c_Mem_MM.getDescripcionMov(claveMov) + ") no requiere póliza";
            return new Res_ContabMovInv(ResultadoContabMovInv.NO_REQUIERE_POLIZA, v_msg1, "");
        }
        
        // 7. Validar que todos los detalles tienen la misma clase_mov + clave_mov
        if (!m_validarMismoTipoMovimiento(a_BN_movInven)) {
            // v_msg1 was already set by m_validarMismoTipoMovimiento.
            return new Res_ContabMovInv(ResultadoContabMovInv.ERROR, v_msg1, "");
        }
        
        // 8. Generar la póliza
        c_ContabMovInv_20_genera_BN_poliza generador = 
            new c_ContabMovInv_20_genera_BN_poliza(miConnDB_provider);
        
        // A new generator per call; null means failure, with the reason left in its v_msg1 and
        // v_msg2.
        BN_CO_30_polizas_CAB bn_poliza = generador.m_generarPoliza(a_BN_movInven);
        
        if (bn_poliza == null) {
            v_msg1 = generador.v_msg1;
            v_msg2 = generador.v_msg2;
            return new Res_ContabMovInv(ResultadoContabMovInv.ERROR, v_msg1, v_msg2);
        }
        
        // Validar que la póliza generada tiene partidas
        if (bn_poliza.getCuerpo_partidas() == null || bn_poliza.getCuerpo_partidas().isEmpty()) {
            v_msg1 = "Error: Póliza generada sin partidas";
            return new Res_ContabMovInv(ResultadoContabMovInv.ERROR, v_msg1, "");
        }
        
        // 9. Crear SQL para vincular póliza al movimiento
        String sql_vincular = m_generarSQL_vincularPolizaAlMovimiento(a_BN_movInven.getFolio());
        
        // 10. Persistir la póliza
        boolean res = dao_poliza.m_Graba_Poliza(1, bn_poliza, List.of(sql_vincular));
        
        // The policy and the link UPDATE are handed to the DAO in one call; on false the reason is
        // taken from the DAO's messages.
        if (!res) {
            v_msg1 = dao_poliza.v_msg1;
            v_msg2 = dao_poliza.v_msg2;
            return new Res_ContabMovInv(ResultadoContabMovInv.ERROR, v_msg1, v_msg2);
        }
        
        // ¡Éxito!
        v_msg1 = "Póliza generada: " + dao_poliza.v_BN.getPoliza();
        // The returned policy is dao_poliza.v_BN, not bn_poliza; the policy number in the message
        // is read from it too.
        return new Res_ContabMovInv(ResultadoContabMovInv.POLIZA_GENERADA, dao_poliza.v_BN, v_msg1, "");
    }
    
    /**
     * Valida que todos los detalles del movimiento tengan la misma clase_mov + clave_mov.
     */
    private boolean m_validarMismoTipoMovimiento(BN_MM_22_movsInven_CAB movimiento) {
        
        // primera.getClase_mov() must not be null, since equals is called on it. The loop also
        // compares the first detail with itself, which always matches.
        BN_MM_22_movsInven_DET primera = movimiento.getCuerpo_partidas().get(0);
        
        for (BN_MM_22_movsInven_DET det : movimiento.getCuerpo_partidas()) {
            if (!primera.getClase_mov().equals(det.getClase_mov()) ||
                primera.getClave_mov() != det.getClave_mov()) {
                
                v_msg1 = "El movimiento contiene partidas con diferentes clases o claves. "
                    + "Primera: " + primera.getClase_mov() + "/" + primera.getClave_mov() 
                    + ", Encontrada: " + det.getClase_mov() + "/" + det.getClave_mov();
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Genera SQL para vincular la póliza al movimiento después de persistir.
     * %VAR_POLIZA% queda como marcador del número de póliza.
     */
    private String m_generarSQL_vincularPolizaAlMovimiento(long folioMovimiento) {
        // The policy number is unknown until the policy is saved, so the text carries the
        // %VAR_POLIZA% marker into m_Graba_Poliza. The poliza IS NULL OR 0 condition keeps an
        // existing link from being overwritten. The folio is a long, so only digits reach the SQL.
        return "UPDATE dbmm_movsinventario.t_movsinven_cab " +
               "SET poliza = %VAR_POLIZA% " +
               "WHERE folio = " + folioMovimiento + " " +
               "AND (poliza IS NULL OR poliza = 0)";
    }
    
    /**
     * Contabiliza múltiples movimientos en batch.
     * Continúa procesando aunque haya errores individuales.
     * 
     * @param listaMovimientos Lista de movimientos a procesar
     * @param a_idTenant Tenant ID (no utilizado)
     * @return Res_ContabMovInv_Batch con resumen de resultados
     */
    public Res_ContabMovInv_Batch m_ContabilizarMovimientos_Batch(
            List<BN_MM_22_movsInven_CAB> listaMovimientos, 
            String a_idTenant) {
        
        Res_ContabMovInv_Batch resBatch = new Res_ContabMovInv_Batch();
        
        // On a null or empty list all counters stay 0, msg1 explains why, and no summary is built.
        if (listaMovimientos == null || listaMovimientos.isEmpty()) {
            v_msg1 = "No se recibieron movimientos para contabilizar";
            resBatch.setMsg1(v_msg1);
            return resBatch;
        }
        
        // Each movement lands in exactly one of the four counters, so after the loop they add up
        // to this total.
        resBatch.setTotalMovimientos(listaMovimientos.size());
        
        for (BN_MM_22_movsInven_CAB mov : listaMovimientos) {
            
            // Movements run one at a time, each saved by its own DAO call; an error on one does
            // not stop the rest.
            Res_ContabMovInv res = m_ContabilizarMovimiento(mov);
            
            switch (res.getResultado()) {
                case POLIZA_GENERADA:
                    resBatch.incrementarGeneradas();
                    break;
                    
                case NO_REQUIERE_POLIZA:
                    resBatch.incrementarNoRequieren();
                    break;
                    
                case YA_CONTABILIZADO:
                    resBatch.incrementarYaContabilizados();
                    break;
                    
                case ERROR:
                    resBatch.incrementarErrores();
                    // Guardar detalle del error para reportar (un movimiento null no tiene folio)
                    resBatch.agregarError(mov != null ? mov.getFolio() : 0L, res.getMsg1());
                    break;
            }
        }
        
        // Generar resumen
        v_msg1 = resBatch.generarResumen();
        resBatch.setMsg1(v_msg1);
        
        return resBatch;
    }
}
