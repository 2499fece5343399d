/*
 * Saves a supplier payment order through its DAO and then tries to book it through the accounting
 * class. A booking failure does not undo the save: the method still returns true with an error
 * line in v_msg1. The DAO is created on first use and reused, and v_msg1 and v_msg2 carry its
 * results.
 */
package cyroTo.fi;

import lanreLix.fi.BN_fi_ordenPag_prov;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.fi.DAO_FI_35_ordenDePago_Prov;

import cyroTo.co.contaAutom_doctosMaines.c_co_Contabiliza_sm_cxc_ordenDePago_Prov;

public class SER_fi_ordenDePago_Prov {
	private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
	
	int v_operReq=0;
	
	public String v_msg1="";
	public String v_msg2="";
		
	DAO_FI_35_ordenDePago_Prov dao_ordenPagoProv;
	BN_fi_ordenPag_prov bn_ordenDePago;
	c_co_Contabiliza_sm_cxc_ordenDePago_Prov miC_Contabiliza;	
	
    
	public SER_fi_ordenDePago_Prov(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
		miConnDB_provider=a_ConnProvider;
		miC_Contabiliza=new c_co_Contabiliza_sm_cxc_ordenDePago_Prov(miConnDB_provider);
	}
		
	public boolean m_Verificar()  {
		return true;
	}

	
	private void m_limpiarVars() {
		v_msg1="";
		v_msg2="";
	}

	/**
	 * Returns false only when the bean is null or the DAO save fails; then both messages come from
	 * the DAO.
	 */
	public boolean m_GRABAR_Macro(int arg_operReq,BN_fi_ordenPag_prov a_bn) {
		if (a_bn==null) {
			v_msg1="ErrSER: Bn recibo Pago es null";
			return false;
		}
		if (dao_ordenPagoProv==null) dao_ordenPagoProv=new DAO_FI_35_ordenDePago_Prov(miConnDB_provider);

		boolean res=dao_ordenPagoProv.m_Graba(arg_operReq,a_bn);
		if (!res) {
			v_msg1=dao_ordenPagoProv.v_msg1;
			v_msg2=dao_ordenPagoProv.v_msg2;
			return false;
		} else {

			// Copies the folio assigned by the DAO back into the caller's bean.
			a_bn.setFolio(dao_ordenPagoProv.v_BN.getFolio());
			StringBuilder cad_msg=new StringBuilder();
			cad_msg.append("Se grabo Recibo de Pago: "+dao_ordenPagoProv.v_BN.getFolio());

			//Si es CARTERIZABLE contabiliza_sm_cxc Poliza
			boolean flag_es_CARTERIZABLE=true;
			// The flag is always true, so booking is attempted after every successful save.
			if (flag_es_CARTERIZABLE) {
				@SuppressWarnings("unused")
				String temp_msg=v_msg1;
				long poliza=miC_Contabiliza.m_PolizaCrear(a_bn);
				if (poliza>0) {
					cad_msg.append("\n").append("-Se Contabilizo, poliza "+poliza);
				} else {
					cad_msg.append("\n**ERR No se Contabilizo "+miC_Contabiliza.v_msg1);
					v_msg2=miC_Contabiliza.v_msg2;
				}
			}

			v_msg1=cad_msg.toString();
			return true;
		}
	}

	public boolean m_Borrar(String a_folio,boolean a_validarAntesDeBorrar) {
		// m_Verificar always returns true, so passing true here never blocks the delete.
		if (a_validarAntesDeBorrar && !m_Verificar()) return false;

		if (dao_ordenPagoProv==null) dao_ordenPagoProv=new DAO_FI_35_ordenDePago_Prov(miConnDB_provider);
		boolean res=dao_ordenPagoProv.m_Borra_ClaveCliente(a_folio);
		
		v_msg1=dao_ordenPagoProv.v_msg1;
		v_msg2=dao_ordenPagoProv.v_msg2;
		return res;
	}


}
