/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionType;

import java.util.function.Consumer;

/** CICS resource definitions of a data repository (no region) or of a region's CSD. */
public class CICSDefsQuery {
	private final GraphWalk walk;
	private final String plex;
	private final String region;

	CICSDefsQuery(GraphWalk walk, String plex, String region) {
		this.walk = walk;
		this.plex = plex;
		this.region = region;
	}

	/** The records of the table that pass the filter. */
	public <T extends ICICSDefinition> CICSDefsQuery cicsDefinition(ICICSDefinitionType<T> type, FilterExpression filter, Consumer<CICSDefinitionsQuery<T>> query) {
		query.accept(new CICSDefinitionsQuery<>(walk, walk.table(type, plex, region, filter)));
		return this;
	}
}
