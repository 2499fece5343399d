/*
 * Holds one partida of a payroll template as a mutable bean. Every value, including cantidad,
 * percep_grav, percep_exen and deduccion, is a String, so the class never parses or checks them.
 * BN_RH_nomina_DET, by contrast, keeps its cantidad and amounts as BigDecimal. All String fields
 * start as "", so unset values read as empty text.
 */
package lanreLix.rh.Nomina;

/**
 * Partida de una plantilla de nomina (dbrh_nomina.t_nominaplantilla_det); cantidad y montos son un numero o una formula.
 */
public class BN_RH_nominaPlantilla_DET
{
    /**
     * id_cab is a String, the same type as id_plantilla in BN_RH_nominaPlantilla_CAB. Nothing in
     * either class fills it, so code that adds a partida to a template must set it.
     */
    private String id_cab = "";
    /**
     * An int that defaults to 0 until set.
     */
    private int id;
    private String id_concepto = "";
    private String id_sat = "";
    private String concepto = "";
    /**
     * Text rather than a number, so an unset cantidad reads "" instead of 0.
     */
    private String cantidad = "";
    private String percep_grav = "";
    private String percep_exen = "";
    private String deduccion = "";
    private String comen_partida = "";
    /**
     * Extra data kept as raw text with no parsing here; defaults to "".
     */
    private String jsonAdic_partida = "";

    public String getId_cab() {
        return id_cab;
    }

    public void setId_cab(String id_cab) {
        this.id_cab = id_cab;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getId_concepto() {
        return id_concepto;
    }

    public void setId_concepto(String id_concepto) {
        this.id_concepto = id_concepto;
    }

    public String getId_sat() {
        return id_sat;
    }

    public void setId_sat(String id_sat) {
        this.id_sat = id_sat;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public String getCantidad() {
        return cantidad;
    }

    public void setCantidad(String cantidad) {
        this.cantidad = cantidad;
    }

    public String getPercep_grav() {
        return percep_grav;
    }

    public void setPercep_grav(String percep_grav) {
        this.percep_grav = percep_grav;
    }

    public String getPercep_exen() {
        return percep_exen;
    }

    public void setPercep_exen(String percep_exen) {
        this.percep_exen = percep_exen;
    }

    public String getDeduccion() {
        return deduccion;
    }

    public void setDeduccion(String deduccion) {
        this.deduccion = deduccion;
    }

    public String getComen_partida() {
        return comen_partida;
    }

    public void setComen_partida(String comen_partida) {
        this.comen_partida = comen_partida;
    }

    public String getJsonAdic_partida() {
        return jsonAdic_partida;
    }

    public void setJsonAdic_partida(String jsonAdic_partida) {
        this.jsonAdic_partida = jsonAdic_partida;
    }
}
