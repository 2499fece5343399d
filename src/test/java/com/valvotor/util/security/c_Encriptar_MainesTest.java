/*
 * Checks that the master encryption round-trips a password with an accented letter and a symbol,
 * gives a different result each time for the same input, decrypts with a fresh instance, and
 * throws on text it did not produce.
 */
package com.valvotor.util.security;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class c_Encriptar_MainesTest {

    @Test
    void encryptedPasswordsDecryptBackAndForeignTextIsRefused() throws Exception {
        c_Encriptar_Maines cripto = new c_Encriptar_Maines();
        String cifrada = cripto.m_ENCRIPTAR_Master("Contraseña#1", false);
        assertNotEquals("Contraseña#1", cifrada);
        assertNotEquals(cifrada, cripto.m_ENCRIPTAR_Master("Contraseña#1", false));
        assertEquals("Contraseña#1", new c_Encriptar_Maines().m_DES_ENCRIPTAR_Master(cifrada));
        assertThrows(Exception.class, () -> cripto.m_DES_ENCRIPTAR_Master("textoplano"));
    }
}
