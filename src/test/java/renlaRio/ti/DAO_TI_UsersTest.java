/*
 * Integration tests for the users DAO, run against the test database. Each test empties t_users,
 * then writes users through m_Graba with an operation code: 1 adds a user and fails on an existing
 * one, 2 changes one, and any other code is refused. The tests read users back by listing,
 * opening, deleting and looking up by password. Every DAO call reports through its boolean result
 * and through the DAO's fields v_msg1 and v_listaBNs, so each check must read those fields right
 * after the call that filled them.
 */
package renlaRio.ti;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.ti.BN_TI_Users;
import renlaRio.BaseDeDatosPrueba;

class DAO_TI_UsersTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a fresh DAO. Inside
     * a test, every call overwrites v_msg1 and v_listaBNs.
     */
    private final DAO_TI_Users dao = new DAO_TI_Users(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // Deletes every user, not only the ones the test creates, so that the list count of 2
        // holds.
        BaseDeDatosPrueba.ejecuta("delete from dbit_regmaestro.t_users");
    }

    /**
     * Always sets employee number 12 so the list check can confirm the column round-trips. Returns
     * whatever m_Graba returns for the given operation code.
     */
    private boolean graba(int oper, String usuario, String password, String perfil) {
        BN_TI_Users bn = new BN_TI_Users();
        bn.setUsuario(usuario);
        bn.setPassword(password);
        bn.setPerfilUser(perfil);
        bn.setNo_Empleado(12);
        return dao.m_Graba(oper, bn);
    }

    /**
     * Reads the raw password column with plain SQL, bypassing the DAO, so it can be compared with
     * the clear text. It assumes the user exists, because getString is called without checking the
     * result of next.
     */
    private static String passwordGuardada(String usuario) throws SQLException {
        try (Connection cn = BaseDeDatosPrueba.PROVIDER.get(); Statement st = cn.createStatement();
             ResultSet rs = st.executeQuery("select password from dbit_regmaestro.t_users where usuario='" + usuario + "'")) {
            rs.next();
            return rs.getString(1);
        }
    }

    @Test
    void saveListOpenAndDeleteUsers() throws SQLException {
        assertTrue(graba(1, "ana", "Secreta1", "capitan"), dao.v_msg1);
        assertTrue(graba(1, "beto", "otra", "mesero"), dao.v_msg1);
        assertNotEquals("Secreta1", passwordGuardada("ana"), "stored encrypted");
        assertFalse(graba(1, "ana", "x", "admin"), "alta on an existing user");
        assertFalse(graba(5, "ana", "x", "admin"));
        assertEquals("Err interno:  Es invalida la operacion solicitada", dao.v_msg1);

        assertTrue(dao.m_Usuarios_Lista_Todos(false), dao.v_msg1);
        assertEquals(2, dao.v_listaBNs.size());
        // The list gives the password back as an empty string, not the stored value.
        assertEquals("", dao.v_listaBNs.get(0).getPassword(), "password left out of the list");
        assertEquals(12, dao.v_listaBNs.get(0).getNo_Empleado());

        assertTrue(graba(2, "ana", "Nueva", "admin"), dao.v_msg1);
        assertTrue(dao.m_Abrir("ana", true), dao.v_msg1);
        assertEquals("admin", dao.v_listaBNs.get(0).getPerfilUser());

        assertTrue(dao.m_Borra_User("beto"), dao.v_msg1);
        assertFalse(dao.m_Abrir("beto", true));
        assertEquals("No Existe  beto", dao.v_msg1);
    }

    @Test
    void findAUserByPassword() throws SQLException {
        assertTrue(graba(1, "ana", "Clave77", "capitan"), dao.v_msg1);
        assertTrue(graba(1, "beto", "otra", "mesero"), dao.v_msg1);

        // Lowercase "clave77" finds the user saved with "Clave77", so the lookup ignores case.
        assertTrue(dao.m_buscarUser_PorPass_Comandero("clave77", false), dao.v_msg1);
        assertEquals(1, dao.v_listaBNs.size());
        assertEquals("ana", dao.v_listaBNs.get(0).getUsuario());

        assertFalse(dao.m_buscarUser_PorPass_Comandero("nadie", false));
        assertEquals("Contraseña incorrecta", dao.v_msg1);
        // An empty password is refused with the same message as an unknown one.
        assertFalse(dao.m_buscarUser_PorPass_Comandero("", false));
        assertEquals("Contraseña incorrecta", dao.v_msg1);
        // Passing the stored ciphertext fails, so the lookup does not match the raw column text.
        assertFalse(dao.m_buscarUser_PorPass_Comandero(passwordGuardada("ana"), false), "the stored ciphertext is no password");

        // "CLAVE77" equals ana's password once case is ignored. The lookup then reports a
        // duplicate instead of choosing one of the users.
        assertTrue(graba(1, "caro", "CLAVE77", "admin"), dao.v_msg1);
        assertFalse(dao.m_buscarUser_PorPass_Comandero("Clave77", false));
        assertEquals("Contraseña duplicada, contacte al administrador", dao.v_msg1);
    }
}
