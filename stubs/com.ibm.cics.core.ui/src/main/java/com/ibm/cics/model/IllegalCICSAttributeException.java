/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A value that does not suit the attribute. */
public class IllegalCICSAttributeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IllegalCICSAttributeException(String message) {
		super(message);
	}
}
