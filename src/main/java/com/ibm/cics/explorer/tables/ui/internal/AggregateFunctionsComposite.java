/*
 * Builds the aggregate-function tab as a wrapping description, a SummaryTypesTableComposite and a
 * quick-tip row. setUpObservables wraps the given table in a WritableValue and derives two EMF
 * detail lists from it: one for the column settings and one for the aggregation function settings.
 * Both lists are handed to the summary-types composite, so they must exist before that composite
 * is constructed. Once the widgets are built, the first column setting is opened for editing.
 * setEnabled is forwarded to the inner composite.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Composite for aggregate functions tab
 */
public class AggregateFunctionsComposite extends Composite {

	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 0000-X00 (c) Copyright Example Vendor Corp. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	private Table table;
	/**
	 * Created in the default realm. The detail lists share that realm and follow whatever table
	 * this value holds.
	 */
	private IObservableValue<Table> tableObservable = new WritableValue();
	private IObservableList<ColumnSetting> columnSettings;
	/**
	 * Detail list over the table's aggregation function settings, passed to the summary-types
	 * composite alongside columnSettings.
	 */
	private IObservableList<AggregationFunctionSetting> summaryTypeNonDefaults;
	private SummaryTypesTableComposite summaryTypesTableComposite;

	protected AggregateFunctionsComposite(Composite parent, Table table) {
		super(parent,SWT.NONE);
		
		this.table = table;

		// Must run before the summary-types composite is built, because its constructor receives
		// columnSettings and summaryTypeNonDefaults, which stay null until this call.
		setUpObservables();
		// A dispose listener also runs when the dialog shell is disposed, which skips dispose().
		// Disposing tableObservable disposes the two detail lists of it as well.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				tableObservable.dispose();
			}
		});

		setLayout(GridLayoutFactory.swtDefaults().create());
        // Fills its cell and grabs extra width but not extra height.
        setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		Label description = new Label(this, SWT.WRAP);
		description.setText(Messages.AggregateFunctionsComposite_aggregateFunctionsExplanation);
		
		GridDataFactory.fillDefaults().
			align(SWT.LEFT, SWT.FILL).grab(true, false).
			applyTo(description);
		
		summaryTypesTableComposite = new SummaryTypesTableComposite(this, table, null, columnSettings, summaryTypeNonDefaults);
		// The viewer is kept so the constructor can open a cell editor on column index 1 of the
		// first column setting. columnSettings.get(0) throws IndexOutOfBoundsException if the
		// table has no column settings.
		TableViewer sumTypesTableViewer = summaryTypesTableComposite.getSummaryTypesTableViewer();			

		createQuickTipsSection(this);
		
		// start by editing the first column setting
		sumTypesTableViewer.editElement(columnSettings.get(0), 1);		
	}

	private void setUpObservables(){
		// The detail lists follow whatever this value holds, so it is filled first and they start
		// out reflecting this table.
		tableObservable.setValue(table);
		
		columnSettings = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable, 
				TablesPackage.Literals.TABLE__COLUMN_SETTINGS);
		summaryTypeNonDefaults = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable,
				TablesPackage.Literals.TABLE__AGGREGATION_FUNCTION_SETTINGS);	     
	}
	
	/**
	 * Adds a two-column row below the table. The quick-tip image and a heading label share the
	 * first line, and the wrapping tip text spans both columns underneath.
	 */
	private void createQuickTipsSection(Composite body){
		Composite quickTipSection = new Composite(body, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false)
				.applyTo(quickTipSection);
		GridLayoutFactory.fillDefaults().numColumns(2).equalWidth(false)
				.applyTo(quickTipSection);
		Label l = new Label(quickTipSection, SWT.NONE);
		l.setImage(InternalTablesUIPlugin.getImage("IMGD_QUICK_TIP"));
		// The image cell grabs only vertical space, while the heading beside it takes the
		// remaining width.
		GridDataFactory.fillDefaults().grab(false, true)
				.align(SWT.LEFT, SWT.FILL).applyTo(l);
		l = new Label(quickTipSection, SWT.NONE);
		l.setText(Messages.GroupingComposite_quickTips);

		GridDataFactory.fillDefaults().grab(true, true)
				.align(SWT.LEFT, SWT.FILL).applyTo(l);

		l = new Label(quickTipSection, SWT.WRAP);
		l.setText(Messages.SummaryTypesTableComposite_quickTipChangeAggregateFunction);
		// span(2, 1) puts the tip on its own line under the image and heading, and grabbing width
		// lets the wrap style break it at the available width.
		GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.FILL).span(2, 1)
				.grab(true, false).applyTo(l);		
	}	

	@Override
	public void setEnabled(boolean enabled) {
		// Set explicitly, since in SWT disabling this composite leaves each child's own enabled
		// state unchanged.
		summaryTypesTableComposite.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	/**
	 * tableObservable, which this composite creates and owns, is released by the dispose listener
	 * added in the constructor.
	 */
	@Override
	public void dispose() {
		super.dispose();
	}
}
