package mainesMEM;

/**
 * Valores del sistema en memoria
 */
public class c_Mem_Sys {

	// autor que se escribe en los documentos que genera el sistema
	public static String K_Sys_user_user = "SISTEMA";
}
