/*
 * Runs two console programs' main methods and checks the token lists they print, capturing
 * `System.out` in a UTF-8 buffer. `salidaDe` restores the original stream in `finally`, so a
 * program that throws cannot leave later tests writing into the buffer.
 */
package cyroTo.rh.calcularNomina;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ProgramasDeConsolaTest {

    private static String salidaDe(Runnable programa) {
        PrintStream original = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        System.setOut(new PrintStream(salida, true, StandardCharsets.UTF_8));
        try {
            programa.run();
        } finally {
            System.setOut(original);
        }
        return salida.toString(StandardCharsets.UTF_8);
    }

    @Test
    void bothProgramsPrintTheirTokenisedFormulas() {
        String parser = salidaDe(() -> test_FormulaParser.main(new String[0]));
        assertTrue(parser.contains("[0] FUNCION[aguinaldo_grav([15])]"), parser);
        // The newline and the two-space indent inside the expected text require the operator and
        // the next function token to be printed on consecutive lines in this layout.
        assertTrue(parser.contains("[1] OPERADOR[+]\n  [2] FUNCION[bono([1000])]"), parser);

        String argumentos = salidaDe(() -> test_MultiplesArgumentos.main(new String[0]));
        assertTrue(argumentos.contains("Token 2: FUNCION[bono([10, 20])]"), argumentos);
        // The second program keeps every argument of a call, here three, in their written order.
        assertTrue(argumentos.contains("Argumentos completos: [15000, 0.16, 30]"), argumentos);
    }
}
