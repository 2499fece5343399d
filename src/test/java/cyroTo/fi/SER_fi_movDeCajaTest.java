/*
 * Tests SER_fi_movDeCaja. Manual cash movements saved with operation 1 get their own poliza.
 * Movements generated from a document (here a REMISION) are kept equal to that document's cash
 * through m_sincronizar_DesdeDocumento, and m_corte and m_saldo summarise a box. Every fixture
 * uses boxes starting with TFI and sales series 'TFI'. Cleanup runs before and after each test,
 * and DatosFI.filas returns rows as pipe-joined strings for comparison.
 */
package cyroTo.fi;

import static org.junit.jupiter.api.Assertions.*;
import static renlaRio.fi.DatosFI.filas;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.fi.BN_fi_MovsDeCaja_CAB;
import lanreLix.fi.BN_fi_MovsDeCaja_DET;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.fi.DAO_FI_CA_75_MovsDeCaja;

class SER_fi_movDeCajaTest {

    private final SER_fi_movDeCaja ser = new SER_fi_movDeCaja(BaseDeDatosPrueba.PROVIDER);
    private final DAO_FI_CA_75_MovsDeCaja dao = new DAO_FI_CA_75_MovsDeCaja(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        // Movements are found through their detail lines, because the box is stored on the detail.
        String movs = "select id_folio_cab from dbfi_finanzas.t_movscaja_det where caja like 'TFI%'";
        String polizas = "select poliza from dbco_polizas.t_polizas_cab where origen = 'MOV_CAJA' and origen_folio in (" + movs + ")";
        // Poliza lines and headers go first, then movement headers and then their details, because
        // the header delete finds its folios through the details. Sales rows go last.
        BaseDeDatosPrueba.ejecuta("delete from dbco_polizas.t_polizas_det where id_poliza in (" + polizas + ")",
                "delete from dbco_polizas.t_polizas_cab where poliza in (select * from (" + polizas + ") p)",
                "delete from dbfi_finanzas.t_movscaja_cab where folio in (" + movs + ")",
                "delete from dbfi_finanzas.t_movscaja_det where caja like 'TFI%'",
                "delete from dbsd_ventas.t_remisiones_det where serie = 'TFI'",
                "delete from dbsd_ventas.t_remisiones_cab where serie = 'TFI'");
    }

    /** Partidas "caja concepto ingreso egreso". */
    private static BN_fi_MovsDeCaja_CAB mov(String concepto, String... partidas) {
        BN_fi_MovsDeCaja_CAB cab = new BN_fi_MovsDeCaja_CAB();
        cab.setConcepto_cab(concepto);
        cab.setMoneda("MXN");
        // Each partida is split on single spaces into box, id_mov, ingreso and egreso. id_mov is
        // also the concept code: 1001 and 1002 are accepted manually, while 2003 is refused.
        for (String partida : partidas) {
            String[] p = partida.split(" ");
            BN_fi_MovsDeCaja_DET det = new BN_fi_MovsDeCaja_DET();
            det.setCaja(p[0]);
            det.setId_mov(p[1]);
            det.setDescripcion("Concepto " + p[1]);
            det.setIngreso(new BigDecimal(p[2]));
            det.setEgreso(new BigDecimal(p[3]));
            cab.getCuerpo_partidas().add(det);
        }
        return cab;
    }

    private boolean sync(String remision, String caja, String efectivo) {
        // Syncs remisión document number remision into box caja with efectivo as the cash it
        // should hold. The fixed serie S1 and user "cajero" are arguments the tests never vary.
        return ser.m_sincronizar_DesdeDocumento("REMISION", remision, caja, "S1", "", new BigDecimal(efectivo), "cajero", "Remision " + remision);
    }

    /** A sale of box TFI_C: its header values from estatus to medioPago_Monto2, and its total. */
    private static void remision(int no, String valores, int total) {
        // The header is always in box TFI_C at 10:00. valores fills estatus through
        // medioPago_Monto2, and one detail line carries the sale total.
        BaseDeDatosPrueba.ejecuta("insert into dbsd_ventas.t_remisiones_cab (remision, serie, caja, hora_Ini, estatus, fecha, forma_de_Pago, medioPago1,"
                + " medioPago_Monto1, medioPago2, medioPago_Monto2) values (" + no + ", 'TFI', 'TFI_C', '10:00', " + valores + ")",
                "insert into dbsd_ventas.t_remisiones_det (id_remision, serie, total) values (" + no + ", 'TFI', " + total + ")");
    }

