package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.explorer.tables.AbstractTableRegistry;
import com.ibm.cics.explorer.tables.DebugHelper;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.DefaultTableRegistry;
import com.ibm.cics.explorer.tables.LoadModelException;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.internal.ShadowTableUtils;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.ITableSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.internal.Messages;

import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Holds the active copies of tables whose source of truth is the default registry, matched by id.
 * Active tables whose id has no default table are dropped on load and on lookup.
 */
public class ActiveTableRegistry extends AbstractTableRegistry {
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. All Rights Reserved.";

	private static final DebugOptions debug = new DebugOptions(ActiveTableRegistry.class);

	private DefaultTableRegistry defaultTableRegistry = TablesPlugin.getDefault().getDefaultRegistry();

	public ActiveTableRegistry(IPath location) throws LoadModelException {
		super(location);
		fixActiveRegistry();
	}

	/**
	 * Brings the loaded active tables in line with the default registry. Tables with no default
	 * are dropped, names are taken from the default, and settings with no attribute are stripped
	 * from both tables.
	 */
	private void fixActiveRegistry() {
		if (DebugOptions.DEBUG_ENABLED) {
			debug.enter("fixActiveRegistry"); //$NON-NLS-1$
		}
		boolean fixes = false;
		
		Iterator<Map.Entry<String, Table>> iterator = tablesMap.entrySet().iterator();		
		while(iterator.hasNext()) {
			Map.Entry<String, Table> entry = iterator.next();
			Table defaultTable = defaultTableRegistry.getTable(entry.getKey());
			Table activeTable = entry.getValue();
			if (defaultTable == null) {
				if (DebugOptions.DEBUG_ENABLED) {
					DebugHelper.debugContents(this, debug, "fixActiveRegistry", activeTable, "Remove active table not found in default:");
				}
				// Removing through the iterator allows the map to change mid-loop without a
				// ConcurrentModificationException. The table must also leave tables.getTables() so
				// both views stay in step.
				iterator.remove();
				tables.getTables().remove(activeTable);				
			} else if (!defaultTable.getName().equals(activeTable.getName())) {
				if (DebugOptions.DEBUG_ENABLED) {
					DebugHelper.debugContents(this, debug, "fixActiveRegistry", activeTable, "update table name from default to:"+defaultTable.getName());
				}
				activeTable.setName(defaultTable.getName());
				// The result is not needed here because fixes is already true.
				removeUnsupportedColumns(defaultTable, activeTable);
				fixes = true;
			} else {
				// |= keeps fixes true once any earlier table needed a change.
				fixes |= removeUnsupportedColumns(defaultTable, activeTable);
			}
		}
		
		// Only renames and stripped settings set fixes, so an unchanged registry is not rewritten.
		if (fixes) {
			save();
		}
	
		if (DebugOptions.DEBUG_ENABLED) {
			debug.exit("fixActiveRegistry"); //$NON-NLS-1$
		}
	}
	
	public Table getDefaultTable(String tableId){
		return defaultTableRegistry.getTable(tableId);
	}
	
	// copy a table held in the default registry to the active 
	@Override
	public Table getTable(String id) {
		Table activeTable = tablesMap.get(id); 
		// An id unknown to the default registry drops any active copy and yields null, even if an
		// active table was present.
		if (!defaultTableRegistry.contains(id)){
			if (activeTable != null){
				remove(id);
			}
			if (DebugOptions.DEBUG_ENABLED) {
				DebugHelper.debugContents(this, debug, "getTable (removing)", activeTable, //$NON-NLS-1$
						"Removing active table as default does not exist for:"+id);
			}
			return null; 
		}
		
		// if default exists but active does not then copy the default
		if (activeTable == null) {			
			// Active copies are created lazily on first lookup and stored with update.
			activeTable = createTable(defaultTableRegistry.getTable(id)); 
			update(activeTable);
		}
		
		return activeTable;
	}
	
	/**
	 * True only while the default exists and no active copy has been created yet; any getTable
	 * call for the id makes this false.
	 */
	public boolean isDefaultTable(String id){
		if (defaultTableRegistry.contains(id) && !contains(id)) return true;
		return false;
	}
	

	public void setDefaultTable(Table updated) {
		defaultTableRegistry.update(updated);		
	}
	
