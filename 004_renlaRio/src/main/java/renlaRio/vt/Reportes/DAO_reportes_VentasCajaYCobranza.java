/*
 * Produces the rows of a sales report on remisiones for a date and time range with optional
 * filters. The caller sets the public filtro_ fields and calls m_getRemisiones. That method checks
 * the filters, builds a WHERE clause through c_parDB_filtros and runs the full statement through
 * DAO_SD_17_Remisiones as raw SQL. It returns the data matrix, or null with the reason in v_msg1
 * and the failing SQL in v_msg2.
 */
package renlaRio.vt.Reportes;

import com.valvotor.util.util.c_fecha88;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_parDB_filtros;
import renlaRio.vt.DAO_SD_17_Remisiones;

public class DAO_reportes_VentasCajaYCobranza {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    
    public String[] vec_tits = {"A", "B", "C", "D"};
    public String v_msg1 = "", v_msg2 = "";

    /**
     * 1 means complete. 2 means restricted: the start date may be at most one day away from today.
     * Any other value, such as the 0 set by m_limpia_filtros, skips that check.
     */
    public int filtro_reporte_1completo_2Restringido = 1;
    public String filtro_sucursal = "";
    public String filtro_almacen = "";
    public String filtro_serieFoliosRemisiones = "";  
    public String filtro_fecha_INI = "";
    public String filtro_fecha_FIN = "";
    public String filtro_hora_INI = "";
    public String filtro_hora_FIN = "";
    public String filtro_vendedorID = "";
    public String filtro_autor = "";

    /**
     * One instance serves every query, and each call overwrites its results.
     */
    DAO_SD_17_Remisiones dao_rems;

    public DAO_reportes_VentasCajaYCobranza(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        this.miConnDB_provider = a_ConnProvider;
        dao_rems = new DAO_SD_17_Remisiones(miConnDB_provider);
    }    
    
    public void m_limpia_filtros() {
        this.filtro_reporte_1completo_2Restringido = 0;
        this.filtro_sucursal = "";
        this.filtro_almacen = "";
        this.filtro_serieFoliosRemisiones = "";  
        this.filtro_fecha_INI = "";
        this.filtro_fecha_FIN = "";
        this.filtro_hora_INI = "";
        this.filtro_hora_FIN = "";
        this.filtro_vendedorID = "";
        this.filtro_autor = "";
    }
    
 
    //<--------------------------------------------------------------
    private boolean m_Verifica_Datos() {
        v_msg1 = "";
        // Only the first missing date is reported; a missing start date hides a missing end date.
        if (filtro_fecha_INI.length()==0) { v_msg1 = "Debe llenar Fecha Inicial"; }
        else   if (filtro_fecha_FIN.length()==0) { v_msg1 = "Debe llenar Fecha Final"; }
        if (filtro_reporte_1completo_2Restringido == 2 && v_msg1.length()==0) {
            LocalDate fechaHoy = c_fecha88.m_Hoy_to_SQLDate().toLocalDate();
            LocalDate fecha_INI = c_fecha88.m_StringToLocalDate(filtro_fecha_INI);
            // Only the start date is compared with today, and both directions count. With today
            // the 10th, the 9th or 11th gives 1 and passes; the 8th gives 2 and is rejected.
            long diasDiferencia = ChronoUnit.DAYS.between( fecha_INI, fechaHoy);
            if ( Math.abs(diasDiferencia)>1 ) { //<-- Restringido: solo hasta un dia de diferencia con hoy
                v_msg1 = "Sin permisos para rango de fechas seleccionado";
                return false;
            }
        }
        if (v_msg1.length()>0) { return false; }
        // The default hours are written back into the filter fields and stay set until changed.
        // Together they cover whole days.
        if (filtro_hora_INI.length()==0) { filtro_hora_INI = "00:00:00"; }
        if (filtro_hora_FIN.length()==0) { filtro_hora_FIN = "23:59:59"; }
        return true;
    }    
    //<--------------------------------------------------------------
    public String[][] m_getRemisiones(boolean a_es_mainesOpenGratis_dbH2) {
        if (!m_Verifica_Datos()) { return null; }
        StringBuilder  cad_where = new StringBuilder();
        // Date and time are combined into one range, compared as timestamps when m_usaTimestamp
        // says so.
        c_parDB_filtros.m_FechaHora_as_DateTime(cad_where, "fecha", "Hora_Ini" , this.filtro_fecha_INI, this.filtro_hora_INI, this.filtro_fecha_FIN, this.filtro_hora_FIN, m_usaTimestamp(a_es_mainesOpenGratis_dbH2));
        c_parDB_filtros.m_Cad_AND(cad_where, "t_remisiones_cab.serie", this.filtro_serieFoliosRemisiones, false);
        c_parDB_filtros.m_Cad_AND(cad_where, "sucursal", this.filtro_sucursal, false);
        c_parDB_filtros.m_Cad_AND(cad_where, "almacen", this.filtro_almacen, false);
        c_parDB_filtros.m_Num_AND(cad_where, "id_vendedor", this.filtro_vendedorID, "", false);
        c_parDB_filtros.m_Cad_AND(cad_where, "autor", this.filtro_autor, false);
        
        // Drops drafts and cancelled remisiones. Through COALESCE, a null status counts as neither
        // and is kept.
        cad_where.append(" and COALESCE(t_remisiones_cab.Estatus,'') NOT IN ('BORRADOR','CANCELADO')");
        String cols = "t_remisiones_cab.remision, t_remisiones_cab.serie, t_remisiones_cab.Forma_de_Pago, t_remisiones_cab.MedioPago1, t_remisiones_cab.medioPago_Monto1, t_remisiones_cab.MedioPago2, t_remisiones_cab.medioPago_Monto2, t_remisiones_cab.MedioPago3, t_remisiones_cab.medioPago_Monto3";
        // The left join keeps remisiones that have no detail lines, and SUM over COALESCE gives
        // them 0. Grouping by all nine header columns yields one row per remisión, with its detail
        // total as the tenth column.
        String cadSQL_final = "SELECT " + cols + ", SUM(COALESCE(t_remisiones_det.Total,0)) FROM dbsd_ventas.t_remisiones_cab left join dbsd_ventas.t_remisiones_det on t_remisiones_cab.remision=t_remisiones_det.id_remision and t_remisiones_cab.serie=t_remisiones_det.serie where " + cad_where + " group by " + cols ;
        // Tipo 1 runs the SQL unchanged; false skips building beans.
        if (!dao_rems.m_Metadata_(1, cadSQL_final, false)) {
            v_msg1 =  "m_getRemisiones(): " +  dao_rems.v_msg1;
            v_msg2 = cadSQL_final;
            return null;
        }
        // Returns the DAO's own array, and the next query replaces it.
        return dao_rems.v_arrData;
    }
    
    // H2 y PostgreSQL comparan fecha y hora como timestamp
    private boolean m_usaTimestamp(boolean a_esMainesOpenGratis_H2) {
        // H2 always uses timestamps; any other engine does only when the provider reports "POSTG",
        // in any letter case.
        if (a_esMainesOpenGratis_H2) { return true; }
        return "POSTG".equalsIgnoreCase(miConnDB_provider.getMotor());
    }

    public String[][] m_07_get_ConsolidaIngresos_PorCLIENTE_VentasYCobranza() {
        
        return null;
    }

}
