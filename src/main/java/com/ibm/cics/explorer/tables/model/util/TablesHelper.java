package com.ibm.cics.explorer.tables.model.util;

import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.GroupSetting;
import com.ibm.cics.explorer.tables.model.ITableSetting;
import com.ibm.cics.explorer.tables.model.SortSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesFactory;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSAttribute;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that create settings and edit the setting lists of a table.
 */
public class TablesHelper {

	/**
	 * The width of a column that has not been sized.
	 */
	public static final int DEFAULT_WIDTH = -1;

	public static ColumnSetting createColumnSetting(int width, ICICSAttribute<?> attribute) {
		ColumnSetting columnSetting = TablesFactory.eINSTANCE.createColumnSetting();
		columnSetting.setAttribute(attribute);
		columnSetting.setWidth(width);
		return columnSetting;
	}

	public static ColumnSetting createColumnSetting(ICICSAttribute<?> attribute) {
		return createColumnSetting(DEFAULT_WIDTH, attribute);
	}

	/**
	 * Adds a column of the default width at index, or at the end when index is -1.
	 */
	public static void createColumnSettingInTable(int index, ICICSAttribute<?> attribute, Table table) {
		if (index == -1) {
			table.getColumnSettings().add(createColumnSetting(attribute));
		} else {
			table.getColumnSettings().add(index, createColumnSetting(attribute));
		}
	}

	public static FilterSetting createFilterSetting(ICICSAttribute<?> attribute) {
		return createFilterSetting(attribute, ""); //$NON-NLS-1$
	}

	/**
	 * An equals filter with the given value in external form.
	 */
	public static FilterSetting createFilterSetting(ICICSAttribute<?> attribute, String value) {
		FilterSetting filterSetting = TablesFactory.eINSTANCE.createFilterSetting();
		filterSetting.setAttribute(attribute);
		filterSetting.setValue(value);
		return filterSetting;
	}

	public static GroupSetting createGroupSetting(ICICSAttribute<?> attribute) {
		GroupSetting groupSetting = TablesFactory.eINSTANCE.createGroupSetting();
		groupSetting.setAttribute(attribute);
		return groupSetting;
	}

	/**
	 * An ascending sort.
	 */
	public static SortSetting createSortSetting(ICICSAttribute<?> attribute) {
		SortSetting sortSetting = TablesFactory.eINSTANCE.createSortSetting();
		sortSetting.setAttribute(attribute);
		return sortSetting;
	}

	/**
	 * Turns a date shown as "yyyy-MM-dd HH:mm:ss" (as aggregated dates are) into the text of a
	 * date filter, "yyyy-MM-dd'T'HH:mm:ss.SSS". Other text is returned unchanged.
	 */
	public static String formatDateFilter(String date) {
		try {
			SimpleDateFormat shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
			shown.setLenient(false);
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(shown.parse(date.trim())); //$NON-NLS-1$
		} catch (ParseException e) {
			return date;
		}
	}

	/**
	 * The attributes of the settings, in order; a null entry stands for a setting with no
	 * attribute (the count column).
	 */
	public static List<ICICSAttribute<?>> getAttributes(List<? extends ITableSetting> settings) {
		List<ICICSAttribute<?>> attributes = new ArrayList<ICICSAttribute<?>>(settings.size());
		for (ITableSetting setting : settings) {
			attributes.add(setting.getAttribute());
		}
		return attributes;
	}

	/**
	 * Moves the column at oldIndex to newIndex. An oldIndex of -1 (no such column) changes
	 * nothing.
	 */
	public static void move(List<ColumnSetting> columnSettings, int newIndex, int oldIndex) {
		if (oldIndex >= 0 && oldIndex != newIndex) {
			ColumnSetting moved = columnSettings.remove(oldIndex);
			columnSettings.add(Math.min(Math.max(newIndex, 0), columnSettings.size()), moved);
		}
	}

	/**
	 * Removes the first column of the attribute, by index so that an observed list reports it.
	 */
	public static void removeColumnSetting(List<ColumnSetting> columnSettings, ICICSAttribute<?> attribute) {
		int index = getAttributes(columnSettings).indexOf(attribute);
		if (index != -1) {
			columnSettings.remove(index);
		}
	}

	/**
	 * Removes the filters that have no value.
	 */
	public static void removeEmptyFilterSettings(Table table) {
		table.getFilterSettings().removeIf(filterSetting -> filterSetting.getValue() == null || filterSetting.getValue().trim().isEmpty());
	}

	/**
	 * Records the function for the attribute. Only a function other than the attribute's default is
	 * kept, so choosing the default (or null) removes the setting.
	 */
	public static void setAggregationFunction(Table table, ICICSAttribute<?> attribute, AggregationFunction aggregationFunction) {
		List<AggregationFunctionSetting> settings = table.getAggregationFunctionSettings();
		AggregationFunctionSetting existing = null;
		for (AggregationFunctionSetting setting : settings) {
			if (setting.getAttribute() == attribute) {
				existing = setting;
			}
		}
		if (aggregationFunction == null || aggregationFunction == attribute.getDefaultAggregationFunction()) {
			settings.remove(existing);
		} else if (existing != null) {
			existing.setAggregationFunction(aggregationFunction);
		} else {
			AggregationFunctionSetting setting = TablesFactory.eINSTANCE.createAggregationFunctionSetting();
			setting.setAttribute(attribute);
			setting.setAggregationFunction(aggregationFunction);
			settings.add(setting);
		}
	}
}
