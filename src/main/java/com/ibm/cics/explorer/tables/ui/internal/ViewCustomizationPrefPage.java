package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.core.eclipse.common.ViewerProperties;
import com.ibm.cics.explorer.tables.DefaultTableRegistry;
import com.ibm.cics.explorer.tables.ShadowTableRegistry;
import com.ibm.cics.explorer.tables.TableUtilities;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.internal.ShadowTableUtils;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.ActiveTableRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.ChangeEvent;
import org.eclipse.core.databinding.observable.IChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.databinding.viewers.IViewerObservableList;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * The preference page in which users can customise or create views for use in the tables
 *
 */
public class ViewCustomizationPrefPage extends PreferencePage implements IWorkbenchPreferencePage {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor 5655-Y04 (c) Copyright Example Vendor 2016, 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	
	private DefaultTableRegistry defaultRegistry;
	private IViewerObservableList currentViewSelection;
	private Button editViewConfigurationsButton;
	private Button renameViewButton;
	private Button deleteViewButton;
	private Button copyViewButton;
	private Button createNewViewButton;
	private GridDataFactory buttonDataFactory;
	private TreeViewer treeViewer;
	/**
	 * A list of tables that will be displayed in the tree viewer. It is built up from the default list of tables, including any
	 * previously saved customisations, and the tables added during this session. Members of the list may be edited, renamed and 
	 * deleted. New tables may be created.<br/>
	 * Updates to this list are not committed to the source registry until the OK button on the page is selected.
	 * Changes may be discarded any time before they are saved by pressing Cancel.<br/>
	 * Note: The content of the list may differ from the tables used by the tables view in some ways. Adding, renaming or deleting items 
	 * in this list will not affect the contents of the view until OK is selected on this page.
	 */
	private IObservableList tables;
	
	private static final String HELP_CONTEXT_ID = "com.ibm.cics.explorer.tables.ui_ViewCustomizationPrefPage"; //$NON-NLS-1$

	private static final Debug DEBUG = new Debug(ViewCustomizationPrefPage.class);
	
	/**
	 * Only categories report children, so tables are always leaves in the tree.
	 */
	private final TreeStructureAdvisor structureAdvisor = new TreeStructureAdvisor() {
		public Boolean hasChildren(Object element) {
			if (element instanceof ViewsListFactory.Category) {
				return true;
			} else
				return false;
		}
	};

	/**
	 * A registry obtained from the DefaultTableRegistry. Changes to this registry are not made directly, so we are able
	 * to roll back changes if necessary (by clicking Cancel for example).
	 */
	private ShadowTableRegistry shadowRegistry;
	
	/**
	 * Called by the framework to highlight the selected table
	 */
	public void applyData(Object data) {
		// Tables are matched by name, because the passed table need not be the same object as
		// those in the shadow-backed list. If several share the name, the last one wins. If none
		// match, nothing is selected but focus still moves. This needs createContents to have run.
		if (data instanceof Table) {
			Table initialSelectedTable = (Table) data;
			for (Object object : tables) {
				Table table = (Table) object;
				if (table.getName().equals(initialSelectedTable.getName())) {
					treeViewer.setSelection(new StructuredSelection(table), true);
				}
			}			
			editViewConfigurationsButton.setFocus();
		}
	}

	/**
	 * Called by the platform
	 */
	public void init(IWorkbench workbench) {
		// The platform calls init before createContents, so the registries and the list exist by
		// the time the widgets are built.
		defaultRegistry = TablesPlugin.getDefault().getDefaultRegistry();
		/*
		 * Create a shadow registry based on this registry. This is important because if users click Cancel
		 * then we need to be able to discard their changes and start again at the beginning of this session. 
		 */
		shadowRegistry = new ShadowTableRegistry(defaultRegistry);
		tables = new WritableList(shadowRegistry.getTables(), null);
	}
	