	@Override
	protected Table createTable(Table defaultTable){
		
		// A deep copy, so later edits to the active table leave the default untouched.
		Table activeTable = EcoreUtil.copy(defaultTable);
		
		// remove filter settings, does not apply to active tables
		activeTable.getFilterSettings().clear();
		
		// return the copy of default
		return activeTable; 
	}

	public void deleteFiles() {
		defaultTableRegistry.deleteFile();
		deleteFile();		
	}
	
	public void rename(Table table) {
		defaultTableRegistry.rename(table);
		// getTable creates the active copy if none exists yet, so the name is set on the stored
		// active table.
		Table origTable = getTable(table.getId());
		origTable.setName(table.getName());
		save();
	}

	// Reset to configuration settings, equivalent to default
	public void resetToConfigurationSettings(Table activeTable) {
		Table defaultTable = getDefaultTable(activeTable.getId());
		
		// Get a copy of the default before overwriting the active with it
		Table defaultTableCopy = EcoreUtil.copy(defaultTable);
		
		// Selectively copy the attributes back from the default, not including the active table name
		ShadowTableUtils.replaceTableAttributes(defaultTableCopy, activeTable);
				
		// As per resetting a table, discard the filter settings
		activeTable.getFilterSettings().clear();
	}
	
	// Save table as a configuration settings
	public void saveToConfigurationSettings(Table activeTable) {
		
		Table defaultTable = getDefaultTable(activeTable.getId());
		
		// Combine any new filter settings (no conflicts, copy any new / modified filters across)
		combineFilterSettingsBackToDefaults(activeTable, defaultTable);

		// The merges below read from a deep copy of the active table, not from the active table
		// itself.
		Table activeTableCopy = EcoreUtil.copy(activeTable);
		
		// Selectively merge the changes back onto the saved default table
		// Columns added / removed / reordered
		ShadowTableUtils.mergeColumnChangesBack(activeTableCopy, defaultTable);

		// Sorts added / removed / order changed
		ShadowTableUtils.mergeSortChangesBack(activeTableCopy, defaultTable); 
		
		// Groups added / removed / order changed
		ShadowTableUtils.mergeGroupChangesBack(activeTableCopy, defaultTable); 
		
		// Changes to summary types or show summary 
		ShadowTableUtils.mergeSummaryTypeSettingsBack(activeTableCopy, defaultTable);
		
		// Changes to (pinned) aggregate columns
		ShadowTableUtils.mergeAggregateBack(activeTableCopy, defaultTable);
	}

	private void combineFilterSettingsBackToDefaults(Table activeTable, Table defaultTable) {

		EList<FilterSetting> activeFilterSettings = activeTable.getFilterSettings();
		// Appends without checking for duplicates; filters already on the default are kept.
		defaultTable.getFilterSettings().addAll(activeFilterSettings);
		
		// Log that the settings have been saved
		String warning = Messages.bind(Messages.ActiveTableRegistry_SettingsHaveBeenSaved, activeTable.getName());
		TablesUIPlugin.getDefault().getLog().log(new Status(IStatus.INFO, "com.ibm.cics.explorer.tables.ui", warning)); //$NON-NLS-1$
	}

	boolean removeUnsupportedColumns(Table defaultTable, Table activeTable) {
		final Predicate<ITableSetting> remove = containsUnsupportedAttribute();
		// Non-short-circuit | so all six lists are filtered even after one reports a removal.
		return defaultTable.getColumnSettings().removeIf(remove) 
				| defaultTable.getFilterSettings().removeIf(remove) 
				| defaultTable.getSortSettings().removeIf(remove) 
				| activeTable.getColumnSettings().removeIf(remove) 
				| activeTable.getFilterSettings().removeIf(remove) 
				| activeTable.getSortSettings().removeIf(remove) ;
	}

	/**
	 * A setting whose attribute is null counts as unsupported and is removed.
	 */
	private Predicate<ITableSetting> containsUnsupportedAttribute() {
		return new Predicate<ITableSetting>() {
			@Override
			public boolean test(ITableSetting tableSetting) {
				if(tableSetting.getAttribute() == null){
					return true;
				} else {
					return false;
				}
			}
		};
	}
	
}
