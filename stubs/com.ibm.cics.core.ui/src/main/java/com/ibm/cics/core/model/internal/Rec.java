/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model.internal;

import com.ibm.cics.core.model.AbstractCICSType;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSObjectReference;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/** One record of the stand-in's data: its table, context (CICSplex or CMAS), region (or null) and values by property id. */
public final class Rec {
	private final StandInCPSM standIn;
	private final AbstractCICSType<?> type;
	private final String context;
	private final String region;
	private final Map<String, Object> values;
	private ICICSObject object;

	Rec(StandInCPSM standIn, AbstractCICSType<?> type, String context, String region, Map<String, Object> values) {
		this.standIn = standIn;
		this.type = type;
		this.context = context;
		this.region = region;
		this.values = values;
	}

	public StandInCPSM getStandIn() {
		return standIn;
	}

	public AbstractCICSType<?> getType() {
		return type;
	}

	public String getContext() {
		return context;
	}

	/** The region that holds the record (installed resources, CSD records), else null. */
	public String getRegion() {
		return region;
	}

	public Object get(String propertyId) {
		return values.get(propertyId);
	}

	void put(String propertyId, Object value) {
		values.put(propertyId, value);
	}

	public Object[] getKeyValues() {
		List<ICICSAttribute<?>> keys = type.getKeyList();
		Object[] result = new Object[keys.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = values.get(keys.get(i).getPropertyId());
		}
		return result;
	}

	/** The value of the table's name property. */
	public String getName() {
		return Objects.toString(values.get(type.getNameProperty()), null);
	}

	public synchronized ICICSObject getObject() {
		if (object == null) {
			object = CICSObjectHandler.create(this);
		}
		return object;
	}

	public ICICSObjectReference<?> getReference() {
		return type.newReference(standIn.container(type.getKind(), context, region), getKeyValues());
	}

	@Override
	public String toString() {
		return type + "[" + context + (region == null ? "" : "/" + region) + "]" + values; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
