/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.bundle.core;

import com.ibm.cics.model.ICICSObject;

public class BundleHelper {
	/** Whether a bundle installed the resource: its "definitionSource" attribute names a bundle ("BUNDLE" or "BUNDLE:name"). */
	public static boolean isInstalledByBundle(ICICSObject object) {
		com.ibm.cics.model.ICICSAttribute<?> source = object.getObjectType().findAttributeByID("definitionSource"); //$NON-NLS-1$
		Object value = source == null ? null : object.getAttributeValue(source);
		return value instanceof String && ((String) value).startsWith("BUNDLE"); //$NON-NLS-1$
	}
}
