/*
 * Shows how functions with several comma-separated arguments are read after tokenizing, reusing
 * one parser across four formulas. It prints each token, reads arguments by index as text, int or
 * double, lists only the function tokens, and dispatches on the function name in a switch. Each
 * tokenizar call replaces the previous tokens, so every example reads only its own formula.
 */
package cyroTo.rh.calcularNomina;

/**
 * Ejemplo práctico del uso del tokenizador con múltiples argumentos
 */
public class test_MultiplesArgumentos {
    
    public static void main(String[] args) {
        System.out.println("=== TEST: MÚLTIPLES ARGUMENTOS ===\n");
        
        c_NomCalc_FormulaParser parser = new c_NomCalc_FormulaParser();
        
        // Ejemplo 1: Función con 2 argumentos
        System.out.println("--- Ejemplo 1: =aguinaldo_grav(15)+Bono(10,20) ---");
        // Names are lowercased while tokenizing, so Bono becomes bono and the equals check below
        // matches; the tokens are aguinaldo_grav(15), + and bono with arguments ["10", "20"].
        parser.tokenizar("=aguinaldo_grav(15)+Bono(10,20)");
        System.out.println("Tokens encontrados: " + parser.getCantidadTokens());
        
        for (int i = 0; i < parser.getCantidadTokens(); i++) {
            c_NomCalc_Token token = parser.getToken(i);
            System.out.println("  Token " + i + ": " + token);
            
            // Procesar la función BONO con sus argumentos
            if (token.esFuncion() && token.getNombreFuncion().equals("bono")) {
                System.out.println("    → Función BONO detectada!");
                System.out.println("    → Cantidad de argumentos: " + token.getCantidadArgumentos());
                // getArgumentoInt parses the text, giving 10 and 20; an index past the list
                // returns "" as text and 0 as int.
                System.out.println("    → Argumento 0: " + token.getArgumento(0) + 
                                 " (int: " + token.getArgumentoInt(0) + ")");
                System.out.println("    → Argumento 1: " + token.getArgumento(1) + 
                                 " (int: " + token.getArgumentoInt(1) + ")");
            }
        }
        System.out.println();
        
        // Ejemplo 2: Función con 3 argumentos
        System.out.println("--- Ejemplo 2: =calcular_isr(15000, 0.16, 30) ---");
        parser.tokenizar("=calcular_isr(15000, 0.16, 30)");
        
        // The formula is a single function, so index 0 is the calcular_isr token; the spaces after
        // the commas have been trimmed away.
        c_NomCalc_Token tokenISR = parser.getToken(0);
        System.out.println("Función: " + tokenISR.getNombreFuncion());
        System.out.println("Cantidad argumentos: " + tokenISR.getCantidadArgumentos());
        System.out.println("Argumentos completos: " + tokenISR.getArgumentos());
        System.out.println("\nAccediendo individualmente:");
        System.out.println("  Arg 0 (base):    " + tokenISR.getArgumentoDouble(0));
        // The rate is read as a double because getArgumentoInt on "0.16" would fail to parse and
        // return 0.
        System.out.println("  Arg 1 (tasa):    " + tokenISR.getArgumentoDouble(1));
        System.out.println("  Arg 2 (dias):    " + tokenISR.getArgumentoInt(2));
        System.out.println();
        
        // Ejemplo 3: Varias funciones con distinta cantidad de argumentos
        System.out.println("--- Ejemplo 3: =calcular(100,200)+bonus(50,25,10)*tasa(0.16) ---");
        // getFunciones skips the + and * operators and returns calcular, bonus and tasa, with 2, 3
        // and 1 arguments.
        parser.tokenizar("=calcular(100,200)+bonus(50,25,10)*tasa(0.16)");
        
        System.out.println("Análisis de cada función:\n");
        for (c_NomCalc_Token token : parser.getFunciones()) {
            System.out.println("Función: " + token.getNombreFuncion());
            System.out.println("  Args totales: " + token.getCantidadArgumentos());
            // A function written without parentheses, or with empty ones, has zero arguments and
            // takes the else branch.
            if (token.getCantidadArgumentos() > 0) {
                System.out.println("  Argumentos:");
                for (int i = 0; i < token.getCantidadArgumentos(); i++) {
                    System.out.println("    [" + i + "] = " + token.getArgumento(i) + 
                                     " (double: " + token.getArgumentoDouble(i) + ")");
                }
            } else {
                System.out.println("  Sin argumentos");
            }
            System.out.println();
        }
        
        // Ejemplo 4: Uso real con switch case
        System.out.println("--- Ejemplo 4: USO REAL en switch case ---");
        parser.tokenizar("=prima_riesgo(5000,0.5)+bono_puntualidad(100)");
        
        for (c_NomCalc_Token token : parser.getFunciones()) {
            // Case labels must be lowercase, since tokenizar lowercases every name; any other name
            // falls to default.
            switch (token.getNombreFuncion()) {
                case "prima_riesgo":
                    // prima_riesgo(sueldo_base, factor)
                    double sueldo = token.getArgumentoDouble(0);
                    double factor = token.getArgumentoDouble(1);
                    // For prima_riesgo(5000,0.5) this gives 5000.0 * 0.5 = 2500.0.
                    double resultado = sueldo * factor;
                    System.out.println("Prima Riesgo: " + sueldo + " * " + factor + " = " + resultado);
                    break;
                    
                case "bono_puntualidad":
                    // bono_puntualidad(monto)
                    int montoBono = token.getArgumentoInt(0);
                    System.out.println("Bono Puntualidad: " + montoBono);
                    break;
                    
                default:
                    System.out.println("Función desconocida: " + token.getNombreFuncion());
            }
        }
    }
}