	/**
	 * Create the main window for this page.
	 * 
	 * @param parent the parent GridLayout.
	 * 
	 * @return a control which provides this page's content.
	 */
	@Override
	protected Control createContents(Composite parent) {
		
		// There are no Restore Defaults or Apply buttons, so changes reach the source registry
		// only through performOk.
		noDefaultAndApplyButton();

		// Create a composite to hold all the widgets on this page
		Composite clientArea = new Composite(parent, SWT.NONE);
		clientArea.setLayout(new GridLayout(2, false));

		// Add a label to describe the controls on this page
		Label titleLabel = new Label(clientArea, SWT.LEFT);
		titleLabel.setText(Messages.ViewCustomizationPrefPage_viewCustomizationsTitle);
		GridData data = new GridData(SWT.FILL, SWT.NONE, true, false);
		data.horizontalSpan = 2;
		titleLabel.setLayoutData(data);
		
		// Include leading wildcard in our pattern filtering.
		PatternFilter patternFilter = new PatternFilter();
		// A leading wildcard lets filter text match anywhere in a name, so "task" also matches
		// "Active tasks".
		patternFilter.setIncludeLeadingWildcard(true);
		
		// Create the tree viewer to display the views/tables
		FilteredTree filteredTree = new FilteredTree(clientArea, SWT.FULL_SELECTION | SWT.BORDER
				| SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL, patternFilter, true);
		GridData treeData = new GridData(SWT.FILL, SWT.FILL, true, true);
		treeData.horizontalSpan = 1; // The tree occupies the left column, the buttons the right one
		treeData.heightHint = 350;
		treeViewer = filteredTree.getViewer();
		filteredTree.setLayoutData(treeData);
		
		/*
		 * The tree's input is the list of tables, which the ViewsListFactory groups into categories.
		 */
		ObservableListTreeContentProvider contentProvider = new ObservableListTreeContentProvider(
				new ViewsListFactory(tables), structureAdvisor);
		treeViewer.setContentProvider(contentProvider);
		treeViewer.setInput(tables); // The input is the observable list of tables
		// The label provider observes this content provider's known elements, so it must use the
		// same provider instance.
		treeViewer.setLabelProvider(new ViewsListFactory.ViewCategoriesLabelProvider(
				contentProvider.getKnownElements()));
		
		// Tables are sorted by name. Any pair involving a category compares equal, so categories
		// keep the order the factory gives them.
		treeViewer.setComparator(new ViewerComparator() {
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof Table && e2 instanceof Table) {
					return getComparator().compare(((Table)e1).getName(), ((Table)e2).getName());
				} 
				return 0;
			}
		});
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				// The edit button is enabled only when exactly one table is selected, so a
				// double-click on a category or a multiple selection does nothing here.
				if (editViewConfigurationsButton.isEnabled()) {
					openCustomizeViewDialog();
				}
			}
		});
		/*
		 * If the user presses delete whilst a view is selected try to delete the view(s).
		 */
		treeViewer.getTree().addKeyListener(new KeyListener() {
			
			public void keyReleased(KeyEvent e) {
				// currentViewSelection is assigned further down, which works because key events
				// only arrive after createContents has returned. Categories in the selection are
				// ignored by deleteViews.
				if (e.character == SWT.DEL && currentViewSelection.size() > 0) {
					deleteViews();
				}
			}
			
			public void keyPressed(KeyEvent e) {
				// Unused
			}
		});
		// Expanding realises every category's children so they join the known elements the label
		// provider observes. Collapsing then restores the folded initial view.
		treeViewer.expandAll();
		treeViewer.collapseAll();
		
		// This must exist before updateButtonEnablement and the button handlers use it.
		currentViewSelection = ViewerProperties.multipleSelection().observe(treeViewer);
		currentViewSelection.addChangeListener(new IChangeListener() {
			public void handleChange(ChangeEvent event) {
				updateButtonEnablement();
			}
		});

		Composite buttonComposite = new Composite(clientArea, SWT.TOP);
		// The same factory is used for the button composite and for every button, so it must be
		// set before any createButton call.
		buttonDataFactory = GridDataFactory.fillDefaults().align(SWT.FILL, SWT.BEGINNING).grab(false, false);
		buttonComposite.setLayoutData(buttonDataFactory.create());
		buttonComposite.setLayout(new GridLayout(1, false));

		createNewViewButton = createButton(
				Messages.ViewCustomizationPrefPage_createNewView, buttonComposite);
		
		// Create the buttons
		editViewConfigurationsButton = createButton(
				Messages.ViewCustomizationPrefPage_editView, buttonComposite);
		
		renameViewButton = createButton(Messages.CustomizeViewDialog_Rename,
				buttonComposite);

		deleteViewButton = createButton(Messages.CustomizeViewDialog_DeleteView,
				buttonComposite);
		
		copyViewButton = createButton(Messages.ViewCustomizationPrefPage_copyView, 
				buttonComposite);		
		
		Button importViewsButton = createButton(Messages.ViewCustomizationPrefPage_ImportViews, buttonComposite);
		
		Button exportViewsButton = createButton(Messages.ViewCustomizationPrefPage_ExportViews, buttonComposite);
		
		createNewViewButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				createNewView();
			}
		});
		
		editViewConfigurationsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openCustomizeViewDialog();
			}
		});
		renameViewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				renameView();
			}
		});
		deleteViewButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				deleteViews();
			}
		});
		
		copyViewButton.addSelectionListener(new SelectionAdapter() {
			
			public void widgetSelected(SelectionEvent e) {
				copyView();				
			}
		});

		importViewsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The wizard writes into the shadow registry, so imported tables are discarded on
				// Cancel like any other change.
				TablesImportWizard tablesImportWizard = new TablesImportWizard(shadowRegistry);
				WizardDialog wizardDialog = new WizardDialog(getShell(), tablesImportWizard);
				if (wizardDialog.open() == Window.OK) {
					// Select one of the new or merged tables in the main page
					treeViewer.setSelection(new StructuredSelection(tablesImportWizard.getFirstImportedTable()), true);
				}
			}
		});
		
		exportViewsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Exporting from the shadow registry includes edits not yet committed with OK.
				TablesExportWizard exportWizard = new TablesExportWizard(shadowRegistry, currentViewSelection);
				WizardDialog wizardDialog = new WizardDialog(getShell(), exportWizard);
				wizardDialog.open();
			}
		});		
		
		// Nothing is selected yet, so edit, rename, delete and copy start disabled.
		updateButtonEnablement();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HELP_CONTEXT_ID);
		
		
		return clientArea;
	} 
	
	private Button createButton(String label, Composite buttonComposite) {
		Button button = new Button(buttonComposite, SWT.TOP);
		button.setText(label);
		button.setLayoutData(buttonDataFactory.create());
		return button;
	}

	/**
	 * Delete needs at least one table in the selection. Edit, rename and copy need exactly one
	 * selected element, and it must be a table. Create, import and export are never disabled here.
	 */
	private void updateButtonEnablement() {
		if (!currentViewSelection.isEmpty()) {
			deleteViewButton.setEnabled(selectionContainsView());
			if (currentViewSelection.size() == 1 && currentViewSelection.get(0) instanceof Table) {
				editViewConfigurationsButton.setEnabled(true);
				renameViewButton.setEnabled(true);
				copyViewButton.setEnabled(true);
			} else {
				editViewConfigurationsButton.setEnabled(false);
				renameViewButton.setEnabled(false);
				copyViewButton.setEnabled(false);
			}
		} else {
			deleteViewButton.setEnabled(false);
			editViewConfigurationsButton.setEnabled(false);
			renameViewButton.setEnabled(false);
			copyViewButton.setEnabled(false);
		}
	}

	private boolean selectionContainsView() {
		for (Object selectedItem : currentViewSelection) {
			if (selectedItem instanceof Table) {
				return true;
			}
		}
		return false;
	}

	private InputDialog createNameInputDialog(String title, String message, String suggestedName, Table table) {
		// Title and message are NLS templates whose {0} is bound to the current table name, for
		// example "Rename {0}" with "Tasks" gives "Rename Tasks".
		title = NLS.bind(title, table.getName());
		message = NLS.bind(message, table.getName());
		return new InputDialog(
				this.getShell(), 
				title, 
				message, 
				suggestedName, 
				new TableViewNameValidator(suggestedName));
	}
	
	private void renameView() {
		// get(0) relies on the enablement rule that exactly one table is selected.
		Table selectedTable = (Table) currentViewSelection.get(0);
		InputDialog newNameWindow = createNameInputDialog(
				Messages.CustomizeViewDialog_RenameViewTitle,
				Messages.CustomizeViewDialog_RenameViewMessage, 
				selectedTable.getName(),	
				selectedTable);
		if (newNameWindow.open() == Window.OK) {
			String newName = newNameWindow.getValue();
			// The rename goes through the shadow registry, so Cancel on the page discards it.
			shadowRegistry.renameTable(selectedTable, newName);
			
			/*
			 * Select the table in the tree to give feedback that the name change has been applied.
			 */
			treeViewer.setSelection(new StructuredSelection(selectedTable), true);
		}
	}
	
	private void deleteViews() {
		List<Table> tablesToRemove = new ArrayList<Table>();
		for (Object selectedItem : currentViewSelection) {
			if (selectedItem instanceof Table) {
				tablesToRemove.add((Table) selectedItem);
			}
		}
		String title;
		String message;
		// A single table is named in the prompt; otherwise generic plural text is used.
		if (tablesToRemove.size() == 1) {
			Table selectedTable = tablesToRemove.get(0);
			title = NLS.bind(Messages.CustomizeViewDialog_DeleteViewTitle, selectedTable.getName());
			message = NLS.bind(Messages.CustomizeViewDialog_DeleteViewMessage, selectedTable.getName()); 
		} else {
			title = Messages.ViewCustomizationPrefPage_deleteViews;
			message = Messages.ViewCustomizationPrefPage_confirmDeleteViews;
		}
		if (MessageDialog.openConfirm(getShell(), title, message)) {
			// The user confirmed that these tables should be deleted from the shadow registry
			for (Table tableToRemove : tablesToRemove) {
				shadowRegistry.deleteTable(tableToRemove);
			}
		}
	}

	private void copyView() {
		Table selectedTable = (Table) currentViewSelection.get(0);
		// A unique name for the table's type is computed against the shadow tables and offered as
		// the default.
		String tableName = TableUtilities.getUniqueName(selectedTable.getType(), shadowRegistry.getTables());
		
		InputDialog newNameWindow = createNameInputDialog(
				Messages.CustomizeViewDialog_SaveAsViewTitle,
				Messages.CustomizeViewDialog_SaveAsViewMessage, 
				tableName,				
				selectedTable);
		
		/*
		 *  Rely on newNameWindow.open() to validate the new name for us. The copy is created with
		 *  shadowRegistry.copyTable() and then given the new name.
		 */
		if (newNameWindow.open() == Window.OK) {
			String newName = newNameWindow.getValue();
			// The copy is only created once the user confirms, and its name is stored without
			// surrounding whitespace.
			Table copy = shadowRegistry.copyTable(selectedTable);
			copy.setName(newName.trim());
			/*
			 * Select the new table in the tree to give feedback that the copy - rename operation has been successful
			 */
			treeViewer.setSelection(new StructuredSelection(copy), true);
		}
	}
	

	private void createNewView() {
		NewTableWizard newTableWizard = new NewTableWizard(shadowRegistry);
		newTableWizard.init(PlatformUI.getWorkbench(), null);
		WizardDialog dialog = new WizardDialog(getShell(), newTableWizard);
		if (dialog.open() == Window.OK) {			
			treeViewer.setSelection(new StructuredSelection(newTableWizard.getAddedTable()), true);						
		}	
	}

	private void openCustomizeViewDialog() {
		Table selectedTable = (Table) currentViewSelection.get(0);
		// The dialog edits a separate shadow copy, so Cancel leaves selectedTable untouched. On OK
		// the attributes are copied back only when EcoreUtil.equals finds a difference.
		Table shadowTable = ShadowTableUtils.shadowTable(selectedTable); // Changes made in the dialog are saved to this shadow table
		CustomizeViewDialog customizeViewDialog = new CustomizeViewDialog(getShell(), shadowTable);
		int response = customizeViewDialog.open();
		switch (response) {
		case Window.OK:
			if (!EcoreUtil.equals(shadowTable, selectedTable)) {
				/* Something has changed, replace the source table's attributes with those in the updated shadow copy */
				ShadowTableUtils.replaceTableAttributes(shadowTable, selectedTable);
			}	
			break;
		case Window.CANCEL:
			break;
		// Any other return code is only logged, and the table stays unchanged.
		default:
			DEBUG.error("openCustomizeViewDialog", "Unexpected response " + response + " from CustomizeViewDialog"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	private class TableViewNameValidator implements IInputValidator {
		private String suggestedName;

		public TableViewNameValidator(String suggestedName) {
			this.suggestedName = suggestedName;
		}

		public String isValid(String newText) {
			// The suggested name is accepted unchanged. For rename this is the table's current
			// name, which is already present among the shadow tables.
			if (suggestedName.equals(newText)) {
				return null; // The suggested name is always accepted
			}
			return TableUtilities.isTableNameValid(newText, shadowRegistry.getTables());
		}
	}
	
	/**
	 * Notify the source registry about all tables which were altered or deleted while the user was working on this page.
	 * 
	 * @see com.ibm.cics.explorer.tables.ShadowTableRegistry#mergeBackToSourceRegistry()
	 */
	@Override
	public boolean performOk() {
		// Merging comes first, because the active-registry updates below use the modified and
		// deleted lists it returns.
		ActiveTableRegistry activeRegistry = InternalTablesUIPlugin.getDefault().getActiveRegistry();
		/*
		 * Update the "source registry" so it is aware of what was changed on this page.
		 */
		ShadowTableRegistry.ModifiedAndDeletedTables modifiedAndDeletedTables = shadowRegistry.mergeBackToSourceRegistry();
		/*
		 * Now update the active registry to reflect the updated tables. 
		 */
		for (Table table : modifiedAndDeletedTables.getModifiedTables()) {
			// Tables are looked up by id, so the active registry's own instance is reset rather
			// than the shadow one.
			activeRegistry.resetToConfigurationSettings(activeRegistry.getTable(table.getId()));
		}
		for (Table table : modifiedAndDeletedTables.getDeletedTables()) {
			activeRegistry.remove(table.getId());
		}
		return super.performOk();
	}
	
	public static void openPreferencesAndHighlightViewConfiguration(Shell shell, Table table) {
		// The table is passed as page data, which the platform hands to applyData so it can be
		// preselected.
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(shell, "com.ibm.cics.viewCustomizationPrefPageRoot", null, table); //$NON-NLS-1$
		dialog.open();
	}

}
