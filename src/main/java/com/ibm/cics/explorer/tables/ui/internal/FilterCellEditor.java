package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.eclipse.common.WidgetProperties;
import com.ibm.cics.explorer.tables.model.FilterOperator;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.observable.value.ValueChangeEvent;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.forms.widgets.Twistie;

/**
 * The cell editor for filters
 *
 */
abstract class FilterCellEditor extends CellEditor implements IFilterSettingObserver {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Company 5655-Y04 (c) Copyright Example Company 2015, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company."; //$NON-NLS-1$

	/**
	 * These fields are assigned in createControl, during the super constructor, so they must not
	 * get initializers.
	 */
	private CellEditor cellEditor;
	/**
	 * While true, the inner editor's focus loss does not end the edit. The flag is cleared by the
	 * twistie's handleExit, and when the operator menu closes with the mouse away from the twistie.
	 */
	private boolean twistieGettingFocus = false;
	private Menu menu;
	private IObservableValue operator;
	private MenuManager menuManager;	

	/**
	 * @param composite
	 *            the composite
	 * @param filterOperators -
	 *            which operators should be available by this editor?
	 */
	public FilterCellEditor(Composite composite, FilterOperator... filterOperators) {
		// The CellEditor constructor runs createControl. So operator, menuManager and cellEditor
		// exist after this line, but menu does not yet.
		super(composite);
		// the menu manager was created by createControl(), called from the super constructor
		final OperatorLabelProvider fullOperatorLabelProvider = new OperatorLabelProvider(true);
		// One menu action per given operator, in argument order. Entries use
		// OperatorLabelProvider(true), while the inline label uses false.
		for (final FilterOperator filterOperator : filterOperators) {
			menuManager.add(new Action(fullOperatorLabelProvider.getText(filterOperator)) {
				public void run() {
					// Setting the operator fires its listener, which updates the label.
					operator.setValue(filterOperator);
				}
			});
		}
		menu = menuManager.createContextMenu(composite);
		menu.addMenuListener(new MenuAdapter() {
			public void menuHidden(MenuEvent e) {
				// Shift-tab sets the flag without the mouse; it holds on only while the mouse is
				// over the twistie.
				twistieGettingFocus = Display.getCurrent().getCursorControl() instanceof Twistie;
				//delegate focus back to the cellEditor 
				cellEditor.setFocus();
			}
		});
	}
	
	/**
	 * 
	 * @see com.ibm.cics.explorer.tables.ui.internal.IFilterSettingObserver#observeOperator()
	 */
	public IObservableValue observeOperator() {
		return operator;
	}

	/**
	 * 
	 * @see com.ibm.cics.explorer.tables.ui.internal.IFilterSettingObserver#observeValue()
	 */
	abstract public IObservableValue observeValue() ;

	public void create(Composite parent) {
		super.create(parent);
	}

	protected Control createControl(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setBackground(composite.getBackground());
		composite.setVisible(true);
		// Two columns: operator controls on the left, value editor on the right.
		composite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());

