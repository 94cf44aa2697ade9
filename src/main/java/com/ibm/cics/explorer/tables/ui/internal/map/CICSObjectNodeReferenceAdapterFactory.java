/*
 * Lets map nodes be adapted to the model object they show or to that object's reference. Any other
 * source or target type gets null.
 */
package com.ibm.cics.explorer.tables.ui.internal.map;

import com.ibm.cics.core.model.CICSTypes;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSType;

import java.util.Arrays;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IAdapterFactory;

public class CICSObjectNodeReferenceAdapterFactory implements IAdapterFactory {
	/**
	 * A reference is returned when the generic reference interface or the object's own reference
	 * type is asked for. The object is returned for ICICSObject or its exact runtime class. The
	 * reference check runs first.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		if (adaptableObject instanceof CICSObjectNode) {
			CICSObjectNode cicsObjectNode = (CICSObjectNode) adaptableObject;
			ICICSObject object = cicsObjectNode.getCICSObject();

			if (adapterType == ICICSObjectReference.class || //
				adapterType == object.getObjectType().getReferenceType()) {
				return (T) object.getCICSObjectReference();
			} else if (adapterType == ICICSObject.class || //
				adapterType == object.getClass()) {
				return (T) object;
			}
		}
		return null;
	}

	/**
	 * Advertises ICICSObject, the generic reference interface and the reference type of every
	 * value in CICSTypes.
	 */
	public Class<?>[] getAdapterList() {
		return Stream.concat(//
			Stream.of(ICICSObject.class, ICICSObjectReference.class),//
			Arrays.stream(CICSTypes.values())//
					.map(ICICSType::getReferenceType))
				.toArray(x -> new Class[x]);
	}
}
