/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import com.ibm.cics.model.meta.IAttribute;

/** One record. */
public interface ICICSObject {
	ICICSType<? extends ICICSObject> getObjectType();

	<V> V getAttributeValue(IAttribute<V> attribute);

	ICICSObjectReference<?> getCICSObjectReference();

	/** The record's name: its NAME attribute, else its first key. */
	String getName();
}
