/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import com.ibm.cics.core.model.internal.Rec;
import com.ibm.cics.model.ICICSObject;

import java.util.List;
import java.util.function.Consumer;

/** The records of one CSD table and what to read of each. */
public class CSDDefinitionsQuery<T extends ICICSObject> {
	private final GraphWalk walk;
	private final List<Rec> records;

	CSDDefinitionsQuery(GraphWalk walk, List<Rec> records) {
		this.walk = walk;
		this.records = records;
	}

	public CSDDefinitionsQuery<T> records(Consumer<CICSObjectQuery<T>> query) {
		query.accept(new CICSObjectQuery<>(walk, records));
		return this;
	}
}
