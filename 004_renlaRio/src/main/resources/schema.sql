-- Schema of the back end on MySQL/MariaDB: one database per area, every table schema-qualified.
-- Loaded by scripts/mariadb-start (the server runs with lower_case_table_names=1); each load
-- recreates the tables empty, so tests start from a known state.
SET foreign_key_checks = 0;

-- ===== RH: master data
CREATE DATABASE IF NOT EXISTS dbrh_regmaestro;

CREATE OR REPLACE TABLE dbrh_regmaestro.t_turnostrabajo (
    clave_turno   VARCHAR(40) NOT NULL PRIMARY KEY,
    descripcion   VARCHAR(70) NOT NULL,
    horarios_json TEXT NOT NULL
);

CREATE OR REPLACE TABLE dbrh_regmaestro.t_maestroempleados (
    ClaveEmpleado         INT NOT NULL PRIMARY KEY,
    NombreEmpleado        VARCHAR(60) NOT NULL DEFAULT '',
    ApellidoPaterno       VARCHAR(60) NOT NULL DEFAULT '',
    ApellidoMaterno       VARCHAR(60) NOT NULL DEFAULT '',
    password              VARCHAR(100) NOT NULL DEFAULT '',
    Estatus_Empleado      BOOLEAN NOT NULL DEFAULT FALSE,
    NominaModeloPreferida VARCHAR(50) NOT NULL DEFAULT '',
    RFC                   VARCHAR(13) NOT NULL DEFAULT '',
    CURP                  VARCHAR(18) NOT NULL DEFAULT '',
    NSS                   VARCHAR(11) NOT NULL DEFAULT '',
    Fecha_Ingreso         DATE NULL,
    SalarioDiario         DECIMAL(12,2) NOT NULL DEFAULT 0,
    SalarioDI             DECIMAL(12,2) NOT NULL DEFAULT 0,
    Regimen_fiscal        VARCHAR(10) NOT NULL DEFAULT '',
    RegimenContratacion   VARCHAR(10) NOT NULL DEFAULT '',
    Tipo_Contrato         VARCHAR(10) NOT NULL DEFAULT '',
    Riesgo_puesto         VARCHAR(10) NOT NULL DEFAULT '',
    Clave_Depto           INT NOT NULL DEFAULT 0,
    Clave_puesto          INT NOT NULL DEFAULT 0,
    Banco                 VARCHAR(50) NOT NULL DEFAULT '',
    Banco_CLABE           VARCHAR(18) NOT NULL DEFAULT '',
    Estado                VARCHAR(50) NOT NULL DEFAULT '',
    CP                    VARCHAR(5) NOT NULL DEFAULT '',
    Pension_activa        BOOLEAN NOT NULL DEFAULT FALSE,
    Pension_porcentaje    DECIMAL(7,4) NOT NULL DEFAULT 0,
    turno_trabajo         VARCHAR(40) NOT NULL DEFAULT '',
    INDEX (turno_trabajo)
);

-- ===== TI: configuration and users
CREATE DATABASE IF NOT EXISTS dbit_config;

CREATE OR REPLACE TABLE dbit_config.t_config_sys3 (
    variable        VARCHAR(80) NOT NULL PRIMARY KEY,
    modulo          VARCHAR(30) NOT NULL DEFAULT '',
    megaGrupo       VARCHAR(45) NOT NULL DEFAULT '',
    subGrupo        VARCHAR(45) NOT NULL DEFAULT '',
    valor_string_1  VARCHAR(255) NOT NULL DEFAULT '',
    valor_int_1     INT NOT NULL DEFAULT 0,
    valor_double_1  DOUBLE NOT NULL DEFAULT 0,
    valor_boolean_1 BOOLEAN NOT NULL DEFAULT FALSE,
    valor_date_1    DATE NULL,
    valor_string_2  TEXT NOT NULL,
    valor_int_2     INT NOT NULL DEFAULT 0,
    valor_double_2  DOUBLE NOT NULL DEFAULT 0,
    valor_boolean_2 BOOLEAN NOT NULL DEFAULT FALSE,
    valor_string_3  VARCHAR(255) NOT NULL DEFAULT '',
    valor_string_4  VARCHAR(255) NOT NULL DEFAULT ''
);

CREATE DATABASE IF NOT EXISTS dbit_regmaestro;

CREATE OR REPLACE TABLE dbit_regmaestro.t_users (
    usuario            VARCHAR(45) NOT NULL PRIMARY KEY,
    password           VARCHAR(255) NOT NULL DEFAULT '',
    perfilUser         VARCHAR(20) NOT NULL DEFAULT '',
    no_Empleado        BIGINT NOT NULL DEFAULT 0,
    nombre_Empleado    VARCHAR(100) NOT NULL DEFAULT '',
    apellidos_Empleado VARCHAR(100) NOT NULL DEFAULT '',
    email              VARCHAR(100) NOT NULL DEFAULT '',
    sucursales         VARCHAR(255) NOT NULL DEFAULT '',
    maines_movil       BOOLEAN NOT NULL DEFAULT FALSE,
    botones_json       TEXT NOT NULL
);

-- ===== Catalogues: addresses of customers and suppliers
CREATE DATABASE IF NOT EXISTS dbcat_catalogos;

CREATE OR REPLACE TABLE dbcat_catalogos.t_direcciones (
    id                BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_interlocutor   BIGINT NOT NULL DEFAULT 0,
    interlocutor      VARCHAR(10) NOT NULL DEFAULT '',
    tipo_direccion    VARCHAR(20) NOT NULL DEFAULT '',
    nombre            VARCHAR(150) NOT NULL DEFAULT '',
    calle             VARCHAR(150) NOT NULL DEFAULT '',
    numero_ext        VARCHAR(20) NOT NULL DEFAULT '',
    numero_int        VARCHAR(20) NOT NULL DEFAULT '',
    colonia           VARCHAR(100) NOT NULL DEFAULT '',
    municipio         VARCHAR(100) NOT NULL DEFAULT '',
    ciudad            VARCHAR(100) NOT NULL DEFAULT '',
    estado            VARCHAR(60) NOT NULL DEFAULT '',
    cp                VARCHAR(10) NOT NULL DEFAULT '',
    pais              VARCHAR(60) NOT NULL DEFAULT '',
    telefono1         VARCHAR(20) NOT NULL DEFAULT '',
    telefono2         VARCHAR(20) NOT NULL DEFAULT '',
    email             VARCHAR(100) NOT NULL DEFAULT '',
    contacto_nombre   VARCHAR(150) NOT NULL DEFAULT '',
    contacto_telefono VARCHAR(20) NOT NULL DEFAULT '',
    referencia        VARCHAR(255) NOT NULL DEFAULT '',
    activo            BOOLEAN NOT NULL DEFAULT TRUE,
    autor             VARCHAR(45) NOT NULL DEFAULT '',
    INDEX (interlocutor, id_interlocutor)
);

-- ===== CO: polizas (header and lines) and the CFDI UUIDs they posted
CREATE DATABASE IF NOT EXISTS dbco_polizas;

CREATE OR REPLACE TABLE dbco_polizas.t_polizas_cab (
    poliza         INT NOT NULL PRIMARY KEY,
    tipo_poliza    INT NOT NULL DEFAULT 0,
    clase          VARCHAR(30) NOT NULL DEFAULT '',
    fecha_contab   DATE NULL,
    fecha_creacion DATE NULL,
    hora_creacion  TIME NULL,
    moneda         VARCHAR(5) NOT NULL DEFAULT '',
    moneda_tc      DECIMAL(18,6) NOT NULL DEFAULT 0,
    concepto       VARCHAR(255) NOT NULL DEFAULT '',
    uuid_cab       TEXT NOT NULL DEFAULT '',
    origen         VARCHAR(30) NOT NULL DEFAULT '',
    origen_folio   VARCHAR(40) NOT NULL DEFAULT '',
    folio_bancario VARCHAR(40) NOT NULL DEFAULT '',
    metodo_pago    INT NOT NULL DEFAULT 0,
    autor          VARCHAR(60) NOT NULL DEFAULT '',
    polizadepago   INT NOT NULL DEFAULT 0,
    poliza_sig     INT NOT NULL DEFAULT 0,
    poliza_origen  VARCHAR(20) NOT NULL DEFAULT '',
    estatus_comp   BOOLEAN NOT NULL DEFAULT FALSE,
    autorizada     BOOLEAN NOT NULL DEFAULT FALSE,
    concil_banco   VARCHAR(40) NOT NULL DEFAULT '',
    INDEX (tipo_poliza, fecha_contab),
    INDEX (origen, origen_folio)
);

CREATE OR REPLACE TABLE dbco_polizas.t_polizas_det (
    id               INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_poliza        INT NOT NULL DEFAULT 0,
    concepto_par     VARCHAR(255) NOT NULL DEFAULT '',
    referencia       VARCHAR(60) NOT NULL DEFAULT '',
    ceco             INT NOT NULL DEFAULT 0,
    pro_fi           INT NOT NULL DEFAULT 0,
    cuenta_contable  VARCHAR(30) NOT NULL DEFAULT '',
    nombre_cuenta    VARCHAR(150) NOT NULL DEFAULT '',
    interlocutor     VARCHAR(10) NOT NULL DEFAULT '',
    subcuenta        VARCHAR(60) NOT NULL DEFAULT '',
    nombre_subcuenta VARCHAR(150) NOT NULL DEFAULT '',
    cargo            DECIMAL(18,2) NOT NULL DEFAULT 0,
    abono            DECIMAL(18,2) NOT NULL DEFAULT 0,
    cargo_ME         DECIMAL(18,2) NOT NULL DEFAULT 0,
    abono_ME         DECIMAL(18,2) NOT NULL DEFAULT 0,
    uuid             VARCHAR(40) NOT NULL DEFAULT '',
    c_cri            INT NOT NULL DEFAULT 0,
    c_adm            INT NOT NULL DEFAULT 0,
    c_fungto         INT NOT NULL DEFAULT 0,
    c_progra         INT NOT NULL DEFAULT 0,
    c_tpogto         INT NOT NULL DEFAULT 0,
    c_cog            INT NOT NULL DEFAULT 0,
    c_fuefin         INT NOT NULL DEFAULT 0,
    area_depto       INT NOT NULL DEFAULT 0,
    afijo            INT NOT NULL DEFAULT 0,
    prov             INT NOT NULL DEFAULT 0,
    emp              INT NOT NULL DEFAULT 0,
    cliente          INT NOT NULL DEFAULT 0,
    INDEX (id_poliza),
    INDEX (cuenta_contable)
);

-- poliza stays NULL until the UUID is posted: any value counts as "already posted"
-- uuid upper-case; poliza/fecha_contabilizado/autor are written when the UUID is posted (poliza NULL
-- until then); the other columns are the SAT metadata list (BN_XML_almacenMetadata, DAO_CO_35)
CREATE OR REPLACE TABLE dbco_polizas.t_xmls_metadata (
    uuid                VARCHAR(40) NOT NULL PRIMARY KEY,
    poliza              INT NULL DEFAULT NULL,
    fecha_contabilizado DATETIME NULL,
    autor               VARCHAR(60) NOT NULL DEFAULT '',
    rfc_emisor          VARCHAR(13) NOT NULL DEFAULT '',
    nombre_emisor       VARCHAR(255) NOT NULL DEFAULT '',
    rfc_receptor        VARCHAR(13) NOT NULL DEFAULT '',
    nombre_receptor     VARCHAR(255) NOT NULL DEFAULT '',
    rfc_pac             VARCHAR(13) NOT NULL DEFAULT '',
    fecha_emision       DATETIME NULL,
    fecha_certificacion DATETIME NULL,
    monto               DECIMAL(18,2) NOT NULL DEFAULT 0,
    efecto_comprobante  VARCHAR(1) NOT NULL DEFAULT '',
    estatus             VARCHAR(2) NOT NULL DEFAULT '',
    fecha_cancelacion   DATETIME NULL
);

