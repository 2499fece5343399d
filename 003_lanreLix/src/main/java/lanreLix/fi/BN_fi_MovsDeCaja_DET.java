/*
 * Mutable cash-movement line with getters and setters only. It points to its header through
 * id_folio_cab and carries income and expense amounts plus cash-box, requester and cost keys.
 */
package lanreLix.fi;

import java.math.BigDecimal;

/**
 * Partida de un movimiento de caja (tabla dbfi_finanzas.t_movscaja_det); id es autoincremental.
 */
public class BN_fi_MovsDeCaja_DET
{
    /**
     * Stays 0 until setId assigns it.
     */
    private int id;
    /**
     * Folio of the owning BN_fi_MovsDeCaja_CAB; adding this line to a header's list does not set
     * it.
     */
    private int id_folio_cab;
    private String id_mov = "";
    private String descripcion = "";
    /**
     * Cash-box key as text, the same type as id_caja in BN_fi_ca_Caja; nothing here checks that
     * the box exists.
     */
    private String caja = "";
    private String sucursal = "";
    /**
     * ingreso and egreso default to zero rather than null, so summing lines never meets a null
     * unless a setter passes one. Nothing here stops both from being non-zero on one line.
     */
    private BigDecimal ingreso = BigDecimal.ZERO;
    private BigDecimal egreso = BigDecimal.ZERO;
    private String comentarios = "";
    private int id_solicitante;
    private String solicitante = "";
    /**
     * ceco and pro_fi are int keys here but Strings in BN_CO_tmpSemilla_Contabilizar_DET, so
     * passing values between the two needs a conversion. A 0 cannot be told apart from an unset
     * key.
     */
    private int ceco;
    private int pro_fi;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId_folio_cab() {
        return id_folio_cab;
    }

    public void setId_folio_cab(int id_folio_cab) {
        this.id_folio_cab = id_folio_cab;
    }

    public String getId_mov() {
        return id_mov;
    }

    public void setId_mov(String id_mov) {
        this.id_mov = id_mov;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCaja() {
        return caja;
    }

    public void setCaja(String caja) {
        this.caja = caja;
    }

    public String getSucursal() {
        return sucursal;
    }

    public void setSucursal(String sucursal) {
        this.sucursal = sucursal;
    }

    public BigDecimal getIngreso() {
        return ingreso;
    }

    public void setIngreso(BigDecimal ingreso) {
        this.ingreso = ingreso;
    }

    public BigDecimal getEgreso() {
        return egreso;
    }

    public void setEgreso(BigDecimal egreso) {
        this.egreso = egreso;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public int getId_solicitante() {
        return id_solicitante;
    }

    public void setId_solicitante(int id_solicitante) {
        this.id_solicitante = id_solicitante;
    }

    public String getSolicitante() {
        return solicitante;
    }

    public void setSolicitante(String solicitante) {
        this.solicitante = solicitante;
    }

    public int getCeco() {
        return ceco;
    }

    public void setCeco(int ceco) {
        this.ceco = ceco;
    }

    public int getPro_fi() {
        return pro_fi;
    }

    public void setPro_fi(int pro_fi) {
        this.pro_fi = pro_fi;
    }
}
