/* Stand-in for the host's resource editors (not the real product): instead of opening an editor,
 * shows the selected object's attributes and values. */
package com.ibm.cics.core.ui.editors.actions;

import com.ibm.cics.core.ui.properties.CICSTypePropertySource;
import com.ibm.cics.core.ui.properties.ICICSObjectPropertyDescriptor;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSObject;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/** Shows the attributes of the selected resource or definition in a dialog. */
public class EditCICSObjectAction implements IObjectActionDelegate {

	private IWorkbenchPart part;
	private ICICSObject object;

	@Override
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		Object element = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		object = Adapters.adapt(element, ICICSObject.class);
	}

	@Override
	public void run(IAction action) {
		if (object == null) {
			return;
		}
		Shell shell = part != null ? part.getSite().getShell() : Display.getDefault().getActiveShell();
		new Dialog(shell) {
			@Override
			protected Control createDialogArea(Composite parent) {
				getShell().setText(getTitle(object));
				Composite area = (Composite) super.createDialogArea(parent);
				Table table = new Table(area, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
				table.setHeaderVisible(true);
				new TableColumn(table, SWT.NONE).setText("Attribute"); //$NON-NLS-1$
				new TableColumn(table, SWT.NONE).setText("Value"); //$NON-NLS-1$
				CICSTypePropertySource source = new CICSTypePropertySource(object.getObjectType());
				for (ICICSAttribute<?> attribute : object.getObjectType().attributes()) {
					ICICSObjectPropertyDescriptor descriptor = source.getPropertyDescriptor(attribute.getPropertyId());
					new TableItem(table, SWT.NONE).setText(new String[] { descriptor.getDisplayName(),
							descriptor.getLabelProvider().getText(object.getAttributeValue(attribute)) });
				}
				for (TableColumn column : table.getColumns()) {
					column.pack();
				}
				GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, 400).applyTo(table);
				return area;
			}

			@Override
			protected void createButtonsForButtonBar(Composite parent) {
				createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, true);
			}

			@Override
			protected boolean isResizable() {
				return true;
			}
		}.open();
	}

	/** The dialog title; says that the stand-in shows what the editor would edit. */
	protected String getTitle(ICICSObject cicsObject) {
		return "Attributes of " + cicsObject.getObjectType().getResourceTableName() + " (an editor would open here)"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
