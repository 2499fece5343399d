/*
 * Tests the payroll DAOs. DAO_RH_nominaPlantilla saves templates whose lines carry formula text.
 * DAO_RH_nomina saves receipts with amount lines, numbered per serie. Both save with m_Grabar (1
 * to add, 2 to change), and a change replaces every line of the header. Both load with m_Abrir
 * into v_BN_cab and report through v_msg1. Test data uses template ids starting with T96 and
 * receipt series T96 and T97. limpia removes them before and after every test, deleting lines
 * before their headers.
 */
package renlaRio.rh.Nomina;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_CAB;
import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_DET;
import lanreLix.rh.Nomina.BN_RH_nomina_CAB;
import lanreLix.rh.Nomina.BN_RH_nomina_DET;
import renlaRio.BaseDeDatosPrueba;

/** Payroll templates and payroll receipts. */
class DAO_RH_nominaTest {

    @BeforeEach
    @AfterEach
    void limpia() {
        // Line rows go first, matched by id_cab or serie, so no lines are left without a header.
        BaseDeDatosPrueba.ejecuta("delete from dbrh_nomina.t_nominaplantilla_det where id_cab like 'T96%'",
                "delete from dbrh_nomina.t_nominaplantilla_cab where id_plantilla like 'T96%'",
                "delete from dbrh_nomina.t_nomina_det where serie in ('T96', 'T97')",
                "delete from dbrh_nomina.t_nomina_cab where serie in ('T96', 'T97')");
    }

    /**
     * A template line carries only a concept and the formula text for its taxable perception.
     */
    private static BN_RH_nominaPlantilla_DET lineaPlantilla(String concepto, String grav) {
        BN_RH_nominaPlantilla_DET det = new BN_RH_nominaPlantilla_DET();
        det.setId_concepto(concepto);
        det.setPercep_grav(grav);
        return det;
    }

    @Test
    void templates() {
        DAO_RH_nominaPlantilla dao = new DAO_RH_nominaPlantilla(BaseDeDatosPrueba.PROVIDER);
        BN_RH_nominaPlantilla_CAB cab = new BN_RH_nominaPlantilla_CAB();
        cab.setId_plantilla("T96_Q");
        cab.setPeriodicidadDePago("04-quincenal");
        cab.setGrupal(true);
        cab.setFecha(Date.valueOf("2025-01-02"));
        // A template without lines is refused, and the message names the missing lines.
        assertFalse(dao.m_Grabar(1, cab));
        assertEquals("DAO-Nomina Err: No tiene partidas (Cpo-BNs)", dao.v_msg1);
        cab.setCuerpo_partidas(new ArrayList<>(List.of(lineaPlantilla("P001", "=sueldoperiodo"), lineaPlantilla("P002", "=sd*2"))));
        assertTrue(dao.m_Grabar(1, cab), dao.v_msg1);
        // The success message is checked exactly as the DAO writes it.
        assertEquals("Se Grabo Plnatilla de Nomina: T96_Q", dao.v_msg1);

        // The change sends one line, so it replaces the two saved earlier, and it also sets the
        // payroll type.
        cab.setCuerpo_partidas(new ArrayList<>(List.of(lineaPlantilla("P001", "=sueldoperiodo*1.1"))));
        cab.setTipoNomina("O");
        assertTrue(dao.m_Grabar(2, cab), dao.v_msg1);
        assertTrue(dao.m_Abrir("T96_Q"));
        assertEquals("O", dao.v_BN_cab.getTipoNomina());
        assertEquals(1, dao.v_BN_cab.getCuerpo_partidas().size(), "a change replaces the lines");
        assertEquals("=sueldoperiodo*1.1", dao.v_BN_cab.getCuerpo_partidas().get(0).getPercep_grav());

        // m_clonar makes a separate copy, so changing the clone's line leaves v_BN_cab unchanged.
        // The clone keeps grupal and reads an unset deduccion as empty text.
        BN_RH_nominaPlantilla_CAB clon = dao.m_clonar(dao.v_BN_cab);
        clon.getCuerpo_partidas().get(0).setPercep_grav("0");
        assertEquals("=sueldoperiodo*1.1", dao.v_BN_cab.getCuerpo_partidas().get(0).getPercep_grav());
        assertTrue(clon.isGrupal());
        assertEquals("", clon.getCuerpo_partidas().get(0).getDeduccion());

        // v_arrData holds one array per template, with the template id in the first column.
        assertTrue(dao.m_todas_Las_Plantillas_CAB(), dao.v_msg1);
        assertTrue(List.of(dao.v_arrData).stream().anyMatch(r -> r[0].equals("T96_Q")));
        assertTrue(dao.m_Borra("T96_Q"), dao.v_msg1);
        assertFalse(dao.m_Abrir("T96_Q"));
    }

    private static BN_RH_nomina_DET lineaRecibo(String concepto, String grav, String deduccion) {
        BN_RH_nomina_DET det = new BN_RH_nomina_DET();
        det.setId_concepto(concepto);
        det.setPercep_grav(new BigDecimal(grav));
        det.setDeduccion(new BigDecimal(deduccion));
        return det;
    }

