package cyroTo.vtas;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lanreLix.co.BN_CO_tmpSemilla_FormaPago;
import lanreLix.vt.BN_SD_17_Remisiones_CAB;
import lanreLix.vt.BN_SD_17_Remisiones_DET;

/**
 * ============================================================================
 *  cyroTo.vtas.c_remision_FormasDePago   (subcomponente)
 * ----------------------------------------------------------------------------
 * A partir de UN registro {@link BN_SD_17_Remisiones_CAB} determina si es
 * credito, cual es el total y con que codigo SAT de forma de pago se liquida
 * cada importe.
 *
 * Usa lanreLix.co.BN_CO_tmpSemilla_FormaPago para portar el monto de CADA
 * importe Y su forma de pago.
 *
 * ----------------------------------------------------------------------------
 * La remision guarda la forma como TEXTO ("01 - EFECTIVO"); m_codigoSAT()
 * extrae el codigo.
 *
 * Si la remision trae montos en sus medios (Monto1/2/3), m_desglose() asigna
 * cada monto que no es efectivo a su forma y el resto del total a efectivo;
 * si ningun medio informado trae monto, todo el total va a la primera forma.
 * ============================================================================
 */
public class c_remision_FormasDePago {

    /** Codigo SAT de efectivo; default cuando no sale nada parseable. */
    public static final String K_EFECTIVO = "01";
    /**
     * Amounts round HALF_UP to 2 places, so a slot of 10.005 becomes 10.01.
     */
    private static final int K_DECIMALES = 2;

    /**
     * This is reset at the start of every m_desglose call and set only when that call returns
     * null.
     */
    public String v_msg1 = "";

    // ---------------------------------------------------------------- REGLAS
    /** Credito cuando forma_de_Pago trae un valor distinto de CONTADO;
        ausente cuenta como contado. */
    public static boolean m_esCredito(BN_SD_17_Remisiones_CAB a_rem) {
        String fp = a_rem.getForma_de_Pago();
        // Only null counts as contado. A blank string is not CONTADO and so counts as credit.
        if (fp == null) return false;
        return !"CONTADO".equalsIgnoreCase(fp.trim());
    }

    /** Suma de los totales de las partidas de la remision. */
    public static BigDecimal m_totalVenta(BN_SD_17_Remisiones_CAB a_rem) {
        BigDecimal total = BigDecimal.ZERO;
        // No rounding is done here, and callers scale the result. Null partida totals add nothing.
        if (a_rem.getCuerpo_partidas() == null) return total;
        for (BN_SD_17_Remisiones_DET det : a_rem.getCuerpo_partidas()) {
            if (det.getTotal() != null) total = total.add(det.getTotal());
        }
        return total;
    }

    // ------------------------------------------------- FORMA: texto -> codigo
    /**
     * Extrae el codigo SAT de la forma de pago de la remision.
     * Texto con codigo directo ("01 - EFECTIVO" -> "01") - se valida el
     * formato NN. Texto libre ("TRANSFERENCIA BBVA") -> mapeo por keyword;
     * sin keyword -> 01 (efectivo). Vacio o null -> "".
     */
    public static String m_codigoSAT(String a_medioPago) {
        if (a_medioPago == null || a_medioPago.isBlank()) return "";
        // Two leading digits win over keywords, so "28 TARJETA" gives 28. A single digit such as
        // "1 - EFECTIVO" falls through to the keyword search.
        String codigo = a_medioPago.trim();

        // texto "NN - DESCR" -> se toman los 2 digitos
        if (codigo.length() >= 2 && codigo.substring(0, 2).matches("\\d{2}"))
            return codigo.substring(0, 2);

        String up = codigo.toUpperCase();
        if (up.contains("EFECTIVO"))        return K_EFECTIVO;
        if (up.contains("CHEQUE"))          return "02";
        if (up.contains("TRANSFERENCIA"))   return "03";
        // Debit must be tested before the plain TARJETA rule, or it would map to 04. Text
        // containing EFECTIVO is matched before any card keyword.
        if (up.contains("TARJETA") && up.contains("DEBITO")) return "28";
        if (up.contains("TARJETA"))         return "04"; // credito
        // por default EFECTIVO
        return K_EFECTIVO;
    }

