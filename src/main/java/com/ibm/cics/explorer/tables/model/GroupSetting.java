package com.ibm.cics.explorer.tables.model;

/**
 * Groups the records on the attribute while the table is aggregated.
 */
public interface GroupSetting extends ITableSetting {
}
