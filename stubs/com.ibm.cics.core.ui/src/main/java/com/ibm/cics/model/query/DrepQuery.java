/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import java.util.function.Consumer;

/** A CICSplex's data repository: system manager definitions and CICS resource definitions. */
public class DrepQuery {
	private final GraphWalk walk;
	private final String plex;

	DrepQuery(GraphWalk walk, String plex) {
		this.walk = walk;
		this.plex = plex;
	}

	public DrepQuery cpsmDefinitions(Consumer<CPSMDefsQuery> query) {
		query.accept(new CPSMDefsQuery(walk, plex, null));
		return this;
	}

	public DrepQuery cicsDefinitions(Consumer<CICSDefsQuery> query) {
		query.accept(new CICSDefsQuery(walk, plex, null));
		return this;
	}
}
