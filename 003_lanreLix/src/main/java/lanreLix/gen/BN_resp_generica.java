/*
 * Carries an operation result back to a caller: a success flag plus either a numeric folio with
 * one message, or two messages. Values are set only through the two constructors and there are no
 * setters, so an instance does not change after creation.
 */
package lanreLix.gen;

/**
 * Respuesta generica: exito, folio y mensajes. No se guarda en la DB.
 */
public class BN_resp_generica {

	private boolean resp;
	private long folioLong;
	private String mensaje = "";
	private String mensaje2 = "";

	public BN_resp_generica(boolean resp, long folioLong, String mensaje) {
		this.resp = resp;
		this.folioLong = folioLong;
		this.mensaje = mensaje;
	}

	/**
	 * This form leaves folioLong at its default 0.
	 */
	public BN_resp_generica(boolean resp, String mensaje, String mensaje2) {
		this.resp = resp;
		this.mensaje = mensaje;
		this.mensaje2 = mensaje2;
	}

	public boolean isResp() {
		return resp;
	}

	public long getFolioLong() {
		return folioLong;
	}

	public String getMensaje() {
		return mensaje;
	}

	public String getMensaje2() {
		return mensaje2;
	}

}
