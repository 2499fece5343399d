package cyroTo.co.contaAutom_MovsInventario;

/**
 * Resultado de la contabilización automática de movimientos de inventario.
 * Define los posibles estados como resultado de procesar un movimiento.
 */

public enum ResultadoContabMovInv {
    
    /**
     * El movimiento fue procesado correctamente y se generó la póliza.
     */
    POLIZA_GENERADA,
    
    /**
     * El movimiento NO requiere póliza según su configuración.
     */
    NO_REQUIERE_POLIZA,
    
    /**
     * El movimiento ya tiene póliza vinculada (CAB.poliza > 0).
     * No se reprocesa para evitar duplicados.
     */
    YA_CONTABILIZADO,
    
    /**
     * Error durante el procesamiento.
     * Revisar msg1 y msg2 del resultado para detalles.
     */
    ERROR
}
