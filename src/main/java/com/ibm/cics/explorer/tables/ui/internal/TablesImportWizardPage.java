/*
 * Wizard page that lets the user pick a local file path or an http/https URL, reads the tables it
 * holds, and lets them check which ones to import, with an optional suffix added to each name.
 * Each edit of the location box, and each use of Browse, calls checkPathOrURL, which clears the
 * page at once and schedules a lookup one second later on a shared timer thread; the lookup posts
 * its result back to the display thread through displaySync. A loaded Tables model becomes the
 * input of a checkbox tree inside a FilteredTree, and tablesLoaded checks every row and marks the
 * page complete. Check changes, suffix keystrokes and filter refreshes rerun updateTables, which
 * rebuilds conflictingViews from the shadow registry; the label providers read that list to
 * colour, tool-tip and flag conflicting rows. checkStates keeps check marks per element so they
 * can be restored after the filter rebuilds the tree.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.explorer.tables.AbstractTableRegistry;
import com.ibm.cics.explorer.tables.ShadowTableRegistry;
import com.ibm.cics.explorer.tables.internal.TableSharingException;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.model.Tables;
import com.ibm.cics.explorer.tables.model.TablesPackage;
import com.ibm.cics.explorer.tables.ui.DecoratorHelper;
import com.ibm.cics.explorer.tables.ui.TablesUIPlugin;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.io.File;
import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.jface.databinding.viewers.ObservableListTreeContentProvider;
import org.eclipse.jface.databinding.viewers.TreeStructureAdvisor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.internal.net.auth.NetAuthenticator;
import org.eclipse.ui.progress.WorkbenchJob;

public class TablesImportWizardPage extends WizardPage {
	static final String COPYRIGHT = "Licensed Materials - Property of Sample Vendor Ltd. 5655-Y04 (c) Copyright Sample Vendor Ltd. 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Ltd."; 
	
	/**
	 * Registry of tables that already exist; updateTables looks up each checked name, suffix
	 * included, in its getTables() to find conflicts.
	 */
	private ShadowTableRegistry shadowRegistry;
	private Text fileLocationTextBox;
	private CheckboxTreeViewer treeViewer;
	private TreeColumnLayout treeLayout;
	private TreeColumn nameColumn;
	private TreeColumn conflictColumn;
	private Text manualSuffixText;
	/**
	 * Names, suffix included, of checked tables that already exist in the shadow registry.
	 * updateTables replaces it before refreshing the tree, because every label provider reads it
	 * while the rows are repainted.
	 */
	private List<String> conflictingViews = new ArrayList<String>();
	/**
	 * Check mark per tree element, written by the check listener and by selectAll and deselectAll.
	 * The refresh job re-applies every key mapped to true once the filter has rebuilt the tree
	 * items.
	 */
	final Map<Object, Object> checkStates = new HashMap<Object, Object>();

	protected static final String HELP_CONTEXT_ID = "com.ibm.cics.explorer.tables.ui_TablesImportWizardPage"; //$NON-NLS-1$

	/**
	 * Static, so one timer thread serves every instance of the page; java.util.Timer runs its
	 * tasks one after another on that thread.
	 */
	private static Timer textTimer = new Timer();
	/**
	 * Lookup for the most recent location; checkPathOrURL cancels it before scheduling a new one,
	 * so only the latest input is reported.
	 */
	private TimerTask tablesLookupTask;

	private static final Debug DEBUG = new Debug(TablesImportWizardPage.class);

	public TablesImportWizardPage(ShadowTableRegistry shadowRegistry) {
		super(Messages.ImportTablesWizardPage_ImportViews);
		this.shadowRegistry = shadowRegistry;
		setTitle(Messages.ImportTablesWizardPage_ImportViews);
		setDescription(Messages.ImportTablesWizardPage_SelectImportFile);
		setImageDescriptor(InternalTablesUIPlugin.getImageDescriptor("IMGD_WIZBAN_IMPORT_VIEWS")); //$NON-NLS-1$
	}

	/**
	 * Create contents of the wizard.
	 * 
	 * @param parent
	 */
	@Override
	public void createControl(Composite parent) {
		// The help context is attached to the parent composite, not to the container created
		// below.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HELP_CONTEXT_ID);

		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(1, false));
		GridDataFactory.fillDefaults().applyTo(container);

		Composite locationComposite = new Composite(container, SWT.NONE);
		locationComposite.setLayout(new GridLayout(3, false));
		GridDataFactory.fillDefaults().grab(true, false).applyTo(locationComposite);

		Composite treeComposite = new Composite(container, SWT.NONE);
		treeComposite.setLayout(new GridLayout(1, false));
		GridDataFactory.fillDefaults().grab(true, true).hint(500, 400).applyTo(treeComposite);

		Composite buttonComposite = new Composite(container, SWT.NONE);
		buttonComposite.setLayout(new GridLayout(2, false));
		GridDataFactory.fillDefaults().grab(true, false).applyTo(buttonComposite);

		Composite suffixComposite = new Composite(container, SWT.NONE);
		suffixComposite.setLayout(new GridLayout(2, false));
		GridDataFactory.fillDefaults().grab(true, false).applyTo(suffixComposite);

		Label locationLabel = new Label(locationComposite, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).applyTo(locationLabel);
		locationLabel.setText(Messages.ViewsExportWizardPage_FileLocation);

		fileLocationTextBox = new Text(locationComposite, SWT.SINGLE | SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(fileLocationTextBox);
		fileLocationTextBox.setText(""); //$NON-NLS-1$
		// Each keystroke restarts the delayed lookup, so a path typed character by character is
		// checked only once typing pauses for a second.
		fileLocationTextBox.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				checkPathOrURL(getFileLocation());
			}
		});

		Button browseButton = new Button(locationComposite, SWT.PUSH);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).applyTo(browseButton);
		browseButton.setText(Messages.ImportTablesWizardPage_Browse);
		browseButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				FileDialog fileDialog = new FileDialog(container.getShell(), SWT.OPEN);
				fileDialog.setText(Messages.ImportTablesWizardPage_SelectImportFile);
				fileDialog.setFilterExtensions(new String[] { "*" + TablesUIPlugin.XML_SUFFIX }); //$NON-NLS-1$
				
				// open returns null when the dialog is cancelled; the text is then left alone and
				// its current value is checked again below.
				String path = fileDialog.open();
				if (path != null) {
					fileLocationTextBox.setText(path);
				}
				
				checkPathOrURL(getFileLocation());
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent event) {
				widgetSelected(event);
			}
		});
				
		// Each call fills one row of the three-column grid: an empty label under the location
		// label, then a styled text spanning the other two columns.
		createStyledExample(locationComposite, Messages.TablesImportWizardPage_exampleDriveLetterLabel, Messages.TablesImportWizardPage_exampleDriveLetter);
		createStyledExample(locationComposite, Messages.TablesImportWizardPage_exampleHttpUrlLabel, Messages.TablesImportWizardPage_exampleHttpUrl);
			
		FilteredTree filteredTree = createFilteredTree(treeComposite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(filteredTree);

		Button selectAll = new Button(buttonComposite, SWT.PUSH);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).applyTo(selectAll);
		selectAll.setText(Messages.ImportTablesWizardPage_SelectAll);
		selectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectAll();
			}
		});

		Button deselectAll = new Button(buttonComposite, SWT.PUSH);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).applyTo(deselectAll);
		deselectAll.setText(Messages.ImportTablesWizardPage_DeselectAll);
		deselectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				deselectAll();
			}
		});

		Label suffixLabel = new Label(suffixComposite, SWT.NONE);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).applyTo(suffixLabel);
		suffixLabel.setText(Messages.ImportTablesWizardPage_AddSuffix);

		manualSuffixText = new Text(suffixComposite, SWT.SINGLE | SWT.BORDER);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(manualSuffixText);
		manualSuffixText.setText(""); //$NON-NLS-1$
		manualSuffixText.addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent e) {
				updateTables();
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}
		});

		// Runs with no input yet, so no element is checked, no conflict is found and the message
		// is cleared; it reads the tree and the suffix box, so both must already exist here.
		updateTables();
		setControl(container);
		fileLocationTextBox.setFocus();
		// The page stays incomplete until a lookup succeeds and tablesLoaded runs.
		setPageComplete(false);
	}

	/**
	 * Bolds only the example part of the text. With a label 8 characters long, the text is the
	 * label, a space and the example, and the bold range starts at 9 and runs for the example's
	 * length.
	 */
	private static void createStyledExample(Composite childArea, String label, String example) {
		new Label(childArea, SWT.NONE);
		StyledText styledText = new StyledText(childArea, SWT.READ_ONLY);
		styledText.setBackground(childArea.getBackground());
		styledText.setText(label + " " + example); //$NON-NLS-1$
		StyleRange exampleStyle = new StyleRange();
		exampleStyle.start = label.length() + 1;
		exampleStyle.length = example.length();
		exampleStyle.fontStyle = SWT.BOLD;
		styledText.setStyleRange(exampleStyle);
		GridData data = new GridData(SWT.FILL, SWT.CENTER, false, false);
		data.horizontalSpan = 2;
		data.widthHint = 200;
		styledText.setLayoutData(data);
	}

	/**
	 * Checks the fileLoc contains valid tables export XML data.
	 * The check is done in a separate thread, started 1 second after the last change.
	 * 
	 * @param fileLoc path or URL to the file
	 */
	private void checkPathOrURL(final String fileLoc) {
		// The message, the tree content and completeness are reset at once, so Finish cannot act
		// on the previous file while the new location is still being checked.
		setMessage(null);
		treeViewer.setInput(null);
		setPageComplete(false);
		
		if (tablesLookupTask != null) {
			// A task not yet run is dropped; one already running sees its cancelled flag, and all
			// its display updates are then skipped.
			tablesLookupTask.cancel();
		}

		tablesLookupTask = new TimerTask() {
			// Needed because TimerTask.cancel does not stop a run already in progress; each
			// display update in this task checks it.
			private boolean cancelled;

			@Override
			public void run() {
				if (fileLoc.startsWith("http://") || fileLoc.startsWith("https://")) { //$NON-NLS-1$ //$NON-NLS-2$
					checkURL(fileLoc);
				} else {
					checkPath(fileLoc);
				}
			}

			@Override
			public boolean cancel() {
				cancelled = true;
				return super.cancel();
			}
			
			private void checkURL(String urlToTest) {
				if (urlToTest.startsWith("http://") || urlToTest.startsWith("https://")) { //$NON-NLS-1$ //$NON-NLS-2$
					// Only URLs ending in ".xml" (case-sensitive) are connected to; any other URL
					// gets the URLEndWithXML error with no network access.
					if (urlToTest.endsWith(".xml")) { //$NON-NLS-1$
						// Informational message shown while the connection is tried; the
						// connection check below blocks this timer thread.
						handleInputFileInformation(Messages.TablesImportWizardPage_CheckURLForXML);
						boolean specificUrlMsg = false;
						try {
							URL url = new URL(urlToTest);
							boolean validUrl = isUrlValid(url);
								
							// A newer input cancelled this task during the network check, so its
							// outcome is dropped.
							if (cancelled) {
								return;
							}
							
							// From here on a specific outcome is reported, so the finally block
							// will not add the generic URLNotChecked message.
							specificUrlMsg = true;
							if (validUrl) {
								setTables(URI.createURI(url.toString()));
							} else {
								setErrorMessageOnDisplayThread(Messages.TablesImportWizardPage_NoConnectionMade);
							}
						} catch (IllegalArgumentException | MalformedURLException e) {
							setErrorMessageOnDisplayThread(Messages.TablesImportWizardPage_URLMalformed);
							specificUrlMsg = true;
						} finally {
							// Reached with specificUrlMsg false when the task returned because it
							// was cancelled, where the cancelled check then drops the message, or
							// when an unchecked exception other than those caught escaped before
							// the result was known.
							if (!isPageComplete() && !specificUrlMsg) {
								setErrorMessageOnDisplayThread(Messages.TablesImportWizardPage_URLNotChecked);
							}
						}
					} else {
						setErrorMessageOnDisplayThread(Messages.TablesImportWizardPage_URLEndWithXML);
					}
				} else {
					setErrorMessageOnDisplayThread(Messages.TablesImportWizardPage_URLEndWithXML);
				}
			}
		
			private void checkPath(String fileLocation) {
				// An empty location only restores the prompt. No error is shown, and the page
				// stays incomplete, as checkPathOrURL left it.
				if (fileLocation.isEmpty()) {
					displaySync(new Runnable() {
						@Override
						public void run() {
							setDescription(Messages.ImportTablesWizardPage_SelectImportFile);
						}
					});
				} else {
					// A relative path resolves against the process working directory;
					// getAbsolutePath below gives the full form for the file URI.
					File file = new File(fileLocation);
					if (!file.exists()) {
						setErrorMessageOnDisplayThread(Messages.ImportTablesWizardPage_FileNotFound);
					} else if (file.isDirectory()) {
						setErrorMessageOnDisplayThread(Messages.TablesImportWizardPage_DirectoryError);
					} else {
						setTables(URI.createFileURI(file.getAbsolutePath()));
					}
				}
			}

			// Shows an error both as a decoration on the location box and as the page message. It
			// is skipped once the box is disposed or the task is cancelled, so a superseded lookup
			// cannot overwrite newer state.
			private void setErrorMessageOnDisplayThread(final String message) {
				displaySync(new Runnable() {
					@Override
					public void run() {
						if (!fileLocationTextBox.isDisposed() && !cancelled) {
							DecoratorHelper.errorControl(fileLocationTextBox, message);
							setMessage(message, ERROR);
						}
					}
				});
			}
			
			// Uses the same decoration call as errors, but sets the page message at INFORMATION
			// level.
			private void handleInputFileInformation(final String message) {
				displaySync(new Runnable() {
					@Override
					public void run() {
						if (!fileLocationTextBox.isDisposed() && !cancelled) {
							DecoratorHelper.errorControl(fileLocationTextBox, message);
							setMessage(message, IMessageProvider.INFORMATION);
						}
					}
				});
			}

			// readViews runs on the timer thread so reading a file or URL does not block the UI;
			// only tablesLoaded runs on the display thread. A TableSharingException is shown using
			// its own message.
			private void setTables(final URI uri) {
				try {
					final Tables tables = TableSharingFileHelper.readViews(uri);
					displaySync(new Runnable() {
						@Override
						public void run() {
							if (!fileLocationTextBox.isDisposed() && !cancelled) {
								tablesLoaded(tables);
							}
						}
					});
				} catch (TableSharingException e) {
					setErrorMessageOnDisplayThread(e.getMessage());
				}
			}
		};
		// Delay in milliseconds before the lookup starts; a newer call within that second cancels
		// this task first.
		textTimer.schedule(tablesLookupTask, 1000);
	}

	/**
	 * Runs a runnable on the display thread and waits for it to finish. Once the page is disposed
	 * the runnable is dropped, so a lookup that ends after the wizard closed does not throw and end
	 * the shared timer thread.
	 * 
	 * @param r Runnable to execute
	 */
	private void displaySync(final Runnable r) {
		// syncExec blocks the timer thread until the runnable finishes, so each step of a lookup
		// shows in order before the next begins.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if (!getControl().isDisposed()) {
					r.run();
				}
			}
		});
	}
	
	/**
	 * Check if a URL is valid and reachable.
	 * <p>
	 * Uses the NetAuthenticator if required.
	 * </p>
	 * 
	 * @param url URL to check
	 * @return true if the URL is valid and reachable
	 */
	static boolean isUrlValid(URL url) {
		// A null URL is rejected without any connection attempt.
		if (url == null) {
			return false;
		}

		try {
			// The cast relies on the URL being http or https; the only caller, checkURL, checks
			// that prefix first.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// HEAD asks for headers only, so reachability is tested without downloading the file.
			conn.setRequestMethod("HEAD"); //$NON-NLS-1$
			// Only the connect phase is bounded, in milliseconds.
			conn.setConnectTimeout(3000);
			// Sets the default authenticator for the whole JVM, so any credential request during
			// this connection goes through NetAuthenticator.
			Authenticator.setDefault(new NetAuthenticator());
			// The result rests on connect succeeding; no response code is read here.
			conn.connect();
			conn.disconnect();
			return true;
		} catch (IllegalArgumentException | IOException e) {
			DEBUG.warning("isUrlValid()", "Error connecting to supplied URL", e); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
	}

	/**
	 * Runs on the display thread. setInput must come before selectAll, because selectAll walks the
	 * tree items that exist at that moment.
	 */
	private void tablesLoaded(final Tables tables) {
		DecoratorHelper.clearError(fileLocationTextBox);
		treeViewer.setInput(tables);
		selectAll();
		setDescription(Messages.ImportTablesWizardPage_SelectViewsToImport);
		setPageComplete(true);
	}

	private void selectAll() {
		// Only root items are walked; since hasChildren always returns false, every table is a
		// root. Recording each mark in checkStates lets the filter refresh restore it.
		for (TreeItem rootTreeItem : treeViewer.getTree().getItems()) {
			treeViewer.setSubtreeChecked(rootTreeItem.getData(), true);
			checkStates.put(rootTreeItem.getData(), true);
		}
		updateTables();
	}

	private void deselectAll() {
		for (TreeItem rootTreeItem : treeViewer.getTree().getItems()) {
			treeViewer.setSubtreeChecked(rootTreeItem.getData(), false);
			checkStates.put(rootTreeItem.getData(), false);
		}
		updateTables();
	}

	/**
	 * For each checked table the name with suffix is looked up in the registry. For example, table
	 * "A" with suffix "copy" conflicts only if a table named "A copy" already exists.
	 */
	final void updateTables() {
		conflictingViews = new ArrayList<String>();
		for (Table selectedView : getSelectedViews()) {
			final String tableName = getTableNameWithSuffix(selectedView);
			Table conflictingTable = AbstractTableRegistry.getTableWithName(shadowRegistry.getTables(), tableName);
			if (conflictingTable != null) {
				conflictingViews.add(tableName);
			}
		}
		// The refresh repaints every row, so the label providers pick up the new conflict list.
		treeViewer.refresh();
		// Set each time because the layout gives this column a weight of 0.
		conflictColumn.setWidth(35);
		if (!conflictingViews.isEmpty()) {
			// The warning carries the count; for example, two conflicts bind 2 into the message.
			// Clearing in the else branch also removes any earlier error or info message.
			setMessage(NLS.bind(Messages.ImportTablesWizardPage_ConflictsMessage, conflictingViews.size()), WARNING);
		} else {
			setMessage(null);
		}
	}

	public String getFileLocation() {
		return fileLocationTextBox.getText();
	}

	/**
	 * Returns a new list holding only Table instances, in the order getCheckedElements gives them.
	 */
	public List<Table> getSelectedViews() {
		List<Table> selectedViews = new ArrayList<Table>();

		for (Object object : treeViewer.getCheckedElements()) {
			if (object instanceof Table) {
				selectedViews.add((Table) object);
			}
		}
		return selectedViews;
	}

	public String getManualSuffixText() {
		return manualSuffixText.getText();
	}

	/**
	 * The suffix is joined with a single space, the same rule getText uses, so conflict lookups
	 * and displayed names match.
	 */
	private String getTableNameWithSuffix(Table table) {
		String tableName = table.getName();
		if (!getManualSuffixText().isEmpty()) {
			tableName += " " + getManualSuffixText(); //$NON-NLS-1$
		}
		return tableName;
	}

	private FilteredTree createFilteredTree(Composite parent) {
		final ImportViewsNameLabelProvider viewNamesLabelProvider = new ImportViewsNameLabelProvider();

		int style = SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL;
		// Matching uses the label text, suffix included, so a filter pattern can also match the
		// suffix.
		final PatternFilter patternFilter = new PatternFilter() {
			@Override
			protected boolean isLeafMatch(Viewer viewer, Object element) {
				String labelText = viewNamesLabelProvider.getText(element);
				if (labelText == null) {
					return false;
				}
				return wordMatches(labelText);
			}
		};
		// Lets a pattern match inside a word, not only at its start.
		patternFilter.setIncludeLeadingWildcard(true);
		FilteredTree filteredTree = new FilteredTree(parent, style, patternFilter, true) {
			@Override
			protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
				// Supplies a checkbox viewer so the cast to CheckboxTreeViewer below holds.
				return new CheckboxTreeViewer(parent, style);
			}
			
			@Override
			protected WorkbenchJob doCreateRefreshJob() {
				WorkbenchJob workbenchJob = super.doCreateRefreshJob();
				workbenchJob.addJobChangeListener(new JobChangeAdapter() {
					@Override
					public void done(IJobChangeEvent event) {
						// Restoring is skipped when the filter job failed or was cancelled, or
						// when the tree is already disposed.
						if (event.getResult() == null || !event.getResult().isOK() || getViewer().getTree().isDisposed()) {
							return;
						}
						
						// Rebuilding the filter loses the viewer's check marks, so each element
						// stored as true in checkStates is checked again and conflicts are
						// recomputed.
						ArrayList<Object> selectedValues = new ArrayList<Object>();
						for (Object key : checkStates.keySet()) {
							if ((Boolean) checkStates.get(key)) {
								selectedValues.add(key);
							}
						}
						((CheckboxTreeViewer) getViewer()).setCheckedElements(selectedValues.toArray());
						updateTables();
					}
				});
				return workbenchJob;
			}
		};

		treeViewer = (CheckboxTreeViewer) filteredTree.getViewer();
		treeViewer.setComparator(new ViewerComparator() {
			// overrides the compare to only work on names even if there are
			// duplicate names.
			@Override
			public int compare(Viewer viewer, Object e1, Object e2) {
				if (e1 instanceof Table && e2 instanceof Table) {
					// Tables are ordered by name using the default comparator's string order;
					// equal names give 0, and pairs that are not both tables count as equal.
					return this.getComparator().compare(((Table) e1).getName(), ((Table) e2).getName());
				}
				return 0;
			}
		});

		treeViewer.addCheckStateListener(new ICheckStateListener() {
			@Override
			public void checkStateChanged(CheckStateChangedEvent event) {
				// Records a manual check or uncheck so it survives the next filter refresh.
				checkStates.put(event.getElement(), event.getChecked());
				updateTables();
			}
		});

		final TreeStructureAdvisor structureAdvisor = new TreeStructureAdvisor() {
			@Override
			public Boolean hasChildren(Object element) {
				// Every element is a leaf, so the tree shows a flat list of tables.
				return false;
			}
		};
		final IObservableFactory listFactory = new IObservableFactory() {
			@Override
			public IObservable createObservable(final Object target) {
				if (target instanceof Tables) {
					final Tables tables = (Tables) target;
					// Observing the TABLES__TABLES list keeps the tree in step with changes to the
					// loaded model; any target other than Tables yields null and so has no
					// children.
					return EMFObservables.observeList(tables, TablesPackage.Literals.TABLES__TABLES);
				}
				return null;
			}
		};
		treeViewer.setContentProvider(new ObservableListTreeContentProvider(listFactory, structureAdvisor));

		nameColumn = new TreeColumn(treeViewer.getTree(), SWT.LEFT);
		conflictColumn = new TreeColumn(treeViewer.getTree(), SWT.RIGHT);

		TreeViewerColumn nameViewerColumn = new TreeViewerColumn(treeViewer, nameColumn);
		TreeViewerColumn conflictViewerColumn = new TreeViewerColumn(treeViewer, conflictColumn);

		nameViewerColumn.setLabelProvider(viewNamesLabelProvider);
		conflictViewerColumn.setLabelProvider(new ImportViewsConflictLabelProvider());
		// Enables the getToolTipText override in the label providers; NO_RECREATE lets the tooltip
		// stay up while the pointer moves within it.
		ColumnViewerToolTipSupport.enableFor(treeViewer, ToolTip.NO_RECREATE);

		treeLayout = new TreeColumnLayout();
		treeViewer.getTree().getParent().setLayout(treeLayout);
		// The name column takes all the spare width; the conflict column gets weight 0 and relies
		// on the fixed width set in updateTables.
		treeLayout.setColumnData(nameColumn, new ColumnWeightData(100));
		treeLayout.setColumnData(conflictColumn, new ColumnWeightData(0));

		return filteredTree;
	}

	/**
	 * The base label provider for the import tree
	 */
	public class ImportViewsLabelProvider extends StyledCellLabelProvider {
		/**
		 * Each provider instance allocates its own Color and frees it in dispose.
		 */
		private final Color conflictBackground = new Color(Display.getCurrent(), 0xFF, 0xFF, 0xD2);

		@Override
		public void update(ViewerCell cell) {
			// A null background restores the default, so a row that stops conflicting loses its
			// highlight.
			Color background = null;
			if (cell.getElement() instanceof Table) {
				Table table = (Table) cell.getElement();
				if (conflictingViews.contains(getTableNameWithSuffix(table))) {
					background = conflictBackground;
				}
			}

			cell.setBackground(background);
			super.update(cell);
		}

		@Override
		public void dispose() {
			conflictBackground.dispose();
			super.dispose();
		}

		@Override
		public String getToolTipText(Object element) {
			if (element instanceof Table) {
				Table table = (Table) element;
				if (conflictingViews.contains(getTableNameWithSuffix(table))) {
					return Messages.ImportTablesWizardPage_ConflictTooltip;
				}
			}
			return null;
		}
	}
	
	/**
	 * The label provider for the name column
	 */
	public class ImportViewsNameLabelProvider extends ImportViewsLabelProvider implements ILabelProvider {
		/**
		 * Rebuilt at the start of each update, before getText adds a range to it.
		 */
		List<StyleRange> styleRanges;

		@Override
		public void update(ViewerCell cell) {
			styleRanges = new ArrayList<StyleRange>();
			
			// getText fills styleRanges, so the ranges are applied only after the text is set;
			// super.update then sets the conflict background.
			cell.setText(getText(cell.getElement()));
			cell.setImage(getImage(cell.getElement()));
			cell.setStyleRanges(styleRanges.toArray(new StyleRange[0]));
			super.update(cell);
		}

		@Override
		public Image getImage(Object element) {
			if (element instanceof Table) {
				Table table = (Table) element;
				return ModelUIPlugin.getTypeImage(table.getType());
			}
			return null;
		}

		@Override
		public String getText(Object element) {
			String text = null;
			if (element instanceof Table) {
				Table table = (Table) element;
				String name = table.getName();
				String suffix = getManualSuffixText();
				text = name;
				if (suffix != null && !suffix.isEmpty()) {
					text += " " + suffix; //$NON-NLS-1$
					// With name "ABC" and suffix "v2" the text is "ABC v2", and the blue range
					// starts at 4 and runs for 2 characters, covering just the suffix.
					int start = name.length() + 1;
					int length = suffix.length();
					styleRanges.add(new StyleRange(start, length, Display.getCurrent().getSystemColor(SWT.COLOR_BLUE), null));
				}

			}
			return text;
		}
	}
	
	/**
	 * The label provider for the conflict column
	 */
	public class ImportViewsConflictLabelProvider extends ImportViewsLabelProvider {
		@Override
		public void update(ViewerCell cell) {
			// A null image clears a warning icon left from an earlier conflict on this row.
			Image image = null;
			if (cell.getElement() instanceof Table) {
				Table table = (Table) cell.getElement();
				if (conflictingViews.contains(getTableNameWithSuffix(table))) {
					image = InternalTablesUIPlugin.getImage("IMGD_WARNING"); //$NON-NLS-1$
				}
			}
			cell.setImage(image);
			super.update(cell);
		}
	}
}
