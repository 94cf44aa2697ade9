/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSplexContainer;
import com.ibm.cics.model.IManagedRegion;
import com.ibm.cics.model.IManagedRegionReference;

public class ManagedRegionReference extends CICSplexObjectReference<IManagedRegion> implements IManagedRegionReference {
	public ManagedRegionReference(ICICSplexContainer container, String name) {
		super(ManagedRegionType.getInstance(), container, name);
	}
}
