/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import java.util.function.Consumer;

/** A region of a CICSplex (no region: the query finds nothing). */
public class RegionQuery {
	private final GraphWalk walk;
	private final String plex;
	private final String region;

	RegionQuery(GraphWalk walk, String plex, String region) {
		this.walk = walk;
		this.plex = plex;
		this.region = region;
	}

	public RegionQuery name() {
		return this;
	}

	public RegionQuery csd(Consumer<CSDQuery> query) {
		query.accept(new CSDQuery(walk, plex, region));
		return this;
	}
}
