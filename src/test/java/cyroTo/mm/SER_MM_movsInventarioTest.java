/*
 * Tests inventory movements. m_CrearMovimiento saves a header with its lines and picks lots for
 * exits that name none. For some tenants it also posts a cost entry, whose number is stored on the
 * header. Results come back in public fields: v_folioUlt for the document, v_folioPoliza for the
 * entry (0 when there is none), and v_msg1 and v_lotesFaltantes for shortages.
 * m_CREAR_TRASPASOS_un_solo_DOCTO turns one line into a paired exit and entry between warehouses
 * in a single document. Each test starts from one plain product, one lot product with two lots in
 * warehouse A1, and document dates in 2093, so accounting cleanup can target that year.
 */
package cyroTo.mm;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cyroTo.co.PolizasPrueba;
import lanreLix.config.c_BN_ConfigEmpresa;
import lanreLix.mm.BN_MM_22_movsInven_CAB;
import lanreLix.mm.BN_MM_22_movsInven_DET;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.mm.DatosMM;

class SER_MM_movsInventarioTest {

    /**
     * Shared tail of the SQL that selects this test's movement lines, used in the deletes and in a
     * count.
     */
    private static final String MOVS = "dbmm_movsinventario.t_movsinven_det where id_producto like 'MVT%'";
    /**
     * Lot numbers are assigned by the database, so each test keeps them. l1 holds 3 units expiring
     * in 2099, and l2 holds 5 expiring in 2098.
     */
    private long l1, l2;

    @BeforeEach
    void datos() {
        // Cleaning first also removes data that a crashed earlier run left behind.
        limpia();
        DatosMM.producto("MVT-P", "Tornillo", false);
        DatosMM.producto("MVT-L", "Vacuna", true);
        l1 = lote("L1", "2099-01-01", "3");
        l2 = lote("L2", "2098-01-01", "5");
    }

    @AfterEach
    void limpia() {
        PolizasPrueba.limpiaAnios(2093, 2093);
        // Headers are deleted before lines because the header delete finds its folios through the
        // lines. The reverse order would leave the headers unmatched.
        BaseDeDatosPrueba.ejecuta("delete from dbmm_movsinventario.t_movsinven_cab where folio in (select id_folio from " + MOVS + ")",
                "delete from " + MOVS, "delete from dbmm_movsinventario.t_lotes where Clave_Producto like 'MVT%'",
                "delete from dbmm_regmaestro.t_productos where Clave_Producto like 'MVT%'");
    }

    /** A DISPONIBLE lot of MVT-L with its stock in A1. */
    private static long lote(String codigo, String caducidad, String cantidad) {
        BaseDeDatosPrueba.ejecuta("insert into dbmm_movsinventario.t_lotes (Lote, Clave_Producto, Estatus, es_caducable, fecha_caducidad)"
                + " values ('" + codigo + "', 'MVT-L', 'DISPONIBLE', true, '" + caducidad + "')");
        // max(Numero_Lote) picks up the lot just inserted, provided no other MVT-L lot is added at
        // the same time.
        long num = Long.parseLong(DatosMM.uno("select max(Numero_Lote) from dbmm_movsinventario.t_lotes where Clave_Producto = 'MVT-L'"));
        DatosMM.existencia("MVT-L", "A1", cantidad, num, "2024-01-01");
        return num;
    }

    private static SER_MM_movsInventario ser(String tenant) {
        c_BN_ConfigEmpresa cfg = new c_BN_ConfigEmpresa();
        cfg.setTenantId(tenant);
        return new SER_MM_movsInventario(BaseDeDatosPrueba.PROVIDER, cfg);
    }

