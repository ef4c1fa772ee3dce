/*
 * Stand-in for xUtils 2, which no registry here serves: only the members this app calls.
 */
package com.lidroid.xutils.exception;

/**
 * A failed request: the HTTP status, or 0 when no answer came.
 */
public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