-- ===== CO: master data (custom COG/CRI codes, financing projects)
CREATE DATABASE IF NOT EXISTS dbco_regmaestro;

CREATE OR REPLACE TABLE dbco_regmaestro.t_cog_cri (
    tipo_catalogo  VARCHAR(10) NOT NULL,
    codigo         VARCHAR(20) NOT NULL,
    descripcion    VARCHAR(255) NOT NULL DEFAULT '',
    activo         BOOLEAN NOT NULL DEFAULT FALSE,
    fecha_creacion DATE NULL,
    hora_creacion  TIME NULL,
    autor          VARCHAR(60) NOT NULL DEFAULT '',
    PRIMARY KEY (tipo_catalogo, codigo)
);

CREATE OR REPLACE TABLE dbco_regmaestro.t_proyectofi (
    folio          INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    nombre         VARCHAR(150) NOT NULL DEFAULT '',
    estatus        VARCHAR(20) NOT NULL DEFAULT '',
    fecha_creacion DATE NULL,
    fecha_ini      DATE NULL,
    fecha_fin      DATE NULL,
    clave_depto    INT NOT NULL DEFAULT 0,
    comentarios    VARCHAR(255) NOT NULL DEFAULT '',
    autor          VARCHAR(60) NOT NULL DEFAULT ''
);

-- ===== MM: products, warehouses, families, units, kits, vehicle compatibility, fixed assets
CREATE DATABASE IF NOT EXISTS dbmm_regmaestro;

CREATE OR REPLACE TABLE dbmm_regmaestro.t_productos (
    Clave_Producto             VARCHAR(50) NOT NULL PRIMARY KEY,
    IndiceNumerico             BIGINT NOT NULL DEFAULT 0,
    Descrip_Producto           VARCHAR(255) NOT NULL DEFAULT '',
    Producto_Activo            BOOLEAN NOT NULL DEFAULT FALSE,
    lotificable                BOOLEAN NOT NULL DEFAULT FALSE,
    nos_de_serie               BOOLEAN NOT NULL DEFAULT FALSE,
    tabla_UMConver             INT NOT NULL DEFAULT 0,
    Marca                      VARCHAR(100) NOT NULL DEFAULT '',
    Modelo                     VARCHAR(100) NOT NULL DEFAULT '',
    Color                      VARCHAR(100) NOT NULL DEFAULT '',
    Tipo_Producto              VARCHAR(100) NOT NULL DEFAULT '',
    UM_Pri                     VARCHAR(100) NOT NULL DEFAULT '',
    UM_Compras                 VARCHAR(100) NOT NULL DEFAULT '',
    UMCompras_factor           DOUBLE NOT NULL DEFAULT 0,
    Clave_FamiliaProductos     BIGINT NOT NULL DEFAULT 0,
    Descrip_FamiliaProductos   VARCHAR(255) NOT NULL DEFAULT '',
    Observaciones_Producto     TEXT NOT NULL DEFAULT '',
    ProductoPeligroso          BOOLEAN NOT NULL DEFAULT FALSE,
    Ancho                      DOUBLE NOT NULL DEFAULT 0,
    Largo                      DOUBLE NOT NULL DEFAULT 0,
    Alto                       DOUBLE NOT NULL DEFAULT 0,
    Diametro                   DOUBLE NOT NULL DEFAULT 0,
    Volumen                    DOUBLE NOT NULL DEFAULT 0,
    UM_medidas                 VARCHAR(100) NOT NULL DEFAULT '',
    Peso                       DOUBLE NOT NULL DEFAULT 0,
    Unidad_Pesos               VARCHAR(100) NOT NULL DEFAULT '',
    um_conteo_fisico           VARCHAR(100) NOT NULL DEFAULT '',
    componente_principal       VARCHAR(100) NOT NULL DEFAULT '',
    UbicacionFisica            VARCHAR(100) NOT NULL DEFAULT '',
    MPR_ReOrden                BOOLEAN NOT NULL DEFAULT FALSE,
    MPR_StockMinimo            DOUBLE NOT NULL DEFAULT 0,
    MPR_StockMaximo            DOUBLE NOT NULL DEFAULT 0,
    mrp_accion                 VARCHAR(100) NOT NULL DEFAULT '',
    mrp_maxmin_json            TEXT NOT NULL DEFAULT '',
    receta_produccion          VARCHAR(255) NOT NULL DEFAULT '',
    Costo_Promedio             DOUBLE NOT NULL DEFAULT 0,
    Costo_Ponderado            DOUBLE NOT NULL DEFAULT 0,
    Costo_Ultimo               DOUBLE NOT NULL DEFAULT 0,
    Clave_UltimoProveedor      INT NOT NULL DEFAULT 0,
    Descrip_UltimoProveedor    VARCHAR(255) NOT NULL DEFAULT '',
    Clave_Prod_Proveedor       VARCHAR(100) NOT NULL DEFAULT '',
    PrecioVenta_1              DOUBLE NOT NULL DEFAULT 0,
    PrecioVenta_2              DOUBLE NOT NULL DEFAULT 0,
    PrecioVenta_3              DOUBLE NOT NULL DEFAULT 0,
    PrecioVenta_4              DOUBLE NOT NULL DEFAULT 0,
    PrecioVenta_5              DOUBLE NOT NULL DEFAULT 0,
    PorcCosto_Vta_1            DOUBLE NOT NULL DEFAULT 0,
    PorcCosto_Vta_2            DOUBLE NOT NULL DEFAULT 0,
    PorcCosto_Vta_3            DOUBLE NOT NULL DEFAULT 0,
    PorcCosto_Vta_4            DOUBLE NOT NULL DEFAULT 0,
    PorcCosto_Vta_5            DOUBLE NOT NULL DEFAULT 0,
    PorcCom_Vtas               DOUBLE NOT NULL DEFAULT 0,
    grupo_imptos               VARCHAR(100) NOT NULL DEFAULT '',
    Iva_Aplicable              DOUBLE NOT NULL DEFAULT 0,
    ISH_Impuesto               DOUBLE NOT NULL DEFAULT 0,
    IEPS_Impuesto              DOUBLE NOT NULL DEFAULT 0,
    Iva_Retenido               DOUBLE NOT NULL DEFAULT 0,
    Isr_Retenido               DOUBLE NOT NULL DEFAULT 0,
    FiltroVisible_ModCompras   BOOLEAN NOT NULL DEFAULT FALSE,
    FiltroVisible_ModComercial BOOLEAN NOT NULL DEFAULT FALSE,
    Foto01                     VARCHAR(255) NOT NULL DEFAULT '',
    User_Clase                 VARCHAR(100) NOT NULL DEFAULT '',
    clase_abc                  VARCHAR(100) NOT NULL DEFAULT '',
    Activar_CRMPrecios         BOOLEAN NOT NULL DEFAULT FALSE,
    CantLimite_Precio1         DOUBLE NOT NULL DEFAULT 0,
    CantLimite_Precio2         DOUBLE NOT NULL DEFAULT 0,
    CantLimite_Precio3         DOUBLE NOT NULL DEFAULT 0,
    CantLimite_Precio4         DOUBLE NOT NULL DEFAULT 0,
    CantLimite_Precio5         DOUBLE NOT NULL DEFAULT 0,
    CtaContab_1                BIGINT NOT NULL DEFAULT 0,
    CtaContab_2                BIGINT NOT NULL DEFAULT 0,
    CtaContab_3                BIGINT NOT NULL DEFAULT 0,
    clave_secundaria           VARCHAR(100) NOT NULL DEFAULT '',
    producto_padre             VARCHAR(100) NOT NULL DEFAULT '',
    sat_claveProducto          VARCHAR(100) NOT NULL DEFAULT '',
    sat_claveUM                VARCHAR(100) NOT NULL DEFAULT '',
    sat_xmlAdic_concepto       TEXT NOT NULL DEFAULT '',
    fraccion_arancelaria       VARCHAR(100) NOT NULL DEFAULT '',
    xml_modificadores          TEXT NOT NULL DEFAULT '',
    ventas_req_receta          BOOLEAN NOT NULL DEFAULT FALSE,
    msg_vtas                   TEXT NOT NULL DEFAULT '',
    INDEX (IndiceNumerico)
);

CREATE OR REPLACE TABLE dbmm_regmaestro.t_familiaproductos (
    Clave_Familia  INT NOT NULL PRIMARY KEY,
    Nombre_Familia VARCHAR(100) NOT NULL DEFAULT '',
    comentarios    VARCHAR(255) NOT NULL DEFAULT ''
);

CREATE OR REPLACE TABLE dbmm_regmaestro.t_almacenes (
    Clave_Almacen   VARCHAR(20) NOT NULL PRIMARY KEY,
    Descrip_Almacen VARCHAR(100) NOT NULL DEFAULT '',
    Almacen_Activo  BOOLEAN NOT NULL DEFAULT TRUE,
    Sucursal        VARCHAR(20) NOT NULL DEFAULT '',
    Comentarios     VARCHAR(255) NOT NULL DEFAULT '',
    CtaContab_1     INT NOT NULL DEFAULT 0
);

CREATE OR REPLACE TABLE dbmm_regmaestro.t_um_secundarias (
    id_tabla            INT NOT NULL PRIMARY KEY,
    nombre_tabla        VARCHAR(100) NOT NULL DEFAULT '',
    um_principal        VARCHAR(20) NOT NULL DEFAULT '',
    json_um_secundarias TEXT NOT NULL DEFAULT '',
    autor               VARCHAR(50) NOT NULL DEFAULT ''
);

CREATE OR REPLACE TABLE dbmm_regmaestro.t_kit (
    id             INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_kit         VARCHAR(50) NOT NULL DEFAULT '',
    pos            INT NOT NULL DEFAULT 0,
    producto_clave VARCHAR(50) NOT NULL DEFAULT '',
    cantidad       DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo_fijo     DECIMAL(18,6) NOT NULL DEFAULT 0,
    UNIQUE (id_kit, producto_clave)
);

CREATE OR REPLACE TABLE dbmm_regmaestro.t_compat_modelos (
    id_compat_modelo INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    tipo             VARCHAR(30) NOT NULL DEFAULT '',
    marca            VARCHAR(50) NOT NULL DEFAULT '',
    modelo           VARCHAR(80) NOT NULL DEFAULT '',
    version_modelo   VARCHAR(80) NOT NULL DEFAULT '',
    activo           BOOLEAN NOT NULL DEFAULT TRUE
);

CREATE OR REPLACE TABLE dbmm_regmaestro.t_compat_productos (
    id_compat_producto INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    clave_producto     VARCHAR(50) NOT NULL DEFAULT '',
    id_compat_modelo   INT NOT NULL DEFAULT 0,
    estado_version     VARCHAR(12) NOT NULL DEFAULT '',
    estado_anios       VARCHAR(12) NOT NULL DEFAULT '',
    anio_desde         INT NULL,
    anio_hasta         INT NULL,
    notas              VARCHAR(200) NOT NULL DEFAULT '',
    INDEX (clave_producto)
);

CREATE OR REPLACE TABLE dbmm_regmaestro.t_activofijo_web (
    id_principal   VARCHAR(50) NOT NULL PRIMARY KEY,
    descripcion    VARCHAR(255) NOT NULL DEFAULT '',
    valor_original DECIMAL(18,2) NOT NULL DEFAULT 0,
    valor_actual   DECIMAL(18,2) NOT NULL DEFAULT 0
);

-- ===== MM: inventory movements, serial numbers and lots
CREATE DATABASE IF NOT EXISTS dbmm_movsinventario;

