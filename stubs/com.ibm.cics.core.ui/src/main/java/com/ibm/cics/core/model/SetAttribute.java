/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.core.model.internal.Rec;
import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectSet;
import com.ibm.cics.model.ICICSType;

import java.util.List;
import java.util.function.Supplier;

/** A to-many relationship: the records (of the back-reference's source type M) whose back-reference points at the owner O. */
public class SetAttribute<O extends ICICSObject, M extends ICICSObject> {
	private final String propertyId;
	private final Supplier<? extends ReferenceAttribute<?, ?>> backReference;

	public SetAttribute(String propertyId, Supplier<? extends ReferenceAttribute<?, ?>> backReference) {
		this.propertyId = propertyId;
		this.backReference = backReference;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public ReferenceAttribute<?, ?> getBackReference() {
		return backReference.get();
	}

	/** The members of an owner record, read when asked. */
	public ICICSObjectSet<M> from(Rec owner) {
		return from(owner.getStandIn(), owner.getType(), owner.getContext(), owner.getRegion(), owner.getKeyValues());
	}

	/** The members of the record with this type, place and key values. */
	@SuppressWarnings("unchecked")
	protected ICICSObjectSet<M> from(StandInCPSM standIn, ICICSType<?> type, String context, String region, Object[] keys) {
		ReferenceAttribute<?, ?> back = getBackReference();
		return () -> (List<M>) standIn.members(back, type, context, region, keys);
	}

	@Override
	public String toString() {
		return propertyId;
	}
}
