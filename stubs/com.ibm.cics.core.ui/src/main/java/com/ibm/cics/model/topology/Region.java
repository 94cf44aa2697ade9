/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.topology;

import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.ICICSResourceContainer;

/** A region of a CICSplex: its installed resources and its CSD. */
public class Region extends AbstractContainer implements ICICSResourceContainer {
	public Region(StandInCPSM standIn, String plex, String region) {
		super(standIn, plex, region);
	}

	public String getName() {
		return getRegionName();
	}

	public CICSplex getCICSplex() {
		return new CICSplex(getStandIn(), getPlexName());
	}

	public CSDRepository getCSDCICSDefinitionContainer() {
		return new CSDRepository(getStandIn(), getPlexName(), getRegionName());
	}

	public CSDRepository getCSDCSDDefinitionContainer() {
		return getCSDCICSDefinitionContainer();
	}
}
