/*
 * Exercises the poliza service and its DAO against the test database. Polizas are saved with
 * operation 1, changed with 2 and deleted with 16 through m_GRABAR_MACRO, then read back through
 * m_Lista and the DAO. Each call leaves its outcome in v_msg1, listings in v_tits and v_arrData,
 * and the saved header in bn_cab_poliza, so each assert reads those fields right after the call
 * that set them. Folios are built from the two-digit year, the type and a five-digit sequence, so
 * type 1 of 2081 gives 81100001.
 */
package cyroTo.co;

import static cyroTo.co.PolizasPrueba.poliza;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.co.BN_CO_30_polizas_CAB;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.co.DAO_CO_30_polizas;

class c_co_Poliza_SERTest {

    /**
     * Both objects use the same test database provider, so rows the service writes are visible to
     * the DAO checks.
     */
    private final c_co_Poliza_SER ser = new c_co_Poliza_SER(BaseDeDatosPrueba.PROVIDER);
    private final DAO_CO_30_polizas dao = new DAO_CO_30_polizas(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // Runs before each test because the expected folios, such as 81100001, assume no earlier
        // poliza of that year and type remains; the tests only date polizas in 2081, 2082 and
        // 2083.
        PolizasPrueba.limpiaAnios(2081, 2083);
        // Removes the metadata row the last test inserts under the uuid it also puts on its
        // poliza.
        BaseDeDatosPrueba.ejecuta("delete from dbco_polizas.t_xmls_metadata where uuid like 'AAAA0081-%'");
    }

    @Test
    void saveChangeListAndDeleteAPoliza() {
        // Arguments are type, accounting date, a value later read back as pro_fi, and lines
        // written as account, cargo and abono; 100 in cargo against 100 in abono balances.
        BN_CO_30_polizas_CAB bn = poliza(1, "2081-03-10", 0, "1101 100 0", "4101 0 100");
        assertTrue(ser.m_GRABAR_MACRO(1, bn), ser.v_msg1);
        assertEquals("Se Grabo la Poliza: 81100001", ser.v_msg1);

        // Swaps in three lines that still balance, 250.50 = 200 + 50.50, and operation 2 replaces
        // the stored lines of the folio bn already carries.
        bn.setCuerpo_partidas(poliza(1, "2081-03-10", 0, "1101 250.50 0", "4101 0 200", "2107 0 50.50").getCuerpo_partidas());
        assertTrue(ser.m_GRABAR_MACRO(2, bn), ser.v_msg1);
        // The column list comes back as v_tits, and each row of v_arrData holds strings with
        // amounts at two decimals, as 250.50 and 0.00.
        assertTrue(ser.m_Lista("poliza, cuenta_contable, cargo, abono", " where poliza = 81100001 order by id"), ser.v_msg1);
        assertArrayEquals(new String[] {"poliza", "cuenta_contable", "cargo", "abono"}, ser.v_tits);
        assertEquals(3, ser.v_arrData.length);
        assertArrayEquals(new String[] {"81100001", "1101", "250.50", "0.00"}, ser.v_arrData[0]);
        // A 61-character reference is refused, and the next listing shows that the three stored
        // lines survive the failed change.
        bn.getCuerpo_partidas().get(0).setReferencia("R".repeat(61));
        assertFalse(ser.m_GRABAR_MACRO(2, bn), "a reference longer than its column");
        assertTrue(ser.m_Lista("poliza", " where poliza = 81100001"));
        assertEquals(3, ser.v_arrData.length, "a failed change keeps the lines");

        // Operation 16 removes the lines and the metadata rows. The ternary turns a failed
        // metadata query into -1, so a failure cannot pass as zero rows.
        assertTrue(ser.m_GRABAR_MACRO(16, bn), ser.v_msg1);
        assertTrue(ser.m_Lista("poliza", " where poliza = 81100001"));
        assertEquals(0, ser.v_arrData.length);
        assertEquals(0, dao.m_Metadata_(2, " where poliza = 81100001", false) ? dao.v_arrData.length : -1);
    }

