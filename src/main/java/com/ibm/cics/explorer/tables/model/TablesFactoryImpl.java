/*
 * Maps each model class to a DynamicEObjectImpl subclass that gives it typed getters and setters,
 * and turns model data values into strings and back for saving and loading. Each typed create
 * method finds its EClass by name in this factory's package and passes it to create(EClass), which
 * picks the implementation by that same name. Every accessor reads or writes through eGet and eSet
 * with a package feature, so setting a value goes through EMF's own feature handling rather than a
 * Java field.
 */
package com.ibm.cics.explorer.tables.model;

import com.ibm.cics.core.model.CICSTypesRegistry;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Creates the model objects. They keep their values the EMF way (notifications, containment
 * lists, adapters), and add the typed accessors of the model interfaces.
 * <p>
 * A type is written as its resource table name and an attribute as its property id. A type that
 * is no longer known reads as null; an attribute can only be read against the type of its table,
 * which the registries' resources do, so it reads as null here.
 */
final class TablesFactoryImpl extends EFactoryImpl implements TablesFactory {

	/**
	 * Chooses by the EClass name, not by identity, so each case label must match a class name in
	 * the package exactly. Any other name throws IllegalArgumentException.
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getName()) {
		case "Tables": //$NON-NLS-1$
			return new TablesImpl(eClass);
		case "Table": //$NON-NLS-1$
			return new TableImpl(eClass);
		case "ColumnSetting": //$NON-NLS-1$
			return new ColumnSettingImpl(eClass);
		case "FilterSetting": //$NON-NLS-1$
			return new FilterSettingImpl(eClass);
		case "SortSetting": //$NON-NLS-1$
			return new SortSettingImpl(eClass);
		case "GroupSetting": //$NON-NLS-1$
			return new GroupSettingImpl(eClass);
		case "AggregationFunctionSetting": //$NON-NLS-1$
			return new AggregationFunctionSettingImpl(eClass);
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * A null string returns null before any conversion. The enum cases use valueOf, so the text
	 * must be an exact constant name: "DESCENDING" gives SortDirection.DESCENDING, while
	 * "descending" throws IllegalArgumentException. Data types without a case here go to EMF's
	 * default conversion.
	 */
	@Override
	public Object createFromString(EDataType eDataType, String value) {
		if (value == null) {
			return null;
		}
		switch (eDataType.getName()) {
		case "CICSType": //$NON-NLS-1$
			return CICSTypesRegistry.findForResourceTableName(value);
		case "CICSAttribute": //$NON-NLS-1$
			return null;
		case "AggregationFunction": //$NON-NLS-1$
			return AggregationFunction.valueOf(value);
		case "FilterOperator": //$NON-NLS-1$
			return FilterOperator.valueOf(value);
		case "SortDirection": //$NON-NLS-1$
			return SortDirection.valueOf(value);
		default:
			return super.createFromString(eDataType, value);
		}
	}

	/**
	 * Chooses by the runtime class of the value, not by eDataType. An enum is written as its
	 * name(), which the valueOf calls in createFromString read back: FilterOperator.GE is written
	 * as "GE" and read back as GE. A null value matches no instanceof test and goes to the
	 * superclass.
	 */
	@Override
	public String convertToString(EDataType eDataType, Object value) {
		if (value instanceof ICICSType) {
			return ((ICICSType<?>) value).getResourceTableName();
		} else if (value instanceof ICICSAttribute) {
			return ((ICICSAttribute<?>) value).getPropertyId();
		} else if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		return super.convertToString(eDataType, value);
	}

	/**
	 * The name must be an EClass of this package, and the cast assumes that classifier is an
	 * EClass. The same name then chooses the implementation in create(EClass).
	 */
	private EObject create(String className) {
		return create((EClass) getEPackage().getEClassifier(className));
	}

	public Tables createTables() {
		return (Tables) create("Tables"); //$NON-NLS-1$
	}

	public Table createTable() {
		return (Table) create("Table"); //$NON-NLS-1$
	}

	public ColumnSetting createColumnSetting() {
		return (ColumnSetting) create("ColumnSetting"); //$NON-NLS-1$
	}

	public FilterSetting createFilterSetting() {
		return (FilterSetting) create("FilterSetting"); //$NON-NLS-1$
	}

