/*
 * An immutable pair of a success flag and a text.
 */
package com.valvotor.util.util;

/**
 * Respuesta de exito con un texto
 */
public class c_respBoolString {

	private final boolean resp_Boolean;
	private final String resp_String;

	public c_respBoolString(boolean arg_resp, String arg_texto) {
		this.resp_Boolean = arg_resp;
		this.resp_String = arg_texto;
	}

	public boolean isResp_Boolean() {
		return resp_Boolean;
	}

	public String getResp_String() {
		return resp_String;
	}
}
