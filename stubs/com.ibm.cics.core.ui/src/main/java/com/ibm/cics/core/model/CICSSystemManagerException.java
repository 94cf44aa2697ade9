/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

/** A model operation failed; the cause says why (often a SystemManagerConnectionException). */
public class CICSSystemManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public CICSSystemManagerException(String message, Throwable cause) {
		super(message, cause);
	}
}