    @Test
    void recordsAManualMovementAndPostsItsPoliza() {
        BN_fi_MovsDeCaja_CAB bn = mov("TFI fondo", "TFI_A 1001 500 0", "TFI_A 1002 0 120.5");
        assertTrue(ser.m_GRABAR_Macro(1, bn), ser.v_msg1);
        assertEquals("Se grabo Mov de Caja: " + bn.getFolio() + "\n-Se Contabilizo, poliza " + ser.v_poliza, ser.v_msg1);
        // Each partida yields two lines, box account 1101 against 110201. The ingreso debits the
        // box (500.00 cargo) and the egreso credits it (120.50 abono). The counter lines have
        // empty interlocutor and subcuenta.
        assertEquals(List.of("1101|500.00|0.00|CAJA|TFI_A", "110201|0.00|500.00||", "1101|0.00|120.50|CAJA|TFI_A", "110201|120.50|0.00||"),
                filas("select cuenta_contable, cargo, abono, interlocutor, subcuenta from dbco_polizas.t_polizas_det where id_poliza = " + ser.v_poliza + " order by id"));
        // The poliza number is written back onto the movement header.
        assertEquals(List.of(ser.v_poliza), filas("select poliza from dbfi_finanzas.t_movscaja_cab where folio = " + bn.getFolio()));

        assertTrue(dao.m_Abrir("" + bn.getFolio(), true), dao.v_msg1);
        // m_Abrir reads a header joined with its details, yet v_ListBNs must still hold one header
        // per folio.
        assertEquals(1, dao.v_ListBNs.size(), "one header, however many partidas");
        assertEquals(2, dao.v_BN.getCuerpo_partidas().size());
        assertFalse(dao.m_Abrir("999999999", true));
        assertEquals("Folio no encontrado", dao.v_msg1);
    }

    @Test
    void deletesAManualMovementButNotAnAutomaticOne() {
        BN_fi_MovsDeCaja_CAB bn = mov("TFI borrar", "TFI_A 1001 10 0");
        assertTrue(ser.m_GRABAR_Macro(1, bn), ser.v_msg1);
        // A manual movement can be deleted, and its detail lines go with it.
        assertTrue(ser.m_Borrar("" + bn.getFolio()), ser.v_msg1);
        assertEquals(List.of(), filas("select id from dbfi_finanzas.t_movscaja_det where id_folio_cab = " + bn.getFolio()));

        assertTrue(sync("TFI-2", "TFI_A", "50"), ser.v_msg1);
        // A synced movement carries the remisión number in doctoInt_origen_no, which is how its
        // folio is found here.
        String auto = filas("select folio from dbfi_finanzas.t_movscaja_cab where doctoInt_origen_no = 'TFI-2'").get(0);
        assertFalse(ser.m_Borrar(auto));
        assertEquals("El movimiento de caja " + auto + " lo genero REMISION TFI-2: no se modifica ni se borra a mano, se corrige desde su documento", ser.v_msg1);
    }

    @Test
    void balanceAndCutOfACashBox() {
        // This movement is re-dated to 2020-12-31, before the cut window, so its 1000 becomes
        // saldo_inicial instead of an entrada.
        BN_fi_MovsDeCaja_CAB previo = mov("TFI previo", "TFI_C 1001 1000 0");
        assertTrue(ser.m_GRABAR_Macro(1, previo), ser.v_msg1);
        BaseDeDatosPrueba.ejecuta("update dbfi_finanzas.t_movscaja_cab set fecha_creacion = '2020-12-31', hora_creacion = null where folio = " + previo.getFolio());
        assertTrue(ser.m_GRABAR_Macro(1, mov("TFI corte", "TFI_C 1001 200 0", "TFI_C 1002 0 150")), ser.v_msg1);
        // Cash from the synced remisión goes into TFI_C as a system movement. The expected corte
        // shows entradas of only 200, so this 500 is not counted there.
        assertTrue(sync("TFI-4", "TFI_C", "500"), ser.v_msg1);
        remision(1, "'APLICADO', '2024-05-01', 'CONTADO', '01 - EFECTIVO', 300, '04 TARJETA', 200", 500);
        remision(2, "'APLICADO', '2024-05-01', 'CREDITO', '', 0, '', 0", 50);
        remision(3, "'APLICADO', '2024-05-01', 'CONTADO', '03 TRANSFERENCIA', 0, '', 0", 100);
        remision(4, "'CANCELADO', '2024-05-01', 'CONTADO', '04', 0, '', 0", 70);
        remision(5, "'APLICADO', '2020-05-01', 'CONTADO', '04', 0, '', 0", 80);
        Map<String, String> corte = ser.m_corte("TFI_C", "2021-01-01", "00:00:00", "2099-12-31", "23:59:59");
        assertNotNull(corte, ser.v_msg1);
        // Remisiones 1 and 3 give num_ventas 2 and total_ventas 600.00 (500 + 100). The credit
        // sale 2, the cancelled 4 and the 2020-dated 5 are left out. efectivo_esperado is 1000 +
        // 500 + 200 − 150 = 1550.00.
        assertEquals("{caja=TFI_C, desde=2021-01-01 00:00:00, hasta=2099-12-31 23:59:59, saldo_inicial=1000.00, num_ventas=2, total_ventas=600.00,"
                + " ventas_efectivo=500.00, ventas_tarjeta=200.00, ventas_transferencia=100.00, ventas_otros=0.00, entradas=200.00, salidas=150.00,"
                + " efectivo_esperado=1550.00}", corte.toString());
        // The running balance of the box agrees with the cut: 1000 + 200 − 150 + 500 = 1550.
        assertEquals(0, new BigDecimal("1550").compareTo(ser.m_saldo("TFI_C")));
    }

