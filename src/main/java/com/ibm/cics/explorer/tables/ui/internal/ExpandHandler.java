/*
 * A command handler that expands the table view stored in the command's evaluation context. It
 * does nothing when the context is not an IEvaluationContext, or when the variable is not a
 * TableView.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.TableView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;

public class ExpandHandler extends AbstractHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Example Company 5655-Y04 (c) Copyright Example Company 2018 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Company."; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object object = event.getApplicationContext();
		if(object instanceof IEvaluationContext){
			// The active table view is looked up by this variable name in the evaluation context.
			Object variable = ((IEvaluationContext) object).getVariable("com.ibm.cics.explorer.tables.ui.active.table.view"); //$NON-NLS-1$
			if(variable instanceof TableView){
				TableView tableView = (TableView)variable;
				tableView.expand();
			}
		}

		// Returns null whether or not a view was expanded.
		return null;
	}

}
