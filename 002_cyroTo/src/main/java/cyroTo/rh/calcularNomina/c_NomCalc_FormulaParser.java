package cyroTo.rh.calcularNomina;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser (analizador) de fórmulas de nómina.
 * Descompone una fórmula en sus elementos constituyentes (tokens).
 * 
 * Ejemplo: "=aguinaldo_grav(15)+bono(1000)/360 + _test()"
 * Resultado: [FUNCION:aguinaldo_grav(15), OPERADOR:+, FUNCION:bono(1000), OPERADOR:/, NUMERO:360, OPERADOR:+, FUNCION:_test()]
 */
public class c_NomCalc_FormulaParser {
    
    /**
     * tokens and formulaOriginal describe only the last call to tokenizar. Each call clears both
     * first, so one instance can be reused across formulas, as the test classes do.
     */
    private List<c_NomCalc_Token> tokens;
    private String formulaOriginal;
    
    /**
     * Constructor
     */
    public c_NomCalc_FormulaParser() {
        this.tokens = new ArrayList<>();
        // Starts as an empty string rather than null, so getFormulaOriginal on an unused parser
        // returns "".
        this.formulaOriginal = "";
    }
    
    /**
     * Constructor con fórmula
     */
    public c_NomCalc_FormulaParser(String formula) {
        this.tokens = new ArrayList<>();
        // tokenizar sets formulaOriginal itself, so this constructor needs no separate assignment.
        tokenizar(formula);
    }
    
