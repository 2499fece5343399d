package renlaRio.mm;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import renlaRio.ACommons.c_sanitizaSQL;

public class c_Helper_executeUpdate {

	public static String v_msg1 = "";
	// Clasificar un SQLException como clave/folio duplicado. MySQL lo reporta
	// con NÚMERO 1062; Postgres, 23505 (unique_violation), vía SQLState
	// porque su errorCode es genérico (0). Se centraliza aquí para que el
	// código del error sea indistinto a la BD.
	public static final int K_ERR_CLAVE_DUPLICADA = 1062;

	// Operación exacta sobre varios renglones que no afectó exactamente 1
	// (p.ej. un UPDATE con "status=4" que afecta 0 porque otro proceso ya
	// aplicó ese documento). Causa un ROLLBACK para no aplicar lo que falta.
	public static final int K_ERR_GUARDA_UN_RENGLON = -20;
	public static boolean m_esClaveDuplicada(SQLException e) {
		return e.getErrorCode() == K_ERR_CLAVE_DUPLICADA || "23505".equals(e.getSQLState());
	}
	public static int m_codigoError(SQLException e) {
		// Duplicates are normalized to 1062, so a PostgreSQL error with code 0 and SQLState 23505
		// is also reported as 1062 and callers compare a single constant.
		return m_esClaveDuplicada(e) ? K_ERR_CLAVE_DUPLICADA : e.getErrorCode();
	}
	
	///////////////////////////////////////////////////////////////////////////////
	// GENERALES / TRANSACCIONES / DIVERSOS
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * VERSION SIN capturarAutoIncr, sobrecarga de m_executeUpdate_Helper
	 */
	public static c_Helper_respuesta m_executeUpdate_Helper(Connection cn, String sql) { 
		return m_executeUpdate_Helper(cn, sql, false, false); // solicitud para capturar el folio autoincrementable en false y validarSQL en false
	} 
	
	/** 
	 * VERSION SIN ValidarSQL, sobrecarga de m_executeUpdate_Helper (version completa).
	 */
	public static c_Helper_respuesta m_executeUpdate_Helper(Connection cn, String sql, boolean capturarAutoIncr) {
		return m_executeUpdate_Helper(cn, sql, capturarAutoIncr, false); // validarSql en false
	}
	
