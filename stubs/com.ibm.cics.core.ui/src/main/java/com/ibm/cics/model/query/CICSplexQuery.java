/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import com.ibm.cics.core.model.ManagedRegionType;

import java.util.function.Consumer;

/** A CICSplex: its regions and its data repository. */
public class CICSplexQuery {
	private final GraphWalk walk;
	private final String plex;

	CICSplexQuery(GraphWalk walk, String plex) {
		this.walk = walk;
		this.plex = plex;
	}

	public CICSplexQuery name() {
		return this;
	}

	/** The region, reached through its managed region record. */
	public CICSplexQuery region(String name, Consumer<RegionQuery> query) {
		walk.named(ManagedRegionType.getInstance(), plex, name);
		query.accept(new RegionQuery(walk, plex, name));
		return this;
	}

	public CICSplexQuery drep(Consumer<DrepQuery> query) {
		query.accept(new DrepQuery(walk, plex));
		return this;
	}
}
