/*
 * Toggles grouping on the active table view when its command runs. It looks the view up in the
 * evaluation context under a fixed variable name, reads the command's toggle state, removes
 * grouping if the state is on or applies it if off, then flips the state so the next run does the
 * opposite. If the context or the variable is missing or of another type, nothing happens.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.TableView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Starts or stops (toggles) the grouped view on the current active table.
 */
public class GroupByHandler extends AbstractHandler {

	static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5655-Y04 (c) Copyright Examplesoft 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";


	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Object object = event.getApplicationContext();
		if (object instanceof IEvaluationContext) {
			Object variable = ((IEvaluationContext) object).getVariable("com.ibm.cics.explorer.tables.ui.active.table.view");
			if (variable instanceof TableView) {
				// The command must define the toggleState state holding a Boolean; a missing state
				// or a null value raises a NullPointerException here or when unboxed below.
				Boolean isToggled = (Boolean) event.getCommand().getState("org.eclipse.ui.commands.toggleState").getValue();
				if (isToggled) {
					((TableView) variable).removeGroupBy();
				} else {
					((TableView) variable).groupBy();
				}
				// The state is flipped only after the view call returns, so it records whether
				// grouping is now on.
				HandlerUtil.toggleCommandState(event.getCommand());
			}
		}
		return null;
	}

}
