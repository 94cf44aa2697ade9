package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.eclipse.common.editor.HelpAction;
import com.ibm.cics.explorer.tables.DebugOptions;
import com.ibm.cics.explorer.tables.model.Table;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.ui.ModelUIPlugin;

import java.util.List;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.FormDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Abstract class to create a customize dialog made of table section parts.
 */
public abstract class AbstractCustomizeDialog extends FormDialog {

	final static String COPYRIGHT = "Licensed Materials - Property of Samplesoft 5655-Y04 (c) Copyright Samplesoft Inc. 2016 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft Inc."; //$NON-NLS-1$

	private final static DebugOptions DEBUG = new DebugOptions(AbstractCustomizeDialog.class);

	@SuppressWarnings("javadoc")
	protected final Shell shell;

	@SuppressWarnings("javadoc")
	protected IManagedForm managedForm;

	@SuppressWarnings("javadoc")
	protected Table table;

	/**
	 * This is set before the superclass handles the button, so code running during the close can
	 * tell the dialog is going away.
	 */
	@SuppressWarnings("javadoc")
	protected boolean dialogClosing = false;
	
	private final String title;

	/**
	 * Constructor
	 * 
	 * @param activeShell the Shell to use as the parent
	 * @param table The {@link Table} model object representing the table whose filter or grouping configuration is beingQueried
	 */
	public AbstractCustomizeDialog(Shell activeShell, Table table, String title) {
		super(activeShell);
		this.title = title;
		DEBUG.enter("<init>"); //$NON-NLS-1$
		shell = activeShell;
		this.table = table;
		
		// Make the dialog shell modal and resizable
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);

		DEBUG.exit("<init>"); //$NON-NLS-1$
	}

	/**
	 * @param form 
	 * @see org.eclipse.ui.forms.FormDialog#createFormContent(org.eclipse.ui.forms.IManagedForm)
	 */
	@Override
	protected void createFormContent(IManagedForm form) {

		// This field is set only here. addPart and okPressed use it, so they must not run before
		// the form content exists.
		managedForm = form;
		getShell().setText(title);
		FormToolkit formToolKit = form.getToolkit();
		ScrolledForm scrolledForm = form.getForm();
		Composite body = scrolledForm.getBody();

		ICICSType<?> type = table.getType();

		// Get array of form parts to add to the composite 
		List<TableSectionPart> partsToAdd = getParts(body, type, formToolKit, table);

		// The height hint is fixed at 550. The width comes from getXHint, where -1 (SWT.DEFAULT)
		// lets the form compute its own width.
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).hint(getXHint(), 550).applyTo(scrolledForm);

		// By default there is one column per part, so three parts sit side by side in three
		// columns.
		body.setLayout(GridLayoutFactory.fillDefaults().numColumns(getNumColumns(partsToAdd)).equalWidth(false).margins(6, 12).spacing(20, 17).create());
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));


		scrolledForm.setImage(ModelUIPlugin.getTypeImage(type));
		scrolledForm.setText(table.getName());
		formToolKit.decorateFormHeading(scrolledForm.getForm());
		
		// Add the parts to the composite form and return
		for (TableSectionPart part : partsToAdd) {
			// The order of addition follows the list order, which decides each part's place in the
			// grid.
			addPart(part);
		}
		
		// Remove the default help control added by FormDialog and add help to the toolbar if this is customize view dialog
		if(this instanceof CustomizeViewDialog){
			// Only the customize view dialog does this. The default help control is removed and
			// replaced by a help action on the form toolbar, which uses the same context ID.
			PlatformUI.getWorkbench().getHelpSystem()
			.setHelp(managedForm.getForm(), ((CustomizeViewDialog)this).getHelpContextId());
			setHelpAvailable(false);

			IToolBarManager toolBarManager = managedForm.getForm().getToolBarManager();
			toolBarManager.add(new HelpAction(((CustomizeViewDialog)this).getHelpContextId()));
			managedForm.getForm().updateToolBar();
		}
	}
	
	/**
	 * Each dialog creates its own specific composite to pass into part constructors
	 * 
	 * @param parent 
	 * @param type 
	 * @param toolkit The {@link FormToolkit} to use to create widgets
	 * @param table 
	 * @return {@link List}{@literal <}{@link TableSectionPart}{@literal >} an array of {@link TableSectionPart}
	 */
	public abstract List<TableSectionPart> getParts(Composite parent, ICICSType<?> type,
			FormToolkit toolkit, Table table);
	
	/**
	 * A class extending this AbstractCustomizeDialog may override if that implementing
	 * class requires more than one column of TableSectionParts.
	 * 
	 * @param partsToAdd 
	 * @return The number of columns in a dialog
	 */
	protected int getNumColumns(List<TableSectionPart> partsToAdd){
		// An empty list gives zero columns.
		return partsToAdd.size();
	}

	/**
	 * adds the {@link TableSectionPart} provided as a parameter to the {@link IManagedForm} provided to the constructor.
	 * The objects managed by the managed form are the form parts.
	 * 
	 * @see IManagedForm#addPart(IFormPart)
	 *
	 * @param section 
	 */
	protected void addPart(TableSectionPart section) {
		// A part's vertical span lets it fill several rows of its column.
		GridDataFactory.fillDefaults().grab(true, true).span(1, section.getVSpan()).applyTo(section.getSection());
		managedForm.addPart(section);
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	 */
	@Override
	protected void buttonPressed(int buttonId) {
		// The flag is set before the superclass runs, so it is already true while okPressed or
		// cancel run.
		dialogClosing = true;
		super.buttonPressed(buttonId);
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.enter("okPressed"); //$NON-NLS-1$
		}
		// Ensure all changes are committed
		managedForm.getForm().forceFocus();

		super.okPressed();

		if (DebugOptions.DEBUG_ENABLED) {
			DEBUG.exit("okPressed"); //$NON-NLS-1$
		}
	}
	
	/**
	 * Derived classes can override this method to set the x hint of the
	 * ScrolledForm.
	 * 
	 * @return the preferred value for the scroll form x hint
	 */
	public int getXHint(){
		return SWT.DEFAULT;
	}
}
