package com.ibm.cics.explorer.tables;

import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.explorer.tables.internal.Messages;
import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.SortDirection;
import com.ibm.cics.explorer.tables.model.SortSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.sm.comm.SortOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.eclipse.osgi.util.NLS;

/**
 * Helpers about tables: names, ids, sorting and aggregation functions.
 */
public class TableUtilities {

	/**
	 * The function set for the attribute in the settings, else the attribute's default.
	 */
	public static AggregationFunction getAggregationFunction(ICICSAttribute<?> attribute, List<AggregationFunctionSetting> settings) {
		for (AggregationFunctionSetting setting : settings) {
			if (setting.getAttribute() == attribute && setting.getAggregationFunction() != null) {
				return setting.getAggregationFunction();
			}
		}
		return attribute.getDefaultAggregationFunction();
	}

	/**
	 * The plural description of the type, numbered when a table already has that name.
	 */
	public static String getUniqueName(ICICSType<?> type, Collection<Table> tables) {
		return makeUnique(TableDescriptions.getPluralTableDescription(type), tables);
	}

	/**
	 * An error text for a name that is empty or already used by one of the tables (ignoring case
	 * and surrounding spaces), or null for a valid name.
	 */
	public static String isTableNameValid(String name, Collection<Table> tables) {
		if (name == null || name.trim().isEmpty()) {
			return Messages.TableUtilities_emptyName;
		}
		if (AbstractTableRegistry.getTableWithName(tables, name) != null) {
			return NLS.bind(Messages.TableUtilities_nameExists, name.trim());
		}
		return null;
	}

	/**
	 * The sorts of the table for the system manager, primary first. Sorts on attributes that no
	 * longer exist are left out.
	 */
	public static List<SortOrder> getSortProperties(Table table) {
		List<SortOrder> sortOrders = new ArrayList<SortOrder>();
		for (SortSetting sortSetting : table.getSortSettings()) {
			if (sortSetting.getAttribute() != null) {
				sortOrders.add(new SortOrder(sortSetting.getAttribute().getCicsName(), sortSetting.getDirection() == SortDirection.ASCENDING));
			}
		}
		return sortOrders;
	}

	static String newTableId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * The name itself when no table has it, else the name numbered from 2 up.
	 */
	static String makeUnique(String name, Collection<Table> tables) {
		String unique = name;
		for (int number = 2; AbstractTableRegistry.getTableWithName(tables, unique) != null; number++) {
			unique = NLS.bind(Messages.TableUtilities_uniqueName, name, number);
		}
		return unique;
	}
}
