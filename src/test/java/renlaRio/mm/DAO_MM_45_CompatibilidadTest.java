/*
 * Tests the vehicle-compatibility DAO: registering models under type, brand, model and version,
 * saving the compatibility rows of a product, and searching parts by vehicle and year. Model
 * registration matches case-insensitively and reuses an existing model id instead of duplicating
 * it. Saving a product's compatibility replaces all its rows, and validation fails the whole list
 * before anything is written. Results come back as lists of maps keyed by column name, and
 * messages arrive in `v_msg`.
 */
package renlaRio.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import renlaRio.BaseDeDatosPrueba;
import renlaRio.mm.DAO_MM_45_Compatibilidad.c_RenCompat;

class DAO_MM_45_CompatibilidadTest {

    /**
     * One DAO per test instance, so its `v_msg` starts fresh in each test.
     */
    private final DAO_MM_45_Compatibilidad dao = new DAO_MM_45_Compatibilidad(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        DatosMM.limpia();
        // Models are keyed by type, not product, so `DatosMM.limpia` misses them. Their 'TPRUEBA%'
        // types are deleted separately.
        BaseDeDatosPrueba.ejecuta("delete from dbmm_regmaestro.t_compat_modelos where tipo like 'TPRUEBA%'");
    }

    /**
     * The fields of `c_RenCompat` are set directly. The years are Integer so a row can leave
     * either bound null.
     */
    private static c_RenCompat ren(int modelo, String estadoVersion, String estadoAnios, Integer desde, Integer hasta) {
        c_RenCompat r = new c_RenCompat();
        r.id_compat_modelo = modelo;
        r.estado_version = estadoVersion;
        r.estado_anios = estadoAnios;
        r.anio_desde = desde;
        r.anio_hasta = hasta;
        return r;
    }

