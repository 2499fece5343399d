/*
 * Checks and saves a purchase order header through its DAO. When a new order names an origin
 * purchase request, it also queues an update that marks that request as applied. The flow is: set
 * v_BN_CAB, verify the line items, build the extra SQL list, then pass the header and list to
 * m_GRABA. Errors are reported in v_msg1 and optional timestamped steps in v_log, and each
 * verification resets both.
 */
package cyroTo.sm;

import java.util.ArrayList;
import java.util.List;

import lanreLix.sm.BN_SM_34_PedidoCompra_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.sm.pedidoCompra.DAO_SM_34_PedidoCompra;

public class SER_SM_34_PedidoCompra {
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	int v_operReq = 0;
	public String v_msg1 = "";
	public String v_msg2 = "";
	public boolean v_LogActivar = false;
	public StringBuilder v_log = new StringBuilder("");
	
	DAO_SM_34_PedidoCompra dao_pedidoCompra;
	public List<BN_SM_34_PedidoCompra_CAB> v_listBNs; 
	public BN_SM_34_PedidoCompra_CAB v_BN_CAB;

	public SER_SM_34_PedidoCompra(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider = a_ConnProvider;
		dao_pedidoCompra = new DAO_SM_34_PedidoCompra(miConnDB_provider);	

	}// constructor

	/**
	 * Needs v_BN_CAB set beforehand, and a null header throws NullPointerException.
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

	public boolean m_GRABAR_MACRO(int arg_operReq, BN_SM_34_PedidoCompra_CAB arg_BN_cab) {
		v_BN_CAB = arg_BN_cab;
		if (m_Verificar() == false) {
			return false;
		}

		long folioFact = -1;
		if (v_LogActivar) {
			v_log.append(new java.sql.Timestamp(System.currentTimeMillis()));
		}
		List<String> lista_SQLAdic=new ArrayList<String>();;
		
		//P0) ACTUALIZA DOCTO ORIGEN
		if (arg_operReq==1) {
			if (arg_BN_cab.getDocto_Origen_No().length()>0) {
				String cadSQL="";
				String cad_folioOrigen=arg_BN_cab.getDocto_Origen_No();
				// Only the origin type "SOL_COMPRA" produces a statement, and any other type
				// leaves cadSQL empty so nothing is added. For example, folio "123" yields "…where
				// solcompra=123", while "12a" is skipped.
				switch (arg_BN_cab.getDocto_origen()) {
				case "SOL_COMPRA":
					// the folio goes unquoted into the SQL, so only plain numbers are accepted
					if (cad_folioOrigen.matches("\\d+")) {
						cadSQL="update dbsm_compras.t_solcompra_cab set estatus='APLICADO' where solcompra="+cad_folioOrigen;
					}
					break;
				default:
					break;
				}
				if (cadSQL.length()>0) {
					lista_SQLAdic.add(cadSQL);
				}
			}
		}

		
		//P1) GRABAR
		if (dao_pedidoCompra.m_GRABA(arg_operReq, arg_BN_cab, lista_SQLAdic) == false) {
			v_msg1 = dao_pedidoCompra.v_msg1;
			return false;
		}
		if (v_LogActivar) {
			v_log.append("\nSe Grabo Pedido Compra "
					+ new java.sql.Timestamp(System.currentTimeMillis()));
		}

		String msgLog = "Se Grabo Pedido Compra: " + arg_BN_cab.getPedido();

		if (v_LogActivar) {
			v_log.append("\nP2) Cambio Estatus de Docto Origen "
					+ new java.sql.Timestamp(System.currentTimeMillis()));
		}

		return true;
	}


}// class
