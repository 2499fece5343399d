/*
 * Runs the bank statement movement DAO through create, update, date-filtered listing, single and
 * ranged deletes, bulk save, reconciliation and a failing list. Every create puts the generated
 * main_index in v_main_index and echoes it in v_msg1, so the crea helper checks both and returns
 * the key for later lookups. Movements all belong to account TFI_B1, and the cleanup before and
 * after each test deletes every TFI account's rows.
 */
package renlaRio.fi;

import static org.junit.jupiter.api.Assertions.*;
import static renlaRio.fi.DatosFI.filas;
import static renlaRio.fi.DatosFI.mov;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.fi.BN_FI_55_MovBancario;
import renlaRio.BaseDeDatosPrueba;

class DAO_FI_55_MovBancarioTest {

    private final DAO_FI_55_MovBancario dao = new DAO_FI_55_MovBancario(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbfi_finanzas.t_edosctabancarios where cuenta_bancaria like 'TFI%'");
    }

    /**
     * The create must leave exactly "main_index: " followed by the new key in v_msg1; the key
     * comes back as an int for m_Abrir, m_Borra and m_Conciliar.
     */
    private int crea(int numero, String fecha) {
        assertTrue(dao.m_Crear(mov("TFI_B1", numero, fecha)), dao.v_msg1);
        assertEquals("main_index: " + dao.v_main_index, dao.v_msg1);
        return (int) dao.v_main_index;
    }

    private List<Integer> numeros() {
        return dao.v_listaBNs.stream().map(BN_FI_55_MovBancario::getNumero_mov).toList();
    }

    @Test
    void bankStatementMovements() {
        int m1 = crea(1, "2024-01-10");
        crea(2, "2024-01-30");
        int m3 = crea(3, "2024-01-20");
        assertTrue(dao.m_Abrir("" + m3), dao.v_msg1);
        dao.v_BN.setComent_banco("SPEI d'Ana");
        assertTrue(dao.m_Graba(2, dao.v_BN), dao.v_msg1);
        // Only coment_banco was changed, yet the row must still carry the 100.25 deposit from the
        // create, so the update keeps the other columns; the apostrophe also checks quoting.
        assertEquals(List.of("SPEI d'Ana|100.25"), filas("select coment_banco, deposito from dbfi_finanzas.t_edosctabancarios where main_index = " + m3));

        // Starting at 2024-01-15 excludes movement 1 (dated the 10th); the remaining ones come
        // back as 3 then 2, i.e. ordered by date (20th, 30th) rather than by movement number.
        assertTrue(dao.m_lista("TFI_B1", "2024-01-15", ""), dao.v_msg1);
        assertEquals(List.of(3, 2), numeros());
        assertTrue(dao.m_Borra("" + m1), dao.v_msg1);
        assertFalse(dao.m_Borra("" + m1));
        assertEquals("El movimiento no existe", dao.v_msg1);
        // With an empty start date and an end of 2024-01-20, movement 3 dated exactly the 20th is
        // deleted, so the end date is inclusive; movement 1 was already gone.
        assertTrue(dao.m_Borra_PorCuentaYFechas("TFI_B1", "", "2024-01-20"), dao.v_msg1);
        assertTrue(dao.m_lista("TFI_B1", "", ""), dao.v_msg1);
        assertEquals(List.of(2), numeros());
        assertTrue(dao.m_Graba_MovsBancarios_Masivo(List.of(mov("TFI_B1", 4, "2024-02-01"))), dao.v_msg1);
        // The bulk save reports processed and failed counts in v_msg1, and must do so even on a
        // DAO that has already done single saves.
        assertEquals("Procesados: 1 | Fallidos: 0", dao.v_msg1, "a bulk save after an earlier save");
        assertFalse(dao.m_Borra_PorCuentaYFechas("", "", ""));
        assertEquals("Cuenta bancaria requerida", dao.v_msg1);

        // v_tableName is a public field, so pointing it at a missing table makes the next query
        // fail; the assert then requires the database error text, which names the table, to stay
        // in v_msg1.
        dao.v_tableName = "dbfi_finanzas.t_no_existe";
        assertFalse(dao.m_lista("TFI_B1", "", ""));
        assertTrue(dao.v_msg1.contains("t_no_existe"), "a failed list keeps the database message: " + dao.v_msg1);
    }

    @Test
    void reconcileAndUnreconcileWithAPoliza() {
        int m1 = crea(1, "2024-02-01");
        crea(2, "2024-02-02");
        // Reconciling ties movement m1 to a poliza number, which removes it from the
        // pending-reconciliation list below.
        assertTrue(dao.m_Conciliar(m1, "24100001"), dao.v_msg1);
        assertTrue(dao.m_lista_pendientes_conciliar("TFI_B1", "", ""), dao.v_msg1);
        assertEquals(List.of(2), numeros());
        assertTrue(dao.m_Desconciliar(m1), dao.v_msg1);
        assertEquals("Movimiento desconciliado", dao.v_msg1);
        // Undoing the reconciliation returns m1 to the pending list; the start date 2024-01-01
        // precedes both movements, so both show in date order.
        assertTrue(dao.m_lista_pendientes_conciliar("TFI_B1", "2024-01-01", ""), dao.v_msg1);
        assertEquals(List.of(1, 2), numeros());
        // An empty poliza is refused with its own message before any update.
        assertFalse(dao.m_Conciliar(m1, ""));
        assertEquals("poliza_conciliada requerida", dao.v_msg1);
    }
}
