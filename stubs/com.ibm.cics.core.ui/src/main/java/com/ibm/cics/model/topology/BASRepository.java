/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.topology;

import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.ICICSDefinitionContainer;

/** The CICS resource definitions kept in a CICSplex's data repository. */
public class BASRepository extends AbstractContainer implements ICICSDefinitionContainer {
	public BASRepository(StandInCPSM standIn, String plex) {
		super(standIn, plex, null);
	}

	public CPSMDefinitionRepository getCPSMDefinitionContainer() {
		return new CPSMDefinitionRepository(getStandIn(), getPlexName());
	}
}
