/*
 * Turns a cash movement into an accounting poliza. m_Poliza_Crear fills the header from the
 * movement and adds two mirrored lines per movement line through m_partida. It then passes the
 * poliza to DAO_CO_30_polizas together with an update that stamps the poliza number back on the
 * movement row. Messages are copied from the poliza DAO, and on success the number is also set on
 * the bean that was passed in.
 */
package renlaRio.co;

import com.valvotor.util.util.c_fecha88;

import java.math.BigDecimal;
import java.util.List;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;
import lanreLix.fi.BN_fi_MovsDeCaja_CAB;
import lanreLix.fi.BN_fi_MovsDeCaja_DET;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;

import mainesMEM.c_Mem_Sys;

/**
 * Poliza de un movimiento de caja, armada como los c_co_Contabiliza_* de cyroTo: por cada partida,
 * Caja (subcuenta la caja) contra Bancos. Un ingreso carga Caja y abona Bancos; un egreso al reves.
 */
public class DAO_CO_50_contabiliza_CAJA {

    static final String K_CTA_CAJA = "1101";
    static final String K_CTA_CONTRAPARTIDA = "110201";   // bancos: de donde se fondea la caja y a donde se retira

    public String v_msg1 = "";
    public String v_msg2 = "";
    DAO_CO_30_polizas dao_poliza;

    public DAO_CO_50_contabiliza_CAJA(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        dao_poliza = new DAO_CO_30_polizas(a_ConnProvider);
    }

    /** Graba la poliza (tipo 1, origen MOV_CAJA) y la anota en el movimiento; -1 si falla. */
    public long m_Poliza_Crear(BN_fi_MovsDeCaja_CAB a_bn_movCaja) {
        int folio = a_bn_movCaja.getFolio();
        BN_CO_30_polizas_CAB bn_cab_poliza = new BN_CO_30_polizas_CAB();
        // Both the accounting date and the creation date are today, not the movement's own date.
        bn_cab_poliza.setFecha_contab(c_fecha88.m_Hoy_to_SQLDate());
        bn_cab_poliza.setFecha_creacion(c_fecha88.m_Hoy_to_SQLDate());
        bn_cab_poliza.setConcepto("Movimiento de Caja " + folio + " " + a_bn_movCaja.getConcepto_cab());
        bn_cab_poliza.setOrigen("MOV_CAJA");
        bn_cab_poliza.setOrigen_folio(folio + "");
        bn_cab_poliza.setTipo_poliza(1);
        bn_cab_poliza.setMoneda(a_bn_movCaja.getMoneda());
        bn_cab_poliza.setAutor(c_Mem_Sys.K_Sys_user_user);

        for (BN_fi_MovsDeCaja_DET det : a_bn_movCaja.getCuerpo_partidas()) {
            // The Caja line debits the ingreso and credits the egreso; the counterpart line swaps
            // them, so each pair balances. Example: ingreso 100 and egreso 0 give Caja cargo 100 /
            // abono 0 and 110201 cargo 0 / abono 100.
            bn_cab_poliza.getCuerpo_partidas().add(m_partida(det, K_CTA_CAJA, det.getIngreso(), det.getEgreso()));
            bn_cab_poliza.getCuerpo_partidas().add(m_partida(det, K_CTA_CONTRAPARTIDA, det.getEgreso(), det.getIngreso()));
        }

        // The poliza number does not exist yet, so this statement carries the %VAR_POLIZA% token
        // and goes to m_Graba_Poliza in the same call as the poliza.
        String cad_sql_adicional = "update dbfi_finanzas.t_movscaja_cab set poliza=%VAR_POLIZA% where folio=" + folio;
        boolean res = dao_poliza.m_Graba_Poliza(1, bn_cab_poliza, List.of(cad_sql_adicional));
        v_msg1 = dao_poliza.v_msg1;
        v_msg2 = dao_poliza.v_msg2;
        // On failure the movement bean is left untouched and -1 is returned.
        if (!res) return -1;
        // The number is read from the header bean after the save, and the same value is both
        // returned and stored on the movement.
        a_bn_movCaja.setPoliza(bn_cab_poliza.getPoliza());
        return bn_cab_poliza.getPoliza();
    }

    private static BN_CO_30_polizas_DET m_partida(BN_fi_MovsDeCaja_DET a_det, String a_cuenta, BigDecimal a_cargo, BigDecimal a_abono) {
        BN_CO_30_polizas_DET bn_partida = new BN_CO_30_polizas_DET();
        bn_partida.setCuenta_contable(a_cuenta);
        bn_partida.setCargo(a_cargo);
        bn_partida.setAbono(a_abono);
        bn_partida.setConcepto_par(a_det.getDescripcion());
        bn_partida.setCeco(a_det.getCeco());
        bn_partida.setPro_fi(a_det.getPro_fi());
        // Only the Caja line gets the interlocutor and the caja as subcuenta and subcuenta name.
        // The bank line carries just the account, amounts, concept, ceco and pro_fi.
        if (K_CTA_CAJA.equals(a_cuenta)) {
            bn_partida.setInterlocutor("CAJA");
            bn_partida.setSubcuenta(a_det.getCaja());
            bn_partida.setNombre_subcuenta(a_det.getCaja());
        }
        return bn_partida;
    }
}
