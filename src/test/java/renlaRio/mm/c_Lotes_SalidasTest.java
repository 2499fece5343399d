/*
 * Tests lot selection and exit validation in c_Lotes_Salidas for product MMT-F1. Before each test,
 * datos() wipes the data with DatosMM.limpia and saves five lots in store A1: two with future
 * expiry, one without expiry, one expired and one blocked. It also adds stock for one lot in store
 * A2. limpia wipes everything again after each test. m_Disponibles_FEFO suggests how to split a
 * quantity over lots. m_ValidarSalidas_SinBloqueo checks exit lines and leaves the reasons in
 * v_faltantes and a summary in v_msg1.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.mm.BN_MM_22_movsInven_DET;
import lanreLix.mm.BN_MM_35_Lotes;
import renlaRio.BaseDeDatosPrueba;

class c_Lotes_SalidasTest {

    private final c_Lotes_Salidas lotes = new c_Lotes_Salidas(BaseDeDatosPrueba.PROVIDER);
    private final DAO_MM_35_Lotes daoLotes = new DAO_MM_35_Lotes(BaseDeDatosPrueba.PROVIDER);
    /**
     * Lot numbers are assigned when each lot is saved. They are kept here so the assertions do not
     * depend on sequence values.
     */
    private long tarde, temprano, sinCaducidad, caducado, bloqueado;

    /**
     * Saves a lot for MMT-F1 in store A1 and returns the number it was given. The test fails at
     * once if the save fails.
     */
    private long alta(String codigo, String cantidad, String caducidad) {
        BN_MM_35_Lotes bn = DAO_MM_35_LotesTest.lote("MMT-F1", codigo, cantidad, caducidad);
        assertTrue(daoLotes.m_Graba_Lote(1, bn, "A1"), daoLotes.v_msg);
        return bn.getNumero_Lote();
    }

    @BeforeEach
    void datos() {
        DatosMM.limpia();
        DatosMM.producto("MMT-F1", "Vacuna", true);
        tarde = alta("TARDE", "5", "2099-12-31");
        temprano = alta("TEMPRANO", "3", "2098-01-01");
        sinCaducidad = alta("SIN-CAD", "10", null);
        caducado = alta("CADUCO", "4", "2020-01-01");
        bloqueado = alta("BLOQ", "8", "2097-01-01");
        // The lot is blocked by direct SQL on Estatus after it has been saved.
        BaseDeDatosPrueba.ejecuta("update dbmm_movsinventario.t_lotes set Estatus = 'BLOQUEADO' where Numero_Lote = " + bloqueado);
        // Puts 50 units of lot temprano in store A2. The A1 totals checked below leave these out.
        DatosMM.existencia("MMT-F1", "A2", "50", temprano, "2024-01-01");
    }

    @AfterEach
    void limpia() {
        DatosMM.limpia();
    }

    /**
     * Builds an exit line in A1 with a negative quantity, as exits carry. A lot of 0 means no lot
     * was chosen.
     */
    private static BN_MM_22_movsInven_DET salida(String cantidad, long lote) {
        BN_MM_22_movsInven_DET det = new BN_MM_22_movsInven_DET();
        det.setClase_mov("SAL");
        det.setClave_mov(1310);
        det.setId_producto("MMT-F1");
        det.setCantidad(new BigDecimal(cantidad));
        det.setCosto_total(new BigDecimal("-70"));
        det.setAlmacen("A1");
        det.setLote_No(lote);
        return det;
    }

    @Test
    void fefoSuggestionTakesTheSellableLotsThatExpireFirst() {
        // The sellable A1 lots are temprano with 3, tarde with 5 and sinCaducidad with 10; the
        // expired and blocked lots are skipped. Ordered by expiry with the undated lot last, a
        // request for 12 splits as 3 + 5 + 4, with nothing missing.
        c_Lotes_Salidas.RespSugerencia resp = lotes.m_Disponibles_FEFO("MMT-F1", "A1", new BigDecimal("12"));
        assertEquals("", lotes.v_msg1);
        assertTrue(resp.tiene_lotes);
        assertEquals(List.of(temprano, tarde, sinCaducidad), resp.lotes.stream().map(l -> l.numero_lote).toList());
        assertEquals(List.of(temprano, tarde, sinCaducidad), resp.reparto.stream().map(r -> r.numero_lote).toList());
        assertEquals(List.of("3", "5", "4"), resp.reparto.stream().map(r -> r.cantidad.stripTrailingZeros().toPlainString()).toList());
        assertEquals(0, resp.faltante.signum());

        // 20 is more than the 18 sellable units, so faltante is 20 - 18 = 2.
        resp = lotes.m_Disponibles_FEFO("MMT-F1", "A1", new BigDecimal("20"));
        assertEquals(0, new BigDecimal("2").compareTo(resp.faltante));
        // A product with no lots reports tiene_lotes as false.
        assertFalse(lotes.m_Disponibles_FEFO("MMT-NADA", "A1", BigDecimal.ONE).tiene_lotes);
    }

    @Test
    void exitLinesAreCheckedWithoutChangingTheList() {
        // The line without a lot asks for 7, which fits within the 18 sellable units. The line for
        // sinCaducidad asks for 2, which fits its 10. Both lines stay in the list, and lot 0 is
        // not filled in.
        List<BN_MM_22_movsInven_DET> ok = new ArrayList<>(List.of(salida("-7", 0), salida("-2", sinCaducidad)));
        assertTrue(lotes.m_ValidarSalidas_SinBloqueo(ok), lotes.v_msg1);
        assertEquals(2, ok.size());
        assertEquals(0, ok.get(0).getLote_No());

        // Each line fails for a different reason, reported in list order. The reasons are: expired
        // lot, blocked lot, 6 asked of a lot holding 3, a lot number that does not exist, and 19
        // with no lot against 18 sellable units.
        List<BN_MM_22_movsInven_DET> mal = List.of(salida("-1", caducado), salida("-1", bloqueado), salida("-6", temprano), salida("-9", 987654321L), salida("-19", 0));
        assertFalse(lotes.m_ValidarSalidas_SinBloqueo(mal));
        List<Map<String, Object>> faltantes = c_Lotes_Salidas.m_faltantes_to_ListMap(lotes.v_faltantes);
        assertEquals(List.of("lote caducado", "lote con estatus BLOQUEADO", "existencia insuficiente en el lote",
                "el lote no existe o es de otro producto", "existencia insuficiente en lotes"), faltantes.stream().map(f -> f.get("motivo")).toList());
        // For the third line, disponible is the 3 units held by temprano.
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) faltantes.get(2).get("disponible")));
        assertEquals(0, new BigDecimal("18").compareTo((BigDecimal) faltantes.get(4).get("disponible")), "sellable stock in A1 only");
        // v_msg1 lists one line per failure, with product, lot, reason, quantity asked and
        // quantity available.
        assertTrue(lotes.v_msg1.startsWith("No hay existencia suficiente por lote:\n- MMT-F1 lote " + caducado + ": lote caducado (solicitado 1, disponible 0)"), lotes.v_msg1);
    }
}
