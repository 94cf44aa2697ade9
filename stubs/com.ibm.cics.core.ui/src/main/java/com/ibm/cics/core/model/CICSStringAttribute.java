/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.IllegalCICSAttributeException;

/** A text attribute; a maximum length of 0 means no limit. Wildcards do not count towards the length. */
public class CICSStringAttribute extends CICSAttribute<String> {
	private final int maxLength;

	public CICSStringAttribute(String propertyId, String cicsName, int maxLength) {
		super(propertyId, cicsName, String.class, new String(UNSUPPORTED), new String(UNEXPECTED), AggregationFunction.DIFFERENCE);
		this.maxLength = maxLength;
	}

	@Override
	protected String parse(String text) {
		return text;
	}

	@Override
	public void validate(String value) throws IllegalCICSAttributeException {
		super.validate(value);
		if (maxLength > 0 && value.replace("*", "").length() > maxLength) { //$NON-NLS-1$ //$NON-NLS-2$
			throw invalid(value, "at most " + maxLength + " characters"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
