package mainesMEM;

/**
 * Ajustes de ventas en memoria
 */
public class c_Mem_Vtas {

	// true: una remision puede vender sin existencia suficiente
	public static boolean K_VT_ProcVtas_Remision_PermiteVtasConInventNegativo = false;
}
