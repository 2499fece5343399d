/*
 * Restaurant table operations on sales remissions, where a remission header stands for an open
 * table. The class can open a table by saving a header, add dishes, delete one line, change the
 * table or waiter, merge two tables and free a table with no consumption. It can also check a
 * supervisor password. Each public method delegates to DAO_SD_17_Remisiones, or to DAO_TI_Users
 * for the password, and copies the DAO's messages into v_msg1/v_msg2 before returning a boolean.
 * Several methods build SQL strings whose values pass through c_sanitizaSQL: m_paramNum for
 * unquoted numbers and m_paramCad for quoted text.
 */
package cyroTo.vtas;

import java.util.ArrayList;
import java.util.List;

import lanreLix.ti.BN_TI_Users;
import lanreLix.vt.BN_SD_17_Remisiones_CAB;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_parDB;
import renlaRio.ACommons.c_sanitizaSQL;
import renlaRio.mm.DAO_MM_22_movsInven;
import renlaRio.ti.DAO_TI_Users;
import renlaRio.vt.DAO_SD_17_Remisiones;

public class SER_vtas_Restaurant 
{
    //  Provider de Conexion
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    //-----------------------------------------------------------------------------------------------  
    int v_operReq=0;
    public String v_msg1 ="";
    public String v_msg2 ="";
    public boolean v_LogActivar = false;
    /**
     * Reset to empty by m_Verificar at the start of the create and add-dishes calls.
     */
    public StringBuilder v_log = new StringBuilder ("");        
    /**
     * Built in the constructor; every remission operation goes through it, and its v_msg1/v_msg2
     * are read right after each call.
     */
    DAO_SD_17_Remisiones dao_rems;
    public List<BN_SD_17_Remisiones_CAB> v_listBNs;
    public BN_SD_17_Remisiones_CAB v_BN_CAB;    
    DAO_MM_22_movsInven dao_movsInven;
    
    
    /**
     * Only the remission DAO is built here; the user DAO is created fresh inside the password
     * check.
     */
    public SER_vtas_Restaurant (c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider)
    {
        this.miConnDB_provider = a_ConnProvider;
        dao_rems = new DAO_SD_17_Remisiones(miConnDB_provider);        
    }       
    
    
    /*
    limpia mensajes y log
    */
    public boolean m_Verificar ()
    {      
         // Clears the previous call's results so the messages describe only the current operation;
         // it always returns true, so callers go on after the reset.
         this.v_msg1 = "";
         this.v_msg2 = "";
         this.v_log = new StringBuilder("");
         return true;
    }    
    
    /*
    crear remision CAB y ABRIR MESA
    */
    public boolean m_CREAR_REMISION_ABRE_MESA (BN_SD_17_Remisiones_CAB arg_BN_cab)
    {
        if (m_Verificar() == false) // si no se cumple algo simplemente regresa
            return false;

        //grabar CAB via DAO
        boolean res = this.dao_rems.m_Graba_Remision(1, arg_BN_cab, null, false,  false);
        if (!res)
        {
            this.v_msg1 = this.dao_rems.v_msg1;
            return false;
        }
        // Folio and serie are joined with no separator, so remision 120 serie "A" gives "Se creo
        // la remision 120A".
        this.v_msg1 = "Se creo la remision " + arg_BN_cab.getRemision() + arg_BN_cab.getSerie();
        return true;
    } 
    // -------------------------------------------------------------------------     
    //  VA A AGREGAR nuevos platillos a la comanda mesa ya abierta (update)
    public boolean m_Agregar_Platillos_A_Remnision_Mesa (BN_SD_17_Remisiones_CAB arg_BN_cab)
    {
        if (m_Verificar() == false) // si no se cumple algo simplemente regresa
            return false;
        
        //ahora simple mente llama al DAO 
        boolean res = this.dao_rems.m_Agregar_Partidas_a_Remision_yaExistente_restaurant (arg_BN_cab);
        if (!res)
        {
            this.v_msg1 = this.dao_rems.v_msg1;
            return false;
        }
        this.v_msg1 = "Se agregaron Partidas a la remision " + arg_BN_cab.getRemision() + arg_BN_cab.getSerie();
        return true;        
    }
    
