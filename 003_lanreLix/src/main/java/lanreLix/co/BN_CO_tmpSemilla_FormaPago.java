/*
 * Immutable pair of a payment-form code and its amount. Both final fields are set once in the
 * constructor, have no setters, and are stored without null checks.
 */
package lanreLix.co;

import java.math.BigDecimal;

/**
 * One SAT payment form ("01", "04"...) of a document and the amount paid with it (not persisted).
 */
public class BN_CO_tmpSemilla_FormaPago
{
    private final String forma_pago;
    private final BigDecimal importe;

    public BN_CO_tmpSemilla_FormaPago(String forma_pago, BigDecimal importe) {
        this.forma_pago = forma_pago;
        this.importe = importe;
    }

    public String getForma_pago() {
        return forma_pago;
    }

    public BigDecimal getImporte() {
        return importe;
    }
}
