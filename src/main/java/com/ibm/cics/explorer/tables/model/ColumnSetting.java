package com.ibm.cics.explorer.tables.model;

/**
 * A visible column; a width of -1 means the default width.
 */
public interface ColumnSetting extends ITableSetting {

	int getWidth();

	void setWidth(int width);
}
