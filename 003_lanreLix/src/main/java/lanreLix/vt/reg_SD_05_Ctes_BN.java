package lanreLix.vt;

/**
 * Cliente (dbsd_regmaestro.t_clientes). Ningun codigo lee ni escribe aun sus campos.
 */
public class reg_SD_05_Ctes_BN
{
}
