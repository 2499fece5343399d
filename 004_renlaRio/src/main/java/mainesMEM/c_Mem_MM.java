/*
 * Exposes a fixed catalog of inventory movement keys through static lookups. Each int key maps to
 * a ConfigMovInv that holds its class code, its description, whether it generates a poliza, and
 * its cargo and abono accounts. Every helper goes through getConfigMov, so an unknown key is
 * treated the same way everywhere: empty description, not valid, and no poliza.
 */
package mainesMEM;

import java.util.Map;

/**
 * Inventarios en memoria: clases de movimiento, tipos de producto y el catalogo de claves de movimiento
 * (clase, descripcion, si genera poliza y sus cuentas). El segundo digito de la clave sigue a la clase:
 * 1 inicial, 2 entrada, 3 salida, 5 traspaso.
 */
public class c_Mem_MM {

	public static final String K_ClaseMov_INICIAL = "INI";
	public static final String K_ClaseMov_ENTRADA = "ENT";
	public static final String K_ClaseMov_SALIDA = "SAL";
	public static final String K_ClaseMov_TRASPASO = "TRA";

	public static final String K_tipoProd_SER = "SER";

	/** Configuracion de una clave: cuentas de cargo y abono de su poliza de costo (vacias si no genera poliza). */
	public static class ConfigMovInv {
		public String clase;
		public String descripcion;
		public boolean generaPoliza;
		public String cuentaCargo = "";
		public String cuentaAbono = "";

		/**
		 * Package-private, so instances are created only within mainesMEM. The catalog holds one
		 * shared instance per key, and its fields are public and non-final, so a change made by
		 * any caller is seen by every later lookup.
		 */
		ConfigMovInv(String a_clase, String a_descripcion, boolean a_generaPoliza, String a_cuentaCargo, String a_cuentaAbono) {
			clase = a_clase;
			descripcion = a_descripcion;
			generaPoliza = a_generaPoliza;
			cuentaCargo = a_cuentaCargo;
			cuentaAbono = a_cuentaAbono;
		}

		/**
		 * True only when both accounts are non-null and non-blank; for 1275, 1510 and 1515 both
		 * are "", so it returns false.
		 */
		public boolean tieneCuentas() {
			return cuentaCargo != null && !cuentaCargo.isBlank() && cuentaAbono != null && !cuentaAbono.isBlank();
		}
	}

	// un traspaso mezcla 1510 y 1515 en un documento: no genera poliza
	// cuentas: 111501 inventario (almacen), 5101 costo de ventas, 5201 compras, 3201 capital ganado
	private static final Map<Integer, ConfigMovInv> K_CLAVES = Map.of(
			1110, new ConfigMovInv(K_ClaseMov_INICIAL, "Inventario inicial", true, "111501", "3201"),
			1210, new ConfigMovInv(K_ClaseMov_ENTRADA, "Entrada por compra", true, "111501", "5201"),
			1215, new ConfigMovInv(K_ClaseMov_ENTRADA, "Entrada por devolucion de cliente", true, "111501", "5101"),
			1223, new ConfigMovInv(K_ClaseMov_ENTRADA, "Entrada por cancelacion de venta", true, "111501", "5101"),
			1275, new ConfigMovInv(K_ClaseMov_ENTRADA, "Alta de inventario", false, "", ""),
			1310, new ConfigMovInv(K_ClaseMov_SALIDA, "Salida por venta", true, "5101", "111501"),
			1315, new ConfigMovInv(K_ClaseMov_SALIDA, "Salida por devolucion a proveedor", true, "5201", "111501"),
			1510, new ConfigMovInv(K_ClaseMov_TRASPASO, "Salida por Traspaso", false, "", ""),
			1515, new ConfigMovInv(K_ClaseMov_TRASPASO, "Entrada por Traspaso", false, "", ""));

	// null si la clave no esta en el catalogo
	public static ConfigMovInv getConfigMov(int a_claveMov) {
		// Autoboxes the int key to Integer for the lookup. The map is unmodifiable, and Map.of
		// caps it at ten entries, nine of which are already used.
		return K_CLAVES.get(a_claveMov);
	}

	// "" si la clave no esta en el catalogo
	public static String getDescripcionMov(int a_claveMov) {
		ConfigMovInv cfg = getConfigMov(a_claveMov);
		return cfg == null ? "" : cfg.descripcion;
	}

	// la clave existe y pertenece a la clase
	public static boolean esMovValido(String a_claseMov, int a_claveMov) {
		ConfigMovInv cfg = getConfigMov(a_claveMov);
		// For example, ("SAL", 1310) is true and ("ENT", 1310) is false, and any class with an
		// unknown key such as 1999 is false; the comparison is case-sensitive.
		return cfg != null && cfg.clase.equals(a_claseMov);
	}

	public static boolean movGeneraPoliza(int a_claveMov) {
		ConfigMovInv cfg = getConfigMov(a_claveMov);
		// Reads only the generaPoliza flag and does not call tieneCuentas, although every key
		// flagged true in the catalog has both accounts filled.
		return cfg != null && cfg.generaPoliza;
	}
}
