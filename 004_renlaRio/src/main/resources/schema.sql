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

SET foreign_key_checks = 1;
