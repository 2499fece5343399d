package cyroTo.co.contaAutom_MovsInventario;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;
import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

import mainesMEM.c_Mem_MM;

/**
 * Generador de póliza contable a partir de un movimiento de inventario.
 * 
 * Lógica de generación:
 * 1. Recibe movimiento (CAB + DET) con datos de costo ya calculados
 * 2. Obtiene la configuración contable de cada partida (clase_mov + clave_mov)
 * 3. Suma el valor absoluto de costo_total por cuenta de cargo y por cuenta de abono
 * 4. Genera una partida de CARGO por cada cuenta de cargo y una de ABONO por cada cuenta de abono
 * 
 * Los campos cargo/abono de las partidas contables son SIEMPRE positivos.
 */

public class c_ContabMovInv_20_genera_BN_poliza {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    
    // Mensajes de resultado
    public String v_msg1 = "";
    public String v_msg2 = "";

    public c_ContabMovInv_20_genera_BN_poliza(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
    }

    /**
     * Genera la póliza contable a partir de un movimiento de inventario.
     * 
     * @param a_BN_movInven Movimiento con CAB + DET ya cargados
     * @return BN_CO_30_polizas_CAB con partidas generadas, o null si hay error
     */
    public BN_CO_30_polizas_CAB m_generarPoliza(BN_MM_22_movsInven_CAB a_BN_movInven) {
        
        // Cleared on each call so a reused generator does not report an older failure.
        v_msg1 = "";
        v_msg2 = "";
        
        BN_CO_30_polizas_CAB bn_poliza = new BN_CO_30_polizas_CAB();
        
        // 1. Crear CAB de la póliza
        bn_poliza.setTipo_poliza(c_ContabMovInv_10_Master.K_TIPO_POLIZA_DIARIO);  // 1=Diario
        bn_poliza.setClase(c_ContabMovInv_10_Master.K_CLASE_POLIZA_MOV_INV);       // "MM_INV"
        // Falls back to today's date when the movement has no date.
        bn_poliza.setFecha_contab(a_BN_movInven.getFecha() != null 
            ? a_BN_movInven.getFecha() 
            : Date.valueOf(LocalDate.now()));
        // Creation date and time always come from the local clock, not from the movement.
        bn_poliza.setFecha_creacion(Date.valueOf(LocalDate.now()));
        bn_poliza.setHora_creacion(Time.valueOf(LocalTime.now()));
        bn_poliza.setMoneda("MXN");
        bn_poliza.setMoneda_tc(1.0);
        bn_poliza.setOrigen("MOV_INVENTARIO");
        // origen_folio holds the movement folio as text, the same folio used in "MOV-" references.
        bn_poliza.setOrigen_folio(String.valueOf(a_BN_movInven.getFolio()));
        bn_poliza.setAutor(a_BN_movInven.getAutor());
        
        // Concepto de la póliza (para mostrar en app y que el usuario localice el movimiento)
        String conceptoPoliza = m_generarConceptoPoliza(a_BN_movInven);
        // m_generarConceptoPoliza reads the detail list before the loop below, so
        // getCuerpo_partidas must not be null.
        bn_poliza.setConcepto(conceptoPoliza);
        
        // 2. Agrupar partidas por cuenta y SUMAR costos
        // Acumuladores: cuenta_contable → monto total
        Map<String, BigDecimal> acumCargos = new HashMap<>();
        // HashMap gives no order, so line numbering among cargo lines, and among abono lines, can
        // differ between runs; cargos always come before abonos.
        Map<String, BigDecimal> acumAbonos = new HashMap<>();
        
        for (BN_MM_22_movsInven_DET det : a_BN_movInven.getCuerpo_partidas()) {
            
            String claseMov = det.getClase_mov();
            int claveMov = det.getClave_mov();
            
            // Obtener configuración contable desde Mem_MM
            c_Mem_MM.ConfigMovInv cfg = c_Mem_MM.getConfigMov(claveMov);
            
            // getConfigMov looks up by clave only; the clase comparison rejects a clave that is
            // configured under another clase.
            if (cfg == null || !cfg.clase.equals(claseMov)) {
                v_msg1 = "No existe configuración contable para clase_mov=" + claseMov 
                    + ", clave_mov=" + claveMov;
                return null;
            }
            
            // Validar que la configuración tiene cuentas
            if (!cfg.tieneCuentas()) {
                v_msg1 = "La configuración para " + claseMov + "/" + claveMov 
                    + " no tiene cuentas definidas";
                return null;
            }
            
            // Validar costo_total
            if (det.getCosto_total() == null) {
                v_msg1 = "La partida del producto " + det.getId_producto() 
                    + " no tiene costo definitivo (null)";
                v_msg2 = "clase_mov=" + claseMov + ", clave_mov=" + claveMov;
                return null;
            }
            
            // Any one bad detail returns null for the whole policy, so a partial policy is never
            // built. The sign of costo_total is dropped and direction comes from the configured
            // accounts: -150.00 and 150.00 both post 150.00. signum below treats 0.00 as zero,
            // which equals(BigDecimal.ZERO) would not, because equals compares scale too.
            BigDecimal costoTotal = det.getCosto_total().abs();  // Trabajamos con valor absoluto
            
            // Validar que no sea cero
            if (costoTotal.signum() == 0) {
                v_msg1 = "La partida del producto " + det.getId_producto() 
                    + " tiene costo definitivo igual a cero";
                v_msg2 = "clase_mov=" + claseMov + ", clave_mov=" + claveMov;
                return null;
            }
            
            // Validar signo según tipo de movimiento
            if (!m_validarSignoCantidad(det)) {
                // v_msg1 was already set by m_validarSignoCantidad.
                return null;
            }
            
            // Acumular por cuenta
            acumCargos.merge(cfg.cuentaCargo, costoTotal, BigDecimal::add);
            acumAbonos.merge(cfg.cuentaAbono, costoTotal, BigDecimal::add);
        }
        
        // 3. Generar partidas de la póliza: una fila por cada cuenta única (no por configuración)
        // Esto evita duplicados cuando varias configuraciones usan la misma cuenta
        List<BN_CO_30_polizas_DET> partidas = new ArrayList<>();
        // Numbering starts at 1 and runs through the cargo lines and then the abono lines without
        // gaps.
        int consecutivo = 1;
        
        // One concept text is shared by every line of the policy.
        String conceptoPartida = m_generarConceptoPartida(a_BN_movInven);
        
        // Generar partidas de CARGO (una por cuenta)
        for (Map.Entry<String, BigDecimal> entry : acumCargos.entrySet()) {
            
            if (entry.getValue().signum() > 0) {
                BN_CO_30_polizas_DET partida = m_crearPartida(
                    consecutivo++,
                    entry.getKey(),  // cuenta
                    entry.getValue(), // cargo
                    BigDecimal.ZERO,  // abono
                    conceptoPartida,
                    a_BN_movInven
                );
                partidas.add(partida);
            }
        }
        
        // Generar partidas de ABONO (una por cuenta)
        for (Map.Entry<String, BigDecimal> entry : acumAbonos.entrySet()) {
            
            if (entry.getValue().signum() > 0) {
                BN_CO_30_polizas_DET partida = m_crearPartida(
                    consecutivo++,
                    entry.getKey(),  // cuenta
                    BigDecimal.ZERO,  // cargo
                    entry.getValue(), // abono
                    conceptoPartida,
                    a_BN_movInven
                );
                partidas.add(partida);
            }
        }
        
        if (partidas.isEmpty()) {
            v_msg1 = "No se generaron partidas contables";
            return null;
        }
        
        bn_poliza.setCuerpo_partidas(partidas);
        
        // 4. Validar que la póliza cuadra (cargos == abonos)
        if (!m_validarPolizaCuadrada(partidas)) {
            v_msg1 = "Error: La póliza no cuadra (cargos != abonos)";
            return null;
        }
        
        return bn_poliza;
    }
    
