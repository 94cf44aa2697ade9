/*
 * Form section that edits a table's group settings for aggregation. The base TableSectionPart
 * receives live EMF lists of the table's group and column settings. This subclass supplies
 * GroupSetting creation, a column showing each setting's attribute, and an aggregate checkbox
 * bound two-way to the table's aggregated flag. That flag gates the group table widget and the
 * add, remove, up and down buttons, so with aggregation off none of them are enabled. Observables
 * created here are disposed in dispose, with the flag observable released last.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.eclipse.common.WidgetProperties;
import com.ibm.cics.explorer.tables.model.GroupSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Section part to control aggregation specific properties
 */
public class AggregationSectionPart extends TableSectionPart{

	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 0000-X00 (c) Copyright Example Vendor Corp. 2017, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	private static final String HELP_CONTEXT_ID = "com.ibm.cics.explorer.tables.ui_GroupingSectionPart"; //$NON-NLS-1$
	
	private ISWTObservableValue aggregateEnabled;
	private IObservableValue<Boolean> observeIsAggregated;
	
	/**
	 * Both computed values read observeIsAggregated and are bound to the enabled state of the add
	 * and remove buttons.
	 */
	private ComputedValue<Boolean> computedAddButtonEnabled;
	private ComputedValue<Boolean> computedRemoveButtonEnabled;
	
	public AggregationSectionPart(Composite parent, ICICSType<?> type,
			FormToolkit toolkit, Table table) {
		super(parent, EMFObservables.observeList(table, 
				TablesPackage.Literals.TABLE__GROUP_SETTINGS), type,
				Messages.CustomizeViewDialog_Aggregation, HELP_CONTEXT_ID, toolkit,
				true, Messages.GroupingSectionPart_description, 
				EMFObservables.observeList(table, TablesPackage.Literals.TABLE__COLUMN_SETTINGS));
		// Set only after the base constructor returns, so it is still null while that constructor
		// runs.
		observeIsAggregated = EMFObservables.observeValue(table,
				TablesPackage.Literals.TABLE__AGGREGATED);
	}

	@Override
	protected EObject createSetting(ICICSAttribute<?> attribute) {
		// Each row is a GroupSetting built by TablesHelper for the chosen attribute, and the label
		// provider below casts elements back to that type.
		return TablesHelper.createGroupSetting(attribute);
	}

	@Override
	protected CellLabelProvider getLabelProvider(IObservableSet knownElements,
			final CICSAttributeLabelProvider labelProvider) {
		return new CellLabelProvider() {

			@Override
			public void update(ViewerCell cell) {
				// The single column shows the attribute's display text from the shared
				// labelProvider. An element that is not a GroupSetting would fail this cast.
				cell.setText(labelProvider.getText(((GroupSetting) cell.getElement())
						.getAttribute()));
			}

		};
	}
	
	@Override
	protected String getAddDialogTitle() {
		return Messages.CustomizeViewDialog_AddGroups;
	}
	
	/**
	 * Provide checkbox for controlling if aggregated
	 */
	@Override
	protected void createDescriptionSection(Composite sectionComposite,
			FormToolkit formToolKit) {
		// checkbox for aggregate records
		Button b = new Button(sectionComposite, SWT.CHECK);
		b.setText(Messages.TableView_aggregateRecords);
		aggregateEnabled = WidgetProperties.selection().observe(b);
		// Two-way: the box opens showing the table's flag, and ticking it writes the flag, which
		// in turn recomputes the button states.
		dbc.bindValue(aggregateEnabled, observeIsAggregated);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		b.setLayoutData(gridData);
		
		Label descriptionLabel = formToolKit.createLabel(sectionComposite, description, SWT.WRAP);
		// span(2, 1) places the description on its own row across two grid columns, below the
		// checkbox.
		GridDataFactory.fillDefaults().span(2, 1).applyTo(descriptionLabel);
		
		// Fires only on later changes, so createSectionClient sets the table's starting enabled
		// state itself.
		aggregateEnabled.addValueChangeListener(new IValueChangeListener() {
			public void handleValueChange(ValueChangeEvent event) {
				// The new value is the checkbox selection, so unticking disables the group table
				// widget.
				Boolean newIsAggregateEnabled = (Boolean) event.diff.getNewValue();
				tableViewer.getTable().setEnabled(newIsAggregateEnabled);
			}
		});
	}
	
	@Override
	protected Control createSectionClient(Section section, FormToolkit formToolKit) {
		Control sectionClient = super.createSectionClient(section, formToolKit);
		// Requires createDescriptionSection to have run already, because aggregateEnabled is
		// assigned there. This sets the starting state that the change listener leaves alone.
		tableViewer.getTable().setEnabled((Boolean)aggregateEnabled.getValue());
		return sectionClient;
	}

	@Override
	protected boolean calculateUpButtonEnablement() {
		// Both conditions must hold. For example, the base allowing a move up while aggregation is
		// off still yields false.
		if(super.calculateUpButtonEnablement() && observeIsAggregated.getValue()){
			return true;
		}
		return false;
	}

	@Override
	protected boolean calculateDownButtonEnablement() {
		// Same rule as moving up: the base result is kept only while the table is aggregated.
		if(super.calculateDownButtonEnablement() && observeIsAggregated.getValue()){
			return true;
		}
		return false;
	}


	@Override
	protected void addAdditionalButtonDatabinding(Button addButton, Button removeButton) {
		// Bind add button
		ISWTObservableValue addButtonEnabled = WidgetProperties.enabled().observe(
				addButton);
		// ComputedValue records the observables read in calculate, so each change of the
		// aggregated flag recomputes it and the binding updates the add button.
		computedAddButtonEnabled = new ComputedValue<Boolean>(boolean.class) {

			@Override
			protected Boolean calculate() {
				return observeIsAggregated.getValue();
			}

		};
		dbc.bindValue(addButtonEnabled, computedAddButtonEnabled);
		
		// Bind Remove button
		ISWTObservableValue removeButtonEnabled = WidgetProperties
				.enabled().observe(removeButton);
		computedRemoveButtonEnabled = new ComputedValue<Boolean>(boolean.class) {

			@Override
			protected Boolean calculate() {
				// Enabled only when aggregated and at least one row is selected. A change of the
				// flag recomputes this automatically.
				if (observeIsAggregated.getValue() && hasSelectedItems()) {
					return true;
				} else {
					return false;
				}
			}

		};
		dbc.bindValue(removeButtonEnabled, computedRemoveButtonEnabled);
	}
	
	/**
	 * Disposes the checkbox observable, the two computed values and the aggregated flag
	 * observable, which are created in this class rather than by the base section part.
	 */
	@Override
	public void dispose() {
		aggregateEnabled.dispose();
		computedAddButtonEnabled.dispose();
		computedRemoveButtonEnabled.dispose();
		super.dispose();
		// Last, because the base part's bindings and computed values read it.
		observeIsAggregated.dispose();
	}
}
