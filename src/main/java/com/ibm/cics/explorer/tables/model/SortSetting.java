package com.ibm.cics.explorer.tables.model;

/**
 * A sort on the attribute; the first sort setting of a table is the primary sort.
 */
public interface SortSetting extends ITableSetting {

	SortDirection getDirection();

	void setDirection(SortDirection direction);
}
