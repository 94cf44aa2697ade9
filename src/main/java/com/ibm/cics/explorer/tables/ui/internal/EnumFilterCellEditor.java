package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.eclipse.common.ViewerProperties;
import com.ibm.cics.explorer.tables.model.FilterOperator;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.widgets.Composite;

/**
 * Filter editor whose value is picked from a fixed list, with only IS and NE operators.
 */
class EnumFilterCellEditor extends FilterCellEditor {
	private FixedComboCellEditor fixedComboCellEditor;

	public EnumFilterCellEditor(Composite composite, Object[] input) {
		super(composite, FilterOperator.IS, FilterOperator.NE);
		// createCellEditor assigned the field during the super constructor. It must stay without
		// an initializer, or it would be reset to null here.
		fixedComboCellEditor.setContentProvider(ArrayContentProvider.getInstance());
		// The input elements become the combo entries.
		fixedComboCellEditor.setInput(input);
	}
	
	protected CellEditor createCellEditor(Composite composite) {
		fixedComboCellEditor = new FixedComboCellEditor(composite);
		return fixedComboCellEditor;
	}
	
	/**
	 * Deactivate only while the control and its display are still present,
	 * and ignore errors caused by an already disposed widget.
	 */
	public void deactivate() {
		try {
			if (getControl() == null || getControl().getDisplay() == null) return;
			super.deactivate();
		}
		catch (SWTException se) {
			// Only disposed-widget errors are swallowed. Any other SWT error propagates.
			if (se.code != SWT.ERROR_WIDGET_DISPOSED) throw se;
			// widget already disposed: nothing to do
		}
	}
	
	/**
	 * Read-only combo editor for the filter value, which ignores deactivation
	 * and forwards focus loss to the enclosing {@link FilterCellEditor}.
	 */
	final class FixedComboCellEditor extends ComboBoxViewerCellEditor {
		
		static final String COPYRIGHT = "Licensed Materials - Property of Example Company 5655-Y04 (c) Copyright Example Company 2015, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company."; //$NON-NLS-1$

		FixedComboCellEditor(Composite parent) {
			// READ_ONLY means the value is always one of the input elements.
			super(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
		}
		
		/** 
		 * @see FilterCellEditor.FixedTextCellEditor#deactivate()
		 */
		public void deactivate() {
		}
		
		/** 
		 * @see FilterCellEditor.FixedTextCellEditor#focusLost() 
		 */
		protected void focusLost () {
			innerEditorLostFocus();
		}
	}

	public IObservableValue observeValue() {
		// Observes the selected input element, not the combo text.
		return ViewerProperties.singleSelection().observe(fixedComboCellEditor.getViewer());
	}
}