    @Test
    void modelsCompatibilityAndSearchByVehicle() {
        // The last argument refuses to create an unknown type, so the call returns null and
        // explains why.
        assertNull(dao.m_altaModelo("TPRUEBA", "Nissan", "Tsuru", "", false));
        assertEquals("El tipo «TPRUEBA» no existe. Para crearlo use «Nuevo tipo».", dao.v_msg);
        // With creation allowed, the padded type is accepted, and the later calls with 'tprueba'
        // find the same type.
        Integer base = dao.m_altaModelo(" TPRUEBA ", "Nissan", "Tsuru", "", true);
        assertNotNull(base, dao.v_msg);
        // Type, brand and model match regardless of case. A new version makes a separate model,
        // and its double space is stored collapsed, as the `m_listaModelos` check shows ("GS I").
        Integer gsi = dao.m_altaModelo("tprueba", "NISSAN", "tsuru", "GS  I", false);
        assertNotNull(gsi, dao.v_msg);
        assertNotEquals(base, gsi);
        // A null version is treated like an empty one, so the existing base model id comes back
        // instead of a new row.
        assertEquals(base, dao.m_altaModelo("TPRUEBA", "Nissan", "Tsuru", null, false));
        assertTrue(dao.m_listaModelos().stream().anyMatch(m -> gsi.equals(m.get("id_compat_modelo")) && "Nissan".equals(m.get("marca")) && "GS I".equals(m.get("version_modelo"))));
        assertNull(dao.m_altaModelo("TPRUEBA", " ", "Tsuru", "", false));
        assertEquals("Tipo, marca y modelo son obligatorios", dao.v_msg);

        DatosMM.producto("MMT-C1", "Balata", false);
        DatosMM.producto("MMT-C2", "Filtro", false);
        assertTrue(dao.m_grabarCompat("MMT-C1", List.of(ren(gsi, "especifica", "rango", 1992, 2004))), dao.v_msg);
        assertEquals("Compatibilidad grabada: 1 renglon(es)", dao.v_msg);
        // A TODAS row is saved against the base model rather than `gsi`. With PENDIENTE its start
        // year is dropped to null, and the 250-character note is cut to 200.
        c_RenCompat todas = ren(gsi, "TODAS", "PENDIENTE", 1990, null);
        todas.notas = "n".repeat(250);
        assertTrue(dao.m_grabarCompat("MMT-C2", List.of(todas)), dao.v_msg);
        List<Map<String, Object>> leidos = dao.m_leerCompat("MMT-C2");
        assertEquals(1, leidos.size());
        assertEquals(base, leidos.get(0).get("id_compat_modelo"), "a TODAS row is linked to the base row");
        assertNull(leidos.get(0).get("anio_desde"));
        assertEquals(200, ((String) leidos.get(0).get("notas")).length());

        // The search ignores case. Year 2000 lies in `MMT-C1`'s 1992–2004 range, so it is
        // confirmed. `MMT-C2` has pending years, so it lands in `por_verificar` with "Falta año".
        Map<String, Object> res = dao.m_buscar("tprueba", "nissan", "TSURU", "GS I", 2000, null, "");
        assertEquals(List.of("MMT-C1"), claves(res.get("confirmados")));
        assertEquals(List.of("MMT-C2"), claves(res.get("por_verificar")));
        assertEquals("Falta año", ((List<Map<String, Object>>) res.get("por_verificar")).get(0).get("falta"));
        // Searching with a blank version and `MMT-C2` as the last argument confirms nothing and
        // sets `aviso_version`.
        res = dao.m_buscar("TPRUEBA", "Nissan", "Tsuru", "", 2000, null, "MMT-C2");
        assertEquals(List.of(), claves(res.get("confirmados")));
        assertEquals(true, res.get("aviso_version"));

        // Saving an empty list removes all of the product's rows.
        assertTrue(dao.m_grabarCompat("MMT-C1", List.of()), dao.v_msg);
        assertTrue(dao.m_leerCompat("MMT-C1").isEmpty());
        assertTrue(dao.m_borrarDeProducto("MMT-C2"));
        assertTrue(dao.m_leerCompat("MMT-C2").isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> claves(Object piezas) {
        return ((List<Map<String, Object>>) piezas).stream().map(p -> p.get("clave_producto")).toList();
    }

    @Test
    void compatibilityRefusalsSaveNothing() {
        // One valid row is saved first, so the final assertion can prove that the refusals below
        // left it untouched.
        Integer base = dao.m_altaModelo("TPRUEBA2", "VW", "Sedan", "", true);
        DatosMM.producto("MMT-C3", "Bujia", false);
        assertTrue(dao.m_grabarCompat("MMT-C3", List.of(ren(base, "TODAS", "TODOS", null, null))), dao.v_msg);

        // An unknown product is refused even with nothing to save.
        assertFalse(dao.m_grabarCompat("MMT-NADA", List.of()));
        assertEquals("No existe el producto MMT-NADA", dao.v_msg);
        // Rows are numbered from 1 in messages. The second row asks for a specific version on the
        // base model, which has none, so the whole list is rejected.
        assertFalse(dao.m_grabarCompat("MMT-C3", List.of(ren(base, "TODAS", "TODOS", null, null), ren(base, "ESPECIFICA", "TODOS", null, null))));
        assertEquals("Renglon 2: elija la version o «Todas las versiones»", dao.v_msg);
        assertFalse(dao.m_grabarCompat("MMT-C3", List.of(ren(base, "TODAS", "RANGO", 2005, 2001))));
        assertEquals("Renglon 1: el año desde es mayor que el año hasta", dao.v_msg);
        assertFalse(dao.m_grabarCompat("MMT-C3", List.of(ren(base, "TODAS", "RANGO", null, null))));
        assertEquals("Renglon 1: capture al menos un año (desde o hasta)", dao.v_msg);
        // The 1800 start year is rejected because years must lie between 1900 and 2100.
        assertFalse(dao.m_grabarCompat("MMT-C3", List.of(ren(base, "TODAS", "RANGO", 1800, null))));
        assertEquals("Renglon 1: año fuera de rango (1900-2100)", dao.v_msg);
        assertFalse(dao.m_grabarCompat("MMT-C3", List.of(ren(base, "X", "TODOS", null, null))));
        assertEquals("Renglon 1: estado de version invalido «X»", dao.v_msg);
        assertFalse(dao.m_grabarCompat("MMT-C3", List.of(ren(-5, "TODAS", "TODOS", null, null))));
        assertEquals("Renglon 1: no existe el modelo -5", dao.v_msg);
        // Every refusal happens before the old rows are replaced, so the one saved row remains.
        assertEquals(1, dao.m_leerCompat("MMT-C3").size(), "the saved row is untouched");
    }
}
