/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSType;

public class CSDResourceHelper {
	/** The definition type a CSD resource type (e.g. PROGRAM) or resource table name (e.g. PROGDEF) names, or null. */
	@SuppressWarnings("unchecked")
	public static <T> ICICSType<T> getCICSType(String csdResourceType) {
		for (ICICSType<?> type : CICSTypes.values()) {
			if (type instanceof AbstractCICSDefinitionType && (type.getResourceTableName().equals(csdResourceType)
					|| ((AbstractCICSDefinitionType<?>) type).getCSDResourceType().equals(csdResourceType))) {
				return (ICICSType<T>) type;
			}
		}
		return null;
	}
}
