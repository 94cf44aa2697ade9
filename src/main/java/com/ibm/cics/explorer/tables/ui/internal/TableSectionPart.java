package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.eclipse.common.ViewerProperties;
import com.ibm.cics.core.eclipse.common.WidgetProperties;
import com.ibm.cics.eclipse.common.ui.ExplorerSectionPart;
import com.ibm.cics.explorer.tables.model.ColumnSetting;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSType;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.viewers.IViewerObservableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Generic section part for table type view setting panels
 * 
 */
abstract class TableSectionPart extends ExplorerSectionPart {

	/**
	 * Each button gets its own GridData from create(). Buttons fill the column's width and sit at
	 * the top, and the vertical grab lets the button area take the table's height.
	 */
	static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor 5655-Y04 (c) Copyright Sample Vendor 2015, 2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor."; //$NON-NLS-1$

	private GridDataFactory buttonDataFactory = GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(false,
			true);

	protected Composite buttonArea;

	protected TableViewer tableViewer;
	
	private final ICICSType<?> type;
	
	private IViewerObservableList selectedItems;

	/**
	 * The attribute of every setting in settings. It follows adds, removes and moves in that list,
	 * and is handed to the add dialog.
	 */
	private IObservableList includedAttributes;

	protected final IObservableList settings;

	private final String helpContextId;

	protected DataBindingContext dbc = new DataBindingContext();

	private ComputedValue computedUpButtonEnabled;

	private ComputedValue computedDownButtonEnabled;

	private boolean orderable;
	
	protected String description;

	protected ViewerColumn column;
	
	private List<String> invalidAttributes;
	
	protected boolean allowDuplicates;
	
	private IObservableList<ColumnSetting> allowedAttributes;

	protected Button removeButton;

	/**
	 * Basic constructor
	 * 
	 * @param parent
	 * @param settings
	 * @param type
	 * @param title
	 * @param helpContextId
	 * @param toolkit
	 * @param orderable 
	 * @param description 
	 */
	TableSectionPart(Composite parent, IObservableList settings, ICICSType<?> type, String title,
			String helpContextId, FormToolkit toolkit, boolean orderable, String description) {
		// No invalid attributes, no duplicates and no extra allowed columns.
		this(parent, settings, type, title, helpContextId, toolkit, orderable, description, new ArrayList<String>(), false, null);
	}
	
	/**
	 * Constructor to be used when we need to allow users to add duplicate columns
	 * 
	 * @param parent
	 * @param settings
	 * @param type
	 * @param title
	 * @param helpContextId
	 * @param toolkit
	 * @param orderable 
	 * @param description 
	 */
	TableSectionPart(Composite parent, IObservableList settings, ICICSType<?> type, String title,
			String helpContextId, FormToolkit toolkit, boolean orderable, String description, List<String> invalidAttributes, boolean allowDuplicates) {
		this(parent, settings, type, title, helpContextId, toolkit, orderable, description, invalidAttributes, allowDuplicates, null);
	}
	
	/**
	 * Constructor to be used when we need to define an additional list of allowed columns
	 * 
	 * @param parent
	 * @param settings
	 * @param type
	 * @param title
	 * @param helpContextId
	 * @param toolkit
	 * @param orderable 
	 * @param description 
	 */
	TableSectionPart(Composite parent, IObservableList settings, ICICSType<?> type, String title,
			String helpContextId, FormToolkit toolkit, boolean orderable, String description, IObservableList<ColumnSetting> allowedAttributes) {
		// No invalid attributes and no duplicates, with the supplied extra allowed columns.
		this(parent, settings, type, title, helpContextId, toolkit, orderable, description, new ArrayList<String>(), false, allowedAttributes);
	}
	
	/**
	 * Constructor to be used when we need to allow users to add duplicate columns
	 * 
	 * @param parent
	 * @param settings
	 * @param type
	 * @param title
	 * @param helpContextId
	 * @param toolkit
	 * @param orderable 
	 * @param description 
	 * @param allowDuplicates
	 * @param allowedAttributes 
	 */
	TableSectionPart(Composite parent, IObservableList settings, ICICSType<?> type, String title,
			String helpContextId, FormToolkit toolkit, boolean orderable, String description, List<String> invalidAttributes, boolean allowDuplicates, IObservableList<ColumnSetting> allowedAttributes) {
		super(parent, toolkit, Section.TITLE_BAR, title, helpContextId);
		this.settings = settings;
		this.type = type;
		this.helpContextId = helpContextId;
		this.orderable = orderable;
		this.description = description;
		this.invalidAttributes = invalidAttributes;
		this.allowDuplicates = allowDuplicates;
		this.allowedAttributes = allowedAttributes;
		// Must come after settings is assigned, since it observes that list.
		includedAttributes = EMFProperties.value(TablesPackage.Literals.ITABLE_SETTING__ATTRIBUTE).observeDetail(
				settings);
	}

