package com.ibm.cics.explorer.tables.internal;

import com.ibm.cics.core.model.CICSTypes;
import com.ibm.cics.explorer.tables.ui.menus.MenuCategories;
import com.ibm.cics.model.ICICSType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The types that have tables, each with the id of the view that showed it before tables could be
 * customized. That id is also the id of the type's default table, which is how settings kept for
 * the old view find their table.
 */
public class LegacyTables {

	private static final String LEGACY_VIEW_ID_PREFIX = "com.ibm.cics.explorer.tables.legacy."; //$NON-NLS-1$

	private static final String HELP_CONTEXT_ID_PREFIX = "com.ibm.cics.explorer.tables.ui_"; //$NON-NLS-1$

	private static Map<ICICSType<?>, String> cicsTypeToIdMap;

	/**
	 * Every known type whose resource table is shown in a menu category, in the order of
	 * {@link CICSTypes#values()}, with its legacy view id.
	 */
	public static synchronized Map<ICICSType<?>, String> getCicsTypeToIdMap() {
		if (cicsTypeToIdMap == null) {
			Map<ICICSType<?>, String> map = new LinkedHashMap<ICICSType<?>, String>();
			for (ICICSType<?> type : CICSTypes.values()) {
				String category = MenuCategories.getInstance().getMainCategory(type.getResourceTableName());
				if (!MenuCategories.HIDDEN.equals(category) && !MenuCategories.NOT_ASSIGNED.equals(category)) {
					map.put(type, LEGACY_VIEW_ID_PREFIX + type.getResourceTableName());
				}
			}
			cicsTypeToIdMap = Collections.unmodifiableMap(map);
		}
		return cicsTypeToIdMap;
	}

	/**
	 * The help context of the table views of the type.
	 */
	public static String getHelpContextId(ICICSType<?> type) {
		return HELP_CONTEXT_ID_PREFIX + type.getResourceTableName();
	}
}