    /**
     * Valida que el signo de la cantidad sea correcto según el tipo de movimiento:
     * - ENT/INI: cantidad > 0
     * - SAL: cantidad < 0
     * - Otras clases: sin validación de signo
     */
    private boolean m_validarSignoCantidad(BN_MM_22_movsInven_DET det) {
        
        String claseMov = det.getClase_mov();
        BigDecimal cantidad = det.getCantidad();
        
        // A null quantity is rejected for every clase, not only for ENT, INI and SAL. Zero is
        // rejected for ENT, INI and SAL but accepted for other classes.
        if (cantidad == null) {
            v_msg1 = "La partida del producto " + det.getId_producto() + " tiene cantidad null";
            return false;
        }
        
        // The clase comparison is exact and case-sensitive, so "ent" falls through to the branch
        // with no check.
        if ("ENT".equals(claseMov) || "INI".equals(claseMov)) {
            // Entradas: cantidad positiva
            if (cantidad.signum() <= 0) {
                v_msg1 = "Entrada con cantidad no positiva. Producto: " + det.getId_producto() 
                    + ", cantidad: " + cantidad;
                return false;
            }
        } else if ("SAL".equals(claseMov)) {
            // Salidas: cantidad negativa
            if (cantidad.signum() >= 0) {
                v_msg1 = "Salida con cantidad no negativa. Producto: " + det.getId_producto() 
                    + ", cantidad: " + cantidad;
                return false;
            }
        }
        // Otras clases: acepta positivo o negativo, no hay validación
        
        return true;
    }
    
