/*
 * Tests the lot data-access object against the test database: saving a lot with or without opening
 * stock, reading it back through each lookup and list, the refusals on bad input, and deletion. A
 * lot saved with stock and a warehouse gets an entry movement whose folio the DAO exposes in
 * `v_folioMovInvenGenerado`. Every DAO call reports through `v_msg`, and its reads fill
 * `v_listBNs`, so each assertion reads these fields right after the call they belong to.
 * `DatosMM.limpia` runs before and after each test, so only rows keyed 'MMT%' are created and
 * removed.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.mm.BN_MM_35_Lotes;
import renlaRio.BaseDeDatosPrueba;

class DAO_MM_35_LotesTest {

    /**
     * JUnit makes a new test instance for each test method by default, so each test starts with a
     * fresh DAO and no leftover `v_msg` or `v_listBNs`.
     */
    private final DAO_MM_35_Lotes dao = new DAO_MM_35_Lotes(BaseDeDatosPrueba.PROVIDER);

    /**
     * Cleaning before each test also clears rows left by an earlier run that failed partway.
     * Cleaning after keeps the shared database tidy.
     */
    @BeforeEach
    @AfterEach
    void limpia() {
        DatosMM.limpia();
    }

    /**
     * A null `caducidad` makes the lot non-expiring with no expiry date. The status always starts
     * as BORRADOR, and the author contains an apostrophe so the read-back at the `getAutor` check
     * proves the quote survives the SQL round trip.
     */
    static BN_MM_35_Lotes lote(String prod, String codigo, String cantidad, String caducidad) {
        BN_MM_35_Lotes bn = new BN_MM_35_Lotes();
        bn.setClave_Producto(prod);
        bn.setProducto("Producto " + prod);
        bn.setLote(codigo);
        bn.setEstatus("BORRADOR");
        bn.setAutor("O'Hara");
        bn.setCantidad(new BigDecimal(cantidad));
        bn.setUnidad_Medida("PZA");
        bn.setEs_caducable(caducidad != null);
        bn.setFecha_caducidad(caducidad == null ? null : Date.valueOf(caducidad));
        return bn;
    }

    @Test
    void aNewLotWithStockGetsItsEntryMovementAndLookUps() {
        BN_MM_35_Lotes conExistencia = lote("MMT-L1", "L-A", "10", "2030-01-31");
        assertTrue(dao.m_Graba_Lote(1, conExistencia, "A1"), dao.v_msg);
        // The folio must be read before the next save, which can overwrite this field.
        long folio = dao.v_folioMovInvenGenerado;
        assertEquals("Se grabó el Lote: L-A | Mov. inventario folio: " + folio, dao.v_msg);
        // The detail row fields are joined with '|' into one string so a single query checks
        // movement class, key, text, the six-decimal quantity, warehouse and lot number together.
        assertEquals("ENT|1275|Alta de inventario|10.000000|A1|" + conExistencia.getNumero_Lote(), DatosMM.uno(
                "select concat_ws('|', clase_mov, clave_mov, descrip_mov, cantidad, almacen, Lote_No) from dbmm_movsinventario.t_movsinven_det where id_folio = " + folio));

        BN_MM_35_Lotes sinExistencia = lote("MMT-L1", "L-B", "0", null);
        // This overload takes no warehouse, which is accepted here because the quantity is zero
        // and no entry movement is needed.
        assertTrue(dao.m_Graba_Lote(1, sinExistencia), dao.v_msg);
        assertTrue(sinExistencia.getNumero_Lote() > conExistencia.getNumero_Lote());

        assertTrue(dao.m_buscarLote(conExistencia.getNumero_Lote(), true), dao.v_msg);
        BN_MM_35_Lotes leido = dao.v_listBNs.get(0);
        // The lot was built as BORRADOR but reads back as DISPONIBLE because it was saved with
        // stock. The zero-stock lot keeps BORRADOR, as the check on `L-B` below shows.
        assertEquals("DISPONIBLE", leido.getEstatus());
        assertEquals(folio, leido.getFolio_mov_alta());
        assertEquals(Date.valueOf("2030-01-31"), leido.getFecha_caducidad());
        assertEquals("O'Hara", leido.getAutor());

        assertTrue(dao.m_buscarLote_porCodigoYProducto("L-B", "MMT-L1", true));
        assertEquals("BORRADOR", dao.v_listBNs.get(0).getEstatus());
        assertTrue(dao.m_listaLotes_porProducto("MMT-L1", true));
        assertEquals(2, dao.v_listBNs.size());
        assertTrue(dao.m_listaLotes_Disponibles("MMT-L1", true));
        assertEquals(1, dao.v_listBNs.size());
        // A limit equal to `L-A`'s expiry includes it, and a limit one day earlier returns
        // nothing. `L-B` has no expiry, so it is never counted here.
        assertTrue(dao.m_listaLotes_PorCaducar("MMT-L1", "2030-01-31", true));
        assertEquals(1, dao.v_listBNs.size());
        assertTrue(dao.m_listaLotes_PorCaducar("MMT-L1", "2030-01-30", true));
        assertEquals(0, dao.v_listBNs.size());

        sinExistencia.setEstatus("BLOQUEADO");
        // Operation 2 updates the existing lot, found by the number the first save assigned to the
        // bean.
        assertTrue(dao.m_Graba_Lote(2, sinExistencia), dao.v_msg);
        assertTrue(dao.m_buscarLote(sinExistencia.getNumero_Lote(), true));
        assertEquals("BLOQUEADO", dao.v_listBNs.get(0).getEstatus());
    }

    @Test
    void saveRefusals() {
        // Each refusal checks the exact message, in the order the validations are expected to
        // fire: lot code, product key, negative quantity, then the missing warehouse.
        assertFalse(dao.m_Graba_Lote(1, lote("MMT-L2", "", "0", null)));
        assertEquals("Error: Falta el código de Lote", dao.v_msg);
        assertFalse(dao.m_Graba_Lote(1, lote("", "L-X", "0", null)));
        assertEquals("Error: Falta la Clave del Producto", dao.v_msg);
        assertFalse(dao.m_Graba_Lote(1, lote("MMT-L2", "L-X", "-1", null), "A1"));
        assertEquals("Error: La cantidad inicial del lote no puede ser negativa", dao.v_msg);
        // A warehouse of only a space counts as missing once the quantity is above zero.
        assertFalse(dao.m_Graba_Lote(1, lote("MMT-L2", "L-X", "5", null), " "));
        assertEquals("Error: Para crear un lote con existencia debe indicar el almacén", dao.v_msg);
        // An empty product list still returns true, so emptiness is checked on `v_listBNs`.
        assertTrue(dao.m_listaLotes_porProducto("MMT-L2", true), dao.v_msg);
        assertTrue(dao.v_listBNs.isEmpty(), "nothing was saved");
    }

    @Test
    void aLotIsDeletedWithItsEntryMovementUnlessItHasOtherMovements() {
        BN_MM_35_Lotes solo = lote("MMT-L3", "L-1", "4", null);
        assertTrue(dao.m_Graba_Lote(1, solo, "A1"), dao.v_msg);
        long folioSolo = dao.v_folioMovInvenGenerado;
        BN_MM_35_Lotes movido = lote("MMT-L3", "L-2", "6", null);
        assertTrue(dao.m_Graba_Lote(1, movido, "A1"), dao.v_msg);
        // A second movement on `movido`'s lot, besides its entry, makes it undeletable.
        DatosMM.existencia("MMT-L3", "A1", "-2", movido.getNumero_Lote(), "2024-05-01");

        // The message counts only the movements other than the entry one, here 1.
        assertFalse(dao.m_Borra_Lote(movido.getNumero_Lote()));
        assertEquals("No se puede eliminar el lote " + movido.getNumero_Lote() + ": tiene 1 movimiento(s) de inventario además de su alta", dao.v_msg);

        assertTrue(dao.m_Borra_Lote(solo.getNumero_Lote()), dao.v_msg);
        // A successful delete also removes the entry movement's header and detail, checked by
        // folio.
        assertEquals("0", DatosMM.uno("select count(*) from dbmm_movsinventario.t_movsinven_cab where folio = " + folioSolo));
        assertEquals("0", DatosMM.uno("select count(*) from dbmm_movsinventario.t_movsinven_det where id_folio = " + folioSolo));

        // Deleting again fails with "not found" rather than succeeding silently.
        assertFalse(dao.m_Borra_Lote(solo.getNumero_Lote()));
        assertEquals("No se encontró el lote: " + solo.getNumero_Lote(), dao.v_msg);
    }
}
