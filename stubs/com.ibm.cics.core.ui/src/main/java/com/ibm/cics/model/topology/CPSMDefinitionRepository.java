/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.topology;

import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.ICICSDefinitionContainer;
import com.ibm.cics.model.ICPSMDefinitionContainer;

/** The system manager definitions of a CICSplex. */
public class CPSMDefinitionRepository extends AbstractContainer implements ICPSMDefinitionContainer {
	public CPSMDefinitionRepository(StandInCPSM standIn, String plex) {
		super(standIn, plex, null);
	}

	public CICSplex getCICSplex() {
		return new CICSplex(getStandIn(), getPlexName());
	}

	public ICICSDefinitionContainer getDREP() {
		return new BASRepository(getStandIn(), getPlexName());
	}
}
