/*
 * Makes an independent copy of an object by writing it to JSON bytes and reading them back as the
 * requested class, so nested lists, dates and numbers are rebuilt instead of shared.
 */
package com.valvotor.util.JSon;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Copia profunda de un bean (con sus listas, fechas y BigDecimal) pasando por JSON
 */
public class c_ClonadoProfundo {

	/**
	 * Unknown properties are ignored, so the target class may lack fields that the source writes.
	 * Each instance keeps its own mapper.
	 */
	private final ObjectMapper mapper = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	// una copia independiente del objeto como instancia de arg_clase; null si no se puede copiar
	public Object m_clonadoProfundo(Object arg_objeto, Class<?> arg_clase) {
		try {
			// The target class does not have to be the class of the source; any bean that accepts
			// the same JSON property names works.
			return mapper.readValue(mapper.writeValueAsBytes(arg_objeto), arg_clase);
		} catch (Exception e) {
			// Failures while writing and while reading both end here. A null result does not say
			// which step failed.
			return null;
		}
	}
}
