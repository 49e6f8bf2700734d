/*
 * A checked exception, so callers must catch or declare it; each constructor only hands its
 * arguments to the matching Exception constructor.
 */
package com.valdanix.anhwtoilet.exception;

public class Byte2IntException extends Exception {

	private static final long serialVersionUID = -1038503102895244762L;

	public Byte2IntException() {
		super();
	}

	/**
	 * Passing enableSuppression false drops later suppressed exceptions, and writableStackTrace
	 * false leaves the stack trace unfilled.
	 */
	public Byte2IntException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

	public Byte2IntException(String message, Throwable cause) {
		super(message, cause);
	}

	public Byte2IntException(String message) {
		super(message);
	}

	public Byte2IntException(Throwable cause) {
		super(cause);
	}
	
}
