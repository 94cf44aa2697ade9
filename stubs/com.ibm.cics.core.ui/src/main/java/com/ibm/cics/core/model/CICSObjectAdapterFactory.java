/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.sm.comm.IPrimaryKey;

import java.util.Arrays;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts the system manager's record objects to their reference (ICICSObjectReference or the table's own reference
 * type) and to IPrimaryKey. Declare it for adaptableType com.ibm.cics.model.ICICSObject.
 */
public class CICSObjectAdapterFactory implements IAdapterFactory {
	public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
		return adaptableObject instanceof ICoreObject && adaptableObject instanceof ICICSObject ? ((ICoreObject) adaptableObject).getAdapter(adapterType) : null;
	}

	public Class<?>[] getAdapterList() {
		return Stream.concat(Stream.of(ICICSObjectReference.class, IPrimaryKey.class), Arrays.stream(CICSTypes.values()).map(t -> t.getReferenceType()))
				.distinct().toArray(Class<?>[]::new);
	}
}
