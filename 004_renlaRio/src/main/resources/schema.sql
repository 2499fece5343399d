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

SET foreign_key_checks = 1;
