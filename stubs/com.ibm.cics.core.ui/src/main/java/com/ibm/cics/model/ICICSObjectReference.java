/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** Names a record by its type, container and key values; resolve() reads it. */
public interface ICICSObjectReference<T extends ICICSObject> {
	/** The record, or null when none matches. */
	T resolve() throws CICSActionException;

	ICICSType<T> getCICSType();

	/** The key values as a filter (keys this reference does not give are left out). */
	FilterExpression getFilterExpression();

	/** A key value, or the attribute's unsupported value when this reference does not give it. */
	<V> V getAttributeValue(ICICSAttribute<V> attribute);

	String getName();

	Object getCICSContainer();
}
