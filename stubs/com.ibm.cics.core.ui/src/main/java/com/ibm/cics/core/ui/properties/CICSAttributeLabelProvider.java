/* Stand-in for the host platform API (not the real product): labels the values of an attribute. */
package com.ibm.cics.core.ui.properties;

import com.ibm.cics.model.ICICSAttribute;

import org.eclipse.jface.viewers.LabelProvider;

/** Formats an internal value of the attribute with its internalToExternal; null gives "". */
public class CICSAttributeLabelProvider extends LabelProvider {

	private final ICICSAttribute<Object> attribute;

	@SuppressWarnings("unchecked")
	public CICSAttributeLabelProvider(ICICSAttribute<?> attribute) {
		this.attribute = (ICICSAttribute<Object>) attribute;
	}

	@Override
	public String getText(Object value) {
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		try {
			return attribute.internalToExternal(value);
		} catch (ClassCastException e) {
			// Text already formatted (e.g. an aggregated date) is shown as it is.
			return String.valueOf(value);
		}
	}
}
