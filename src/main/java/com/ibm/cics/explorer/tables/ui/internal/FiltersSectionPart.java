/*
 * Builds the Filters section of the table customization form: a one-column table of the table
 * model's filter settings, each shown as attribute, operator and value and edited in place. After
 * the inherited section client is built, the viewer is set to open editors only on a left
 * double-click or the space key, and FiltersEditingSupport is attached to the column. Removing a
 * row also clears any validation message keyed on that row's attribute.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.model.util.TablesHelper;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import java.util.Arrays;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.FocusCellHighlighter;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.TableViewerFocusCellManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class FiltersSectionPart extends TableSectionPart {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5655-Y04 (c) Copyright Examplesoft 2015, 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

	private static final String HELP_CONTEXT_ID = "com.ibm.cics.explorer.tables.ui_FiltersSectionPart";

	public FiltersSectionPart(Composite parent, ICICSType<?> type, FormToolkit toolkit, Table table) {
		// The list observed here is live on the table's filter settings feature, so the section
		// sees changes made to the model's list.
		super(parent, EMFObservables.observeList(table, TablesPackage.Literals.TABLE__FILTER_SETTINGS),
				type, Messages.CustomizeViewDialog_Filters, HELP_CONTEXT_ID, toolkit, false, Messages.FiltersSectionPart_description,
				Arrays.asList(new String[] { "regionName", "CICSRelease" }), true);
	}

	@Override
	protected Control createSectionClient(Section section, FormToolkit formToolKit) {
		// The viewer setup below runs only after the superclass has built the section client, and
		// that client is returned unchanged.
		final Control sectionClient = super.createSectionClient(section, formToolKit);

		ColumnViewerEditorActivationStrategy editorActivationStrategy = new ColumnViewerEditorActivationStrategy(
				tableViewer) {
			@Override
			protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
				// Opens an editor only for (double-click with button 1) or (space key); for
				// example a right-button double-click or a single click returns false, so the cell
				// stays read-only.
				if ((event.eventType == ColumnViewerEditorActivationEvent.MOUSE_DOUBLE_CLICK_SELECTION && ((MouseEvent) event.sourceEvent).button == 1)
						|| event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED && event.character == ' ') {
					return true;
				} else {
					return false;
				}
			}
		};
		// Without keyboard activation the strategy would never see the KEY_PRESSED events that the
		// space-key test above relies on.
		editorActivationStrategy.setEnableEditorActivationWithKeyboard(true);
		// The focus cell manager tracks which cell has keyboard focus; the empty anonymous
		// highlighter subclass adds no drawing of its own.
		TableViewerFocusCellManager focusCellManager = new TableViewerFocusCellManager(tableViewer,
				new FocusCellHighlighter(tableViewer) {
				});
		// KEYBOARD_ACTIVATION lets the focused cell's editor be opened from the keyboard, together
		// with the activation strategy above.
		TableViewerEditor.create(tableViewer, focusCellManager, editorActivationStrategy, ColumnViewerEditor.KEYBOARD_ACTIVATION);

		// The managed form is passed on so validation errors appear in this form's message area.
		FiltersEditingSupport editingSupport = new FiltersEditingSupport(tableViewer, dbc, getManagedForm());
		column.setEditingSupport(editingSupport);

		return sectionClient;
	}

	/**
	 * Because the value and operator of each known setting are observed, the label is refreshed
	 * when either of them changes.
	 */
	private static class LabelProvider extends ObservableMapLabelProvider
			implements DelegatingStyledCellLabelProvider.IStyledLabelProvider {

		private CICSAttributeLabelProvider cicsAttributeLabelProvider;
		private OperatorLabelProvider operatorLabelProvider;

		public LabelProvider(IObservableSet set, CICSAttributeLabelProvider cicsAttributeLabelProvider) {
			// observeDetails is static because it has to run before the superclass constructor,
			// while no instance fields exist yet.
			super(observeDetails(set));
			this.operatorLabelProvider = new OperatorLabelProvider(false);
			this.cicsAttributeLabelProvider = cicsAttributeLabelProvider;
		}

		private static IObservableMap[] observeDetails(IObservableSet set) {
			return new IObservableMap[] {
					EMFObservables.observeMap(set, TablesPackage.Literals.FILTER_SETTING__VALUE),
					EMFObservables.observeMap(set, TablesPackage.Literals.FILTER_SETTING__OPERATOR) };
		}

		@Override
		public StyledString getStyledText(Object element) {
			// The label is the attribute's label, a space, the operator text, a space, then the
			// raw value; only the attribute name gets the gray style.
			FilterSetting filterSetting = (FilterSetting) element;
			String attributeName = cicsAttributeLabelProvider.getText(filterSetting.getAttribute());
			String operatorSymbol = operatorLabelProvider.getText(filterSetting.getOperator());
			StyledString styledValue = new StyledString();
			styledValue.append(attributeName, valueStyler);
			styledValue.append(" " + operatorSymbol + " ");
			styledValue.append(filterSetting.getValue());
			return styledValue;
		}

		private static final StyledString.Styler valueStyler = new StyledString.Styler() {
			@Override
			public void applyStyles(TextStyle textStyle) {
				// Display.getCurrent requires the UI thread; a system color is used because it is
				// shared and must not be disposed by this code.
				textStyle.foreground = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
			}
		};

	}

	@Override
	protected EObject createSetting(ICICSAttribute<?> attribute) {
		return TablesHelper.createFilterSetting(attribute);
	}
	
	@Override
	protected CellLabelProvider getLabelProvider(IObservableSet knownElements, CICSAttributeLabelProvider 
			cicsAttributeLabelProvider) {
		return new DelegatingStyledCellLabelProvider(new LabelProvider(knownElements,
				cicsAttributeLabelProvider));
	}

	@Override
	protected void handleRemove(Object setting) {
		// The message key is the setting's attribute, the same key the filter validator uses when
		// it adds or removes an error.
		FilterSetting filterSetting = (FilterSetting) setting;

		// Remove any messages for this filter when it's removed so they don't linger
		getManagedForm().getMessageManager().removeMessage(filterSetting.getAttribute());

		// The message is cleared before the superclass removes the setting.
		super.handleRemove(setting);				
	}

	@Override
	protected String getAddDialogTitle() {
		return Messages.CustomizeViewDialog_AddFilters;
	}

	@Override
	protected int getVSpan() {
		return 2;
	}

}
