/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** An action against the system manager failed. */
public class CICSActionException extends Exception {
	private static final long serialVersionUID = 1L;

	public CICSActionException(String message, Throwable cause) {
		super(message, cause);
	}

	public CICSActionException(String message) {
		super(message);
	}
}
