/*
 * Tests how SER_vt_Eventos saves commercial events through m_GRABAR_MACRO_PUBLIC. Operations 1 and
 * 16 create a row with the next folio and mark it ACTIVO. Operation 2 updates a row and keeps its
 * folio. Any other code, or a null bean, fails. Each test first deletes every event whose
 * description starts with VT10, so all test rows carry that prefix and leftovers from earlier runs
 * cannot shift the folios.
 */
package cyroTo.vtas;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.vt.BN_SD_09_EventosComerciales;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.vt.DAO_SD_09_EventosComerciales;

class SER_vt_EventosTest {

    private final SER_vt_Eventos ser = new SER_vt_Eventos(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbsd_ventas.t_eventoscomerciales where descripcion like 'VT10%'");
    }

    /**
     * Builds an unsaved event with status OTRO, so the ACTIVO assertion after creating shows that
     * the service overwrites the status itself.
     */
    private static BN_SD_09_EventosComerciales evento(String descripcion) {
        BN_SD_09_EventosComerciales bn = new BN_SD_09_EventosComerciales();
        bn.setDescripcion(descripcion);
        bn.setEstatus("OTRO");
        return bn;
    }

    @Test
    void saveAnEventWithANewFolioAndEditIt() {
        BN_SD_09_EventosComerciales bn = evento("VT10 Buen fin");
        assertTrue(ser.m_GRABAR_MACRO_PUBLIC(1, bn), ser.v_msg1);
        long folio = bn.getFolio();
        assertTrue(folio > 0);
        assertEquals("ACTIVO", bn.getEstatus());
        assertEquals("Se Grabo Folio: " + folio, ser.v_msg1);
        assertSame(bn, ser.v_ListBN.get(0));

        BN_SD_09_EventosComerciales otro = evento("VT10 Navidad");
        assertTrue(ser.m_GRABAR_MACRO_PUBLIC(16, otro), ser.v_msg1);
        // Folios are consecutive: if the first create got 7, this one gets 8. No other writer may
        // add events to the table while the test runs.
        assertEquals(folio + 1, otro.getFolio());

        otro.setEstatus("CERRADO");
        // Operation 2 keeps the folio assigned at creation and saves the status exactly as set on
        // the bean.
        assertTrue(ser.m_GRABAR_MACRO_PUBLIC(2, otro), ser.v_msg1);
        assertEquals(folio + 1, otro.getFolio());
        assertEquals("CERRADO", otro.getEstatus());

        assertFalse(ser.m_GRABAR_MACRO_PUBLIC(3, evento("VT10 x")));
        assertEquals("Operacion desconocida/invalida 3", ser.v_msg1);
        assertFalse(ser.m_GRABAR_MACRO_PUBLIC(1, null));
    }

    @Test
    void aDuplicateFolioIsRetriedOnceWithANewOne() {
        BN_SD_09_EventosComerciales primero = evento("VT10 Primero");
        assertTrue(ser.m_GRABAR_MACRO_PUBLIC(1, primero), ser.v_msg1);
        // la primera vez se da el folio ya usado, como si otro lo hubiera tomado antes
        ser.dao_eventos = new DAO_SD_09_EventosComerciales(BaseDeDatosPrueba.PROVIDER) {
            int llamadas = 0;
            @Override
            public long m_Calcula_Nueva_Folio() {
                long folio = super.m_Calcula_Nueva_Folio();
                // The first call returns the latest folio minus one, which primero already holds,
                // so the first insert collides. The second call returns the true next folio, and
                // the service must retry once and succeed with it.
                return llamadas++ == 0 ? folio - 1 : folio;
            }
        };
        BN_SD_09_EventosComerciales segundo = evento("VT10 Segundo");
        assertTrue(ser.m_GRABAR_MACRO_PUBLIC(1, segundo), ser.v_msg1);
        assertEquals(primero.getFolio() + 1, segundo.getFolio());

        // Saving segundo again through a plain DAO fails with 1062, MySQL's duplicate-entry error
        // code, so the database itself rejects a repeated folio.
        DAO_SD_09_EventosComerciales dao = new DAO_SD_09_EventosComerciales(BaseDeDatosPrueba.PROVIDER);
        assertFalse(dao.m_Graba(1, segundo));
        assertTrue(dao.v_msg1.contains("1062"), dao.v_msg1);
    }
}
