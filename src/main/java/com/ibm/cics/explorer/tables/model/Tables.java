package com.ibm.cics.explorer.tables.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The root of a registry file: an ordered, containing list of tables.
 */
public interface Tables extends EObject {

	/**
	 * The contained tables ({@link TablesPackage.Literals#TABLES__TABLES}).
	 */
	EList<Table> getTables();
}
