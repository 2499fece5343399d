/*
 * Tests customer deletion in c_sd_Cliente_SER. m_Borrar_Cliente takes the key as text, trims it
 * and refuses anything non-numeric before deleting. With or without the prior existence check, a
 * missing customer is reported as not existing. Customers 91001 and 91002 are recreated before
 * each test.
 */
package cyroTo.vtas;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import renlaRio.BaseDeDatosPrueba;

class c_sd_Cliente_SERTest {

    private final c_sd_Cliente_SER ser = new c_sd_Cliente_SER(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbsd_regmaestro.t_clientes where id_cliente between 91000 and 91009",
                "insert into dbsd_regmaestro.t_clientes (id_cliente, cliente_nombre) values (91001, 'VT10 Uno'), (91002, 'VT10 Dos')");
    }

    @Test
    void deleteACustomerWithAndWithoutTheCheckBefore() {
        assertTrue(ser.m_Borrar_Cliente("91001", true), ser.v_msg1);
        assertEquals("Se borro el cliente 91001", ser.v_msg1);
        assertTrue(ser.m_Borrar_Cliente(" 91002 ", false), ser.v_msg1);

        // Without the prior check, a delete that matches no row still fails, with the same
        // not-found message.
        assertFalse(ser.m_Borrar_Cliente("91001", false));
        assertEquals("No existe el cliente 91001", ser.v_msg1);
        // A non-numeric key is refused with its own message, and v_msg2 is left empty.
        assertFalse(ser.m_Borrar_Cliente("1 or 1=1", true));
        assertEquals("Clave de cliente invalida: 1 or 1=1", ser.v_msg1);
        assertEquals("", ser.v_msg2);
    }
}
