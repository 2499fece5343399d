/*
 * Integration tests of sales orders: SER_sd_Pedido.m_GRABAR_MACRO saves them, and
 * DAO_SD_15_Pedidos reads, lists and partly deletes them. Operation 1 creates an order and
 * operation 2 changes a stored one. Changing or deleting needs a c_Operador that names the session
 * user, and is refused when a remision points to the order or its status is not BORRADOR or
 * AUTORIZADO. Deleting is also refused when the order came from a quotation. Folios count per
 * series, so all data uses VT10 and the first order saved in each test gets folio 1.
 */
package cyroTo.vtas.Pedidos;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.vt.BN_SD_15_Pedido_CAB;
import lanreLix.vt.BN_SD_15_Pedido_DET;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.vt.DAO_SD_15_Pedidos;

class SER_sd_PedidoTest {

    /**
     * Operator used wherever a change should go through; an operator with a blank name is refused
     * further down.
     */
    private static final DAO_SD_15_Pedidos.c_Operador OP = new DAO_SD_15_Pedidos.c_Operador("vendedor1", false, 7);
    private final SER_sd_Pedido ser = new SER_sd_Pedido(BaseDeDatosPrueba.PROVIDER);
    private final DAO_SD_15_Pedidos dao = new DAO_SD_15_Pedidos(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // Remisiones and quotations in VT10 are cleared as well, because the lock checks and the
        // quotation status read depend on them.
        BaseDeDatosPrueba.ejecuta("delete from dbsd_ventas.t_pedidos_det where serie='VT10'",
                "delete from dbsd_ventas.t_pedidos_cab where serie='VT10'",
                "delete from dbsd_ventas.t_remisiones_cab where serie='VT10'",
                "delete from dbsd_ventas.t_cotizaciones_cab where serie='VT10'");
    }

    private static BN_SD_15_Pedido_DET partida(String producto, String cantidad) {
        BN_SD_15_Pedido_DET det = new BN_SD_15_Pedido_DET();
        det.setSerie("VT10");
        det.setId_Producto(producto);
        det.setCantidad(new BigDecimal(cantidad));
        return det;
    }

    /**
     * Every order starts as BORRADOR, paid CONTADO, with its lines copied into an ArrayList so the
     * list can be replaced or changed later.
     */
    private static BN_SD_15_Pedido_CAB pedido(String origen, BN_SD_15_Pedido_DET... partidas) {
        BN_SD_15_Pedido_CAB cab = new BN_SD_15_Pedido_CAB();
        cab.setSerie("VT10");
        cab.setEstatus("BORRADOR");
        cab.setForma_de_Pago("CONTADO");
        cab.setDoctoIntOrigen(origen);
        cab.setCuerpo_partidas(new ArrayList<>(List.of(partidas)));
        return cab;
    }

    @Test
    void saveOpenAndChangeAnOrderFromAQuotation() {
        // Quotation 5 in BORRADOR is the origin of the first order, and saving that order turns
        // the quotation APLICADO.
        BaseDeDatosPrueba.ejecuta("insert into dbsd_ventas.t_cotizaciones_cab (cotizacion, serie, estatus) values (5, 'VT10', 'BORRADOR')");
        BN_SD_15_Pedido_CAB cab = pedido("COTIZACION", partida("P1", "2"), partida("P2", "3"));
        cab.setDoctoIntOrigen_No("5VT10");
        cab.setComentarios_cab("urgente");
        cab.setDoctoExt_Fecha1(Date.valueOf("2024-03-01"));
        cab.setFecha(Date.valueOf("2024-01-05"));
        cab.setHora_Ini(Time.valueOf("09:30:00"));
        // With this set, the fecha given in the bean is the one stored, as the read-back of
        // 2024-01-05 shows.
        ser.m_respetarFechaCaptura(true);
        assertTrue(ser.m_GRABAR_MACRO(1, cab), ser.v_msg1);
        // The service writes the new folio back into the bean, and the first order in VT10 gets 1.
        assertEquals(1, cab.getPedido());
        // A second, direct order is saved so the later listing finds two orders.
        assertTrue(ser.m_GRABAR_MACRO(1, pedido("DIRECTO", partida("P9", "1"))), ser.v_msg1);
        assertTrue(dao.m_Metadata_(1, "select estatus from dbsd_ventas.t_cotizaciones_cab where serie='VT10'", false));
        assertEquals("APLICADO", dao.v_arrData[0][0]);

        assertTrue(dao.m_Abrir("1", "VT10", true), dao.v_msg1);
        BN_SD_15_Pedido_CAB leido = dao.v_BN_cab;
        assertEquals("2024-01-05", leido.getFecha().toString());
        assertEquals("urgente", leido.getComentarios_cab());
        assertEquals("2024-03-01", leido.getDoctoExt_Fecha1().toString());
        assertEquals(2, leido.getCuerpo_partidas().size());

        leido.setEstatus("AUTORIZADO");
        leido.setCuerpo_partidas(new ArrayList<>(List.of(partida("P3", "4"))));
        // Without an operator the change is refused before anything is written.
        assertFalse(ser.m_GRABAR_MACRO(2, leido));
        assertEquals("No se puede modificar el pedido: no se identifico al usuario de la sesion", ser.v_msg1);
        // With an operator the change goes through, but the stored status comes back BORRADOR
        // rather than the requested AUTORIZADO. The two old lines are replaced by the single new
        // one, not added to.
        assertTrue(ser.m_GRABAR_MACRO(2, leido, OP), ser.v_msg1);
        assertTrue(dao.m_Abrir("1", "VT10", true));
        assertEquals("BORRADOR", dao.v_BN_cab.getEstatus());
        assertEquals("P3", dao.v_BN_cab.getCuerpo_partidas().get(0).getId_Producto());
        assertEquals(1, dao.v_BN_cab.getCuerpo_partidas().size());

        // For operation 2, m_Metadata_ takes only a where and order clause, not a whole select.
        // Here it lists both VT10 orders.
        assertTrue(dao.m_Metadata_(2, "where serie='VT10' order by pedido", true), dao.v_msg1);
        assertEquals(2, dao.v_arrData.length);
        assertTrue(dao.m_Abrir("1", "VT10", true));
        // This deletes only the lines. Reopening still finds the header, and its line list holds
        // one line with an empty product.
        assertTrue(dao.m_Borra_Pedido_Solo_DETALLE_noBorraCAB(dao.v_BN_cab), dao.v_msg1);
        assertTrue(dao.m_Abrir("1", "VT10", true));
        assertEquals("", dao.v_BN_cab.getCuerpo_partidas().get(0).getId_Producto());
    }

