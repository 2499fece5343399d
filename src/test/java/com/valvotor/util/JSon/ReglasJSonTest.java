/*
 * Checks the JSON helpers: reading single values by key and lists of maps by pointer path from raw
 * JSON text, turning a bean with a nested list into JSON and back into a list of beans, and
 * deep-copying a bean so that changes to the copy's nested items never reach the original. Partida
 * is the test bean; its own list of Partida provides the nesting.
 */
package com.valvotor.util.JSon;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ReglasJSonTest {

    /**
     * Getters and setters name the JSON keys; the list of its own type lets one object hold nested
     * items.
     */
    public static class Partida {
        private String clave = "";
        private BigDecimal importe = BigDecimal.ZERO;
        private Date fecha;
        private List<Partida> cuerpo_partidas = new ArrayList<>();

        public String getClave() { return clave; }
        public void setClave(String clave) { this.clave = clave; }
        public BigDecimal getImporte() { return importe; }
        public void setImporte(BigDecimal importe) { this.importe = importe; }
        public Date getFecha() { return fecha; }
        public void setFecha(Date fecha) { this.fecha = fecha; }
        public List<Partida> getCuerpo_partidas() { return cuerpo_partidas; }
        public void setCuerpo_partidas(List<Partida> cuerpo_partidas) { this.cuerpo_partidas = cuerpo_partidas; }
    }

    @Test
    @SuppressWarnings("rawtypes")
    void readByKeyAndPointer() {
        String rep = "{\"FormaDePagoP\":\"03\",\"Monto\":1160.5,\"DoctosRelacionados\":[{\"IdDocumento\":\"A-1\",\"ImpPagado\":\"1000.50\","
                + "\"ImpuestosDR\":[{\"Importe\":160}]}]}";
        assertEquals("03", c_JSon.m_getString(rep, "FormaDePagoP"));
        // A numeric value comes back as its text, so 1160.5 reads as "1160.5".
        assertEquals("1160.5", c_JSon.m_getString(rep, "Monto"));
        assertNull(c_JSon.m_getString(rep, "NoExiste"));
        List<Map> doctos = c_JSon.m_get_ListMAPs_Cuerpo(rep, "/DoctosRelacionados");
        // ImpPagado is a JSON string; comparing through BigDecimal keeps its scale, so 1000.50
        // must not lose its trailing zero.
        assertEquals(new BigDecimal("1000.50"), new BigDecimal(doctos.get(0).get("ImpPagado").toString()));
        assertEquals("160", ((Map) ((List) doctos.get(0).get("ImpuestosDR")).get(0)).get("Importe").toString());
        // A pointer to an absent array gives an empty list rather than null.
        assertTrue(c_JSon.m_get_ListMAPs_Cuerpo(rep, "/cfdisRelacionados").isEmpty());
    }

    @Test
    void beansToJsonBackAndDeepCopies() {
        Partida cab = new Partida();
        cab.setClave("P001");
        cab.setImporte(new BigDecimal("10.25"));
        cab.setFecha(Date.valueOf("2025-03-15"));
        Partida det = new Partida();
        det.setClave("D1");
        cab.getCuerpo_partidas().add(det);

        String json = c_JSon_parser.m_JavaToJson(cab);
        // The date is written as year-month-day text and the BigDecimal as a bare number.
        assertTrue(json.contains("\"fecha\":\"2025-03-15\"") && json.contains("\"importe\":10.25"), json);

        // The second object carries an unknown key, extra, which must be ignored instead of
        // failing the whole array.
        List<Partida> lista = c_JSon_to_X.m_Json_to_Array_BNs("[" + json + ",{\"clave\":\"P2\",\"extra\":1}]", Partida.class);
        assertEquals("D1", lista.get(0).getCuerpo_partidas().get(0).getClave());
        assertEquals("P2", lista.get(1).getClave());
        // Text that is not JSON gives null and leaves the reason in the static v_msg.
        assertNull(c_JSon_to_X.m_Json_to_Array_BNs("no es json", Partida.class));
        assertFalse(c_JSon_to_X.v_msg.isEmpty());

        // Renaming the copy's nested item must leave the original's item unchanged, proving the
        // nested list is copied, not shared.
        Partida copia = (Partida) new c_ClonadoProfundo().m_clonadoProfundo(cab, Partida.class);
        copia.getCuerpo_partidas().get(0).setClave("CAMBIADA");
        assertEquals("D1", det.getClave());
        assertEquals(cab.getFecha(), copia.getFecha());
        assertEquals(cab.getImporte(), copia.getImporte());
    }
}
