/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/** Aggregates of a date attribute over a group's records, given in the attribute's external form. */
public class CICSDateAttributeAggregation {
	private final List<Date> values;
	private final Function<Date, String> format;

	public CICSDateAttributeAggregation(List<Date> values, Function<Date, String> format) {
		this.values = values;
		this.format = format;
	}

	public Optional<String> getMin() {
		return values.stream().min(Date::compareTo).map(format);
	}

	public Optional<String> getMax() {
		return values.stream().max(Date::compareTo).map(format);
	}

	public Optional<String> getAverage() {
		return values.isEmpty() ? Optional.empty()
				: Optional.of(new Date(Math.round(values.stream().mapToLong(Date::getTime).average().getAsDouble()))).map(format);
	}
}