    // ----------------------------------------------------------------- DESCOMPOSICION
    /**
     * Devuelve los registros que liquidan la venta (uno por forma de pago
     * distinta). Para creditos -> lista VACIA. Para contado -> desglose por
     * slot usando sus montos; sin medios informados o sin montos en ellos,
     * UN solo registro por el total. La suma coincide con {@link #m_totalVenta}.
     * Si los pagos que no son efectivo superan el total -> null y v_msg1.
     */
    public List<BN_CO_tmpSemilla_FormaPago> m_desglose(BN_SD_17_Remisiones_CAB a_rem) {
        v_msg1 = "";
        List<BN_CO_tmpSemilla_FormaPago> lista = new ArrayList<>();

        // An empty list, not null, means credit. Null is reserved for the overpaid case.
        if (m_esCredito(a_rem)) return lista; // credito: no genera cobranza

        BigDecimal total = m_totalVenta(a_rem).setScale(K_DECIMALES, RoundingMode.HALF_UP);

        String[] medios = {
            m_codigoSAT(a_rem.getMedioPago1()),
            m_codigoSAT(a_rem.getMedioPago2()),
            m_codigoSAT(a_rem.getMedioPago3())
        };
        double[] montos = {
            a_rem.getMedioPago_Monto1(),
            a_rem.getMedioPago_Monto2(),
            a_rem.getMedioPago_Monto3()
        };

        // Slots sin forma o sin montos -> todo el total a la primera forma (o efectivo)
        int medios_informados = 0;
        String primerMedio = "";
        boolean hayMontos = false;
        for (int i = 0; i < medios.length; i++) {
            if (!medios[i].isEmpty()) {
                medios_informados++;
                if (primerMedio.isEmpty()) primerMedio = medios[i];
                if (montos[i] > 0) hayMontos = true;
            }
        }
        // Example: slot 1 "03 - TRANSFERENCIA" with no amount and a total of 150 gives one record,
        // 03 = 150.
        if (medios_informados == 0 || !hayMontos) {
            lista.add(new BN_CO_tmpSemilla_FormaPago(
                    medios_informados == 0 ? K_EFECTIVO : primerMedio, total));
            return lista;
        }

        // Venta con montos capturados: DESGLOSE por slot. Cada forma que NO sea
        // efectivo lleva su monto bajo SU propio codigo; el resto es efectivo.
        Map<String, BigDecimal> noEfectivo = new LinkedHashMap<>();
        BigDecimal sumaNoEfectivo = BigDecimal.ZERO;
        for (int i = 0; i < medios.length; i++) {
            // Slots resolving to 01 never get their own record. Their typed amount is ignored, and
            // cash is whatever the non-cash slots leave over.
            if (medios[i].isEmpty() || K_EFECTIVO.equals(medios[i])) continue;
            // A non-cash slot with a zero amount gets nothing, and its share ends up in cash.
            if (montos[i] <= 0) continue; // sin monto -> no forma propia
            BigDecimal m = BigDecimal.valueOf(montos[i]).setScale(K_DECIMALES, RoundingMode.HALF_UP);
            noEfectivo.merge(medios[i], m, BigDecimal::add);
            sumaNoEfectivo = sumaNoEfectivo.add(m);
        }
        // Example: a total of 150 with a transferencia of 200 returns null. Equal amounts are
        // allowed and leave cash at zero.
        if (sumaNoEfectivo.compareTo(total) > 0) {
            v_msg1 = "Error: los pagos que no son en efectivo (" + sumaNoEfectivo
                    + ") superan el total de la venta (" + total + ")";
            return null;
        }

        BigDecimal efectivo = total.subtract(sumaNoEfectivo);
        // Zero cash adds no 01 record.
        if (efectivo.signum() > 0)
            lista.add(new BN_CO_tmpSemilla_FormaPago(K_EFECTIVO, efectivo));
        for (Map.Entry<String, BigDecimal> e : noEfectivo.entrySet())
            lista.add(new BN_CO_tmpSemilla_FormaPago(e.getKey(), e.getValue()));
        // This is reached when the total is 0 and only cash slots carry amounts. It yields one 01
        // record of 0.
        if (lista.isEmpty()) // defensivo: nada que sumar
            lista.add(new BN_CO_tmpSemilla_FormaPago(K_EFECTIVO, total));
        return lista;
    }

    /**
     * Importe total de la venta en la forma_pago "01".
     */
    public BigDecimal m_efectivo(BN_SD_17_Remisiones_CAB a_rem) {
        List<BN_CO_tmpSemilla_FormaPago> lista = m_desglose(a_rem);
        // Overpaid sales count as zero cash, and so do credit sales, whose list is empty.
        if (lista == null) return BigDecimal.ZERO;
        BigDecimal efectivo = BigDecimal.ZERO;
        for (BN_CO_tmpSemilla_FormaPago fp : lista)
            if (K_EFECTIVO.equals(fp.getForma_pago())) efectivo = efectivo.add(fp.getImporte());
        return efectivo;
    }
}
