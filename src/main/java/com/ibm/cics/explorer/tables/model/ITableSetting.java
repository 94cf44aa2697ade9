package com.ibm.cics.explorer.tables.model;

import com.ibm.cics.model.ICICSAttribute;

import org.eclipse.emf.ecore.EObject;

/**
 * A setting about one attribute of the table's type. The attribute is stored by property id; one
 * that the type no longer has loads as null.
 */
public interface ITableSetting extends EObject {

	/**
	 * The attribute, typed as the caller needs it; null for the count column or an attribute
	 * that no longer exists.
	 */
	<T> ICICSAttribute<T> getAttribute();

	void setAttribute(ICICSAttribute<?> attribute);
}
