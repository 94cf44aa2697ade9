/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** The system manager does not know the resource table. */
public class TypeNotFoundException extends SystemManagerConnectionException {
	private static final long serialVersionUID = 1L;

	public TypeNotFoundException(String resourceTableName) {
		super("Unknown resource table " + resourceTableName, 1028, "NOTFOUND", 0, "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