    // -------------------------------------------------------------------------     
    //  VA A ELIMINAR platillo de la Mesa    
    public boolean m_eliminar_una_partida_de_Remision (String a_id_partidaRem_eliminar)
    {
        // No m_Verificar reset here, so v_msg2 and v_log keep whatever the previous call left.
        boolean res = this.dao_rems.m_Borra_una_partida_de_Detalle (a_id_partidaRem_eliminar);
        if (!res)
        {
            this.v_msg1 = this.dao_rems.v_msg1;
            return false;
        }
        this.v_msg1 = "Se Elimino partira de la remision "; 
        return true;        
    }     

    // -------------------------------------------------------------------------     
    //  cambiar mesa de una remision  
    public boolean m_cambiar_Mesa (String a_remision,String a_serie, String a_mesa)
    {
        // recurso_id holds the table; remision and mesa go in as unquoted numbers and serie as
        // quoted text.
        String cad_sql = "update dbsd_ventas.t_remisiones_cab " +
                         "set recurso_id=" + c_sanitizaSQL.m_paramNum(a_mesa) + 
                         " where remision=" + c_sanitizaSQL.m_paramNum(a_remision) +
                         " and serie='" + c_sanitizaSQL.m_paramCad(a_serie) + "'";
        boolean res = this.dao_rems.m_executeUpdate(cad_sql);
        // The messages are copied from the DAO whether the update succeeded or not.
        this.v_msg1 =this.dao_rems.v_msg1;
        this.v_msg2 =this.dao_rems.v_msg2;
        return res;
    }
    
    // -------------------------------------------------------------------------
    //cambiar mesero de una remision
    public boolean m_cambiar_Mesero (String a_remision, String a_serie, String a_mesero_id, String a_meseroNombre)
    {
        // Waiter id and waiter name change together in a single update.
        String cad_sql = "update dbsd_ventas.t_remisiones_cab " +
                         "set id_vendedor=" + c_sanitizaSQL.m_paramNum(a_mesero_id) + 
                         ", vendedor_nombre='" + c_sanitizaSQL.m_paramCad(a_meseroNombre) + "'" +
                         " where remision=" + c_sanitizaSQL.m_paramNum(a_remision) +
                         " and serie='" + c_sanitizaSQL.m_paramCad(a_serie) + "'";
        boolean res = this.dao_rems.m_executeUpdate(cad_sql);
        this.v_msg1 = this.dao_rems.v_msg1;
        this.v_msg2 = this.dao_rems.v_msg2;
        return res;
    }

