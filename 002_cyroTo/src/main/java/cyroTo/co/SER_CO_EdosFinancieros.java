/*
 * Turns a trial balance into a financial statement, either an income statement or a balance sheet,
 * as a list of string rows for a grid. The caller fills the public filter fields and calls
 * m_Master_Ejecutar_EdoFinanciero. That method copies the dates and filtro_proFI into the shared
 * c_Balanza_Calcular instance, runs it, and on success dispatches to the builder for the requested
 * statement id. Each builder resets the header and output lists, then walks a fixed chart of
 * account codes, pulling one column per code from the balance rows through m_buscaValorBalanza and
 * appending labelled rows through m_add_Row, which numbers them. Results and messages stay in
 * public fields for the caller to read after a true return.
 */
package cyroTo.co;

import com.valvotor.util.util.c_Formatea;
import com.valvotor.util.util.c_Math;
import com.valvotor.util.util.c_StrToNum;

import java.util.ArrayList;
import java.util.List;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

/**
 * One instance keeps state between calls: the filters, the balance calculator and the last built
 * statement. Two runs on the same instance would overwrite each other's output.
 */
public class SER_CO_EdosFinancieros {

    /**
     * Connection provider handed in by the caller; here it is used only to build the balance
     * calculator in the constructor.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    /**
     * Created once in the constructor and reused for every statement. Its filters are overwritten
     * before each run, and its result rows are what m_buscaValorBalanza searches.
     */
    c_Balanza_Calcular miC_balanza;
    /**
     * Date range copied into the balance calculator on each run; the strings are passed through
     * with no check in this class.
     */
    public String filtro_fechaIni  ="";
    public String filtro_fechaFin  ="";
    public String filtro_sucursal  ="";

    /**
     * Copied into the balance calculator along with the dates, before the balance runs.
     */
    public String filtro_proFI  ="";

    /**
     * Decimal places passed to every formatting and arithmetic helper, so amounts computed here
     * come out with two decimals, e.g. 250.00.
     */
    int v_decimales = 2;

    /**
     * Output grid, with four cells per row: position, account code, name and amount. Each
     * statement builder replaces it with a new list. On a false return from the master method it
     * is not rebuilt, so it may be null or still hold an earlier statement.
     */
    public List<String[]> v_arr_ARRAY_FINAL;
    /**
     * Column headers for v_arr_ARRAY_FINAL, one per cell, set by whichever builder ran last.
     */
    public List<String> v_vecTits;

    /**
     * Status messages: copied from the balance calculator after each run, with v_ms1 overwritten
     * when the statement id is unknown.
     */
    public String v_ms1;
    public String v_ms2;

    //ctor
    public SER_CO_EdosFinancieros(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider){
        // Both messages start as empty strings, so a caller reading them before any run does not
        // get null.
        v_ms2 = v_ms1 ="";
        miConnDB_provider = a_ConnProvider;
        miC_balanza = new c_Balanza_Calcular(miConnDB_provider);
    }

    /**
     * Entry point: runs the balance with the current filters, then builds the statement named by
     * a_id_EdoFinanciero ("edo_res" or "bal_gral"). The filters must be copied before
     * m_EJECUTA_BALANZA_COMPROBACION, because the calculator reads its own fields, not this
     * object's. Returns false when the balance fails, yields no rows, or the id is unknown. A null
     * id reaches the String switch and throws NullPointerException, after the balance has already
     * run.
     */
    public boolean m_Master_Ejecutar_EdoFinanciero(String a_id_EdoFinanciero){

        //se ejecuta la balanza con los filtros actuales
        miC_balanza.filtro_fechaIni = filtro_fechaIni;
        miC_balanza.filtro_fechaFin = filtro_fechaFin;
        miC_balanza.filtro_proFI = filtro_proFI;
        // The calculator fills its own v_arr_ARRAY_FINAL, v_msg and v_msg2, which are read right
        // after this call.
        boolean res = miC_balanza.m_EJECUTA_BALANZA_COMPROBACION();
        // Messages are copied before the success check, so the caller sees the calculator's
        // explanation even when false is returned.
        v_ms1 = miC_balanza.v_msg;
        v_ms2 = miC_balanza.v_msg2;

        // Without balance rows every lookup would fall back to "0.00", so an empty balance stops
        // here instead of producing an all-zero statement.
        if (!res || miC_balanza.v_arr_ARRAY_FINAL == null || miC_balanza.v_arr_ARRAY_FINAL.size() == 0) return false;

        //aqui se despachan las generaciones de los diferentes tipos de estados financieros
        switch (a_id_EdoFinanciero){
            case "edo_res":
                return m_Estado_de_Resultados();
            case "bal_gral":
                return m_Balance_General();

            // Any other id leaves v_arr_ARRAY_FINAL untouched and reports the id in v_ms1.
            default:
                v_ms1 = "Estado Financiero solicitado es desconocido "+a_id_EdoFinanciero;
                return false;
        }

    }

