/*
 * Builds and runs a stock report: existences are summed per product and warehouse from inventory
 * movements and filtered by the public filter fields. The rows can then be trimmed to active or
 * inactive products and completed with master product data. Callers set the filtro_, v_ and f_
 * fields, call m_Master_Inventarios, and then read v_res_arr_tits and v_res_arr_Data, or v_msg1
 * and v_msg2 when it returns false. The master method picks an SQL builder by the zero-existence
 * mode, runs the text through a DAO_MM_22_movsInven, filters by product status, drops an empty
 * leading row, and joins names, prices and costs read in blocks through DAO_MM_Productos. Both
 * DAOs are created on demand and set back to null after use, so each report opens fresh ones.
 */
package renlaRio.mm;

import com.valvotor.util.util.c_Arrays;
import com.valvotor.util.util.c_StrToNum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import renlaRio.ABPoolConexion_tenant.c_Interfaz_providerConexionDB_ParaDAOs;
import renlaRio.ACommons.c_parDB_filtros;

/**
 * Clase utilitaria para reportear inventarios
 * - Proporciona filtros para leer el inventario con varias
 * opciones: Resumir incluyendo SUBFAMILIAS... filtrar por un lote especifico.. etc..
 */

public class DAO_MM_24_inventariosReporte {

    /**
     * Connection provider handed to every DAO this class creates; it is the only state the
     * constructor sets.
     */
    private final c_Interfaz_providerConexionDB_ParaDAOs miConnDB_provider;
    /**
     * Created at the start of m_Master_Inventarios and cleared at its successful end; the SQL
     * builders read its table names, so it must exist before they run.
     */
    DAO_MM_22_movsInven dao_movInv;
    /**
     * Created on demand by the status filter and by the master-data completion, and set to null by
     * each once its query has run.
     */
    DAO_MM_Productos dao_prods;

    /**
     * 0 keeps every product, 1 keeps only rows whose product is active in the master table, and
     * any other value keeps only inactive ones.
     */
    public int v_filtro_prodsACTIVOSiNACTIVOS_0todos_1_soloActivos_2soloInactivos = 0;
    /**
     * Chooses the query shape: 0 gives all groups plus products without movements, 1 gives only
     * groups summing to zero plus products without movements, 2 gives only groups with non-zero
     * stock. Any other value leaves the SQL text empty.
     */
    public int v_CONSULTAR_0todos_1SoloCero_2DiferenteDeCero = 2;
    public int v_decimales = 2;

    //INICIO.. FILTROS
    public String filtro_tipoProducto = "PRO";
    /**
     * Single product key; it is ignored whenever filtro_productoClaveSeparComma is not empty,
     * because every builder checks the comma list first.
     */
    public String filtro_productoClave = "";
    public String filtro_productoClaveSeparComma = "";
    public boolean filtro_productoClave_NOT = false; // si es buscar todo menos clave_producto
    /**
     * Warehouse filter, always passed to the set-style helper m_Cad_Conj_AND and negated when
     * filtro_almacen_NOT is true; the query for products without movements does not use it.
     */
    public String filtro_almacen = "";
    public String filtro_ubicacionFisica="";
    public boolean filtro_almacen_NOT = false; // si se va a BUSCAR todo menos almacen
    /**
     * When true, only filtro_famProds_limInf is used, passed to m_Cad_AND with extra flags, and
     * filtro_famProds_limSup is ignored; when false, both bounds go to m_Num_AND as a range.
     */
    public boolean filtro_famProds_incluirSubFams = false;
    public String filtro_famProds_limInf = "";
    public String filtro_famProds_limSup = "";
    /**
     * Marca and UbicacionFisica are columns of the product master table; a non-empty value in
     * either one switches mode 2 to the join query.
     */
    public String filtro_Marca = "";
    /**
     * Lot and date filters are only written into the movement queries, so products without
     * movements are not restricted by them.
     */
    public String filtro_Lote = "";
    /**
     * Cut-off date compared with <=; the plain query reads it from the movement header through
     * id_folio, and the join query reads Fecha_Movimiento.
     */
    public String filtro_fechaHistorico = "";
    //TERMINA.. FILTROS

