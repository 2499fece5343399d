/*
 * Tests the work-shift catalogue. m_Grabar saves a shift (1 new, 2 change), m_abrir reads it by
 * key, m_Lista_Filtrada fills v_tits and v_arrData, and m_Borra_Clave deletes it unless employees
 * use it. Keys are normalized on save and on lookup, and text with quotes and backslashes comes
 * back unchanged. Each failing check leaves its reason in v_msg1. Cleanup runs only before each
 * test, so the last test's rows stay until the next run.
 */
package cyroTo.rh;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.rh.BN_RH_16_turnosTrabajo;
import renlaRio.BaseDeDatosPrueba;

class SER_RH_16_turnosTrabajoTest {

    private final SER_RH_16_turnosTrabajo ser = new SER_RH_16_turnosTrabajo(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // Employee 91601 is the one the delete-guard test assigns a shift to.
        BaseDeDatosPrueba.ejecuta("delete from dbrh_regmaestro.t_turnostrabajo where clave_turno like 'T16%'",
                "delete from dbrh_regmaestro.t_maestroempleados where ClaveEmpleado = 91601");
    }

    private static BN_RH_16_turnosTrabajo turno(String clave, String descrip, String json) {
        BN_RH_16_turnosTrabajo bn = new BN_RH_16_turnosTrabajo();
        bn.setClave_turno(clave);
        bn.setDescripcion(descrip);
        bn.setHorarios_json(json);
        return bn;
    }

    @Test
    void saveOpenListAndDeleteAShift() {
        // The key is trimmed and upper-cased, so " t16_mat " is saved as T16_MAT and reported in
        // v_ultClave.
        assertTrue(ser.m_Grabar(1, turno(" t16_mat ", " Matutino ", "[{\"dia\":1,\"entrada\":\"07:00\"}]")), ser.v_msg1);
        assertEquals("T16_MAT", ser.v_ultClave);
        assertTrue(ser.m_Grabar(1, turno("T16_VES", "Vespertino d'Ana \\ 2", "[]")), ser.v_msg1);

        // A lower-case key still finds T16_VES, and the quote and backslash come back as written.
        BN_RH_16_turnosTrabajo abierto = ser.m_abrir("t16_ves");
        assertNotNull(abierto, ser.v_msg1);
        assertEquals("Vespertino d'Ana \\ 2", abierto.getDescripcion());

        abierto.setDescripcion("Vespertino");
        assertTrue(ser.m_Grabar(2, abierto), ser.v_msg1);
        assertEquals("Vespertino", ser.m_abrir("T16_VES").getDescripcion());

        // The where and order clauses go in separate arguments, each with its own leading keyword
        // and space.
        assertTrue(ser.m_Lista_Filtrada("clave_turno, descripcion", " where clave_turno like 'T16%'", "", " order by clave_turno"), ser.v_msg1);
        assertArrayEquals(new String[] {"clave_turno", "descripcion"}, ser.v_tits);
        assertEquals(2, ser.v_arrData.length);
        assertEquals("T16_MAT", ser.v_arrData[0][0]);

        assertTrue(ser.m_Borra_Clave("T16_MAT"), ser.v_msg1);
        assertNull(ser.m_abrir("T16_MAT"));
        assertEquals("No existe el turno T16_MAT", ser.v_msg1);
    }

    @Test
    void saveChecks() {
        // Each check fails in turn: operation 3, a key with a hyphen, a blank description, a
        // 71-character description, blank schedules, schedules over 4000 characters, a change to a
        // missing shift, and a repeated alta.
        assertFalse(ser.m_Grabar(3, turno("T16_A", "x", "[]")));
        assertEquals("Err: Operación inválida", ser.v_msg1);
        assertFalse(ser.m_Grabar(1, turno("T16-A", "x", "[]")));
        assertTrue(ser.v_msg1.startsWith("Err: La clave del turno es obligatoria"));
        assertFalse(ser.m_Grabar(1, turno("T16_A", "  ", "[]")));
        assertTrue(ser.v_msg1.startsWith("Err: La descripción es obligatoria"));
        assertFalse(ser.m_Grabar(1, turno("T16_A", "x".repeat(71), "[]")));
        assertFalse(ser.m_Grabar(1, turno("T16_A", "x", " ")));
        assertEquals("Err: El turno no trae horarios", ser.v_msg1);
        assertFalse(ser.m_Grabar(1, turno("T16_A", "x", "x".repeat(4001))));
        assertEquals("Err: Los horarios del turno rebasan 4000 caracteres", ser.v_msg1);
        assertFalse(ser.m_Grabar(2, turno("T16_A", "x", "[]")));
        assertEquals("Err: No existe el turno T16_A", ser.v_msg1);
        assertTrue(ser.m_Grabar(1, turno("T16_A", "x", "[]")), ser.v_msg1);
        assertFalse(ser.m_Grabar(1, turno("T16_A", "x", "[]")));
        assertEquals("Err: Ya existe el turno T16_A", ser.v_msg1);
        // A quote in the key does not break the lookup; it simply finds nothing.
        assertNull(ser.m_abrir("t16'a"));
    }

    @Test
    void aShiftAssignedToEmployeesIsNotDeleted() {
        assertTrue(ser.m_Grabar(1, turno("T16_NOC", "Nocturno", "[]")), ser.v_msg1);
        BaseDeDatosPrueba.ejecuta("insert into dbrh_regmaestro.t_maestroempleados (ClaveEmpleado, turno_trabajo) values (91601, 'T16_NOC')");
        // Deletion is refused while an employee row references the shift, and the message counts
        // those employees.
        assertFalse(ser.m_Borra_Clave("T16_NOC"));
        assertEquals("Err: El turno T16_NOC está asignado a 1 empleado(s): cámbiales el turno antes de borrarlo", ser.v_msg1);
        assertNotNull(ser.m_abrir("T16_NOC"));
        assertFalse(ser.m_Borra_Clave("T16_NADA"));
        assertEquals("No existe el turno T16_NADA", ser.v_msg1);
    }

    @Test
    void aBadListQueryGivesTheDatabaseMessage() {
        // On a bad listing, the database's own error text reaches v_msg1.
        assertFalse(ser.m_Lista_Filtrada("no_such_column", "", "", ""));
        assertTrue(ser.v_msg1.contains("no_such_column"), ser.v_msg1);
    }
}
