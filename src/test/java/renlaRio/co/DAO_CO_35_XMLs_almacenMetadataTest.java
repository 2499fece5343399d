/*
 * Tests the bulk import of XML metadata in DAO_CO_35_XMLs_almacenMetadata, reading the rows back
 * with DAO_CO_30_polizas. m_Graba_XML_Metadata_Masivo normalises each UUID, reports beans without
 * one as failed and writes the rest. For a UUID that already exists, it keeps the poliza and autor
 * already recorded. Failures go to v_listProductosFallidos with a key and a message, and v_msg1
 * counts processed and failed items. All test rows use the AAAA0035- prefix, which is deleted
 * before each test.
 */
package renlaRio.co;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.co.BN_XML_almacenMetadata;
import renlaRio.BaseDeDatosPrueba;

class DAO_CO_35_XMLs_almacenMetadataTest {

    private final DAO_CO_35_XMLs_almacenMetadata dao = new DAO_CO_35_XMLs_almacenMetadata(BaseDeDatosPrueba.PROVIDER);
    private final DAO_CO_30_polizas lector = new DAO_CO_30_polizas(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbco_polizas.t_xmls_metadata where uuid like 'AAAA0035-%'");
    }

    private static BN_XML_almacenMetadata xml(String uuid, String monto) {
        BN_XML_almacenMetadata bn = new BN_XML_almacenMetadata();
        bn.setUuid(uuid);
        bn.setRfc_emisor("AAA010101AAA");
        bn.setNombre_emisor("Proveedor d'Ana");
        bn.setFecha_emision(LocalDateTime.of(2025, 3, 4, 10, 30, 15));
        bn.setMonto(new BigDecimal(monto));
        bn.setEfecto_comprobante("I");
        bn.setEstatus("1");
        return bn;
    }

    @Test
    void importsTheMetadataListKeepingThePostingMarks() {
        // Stands for an XML already posted: the row carries a poliza and an autor before the
        // import runs.
        BaseDeDatosPrueba.ejecuta("insert into dbco_polizas.t_xmls_metadata (uuid, poliza, autor) values ('AAAA0035-0001', 25300007, 'co')");
        // The first UUID is lower case and padded, yet it matches the stored row. The blank one is
        // reported as failed.
        List<BN_XML_almacenMetadata> lista = new ArrayList<>(List.of(xml(" aaaa0035-0001 ", "116.00"), xml("AAAA0035-0002", "58.5"), xml("", "1")));
        assertTrue(dao.m_Graba_XML_Metadata_Masivo(lista, false), dao.v_msg1);
        assertEquals("Procesados: 2 | Fallidos: 1", dao.v_msg1);
        assertEquals("XML sin UUID", dao.v_listProductosFallidos.get(0).mensaje);

        assertTrue(lector.m_Metadata_(1, "select uuid, poliza, autor, nombre_emisor, fecha_emision, monto from dbco_polizas.t_xmls_metadata"
                + " where uuid like 'AAAA0035-%' order by uuid", false), lector.v_msg1);
        // The existing row keeps its poliza and autor while its other columns are filled from the
        // import. The amount is read back with two decimals and the date without a fraction.
        assertArrayEquals(new String[] {"AAAA0035-0001", "25300007", "co", "Proveedor d'Ana", "2025-03-04 10:30:15", "116.00"}, lector.v_arrData[0]);
        // A new row has a null poliza but an empty autor, and 58.5 comes back as 58.50.
        assertArrayEquals(new String[] {"AAAA0035-0002", null, "", "Proveedor d'Ana", "2025-03-04 10:30:15", "58.50"}, lector.v_arrData[1]);
        // m_getPolizaDeUUID returns an empty string for a UUID that has no poliza.
        assertEquals("", lector.m_getPolizaDeUUID("AAAA0035-0002"), "imported but not posted");

        // a row the database refuses is retried alone and reported; the rest of the batch is kept
        BN_XML_almacenMetadata largo = xml("AAAA0035-0003", "1");
        // The database refuses this effect value, so this row fails on its own.
        largo.setEfecto_comprobante("INGRESO");
        assertTrue(dao.m_Graba_XML_Metadata_Masivo(List.of(xml("AAAA0035-0004", "1"), largo), false), dao.v_msg1);
        assertEquals("AAAA0035-0003", dao.v_listProductosFallidos.get(0).clave);
        assertTrue(lector.m_Metadata_(1, "select uuid from dbco_polizas.t_xmls_metadata where uuid in ('AAAA0035-0003', 'AAAA0035-0004')", false));
        // Only 0004 is present, so the refused row left nothing behind and the other row was still
        // written.
        assertArrayEquals(new String[][] {{"AAAA0035-0004"}}, lector.v_arrData);

        // An empty list returns false with its own message.
        assertFalse(dao.m_Graba_XML_Metadata_Masivo(List.of(), false));
        assertEquals("La lista de XMLs está vacía", dao.v_msg1);
    }
}
