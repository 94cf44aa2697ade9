/*
 * Extends the column section with aggregation settings. It keeps the Table in a WritableValue and
 * watches that table's aggregation function settings as an EMF detail list. It hands both, with
 * the inherited settings, to a SummaryTypesTableComposite, whose viewer becomes the section's
 * table viewer. The description is shown as a wrapping label sized to about two lines of text.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.model.ICICSType;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * SummaryTypes SectionPart
 * 
 * Common code for displaying columns and summary types
 */
public class ColumnsAndTypesSectionPart
	extends ColumnsSectionPart {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. (c) Copyright Example Corp. 2017 All Rights Reserved.";

	/**
	 * Holds the Table so the detail list below can follow it; the constructor fills it in after
	 * the super call returns.
	 */
	private IObservableValue<Table> tableObservable = new WritableValue<Table>();
	private IObservableList<AggregationFunctionSetting> summaryTypeNonDefaults;

	/**
	 * Create a new ColumnsAndTypesSectionPart
	 *
	 * @param parent
	 *            parent composite
	 * @param type
	 *            CICS type
	 * @param toolkit
	 *            Form Toolkit
	 * @param table
	 *            Table
	 * @param contextHelpID
	 *            context help ID
	 */
	ColumnsAndTypesSectionPart(Composite parent, ICICSType<?> type, FormToolkit toolkit, Table table, String contextHelpID) {
		super(parent, type, toolkit, table, contextHelpID, Messages.ColumnsAndTypesSectionPart_description);
		// Set first so the detail list, created in this observable's realm, starts on this table's
		// aggregation function settings.
		tableObservable.setValue(table);
		summaryTypeNonDefaults = EMFObservables.observeDetailList(tableObservable.getRealm(), tableObservable,
				TablesPackage.Literals.TABLE__AGGREGATION_FUNCTION_SETTINGS);
	}

	/**
	 * Creates a table area for display of columns and aggregation results
	 *
	 * @param formToolKit
	 *            Form Toolkit
	 * @param sectionComposite
	 *            section composite
	 */
	protected void createTableArea(FormToolkit formToolKit, Composite sectionComposite) {
		// Replaces the inherited table area: the composite receives the table, the inherited
		// settings and the aggregation list, and its viewer is stored in tableViewer.
		SummaryTypesTableComposite summaryTypesTableComposite = new SummaryTypesTableComposite(sectionComposite,
				tableObservable.getValue(), formToolKit, settings, summaryTypeNonDefaults);
		tableViewer = summaryTypesTableComposite.getSummaryTypesTableViewer();
	}

	@Override
	protected CellLabelProvider getLabelProvider(IObservableSet knownElements, CICSAttributeLabelProvider labelProvider) {
		// Supplies no cell label provider, in place of the one ColumnsSectionPart builds from
		// attribute display names.
		return null;
	}

	@Override
	protected void createDescriptionSection(Composite sectionComposite, FormToolkit formToolKit) {
		Label descriptionLabel = formToolKit.createLabel(sectionComposite, this.description, SWT.WRAP);
		Point labelSize = getLabelSize(descriptionLabel);
		// Spans two grid columns and uses the computed size as the width and height hints.
		GridDataFactory.fillDefaults().span(2, 1).hint(labelSize.x, labelSize.y).applyTo(descriptionLabel);
	}

	private Point getLabelSize(Label descriptionLabel) {
		GC gc = new GC(descriptionLabel);
		FontMetrics fm = gc.getFontMetrics();
		// Width hint 20 and a height of two font lines plus 5 pixels, so a 15 pixel font height
		// asks for 35.
		Point labelSize = descriptionLabel.computeSize(20, 2 * fm.getHeight() + 5);
		// The GC holds a native resource, so it is disposed as soon as the metrics are read.
		gc.dispose();
		return labelSize;
	}
}
