/*
 * Tests the kit service, which stores a kit as rows in t_kit keyed by the kit id, one row per
 * component. m_GRABAR accepts only operation 2, which replaces the kit's stored components with
 * the ones given. m_abrir rebuilds the kit and fills each component's description and unit from
 * the product catalogue. Products come from the DatosMM helpers and are cleared together with the
 * kit rows before and after each test.
 */
package cyroTo.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.mm.BN_MM_KIT_DET;
import lanreLix.mm.BN_MM_KIT_FakeCab;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.mm.DatosMM;

class SER_MM_KITTest {

    private final SER_MM_KIT ser = new SER_MM_KIT(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbmm_regmaestro.t_kit where id_kit like 'KITT%'");
        DatosMM.limpia();
    }

    /**
     * Builds one kit line. The pos value is kept with the line, so m_abrir can return lines in an
     * order other than the saved list order.
     */
    private static BN_MM_KIT_DET componente(int pos, String prod, String cantidad) {
        BN_MM_KIT_DET det = new BN_MM_KIT_DET();
        det.setPos(pos);
        det.setProducto_clave(prod);
        det.setCantidad(new BigDecimal(cantidad));
        return det;
    }

    @Test
    void saveReplacesAllComponentsAndOpenJoinsTheProducts() {
        DatosMM.producto("MMT-K1", "Tornillo", false);
        DatosMM.producto("MMT-K2", "Tuerca", false);
        DatosMM.producto("MMT-K3", "Rondana", false);
        BN_MM_KIT_FakeCab kit = new BN_MM_KIT_FakeCab();
        kit.setId_kit_fake("KITT-1");
        kit.setCuerpo_partidas(List.of(componente(1, "MMT-K1", "2"), componente(2, "MMT-K2", "2")));
        assertTrue(ser.m_GRABAR(2, kit), ser.v_msg1);

        // The second save lists pos 2 before pos 1 and drops MMT-K1. After opening, the first line
        // is MMT-K2, the pos 1 line with 1.5 units, which shows the old components were removed.
        kit.setCuerpo_partidas(List.of(componente(2, "MMT-K3", "4"), componente(1, "MMT-K2", "1.5")));
        assertTrue(ser.m_GRABAR(2, kit), ser.v_msg1);

        BN_MM_KIT_FakeCab abierto = ser.m_abrir("KITT-1");
        assertNotNull(abierto, ser.v_msg1);
        assertEquals("KITT-1", abierto.getId_kit_fake());
        assertEquals(2, abierto.getCuerpo_partidas().size());
        BN_MM_KIT_DET primero = abierto.getCuerpo_partidas().get(0);
        assertEquals("MMT-K2", primero.getProducto_clave());
        assertEquals("Tuerca", primero.getProducto_descrip());
        assertEquals("PZA", primero.getUm_pri());
        assertEquals(0, new BigDecimal("1.5").compareTo(primero.getCantidad()));

        // Saving the opened kit again must leave exactly 2 rows, so a replace does not add copies
        // on top of the stored components.
        assertTrue(ser.m_GRABAR(2, abierto), ser.v_msg1);
        assertEquals("2", DatosMM.uno("select count(*) from dbmm_regmaestro.t_kit where id_kit = 'KITT-1'"));
    }

    @Test
    void onlyReplaceIsAcceptedAndTheKitNeedsAnId() {
        BN_MM_KIT_FakeCab kit = new BN_MM_KIT_FakeCab();
        kit.setId_kit_fake("KITT-2");
        kit.setCuerpo_partidas(List.of(componente(1, "MMT-K1", "1")));
        // Operation 1 is refused with the invalid-operation message. An empty id fails under
        // operation 2.
        assertFalse(ser.m_GRABAR(1, kit));
        assertEquals("Es invalida la operacion solicitada", ser.v_msg1);
        kit.setId_kit_fake("");
        assertFalse(ser.m_GRABAR(2, kit));
        assertTrue(ser.v_msg1.startsWith("Id Kit esta vacio"), ser.v_msg1);
    }
}
