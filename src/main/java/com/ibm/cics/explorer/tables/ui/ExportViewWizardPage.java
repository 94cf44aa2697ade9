/*
 * Builds the wizard page that asks where to write a CSV export and holds two option checkboxes.
 * The destination field starts with the directory saved in a preference node, and it can be typed
 * or picked with a save dialog. Each edit copies the text into filePath and re-checks whether the
 * page is complete. finish() writes the field back to the preferences and flushes them.
 * createOverwriteDialog asks a Yes/No question and returns YES or NO. createControl must run
 * first, because validateCompletion and finish read directoryNameField.
 */
package com.ibm.cics.explorer.tables.ui;

import com.ibm.cics.common.util.Debug;
import com.ibm.cics.common.util.LabelUtil;
import com.ibm.cics.explorer.tables.ui.internal.Messages;

import java.io.File;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * The main page of the export wizard.
 * 
 */
public class ExportViewWizardPage extends WizardPage {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2021 "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication "
			+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final Debug DEBUG = new Debug(ExportViewWizardPage.class);

	/**
	 * Returned by createOverwriteDialog whenever the user does not choose Yes, so callers compare
	 * against this public constant.
	 */
	public static final String NO = "NO";

	private static final String YES = "YES";

	/**
	 * Key under which each decorated control stores its ControlDecoration, so a second call reuses
	 * the decoration.
	 */
	private static final String REQUIRED_DECORATION = "REQUIRED_DECORATION";

	/**
	 * Key under the ExportViewWizard node holding the last destination, read twice at creation and
	 * written in finish().
	 */
	private static final String DIRECTORY_KEY = "directoryKey";

	public static final String CSV_EXTENSION = ".csv";

