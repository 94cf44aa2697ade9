/*
 * Command handler that copies a value from the active table view. It looks up the variable
 * com.ibm.cics.explorer.tables.ui.active.table.view in the event's evaluation context and calls
 * copyValue when that value is a TableView; otherwise it does nothing. isEnabled always returns
 * true and execute always returns null.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.TableView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;

/**
 * Handles the copy value command for the active table view
 * 
 *
 */
public class CopyValueHandler extends AbstractHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of IBM 5655-Y04 (c) Copyright IBM Corp. 2020 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public boolean isEnabled() {
		return true;
	}
	
	public Object execute(ExecutionEvent event) throws ExecutionException {
		
		Object object = event.getApplicationContext();
		// Any other kind of application context is ignored.
		if (object instanceof IEvaluationContext) {
			IEvaluationContext context = (IEvaluationContext) object;

			Object view = context.getVariable("com.ibm.cics.explorer.tables.ui.active.table.view"); //$NON-NLS-1$
			if (view instanceof TableView) {
				((TableView)view).copyValue();
			}
		}
		
		return null;
	}
	
}
