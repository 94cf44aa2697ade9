/*
 * Edits a table's aggregation with a checkbox for the aggregated flag and a tab folder holding a
 * GroupingComposite and an AggregateFunctionsComposite. All editing happens on the table returned
 * by ShadowTableUtils.shadowTable, not on the table passed in. Only OK calls
 * replaceTableAttributes to apply it to the original, so Cancel leaves the original untouched. One
 * observable of the shadow's aggregated flag drives three bindings in a single DataBindingContext:
 * two-way to the checkbox, and one-way to each tab's enabled state. close() releases these however
 * the dialog ends.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.eclipse.common.WidgetProperties;
import com.ibm.cics.explorer.tables.internal.ShadowTableUtils;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * Dialog wrapping composites for Aggregation & Grouping tabs
 */
public class AggregationAndGroupingDialog extends TrayDialog{

	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 0000-X00 (c) Copyright Example Vendor Corp. 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	/**
	 * Width hint in pixels shared by the wrapping description label and the tab folder, so the
	 * text wraps at the folder's width instead of stretching the dialog into one long line.
	 */
	private final static int DIALOG_WIDTH = 700;
	
	private Table originalTable;
	private Table shadowTable;
	private IObservableValue<Boolean> observeIsAggregated;
	/**
	 * Owns all three bindings made on observeIsAggregated.
	 */
	private DataBindingContext dbc = new DataBindingContext();	
	private ISWTObservableValue aggregateEnabled;
	private ISWTObservableValue groupingTabEnabled;
	private ISWTObservableValue aggregationTabEnabled;
	private TabFolder tabFolder;
	/**
	 * Index of the tab selected when the area is built. The default 0 is the grouping tab and 1 is
	 * the aggregate-function tab, following the order the tabs are created in.
	 */
	private int tabToOpen = 0;

	public AggregationAndGroupingDialog(Shell shell, Table table) {
		super(shell);
		originalTable = table;
		shadowTable = ShadowTableUtils.shadowTable(table);
		// Observes the shadow table, so ticking the checkbox changes only the shadow until OK is
		// pressed.
		observeIsAggregated = EMFObservables.observeValue(shadowTable, TablesPackage.Literals.TABLE__AGGREGATED);
	}
	
	/**
	 * Only this constructor adds APPLICATION_MODAL and RESIZE to the shell style. The two-argument
	 * form keeps the inherited style and opens on the first tab.
	 */
	public AggregationAndGroupingDialog(Shell shell, Table table, int tabToOpen) {
		this(shell, table);
		this.tabToOpen  = tabToOpen;
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
	}
	
	@Override
	protected Control createDialogArea(Composite body) {
		getShell().setText(Messages.CustomizeViewDialog_Aggregation);
		body.setLayout(GridLayoutFactory.swtDefaults().spacing(10, 10).create());
		body.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		
		// description
		Label l = new Label(body, SWT.WRAP);
		l.setText(Messages.AggregationAndGroupingDialog_aggregationMergesMultipleRecords);
		GridDataFactory.fillDefaults()
			.align(SWT.LEFT, SWT.TOP)
			.grab(true, false)
			.hint(DIALOG_WIDTH, SWT.DEFAULT)
			.applyTo(l);
		
		// checkbox for aggregate records
		Button b = new Button(body, SWT.CHECK);
		b.setText(Messages.TableView_aggregateRecords);
		aggregateEnabled = WidgetProperties.selection().observe(b);
		// Default strategies update both ways. The checkbox shows the current flag on open and
		// writes the shadow's flag when ticked.
		dbc.bindValue(aggregateEnabled, observeIsAggregated);		
		GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false);
		b.setLayoutData(gridData);
		
		// tab folder
		tabFolder = new TabFolder(body, SWT.NONE);
		// grab(true, true) lets the folder take the space left after the description and checkbox
		// when the shell grows.
		tabFolder.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).hint(DIALOG_WIDTH, 500).create());
		
		// aggregation & grouping tab
		TabItem groupingSection = new TabItem(tabFolder, SWT.NONE);
		groupingSection.setText(Messages.AggregationAndGroupingDialog_aggregationAndGrouping);
		Composite groupingTab = new GroupingComposite(tabFolder, shadowTable);
		groupingSection.setControl(groupingTab);
		groupingTabEnabled = WidgetProperties.enabled().observe(groupingTab);
		// Target-to-model is POLICY_NEVER, so the tab's enabled state never writes back to the
		// table. POLICY_UPDATE pushes the initial flag and each later change to the tab.
		dbc.bindValue(groupingTabEnabled, observeIsAggregated, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), 
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
		
		// aggregation tab
		TabItem aggregationSection = new TabItem(tabFolder, SWT.NONE);
		aggregationSection.setText(Messages.SummaryTypesTableComposite_aggregateFunction);
		// Built on the shadow table like the grouping tab, so both tabs edit the same object that
		// OK applies to the original.
		AggregateFunctionsComposite summaryTypeComposite = new AggregateFunctionsComposite(tabFolder, shadowTable);
		aggregationSection.setControl(summaryTypeComposite);
		aggregationTabEnabled = WidgetProperties.enabled().observe(summaryTypeComposite);
		// Same one-way policy as the grouping tab: the aggregated flag alone decides whether this
		// tab is enabled.
		dbc.bindValue(aggregationTabEnabled, observeIsAggregated, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), 
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
		
		tabFolder.setSelection(tabToOpen);

		return body;
	}
	
	@Override
	protected void okPressed() {
		// Move focus away from any table editor, then apply the changed settings.
		getShell().forceFocus();
		ShadowTableUtils.replaceTableAttributes(shadowTable, originalTable);
		// super.okPressed sets the OK return code and closes the dialog, which runs close() below.
		super.okPressed();
	}

	/**
	 * OK, Cancel and the window's close button all end here, so the bindings and observables are
	 * released whichever way the dialog closes.
	 */
	@Override
	public boolean close() {
		aggregateEnabled.dispose();
		groupingTabEnabled.dispose();
		aggregationTabEnabled.dispose();
		observeIsAggregated.dispose();
		dbc.dispose();
		// Disposing the shell in super.close also disposes both tab composites, which fires
		// AggregateFunctionsComposite's dispose listener.
		return super.close();
	}

}
