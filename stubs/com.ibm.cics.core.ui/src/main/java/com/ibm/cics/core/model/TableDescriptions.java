/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSType;

/** People's names for tables ("Program", "Programs"); an unknown table is described by its name. */
public class TableDescriptions {
	public static String getTableDescription(ICICSType<?> type) {
		return type instanceof AbstractCICSType ? ((AbstractCICSType<?>) type).getSingularDescription() : String.valueOf(type);
	}

	public static String getTableDescription(String resourceTableName) {
		ICICSType<?> type = CICSTypesRegistry.findForResourceTableName(resourceTableName);
		return type == null ? resourceTableName : getTableDescription(type);
	}

	public static String getPluralTableDescription(ICICSType<?> type) {
		return type instanceof AbstractCICSType ? ((AbstractCICSType<?>) type).getPluralDescription() : String.valueOf(type);
	}

	public static String getPluralTableDescription(String resourceTableName) {
		ICICSType<?> type = CICSTypesRegistry.findForResourceTableName(resourceTableName);
		return type == null ? resourceTableName : getPluralTableDescription(type);
	}
}
