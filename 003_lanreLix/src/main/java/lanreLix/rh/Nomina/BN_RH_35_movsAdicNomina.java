/*
 * Holds one additional payroll movement for an employee as a mutable bean whose accessors store
 * and return values unchecked. Both amount fields are text, not numbers, so this class never
 * evaluates or validates them. Turning them into values is left entirely to whatever code reads
 * the bean.
 */
package lanreLix.rh.Nomina;

import java.sql.Date;

/**
 * Movimiento adicional de nomina de un empleado en una fecha (dbrh_nomina.t_movsadicnomina); los montos son un numero o una formula.
 */
public class BN_RH_35_movsAdicNomina
{
    private int folio;
    private int id_empleado;
    private Date fecha;
    /**
     * tipo_nomina, the id fields and concepto default to "" rather than null.
     */
    private String tipo_nomina = "";
    private String id_concepto = "";
    private String id_SAT = "";
    private String concepto = "";
    /**
     * The Grav and Exen amounts are separate strings that each start as "". A movement given only
     * an Exen amount therefore still returns "" from getMonto_Formula_Grav.
     */
    private String monto_Formula_Grav = "";
    private String monto_Formula_Exen = "";

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }

    public int getId_empleado() {
        return id_empleado;
    }

    public void setId_empleado(int id_empleado) {
        this.id_empleado = id_empleado;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getTipo_nomina() {
        return tipo_nomina;
    }

    public void setTipo_nomina(String tipo_nomina) {
        this.tipo_nomina = tipo_nomina;
    }

    public String getId_concepto() {
        return id_concepto;
    }

    public void setId_concepto(String id_concepto) {
        this.id_concepto = id_concepto;
    }

    public String getId_SAT() {
        return id_SAT;
    }

    public void setId_SAT(String id_SAT) {
        this.id_SAT = id_SAT;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public String getMonto_Formula_Grav() {
        return monto_Formula_Grav;
    }

    public void setMonto_Formula_Grav(String monto_Formula_Grav) {
        this.monto_Formula_Grav = monto_Formula_Grav;
    }

    public String getMonto_Formula_Exen() {
        return monto_Formula_Exen;
    }

    public void setMonto_Formula_Exen(String monto_Formula_Exen) {
        this.monto_Formula_Exen = monto_Formula_Exen;
    }
}
