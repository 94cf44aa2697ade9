/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import java.util.function.Consumer;

/** A region's CSD: CICS resource definitions and CSD lists, groups and entries. */
public class CSDQuery {
	private final GraphWalk walk;
	private final String plex;
	private final String region;

	CSDQuery(GraphWalk walk, String plex, String region) {
		this.walk = walk;
		this.plex = plex;
		this.region = region;
	}

	public CSDQuery cicsDefinitions(Consumer<CICSDefsQuery> query) {
		query.accept(new CICSDefsQuery(walk, plex, region));
		return this;
	}

	public CSDQuery csdDefinitions(Consumer<CSDDefsQuery> query) {
		query.accept(new CSDDefsQuery(walk, plex, region));
		return this;
	}
}
