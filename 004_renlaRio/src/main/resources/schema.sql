-- Schema of the back end on MySQL/MariaDB: one database per area, every table schema-qualified.
-- Loaded by scripts/mariadb-start (the server runs with lower_case_table_names=1).

CREATE DATABASE IF NOT EXISTS dbrh_regmaestro;

CREATE TABLE IF NOT EXISTS dbrh_regmaestro.t_turnostrabajo (
    clave_turno   VARCHAR(40) NOT NULL PRIMARY KEY,
    descripcion   VARCHAR(70) NOT NULL,
    horarios_json TEXT NOT NULL
);

CREATE TABLE IF NOT EXISTS dbrh_regmaestro.t_maestroempleados (
    ClaveEmpleado INT NOT NULL PRIMARY KEY,
    turno_trabajo VARCHAR(40) NOT NULL DEFAULT '',
    INDEX (turno_trabajo)
);
