/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.common.util;

public class LabelUtil {
	/** "Name" becomes "Name:"; a label that already ends in a colon is kept. */
	public static String appendColon(String label) {
		return label == null || label.endsWith(":") ? label : label + ":"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