    //INICIO.. estas cantidades valen TRUE si deberan hacerse
    public boolean f_actuliz_NombresProdsYFamProds = false;
    /**
     * Either flag makes the master method call m_Complementa_Con_RegMaestro after the query: the
     * first flag overwrites the name and family columns, and the second appends three columns.
     */
    public boolean f_agregar_PrecioCostoComponente = false;
    //TERMINA.. estas cantidades valen TRUE si deberan hacerse

    //INICIO.. ARRAY RESULTADO
    public String[] v_res_arr_tits;
    /**
     * Result of the last successful call: titles come from the query metadata, and there is one
     * row per product and warehouse, possibly widened by three columns.
     */
    public String[][] v_res_arr_Data;
    //TERMINA.. ARRAY RESULTADO

    //INICIO.. MENSAJES DE ERROR
    public String v_msg1 = "";
    /**
     * v_msg1 carries the DAO error when the main query fails and v_msg2 the SQL that failed;
     * v_msg2 is also overwritten when a master-table read fails, without the report failing.
     */
    public String v_msg2 = "";
    //TERMINA.. MENSAJES DE ERROR

    //INICIO.. Indices a las columnas
    public int col_0_productoClave = 0;
    /**
     * Column positions follow the select list shared by every builder: key, name, family key,
     * family name, warehouse, existences, unit. The union needs both selects in this same order.
     */
    public int col_1_productoNombre = 1;
    public int col_2_familiaClave = 2;
    public int col_3_familiaNombre = 3;
    public int col_4_almacen = 4;
    public int col_5_inventario = 5;
    public int col_6_UMedida = 6;
    //TERMINA.. Indices a las columnas

    public DAO_MM_24_inventariosReporte(c_Interfaz_providerConexionDB_ParaDAOs a_ConnProvider) {
        miConnDB_provider = a_ConnProvider;
    }

    /**
     * Always passes, so the master method only stops on a query failure.
     */
    private boolean m_Verificar() {
        return true;
    }

