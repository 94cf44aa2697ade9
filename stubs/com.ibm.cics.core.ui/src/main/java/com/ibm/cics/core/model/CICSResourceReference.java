/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSResource;
import com.ibm.cics.model.ICICSResourceReference;
import com.ibm.cics.model.ICICSResourceContainer;
import com.ibm.cics.model.ICICSType;

/** A reference to a record installed in a region. */
public class CICSResourceReference<T extends ICICSResource> extends CICSObjectReference<T> implements ICICSResourceReference<T> {
	public CICSResourceReference(ICICSType<?> type, Object container, Object... keys) {
		super(type, container, keys);
	}

	@Override
	public ICICSResourceContainer getCICSContainer() {
		return (ICICSResourceContainer) container();
	}
}
