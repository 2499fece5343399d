/*
 * Answers account lookups from two fixed, unmodifiable maps. A COG code yields a [cargo, abono]
 * account pair and can fall back to its chapter; a CRI code yields one income account. Keys are
 * trimmed before lookup, and no state changes after the class loads.
 */
package mainesMEM.CO.COG_CRI_Otros;

import java.util.List;
import java.util.Map;

/**
 * Catalogo en memoria de cuentas contables para la contabilidad automatica.
 * COG (Clasificador por Objeto del Gasto) -> [cuenta CARGO, cuenta ABONO] del momento DEVENGADO, por capitulo:
 * el cargo es el gasto (o el activo en el capitulo 5000) y el abono la cuenta por pagar.
 * CRI (Clasificador por Rubro de Ingresos) -> cuenta de ingresos de las ventas.
 */
public class c_Mem_CO_30_COGs_aa_Master {

	/**
	 * Map.of builds an unmodifiable map and accepts at most ten pairs, and List.of pairs are
	 * unmodifiable too, so callers cannot alter the catalog through the returned lists.
	 */
	private static final Map<String, List<String>> K_COGS_DEVENGO = Map.of(
			"1000", List.of("610101", "211001"),   // Servicios personales: sueldos / nomina por pagar
			"2000", List.of("610201", "210101"),   // Materiales y suministros / proveedores
			"3000", List.of("610301", "210101"),   // Servicios generales / proveedores
			"4000", List.of("610401", "210101"),   // Transferencias, asignaciones y subsidios / proveedores
			"5000", List.of("120101", "210101"),   // Bienes muebles, inmuebles e intangibles: activo fijo / proveedores
			"6000", List.of("111701", "210101"));  // Inversion publica: obras en proceso / proveedores

	private static final Map<String, String> K_CRIS = Map.of(
			"1001", "410101",   // Ventas
			"1909", "420101");  // Devoluciones, descuentos o bonificaciones sobre ventas

	/**
	 * Par [cargo, abono] del COG; con a_buscarPorCapitulo un COG sin par propio toma el de su capitulo
	 * ("2111" -> "2000"). null si no hay par.
	 */
	public List<String> m_getCuentasContab_CargoAbono_momDEVENGO(String a_cog, boolean a_buscarPorCapitulo) {
		if (a_cog == null) return null;
		List<String> par = K_COGS_DEVENGO.get(a_cog.trim());
		// Falls back only for four-character codes. " 5203 " trims to "5203", finds no entry, and
		// then looks up '5' + "000" = "5000". Codes such as "521" or "52030" get no fallback and
		// return null.
		if (par == null && a_buscarPorCapitulo && a_cog.trim().length() == 4) {
			par = K_COGS_DEVENGO.get(a_cog.trim().charAt(0) + "000");
		}
		return par;
	}

	/** Cuenta de ingresos del CRI; "" si el CRI no esta en el catalogo. */
	public String m_getCuentaContab_CRI(String a_cri) {
		// A null CRI and an unknown CRI both yield "", so callers cannot tell the two cases apart.
		return a_cri == null ? "" : K_CRIS.getOrDefault(a_cri.trim(), "");
	}
}