    /**
     * Master de enlace con todo el mundo
     */
    public boolean m_Master_Inventarios() {
        if (!m_Verificar()) {
            return false;
        }

        // The DAO must exist before the SQL builders run, because they read its v_tableDB_det and
        // v_tableDB_cab table names.
        if (dao_movInv == null) {
            dao_movInv = new DAO_MM_22_movsInven(miConnDB_provider);
        }

        StringBuilder cad_SQL = new StringBuilder("");
        switch (v_CONSULTAR_0todos_1SoloCero_2DiferenteDeCero) {
            case 0:
            case 1:
                // Modes 0 and 1 add the products that have never moved, each with an empty
                // warehouse and 0 existences. In mode 1 these rows match the zero filter, and in
                // mode 0 they complete the list. The union relies on both selects having the same
                // seven columns in the same order.
                cad_SQL.append("(").append(m_cadWhere_AA_SOLO_t_MovsInventario()).append(") union (").append(m_cadWhere_DD_existeEn_T_PRODS_peroNoEn_tMovsInv()).append(")");
                break;
            case 2: // caso de consultar solo existencias diferente de cero
                // Products without movements are left out in mode 2 since their stock would be
                // zero. The join builder is chosen only when Marca or UbicacionFisica is set;
                // otherwise the plain detail query is used.
                if (filtro_Marca.length() <= 0 && filtro_ubicacionFisica.length()<=0) {
                    cad_SQL.append(m_cadWhere_AA_SOLO_t_MovsInventario());
                } else {
                    cad_SQL.append(m_cadWhere_AA_SOLO_t_MovsInventario_conCampo_MARCA_JoinRequerido());
                }
                break;
        }

        // On failure the DAO message and the SQL text are kept for the caller, and v_res_arr_tits
        // and v_res_arr_Data keep the results of the previous call.
        if (!dao_movInv.m_Metadata_(1, cad_SQL.toString(), false)) {
            v_msg1 = dao_movInv.v_msg1;
            v_msg2 = cad_SQL.toString();
            return false;
        }

        //Filtrar los activos/inactivos
        if (v_filtro_prodsACTIVOSiNACTIVOS_0todos_1_soloActivos_2soloInactivos != 0) {
            // Runs before the results are copied below because it replaces dao_movInv.v_arrData;
            // calling it after the copy would leave the unfiltered rows in v_res_arr_Data.
            m_filtrar_Prods_Activos_o_Inactivos();
        }

        v_res_arr_tits = dao_movInv.v_titsCampos;
        v_res_arr_Data = dao_movInv.v_arrData;

        //Elimina el primer renglon si viene vacio y con existencia cero
        if (v_res_arr_Data.length > 0) {
            int ren_cero = 0;
            // Only row 0 is checked. A row with key "" and existences "0" is removed, while a row
            // with an empty key and existences "5" stays.
            boolean hay_renExtraRaro = v_res_arr_Data[ren_cero][col_0_productoClave].equals("")
                    && c_StrToNum.m_StringToDouble(v_res_arr_Data[ren_cero][col_5_inventario]) == 0;
            if (hay_renExtraRaro) {
                v_res_arr_Data = c_Arrays.m_Elimina_renDeMatriz(v_res_arr_Data, ren_cero);
            }
        }

        //Si se debe... actualizar los registros con la informacion de los registros maestros
        if (f_actuliz_NombresProdsYFamProds || f_agregar_PrecioCostoComponente) {
            // Works on v_res_arr_Data, so it must follow the copy above.
            m_Complementa_Con_RegMaestro();
        }

        // Set to null so the next report creates a new DAO with empty data; the failure path above
        // returns before this line and keeps it.
        dao_movInv = null;
        return true;
    }

    /**
     * Existencias agrupadas por producto y almacen leidas solo de la tabla de detalle de movimientos de inventario
     */
    private String m_cadWhere_AA_SOLO_t_MovsInventario() {
        // The c_parDB_filtros helpers append every filter to this builder. Marca and
        // UbicacionFisica use correlated subqueries on t_productos, so this query needs no join.
        StringBuilder v_cadSQL = new StringBuilder("");

        //Filtro combinado de productos
        if (filtro_productoClaveSeparComma.length() > 0) {
            c_parDB_filtros.m_Cad_Conj_AND(v_cadSQL, "id_producto", filtro_productoClaveSeparComma, filtro_productoClave_NOT);
        } else {
            c_parDB_filtros.m_Cad_AND(v_cadSQL, "id_Producto", filtro_productoClave, filtro_productoClave_NOT);
        }


        //Filtro del almacen
        c_parDB_filtros.m_Cad_Conj_AND(v_cadSQL, "Almacen", filtro_almacen, filtro_almacen_NOT);

        //Filtro de la FAMILIA de FAMILIA de productos
        if (filtro_famProds_incluirSubFams) {
            if (filtro_famProds_limInf.length() > 0) {
                c_parDB_filtros.m_Cad_AND(v_cadSQL, "id_familia", filtro_famProds_limInf, false, true, false);
            }
        } else {
            c_parDB_filtros.m_Num_AND(v_cadSQL, "id_familia", filtro_famProds_limInf, filtro_famProds_limSup, false);
        }

        //Filtro marca.. si tiene
        c_parDB_filtros.m_Cad_AND(v_cadSQL, "(select Marca from dbmm_regmaestro.t_productos where Clave_Producto = id_producto)", filtro_Marca, false);
        c_parDB_filtros.m_Cad_AND(v_cadSQL, "(select UbicacionFisica from dbmm_regmaestro.t_productos where Clave_Producto = id_producto)", filtro_ubicacionFisica, false);

        //Filtro del lote.. si tiene
        c_parDB_filtros.m_Cad_AND(v_cadSQL, "Lote_No", filtro_Lote, false);

        //Solo movimientos hasta la fecha historica (la fecha esta en la cabecera del movimiento)
        c_parDB_filtros.m_Fecha_AND(v_cadSQL, "(select fecha from " + dao_movInv.v_tableDB_cab + " where folio = id_folio)", filtro_fechaHistorico, "<=");

        // The where keyword is prepended only when some helper wrote a condition; with no filters
        // set, the query covers the whole detail table.
        v_cadSQL.insert(0, v_cadSQL.toString().length() > 0 ? " where " : "");

        //Inicio.. Parte que agrupa
        v_cadSQL.append(" group by id_producto,almacen ");
        //Incluir o EXCLUIR EL CERO
        switch (v_CONSULTAR_0todos_1SoloCero_2DiferenteDeCero) {
            // Grouping by product and warehouse makes each row one stock position, and the having
            // clause filters on its summed quantity. For example, movements of +10 and -10 sum to
            // 0 and appear only in modes 0 and 1.
            case 1: // cero
                v_cadSQL.append(" having sum(cantidad)=0");
                break;
            case 2: // diferente de cero
                v_cadSQL.append(" having sum(cantidad)<>0");
                break;
            default:
                //En default no se pone.. que todos los de zero
                break;
        }

        v_cadSQL.append(" order by id_Producto");

        // Fields outside the group by are wrapped in max, so each group yields one name, family
        // and unit taken from its movement rows.
        String cad_SQL_inventario = "select id_producto, max(producto) as producto, max(id_familia) as id_familia, max(familia) as familia, almacen, sum(cantidad) as existencias,"
                + " max(um) as um from " + dao_movInv.v_tableDB_det + v_cadSQL.toString();
        return cad_SQL_inventario;
    }