-- folio: MAX+1 from DAO_MM_22, AUTO_INCREMENT for the entry movement of a new lot (DAO_MM_35)
CREATE OR REPLACE TABLE dbmm_movsinventario.t_movsinven_cab (
    folio               BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    fecha               DATE NULL,
    poliza              INT NOT NULL DEFAULT 0,
    Interloc_tipo       VARCHAR(10) NOT NULL DEFAULT '',
    id_interloc         INT NOT NULL DEFAULT 0,
    interloc_nombre     VARCHAR(200) NOT NULL DEFAULT '',
    doctoExterno        VARCHAR(50) NOT NULL DEFAULT '',
    doctoExterno_fecha  DATE NULL,
    comentarios_cab     VARCHAR(500) NOT NULL DEFAULT '',
    doctoInterno_nombre VARCHAR(30) NOT NULL DEFAULT '',
    doctoInterno_Folio  VARCHAR(50) NOT NULL DEFAULT '',
    autor               VARCHAR(50) NOT NULL DEFAULT '',
    id_deptoSolic       INT NOT NULL DEFAULT 0,
    id_solicitante      INT NOT NULL DEFAULT 0,
    Hora_Creacion       TIME NULL,
    CeCo                INT NOT NULL DEFAULT 0,
    pro_fi              INT NOT NULL DEFAULT 0,
    Ceprod              VARCHAR(20) NOT NULL DEFAULT '',
    fecha_creacion      DATE NULL,
    INDEX (doctoInterno_nombre, doctoInterno_Folio)
);

CREATE OR REPLACE TABLE dbmm_movsinventario.t_movsinven_det (
    id             BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_folio       BIGINT NOT NULL DEFAULT 0,
    clase_mov      VARCHAR(10) NOT NULL DEFAULT '',
    clave_mov      INT NOT NULL DEFAULT 0,
    descrip_mov    VARCHAR(100) NOT NULL DEFAULT '',
    id_producto    VARCHAR(50) NOT NULL DEFAULT '',
    producto       VARCHAR(255) NOT NULL DEFAULT '',
    tipo_producto  VARCHAR(10) NOT NULL DEFAULT '',
    um             VARCHAR(20) NOT NULL DEFAULT '',
    cantidad       DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo_unitario DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo_total    DECIMAL(18,6) NOT NULL DEFAULT 0,
    almacen        VARCHAR(20) NOT NULL DEFAULT '',
    sucursal       VARCHAR(20) NOT NULL DEFAULT '',
    comentarios    VARCHAR(500) NOT NULL DEFAULT '',
    numerosDeSerie TEXT NOT NULL DEFAULT '',
    Lote_No        BIGINT NOT NULL DEFAULT 0,
    UMSecund       VARCHAR(20) NOT NULL DEFAULT '',
    UMSecund_Cdad  INT NOT NULL DEFAULT 0,
    id_familia     INT NOT NULL DEFAULT 0,
    familia        VARCHAR(100) NOT NULL DEFAULT '',
    INDEX (id_folio),
    INDEX (id_producto, almacen),
    INDEX (Lote_No, almacen)
);

-- the movement lines with their header's date, under the names DAO_MM_24's brand/location report reads
CREATE OR REPLACE VIEW dbmm_movsinventario.t_movsinventario AS
SELECT d.id_producto AS Clave_Producto, d.almacen AS Clave_Almacen, d.cantidad AS Cantidad_Movimiento,
       c.fecha AS Fecha_Movimiento, d.Lote_No, d.id_familia AS Clave_Familia, d.familia AS Nombre_Familia,
       d.um AS unidad_medida
FROM dbmm_movsinventario.t_movsinven_det d JOIN dbmm_movsinventario.t_movsinven_cab c ON c.folio = d.id_folio;

CREATE OR REPLACE TABLE dbmm_movsinventario.t_numeros_serie (
    Main_Index  BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    no_de_serie VARCHAR(100) NOT NULL DEFAULT '',
    estatus     VARCHAR(20) NOT NULL DEFAULT '',
    id_producto VARCHAR(50) NOT NULL DEFAULT '',
    producto    VARCHAR(255) NOT NULL DEFAULT '',
    almacen     VARCHAR(20) NOT NULL DEFAULT '',
    fecha       DATE NULL,
    hora        TIME NULL,
    autor       VARCHAR(50) NOT NULL DEFAULT '',
    UNIQUE (id_producto, no_de_serie)
);

-- folio_mov_alta is written NULL and set by the entry movement of the lot
CREATE OR REPLACE TABLE dbmm_movsinventario.t_lotes (
    Numero_Lote           BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    Lote                  VARCHAR(50) NOT NULL DEFAULT '',
    Clave_Producto        VARCHAR(50) NOT NULL DEFAULT '',
    Producto              VARCHAR(255) NOT NULL DEFAULT '',
    Estatus               VARCHAR(20) NOT NULL DEFAULT '',
    Autor                 VARCHAR(50) NOT NULL DEFAULT '',
    Activar_datosAduana   BOOLEAN NOT NULL DEFAULT FALSE,
    Import_NoPedimento    VARCHAR(50) NOT NULL DEFAULT '',
    Import_FechaPedimento DATE NULL,
    Import_Aduana         VARCHAR(100) NOT NULL DEFAULT '',
    Import_Ciudad         VARCHAR(100) NOT NULL DEFAULT '',
    Import_Frontera       VARCHAR(100) NOT NULL DEFAULT '',
    Cantidad              DECIMAL(18,6) NOT NULL DEFAULT 0,
    Unidad_Medida         VARCHAR(20) NOT NULL DEFAULT '',
    Main_Index            INT NOT NULL DEFAULT 0,
    es_caducable          BOOLEAN NOT NULL DEFAULT FALSE,
    fecha_fabricacion     DATE NULL,
    fecha_caducidad       DATE NULL,
    folio_mov_alta        BIGINT NULL,
    INDEX (Clave_Producto, Numero_Lote),
    INDEX (Lote, Clave_Producto)
);

-- ===== PROD: production recipes
CREATE DATABASE IF NOT EXISTS dbpr_produccion;

CREATE OR REPLACE TABLE dbpr_produccion.t_recetaproduc_cab (
    folio          INT NOT NULL PRIMARY KEY,
    nombre_receta  VARCHAR(150) NOT NULL DEFAULT '',
    Fecha_Creacion DATE NULL,
    Estatus_Activo BOOLEAN NOT NULL DEFAULT TRUE,
    almacen        VARCHAR(20) NOT NULL DEFAULT '',
    ceprod         VARCHAR(20) NOT NULL DEFAULT '',
    coment_cab     VARCHAR(500) NOT NULL DEFAULT '',
    autor          VARCHAR(50) NOT NULL DEFAULT '',
    proyectoFI     INT NOT NULL DEFAULT 0
);

CREATE OR REPLACE TABLE dbpr_produccion.t_recetaproduc_det (
    id               INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_folio_cab     INT NOT NULL DEFAULT 0,
    id_producto      VARCHAR(50) NOT NULL DEFAULT '',
    producto_nombre  VARCHAR(255) NOT NULL DEFAULT '',
    Unidad_Medida    VARCHAR(20) NOT NULL DEFAULT '',
    cantidad         DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo_Unit       DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo_Total      DECIMAL(18,6) NOT NULL DEFAULT 0,
    Tipo_de_Producto VARCHAR(10) NOT NULL DEFAULT '',
    Tipo_Componente  VARCHAR(20) NOT NULL DEFAULT '',
    id_Familia       INT NOT NULL DEFAULT 0,
    familia_nombre   VARCHAR(100) NOT NULL DEFAULT '',
    id_recetaOrigen  INT NOT NULL DEFAULT 0,
    coment_par       VARCHAR(500) NOT NULL DEFAULT '',
    INDEX (id_folio_cab)
);

-- ===== RH: positions, departments, clock-ins, incidences, extra payroll movements, declarations
CREATE OR REPLACE TABLE dbrh_regmaestro.t_puestos (
    clave_puesto INT NOT NULL PRIMARY KEY,
    puesto       VARCHAR(100) NOT NULL DEFAULT '',
    activo       BOOLEAN NOT NULL DEFAULT FALSE,
    sueldo       DECIMAL(12,2) NOT NULL DEFAULT 0,
    comentarios  VARCHAR(255) NOT NULL DEFAULT ''
);

CREATE OR REPLACE TABLE dbrh_regmaestro.t_departamentos (
    id_depto     INT NOT NULL PRIMARY KEY,
    departamento VARCHAR(100) NOT NULL DEFAULT '',
    id_sec       INT NOT NULL DEFAULT 0,
    proyectofi   INT NOT NULL DEFAULT 0
);

CREATE DATABASE IF NOT EXISTS dbrh_nomina;

CREATE OR REPLACE TABLE dbrh_nomina.t_checadas_web (
    folio         BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_empleado   INT NOT NULL DEFAULT 0,
    empleado      VARCHAR(100) NOT NULL DEFAULT '',
    tipo_checada  VARCHAR(20) NOT NULL DEFAULT '',
    origen        VARCHAR(10) NOT NULL DEFAULT '',
    dispositivo   VARCHAR(100) NOT NULL DEFAULT '',
    comentarios   VARCHAR(255) NOT NULL DEFAULT '',
    autor         VARCHAR(25) NOT NULL DEFAULT '',
    fecha_captura DATETIME NULL,
    fecha_checada DATE NULL,
    hora_checada  TIME NULL,
    latitud       DOUBLE NOT NULL DEFAULT 0,
    longitud      DOUBLE NOT NULL DEFAULT 0,
    precision_gps DOUBLE NOT NULL DEFAULT 0,
    INDEX (id_empleado)
);

CREATE OR REPLACE TABLE dbrh_nomina.t_incidencias (
    folio         INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_empleado   INT NOT NULL DEFAULT 0,
    fecha         DATE NULL,
    id_incidencia VARCHAR(10) NOT NULL DEFAULT '',
    cantidad      DECIMAL(8,2) NOT NULL DEFAULT 0,
    INDEX (id_empleado, fecha)
);

CREATE OR REPLACE TABLE dbrh_nomina.t_movsadicnomina (
    folio              INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_empleado        INT NOT NULL DEFAULT 0,
    fecha              DATE NULL,
    tipo_nomina        VARCHAR(10) NOT NULL DEFAULT '',
    id_concepto        VARCHAR(10) NOT NULL DEFAULT '',
    id_SAT             VARCHAR(10) NOT NULL DEFAULT '',
    concepto           VARCHAR(150) NOT NULL DEFAULT '',
    monto_Formula_Grav VARCHAR(255) NOT NULL DEFAULT '',
    monto_Formula_Exen VARCHAR(255) NOT NULL DEFAULT '',
    INDEX (id_empleado, fecha)
);

CREATE DATABASE IF NOT EXISTS dbrh_movs;

CREATE OR REPLACE TABLE dbrh_movs.t_declaraciones (
    folio            BIGINT NOT NULL PRIMARY KEY,
    rfc              VARCHAR(13) NOT NULL DEFAULT '',
    ClaveEmpleado    INT NOT NULL DEFAULT 0,
    nombre           VARCHAR(150) NOT NULL DEFAULT '',
    estatus          VARCHAR(20) NOT NULL DEFAULT '',
    tipo             VARCHAR(20) NOT NULL DEFAULT '',
    clasificacion    VARCHAR(20) NOT NULL DEFAULT '',
    fecha_creacion   DATE NULL,
    fecha_fin        DATE NULL,
    Json_declaracion LONGTEXT NOT NULL,
    autor            VARCHAR(50) NOT NULL DEFAULT ''
);

-- ===== RH: payroll templates, receipts and tax tables (rows in data_rh_tablas_impuestos.sql)
CREATE OR REPLACE TABLE dbrh_nomina.t_nominaplantilla_cab (
    id_plantilla       VARCHAR(50) NOT NULL PRIMARY KEY,
    activa             BOOLEAN NOT NULL DEFAULT FALSE,
    Fecha              DATE NULL,
    PeriodicidadDePago VARCHAR(30) NOT NULL DEFAULT '',
    tipoNomina         VARCHAR(10) NOT NULL DEFAULT '',
    grupal             BOOLEAN NOT NULL DEFAULT FALSE,
    Comentarios        TEXT NOT NULL,
    autor              VARCHAR(50) NOT NULL DEFAULT ''
);