	/**
	 * Static and shared by all pages; only its image and description are copied into each
	 * ControlDecoration.
	 */
	private static FieldDecoration requiredFieldDecoration = FieldDecorationRegistry.getDefault()
			.getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED);

	private Group destinationGroup;

	private Text directoryNameField;

	protected Button createDirectoryCheckbox;

	protected Button overwriteExistingFilesCheckbox;

	/**
	 * Mirrors the destination field text and starts as the saved preference or an empty string, so
	 * it is not null after createControl.
	 */
	private String filePath;

	protected String selectedDirectoryName;

	/**
	 * Instance-scope node for the plugin; finish() flushes this node rather than the child.
	 */
	Preferences preferences = InstanceScope.INSTANCE.getNode("com.ibm.cics.explorer.tables.ui");

	Preferences directoryPreference = preferences.node("ExportViewWizard");

	protected ExportViewWizardPage(String pageName) {
		super(pageName);
		setTitle(Messages.ExportViewWizard_subTitle);
		setDescription(Messages.ExportViewWizardPage_Description);
		// The page stays incomplete until createControl's validation has seen the destination
		// field.
		setPageComplete(false);
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.ibm.cics.explorer.tables.ui",
				"icons/full/wizban/export_table_to_csv_file_wiz.png")); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
		GridLayoutFactory.fillDefaults().applyTo(parent);

		createDestinationGroup(parent);
		// The parent composite itself becomes the page control, so getControl() later returns it
		// and createOverwriteDialog can reach its display.
		setControl(parent);

		createOptionsGroup(parent);

		// Runs after the field is filled from the preference, so a saved directory makes the page
		// complete at once, while an empty preference leaves it incomplete.
		validateCompletion();
	}

	/**
	 * Adds group that requests a destination file.
	 * 
	 * @param parent
	 */
	private void createDestinationGroup(Composite parent) {

		GridLayout layout = new GridLayout();
		destinationGroup = new Group(parent, SWT.NONE);
		GridDataFactory.fillDefaults().span(1, 1).grab(true, true).applyTo(destinationGroup);
		// Four columns lay out one row: label, spacer, path field and Browse button.
		layout.numColumns = 4;
		destinationGroup.setLayout(layout);

		// Directory label
		Label directoryLabel = new Label(destinationGroup, SWT.NONE);
		addRequiredControlDecoration(directoryLabel, SWT.RIGHT);
		directoryLabel.setText(LabelUtil.appendColon(Messages.ExportViewWizard_ToFile));
		// Spacing label
		Label spacingLabel = new Label(destinationGroup, SWT.NONE);
		// Width hint of 2 pixels, the only gap between the label and the field.
		spacingLabel.setLayoutData(new GridData(2, SWT.DEFAULT));

		// Directory path
		directoryNameField = new Text(destinationGroup, SWT.BORDER);
		directoryNameField.setText(directoryPreference.get(DIRECTORY_KEY, ""));
		GridDataFactory.fillDefaults().grab(true, false).applyTo(directoryNameField);

		// Read separately so Browse works from the saved value before any typing fires the modify
		// listener.
		filePath = directoryPreference.get(DIRECTORY_KEY, "");

		directoryNameField.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				filePath = directoryNameField.getText();
				// Clears any error message on each edit and recomputes completion from the new
				// text.
				setErrorMessage(null);
				validateCompletion();

			}
		});

		Button destinationBrowseButton = new Button(destinationGroup, SWT.PUSH);
		destinationBrowseButton.setText(Messages.ExportViewWizard_Browse);
		destinationBrowseButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getContainer().getShell(), SWT.SAVE | SWT.SHEET);
				// Splits the current text into a folder and a file name ending in .csv. For
				// example, "/tmp/out" with an existing /tmp gives the folder "/tmp" and the name
				// "out.csv".
				FileNameAndPathHelper fileNameAndPath = new FileNameAndPathHelper(filePath, CSV_EXTENSION);
				dialog.setFileName(fileNameAndPath.getFileName());
				dialog.setFilterPath(fileNameAndPath.getFilePath());
				dialog.setFilterExtensions(new String[] { "*" + CSV_EXTENSION }); //$NON-NLS-1$
				dialog.setText(Messages.ExportViewWizard_subTitle);
				// Returns null on cancel, leaving the field alone; setText otherwise fires the
				// modify listener, which updates filePath and completion.
				String selectedPath = dialog.open();
				if (selectedPath != null) {
					directoryNameField.setText(selectedPath);
				}
				if (filePath != null) {
					setErrorMessage(null);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
	}

	/**
	 * Validates that the completion criteria is met and updates the screen.
	 * ie whether the Next/Finish button can be enabled.
	 */
	public void validateCompletion() {
		// Only emptiness is tested, so text of just spaces still enables Next/Finish.
		if (directoryNameField.getText().isEmpty()) {
			setPageComplete(false);
		} else {
			setPageComplete(true);
		}
	}

	/**
	 * Adds group for export options.
	 * 
	 * @param parent
	 */
	private void createOptionsGroup(Composite parent) {
		GridLayout optionsLayout = new GridLayout();

		Group optionsGroup = new Group(parent, SWT.NONE);
		GridDataFactory.fillDefaults().span(1, 1).grab(true, true).applyTo(optionsGroup);
		// A single column stacks the two checkboxes vertically.
		optionsLayout.numColumns = 1;
		optionsGroup.setLayout(optionsLayout);
		optionsGroup.setText(LabelUtil.appendColon(Messages.ExportViewWizard_Options));

		// Overwrite exiting files checkbox.
		overwriteExistingFilesCheckbox = new Button(optionsGroup, SWT.CHECK | SWT.LEFT);
		overwriteExistingFilesCheckbox.setText(Messages.ExportViewWizard_OverwriteExisting);

		createDirectoryCheckbox = new Button(optionsGroup, SWT.CHECK | SWT.LEFT);
		createDirectoryCheckbox.setText(Messages.ExportViewWizard_CreateDirectory);

	}

	private void addRequiredControlDecoration(Control aControl, int leftOrRight) {
		// Returns null the first time for a control, which triggers creation; later calls just
		// show the cached decoration again.
		ControlDecoration controlDecoration = (ControlDecoration) aControl.getData(REQUIRED_DECORATION);
		if (controlDecoration == null) {
			// The side passed in is combined with SWT.TOP, so the marker sits at the top of the
			// control.
			controlDecoration = new ControlDecoration(aControl, leftOrRight | SWT.TOP);
			controlDecoration.setImage(requiredFieldDecoration.getImage());
			controlDecoration.setDescriptionText(requiredFieldDecoration.getDescription());
			aControl.setData(REQUIRED_DECORATION, controlDecoration);
		}
		controlDecoration.show();
	}

	/**
	 * Returns the latest field text, possibly empty, without normalizing or appending the
	 * extension.
	 */
	protected String getFilePath() {
		return filePath;
	}

	/**
	 * Saves state to dialog settings
	 */
	public void finish() {
		// Save last directory
		directoryPreference.put(DIRECTORY_KEY, directoryNameField.getText());
		try {
			//Specific node flush leaves to current node, Need to flush top-level node.
			preferences.flush();
		} catch (BackingStoreException e) {
			// A failed flush is only logged, so finish still succeeds and the directory may not
			// persist.
			DEBUG.info("finish", "Error whilst saving dialog preferences", e);
		}
	}

	public String createOverwriteDialog(File outputFile) {
		final MessageDialog validationMessageDialog = new MessageDialog(getContainer().getShell(),
				Messages.ExportViewWizardPage_OverwriteFile, null,
				NLS.bind(Messages.ExportViewWizardPage_WouldYouLikeToOverwrite, outputFile),
				MessageDialog.QUESTION, 0, IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL) {
			@Override
			protected int getShellStyle() {
				// Adds SWT.SHEET so the question attaches to the wizard shell where the platform
				// supports sheets.
				return super.getShellStyle() | SWT.SHEET;
			}
		};
		// Order must match the button labels above: return code 0 is Yes, 1 is No. Closing the
		// question without a button (Escape or the window's close button) gives -1, taken as No.
		String[] response = new String[]{YES,NO};
		
		// The error stays visible only while the question is open and is cleared afterwards.
		setErrorMessage(NLS.bind(Messages.ExportViewWizardPage_FileAlreadyExists, outputFile));
		// syncExec runs the dialog on the UI thread and blocks the caller until it closes, so the
		// return code read afterwards is final even when called from another thread.
		getControl().getDisplay().syncExec(()-> validationMessageDialog.open());
		setErrorMessage(null);
		return response[validationMessageDialog.getReturnCode() == 0 ? 0 : 1];		
	}
	
}
