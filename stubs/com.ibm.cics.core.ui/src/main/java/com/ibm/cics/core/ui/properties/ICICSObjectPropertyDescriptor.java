/* Stand-in for the host platform API (not the real product): a property descriptor of an attribute
 * of a record. */
package com.ibm.cics.core.ui.properties;

import org.eclipse.jface.viewers.ILabelProvider;

/**
 * {@link #getLabelProvider()} formats an internal value of the attribute;
 * {@link #getSummaryLabelProvider()} labels the summary text of aggregated records.
 */
public interface ICICSObjectPropertyDescriptor extends IAttributePropertyDescriptor {

	ILabelProvider getSummaryLabelProvider();
}
