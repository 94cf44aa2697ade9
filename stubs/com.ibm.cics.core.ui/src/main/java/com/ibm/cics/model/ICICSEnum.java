/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** Implemented by the enums that attribute values use; toString() is the external form. */
public interface ICICSEnum {
	/** Special values (not a real state, e.g. "not applicable") are left out of value pickers. */
	default boolean isSpecialValue() {
		return false;
	}
}
