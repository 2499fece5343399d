package cyroTo.rh.calcularNomina;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa un token (unidad mínima) de una fórmula de nómina.
 * Puede ser una función, un operador, un número o un paréntesis.
 */
public class c_NomCalc_Token {
    
    public enum TipoToken {
        FUNCION,    // Ej: aguinaldo_grav(15)
        OPERADOR,   // Ej: +, -, *, /
        NUMERO,     // Ej: 360, 15.5
        PARENTESIS  // ( o )
    }
    
    private TipoToken tipo;
    private String nombreFuncion;    // Solo para tipo FUNCION
    private List<String> argumentos; // Para funciones con múltiples argumentos (separados por coma)
    private String operador;         // Solo para tipo OPERADOR
    private String numero;           // Solo para tipo NUMERO
    private String parentesis;       // Solo para tipo PARENTESIS ("(" o ")")
    
    // Constructor principal
    public c_NomCalc_Token(TipoToken tipo) {
        // Every field gets a value here: strings start as "" and argumentos as an empty list.
        // Getters therefore never return null unless a setter is given null.
        this.tipo = tipo;
        this.nombreFuncion = "";
        this.argumentos = new ArrayList<>();
        this.operador = "";
        this.numero = "";
        this.parentesis = "";
    }
    
    // Getters básicos
    public TipoToken getTipo() { return tipo; }
    
    // Getters y Setters para FUNCION
    public String getNombreFuncion() { return nombreFuncion; }
    public void setNombreFuncion(String nombreFuncion) { this.nombreFuncion = nombreFuncion; }
    
    /**
     * Returns the live list, so additions made through it change the token directly.
     */
    public List<String> getArgumentos() { return argumentos; }
    public void agregarArgumento(String argumento) { this.argumentos.add(argumento); }
    public int getCantidadArgumentos() { return argumentos.size(); }
    
    /**
     * Obtiene un argumento por índice (compatible con funciones de 1 argumento)
     * @param index Índice del argumento (0-based)
     * @return El argumento en formato String o "" si no existe
     */
    public String getArgumento(int index) {
        // A missing index gives "" instead of an exception, and the numeric getters turn that into
        // 0.
        if (index >= 0 && index < argumentos.size()) {
            return argumentos.get(index);
        }
        return "";
    }
    
    /**
     * Obtiene un argumento como entero
     * @param index Índice del argumento
     * @return El argumento como int o 0 si no existe o no es número válido
     */
    public int getArgumentoInt(int index) {
        String arg = getArgumento(index);
        if (arg.isEmpty()) return 0;
        try {
            // Integer.parseInt accepts no decimal point, so "0.16" or "15.0" returns 0. A value
            // beyond int range also returns 0. A result of 0 cannot be told apart from a literal
            // "0" argument.
            return Integer.parseInt(arg);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    
    /**
     * Obtiene un argumento como double
     * @param index Índice del argumento
     * @return El argumento como double o 0.0 si no existe o no es número válido
     */
    public double getArgumentoDouble(int index) {
        String arg = getArgumento(index);
        if (arg.isEmpty()) return 0.0;
        try {
            // Missing and unparsable arguments both return 0.0, the same as a literal "0".
            return Double.parseDouble(arg);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
    
    /**
     * Obtiene solo el primer argumento (útil para funciones de 1 parámetro)
     * @return El primer argumento o "" si no existe
     */
    public String getPrimerArgumento() {
        return getArgumento(0);
    }
    
    /**
     * Obtiene el primer argumento como entero
     * @return El primer argumento como int
     */
    public int getPrimerArgumentoInt() {
        return getArgumentoInt(0);
    }
    
    /**
     * Obtiene el primer argumento como double
     * @return El primer argumento como double
     */
    public double getPrimerArgumentoDouble() {
        return getArgumentoDouble(0);
    }
    
    // Getters y Setters para OPERADOR
    public String getOperador() { return operador; }
    public void setOperador(String operador) { this.operador = operador; }
    
    // Getters y Setters para NUMERO
    public String getNumero() { return numero; }
    public void setNumero(String numero) { this.numero = numero; }
    
    public double getNumeroDouble() {
        try {
            // numero stays "" on non-NUMERO tokens, so those also give 0.0. So does a malformed
            // run like "1.2.3".
            return Double.parseDouble(numero);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
    
    // Getters y Setters para PARENTESIS
    public String getParentesis() { return parentesis; }
    public void setParentesis(String parentesis) { this.parentesis = parentesis; }
    
    // Métodos de utilidad
    public boolean esFuncion() { return tipo == TipoToken.FUNCION; }
    public boolean esOperador() { return tipo == TipoToken.OPERADOR; }
    public boolean esNumero() { return tipo == TipoToken.NUMERO; }
    public boolean esParentesis() { return tipo == TipoToken.PARENTESIS; }
    public boolean tieneArgumentos() { return !argumentos.isEmpty(); }
    
    @Override
    public String toString() {
        switch(tipo) {
            case FUNCION:
                // Arguments print through List.toString, e.g. "FUNCION[bono([10, 20])]".
                return "FUNCION[" + nombreFuncion + 
                       (argumentos.isEmpty() ? "()" : "(" + argumentos + ")") + "]";
            case OPERADOR:
                return "OPERADOR[" + operador + "]";
            case NUMERO:
                return "NUMERO[" + numero + "]";
            case PARENTESIS:
                return "PARENTESIS[" + parentesis + "]";
            // Reached only by a TipoToken constant without its own case. A null tipo makes the
            // switch throw NullPointerException instead.
            default:
                return "UNKNOWN";
        }
    }
}