CREATE OR REPLACE TABLE dbrh_nomina.t_nominaplantilla_det (
    id               INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_cab           VARCHAR(50) NOT NULL DEFAULT '',
    id_concepto      VARCHAR(10) NOT NULL DEFAULT '',
    id_sat           VARCHAR(10) NOT NULL DEFAULT '',
    concepto         VARCHAR(150) NOT NULL DEFAULT '',
    cantidad         VARCHAR(255) NOT NULL DEFAULT '',
    percep_grav      VARCHAR(255) NOT NULL DEFAULT '',
    percep_exen      VARCHAR(255) NOT NULL DEFAULT '',
    deduccion        VARCHAR(255) NOT NULL DEFAULT '',
    comen_partida    VARCHAR(255) NOT NULL DEFAULT '',
    jsonAdic_partida TEXT NOT NULL,
    INDEX (id_cab)
);

CREATE OR REPLACE TABLE dbrh_nomina.t_nomina_cab (
    folio                 INT NOT NULL,
    serie                 VARCHAR(10) NOT NULL DEFAULT '',
    comentarios           TEXT NOT NULL,
    fecha_creacion        DATE NULL,
    hora_creacion         TIME NULL,
    fecha_pago            DATE NULL,
    fecha_IniPeriodo      DATE NULL,
    fecha_FinPeriodo      DATE NULL,
    fecha_iniRelacLab     DATE NULL,
    PeriodicidadDePago    VARCHAR(30) NOT NULL DEFAULT '',
    NumDiasPagados        DECIMAL(8,3) NOT NULL DEFAULT 0,
    estatus               VARCHAR(20) NOT NULL DEFAULT '',
    id_empleado           INT NOT NULL DEFAULT 0,
    empleado              VARCHAR(150) NOT NULL DEFAULT '',
    RFC                   VARCHAR(13) NOT NULL DEFAULT '',
    regimen_fiscal        VARCHAR(10) NOT NULL DEFAULT '',
    CURP                  VARCHAR(18) NOT NULL DEFAULT '',
    NSS                   VARCHAR(11) NOT NULL DEFAULT '',
    Domic_CP              VARCHAR(5) NOT NULL DEFAULT '',
    Domic_Edo             VARCHAR(50) NOT NULL DEFAULT '',
    id_depto              INT NOT NULL DEFAULT 0,
    id_puesto             INT NOT NULL DEFAULT 0,
    riesgo_puesto         VARCHAR(10) NOT NULL DEFAULT '',
    banco                 VARCHAR(50) NOT NULL DEFAULT '',
    clabe                 VARCHAR(18) NOT NULL DEFAULT '',
    metodoDePago          VARCHAR(10) NOT NULL DEFAULT '',
    salarioDiario         DECIMAL(12,2) NOT NULL DEFAULT 0,
    salario_DI            DECIMAL(12,2) NOT NULL DEFAULT 0,
    UUID                  VARCHAR(36) NOT NULL DEFAULT '',
    FE_xml_short          LONGTEXT NOT NULL,
    tipo_nomina           VARCHAR(10) NOT NULL DEFAULT '',
    tipo_regimencontratac VARCHAR(10) NOT NULL DEFAULT '',
    tipo_contrato         VARCHAR(10) NOT NULL DEFAULT '',
    poliza                INT NOT NULL DEFAULT 0,
    Proyecto_fi           INT NOT NULL DEFAULT 0,
    autor                 VARCHAR(50) NOT NULL DEFAULT '',
    FE_datosTimbrado_json LONGTEXT NOT NULL,
    PRIMARY KEY (folio, serie)
);

CREATE OR REPLACE TABLE dbrh_nomina.t_nomina_det (
    id              INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_folio_cab    INT NOT NULL DEFAULT 0,
    serie           VARCHAR(10) NOT NULL DEFAULT '',
    id_concepto     VARCHAR(10) NOT NULL DEFAULT '',
    id_sat          VARCHAR(10) NOT NULL DEFAULT '',
    concepto        VARCHAR(150) NOT NULL DEFAULT '',
    cantidad        DECIMAL(14,4) NOT NULL DEFAULT 0,
    percep_grav     DECIMAL(14,2) NOT NULL DEFAULT 0,
    percep_exen     DECIMAL(14,2) NOT NULL DEFAULT 0,
    deduccion       DECIMAL(14,2) NOT NULL DEFAULT 0,
    comen_partida   VARCHAR(255) NOT NULL DEFAULT '',
    xmlAdic_partida TEXT NOT NULL,
    Pension_idBenef VARCHAR(50) NOT NULL DEFAULT '',
    INDEX (id_folio_cab, serie)
);

-- ISR tariff per payroll periodicity (SAT code + name, e.g. '04-quincenal'); a bracket runs from its
-- limite_inferior to the next one's.
CREATE OR REPLACE TABLE dbrh_nomina.t_isr_tarifa (
    periodicidad    VARCHAR(30) NOT NULL,
    limite_inferior DECIMAL(14,2) NOT NULL,
    cuota_fija      DECIMAL(14,2) NOT NULL DEFAULT 0,
    porcentaje      DECIMAL(6,2) NOT NULL DEFAULT 0,
    PRIMARY KEY (periodicidad, limite_inferior)
);

-- Monthly employment subsidy by monthly income, per table in force from vigencia_desde; tope_isr:
-- the subsidy never exceeds the period's ISR.
CREATE OR REPLACE TABLE dbrh_nomina.t_subsidio_empleo (
    vigencia_desde  DATE NOT NULL,
    limite_inferior DECIMAL(14,2) NOT NULL,
    subsidio        DECIMAL(14,2) NOT NULL DEFAULT 0,
    tope_isr        BOOLEAN NOT NULL DEFAULT FALSE,
    PRIMARY KEY (vigencia_desde, limite_inferior)
);

-- ===== SD: price lists, sales variables, customers
CREATE DATABASE IF NOT EXISTS dbsd_regmaestro;

CREATE OR REPLACE TABLE dbsd_regmaestro.t_listasprecios_cab (
    id_lista             VARCHAR(20) NOT NULL DEFAULT '',
    nombre_lista         VARCHAR(100) NOT NULL DEFAULT '',
    lista_base           VARCHAR(100) NOT NULL DEFAULT '',
    factor_cab           DOUBLE NOT NULL DEFAULT 0,
    estatus              TINYINT(1) NOT NULL DEFAULT 0,
    clase                VARCHAR(100) NOT NULL DEFAULT '',
    tipo_componentes     VARCHAR(100) NOT NULL DEFAULT '',
    calculo_ListaParcial VARCHAR(100) NOT NULL DEFAULT '',
    fecha_ini            DATE NULL,
    fecha_fin            DATE NULL,
    redondeo             VARCHAR(100) NOT NULL DEFAULT '',
    cliente_clave        VARCHAR(100) NOT NULL DEFAULT '',
    perfil_clientes      VARCHAR(100) NOT NULL DEFAULT '',
    sucursales           VARCHAR(100) NOT NULL DEFAULT '',
    PRIMARY KEY (id_lista)
);

-- the five standard lists have fixed ids (DAO_SD_07_listasPrecios.K_ListaPrecEstandar_n_Id)
INSERT INTO dbsd_regmaestro.t_listasprecios_cab (id_lista, nombre_lista, lista_base, factor_cab, estatus, clase, tipo_componentes) VALUES
    ('ListaPrec_1', 'Lista de precios 1', 'manual', 1, 1, 'est', 'PT_productosTodos'),
    ('ListaPrec_2', 'Lista de precios 2', 'manual', 1, 1, 'est', 'PT_productosTodos'),
    ('ListaPrec_3', 'Lista de precios 3', 'manual', 1, 1, 'est', 'PT_productosTodos'),
    ('ListaPrec_4', 'Lista de precios 4', 'manual', 1, 1, 'est', 'PT_productosTodos'),
    ('ListaPrec_5', 'Lista de precios 5', 'manual', 1, 1, 'est', 'PT_productosTodos');

CREATE OR REPLACE TABLE dbsd_regmaestro.t_listasprecios_det (
    id_AI        INT NOT NULL AUTO_INCREMENT,
    id_lista_det VARCHAR(20) NOT NULL DEFAULT '',
    id_producto  VARCHAR(50) NOT NULL DEFAULT '',
    factor       DOUBLE NOT NULL DEFAULT 0,
    precio       DOUBLE NOT NULL DEFAULT 0,
    PRIMARY KEY (id_AI),
    INDEX (id_lista_det)
);

CREATE OR REPLACE TABLE dbsd_regmaestro.t_variosvtas (
    grupo_vars  VARCHAR(30) NOT NULL DEFAULT '',
    id_var      VARCHAR(50) NOT NULL DEFAULT '',
    nombre_var  VARCHAR(100) NOT NULL DEFAULT '',
    valor_1     VARCHAR(255) NOT NULL DEFAULT '',
    valor_2     VARCHAR(255) NOT NULL DEFAULT '',
    valor_3     VARCHAR(255) NOT NULL DEFAULT '',
    valor_4     VARCHAR(255) NOT NULL DEFAULT '',
    valor_5     VARCHAR(255) NOT NULL DEFAULT '',
    valor_6     VARCHAR(255) NOT NULL DEFAULT '',
    comentarios VARCHAR(255) NOT NULL DEFAULT '',
    boolean_1   TINYINT(1) NOT NULL DEFAULT 0,
    PRIMARY KEY (id_var)
);

CREATE OR REPLACE TABLE dbsd_regmaestro.t_clientes (
    id_cliente     BIGINT NOT NULL PRIMARY KEY,
    cliente_nombre VARCHAR(120) NOT NULL DEFAULT '',
    cte_RFC        VARCHAR(20) NOT NULL DEFAULT ''
);

-- ===== SD: sales documents; t_remisiones_* are made here from their beans
-- because the order checks read t_remisiones_cab
CREATE DATABASE IF NOT EXISTS dbsd_ventas;

