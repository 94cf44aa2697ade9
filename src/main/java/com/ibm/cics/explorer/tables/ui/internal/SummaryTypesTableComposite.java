/*
 * Shows one row per entry of the given column-settings list. The first column holds the
 * attribute's label and the second its aggregation function, which is read through
 * TableUtilities.getAggregationFunction against summaryTypeNonDefaults. Editing the second column
 * opens a SummaryTypeComboCellEditor built for that row's attribute. A chosen function is written
 * into the Table with TablesHelper.setAggregationFunction, and then the row is refreshed. The
 * composite takes over the summaryTypeNonDefaults list and disposes it along with itself.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.CICSAttribute;
import com.ibm.cics.explorer.tables.TableUtilities;
import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.AggregationFunction;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A table composite to show a list of columns and their associated
 * aggregation function in tabular form. All items in this table are editable 
 * (by way of a combo)
 *
 */
public class SummaryTypesTableComposite extends Composite {
	
	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5655-Y04 (c) Copyright Example Corp. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	private TableViewer sumTypesTableViewer;
	private CICSAttributeLabelProvider cicsAttributeLabelProvider;
	private Table table;
	private IObservableList<AggregationFunctionSetting> summaryTypeNonDefaults;

	public SummaryTypesTableComposite(Composite parent, Table table, FormToolkit toolkit, IObservableList<ColumnSetting> columnSettings, IObservableList<AggregationFunctionSetting> summaryTypeNonDefaults) {
		super(parent, SWT.NONE);
		this.table = table;
		this.summaryTypeNonDefaults = summaryTypeNonDefaults;
		// Attribute labels are produced for the table's own resource type.
		this.cicsAttributeLabelProvider = new CICSAttributeLabelProvider(table.getType());
		// A dispose listener also runs when a parent is disposed, which skips dispose(). This
		// composite disposes the list it was given, so callers must not use it after disposal.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				summaryTypeNonDefaults.dispose();
			}
		});
		TableColumnLayout tableColumnLayout = new TableColumnLayout();
		setLayout(tableColumnLayout);
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		org.eclipse.swt.widgets.Table sumTypesTable = new org.eclipse.swt.widgets.Table(this, SWT.BORDER | SWT.FULL_SELECTION
				| SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(sumTypesTable);
		sumTypesTableViewer = new TableViewer(sumTypesTable);
		ColumnViewerToolTipSupport.enableFor(sumTypesTableViewer);
		// ObservableListContentProvider tracks the input list, so settings added to or removed
		// from columnSettings appear or vanish without a manual refresh.
		sumTypesTableViewer.setContentProvider(new ObservableListContentProvider());
		sumTypesTable.setHeaderVisible(true);
		//adapt the new controls to the toolkit, when one is supplied
		if (toolkit != null) {
			toolkit.adapt(this);
			toolkit.adapt(sumTypesTable);
		}
		
		// Both columns and their label providers exist before setInput, because the viewer starts
		// rendering rows as soon as it has an input.
		createAttributeColumn(tableColumnLayout);
		createSummaryTypesColumn(tableColumnLayout);
		sumTypesTableViewer.setInput(columnSettings);
	}

	private void createAttributeColumn(TableColumnLayout tableColumnLayout) {
		TableViewerColumn visibleColumnsViewerColumn = new TableViewerColumn(sumTypesTableViewer, SWT.NONE);
			visibleColumnsViewerColumn.setLabelProvider(new CellLabelProvider() {
			@Override
			public void update(ViewerCell cell) {
				cell.setText(cicsAttributeLabelProvider.getText(((ColumnSetting) cell.getElement()).getAttribute()));
			}

		});
			visibleColumnsViewerColumn.getColumn().setText(Messages.SummaryTypesTableComposite_visibleAttributes);
		// Both columns have weight 1, so they split the table width equally above their minimums
		// of 140 and 110 pixels; a 400-pixel table gives each column 200.
		ColumnWeightData columnWeightData = new ColumnWeightData(1);
		columnWeightData.minimumWidth = 140;
		tableColumnLayout.setColumnData(visibleColumnsViewerColumn.getColumn(), columnWeightData);
	}

	private void createSummaryTypesColumn(TableColumnLayout tableColumnLayout) {
		final TableViewerColumn sumTypeColumn = new TableViewerColumn(sumTypesTableViewer, SWT.NONE);
		sumTypeColumn.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				// The cell shows the enum constant's name() as it is, not a localized label.
				AggregationFunction summaryType = TableUtilities.getAggregationFunction(((ColumnSetting)cell.getElement()).getAttribute(), summaryTypeNonDefaults);				
				cell.setText(summaryType.name());
			}
		});
		sumTypeColumn.getColumn().setText(Messages.SummaryTypesTableComposite_aggregateFunction);
		ColumnWeightData columnWeightData = new ColumnWeightData(1);
		columnWeightData.minimumWidth = 110;
		tableColumnLayout.setColumnData(sumTypeColumn.getColumn(), columnWeightData);
		sumTypeColumn.setEditingSupport(new EditingSupport(sumTypeColumn.getViewer()) {

			private CellEditor editor;

			@Override
			protected void setValue(Object element, Object value) {
				// A value that is not an AggregationFunction, such as null, changes nothing.
				if (element instanceof ColumnSetting && value instanceof AggregationFunction) {
					ColumnSetting columnSetting = (ColumnSetting) element;
					AggregationFunction newSummaryType = (AggregationFunction) value;
					// The change goes to the Table model, not to the viewer's input list.
					// refresh(element) then redraws just this row, so its label provider
					// recomputes the function.
					TablesHelper.setAggregationFunction(table, columnSetting.getAttribute(), newSummaryType);
					sumTypeColumn.getViewer().refresh(element);
				}
			}

			@Override
			protected Object getValue(Object element) {
				return TableUtilities.getAggregationFunction(((ColumnSetting) element).getAttribute(), summaryTypeNonDefaults);
			}

			@Override
			protected CellEditor getCellEditor(Object element) {
				// The cast to CICSAttribute is needed because the combo editor filters functions
				// with validSummaryType.
				CICSAttribute<?> attribute = (CICSAttribute<?>) ((ColumnSetting) element).getAttribute();
				// A new editor is built for each edit, so the combo lists only the functions valid
				// for that row's attribute. The previous edit has ended, so its editor is disposed.
				if (editor != null) {
					editor.dispose();
				}
				// The editor's parent is the viewer's SWT table. It gets the same
				// summaryTypeNonDefaults, so its combo starts on the function this row shows.
				editor = new SummaryTypeComboCellEditor(sumTypesTableViewer.getTable(), attribute, summaryTypeNonDefaults);
				return editor;
			}

			@Override
			protected boolean canEdit(Object element) {
				// The function in every row can be edited.
				return true;
			}
		});
	}

	public TableViewer getSummaryTypesTableViewer() {
		return sumTypesTableViewer;
	}

	@Override
	public void dispose() {
		// The list this composite was given is released by the dispose listener added in the
		// constructor.
		super.dispose();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The SWT table is enabled or disabled directly as well as the composite, so its own
		// enabled state matches rather than only inheriting the effect of a disabled parent.
		sumTypesTableViewer.getTable().setEnabled(enabled);
		super.setEnabled(enabled);
	}

}
