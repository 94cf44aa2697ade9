package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.ui.TableView;
import com.ibm.cics.model.AggregationFunction;

import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RegistryToggleState;

/**
 * <p> 
 * Abstract handler for the aggregation function commands of the table header context menu.
 * It decides which of these toggle commands is currently selected.
 * </p>
 */
public abstract class AbstractAggregationFunctionHandler extends AbstractHandler {

	final static String COPYRIGHT = "Licensed Materials - Property of Samplesoft 5655-Y04 (c) Copyright Samplesoft Inc. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Samplesoft Inc."; //$NON-NLS-1$

	//Commands
	final static String COMMAND_AVERAGE = "com.ibm.cics.explorer.tables.ui.commandAverage";
	final static String COMMAND_MAX = "com.ibm.cics.explorer.tables.ui.commandMax";
	final static String COMMAND_MIN = "com.ibm.cics.explorer.tables.ui.commandMin";
	final static String COMMAND_SUM = "com.ibm.cics.explorer.tables.ui.commandSum";
	final static String COMMAND_DIFF = "com.ibm.cics.explorer.tables.ui.commandDiff";
	final static String COMMAND_LIKE = "com.ibm.cics.explorer.tables.ui.commandLike";
	
	/**
	 * Every command ID above must be listed here, or unsetAllCommandStates will not clear its
	 * toggle and two menu entries can show as checked at once.
	 */
	static private List<String> commandIds = Arrays.asList(
			COMMAND_AVERAGE,
			COMMAND_MAX,
			COMMAND_MIN,
			COMMAND_SUM,
			COMMAND_DIFF,
			COMMAND_LIKE
			);

	/**
	 * Abstract getter for the currently selected operation
	 * @param context {@link IEvaluationContext}
	 * @return the aggregation function currently selected
	 */
	abstract AggregationFunction getAggregationFunction(IEvaluationContext context);
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// this occurs if a menu item was selected - get the active context
		Object object = event.getApplicationContext();
		// The handler does nothing unless the application context is an IEvaluationContext that
		// holds a TableView. It always returns null.
		if (object instanceof IEvaluationContext) {
			Object table = ((IEvaluationContext) object).getVariable("com.ibm.cics.explorer.tables.ui.active.table.view"); //$NON-NLS-1$
			if (table instanceof TableView) {
				// The toggle state value must be a Boolean, because it is unboxed by the check
				// below.
				Boolean isToggled = (Boolean) event.getCommand().getState(
						RegistryToggleState.STATE_ID).getValue();
				// Clicking the entry that is already checked does nothing, so one function always
				// stays selected, like a radio group.
				if (!isToggled) {
					// Order matters: clear every toggle, apply the new function, then check only
					// this command. That leaves exactly one entry checked.
					unsetAllCommandStates();
					((TableView) table).setClickedAggregationFunction(getAggregationFunction((IEvaluationContext) object));
					HandlerUtil.toggleCommandState(event.getCommand());
				}
			}
		}
		return null;
	}
	
	/* 
	 * Convenience method to get the clicked attribute type
	 * 
	 * @param context
	 * @return
	 */
	protected String getClickedAttributeType(IEvaluationContext context) {
		// This is null when the variable is not set. It must hold a String or the cast fails.
		return (String) context.getVariable("com.ibm.cics.explorer.tables.ui.tableviewattributetypeclicked"); //$NON-NLS-1$
	}

	/**
	 * Find out which command toggled state is selected, and toggle it again.
	 * 
	 * @throws ExecutionException
	 */
	public static void unsetAllCommandStates() throws ExecutionException {
		// Only commands whose toggle is currently on are flipped, so after the loop every listed
		// command is off. This needs the workbench command service.
		for (String commandId : commandIds) {
			Command command = PlatformUI.getWorkbench().getService(
					ICommandService.class).getCommand(commandId);
			if ((Boolean) command.getState(RegistryToggleState.STATE_ID)
					.getValue()) {
				HandlerUtil.toggleCommandState(command);
			}
		}
	}

	/**
	 * Convert AggregationFunction into corresponding command id
	 * 
	 * @param aggregationFunction An item from the {@link AggregationFunction}
	 * enumeration.
	 * @return A String containing the command id.
	 */
	public static String getCommandId(AggregationFunction aggregationFunction) { 
		// A null argument throws NullPointerException from the switch itself.
		switch (aggregationFunction) { 
		case SUM:
			return COMMAND_SUM; 
		case MINIMUM:
			return COMMAND_MIN; 
		case MAXIMUM:
			return COMMAND_MAX; 
		case AVERAGE:
			return COMMAND_AVERAGE; 
		case DIFFERENCE:
			return COMMAND_DIFF; 
		case LIKE:
			return COMMAND_LIKE;
		default:
			// This is reached by any AggregationFunction constant that has no command mapped
			// above.
			throw new UnsupportedOperationException("Unsupported aggregation function type"); 
		} 
	}
}
