package cyroTo.co;

import com.valvotor.util.util.c_StrToNum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.co.DAO_CO_30_polizas;

/**
 * Builds the proposed closing entry for one year. Each result account (first digit 4 to 7) is
 * brought to zero, and the net difference goes to the capital account given in
 * filtro_cuentaResultadoEjercicio.
 */
public class c_PolizaCierre_Calcular {
    
    //Aqui "cargue" externamente la propiedad de acceso a la clase-provider p/accesar/recuperar conexiones a la DB
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;


    /**
     * Must be 2000 or later. The default 0 is rejected by m_EJECUTA_PROPUESTA.
     */
    public int filtro_ejercicio = 0;
    public String filtro_cuentaResultadoEjercicio = "";

    public String v_msg = "";   //Mensaje de Negocio
    public String v_msg2 = "";  //Mensaje Tecnico

    public List<String[]> v_arr_ARRAY_FINAL; //Lista = "arreglo" dinamico
    /**
     * Column order of each row in v_arr_ARRAY_FINAL.
     */
    public String[] v_vecTits = {"Cuenta", "Interlocutor", "Subcuenta", "Saldo", "Cargo", "Abono"}; //los titulos qe refuerzan a v_arr_ARRAY_FINAL


    DAO_CO_30_polizas dao_polizas;