    /**
     * Tokeniza una fórmula completa
     * @param formula La fórmula a analizar (puede empezar con = o [)
     */
    public void tokenizar(String formula) {
        // Limpiar estado anterior
        limpiarEstado();
        
        // Guardar fórmula original
        formulaOriginal = formula;
        
        // formulaOriginal is stored before this check. A null formula therefore leaves
        // getFormulaOriginal returning null, with tokens empty. Blank input also yields no tokens.
        if (formula == null || formula.trim().isEmpty()) {
            return;
        }
        
        // Eliminar el "=" o "[" inicial si existe
        formula = formula.trim();
        // Only one leading marker is removed. A trailing ']' later falls to the unknown-character
        // case and is dropped.
        if (formula.startsWith("=") || formula.startsWith("[")) {
            formula = formula.substring(1);
        }
        
        // Convertir a minúsculas para comparaciones
        formula = formula.toLowerCase();
        
        // The text is already lowercased at this point, arguments included, so "Bono(10,20)"
        // yields the name "bono". Callers must compare names in lowercase.
        int i = 0;
        
        // Every branch below advances i or consumes characters in its inner loop, so the loop
        // always ends. Characters outside the handled classes, such as a top-level ',' or '%', are
        // skipped without a token or an error.
        while (i < formula.length()) {
            char c = formula.charAt(i);
            
            // Ignorar espacios en blanco
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            }
            
            // Operadores
            if (c == '+' || c == '-' || c == '*' || c == '/') {
                // '-' always becomes a binary operator token: "-5" gives OPERADOR[-] followed by
                // NUMERO[5].
                c_NomCalc_Token token = new c_NomCalc_Token(c_NomCalc_Token.TipoToken.OPERADOR);
                token.setOperador(String.valueOf(c));
                tokens.add(token);
                i++;
                continue;
            }
            
            // Paréntesis (se crean como tokens separados, pero se ignoran en el procesamiento lógico
            // si pertenecen a una función)
            if (c == '(' || c == ')') {
                boolean esDeAgrupacion = true;
                
                // Si es '(', verificamos si el último token añadido es una función.
                // Si lo es, este paréntesis es parte de la función y NO debe registrarse como token aparte.
                if (c == '(' && !tokens.isEmpty()) {
                    // A '(' only follows a function token here when something sits between the
                    // name and '(', as in "bono (10)". The name loop stops at the space, so the
                    // function gets no arguments. This '(' is then dropped, and "10" and ")"
                    // become their own NUMERO and PARENTESIS tokens.
                    c_NomCalc_Token ultimoToken = tokens.get(tokens.size() - 1);
                    if (ultimoToken.esFuncion()) {
                        esDeAgrupacion = false;
                    }
                }
                
                // Si NO es parte de una función (es paréntesis de agrupación o cierre huérfano), guardamos el token.
                // Si SÍ es parte de una función, lo ignoramos aquí.
                // Nota: Los paréntesis de cierre al final de una función normal no llegan aquí,
                // ya que se consumen dentro del bloque de lógica de función.
                if (esDeAgrupacion) {
                    // Grouping parentheses are not checked for balance. A stray ')' is kept as a
                    // token like any other.
                    c_NomCalc_Token token = new c_NomCalc_Token(c_NomCalc_Token.TipoToken.PARENTESIS);
                    token.setParentesis(String.valueOf(c));
                    tokens.add(token);
                }
                
                i++;
                continue;
            }
            
            // Números
            if (Character.isDigit(c) || c == '.') {
                StringBuilder numero = new StringBuilder();
                // Any run of digits and dots becomes one token, so "1.2.3" or "." is accepted here
                // and later read as 0.0 by getNumeroDouble. A letter right after the digits starts
                // a new token: "30abc" gives NUMERO[30] then FUNCION[abc].
                while (i < formula.length() && (Character.isDigit(formula.charAt(i)) || formula.charAt(i) == '.')) {
                    numero.append(formula.charAt(i));
                    i++;
                }
                
                c_NomCalc_Token token = new c_NomCalc_Token(c_NomCalc_Token.TipoToken.NUMERO);
                token.setNumero(numero.toString());
                tokens.add(token);
                continue;
            }
            
            // Funciones (empiezan con letra o _)
            if (Character.isLetter(c) || c == '_') {
                // Every identifier becomes a FUNCION token, with or without parentheses, so plain
                // names like sueldoperiodo are functions without arguments. Digits are allowed
                // after the first character, as in hr_ex2_grav.
                StringBuilder nombreFuncion = new StringBuilder();
                
                // Leer el nombre de la función
                while (i < formula.length()) {
                    char ch = formula.charAt(i);
                    if (Character.isLetterOrDigit(ch) || ch == '_') {
                        nombreFuncion.append(ch);
                        i++;
                    } else {
                        break;
                    }
                }
                
                c_NomCalc_Token token = new c_NomCalc_Token(c_NomCalc_Token.TipoToken.FUNCION);
                token.setNombreFuncion(nombreFuncion.toString());
                
                // Verificar si la función tiene argumentos (paréntesis)
                if (i < formula.length() && formula.charAt(i) == '(') {
                    // The '(' must come immediately after the name for arguments to be read.
                    i++; // Saltar el '('
                    StringBuilder argumentosStr = new StringBuilder();
                    // Depth counting keeps nested parentheses inside the argument text and stops
                    // at the matching ')', which is consumed but not stored. With no matching ')',
                    // everything up to the end of the formula becomes argument text.
                    int profundidadParentesis = 1;
                    
                    // Capturar todo lo que está entre los paréntesis
                    while (i < formula.length() && profundidadParentesis > 0) {
                        char ch = formula.charAt(i);
                        
                        if (ch == '(') {
                            profundidadParentesis++;
                            argumentosStr.append(ch);
                        } else if (ch == ')') {
                            profundidadParentesis--;
                            if (profundidadParentesis > 0) {
                                argumentosStr.append(ch);
                            }
                        } else {
                            argumentosStr.append(ch);
                        }
                        i++;
                    }
                    
                    // Parsear argumentos separados por coma
                    if (argumentosStr.length() > 0) {
                        // The split ignores nesting, so "f(g(1,2),3)" gives the arguments "g(1",
                        // "2)" and "3". Empty pieces are skipped, which shifts positions: "f(,5)"
                        // has one argument, "5", at index 0.
                        String[] args = argumentosStr.toString().split(",");
                        for (String arg : args) {
                            String argTrim = arg.trim();
                            if (!argTrim.isEmpty()) {
                                token.agregarArgumento(argTrim);
                            }
                        }
                    }
                }
                
                tokens.add(token);
                continue;
            }
            
            // Si llegamos aquí, es un carácter desconocido, lo ignoramos
            i++;
        }
    }
    
    /**
     * Obtiene todos los tokens
     */
    public List<c_NomCalc_Token> getTokens() {
        // Returns the internal list itself. Changes made by the caller alter the parser's state,
        // and the next tokenizar call clears it.
        return tokens;
    }
    
    /**
     * Obtiene solo los tokens de tipo FUNCION
     */
    public List<c_NomCalc_Token> getFunciones() {
        // A new list on each call, but it holds the same token objects as tokens.
        List<c_NomCalc_Token> funciones = new ArrayList<>();
        for (c_NomCalc_Token token : tokens) {
            if (token.esFuncion()) {
                funciones.add(token);
            }
        }
        return funciones;
    }
    
    /**
     * Obtiene solo los tokens de tipo OPERADOR
     */
    public List<c_NomCalc_Token> getOperadores() {
        List<c_NomCalc_Token> operadores = new ArrayList<>();
        for (c_NomCalc_Token token : tokens) {
            if (token.esOperador()) {
                operadores.add(token);
            }
        }
        return operadores;
    }
    
    /**
     * Obtiene la cantidad total de tokens
     */
    public int getCantidadTokens() {
        return tokens.size();
    }
    
    /**
     * Obtiene un token por índice
     */
    public c_NomCalc_Token getToken(int index) {
        // An out-of-range index gives null rather than an exception.
        if (index >= 0 && index < tokens.size()) {
            return tokens.get(index);
        }
        return null;
    }
    
    /**
     * Obtiene la fórmula original
     */
    public String getFormulaOriginal() {
        return formulaOriginal;
    }
    
    /**
     * Limpia el estado del parser
     */
    private void limpiarEstado() {
        tokens.clear();
        formulaOriginal = "";
    }
    
    /**
     * Verifica si la fórmula es simple
     */
    public boolean esFormulaSimple() {
        // Una fórmula simple es aquella que consta de una sola función
        // y no tiene operadores
        return tokens.size() == 1 && tokens.get(0).esFuncion();
    }
    
    /**
     * Devuelve una representación de todos los tokens (útil para debugging)
     */
    @Override
    public String toString() {
        // Intended for display only. The null formulaOriginal left by a null input prints as
        // "null".
        StringBuilder sb = new StringBuilder();
        sb.append("Formula: ").append(formulaOriginal).append("\n");
        sb.append("Tokens: ").append(tokens.size()).append("\n");
        
        for (int i = 0; i < tokens.size(); i++) {
            sb.append("  [").append(i).append("] ").append(tokens.get(i)).append("\n");
        }
        
        return sb.toString();
    }
}