CREATE OR REPLACE TABLE dbsd_ventas.t_pedidos_cab (
    fecha                DATE NULL,
    pedido               BIGINT NOT NULL DEFAULT 0,
    serie                VARCHAR(10) NOT NULL DEFAULT '',
    recurso_id           INT NOT NULL DEFAULT 0,
    hora_Ini             TIME NULL,
    hora_Fin             TIME NULL,
    fecha_plan_ini       DATE NULL,
    fecha_plan_fin       DATE NULL,
    estatus              VARCHAR(20) NOT NULL DEFAULT '',
    id_cliente           BIGINT NOT NULL DEFAULT 0,
    cliente_nombre       VARCHAR(100) NOT NULL DEFAULT '',
    cte_RFC              VARCHAR(20) NOT NULL DEFAULT '',
    cte_Calle            VARCHAR(100) NOT NULL DEFAULT '',
    cte_NoExt            VARCHAR(100) NOT NULL DEFAULT '',
    cte_Colonia          VARCHAR(100) NOT NULL DEFAULT '',
    cte_Municipio        VARCHAR(100) NOT NULL DEFAULT '',
    cte_Ciudad           VARCHAR(100) NOT NULL DEFAULT '',
    cte_Estado           VARCHAR(100) NOT NULL DEFAULT '',
    cte_Pais             VARCHAR(100) NOT NULL DEFAULT '',
    cte_CP               VARCHAR(10) NOT NULL DEFAULT '',
    cte_SucursalDescrip  VARCHAR(100) NOT NULL DEFAULT '',
    cte_SucursalDomic    VARCHAR(255) NOT NULL DEFAULT '',
    sucursal             VARCHAR(30) NOT NULL DEFAULT '',
    almacen              VARCHAR(30) NOT NULL DEFAULT '',
    forma_de_Pago        VARCHAR(30) NOT NULL DEFAULT '',
    caja                 VARCHAR(30) NOT NULL DEFAULT '',
    moneda               VARCHAR(5) NOT NULL DEFAULT '',
    moneda_TC            DOUBLE NOT NULL DEFAULT 0,
    forma_Entrega        VARCHAR(100) NOT NULL DEFAULT '',
    dias_Credito         INT NOT NULL DEFAULT 0,
    desctoGlob_porc      DECIMAL(18,6) NOT NULL DEFAULT 0,
    doctoIntOrigen       VARCHAR(20) NOT NULL DEFAULT '',
    doctoIntOrigen_No    VARCHAR(60) NOT NULL DEFAULT '',
    comentarios_cab      VARCHAR(255) NOT NULL DEFAULT '',
    doctoExt_1           VARCHAR(100) NOT NULL DEFAULT '',
    doctoExt_Fecha1      DATE NULL,
    doctoExt_2           VARCHAR(100) NOT NULL DEFAULT '',
    doctoExt_Fecha2      DATE NULL,
    id_Vendedor          INT NOT NULL DEFAULT 0,
    vendedor_nombre      VARCHAR(100) NOT NULL DEFAULT '',
    id_Chofer            INT NOT NULL DEFAULT 0,
    chofer_Nombre        VARCHAR(100) NOT NULL DEFAULT '',
    id_camion            INT NOT NULL DEFAULT 0,
    camion_descrip       VARCHAR(100) NOT NULL DEFAULT '',
    id_direccion         INT NOT NULL DEFAULT 0,
    direccion_nombre     VARCHAR(100) NOT NULL DEFAULT '',
    cte_SucursalClave    INT NOT NULL DEFAULT 0,
    shipTo_empresaRecibe VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_personaRecibe VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_calle         VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_NoExt         VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_colonia       VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_municipio     VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_ciudad        VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_estado        VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_CP            VARCHAR(10) NOT NULL DEFAULT '',
    shipTo_pais          VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_comentarios   VARCHAR(255) NOT NULL DEFAULT '',
    shipTo_GLN           VARCHAR(100) NOT NULL DEFAULT '',
    relacion_CteClave    INT NOT NULL DEFAULT 0,
    relacion_CteDescrip  VARCHAR(100) NOT NULL DEFAULT '',
    autor                VARCHAR(100) NOT NULL DEFAULT '',
    log                  TEXT NOT NULL DEFAULT '',
    PRIMARY KEY (pedido, serie)
);

CREATE OR REPLACE TABLE dbsd_ventas.t_pedidos_det (
    id                   INT NOT NULL AUTO_INCREMENT,
    id_pedido            BIGINT NOT NULL DEFAULT 0,
    serie                VARCHAR(10) NOT NULL DEFAULT '',
    id_Producto          VARCHAR(50) NOT NULL DEFAULT '',
    producto_nombre      VARCHAR(255) NOT NULL DEFAULT '',
    unidad_Medida        VARCHAR(20) NOT NULL DEFAULT '',
    cantidad             DECIMAL(18,6) NOT NULL DEFAULT 0,
    precio               DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_1           DECIMAL(18,6) NOT NULL DEFAULT 0,
    iva_Porc             DOUBLE NOT NULL DEFAULT 0,
    iva                  DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_2           DECIMAL(18,6) NOT NULL DEFAULT 0,
    total                DECIMAL(18,6) NOT NULL DEFAULT 0,
    contenedores         DOUBLE NOT NULL DEFAULT 0,
    comentarios          VARCHAR(255) NOT NULL DEFAULT '',
    id_Familia           INT NOT NULL DEFAULT 0,
    familia_nombre       VARCHAR(100) NOT NULL DEFAULT '',
    lote                 VARCHAR(50) NOT NULL DEFAULT '',
    numerosDeSerie       TEXT NOT NULL DEFAULT '',
    aduana               VARCHAR(100) NOT NULL DEFAULT '',
    UMSecund             VARCHAR(20) NOT NULL DEFAULT '',
    UMSecund_Cdad        DOUBLE NOT NULL DEFAULT 0,
    conteo_Fisico        DECIMAL(18,6) NOT NULL DEFAULT 0,
    conteo_Fisico_UM     VARCHAR(20) NOT NULL DEFAULT '',
    desctoGlob_monto     DECIMAL(18,6) NOT NULL DEFAULT 0,
    descto_Partida       DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo                DECIMAL(18,6) NOT NULL DEFAULT 0,
    tipo_Producto        VARCHAR(5) NOT NULL DEFAULT '',
    iva_tipo             VARCHAR(20) NOT NULL DEFAULT '',
    iva_Retenido         DOUBLE NOT NULL DEFAULT 0,
    ISR_Retenido         FLOAT NOT NULL DEFAULT 0,
    imp_ISH              DOUBLE NOT NULL DEFAULT 0,
    imp_IEPS             FLOAT NOT NULL DEFAULT 0,
    sat_claveProducto    VARCHAR(10) NOT NULL DEFAULT '',
    sat_claveUM          VARCHAR(5) NOT NULL DEFAULT '',
    sat_xmlAdic_concepto TEXT NOT NULL DEFAULT '',
    lote_No              INT NOT NULL DEFAULT 0,
    kit_padre            VARCHAR(50) NOT NULL DEFAULT '',
    PRIMARY KEY (id),
    INDEX (id_pedido, serie)
);

CREATE OR REPLACE TABLE dbsd_ventas.t_cotizaciones_cab (
    cotizacion     BIGINT NOT NULL DEFAULT 0,
    serie          VARCHAR(10) NOT NULL DEFAULT '',
    fecha          DATE NULL,
    estatus        VARCHAR(20) NOT NULL DEFAULT '',
    id_cliente     BIGINT NOT NULL DEFAULT 0,
    cliente_nombre VARCHAR(120) NOT NULL DEFAULT '',
    autor          VARCHAR(100) NOT NULL DEFAULT '',
    PRIMARY KEY (cotizacion, serie)
);

CREATE OR REPLACE TABLE dbsd_ventas.t_cotizaciones_det (
    id              INT NOT NULL AUTO_INCREMENT,
    id_cotizacion   BIGINT NOT NULL DEFAULT 0,
    serie           VARCHAR(10) NOT NULL DEFAULT '',
    id_producto     VARCHAR(50) NOT NULL DEFAULT '',
    producto_nombre VARCHAR(255) NOT NULL DEFAULT '',
    cantidad        DECIMAL(18,6) NOT NULL DEFAULT 0,
    precio          DECIMAL(18,6) NOT NULL DEFAULT 0,
    total           DECIMAL(18,6) NOT NULL DEFAULT 0,
    PRIMARY KEY (id),
    INDEX (id_cotizacion, serie)
);

CREATE OR REPLACE TABLE dbsd_ventas.t_eventoscomerciales (
    folio       BIGINT NOT NULL DEFAULT 0,
    estatus     VARCHAR(20) NOT NULL DEFAULT '',
    descripcion VARCHAR(255) NOT NULL DEFAULT '',
    fecha_ini   DATE NULL,
    fecha_fin   DATE NULL,
    PRIMARY KEY (folio)
);

CREATE OR REPLACE TABLE dbsd_ventas.t_remisiones_cab (
    remision             BIGINT NOT NULL DEFAULT 0,
    serie                VARCHAR(10) NOT NULL DEFAULT '',
    fecha                DATE NULL,
    recurso_id           INT NOT NULL DEFAULT 0,
    hora_Ini             TIME NULL,
    hora_Fin             TIME NULL,
    clase                VARCHAR(20) NOT NULL DEFAULT '',
    estatus              VARCHAR(20) NOT NULL DEFAULT '',
    poliza               INT NOT NULL DEFAULT 0,
    aplicado_a_Cartera   VARCHAR(5) NOT NULL DEFAULT '',
    id_cliente           BIGINT NOT NULL DEFAULT 0,
    cliente_nombre       VARCHAR(100) NOT NULL DEFAULT '',
    cte_RFC              VARCHAR(20) NOT NULL DEFAULT '',
    cte_Calle            VARCHAR(100) NOT NULL DEFAULT '',
    cte_NoExt            VARCHAR(100) NOT NULL DEFAULT '',
    cte_Colonia          VARCHAR(100) NOT NULL DEFAULT '',
    cte_Municipio        VARCHAR(100) NOT NULL DEFAULT '',
    cte_Ciudad           VARCHAR(100) NOT NULL DEFAULT '',
    cte_Estado           VARCHAR(100) NOT NULL DEFAULT '',
    cte_Pais             VARCHAR(100) NOT NULL DEFAULT '',
    cte_CP               VARCHAR(10) NOT NULL DEFAULT '',
    cte_tax_id           VARCHAR(100) NOT NULL DEFAULT '',
    incoterm             VARCHAR(100) NOT NULL DEFAULT '',
    cte_SucursalDescrip  VARCHAR(100) NOT NULL DEFAULT '',
    cte_SucursalDomic    VARCHAR(255) NOT NULL DEFAULT '',
    sucursal             VARCHAR(30) NOT NULL DEFAULT '',
    almacen              VARCHAR(30) NOT NULL DEFAULT '',
    forma_de_Pago        VARCHAR(30) NOT NULL DEFAULT '',
    caja                 VARCHAR(30) NOT NULL DEFAULT '',
    moneda               VARCHAR(5) NOT NULL DEFAULT '',
    moneda_tc            DOUBLE NOT NULL DEFAULT 0,
    forma_Entrega        VARCHAR(100) NOT NULL DEFAULT '',
    dias_Credito         INT NOT NULL DEFAULT 0,
    desctoGlob_porc      DECIMAL(18,6) NOT NULL DEFAULT 0,
    cargo_extra          DECIMAL(18,6) NOT NULL DEFAULT 0,
    medioPago1           VARCHAR(100) NOT NULL DEFAULT '',
    medioPago2           VARCHAR(100) NOT NULL DEFAULT '',
    medioPago3           VARCHAR(100) NOT NULL DEFAULT '',
    medioPago_NumCta1    VARCHAR(100) NOT NULL DEFAULT '',
    medioPago_NumCta2    VARCHAR(100) NOT NULL DEFAULT '',
    medioPago_NumCta3    VARCHAR(100) NOT NULL DEFAULT '',
    medioPago_Monto1     DOUBLE NOT NULL DEFAULT 0,
    medioPago_Monto2     DOUBLE NOT NULL DEFAULT 0,
    medioPago_Monto3     DOUBLE NOT NULL DEFAULT 0,
    medioPago_Coment1    VARCHAR(100) NOT NULL DEFAULT '',
    medioPago_Coment2    VARCHAR(100) NOT NULL DEFAULT '',
    medioPago_Coment3    VARCHAR(100) NOT NULL DEFAULT '',
    doctoIntOrigen       VARCHAR(20) NOT NULL DEFAULT '',
    doctoIntOrigen_No    VARCHAR(60) NOT NULL DEFAULT '',
    comentarios_cab      VARCHAR(255) NOT NULL DEFAULT '',
    doctoExt_1           VARCHAR(100) NOT NULL DEFAULT '',
    doctoExt_Fecha1      DATE NULL,
    doctoExt_2           VARCHAR(100) NOT NULL DEFAULT '',
    doctoExt_Fecha2      DATE NULL,
    id_vendedor          INT NOT NULL DEFAULT 0,
    vendedor_nombre      VARCHAR(100) NOT NULL DEFAULT '',
    vendedor_comision    FLOAT NOT NULL DEFAULT 0,
    id_chofer            INT NOT NULL DEFAULT 0,
    chofer_Nombre        VARCHAR(100) NOT NULL DEFAULT '',
    id_camion            INT NOT NULL DEFAULT 0,
    camion_descrip       VARCHAR(100) NOT NULL DEFAULT '',
    id_direccion         INT NOT NULL DEFAULT 0,
    direccion_nombre     VARCHAR(100) NOT NULL DEFAULT '',
    cte_SucursalClave    INT NOT NULL DEFAULT 0,
    shipTo_empresaRecibe VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_personaRecibe VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_calle         VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_NoExt         VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_colonia       VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_municipio     VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_ciudad        VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_estado        VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_CP            VARCHAR(10) NOT NULL DEFAULT '',
    shipTo_pais          VARCHAR(100) NOT NULL DEFAULT '',
    shipTo_comentarios   VARCHAR(255) NOT NULL DEFAULT '',
    shipTo_GLN           VARCHAR(100) NOT NULL DEFAULT '',
    rutaClave            VARCHAR(100) NOT NULL DEFAULT '',
    rutaDescrip          VARCHAR(100) NOT NULL DEFAULT '',
    relacion_CteClave    INT NOT NULL DEFAULT 0,
    relacion_CteDescrip  VARCHAR(100) NOT NULL DEFAULT '',
    autor                VARCHAR(100) NOT NULL DEFAULT '',
    MI_Mod_Creador       VARCHAR(20) NOT NULL DEFAULT '',
    remiCancel_Asoc      VARCHAR(100) NOT NULL DEFAULT '',
    log                  TEXT NOT NULL DEFAULT '',
    PRIMARY KEY (remision, serie),
    INDEX (doctoIntOrigen, doctoIntOrigen_No)
);

