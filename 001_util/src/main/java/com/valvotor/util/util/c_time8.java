/*
 * Gives the current time as java.sql.Time, using java.time.
 */
package com.valvotor.util.util;

import java.time.LocalTime;

/**
 * Horas con java.time
 */
public class c_time8 {

	// la hora actual sin fracciones de segundo
	public static java.sql.Time m_horaActual_to_SQLTime() {
		return java.sql.Time.valueOf(LocalTime.now().withNano(0));
	}
}
