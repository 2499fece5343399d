/*
 * Plain mutable bean for a fixed asset with a text key, a description, and original and current
 * values held as BigDecimal.
 */
package lanreLix.mm;

import java.math.BigDecimal;

/**
 * Activo fijo (dbmm_regmaestro.t_activofijo_web); id_principal es la subcuenta de sus polizas
 */
public class BN_MM_70_activoFijo
{
    private String id_principal = "";
    private String descripcion = "";
    private BigDecimal valor_original = BigDecimal.ZERO;
    /**
     * valor_actual is stored, not derived from valor_original. Both start at BigDecimal.ZERO and
     * change only through their setters.
     */
    private BigDecimal valor_actual = BigDecimal.ZERO;

    public String getId_principal() {
        return id_principal;
    }

    public void setId_principal(String id_principal) {
        this.id_principal = id_principal;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public BigDecimal getValor_original() {
        return valor_original;
    }

    public void setValor_original(BigDecimal valor_original) {
        this.valor_original = valor_original;
    }

    public BigDecimal getValor_actual() {
        return valor_actual;
    }

    public void setValor_actual(BigDecimal valor_actual) {
        this.valor_actual = valor_actual;
    }
}
