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
    ClaveEmpleado INT NOT NULL PRIMARY KEY,
    turno_trabajo VARCHAR(40) NOT NULL DEFAULT '',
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
CREATE OR REPLACE TABLE dbco_polizas.t_xmls_metadata (
    uuid                VARCHAR(40) NOT NULL PRIMARY KEY,
    poliza              INT NULL DEFAULT NULL,
    fecha_contabilizado DATETIME NULL,
    autor               VARCHAR(60) NOT NULL DEFAULT ''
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

SET foreign_key_checks = 1;
