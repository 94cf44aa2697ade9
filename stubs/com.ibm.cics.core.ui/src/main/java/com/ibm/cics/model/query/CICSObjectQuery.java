/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import com.ibm.cics.core.model.ReferenceAttribute;
import com.ibm.cics.core.model.SetAttribute;
import com.ibm.cics.core.model.internal.Rec;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSObject;

import java.util.List;
import java.util.function.Consumer;

/** What to read of each record: attributes, and records reached through references and to-many relationships. */
public class CICSObjectQuery<T extends ICICSObject> {
	private final GraphWalk walk;
	private final List<Rec> records;

	CICSObjectQuery(GraphWalk walk, List<Rec> records) {
		this.walk = walk;
		this.records = records;
	}

	/** The stand-in keeps whole records, so every attribute is read. */
	public CICSObjectQuery<T> attribute(ICICSAttribute<?> attribute) {
		return this;
	}

	public <U extends ICICSObject> CICSObjectQuery<T> to(ReferenceAttribute<? super T, U> reference, Consumer<CICSObjectQuery<U>> query) {
		query.accept(new CICSObjectQuery<>(walk, walk.follow(reference, records)));
		return this;
	}

	public <U extends ICICSObject> CICSObjectQuery<T> from(SetAttribute<? super T, U> set, ReferenceAttribute<U, ? super T> backReference,
			Consumer<SetQuery<U>> query) {
		query.accept(new SetQuery<>(walk, walk.members(set, backReference, records)));
		return this;
	}

	public CICSObjectQuery<T> toUnion(String name, Consumer<UnionQuery> query) {
		query.accept(new UnionQuery(walk, records));
		return this;
	}
}