    /**
     * Este es para filtrar por los campos Marca o UbicacionFisica.. al ser estos campos del registro maestro.. se hace un join de
     * los movimientos de inventario con la tabla de productos
     */
    private String m_cadWhere_AA_SOLO_t_MovsInventario_conCampo_MARCA_JoinRequerido() {
        // Applies the same filters as the plain builder, but against t_movsinventario joined to
        // t_productos, so Marca and UbicacionFisica are read from the joined product row.
        StringBuilder v_cadSQL = new StringBuilder("");

        //Filtro combinado de productos 
        if (filtro_productoClaveSeparComma.length() > 0) {
            c_parDB_filtros.m_Cad_Conj_AND(v_cadSQL, "t_prods.Clave_Producto", filtro_productoClaveSeparComma, filtro_productoClave_NOT);
        } else {
            c_parDB_filtros.m_Cad_AND(v_cadSQL, "t_prods.Clave_Producto", filtro_productoClave, filtro_productoClave_NOT);
        }

        //Filtro del almacen
        c_parDB_filtros.m_Cad_Conj_AND(v_cadSQL, "Clave_Almacen", filtro_almacen, filtro_almacen_NOT);

        //Filtro de la FAMILIA de FAMILIA de productos 
        if (filtro_famProds_incluirSubFams) {
            if (filtro_famProds_limInf.length() > 0) {
                c_parDB_filtros.m_Cad_AND(v_cadSQL, "Clave_Familia", filtro_famProds_limInf, false, true, false);
            }
        } else {
            c_parDB_filtros.m_Num_AND(v_cadSQL, "Clave_Familia", filtro_famProds_limInf, filtro_famProds_limSup, false);
        }

        //Filtro marca y ubicacion fisica.. si tiene
        c_parDB_filtros.m_Cad_AND(v_cadSQL, "t_prods.Marca", filtro_Marca, false);
        c_parDB_filtros.m_Cad_AND(v_cadSQL, "t_prods.UbicacionFisica", filtro_ubicacionFisica, false);

        //Filtro del lote.. si tiene
        c_parDB_filtros.m_Cad_AND(v_cadSQL, "Lote_No", filtro_Lote, false);

        //Solo movimientos hasta la fecha historica
        c_parDB_filtros.m_Fecha_AND(v_cadSQL, "Fecha_Movimiento", filtro_fechaHistorico, "<=");

        v_cadSQL.insert(0, v_cadSQL.toString().length() > 0 ? " where " : "");

        //Inicio.. Parte que agrupa
        v_cadSQL.append(" group by t_movs.Clave_Producto,clave_almacen ");
        //Incluir o EXCLUIR EL CERO
        switch (v_CONSULTAR_0todos_1SoloCero_2DiferenteDeCero) {
            // Same having rules as the plain builder, applied to Cantidad_Movimiento.
            case 1: // cero
                v_cadSQL.append(" having sum(Cantidad_Movimiento)=0");
                break;
            case 2: // diferente de cero 
                v_cadSQL.append(" having sum(Cantidad_Movimiento)<>0");
                break;
            default:
                //En default no se pone.. que todos los de zero
                break;
        }

        v_cadSQL.append(" order by t_movs.Clave_Producto");
        
        // The column names differ from the plain query, but the positions match col_0 to col_6,
        // which is what the rest of the class reads.
        String cad_SQL_inventario = 
                  "select t_movs.Clave_Producto, "                            
                + "max(t_prods.Descrip_Producto) as Descrip_Producto, "
                + "max(Clave_Familia) as Clave_Familia, "
                + "max(Nombre_Familia) as Nombre_Familia, "
                + "Clave_Almacen, "
                + "sum(Cantidad_Movimiento) as existencias, "
                + "max(unidad_medida) as unidad_medida  "
                + "from dbmm_movsinventario.t_movsinventario as t_movs   join dbmm_regmaestro.t_productos as t_prods "
                + " on t_movs.Clave_Producto = t_prods.Clave_Producto " + v_cadSQL.toString();
        return cad_SQL_inventario;
    }