    @Test
    void saveChecksAndTheOrderLock() {
        // An order with no lines is refused before the forma de pago is checked.
        assertFalse(ser.m_GRABAR_MACRO(1, pedido("DIRECTO")));
        assertEquals("Error: Tiene que agregar por lo menos una partida", ser.v_msg1);
        BN_SD_15_Pedido_CAB cab = pedido("DIRECTO", partida("P1", "1"));
        cab.setForma_de_Pago("");
        assertFalse(ser.m_GRABAR_MACRO(1, cab));
        assertEquals("Debe llenar FORMA_DE_PAGO", ser.v_msg1);

        cab.setForma_de_Pago("CREDITO");
        assertTrue(ser.m_GRABAR_MACRO(1, cab), ser.v_msg1);
        // An operator whose name is only blanks counts as no user, so the change is refused.
        assertFalse(ser.m_GRABAR_MACRO(2, cab, new DAO_SD_15_Pedidos.c_Operador("  ", true, 1)));

        // A remision whose origin is PEDIDO 1VT10 locks that order against both change and delete.
        BaseDeDatosPrueba.ejecuta("insert into dbsd_ventas.t_remisiones_cab (remision, serie, DoctoIntOrigen, DoctoIntOrigen_No) values (1, 'VT10', 'PEDIDO', '1VT10')");
        assertFalse(ser.m_GRABAR_MACRO(2, cab, OP));
        assertEquals("No se puede modificar el pedido 1VT10: tiene 1 remision(es) relacionada(s)", ser.v_msg1);
        assertFalse(ser.m_BORRAR("1", "VT10", OP));

        // Once the order is FACTURADO, the status check refuses the change. A folio with no stored
        // order is refused as missing.
        BaseDeDatosPrueba.ejecuta("update dbsd_ventas.t_pedidos_cab set estatus='FACTURADO' where serie='VT10'");
        assertFalse(ser.m_GRABAR_MACRO(2, cab, OP));
        assertEquals("No se puede modificar el pedido 1VT10: su estatus es FACTURADO (solo BORRADOR o AUTORIZADO)", ser.v_msg1);
        cab.setPedido(9);
        assertFalse(ser.m_GRABAR_MACRO(2, cab, OP));
        assertEquals("El pedido 9VT10 no existe", ser.v_msg1);
    }

    @Test
    void deleteAnOrderUnlessItCameFromAQuotation() {
        // The order from COTIZACION has no origin number and still saves, but its origin alone
        // later blocks deleting it.
        assertTrue(ser.m_GRABAR_MACRO(1, pedido("COTIZACION", partida("P1", "1"))), ser.v_msg1);
        assertTrue(ser.m_GRABAR_MACRO(1, pedido("DIRECTO", partida("P1", "1"), partida("P2", "1"))), ser.v_msg1);

        assertFalse(ser.m_BORRAR("1", "VT10", OP));
        assertEquals("No se puede borrar el pedido 1VT10: proviene de una cotizacion", ser.v_msg1);
        // A null operator and a folio that is not a number are each refused with their own
        // message.
        assertFalse(ser.m_BORRAR("2", "VT10", null));
        assertEquals("No se puede borrar el pedido: no se identifico al usuario de la sesion", ser.v_msg1);
        assertFalse(ser.m_BORRAR("x", "VT10", OP));
        assertEquals("Folio de pedido invalido: x", ser.v_msg1);

        // A successful delete removes the header and all its lines.
        assertTrue(ser.m_BORRAR("2", "VT10", OP), ser.v_msg1);
        assertEquals("Se borro el Pedido 2VT10", ser.v_msg1);
        assertFalse(dao.m_Abrir("2", "VT10", true));
        assertTrue(dao.m_Metadata_(1, "select * from dbsd_ventas.t_pedidos_det where serie='VT10' and id_pedido=2", false));
        assertEquals(0, dao.v_arrData.length);
    }
}
