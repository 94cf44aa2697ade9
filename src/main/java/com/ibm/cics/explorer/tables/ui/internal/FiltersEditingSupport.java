/*
 * Supplies the in-place editor for a filter row and wires it to the model. For each row it builds
 * a FiltersEditingHelper from the row's attribute, which picks a combo of enumerated values or a
 * text editor with operator choices. It then binds the setting's operator and value to that editor
 * through the helper, sending validation errors to the managed form's message manager.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.model.ICICSAttribute;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IManagedForm;

/**
 * Provides support for creating and configuring a cell editor used to edit filters
 */
public class FiltersEditingSupport extends ObservableValuesEditingSupport {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5655-Y04 (c) Copyright Examplesoft 2015, 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private IManagedForm managedForm;
	private ColumnViewer viewer;

	public FiltersEditingSupport(ColumnViewer viewer, DataBindingContext dbc, IManagedForm managedForm) {
		super(viewer, dbc);
		this.viewer = viewer;
		this.managedForm = managedForm;
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		// The element must be a FilterSetting; any other row type fails this cast.
		FilterSetting filterSetting = (FilterSetting) element;

		ICICSAttribute<?> attribute = filterSetting.getAttribute();

		// A new helper is built on each call, so the editor kind always follows the row's current
		// attribute type.
		FiltersEditingHelper filtersEditingHelper = new FiltersEditingHelper(attribute);
		Composite control = (Composite) viewer.getControl();
		if (filtersEditingHelper.isEnumerated()) {
			return new EnumFilterCellEditor(control, filtersEditingHelper.getEnumStrings());
		} else {
			// Only the text editor gets the operator list; the enumerated editor is given just the
			// value strings.
			return new TextFilterCellEditor(control, filtersEditingHelper.getFilterOperators());
		}
	}
	
	@Override
	protected void createBindings(Object element, CellEditor cellEditor) {

		// The cast expects the editor from getCellEditor, which then acts as the observer of both
		// operator and value.
		FilterCellEditor filterCellEditor = ((FilterCellEditor) cellEditor);

		// Passing this makes the superclass's binding support the binder, so the two bindings join
		// this editing support's context.
		FiltersEditingHelper.createBindings(element, filterCellEditor, managedForm.getMessageManager(), this);
	}

}
