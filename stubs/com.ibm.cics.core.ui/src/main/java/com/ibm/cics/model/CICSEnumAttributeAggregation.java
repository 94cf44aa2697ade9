/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** How often each value of an enumerated attribute occurs in a group, most frequent first. */
public class CICSEnumAttributeAggregation {
	public static class ValueCount {
		private final String value;
		private final int count;

		public ValueCount(String value, int count) {
			this.value = value;
			this.count = count;
		}

		/** The value's external form. */
		public String getValue() {
			return value;
		}

		public int getCount() {
			return count;
		}

		@Override
		public String toString() {
			return value + "=" + count; //$NON-NLS-1$
		}
	}

	private final List<ValueCount> counts = new ArrayList<>();

	public CICSEnumAttributeAggregation(List<String> values) {
		Map<String, Integer> map = new LinkedHashMap<>();
		values.forEach(v -> map.merge(v, 1, Integer::sum));
		map.forEach((v, n) -> counts.add(new ValueCount(v, n)));
		counts.sort((a, b) -> b.count - a.count);
	}

	public List<ValueCount> getValueCounts() {
		return counts;
	}
}