    @Test
    void keepsTheDocumentCashEqualToItsAmount() {
        assertTrue(sync("TFI-5", "TFI_A", "100"), ser.v_msg1);
        // 100.004 equals the recorded 100.00 at two decimals, so the second sync writes nothing
        // and leaves v_msg1 empty.
        assertTrue(sync("TFI-5", "TFI_A", "100.004"), ser.v_msg1);
        assertEquals("", ser.v_msg1, "already in sync: nothing written");
        // Moving the document to another box reverses the 100 in TFI_A and enters 80 in TFI_B; the
        // message lists both movements.
        assertTrue(sync("TFI-5", "TFI_B", "80"), ser.v_msg1);
        assertTrue(ser.v_msg1.matches("\n-Caja TFI_A: reverso 100.00, mov \\d+\n-Caja TFI_B: entrada 80.00, mov \\d+"), ser.v_msg1);
        // An empty box with zero cash reverses the 80 in TFI_B. The last box used by the document
        // is still reported as TFI_B.
        assertTrue(sync("TFI-5", "", "0"), ser.v_msg1);
        assertEquals("TFI_B", dao.m_getUltimaCajaDeOrigen("REMISION", "TFI-5"));
        // Every movement of the document has concept 2003 and a consecutive origen_seq from 1 to
        // 4. None of them carries a poliza (poliza 0).
        assertEquals(List.of("1|2003|100.00|0.00|TFI_A|0", "2|2003|0.00|100.00|TFI_A|0", "3|2003|80.00|0.00|TFI_B|0", "4|2003|0.00|80.00|TFI_B|0"),
                filas("select origen_seq, id_mov, ingreso, egreso, caja, poliza from dbfi_finanzas.t_movscaja_cab c"
                        + " join dbfi_finanzas.t_movscaja_det d on d.id_folio_cab = c.folio where c.doctoInt_origen_no = 'TFI-5' order by c.origen_seq"));

        // A blank box with nonzero cash is refused, unlike the empty box with zero above.
        assertFalse(sync("TFI-5", " ", "10"));
        assertEquals("**ERR Caja: Remision TFI-5 no tiene caja; su efectivo (10.00) no se registro en caja", ser.v_msg1);
    }

    @Test
    void refusedMovementsWriteNothing() {
        assertTrue(sync("TFI-7", "TFI_A", "10"), ser.v_msg1);
        BN_fi_MovsDeCaja_CAB repetido = mov("TFI repetido", "TFI_A 2003 10 0");
        // This manual movement claims the same origin and origen_seq 1 as the synced one.
        repetido.setDoctoInt_origen("REMISION");
        repetido.setDoctoInt_origen_no("TFI-7");
        repetido.setOrigen_seq(1);
        assertFalse(ser.m_GRABAR_Macro(1, repetido));
        assertTrue(ser.v_origenYaExiste);
        assertEquals("El movimiento de caja de REMISION TFI-7 ya existe", ser.v_msg1);
        // The count stays at 1 after the refusal, which shows the refused insert was rolled back.
        assertEquals(List.of("1"), filas("select count(*) from dbfi_finanzas.t_movscaja_det where caja = 'TFI_A'"), "rolled back");
        assertFalse(ser.m_GRABAR_Macro(1, mov("TFI vacio")));
        assertEquals("ErrSER: Bn mov caja No tiene partidas", ser.v_msg1);
        // Concept 2003 is refused even when a valid partida comes with it; the message continues
        // past the prefix checked.
        assertFalse(ser.m_GRABAR_Macro(1, mov("TFI venta", "TFI_A 1001 5 0", "TFI_A 2003 10 0")));
        assertTrue(ser.v_msg1.startsWith("Err: el concepto 2003 (venta en efectivo) lo registra el sistema"), ser.v_msg1);

        BN_fi_MovsDeCaja_CAB manual = mov("TFI manual", "TFI_A 1001 5 0");
        assertTrue(ser.m_GRABAR_Macro(1, manual), ser.v_msg1);
        manual.getCuerpo_partidas().get(0).setIngreso(new BigDecimal("50"));
        // Modifying with operation 2 is refused. The query below shows the stored 5.00 untouched
        // next to the 10.00 from the TFI-7 sync.
        assertFalse(ser.m_GRABAR_Macro(2, manual));
        assertTrue(ser.v_msg1.startsWith("Modificar un movimiento de caja no esta disponible"), ser.v_msg1);
        assertEquals(List.of("10.00", "5.00"), filas("select ingreso from dbfi_finanzas.t_movscaja_det where caja = 'TFI_A' order by id"));
    }
}
