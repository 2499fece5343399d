/*
 * Runs a console demonstration of the formula tokenizer in three stages, called in order from
 * main. The first stage covers single-function formulas and the second covers expressions that mix
 * functions, operators, numbers and grouping parentheses. The third filters functions and
 * operators from several formulas, then walks the tokens by index. Each stage reuses one parser
 * and relies on tokenizar clearing the previous tokens before it reads a new formula.
 */
package cyroTo.rh.calcularNomina;

import java.util.List;

/**
 * Clase de prueba para demostrar el uso del tokenizador de fórmulas
 */
public class test_FormulaParser {
    
    public static void main(String[] args) {
        System.out.println("=== TOKENIZADOR DE FÓRMULAS DE NÓMINA ===\n");
        
        // Pruebas básicas
        pruebasBasicas();
        
        System.out.println("\n===============================================\n");
        
        // Pruebas con expresiones complejas
        pruebasExpresionesComplejas();
        
        System.out.println("\n===============================================\n");
        
        // Ejemplo de uso real
        ejemploUsoReal();
    }
    
    /**
     * Pruebas con los ejemplos básicos
     */
    private static void pruebasBasicas() {
        System.out.println("--- PRUEBAS BÁSICAS ---\n");
        
        // Ejemplo 1: Una función con argumento
        System.out.println("Ejemplo 1: =aguinaldo_grav(15)");
        // The formula constructor tokenizes at once: the leading '=' is dropped, leaving one
        // FUNCION token aguinaldo_grav with argument list ["15"].
        c_NomCalc_FormulaParser parser = new c_NomCalc_FormulaParser("=aguinaldo_grav(15)");
        System.out.println(parser);
        
        // Ejemplo 2: Una función sin argumentos
        System.out.println("Ejemplo 2: =sueldoperiodo");
        // Reusing the parser works because tokenizar clears old tokens; a name without parentheses
        // still becomes a FUNCION token, here with no arguments.
        parser.tokenizar("=sueldoperiodo");
        System.out.println(parser);
        
        // Ejemplo 3: Función con múltiples argumentos
        System.out.println("Ejemplo 3: =calcular_isr(15000, 0.16, 30)");
        // Arguments are split on commas and trimmed, giving the strings ["15000", "0.16", "30"].
        parser.tokenizar("=calcular_isr(15000, 0.16, 30)");
        System.out.println(parser);
    }
    
    /**
     * Pruebas con expresiones complejas
     */
    private static void pruebasExpresionesComplejas() {
        System.out.println("--- EXPRESIONES COMPLEJAS ---\n");
        
        // The empty constructor starts with no tokens and an empty original formula until
        // tokenizar is called.
        c_NomCalc_FormulaParser parser = new c_NomCalc_FormulaParser();
        
        // Ejemplo 4: Suma de aguinaldo + bono
        System.out.println("Ejemplo 4: =aguinaldo_grav(15)+bono(1000)");
        parser.tokenizar("=aguinaldo_grav(15)+bono(1000)");
        System.out.println(parser);
        
        // Ejemplo 5: División simple
        System.out.println("Ejemplo 5: =sueldoperiodo/diasperiodo");
        parser.tokenizar("=sueldoperiodo/diasperiodo");
        System.out.println(parser);
        
        // Ejemplo 6: Suma con división
        System.out.println("Ejemplo 6: =aguinaldo_grav(15)+bono(1)/otro()");
        // The function branch consumes the empty parentheses and adds no argument, so otro prints
        // as otro().
        parser.tokenizar("=aguinaldo_grav(15)+bono(1)/otro()");
        System.out.println(parser);
        
        // Ejemplo 7: Expresión más compleja
        System.out.println("Ejemplo 7: =sueldodiario*30+bono(500)-descuento");
        // The digits after '*' form a NUMERO token, giving seven tokens: sueldodiario, *, 30, +,
        // bono(500), -, descuento.
        parser.tokenizar("=sueldodiario*30+bono(500)-descuento");
        System.out.println(parser);
        
        // Ejemplo 8: Con paréntesis
        System.out.println("Ejemplo 8: =(aguinaldo(15)+prima(0.25))*1.16");
        // The opening '(' comes before any token, so it is kept as a PARENTESIS token. The final
        // ')' is also kept, because only '(' is checked against a preceding function. The result
        // is (, aguinaldo(15), +, prima(0.25), ), *, 1.16.
        parser.tokenizar("=(aguinaldo(15)+prima(0.25))*1.16");
        System.out.println(parser);
    }
    