CREATE OR REPLACE TABLE dbsd_ventas.t_remisiones_det (
    id                   INT NOT NULL AUTO_INCREMENT,
    id_remision          BIGINT NOT NULL DEFAULT 0,
    serie                VARCHAR(10) NOT NULL DEFAULT '',
    id_producto          VARCHAR(50) NOT NULL DEFAULT '',
    producto_nombre      VARCHAR(255) NOT NULL DEFAULT '',
    unidad_Medida        VARCHAR(20) NOT NULL DEFAULT '',
    cantidad             DECIMAL(18,6) NOT NULL DEFAULT 0,
    precio               DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_1           DECIMAL(18,6) NOT NULL DEFAULT 0,
    iva_Porc             DECIMAL(18,6) NOT NULL DEFAULT 0,
    iva                  DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_2           DECIMAL(18,6) NOT NULL DEFAULT 0,
    total                DECIMAL(18,6) NOT NULL DEFAULT 0,
    contenedores         DOUBLE NOT NULL DEFAULT 0,
    comentarios          VARCHAR(255) NOT NULL DEFAULT '',
    id_familia           INT NOT NULL DEFAULT 0,
    familia_nombre       VARCHAR(100) NOT NULL DEFAULT '',
    userClaseProduc      VARCHAR(100) NOT NULL DEFAULT '',
    lote                 VARCHAR(50) NOT NULL DEFAULT '',
    numerosDeSerie       TEXT NOT NULL DEFAULT '',
    aduana               VARCHAR(100) NOT NULL DEFAULT '',
    UMSecund             VARCHAR(20) NOT NULL DEFAULT '',
    UMSecund_Cdad        DOUBLE NOT NULL DEFAULT 0,
    conteo_Fisico        DECIMAL(18,6) NOT NULL DEFAULT 0,
    conteo_Fisico_UM     VARCHAR(20) NOT NULL DEFAULT '',
    desctoGlob_monto     DECIMAL(18,6) NOT NULL DEFAULT 0,
    descto_Partida       DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo                DECIMAL(18,6) NOT NULL DEFAULT 0,
    tipo_Producto        VARCHAR(5) NOT NULL DEFAULT '',
    iva_tipo             VARCHAR(20) NOT NULL DEFAULT '',
    iva_Retenido         DOUBLE NOT NULL DEFAULT 0,
    isr_Retenido         DOUBLE NOT NULL DEFAULT 0,
    imp_ISH              DOUBLE NOT NULL DEFAULT 0,
    imp_IEPS             DOUBLE NOT NULL DEFAULT 0,
    sat_claveProducto    VARCHAR(10) NOT NULL DEFAULT '',
    sat_claveUM          VARCHAR(5) NOT NULL DEFAULT '',
    sat_xmlAdic_concepto TEXT NOT NULL DEFAULT '',
    lote_No              INT NOT NULL DEFAULT 0,
    kit_padre            VARCHAR(50) NOT NULL DEFAULT '',
    PRIMARY KEY (id),
    INDEX (id_remision, serie),
    FOREIGN KEY (id_remision, serie) REFERENCES dbsd_ventas.t_remisiones_cab (remision, serie) ON DELETE RESTRICT
);

-- ===== CRM
CREATE DATABASE IF NOT EXISTS dbsd_varios;

CREATE OR REPLACE TABLE dbsd_varios.t_oportunidades (
    folio              INT NOT NULL DEFAULT 0,
    fecha_creacion     DATE NULL,
    estatus            VARCHAR(20) NOT NULL DEFAULT '',
    embudo_clave       VARCHAR(15) NOT NULL DEFAULT '',
    etapa_embudo       VARCHAR(25) NOT NULL DEFAULT '',
    vendedor_clave     INT NOT NULL DEFAULT 0,
    vendedor_nombre    VARCHAR(100) NOT NULL DEFAULT '',
    cliente_clave      BIGINT NOT NULL DEFAULT 0,
    cliente_nombre     VARCHAR(120) NOT NULL DEFAULT '',
    contacto           VARCHAR(30) NOT NULL DEFAULT '',
    telefono           VARCHAR(20) NOT NULL DEFAULT '',
    correo             VARCHAR(50) NOT NULL DEFAULT '',
    titulo_oportunidad VARCHAR(70) NOT NULL DEFAULT '',
    valor              DOUBLE NOT NULL DEFAULT 0,
    moneda             VARCHAR(3) NOT NULL DEFAULT '',
    fecha_planCierre   DATE NULL,
    cotizacion         INT NOT NULL DEFAULT 0,
    comentarios        VARCHAR(100) NOT NULL DEFAULT '',
    PRIMARY KEY (folio)
);

-- ===== FI: customer payment receipts and supplier payment orders (their posters set poliza)
CREATE DATABASE IF NOT EXISTS dbfi_finanzas;

CREATE OR REPLACE TABLE dbfi_finanzas.t_recibodepago_cte (
    folio             INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    fecha_pago        DATE NULL,
    fecha_Creacion    DATE NULL,
    id_cliente        INT NOT NULL DEFAULT 0,
    cliente           VARCHAR(150) NOT NULL DEFAULT '',
    rfc               VARCHAR(13) NOT NULL DEFAULT '',
    estatus           VARCHAR(15) NOT NULL DEFAULT '',
    poliza            INT NOT NULL DEFAULT 0,
    facturado         VARCHAR(2) NOT NULL DEFAULT '',
    medio_de_Pago     VARCHAR(30) NOT NULL DEFAULT '',
    monto_Mov         DECIMAL(18,2) NOT NULL DEFAULT 0,
    moneda            VARCHAR(5) NOT NULL DEFAULT '',
    moneda_tc         DOUBLE NOT NULL DEFAULT 0,
    folioChequeDePago VARCHAR(30) NOT NULL DEFAULT '',
    noCtaTDCdelCte    VARCHAR(30) NOT NULL DEFAULT '',
    banco_cliente     VARCHAR(60) NOT NULL DEFAULT '',
    id_Cobrador       INT NOT NULL DEFAULT 0,
    cobrador          VARCHAR(100) NOT NULL DEFAULT '',
    receptor_pago     VARCHAR(10) NOT NULL DEFAULT '',
    id_receptorPago   VARCHAR(20) NOT NULL DEFAULT '',
    sucursal          VARCHAR(20) NOT NULL DEFAULT '',
    comentarios       VARCHAR(255) NOT NULL DEFAULT '',
    autor             VARCHAR(45) NOT NULL DEFAULT '',
    hora_Creacion     TIME NULL,
    log               VARCHAR(150) NOT NULL DEFAULT ''
);

CREATE OR REPLACE TABLE dbfi_finanzas.t_ordendepago_prov (
    folio         INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    poliza        INT NOT NULL DEFAULT 0,
    id_proveedor  INT NOT NULL DEFAULT 0,
    proveedor     VARCHAR(150) NOT NULL DEFAULT '',
    monto_Mov     DECIMAL(18,2) NOT NULL DEFAULT 0,
    emisor_pago   VARCHAR(10) NOT NULL DEFAULT '',
    id_emisorPago VARCHAR(20) NOT NULL DEFAULT '',
    responsable   VARCHAR(100) NOT NULL DEFAULT ''
);

-- ---------------------------------------------------------------------------------------------
-- Logistics transfers (DAO_LG_30_traslados): header keyed by folio + serie_folios (folio MAX+1 of
-- its serie), lines linked by id_folio + serie_folios
CREATE DATABASE IF NOT EXISTS dblg_logistica;

CREATE OR REPLACE TABLE dblg_logistica.t_traslados_cab (
    folio          BIGINT NOT NULL DEFAULT 0,
    serie_folios   VARCHAR(10) NOT NULL DEFAULT '',
    clase          VARCHAR(20) NOT NULL DEFAULT '',
    fecha_creacion DATE NULL,
    Hora_Creacion  TIME NULL,
    id_cliente     BIGINT NOT NULL DEFAULT 0,
    json_adic_cab  TEXT NOT NULL DEFAULT '',
    UUID           VARCHAR(40) NOT NULL DEFAULT '',
    estatus        VARCHAR(20) NOT NULL DEFAULT '',
    PRIMARY KEY (folio, serie_folios)
);

CREATE OR REPLACE TABLE dblg_logistica.t_traslados_det (
    id              BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_folio        BIGINT NOT NULL DEFAULT 0,
    serie_folios    VARCHAR(10) NOT NULL DEFAULT '',
    producto_nombre VARCHAR(255) NOT NULL DEFAULT '',
    cantidad        DECIMAL(18,6) NOT NULL DEFAULT 0,
    unidad_medida   VARCHAR(20) NOT NULL DEFAULT '',
    sat_claveUM     VARCHAR(10) NOT NULL DEFAULT '',
    peso            DECIMAL(18,3) NOT NULL DEFAULT 0,
    peligroso       BOOLEAN NOT NULL DEFAULT FALSE,
    INDEX (id_folio, serie_folios)
);

-- ===== FI: cash boxes, cash movements, bank accounts and bank-statement movements
CREATE DATABASE IF NOT EXISTS dbfi_regmaestro;

CREATE OR REPLACE TABLE dbfi_regmaestro.t_cajas (
    id_caja            VARCHAR(30) NOT NULL PRIMARY KEY,
    descripcion        VARCHAR(100) NOT NULL DEFAULT '',
    moneda             VARCHAR(5) NOT NULL DEFAULT '',
    estatus            BOOLEAN NOT NULL DEFAULT FALSE,
    sucursal           VARCHAR(30) NOT NULL DEFAULT '',
    id_responsable     INT NOT NULL DEFAULT 0,
    nombre_responsable VARCHAR(100) NOT NULL DEFAULT ''
);

CREATE OR REPLACE TABLE dbfi_regmaestro.t_ctasbancarias_web (
    id_cuenta         VARCHAR(20) NOT NULL PRIMARY KEY,
    numero_cuenta     VARCHAR(30) NOT NULL DEFAULT '',
    clabe             VARCHAR(18) NOT NULL DEFAULT '',
    descripcion       VARCHAR(100) NOT NULL DEFAULT '',
    moneda            VARCHAR(5) NOT NULL DEFAULT '',
    cta_contab        VARCHAR(30) NOT NULL DEFAULT '',
    activa            BOOLEAN NOT NULL DEFAULT FALSE,
    fecha_apertura    DATE NULL,
    banco             VARCHAR(60) NOT NULL DEFAULT '',
    rfc_banco         VARCHAR(13) NOT NULL DEFAULT '',
    sucursal_bancaria VARCHAR(60) NOT NULL DEFAULT '',
    comentarios       VARCHAR(255) NOT NULL DEFAULT '',
    autor_Reg         VARCHAR(45) NOT NULL DEFAULT '',
    fecha_Creacion    DATE NULL
);

