/*
 * Runs the payroll calculation service for the fortnight of 1 to 15 March 2025 over employees
 * built in memory. Templates, absences and extra payments are first saved through their DAOs. The
 * static helpers build template lines, whose quantity and amount columns hold either a number or
 * an =formula the service evaluates, plus a template, an employee and the period header.
 * m_MASTER_CalcularNomina leaves one row per employee in arr_Data_Resultados: [0] true or false,
 * [1] the employee number, [3] the receipt as JSON or the error text, and [4] a summary of
 * incidences.
 */
package cyroTo.rh.calcularNomina;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import lanreLix.rh.BN_RH_10_Empleados;
import lanreLix.rh.Nomina.BN_RH_30_incidencias;
import lanreLix.rh.Nomina.BN_RH_35_movsAdicNomina;
import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_CAB;
import lanreLix.rh.Nomina.BN_RH_nominaPlantilla_DET;
import lanreLix.rh.Nomina.BN_RH_nomina_CAB;
import renlaRio.BaseDeDatosPrueba;
import renlaRio.rh.Nomina.DAO_RH_30_incidencias;
import renlaRio.rh.Nomina.DAO_RH_35_movsAdicNomina;
import renlaRio.rh.Nomina.DAO_RH_nominaPlantilla;

class SER_RH_NominaCalcularTest {

    private final SER_RH_NominaCalcular ser = new SER_RH_NominaCalcular(BaseDeDatosPrueba.PROVIDER);

    @BeforeEach
    @AfterEach
    void limpia() {
        // Runs before and after each test. The tests only use template ids starting with T95 and
        // employees 95001 to 95006, so only rows in those ranges are removed.
        BaseDeDatosPrueba.ejecuta("delete from dbrh_nomina.t_nominaplantilla_det where id_cab like 'T95%'",
                "delete from dbrh_nomina.t_nominaplantilla_cab where id_plantilla like 'T95%'",
                "delete from dbrh_nomina.t_incidencias where id_empleado between 95000 and 95099",
                "delete from dbrh_nomina.t_movsadicnomina where id_empleado between 95000 and 95099");
    }

    static BN_RH_nominaPlantilla_DET linea(String concepto, String cantidad, String grav, String deduccion) {
        BN_RH_nominaPlantilla_DET det = new BN_RH_nominaPlantilla_DET();
        det.setId_concepto(concepto);
        // The SAT id is the key without its first letter, so P001 gives 001.
        det.setId_sat(concepto.substring(1));
        det.setConcepto("Concepto " + concepto);
        det.setCantidad(cantidad);
        det.setPercep_grav(grav);
        det.setDeduccion(deduccion);
        return det;
    }

    static BN_RH_nominaPlantilla_CAB plantilla(String id, BN_RH_nominaPlantilla_DET... lineas) {
        BN_RH_nominaPlantilla_CAB cab = new BN_RH_nominaPlantilla_CAB();
        cab.setId_plantilla(id);
        cab.setActiva(true);
        cab.setPeriodicidadDePago("04-quincenal");
        cab.setTipoNomina("O");
        // Copied into an ArrayList so the bean holds a modifiable list, since List.of alone is
        // unmodifiable.
        cab.setCuerpo_partidas(new java.util.ArrayList<>(List.of(lineas)));
        return cab;
    }

    static BN_RH_10_Empleados empleado(int clave, String plantilla, double sd, double sdi) {
        BN_RH_10_Empleados bn = new BN_RH_10_Empleados();
        bn.setClaveEmpleado(clave);
        bn.setNombreEmpleado("Emp" + clave);
        bn.setApellidoPaterno("Paterno");
        bn.setApellidoMaterno("Materno");
        bn.setRFC("RFC" + clave);
        bn.setNominaModeloPreferida(plantilla);
        bn.setSalarioDiario(sd);
        bn.setSalarioDI(sdi);
        bn.setRegimenContratacion("02");
        bn.setFecha_Ingreso(Date.valueOf("2020-02-01"));
        return bn;
    }