    /**
     * Appends one grid row: the given cells are shifted right by one, and cell 0 gets the 1-based
     * row number. Example: with 3 rows already present, ("41","Ingresos","100.00") becomes
     * ["4","41","Ingresos","100.00"]. Spacer rows are numbered too.
     */
    private void m_add_Row(List<String> a_vector){

        //agrega vector de fila con el consecutivo de posicion, del uno hacia adelante
        String[] vector_con_pos = new String[a_vector.size() + 1];
        // The size is read before the add, so the first row gets "1". This relies on the builder
        // having reset v_arr_ARRAY_FINAL to a new list first.
        vector_con_pos[0] = ""+(v_arr_ARRAY_FINAL.size() + 1);
        for (int ren=0; ren < a_vector.size() ; ren++)
            vector_con_pos[ren+1] = a_vector.get(ren);

        v_arr_ARRAY_FINAL.add(vector_con_pos);
    }


    /**
     * Finds the balance row whose account code equals a_cuenta exactly and returns one column: 1
     * initial balance, 2 charges, 3 credits, 4 final balance, 5 month movements. Matching uses
     * String.equals, so "4" does not match "41". If a code repeats, the first matching row wins.
     * No match returns "0.00". A selector outside 1-5 matches no case, so the scan runs on and
     * also ends in "0.00".
     */
    private String m_buscaValorBalanza(String a_cuenta, int a_1ini_2cargos_3abonos_4final_5soloMovsMes){

        for (int ren = 0; ren < miC_balanza.v_arr_ARRAY_FINAL.size(); ren++) {
            // Verifica si la cuenta del renglon es exactamente la buscada
            if (a_cuenta.equals(miC_balanza.v_arr_ARRAY_FINAL.get(ren)[miC_balanza.col_0_cuenta])) {
                switch (a_1ini_2cargos_3abonos_4final_5soloMovsMes){
                    case 1:
                        return miC_balanza.v_arr_ARRAY_FINAL.get(ren)[miC_balanza.col_3_saldoInicial];
                    case 2:
                        return miC_balanza.v_arr_ARRAY_FINAL.get(ren)[miC_balanza.col_4_Cargos];
                    case 3:
                        return miC_balanza.v_arr_ARRAY_FINAL.get(ren)[miC_balanza.col_5_Abonos];
                    case 4:
                        return miC_balanza.v_arr_ARRAY_FINAL.get(ren)[miC_balanza.col_6_saldoFinal];
                    case 5:
                        return miC_balanza.v_arr_ARRAY_FINAL.get(ren)[miC_balanza.col_8_movsMes];
                }
            }
        }
        return "0.00";
    }


