/*
 * Builds a bordered composite that edits one FilterSetting in a filter bar: a name label, a
 * read-only operator combo, either a read-only value combo for enumerated attributes or a text
 * field, an optional bytes label and a close button. The operator and value are exposed as
 * observables. The widget passes itself and its setting to FiltersEditingHelper.createBindings,
 * and bindings made through createBinding are recorded in editingStates. Widget edits reach the
 * model only through updateModel, which pushes each binding's target to its model when the last
 * text validation passed.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.eclipse.common.WidgetProperties;
import com.ibm.cics.core.model.CICSLongAttribute;
import com.ibm.cics.explorer.tables.model.FilterSetting;
import com.ibm.cics.explorer.tables.ui.DecoratorHelper;
import com.ibm.cics.model.IBytesAttributeHint;
import com.ibm.cics.model.ICICSAttribute;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class QuickFilter extends Composite implements IFilterSettingObserver,
		IFilterSettingBinder {

	final static String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5655-Y04 (c) Copyright Example Corp. 2016, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static final int HORIZONTAL_SPACING = 10;

	private final Composite editorComposite;

	private final FilterSetting filterSetting;

	/**
	 * The shared list this filter belongs to; closing the filter removes its setting from it.
	 */
	private EList<FilterSetting> filterSettings;

	private FiltersEditingHelper filtersEditingHelper;

	private final FormToolkit toolkit;
	private final DataBindingContext dbc;
	private final List<FilterEditingState> editingStates = new ArrayList<FilterEditingState>();
	/**
	 * Holds the selected FilterOperator; its change listener writes the matching symbol back into
	 * the operator combo.
	 */
	private final IObservableValue operator;
	private final IObservableValue value;
	private Control comboValue, comboOperator;
	private Text textValue;
	/**
	 * Starts true, and only validateText changes it; the combo variant never calls validateText,
	 * so its edits always reach the model.
	 */
	private boolean isValid = true;

	public QuickFilter(Composite quickFilterBar,
			final EList<FilterSetting> filterSettings,
			FilterSetting filterSetting, String name) {
		super(quickFilterBar, SWT.BORDER | SWT.LEFT);

		this.filterSettings = filterSettings;
		this.filterSetting = filterSetting;
		toolkit = new FormToolkit(Display.getCurrent());
		dbc = new DataBindingContext();
		// A dispose listener also runs when a parent is disposed, which skips dispose(). The
		// toolkit and the editing states are released before the child widgets are disposed.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (toolkit != null)
					toolkit.dispose();

				for (Iterator<FilterEditingState> iterator = editingStates.iterator(); iterator
						.hasNext();) {
					iterator.next().dispose();
					iterator.remove();
				}
			}
		});
		// Two columns: the editor composite and the close button.
		setLayout(GridLayoutFactory.fillDefaults().numColumns(2).margins(2, 2)
				.spacing(HORIZONTAL_SPACING, 0).create());
		toolkit.adapt(this);

		setLayoutData(new RowData(SWT.DEFAULT, SWT.DEFAULT));

		editorComposite = new Composite(this, SWT.LEFT);
		toolkit.adapt(editorComposite);
		// Label, operator and value take three columns; a bytes hint adds a fourth for the bytes
		// label.
		int editorColumns = 3;
		if(isBytesHint()){
			editorColumns = 4;
		}
		editorComposite.setLayout(GridLayoutFactory.fillDefaults()
				.numColumns(editorColumns).margins(1, 1).spacing(HORIZONTAL_SPACING, SWT.DEFAULT).create());
		// Created first so the name sits in the first column, left of the operator combo.
		createLabel(name);
		filtersEditingHelper = new FiltersEditingHelper(
				filterSetting.getAttribute());
		OperatorLabelProvider operatorLabelProvider = new OperatorLabelProvider(false);
		// The true flag makes selections in this combo convert their text into an operator value.
		comboOperator = createCombo(editorComposite, SWT.READ_ONLY,
				filtersEditingHelper.getFilterOperatorStrings(), true);
		comboOperator
		.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).hint(50, SWT.DEFAULT).create());

		// The realm comes from the current display, so the widget must be built on the UI thread.
		operator = new WritableValue(DisplayRealm.getRealm(Display
				.getCurrent()));
		operator.addValueChangeListener(new IValueChangeListener() {

			public void handleValueChange(ValueChangeEvent event) {
				// The short label provider shows only the symbol, which getOperator can parse
				// back; IS appears as "=".
				if (!comboOperator.isDisposed()) {
					setComboText(comboOperator,
							operatorLabelProvider.getText(event.diff
									.getNewValue()));
					// Relayout because the operator text can change width, for example from "=" to
					// "!=".
					layout();
				}
			}
		});

		if (filtersEditingHelper.isEnumerated()) {
			comboValue = createCombo(editorComposite, SWT.READ_ONLY,
					filtersEditingHelper.getEnumStrings(), false);
			comboValue.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).create());
			// For enumerated attributes the value is the combo's text.
			value = WidgetProperties.text().observe(comboValue);
		} else {
			textValue = new Text(editorComposite, SWT.SEARCH | SWT.BORDER);
			// Text fields are 65 pixels wide by default and 165 for Date attributes, leaving room
			// for date and time.
			int xHint = 65;
			//If it's a date sized for date & time
			if(filterSetting.getAttribute().getType() == Date.class){
				xHint = 165;
			}
			textValue
					.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).hint(xHint, SWT.DEFAULT).create());
			textValue.setFocus();
			value = WidgetProperties.text().observe(textValue);
			// Each text change is validated and, when valid, pushed to the model.
			value.addChangeListener(new IChangeListener() {

				public void handleChange(ChangeEvent event) {
					validateText();
					updateModel();
				}
			});
			toolkit.adapt(textValue, true, true);
			// Leaving the field validates again and pushes the value.
			textValue.addFocusListener(new FocusListener() {

				public void focusLost(FocusEvent e) {
					validateText();
					updateModel();
						
				}

				public void focusGained(FocusEvent e) {
				}
			});

			// Every key release refreshes the error decoration; Enter also pushes the value.
			textValue.addKeyListener(new KeyListener() {
				
				public void keyReleased(KeyEvent e) {
					validateText();
					if (e.keyCode == SWT.CR || e.character == SWT.CR){
						updateModel();
					}

				}
				
				public void keyPressed(KeyEvent e) {
				}
			});
			
			if(isBytesHint()){
				createLabel(Messages.QuickFilter_bytes);		
			}
		}
		
		
		
		// Runs after operator and value are assigned, so observeOperator and observeValue return
		// the real observables.
		FiltersEditingHelper.createBindings(filterSetting, this, null, this);

		editorComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, SWT.DEFAULT).create());

		// Clicking the close button only removes the setting from the list; this widget is not
		// disposed here.
		new AbstractCloseButtonComposite(this, NLS.bind(
				Messages.QuickFilter_CloseButtonHint, name)) {
			public void mouseUpAction(MouseEvent e) {
				removeFilter();
			}

		};

	}

	private void createLabel(String value) {
		Label l = new Label(editorComposite, SWT.LEFT);
		l.setText(value);
		l.setLayoutData(GridDataFactory.fillDefaults().align(SWT.LEFT, SWT.CENTER).create());
		toolkit.adapt(l, false, false);
	}

	/**
	 * Records each binding in editingStates so updateModel can push it and disposal can release
	 * it.
	 */
	public final void createBinding(IObservableValue model,
			IObservableValue target, UpdateValueStrategy updateStrategy) {
		FiltersEditingHelper.createBinding(model, target, updateStrategy, dbc,
				editingStates);
	}

	private Control createCombo(Composite parent, int style, String[] items,
			boolean isOperator) {
		Control control;
		// A toolkit with border style gets a native bordered Combo; otherwise a flat CCombo is
		// used.
		if (toolkit.getBorderStyle() == SWT.BORDER) {
			Combo c = new Combo(parent, style | SWT.BORDER);
			c.setItems(items);
			c.addSelectionListener(getComboSelectionListener(isOperator));
			control = c;
		} else {
			CCombo c = new CCombo(parent, style | SWT.FLAT);
			c.setItems(items);
			c.addSelectionListener(getComboSelectionListener(isOperator));
			control = c;
		}
		toolkit.adapt(control, true, false);
		return control;
	}

	private SelectionListener getComboSelectionListener(final boolean isOperator) {
		return new SelectionListener() {

			// The operator combo first turns its text into an operator value; both kinds then push
			// to the model.
			public void widgetSelected(SelectionEvent e) {
				if (isOperator) {
					setOperatorFromComboSelection();
				}
				updateModel();

			}

			// Default selection, such as pressing Enter in the combo, is handled like a normal
			// selection.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
	}

	/**
	 * Expects a Combo or CCombo, the only controls createCombo builds.
	 */
	private void setComboText(Control c, String text) {
		if (c instanceof Combo) {
			((Combo) c).setText(text);
		} else {
			((CCombo) c).setText(text);
		}
	}

	private void setOperatorFromComboSelection() {
		String text;
		if (comboOperator instanceof Combo) {
			text = ((Combo) comboOperator).getText();
		} else {
			text = ((CCombo) comboOperator).getText();
		}
		// Setting the value fires the operator listener, which rewrites the combo text in short
		// form.
		operator.setValue(OperatorLabelProvider.getOperator(text,
				filtersEditingHelper));

	}

	public void removeFilter() {
		filterSettings.remove(filterSetting);

	}

	/**
	 * Compares by identity, not equals, so only this exact setting object matches.
	 */
	public boolean isThisFilter(FilterSetting value) {
		if (filterSetting == value)
			return true;
		else
			return false;
	}

	@Override
	public void dispose() {
		// The toolkit and the editing states are released by the dispose listener added in the
		// constructor.
		super.dispose();
	}

	public IObservableValue observeOperator() {
		return operator;
	}

	public IObservableValue observeValue() {
		return value;
	}


	private void updateModel() {
		// While the text is invalid nothing is pushed, so the model keeps its last valid value.
		if (isValid) {
			for (FilterEditingState state : editingStates) {
				state.getBinding().updateTargetToModel();
			}
		}
	}

	private void validateText(){
		// A null message means valid; otherwise the text field is decorated with the error and
		// updates are blocked.
		String errorMessage = FiltersEditingHelper.validateFilterSetting(filterSetting, textValue.getText());

		if (errorMessage != null){
			showMessage(errorMessage);	
		}
		else{
			hideMessage();
		}
	}


	private void hideMessage() {
		DecoratorHelper.clearError(textValue);
		isValid = true;

	}

	private void showMessage(String message) {
		DecoratorHelper.errorControl(textValue, message);
		isValid = false;

	}

	/**
	 * Does nothing for the combo variant, which has no text field.
	 */
	public void setTextFocus() {
		if (textValue != null){
			textValue.setFocus();
		}

	}

	/**
	 * Text input is validated before pushing; combo text is pushed directly because isValid stays
	 * true for combos.
	 */
	public void setText(String filterText) {
		if (textValue != null) {
			textValue.setText(filterText);
			validateText();
		} else if (comboValue != null) {
			setComboText(comboValue, filterText);
		}
		updateModel();
	}

	public Control getTextOrComboWidget() {
		// Returns whichever value widget this filter built, since only one of the two is ever
		// created.
		return textValue != null? textValue : comboValue;
	}
	
	/**
	 * True only for a CICSLongAttribute that carries an IBytesAttributeHint.
	 */
	private boolean isBytesHint(){
		ICICSAttribute<?> attribute = filterSetting.getAttribute();
		if(attribute instanceof CICSLongAttribute){
			IBytesAttributeHint hint = ((CICSLongAttribute) attribute).getHint(IBytesAttributeHint.class);
			if(hint !=null){
				return true;
			}
		}
		return false;

	}

}
