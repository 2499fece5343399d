/*
 * Holds the outcome of one database write in public, mutable fields that the write helpers fill
 * and the DAOs read one by one, usually resp, errorMessage and v_generatedKey.
 */
package renlaRio.mm;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Respuesta de una escritura en la DB: exito, renglones afectados, llave generada (0 si no hubo),
 * codigo y mensaje de error, y las llaves capturadas por placeholder.
 */
public class c_Helper_respuesta {

	public boolean resp;
	public int filasAfectadas;
	/**
	 * Every constructor sets this from a primitive long, so an object built here never has it
	 * null; the DAOs call intValue() on it directly.
	 */
	public Long v_generatedKey;
	public Integer errorCode;
	public String errorMessage;
	/**
	 * A LinkedHashMap keeps the keys in the order they were captured.
	 */
	public Map<String, Long> generatedKeys = new LinkedHashMap<>();

	public c_Helper_respuesta(boolean a_resp, int a_filasAfectadas, long a_generatedKey, int a_errorCode, String a_errorMessage) {
		this.resp = a_resp;
		this.filasAfectadas = a_filasAfectadas;
		this.v_generatedKey = a_generatedKey;
		this.errorCode = a_errorCode;
		this.errorMessage = a_errorMessage;
	}

	// sin renglones ni llave, con su mensaje (p.ej. un error de conexion)
	public c_Helper_respuesta(boolean a_resp, String a_errorMessage) {
		this(a_resp, 0, 0L, 0, a_errorMessage);
	}

	public c_Helper_respuesta(boolean a_resp, int a_filasAfectadas, long a_generatedKey, int a_errorCode, String a_errorMessage, Map<String, Long> a_generatedKeys) {
		this(a_resp, a_filasAfectadas, a_generatedKey, a_errorCode, a_errorMessage);
		// A null map keeps the empty default, so readers never need a null check.
		if (a_generatedKeys != null) this.generatedKeys = a_generatedKeys;
	}

	/** Un registro que no se pudo grabar en una carga masiva: su clave y el mensaje de error. */
	public static class ProductoFallido {
		public String clave;
		public String mensaje;

		public ProductoFallido(String a_clave, String a_mensaje) {
			clave = a_clave;
			mensaje = a_mensaje;
		}
	}
}
