/*
 * Builds and saves a two-line accounting poliza for a supplier payment order: a charge to the
 * supplier payable account and a matching credit to the cash or bank account that issued the
 * payment. m_PolizaCrear assembles the header and lines in memory. It then hands them to the
 * DAO_CO_30_polizas created in the constructor, together with an update that links the order to
 * the saved poliza. The DAO's messages are copied into v_msg1 and v_msg2 so the caller can read
 * them after the call.
 */
package cyroTo.co.contaAutom_doctosMaines;

import com.valvotor.util.util.c_fecha88;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lanreLix.co.BN_CO_30_polizas_CAB;
import lanreLix.co.BN_CO_30_polizas_DET;
import lanreLix.fi.BN_fi_ordenPag_prov;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.co.DAO_CO_30_polizas;

import mainesMEM.c_Mem_Sys;

public class c_co_Contabiliza_sm_cxc_ordenDePago_Prov {

    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;


    /**
     * Set only when m_PolizaCrear runs; until the next call they keep the previous call's text.
     */
    public String v_msg1="";
    public String v_msg2="";
    DAO_CO_30_polizas dao_poliza;


    public c_co_Contabiliza_sm_cxc_ordenDePago_Prov(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
    {
        miConnDB_provider = a_ConnProvider;
        dao_poliza = new DAO_CO_30_polizas(miConnDB_provider);
    }

    /**
     * Returns the poliza number the header holds after a successful save, or -1 when the DAO
     * reports failure.
     */
    public int m_PolizaCrear (BN_fi_ordenPag_prov a_bn_ordenDePago)
    {
        String cad_cuentaContab_Abono_emisorDelPago;

        // -----------------------------------
        // -- Poliza: Egreso por orden de Pago, Cargo: CXP Proveedor
        //                                      Abono: CAJA o BANCO
        // ------------------------------------

        BN_CO_30_polizas_CAB bn_cab_poliza = new BN_CO_30_polizas_CAB();
        // Both the accounting date and the creation date are today's date, not a date taken from
        // the payment order.
        bn_cab_poliza.setFecha_contab( c_fecha88.m_Hoy_to_SQLDate());
        bn_cab_poliza.setFecha_creacion( c_fecha88.m_Hoy_to_SQLDate());

        int folioOrden = a_bn_ordenDePago.getFolio();

        bn_cab_poliza.setConcepto("Egresos por Orden de Pago "+ folioOrden);
        bn_cab_poliza.setOrigen("REC_PAGO");
        bn_cab_poliza.setOrigen_folio(folioOrden+"");
        bn_cab_poliza.setTipo_poliza(1);
        bn_cab_poliza.setAutor(c_Mem_Sys.K_Sys_user_user);

        // Stays empty when the issuer is neither BANCO nor CAJA, so the credit line then carries
        // an empty account; a null issuer makes the string switch throw NullPointerException.
        cad_cuentaContab_Abono_emisorDelPago = "";

        switch (a_bn_ordenDePago.getEmisor_pago()){
            case "BANCO":
                cad_cuentaContab_Abono_emisorDelPago = "110201"; // banco
                break;

            case "CAJA":
                cad_cuentaContab_Abono_emisorDelPago = "1101"; // caja
                break;
        }


        bn_cab_poliza.setCuerpo_partidas(new ArrayList<>());

        // Exactly two lines are built, index 0 the charge and index 1 the credit, both for
        // getMonto_Mov, so the poliza balances: for an amount of 500 the lines are cargo 500 /
        // abono 0 and cargo 0 / abono 500.
        for (int ren = 0; ren<=1; ren++)
        {
            BN_CO_30_polizas_DET bn_partida = new BN_CO_30_polizas_DET();

            switch (ren)
            {
                case 0: // Cargo: cuenta Contable del proveedor
                    bn_partida.setCargo(a_bn_ordenDePago.getMonto_Mov());
                    bn_partida.setAbono(BigDecimal.ZERO);
                    bn_partida.setCuenta_contable("210101"); // cuentas/proveedores por pagar
                    bn_partida.setInterlocutor("PROV");
                    bn_partida.setSubcuenta(a_bn_ordenDePago.getId_proveedor()+"");
                    bn_partida.setNombre_subcuenta(a_bn_ordenDePago.getProveedor());
                    bn_partida.setProv(a_bn_ordenDePago.getId_proveedor());
                    break;

                case 1: // Abono: cuenta Contable en Caja/Banco
                    bn_partida.setCargo(BigDecimal.ZERO);
                    bn_partida.setAbono(a_bn_ordenDePago.getMonto_Mov());
                    bn_partida.setCuenta_contable(cad_cuentaContab_Abono_emisorDelPago);
                    bn_partida.setInterlocutor(a_bn_ordenDePago.getEmisor_pago());
                    bn_partida.setSubcuenta(a_bn_ordenDePago.getId_emisorPago());
                    bn_partida.setNombre_subcuenta(a_bn_ordenDePago.getResponsable());
                    // The credit line also records the supplier id, so both lines point to the
                    // same supplier.
                    bn_partida.setProv(a_bn_ordenDePago.getId_proveedor());
                    break;
            }

            bn_cab_poliza.getCuerpo_partidas().add(bn_partida);
        }

        // The folio is concatenated into the SQL text; %VAR_POLIZA% stays a literal here because
        // the poliza number is not known before the DAO saves the header.
        String cad_sql_adicional = "update dbfi_finanzas.t_ordendepago_prov set poliza=%VAR_POLIZA%  "
                + "where folio="+folioOrden;

        // Operation code 1 is passed with the extra statement wrapped in a one-element immutable
        // list.
        boolean res = dao_poliza.m_Graba_Poliza(1, bn_cab_poliza, List.of(cad_sql_adicional));
        v_msg1 = dao_poliza.v_msg1;
        v_msg2 = dao_poliza.v_msg2;

        if ( res )
            return bn_cab_poliza.getPoliza();
        else
            return -1;
    } // m_PolizaCrear
    
}
