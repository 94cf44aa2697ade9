/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.IllegalCICSAttributeException;

/** A whole-number attribute. Special values (e.g. NOLIMIT) are written by name. */
public class CICSLongAttribute extends CICSAttribute<Long> {
	public CICSLongAttribute(String propertyId, String cicsName) {
		super(propertyId, cicsName, Long.class, Long.valueOf(Long.MIN_VALUE), Long.valueOf(Long.MIN_VALUE + 1), AggregationFunction.SUM);
	}

	@Override
	protected Long parse(String text) {
		Object special = specialValues.get(text.toUpperCase());
		if (special != null) {
			return (Long) special;
		}
		try {
			return Long.valueOf(text.replace(",", "")); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (NumberFormatException e) {
			throw invalid(text, "a whole number"); //$NON-NLS-1$
		}
	}

	@Override
	protected String format(Long internal) {
		return specialValues.entrySet().stream().filter(e -> e.getValue().equals(internal)).map(e -> e.getKey()).findFirst()
				.orElse(internal.toString());
	}
}
