/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.topology;

import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.ICICSplexContainer;
import com.ibm.cics.model.ICPSMDefinitionContainer;

import java.util.Optional;

/** A CICSplex: holds plex-wide records, its data repository and its regions. */
public class CICSplex extends AbstractContainer implements ICICSplexContainer {
	public CICSplex(StandInCPSM standIn, String plex) {
		super(standIn, plex, null);
	}

	public String getName() {
		return getPlexName();
	}

	public ICPSMDefinitionContainer getCPSMDefinitionContainer() {
		return getCPSMDefinitionRepository();
	}

	/** The system manager definitions. */
	public CPSMDefinitionRepository getCPSMDefinitionRepository() {
		return new CPSMDefinitionRepository(getStandIn(), getPlexName());
	}

	/** The CICS resource definitions of the data repository. */
	public BASRepository getBASRepository() {
		return new BASRepository(getStandIn(), getPlexName());
	}

	/** The region of that name if the CICSplex has it. */
	public Optional<Region> getRegion(String name) {
		return getStandIn().getRegionNames(getPlexName()).contains(name) ? Optional.of(new Region(getStandIn(), getPlexName(), name)) : Optional.empty();
	}
}
