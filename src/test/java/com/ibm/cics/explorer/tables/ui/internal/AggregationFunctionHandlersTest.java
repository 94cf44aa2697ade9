package com.ibm.cics.explorer.tables.ui.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.cics.core.model.CICSTypes;
import com.ibm.cics.explorer.tables.internal.TableViewCommandState;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.ICICSAttribute;

import java.util.List;
import java.util.Map;

import org.eclipse.core.expressions.EvaluationContext;
import org.junit.jupiter.api.Test;

/**
 * Which aggregate function each context menu command gives for the type of the clicked column.
 */
class AggregationFunctionHandlersTest {

	@Test
	void eachCommandOnlyForTheTypesItsFunctionSuits() {
		List<AbstractAggregationFunctionHandler> handlers = List.of(new AggregationFunctionHandlerAverage(), new AggregationFunctionHandlerMax(),
				new AggregationFunctionHandlerMin(), new AggregationFunctionHandlerSum(), new AggregationFunctionHandlerDiff(),
				new AggregationFunctionHandlerLike());
		List<AggregationFunction> functions = List.of(AggregationFunction.AVERAGE, AggregationFunction.MAXIMUM, AggregationFunction.MINIMUM,
				AggregationFunction.SUM, AggregationFunction.DIFFERENCE, AggregationFunction.LIKE);
		// a number, a date, a text and an enumeration column of the programs table, and their functions
		Map<String, String> valid = Map.of("useCount", "AVERAGE MAXIMUM MINIMUM SUM DIFFERENCE", "installTime", "AVERAGE MAXIMUM MINIMUM", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				"program", "DIFFERENCE", "language", "LIKE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		for (String propertyId : valid.keySet()) {
			ICICSAttribute<?> attribute = CICSTypes.PROGRAM.findAttributeByID(propertyId);
			// the variable as the view publishes it when the column is right-clicked
			EvaluationContext context = new EvaluationContext(null, new Object());
			context.addVariable("com.ibm.cics.explorer.tables.ui.tableviewattributetypeclicked", TableViewCommandState.getAttributeTypeAsString(attribute)); //$NON-NLS-1$
			for (int i = 0; i < handlers.size(); i++) {
				AbstractAggregationFunctionHandler handler = handlers.get(i);
				String what = handler.getClass().getSimpleName() + " on " + propertyId; //$NON-NLS-1$
				if (valid.get(propertyId).contains(functions.get(i).name())) {
					assertEquals(functions.get(i), handler.getAggregationFunction(context), what);
					assertEquals("com.ibm.cics.explorer.tables.ui.command" + handler.getClass().getSimpleName().substring(26), //$NON-NLS-1$
							AbstractAggregationFunctionHandler.getCommandId(functions.get(i)), what);
				} else {
					assertThrows(UnsupportedOperationException.class, () -> handler.getAggregationFunction(context), what);
				}
			}
		}
	}
}
