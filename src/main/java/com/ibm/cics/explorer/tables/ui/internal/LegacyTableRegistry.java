/*
 * Builds, at construction, a map from legacy view ID to LegacyTable. Column preferences come from
 * the first of three instance-scope preference nodes that holds any, and filter preferences are
 * then added from the core UI node. When asked for a table, createTable copies the default table
 * and overlays the matching legacy settings. If there are none, it strips the copy's filters
 * instead. The default table passed in is left unmodified because only the copy is changed.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.DebugHelper;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.LoadModelException;
import com.ibm.cics.explorer.tables.internal.LegacyTables;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.ActiveTableRegistry;
import com.ibm.cics.model.ICICSType;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Active table registry used for conversion of CPSM workspace preferences.
 * Expect this registry to contain data only when running for the first time on a cpsm workspace.
 */
public class LegacyTableRegistry extends ActiveTableRegistry {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. All Rights Reserved."; //$NON-NLS-1$

	private final static DebugOptions debug = new DebugOptions(LegacyTableRegistry.class);

	private static String CMCI_PREFERENCE_QUALIFIER = "com.ibm.cics.sm.comm.sm"; //$NON-NLS-1$
	private static String CPSM_DATA_PREFERENCE_QUALIFIER = "com.ibm.cics.sm.comm.cpsm"; //$NON-NLS-1$
	private static String DISCONNECTED_PREFERENCE_QUALIFIER = "com.ibm.cics.core.ui"; //$NON-NLS-1$

	/**
	 * Read in this order. The first qualifier whose store yields any non-default column settings
	 * wins, and the later ones are not read.
	 */
	private static String[] PRIORITY_ORDERED_PREFERENCE_QUALIFIERS = { CMCI_PREFERENCE_QUALIFIER,
			CPSM_DATA_PREFERENCE_QUALIFIER, DISCONNECTED_PREFERENCE_QUALIFIER };

	/**
	 * Keyed by the view IDs from LegacyTables.getCicsTypeToIdMap; createTable looks entries up by
	 * Table.getId().
	 */
	Map<String, LegacyTable> legacyTableMap;

	public LegacyTableRegistry(IPath path) throws LoadModelException {
		super(path);
		legacyTableMap = getLegacyTableMap();
	}


	@Override
	protected Table createTable(Table defaultTable) {
		// applyLegacySettings and the filter clearing below both mutate the table they get, so
		// they work on this copy.
		Table copyDefaultTable = EcoreUtil.copy(defaultTable);
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("createTable", copyDefaultTable); //$NON-NLS-1$
		}
		LegacyTable legacyTable = legacyTableMap.get(copyDefaultTable.getId());
		if (legacyTable != null) {

			Table activeSettings = legacyTable.applyLegacySettings(copyDefaultTable);
			if (DebugOptions.DEBUG_ENABLED) {
				DebugHelper.debugContents(this, debug, "createTable", activeSettings, null); //$NON-NLS-1$
				debug.exit("createTable", activeSettings); //$NON-NLS-1$
			}
			return activeSettings;
		}

		if (DebugOptions.DEBUG_ENABLED) {
			DebugHelper.debugContents(this, debug, "createTable", copyDefaultTable, null); //$NON-NLS-1$
			debug.exit("createTable", copyDefaultTable); //$NON-NLS-1$
		}
		// With no legacy entry, the table keeps the default columns but starts with no filters.
		copyDefaultTable.getFilterSettings().clear();
		return copyDefaultTable;
	}

	private static void addFiltersToLegacyTableMap(Map<String, LegacyTable> map) {
		IEclipsePreferences coreUiPreferences = InstanceScope.INSTANCE.getNode(DISCONNECTED_PREFERENCE_QUALIFIER);
		for (Map.Entry<ICICSType<?>, String> typeAndViewId : LegacyTables.getCicsTypeToIdMap().entrySet()) {
			ICICSType<?> type = typeAndViewId.getKey();
			String legacyViewId = typeAndViewId.getValue();
			// Filters are always read from the core UI node under "<resource table
			// name>.filterPropertyIds", whichever node supplied the columns. An absent key gives
			// "" and is skipped.
			String filters = coreUiPreferences.get(type.getResourceTableName() + ".filterPropertyIds", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (!filters.equals("")) { //$NON-NLS-1$
				LegacyTable legacySettings = map.get(legacyViewId);
				// A type with filters but no column entry gets a LegacyTable with empty columns,
				// so only its filters are applied.
				if (legacySettings == null) {
					legacySettings = new LegacyTable("", ""); //$NON-NLS-1$ //$NON-NLS-2$
					map.put(legacyViewId, legacySettings);
				}
				legacySettings.setFilters(filters);
			}
		}

	}

	private static LegacyTable getLegacyTable(ScopedPreferenceStore columnsPreferenceStore, ICICSType<?> type) {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("getLegacyTable", new Object[] { columnsPreferenceStore, type }); //$NON-NLS-1$
		}
		// A missing key reads as "" from the store, giving a LegacyTable that counts as default.
		String columnNames = columnsPreferenceStore.getString(type.getResourceTableName() + ".columnNames"); //$NON-NLS-1$
		String columnWidths = columnsPreferenceStore.getString(type.getResourceTableName() + ".columnWidths"); //$NON-NLS-1$
		LegacyTable legacyTable = new LegacyTable(columnNames, columnWidths);
		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("getLegacyTable", legacyTable); //$NON-NLS-1$
		}
		return legacyTable;

	}

	private static Map<String, LegacyTable> getLegacyTableMap() {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("getLegacyTableMap"); //$NON-NLS-1$
		}

		Map<String, LegacyTable> result = new HashMap<String, LegacyTable>();
		for (String preferenceQualifier : PRIORITY_ORDERED_PREFERENCE_QUALIFIERS) {
			// The same result map is passed in and returned, so entries land in it directly. The
			// loop stops at the first store that adds anything, so columns from different stores
			// are never mixed.
			Map<String, LegacyTable> tableMapForPreferenceStore = getLegacyTableMapForPreferenceStore(preferenceQualifier, result);
			if (!tableMapForPreferenceStore.isEmpty()) {
				result = tableMapForPreferenceStore;
				break;
			}
		}
		addFiltersToLegacyTableMap(result);

		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("getLegacyTableMap", result); //$NON-NLS-1$
		}
		return result;
	}

	private static Map<String, LegacyTable> getLegacyTableMapForPreferenceStore(String qualifier,
			Map<String, LegacyTable> legacyColumnsAndFiltersMap) {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("getLegacyTableMapForPreferenceStore", qualifier); //$NON-NLS-1$
		}
		ScopedPreferenceStore columnsPreferenceStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, qualifier);
		for (Map.Entry<ICICSType<?>, String> typeAndViewId : LegacyTables.getCicsTypeToIdMap().entrySet()) {
			ICICSType<?> type = typeAndViewId.getKey();
			String legacyViewId = typeAndViewId.getValue();
			LegacyTable legacyColumnsAndFilters = getLegacyTable(columnsPreferenceStore, type);
			// A fresh LegacyTable has empty filters, so an entry is added exactly when the store
			// has a non-empty column-names value for the type.
			if (!legacyColumnsAndFilters.isDefault()) {
				legacyColumnsAndFiltersMap.put(legacyViewId, legacyColumnsAndFilters);
			}
		}
		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("getLegacyTableMapForPreferenceStore", legacyColumnsAndFiltersMap); //$NON-NLS-1$
		}
		return legacyColumnsAndFiltersMap;
	}
}
