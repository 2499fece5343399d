/*
 * Checks the static catalogue of movement keys in c_Mem_MM. Each key belongs to one movement
 * class, has a description and says whether it generates an accounting entry. Transfer keys 1510
 * and 1515 are both valid for the transfer class yet post nothing. An unknown key has no
 * configuration and an empty description, and it is neither valid nor posting.
 */
package mainesMEM;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class c_Mem_MMTest {

    @Test
    void movementKeyCatalogue() {
        assertTrue(c_Mem_MM.esMovValido("SAL", 1310));
        assertTrue(c_Mem_MM.movGeneraPoliza(1310));
        assertFalse(c_Mem_MM.esMovValido("ENT", 1310), "a key belongs to one class");
        assertTrue(c_Mem_MM.esMovValido(c_Mem_MM.K_ClaseMov_TRASPASO, 1510) && c_Mem_MM.esMovValido(c_Mem_MM.K_ClaseMov_TRASPASO, 1515));
        assertFalse(c_Mem_MM.movGeneraPoliza(1510) || c_Mem_MM.movGeneraPoliza(1515), "a transfer mixes both keys and posts nothing");
        assertEquals("Entrada por Traspaso", c_Mem_MM.getDescripcionMov(1515));

        assertNull(c_Mem_MM.getConfigMov(9999));
        assertEquals("", c_Mem_MM.getDescripcionMov(9999));
        assertFalse(c_Mem_MM.esMovValido("ENT", 9999) || c_Mem_MM.movGeneraPoliza(9999));
        assertFalse(c_Mem_MM.getConfigMov(1275).tieneCuentas(), "a key that posts nothing has no accounts");
    }
}