    /**
     * Crea una partida de la póliza contable.
     */
    private BN_CO_30_polizas_DET m_crearPartida(
            int consecutivo, String cuentaContable, BigDecimal cargo, 
            BigDecimal abono, String concepto, BN_MM_22_movsInven_CAB movInven) {
        
        BN_CO_30_polizas_DET partida = new BN_CO_30_polizas_DET();
        
        // id is the consecutivo given by the caller, not a database key.
        partida.setId(consecutivo);
        partida.setCuenta_contable(cuentaContable);
        partida.setCargo(cargo);
        partida.setAbono(abono);
        partida.setConcepto_par(concepto);
        
        // Referencia: "Tipo docto interno" + "-" + ID (ej: "REM-190"), o "MOV-" + folio si no hay doc interno
        String referencia = m_generarReferencia(movInven);
        partida.setReferencia(referencia);
        
        // Datos del movimiento
        partida.setCeco(movInven.getCeCo());
        partida.setPro_fi(movInven.getPro_fi());
        
        // Interlocutor: fijo "ALM" para movimientos de inventario (indica origen almacén)
        partida.setInterlocutor("ALM");
        
        // Subcuenta: almacén de la primera partida del movimiento
        String almacen = "";
        // Every line takes the first detail's almacén; details are not checked to share it. A null
        // almacén becomes an empty string.
        if (movInven.getCuerpo_partidas() != null && !movInven.getCuerpo_partidas().isEmpty()) {
            almacen = movInven.getCuerpo_partidas().get(0).getAlmacen();
            if (almacen == null) almacen = "";
        }
        partida.setSubcuenta(almacen);
        
        return partida;
    }
    
    /**
     * Genera el concepto de cada partida de la póliza.
     * Formato: "Costo + Tipo de docto interno" (si existe), "Costo Mov + folio" (si no existe)
     */
    private String m_generarConceptoPartida(BN_MM_22_movsInven_CAB movInven) {
        
        String doctoInterno = movInven.getDoctoInterno_Folio();
        
        // An empty folio counts as no document. A null doctoInterno_nombre is concatenated as the
        // text "null".
        if (doctoInterno != null && !doctoInterno.isEmpty()) {
            // Hay documento interno: "Costo REM GHJ-190" (usando nombre, no código)
            return "Costo " + movInven.getDoctoInterno_nombre() + " " + doctoInterno;
        }
        
        // Sin documento interno: "Costo Mov + folio"
        return "Costo Mov " + movInven.getFolio();
    }
    
    /**
     * Genera la referencia contable de forma corta.
     * Formato: "ABR-ID" si hay doc interno, "MOV-" + folio si no hay.
     */
    private String m_generarReferencia(BN_MM_22_movsInven_CAB movInven) {
        
        String doctoInterno = movInven.getDoctoInterno_Folio();
        
        if (doctoInterno != null && !doctoInterno.isEmpty()) {
            // Hay documento interno: "REM-190"
            String prefijo = m_abreviarDocto(movInven.getDoctoInterno_nombre());
            // Example: nombre "Remision" with folio "190" gives "REM-190"; with no document, folio
            // 1234 gives "MOV-1234".
            return prefijo + "-" + doctoInterno;
        }
        
        // Sin documento interno: "MOV-" + folio
        return "MOV-" + movInven.getFolio();
    }
    
