/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

/** The system manager does not serve that table. */
public class UnsupportedTypeException extends Exception {
	private static final long serialVersionUID = 1L;
	private final String resourceTableName;

	public UnsupportedTypeException(String resourceTableName) {
		super("Unsupported resource table " + resourceTableName); //$NON-NLS-1$
		this.resourceTableName = resourceTableName;
	}

	public String getResourceTableName() {
		return resourceTableName;
	}
}
