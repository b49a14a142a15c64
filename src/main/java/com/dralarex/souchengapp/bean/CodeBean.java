/*
 * Holder for a single code string read from a reply.
 */
package com.dralarex.souchengapp.bean;

public class CodeBean {

	private String code;

	public String getCode() {
		return code;
	}

}
