/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import java.util.Map;

/** Named special values of a numeric attribute, e.g. NOLIMIT for -1. */
public interface ICICSAttributeHint {
	boolean hasSpecialValues();

	Map<String, Object> getSpecialValues();
}
