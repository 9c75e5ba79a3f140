/*
 * A checked exception that carries only an error string, which getMessage returns in place of the
 * superclass message.
 */
package com.belvatro.safe.freescan;

public class FreeScanInterupterException extends Exception {

	private static final long serialVersionUID = 1L;
	private String errorString;

	public FreeScanInterupterException(String error) {
		errorString = error;
	}

	public String getMessage() {
		return errorString;
	}
}
