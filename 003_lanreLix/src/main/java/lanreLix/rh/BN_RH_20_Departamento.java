/*
 * Mutable bean holding one department's int key, its name and two further int fields, each stored
 * and returned unchanged.
 */
package lanreLix.rh;

/**
 * Departamento (dbrh_regmaestro.t_departamentos).
 */
public class BN_RH_20_Departamento
{
    private int id_depto;
    private String departamento = "";
    /**
     * id_sec and proyectofi are plain ints that default to 0; this class never resolves them to
     * other records.
     */
    private int id_sec;
    private int proyectofi;

    public int getId_depto() {
        return id_depto;
    }

    public void setId_depto(int id_depto) {
        this.id_depto = id_depto;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public int getId_sec() {
        return id_sec;
    }

    public void setId_sec(int id_sec) {
        this.id_sec = id_sec;
    }

    public int getProyectofi() {
        return proyectofi;
    }

    public void setProyectofi(int proyectofi) {
        this.proyectofi = proyectofi;
    }
}
