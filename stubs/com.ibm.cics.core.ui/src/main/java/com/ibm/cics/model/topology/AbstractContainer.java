/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.topology;

import com.ibm.cics.core.model.internal.StandInCPSM;

import java.util.Objects;

/** Base of the containers: a place in the system manager's data, named by CICSplex and (for region places) region. */
public abstract class AbstractContainer {
	private final StandInCPSM standIn;
	private final String plex;
	private final String region;

	protected AbstractContainer(StandInCPSM standIn, String plex, String region) {
		this.standIn = standIn;
		this.plex = plex;
		this.region = region;
	}

	public StandInCPSM getStandIn() {
		return standIn;
	}

	public String getPlexName() {
		return plex;
	}

	/** The region, or null for places that belong to the whole CICSplex. */
	public String getRegionName() {
		return region;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((AbstractContainer) o).standIn == standIn && plex.equals(((AbstractContainer) o).plex)
				&& Objects.equals(region, ((AbstractContainer) o).region);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getClass(), plex, region);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + plex + (region == null ? "" : "/" + region) + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
