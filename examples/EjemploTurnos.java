/*
 * Shows a front end building a pool of four connections, wrapping it in a provider and driving the
 * work-shift service with beans: it saves two shifts, reopens one, lists a filtered set, tries to
 * save a shift without description, and deletes one. The pool is closed only at the end, after the
 * service's last call.
 */
import cyroTo.rh.SER_RH_16_turnosTrabajo;
import lanreLix.rh.BN_RH_16_turnosTrabajo;
import renlaRio.ABPoolConexion_tenant.c_Pool_HN_tenant;
import renlaRio.ABPoolConexion_tenant.c_ProviderConexionDB_Pool;

/** What a front end does: a pool, its provider, and a service driven with beans. */
public class EjemploTurnos {

    public static void main(String[] args) {
        c_Pool_HN_tenant pool = c_ProviderConexionDB_Pool.m_creaPool_segunAjustes(4);
        SER_RH_16_turnosTrabajo turnos = new SER_RH_16_turnosTrabajo(new c_ProviderConexionDB_Pool(pool));

        for (String[] t : new String[][] {{"EJ_MATUTINO", "Matutino 7 a 15"}, {"EJ_VESPERTINO", "Vespertino 15 a 23"}}) {
            BN_RH_16_turnosTrabajo bn = new BN_RH_16_turnosTrabajo();
            bn.setClave_turno(t[0]);
            bn.setDescripcion(t[1]);
            bn.setHorarios_json("[{\"dias\":\"L-V\"}]");
            // Opening the key first chooses the operation: 1 when nothing exists yet, 2 otherwise,
            // so running the example twice updates the shifts instead of inserting them again.
            int oper = turnos.m_abrir(t[0]) == null ? 1 : 2;
            System.out.println("Grabar " + t[0] + ": " + turnos.m_Grabar(oper, bn) + " " + turnos.v_msg1);
        }

        // The key is passed in lowercase; the line relies on m_abrir finding the shift under it,
        // since getDescripcion is called on the result directly.
        System.out.println("Abrir EJ_MATUTINO: " + turnos.m_abrir("ej_matutino").getDescripcion());

        // After the call v_arrData holds one String array per row, printed below joined by
        // vertical bars.
        turnos.m_Lista_Filtrada("clave_turno, descripcion", " where clave_turno like 'EJ_%'", "", " order by clave_turno");
        for (String[] renglon : turnos.v_arrData) System.out.println("  " + String.join(" | ", renglon));

        BN_RH_16_turnosTrabajo vacio = new BN_RH_16_turnosTrabajo();
        vacio.setClave_turno("EJ_NOCTURNO");
        vacio.setHorarios_json("[]");
        // Prints whatever the service returns and leaves in v_msg1 for a bean that has a key and
        // schedule but no description.
        System.out.println("Grabar sin descripcion: " + turnos.m_Grabar(1, vacio) + " " + turnos.v_msg1);

        System.out.println("Borrar EJ_VESPERTINO: " + turnos.m_Borra_Clave("EJ_VESPERTINO") + " " + turnos.v_msg1);
        pool.close();
    }
}
