/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.topology;

import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.ICICSDefinitionContainer;
import com.ibm.cics.model.ICSDDefinitionContainer;

/** The CSD of a region: CICS resource definitions in CSD groups, and the lists and groups themselves. */
public class CSDRepository extends AbstractContainer implements ICICSDefinitionContainer, ICSDDefinitionContainer {
	public CSDRepository(StandInCPSM standIn, String plex, String region) {
		super(standIn, plex, region);
	}

	public Region getRegion() {
		return new Region(getStandIn(), getPlexName(), getRegionName());
	}

	public Region getCICSRegion() {
		return getRegion();
	}
}
