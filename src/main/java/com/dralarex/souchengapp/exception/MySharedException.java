/*
 * Checked exception shaped like MyLogicException, with the same four constructors for an optional
 * message and an optional wrapped cause.
 */
package com.dralarex.souchengapp.exception;

public class MySharedException extends Exception {

	private static final long serialVersionUID = 8180121224258623288L;

	public MySharedException() {
	}

	public MySharedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public MySharedException(String detailMessage) {
		super(detailMessage);
	}

	public MySharedException(Throwable throwable) {
		super(throwable);
	}

}
