/*
 * Exercises the fixed-asset service against the test database. Assets are saved through
 * m_GRABAR_MACRO (1 for a new asset, 2 for a change), read back with m_abrir, and listed with
 * m_Lista_Filtrada, which fills the public fields v_tits and v_arrData. Every call reports through
 * v_msg1, and the assertions pass it as their failure text. The second test posts accounting
 * entries by hand and checks how m_actualizar_ValorActualDepreciado_mySQL lowers each asset's
 * current value by that year's credits. All rows use ids starting with AF7 and entry numbers
 * 970001 to 970002, so cleanup can remove them by pattern.
 */
package cyroTo.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.mm.BN_MM_70_activoFijo;
import renlaRio.BaseDeDatosPrueba;

class SER_MM_70_activoFijoTest {

    private final SER_MM_70_activoFijo ser = new SER_MM_70_activoFijo(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        // Running both before and after each test also clears rows left by an earlier run that
        // stopped halfway.
        BaseDeDatosPrueba.ejecuta("delete from dbmm_regmaestro.t_activofijo_web where id_principal like 'AF7%'",
                "delete from dbco_polizas.t_polizas_det where id_poliza between 970001 and 970002",
                "delete from dbco_polizas.t_polizas_cab where poliza between 970001 and 970002");
    }

    /**
     * Original and current value get the same amount, so each new asset starts undepreciated. The
     * string goes through BigDecimal so decimals such as 80000.50 stay exact.
     */
    private static BN_MM_70_activoFijo activo(String id, String descrip, String valor) {
        BN_MM_70_activoFijo bn = new BN_MM_70_activoFijo();
        bn.setId_principal(id);
        bn.setDescripcion(descrip);
        bn.setValor_original(new BigDecimal(valor));
        bn.setValor_actual(new BigDecimal(valor));
        return bn;
    }

    @Test
    void saveOpenAndListFixedAssets() {
        assertTrue(ser.m_GRABAR_MACRO(1, activo("AF7-1", "Camioneta", "250000")), ser.v_msg1);
        // v_id_Ult holds the key of the last saved asset, here the one the caller gave.
        assertEquals("AF7-1", ser.v_id_Ult);
        assertTrue(ser.m_GRABAR_MACRO(2, activo("AF7-1", "Camioneta Nissan", "250000")), ser.v_msg1);
        assertTrue(ser.m_GRABAR_MACRO(1, activo("AF7-2", "Torno", "80000.50")), ser.v_msg1);

        BN_MM_70_activoFijo abierto = ser.m_abrir("AF7-1");
        assertNotNull(abierto, ser.v_msg1);
        assertEquals("Camioneta Nissan", abierto.getDescripcion());
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, so
        // 250000 and 250000.00 would not be equal.
        assertEquals(0, new BigDecimal("250000").compareTo(abierto.getValor_original()));

        // The field list becomes the column titles, and the second argument carries its own where
        // and order by. Row 1 of v_arrData is therefore AF7-2 (Torno).
        assertTrue(ser.m_Lista_Filtrada("id_principal, descripcion", "where id_principal like 'AF7%' order by id_principal"), ser.v_msg1);
        assertArrayEquals(new String[] {"id_principal", "descripcion"}, ser.v_tits);
        assertEquals(2, ser.v_arrData.length);
        assertEquals("Torno", ser.v_arrData[1][1]);

        assertNull(ser.m_abrir("AF7-9"));
        assertEquals("No existe el activo fijo: AF7-9", ser.v_msg1);
        // A second alta with an existing key is refused, and so is a blank description. An unknown
        // column makes the listing return false.
        assertFalse(ser.m_GRABAR_MACRO(1, activo("AF7-2", "Otra", "1")));
        assertTrue(ser.v_msg1.startsWith("Err: Clave/Folio ya existe"), ser.v_msg1);
        assertFalse(ser.m_GRABAR_MACRO(1, activo("AF7-3", "", "1")));
        assertEquals("Error: Debe llenar Descripcion", ser.v_msg1);
        assertFalse(ser.m_Lista_Filtrada("no_existe", ""));

        // With an empty id the service assigns a positive number. The row is deleted before the
        // assertion so that a failed match cannot leave a record the AF7 cleanup pattern would
        // miss.
        assertTrue(ser.m_GRABAR_MACRO(1, activo("", "Sin id", "1")), ser.v_msg1);
        String idAsignado = ser.v_id_Ult;
        BaseDeDatosPrueba.ejecuta("delete from dbmm_regmaestro.t_activofijo_web where id_principal = '" + idAsignado + "'");
        assertTrue(idAsignado.matches("[1-9]\\d*"), idAsignado);
    }

    @Test
    void depreciatedValueSubtractsTheYearsFixedAssetCredits() {
        // This id holds a single quote, which checks the quoting both in the save and in the
        // update's id list.
        assertTrue(ser.m_GRABAR_MACRO(1, activo("AF7-1", "Camioneta", "1000")), ser.v_msg1);
        assertTrue(ser.m_GRABAR_MACRO(1, activo("AF7'2", "Comillas", "500")), ser.v_msg1);
        // Only the two rows of entry 970001 on account 1220-01 with interlocutor AFIJO and
        // subaccount AF7-1 should count for 2024. The rows with another account, another
        // interlocutor, or entry 970002 dated 2023 are decoys. The doubled quote in SQL stores
        // AF7'2.
        BaseDeDatosPrueba.ejecuta(
                "insert into dbco_polizas.t_polizas_cab (poliza, fecha_contab) values (970001, '2024-06-30'), (970002, '2023-12-31')",
                "insert into dbco_polizas.t_polizas_det (id_poliza, cuenta_contable, interlocutor, subcuenta, abono) values"
                        + " (970001, '1220-01', 'AFIJO', 'AF7-1', 100), (970001, '1220-01', 'AFIJO', 'AF7-1', 50),"
                        + " (970001, '6100', 'AFIJO', 'AF7-1', 7), (970001, '1220-01', 'PROV', 'AF7-1', 7),"
                        + " (970002, '1220-01', 'AFIJO', 'AF7-1', 300), (970001, '1220-01', 'AFIJO', 'AF7''2', 20)");

        // The id list mixes quoted and bare ids, spaces and an empty item, which must be trimmed
        // and skipped. Worked: AF7-1 becomes 1000 - (100 + 50) = 850, ignoring the 7, 7 and 300
        // decoys. AF7'2 becomes 500 - 20 = 480.
        assertTrue(ser.m_actualizar_ValorActualDepreciado_mySQL(2024, " 'AF7-1' , AF7'2,, "), ser.v_msg1);
        assertEquals(0, new BigDecimal("850").compareTo(ser.m_abrir("AF7-1").getValor_actual()));
        assertEquals(0, new BigDecimal("480").compareTo(ser.m_abrir("AF7'2").getValor_actual()));

        // Year 0 is rejected with its own message, and so is a list holding only separators.
        assertFalse(ser.m_actualizar_ValorActualDepreciado_mySQL(0, "AF7-1"));
        assertEquals("Error en A\u00f1o a ejecutar la actualizacion", ser.v_msg1);
        assertFalse(ser.m_actualizar_ValorActualDepreciado_mySQL(2024, " , "));
        assertEquals("Error: Ids AFijo vacio", ser.v_msg1);
    }
}
