package com.ibm.cics.explorer.tables.internal;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Opens the view named by the command parameter {@link #VIEW_ID} (see
 * {@link ViewBuilder#openView(String)}).
 */
public class OpenViewHandler extends AbstractHandler {

	public static final String VIEW_ID = "com.ibm.cics.open.view.command.viewid"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) {
		String viewId = event.getParameter(VIEW_ID);
		if (viewId != null) {
			ViewBuilder.openView(viewId);
		}
		return null;
	}
}
