package com.ibm.cics.explorer.tables;

import com.ibm.cics.explorer.tables.model.Table;

import java.util.Collection;

/**
 * A registry that new tables can be added to.
 */
public interface TableCreatingRegistry {

	/**
	 * Adds the table under a new unique id and returns it.
	 */
	Table createNewTable(Table table);

	Collection<Table> getTables();
}
