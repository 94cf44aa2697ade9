package com.ibm.cics.explorer.tables.model;

import com.ibm.cics.model.ICICSType;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The settings of one table view: which type it shows, its columns, filters, sorts, groups and
 * aggregation functions. The setting lists are containment lists, so a change to a setting is
 * seen by an adapter on the table.
 */
public interface Table extends EObject {

	String getId();

	void setId(String id);

	String getName();

	void setName(String name);

	/**
	 * The type of the resources shown, stored by resource table name. Null when the stored name
	 * is no longer a known type.
	 */
	ICICSType<?> getType();

	void setType(ICICSType<?> type);

	EList<ColumnSetting> getColumnSettings();

	EList<FilterSetting> getFilterSettings();

	EList<SortSetting> getSortSettings();

	EList<GroupSetting> getGroupSettings();

	/**
	 * Only the functions that differ from each attribute's default.
	 */
	EList<AggregationFunctionSetting> getAggregationFunctionSettings();

	boolean isAggregated();

	void setAggregated(boolean aggregated);

	/**
	 * True for a table made by expanding an aggregated row; such tables are not offered in the
	 * menus.
	 */
	boolean isExpanded();

	void setExpanded(boolean expanded);
}
