/*
 * Makes the objects of the tables model: eINSTANCE is the factory held by TablesPackage.eINSTANCE,
 * and each create method returns a new object of one model class.
 */
package com.ibm.cics.explorer.tables.model;

import org.eclipse.emf.ecore.EFactory;

/**
 * Creates the objects of the tables model.
 */
public interface TablesFactory extends EFactory {

	TablesFactory eINSTANCE = TablesPackage.eINSTANCE.getTablesFactory();

	Tables createTables();

	Table createTable();

	ColumnSetting createColumnSetting();

	FilterSetting createFilterSetting();

	SortSetting createSortSetting();

	GroupSetting createGroupSetting();

	AggregationFunctionSetting createAggregationFunctionSetting();
}
