/*
 * A customize dialog that offers one section, a ColumnsSectionPart, for choosing which columns a
 * table shows. The dialog title comes from the messages, and the parent AbstractCustomizeDialog
 * receives the shell and the table. getParts builds the columns section with this dialog's help
 * context id and its description text.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.model.ICICSType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CustomizeColumnsDialog extends AbstractCustomizeDialog {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Company 5655-Y04 (c) Copyright Example Company 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company."; //$NON-NLS-1$

	/**
	 * Help context id that getParts passes to the columns section.
	 */
	protected static final String HELP_CONTEXT_ID="com.ibm.cics.explorer.tables.ui_CustomizeColumnsDialog"; //$NON-NLS-1$

	/**
	 * 
	 * @param activeShell -
	 *            shell
	 * @param origTable -
	 *            table whose columns are customized
	 */
	public CustomizeColumnsDialog(Shell activeShell, Table origTable) {
		super(activeShell, origTable, Messages.CustomizeColumnsDialog_title);
	}
	
	/**
	 * Builds a new list on each call, always holding exactly one ColumnsSectionPart for the given
	 * parent, type, toolkit and table.
	 */
	public List<TableSectionPart> getParts(Composite parent,ICICSType<?> type, FormToolkit toolkit, Table table) {
		List<TableSectionPart> parts = new ArrayList<TableSectionPart>();
		parts.add(new ColumnsSectionPart(parent, type, toolkit, table,HELP_CONTEXT_ID,Messages.ColumnsSectionPart_description));
		return parts;
	}
	
	/**
	 * Returns a fixed horizontal hint of 300, whatever the table or its parts.
	 */
	public int getXHint() {
		return 300;
	}
}
