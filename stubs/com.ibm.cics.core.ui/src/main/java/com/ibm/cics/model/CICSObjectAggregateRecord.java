/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/** The aggregates of a group of records, worked out per attribute when asked. */
public class CICSObjectAggregateRecord {
	private final List<? extends ICICSObject> objects;

	public CICSObjectAggregateRecord(List<? extends ICICSObject> objects) {
		this.objects = objects;
	}

	public int getCountOfAggregatedObjects() {
		return objects.size();
	}

	/** The records' values of the attribute, leaving out missing and unsupported ones. */
	@SuppressWarnings("unchecked")
	private <T> List<T> values(ICICSAttribute<?> attribute) {
		return (List<T>) objects.stream().map(o -> o.getAttributeValue(attribute))
				.filter(v -> v != null && v != attribute.getUnsupportedValue() && v != attribute.getUnexpectedValue())
				.collect(Collectors.toList());
	}

	public CICSStringAttributeAggregation getStringAggregation(ICICSAttribute<String> attribute) {
		return new CICSStringAttributeAggregation(values(attribute));
	}

	public CICSNumericAttributeAggregation getNumericAggregation(ICICSAttribute<?> attribute) {
		return new CICSNumericAttributeAggregation(values(attribute));
	}

	@SuppressWarnings("unchecked")
	public CICSDateAttributeAggregation getDateAggregation(ICICSAttribute<?> attribute) {
		return new CICSDateAttributeAggregation(values(attribute), ((ICICSAttribute<Date>) attribute)::internalToExternal);
	}

	public CICSEnumAttributeAggregation getEnumerationAggregation(ICICSAttribute<?> attribute) {
		return new CICSEnumAttributeAggregation(values(attribute).stream().map(Objects::toString).collect(Collectors.toList()));
	}
}
