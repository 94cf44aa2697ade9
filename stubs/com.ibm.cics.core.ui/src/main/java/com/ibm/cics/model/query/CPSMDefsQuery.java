/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICPSMDefinition;
import com.ibm.cics.model.ICPSMDefinitionType;

import java.util.function.Consumer;

/** System manager definitions of a data repository. */
public class CPSMDefsQuery {
	private final GraphWalk walk;
	private final String plex;
	private final String region;

	CPSMDefsQuery(GraphWalk walk, String plex, String region) {
		this.walk = walk;
		this.plex = plex;
		this.region = region;
	}

	/** The records of the table that pass the filter. */
	public <T extends ICPSMDefinition> CPSMDefsQuery cpsmDefinition(ICPSMDefinitionType<T> type, FilterExpression filter, Consumer<CPSMDefinitionsQuery<T>> query) {
		query.accept(new CPSMDefinitionsQuery<>(walk, walk.table(type, plex, region, filter)));
		return this;
	}
}
