/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSType;

public class CICSTypesRegistry {
	/** The type with that resource table name, or null. */
	public static ICICSType<?> findForResourceTableName(String resourceTableName) {
		for (ICICSType<?> type : CICSTypes.values()) {
			if (type.getResourceTableName().equals(resourceTableName)) {
				return type;
			}
		}
		return null;
	}
}
