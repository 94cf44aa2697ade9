/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import java.util.List;
import java.util.Optional;

/** Aggregates of a numeric attribute over a group's records (records without a value are left out). */
public class CICSNumericAttributeAggregation {
	private final List<Long> values;

	public CICSNumericAttributeAggregation(List<Long> values) {
		this.values = values;
	}

	public Optional<Long> getMin() {
		return values.stream().min(Long::compare);
	}

	public Optional<Long> getMax() {
		return values.stream().max(Long::compare);
	}

	public Optional<Long> getSum() {
		return values.isEmpty() ? Optional.empty() : Optional.of(values.stream().mapToLong(Long::longValue).sum());
	}

	/** Rounded to the nearest whole number. */
	public Optional<Long> getAverage() {
		return getSum().map(sum -> Math.round((double) sum / values.size()));
	}

	/** Maximum minus minimum. */
	public Optional<Long> getDifference() {
		return getMax().map(max -> max - getMin().get());
	}
}
