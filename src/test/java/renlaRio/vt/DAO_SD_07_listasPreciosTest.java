/*
 * Integration tests for the price-list DAO. A header with its lines is saved with operation 1,
 * found by key, opened with its lines, changed with operation 2 and deleted. They also read the
 * five standard lists as beans and as JSON. Results come back through v_BN, v_ListBN and
 * v_arrData, which each call overwrites.
 */
package renlaRio.vt;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.valvotor.util.util.c_fecha88;

import lanreLix.vt.BN_SD_07_listasPrecios_CAB;
import lanreLix.vt.BN_SD_07_listasPrecios_DET;
import renlaRio.BaseDeDatosPrueba;

class DAO_SD_07_listasPreciosTest {

    private final DAO_SD_07_listasPrecios dao = new DAO_SD_07_listasPrecios(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    void limpia() {
        // Deletes lines before headers, both by the VT10 prefix. A line's id_lista_det carries the
        // id of its list.
        BaseDeDatosPrueba.ejecuta("delete from dbsd_regmaestro.t_listasprecios_det where id_lista_det like 'VT10%'",
                "delete from dbsd_regmaestro.t_listasprecios_cab where id_lista like 'VT10%'");
    }

    /**
     * Leaves id_lista_det unset: on insert, m_Grabar fills it with the header's id, as the check
     * on the second line shows.
     */
    private static BN_SD_07_listasPrecios_DET producto(String clave, double precio) {
        BN_SD_07_listasPrecios_DET det = new BN_SD_07_listasPrecios_DET();
        det.setId_producto(clave);
        det.setPrecio(precio);
        return det;
    }

    @Test
    void saveOpenChangeAndDeleteAList() {
        BN_SD_07_listasPrecios_CAB cab = new BN_SD_07_listasPrecios_CAB();
        cab.setId_lista("VT10_EXT");
        cab.setNombre_lista("Mayoreo");
        cab.setClase("ext");
        cab.setCuerpo_partidas(new ArrayList<>(List.of(producto("P1", 10.5), producto("P2", 20))));
        assertTrue(dao.m_Grabar(1, cab, null), dao.v_msg1);
        assertTrue(dao.m_busca_claveLista("VT10_EXT", true), dao.v_msg1);
        // Expects the standard list ListaPrec_1 to be in the test database already.
        assertTrue(dao.m_busca_claveLista("ListaPrec_1", true), dao.v_msg1);
        assertEquals("ListaPrec_1", dao.v_ListBN.get(0).getId_lista());
        assertFalse(dao.m_busca_claveLista("VT10_NADA", true));
        assertEquals("No encontrada: VT10_NADA", dao.v_msg1);

        // The new list has class "ext", and saving makes it active, so it shows among the active
        // extended lists.
        assertTrue(dao.m_abrir_listasExtendidasActivas(), dao.v_msg1);
        assertTrue(dao.v_ListBN.stream().anyMatch(l -> l.getId_lista().equals("VT10_EXT")));
        assertTrue(dao.m_Abrir("VT10_EXT", true), dao.v_msg1);
        BN_SD_07_listasPrecios_CAB leida = dao.v_BN;
        assertTrue(leida.isEstatus());
        // Neither the start date nor the status was set, so m_Grabar defaults them to today and
        // active.
        assertEquals(c_fecha88.m_Hoy_to_SQLDate().toString(), leida.getFecha_ini().toString());
        assertEquals(2, leida.getCuerpo_partidas().size());
        assertEquals("VT10_EXT", leida.getCuerpo_partidas().get(1).getId_lista_det());
        assertEquals(20, leida.getCuerpo_partidas().get(1).getPrecio());

        leida.setNombre_lista("Mayoreo 2");
        // On update, the new one-line body replaces both old lines, leaving one. Here id_lista_det
        // is set by hand before the save.
        leida.setCuerpo_partidas(new ArrayList<>(List.of(producto("P3", 5))));
        leida.getCuerpo_partidas().get(0).setId_lista_det("VT10_EXT");
        assertTrue(dao.m_Grabar(2, leida, null), dao.v_msg1);
        assertTrue(dao.m_Abrir("VT10_EXT", true));
        assertEquals("Mayoreo 2", dao.v_BN.getNombre_lista());
        assertEquals("P3", dao.v_BN.getCuerpo_partidas().get(0).getId_producto());
        assertEquals(1, dao.v_BN.getCuerpo_partidas().size());

        // Operation 3 is neither insert nor update, so it is refused.
        assertFalse(dao.m_Grabar(3, leida, null));
        assertEquals("Es invalida la operacion solicitada", dao.v_msg1);

        assertTrue(dao.m_Borrar("VT10_EXT"), dao.v_msg1);
        assertFalse(dao.m_Abrir("VT10_EXT", true));
        // Type 1 runs a full select into v_arrData. No rows are left, so m_Borrar removed the
        // lines as well as the header.
        assertTrue(dao.m_Metadata_(1, "select * from dbsd_regmaestro.t_listasprecios_det where id_lista_det='VT10_EXT'", false));
        assertEquals(0, dao.v_arrData.length);
    }

    @Test
    void theStandardListsAreReadOneBeanEach() {
        assertTrue(dao.m_abrir_5_listasEstandar(), dao.v_msg1);
        assertEquals(List.of("ListaPrec_1", "ListaPrec_2", "ListaPrec_3", "ListaPrec_4", "ListaPrec_5"),
                dao.v_ListBN.stream().map(BN_SD_07_listasPrecios_CAB::getId_lista).toList());
        // The JSON is an array with one object per standard list. Each object starts with id_lista
        // and nombre_lista.
        String json = dao.m_abrir_5_listasEstandar_to_JSon_para_Login();
        assertTrue(json.startsWith("[{\"id_lista\":\"ListaPrec_1\",\"nombre_lista\":\"Lista de precios 1\""), json);
        assertTrue(json.contains("{\"id_lista\":\"ListaPrec_5\""), json);
        // Any type other than the known ones fails with this message.
        assertFalse(dao.m_Metadata_(9, "", false));
        assertEquals("Err Interno Maines: tipo invalido", dao.v_msg1);
    }
}
