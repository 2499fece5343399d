/*
 * Holds one work-shift record as three strings behind plain getters and setters; each starts
 * empty, so getters return "" rather than null until set.
 */
package lanreLix.rh;

public class BN_RH_16_turnosTrabajo
{
    private String clave_turno="";
    private String descripcion="";
    private String horarios_json="";

    public String getClave_turno() {
        return clave_turno;
    }

    public void setClave_turno(String clave_turno) {
        this.clave_turno = clave_turno;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getHorarios_json() {
        return horarios_json;
    }

    /**
     * Stored as given; nothing here parses or validates the text.
     */
    public void setHorarios_json(String horarios_json) {
        this.horarios_json = horarios_json;
    }
}
