package com.ibm.cics.explorer.tables.internal;

import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.GroupSetting;
import com.ibm.cics.explorer.tables.model.ITableSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Working copies of tables and the merging of their changes back.
 * <p>
 * A merge makes a target list equal to a wanted list by moving, updating, adding and removing as
 * few settings as it can. Settings of the target that match a wanted setting (the same attribute;
 * for filters an equal filter) stay the same objects, so whatever observes them keeps working.
 */
public class ShadowTableUtils {

	private static final BiPredicate<ITableSetting, ITableSetting> SAME_ATTRIBUTE = (a, b) -> a.getAttribute() == b.getAttribute();

	private static final BiPredicate<ITableSetting, ITableSetting> EQUAL_SETTING = (a, b) -> a == b || EcoreUtil.equals(a, b);

	/**
	 * A working copy of the table; changes reach the table only when merged back.
	 */
	public static Table shadowTable(Table table) {
		return EcoreUtil.copy(table);
	}

	/**
	 * Makes every setting of the target, and its aggregated flag, those of the source. The id, name
	 * and type of the target are kept.
	 */
	public static void replaceTableAttributes(Table from, Table to) {
		mergeColumnChangesBack(from, to);
		mergeFilterChangesBack(from.getFilterSettings(), to.getFilterSettings());
		mergeSortChangesBack(from, to);
		mergeGroupChangesBack(from, to);
		mergeSummaryTypeSettingsBack(from, to);
		mergeAggregateBack(from, to);
	}

	public static void mergeColumnChangesBack(Table from, Table to) {
		mergeColumnChangesBack(to.getColumnSettings(), from.getColumnSettings());
	}

	/**
	 * Makes the target columns the new order, with its widths.
	 */
	public static void mergeColumnChangesBack(List<ColumnSetting> target, List<ColumnSetting> newOrder) {
		merge(newOrder, target, SAME_ATTRIBUTE);
	}

	public static void mergeSortChangesBack(Table from, Table to) {
		merge(from.getSortSettings(), to.getSortSettings(), SAME_ATTRIBUTE);
	}

	public static void mergeGroupChangesBack(Table from, Table to) {
		mergeGroupChangesBack(from.getGroupSettings(), to.getGroupSettings());
	}

	public static void mergeGroupChangesBack(List<GroupSetting> groupsToBe, EList<GroupSetting> groupSettings) {
		merge(groupsToBe, groupSettings, SAME_ATTRIBUTE);
	}

	public static void mergeFilterChangesBack(List<FilterSetting> filtersToBe, EList<FilterSetting> filterSettings) {
		merge(filtersToBe, filterSettings, EQUAL_SETTING);
	}

	/**
	 * The aggregation functions chosen for the columns.
	 */
	public static void mergeSummaryTypeSettingsBack(Table from, Table to) {
		merge(from.getAggregationFunctionSettings(), to.getAggregationFunctionSettings(), SAME_ATTRIBUTE);
	}

	/**
	 * Whether the records are aggregated.
	 */
	public static void mergeAggregateBack(Table from, Table to) {
		if (from.isAggregated() != to.isAggregated()) {
			to.setAggregated(from.isAggregated());
		}
	}

	/**
	 * The columns of the new order are as shown while aggregated: the grouped columns first. This
	 * puts each grouped column back where it is in the table's columns, leaving the other columns
	 * in their new order.
	 */
	public static void moveGroupColumnsBack(EList<ColumnSetting> columnSettings, List<ColumnSetting> newOrder, EList<GroupSetting> groupSettings) {
		List<ICICSAttribute<?>> groupAttributes = TablesHelper.getAttributes(groupSettings);
		List<ColumnSetting> grouped = new ArrayList<ColumnSetting>();
		newOrder.removeIf(columnSetting -> groupAttributes.contains(columnSetting.getAttribute()) && grouped.add(columnSetting));
		List<ICICSAttribute<?>> originalAttributes = TablesHelper.getAttributes(columnSettings);
		grouped.sort((a, b) -> originalAttributes.indexOf(a.getAttribute()) - originalAttributes.indexOf(b.getAttribute()));
		for (ColumnSetting columnSetting : grouped) {
			newOrder.add(Math.min(Math.max(originalAttributes.indexOf(columnSetting.getAttribute()), 0), newOrder.size()), columnSetting);
		}
	}

	/**
	 * Drops the groups of the table whose column the shadow no longer has.
	 */
	public static void removeGroupsFromDeletedColumns(Table shadow, Table table) {
		List<ICICSAttribute<?>> columns = TablesHelper.getAttributes(shadow.getColumnSettings());
		table.getGroupSettings().removeIf(groupSetting -> !columns.contains(groupSetting.getAttribute()));
	}

	/**
	 * Makes target hold settings equal to wanted, in its order. A matching target setting is moved
	 * into place and given the wanted values; a wanted setting with no match is added, as itself
	 * when no other object holds it, else as a copy; the remaining target settings are removed.
	 */
	private static <T extends ITableSetting> void merge(List<? extends T> wanted, List<T> target, BiPredicate<ITableSetting, ITableSetting> matches) {
		List<T> toBe = new ArrayList<T>(wanted);
		for (int index = 0; index < toBe.size(); index++) {
			T setting = toBe.get(index);
			int found = -1;
			for (int candidate = index; candidate < target.size() && found == -1; candidate++) {
				if (matches.test(target.get(candidate), setting)) {
					found = candidate;
				}
			}
			if (found == -1) {
				target.add(index, setting.eContainer() == null && !target.contains(setting) ? setting : EcoreUtil.copy(setting));
			} else {
				if (found != index && target instanceof EList) {
					((EList<T>) target).move(index, found);
				} else if (found != index) {
					target.add(index, target.remove(found));
				}
				copyValues(setting, target.get(index));
			}
		}
		while (target.size() > toBe.size()) {
			target.remove(target.size() - 1);
		}
	}

	private static void copyValues(EObject from, EObject to) {
		if (from != to) {
			for (EAttribute attribute : from.eClass().getEAllAttributes()) {
				Object value = from.eGet(attribute);
				if (value == null ? to.eGet(attribute) != null : !value.equals(to.eGet(attribute))) {
					to.eSet(attribute, value);
				}
			}
		}
	}
}