    /**
     * Builds the income statement from each account's month movements (selector 5). Group totals
     * for 4, 5, 6 and 7 are read from those parent accounts, not summed from the rows shown above
     * them, so the listed sub-accounts need not add up to the total. Only gross profit, total
     * outflows and the final result are computed here. Returns true once reached; an account
     * absent from the balance shows as 0.00.
     */
    private boolean m_Estado_de_Resultados() {

        // Four headers match the four cells m_add_Row produces: the position plus the three given
        // values.
        v_vecTits = List.of("Pos", "Cuenta_Contable", "Nombre_Cuenta", "Monto");
        // Three empty cells make a spacer row. m_add_Row copies the list into a new array, so this
        // one immutable list serves every spacer.
        List<String> vec_vacio = List.of("","","");


        //aqui se instancia el vector de los registros que se generaran al final tipo grid
        v_arr_ARRAY_FINAL = new ArrayList<>();


        //INGRESOS
        String cad_cuenta = "41";
        String cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        String nombreCta = "Ingresos";
        // List.of throws NullPointerException on a null element, so a null amount cell in the
        // balance row would stop the build here.
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "42";
        cad_monto = m_buscaValorBalanza(cad_cuenta,5);
        nombreCta = "Devoluciones, descuentos o bonificaciones sobre ingresos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "43";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Otros ingresos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "4";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Total ingresos";
        // Saved in its own variable because cad_monto is reused for every later account, and gross
        // profit needs this value further down.
        String cad_TOT_ingresos = cad_monto;
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        m_add_Row(vec_vacio);



        //COSTOS
        cad_cuenta = "51";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Costo de Ventas y/o Servicio";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "52";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Compras";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "53";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Devoluciones, descuentos o bonificaciones sobre compras";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "54";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Otras cuentas de gastos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "55";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Costo de Activo Fijo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "5";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Total costos";
        // Total costs is kept for the same reason, as the second operand of gross profit.
        String cad_TOT_costos = cad_monto;
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        m_add_Row(vec_vacio);


        // Gross profit: total revenue less total costs, formatted to v_decimales by the helper.
        // Example: revenue 1000.00 and costs 400.00 give 600.00.
        String cad_TOT_utilidadBruta = c_Math.m_Substract_formatea(cad_TOT_ingresos, cad_TOT_costos,  v_decimales);
        // Computed rows carry an empty account code, which sets them apart from rows read directly
        // from the balance.
        m_add_Row(List.of("", "Utilidad Bruta", cad_TOT_utilidadBruta));

        m_add_Row(vec_vacio);



        //GASTOS
        cad_cuenta = "61";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Gastos generales";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "62";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Gastos de ventas";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "63";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Gastos de administracion";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "64";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Gastos de fabricacion";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "65";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Gastos de mano de obra directa";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        // From here the rows are four-digit codes under 66. The Total Gastos row below still shows
        // account 6 as the balance reports it, whatever sub-accounts are listed here.
        cad_cuenta = "6606";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Facilidades administrativas fiscales";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "6607";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Participacion de los trabajadores en las utilidades PTU";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "6608";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Participacion en resultados de subsidiarias";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "6609";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Participacion en resultados de asociadas";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "6610";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Participacion de los trabajadores en utilidades diferida";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "6611";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Impuesto sobre la renta";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "6612";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Gastos no deducibles para CUFIN";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "6613";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Depreciacion contable";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "6614";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Amortizacion contable";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "6";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Total Gastos";
        // Kept apart from cad_monto because total outflows adds it to account 7 further down.
        String cad_TOT_6_gastos = cad_monto;
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        m_add_Row(vec_vacio);


        //RESULTADOS INTEGRALES DE FINANCIAMIENTO (tipo de cambio y financieros)
        cad_cuenta = "71";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Gastos financieros";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "72";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Productos financieros";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "73";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Otros ingresos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "74";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Otros gastos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        // Account 7 is read as one figure and joins account 6 in total outflows; its sub-account
        // rows above are for display only.
        cad_cuenta = "7";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 5);
        nombreCta = "Resultado integral de financiamiento";
        String cad_TOT_7_gastosFinanc = cad_monto;
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        m_add_Row(vec_vacio);
        // Total outflows: account 6 plus account 7 as read from the balance. Example: 300.00 and
        // 50.00 give 350.00.
        String cad_TOT_egresos = c_Math.m_sumarFormatear(List.of(cad_TOT_6_gastos, cad_TOT_7_gastosFinanc), v_decimales);
        m_add_Row(List.of("", "Total de Egresos", cad_TOT_egresos));


        m_add_Row(vec_vacio);
        // Final result: gross profit minus total outflows. Continuing the examples, 600.00 -
        // 350.00 = 250.00; a loss comes out negative.
        String cad_Util_o_Perdida = c_Math.m_Substract_formatea(cad_TOT_utilidadBruta, cad_TOT_egresos,  v_decimales);
        m_add_Row(List.of("", "UTILIDAD O PERDIDA", cad_Util_o_Perdida));