    /**
     * Productos del registro maestro que no tienen ningun movimiento de inventario.. salen con almacen vacio y existencias en cero
     */
    private String m_cadWhere_DD_existeEn_T_PRODS_peroNoEn_tMovsInv() {

        // Lists master products with no row in t_movsinven_det. This query does not use the
        // warehouse, lot or date filters, and it is the only one that filters on Tipo_Producto.
        StringBuilder v_cadWhere_SQL = new StringBuilder("");

        //Filtro combinado de productos 
        if (filtro_productoClaveSeparComma.length() > 0) {
            c_parDB_filtros.m_Cad_Conj_AND(v_cadWhere_SQL, "t_prods.Clave_Producto", filtro_productoClaveSeparComma, filtro_productoClave_NOT);
        } else {
            c_parDB_filtros.m_Cad_AND(v_cadWhere_SQL, "t_prods.Clave_Producto", filtro_productoClave, filtro_productoClave_NOT);
        }

        c_parDB_filtros.m_Cad_AND(v_cadWhere_SQL, "t_prods.Tipo_Producto", filtro_tipoProducto, false);
        c_parDB_filtros.m_Cad_AND(v_cadWhere_SQL, "t_prods.Marca", filtro_Marca, false);
        c_parDB_filtros.m_Cad_AND(v_cadWhere_SQL, "t_prods.UbicacionFisica", filtro_ubicacionFisica, false);

        //Filtro de la FAMILIA e INCLUIR SUBFAMILIAS
        if (filtro_famProds_incluirSubFams) {
            if (filtro_famProds_limInf.length() > 0) {
                c_parDB_filtros.m_Cad_AND(v_cadWhere_SQL, "t_prods.Clave_FamiliaProductos", filtro_famProds_limInf, false, true, false);
            }
        } else {
            c_parDB_filtros.m_Num_AND(v_cadWhere_SQL, "t_prods.Clave_FamiliaProductos", filtro_famProds_limInf, filtro_famProds_limSup, false);
        }

        //Solo los productos sin movimientos
        v_cadWhere_SQL.append(v_cadWhere_SQL.length() > 0 ? " AND " : "").append("NOT EXISTS ( SELECT 1 FROM dbmm_movsinventario.t_movsinven_det AS t_movs WHERE t_movs.id_producto = t_prods.clave_producto) ");

        //Inicio.. Juntar los campos
        StringBuilder cad_SQL_Final = new StringBuilder();
        cad_SQL_Final.append("SELECT t_prods.clave_producto, t_prods.Descrip_Producto, t_prods.Clave_FamiliaProductos, t_prods.Descrip_FamiliaProductos, ");
        // A literal empty warehouse and 0 existences keep the seven columns aligned with the
        // movements query for the union.
        cad_SQL_Final.append("'' as Clave_Almacen, 0 as Existencias, t_prods.UM_pri ");
        cad_SQL_Final.append(" FROM dbmm_regmaestro.t_productos AS t_prods ");
        cad_SQL_Final.append(" where ").append(v_cadWhere_SQL.toString());
        return cad_SQL_Final.toString();
    }