		Composite operatorComposite = new Composite(composite, SWT.NONE);
		// The label is created first, so it sits left of the twistie, with no gap.
		operatorComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(2).spacing(0, 0).create());

		final Label label = new Label(operatorComposite, SWT.NONE);
		final OperatorLabelProvider operatorLabelProvider = new OperatorLabelProvider(false);

		// Display.getCurrent() is only non-null on a UI thread, so the editor must be created
		// there.
		operator = new WritableValue(DisplayRealm.getRealm(Display.getCurrent()));
		operator.addValueChangeListener(new IValueChangeListener() {
			public void handleValueChange(ValueChangeEvent event) {
				label.setText(operatorLabelProvider.getText(event.diff.getNewValue()));
				// New operator text can change the label width, so the composite is laid out
				// again.
				composite.layout();
			}
		});

		// The twistie serves as a button that opens the operator menu.
		final Twistie twistie = new Twistie(operatorComposite, SWT.NONE) {
			boolean firstTime = true;
			public void setExpanded(boolean expanded) {
				/*
				 * The first call sets the initial state; subsequent calls
				 * come from user clicks and show the operator menu instead
				 */
				if (firstTime) {
					firstTime = false;
					super.setExpanded(expanded);
				} else {
					// menu will take keyboard focus - see menuHidden()
					menu.setVisible(true);
				}
			}
			protected void handleEnter(Event e) {
				// Mouse over the twistie marks focus as moving there, so clicking it does not end
				// the edit.
				twistieGettingFocus = true;
				if (getControl() != null && !getControl().isDisposed()) super.handleEnter(e);
			}
			protected void handleExit(Event e) {
				twistieGettingFocus = false;
				super.handleExit(e);
			}
		};
		// Created here so the constructor can add operator actions after super returns.
		menuManager = new MenuManager();

		GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).applyTo(twistie);
		// This must stay the first setExpanded call. It consumes firstTime, and any later call
		// opens menu, which exists only after the constructor.
		twistie.setExpanded(true);

		twistie.setHoverDecorationColor(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));

		GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).grab(true, true).applyTo(label);

		final Composite cellEditorComposite = new Composite(composite, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(cellEditorComposite);
		cellEditorComposite.setLayout(GridLayoutFactory.fillDefaults().spacing(0, 0).create());
		// Runs inside the super constructor chain, so subclass field initializers have not run
		// yet. Implementations should only assign fields.
		cellEditor = createCellEditor(cellEditorComposite);

		// pass back redirected events from the cellEditor
		cellEditor.addListener(new ICellEditorListener() {

			public void editorValueChanged(boolean oldValidState, boolean newValidState) {	
			}

			public void cancelEditor() {
				fireCancelEditor();
			}

			public void applyEditorValue() {
				fireApplyEditorValue();
			}
		});

		GridDataFactory.fillDefaults().grab(true, true).applyTo(cellEditor.getControl());
		cellEditor.getControl().setBackground(
				Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

		// show the menu when clicking the label
		label.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent e) {
				menu.setVisible(isMouseWithinLabel(label, e));
			}
			private boolean isMouseWithinLabel(final Label label, MouseEvent e) {
				// The event is relative to the label, so it is compared with the label's own size.
				if (e.x >= 0 && e.x <= label.getBounds().width 
					&& e.y >= 0 && e.y <= label.getBounds().height) {
					return true;
				}
				return false;
			}
		});

		// show the menu when traversing backwards (shift-tab) out of the cell editor 
		cellEditor.getControl().addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				// The flag is set before focus moves to the twistie, so the inner editor's
				// resulting focus loss is suppressed.
				if (e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
					// menu will take keyboard focus - see menuHidden()
					twistieGettingFocus = true;

					// move focus to the twistie
					twistie.setFocus();
	
					// display the menu below the twistie
					Rectangle twistieBounds = twistie.getBounds();
					Point sectionPoint = cellEditorComposite.toDisplay(twistieBounds.x,
							twistieBounds.y);
					menu.setLocation(sectionPoint.x - twistieBounds.width,
							sectionPoint.y + twistieBounds.height);
					menu.setVisible(true);
				}
			}
		});		
		return composite;
	}

	/**
	 * @see org.eclipse.jface.viewers.CellEditor#isValueValid()
	 */
	public boolean isValueValid() {

		/*
		 * Filter values are always considered valid
		 */
		return true;
	}

	protected void innerEditorLostFocus() {
		/*
		 * Suppress focusLost while focus is moving to the twistie, so the
		 * cell editor doesn't disappear when the operator menu is used
		 */
		if (!twistieGettingFocus)
			focusLost();
	}

	/**
	 * Create the cell editor for the filter value
	 * @param parent
	 * @return 
	 */
	abstract protected CellEditor createCellEditor(Composite parent);
	
	protected Object doGetValue() {
		// The value is whatever the inner editor holds. The operator is observed separately.
		return cellEditor.getValue();
	}

	protected void doSetFocus() {
		cellEditor.setFocus();
	}

	protected void doSetValue(Object value) {
		// The value must be non-null. The inner editor receives its string form.
		cellEditor.setValue(value.toString());
	}

	/**
	 * We don't listen to the control's focus-in or focus-out,
	 * so answer false.
	 */
	protected boolean dependsOnExternalFocusListener()
	{
		return false;
	}	

	/**
	 * Text cell editor for the filter value, which ignores deactivation
	 * and forwards focus loss to the enclosing {@link FilterCellEditor}.
	 * @see FilterCellEditor#doGetValue()
	 */
	final class FixedTextCellEditor extends TextCellEditor {
		
		static final String COPYRIGHT = "Licensed Materials - Property of Example Company 5655-Y04 (c) Copyright Example Company 2015, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company."; //$NON-NLS-1$

		/**
		 * @see org.eclipse.jface.viewers.TextCellEditor#TextCellEditor(Composite)
		 */
		FixedTextCellEditor(Composite parent) {
			super(parent);
		}
		
		/** 
		 * Deactivation is ignored, so this editor does not deactivate
		 * the whole FilterCellEditor.
		 */
		public void deactivate() {
		}

		/**
		 * Goes through innerEditorLostFocus so the twistie flag is honoured.
		 */
		protected void focusLost () 
		{
			innerEditorLostFocus();
		}	
		
		/**
		 * @see IFilterSettingObserver#observeValue()
		 */
		public IObservableValue observeValue()
		{
			// SWT.Modify fires on every text change, so the observable updates per keystroke, not
			// on focus loss.
			return WidgetProperties.text(SWT.Modify).observe(getControl());
		}
	}	
}
