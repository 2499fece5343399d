package cyroTo.vtas;

import com.valvotor.util.util.c_Formatea;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import lanreLix.co.BN_CO_tmpSemilla_FormaPago;
import lanreLix.vt.BN_SD_17_Remisiones_CAB;

import renlaRio.vt.Reportes.DAO_reportes_VentasCajaYCobranza;

import cyroTo.fi.SER_fi_movDeCaja;

/**
 * ============================================================================
 *  REPORTE DE VENTAS, CAJA Y COBRANZA
 * ----------------------------------------------------------------------------
 * A partir de las remisiones que entrega DAO_reportes_VentasCajaYCobranza arma:
 *   1) Resumen de ventas por forma de pago y metodo de pago, con su total.
 *   2) Flujo de efectivo: solo remisiones de contado, por forma de pago y
 *      metodo de pago.
 *
 * La logica de desglose (que importe va con que forma de pago) NO vive aqui:
 * la centraliza c_remision_FormasDePago; cada renglon se convierte a remision
 * con SER_fi_movDeCaja.m_remisionParaDesglose.
 * ============================================================================
 */
public class SER_vt_reporteVentasCajaYCobranza 
{
    /** Etiqueta con la que se muestra el efectivo en ventas y en flujo de caja. */
    private static final String K_TEXTO_EFECTIVO = "01-Efectivo";
    /** Decimales de los importes. */
    private static final int K_DECIMALES = 2;

    private final DAO_reportes_VentasCajaYCobranza dao;
    public String v_msg1="";
    public String v_msg2="";
    /**
     * Every row has exactly four columns, and sections with fewer values pad with "".
     */
    public List<String[]> arr_Data_final = new ArrayList();
       
    public SER_vt_reporteVentasCajaYCobranza (DAO_reportes_VentasCajaYCobranza a_dao)
    {
        this.dao = a_dao;
    }    
        //.........................................................................
    public boolean m_Ejecutar_Reporte (boolean a_es_mainesOpenGratis_dbH2)
    {
        // Messages are cleared on every run. On failure arr_Data_final keeps the rows from the
        // previous run.
        this.v_msg1="";
        this.v_msg2="";
        
        //obtener remisiones
        String[][] remisiones = this.dao.m_getRemisiones (a_es_mainesOpenGratis_dbH2);
        // A null array means failure, and both DAO messages are passed on. An empty array still
        // builds a report with only headers and a total of zero.
        if (remisiones ==null)
        {
            this.v_msg1 = dao.v_msg1;
            this.v_msg2 = dao.v_msg2;
            return false;
        }
        //mandar a armar
        this.arr_Data_final = m_armar(remisiones, this.dao.filtro_fecha_INI + "-" + this.dao.filtro_hora_INI,
        									this.dao.filtro_fecha_FIN + "-" + this.dao.filtro_hora_FIN);
        
        return true;
    }
        //.........................................................................

    // ------------------------------------------------------------------------
    //  Arma el resumen y el detalle desglosado por forma de pago.
    //  Los acumuladores son TreeMap para que el orden sea determinista.
    //  Los importes se acumulan en BigDecimal -> sin polvo.
    // ------------------------------------------------------------------------
    public static List<String[]> m_armar(String[][] a_remisiones, String a_inicio, String a_fin) {

        // formaPago -> (etiqueta metodo de pago -> total). TreeMap = orden estable.
        Map<String, Map<String, BigDecimal>> resumen = new TreeMap<>();
        // formaPago -> (etiqueta metodo de pago -> total) SOLO de remisiones de contado
        // (origen del flujo de caja)
        Map<String, Map<String, BigDecimal>> contado = new TreeMap<>();
        BigDecimal total = BigDecimal.ZERO;

        c_remision_FormasDePago miC_formasPago = new c_remision_FormasDePago();
        for (String[] ren : a_remisiones) {
        	
            BN_SD_17_Remisiones_CAB rem = SER_fi_movDeCaja.m_remisionParaDesglose(ren);
            // A null forma becomes "", which sorts ahead of every other key in the TreeMaps.
            String forma = ren[2]==null? "" : ren[2].trim();   // FORMA_DE_PAGO
            //la regla de credito/contado vive en c_remision_FormasDePago
            boolean esContado = !c_remision_FormasDePago.m_esCredito(rem);
            // Credit sales get no cobranza records from m_desglose, so m_desglosePorMedio books
            // their whole total under the first slot text. They count in the summary and in the
            // grand total but never in the cash flow.
            for (Map.Entry<String, BigDecimal> e : m_desglosePorMedio(miC_formasPago, rem).entrySet()) {
            	
              //--> Etapa 1: acumulado General
              resumen.computeIfAbsent(forma, k -> new TreeMap<>())
                        .merge(e.getKey(), e.getValue(), BigDecimal::add);
              
              //--> Etapa 2: ... de contado
              if (esContado) {
                  contado.computeIfAbsent(forma, k -> new TreeMap<>())
                          .merge(e.getKey(), e.getValue(), BigDecimal::add);
              }
              //--> Etapa 3: universo de venta
              total = total.add(e.getValue());
            }
        }
        //--> AQUI CONSTRUYE las filas del reporte
        List<String[]> data = new ArrayList<>();
        // The first rows carry the filter range, each as fecha-hora.
        data.add(new String[]{"**Fechas de reporte", a_inicio, a_fin, ""});
        data.add(new String[]{"", "", "", ""});
        
        data.add(new String[]{"**Resumen Ventas-Remisiones", "", "", ""});
        //													  A	  B	   C  
        // resumen 3 columnas
        // FORMA_PAGO  METODO_PAGO  MONTO
        data.add(new String[]{"Forma Pago", "MetodoPago", "Monto", ""});
        resumen.forEach((forma, medios) ->
            medios.forEach((medio, importe) ->
                data.add(new String[]{forma, medio, m_fmt(importe), ""})));
        
        // The grand total adds every breakdown amount, credit included, so it equals the sum of
        // the summary rows.
        data.add(new String[]{"***", "", m_fmt(total), ""});
        data.add(new String[]{"", "", "", ""});        
      
        data.add(new String[]{"*** Flujo Efectivo: Vtas-Contado + Cobranza-Contado", "", "", ""});
        // contado 4 COL
        // COBRANZA  TIPO_MOV  FORMA_PAGO MONTO
        data.add(new String[]{"COBRANZA", "TIPO_MOV", "FORMA_PAGO", "MONTO"});
        
        // Cash-flow rows are shifted one column right to line up with the four-column header, and
        // the first column stays empty.
        contado.forEach((forma, medios) ->
            medios.forEach((medio, importe) ->
                data.add(new String[]{"", forma, medio, m_fmt(importe)})));
        
        return data;
    }