    /**
     * Builds a one-line document in warehouse A1 dated 2093-03-01. Exits pass negative amounts,
     * and a lot of 0 means no lot is named.
     */
    private static BN_MM_22_movsInven_CAB mov(String clase, int clave, String prod, String cantidad, String costo, long lote) {
        BN_MM_22_movsInven_DET det = new BN_MM_22_movsInven_DET();
        det.setClase_mov(clase);
        det.setClave_mov(clave);
        det.setId_producto(prod);
        det.setTipo_producto("PRO");
        det.setCantidad(new BigDecimal(cantidad));
        det.setCosto_total(new BigDecimal(costo));
        det.setAlmacen("A1");
        det.setLote_No(lote);
        BN_MM_22_movsInven_CAB cab = new BN_MM_22_movsInven_CAB();
        cab.setFecha(Date.valueOf("2093-03-01"));
        cab.getCuerpo_partidas().add(det);
        return cab;
    }

    private static String lineas(long folio) {
        // Renders every line of a document as text in id order. concat_ws keeps an empty sucursal
        // as an empty field, hence the double space in the expected strings.
        return DatosMM.uno("select group_concat(concat_ws(' ', clase_mov, clave_mov, id_producto, round(cantidad), round(costo_total), almacen, sucursal, Lote_No)"
                + " order by id separator ' | ') from dbmm_movsinventario.t_movsinven_det where id_folio = " + folio);
    }

    @Test
    void entryIsPostedForItsTenantAndALotExitIsSplitFefo() {
        SER_MM_movsInventario ser = ser("20304");
        // v_respetarFecha keeps the document date as the accounting date. The check below sees
        // 2093-03-01 with 100.00 charged, the entry's total cost.
        ser.v_respetarFecha = true;
        assertTrue(ser.m_CrearMovimiento(mov("ENT", 1210, "MVT-P", "10", "100", 0)), ser.v_msg1);
        assertTrue(ser.v_folioPoliza > 0, ser.v_msgContab);
        assertEquals("Movimiento creado. Folio: " + ser.v_folioUlt + ". Contabilización correcta. Póliza: " + ser.v_folioPoliza, ser.v_msg1);
        assertEquals("" + ser.v_folioPoliza, DatosMM.uno("select poliza from dbmm_movsinventario.t_movsinven_cab where folio = " + ser.v_folioUlt));
        assertEquals("2093-03-01 100.00", DatosMM.uno("select concat(c.fecha_contab, ' ', sum(d.cargo)) from dbco_polizas.t_polizas_cab c"
                + " join dbco_polizas.t_polizas_det d on d.id_poliza = c.poliza where c.poliza = " + ser.v_folioPoliza));

        ser = ser("10000");
        // Worked: 6 units are requested against 8 on hand. L2 expires first, so it gives all 5 and
        // L1 gives 1. The -60 cost splits at 10 per unit into -50 and -10. Under tenant 10000 no
        // entry is made and v_folioPoliza stays 0.
        assertTrue(ser.m_CrearMovimiento(mov("SAL", 1310, "MVT-L", "-6", "-60", 0)), ser.v_msg1);
        assertEquals("SAL 1310 MVT-L -5 -50 A1  " + l2 + " | SAL 1310 MVT-L -1 -10 A1  " + l1, lineas(ser.v_folioUlt), "the lot that expires first goes first");
        assertEquals(0, ser.v_folioPoliza);
        assertEquals("Movimiento creado. Folio: " + ser.v_folioUlt + ". Tenant-Mov inventario: póliza de costo no requerida", ser.v_msg1);
    }

