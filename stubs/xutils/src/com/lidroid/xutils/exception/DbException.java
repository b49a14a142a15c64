// A replacement for xUtils 2.x's DbException (com.lidroid.xutils.exception), written for this app.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