-- folio is MAX+1 (not auto-increment). The origin columns are written by a separate UPDATE for
-- automatic movements only; origen_seq stays NULL on manual ones, so the unique key (a duplicate
-- there is read as "the movement of that origin already exists") never binds them.
CREATE OR REPLACE TABLE dbfi_finanzas.t_movscaja_cab (
    folio              INT NOT NULL PRIMARY KEY,
    fecha              DATE NULL,
    fecha_creacion     DATE NULL,
    hora_creacion      TIME NULL,
    poliza             INT NOT NULL DEFAULT 0,
    moneda             VARCHAR(5) NOT NULL DEFAULT '',
    id_responsable     INT NOT NULL DEFAULT 0,
    responsable        VARCHAR(20) NOT NULL DEFAULT '',
    concepto_cab       VARCHAR(120) NOT NULL DEFAULT '',
    autor              VARCHAR(20) NOT NULL DEFAULT '',
    doctoInt_origen    VARCHAR(20) NOT NULL DEFAULT '',
    doctoInt_origen_no VARCHAR(45) NOT NULL DEFAULT '',
    origen_seq         INT NULL,
    UNIQUE (doctoInt_origen, doctoInt_origen_no, origen_seq)
);

CREATE OR REPLACE TABLE dbfi_finanzas.t_movscaja_det (
    id             INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_folio_cab   INT NOT NULL DEFAULT 0,
    id_mov         VARCHAR(10) NOT NULL DEFAULT '',
    descripcion    VARCHAR(120) NOT NULL DEFAULT '',
    caja           VARCHAR(30) NOT NULL DEFAULT '',
    sucursal       VARCHAR(30) NOT NULL DEFAULT '',
    ingreso        DECIMAL(18,2) NOT NULL DEFAULT 0,
    egreso         DECIMAL(18,2) NOT NULL DEFAULT 0,
    comentarios    VARCHAR(45) NOT NULL DEFAULT '',
    id_solicitante INT NOT NULL DEFAULT 0,
    solicitante    VARCHAR(100) NOT NULL DEFAULT '',
    ceco           INT NOT NULL DEFAULT 0,
    pro_fi         INT NOT NULL DEFAULT 0,
    INDEX (id_folio_cab),
    INDEX (caja)
);

CREATE OR REPLACE TABLE dbfi_finanzas.t_edosctabancarios (
    main_index        INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    cuenta_bancaria   VARCHAR(20) NOT NULL DEFAULT '',
    numero_mov        INT NOT NULL DEFAULT 0,
    fecha_mov         DATE NULL,
    hora_mov          TIME NULL,
    deposito          DECIMAL(18,2) NOT NULL DEFAULT 0,
    retiro            DECIMAL(18,2) NOT NULL DEFAULT 0,
    moneda            VARCHAR(5) NOT NULL DEFAULT '',
    cheque            INT NOT NULL DEFAULT 0,
    poliza_conciliada VARCHAR(20) NOT NULL DEFAULT '',
    comentarios       VARCHAR(255) NOT NULL DEFAULT '',
    coment_banco      VARCHAR(255) NOT NULL DEFAULT '',
    INDEX (cuenta_bancaria, fecha_mov)
);

-- ---------------------------------------------------------------------------------------------
-- Purchases: requisition 30, order 34, remision 38, invoice 40. Header keyed by its folio
-- (MAX+1 in the DAO), lines by an AUTO_INCREMENT id and linked by id_<doc>_cab; columns are the
-- BN_SM_* fields. t_remisioncompra_cab.poliza is only set by UPDATE (DAO_SM_38.m_ActualizarCampo_Poliza)
CREATE DATABASE IF NOT EXISTS dbsm_compras;

CREATE OR REPLACE TABLE dbsm_compras.t_solcompra_cab (
    solcompra          INT NOT NULL PRIMARY KEY,
    fecha              DATE NULL,
    fecha_requerida    DATE NULL,
    estatus            VARCHAR(20) NOT NULL DEFAULT '',
    id_solicitante     INT NOT NULL DEFAULT 0,
    solicitante        VARCHAR(150) NOT NULL DEFAULT '',
    id_proveedor       VARCHAR(20) NOT NULL DEFAULT '',
    proveedor          VARCHAR(150) NOT NULL DEFAULT '',
    rfc_proveedor      VARCHAR(13) NOT NULL DEFAULT '',
    id_comprador       VARCHAR(20) NOT NULL DEFAULT '',
    comprador          VARCHAR(150) NOT NULL DEFAULT '',
    almacen            VARCHAR(20) NOT NULL DEFAULT '',
    sucursal           VARCHAR(20) NOT NULL DEFAULT '',
    forma_pago         VARCHAR(20) NOT NULL DEFAULT '',
    forma_entrega      VARCHAR(150) NOT NULL DEFAULT '',
    docto_externo      VARCHAR(150) NOT NULL DEFAULT '',
    Comentarios        VARCHAR(500) NOT NULL DEFAULT '',
    docto_origen       VARCHAR(40) NOT NULL DEFAULT '',
    docto_Origen_No    VARCHAR(20) NOT NULL DEFAULT '',
    hora_creacion      TIME NULL,
    hora_modificacion  TIME NULL,
    autor              VARCHAR(150) NOT NULL DEFAULT '',
    Autorizador        VARCHAR(150) NOT NULL DEFAULT '',
    Fecha_Autorizacion DATE NULL,
    Hora_Autorizacion  TIME NULL,
    moneda             VARCHAR(3) NOT NULL DEFAULT '',
    moneda_tc          DOUBLE NOT NULL DEFAULT 0,
    metodoPago         VARCHAR(10) NOT NULL DEFAULT '',
    medioPago1         VARCHAR(50) NOT NULL DEFAULT '',
    medioPago2         VARCHAR(50) NOT NULL DEFAULT '',
    medioPago3         VARCHAR(50) NOT NULL DEFAULT '',
    id_chofer          INT NOT NULL DEFAULT 0,
    chofer_nombre      VARCHAR(150) NOT NULL DEFAULT '',
    id_camion          INT NOT NULL DEFAULT 0,
    Camion_descrip     VARCHAR(150) NOT NULL DEFAULT '',
    id_direccion       INT NOT NULL DEFAULT 0,
    direccion_nombre   VARCHAR(150) NOT NULL DEFAULT ''
);

CREATE OR REPLACE TABLE dbsm_compras.t_solcompra_det (
    id               INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_solcompra_cab INT NOT NULL DEFAULT 0,
    id_producto      VARCHAR(30) NOT NULL DEFAULT '',
    producto_nombre  VARCHAR(150) NOT NULL DEFAULT '',
    Unidad_Medida    VARCHAR(20) NOT NULL DEFAULT '',
    cantidad         DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo            DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_1       DECIMAL(18,6) NOT NULL DEFAULT 0,
    iva_porc         DOUBLE NOT NULL DEFAULT 0,
    iva              DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_2       DECIMAL(18,6) NOT NULL DEFAULT 0,
    total            DECIMAL(18,6) NOT NULL DEFAULT 0,
    id_familia       INT NOT NULL DEFAULT 0,
    familia_nombre   VARCHAR(150) NOT NULL DEFAULT '',
    tipo_producto    VARCHAR(5) NOT NULL DEFAULT '',
    comentarios      VARCHAR(500) NOT NULL DEFAULT '',
    Iva_Retenido     DECIMAL(18,6) NOT NULL DEFAULT 0,
    ISR_Retenido     DECIMAL(18,6) NOT NULL DEFAULT 0,
    imp_IEPS         DECIMAL(18,6) NOT NULL DEFAULT 0,
    UM_Base          VARCHAR(20) NOT NULL DEFAULT '',
    UM_BaseCdad      DOUBLE NOT NULL DEFAULT 0,
    Conteo_Fisico    DECIMAL(18,6) NOT NULL DEFAULT 0,
    Conteo_Fisico_UM VARCHAR(20) NOT NULL DEFAULT '',
    CeCo             INT NOT NULL DEFAULT 0,
    pro_fi           INT NOT NULL DEFAULT 0,
    INDEX (id_solcompra_cab)
);

CREATE OR REPLACE TABLE dbsm_compras.t_pedidocompra_cab (
    pedido             INT NOT NULL PRIMARY KEY,
    fecha              DATE NULL,
    fecha_requerida    DATE NULL,
    estatus            VARCHAR(20) NOT NULL DEFAULT '',
    id_solicitante     INT NOT NULL DEFAULT 0,
    solicitante        VARCHAR(150) NOT NULL DEFAULT '',
    id_proveedor       VARCHAR(20) NOT NULL DEFAULT '',
    proveedor          VARCHAR(150) NOT NULL DEFAULT '',
    rfc_proveedor      VARCHAR(13) NOT NULL DEFAULT '',
    id_comprador       VARCHAR(20) NOT NULL DEFAULT '',
    comprador          VARCHAR(150) NOT NULL DEFAULT '',
    almacen            VARCHAR(20) NOT NULL DEFAULT '',
    sucursal           VARCHAR(20) NOT NULL DEFAULT '',
    forma_pago         VARCHAR(20) NOT NULL DEFAULT '',
    forma_entrega      VARCHAR(150) NOT NULL DEFAULT '',
    docto_externo      VARCHAR(150) NOT NULL DEFAULT '',
    Comentarios        VARCHAR(500) NOT NULL DEFAULT '',
    docto_origen       VARCHAR(40) NOT NULL DEFAULT '',
    docto_Origen_No    VARCHAR(20) NOT NULL DEFAULT '',
    hora_creacion      TIME NULL,
    hora_modificacion  TIME NULL,
    autor              VARCHAR(150) NOT NULL DEFAULT '',
    Autorizador        VARCHAR(150) NOT NULL DEFAULT '',
    Fecha_Autorizacion DATE NULL,
    Hora_Autorizacion  TIME NULL,
    moneda             VARCHAR(3) NOT NULL DEFAULT '',
    moneda_tc          DOUBLE NOT NULL DEFAULT 0,
    metodoPago         VARCHAR(10) NOT NULL DEFAULT '',
    medioPago1         VARCHAR(50) NOT NULL DEFAULT '',
    medioPago2         VARCHAR(50) NOT NULL DEFAULT '',
    medioPago3         VARCHAR(50) NOT NULL DEFAULT '',
    id_chofer          INT NOT NULL DEFAULT 0,
    chofer_nombre      VARCHAR(150) NOT NULL DEFAULT '',
    id_camion          INT NOT NULL DEFAULT 0,
    Camion_descrip     VARCHAR(150) NOT NULL DEFAULT '',
    id_direccion       INT NOT NULL DEFAULT 0,
    direccion_nombre   VARCHAR(150) NOT NULL DEFAULT '',
    INDEX (docto_origen, docto_Origen_No)
);

