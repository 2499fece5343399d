/*
 * Holds the outcome of accounting one inventory movement: a ResultadoContabMovInv state, an
 * optional póliza header and two message strings. Each constructor fills a different mix of these,
 * and setters can change any of them later. The is methods each compare the state against one enum
 * constant. c_ContabMovInv_10_Master builds one of these per movement and attaches the póliza only
 * when the state is POLIZA_GENERADA.
 */
package cyroTo.co.contaAutom_MovsInventario;

import lanreLix.co.BN_CO_30_polizas_CAB;

/**
 * Resultado de la contabilización de un movimiento de inventario.
 * Encapsula el resultado y la póliza generada (si aplica).
 */

public class Res_ContabMovInv {
    
    private ResultadoContabMovInv resultado;
    /**
     * Stays null unless a constructor that takes it or setPoliza sets it, so callers should check
     * isExito or null before using it.
     */
    private BN_CO_30_polizas_CAB poliza;
    /**
     * Defaults to "" so reading a message never yields null, unless a constructor or setter passes
     * null explicitly.
     */
    private String msg1 = "";
    private String msg2 = "";
    
    // ========== Constructores ==========
    
    public Res_ContabMovInv() {
    }
    
    public Res_ContabMovInv(ResultadoContabMovInv resultado) {
        this.resultado = resultado;
    }
    
    public Res_ContabMovInv(ResultadoContabMovInv resultado, String msg1) {
        this.resultado = resultado;
        this.msg1 = msg1;
    }
    
    public Res_ContabMovInv(ResultadoContabMovInv resultado, BN_CO_30_polizas_CAB poliza, String msg1) {
        this.resultado = resultado;
        this.poliza = poliza;
        this.msg1 = msg1;
    }
    
    public Res_ContabMovInv(ResultadoContabMovInv resultado, String msg1, String msg2) {
        this.resultado = resultado;
        this.msg1 = msg1;
        this.msg2 = msg2;
    }
    
    public Res_ContabMovInv(ResultadoContabMovInv resultado, BN_CO_30_polizas_CAB poliza, String msg1, String msg2) {
        this.resultado = resultado;
        this.poliza = poliza;
        this.msg1 = msg1;
        this.msg2 = msg2;
    }
    
    // ========== Métodos de conveniencia ==========
    
    public boolean isExito() {
        // Enum constants are singletons, so == is enough; with the no-argument constructor
        // resultado is null and all four is methods return false.
        return resultado == ResultadoContabMovInv.POLIZA_GENERADA;
    }
    
    public boolean isError() {
        return resultado == ResultadoContabMovInv.ERROR;
    }
    
    public boolean isNoRequiere() {
        return resultado == ResultadoContabMovInv.NO_REQUIERE_POLIZA;
    }
    
    public boolean isYaContabilizado() {
        return resultado == ResultadoContabMovInv.YA_CONTABILIZADO;
    }
    
    // ========== Getters y Setters ==========
    
    public ResultadoContabMovInv getResultado() {
        return resultado;
    }
    
    public void setResultado(ResultadoContabMovInv resultado) {
        this.resultado = resultado;
    }
    
    public BN_CO_30_polizas_CAB getPoliza() {
        return poliza;
    }
    
    public void setPoliza(BN_CO_30_polizas_CAB poliza) {
        this.poliza = poliza;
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
