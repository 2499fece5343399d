/*
 * Runs punches from a facial-recognition tablet through the check-in service against the test
 * database. A batch goes into `m_recibir`, and each `Resultado` is checked in input order. Saved
 * punches are then reread by folio through `DAO_RH_22_checadas` to see what was stored. `limpia`
 * runs before and after every test and deletes employee keys 94000 to 94099 from both the punch
 * table and the employee table, so each test starts with no rows in that range and leaves none
 * behind.
 */
package cyroTo.rh;

import static org.junit.jupiter.api.Assertions.*;

import java.time.OffsetDateTime;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lanreLix.rh.BN_RH_22_checadas;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.rh.DAO_RH_22_checadas;

class SER_RH_40_checadorFacialTest {

    private final SER_RH_40_checadorFacial ser = new SER_RH_40_checadorFacial(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        BaseDeDatosPrueba.ejecuta("delete from dbrh_nomina.t_checadas_web where id_empleado between 94000 and 94099",
                "delete from dbrh_regmaestro.t_maestroempleados where ClaveEmpleado between 94000 and 94099");
    }

    /**
     * Builds one punch the way the tablet sends it. The fields are assigned directly, so nothing
     * is validated until `m_recibir` sees the entry.
     */
    private static SER_RH_40_checadorFacial.Entrada entrada(String empresa, String fechaHora, long empleado) {
        SER_RH_40_checadorFacial.Entrada e = new SER_RH_40_checadorFacial.Entrada();
        e.empresa = empresa;
        e.fecha_hora = fechaHora;
        e.no_empleado = empleado;
        return e;
    }

    /**
     * Reopens a stored punch by its folio. The assertion message carries the DAO's `v_msg1`, so a
     * failed lookup reports why it failed.
     */
    private static BN_RH_22_checadas guardada(long folio) {
        DAO_RH_22_checadas dao = new DAO_RH_22_checadas(BaseDeDatosPrueba.PROVIDER);
        assertTrue(dao.m_Abrir("" + folio), dao.v_msg1);
        return dao.v_BN;
    }

    @Test
    void aBatchIsAnsweredInOrder() {
        // The first name is stored with surrounding spaces and the second surname is empty, so the
        // expected full name below shows that the service trims the parts and leaves out the empty
        // one.
        BaseDeDatosPrueba.ejecuta("insert into dbrh_regmaestro.t_maestroempleados (ClaveEmpleado, NombreEmpleado, ApellidoPaterno, ApellidoMaterno) values (94001, ' Rosa ', 'Diaz', '')");
        String ahora = OffsetDateTime.now().toString();
        // The company argument is padded with spaces and still matches the entries' "ACME". The
        // device name is longer than the stored author, which the test expects to be cut to its
        // first 25 characters. The five entries are: a valid punch, another company, a time with
        // no seconds or offset, employee 0, and employee 94002, who has no row.
        List<SER_RH_40_checadorFacial.Resultado> res = ser.m_recibir(" ACME ", "tablet-recepcion-planta-norte-01", ahora, List.of(
                entrada("ACME", "2025-03-03T08:15:30.5-06:00", 94001),
                entrada("OTRA", "2025-03-03T08:16:00-06:00", 94001),
                entrada("ACME", "2025-03-03 08:16", 94001),
                entrada("ACME", "2025-03-03T08:17:00-06:00", 0),
                entrada("ACME", "2025-03-03T08:18:00-06:00", 94002)));

        // Results come back one per entry in the same order. An employee missing from RH is still
        // saved and is only flagged in the comments.
        assertEquals(List.of("guardada", "rechazada", "rechazada", "rechazada", "guardada"), res.stream().map(r -> r.resultado).toList());
        assertEquals("La checada es de otra empresa", res.get(1).msg);
        assertEquals("Fecha y hora inválidas", res.get(2).msg);
        assertEquals("Número de empleado inválido", res.get(3).msg);

        BN_RH_22_checadas conocido = guardada(res.get(0).folio);
        assertEquals("Rosa Diaz", conocido.getEmpleado());
        assertEquals("FACIAL", conocido.getOrigen());
        // The half second in the first entry's time is dropped from the stored hour.
        assertEquals("08:15:30", conocido.getHora_checada().toString());
        assertEquals("tablet-recepcion-planta-n", conocido.getAutor());
        assertEquals("", conocido.getComentarios());
        assertEquals("El número de empleado no existe en RH", guardada(res.get(4).folio).getComentarios());
    }

    @Test
    void aTabletClockThatIsOffIsNoted() {
        // The send time is 10 min 20 s behind now. The expected note says 10 min, so the service
        // reports the offset in whole minutes and drops the seconds. The note is appended to the
        // missing-employee note with ". ".
        String atrasada = OffsetDateTime.now().minusMinutes(10).minusSeconds(20).toString();
        List<SER_RH_40_checadorFacial.Resultado> res = ser.m_recibir("ACME", "tablet", atrasada,
                List.of(entrada("ACME", "2025-03-03T08:15:00-06:00", 94003)));
        assertEquals("guardada", res.get(0).resultado);
        assertEquals("El número de empleado no existe en RH. Al enviar, el reloj de la tablet estaba 10 min atrasado",
                guardada(res.get(0).folio).getComentarios());
    }
}
