/*
 * Turns FilterOperator values into their comparison symbols, optionally followed by a localized
 * description, and turns a bare symbol back into an operator. IS is shown as "=", and getOperator
 * maps "=" and any unmatched text to the helper's equals operator, so short labels survive a round
 * trip.
 */
package com.ibm.cics.explorer.tables.ui.internal;

import com.ibm.cics.explorer.tables.model.FilterOperator;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class OperatorLabelProvider extends LabelProvider {
final static String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5655-Y04 (c) Copyright Example Corp. 2015,2019 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private static final String TEXT_NE ="!=";
	private static final String TEXT_GE =">=";
	private static final String TEXT_GT =">";
	private static final String TEXT_EQ="=";
	private static final String TEXT_LT ="<";
	private static final String TEXT_LE ="<=";

	/**
	 * When true, getText appends the message text after the symbol; when false, only the symbol is
	 * returned.
	 */
	private boolean fullDescription;
	
	public OperatorLabelProvider(boolean fullDescription){
		this.fullDescription = fullDescription;
	}
	
	
	@Override
	public String getText(Object element) {
		// Anything that is not a FilterOperator, including null, gets an empty label.
		String operatorLabel = "";

		if (element instanceof FilterOperator){
			FilterOperator operator = (FilterOperator)element;
			switch(operator){
			// For EQ this yields "=" when fullDescription is false, or "=" followed by the
			// equal-to message when true.
			case EQ: operatorLabel = TEXT_EQ; if (fullDescription) operatorLabel = operatorLabel + Messages.OperatorLabelProvider_EqualTo; break;
			case GE: operatorLabel = TEXT_GE; if (fullDescription) operatorLabel = operatorLabel + Messages.OperatorLabelProvider_GreaterThanOrEqualTo;break;
			case GT: operatorLabel = TEXT_GT; if (fullDescription) operatorLabel = operatorLabel + Messages.OperatorLabelProvider_GreaterThan;break;
			case NE: operatorLabel = TEXT_NE; if (fullDescription) operatorLabel = operatorLabel + Messages.OperatorLabelProvider_NotEqualTo;break;
			case LT: operatorLabel = TEXT_LT; if (fullDescription) operatorLabel = operatorLabel + Messages.OperatorLabelProvider_LessThan;break;
			case IS: /*IS is not displayed, show EQ instead*/
				operatorLabel = TEXT_EQ; if (fullDescription) operatorLabel = operatorLabel + Messages.OperatorLabelProvider_EqualTo; break;
			case LE: operatorLabel = TEXT_LE; if (fullDescription) operatorLabel = operatorLabel + Messages.OperatorLabelProvider_LessThanOrEqualTo;break;
			
			}
		}
		return operatorLabel;
			
	}
	

	/**
	 * Operators have no icon.
	 */
	public Image getImage(Object element) {
		return null;
	}

	/**
	 * Matching is on the whole string, so only a bare symbol is recognised: "<" gives LT, while
	 * "<=" followed by a description matches nothing and falls back to the equals operator, as
	 * does an empty string.
	 */
	public static FilterOperator getOperator(String text, FiltersEditingHelper filtersEditingHelper) {
		if (text.equals(TEXT_EQ))
			return filtersEditingHelper.getEqualsOperator();
		else if(text.equals(TEXT_NE))
			return FilterOperator.NE;
		else if(text.equals(TEXT_GE))
			return FilterOperator.GE;
		else if(text.equals(TEXT_GT))
			return FilterOperator.GT;
		else if(text.equals(TEXT_LT))
			return FilterOperator.LT;
		else if(text.equals(TEXT_LE))
			return FilterOperator.LE;
		else
			return filtersEditingHelper.getEqualsOperator();
	}

}
