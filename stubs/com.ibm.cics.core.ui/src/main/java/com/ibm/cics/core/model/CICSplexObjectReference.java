/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplexObjectReference;
import com.ibm.cics.model.ICICSplexContainer;
import com.ibm.cics.model.ICICSType;

/** A reference to a record kept for a whole CICSplex (or by a CMAS). */
public class CICSplexObjectReference<T extends ICICSObject> extends CICSObjectReference<T> implements ICICSplexObjectReference<T> {
	public CICSplexObjectReference(ICICSType<?> type, Object container, Object... keys) {
		super(type, container, keys);
	}

	@Override
	public ICICSplexContainer getCICSContainer() {
		return (ICICSplexContainer) container();
	}
}
