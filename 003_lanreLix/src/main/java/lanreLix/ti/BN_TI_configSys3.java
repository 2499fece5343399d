/*
 * Holds one configuration entry as a mutable bean, named by variable and grouped by modulo,
 * megaGrupo and subGrupo, with several typed value slots. Each slot has its own get/set pair, and
 * no method converts between slots, so a reader must know which slot a given entry uses.
 */
package lanreLix.ti;

import java.sql.Date;

/**
 * Variable de configuracion del sistema (dbit_config.t_config_sys3).
 */
public class BN_TI_configSys3
{
    /**
     * No field here is marked as a key, and nothing checks that variable is unique, whether alone
     * or together with its group fields.
     */
    private String variable = "";
    private String modulo = "";
    private String megaGrupo = "";
    private String subGrupo = "";
    /**
     * Value slots come in typed groups. Slot 1 has string, int, double, boolean and date; slot 2
     * has all of these except date; slots 3 and 4 are string only. Unused numeric slots read 0,
     * unused booleans read false, unused strings read empty and valor_date_1 reads null, so a 0 or
     * false cannot be told apart from a real stored value.
     */
    private String valor_string_1 = "";
    private int valor_int_1;
    private double valor_double_1;
    private boolean valor_boolean_1;
    private Date valor_date_1;
    private String valor_string_2 = "";
    private int valor_int_2;
    private double valor_double_2;
    private boolean valor_boolean_2;
    private String valor_string_3 = "";
    private String valor_string_4 = "";

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }

    public String getModulo() {
        return modulo;
    }

    public void setModulo(String modulo) {
        this.modulo = modulo;
    }

    public String getMegaGrupo() {
        return megaGrupo;
    }

    public void setMegaGrupo(String megaGrupo) {
        this.megaGrupo = megaGrupo;
    }

    public String getSubGrupo() {
        return subGrupo;
    }

    public void setSubGrupo(String subGrupo) {
        this.subGrupo = subGrupo;
    }

    public String getValor_string_1() {
        return valor_string_1;
    }

    public void setValor_string_1(String valor_string_1) {
        this.valor_string_1 = valor_string_1;
    }

    public int getValor_int_1() {
        return valor_int_1;
    }

    public void setValor_int_1(int valor_int_1) {
        this.valor_int_1 = valor_int_1;
    }

    public double getValor_double_1() {
        return valor_double_1;
    }

    public void setValor_double_1(double valor_double_1) {
        this.valor_double_1 = valor_double_1;
    }

    /**
     * Boolean slots use the is prefix for their getters, so the accessor names are
     * isValor_boolean_1 and isValor_boolean_2.
     */
    public boolean isValor_boolean_1() {
        return valor_boolean_1;
    }

    public void setValor_boolean_1(boolean valor_boolean_1) {
        this.valor_boolean_1 = valor_boolean_1;
    }

    public Date getValor_date_1() {
        return valor_date_1;
    }

    public void setValor_date_1(Date valor_date_1) {
        this.valor_date_1 = valor_date_1;
    }

    public String getValor_string_2() {
        return valor_string_2;
    }

    public void setValor_string_2(String valor_string_2) {
        this.valor_string_2 = valor_string_2;
    }

    public int getValor_int_2() {
        return valor_int_2;
    }

    public void setValor_int_2(int valor_int_2) {
        this.valor_int_2 = valor_int_2;
    }

    public double getValor_double_2() {
        return valor_double_2;
    }

    public void setValor_double_2(double valor_double_2) {
        this.valor_double_2 = valor_double_2;
    }

    public boolean isValor_boolean_2() {
        return valor_boolean_2;
    }

    public void setValor_boolean_2(boolean valor_boolean_2) {
        this.valor_boolean_2 = valor_boolean_2;
    }

    public String getValor_string_3() {
        return valor_string_3;
    }

    public void setValor_string_3(String valor_string_3) {
        this.valor_string_3 = valor_string_3;
    }

    public String getValor_string_4() {
        return valor_string_4;
    }

    public void setValor_string_4(String valor_string_4) {
        this.valor_string_4 = valor_string_4;
    }
}