	public SortSetting createSortSetting() {
		return (SortSetting) create("SortSetting"); //$NON-NLS-1$
	}

	public GroupSetting createGroupSetting() {
		return (GroupSetting) create("GroupSetting"); //$NON-NLS-1$
	}

	public AggregationFunctionSetting createAggregationFunctionSetting() {
		return (AggregationFunctionSetting) create("AggregationFunctionSetting"); //$NON-NLS-1$
	}

	/**
	 * The root object; its only feature is the list of tables.
	 */
	private static class TablesImpl extends DynamicEObjectImpl implements Tables {
		TablesImpl(EClass eClass) {
			super(eClass);
		}

		@SuppressWarnings("unchecked")
		public EList<Table> getTables() {
			// eGet returns the object's own containment list, so adding a table to it makes this
			// object the table's container.
			return (EList<Table>) eGet(TablesPackage.Literals.TABLES__TABLES);
		}
	}

	/**
	 * The table object; each accessor reads or writes one feature of the Table class.
	 */
	private static class TableImpl extends DynamicEObjectImpl implements Table {
		/**
		 * Literals has no constants for the type and expanded features, so they are looked up by
		 * name once, when this class is loaded.
		 */
		private static final EAttribute TYPE = TablesPackageImpl.attribute("Table", "type"); //$NON-NLS-1$ //$NON-NLS-2$
		private static final EAttribute EXPANDED = TablesPackageImpl.attribute("Table", "expanded"); //$NON-NLS-1$ //$NON-NLS-2$

		TableImpl(EClass eClass) {
			super(eClass);
		}

		public String getId() {
			return (String) eGet(TablesPackage.Literals.TABLE__ID);
		}

		public void setId(String id) {
			eSet(TablesPackage.Literals.TABLE__ID, id);
		}

		public String getName() {
			return (String) eGet(TablesPackage.Literals.TABLE__NAME);
		}

		public void setName(String name) {
			eSet(TablesPackage.Literals.TABLE__NAME, name);
		}

		/**
		 * The value stored here is the ICICSType object itself; it becomes its resource table name
		 * only when convertToString writes it.
		 */
		public ICICSType<?> getType() {
			return (ICICSType<?>) eGet(TYPE);
		}

		public void setType(ICICSType<?> type) {
			eSet(TYPE, type);
		}

		@SuppressWarnings("unchecked")
		public EList<ColumnSetting> getColumnSettings() {
			return (EList<ColumnSetting>) eGet(TablesPackage.Literals.TABLE__COLUMN_SETTINGS);
		}

		@SuppressWarnings("unchecked")
		public EList<FilterSetting> getFilterSettings() {
			return (EList<FilterSetting>) eGet(TablesPackage.Literals.TABLE__FILTER_SETTINGS);
		}

		@SuppressWarnings("unchecked")
		public EList<SortSetting> getSortSettings() {
			return (EList<SortSetting>) eGet(TablesPackage.Literals.TABLE__SORT_SETTINGS);
		}

		@SuppressWarnings("unchecked")
		public EList<GroupSetting> getGroupSettings() {
			return (EList<GroupSetting>) eGet(TablesPackage.Literals.TABLE__GROUP_SETTINGS);
		}

		@SuppressWarnings("unchecked")
		public EList<AggregationFunctionSetting> getAggregationFunctionSettings() {
			return (EList<AggregationFunctionSetting>) eGet(TablesPackage.Literals.TABLE__AGGREGATION_FUNCTION_SETTINGS);
		}

		public boolean isAggregated() {
			return (Boolean) eGet(TablesPackage.Literals.TABLE__AGGREGATED);
		}

		public void setAggregated(boolean aggregated) {
			eSet(TablesPackage.Literals.TABLE__AGGREGATED, aggregated);
		}

		public boolean isExpanded() {
			return (Boolean) eGet(EXPANDED);
		}

		public void setExpanded(boolean expanded) {
			eSet(EXPANDED, expanded);
		}