    /**
     * Builds a receipt for employee 96001 with a daily salary in cents, 14.5 paid days, one
     * perception line and one deduction line.
     */
    private static BN_RH_nomina_CAB recibo(String serie) {
        BN_RH_nomina_CAB cab = new BN_RH_nomina_CAB();
        cab.setSerie(serie);
        cab.setId_empleado(96001);
        cab.setFecha_pago(Date.valueOf("2025-03-15"));
        cab.setSalarioDiario(412.75);
        cab.setSalario_DI(433.39);
        cab.setNumDiasPagados(14.5);
        cab.setCuerpo_partidas(new ArrayList<>(List.of(lineaRecibo("P001", "5984.88", "0"), lineaRecibo("D002", "0", "512.10"))));
        return cab;
    }

    @Test
    void receipts() {
        DAO_RH_nomina dao = new DAO_RH_nomina(BaseDeDatosPrueba.PROVIDER);
        // Folios count per serie: the first T96 and the first T97 each get 1, so the next T96 gets
        // 2.
        assertTrue(dao.m_Grabar(1, recibo("T96")), dao.v_msg1);
        assertTrue(dao.m_Grabar(1, recibo("T97")), dao.v_msg1);
        BN_RH_nomina_CAB segundo = recibo("T96");
        assertTrue(dao.m_Grabar(1, segundo), dao.v_msg1);
        assertEquals(2, segundo.getFolio(), "folios run per serie");
        // The message joins folio and serie, as in 2T96, and a new receipt starts as BORRADOR.
        assertEquals("Se Grabo Recibo de Nomina: 2T96", dao.v_msg1);
        assertEquals("BORRADOR", segundo.getEstatus());

        // m_Abrir takes the folio and the serie as separate arguments.
        assertTrue(dao.m_Abrir("2", "T96", true), dao.v_msg1);
        BN_RH_nomina_CAB leido = dao.v_BN_cab;
        assertEquals(412.75, leido.getSalarioDiario(), "the cents of the daily salary survive");
        assertEquals(433.39, leido.getSalario_DI());
        assertEquals(14.5, leido.getNumDiasPagados());
        assertEquals(2, leido.getCuerpo_partidas().size());

        leido.setCuerpo_partidas(new ArrayList<>(List.of(lineaRecibo("P001", "6000.00", "0"))));
        // The change sends one line in place of two, and the daily salary is stored again without
        // loss of cents.
        assertTrue(dao.m_Grabar(2, leido), dao.v_msg1);
        assertTrue(dao.m_Abrir("2", "T96", true));
        assertEquals(1, dao.v_BN_cab.getCuerpo_partidas().size(), "a change replaces the lines");
        assertEquals(412.75, dao.v_BN_cab.getSalarioDiario());
        // The overlong concept key makes the change fail. The count below still finds the one
        // earlier line, so the line replacement is undone as a whole.
        leido.setCuerpo_partidas(new ArrayList<>(List.of(lineaRecibo("P001-BONO-ANUAL", "100", "0"))));
        assertFalse(dao.m_Grabar(2, leido), "a concept key longer than its column");
        assertEquals("1", renlaRio.mm.DatosMM.uno("select count(*) from dbrh_nomina.t_nomina_det where serie = 'T96' and id_folio_cab = 2"),
                "a failed change keeps the lines");

        // Cancelling takes folio and serie joined, in the same form the messages use.
        assertTrue(dao.m_EstatusFactura_cambiar_A_cancelado("2T96"), dao.v_msg1);
        assertTrue(dao.m_Abrir("2", "T96", true));
        assertEquals("CANCELADO", dao.v_BN_cab.getEstatus());
        // An unknown folio is reported with folio and serie joined.
        assertFalse(dao.m_Abrir("9", "T96", true));
        assertEquals("Folio Nomina no encontrada: 9T96", dao.v_msg1);
    }

    @Test
    void deletingAReceiptTakesItsLinesWithItOnlyWhileItIsADraft() {
        DAO_RH_nomina dao = new DAO_RH_nomina(BaseDeDatosPrueba.PROVIDER);
        assertTrue(dao.m_Grabar(1, recibo("T96")), dao.v_msg1);
        assertTrue(dao.m_Grabar(1, recibo("T96")), dao.v_msg1);
        // Deleting draft 1 leaves only folio 2. The query reads "2 2": the one remaining folio,
        // then its line count from the left join.
        assertTrue(dao.m_Borra_Factura(1, "T96", true), dao.v_msg1);
        assertEquals("2 2", renlaRio.mm.DatosMM.uno("select concat_ws(' ', group_concat(distinct c.folio), count(d.id)) from dbrh_nomina.t_nomina_cab c"
                + " left join dbrh_nomina.t_nomina_det d on d.id_folio_cab = c.folio and d.serie = c.serie where c.serie = 'T96'"));
        // None of folio 1's lines remain.
        assertEquals("0", renlaRio.mm.DatosMM.uno("select count(*) from dbrh_nomina.t_nomina_det where serie = 'T96' and id_folio_cab = 1"));

        assertFalse(dao.m_Borra_Factura(9, "T96", true));
        assertEquals("Folio Nomina no encontrada: 9T96", dao.v_msg1);
        assertTrue(dao.m_EstatusFactura_cambiar_A_cancelado("2T96"), dao.v_msg1);
        // Only a BORRADOR receipt can be deleted, and the message names the receipt's current
        // status.
        assertFalse(dao.m_Borra_Factura(2, "T96", true));
        assertEquals("Error: El Recibo de Nomina a Borrar no esta en Estatus BORRADOR: CANCELADO", dao.v_msg1);
    }
}
