/*
 * Serializes any object to JSON text with one shared mapper. It never throws: on failure it
 * returns a small JSON object that holds the error message.
 */
package com.valvotor.util.JSon;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * Objeto Java a texto JSON (fechas como texto yyyy-MM-dd)
 */
public class c_JSon_parser {

	/**
	 * With timestamps turned off, dates are written as text instead of epoch milliseconds.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

	// el JSON del objeto; si no se puede convertir, {"error": "..."}
	public static String m_JavaToJson(Object arg_objeto) {
		try {
			return MAPPER.writeValueAsString(arg_objeto);
		} catch (Exception e) {
			// The error object is built as a node, so quotes in the message are escaped and the
			// result stays valid JSON.
			return MAPPER.createObjectNode().put("error", e.getMessage()).toString();
		}
	}
}
