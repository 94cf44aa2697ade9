/*
 * Bundles a type name, a JFace structured selection and a two-dimensional string table into one
 * value; the constructor sets all three and the getters only read them back.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import org.eclipse.jface.viewers.IStructuredSelection;

public class CopyHandlerData {

	static final String COPYRIGHT =
		"Licensed Materials - Property of IBM " + //$NON-NLS-1$
		"5655-Y04 " + //$NON-NLS-1$
		"(c) Copyright IBM Corp. 2015 " + //$NON-NLS-1$
		"All Rights Reserved. " + //$NON-NLS-1$
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by "+ //$NON-NLS-1$
		"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private String typeName;
	private IStructuredSelection selection;
	private String[][] tableData;
	
	/**
	 * Stores each argument reference as given, with no null checks or copies.
	 */
	public CopyHandlerData(String typeName, IStructuredSelection selection, String[][] tableData) {
		this.typeName = typeName;
		this.selection = selection;
		this.tableData = tableData;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
	public IStructuredSelection getSelection() {
		return selection;
	}
	
	/**
	 * Returns the stored array itself, so a caller's edits to it show through this object.
	 */
	public String[][] getTableData() {
		return tableData;
	}
}