    @Test
    void numbersRunPerTypeAndYear() {
        // The two type 1 polizas of 2081 take 00001 and 00002 in turn, while type 3 of 2081 and
        // type 1 of 2082 each start their own sequence.
        assertTrue(ser.m_GRABAR_MACRO(1, poliza(1, "2081-01-05", 0, "1101 1 0", "4101 0 1")), ser.v_msg1);
        assertTrue(ser.m_GRABAR_MACRO(1, poliza(1, "2081-12-31", 0, "1101 1 0", "4101 0 1")), ser.v_msg1);
        assertEquals(81100002, ser.bn_cab_poliza.getPoliza());
        assertTrue(ser.m_GRABAR_MACRO(1, poliza(3, "2081-06-01", 0, "1101 1 0", "4101 0 1")), ser.v_msg1);
        assertEquals(81300001, ser.bn_cab_poliza.getPoliza());
        assertTrue(ser.m_GRABAR_MACRO(1, poliza(1, "2082-01-01", 0, "1101 1 0", "4101 0 1")), ser.v_msg1);
        assertEquals(82100001, ser.bn_cab_poliza.getPoliza());
        // The 6 rows are 3 polizas of 2081 with 2 lines each.
        assertTrue(dao.m_Lista("*", " where year(fecha_contab) = 2081"), dao.v_msg1);
        assertEquals(6, dao.v_arrData.length);
        assertTrue(dao.v_ListBN.isEmpty(), "the lines of three polizas are not merged into one");
    }

    @Test
    void saveChecks() {
        assertFalse(ser.m_GRABAR_MACRO(1, new BN_CO_30_polizas_CAB()));
        assertEquals("Error: Tiene que agregar por lo menos una partida", ser.v_msg1);
        // 100 in cargo against 99.99 in abono leaves the 0.01 difference that the message reports.
        assertFalse(ser.m_GRABAR_MACRO(1, poliza(1, "2081-01-05", 0, "1101 100 0", "4101 0 99.99")));
        assertEquals("Error: Poliza Descuadrada diferencia: 0.01", ser.v_msg1);
        assertFalse(ser.m_GRABAR_MACRO(1, poliza(1, null, 0, "1101 1 0", "4101 0 1")));
        assertEquals("Err: Fecha Contabilizacion es null", ser.v_msg1);
        // Type 0 fails the type check, while type 9 is refused with a different message that
        // reports a zero folio number.
        assertFalse(ser.m_GRABAR_MACRO(1, poliza(0, "2081-01-05", 0, "1101 1 0", "4101 0 1")));
        assertEquals("Err: Tipo de Poliza invalido", ser.v_msg1);
        assertFalse(ser.m_GRABAR_MACRO(1, poliza(9, "2081-01-05", 0, "1101 1 0", "4101 0 1")));
        assertEquals("Numero de Poliza es Cero Error: Tipo de Poliza recibido es invalido: 9", ser.v_msg1);
        assertFalse(ser.m_GRABAR_MACRO(3, poliza(1, "2081-01-05", 0, "1101 1 0", "4101 0 1")));
        assertEquals("Oper desconocida/invalida 3", ser.v_msg1);
        // Deleting needs a folio, which a freshly built poliza does not have.
        assertFalse(ser.m_GRABAR_MACRO(16, poliza(1, "2081-01-05", 0, "1101 1 0", "4101 0 1")));
        assertEquals("Err Folio de Poliza recibido es Vacio/Cero/null", ser.v_msg1);
        // A bad column makes m_Lista fail with a message that names the column.
        assertFalse(ser.m_Lista("no_such_column", ""));
        assertTrue(ser.v_msg1.contains("no_such_column"), ser.v_msg1);
    }