    static BN_RH_nomina_CAB cabecera() {
        BN_RH_nomina_CAB cab = new BN_RH_nomina_CAB();
        cab.setSerie("N");
        cab.setFecha_IniPeriodo(Date.valueOf("2025-03-01"));
        cab.setFecha_FinPeriodo(Date.valueOf("2025-03-15"));
        cab.setFecha_pago(Date.valueOf("2025-03-15"));
        // 15 paid days match the 1 to 15 March span; a zero here is rejected, as the last test
        // shows.
        cab.setNumDiasPagados(15);
        cab.setPeriodicidadDePago("04-quincenal");
        cab.setTipo_nomina("O");
        cab.setMetodoDePago("PUE");
        cab.setComentarios("Primera quincena de marzo");
        return cab;
    }

    /** concept key -> {percep_grav, deduccion} of a receipt's lines */
    private static Map<String, double[]> lineas(JsonNode recibo) {
        // Each array holds percep_grav, deduccion and cantidad at indexes 0, 1 and 2, and a
        // concept that appears twice keeps only its last line.
        Map<String, double[]> m = new HashMap<>();
        for (JsonNode l : recibo.get("cuerpo_partidas"))
            m.put(l.get("id_concepto").asText(), new double[] {l.get("percep_grav").asDouble(), l.get("deduccion").asDouble(), l.get("cantidad").asDouble()});
        return m;
    }

    @Test
    void computeAPayrollForTwoEmployees() throws Exception {
        DAO_RH_nominaPlantilla daoPlant = new DAO_RH_nominaPlantilla(BaseDeDatosPrueba.PROVIDER);
        // Template A takes days, pay and deductions from formulas and adds a rounding line;
        // template B fixes 15 days and gives D010 a literal 0.
        assertTrue(daoPlant.m_Grabar(1, plantilla("T95_A", linea("P001", "=diastrabajados", "=sueldoperiodo", "0"),
                linea("D001", "1", "0", "=imss"), linea("D002", "1", "0", "=isr"), linea("D010", "1", "0", "=sdi-sd"), linea("D099", "1", "0", "=redondeo"))), daoPlant.v_msg1);
        assertTrue(daoPlant.m_Grabar(1, plantilla("T95_B", linea("P001", "15", "=sueldoperiodo", "0"),
                linea("D001", "1", "0", "=imss"), linea("D002", "1", "0", "=isr"), linea("D010", "1", "0", "0"))), daoPlant.v_msg1);
        // One absence day inside the period for 95001, which cuts its paid days from 15 to 14.
        BN_RH_30_incidencias falta = new BN_RH_30_incidencias();
        falta.setId_empleado(95001);
        falta.setFecha(Date.valueOf("2025-03-04"));
        falta.setId_incidencia("FALTA");
        falta.setCantidad(1);
        assertTrue(new DAO_RH_30_incidencias(BaseDeDatosPrueba.PROVIDER).m_Grabar(1, falta));
        // A taxed bonus of 1000 for 95002, saved under lowercase p038 and read back on the receipt
        // as P038.
        BN_RH_35_movsAdicNomina bono = new BN_RH_35_movsAdicNomina();
        bono.setId_empleado(95002);
        bono.setFecha(Date.valueOf("2025-03-10"));
        bono.setTipo_nomina("O");
        bono.setId_concepto("p038");
        bono.setConcepto("Bono de productividad");
        bono.setMonto_Formula_Grav("1000");
        assertTrue(new DAO_RH_35_movsAdicNomina(BaseDeDatosPrueba.PROVIDER).m_Grabar(1, bono));

        // 95003 names a template that does not exist and 95004 names none. The run still returns
        // true, and those two failures are recorded in their own result rows.
        assertTrue(ser.m_MASTER_CalcularNomina(List.of(empleado(95001, "T95_A", 500, 524), empleado(95002, "T95_B", 800, 840),
                empleado(95003, "T95_NO", 300, 310), empleado(95004, "", 300, 310)), cabecera()), ser.v_msg1);
        // Rows come back in the order of the employee list, which the index-based checks below
        // rely on.
        List<String[]> res = ser.arr_Data_Resultados;
        assertEquals(4, res.size());
        ObjectMapper json = new ObjectMapper();

        // A: 14 days worked (one absence) x 500 = 7000; IMSS on SDI 524 x 14 days = 184.57;
        // ISR, fortnight bracket from 6,382.81: 583.65 + (7000 - 6382.81) x 17.92% = 694.25;
        // D010 is SDI less SD, 24; the rounding line takes the cents of 7000 - 184.57 - 694.25 - 24 = 6097.18
        assertEquals("true", res.get(0)[0]);
        assertEquals("95001", res.get(0)[1]);
        JsonNode reciboA = json.readTree(res.get(0)[3]);
        assertEquals("RFC95001", reciboA.get("rfc").asText());
        assertEquals("2025-03-15", reciboA.get("fecha_pago").asText());
        // The receipt shows 14 paid days rather than the header's 15 because of the absence.
        assertEquals(14.0, reciboA.get("numDiasPagados").asDouble());
        Map<String, double[]> a = lineas(reciboA);
        // P001 carries the 7000 as taxed pay and the 14 days as its quantity.
        assertArrayEquals(new double[] {7000, 0, 14}, a.get("P001"));
        assertEquals(184.57, a.get("D001")[1]);
        assertEquals(694.25, a.get("D002")[1]);
        assertEquals(24, a.get("D010")[1]);
        // Compared with a tolerance because the rounding amount is a cents remainder held as a
        // double.
        assertEquals(0.18, a.get("D099")[1], 1e-9);
        assertTrue(res.get(0)[4].contains("Dias Faltas e Incap: 1.0"), res.get(0)[4]);

        // B: 15 x 800 = 12000 plus the 1000 bonus; IMSS on SDI 840 x 15 = 329.28; ISR on 13000,
        // bracket from 7,641.91: 809.25 + (13000 - 7641.91) x 21.36% = 1953.74; the zero D010 is dropped
        Map<String, double[]> b = lineas(json.readTree(res.get(1)[3]));
        // Sorting fixes the key order; D010 is missing because its amount was zero.
        assertEquals(List.of("D001", "D002", "P001", "P038"), b.keySet().stream().sorted().toList());
        assertEquals(12000, b.get("P001")[0]);
        assertEquals(1000, b.get("P038")[0]);
        assertEquals(329.28, b.get("D001")[1]);
        assertEquals(1953.74, b.get("D002")[1]);

        // A failed employee has false in column 0 and the message instead of a receipt in column
        // 3.
        assertEquals("false", res.get(2)[0]);
        assertTrue(res.get(2)[3].startsWith("Err m_cache, no se encontro Plantilla"), res.get(2)[3]);
        assertEquals("Err m_cache, no se encontro Plantilla: Err: No se definio Nombre de Plantilla para empleado 95004", res.get(3)[3]);
    }

