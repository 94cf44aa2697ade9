package com.ibm.cics.explorer.tables.model;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The tables model. The namespace URI ends with the model version: a file written with another
 * version is refused when it is loaded.
 */
public interface TablesPackage extends EPackage {

	String eNAME = "tables"; //$NON-NLS-1$

	/**
	 * Everything before the version in {@link #eNS_URI}.
	 */
	String eNS_URI_BASE = "urn:com.ibm.cics.explorer.tables.model/"; //$NON-NLS-1$

	String VERSION = "1.0"; //$NON-NLS-1$

	String eNS_URI = eNS_URI_BASE + VERSION;

	String eNS_PREFIX = "tables"; //$NON-NLS-1$

	TablesPackage eINSTANCE = TablesPackageImpl.init();

	TablesFactory getTablesFactory();

	/**
	 * The features that data binding and the dialogs observe.
	 */
	interface Literals {
		EReference TABLES__TABLES = TablesPackageImpl.reference("Tables", "tables"); //$NON-NLS-1$ //$NON-NLS-2$
		EAttribute TABLE__ID = TablesPackageImpl.attribute("Table", "id"); //$NON-NLS-1$ //$NON-NLS-2$
		EAttribute TABLE__NAME = TablesPackageImpl.attribute("Table", "name"); //$NON-NLS-1$ //$NON-NLS-2$
		EReference TABLE__COLUMN_SETTINGS = TablesPackageImpl.reference("Table", "columnSettings"); //$NON-NLS-1$ //$NON-NLS-2$
		EReference TABLE__FILTER_SETTINGS = TablesPackageImpl.reference("Table", "filterSettings"); //$NON-NLS-1$ //$NON-NLS-2$
		EReference TABLE__SORT_SETTINGS = TablesPackageImpl.reference("Table", "sortSettings"); //$NON-NLS-1$ //$NON-NLS-2$
		EReference TABLE__GROUP_SETTINGS = TablesPackageImpl.reference("Table", "groupSettings"); //$NON-NLS-1$ //$NON-NLS-2$
		EReference TABLE__AGGREGATION_FUNCTION_SETTINGS = TablesPackageImpl.reference("Table", "aggregationFunctionSettings"); //$NON-NLS-1$ //$NON-NLS-2$
		EAttribute TABLE__AGGREGATED = TablesPackageImpl.attribute("Table", "aggregated"); //$NON-NLS-1$ //$NON-NLS-2$
		EAttribute ITABLE_SETTING__ATTRIBUTE = TablesPackageImpl.attribute("ITableSetting", "attribute"); //$NON-NLS-1$ //$NON-NLS-2$
		EAttribute COLUMN_SETTING__WIDTH = TablesPackageImpl.attribute("ColumnSetting", "width"); //$NON-NLS-1$ //$NON-NLS-2$
		EAttribute FILTER_SETTING__OPERATOR = TablesPackageImpl.attribute("FilterSetting", "operator"); //$NON-NLS-1$ //$NON-NLS-2$
		EAttribute FILTER_SETTING__VALUE = TablesPackageImpl.attribute("FilterSetting", "value"); //$NON-NLS-1$ //$NON-NLS-2$
		EAttribute SORT_SETTING__DIRECTION = TablesPackageImpl.attribute("SortSetting", "direction"); //$NON-NLS-1$ //$NON-NLS-2$
		EAttribute AGGREGATION_FUNCTION_SETTING__AGGREGATION_FUNCTION = TablesPackageImpl.attribute("AggregationFunctionSetting", "aggregationFunction"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
