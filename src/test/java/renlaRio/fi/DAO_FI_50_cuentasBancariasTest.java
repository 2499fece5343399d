/*
 * Runs the bank account catalogue DAO through create, duplicate rejection, listing by active
 * state, reopen, update and delete. Listing fills v_listaBNs from the whole table, so the helper
 * keeps only ids with the TFI test prefix and sorts them for stable comparison. Cleanup runs
 * before and after each test so no TFI row outlives it.
 */
package renlaRio.fi;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.fi.BN_fi_50_cuentaBancaria;
import renlaRio.BaseDeDatosPrueba;

class DAO_FI_50_cuentasBancariasTest {

    private final DAO_FI_50_cuentasBancarias dao = new DAO_FI_50_cuentasBancarias(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbfi_regmaestro.t_ctasbancarias_web where id_cuenta like 'TFI%'");
    }

    private static BN_fi_50_cuentaBancaria cuenta(String id, boolean activa) {
        BN_fi_50_cuentaBancaria bn = new BN_fi_50_cuentaBancaria();
        bn.setId_cuenta(id);
        bn.setActiva(activa);
        bn.setFecha_apertura(Date.valueOf("2023-02-01"));
        return bn;
    }

    /**
     * The argument picks which accounts are listed, as the asserts below show: 1 returns only
     * active ones, 0 only inactive ones and 2 all of them.
     */
    private List<String> listadas(int cuales) {
        assertTrue(dao.m_lista_cuentasBancarias(cuales), dao.v_msg1);
        return dao.v_listaBNs.stream().map(BN_fi_50_cuentaBancaria::getId_cuenta).filter(id -> id.startsWith("TFI")).sorted().toList();
    }

    @Test
    void bankAccountCatalogue() {
        assertTrue(dao.m_Crear(cuenta("TFI_B1", true)), dao.v_msg1);
        assertTrue(dao.m_Crear(cuenta("TFI_B2", false)), dao.v_msg1);
        assertFalse(dao.m_Crear(cuenta("TFI_B1", true)));
        assertEquals(List.of("TFI_B1"), listadas(1));
        assertEquals(List.of("TFI_B2"), listadas(0));
        assertTrue(dao.m_Abrir("TFI_B2"), dao.v_msg1);
        assertEquals(Date.valueOf("2023-02-01"), dao.v_BN.getFecha_apertura());
        dao.v_BN.setActiva(true);
        // Saving the reopened bean with operation 2 turns TFI_B2 active, so both ids then appear
        // in the active listing.
        assertTrue(dao.m_Graba(2, dao.v_BN), dao.v_msg1);
        assertEquals(List.of("TFI_B1", "TFI_B2"), listadas(1));
        assertEquals(List.of("TFI_B1", "TFI_B2"), listadas(2));

        assertTrue(dao.m_Borra("TFI_B1"), dao.v_msg1);
        // A second delete of the same id fails and sets the not-found message, which begins with a
        // space.
        assertFalse(dao.m_Borra("TFI_B1"));
        assertEquals(" La Id Cta Bancaria no existe", dao.v_msg1);
        // An empty account id is refused before anything reaches the database.
        assertFalse(dao.m_Graba(1, cuenta("", true)));
        assertEquals("Error Id Cuenta Bancaria es vacio", dao.v_msg1);
    }
}