	/**
	 * Ejecuta INSERT, UPDATE o DELETE, valida la conexión y CAPTURA el autoincremental (clave primaria).
	 * @param cn Coneccion a db
	 * @param sql Consulta SQL
	 * @param a_capturarAutoIncr Si true, intenta retornar el autoincremental del registro insertado ( ex: véntas.idventa)
	 * @param a_validarSql Si true, valida y escapa el SQL antes de ejecutarlo
	 * @return Objeto con estado de mariaDBS ejecución (success, rows_afected, lngAutoIncr, nMARIADB_codigo_error).
	 */
	public static c_Helper_respuesta m_executeUpdate_Helper(Connection cn, String sql, boolean a_capturarAutoIncr, boolean a_validarSql) {
		
		// Validaciones PREVIAS generales para cualquier tipo de operación sobre la DB.
		if (cn == null) return new c_Helper_respuesta(false, 0, 0L, 0, "Conexion DB es null");
		if (a_validarSql) {
			String errorValidacion = c_sanitizaSQL.m_sqlCompleto_validar(sql);
			if (errorValidacion != null) return new c_Helper_respuesta(false, 0, 0L, 0, errorValidacion);
			// Validation must pass first. After that, the escaped text replaces the SQL that gets
			// executed.
			sql = c_sanitizaSQL.m_sqlCompleto_escapa(sql);
		}
		
		int rows_afected = 0;
		long autoKey = 0;
		try (PreparedStatement ps = a_capturarAutoIncr ? cn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : cn.prepareStatement(sql) ) { // si solicita capturar el generated_key se agrega a prepareStatement: Statement.RETURN_GENERATED_KEYS
			rows_afected = ps.executeUpdate();
			// Keys are read only when a row was affected, so an autoKey of 0 also means no key was
			// captured.
			if (a_capturarAutoIncr && rows_afected > 0) {
				try (ResultSet keys = ps.getGeneratedKeys()) { // Llaves generadas
					// Only the first row's first column is read. A multi-row insert reports its
					// first key.
					if (keys.next()) autoKey = keys.getLong(1);
				}
			}
			return new c_Helper_respuesta(true, rows_afected, autoKey, 0, "Ok"); // rows_afected afectadas, 0 significa exito y "Ok");
			
		} catch (SQLException e) {
			int err = m_codigoError(e);
			String msg = (err == K_ERR_CLAVE_DUPLICADA) ? ("Err: Clave/Folio ya existe. " + e) : ("renlaRio ErrNo: " + err + " " + e);
			return new c_Helper_respuesta(false, 0, 0L, err, msg);
		}
	}
		
	
	/**
	 * Ejecuta INSERT, UPDATE o DELETE, valida la conexión y CAPTURA el autoincremental (clave primaria).
	 * @param cn Coneccion a db
	 * @param sql Consulta SQL
	 * @param a_columnaAutoInc Nombre de la columna de la llave primaria, ejemplo: "idventa"
	 * @param a_validarSql Si true, valida y escapa el SQL antes de ejecutarlo
	 * @return Objeto con estado de mariaDBS ejecución (success, rows_afected, lngAutoIncr, nMARIADB_codigo_error).
	 */
	public static c_Helper_respuesta m_executeUpdate_Helper(Connection cn, String sql, String a_columnaAutoInc, boolean a_validarSql) {
		
		// Validaciones PREVIAS.
		if (cn == null) return new c_Helper_respuesta(false, 0, 0L, 0, "Conexion DB es null");
		if (a_columnaAutoInc == null || a_columnaAutoInc.isBlank()) return new c_Helper_respuesta(false, 0, 0L, 0, "Err interno: falta la columna autoincremental"); // Falla si no se solicitó explícitamente la columna autoincremental
		if (a_validarSql) {
			String errorValidacion = c_sanitizaSQL.m_sqlCompleto_validar(sql);
			if (errorValidacion != null) return new c_Helper_respuesta(false, 0, 0L, 0, errorValidacion);
			sql = c_sanitizaSQL.m_sqlCompleto_escapa(sql);
		}
		
		int rows_afected = 0;
		long autoKey = 0;
		// Locale.ROOT keeps the lowercasing independent of the default locale, so "IDVENTA" always
		// becomes "idventa".
		String columnaLlave = a_columnaAutoInc.trim().toLowerCase(Locale.ROOT);
		try (PreparedStatement ps = cn.prepareStatement(sql, new String[] { columnaLlave }) ) { // El array de strings requerido se obtiene mediante el parametro de entrada "a_columnaAutoInc",
			rows_afected = ps.executeUpdate();
			if (rows_afected > 0) {
				try (ResultSet keys = ps.getGeneratedKeys()) { // Llaves generadas (sin depender del orden de las columnas en las tablas)
					// The statement has already executed at this point. A wrong column count still
					// returns false, together with the affected row count.
					int columnas = keys.getMetaData().getColumnCount();
					if (columnas != 1) return new c_Helper_respuesta(false, rows_afected, 0L, 0, "Err interno: se esperaba 1 columna de llave generada (" + a_columnaAutoInc + ") y llegaron " + columnas);
					if (keys.next()) autoKey = keys.getLong(1);
				}
			}
			return new c_Helper_respuesta(true, rows_afected, autoKey, 0, "Ok"); // rows_afected afectadas, 0 significa exito y "Ok");
			
		} catch (SQLException e) {
			int err = m_codigoError(e);
			String msg = (err == K_ERR_CLAVE_DUPLICADA) ? ("Err: Clave/Folio ya existe. " + e) : ("renlaRio ErrNo: " + err + " " + e);
			return new c_Helper_respuesta(false, 0, 0L, err, msg);
		}
	}	
	
