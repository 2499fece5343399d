/*
 * Tallies the outcomes of a batch of movement accountings and turns them into a summary text. The
 * caller sets the total once and then calls one incrementar method per movement, as the master's
 * batch loop does; the counters start at zero and only ever grow. Error details go into a separate
 * list through agregarError, which the caller must pair with incrementarErrores. generarResumen
 * reads the counters at call time, so it should run after every movement is counted.
 */
package cyroTo.co.contaAutom_MovsInventario;

import java.util.ArrayList;
import java.util.List;

/**
 * Resultado de procesamiento batch de contabilización de movimientos de inventario.
 */

public class Res_ContabMovInv_Batch {
    
    /**
     * Set only through setTotalMovimientos and never derived from the other counters, so it can
     * disagree with their sum if a caller skips an increment.
     */
    private int totalMovimientos = 0;
    private int generadas = 0;
    private int noRequieren = 0;
    private int yaContabilizados = 0;
    private int errores = 0;
    
    private String msg1 = "";
    private String msg2 = "";
    
    // Lista de detalles de errores para reportar
    private final List<ErrorDetalle> detalleErrores = new ArrayList<>();
    
    /**
     * Detalle de un error ocurrido durante el procesamiento batch.
     */
    public static class ErrorDetalle {
        /**
         * The master passes 0 here when the movement itself was null, so 0 means no folio rather
         * than a real movement.
         */
        private final long folio;
        private final String mensaje;
        
        public ErrorDetalle(long folio, String mensaje) {
            this.folio = folio;
            this.mensaje = mensaje;
        }
        
        public long getFolio() {
            return folio;
        }
        
        public String getMensaje() {
            return mensaje;
        }
        
        @Override
        public String toString() {
            return "Folio " + folio + ": " + mensaje;
        }
    }
    
    // ========== Métodos de incremento ==========
    
    public void incrementarGeneradas() {
        this.generadas++;
    }
    
    public void incrementarNoRequieren() {
        this.noRequieren++;
    }
    
    public void incrementarYaContabilizados() {
        this.yaContabilizados++;
    }
    
    public void incrementarErrores() {
        this.errores++;
    }
    
    public void agregarError(long folioMovimiento, String mensaje) {
        // Does not touch the errores counter; without a matching incrementarErrores call,
        // tieneErrores and the list size drift apart.
        this.detalleErrores.add(new ErrorDetalle(folioMovimiento, mensaje));
    }
    
    // ========== Métodos de conveniencia ==========
    
    public boolean tieneErrores() {
        return errores > 0;
    }
    
    /**
     * Checks only errores, so it is true for an empty batch or one where every movement was
     * NO_REQUIERE_POLIZA or YA_CONTABILIZADO.
     */
    public boolean todoExitoso() {
        return errores == 0;
    }
    
    /**
     * Genera un resumen legible del resultado del batch.
     */
    public String generarResumen() {
        StringBuilder sb = new StringBuilder();
        sb.append("Batch completado: ");
        sb.append(totalMovimientos).append(" movimientos procesados. ");
        sb.append("Pólizas generadas: ").append(generadas).append(". ");
        // Only generated pólizas always appear; zero counts are dropped. For total 5, generadas 3,
        // errores 2 the text is "Batch completado: 5 movimientos procesados. Pólizas generadas: 3.
        // Errores: 2.".
        if (noRequieren > 0) {
            sb.append("No requieren: ").append(noRequieren).append(". ");
        }
        if (yaContabilizados > 0) {
            sb.append("Ya contabilizados: ").append(yaContabilizados).append(". ");
        }
        if (errores > 0) {
            sb.append("Errores: ").append(errores).append(".");
        }
        return sb.toString();
    }
    
    // ========== Getters y Setters ==========
    
    public int getTotalMovimientos() {
        return totalMovimientos;
    }
    
    public void setTotalMovimientos(int totalMovimientos) {
        this.totalMovimientos = totalMovimientos;
    }
    
    public int getGeneradas() {
        return generadas;
    }
    
    public int getNoRequieren() {
        return noRequieren;
    }
    
    public int getYaContabilizados() {
        return yaContabilizados;
    }
    
    public int getErrores() {
        return errores;
    }
    
    public List<ErrorDetalle> getDetalleErrores() {
        // Returns the internal list itself, so a caller that adds or removes entries changes this
        // result's details.
        return detalleErrores;
    }
    
    public String getMsg1() {
        return msg1;
    }
    
    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }
    
    public String getMsg2() {
        return msg2;
    }
    
    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }
}
