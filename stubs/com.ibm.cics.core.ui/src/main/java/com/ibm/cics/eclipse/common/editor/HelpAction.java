/* Stand-in for the host platform API (not the real product): a tool bar action showing help. */
package com.ibm.cics.eclipse.common.editor;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/** Shows the help of a help context. */
public class HelpAction extends Action {

	private final String helpContextId;

	public HelpAction(String helpContextId) {
		super("Help", PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_LCL_LINKTO_HELP)); //$NON-NLS-1$
		setToolTipText("Help"); //$NON-NLS-1$
		this.helpContextId = helpContextId;
	}

	@Override
	public void run() {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(helpContextId);
	}
}
