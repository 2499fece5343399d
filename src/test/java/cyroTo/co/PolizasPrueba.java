/*
 * Builds poliza headers with detail lines from compact text for the accounting tests, and deletes
 * every poliza whose accounting date falls in a range of years, lines first and then headers.
 */
package cyroTo.co;

import java.math.BigDecimal;
import java.sql.Date;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;
import renlaRio.BaseDeDatosPrueba;

/** Builds test polizas and removes those of a year (each test class keeps to its own years). */
public final class PolizasPrueba {

    private PolizasPrueba() {
    }

    /** Lines as "cuenta cargo abono", e.g. "1101 100 0". */
    public static BN_CO_30_polizas_CAB poliza(int tipo, String fecha, int proFI, String... lineas) {
        BN_CO_30_polizas_CAB cab = new BN_CO_30_polizas_CAB();
        cab.setTipo_poliza(tipo);
        // A null date leaves fecha_contab empty and the concept reads "Prueba null".
        cab.setFecha_contab(fecha == null ? null : Date.valueOf(fecha));
        cab.setConcepto("Prueba " + fecha);
        cab.setMoneda("MXN");
        cab.setMoneda_tc(1);
        for (String linea : lineas) {
            // Each line needs three parts separated by single spaces; amounts are parsed as
            // BigDecimal, so a bad amount throws.
            String[] p = linea.split(" ");
            BN_CO_30_polizas_DET det = new BN_CO_30_polizas_DET();
            det.setCuenta_contable(p[0]);
            det.setCargo(new BigDecimal(p[1]));
            det.setAbono(new BigDecimal(p[2]));
            det.setPro_fi(proFI);
            cab.getCuerpo_partidas().add(det);
        }
        return cab;
    }

    public static void limpiaAnios(int desde, int hasta) {
        String cabs = "select poliza from dbco_polizas.t_polizas_cab where year(fecha_contab) between " + desde + " and " + hasta;
        // Lines are deleted first because the subquery finds them through their headers, which
        // would already be gone otherwise.
        BaseDeDatosPrueba.ejecuta("delete from dbco_polizas.t_polizas_det where id_poliza in (" + cabs + ")",
                "delete from dbco_polizas.t_polizas_cab where year(fecha_contab) between " + desde + " and " + hasta);
    }
}
