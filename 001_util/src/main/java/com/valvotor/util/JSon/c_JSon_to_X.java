/*
 * Reads a JSON array into a typed list of beans. Properties that the bean lacks are ignored, and
 * the last error is kept in a static message field.
 */
package com.valvotor.util.JSon;

import java.util.List;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Texto JSON a objetos Java
 */
public class c_JSon_to_X {

	/**
	 * This field is static and shared by all callers, so it only holds the outcome of the most
	 * recent call.
	 */
	public static String v_msg = "";

	private static final ObjectMapper MAPPER = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	// un arreglo JSON a lista de beans; null si no se puede leer (el error queda en v_msg)
	public static <T> List<T> m_Json_to_Array_BNs(String arg_jsonArray, Class<T> arg_clase) {
		// The message is cleared first, so after a successful call it is empty.
		v_msg = "";
		try {
			// The list type is built at run time from arg_clase, because List<T> alone carries no
			// element type once erased.
			return MAPPER.readValue(arg_jsonArray, MAPPER.getTypeFactory().constructCollectionType(List.class, arg_clase));
		} catch (Exception e) {
			v_msg = e.getMessage();
			return null;
		}
	}
}
