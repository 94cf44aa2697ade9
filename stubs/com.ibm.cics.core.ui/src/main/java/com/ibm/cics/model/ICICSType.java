/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import java.util.Set;

/** A resource table: its name, attributes and key attributes, and the interfaces of its records and references. */
public interface ICICSType<T> {
	String getResourceTableName();

	ICICSAttribute<?>[] attributes();

	/** By property id, or null. */
	ICICSAttribute<?> findAttributeByID(String propertyId);

	/** By CICS name, or null. */
	ICICSAttribute<?> findAttributeByCicsName(String cicsName);

	/** In key order. */
	Set<ICICSAttribute<?>> getKeyAttributes();

	Class<?> getInterfaceType();

	Class<?> getReferenceType();

	boolean isDefinition();
}
