/*
 * Saves and deletes supplier payment orders. m_Graba builds one SQL text from the bean with
 * c_Beans_utils: for operation 1 an insert that leaves folio to the database, for operation 2 a
 * replace or upsert keyed on folio. It runs that text through c_Helper_executeUpdate and, on
 * insert, writes the generated folio back to the bean. m_Borra_ClaveCliente deletes by folio with
 * a bound parameter. Results and errors go to v_msg1, and v_BN keeps the last bean saved.
 */
package renlaRio.fi;

import com.valvotor.util.util.c_Beans_utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import lanreLix.fi.BN_fi_ordenPag_prov;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_SQL_guardar;
import renlaRio.mm.c_Helper_executeUpdate;
import renlaRio.mm.c_Helper_respuesta;

/**
 * Ordenes de pago a proveedores (gemelo de DAO_FI_25_reciboDePago_Cte, del lado proveedor).
 * El folio es autoincremental; su poliza la escribe el contabilizador.
 */
public class DAO_FI_35_ordenDePago_Prov
{
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;

    public String v_tableName = "dbfi_finanzas.t_ordendepago_prov";
    public String v_msg1 = "", v_msg2 = "";
    public BN_fi_ordenPag_prov v_BN;

    public DAO_FI_35_ordenDePago_Prov(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
    {
        this.miConnDB_provider = a_ConnProvider;
    }

    /**
     * arg_oper 1 = Insert (folio autoincremental, queda en v_BN), 2 = Replace por folio
     */
    public boolean m_Graba(int arg_oper, BN_fi_ordenPag_prov a_ordenPago)
    {
        // The operation code is checked before v_BN is assigned, so an invalid code leaves the
        // previous bean in v_BN.
        if (arg_oper != 1 && arg_oper != 2) {
            v_msg1 = "Err interno:  Es invalida la operacion solicitada";
            return false;
        }
        v_BN = a_ordenPago;
        String motor = miConnDB_provider.getMotor();
        List<BN_fi_ordenPag_prov> listDAtos = List.of(v_BN);
        // The column list comes from the bean class, the same source the values text is built
        // from, so columns and values line up.
        String columnas = c_Beans_utils.m_get_titsCampos_separComa(v_BN.getClass());
        // The engine name is passed to the utilities so the generated text matches the
        // connection's engine.
        String cadSQL = (arg_oper == 1)
                ? "Insert Into " + v_tableName + "(" + columnas + ") Values "
                    + c_Beans_utils.m_ListBN_to_cadeneParaSQL_IDautoInc_Null_H2compatib(listDAtos, "folio", motor)
                : c_SQL_guardar.m_generaReplaceOUpsert(motor, v_tableName, columnas,
                    c_Beans_utils.m_ListBN_to_cadeneParaSQL(listDAtos, motor), new String[] {"folio"});

        try (Connection miConex = miConnDB_provider.get()) {
            // "folio" names the column whose generated key the helper returns.
            c_Helper_respuesta resp = c_Helper_executeUpdate.m_executeUpdate_Helper(miConex, cadSQL, "folio", false);
            // v_msg1 takes errorMessage even on success, so it holds whatever text the helper
            // reported.
            v_msg1 = resp.errorMessage;
            if (!resp.resp) return false;
            // Only an insert reads the generated key, so the caller's bean carries the new folio.
            // A replace keeps the folio that was passed in.
            if (arg_oper == 1) v_BN.setFolio(resp.v_generatedKey.intValue());
            return true;
        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }

    /** Borra la orden de pago por su folio; su poliza no se cancela aqui */
    public boolean m_Borra_ClaveCliente(String arg_folio_A_Borrar)
    {
        try (Connection cn = miConnDB_provider.get();
             PreparedStatement ps = cn.prepareStatement("DELETE FROM " + v_tableName + " WHERE folio = ?")) {
            // The folio is bound as text, and the database compares it with the folio column.
            ps.setString(1, arg_folio_A_Borrar);
            // Zero affected rows means no order has that folio; this is reported as a failure with
            // its own message.
            if (ps.executeUpdate() == 0) {
                v_msg1 = "No existe la Orden de Pago " + arg_folio_A_Borrar;
                return false;
            }
            v_msg1 = "Se borro la Orden de Pago " + arg_folio_A_Borrar;
            return true;
        } catch (SQLException e) {
            v_msg1 = e.getMessage();
            return false;
        }
    }
}
