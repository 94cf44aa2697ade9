/*
 * Copies the tables chosen on a single import page into a shadow registry, replacing any table
 * with the same name. The no-arg constructor, used from the workbench import menu, wraps the
 * default registry and merges the result back on finish. The public one-argument constructor uses
 * the caller's shadow registry and leaves merging to the caller. After finish,
 * getFirstImportedTable returns the first table added.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.AbstractTableRegistry;
import com.ibm.cics.explorer.tables.ShadowTableRegistry;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.ActiveTableRegistry;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

public class TablesImportWizard extends Wizard implements
        IImportWizard {
    
    final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor "  //$NON-NLS-1$
            + "5655-Y04 " //$NON-NLS-1$
            + "(c) Copyright Example Vendor 2016 All Rights Reserved. " //$NON-NLS-1$
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " //$NON-NLS-1$
            + "ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Created in addPages; performFinish reads the selected tables and the name suffix from it.
	 */
	private TablesImportWizardPage pageOne;
	private ShadowTableRegistry shadowRegistry;
	/**
	 * True only through the no-arg constructor; then finish merges the shadow registry back to its
	 * source.
	 */
	private boolean commitOnFinish;
	/**
	 * Null until performFinish adds a table, and it is not reset by a later finish.
	 */
	private Table firstImportedTable;
	
	public TablesImportWizard() {
		this(new ShadowTableRegistry(TablesPlugin.getDefault().getDefaultRegistry()), true);
	}

	public TablesImportWizard(ShadowTableRegistry shadowRegistry) {
		this(shadowRegistry, false);
	}

	private TablesImportWizard(ShadowTableRegistry shadowRegistry, boolean commitOnFinish) {
		this.shadowRegistry = shadowRegistry;
		this.commitOnFinish = commitOnFinish;
	}
	
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}
	
	@Override
	public String getWindowTitle() {
		return Messages.ImportTablesWizard_ImportViews; 
	}
	
	@Override
	public void addPages() {
		pageOne = new TablesImportWizardPage(shadowRegistry);
		addPage(pageOne);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean performFinish() {
		/* We copy the selection in case we change the name. */
		Collection<Table> tablesToAdd = EcoreUtil.copyAll(pageOne.getSelectedViews());
		for (Table tableToAdd : tablesToAdd) {
			// A table named "Orders" with the suffix "copy" becomes "Orders copy"; an empty suffix
			// leaves the name unchanged.
			if(!pageOne.getManualSuffixText().isEmpty()) {
				// rename the new table with the suffix from the dialog wizard
				tableToAdd.setName(tableToAdd.getName() + " " + pageOne.getManualSuffixText()); //$NON-NLS-1$
			}
			// The name match runs after renaming, so an existing table with the final name is
			// deleted and replaced. When two selected tables end up with the same name, the later
			// one replaces the earlier.
			Table conflictingTable = AbstractTableRegistry.getTableWithName(shadowRegistry.getTables(), tableToAdd.getName());
			if(conflictingTable != null) {
				shadowRegistry.deleteTable(conflictingTable);
			}
			shadowRegistry.createNewTable(tableToAdd);
			// Records the first table in the collection's iteration order.
			if(firstImportedTable == null) {
				firstImportedTable = tableToAdd;
			}
		}
		if(commitOnFinish) {
			ActiveTableRegistry activeRegistry = InternalTablesUIPlugin.getDefault().getActiveRegistry();
			// Merges the shadow back to its source, then resets each modified table in the active
			// registry to its configuration settings, looking each one up by id.
			List<Table> modifiedTables = shadowRegistry.mergeBackToSourceRegistry().getModifiedTables();
			for(Table table : modifiedTables){
				activeRegistry.resetToConfigurationSettings(activeRegistry.getTable(table.getId()));
			}
			// Both branches return true, so finish always closes the wizard.
			return true;
		} else {
			return true;
		}
	}
	
	public Table getFirstImportedTable() {
		return firstImportedTable;
	}
}
