/*
 * Gives the finance tests two shared helpers: a raw query reader that flattens each row into one
 * pipe-joined string for easy list comparison, and a factory for bank statement movements that all
 * carry the same deposit.
 */
package renlaRio.fi;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import lanreLix.fi.BN_FI_55_MovBancario;
import renlaRio.BaseDeDatosPrueba;

/** Reads the finance tests share. */
public final class DatosFI {

    private DatosFI() {
    }

    /** Rows of a query, each with its cells joined by '|'. */
    public static List<String> filas(String sql) {
        List<String> filas = new ArrayList<>();
        // Each call takes a fresh connection from the test provider, and try-with-resources closes
        // the result set, statement and connection even when the query throws.
        try (Connection cn = BaseDeDatosPrueba.PROVIDER.get(); Statement st = cn.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            int cols = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                // String.valueOf and StringBuilder.append both write a null cell as the text
                // "null", so every column renders the same way.
                StringBuilder fila = new StringBuilder(String.valueOf(rs.getString(1)));
                for (int c = 2; c <= cols; c++) fila.append('|').append(rs.getString(c));
                filas.add(fila.toString());
            }
        } catch (SQLException e) {
            // The checked exception is rethrown unchecked so a bad query fails the calling test at
            // once.
            throw new IllegalStateException(e);
        }
        return filas;
    }

    /** A bank-statement deposit of 100.25. */
    public static BN_FI_55_MovBancario mov(String cuenta, int numero, String fecha) {
        BN_FI_55_MovBancario bn = new BN_FI_55_MovBancario();
        bn.setCuenta_bancaria(cuenta);
        bn.setNumero_mov(numero);
        bn.setFecha_mov(Date.valueOf(fecha));
        // Building the BigDecimal from a string keeps the exact scale, which is why the stored
        // deposit reads back as 100.25.
        bn.setDeposito(new BigDecimal("100.25"));
        return bn;
    }
}
