package com.ibm.cics.explorer.tables;

/**
 * Thrown while a tables file is loaded when the file was written with another version of the
 * model. Unchecked, so it passes through the resource set's load.
 */
public class IncompatibleVersionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public IncompatibleVersionException(String message) {
		super(message);
	}
}