    private String m_cadWhere_tProds_LeftJoin_tMovsInv_TODAVIA_NO_FUNCIONA() {
        StringBuilder v_WhereSQL = new StringBuilder("");

        //Filtro combinado de productos
        if (filtro_productoClaveSeparComma.length() > 0) {
            c_parDB_filtros.m_Cad_Conj_AND(v_WhereSQL, "t_prods.Clave_Producto", filtro_productoClaveSeparComma, filtro_productoClave_NOT);
        } else {
            c_parDB_filtros.m_Cad_AND(v_WhereSQL, "t_prods.Clave_Producto", filtro_productoClave, filtro_productoClave_NOT);
        }
        c_parDB_filtros.m_Cad_AND(v_WhereSQL, "t_prods.Tipo_Producto", filtro_tipoProducto, false);

        //Filtro de la FAMILIA e INCLUIR SUBFAMILIAS
        if (filtro_famProds_incluirSubFams) {
            if (filtro_famProds_limInf.length() > 0) {
                c_parDB_filtros.m_Cad_AND(v_WhereSQL, "t_prods.Clave_FamiliaProductos", filtro_famProds_limInf, false, true, false);
            }
        } else {
            c_parDB_filtros.m_Num_AND(v_WhereSQL, "t_prods.Clave_FamiliaProductos", filtro_famProds_limInf, filtro_famProds_limSup, false);
        }

        //Filtro del campo marca
        c_parDB_filtros.m_Cad_AND(v_WhereSQL, "t_prods.Marca", filtro_Marca, false);

        //Filtro del ALMACEN 
        c_parDB_filtros.m_Cad_AND(v_WhereSQL, "t_movsInv.Clave_Almacen", filtro_almacen, filtro_almacen_NOT);

        v_WhereSQL.insert(0, v_WhereSQL.toString().length() > 0 ? " where " : "");

        String cad_SQL = "select t_prods.clave_producto, t_prods.descrip_producto, "
                + "t_prods.clave_familiaproductos, t_prods.descrip_familiaproductos, "
                + "t_prods.marca, sum(t_movsinv.Cantidad_Movimiento) "
                + "from dbmm_regmaestro.t_productos t_prods "
                + "LEFT JOIN  dbmm_movsinventario.t_movsinventario t_movsinv "
                + "ON t_prods.Clave_Producto = t_movsinv.Clave_Producto " + v_WhereSQL.toString()
                + "group by  t_prods.clave_producto  order by t_prods.clave_producto";
        return cad_SQL;
    }

