/*
 * Builds the export page: a filterable checkbox list of the shadow registry's tables, select-all
 * and deselect-all buttons, and a file location field with a browse button. Checked state is kept
 * in the checkStates map rather than read from the viewer. Every change goes through
 * checkStateListener, which records it and recomputes completeness; this covers user clicks and
 * the changes fired by the buttons and the initial selection. The filter's refresh job re-applies
 * the recorded checks after each filtering. Edits to the location run checkPath, which sets a
 * warning for an existing file or an error for an unparsable path. The error flag feeds
 * updatePageComplete.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.common.util.StringUtil;
import com.ibm.cics.eclipse.common.ui.TextInput;
import com.ibm.cics.explorer.tables.ShadowTableRegistry;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.DecoratorHelper;
import com.ibm.cics.explorer.tables.ui.TablesUIPlugin;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.databinding.viewers.IViewerObservableList;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.progress.WorkbenchJob;

public class TablesExportWizardPage extends WizardPage {
	
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor "  //$NON-NLS-1$
		+ "5655-Y04 " //$NON-NLS-1$
		+ "(c) Copyright Example Vendor 2016, 2018 All Rights Reserved. " //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " //$NON-NLS-1$
		+ "ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Reports that no element has children, so the tree shows a flat list of tables.
	 */
	private final TreeStructureAdvisor structureAdvisor = new TreeStructureAdvisor() {

		@Override
		public Boolean hasChildren(Object element) {
			return false;
		}
	};

	/**
	 * Sorts tables by name with the comparator's default string comparator; any pair that is not
	 * two tables compares as equal.
	 */
	private final ViewerComparator viewerComparator = new ViewerComparator() {

		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			if ((e1 instanceof Table) && (e2 instanceof Table)) {
				return getComparator().compare(((Table) e1).getName(), ((Table) e2).getName());
			} else {
				return 0;
			}
		}
	};

	/**
	 * Only the root input, the tables list itself, maps to an observable list; each table gets
	 * null and so shows as a leaf.
	 */
	IObservableFactory listFactory = new IObservableFactory() {
		@Override
		public IObservable createObservable(Object target) {
			if (target == tables) {
				return tables;
			} else {
				return null; // same as having no children
			}
		}
	};
	
	/**
	 * Records every check change, including ones fired by code. Entries are never removed, so a
	 * table that is later unchecked keeps a false entry.
	 */
	ICheckStateListener checkStateListener = new ICheckStateListener() {
		@Override
		public void checkStateChanged(CheckStateChangedEvent event) {
			checkStates.put(event.getElement(), event.getChecked());
			updatePageComplete();
		}
	};
	
	private CheckboxTreeViewer treeViewer;
	/**
	 * A WritableList over the shadow registry's tables, created with no element type; it is also
	 * the tree's input.
	 */
	private IObservableList tables;
	private Text locationText;
	/**
	 * Set only by checkPath when the location cannot be parsed as a path; it blocks page
	 * completion.
	 */
	private boolean hasErrorMessage = false;

	/**
	 * Keys are tree elements and values are the Boolean check state from the last event for that
	 * element.
	 */
	private final HashMap<Object, Object> checkStates = new HashMap<Object, Object>();
	private IViewerObservableList initialViewSelection;
	
	protected static final String HELP_CONTEXT_ID = "com.ibm.cics.explorer.tables.ui_TablesExportWizardPage"; //$NON-NLS-1$

	public TablesExportWizardPage(ShadowTableRegistry shadowRegistry, IViewerObservableList initialViewSelection) {
		super(Messages.ViewsExportWizardPage_PageName); 
		this.initialViewSelection = initialViewSelection;
		setTitle(Messages.ViewsExportWizardPage_Title); 
		setDescription(Messages.ViewsExportWizardPage_Description); 
		setImageDescriptor(InternalTablesUIPlugin.getImageDescriptor("IMGD_WIZBAN_EXPORT_VIEWS")); //$NON-NLS-1$
		tables = new WritableList(shadowRegistry.getTables(), null);
	}

	@Override
	public void createControl(Composite parent) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HELP_CONTEXT_ID);
		Composite c = new Composite(parent, SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		c.setLayoutData(data);
		GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(c);
		// The cast holds because the overridden doCreateTreeViewer returns a CheckboxTreeViewer.
		treeViewer = (CheckboxTreeViewer) createFilteredTree(c).getViewer();
		treeViewer.setContentProvider(new ObservableListTreeContentProvider(listFactory, structureAdvisor));
		// The label provider receives the known-elements set of a second content provider, built
		// over tables with ViewsListFactory, not the one installed on the viewer.
		treeViewer.setLabelProvider(new ViewCategoriesLabelProvider(new ObservableListTreeContentProvider(new ViewsListFactory(tables),
				structureAdvisor).getKnownElements()));
		// Passing the list itself matters, because listFactory compares its target with tables by
		// identity.
		treeViewer.setInput(tables);
		treeViewer.setComparator(viewerComparator);
		treeViewer.addCheckStateListener(checkStateListener);
		// The 250 by 220 hint sets the tree's preferred size, and grab lets it take extra space
		// when the dialog grows.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).hint(250, 220).grab(true, true).applyTo(treeViewer.getTree());
		
		Composite buttonComposite = new Composite(c, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(2, false));
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).applyTo(buttonComposite);
		Button selectAll = new Button(buttonComposite, SWT.PUSH);
		selectAll.setText(Messages.ImportTablesWizardPage_SelectAll); 
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).applyTo(selectAll);
		selectAll.addSelectionListener(new SelectionAdapter() {
			@SuppressWarnings("unchecked")
			@Override
			public void widgetSelected(SelectionEvent e) {
				/* Check every table in the list */
				for (Object table : tables) {
					// JFace setChecked does not notify check-state listeners, so the change is
					// fired by hand to record it in checkStates. The loop walks the model list, so
					// tables hidden by the filter are checked too.
					treeViewer.setChecked(table, true);
					fireCheckStateChanged(table, true);
				}
			}
		});
		Button deselectAll = new Button(buttonComposite, SWT.PUSH);
		deselectAll.setText(Messages.ImportTablesWizardPage_DeselectAll); 
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).applyTo(deselectAll);
		deselectAll.addSelectionListener(new SelectionAdapter() {
			@SuppressWarnings("unchecked")
			@Override
			public void widgetSelected(SelectionEvent e) {
				/* Uncheck every table in the list */
				for (Object table : tables) {
					// Leaves a false entry for each table, which getTablesToExport skips.
					treeViewer.setChecked(table, false);
					fireCheckStateChanged(table, false);
				}
			}
		});
		
		
		// The location area must exist before the initial checks are fired, because each fired
		// change runs updatePageComplete, which reads locationText.
		createLocationArea(c);
		setInitialCheckedViews();
		setControl(c);
		// Needed when nothing was pre-checked, since no listener call has set completeness yet.
		updatePageComplete();
	}	

	private FilteredTree createFilteredTree(Composite parent) {
		int style = SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION;

		PatternFilter filter = new PatternFilter();
		// A leading wildcard lets typed text match anywhere in a table name, not only at its
		// start.
		filter.setIncludeLeadingWildcard(true);

		return new FilteredTree(parent, style, filter, true) {
			@Override
			protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
				return new CheckboxTreeViewer(parent, style);
			}

			@Override
			protected WorkbenchJob doCreateRefreshJob() {
				WorkbenchJob job = super.doCreateRefreshJob();
				/*
				 * The default implementation calls super first, which unchecks
				 * items which don't match filter Then we need to run our listener
				 * as last so that doesn't happen (listeners run in order registered)
				 */
				job.addJobChangeListener(new JobChangeAdapter() {
					@Override
					public void done(IJobChangeEvent event) {
						// Checks are restored only when the refresh job finished with an OK result
						// and the tree still exists, since the page may be closed while the job
						// runs.
						if (event.getResult() != null
								&& event.getResult().isOK()
								&& !getViewer().getTree().isDisposed()) {
							// The full recorded checked set is re-applied, so items hidden and
							// then shown again by the filter come back checked.
							List<Object> selectedValues = getTablesToExport();
							/* Set the checked elements for the whole tree. */
							((CheckboxTreeViewer) getViewer()).setCheckedElements(selectedValues.toArray());
						}
					}
				});
				return job;
			}
		};
	}
	
	private void createLocationArea(Composite parent) {
		Composite locationComposite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(3).applyTo(locationComposite);
		GridDataFactory.fillDefaults().applyTo(locationComposite);

		Label l = new Label(locationComposite, SWT.NONE);
		l.setText(Messages.ViewsExportWizardPage_FileLocation); 
		GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
		l.setLayoutData(data);

		locationText = new Text(locationComposite, SWT.BORDER);
		TextInput.setAccessibleLabel(locationText, l);
		data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		locationText.setLayoutData(data);

		Button browseButton = new Button(locationComposite, SWT.PUSH);
		browseButton.setText(Messages.ViewsExportWizardPage_Browse); 
		data = new GridData(SWT.FILL, SWT.CENTER, false, false);
		browseButton.setLayoutData(data);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Overwrite prompting is turned off in the dialog; an existing file is instead
				// reported by checkPath when the chosen path lands in the text field.
				FileDialog fd = new FileDialog(getShell(), SWT.OPEN | SWT.SAVE);
				fd.setText(Messages.TablesExportWizardPage_SelectExportFile); 
				fd.setOverwrite(false);
				fd.setFilterExtensions(new String[] { "*".concat(TablesUIPlugin.XML_SUFFIX) }); //$NON-NLS-1$
				String file = fd.open();
				// open returns null when the dialog is cancelled, and the field then keeps its
				// current text.
				if (file != null) {
					locationText.setText(file);
				}
			}
		});
		
		// Prefers the path saved by the last export. Otherwise the default is the user's home
		// directory plus a fixed file name and the XML suffix.
		String lastFile = InternalTablesUIPlugin.getDefault().getPreferenceStore().getString("LAST_EXPORT_VIEWS_FILE"); //$NON-NLS-1$
		if (StringUtil.hasContent(lastFile)) {
			locationText.setText(lastFile);
		} else {
			String homeDirectory = System.getProperty("user.home"); //$NON-NLS-1$ - The user home directory
			String fileNamePlaceholder = "CICS_Explorer_Views"; //$NON-NLS-1$ - Placeholder for the file name.
			File exportLocation = new File (homeDirectory+File.separator+fileNamePlaceholder+TablesUIPlugin.XML_SUFFIX);
			locationText.setText(exportLocation.getAbsolutePath());
		}
		// The text was set before the modify listener was added, so the initial value is validated
		// explicitly here.
		checkPath();
		locationText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				checkPath();
				updatePageComplete();
			}
		});
	}
	
	/**
	 * Clears the previous warning, error and message first, so each check reflects only the
	 * current text. An empty field raises no error here, because an empty path does not exist.
	 * Empty text is rejected by updatePageComplete instead.
	 */
	private void checkPath() {
		DecoratorHelper.clearError(locationText);
		DecoratorHelper.clearWarning(locationText);
		setMessage(null);
		hasErrorMessage = false;
		try {
			// Paths.get throws InvalidPathException for text the platform cannot parse as a path;
			// that case becomes the error below.
			Path path = Paths.get(locationText.getText());
			File f = new File(path.toString());
			if (f.exists()){
				DecoratorHelper.warningControl(locationText, Messages.ViewsExportWizardPage_FileWillBeOverwritten); 
				setMessage(Messages.ViewsExportWizardPage_FileWillBeOverwritten, DialogPage.WARNING);
			}
			
			
		} catch (InvalidPathException | NullPointerException ex) {
			DecoratorHelper.errorControl(locationText, Messages.ViewsExportWizardPage_InvalidFileName); 
			setMessage(Messages.ViewsExportWizardPage_InvalidFileName, DialogPage.ERROR);
			hasErrorMessage = true;
		}
	}
	
	/**
	 * @return The list of checked elements to export
	 */
	public List<Object> getTablesToExport() {
		/* Get the checked items */
		List<Object> selectedValues = new ArrayList<Object>();
		// Returns the keys whose last recorded state is true. The order follows the HashMap, not
		// the table list.
		for(Object key : checkStates.keySet()) {
			if (((Boolean)checkStates.get(key))) {
				selectedValues.add(key);
			}
		}
		return selectedValues;
	}

	/**
	 * @return The file location as a String
	 */
	public String getFileLocation() {
		// Raw field text; the wizard appends the XML suffix if it is missing.
		return locationText.getText();
	}
	
	private void updatePageComplete() {
		// The page is complete only with a non-empty location, at least one element checked (in
		// checkStates, so a check that the filter hides counts), and no path error.
		if(!(StringUtil.hasContent(locationText.getText())) || getTablesToExport().isEmpty() || hasErrorMessage) {
			setPageComplete(false);
		} else {
			setPageComplete(true);
		}
	}
	
	private void fireCheckStateChanged(Object element, boolean state) {
		// The event names the tree viewer as its source and goes straight to the listener,
		// bypassing the viewer.
		checkStateListener.checkStateChanged(new CheckStateChangedEvent(treeViewer, element, state));
	}

	@SuppressWarnings("unchecked")
	private void setInitialCheckedViews() {
		// Null when the wizard was built with its no-arg constructor, and the page then starts
		// with nothing checked.
		if(initialViewSelection != null) {
			/* Check initially selected items*/
			for (Object selection : initialViewSelection) {
				// Only tables are checked, but the tree selection set below uses the whole initial
				// selection.
				if (selection instanceof Table) {
					treeViewer.setChecked(selection, true);
					fireCheckStateChanged(selection, true);
				}
			}
			/* Also select the initially selected items in this tree. */
			treeViewer.setSelection(new StructuredSelection(initialViewSelection));
		}
	}

}