    /**
     * Reparte los importes del desglose de c_remision_FormasDePago entre las
     * etiquetas con las que se capturaron los 3 slots de la remision
     * (medioPago1/2/3), resolviendo cada texto contra su codigo SAT. Los montos
     * por slot salen de Monto1/2/3. Sin desglose, todo el total va a la
     * etiqueta del primer slot.
     */
    static Map<String, BigDecimal> m_desglosePorMedio(
            c_remision_FormasDePago a_miC, BN_SD_17_Remisiones_CAB a_rem) {

        String[] textos  = { m_txt(a_rem.getMedioPago1()),  m_txt(a_rem.getMedioPago2()),  m_txt(a_rem.getMedioPago3()) };
        double[] montos  = { a_rem.getMedioPago_Monto1(),   a_rem.getMedioPago_Monto2(),   a_rem.getMedioPago_Monto3() };

        // LinkedHashMap keeps labels in slot order, although the caller's TreeMaps re-sort them
        // anyway.
        Map<String, BigDecimal> map = new LinkedHashMap<>();
        List<BN_CO_tmpSemilla_FormaPago> desglose = a_miC.m_desglose(a_rem); // 1 registro por forma_pago
        // m_desglose returns an empty list for credit and null when non-cash payments exceed the
        // total. Both cases fall back to one entry holding the whole total under the first slot
        // text, which is "" when that slot is blank.
        if (desglose == null || desglose.isEmpty()) {
            map.put(textos[0], c_remision_FormasDePago.m_totalVenta(a_rem)
                    .setScale(K_DECIMALES, RoundingMode.HALF_UP));
            return map;
        }

        for (BN_CO_tmpSemilla_FormaPago fp : desglose) {
            String codigo = fp.getForma_pago();
            String primerTexto = "";
            // importes POR TEXTO dentro del codigo
            Map<String, BigDecimal> conMonto = new LinkedHashMap<>();
            // Example: total 150, with slots "04 - TARJETA" 60, "TARJETA CREDITO" 40 and "01 -
            // EFECTIVO" 0. The desglose gives 01=50 and 04=100. Code 01 matches only slot 3, which
            // has no amount, so 50 goes under "01 - EFECTIVO". Code 04 matches slots 1 and 2, both
            // with amounts, so they appear as 60 and 40 under their own texts.
            for (int i = 0; i < textos.length; i++) {
                if (codigo.equals(c_remision_FormasDePago.m_codigoSAT(textos[i]))) {
                    if (primerTexto.isEmpty()) primerTexto = textos[i];
                    if (montos[i] > 0)
                        conMonto.merge(textos[i], BigDecimal.valueOf(montos[i])
                                .setScale(K_DECIMALES, RoundingMode.HALF_UP), BigDecimal::add);
                }
            }
            // regla: EFECTIVO, o un solo texto con monto -> el importe del desglose bajo
            // una sola etiqueta; otro codigo con varios textos con monto -> detalle por TEXTO.
            boolean esEfectivo = c_remision_FormasDePago.K_EFECTIVO.equals(codigo);
            if (esEfectivo || conMonto.size() <= 1) {
                String texto = (conMonto.size() == 1)
                        ? conMonto.keySet().iterator().next() : primerTexto;
                // This is empty only when no slot resolves to the code, for example when all slots
                // are blank and m_desglose defaulted to "01".
                if (texto.isEmpty()) texto = esEfectivo ? K_TEXTO_EFECTIVO : codigo;
                map.merge(texto, fp.getImporte(), BigDecimal::add);
            } else {
                // These per-text amounts add up to the desglose importe, because m_desglose summed
                // the same rounded slot amounts for this code.
                conMonto.forEach((txt, monto) -> map.merge(txt, monto, BigDecimal::add));
            }
        }
        return map;
    }

    private static String m_txt(String a_valor) {
        // Null and surrounding spaces are both removed, so the same label does not end up under
        // two keys.
        return (a_valor == null) ? "" : a_valor.trim();
    }

    private static String m_fmt(BigDecimal a_valor) {
        return c_Formatea.m_FormateaDoubles(a_valor.doubleValue(), K_DECIMALES);
    }    
    
}
