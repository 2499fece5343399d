/*
 * Runs the serial number DAO through single and JSON bulk saves, lookups by key and by id,
 * filtered listings, status changes, warehouse moves and deletes, plus each refusal message. A
 * serial is identified by product plus serial number, and each save with operation 1 writes the
 * generated Main_Index back into the bean. Results arrive in v_listaBNs and v_msg1, and
 * DatosMM.limpia clears the test data before and after each test.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.mm.BN_MM_30_NumerosDeSerie;
import renlaRio.BaseDeDatosPrueba;

class DAO_MM_30_NumerosDeSerieTest {

    private final DAO_MM_30_NumerosDeSerie dao = new DAO_MM_30_NumerosDeSerie(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        DatosMM.limpia();
    }

    private static BN_MM_30_NumerosDeSerie serie(String prod, String noSerie, String estatus) {
        BN_MM_30_NumerosDeSerie bn = new BN_MM_30_NumerosDeSerie();
        bn.setId_producto(prod);
        bn.setNo_de_serie(noSerie);
        bn.setEstatus(estatus);
        bn.setAlmacen("A1");
        return bn;
    }

    @Test
    void saveOneOrManyLookUpListAndChangeStatus() {
        BN_MM_30_NumerosDeSerie uno = serie("MMT-N1", "SN-001", "BORRADOR");
        // After the insert the bean carries its new Main_Index, which the id lookup and the later
        // update with operation 2 rely on.
        assertTrue(dao.m_Grabar_Serie(1, uno), dao.v_msg1);
        assertTrue(uno.getMain_Index() > 0);
        // The JSON array is saved as one batch; only the second element has a fecha, which reads
        // back as the text 2024-03-01.
        assertTrue(dao.m_Grabar_Series_Masivo_JSON("[{\"id_producto\":\"MMT-N1\",\"no_de_serie\":\"SN-002\",\"estatus\":\"DISPONIBLE\",\"almacen\":\"A1\"},"
                + "{\"id_producto\":\"MMT-N1\",\"no_de_serie\":\"SN-003\",\"estatus\":\"DISPONIBLE\",\"almacen\":\"A2\",\"fecha\":\"2024-03-01\"}]"), dao.v_msg1);
        assertEquals("Se grabaron 2 serie(s)", dao.v_msg1);

        assertTrue(dao.m_Abrir("MMT-N1", "SN-003"), dao.v_msg1);
        assertEquals("2024-03-01", dao.v_listaBNs.get(0).getFecha());
        assertTrue(dao.m_Abrir_porId(uno.getMain_Index()), dao.v_msg1);
        assertEquals("SN-001", dao.v_listaBNs.get(0).getNo_de_serie());
        assertTrue(dao.m_Lista_Series_PorProducto("MMT-N1"));
        assertEquals(3, dao.v_listaBNs.size());
        // Only SN-002 is DISPONIBLE in A1: SN-001 is still BORRADOR and SN-003 is in A2.
        assertTrue(dao.m_Lista_Series_Disponibles("MMT-N1", "A1"));
        assertEquals(1, dao.v_listaBNs.size());
        assertTrue(dao.m_Lista_Series_Borrador("MMT-N1"));
        assertEquals("SN-001", dao.v_listaBNs.get(0).getNo_de_serie());
        // m_Lista_Series takes a raw SQL condition string.
        assertTrue(dao.m_Lista_Series("id_producto = 'MMT-N1' and almacen = 'A2'"));
        assertEquals(1, dao.v_listaBNs.size());

        uno.setEstatus("DISPONIBLE");
        // Operation 2 updates the row matched by the bean's Main_Index, so SN-001 changes status
        // in place.
        assertTrue(dao.m_Grabar_Serie(2, uno), dao.v_msg1);
        assertTrue(dao.m_Confirmar_Serie("MMT-N1", "SN-002", "A3"), dao.v_msg1);
        assertTrue(dao.m_Agotar_Serie("MMT-N1", "SN-003"), dao.v_msg1);
        // An empty warehouse lists all warehouses; SN-001 and SN-002 are available and SN-003 was
        // exhausted, so the count is 2.
        assertTrue(dao.m_Lista_Series_Disponibles("MMT-N1", ""));
        assertEquals(2, dao.v_listaBNs.size(), "the change replaced SN-001 instead of adding a row");
        assertTrue(dao.m_Abrir("MMT-N1", "SN-002"));
        assertEquals("A3", dao.v_listaBNs.get(0).getAlmacen());
    }

    @Test
    void refusals() {
        assertTrue(dao.m_Grabar_Serie(1, serie("MMT-N2", "SN-1", "DISPONIBLE")), dao.v_msg1);
        // The duplicate check uses product plus serial only, so a different status does not allow
        // a second row.
        assertFalse(dao.m_Grabar_Serie(1, serie("MMT-N2", "SN-1", "BORRADOR")));
        assertEquals("La serie 'SN-1' ya existe para el producto 'MMT-N2'", dao.v_msg1);
        // A serial of only a space counts as missing.
        assertFalse(dao.m_Grabar_Serie(1, serie("MMT-N2", " ", "BORRADOR")));
        assertEquals("No. de Serie es requerido", dao.v_msg1);
        assertFalse(dao.m_Grabar_Serie(3, serie("MMT-N2", "SN-2", "BORRADOR")));
        assertEquals("Err interno: operacion invalida", dao.v_msg1);

        assertFalse(dao.m_Grabar_Series_Masivo_JSON("[{\"id_producto\":\"MMT-N2\",\"no_de_serie\":\"SN-3\"},{\"no_de_serie\":\"SN-4\"}]"));
        assertEquals("Serie #2: Id Producto es requerido", dao.v_msg1);
        assertFalse(dao.m_Grabar_Series_Masivo_JSON("[{\"id_producto\":\"MMT-N2\",\"no_de_serie\":\"SN-1\"}]"));
        assertEquals("La serie 'SN-1' ya existe para el producto 'MMT-N2'", dao.v_msg1);
        assertFalse(dao.m_Abrir("MMT-N2", "SN-3"), "nothing of a refused batch is saved");
        // Malformed JSON and a blank string fail with different messages.
        assertFalse(dao.m_Grabar_Series_Masivo_JSON("{no es json"));
        assertTrue(dao.v_msg1.startsWith("Lista de series vacia o error al parsear: "), dao.v_msg1);
        assertFalse(dao.m_Grabar_Series_Masivo_JSON(" "));
        assertEquals("JSON de series vacio", dao.v_msg1);

        // Only serials in BORRADOR status can be deleted, and the refusal names the current
        // status.
        assertFalse(dao.m_Borrar_Serie("MMT-N2", "SN-1"));
        assertEquals("Solo se pueden borrar series en estado BORRADOR. Estado actual: DISPONIBLE", dao.v_msg1);
        assertFalse(dao.m_Borrar_Serie("MMT-N2", "SN-9"));
        assertEquals("La serie no existe", dao.v_msg1);
        // Only known statuses are accepted; moving SN-1 back to BORRADOR is what lets the delete
        // below succeed.
        assertFalse(dao.m_Cambiar_Estatus("MMT-N2", "SN-1", "PERDIDA", ""));
        assertEquals("Estatus invalido: PERDIDA", dao.v_msg1);
        assertTrue(dao.m_Cambiar_Estatus("MMT-N2", "SN-1", "BORRADOR", ""), dao.v_msg1);
        assertTrue(dao.m_Borrar_Serie("MMT-N2", "SN-1"), dao.v_msg1);
        assertFalse(dao.m_Existe_Serie("MMT-N2", "SN-1"));
        // A Main_Index of zero is refused before any lookup.
        assertFalse(dao.m_Abrir_porId(0));
        assertEquals("Main_Index invalido", dao.v_msg1);
    }
}