    // -------------------------------------------------------------------------
    //juntar dos mesas en una: mueve partidas de la mesa 2 a la mesa 1 y borra el header de la 2
    public boolean m_juntarMesas (String a_RemConSerie_1, String a_RemConSerie_2)
    {
        // The checks run in this order, so two empty strings report "misma mesa" rather than
        // "vacia"; a null argument throws NullPointerException at equals or isEmpty.
        if (a_RemConSerie_1.equals(a_RemConSerie_2))
        {
            this.v_msg1 = "JA:Err Ambas son la misma mesa";
            return false;
        }
        if (a_RemConSerie_1.isEmpty())
        {
            this.v_msg1 = "JA:Err Mesa-Rem 1 es vacia";
            return false;
        }
        if (a_RemConSerie_2.isEmpty())
        {
            this.v_msg1 = "JA:Err Mesa-Rem 2 es vacia";
            return false;
        }
        // Each combined value is split into folio [0] and serie [1], calling the splitter once per
        // part.
        String cad_rem_1   = c_parDB.m_separaFolioDeSerie(a_RemConSerie_1)[0];
        String cad_serie_1 = c_parDB.m_separaFolioDeSerie(a_RemConSerie_1)[1];
        String cad_rem_2   = c_parDB.m_separaFolioDeSerie(a_RemConSerie_2)[0];
        String cad_serie_2 = c_parDB.m_separaFolioDeSerie(a_RemConSerie_2)[1];
        List<String> lista_sqls = new ArrayList();
        //1) mover partidas de la mesa 2 a la mesa 1
        lista_sqls.add("UPDATE " + this.dao_rems.v_tableDB_det + 
                       " SET id_remision=" + c_sanitizaSQL.m_paramNum(cad_rem_1) +
                       ", serie='" + c_sanitizaSQL.m_paramCad(cad_serie_1) + "'" +
                       " WHERE id_remision=" + c_sanitizaSQL.m_paramNum(cad_rem_2) +
                       " AND serie='" + c_sanitizaSQL.m_paramCad(cad_serie_2) + "'");
        //2) borrar el header de la mesa 2 (ya queda vacia)
        lista_sqls.add("DELETE FROM " + this.dao_rems.v_tableDB_cab + 
                       " WHERE remision=" + c_sanitizaSQL.m_paramNum(cad_rem_2) +
                       " AND serie='" + c_sanitizaSQL.m_paramCad(cad_serie_2) + "'");
        // Both statements go together, in order, to the DAO's batch method; on failure the DAO
        // message is returned with a prefix.
        boolean res = this.dao_rems.m_executeUpdate_Lote_Transacciones_SQL(lista_sqls);
        if (!res)
        {
            this.v_msg1 = "Error juntando mesas: " + this.dao_rems.v_msg1;
            return false;
        }
        // For example, merging "16A" into "15A" gives "Mesas juntadas: 16A -> 15A".
        this.v_msg1 = "Mesas juntadas: " + a_RemConSerie_2 + " -> " + a_RemConSerie_1;
        return true;
    }

    
    /*
    DESOCUPA LA MESA, siempre y cuando no tenga consumos
    */
    public boolean m_desocuparMesaSinConsumos (String a_remision, String a_serie)
    {
        // Only the header is deleted; if the DB refuses because detail rows exist, the DAO message
        // contains "foreign key constraint" and is replaced with a readable one.
        String cad_sql = "delete from dbsd_ventas.t_remisiones_cab " +
                         " where remision=" + c_sanitizaSQL.m_paramNum(a_remision) +
                         " and serie='" + c_sanitizaSQL.m_paramCad(a_serie) + "'";
        boolean res = this.dao_rems.m_executeUpdate(cad_sql);
        if (!res && this.dao_rems.v_msg1.contains("foreign key constraint"))
            this.v_msg1 = "No se puede desocupar: la mesa tiene consumos registrados";
        else
            this.v_msg1 = this.dao_rems.v_msg1;
        this.v_msg2 = this.dao_rems.v_msg2;
        return res;
    }
    
    
    /*
    BUSCA EL PASS del capitan o algun usuario con permiso especial 
    */
    public boolean m_buscarPassword_de_Capitan (String a_passwordValidar)        
    {
        DAO_TI_Users dao_users = new DAO_TI_Users(miConnDB_provider);
        // Looks the user up by password; on failure the DAO message is returned and v_msg2 is
        // cleared.
        boolean res = dao_users.m_buscarUser_PorPass_Comandero (a_passwordValidar, true);
        if (res==false)
        {
            this.v_msg1 = dao_users.v_msg1;
            this.v_msg2 = "";
            return false;
        }
        //revisar el perfil del usuario: debe ser admin o capitan
        BN_TI_Users bn_user = dao_users.v_listaBNs.get(0);
        // A null profile counts as empty; the profile is trimmed and compared ignoring case, so "
        // Capitan " authorizes.
        String perfil =  bn_user.getPerfilUser()==null? "": bn_user.getPerfilUser().trim();
        if (perfil.equalsIgnoreCase("admin") || perfil.equalsIgnoreCase("capitan"))
        {
            this.v_msg1 = "Autorizado por " + bn_user.getUsuario();
            // v_msg2 carries the authorizing username for the caller and is cleared on every
            // failure path.
            this.v_msg2 = bn_user.getUsuario();
            return true;
        }
        
        //si llego aca no tiene permiso
        this.v_msg1 = "El usuario no tiene permiso para autorizar";
        this.v_msg2 = "";
        return false;
    }

}
