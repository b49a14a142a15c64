// A plain stand-in for the AMap location SDK's AMapLocException (com.amap.api.location.core).
package com.amap.api.location.core;

public class AMapLocException extends Exception {

	private static final long serialVersionUID = 1L;
	private final int errorCode;

	/** 0 = located and named, 1 = no fix, 2 = fix without city and district. */
	public AMapLocException(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
