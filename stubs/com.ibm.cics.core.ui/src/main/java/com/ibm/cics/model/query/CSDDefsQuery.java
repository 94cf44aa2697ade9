/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICSDDefinition;
import com.ibm.cics.model.ICSDDefinitionType;

import java.util.function.Consumer;

/** CSD lists, groups and entries of a region's CSD. */
public class CSDDefsQuery {
	private final GraphWalk walk;
	private final String plex;
	private final String region;

	CSDDefsQuery(GraphWalk walk, String plex, String region) {
		this.walk = walk;
		this.plex = plex;
		this.region = region;
	}

	/** The records of the table that pass the filter. */
	public <T extends ICSDDefinition> CSDDefsQuery csdDefinition(ICSDDefinitionType<T> type, FilterExpression filter, Consumer<CSDDefinitionsQuery<T>> query) {
		query.accept(new CSDDefinitionsQuery<>(walk, walk.table(type, plex, region, filter)));
		return this;
	}
}
