/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import com.ibm.cics.model.meta.IAttribute;

/** An attribute of a CICS resource table. Values are String, Long, java.util.Date or an enum implementing ICICSEnum. */
public interface ICICSAttribute<T> extends IAttribute<T> {
	String getCicsName();

	/** A label for people, e.g. "Use count". */
	String getDisplayName();

	T externalToInternal(String external) throws IllegalCICSAttributeException;

	String internalToExternal(T internal);

	void validate(T value) throws IllegalCICSAttributeException;

	/** The value a record holds when its region does not support the attribute (compare by identity). */
	T getUnsupportedValue();

	/** The value a record holds when the region returned something unreadable (compare by identity). */
	T getUnexpectedValue();

	ICICSAttributeHint getValuesHint();

	AggregationFunction getDefaultAggregationFunction();
}
