/*
 * Pulls single values out of a JSON text. A string can be read at the top level by key, and a list
 * of maps can be read at a JSON-pointer path. Every call parses the whole text again with one
 * shared mapper. Unreadable input gives null or an empty list and never an exception.
 */
package com.valvotor.util.JSon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Lectura de valores de un texto JSON
 */
public class c_JSon {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	// el valor de primer nivel como texto; null si no existe o el JSON no se puede leer
	public static String m_getString(String arg_json, String arg_clave) {
		try {
			JsonNode valor = MAPPER.readTree(arg_json).get(arg_clave);
			// A scalar returns its text, so the number 12 gives "12". An object or array returns
			// its JSON text. A JSON null returns null, the same as a missing key. Only keys on the
			// root are looked at, so a root array always gives null.
			return (valor == null || valor.isNull()) ? null : (valor.isValueNode() ? valor.asText() : valor.toString());
		} catch (Exception e) {
			return null;
		}
	}

	// el arreglo en la ruta (puntero JSON, p.ej. "/DoctosRelacionados") como lista de mapas; vacia si no existe
	@SuppressWarnings("rawtypes")
	public static List<Map> m_get_ListMAPs_Cuerpo(String arg_json, String arg_ruta) {
		try {
			// at() returns a missing node rather than null when the pointer leads nowhere, so the
			// isArray test covers both a missing path and a non-array value.
			JsonNode arreglo = MAPPER.readTree(arg_json).at(arg_ruta);
			if (!arreglo.isArray()) return new ArrayList<>();
			// Each element must be a JSON object. A single number or string in the array makes the
			// conversion fail, and the whole result falls back to the empty list.
			return MAPPER.convertValue(arreglo, new TypeReference<List<Map>>() { });
		} catch (Exception e) {
			return new ArrayList<>();
		}
	}
}