    public c_PolizaCierre_Calcular(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;

        this.dao_polizas = new DAO_CO_30_polizas(this.miConnDB_provider);
    }
    
    
    /**
     * Returns true only when at least one non-zero result balance exists. On false, v_msg says
     * why, and v_msg2 holds the SQL only when a query failed.
     */
    public boolean m_EJECUTA_PROPUESTA(){
        String cad_ctaRE = (this.filtro_cuentaResultadoEjercicio == null) ? "" : this.filtro_cuentaResultadoEjercicio.trim();
        
        //Validaciones basicas de Uso
        if (this.filtro_ejercicio < 2000) {
            this.v_msg = "Error: Debe indicar el Ejercicio";
            return false;
        }
        // Only the first character is checked. A blank value fails here as well.
        if (!cad_ctaRE.startsWith("3")) {
            this.v_msg = "Error: La cuenta de Resultado del Ejercicio debe ser de Capital (grupo 3): "+cad_ctaRE;
            return false;
        }
        
        //El rango de Fechas de Poliza de ese ejercicio
        String ini_year = ""+LocalDate.of(this.filtro_ejercicio  , 1, 1);
        // Used as an exclusive upper bound, so the whole of December 31 stays inside. Example:
        // 2023 gives '2023-01-01' up to '2024-01-01'.
        String fin_year = ""+LocalDate.of(this.filtro_ejercicio+1, 1, 1);
        
        //Verificar si NO existe o esta Creada la tipo_poliza=8=CIERRE en el Ejercicio
        String cad_SQL = "SELECT COUNT(*) FROM "+this.dao_polizas.v_tableDB_cab+" WHERE tipo_poliza=8 AND fecha_contab >= '"+ini_year+"' AND fecha_contab < '"+fin_year+"'";
        if (!this.dao_polizas.m_Metadata_(1, cad_SQL, false)) {
            this.v_msg = this.dao_polizas.v_msg1;
            this.v_msg2 = cad_SQL;
            return false;
        }
        // Any existing closing entry (tipo_poliza 8) stops the proposal, so this path never
        // creates a second one for the same year.
        if(this.dao_polizas.v_arrData != null && this.dao_polizas.v_arrData.length > 0 && c_StrToNum.m_StringToInt(this.dao_polizas.v_arrData[0][0]) > 0) {
            this.v_msg = "Error: Ya existe una Poliza de Cierre para el ejercicio "+this.filtro_ejercicio+". Para rehacerla, primero borre la existente";
            return false;
        }
        
        //Recuperando la Informacion de Cuentas de Resultados para el Ejercicio requerido
        cad_SQL = 
            "select cuenta_contable, COALESCE(interlocutor,''), COALESCE(subcuenta,''), (sum(cargo)-sum(abono)) "+
            "from "+this.dao_polizas.v_tableDB_det+" "+
                "left join "+" dbco_polizas.t_polizas_cab "+
                    "on "+" t_polizas_det.id_poliza=t_polizas_cab.poliza  "+
            //Todas las Partidas del Ejercicio
            "where fecha_contab >= '"+ini_year+"' and fecha_contab < '"+fin_year+"' "+
            //excepto las de Cierre
            "and t_polizas_cab.tipo_poliza <> 8 "+
            //Cuentas de Resultados (por su 1er Digito 4o 5o 6o 7)
            "and SUBSTRING(cuenta_contable, 1, 1) IN ('4','5','6','7') "+
            //Cosolidadas con interlocutor y subcuenta
            "group by cuenta_contable, COALESCE(interlocutor,''), COALESCE(subcuenta,'') order by cuenta_contable";
        
        if (!this.dao_polizas.m_Metadata_(1, cad_SQL, false)) {
            this.v_msg = this.dao_polizas.v_msg1;
            this.v_msg2 = cad_SQL;
            return false;
        }
        
        //"Reorganizando" un array para la poliza de Cierre, con los header de Cargos y Abonos
        this.v_arr_ARRAY_FINAL = new ArrayList<>();
        
        BigDecimal tot_cargos = BigDecimal.ZERO;
        BigDecimal tot_abonos = BigDecimal.ZERO;
        
        if (this.dao_polizas.v_arrData != null) {
            for (String[] ren : this.dao_polizas.v_arrData) {
            
                //Del StringVarchar a Decimal
                BigDecimal saldo = this.m_toBigDecimal(ren[3]);
                
                // Zero balances add no line and do not affect the totals.
                if (saldo.signum() == 0) continue;
                
                // The balance is cargo minus abono, so a positive balance is closed with an abono
                // and a negative one with a cargo. Example: saldo 150.00 gives abono 150.00; saldo
                // -80.00 gives cargo 80.00.
                BigDecimal cargo = (saldo.signum() < 0) ? saldo.negate() : BigDecimal.ZERO;
                BigDecimal abono = (saldo.signum() > 0) ? saldo : BigDecimal.ZERO;
                
                //Acumulados Totales Cargo y Abono
                tot_cargos = tot_cargos.add(cargo);
                tot_abonos = tot_abonos.add(abono);
                
                //orden SaldoORIGINAL, Cargo, Abono
                this.v_arr_ARRAY_FINAL.add(new String[]{ren[0], ren[1], ren[2], saldo.toPlainString(), cargo.toPlainString(), abono.toPlainString()});
            }
        }
        
        //NO encontor nada en Cuentas de Resultados (de 4 a 7)
        if (this.v_arr_ARRAY_FINAL.isEmpty()) {
            // A no-data case, not a query failure; v_msg2 keeps whatever it held before.
            this.v_msg = "No hay saldos en cuentas de resultados (4 a 7) en el ejercicio "+this.filtro_ejercicio;
            return false;
        }
        
        //Diferencia que cuadra la poliza contra la cuenta de Resultado del Ejercicio
        BigDecimal dif = tot_cargos.subtract(tot_abonos);
        
        // Balances the entry. Example: cargos 80.00 and abonos 150.00 give dif -70.00, so the
        // capital account takes a cargo of 70.00 and both sides total 150.00.
        BigDecimal cargo_RE = (dif.signum() < 0) ? dif.negate() : BigDecimal.ZERO;   //Cargo "EN" la cuenta de Resultado del Ejercicio
        BigDecimal abono_RE = (dif.signum() > 0) ? dif  : BigDecimal.ZERO;   //Abono "EN" la cuenta de Resultado del Ejercicio
        // The Saldo column is left empty for this line, and the line is omitted when the totals
        // already match.
        if (dif.signum() != 0) this.v_arr_ARRAY_FINAL.add(new String[]{cad_ctaRE, "CAP", "", "", cargo_RE.toPlainString(), abono_RE.toPlainString()});
        
        return true;
    }
    
    
    
    /**
     * Null or blank gives zero.
     */
    private BigDecimal m_toBigDecimal(String a_valor) {
        if (a_valor == null || a_valor.trim().isEmpty()) return BigDecimal.ZERO;
        
        // Rounds to two decimals, HALF_UP: "12.345" becomes 12.35. A non-numeric string throws
        // NumberFormatException, which is not caught here.
        return new BigDecimal(a_valor.trim()).setScale(2, RoundingMode.HALF_UP);
    }    
}
