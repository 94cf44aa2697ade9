package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.FilterOperator;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * Text version of the FilterCellEditor.
 */
class TextFilterCellEditor extends FilterCellEditor {
	
	/**
	 * 	The text cell editor created for this filter cell editor.
	 */
	private FixedTextCellEditor fixedTextCellEditor; 

	public TextFilterCellEditor(Composite composite, FilterOperator... filterOperators) {
		super(composite, filterOperators);
	}

	/**
	 * Return the cell editor to use for text values.
	 * 
	 * @param composite the parent composite in which to create the cell editor.
	 * 
	 * @return a new text cell editor.
	 */ 
	@Override
	protected TextCellEditor createCellEditor(Composite composite) {
		fixedTextCellEditor = new FixedTextCellEditor(composite);
		return fixedTextCellEditor;
	}

	@Override
	public IObservableValue observeValue() {
		// This relies on createCellEditor having run first, because that is the only place the
		// field is set.
		return fixedTextCellEditor.observeValue(); 
	}
}
