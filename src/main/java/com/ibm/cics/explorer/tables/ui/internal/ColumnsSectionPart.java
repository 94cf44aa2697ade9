/*
 * Edits a Table's list of column settings inside a TableSectionPart. The super constructor gets an
 * EMF observable of that list. New settings are made per chosen attribute through TablesHelper.
 * Each row is labelled with its attribute's display name.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Section part for columns
 */
public class ColumnsSectionPart
	extends TableSectionPart {

	/**
	 * Create a new ColumnsSectionPart
	 *
	 * @param parent parent composite
	 * @param type CICS type
	 * @param toolkit Form Toolkit
	 * @param table Table
	 * @param contextHelpID context help ID
	 * @param partDescription the table description
	 */
	@SuppressWarnings("unchecked")
	public ColumnsSectionPart(Composite parent, ICICSType<?> type, FormToolkit toolkit, Table table, String contextHelpID,
			String partDescription) {
		// The observed list is the table's own column settings feature, so adds and removals made
		// through the section change the model; the true flag and partDescription pass straight to
		// TableSectionPart.
		super(parent, EMFObservables.observeList(table, TablesPackage.Literals.TABLE__COLUMN_SETTINGS), type,
				Messages.CustomizeViewDialog_Columns, contextHelpID, toolkit, true, partDescription);
	}

	@Override
	protected EObject createSetting(ICICSAttribute<?> attribute) {
		return TablesHelper.createColumnSetting(attribute);
	}

	@Override
	protected CellLabelProvider getLabelProvider(IObservableSet knownElements, final CICSAttributeLabelProvider labelProvider) {
		return new CellLabelProvider() {

			@Override
			public void update(ViewerCell cell) {
				// Assumes every viewer element is a ColumnSetting; the text is null when the type
				// has no descriptor for the attribute's property id.
				cell.setText(labelProvider.getText(((ColumnSetting) cell.getElement()).getAttribute()));
			}
		};
	}

	@Override
	protected String getAddDialogTitle() {
		return Messages.CustomizeViewDialog_AddColumns;
	}

	@Override
	protected int getVSpan() {
		return 2;
	}

}
