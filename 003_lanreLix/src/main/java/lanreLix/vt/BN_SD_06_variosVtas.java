/*
 * Holds one sales variable as a mutable bean. grupo_vars and id_var place it, and six string slots
 * valor_1 to valor_6 plus boolean_1 carry its data, each through a plain get/set pair.
 */
package lanreLix.vt;

/**
 * Variable de ventas (dbsd_regmaestro.t_variosvtas).
 */
public class BN_SD_06_variosVtas
{
    /**
     * grupo_vars and id_var are free text, and nothing here checks that a pair is unique.
     */
    private String grupo_vars = "";
    private String id_var = "";
    private String nombre_var = "";
    /**
     * All six value slots are String and start empty, so callers must parse any numbers or flags
     * stored in them. An empty slot looks the same whether it was never set or was set to an empty
     * string.
     */
    private String valor_1 = "";
    private String valor_2 = "";
    private String valor_3 = "";
    private String valor_4 = "";
    private String valor_5 = "";
    private String valor_6 = "";
    private String comentarios = "";
    /**
     * boolean_1 starts false and is the only field that is not a string.
     */
    private boolean boolean_1;

    public String getGrupo_vars() {
        return grupo_vars;
    }

    public void setGrupo_vars(String grupo_vars) {
        this.grupo_vars = grupo_vars;
    }

    public String getId_var() {
        return id_var;
    }

    public void setId_var(String id_var) {
        this.id_var = id_var;
    }

    public String getNombre_var() {
        return nombre_var;
    }

    public void setNombre_var(String nombre_var) {
        this.nombre_var = nombre_var;
    }

    public String getValor_1() {
        return valor_1;
    }

    public void setValor_1(String valor_1) {
        this.valor_1 = valor_1;
    }

    public String getValor_2() {
        return valor_2;
    }

    public void setValor_2(String valor_2) {
        this.valor_2 = valor_2;
    }

    public String getValor_3() {
        return valor_3;
    }

    public void setValor_3(String valor_3) {
        this.valor_3 = valor_3;
    }

    public String getValor_4() {
        return valor_4;
    }

    public void setValor_4(String valor_4) {
        this.valor_4 = valor_4;
    }

    public String getValor_5() {
        return valor_5;
    }

    public void setValor_5(String valor_5) {
        this.valor_5 = valor_5;
    }

    public String getValor_6() {
        return valor_6;
    }

    public void setValor_6(String valor_6) {
        this.valor_6 = valor_6;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public boolean isBoolean_1() {
        return boolean_1;
    }

    public void setBoolean_1(boolean boolean_1) {
        this.boolean_1 = boolean_1;
    }
}
