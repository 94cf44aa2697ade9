/*
 * Collects the tables checked on a single export page and writes them to an XML file through the
 * registry's static writer. The no-arg constructor builds a fresh shadow of the default registry.
 * The other constructor takes an existing shadow registry and a view selection for the page to
 * pre-check. addPages must run before performFinish, because finish reads the page it creates. On
 * finish, non-table objects are dropped, the XML suffix is added, and an overwrite is confirmed.
 * The path is saved as the LAST_EXPORT_VIEWS_FILE preference, which the page reads to prefill its
 * location field next time.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.AbstractTableRegistry;
import com.ibm.cics.explorer.tables.DefaultTableRegistry;
import com.ibm.cics.explorer.tables.ShadowTableRegistry;
import com.ibm.cics.explorer.tables.TablesPlugin;
import com.ibm.cics.explorer.tables.internal.TableSharingException;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.TablesUIPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.databinding.viewers.IViewerObservableList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public class TablesExportWizard extends Wizard implements
		IExportWizard {
	
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor "  //$NON-NLS-1$
		+ "5655-Y04 " //$NON-NLS-1$
		+ "(c) Copyright Example Vendor 2016 All Rights Reserved. " //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA " //$NON-NLS-1$
		+ "ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$
	
	private TablesExportWizardPage viewExportWizardPage;
	/**
	 * Registry whose tables the page lists; the no-arg constructor sets it to a shadow of the
	 * default registry.
	 */
	private ShadowTableRegistry shadowTableRegistry;
	/**
	 * Stays null with the no-arg constructor, and the page then starts with nothing checked.
	 */
	private IViewerObservableList initialViewSelection;
	
	/**
	 * No-arg constructor 
	 */
	public TablesExportWizard() {
		setWindowTitle(Messages.ViewsExportWizard_WindowTitle); 
		DefaultTableRegistry defaultRegistry = TablesPlugin.getDefault().getDefaultRegistry();
		shadowTableRegistry = new ShadowTableRegistry(defaultRegistry);
	}
	
	/**
	 * This will initialise the wizard with a ShadowTableRegistry and a selection in the table view.
	 * 
	 * @param shadowTableRegistry
	 * @param currentViewSelection
	 */
	public TablesExportWizard(ShadowTableRegistry shadowTableRegistry, IViewerObservableList currentViewSelection) {
		setWindowTitle(Messages.ViewsExportWizard_WindowTitle); 
		this.shadowTableRegistry = shadowTableRegistry;
		this.initialViewSelection = currentViewSelection;
	}

	@Override
	public void addPages() {
		// The page reference is kept because performFinish reads the checked tables and file
		// location from it.
		addPage(viewExportWizardPage = new TablesExportWizardPage(shadowTableRegistry, initialViewSelection));
	}

	
	@Override
	public boolean performFinish() {
		boolean success = false;
		// These come from the page's check-state map, so tables checked but hidden by the tree
		// filter are still exported.
		List<Object> objectsToExport = viewExportWizardPage.getTablesToExport();
		/* Filter the tables out of the checked objects */ 
		List<Table> tablesToExport = new ArrayList<Table>();
		for (Object o : objectsToExport) {
			if (o instanceof Table) {
				tablesToExport.add((Table)o);
			} 
		}
		String fileName = viewExportWizardPage.getFileLocation();
		/* If the file name does not contain the xml extension, then add it */
		if (!fileName.endsWith(TablesUIPlugin.XML_SUFFIX)) {
			fileName = fileName.concat(TablesUIPlugin.XML_SUFFIX); 
		}
		try {
			File file = new File(fileName);
			if (file.exists()) {
				// The page already shows an overwrite warning; this asks once more at finish. If
				// the user declines, success stays false and the wizard stays open.
				boolean confirmed = MessageDialog
						.openQuestion(getShell(), Messages.ViewsExportWizard_OverwriteFile,
								Messages.ViewsExportWizard_FileAlreadyExists);
				if (confirmed) {
					success = AbstractTableRegistry.writeViewsToFile(fileName, tablesToExport);
				}
			} else {
				success = AbstractTableRegistry.writeViewsToFile(fileName, tablesToExport);
			}
		} catch (TableSharingException e) {
			// A write failure is shown on the page and finish returns false, so the user can
			// change the location and retry.
			viewExportWizardPage.setErrorMessage(e.getLocalizedMessage());
		}
		// Saved whether or not the write succeeded, and with the suffix already appended.
		InternalTablesUIPlugin.getDefault().getPreferenceStore().setValue("LAST_EXPORT_VIEWS_FILE", fileName); //$NON-NLS-1$
		return success;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// Required by {@link IExportWizard}. Null implementation as no function is required here.
		
	}

}
