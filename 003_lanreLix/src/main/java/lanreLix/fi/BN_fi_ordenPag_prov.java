/*
 * Mutable supplier-payment-order holder with plain getters and setters and no validation. The
 * String fields start empty and the amount starts at zero.
 */
package lanreLix.fi;

import java.math.BigDecimal;

/**
 * Supplier payment order (table dbfi_finanzas.t_ordendepago_prov); poliza is set by the poster.
 */
public class BN_fi_ordenPag_prov
{
    private int folio;
    /**
     * A primitive int, so an order whose poliza was never assigned reads as 0.
     */
    private int poliza;
    /**
     * id_proveedor and proveedor are independent fields; nothing keeps the name matching the id.
     */
    private int id_proveedor;
    private String proveedor = "";
    /**
     * Defaults to BigDecimal.ZERO rather than null, and any sign or scale is accepted.
     */
    private BigDecimal monto_Mov = BigDecimal.ZERO;
    private String emisor_pago = "";
    /**
     * String key of the payment source, paired with the free-text emisor_pago; neither is checked
     * against the other.
     */
    private String id_emisorPago = "";
    private String responsable = "";

    public int getFolio() {
        return folio;
    }

    public void setFolio(int folio) {
        this.folio = folio;
    }

    public int getPoliza() {
        return poliza;
    }

    public void setPoliza(int poliza) {
        this.poliza = poliza;
    }

    public int getId_proveedor() {
        return id_proveedor;
    }

    public void setId_proveedor(int id_proveedor) {
        this.id_proveedor = id_proveedor;
    }

    public String getProveedor() {
        return proveedor;
    }

    public void setProveedor(String proveedor) {
        this.proveedor = proveedor;
    }

    public BigDecimal getMonto_Mov() {
        return monto_Mov;
    }

    public void setMonto_Mov(BigDecimal monto_Mov) {
        this.monto_Mov = monto_Mov;
    }

    public String getEmisor_pago() {
        return emisor_pago;
    }

    public void setEmisor_pago(String emisor_pago) {
        this.emisor_pago = emisor_pago;
    }

    public String getId_emisorPago() {
        return id_emisorPago;
    }

    public void setId_emisorPago(String id_emisorPago) {
        this.id_emisorPago = id_emisorPago;
    }

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }
}
