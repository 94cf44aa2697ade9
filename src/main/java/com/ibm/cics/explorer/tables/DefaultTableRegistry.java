package com.ibm.cics.explorer.tables;

import com.ibm.cics.explorer.tables.internal.AllTableDefaults;
import com.ibm.cics.explorer.tables.internal.LegacyTables;
import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.model.ICICSType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.ui.PlatformUI;

/**
 * The configured tables: the source of truth for every table view. On first use (no file yet) it
 * holds one default table per type in {@link LegacyTables}, whose id is the legacy view id.
 */
public class DefaultTableRegistry extends AbstractTableRegistry implements TableCreatingRegistry {

	public DefaultTableRegistry(IPath file) throws LoadModelException {
		super(file);
		if (!file.toFile().exists()) {
			List<Table> defaults = new ArrayList<Table>();
			for (Map.Entry<ICICSType<?>, String> entry : LegacyTables.getCicsTypeToIdMap().entrySet()) {
				Table table = AllTableDefaults.createDefaultTable(entry.getValue(), null, entry.getKey());
				defaults.add(table);
				tablesMap.put(table.getId(), table);
			}
			// One change, so the file is written once.
			tables.getTables().addAll(defaults);
		}
	}

	/**
	 * Removes the table, and with it its view, whose part would otherwise name a table that no
	 * longer exists. The view goes first, while it can still read its table.
	 */
	@Override
	public void remove(String id) {
		if (PlatformUI.isWorkbenchRunning()) {
			ViewBuilder.deleteView(id);
		}
		super.remove(id);
	}

	/**
	 * Gives the stored table of the same id the name of the given table.
	 */
	public void rename(Table table) {
		Table stored = getTable(table.getId());
		if (stored != null) {
			stored.setName(table.getName());
		}
	}

	/**
	 * Stores the table under a new unique id, with a name no other table has (a number is added
	 * when the name is taken).
	 */
	public Table createNewTable(Table table) {
		table.setId(TableUtilities.newTableId());
		table.setName(TableUtilities.makeUnique(table.getName(), getTables()));
		update(table);
		return table;
	}
}
