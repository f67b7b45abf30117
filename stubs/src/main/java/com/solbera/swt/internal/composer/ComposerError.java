/*
 * Stand-in for the HTML composer's error of a failed call into its Gecko engine: the XPCOM result
 * code and its name.
 */
package com.solbera.swt.internal.composer;

public class ComposerError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public ComposerError(int errorCode, String errorString) {
		super(ComposerErrorCodes.getErrorNameByCode(errorCode) + (errorString != null ? errorString : ""));
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