        return true;
    }



    /**
     * Builds the balance sheet from each account's final balance (selector 4). Asset and liability
     * groups follow one pattern: a heading row, fixed sub-accounts, then the group total read from
     * the parent code. The equity section adds a computed year result, and the last rows check
     * assets against liabilities plus equity. Returns true once reached.
     */
    private boolean m_Balance_General() {

        v_vecTits = List.of("Pos", "Cuenta_Contable", "Nombre_Cuenta", "Monto");
        List<String> vec_vacio = List.of("","","");


        //aqui se instancia el vector de los registros que se generaran al final tipo grid
        v_arr_ARRAY_FINAL = new ArrayList<>();


        //ACTIVOS
        String cad_cuenta = "";
        // Section headings use an empty code and amount, so they print as labels only.
        String cad_monto = "";
        String nombreCta = "ACTIVO";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        cad_cuenta = "";
        cad_monto = "";
        nombreCta = "ACTIVO CIRCULANTE";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        cad_cuenta = "1101";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Caja";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1102";
        cad_monto = m_buscaValorBalanza(cad_cuenta,4);
        nombreCta = "Bancos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1103";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Inversiones temporales";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1104";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otros instrumentos financieros";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1105";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Clientes";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1106";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Cuentas y documentos por cobrar CP";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1107";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Deudores diversos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1108";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Estimación de cuentas incobrables";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        cad_cuenta = "1109";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Pagos anticipados";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1110";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Subsidio al empleo por aplicar";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1111";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Credito al diesel por acreditar";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1112";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otros estímulos fiscales";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1113";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Impuestos a favor";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1114";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Pagos provisionales";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1115";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Almacenes e inventarios";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1116";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Estimación de inventarios obsoletos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1117";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Obras en proceso de inmuebles";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1118";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Impuestos acreditables pagados";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1119";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Impuestos acreditables por pagar";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1120";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Anticipos a proveedores";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1121";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otros activos circulantes";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        // The subtotal comes from account 11 itself, not from summing 1101-1121, so the rows above
        // need not add up to it.
        cad_cuenta = "11";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "TOTAL ACTIVO CIRCULANTE";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        m_add_Row(vec_vacio);
        m_add_Row(List.of("", "ACTIVO NO CIRCULANTE", ""));

        cad_cuenta = "1201";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Activo Fijo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "12";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "TOTAL ACTIVO NO CIRCULANTE";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        m_add_Row(vec_vacio);
        m_add_Row(List.of("", "ACTIVOS DIFERIDOS E INTANGIBLES", ""));

        cad_cuenta = "1301";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Gastos diferidos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1302";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Gastos preoperativos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1303";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Regalias y asistencia tecnica";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1304";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Activos intangibles";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1305";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Gastos de organizacion";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1306";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Investigacion y desarrollo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1307";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Marcas y patentes";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1308";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Credito mercantil";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1309";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Gastos de instalacion";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1310";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otros activos diferidos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1311";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Amortizacion acumulada";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "13";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "TOTAL ACTIVOS DIFERIDOS E INTANGIBLES";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        m_add_Row(vec_vacio);
        m_add_Row(List.of("", "INVERSIONES Y OTROS ACTIVOS", ""));

        cad_cuenta = "1401";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Depositos en garantia";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1402";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Impuestos diferidos (activo)";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1403";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Cuentas por cobrar largo plazo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1404";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "PTU diferida (activo)";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1405";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Inversiones permanentes en acciones";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1406";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Estimacion por deterioro de inversiones";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        cad_cuenta = "1407";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otros instrumentos financieros LP";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "1408";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otros activos largo plazo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        cad_cuenta = "14";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "TOTAL INVERSIONES Y OTROS ACTIVOS";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        // Total de activos
        m_add_Row(vec_vacio);
        // Total assets come from account 1. The closing check compares this same value against
        // liabilities plus equity.
        cad_cuenta = "1";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "TOTAL ACTIVO";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        //PASIVOS
        m_add_Row(vec_vacio);
        m_add_Row(List.of("", "PASIVO", ""));

        m_add_Row(List.of("", "PASIVO CIRCULANTE", ""));
        cad_cuenta = "2101";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Proveedores";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        cad_cuenta = "2102";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Cuentas por pagar corto plazo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2103";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Cobros anticipados corto plazo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2104";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Instrumentos financieros CP";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2105";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Acreedores diversos CP";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2106";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Anticipos de clientes";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2107";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "IVA trasladado";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2108";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "IEPS trasladado";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2110";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Nomina por pagar";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2111";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Provisión de seguridad social";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2112";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Provision impuesto sobre nomina";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2113";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Impuestos y derechos por pagar";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2114";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Dividendos por pagar";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2115";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "PTU por pagar";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        cad_cuenta = "2116";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Impuestos retenidos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2117";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Retenciones seguridad social trabajador";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2118";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otras retenciones laborales";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2119";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Pagos por cuenta de terceros";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2120";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otros pasivos circulantes";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "21";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "TOTAL PASIVO CIRCULANTE";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        m_add_Row(vec_vacio);
        m_add_Row(List.of("", "PASIVO NO CIRCULANTE", ""));

        cad_cuenta = "2201";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Acreedores diversos LP";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2202";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Cuentas por pagar largo plazo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2203";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Cobros anticipados largo plazo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2204";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Instrumentos financieros LP";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2205";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Pasivos por beneficios a empleados LP";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2206";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otros pasivos largo plazo";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "22";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "TOTAL PASIVO NO CIRCULANTE";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        m_add_Row(vec_vacio);
        m_add_Row(List.of("", "PROVISIONES Y DIFERIDOS LP", ""));

        cad_cuenta = "2301";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "PTU diferida (pasivo)";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2302";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Obligaciones de fideicomisos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2303";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Impuestos diferidos (pasivo)";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "2304";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Otros pasivos diferidos";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "23";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "TOTAL PROVISIONES Y DIFERIDOS LP";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        m_add_Row(vec_vacio);
        // Total liabilities come from account 2; the closing rows read it again for the
        // liabilities-plus-equity sum.
        cad_cuenta = "2";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "TOTAL PASIVO";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        //CAPITAL
        m_add_Row(vec_vacio);
        //resultado del ejercicio (toma la afectacion del resultado integral)
        String resultadoDelAnio = c_Formatea.m_FormateaDoubles(
                c_StrToNum.m_StringToDouble(m_buscaValorBalanza("4", 4)) -
                        c_StrToNum.m_StringToDouble(m_buscaValorBalanza("5", 4)) -
                        c_StrToNum.m_StringToDouble(m_buscaValorBalanza("6", 4)) -
                        c_StrToNum.m_StringToDouble(m_buscaValorBalanza("7", 4)), v_decimales);

        //resultado del ejercicio acumulado (suma de la cuenta 35 y el resultado del anio)
        String resultadoEjercicio = c_Math.m_sumarFormatear(List.of(m_buscaValorBalanza("35", 4), resultadoDelAnio), v_decimales);

        // resultadoDelAnio, computed just above, is the year result from final balances: account 4
        // minus 5, 6 and 7, in double arithmetic, then formatted. Example: 4=1000, 5=400, 6=300,
        // 7=50 give 250.00. resultadoEjercicio adds account 35's final balance; e.g. 35=120.00
        // gives 370.00. Both are ready before the equity rows, which need them.
        m_add_Row(List.of("", "CAPITAL", ""));
        // Declared here but filled only after the equity total is known.
        String cad_capital;
        cad_cuenta = "31";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Capital contribuido";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "32";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Capital ganado";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        cad_cuenta = "33";
        cad_monto = m_buscaValorBalanza(cad_cuenta, 4);
        nombreCta = "Patrimonio y remanentes";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));


        // Row 35 shows the accumulated result computed above, not account 35's raw final balance.
        cad_cuenta = "35";
        cad_monto = resultadoEjercicio;
        nombreCta = "Resultado del ejercicio";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        //Total capital: cuentas 31, 32, 33, 34 y 36 mas el resultado del ejercicio
        cad_cuenta = "3";

        // Equity without the result: final balances of 31, 32, 33, 34 and 36. Accounts 34 and 36
        // have no row of their own but still count here. Account 35 is left out because
        // resultadoEjercicio already contains it; adding it again would count it twice.
        String capitalSinResultado = c_Math.m_sumarFormatear(List.of(m_buscaValorBalanza("31",4),
                m_buscaValorBalanza("32",4),
                m_buscaValorBalanza("33",4),
                m_buscaValorBalanza("34",4),
                m_buscaValorBalanza("36",4)), v_decimales);

        // Total equity: the sum above plus resultadoEjercicio. Example: 5000.00 from the other
        // equity accounts plus the 370.00 result gives 5370.00.
        cad_monto = c_Math.m_sumarFormatear(List.of(capitalSinResultado, resultadoEjercicio), v_decimales);


        nombreCta = "TOTAL CAPITAL";
        m_add_Row(List.of(cad_cuenta, nombreCta, cad_monto));

        //Suma de pasivo más capital
        m_add_Row(vec_vacio);
        m_add_Row(vec_vacio);
        // Liabilities are read again from account 2 rather than reused, since cad_monto now holds
        // the equity total.
        String cad_pasivo = m_buscaValorBalanza("2", 4);
        cad_capital = cad_monto;
        // This call uses the two-argument form of m_sumarFormatear, not the list form used above.
        String pasivo_mas_capital = c_Math.m_sumarFormatear(cad_pasivo, cad_capital, v_decimales);
        m_add_Row(List.of("", "PASIVO MAS CAPITAL", pasivo_mas_capital));

        // Diferencia entre activo total y (pasivo + capital)
        String diferencia = c_Math.m_Substract_formatea(m_buscaValorBalanza("1", 4), pasivo_mas_capital, v_decimales);
        // Total assets (account 1) minus liabilities plus equity. 0.00 means the sheet balances;
        // any other value is the gap. Example: assets 9000.00, liabilities 3630.00 and equity
        // 5370.00 give 0.00.
        m_add_Row(List.of("", "Diferencia Activo - (Pasivo mas Capital)", diferencia));


        return true;
    }

}