    /**
     * Ejemplo de uso real procesando diferentes casos
     */
    private static void ejemploUsoReal() {
        System.out.println("--- EJEMPLO DE USO REAL ---\n");
        
        c_NomCalc_FormulaParser parser = new c_NomCalc_FormulaParser();
        
        String[] formulas = {
            "=sueldoperiodo",
            "=aguinaldo_grav(15)+aguinaldo_exen(15)",
            "=diasvacacpendientes*sueldodiario*0.25",
            "=hr_ex2_grav+hr_ex3_grav",
            "=isr+imss"
        };
        
        System.out.println("Procesando " + formulas.length + " fórmulas de nómina:\n");
        
        for (int i = 0; i < formulas.length; i++) {
            System.out.println("Fórmula " + (i + 1) + ": " + formulas[i]);
            
            parser.tokenizar(formulas[i]);
            
            // Obtener solo las funciones
            List<c_NomCalc_Token> funciones = parser.getFunciones();
            // getFunciones builds a new list holding only FUNCION tokens, so the 0.25 in the third
            // formula is not counted.
            System.out.println("  Funciones encontradas: " + funciones.size());
            
            for (c_NomCalc_Token func : funciones) {
                System.out.println("    - " + func.getNombreFuncion() + 
                                 (func.tieneArgumentos() ? 
                                  "(" + func.getArgumentos() + ")" : "()"));
            }
            
            // Verificar si es uso de operadores
            List<c_NomCalc_Token> operadores = parser.getOperadores();
            // The operator line prints only when there is at least one operator, so =sueldoperiodo
            // shows none.
            if (!operadores.isEmpty()) {
                System.out.print("  Operadores: ");
                for (c_NomCalc_Token op : operadores) {
                    System.out.print(op.getOperador() + " ");
                }
                System.out.println();
            }
            
            System.out.println();
        }
        
        // Ejemplo adicional: procesar solo los tokens uno por uno
        System.out.println("--- PROCESANDO TOKENS INDIVIDUALES ---");
        // Yields five tokens: aguinaldo_grav(15), +, bono(1000), / and the NUMERO 2.
        parser.tokenizar("=aguinaldo_grav(15)+bono(1000)/2");
        
        // Prints the text as passed, still with its '=' and original case.
        System.out.println("Fórmula: " + parser.getFormulaOriginal());
        System.out.println("\nProcesando cada token:");
        
        for (int i = 0; i < parser.getCantidadTokens(); i++) {
            c_NomCalc_Token token = parser.getToken(i);
            
            System.out.print("Token " + i + ": ");
            
            if (token.esFuncion()) {
                System.out.println("FUNCIÓN -> " + token.getNombreFuncion());
                if (token.tieneArgumentos()) {
                    System.out.println("         Argumentos: " + token.getArgumentos());
                    // The first argument "15" parses to 15; a non-numeric argument would print 0.
                    System.out.println("         Primer arg como int: " + token.getPrimerArgumentoInt());
                }
            } else if (token.esOperador()) {
                System.out.println("OPERADOR -> " + token.getOperador());
            } else if (token.esNumero()) {
                // getNumeroDouble turns "2" into 2.0.
                System.out.println("NÚMERO -> " + token.getNumero() + 
                                 " (double: " + token.getNumeroDouble() + ")");
            } else if (token.esParentesis()) {
                System.out.println("PARÉNTESIS -> " + token.getParentesis());
            }
        }
    }
}
