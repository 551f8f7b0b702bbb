/*
 * Checked exception that carries a message, a cause, or both to the Exception constructors.
 */
package com.meltetec.m3u8cahceproxy;

public class CacheProxyException extends Exception {

	public CacheProxyException(String message) {
		super(message);

	}

	public CacheProxyException(String message, Throwable cause) {
		super(message, cause);
	}

	public CacheProxyException(Throwable cause) {
		super(cause);
	}

}
