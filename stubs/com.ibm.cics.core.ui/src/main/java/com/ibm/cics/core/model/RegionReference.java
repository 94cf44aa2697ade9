/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegion;
import com.ibm.cics.model.ICICSResourceContainer;
import com.ibm.cics.model.IRegionReference;

/** A reference to a region's own record. */
public class RegionReference extends CICSResourceReference<ICICSRegion> implements IRegionReference {
	public RegionReference(ICICSResourceContainer container) {
		super(RegionType.getInstance(), container, container.getName());
	}
}
