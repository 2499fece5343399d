/*
 * Checks how c_remision_FormasDePago splits a sales note's total into payment lines with SAT
 * payment codes. Non-cash slots keep their amounts, cash takes what is left, and a credit note
 * yields no lines. m_codigoSAT maps a payment name to its code.
 */
package cyroTo.vtas;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import lanreLix.vt.BN_SD_17_Remisiones_CAB;

class c_remision_FormasDePagoTest {

    private final c_remision_FormasDePago formas = new c_remision_FormasDePago();

    private List<String> desglose(BN_SD_17_Remisiones_CAB rem) {
        return formas.m_desglose(rem).stream().map(f -> f.getForma_pago() + " " + f.getImporte()).toList();
    }

    @Test
    void splitsTheTotalIntoNonCashSlotsAndCash() {
        // Starts from the note built by SER_sd_RemisionTest: a total of 174, with 50 paid by card.
        BN_SD_17_Remisiones_CAB rem = SER_sd_RemisionTest.remision("3"); // 174, 50 of it by card
        rem.setMedioPago3("TRANSFERENCIA");
        rem.setMedioPago_Monto3(20.005);
        // The transfer of 20.005 appears as 20.01, and cash, 103.99, is what remains of 174 after
        // 50 and 20.01.
        assertEquals(List.of("01 103.99", "04 50.00", "03 20.01"), desglose(rem));
        assertEquals("103.99", formas.m_efectivo(rem).toPlainString());
        rem.setMedioPago_Monto2(0);
        rem.setMedioPago_Monto3(0);
        // With both non-cash slots at zero, no lines are emitted for them and cash takes the whole
        // 174.
        assertEquals(List.of("01 174.00"), desglose(rem));
        rem.setForma_de_Pago("CREDITO");
        assertEquals(List.of(), desglose(rem));
        // Matching ignores letter case: debit card maps to 28, card to 04 and vales to 01, while a
        // blank name gives an empty code.
        assertEquals("28|04|01|", String.join("|", c_remision_FormasDePago.m_codigoSAT("tarjeta debito"),
                c_remision_FormasDePago.m_codigoSAT("TARJETA"), c_remision_FormasDePago.m_codigoSAT("vales"), c_remision_FormasDePago.m_codigoSAT(" ")));
    }
}