	/**
	 * Lays out a two-column grid. The description spans both columns, then the table sits in the
	 * first column and the buttons in the second. The table must exist before tooltip support and
	 * the selection observable are attached to it.
	 */
	@Override
	protected Control createSectionClient(Section section, FormToolkit formToolKit) {
		Composite sectionComposite = formToolKit.createComposite(section);
		GridLayout columnsLayout = new GridLayout(2, false);
		sectionComposite.setLayout(columnsLayout);

		createDescriptionSection(sectionComposite, formToolKit);
		
			createTableArea(formToolKit, sectionComposite); 
		
		ColumnViewerToolTipSupport.enableFor(tableViewer);

		selectedItems = ViewerProperties.multipleSelection().observe(tableViewer);

		// Disabling a Composite alone leaves its buttons looking enabled, so the state is pushed
		// to each child.
		buttonArea = new Composite(sectionComposite, SWT.NONE) {
			@Override
			public void setEnabled(boolean enabled) {
				super.setEnabled(enabled);
				for (Control button : getChildren()) {
					button.setEnabled(enabled);

				}
			}
		};

		buttonArea.setLayoutData(buttonDataFactory.create());
		buttonArea.setLayout(new GridLayout(1, true));
		/* Add button */
		Button addButton = createButton(Messages.CustomizeViewDialog_Add);
		/* Remove button */
		removeButton = createButton(Messages.CustomizeViewDialog_Remove);
		// Sets the initial state, because the listener only reacts to later selection changes.
		removeButton.setEnabled(!selectedItems.isEmpty());
		selectedItems.addChangeListener(getSelectionChangedListener());

		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				// Only an OK result adds anything; cancelling leaves settings unchanged.
				AddAttributeDialog dialog = new AddAttributeDialog(Display.getCurrent().getActiveShell(),
						getAddDialogTitle(), includedAttributes, type, helpContextId , invalidAttributes, allowDuplicates, allowedAttributes);
				dialog.setBlockOnOpen(true);
				int rc = dialog.open();
				if (rc == Window.OK) {
					handleAdd(dialog.getAttributesToAdd());
				}
			}
		});

		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Always removes the head of the selection. The loop ends only because removing a
				// setting from the viewer's input also drops it from selectedItems, so an override
				// of handleRemove must still take the item out of settings.
				while (selectedItems.size() > 0) {
					handleRemove(selectedItems.get(0));
				}

			}
		});
		if (orderable) {
			/* Up button */
			Button upButton = createButton(Messages.CustomizeViewDialog_Up);
			upButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// With the default enablement this runs only for a single selected item that
					// is not first, so index - 1 is at least 0.
					EObject currentSetting = (EObject) selectedItems.get(0);
					int index = settings.indexOf(currentSetting);
					settings.move(index, index - 1);
				}
			});
			ISWTObservableValue upButtonEnabled = WidgetProperties.enabled().observe(upButton);
			// ComputedValue records the observables read in calculate(), here settings and
			// selectedItems, and recalculates when either changes. The binding copies the result
			// to the button.
			computedUpButtonEnabled = new ComputedValue(boolean.class) {
				@Override
				protected Object calculate() {
					return calculateUpButtonEnablement();
				}
			};
			dbc.bindValue(upButtonEnabled, computedUpButtonEnabled);
			Button downButton = createButton(Messages.CustomizeViewDialog_Down);
			downButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Mirror of the up button: the default enablement keeps index + 1 within the
					// list.
					EObject currentSetting = (EObject) selectedItems.get(0);
					int index = settings.indexOf(currentSetting);
					settings.move(index, index + 1);
				}
			});
			ISWTObservableValue downButtonEnabled = WidgetProperties.enabled().observe(downButton);
			computedDownButtonEnabled = new ComputedValue(boolean.class) {
				@Override
				protected Object calculate() {
					return calculateDownButtonEnablement();
				}
			};

			dbc.bindValue(downButtonEnabled, computedDownButtonEnabled);
		}
		
		// Runs after all buttons exist, so subclasses can bind them.
		addAdditionalButtonDatabinding(addButton, removeButton);
		
		tableViewer.getTable().addKeyListener(new KeyListener() {


			public void keyReleased(KeyEvent e) {
				// Delete removes the whole selection, the same as the Remove button.
				if (e.character == SWT.DEL) {
					while (selectedItems.size() > 0) {
						handleRemove(selectedItems.get(0));
					}
				}
			}
			
			public void keyPressed(KeyEvent e) {
				
			}

		});

		return sectionComposite;
	}
	
	/**
	 * Create the {@link Table} for the users to add/reorder their columns
	 * 
	 * @param formToolKit
	 * @param sectionComposite
	 * @return
	 */
	protected Table createTable(FormToolkit formToolKit,
			Composite sectionComposite) {
		//Create the table and apply the datafactory
		Table table = formToolKit.createTable(sectionComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
		// Width hint of 140 pixels; SWT.DEFAULT leaves the height to the layout.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).hint(140, SWT.DEFAULT).applyTo(table);
		return table;
	}
	
	/**
	 * Builds a single-column viewer over settings. The input is set last, once the content and
	 * label providers are in place. The label provider receives the content provider's known
	 * elements so it can follow the rows shown.
	 */
	protected void createTableArea(FormToolkit formToolKit,
			Composite sectionComposite) {
		Table table = createTable(formToolKit, sectionComposite);
		tableViewer = new TableViewer(table);
		//Create the contentprovider
		ObservableListContentProvider contentProvider = new ObservableListContentProvider();
		tableViewer.setContentProvider(contentProvider);
		
		//Create the column and labelprovider
		column = new ViewerColumn(tableViewer, tableViewer.getTable()) {};
		column.setLabelProvider(getLabelProvider(contentProvider
				.getKnownElements(), new CICSAttributeLabelProvider(type)));

		tableViewer.setInput(settings);
	}
	
	protected abstract String getAddDialogTitle();

	/**
	 * Create a little button with standard formatting
	 * 
	 * @param name
	 * @return
	 */
	protected Button createButton(String name) {
		// Buttons are created in buttonArea, so it must exist before this is called.
		Button button = getToolkit().createButton(buttonArea, name, SWT.PUSH);
		button.setLayoutData(buttonDataFactory.create());
		return button;
	}

	/**
	 * Create a concrete setting for a particular attribute. This
	 * may contain additional information in addition to its base.
	 * 
	 * @param attribute
	 * @return
	 */
	protected abstract EObject createSetting(ICICSAttribute<?> attribute);

	/**
	 * Handle adding attributes, creating a setting for each one.
	 * 
	 * @param attributesToAdd
	 */
	private void handleAdd(List<ICICSAttribute<?>> attributesToAdd) {
		// One setting per attribute, appended in the order the dialog returns them; an empty list
		// adds nothing.
		for (ICICSAttribute<?> attribute : attributesToAdd) {
			settings.add(createSetting(attribute));
		}
	}

	/**
	 * Handle removing an attribute.
	 * 
	 * @param setting
	 */
	protected void handleRemove(Object setting) {
		settings.remove(setting);
	}

	@Override
	public void dispose() {
		// Bindings are disposed before the observables they read. The settings list given to the
		// constructor is disposed here as well, so it cannot be used after this part is disposed.
		dbc.dispose();
		selectedItems.dispose();
		includedAttributes.dispose();
		settings.dispose();
		// The computed values only exist when the section is orderable
		if (computedUpButtonEnabled != null) {
			computedUpButtonEnabled.dispose();
		}
		if (computedDownButtonEnabled != null) {
			computedDownButtonEnabled.dispose();
		}
		super.dispose();
	}

	/**
	 * Get a labelprovider for the table portion of this panel
	 * 
	 * @param knownElements
	 * @param labelProvider
	 *            generic labelprovider for the CICS type
	 * @return
	 */
	protected abstract CellLabelProvider getLabelProvider(IObservableSet knownElements,
			CICSAttributeLabelProvider labelProvider);

	/**
	 * Get the vertical span
	 * 
	 * @return
	 */
	protected int getVSpan() {
		return 1;
	}
	
	/**
	 * Create a description label above the selected fields <br>
	 * Additional information can be supplied by the implementing class if this is overridden
	 * 
	 * @param sectionComposite
	 * @param formToolKit
	 */
	protected void createDescriptionSection(Composite sectionComposite, FormToolkit formToolKit){
		Label descriptionLabel = formToolKit.createLabel(sectionComposite, description);
		// Spans both grid columns so the table and buttons start on the next row.
		GridDataFactory.fillDefaults().span(2, 1).applyTo(descriptionLabel);
	}
	
	/***
	 * 
	 * @return An {@link IChangeListener} to attach to the Selected items list, which
	 * 			enables the remove button when items are selected
	 */
	protected IChangeListener getSelectionChangedListener(){
		// Called once from createSectionClient; an override replaces the default remove-button
		// enablement.
		return new IChangeListener() {
			public void handleChange(ChangeEvent event) {
				removeButton.setEnabled(!selectedItems.isEmpty());
			}
		};
	}

	protected IViewerObservableList getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Enabled only when exactly one item is selected and it is not the first setting, compared by
	 * identity. With settings [A, B, C], selecting B enables up and down, A disables up, C
	 * disables down, and selecting A and B disables both.
	 */
	protected boolean calculateUpButtonEnablement(){

		if(settings.size() > 0 && selectedItems.size() == 1){
			Object selected = selectedItems.get(0);
			Object first = settings.get(0);
			if(selected != null && first != selected){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * Same rule as up, checked against the last setting.
	 */
	protected boolean calculateDownButtonEnablement(){
		if(settings.size() > 0 && selectedItems.size() == 1){
			Object selected = selectedItems.get(0);
			Object last = settings.get(settings.size()-1);
			if(selected != null && last != selected){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}
	
	protected void addAdditionalButtonDatabinding(Button addButton, Button removeButton){
		//To be implemented as needed by classes extending this
	}


	protected boolean hasSelectedItems(){
		return !selectedItems.isEmpty();
	}
}
