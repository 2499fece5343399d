/*
 * Checks and saves a purchase request header through its DAO. Errors are reported in the public
 * v_msg1 field, and timestamped steps can be recorded in v_log. The save method stores the header
 * in v_BN_CAB, runs the line-item check, and then asks the DAO to write the header with no extra
 * SQL. Callers read v_msg1 and v_log after the call.
 */
package cyroTo.sm;

import java.util.List;

import lanreLix.sm.BN_SM_30_SolCompra_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.sm.DAO_SM_30_SolCompra;

public class SER_SM_30_solCompra {
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	int v_operReq = 0;
	public String v_msg1 = "";
	public String v_msg2 = "";
	public boolean v_LogActivar = false;
	public StringBuilder v_log = new StringBuilder("");
	
	DAO_SM_30_SolCompra dao_solCompra;
	public List<BN_SM_30_SolCompra_CAB> v_listBNs; 
	public BN_SM_30_SolCompra_CAB v_BN_CAB;

	public SER_SM_30_solCompra(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
		dao_solCompra = new DAO_SM_30_SolCompra(miConnDB_provider);	

	}// constructor

	/**
	 * Reads v_BN_CAB, so it must be set first, and a null header throws NullPointerException.
	 * Replacing v_log here discards anything logged earlier.
	 */
	public boolean m_Verificar() {
		v_msg1 = "";
		v_msg2 = "";
		v_log = new StringBuilder("");
		// at least one line item is required
		if (v_BN_CAB.getCuerpo_partidas() == null || v_BN_CAB.getCuerpo_partidas().size() <= 0) {
			v_msg1 = "Error: Tiene que agregar por lo menos una partida";
			return false;
		}

		return true;
	}

	public boolean m_GRABAR_Cotiz_MACRO(int arg_operReq, BN_SM_30_SolCompra_CAB arg_BN_cab) {
		v_BN_CAB = arg_BN_cab;
		if (m_Verificar() == false) {
			return false;
		}

		long folioFact = -1;
		if (v_LogActivar) {
			v_log.append(new java.sql.Timestamp(System.currentTimeMillis()));
		}
		//P0) GRABAR
		if (dao_solCompra.m_GRABA(arg_operReq, arg_BN_cab, null) == false) {
			v_msg1 = dao_solCompra.v_msg1;
			return false;
		}
		if (v_LogActivar) {
			v_log.append("\nSe Grabo Sol Compra "
					+ new java.sql.Timestamp(System.currentTimeMillis()));
		}

		String msgLog = "Se Grabo Sol.Compra: " + arg_BN_cab.getSolcompra();

		if (v_LogActivar) {
			v_log.append("\nP2) Cambio Estatus de Docto Origen "
					+ new java.sql.Timestamp(System.currentTimeMillis()));
		}

		return true;
	}


}// class
