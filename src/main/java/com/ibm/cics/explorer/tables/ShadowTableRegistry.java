package com.ibm.cics.explorer.tables;

import com.ibm.cics.explorer.tables.internal.ShadowTableUtils;
import com.ibm.cics.explorer.tables.model.Table;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An editable copy of a {@link DefaultTableRegistry}. Tables are copied, created, renamed and
 * deleted here without touching the source, until {@link #mergeBackToSourceRegistry()}.
 */
public class ShadowTableRegistry implements TableCreatingRegistry {

	private final DefaultTableRegistry source;

	/**
	 * Copies of the source tables, keeping their ids. An observable list when there is a default
	 * realm, so that lists computed from it follow its changes.
	 */
	private final List<Table> tables;

	public ShadowTableRegistry(DefaultTableRegistry source) {
		this.source = source;
		List<Table> copies = new ArrayList<Table>(EcoreUtil.copyAll(source.getTables()));
		tables = Realm.getDefault() == null ? copies : new WritableList<Table>(copies, Table.class);
	}

	/**
	 * The live list of shadow tables.
	 */
	public List<Table> getTables() {
		return tables;
	}

	/**
	 * Adds a copy of the table under a new id and returns the copy.
	 */
	public Table copyTable(Table table) {
		return createNewTable(EcoreUtil.copy(table));
	}

	/**
	 * Adds the table itself under a new id.
	 */
	public Table createNewTable(Table table) {
		table.setId(TableUtilities.newTableId());
		tables.add(table);
		return table;
	}

	public void deleteTable(Table table) {
		tables.remove(table);
	}

	public void renameTable(Table table, String name) {
		table.setName(name.trim());
	}

	/**
	 * Makes the source hold what the shadow holds: tables not in the shadow are removed, new
	 * tables are added as copies and changed tables are updated in place.
	 */
	public ModifiedAndDeletedTables mergeBackToSourceRegistry() {
		ModifiedAndDeletedTables result = new ModifiedAndDeletedTables();
		Set<String> ids = new HashSet<String>();
		for (Table table : tables) {
			ids.add(table.getId());
		}
		for (Table stored : new ArrayList<Table>(source.getTables())) {
			if (!ids.contains(stored.getId())) {
				source.remove(stored.getId());
				result.deletedTables.add(stored);
			}
		}
		for (Table table : tables) {
			Table stored = source.getTable(table.getId());
			if (stored == null) {
				source.update(EcoreUtil.copy(table));
				result.modifiedTables.add(table);
			} else if (!EcoreUtil.equals(stored, table)) {
				stored.setName(table.getName());
				stored.setExpanded(table.isExpanded());
				ShadowTableUtils.replaceTableAttributes(table, stored);
				result.modifiedTables.add(table);
			}
		}
		return result;
	}

	/**
	 * The tables that a merge added or changed (as held by the shadow) and removed (as held by
	 * the source).
	 */
	public static class ModifiedAndDeletedTables {
		private final List<Table> modifiedTables = new ArrayList<Table>();
		private final List<Table> deletedTables = new ArrayList<Table>();

		public List<Table> getModifiedTables() {
			return modifiedTables;
		}

		public List<Table> getDeletedTables() {
			return deletedTables;
		}
	}
}