CREATE OR REPLACE TABLE dbsm_compras.t_pedidocompra_det (
    id               INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_pedido_cab    INT NOT NULL DEFAULT 0,
    id_producto      VARCHAR(30) NOT NULL DEFAULT '',
    producto_nombre  VARCHAR(150) NOT NULL DEFAULT '',
    Unidad_Medida    VARCHAR(20) NOT NULL DEFAULT '',
    cantidad         DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo            DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_1       DECIMAL(18,6) NOT NULL DEFAULT 0,
    iva_porc         DOUBLE NOT NULL DEFAULT 0,
    iva              DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_2       DECIMAL(18,6) NOT NULL DEFAULT 0,
    total            DECIMAL(18,6) NOT NULL DEFAULT 0,
    id_familia       INT NOT NULL DEFAULT 0,
    familia_nombre   VARCHAR(150) NOT NULL DEFAULT '',
    tipo_producto    VARCHAR(5) NOT NULL DEFAULT '',
    comentarios      VARCHAR(500) NOT NULL DEFAULT '',
    Iva_Retenido     DECIMAL(18,6) NOT NULL DEFAULT 0,
    ISR_Retenido     DECIMAL(18,6) NOT NULL DEFAULT 0,
    imp_IEPS         DECIMAL(18,6) NOT NULL DEFAULT 0,
    UM_Base          VARCHAR(20) NOT NULL DEFAULT '',
    UM_BaseCdad      DOUBLE NOT NULL DEFAULT 0,
    Conteo_Fisico    DECIMAL(18,6) NOT NULL DEFAULT 0,
    Conteo_Fisico_UM VARCHAR(20) NOT NULL DEFAULT '',
    CeCo             INT NOT NULL DEFAULT 0,
    pro_fi           INT NOT NULL DEFAULT 0,
    INDEX (id_pedido_cab)
);

CREATE OR REPLACE TABLE dbsm_compras.t_remisioncompra_cab (
    remision             INT NOT NULL PRIMARY KEY,
    fecha                DATE NULL,
    fecha_requerida      DATE NULL,
    estatus              VARCHAR(20) NOT NULL DEFAULT '',
    clase                VARCHAR(20) NOT NULL DEFAULT '',
    id_solicitante       INT NOT NULL DEFAULT 0,
    solicitante          VARCHAR(150) NOT NULL DEFAULT '',
    id_proveedor         VARCHAR(20) NOT NULL DEFAULT '',
    proveedor            VARCHAR(150) NOT NULL DEFAULT '',
    rfc_proveedor        VARCHAR(13) NOT NULL DEFAULT '',
    id_comprador         VARCHAR(20) NOT NULL DEFAULT '',
    comprador            VARCHAR(150) NOT NULL DEFAULT '',
    almacen              VARCHAR(20) NOT NULL DEFAULT '',
    sucursal             VARCHAR(20) NOT NULL DEFAULT '',
    forma_pago           VARCHAR(20) NOT NULL DEFAULT '',
    caja                 VARCHAR(20) NOT NULL DEFAULT '',
    forma_entrega        VARCHAR(150) NOT NULL DEFAULT '',
    Comentarios          VARCHAR(500) NOT NULL DEFAULT '',
    docto_origen         VARCHAR(40) NOT NULL DEFAULT '',
    docto_Origen_No      VARCHAR(20) NOT NULL DEFAULT '',
    hora_creacion        TIME NULL,
    hora_modificacion    TIME NULL,
    autor                VARCHAR(150) NOT NULL DEFAULT '',
    Autorizador          VARCHAR(150) NOT NULL DEFAULT '',
    Fecha_Autorizacion   DATE NULL,
    Hora_Autorizacion    TIME NULL,
    moneda               VARCHAR(3) NOT NULL DEFAULT '',
    moneda_tc            DOUBLE NOT NULL DEFAULT 0,
    metodoPago           VARCHAR(10) NOT NULL DEFAULT '',
    medioPago1           VARCHAR(50) NOT NULL DEFAULT '',
    medioPago2           VARCHAR(50) NOT NULL DEFAULT '',
    medioPago3           VARCHAR(50) NOT NULL DEFAULT '',
    doctoexterno_descrip VARCHAR(150) NOT NULL DEFAULT '',
    doctoexterno_folio   VARCHAR(40) NOT NULL DEFAULT '',
    doctoexterno_uuid    VARCHAR(40) NOT NULL DEFAULT '',
    doctoexterno_fecha   DATE NULL,
    id_chofer            INT NOT NULL DEFAULT 0,
    chofer_nombre        VARCHAR(150) NOT NULL DEFAULT '',
    id_camion            INT NOT NULL DEFAULT 0,
    Camion_descrip       VARCHAR(150) NOT NULL DEFAULT '',
    id_direccion         INT NOT NULL DEFAULT 0,
    direccion_nombre     VARCHAR(150) NOT NULL DEFAULT '',
    poliza               BIGINT NOT NULL DEFAULT 0,
    INDEX (docto_origen, docto_Origen_No)
);

CREATE OR REPLACE TABLE dbsm_compras.t_remisioncompra_det (
    id               INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_remision_cab  INT NOT NULL DEFAULT 0,
    id_producto      VARCHAR(30) NOT NULL DEFAULT '',
    producto_nombre  VARCHAR(150) NOT NULL DEFAULT '',
    Unidad_Medida    VARCHAR(20) NOT NULL DEFAULT '',
    cantidad         DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo            DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_1       DECIMAL(18,6) NOT NULL DEFAULT 0,
    iva_porc         DOUBLE NOT NULL DEFAULT 0,
    iva              DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_2       DECIMAL(18,6) NOT NULL DEFAULT 0,
    total            DECIMAL(18,6) NOT NULL DEFAULT 0,
    id_familia       INT NOT NULL DEFAULT 0,
    familia_nombre   VARCHAR(150) NOT NULL DEFAULT '',
    tipo_producto    VARCHAR(5) NOT NULL DEFAULT '',
    comentarios      VARCHAR(500) NOT NULL DEFAULT '',
    Iva_Retenido     DECIMAL(18,6) NOT NULL DEFAULT 0,
    ISR_Retenido     DECIMAL(18,6) NOT NULL DEFAULT 0,
    imp_IEPS         DECIMAL(18,6) NOT NULL DEFAULT 0,
    UM_Base          VARCHAR(20) NOT NULL DEFAULT '',
    UM_BaseCdad      DOUBLE NOT NULL DEFAULT 0,
    Conteo_Fisico    DECIMAL(18,6) NOT NULL DEFAULT 0,
    Conteo_Fisico_UM VARCHAR(20) NOT NULL DEFAULT '',
    CeCo             INT NOT NULL DEFAULT 0,
    pro_fi           INT NOT NULL DEFAULT 0,
    NumerosDeSerie   TEXT NOT NULL DEFAULT '',
    INDEX (id_remision_cab)
);

CREATE OR REPLACE TABLE dbsm_compras.t_facturacompra_cab (
    factura              INT NOT NULL PRIMARY KEY,
    fecha                DATE NULL,
    fecha_requerida      DATE NULL,
    estatus              VARCHAR(20) NOT NULL DEFAULT '',
    clase                VARCHAR(20) NOT NULL DEFAULT '',
    id_solicitante       INT NOT NULL DEFAULT 0,
    solicitante          VARCHAR(150) NOT NULL DEFAULT '',
    id_proveedor         VARCHAR(20) NOT NULL DEFAULT '',
    proveedor            VARCHAR(150) NOT NULL DEFAULT '',
    rfc_proveedor        VARCHAR(13) NOT NULL DEFAULT '',
    id_comprador         VARCHAR(20) NOT NULL DEFAULT '',
    comprador            VARCHAR(150) NOT NULL DEFAULT '',
    almacen              VARCHAR(20) NOT NULL DEFAULT '',
    sucursal             VARCHAR(20) NOT NULL DEFAULT '',
    forma_pago           VARCHAR(20) NOT NULL DEFAULT '',
    forma_entrega        VARCHAR(150) NOT NULL DEFAULT '',
    Comentarios          VARCHAR(500) NOT NULL DEFAULT '',
    docto_origen         VARCHAR(40) NOT NULL DEFAULT '',
    docto_Origen_No      VARCHAR(20) NOT NULL DEFAULT '',
    hora_creacion        TIME NULL,
    hora_modificacion    TIME NULL,
    autor                VARCHAR(150) NOT NULL DEFAULT '',
    Autorizador          VARCHAR(150) NOT NULL DEFAULT '',
    Fecha_Autorizacion   DATE NULL,
    Hora_Autorizacion    TIME NULL,
    moneda               VARCHAR(3) NOT NULL DEFAULT '',
    moneda_tc            DOUBLE NOT NULL DEFAULT 0,
    metodoPago           VARCHAR(10) NOT NULL DEFAULT '',
    medioPago1           VARCHAR(50) NOT NULL DEFAULT '',
    medioPago2           VARCHAR(50) NOT NULL DEFAULT '',
    medioPago3           VARCHAR(50) NOT NULL DEFAULT '',
    doctoexterno_descrip VARCHAR(150) NOT NULL DEFAULT '',
    doctoexterno_folio   VARCHAR(40) NOT NULL DEFAULT '',
    doctoexterno_uuid    VARCHAR(40) NOT NULL DEFAULT '',
    doctoexterno_fecha   DATE NULL,
    id_chofer            INT NOT NULL DEFAULT 0,
    chofer_nombre        VARCHAR(150) NOT NULL DEFAULT '',
    id_camion            INT NOT NULL DEFAULT 0,
    Camion_descrip       VARCHAR(150) NOT NULL DEFAULT '',
    id_direccion         INT NOT NULL DEFAULT 0,
    direccion_nombre     VARCHAR(150) NOT NULL DEFAULT '',
    INDEX (docto_origen, docto_Origen_No)
);

CREATE OR REPLACE TABLE dbsm_compras.t_facturacompra_det (
    id               INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    id_factura_cab   INT NOT NULL DEFAULT 0,
    id_producto      VARCHAR(30) NOT NULL DEFAULT '',
    producto_nombre  VARCHAR(150) NOT NULL DEFAULT '',
    Unidad_Medida    VARCHAR(20) NOT NULL DEFAULT '',
    cantidad         DECIMAL(18,6) NOT NULL DEFAULT 0,
    costo            DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_1       DECIMAL(18,6) NOT NULL DEFAULT 0,
    iva_porc         DOUBLE NOT NULL DEFAULT 0,
    iva              DECIMAL(18,6) NOT NULL DEFAULT 0,
    subtotal_2       DECIMAL(18,6) NOT NULL DEFAULT 0,
    total            DECIMAL(18,6) NOT NULL DEFAULT 0,
    id_familia       INT NOT NULL DEFAULT 0,
    familia_nombre   VARCHAR(150) NOT NULL DEFAULT '',
    tipo_producto    VARCHAR(5) NOT NULL DEFAULT '',
    comentarios      VARCHAR(500) NOT NULL DEFAULT '',
    Iva_Retenido     DECIMAL(18,6) NOT NULL DEFAULT 0,
    ISR_Retenido     DECIMAL(18,6) NOT NULL DEFAULT 0,
    imp_IEPS         DECIMAL(18,6) NOT NULL DEFAULT 0,
    UM_Base          VARCHAR(20) NOT NULL DEFAULT '',
    UM_BaseCdad      DOUBLE NOT NULL DEFAULT 0,
    Conteo_Fisico    DECIMAL(18,6) NOT NULL DEFAULT 0,
    Conteo_Fisico_UM VARCHAR(20) NOT NULL DEFAULT '',
    CeCo             INT NOT NULL DEFAULT 0,
    pro_fi           INT NOT NULL DEFAULT 0,
    INDEX (id_factura_cab)
);

-- Sales invoice header, only the columns the document trail (SER_gral_doctosSigs) reads
CREATE OR REPLACE TABLE dbsd_ventas.t_facturas_cab (
    factura           BIGINT NOT NULL DEFAULT 0,
    serie             VARCHAR(10) NOT NULL DEFAULT '',
    DoctoIntOrigen    VARCHAR(30) NOT NULL DEFAULT '',
    DoctoIntOrigen_No VARCHAR(30) NOT NULL DEFAULT '',
    PRIMARY KEY (factura, serie),
    INDEX (DoctoIntOrigen, DoctoIntOrigen_No)
);

SET foreign_key_checks = 1;
