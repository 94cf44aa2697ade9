package com.ibm.cics.explorer.tables.model;

import com.ibm.cics.model.AggregationFunction;

/**
 * The function that aggregates the attribute, kept only when it is not the attribute's default.
 */
public interface AggregationFunctionSetting extends ITableSetting {

	AggregationFunction getAggregationFunction();

	void setAggregationFunction(AggregationFunction aggregationFunction);
}