		@Override
		public String toString() {
			return "Table[" + getId() + ", " + getName() + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * The base of all five setting classes. The attribute accessors use the ITableSetting feature,
	 * so every setting EClass must have that feature.
	 */
	private static abstract class TableSettingImpl extends DynamicEObjectImpl implements ITableSetting {
		TableSettingImpl(EClass eClass) {
			super(eClass);
		}

		@SuppressWarnings("unchecked")
		public <T> ICICSAttribute<T> getAttribute() {
			return (ICICSAttribute<T>) eGet(TablesPackage.Literals.ITABLE_SETTING__ATTRIBUTE);
		}

		public void setAttribute(ICICSAttribute<?> attribute) {
			eSet(TablesPackage.Literals.ITABLE_SETTING__ATTRIBUTE, attribute);
		}

		/**
		 * The class, the attribute's property id and the class's own values.
		 */
		@Override
		public String toString() {
			// The attribute is printed first, by property id, or null when unset. getEAttributes
			// lists only the class's own features, so the attribute is not printed twice. A column
			// with property id "name" and width -1 prints as "ColumnSetting[name, width=-1]".
			StringBuilder text = new StringBuilder(eClass().getName()).append('[').append(getAttribute() == null ? null : getAttribute().getPropertyId());
			for (EAttribute attribute : eClass().getEAttributes()) {
				text.append(", ").append(attribute.getName()).append('=').append(eGet(attribute)); //$NON-NLS-1$
			}
			return text.append(']').toString();
		}
	}

	private static class ColumnSettingImpl extends TableSettingImpl implements ColumnSetting {
		ColumnSettingImpl(EClass eClass) {
			super(eClass);
		}

		public int getWidth() {
			return (Integer) eGet(TablesPackage.Literals.COLUMN_SETTING__WIDTH);
		}

		public void setWidth(int width) {
			eSet(TablesPackage.Literals.COLUMN_SETTING__WIDTH, width);
		}
	}

	private static class FilterSettingImpl extends TableSettingImpl implements FilterSetting {
		FilterSettingImpl(EClass eClass) {
			super(eClass);
		}

		/**
		 * Returns the raw type that FilterSetting declares. It reads the same feature as the
		 * generic accessor in the base class.
		 */
		@SuppressWarnings("rawtypes")
		@Override
		public ICICSAttribute getAttribute() {
			return (ICICSAttribute) eGet(TablesPackage.Literals.ITABLE_SETTING__ATTRIBUTE);
		}

		public FilterOperator getOperator() {
			return (FilterOperator) eGet(TablesPackage.Literals.FILTER_SETTING__OPERATOR);
		}

		public void setOperator(FilterOperator operator) {
			eSet(TablesPackage.Literals.FILTER_SETTING__OPERATOR, operator);
		}

		/**
		 * The filter value as text; turning it into the attribute's value type is left to the
		 * caller.
		 */
		public String getValue() {
			return (String) eGet(TablesPackage.Literals.FILTER_SETTING__VALUE);
		}

		public void setValue(String value) {
			eSet(TablesPackage.Literals.FILTER_SETTING__VALUE, value);
		}
	}

	private static class SortSettingImpl extends TableSettingImpl implements SortSetting {
		SortSettingImpl(EClass eClass) {
			super(eClass);
		}

		public SortDirection getDirection() {
			return (SortDirection) eGet(TablesPackage.Literals.SORT_SETTING__DIRECTION);
		}

		public void setDirection(SortDirection direction) {
			eSet(TablesPackage.Literals.SORT_SETTING__DIRECTION, direction);
		}
	}

	/**
	 * Adds nothing beyond the attribute, which is enough to record a grouping.
	 */
	private static class GroupSettingImpl extends TableSettingImpl implements GroupSetting {
		GroupSettingImpl(EClass eClass) {
			super(eClass);
		}
	}

	private static class AggregationFunctionSettingImpl extends TableSettingImpl implements AggregationFunctionSetting {
		AggregationFunctionSettingImpl(EClass eClass) {
			super(eClass);
		}

		/**
		 * Returns whatever function was stored in this setting. Nothing here compares it with the
		 * attribute's default.
		 */
		public AggregationFunction getAggregationFunction() {
			return (AggregationFunction) eGet(TablesPackage.Literals.AGGREGATION_FUNCTION_SETTING__AGGREGATION_FUNCTION);
		}

		public void setAggregationFunction(AggregationFunction aggregationFunction) {
			eSet(TablesPackage.Literals.AGGREGATION_FUNCTION_SETTING__AGGREGATION_FUNCTION, aggregationFunction);
		}
	}
}
