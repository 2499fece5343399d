/*
 * Pins the exact results of the formula, amount, date and text helpers, including what each gives
 * on bad input: zero, null or a message rather than an exception.
 */
package com.valvotor.util.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The text, amount, date and formula rules that the services and DAOs rest on. */
class ReglasUtilTest {

    @Test
    void payrollFormulasAreEvaluatedInDoubleArithmetic() {
        // The second argument is the decimals to round to: (10000 + 6000) / 3 = 5333.333... rounds
        // to 5333.33.
        assertEquals(0.5, c_mathJanino.m_solveEc_double("1/2", 2));
        assertEquals(5333.33, c_mathJanino.m_solveEc_double("(1.0E4+6000)/3", 2));
        assertEquals(1500.0, c_mathJanino.m_solveEc_double("15*100", 2));
        // An unknown function yields 0 and leaves a reason in v_msg.
        assertEquals(0, c_mathJanino.m_solveEc_double("bono(1000)", 2));
        assertFalse(c_mathJanino.v_msg.isEmpty());
    }

    @Test
    void amountsFromText() {
        // Text that is not a number counts as zero, so 1.0E-4 + abc = 0.0001.
        assertEquals(0.0001, c_Math.m_Add("1.0E-4", "abc"));
        // Division by zero gives 0 instead of throwing.
        assertEquals(0, c_Math.m_Divide("10", "0", 2));
        assertEquals(3.33, c_Math.m_Divide("10", "3", 2));
        assertEquals(-37.5, c_Math.m_Multiply("12.5", "-3", 2));
        // The decimal part keeps the sign: -3.25 gives -0.25.
        assertEquals(-0.25, c_Math.m_Parte_Decimal("-3.25"));
        // The thousands comma is dropped: 1000.10 + 200 = 1200.10, then 1200.10 - 200.1 = 1000.00.
        String suma = c_Math.m_sumarFormatear(List.of("1,000.10", "200"), 2);
        assertEquals("1200.10", suma);
        assertEquals("1000.00", c_Math.m_Substract_formatea(suma, "200.1", 2));
        assertEquals(new BigDecimal("-37.50"), c_BigDecimal.m_Multiplica(new BigDecimal("12.50"), "-3", 2));
    }

    @Test
    void datesInTheFormsTheCallersUse() {
        assertEquals("2025-03-09", c_fecha.m_Formatea_Cadena_Fecha_TipoQuerySQL("9/3/2025"));
        // Text that is not a date, such as a comparison operator, passes through unchanged.
        assertEquals(">=", c_fecha.m_Formatea_Cadena_Fecha_TipoQuerySQL(">="));
        LocalDate fecha = LocalDate.of(2025, 3, 9);
        assertEquals("09-03-2025", c_fecha88.m_LocalDate_to_formatMexicoString(fecha));
        assertEquals(fecha, c_fecha88.m_StringToLocalDate("09-03-2025"));
        assertEquals(fecha, c_fecha88.m_StringToLocalDate("2025-03-09 10:15:00"));
        // An impossible day of the month gives null, not a rolled-over date.
        assertNull(c_fecha88.m_StringToLocalDate("31-02-2025"));
        assertEquals(java.sql.Date.valueOf(fecha), c_fecha.m_StringToSQLDate("2025-03-09"));
        assertEquals("07-02-2025", c_fecha.m_Recibe_Fecha_LeAgregaOResta_Dias("09-03-2025", -30));
        // The day count includes the given day: 31 + 28 + 9 = 68.
        assertEquals(68, c_fecha88.m_diasTranscurridosDelYear("2025-03-09"));
        assertEquals(3, c_fecha.m_Month("2025-03-09"));
    }

    @Test
    void textPieces() {
        assertEquals("2111", c_String.m_split("2111-Materiales", "-", 0));
        assertEquals("", c_String.m_split("REMISION", "-", 1));
        assertTrue(c_String.m_isInside("d501", "D002,D501", true));
        // Builds a serial from the last two digits of the year, a letter and the number padded
        // with zeros to five digits.
        assertEquals("25" + "I" + "00001", c_String.m_subString_Der("2025", 2) + "I" + c_String.m_Inserta_CEROS_Izquierda(1, 5));
        assertArrayEquals(new String[] {"10A", "14A"}, c_String.m_StrToVec_Str_charSeparador(",", "10A, 14A", false));
        assertEquals("'A','B'", c_List.m_Convert_to_separComma(List.of("A", "B"), false, true));
    }
}
