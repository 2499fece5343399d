/*
 * Integration tests of the bulk importers for bank movements, employees, products, XML metadata
 * and a warehouse's opening inventory. Each importer takes a list and the importing user and
 * answers only with the rows it rejected, so an empty answer means every row went in. Valid rows
 * are still saved when their neighbours fail. All test data carries a marker (TFI, PruebaTI, FIT-,
 * AAAA0011-) that the cleanup deletes before and after every test.
 */
package cyroTo.ti;

import static org.junit.jupiter.api.Assertions.*;
import static renlaRio.fi.DatosFI.filas;
import static renlaRio.fi.DatosFI.mov;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.co.BN_XML_almacenMetadata;
import lanreLix.gen.BN_resp_generica;
import lanreLix.mm.BN_MM_Productos;
import lanreLix.rh.BN_RH_10_Empleados;
import renlaRio.BaseDeDatosPrueba;

class SER_TI_ImportarDatosTest {

    private final SER_TI_ImportarDatos ser = new SER_TI_ImportarDatos(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        // Inventory headers are found through their FIT- detail rows, so they are deleted before
        // those details. After the details are gone, nothing would point to the headers any more.
        BaseDeDatosPrueba.ejecuta("delete from dbfi_finanzas.t_edosctabancarios where cuenta_bancaria like 'TFI%'",
                "delete from dbrh_regmaestro.t_maestroempleados where NombreEmpleado = 'PruebaTI'",
                "delete from dbmm_movsinventario.t_movsinven_cab where folio in (select id_folio from dbmm_movsinventario.t_movsinven_det where id_producto like 'FIT-%')",
                "delete from dbmm_movsinventario.t_movsinven_det where id_producto like 'FIT-%'",
                "delete from dbmm_regmaestro.t_productos where Clave_Producto like 'FIT-%'",
                "delete from dbco_polizas.t_xmls_metadata where uuid like 'AAAA0011-%'");
    }

    /** Each answer as "resp|mensaje". */
    private static List<String> respuestas(List<BN_resp_generica> a_lista) {
        // Turning each answer into "resp|mensaje" lets a whole answer list compare with List.of.
        // mensaje2, which carries the database error, is checked on its own.
        return a_lista.stream().map(r -> r.isResp() + "|" + r.getMensaje()).toList();
    }

    private static BN_RH_10_Empleados empleado(int clave) {
        BN_RH_10_Empleados bn = new BN_RH_10_Empleados();
        bn.setClaveEmpleado(clave);
        bn.setNombreEmpleado("PruebaTI");
        return bn;
    }

    private static BN_MM_Productos producto(String clave) {
        BN_MM_Productos bn = new BN_MM_Productos();
        bn.setClave_Producto(clave);
        bn.setDescrip_Producto("Importado");
        bn.setPeso(3);
        bn.setCosto_Ultimo(2);
        return bn;
    }

    @Test
    void importsBankMovementsAnsweringTheRejectedRows() {
        // Only the movement whose account has 20 extra characters is rejected, and its answer
        // carries its movement number 2. Movements 1 and 3 are still stored, so one bad row does
        // not undo the batch.
        assertEquals(List.of("false|2"), respuestas(ser.m_MACRO_IMPORTAR_MOVS_BANCARIOS_MASIVO(List.of(mov("TFI_I", 1, "2024-03-01"),
                mov("TFI_I" + "X".repeat(20), 2, "2024-03-01"), mov("TFI_I", 3, "2024-03-02")), "yo")));
        assertEquals(List.of("1", "3"), filas("select numero_mov from dbfi_finanzas.t_edosctabancarios where cuenta_bancaria = 'TFI_I' order by 1"));
        // An empty list gives one false answer with a message rather than an empty answer, so the
        // caller can tell "nothing given" apart from "everything imported".
        assertEquals(List.of("false|La lista de Movs Bancarios está vacía"), respuestas(ser.m_MACRO_IMPORTAR_MOVS_BANCARIOS_MASIVO(List.of(), "yo")));
    }

    @Test
    void importsEmployeesProductsAndCfdiMetadata() {
        // The second copy of employee 91101 hits the duplicate key. Its answer names the key,
        // mensaje2 holds the database's duplicate-entry text, and the first copy and 91102 are
        // both stored.
        List<BN_resp_generica> rechazos = ser.m_MACRO_IMPORTAR_EMPLEADOS_MASIVO(List.of(empleado(91101), empleado(91101), empleado(91102)), "yo");
        assertEquals(List.of("false|91101"), respuestas(rechazos));
        assertTrue(rechazos.get(0).getMensaje2().contains("Duplicate entry '91101'"), rechazos.get(0).getMensaje2());
        assertEquals(List.of("91101", "91102"), filas("select ClaveEmpleado from dbrh_regmaestro.t_maestroempleados where NombreEmpleado = 'PruebaTI' order by 1"));
        // Products work the same way: only the repeated FIT-P1 comes back rejected.
        assertEquals(List.of("false|FIT-P1"), respuestas(ser.m_MACRO_IMPORTAR_PRODS_MASIVO(List.of(producto("FIT-P1"), producto("FIT-P2"), producto("FIT-P1")), "yo")));
        BN_XML_almacenMetadata xml = new BN_XML_almacenMetadata();
        xml.setUuid("AAAA0011-0001");
        // The record without a uuid is the one rejected, and its mensaje is empty. The record with
        // a uuid is the only one stored.
        assertEquals(List.of("false|"), respuestas(ser.m_MACRO_Importar_XMLs_Metadata_ListaMaestra(List.of(xml, new BN_XML_almacenMetadata()), "yo", false)));
        assertEquals(List.of("AAAA0011-0001"), filas("select uuid from dbco_polizas.t_xmls_metadata where uuid like 'AAAA0011-%'"));
    }

    @Test
    void importsTheInitialInventoryOfAWarehouse() {
        // The opening movement for warehouse A7 is stored as class INI. It uses peso 3 as the
        // quantity and costo_ultimo 2 as the unit cost, so costo_total is 3 × 2 = 6.
        assertEquals(List.of(), respuestas(ser.m_MACRO_IMPORTAR_INVENTARIO(List.of(producto("FIT-I1")), "A7", "yo")));
        assertEquals(List.of("INI|A7|3.000000|6.000000"), filas("select clase_mov, almacen, cantidad, costo_total from dbmm_movsinventario.t_movsinven_det where id_producto = 'FIT-I1'"));
        // The key with 60 X's is too long for id_producto and is rejected with the database's
        // data-too-long text. The products before and after it are still inserted, so one failure
        // does not stop the loop.
        List<BN_resp_generica> rechazos = ser.m_MACRO_IMPORTAR_INVENTARIO(List.of(producto("FIT-I2"), producto("FIT-" + "X".repeat(60)), producto("FIT-I3")), "A7", "yo");
        assertEquals(List.of("false|FIT-" + "X".repeat(60)), respuestas(rechazos));
        assertTrue(rechazos.get(0).getMensaje2().contains("Data too long for column 'id_producto'"), rechazos.get(0).getMensaje2());
        assertEquals(List.of("FIT-I1", "FIT-I2", "FIT-I3"), filas("select id_producto from dbmm_movsinventario.t_movsinven_det where id_producto like 'FIT-I%' order by 1"));
        assertEquals(List.of("false|La lista de productos está vacía"), respuestas(ser.m_MACRO_IMPORTAR_INVENTARIO(List.of(), "A7", "yo")));
    }
}
