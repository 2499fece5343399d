/*
 * Drains a JDBC ResultSet into a matrix of strings, together with its column labels and a map from
 * label to column index, and can optionally trim the scale of decimal columns. Both public
 * overloads run the same single forward pass, and the DAOs then read cells by name through
 * map_indexCols. The cursor is consumed to its end and cannot be reread.
 */
package renlaRio.mm;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vacia un ResultSet a una matriz de texto con sus titulos y un indice titulo -> columna.
 */
public class c_Helper_ResultSet {

	public static class c_RESP_resulSet_to_ArrayData {
		public boolean res = false;
		public String msg1 = "";
		public String[] headers;
		public String[][] data = new String[0][];
		// titulo tal cual -> indice, y en minusculas -> indice; con titulos repetidos gana el primero, el exacto antes
		public Map<String, Integer> map_indexCols = new HashMap<>();
	}

	// Cada celda como texto; una celda NULL queda null. Sin renglones: res true y data vacia.
	public static c_RESP_resulSet_to_ArrayData m_resultSet_To_ArraData(ResultSet rs) throws SQLException {
		return m_resultSet_To_ArraData(rs, -1);
	}

	// Igual, pero las columnas DECIMAL/DOUBLE con mas de a_decimales decimales se redondean (HALF_UP);
	// a_decimales < 0 no redondea.
	public static c_RESP_resulSet_to_ArrayData m_resultSet_To_ArraData(ResultSet rs, int a_decimales) throws SQLException {
		c_RESP_resulSet_to_ArrayData resp = new c_RESP_resulSet_to_ArrayData();
		ResultSetMetaData meta = rs.getMetaData();
		int columnas = meta.getColumnCount();
		resp.headers = new String[columnas];
		for (int col = 0; col < columnas; col++) {
			// Labels honour SQL aliases; JDBC columns count from 1, while the arrays count from 0.
			resp.headers[col] = meta.getColumnLabel(col + 1);
			resp.map_indexCols.putIfAbsent(resp.headers[col], col);
		}
		// Lowercase keys are added in a second loop so that every exact label claims its slot
		// first. With labels "ID" and "id", the map holds "ID"->0 and "id"->1, and the lowercase
		// form of "ID" finds "id" already taken and leaves it at 1.
		for (int col = 0; col < columnas; col++) resp.map_indexCols.putIfAbsent(resp.headers[col].toLowerCase(), col);
		List<String[]> renglones = new ArrayList<>();
		while (rs.next()) {
			String[] renglon = new String[columnas];
			// The column type is read from the metadata for every cell and decides whether
			// rounding applies.
			for (int col = 0; col < columnas; col++) renglon[col] = m_redondea(rs.getString(col + 1), meta.getColumnType(col + 1), a_decimales);
			renglones.add(renglon);
		}
		resp.data = renglones.toArray(new String[0][]);
		resp.res = true;
		resp.msg1 = "Ok";
		return resp;
	}

	private static String m_redondea(String a_valor, int a_tipo, int a_decimales) {
		boolean esDecimal = a_tipo == Types.DECIMAL || a_tipo == Types.NUMERIC || a_tipo == Types.DOUBLE
				|| a_tipo == Types.FLOAT || a_tipo == Types.REAL;
		// Null cells, a negative scale and non-decimal column types pass through unchanged.
		if (a_valor == null || a_decimales < 0 || !esDecimal) return a_valor;
		BigDecimal num = new BigDecimal(a_valor);
		// Only values with more decimals than asked are rounded: "12.3456" at 2 becomes "12.35",
		// while "12.3" keeps its own text.
		return num.scale() > a_decimales ? num.setScale(a_decimales, RoundingMode.HALF_UP).toPlainString() : a_valor;
	}
}
