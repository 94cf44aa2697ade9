package com.ibm.cics.explorer.tables;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.ITableSetting;
import com.ibm.cics.explorer.tables.model.Table;

import java.util.List;

/**
 * Text dumps of tables for tracing and service data.
 */
public class DebugHelper {

	/**
	 * Traces the table (which may be null) as an event of the method, after the message.
	 */
	public static void debugContents(AbstractTableRegistry registry, Debug debug, String method, Table table, String message) {
		StringBuffer text = new StringBuffer();
		if (message != null) {
			text.append(message).append(' ');
		}
		if (table == null) {
			text.append("no table"); //$NON-NLS-1$
		} else {
			text.append(dumpTableToBuffer(registry, table, "", " ")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		debug.event(method, text.toString());
	}

	/**
	 * Appends the label and each filter with its attribute, operator and value.
	 */
	public static void debugFilters(List<FilterSetting> filters, StringBuffer buffer, String label) {
		buffer.append(label);
		for (FilterSetting filter : filters) {
			buffer.append(' ').append(filter).append(';');
		}
		buffer.append(' ');
	}

	/**
	 * One line for the table and one for each non-empty setting list, each line starting with the
	 * indent and ending with newline.
	 */
	public static StringBuffer dumpTableToBuffer(AbstractTableRegistry registry, Table table, String indent, String newline) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(indent).append("Table '").append(table.getName()).append("' id=").append(table.getId()) //$NON-NLS-1$ //$NON-NLS-2$
				.append(" type=").append(table.getType() == null ? null : table.getType().getResourceTableName()) //$NON-NLS-1$
				.append(" aggregated=").append(table.isAggregated()).append(" expanded=").append(table.isExpanded()) //$NON-NLS-1$ //$NON-NLS-2$
				.append(" registry=").append(registry == null ? null : registry.getClass().getSimpleName()).append(newline); //$NON-NLS-1$
		dumpSettings(buffer, indent, newline, "columns", table.getColumnSettings()); //$NON-NLS-1$
		dumpSettings(buffer, indent, newline, "filters", table.getFilterSettings()); //$NON-NLS-1$
		dumpSettings(buffer, indent, newline, "sorts", table.getSortSettings()); //$NON-NLS-1$
		dumpSettings(buffer, indent, newline, "groups", table.getGroupSettings()); //$NON-NLS-1$
		dumpSettings(buffer, indent, newline, "aggregation functions", table.getAggregationFunctionSettings()); //$NON-NLS-1$
		return buffer;
	}

	private static void dumpSettings(StringBuffer buffer, String indent, String newline, String label, List<? extends ITableSetting> settings) {
		if (!settings.isEmpty()) {
			buffer.append(indent).append("  ").append(label).append(':'); //$NON-NLS-1$
			for (ITableSetting setting : settings) {
				buffer.append(' ').append(setting);
			}
			buffer.append(newline);
		}
	}
}
