/* Stand-in for the host platform API (not the real product): a titled form section. */
package com.ibm.cics.eclipse.common.ui;

import com.ibm.cics.eclipse.common.editor.HelpAction;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * A section with a title and a help button. Its client is made by {@link #createSectionClient} when
 * the part is added to a managed form, so subclasses may use their fields and
 * {@link #getManagedForm()} there.
 */
public abstract class ExplorerSectionPart extends SectionPart {

	private final FormToolkit toolkit;

	public ExplorerSectionPart(Composite parent, FormToolkit toolkit, int style, String title, String helpContextId) {
		super(parent, toolkit, style);
		this.toolkit = toolkit;
		Section section = getSection();
		section.setText(title == null ? "" : title); //$NON-NLS-1$
		if (helpContextId != null) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(section, helpContextId);
			ToolBarManager toolBar = new ToolBarManager(SWT.FLAT);
			toolBar.add(new HelpAction(helpContextId));
			section.setTextClient(toolBar.createControl(section));
		}
	}

	protected abstract Control createSectionClient(Section section, FormToolkit toolkit);

	@Override
	public void initialize(IManagedForm form) {
		super.initialize(form);
		getSection().setClient(createSectionClient(getSection(), toolkit));
	}

	protected FormToolkit getToolkit() {
		return toolkit;
	}
}
