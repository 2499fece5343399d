/*
 * Mutable holder of a tenant id and an H2 flag, both defaulted (to "" and false) so a fresh
 * instance has no nulls.
 */
package lanreLix.config;

/**
 * Configuracion del tenant (empresa) que el front end entrega a los servicios.
 */
public class c_BN_ConfigEmpresa {

	private String tenantId = "";
	/**
	 * A primitive boolean, so an unset flag reads as false.
	 */
	private boolean esMainesOpenGratis_H2 = false;

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	// true cuando la DB del tenant es H2 (cambia el dialecto SQL)
	public boolean isEsMainesOpenGratis_H2() {
		return esMainesOpenGratis_H2;
	}

	public void setEsMainesOpenGratis_H2(boolean esMainesOpenGratis_H2) {
		this.esMainesOpenGratis_H2 = esMainesOpenGratis_H2;
	}
}