	///////////////////////////////////////////////////////////////////////////////
	// TRANSACCIONES / DIVERSOS
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Sobrecarga sin restricción estricta:
	 * acepta cualquier cantidad de renglones afectados por sentencia.
	 */
	public static c_Helper_respuesta m_executeUpdate_Lote(final Connection connection, final List<String> a_listaSQLs) {
		// An empty set means no statement is bound by the one-row rule.
		return m_executeUpdate_Lote(connection, a_listaSQLs, Collections.emptySet());
	}

	/**
	 * Ejecuta una lista de sentencias SQL (INSERT, UPDATE, DELETE, etc.) en una misma transacción.
	 * @param a_exactoUnRenglon SQLs sobre varios renglones cuyo ÉXITO exige
	 *        afectar exactamente UN registro (p.ej. el UPDATE que gira el
	 *        estatus de un documento). Si alguno devuelve 0 o más de 1
	 *        renglones, se revierte toda la transacción y el lote falla con
	 *        {@link #K_ERR_GUARDA_UN_RENGLON}.
	 *        Pasar un conjunto vacío equivale a la sobrecarga sin restricción.
	 */
    public static c_Helper_respuesta m_executeUpdate_Lote(final Connection connection, final List<String> a_listaSQLs, final Set<String> a_exactoUnRenglon) {
        // Validación de parámetros
        if (connection == null) return new c_Helper_respuesta(false, 0, 0L, -1, "Conexión DB es null");
        // Negative codes -1 and -2 mark precondition failures, raised before any transaction state
        // is changed.
        if (a_listaSQLs == null || a_listaSQLs.isEmpty()) return new c_Helper_respuesta(false, 0, 0L, -2, "Lista de SQLs vacía o nula");
        // A null value means getAutoCommit never succeeded, so the finally block leaves autocommit
        // untouched instead of setting a value that was never read.
        Boolean v_originalAutoCommit = null;
        c_Helper_respuesta resultado;
        try {
          // Guardar el estado original de autocommit
          v_originalAutoCommit = connection.getAutoCommit();
          // Deshabilitar autocommit para controlar la transacción manualmente
          connection.setAutoCommit(false);
          int totalAffectedRows = 0;
          // One Statement is reused for every SQL in the list, in list order.
          try (Statement statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {            // Ejecutar cada sentencia SQL en secuencia
            for (String sql : a_listaSQLs) {
              // Null or blank entries are skipped. A list made only of them commits nothing and
              // still reports success with 0 rows.
              if (sql != null && !sql.trim().isEmpty()) { // validar que el SQL no sea nulo ni vacío
                int filas = statement.executeUpdate(sql);
                // Cintura de cambio: una operacion escalar "exacta" debe tocar
                // el documento en su ESTADO esperado. Si no afecta 1, otro
                // proceso ya la aplicó → rollback total, no acumular.
                if (a_exactoUnRenglon != null && a_exactoUnRenglon.contains(sql) && filas != 1) {
                  connection.rollback();
                  return new c_Helper_respuesta(false, 0, 0L, K_ERR_GUARDA_UN_RENGLON, "El documento cambio de estatus (p.ej. ya fue aplicado); no se aplico de nuevo");
                }
                // Guarded statements add to the total only after they pass the one-row check.
                totalAffectedRows += filas;
              }
            }
            connection.commit();
            resultado = new c_Helper_respuesta(true, totalAffectedRows, 0L, 0, "Operación exitosa");
          } catch (SQLException sqlEx) {
            // Si hay error SQL, hacer rollback de la transacción
            try { connection.rollback(); } catch (SQLException rollbackEx) { return new c_Helper_respuesta(false, 0, 0L, m_codigoError(sqlEx), "Error SQL: " + sqlEx.getMessage() + " | Error rollback: " + rollbackEx.getMessage()); }
            resultado = new c_Helper_respuesta(false, 0, 0L, m_codigoError(sqlEx), "Error SQL: " + sqlEx.getMessage());
          }
        } catch (SQLException ex) {
            resultado = new c_Helper_respuesta(false, 0, 0L, m_codigoError(ex), "Error al configurar transacción: " + ex.getMessage());
        } finally {
            // Se restaura el autocommit
        	if (v_originalAutoCommit != null) { // Verifica si no es null para evitar NPE
                // The restore runs after the commit or rollback, whatever the outcome.
                try { connection.setAutoCommit(v_originalAutoCommit);
                } catch (SQLException ex) { System.err.println("Warning: No se pudo restaurar autocommit: " + ex.getMessage()); }
            }
        }
        return resultado;
    }

	/**
	 * Como m_executeUpdate_Lote, pero antes corre a_sqlPrevio con sus valores (?) en la misma
	 * transacción: p.ej. el borrado del detalle que el lote vuelve a grabar.
	 */
	public static c_Helper_respuesta m_executeUpdate_Lote(final Connection connection, final String a_sqlPrevio, final Object[] a_params, final List<String> a_listaSQLs) {
		if (connection == null) return new c_Helper_respuesta(false, 0, 0L, -1, "Conexión DB es null");
		if (a_listaSQLs == null || a_listaSQLs.isEmpty()) return new c_Helper_respuesta(false, 0, 0L, -2, "Lista de SQLs vacía o nula");
		Boolean v_originalAutoCommit = null;
		try {
			v_originalAutoCommit = connection.getAutoCommit();
			connection.setAutoCommit(false);
			try (PreparedStatement ps = connection.prepareStatement(a_sqlPrevio)) {
				for (int i = 0; i < a_params.length; i++) ps.setObject(i + 1, a_params[i]);
				ps.executeUpdate();
			}
			// El lote hace el commit; si falla, su rollback también deshace a_sqlPrevio
			c_Helper_respuesta resultado = m_executeUpdate_Lote(connection, a_listaSQLs);
			if (!resultado.resp) connection.rollback();
			return resultado;
		} catch (SQLException ex) {
			try { connection.rollback(); } catch (SQLException rollbackEx) { System.err.println("Warning: No se pudo hacer rollback: " + rollbackEx.getMessage()); }
			return new c_Helper_respuesta(false, 0, 0L, m_codigoError(ex), "Error SQL: " + ex.getMessage());
		} finally {
			if (v_originalAutoCommit != null) {
				try { connection.setAutoCommit(v_originalAutoCommit);
				} catch (SQLException ex) { System.err.println("Warning: No se pudo restaurar autocommit: " + ex.getMessage()); }
			}
		}
	}

	/**
	 * Ejecuta una lista de sentencias SQL en una transacción con soporte para
	 * placeholders de llaves generadas.
	 *
	 * Las sentencias con captura ({@link c_SQL_ConPlaceholder#tieneCaptura()})
	 * obtienen su generated key, que se guarda bajo su placeholder y se
	 * sustituye en los SQL posteriores.
	 *
	 * La respuesta incluye la primera llave generada y el mapa de
	 * placeholders con sus valores.
	 */
	public static c_Helper_respuesta m_executeUpdate_LoteConPlaceholders(
			final Connection connection,
			final List<c_SQL_ConPlaceholder> a_listaSQLs) {

		if (connection == null) return new c_Helper_respuesta(false, 0, 0L, -1, "Conexión DB es null");
		if (a_listaSQLs == null || a_listaSQLs.isEmpty()) return new c_Helper_respuesta(false, 0, 0L, -2, "Lista de SQLs vacía o nula");

		Boolean v_originalAutoCommit = null;
		c_Helper_respuesta resultado;

		try {
			v_originalAutoCommit = connection.getAutoCommit();
			connection.setAutoCommit(false);

			int totalAffectedRows = 0;
			long primerAutoKey = 0;
			Map<String, Long> mapPlaceholderValues = new LinkedHashMap<>();

			try (Statement statement = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
				for (c_SQL_ConPlaceholder sqlObj : a_listaSQLs) {
					String sql = sqlObj.getSql();
					// Blank entries are skipped. If such an entry was meant to capture, its
					// placeholder is never filled.
					if (sql == null || sql.trim().isEmpty()) continue;

					// Sustituir los placeholders ya resueltos
					String sqlFinal = sql;
					// Resolved placeholders are replaced textually, in the order they were
					// captured, at every occurrence. For example, if "{idventa}" resolved to 57,
					// "VALUES ({idventa}, 3)" becomes "VALUES (57, 3)".
					for (Map.Entry<String, Long> entry : mapPlaceholderValues.entrySet()) {
						sqlFinal = sqlFinal.replace(entry.getKey(), String.valueOf(entry.getValue()));
					}

					boolean debeCapturar = sqlObj.tieneCaptura();

					if (debeCapturar) {
						String placeholder = sqlObj.getPlaceholder();
						// A placeholder captured twice would make later substitutions ambiguous,
						// so it aborts the batch through the rollback path.
						if (mapPlaceholderValues.containsKey(placeholder)) throw new SQLException("Placeholder de generated key duplicado: " + placeholder);

						// Ejecutar INSERT y capturar generated key
						String columnaLlave = sqlObj.getColumnaLlave();
						if (columnaLlave != null && !columnaLlave.isBlank()) totalAffectedRows += statement.executeUpdate(sqlFinal, new String[] { columnaLlave.trim().toLowerCase(Locale.ROOT) });
						else totalAffectedRows += statement.executeUpdate(sqlFinal, Statement.RETURN_GENERATED_KEYS);
						try (ResultSet keys = statement.getGeneratedKeys()) {
							// With a named key column, exactly one column is required so that
							// column 1 is that key.
							if (columnaLlave != null && !columnaLlave.isBlank() && keys.getMetaData().getColumnCount() != 1) throw new SQLException("Se esperaba 1 columna de llave generada (" + columnaLlave + ") para placeholder " + placeholder + " y llegaron " + keys.getMetaData().getColumnCount());
							if (keys.next()) {
								long generatedKey = keys.getLong(1);
								mapPlaceholderValues.put(placeholder, generatedKey);
								// Only a nonzero key counts as the first one, so a generated key
								// of 0 is never reported here.
								if (primerAutoKey == 0) primerAutoKey = generatedKey;
							} else throw new SQLException("No se obtuvo generated key para placeholder: " + placeholder);
						}
					} else totalAffectedRows += statement.executeUpdate(sqlFinal);
				}

				connection.commit();
				// LinkedHashMap keeps the placeholders in capture order for the caller.
				resultado = new c_Helper_respuesta(true, totalAffectedRows, primerAutoKey, 0, "Operación exitosa", mapPlaceholderValues);
			} catch (SQLException sqlEx) {
				try { connection.rollback(); } catch (SQLException rollbackEx) { return new c_Helper_respuesta(false, 0, 0L, m_codigoError(sqlEx), "Error SQL: " + sqlEx.getMessage() + " | Error rollback: " + rollbackEx.getMessage()); }

				resultado = new c_Helper_respuesta(false, 0, 0L, m_codigoError(sqlEx), "Error SQL: " + sqlEx.getMessage());
			}
		} catch (SQLException ex) { resultado = new c_Helper_respuesta(false, 0, 0L, m_codigoError(ex), "Error al configurar transacción: " + ex.getMessage()); } finally {
			// Restaurar el autocommit
			if (v_originalAutoCommit != null) {
				try { connection.setAutoCommit(v_originalAutoCommit); } catch (SQLException ex) { System.err.println("Warning: No se pudo restaurar autocommit: " + ex.getMessage()); }
			}
		}

		return resultado;
	}

}
