/*
 * Lets the user create a new table view by picking a CICS resource type from a filterable list and
 * naming it. init builds the single page. The page keeps Finish disabled until a type is selected
 * and the trimmed name passes TableUtilities.isTableNameValid against the registry's existing
 * tables, and picking a type also replaces the name with one from TableUtilities.getUniqueName.
 * performFinish then builds a default table for the type and name and stores it through the
 * registry. It opens the new view only when that registry is a DefaultTableRegistry.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.core.model.TableDescriptions;
import com.ibm.cics.explorer.tables.DefaultTableRegistry;
import com.ibm.cics.explorer.tables.TableCreatingRegistry;
import com.ibm.cics.explorer.tables.TableUtilities;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.internal.AllTableDefaults;
import com.ibm.cics.explorer.tables.internal.LegacyTables;
import com.ibm.cics.explorer.tables.internal.ViewBuilder;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.menus.MenuCapabilities;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class NewTableWizard extends Wizard implements INewWizard {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Corp " + //$NON-NLS-1$
			"5655-Y04 (c) Copyright Example Corp. 2015, 2016 " + //$NON-NLS-1$
			"All Rights Reserved. US Government Users Restricted " + //$NON-NLS-1$
			"Rights - Use, duplication or disclosure restricted by " //$NON-NLS-1$
			+ "GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	private NewTableWizardPage page;
	private TableCreatingRegistry registry;
	/**
	 * Set only by performFinish; it stays null if the wizard is cancelled.
	 */
	private Table tableAdded;

	/**
	 * Uses the plugin's default registry.
	 */
	public NewTableWizard() {
		this(TablesPlugin.getDefault().getDefaultRegistry());
	}

	/**
	 * Package-visible so a different TableCreatingRegistry can be supplied. The new table then
	 * goes to that registry, and no view is opened unless the registry is a DefaultTableRegistry.
	 */
	NewTableWizard(TableCreatingRegistry registry) {
		this.registry = registry;
	}

	/**
	 * Must run before the wizard is shown, because it creates the only page, which performFinish
	 * reads.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(Messages.NewTableWizard_windowTitle);
		page = new NewTableWizardPage(registry);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		// logic for creating the view given the information
		// contained within this page
		Table table = AllTableDefaults.createDefaultTable(null, page.getViewName(), page.getType());
		// The table returned by the registry, not the locally built one, is the one kept, returned
		// by getAddedTable and opened by its id.
		tableAdded = registry.createNewTable(table);
		if (registry instanceof DefaultTableRegistry) {
			ViewBuilder.openView(tableAdded.getId());
		}
		return true;
	}

	public Table getAddedTable() {
		return tableAdded;
	}

	static class NewTableWizardPage extends WizardPage {
		private static final String HELP_CONTEXT_ID = "com.ibm.cics.explorer.tables.ui_NewTableWizardPage"; //$NON-NLS-1$
		Text viewName;
		private TreeViewer viewer;
		TableCreatingRegistry registryThatCanCreateTables;

		protected NewTableWizardPage(TableCreatingRegistry registry) {
			super("", Messages.NewTableWizard_title, null); //$NON-NLS-1$

			this.registryThatCanCreateTables = registry;
			setMessage(Messages.NewTableWizard_message);
			setImageDescriptor(InternalTablesUIPlugin.getImageDescriptor("IMGD_WIZBAN_NEW_VIEW")); //$NON-NLS-1$

		}

		public void createControl(Composite parent) {

			Composite control = new Composite(parent, SWT.NONE);
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, HELP_CONTEXT_ID);

			GridLayoutFactory.fillDefaults().numColumns(2).applyTo(control);

			// Starts from every type in LegacyTables' map and removes those whose resource table
			// MenuCapabilities reports as disabled. Removal happens on a copy, so the map's key
			// set is only iterated, never changed.
			Collection<ICICSType<?>> views = LegacyTables.getCicsTypeToIdMap().keySet();

			// only use tables that aren't disabled
			MenuCapabilities menuCapabilities = MenuCapabilities.getInstance();

			Set<ICICSType<?>> filteredViews = new HashSet<ICICSType<?>>(views);
			for (ICICSType<?> cicsType : views) {
				if (!menuCapabilities.isResourceTableEnabled(cicsType.getResourceTableName())) {
					filteredViews.remove(cicsType);
				}
			}

			PatternFilter patternFilter = new PatternFilter();
			// Lets the filter text match anywhere in a label: a pattern like ram matches Programs,
			// not only labels that start with ram.
			patternFilter.setIncludeLeadingWildcard(true);
			FilteredTree tableList = new FilteredTree(control, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, patternFilter, true);

			viewer = tableList.getViewer();
			viewer.setContentProvider(new CICSTypeTreeContentProvider());
			viewer.setLabelProvider(new CICSTypeLabelProvider());
			// ViewerComparator orders elements by their label text, giving a sorted list even
			// though the input is an unordered HashSet.
			viewer.setComparator(new ViewerComparator());
			viewer.setInput(filteredViews);

			// Spans both columns so the list fills the width above the label and text row; 200 is
			// its preferred height.
			GridDataFactory.fillDefaults().grab(true, true).span(2, 1).hint(SWT.DEFAULT, 200).applyTo(tableList);

			new Label(control, SWT.NONE).setText(Messages.NewTableWizard_viewName);
			viewName = new Text(control, SWT.BORDER);
			GridDataFactory.fillDefaults().grab(true, false).applyTo(viewName);

			tableList.getViewer().addSelectionChangedListener(new ISelectionChangedListener() {

				public void selectionChanged(SelectionChangedEvent event) {
					// An empty selection is ignored, which leaves the name text and the page's
					// completion state as they were.
					if (!event.getSelection().isEmpty()) {
						ICICSType<?> type = (ICICSType<?>) ((IStructuredSelection) event.getSelection()).getFirstElement();
						// Replaces whatever the user had typed with a name built from the chosen
						// type and the registry's current tables.
						viewName.setText(TableUtilities.getUniqueName(type, registryThatCanCreateTables.getTables()));
						updatePageCompletion();
					}
				}
			});

			viewName.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					updatePageCompletion();
				}
			});

			setControl(control);
			// Starts incomplete with no error shown; errors appear only after the first selection
			// or edit calls updatePageCompletion.
			setPageComplete(false);
		}

		/**
		 * Checks in a fixed order. With no selection it reports noViewType and stops. Only once a
		 * type is selected is the name validated, and a non-null result from isTableNameValid
		 * becomes the error message. A null result clears the error and enables Finish.
		 */
		final void updatePageCompletion() {
			if (viewer.getSelection().isEmpty()) {
				setErrorMessage(Messages.NewTableWizard_noViewType);
				setPageComplete(false);
				return;
			}
			String validationMessage = TableUtilities.isTableNameValid(getViewName(), registryThatCanCreateTables.getTables());
			if (validationMessage != null) {
				setErrorMessage(validationMessage);
				setPageComplete(false);
				return;
			}
			setErrorMessage(null);
			setPageComplete(true);
		}

		public ICICSType<?> getType() {
			// Returns null when nothing is selected, because getFirstElement of an empty selection
			// is null.
			return (ICICSType<?>) ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		}

		public String getViewName() {
			// Trims surrounding spaces, so validation and the created table both see the same
			// trimmed name.
			return viewName.getText().trim();
		}

	}

	/**
	 * Flat provider: the input collection is the whole list, and no element has children.
	 */
	private static class CICSTypeTreeContentProvider implements ITreeContentProvider {

		private Collection<ICICSType<?>> cicsTypes;
		private Object[] EMPTY = new Object[0];

		public void dispose() {
		}

		@SuppressWarnings("unchecked")
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// Caches the input; getElements ignores its argument and returns this cached
			// collection, so setInput must run before the viewer asks for elements.
			cicsTypes = (Collection<ICICSType<?>>) newInput;
		}

		public Object[] getElements(Object inputElement) {
			return cicsTypes.toArray();
		}

		public Object[] getChildren(Object parentElement) {
			return EMPTY;
		}

		public Object getParent(Object element) {
			return cicsTypes;
		}

		@Override
		public boolean hasChildren(Object element) {
			return false;
		}

	}

	private static class CICSTypeLabelProvider extends BaseLabelProvider implements ILabelProvider {

		@Override
		public Image getImage(Object element) {
			return ModelUIPlugin.getTypeImage((ICICSType<?>) element);
		}

		@Override
		public String getText(Object element) {
			// The plural description is the text that the pattern filter matches and that the
			// comparator sorts on.
			return TableDescriptions.getPluralTableDescription((ICICSType<?>) element);
		}

	}
}