    /**
     * Complementa el inventario obtenido con los registros maestros.. para que salgan con nombre y etc..
     */
    private void m_Complementa_Con_RegMaestro() {
        // Rows are updated through this reference and, when columns are appended, replaced element
        // by element. Null data returns with no change.
        String[][] arrInv = v_res_arr_Data;
        if (arrInv == null) {
            return;
        }

        // 1) Recolectar claves unicas que no estén vacías
        LinkedHashSet<String> set_claves = new LinkedHashSet<>();
        // The LinkedHashSet removes duplicate keys, so a product held in three warehouses is read
        // only once. It also keeps first-seen order for building the blocks.
        for (String[] ren : arrInv) {
            String clave = ren[col_0_productoClave];
            if (clave != null && clave.length() > 0) {
                set_claves.add(clave);
            }
        }

        // 2) Prefetch en bloques: Clave_Producto IN (...)
        HashMap<String, String[]> map_prods = new HashMap<>();
        if (dao_prods == null) {
            dao_prods = new DAO_MM_Productos(miConnDB_provider);
        }
        List<String> list_claves = new ArrayList<>(set_claves);
        // Keys are read in blocks of 500 to bound the size of each IN list. For example, 1203 keys
        // give blocks starting at 0, 500 and 1000, and the last block holds 203 keys.
        int K_BLOQUE = 500;
        //Por cada bloque de claves.. el inicio avanza el tamaño del bloque
        for (int ini = 0; ini < list_claves.size(); ini += K_BLOQUE) {
            StringBuilder cad_in = new StringBuilder();
            for (int i = ini; i < Math.min(ini + K_BLOQUE, list_claves.size()); i++) {
                if (cad_in.length() > 0) {
                    cad_in.append(",");
                }
                // Each key is written as an SQL literal with embedded single quotes doubled, so
                // O'B becomes 'O''B'.
                cad_in.append("'").append(list_claves.get(i).replace("'", "''")).append("'");
            }
            //Aqui crear la cadena... que lea los mismos campos para las claves del bloque
            String cadSQL = "select Clave_Producto, Descrip_Producto, Clave_FamiliaProductos, Descrip_FamiliaProductos, "
                    + "PrecioVenta_1, Costo_Ultimo, componente_principal from dbmm_regmaestro.t_Productos "
                    + "where Clave_Producto in (" + cad_in + ")";

            boolean res = dao_prods.m_Metadata_(1, cadSQL, false);
            if (res && dao_prods.v_arrData != null) {
                for (String[] ren : dao_prods.v_arrData) {
                    // Nombre, Familia, Nombre familia, Precio, Costo, Componente.. por clave
                    if (ren[0] != null) {
                        // Keys are stored trimmed and upper-cased and looked up the same way, so "
                        // ab1" in the inventory matches "AB1" in the master table. Value positions
                        // are: 0 name, 1 family key, 2 family name, 3 price, 4 cost, 5 main
                        // component.
                        map_prods.put(ren[0].trim().toUpperCase(), new String[]{ren[1], ren[2], ren[3], ren[4], ren[5], ren[6]});
                    }
                }
            } else {
                // A failed block only records the message; its products stay unmatched and the
                // report still succeeds.
                v_msg2 = "No se pudo leer el registro maestro: " + dao_prods.v_msg;
            }
        }
        dao_prods = null;

        // 3) Rellenar Nombre y Familia si corresponde
        if (f_actuliz_NombresProdsYFamProds) {
            for (String[] ren : arrInv) {
                String clave = ren[col_0_productoClave];
                // Rows with a null key or no master match keep the values from the inventory
                // query.
                String[] prod = (clave == null) ? null : map_prods.get(clave.trim().toUpperCase());
                if (prod != null) {
                    ren[col_1_productoNombre] = m_nvl(prod[0]);
                    ren[col_2_familiaClave] = m_nvl(prod[1]);
                    ren[col_3_familiaNombre] = m_nvl(prod[2]);
                }
            }
        }

        // 4) Agregar PrecioVenta, Costo y Componente al final si corresponde
        if (f_agregar_PrecioCostoComponente) {
            // Ampliar tabla de títulos
            String[] tits_old = v_res_arr_tits;
            // The three titles are appended after whatever titles the query returned, so their
            // positions depend on the query's column count.
            String[] tits_new = Arrays.copyOf(tits_old, tits_old.length + 3);
            tits_new[tits_old.length] = "Precio Venta";
            tits_new[tits_old.length + 1] = "Costo Ultimo";
            tits_new[tits_old.length + 2] = "Componente principal";
            v_res_arr_tits = tits_new;

            // Ampliar cada fila con valores (vacio si no hay match)
            for (int r = 0; r < arrInv.length; r++) {
                // Each row is copied to the new width, which assumes it has as many cells as there
                // are titles; copyOf fills the three new cells with null before they are set.
                String[] ren_new = Arrays.copyOf(arrInv[r], tits_old.length + 3);
                String clave = arrInv[r][col_0_productoClave];
                String[] prod = (clave == null) ? null : map_prods.get(clave.trim().toUpperCase());
                // No match gives empty cells, while a match with a blank price or cost gives 0.00
                // through m_fmt2.
                ren_new[tits_old.length] = (prod == null) ? "" : m_fmt2(prod[3]);
                ren_new[tits_old.length + 1] = (prod == null) ? "" : m_fmt2(prod[4]);
                ren_new[tits_old.length + 2] = (prod == null) ? "" : m_nvl(prod[5]);
                arrInv[r] = ren_new;
            }
        }

        v_res_arr_Data = arrInv;
    }

