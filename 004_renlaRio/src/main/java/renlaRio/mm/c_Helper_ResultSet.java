package renlaRio.mm;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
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
		// titulos en minusculas -> indice; con titulos repetidos gana el primero
		public Map<String, Integer> map_indexCols = new HashMap<>();
	}

	// Cada celda como texto; una celda NULL queda null. Sin renglones: res true y data vacia.
	public static c_RESP_resulSet_to_ArrayData m_resultSet_To_ArraData(ResultSet rs) throws SQLException {
		c_RESP_resulSet_to_ArrayData resp = new c_RESP_resulSet_to_ArrayData();
		ResultSetMetaData meta = rs.getMetaData();
		int columnas = meta.getColumnCount();
		resp.headers = new String[columnas];
		for (int col = 0; col < columnas; col++) {
			resp.headers[col] = meta.getColumnLabel(col + 1);
			resp.map_indexCols.putIfAbsent(resp.headers[col].toLowerCase(), col);
		}
		List<String[]> renglones = new ArrayList<>();
		while (rs.next()) {
			String[] renglon = new String[columnas];
			for (int col = 0; col < columnas; col++) renglon[col] = rs.getString(col + 1);
			renglones.add(renglon);
		}
		resp.data = renglones.toArray(new String[0][]);
		resp.res = true;
		resp.msg1 = "Ok";
		return resp;
	}
}
