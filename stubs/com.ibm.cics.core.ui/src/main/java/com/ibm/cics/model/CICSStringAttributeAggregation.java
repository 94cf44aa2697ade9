/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import java.util.List;
import java.util.Optional;

/** A string attribute over a group's records: the value when all records share it, else empty. */
public class CICSStringAttributeAggregation {
	private final List<String> values;

	public CICSStringAttributeAggregation(List<String> values) {
		this.values = values;
	}

	public Optional<String> getValue() {
		return values.stream().distinct().count() == 1 ? Optional.of(values.get(0)) : Optional.empty();
	}
}