    // --- utilidades mínimas ---
    private static String m_nvl(String s) {
        return (s == null) ? "" : s;
    }

    private static String m_fmt2(String a_num) {
        if (a_num != null && a_num.trim().length() !=0) {            
            // Parses with c_StrToNum and prints two decimals with Locale.US, so the separator is
            // always a dot; for example "12.5" gives 12.50. A null or blank value gives 0.00.
            return String.format(Locale.US, "%.2f", c_StrToNum.m_StringToDouble(a_num.trim()));
        }
        return "0.00";
    }

    private void m_filtrar_Prods_Activos_o_Inactivos() {

        //Si es TODOS.. entonces no filtrar ninguna
        if (v_filtro_prodsACTIVOSiNACTIVOS_0todos_1_soloActivos_2soloInactivos == 0) {
            return;
        }

        //Claves de los productos activos (1) o inactivos (2).. y se quedan solo sus renglones
        if (dao_prods == null) {
            dao_prods = new DAO_MM_Productos(miConnDB_provider);
        }
        // The where clause is just the Producto_Activo column or its negation: mode 1 reads active
        // keys, and any other nonzero mode reads inactive ones.
        String cadSQL = "select Clave_Producto from dbmm_regmaestro.t_productos where "
                + (v_filtro_prodsACTIVOSiNACTIVOS_0todos_1_soloActivos_2soloInactivos == 1 ? "" : "not ") + "Producto_Activo";
        // If this read fails, the rows are left unfiltered and only v_msg2 records it.
        if (!dao_prods.m_Metadata_(1, cadSQL, false)) {
            v_msg2 = "No se pudo leer el registro maestro: " + dao_prods.v_msg;
            return;
        }
        HashSet<String> set_claves = new HashSet<>();
        for (String[] ren : dao_prods.v_arrData) {
            // Keys are trimmed and upper-cased, as in the master-data completion, so matching
            // ignores case and surrounding spaces.
            set_claves.add(ren[0].trim().toUpperCase());
        }
        dao_prods = null;
        // Keeps the rows whose key is in the set, with a null key read as empty and then trimmed
        // and upper-cased. Writing the result back to dao_movInv lets the caller copy the filtered
        // rows.
        dao_movInv.v_arrData = Arrays.stream(dao_movInv.v_arrData)
                .filter(ren -> set_claves.contains(m_nvl(ren[col_0_productoClave]).trim().toUpperCase()))
                .toArray(String[][]::new);
    }
}
