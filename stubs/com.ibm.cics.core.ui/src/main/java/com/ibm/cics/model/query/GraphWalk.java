/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model.query;

import com.ibm.cics.core.model.AbstractCICSType;
import com.ibm.cics.core.model.ReferenceAttribute;
import com.ibm.cics.core.model.SetAttribute;
import com.ibm.cics.core.model.internal.Rec;
import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.CICSActionException;
import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Runs a graph query over the stand-in's records. Each builder call is answered at once: a table selects its records,
 * to(..) follows a reference from the current records and from(..) collects the members of a to-many relationship.
 * Every record reached is kept, with the relationships read, and {@link #offline()} is a stand-in over just those.
 */
public final class GraphWalk {
	/** A to-many relationship read for one owner, named by its members' type and back-reference. */
	private record Fetch(Object owner, ICICSType<?> memberType, String backReference) {
	}

	private final StandInCPSM standIn;
	private final Set<Rec> visited = Collections.newSetFromMap(new IdentityHashMap<>());
	private final Set<Fetch> fetched = new HashSet<>();

	public GraphWalk(StandInCPSM standIn) {
		this.standIn = standIn;
	}

	private List<Rec> visit(Collection<Rec> records) {
		visited.addAll(records);
		return new ArrayList<>(records);
	}

	/** The records of a table at a place that pass the filter. */
	List<Rec> table(ICICSType<?> type, String plex, String region, FilterExpression filter) {
		return select(type, r -> plex != null && plex.equals(r.getContext()) && Objects.equals(r.getRegion(), region)
				&& filter.matches(a -> r.get(a.getPropertyId())));
	}

	/** The CICSplex records of that name (one per CMAS that lists it). */
	List<Rec> plexes(ICICSType<?> cicsplexType, String plex) {
		return select(cicsplexType, r -> r.getName().equals(plex));
	}

	/** The records of a CICSplex-wide table named so. */
	List<Rec> named(ICICSType<?> type, String plex, String name) {
		return select(type, r -> r.getContext().equals(plex) && r.getName().equals(name));
	}

	private List<Rec> select(ICICSType<?> type, Predicate<Rec> test) {
		return visit(standIn.records(type).stream().filter(test).toList());
	}

	/** The records the sources refer to. */
	List<Rec> follow(ReferenceAttribute<?, ?> reference, List<Rec> sources) {
		Set<Rec> targets = new LinkedHashSet<>();
		for (Rec source : sources) {
			AbstractCICSType<?> type = reference.targetType(source);
			if (type != null) {
				standIn.records(type).stream().filter(t -> reference.pointsTo(source, type, t.getContext(), t.getRegion(), t.getKeyValues()))
						.forEach(targets::add);
			}
		}
		return visit(targets);
	}

	/** The members of the owners' to-many relationship: the records whose back-reference points at an owner. */
	List<Rec> members(SetAttribute<?, ?> set, ReferenceAttribute<?, ?> backReference, List<Rec> owners) {
		ReferenceAttribute<?, ?> key = set.getBackReference();
		Set<Rec> members = new LinkedHashSet<>();
		for (Rec owner : owners) {
			fetched.add(new Fetch(owner, key.getSourceType(), key.getPropertyId()));
			standIn.records(backReference.getSourceType()).stream()
					.filter(m -> backReference.pointsTo(m, owner.getType(), owner.getContext(), owner.getRegion(), owner.getKeyValues()))
					.forEach(members::add);
		}
		return visit(members);
	}

	/** A stand-in that holds copies of the records reached, and answers only the relationships read. */
	public StandInCPSM offline() {
		Offline offline = new Offline();
		Map<Rec, Rec> copies = new IdentityHashMap<>();
		Set<ICICSType<?>> types = new LinkedHashSet<>();
		visited.forEach(r -> types.add(r.getType()));
		for (ICICSType<?> type : types) {
			standIn.records(type).stream().filter(visited::contains).forEach(r -> copies.put(r, offline.adopt(r)));
		}
		fetched.forEach(f -> offline.fetched.add(new Fetch(copies.get((Rec) f.owner()).getObject(), f.memberType(), f.backReference())));
		return offline;
	}

	/** The offline result: relationship getters give members only where the query read that relationship. */
	private static final class Offline extends StandInCPSM {
		final Set<Fetch> fetched = new HashSet<>();

		@Override
		public List<ICICSObject> members(ReferenceAttribute<?, ?> backReference, ICICSType<?> ownerType, String plex, String region, Object[] keys)
				throws CICSActionException {
			ICICSObject owner = resolve((AbstractCICSType<?>) ownerType, plex, region, keys);
			return owner != null && fetched.contains(new Fetch(owner, backReference.getSourceType(), backReference.getPropertyId()))
					? super.members(backReference, ownerType, plex, region, keys)
					: Collections.emptyList();
		}
	}
}
