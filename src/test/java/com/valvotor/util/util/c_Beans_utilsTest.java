/*
 * Checks how c_Beans_utils turns beans into SQL column lists and value tuples per database engine,
 * into a string table, and into sums over a field named at run time. Renglon carries each handled
 * field type, a transient field that must be skipped and a cuerpo_partidas detail list.
 */
package com.valvotor.util.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class c_Beans_utilsTest {

    static class Renglon {
        long id;
        String nombre;
        BigDecimal importe;
        boolean activo;
        Date fecha;
        LocalDateTime creado;
        /**
         * transient keeps it out of every column and value list below.
         */
        transient String calculado = "no va";
        /**
         * The plain column list keeps this detail field; the _DETALLE variants drop it.
         */
        List<Renglon> cuerpo_partidas = new ArrayList<>();

        Renglon(long id, String nombre, String importe, Date fecha) {
            this.id = id;
            this.nombre = nombre;
            this.importe = new BigDecimal(importe);
            this.activo = true;
            this.fecha = fecha;
            this.creado = LocalDateTime.of(2025, 3, 9, 8, 5, 0);
        }
    }

    /**
     * The first row has text with an apostrophe and a backslash to test escaping; the second has
     * null text and a null date.
     */
    private final List<Renglon> renglones = List.of(
            new Renglon(7, "O'Neil \\ 1", "12.50", Date.valueOf("2025-03-09")),
            new Renglon(8, null, "-3", null));

    @Test
    void insertColumnsAndValuesComeFromThePersistedFields() {
        assertEquals("id,nombre,importe,activo,fecha,creado,cuerpo_partidas", c_Beans_utils.m_get_titsCampos_separComa(Renglon.class));
        assertEquals("id,nombre,importe,activo,fecha,creado", c_Beans_utils.m_get_tits_separComa_quitaCampo_DETALLE(Renglon.class));
        // For MySQL the apostrophe and the backslash are both doubled; null text becomes an empty
        // string while a null date becomes null; numbers and booleans are bare and timestamps are
        // quoted with seconds.
        assertEquals("(7,'O''Neil \\\\ 1',12.50,true,'2025-03-09','2025-03-09 08:05:00'),(8,'',-3,true,null,'2025-03-09 08:05:00')",
                c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(renglones, c_Beans_utils.K_MOTOR_MYSQL));
        // For H2 the id column, matched here as "ID" without regard to case, becomes NULL, the
        // backslash stays single, and the detail list is written as '[]'.
        assertEquals("(NULL,'O''Neil \\ 1',12.50,true,'2025-03-09','2025-03-09 08:05:00','[]')",
                c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(renglones.subList(0, 1), "ID", c_Beans_utils.K_MOTOR_H2));
        // PostgreSQL gets DEFAULT in place of the id.
        assertEquals("(DEFAULT,'O''Neil \\ 1',12.50,true,'2025-03-09','2025-03-09 08:05:00','[]')",
                c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(renglones.subList(0, 1), "id", c_Beans_utils.K_MOTOR_POSTG));
        Renglon sinImporte = new Renglon(9, "x", "0", null);
        sinImporte.importe = null;
        // A null BigDecimal becomes null, unlike a null String.
        assertEquals("(9,'x',null,true,null,'2025-03-09 08:05:00')", c_Beans_utils.m_ListBN_to_cadeneParaSQL_quitar_Field_DETALLE(List.of(sinImporte), c_Beans_utils.K_MOTOR_MYSQL));
        // An empty list gives null rather than an empty string.
        assertNull(c_Beans_utils.m_ListBN_to_cadeneParaSQL(List.of()));
    }

    @Test
    void tableAndSums() {
        String[][] datos = c_Beans_utils.m_get_arrDatos(renglones);
        assertEquals("O'Neil \\ 1", datos[0][1]);
        assertEquals("", datos[1][1]);
        // The field name is matched without regard to case: 12.50 + (-3) = 9.5.
        assertEquals(9.5, c_Beans_utils.m_sumField("IMPORTE", renglones));
        assertEquals(0, c_Beans_utils.m_sumField("nombre", renglones), "text counts as 0");
        assertEquals(0, c_Beans_utils.m_sumField("no_existe", renglones));
        // Sums importe only over rows whose id is in the list; only id 8 matches, so the result is
        // -3.
        assertEquals(-3, c_Beans_utils.m_sumField_If("id", List.of("8", "9"), "importe", renglones));
    }
}