    @Test
    void closingEntryRules() {
        // Type 8 is the closing entry. It must be dated the last day of the year, so 30 December
        // is refused; a line on 1101 is refused while 3501 is accepted.
        assertFalse(ser.m_GRABAR_MACRO(1, poliza(8, "2083-12-30", 0, "4101 100 0", "3501 0 100")));
        assertTrue(ser.v_msg1.startsWith("Err: La Poliza de Cierre debe tener fecha del ultimo dia"), ser.v_msg1);
        assertFalse(ser.m_GRABAR_MACRO(1, poliza(8, "2083-12-31", 0, "4101 100 0", "1101 0 100")));
        assertTrue(ser.v_msg1.endsWith("Cuenta invalida: 1101"), ser.v_msg1);
        BN_CO_30_polizas_CAB cierre = poliza(8, "2083-12-31", 0, "4101 100 0", "3501 0 100");
        // Saving writes the folio back into the bean, 83800001 for type 8 of 2083. This lets
        // operation 2 change that same entry, while a second new closing entry for the year is
        // refused.
        assertTrue(ser.m_GRABAR_MACRO(1, cierre), ser.v_msg1);
        assertEquals(83800001, cierre.getPoliza());
        assertTrue(ser.m_GRABAR_MACRO(2, cierre), "changing the same closing entry: " + ser.v_msg1);
        assertFalse(ser.m_GRABAR_MACRO(1, poliza(8, "2083-12-31", 0, "4101 100 0", "3501 0 100")));
        assertTrue(ser.v_msg1.startsWith("Err: Ya existe una Poliza de Cierre para el ejercicio 2083"), ser.v_msg1);
    }

    @Test
    void openAuthoriseFindByUuidAndDeleteThroughTheDao() {
        // Type 2 dated 2082 is numbered 82200001, and the uuid is set on both the header and the
        // first line.
        BN_CO_30_polizas_CAB bn = poliza(2, "2082-05-20", 7, "2101 80 0", "110201 0 80");
        bn.setUuid_cab("AAAA0081-0001");
        bn.getCuerpo_partidas().get(0).setUuid("AAAA0081-0001");
        bn.getCuerpo_partidas().get(0).setInterlocutor("PROV");
        // Saved straight through the DAO together with an extra statement whose %VAR_POLIZA% is
        // filled with the new folio, so the metadata row points at 82200001.
        assertTrue(dao.m_Graba_Poliza(1, bn, java.util.List.of(
                "insert into dbco_polizas.t_xmls_metadata (uuid, poliza) values ('AAAA0081-0001', %VAR_POLIZA%)")), dao.v_msg1);
        // The lookup ignores surrounding spaces and letter case, and an unknown uuid returns an
        // empty string.
        assertEquals("82200001", dao.m_getPolizaDeUUID(" aaaa0081-0001 "));
        assertEquals("", dao.m_getPolizaDeUUID("AAAA0081-9999"));

        // After authorising, m_Abrir loads the whole poliza into v_ListBN: header fields, plus
        // lines with their interlocutor, pro_fi and amounts.
        assertTrue(dao.m_estatus_Autorizada("82200001", true), dao.v_msg1);
        assertTrue(dao.m_Abrir("82200001", true), dao.v_msg1);
        BN_CO_30_polizas_CAB leida = dao.v_ListBN.get(0);
        assertTrue(leida.isAutorizada());
        assertEquals("2082-05-20", leida.getFecha_contab().toString());
        assertEquals("AAAA0081-0001", leida.getUuid_cab());
        assertEquals(2, leida.getCuerpo_partidas().size());
        assertEquals("PROV", leida.getCuerpo_partidas().get(0).getInterlocutor());
        assertEquals(7, leida.getCuerpo_partidas().get(1).getPro_fi());
        assertEquals(0, new BigDecimal("80").compareTo(leida.getCuerpo_partidas().get(1).getAbono()));
        // A folio carrying anything besides the number, as here, is refused with a message.
        assertFalse(dao.m_Abrir("82200001 or 1=1", true));
        assertEquals("Err: Folio de Poliza invalido", dao.v_msg1);
        assertFalse(dao.m_estatus_Autorizada("x", true));

        // Deleting through the DAO leaves nothing to open. An empty folio and a non-numeric one
        // are refused with distinct messages.
        assertTrue(dao.m_Borra_Poliza_Completa_NOMINA_CAB_y_DET("82200001", false), dao.v_msg1);
        assertFalse(dao.m_Abrir("82200001", true));
        assertFalse(dao.m_Borra_Poliza_Completa_NOMINA_CAB_y_DET("", false));
        assertEquals("Err Folio de Poliza recibido es Vacio/Cero/null", dao.v_msg1);
        assertFalse(dao.m_Borra_Poliza_Completa_NOMINA_CAB_y_DET("1;drop", false));
        assertEquals("Err Folio de Poliza recibido es invalido", dao.v_msg1);
    }
}
