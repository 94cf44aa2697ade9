package com.ibm.cics.explorer.tables;

/**
 * A registry file could not be read. The cause tells why; an {@link IncompatibleVersionException}
 * cause means the file was written by another version of the model.
 */
public class LoadModelException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoadModelException(String message, Throwable cause) {
		super(message, cause);
	}
}
