package com.ibm.cics.explorer.tables.internal;

import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesFactory;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The table a type starts with: its key attributes, then its first other attributes, up to
 * {@link #DEFAULT_COLUMNS} columns of the default width.
 */
public class AllTableDefaults {

	static final int DEFAULT_COLUMNS = 8;

	/**
	 * @param id the table id, or null for a table that a registry will give an id
	 * @param name the name, or null for the plural description of the type
	 */
	public static Table createDefaultTable(String id, String name, ICICSType<?> type) {
		Table table = TablesFactory.eINSTANCE.createTable();
		table.setId(id);
		table.setName(name != null ? name : TableDescriptions.getPluralTableDescription(type));
		table.setType(type);
		Set<ICICSAttribute<?>> columns = new LinkedHashSet<ICICSAttribute<?>>();
		for (ICICSAttribute<?> attribute : type.attributes()) {
			if (type.getKeyAttributes().contains(attribute)) {
				columns.add(attribute);
			}
		}
		for (ICICSAttribute<?> attribute : type.attributes()) {
			if (columns.size() < DEFAULT_COLUMNS) {
				columns.add(attribute);
			}
		}
		for (ICICSAttribute<?> attribute : columns) {
			table.getColumnSettings().add(TablesHelper.createColumnSetting(attribute));
		}
		return table;
	}
}
