/*
 * Holds one mutable static message text, shared across the process and starting empty.
 */
package renlaRio.ACommons;

/**
 * Mensaje compartido de la lectura de resultados
 */
public class c_ResultSet {

	public static String v_msg = "";
}
