package com.ibm.cics.explorer.tables.model;

import com.ibm.cics.model.ICICSAttribute;

/**
 * A filter comparing the attribute with a value given in external form.
 */
public interface FilterSetting extends ITableSetting {

	/**
	 * The attribute as a raw type: a filter's attribute is used both as an attribute of the value
	 * type the caller works with and for the class of its values.
	 */
	@SuppressWarnings("rawtypes")
	@Override
	ICICSAttribute getAttribute();

	FilterOperator getOperator();

	void setOperator(FilterOperator operator);

	String getValue();

	void setValue(String value);
}
