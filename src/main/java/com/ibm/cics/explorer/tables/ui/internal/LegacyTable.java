/*
 * Holds one view's legacy settings as raw preference strings and applies them onto a table model.
 * The strings are comma-separated column IDs, matching comma-separated widths, and comma-separated
 * id=value filters. applyLegacySettings parses columns first, then filters. Each step replaces the
 * table's list only when at least one entry parses, and it drops unknown IDs or rejected values
 * rather than failing. The filters string is set after construction.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.FilterOperator;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.IllegalCICSAttributeException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A legacy table currently consists of columns and filter settings based on a CPSM workspace 
 * preference store.
 */
public class LegacyTable {
	
	private final static DebugOptions DEBUG = new DebugOptions(LegacyTable.class);

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. All Rights Reserved."; //$NON-NLS-1$
	
	/**
	 * Filter preference value meaning that no filters are set
	 */
	private static final String NO_FILTER_PROPERTIES = "NONE"; //$NON-NLS-1$

	/**
	 * Names and widths are paired by position after both are split on commas.
	 */
	private String columnNames;
	private String columnWidths;
	private String filters;

	

	public LegacyTable(String columnNames, String columnWidths) {
		this.columnNames = columnNames;
		this.columnWidths = columnWidths;
		// Filters start empty; the registry fills them through setFilters only when a filter
		// preference exists.
		this.filters = ""; //$NON-NLS-1$
	}

	public String getColumnNames() {
		return columnNames;
	}

	public String getColumnWidths() {
		return columnWidths;
	}

	public String getFilters() {
		return filters;
	}

	public void setFilters(String filters) {
		this.filters = filters;
	}


	/**
	 * True only when there are no column names and no filters; widths are not checked.
	 */
	public boolean isDefault() {
		if (isDefaultFilter() && isDefaultColumns()) {
			return true;
		}
		else {
			return false;
		}
	}

	private boolean isDefaultColumns() {
		return columnNames.equals(""); //$NON-NLS-1$
	}


	private boolean isDefaultFilter() {
		return filters.equals(""); //$NON-NLS-1$
	}

	


	/**
	 * Mutates and returns the same table it is given, so callers pass a copy when the original
	 * must stay unchanged.
	 */
	public Table applyLegacySettings(Table defaultTable) {
		loadColumnSettings(defaultTable);
		loadFilterSettings(defaultTable);
		return defaultTable;
	}

	private void loadColumnSettings(Table table) {
		ICICSType<?> type = table.getType();
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.enter("loadActiveColumnSettings","type='" + type + "',names='" + columnNames + "', widths='" + columnWidths + "'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}

		List<ColumnSetting> columnSettings = new ArrayList<ColumnSetting>();
		if (!columnNames.isEmpty()) {
			String[] names = columnNames.split(","); //$NON-NLS-1$
			String[] widths = columnWidths.split(","); //$NON-NLS-1$
			for (int i = 0; i < names.length; i++) {
				// Example: names "NAME,STATUS,USE" with widths "100,abc" give NAME width 100.
				// STATUS gets the default because "abc" fails to parse, and USE gets the default
				// because there is no width at its index. Zero or negative widths also fall back
				// to the default.
				Integer width = TablesHelper.DEFAULT_WIDTH;
				if (i < widths.length) {
					try {
						width = Integer.parseInt(widths[i]);
						if (width <= 0) {
							width = TablesHelper.DEFAULT_WIDTH;
						}
					}
					catch (NumberFormatException ex) {
						DEBUG.warning("loadColumnSettings", names[i], "Couldn't parse column width from '" + widths[i] + "' Setting default."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
				// An ID with no attribute on this type is logged and skipped, and the remaining
				// columns still load in order.
				ICICSAttribute<?> attribute = type.findAttributeByID(names[i]);
				if (attribute != null) {
					ColumnSetting columnSetting = TablesPackage.eINSTANCE.getTablesFactory().createColumnSetting();
					columnSetting.setAttribute(attribute);
					columnSetting.setWidth(width);

					if (DebugOptions.DEBUG_ENABLED) {
						DEBUG.event("loadColumnSettings", "Adding ColumnSetting: " + columnSetting.getAttribute().toString() + ", width: " + columnSetting.getWidth()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}

					columnSettings.add(columnSetting);
				}
				else {
					DEBUG.warning("loadColumnSettings", names[i], "Couldn't find column data. It is likely that the column name has changed."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		// The table's columns are replaced only when something parsed, so if every ID is unknown
		// the table keeps its default columns rather than ending up with none.
		if (!columnSettings.isEmpty()) {
			table.getColumnSettings().clear();
			table.getColumnSettings().addAll(columnSettings);
		}
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.exit("loadColumnSettings"); //$NON-NLS-1$
		}
	}

	private void loadFilterSettings(Table defaultTable) {
		ICICSType<?> type = defaultTable.getType();
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.enter("loadFilterSettings", "type='" + type + "', filters='" + filters +"'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}

		List<FilterSetting> filterSettings = new ArrayList<FilterSetting>();
		// The field itself is reset, so after this call isDefault can return true for a table
		// whose filter preference was "NONE".
		if (filters.equals(NO_FILTER_PROPERTIES)) {
			filters = ""; //$NON-NLS-1$
		}
		StringTokenizer st = new StringTokenizer(filters.trim(),","); //$NON-NLS-1$
		while (st.hasMoreTokens()) {
			// Each comma token is split on "=" into id and value. For example, "NAME=X,STATUS="
			// keeps NAME EQ X and skips STATUS because its value is empty.
			StringTokenizer property = new StringTokenizer(st.nextToken(), "="); //$NON-NLS-1$
			String id = property.nextToken();
			ICICSAttribute<?> attribute = type.findAttributeByID(id);
			String value = ""; //$NON-NLS-1$
			if (property.hasMoreTokens()) {
				value = property.nextToken();
			}
			// A filter is kept only when the attribute exists, the value is non-empty and the
			// attribute accepts the value. Every kept filter uses EQ.
			if (attribute != null && !value.isEmpty() && isValid(attribute,value)) {
				FilterSetting filterSetting = TablesPackage.eINSTANCE.getTablesFactory().createFilterSetting();
				filterSetting.setAttribute(attribute);
				filterSetting.setValue(value);
				filterSetting.setOperator(FilterOperator.EQ);

				if (DebugOptions.DEBUG_ENABLED) {
					DEBUG.event("loadFilterSettings", "Adding FilterSetting: " + filterSetting.getAttribute().toString() + " EQ "+ "\"" + filterSetting.getValue() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				}
				filterSettings.add(filterSetting);
			}
		}
		// As with columns, an empty result leaves the table's existing filters in place.
		if (!filterSettings.isEmpty()) {
			defaultTable.getFilterSettings().clear();
			defaultTable.getFilterSettings().addAll(filterSettings);
		}
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.exit("loadFilterSettings"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Converts the external string to the attribute's internal form and validates it. Only
	 * IllegalCICSAttributeException maps to false; any other exception reaches the caller.
	 */
	private <T> boolean isValid(ICICSAttribute<T> attribute, String value) {
		try {
			attribute.validate(attribute.externalToInternal(value));
			return true;
		} catch (IllegalCICSAttributeException e) {
			DEBUG.event("loadFilterSettings", "ignoring invalid filter value:" + value + " for attribute: " + attribute); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return false;
		}
	}

}
