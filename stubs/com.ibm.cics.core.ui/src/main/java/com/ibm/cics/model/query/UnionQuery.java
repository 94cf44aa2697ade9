/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import com.ibm.cics.core.model.ReferenceAttribute;
import com.ibm.cics.core.model.internal.Rec;
import com.ibm.cics.model.ICICSObject;

import java.util.List;
import java.util.function.Consumer;

/** Alternative references of which each record holds one. */
public class UnionQuery {
	private final GraphWalk walk;
	private final List<Rec> records;

	UnionQuery(GraphWalk walk, List<Rec> records) {
		this.walk = walk;
		this.records = records;
	}

	public <U extends ICICSObject> UnionQuery to(ReferenceAttribute<?, U> reference, Consumer<CICSObjectQuery<U>> query) {
		query.accept(new CICSObjectQuery<>(walk, walk.follow(reference, records)));
		return this;
	}
}