    /**
     * Every incidence these tests write falls on 5 March, inside the period.
     */
    private static void incidencia(int empleado, String id, double cantidad) {
        BN_RH_30_incidencias bn = new BN_RH_30_incidencias();
        bn.setId_empleado(empleado);
        bn.setFecha(Date.valueOf("2025-03-05"));
        bn.setId_incidencia(id);
        bn.setCantidad(cantidad);
        assertTrue(new DAO_RH_30_incidencias(BaseDeDatosPrueba.PROVIDER).m_Grabar(1, bn));
    }

    @Test
    void vacationsOvertimeSubsidyPensionAndTheMinimumWage() throws Exception {
        // For the overtime line, quantity, taxed part and exempt part all come from the
        // double-hours formulas.
        BN_RH_nominaPlantilla_DET extras = linea("P019", "=hr_ex2_cant", "=hr_ex2_grav", "0");
        extras.setPercep_exen("=hr_ex2_exen");
        // The vacation premium is entirely exempt and is computed from the reported vacation days.
        BN_RH_nominaPlantilla_DET prima = linea("P021", "1", "0", "0");
        prima.setPercep_exen("=primavacacreportadas");
        // D002 nets the employment subsidy off the ISR in one formula.
        assertTrue(new DAO_RH_nominaPlantilla(BaseDeDatosPrueba.PROVIDER).m_Grabar(1, plantilla("T95_C", linea("P001", "=diastrabajados", "=sueldoperiodo", "0"),
                linea("P002", "=diasvacacreportadas", "=diasvacacreportadas*sd", "0"), extras, prima, linea("D002", "1", "0", "=isr-subs_emple"))));
        // 2 vacation days and 4 double overtime hours for 95005 only, so 95006 has no incidences.
        incidencia(95005, "VACAC", 2);
        incidencia(95005, "HR_EX2", 4);
        BN_RH_10_Empleados conPension = empleado(95005, "T95_C", 320, 336);
        // A 20% alimony pension, which yields a D007 line that template C does not declare.
        conPension.setPension_activa(true);
        conPension.setPension_porcentaje(0.2);

        assertTrue(ser.m_MASTER_CalcularNomina(List.of(conPension, empleado(95006, "T95_C", 300, 315)), cabecera()), ser.v_msg1);
        ObjectMapper json = new ObjectMapper();
        JsonNode recibo = json.readTree(ser.arr_Data_Resultados.get(0)[3]);
        Map<String, double[]> e = lineas(recibo);
        // 13 days worked x 320 and 2 vacation days x 320; 4 double hours at 320 / 8 = 40: 320, half taxed
        assertEquals(13.0, recibo.get("numDiasPagados").asDouble());
        assertEquals(4160, e.get("P001")[0]);
        assertEquals(640, e.get("P002")[0]);
        assertEquals(160, e.get("P019")[0]);
        // This loop fetches the P019 and P021 lines to read percep_exen, which lineas does not
        // collect. The perceptions add up to 4160 + 640 + 160 taxed + 160 exempt + 160 premium =
        // 5280, so the pension is (5280 - 148.97) x 0.2 = 1026.21.
        JsonNode p021 = null, p019 = null;
        for (JsonNode l : recibo.get("cuerpo_partidas")) {
            if (l.get("id_concepto").asText().equals("P021")) p021 = l;
            if (l.get("id_concepto").asText().equals("P019")) p019 = l;
        }
        assertEquals(160, p019.get("percep_exen").asDouble());
        assertEquals(160, p021.get("percep_exen").asDouble(), "vacation premium: 2 days x 25% x 320");
        // taxed 4960 a fortnight: ISR 183.45 + (4960 - 3124.36) x 10.88% = 383.17, less the 2025 subsidy
        // 474.65 / 30.4 x 15 = 234.20 (10,052.27 a month is under 10,171.00)
        assertEquals(148.97, e.get("D002")[1], 1e-9);
        // alimony: 20% of perceptions 5280 less the ISR line 148.97
        assertEquals(1026.21, e.get("D007")[1], 1e-9);
        // The summary text reports the overtime hours.
        assertTrue(ser.arr_Data_Resultados.get(0)[4].contains("Horas Extras Dobles: 4.0"));

        // 300 a day is under the minimum wage: no ISR, and the zero lines after the first are dropped
        Map<String, double[]> f = lineas(json.readTree(ser.arr_Data_Resultados.get(1)[3]));
        // A single-key map makes List.copyOf order-free. 4500 is 15 days x 300, as 95006 has no
        // incidences.
        assertEquals(List.of("P001"), List.copyOf(f.keySet()));
        assertEquals(4500, f.get("P001")[0]);
    }

    @Test
    void aHeaderWithoutItsDataIsRejected() {
        // Each broken header fails with its own message, and so does an empty employee list.
        BN_RH_nomina_CAB sinPago = cabecera();
        sinPago.setFecha_pago(null);
        assertFalse(ser.m_MASTER_CalcularNomina(List.of(empleado(95001, "T95_A", 500, 524)), sinPago));
        assertEquals("Fecha de Pago es obligatorio", ser.v_msg1);
        BN_RH_nomina_CAB sinDias = cabecera();
        sinDias.setNumDiasPagados(0);
        assertFalse(ser.m_MASTER_CalcularNomina(List.of(empleado(95001, "T95_A", 500, 524)), sinDias));
        assertEquals("Error en NumeroDiasPagados", ser.v_msg1);
        assertFalse(ser.m_MASTER_CalcularNomina(List.of(), cabecera()));
        assertEquals("Lista de Empleados a Calcular Nomina esta vacia", ser.v_msg1);
    }
}
