/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.meta;

/** An attribute of a record type: a stable property id, a value type and optional hints. */
public interface IAttribute<T> {
	String getPropertyId();

	Class<T> getType();

	/** The hint of that kind, or null. */
	<H> H getHint(Class<H> hintType);
}