    /**
     * Abrevia el nombre del tipo de documento interno a 3 caracteres.
     *
     * USO:
     * Evitar referencias largas como "REMISION GHJ-190".
     *
     * EJEMPLOS:
     * - "REMISION" → "REM"
     * - "FACTURA"  → "FAC"
     * - "PEDIDO"   → "PED"
     */
    private String m_abreviarDocto(String doctoNombre) {
        
        if (doctoNombre == null || doctoNombre.isEmpty()) {
            return "DOC";
        }
        
        // Matching uses the upper-cased name, so "remision" also gives "REM". Other names keep
        // their first 3 characters upper-cased: "ALMACEN" gives "ALM", and "OT" stays "OT".
        switch (doctoNombre.toUpperCase()) {
            case "REMISION": return "REM";
            case "FACTURA":  return "FAC";
            case "PEDIDO":   return "PED";
            case "DEVOLUCION": return "DEV";
            case "TRASPASO": return "TRA";
            case "AJUSTE":   return "AJU";
            default:
                // Si no hay abreviatura definida, tomar primeros 3 caracteres
                return doctoNombre.length() > 3 
                    ? doctoNombre.substring(0, 3).toUpperCase()
                    : doctoNombre.toUpperCase();
        }
    }
    
    /**
     * Genera el concepto de la póliza (CAB.concepto).
     * Formato: "Desc clave_mov" + " - " + descripción del doc interno (o "Mov " + folio si no hay).
     * Sin partidas: "Movimiento de inventario " + folio.
     */
    private String m_generarConceptoPoliza(BN_MM_22_movsInven_CAB movInven) {
        
        // A null list throws here. The master never gets here with an empty list, so this branch
        // serves other callers.
        if (movInven.getCuerpo_partidas().isEmpty()) {
            return "Movimiento de inventario " + movInven.getFolio();
        }
        
        // Obtener descripción del movimiento desde la primera partida
        BN_MM_22_movsInven_DET primera = movInven.getCuerpo_partidas().get(0);
        
        // Usar descrip_mov si está disponible, sino formar con clase_mov/clave_mov
        String descripClave = primera.getDescrip_mov();
        // Fallback example: clase "ENT", clave 5, folio 1234 and no document give "ENT 5 - Mov
        // 1234".
        if (descripClave == null || descripClave.isEmpty()) {
            descripClave = primera.getClase_mov() + " " + primera.getClave_mov();
        }
        
        String doctoInterno = movInven.getDoctoInterno_Folio();
        
        if (doctoInterno != null && !doctoInterno.isEmpty()) {
            // Con documento interno: "Descrip clave - DOCTO_NOMBRE ID" (ej: "Traspaso - REMISION GHJ-190")
            return descripClave + " - " + movInven.getDoctoInterno_nombre() + " " + doctoInterno;
        }
        
        // Sin documento interno: "Descrip clave - Mov + folio" (ej: "Traspaso - Mov 1234")
        return descripClave + " - Mov " + movInven.getFolio();
    }
    
    /**
     * Valida que la póliza cuadre (suma cargos = suma abonos).
     */
    private boolean m_validarPolizaCuadrada(List<BN_CO_30_polizas_DET> partidas) {
        
        BigDecimal totalCargos = BigDecimal.ZERO;
        BigDecimal totalAbonos = BigDecimal.ZERO;
        
        for (BN_CO_30_polizas_DET p : partidas) {
            totalCargos = totalCargos.add(p.getCargo());
            totalAbonos = totalAbonos.add(p.getAbono());
        }
        
        // Comparar con tolerancia de 1 centavo por redondeos
        BigDecimal diferencia = totalCargos.subtract(totalAbonos).abs();
        BigDecimal tolerancia = new BigDecimal("0.01");
        
        // The difference must be strictly below 0.01: 0.005 passes, exactly 0.01 fails.
        return diferencia.compareTo(tolerancia) < 0;
    }
}
