/*
 * Checked exception with the four usual constructors, so a caller can attach a message, a wrapped
 * cause, both of them or neither.
 */
package com.dralarex.souchengapp.exception;

public class MyLogicException extends Exception {

	private static final long serialVersionUID = 2295883069079728828L;

	public MyLogicException() {
	}

	public MyLogicException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public MyLogicException(String detailMessage) {
		super(detailMessage);
	}

	public MyLogicException(Throwable throwable) {
		super(throwable);
	}

}
