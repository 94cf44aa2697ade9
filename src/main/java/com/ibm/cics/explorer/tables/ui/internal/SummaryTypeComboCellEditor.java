package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.CICSAttribute;
import com.ibm.cics.explorer.tables.TableUtilities;
import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.model.AggregationFunction;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A cell editor providing a ComboBox of aggregation functions for the summary types tab on the columns page
 * of the customise view dialog. It provides only those aggregation functions which are valid for the
 * associated attribute
 *
 */
public class SummaryTypeComboCellEditor extends ComboBoxViewerCellEditor {


	private CICSAttribute<?> attribute;
	private IObservableList<AggregationFunctionSetting> summaryTypeNonDefaults;

	public SummaryTypeComboCellEditor(Composite parent, CICSAttribute<?> attribute,
			IObservableList<AggregationFunctionSetting> summaryTypeNonDefaults) {
		// The combo is read-only, so only the listed functions can be chosen and no free text is
		// entered.
		super(parent, SWT.READ_ONLY | SWT.SINGLE);
		this.attribute = attribute;
		this.summaryTypeNonDefaults = summaryTypeNonDefaults;
		populateCombo();
	}

	private void populateCombo() {
		ComboViewer comboViewer= (ComboViewer) getViewer();

		// Only the functions valid for this attribute are listed, in enum declaration order.
		for (AggregationFunction summaryType: AggregationFunction.values()) {
			if(attribute.validSummaryType(summaryType)) {
				comboViewer.add(summaryType);
			}
		}
		// Ensure this is valid because we don't do validation with this editor.
		setValueValid(true);

		// The initial selection is the attribute's current function, taken from the list of
		// non-default settings.
		doSetValue(TableUtilities.getAggregationFunction(attribute, summaryTypeNonDefaults));
	}
}
