/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import com.ibm.cics.core.model.CICSplexType;

import java.util.function.Consumer;

/** The root of a graph query: a CICSplex, or the single region of an SMSS connection. */
public class RootQuery {
	private final GraphWalk walk;

	public RootQuery(GraphWalk walk) {
		this.walk = walk;
	}

	public RootQuery cicsplex(String name, Consumer<CICSplexQuery> query) {
		walk.plexes(CICSplexType.getInstance(), name);
		query.accept(new CICSplexQuery(walk, name));
		return this;
	}

	/** The stand-in's connection is never an SMSS one, so this region is none and its queries find nothing. */
	public RootQuery smssRegion(Consumer<RegionQuery> query) {
		query.accept(new RegionQuery(walk, null, null));
		return this;
	}
}
