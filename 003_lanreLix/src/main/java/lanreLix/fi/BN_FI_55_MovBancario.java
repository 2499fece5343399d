/*
 * Mutable bank-movement holder with getters and setters only. Deposits and withdrawals are
 * separate BigDecimal fields that default to zero. Nothing here computes a net amount or stops
 * both fields from being non-zero on the same movement. The String fields start empty, so a new
 * movement has an empty poliza_conciliada.
 */
package lanreLix.fi;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;

/**
 * Movimiento del estado de cuenta bancario (tabla dbfi_finanzas.t_edosctabancarios); main_index es
 * autoincremental; poliza_conciliada vacia = sin conciliar.
 */
public class BN_FI_55_MovBancario
{
    /**
     * A plain int that stays 0 until setMain_index assigns it.
     */
    private int main_index;
    private String cuenta_bancaria = "";
    /**
     * A boxed Integer that starts at 0, so it reads 0 by default. setNumero_mov(null) can still
     * make it null, and unboxing it would then throw.
     */
    private Integer numero_mov = 0;
    private Date fecha_mov;
    /**
     * Time of day kept apart from fecha_mov; both are null until set.
     */
    private Time hora_mov;
    private BigDecimal deposito = BigDecimal.ZERO;
    private BigDecimal retiro = BigDecimal.ZERO;
    private String moneda = "";
    /**
     * A primitive int, so a movement without a cheque number reads as 0.
     */
    private int cheque;
    /**
     * Starts empty, which is the unreconciled state. Setting null instead gives a third state, on
     * which calling isEmpty throws NullPointerException.
     */
    private String poliza_conciliada = "";
    private String comentarios = "";
    private String coment_banco = "";

    public int getMain_index() {
        return main_index;
    }

    public void setMain_index(int main_index) {
        this.main_index = main_index;
    }

    public String getCuenta_bancaria() {
        return cuenta_bancaria;
    }

    public void setCuenta_bancaria(String cuenta_bancaria) {
        this.cuenta_bancaria = cuenta_bancaria;
    }

    public Integer getNumero_mov() {
        return numero_mov;
    }

    public void setNumero_mov(Integer numero_mov) {
        this.numero_mov = numero_mov;
    }

    public Date getFecha_mov() {
        return fecha_mov;
    }

    public void setFecha_mov(Date fecha_mov) {
        this.fecha_mov = fecha_mov;
    }

    public Time getHora_mov() {
        return hora_mov;
    }

    public void setHora_mov(Time hora_mov) {
        this.hora_mov = hora_mov;
    }

    public BigDecimal getDeposito() {
        return deposito;
    }

    public void setDeposito(BigDecimal deposito) {
        this.deposito = deposito;
    }

    public BigDecimal getRetiro() {
        return retiro;
    }

    public void setRetiro(BigDecimal retiro) {
        this.retiro = retiro;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public int getCheque() {
        return cheque;
    }

    public void setCheque(int cheque) {
        this.cheque = cheque;
    }

    public String getPoliza_conciliada() {
        return poliza_conciliada;
    }

    public void setPoliza_conciliada(String poliza_conciliada) {
        this.poliza_conciliada = poliza_conciliada;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public String getComent_banco() {
        return coment_banco;
    }

    public void setComent_banco(String coment_banco) {
        this.coment_banco = coment_banco;
    }
}
