package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.core.model.IResourcesModel;
import com.ibm.cics.core.model.ModelStatus;
import com.ibm.cics.core.ui.properties.CICSTypePropertySource;
import com.ibm.cics.eclipse.common.runtime.Activator;
import com.ibm.cics.explorer.tables.model.AggregationFunctionSetting;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.explorer.tables.ui.internal.Messages;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard that exports the table's model data to a CSV file through LoadDataAndExportOperation.
 */
public class ExportViewWizard extends Wizard implements IExportWizard {
	
	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2021 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private static final Debug DEBUG = new Debug(ExportViewWizard.class);

	protected ExportViewWizardPage page;
	protected IResourcesModel model;
	protected Table table;

	private CICSTypePropertySource propertySource;
	private List<AggregationFunctionSetting> aggregationFunctionSetting;

	/**
	 * Constructs a wizard with the specified model
	 * @param model the model to use
	 */
	public ExportViewWizard(Table table, IResourcesModel model, List<AggregationFunctionSetting> aggregationFunctionSetting, CICSTypePropertySource propertySource) {
		this.table = table;
		this.model = model;
		this.aggregationFunctionSetting = aggregationFunctionSetting;
		this.propertySource = propertySource;
		// The export runs in the container with a progress monitor, so one must be provided.
		setNeedsProgressMonitor(true);
		setHelpAvailable(false);
		// This setting is static, so it hides the help button for tray dialogs opened afterwards,
		// not only this wizard.
		TrayDialog.setDialogHelpAvailable(false);
		setWindowTitle(Messages.ExportViewWizard_windowTitle);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		
		boolean exportFinished = false;
		
		// Check the filename (and any directory) for errors
		FileNameAndPathHelper fileNameAndPath = new FileNameAndPathHelper(page.getFilePath(), ".csv"); //$NON-NLS-1$
		
		// Will refer to a problem with the file or directory
		IStatus status = Status.OK_STATUS;
		// A missing parent directory is an error only when the user did not ask for it to be
		// created, in which case the operation creates it. Any other non-OK path status is treated
		// as a parse error.
		switch (fileNameAndPath.getStatus()) {
		case OK:
			break;
		case PARENT_DIRECTORY_NOT_FOUND:
			if (!page.createDirectoryCheckbox.getSelection()) {
				status = new Status(IStatus.ERROR, "com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
					NLS.bind(Messages.LoadDataAndExportOperation_didNotExist, fileNameAndPath.getFilePath()));
			}
			break;
		default:
			status = new Status(IStatus.ERROR, "com.ibm.cics.explorer.tables.ui", //$NON-NLS-1$
					NLS.bind(Messages.ExportViewWizard_ErrorParsingPath,page.getFilePath()));
			break;
			
		}
		
		// A chance to interrupt if can deduce problem with the file now, or have 
		// user options to overwrite
		if (status.isOK()) {
			File outputFile = fileNameAndPath.getFile();
			// A returned false keeps the wizard open and skips page.finish below.
			if (!checkSaveCanBegin(outputFile, outputFile.exists())) {
				return false;
			}

			LoadDataAndExportOperation op = new LoadDataAndExportOperation(table, model, outputFile, aggregationFunctionSetting, propertySource, page.createDirectoryCheckbox.getSelection());
			try {
				// The operation runs forked and cancellable. Cancelling or a failure inside it
				// arrives as one of the caught exceptions.
				getContainer().run(true, true, op);
				status = op.getStatus();
				if (status.isOK()) {
					exportFinished = true;
					Activator.log(IStatus.INFO, NLS.bind(Messages.ExportViewWizard_ExportComplete, outputFile.getAbsolutePath()), null);
				} else {
					// A failed status with an empty message leaves the wizard open without error
					// text.
					if (!status.getMessage().isEmpty()) {
						showErrorMessage(status.getMessage());
					}
				}
			} catch (InvocationTargetException | InterruptedException e) {
				DEBUG.warning("performFinish", e); //$NON-NLS-1$
				showErrorMessage(e.getMessage());
			}
		} else {
			DEBUG.warning("performFinish", status.getMessage()); //$NON-NLS-1$
			showErrorMessage(status.getMessage());
		}
		
		// Runs for success and failure alike. Returning false keeps the wizard open for another
		// try.
		page.finish();
		return exportFinished;
	}


	/**
	 * @param message text to display on error
	 */
	protected void showErrorMessage(String message) {
		page.setErrorMessage(message);
		page.validateCompletion();
	}
	

	/**
	 * Checks if the save can be attempted given the state of the file system.
	 *
	 * @param outputFile the name of the chosen file
	 * @param exists flag saying whether the file is known to exist
	 * @return true if the save can begin
	 */
	private boolean checkSaveCanBegin(File outputFile, boolean exists) {
		
		// The model must exist with OK status, otherwise nothing is exported.
		if (!tableHasContents()) {
			showErrorMessage(Messages.LoadDataAndExportOperation_noTableFound);
			return false;
		}

		if (exists) {
			if (outputFile.isDirectory()) {
				showErrorMessage(NLS.bind(Messages.ExportViewWizard_IsADirectory, outputFile.getPath()));
				return false;
			}
			if (!(page.overwriteExistingFilesCheckbox.getSelection()) && page.createOverwriteDialog(outputFile) == "NO") { //$NON-NLS-1$
					return false;
				}
		}
		return true;
	}
	
	/**
	 * @return if the table to be exported has data
	 */
	private boolean tableHasContents() {
		// Only the model status is checked, not whether there are any rows.
		if (model != null && model.getStatus() == ModelStatus.OK) {
			return true;
		}
		return false;
	}
	

	/**
	 * Adds the pages to the wizard
	 */
	public void addPages() {
		page = new ExportViewWizardPage(Messages.ExportViewWizard_windowTitle);
		addPage(page);
	}

	/**
	 * Sets the initial data for the wizard
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// This title replaces the one set in the constructor.
		setWindowTitle(Messages.TableView_exportData);
		setNeedsProgressMonitor(true);
	}
}
