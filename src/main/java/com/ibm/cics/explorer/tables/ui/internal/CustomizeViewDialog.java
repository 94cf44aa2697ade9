/*
 * A customize dialog that edits a table's columns and types, filters, sorting and aggregation as
 * four section parts. The constructor attaches an EContentAdapter to the table, so each model
 * change reruns validate and then updateButtonEnablement; close detaches it again. validate shows
 * a warning while any filter setting has an empty value. The OK button stays enabled unless the
 * form shows an error. okPressed removes empty filter settings before the superclass handles OK.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CustomizeViewDialog extends AbstractCustomizeDialog {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Company 5655-Y04 (c) Copyright Example Company 2015, 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company."; //$NON-NLS-1$

	protected static final String HELP_CONTEXT_ID="com.ibm.cics.explorer.tables.ui_CustomizeViewDialog"; //$NON-NLS-1$

	protected static final String COLUMNS_SECTION_HELP_CONTEXT_ID="com.ibm.cics.explorer.tables.ui_ColumnsSectionPart"; //$NON-NLS-1$
	
	public static final int HORIZONTAL_SPACE_FOR_REQUIRED_AND_ERROR_DECORATORS = 20;

	private EContentAdapter contentAdapter;

	private Button okButton;

	public CustomizeViewDialog(Shell activeShell, Table table) {
		super(activeShell, table, Messages.CustomizeViewDialog_CustomizeViewTitle);
		// EContentAdapter also follows objects contained in the table, so edits to filter, sort or
		// column settings reach notifyChanged. The super call keeps that tracking of added and
		// removed children up to date.
		contentAdapter = new EContentAdapter() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				validate();
				updateButtonEnablement();
			}				
		};
		table.eAdapters().add(contentAdapter);
	}
	
	public String getHelpContextId() {
		return HELP_CONTEXT_ID;
	}

	public List<TableSectionPart> getParts(Composite parent,ICICSType<?> type, FormToolkit toolkit, Table table) {
		List<TableSectionPart> parts = new ArrayList<TableSectionPart>();
		parts.add(new ColumnsAndTypesSectionPart(parent, type, toolkit, table,COLUMNS_SECTION_HELP_CONTEXT_ID));
		parts.add(new FiltersSectionPart(parent, type, toolkit, table));
		parts.add(new SortingSectionPart(parent, type, toolkit, table));
		parts.add(new AggregationSectionPart(parent, type, toolkit, table));
		return parts;
	}
	
	/**
	 * Stops at the first filter with an empty value and sets the warning. For example, values "A"
	 * and "" give the warning, and values "A" and "B" give none. The message is cleared only when
	 * it is exactly this warning, so messages set by other sections stay visible.
	 */
	private void validate() {
		boolean containsEmptyFilter = false;
		for (FilterSetting setting : table.getFilterSettings()) {
			if (!setting.getValue().isEmpty()) {
				continue;
			}
			containsEmptyFilter = true;
			managedForm.getForm().setMessage(Messages.CustomizeViewDialog_EmptyFilterMessage, IMessageProvider.WARNING);
			break;
		}
		String formMessage = managedForm.getForm().getMessage();
		if (!containsEmptyFilter && (formMessage != null) && formMessage.equals(Messages.CustomizeViewDialog_EmptyFilterMessage)) {
			managedForm.getForm().setMessage(null, IMessageProvider.NONE);
		}
	}

	protected void updateButtonEnablement() {
		// Does nothing while the dialog is closing. Before createButtonsForButtonBar runs,
		// okButton is still null, so only the null check applies.
		if (dialogClosing) return;

		if (okButton != null) {
			okButton.setEnabled(managedForm.getForm().getMessageType() != IMessageProvider.ERROR);
		}
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Once the superclass has created the buttons, OK is fetched and given its first enabled
		// state from the current form message.
		okButton = getButton(OK);
		updateButtonEnablement();
	}

	protected void okPressed() {
		// Focus moves to the form before empty filters are removed and the superclass handles OK.
		managedForm.getForm().forceFocus();
		TablesHelper.removeEmptyFilterSettings(table);
		super.okPressed();
	}

	public boolean close() {
		// Detaches the adapter so that later table changes no longer call validate on a closed
		// dialog.
		table.eAdapters().remove(contentAdapter);
		return super.close();
	}

	protected int getNumColumns(List<TableSectionPart> partsToAdd) {
		// One fewer column than parts: the four parts from getParts give 3 columns.
		return partsToAdd.size() - 1;
	}
}
