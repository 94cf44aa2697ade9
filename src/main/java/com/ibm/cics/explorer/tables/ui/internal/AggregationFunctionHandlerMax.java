/*
 * Maps a click on the maximum node to AggregationFunction.MAXIMUM, accepting only DATE and LONG
 * attribute types.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.model.AggregationFunction;

import org.eclipse.core.expressions.IEvaluationContext;

/**
 * Handler for maximum node
 */
public class AggregationFunctionHandlerMax extends
		AbstractAggregationFunctionHandler {
	
	final static String COPYRIGHT = "Licensed Materials - Property of Example Vendor 0000-X00 (c) Copyright Example Vendor Corp. 2017 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	@Override
	AggregationFunction getAggregationFunction(IEvaluationContext context) {
		String clickedAttributeType = getClickedAttributeType(context);
		// Compares the type from getClickedAttributeType with the DATE and LONG literals. Any
		// other value, including null, raises UnsupportedOperationException instead of returning a
		// function.
		if (clickedAttributeType == "DATE" || clickedAttributeType == "LONG") { //$NON-NLS-1$ //$NON-NLS-2$
			return AggregationFunction.MAXIMUM;
		} else {
			throw new UnsupportedOperationException("Invalid attribute type"); //$NON-NLS-1$
		}
	}

}