    @Test
    void shortExitsAndGuardsThatMissTheirRowSaveNothing() {
        SER_MM_movsInventario ser = ser("10000");
        // Asking for 9 against 3 + 5 = 8 fails with one shortage listed. Naming l1 for 4 units
        // also fails, because that lot alone has 3.
        assertFalse(ser.m_CrearMovimiento(mov("SAL", 1310, "MVT-L", "-9", "-90", 0)));
        assertEquals("No hay existencia suficiente por lote:\n- MVT-L: existencia insuficiente en lotes (solicitado 9, disponible 8)", ser.v_msg1);
        assertEquals(1, ser.v_lotesFaltantes.size());
        assertFalse(ser.m_CrearMovimiento(mov("SAL", 1310, "MVT-L", "-4", "-40", l1)));
        assertEquals(0, new BigDecimal("3").compareTo(ser.v_lotesFaltantes.get(0).disponible));

        // the caller's guard must touch exactly one row, in the plain path and in the lot path
        List<String> guarda = List.of("update dbmm_movsinventario.t_lotes set Autor = 'GUARDA' where Numero_Lote = " + l1 + " and Autor <> 'GUARDA'");
        // The guard update changes Autor on l1 once. On the second call it matches no row, and the
        // service must then save nothing, both for a plain entry and for a lot exit.
        assertTrue(ser.m_CrearMovimiento(mov("ENT", 1210, "MVT-P", "1", "10", 0), guarda), ser.v_msg1);
        assertFalse(ser.m_CrearMovimiento(mov("ENT", 1210, "MVT-P", "1", "10", 0), guarda));
        assertEquals("El documento cambio de estatus (p.ej. ya fue aplicado); no se aplico de nuevo", ser.v_msg1);
        assertFalse(ser.m_CrearMovimiento(mov("SAL", 1310, "MVT-L", "-1", "-10", l1), guarda));
        assertEquals("El documento cambio de estatus (p.ej. ya fue aplicado); no se aplico de nuevo", ser.v_msg1);
        // Counting only lines with a non-zero cost, exactly one saved line shows that the two
        // refused calls wrote nothing.
        assertEquals("1", DatosMM.uno("select count(*) from " + MOVS + " and costo_total <> 0"), "only the first entry was saved");

        // A null document and a document without lines are each rejected with their own message.
        assertFalse(ser.m_CrearMovimiento(null));
        assertEquals("Error: BN de movimiento es null", ser.v_msg1);
        assertFalse(ser.m_CrearMovimiento(new BN_MM_22_movsInven_CAB()));
        assertEquals("Error: No hay partidas en el movimiento", ser.v_msg1);
    }

    @Test
    void transferMovesALotBetweenWarehousesInOneDocument() {
        SER_MM_movsInventario ser = ser("20304");
        // The line's class and key are empty and get replaced. The exit is TRA 1510 from A1, and
        // the entry is TRA 1515 into A2 at sucursal S2. Both use lot l2, with the sign flipped on
        // the exit.
        assertTrue(ser.m_CREAR_TRASPASOS_un_solo_DOCTO(mov("", 0, "MVT-L", "2", "20", l2), "S2", "A2"), ser.v_msg1);
        assertEquals("TRA 1510 MVT-L -2 -20 A1  " + l2 + " | TRA 1515 MVT-L 2 20 A2 S2 " + l2, lineas(ser.v_folioUlt));
        assertEquals("Movimiento creado. Folio: " + ser.v_folioUlt + ". Movimiento TRA/1510 (Salida por Traspaso) no requiere póliza", ser.v_msg1);

        // For a lot product the transfer needs an explicit lot, and a missing one is reported as a
        // shortage with 0 available. An empty origin or destination warehouse is refused with its
        // own message.
        assertFalse(ser.m_CREAR_TRASPASOS_un_solo_DOCTO(mov("", 0, "MVT-L", "2", "20", 0), "S2", "A2"));
        assertEquals("No hay existencia suficiente por lote:\n- MVT-L: en traspasos de productos con lote hay que indicar el lote (solicitado 2, disponible 0)", ser.v_msg1);
        BN_MM_22_movsInven_CAB sinOrigen = mov("", 0, "MVT-P", "1", "1", 0);
        sinOrigen.getCuerpo_partidas().get(0).setAlmacen("");
        assertFalse(ser.m_CREAR_TRASPASOS_un_solo_DOCTO(sinOrigen, "S2", "A2"));
        assertEquals("Err Almacen Origen no esta definido", ser.v_msg1);
        assertFalse(ser.m_CREAR_TRASPASOS_un_solo_DOCTO(mov("", 0, "MVT-P", "1", "1", 0), "S2", ""));
        assertEquals("Err Almacen Destino no esta definido", ser.v_msg1);
    }
}
