/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.CICSObjectAggregateRecord;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** One group of a summarized model: the records that share the group-by values, and their aggregates. */
public class AggregatedResourcesModel {
	private final Map<ICICSAttribute<?>, Object> groupValues;
	private final List<ICICSObject> objects;
	private final CICSObjectAggregateRecord aggregateRecord;

	public AggregatedResourcesModel(Map<ICICSAttribute<?>, Object> groupValues, List<ICICSObject> objects) {
		this.groupValues = Collections.unmodifiableMap(groupValues);
		this.objects = Collections.unmodifiableList(objects);
		this.aggregateRecord = new CICSObjectAggregateRecord(this.objects);
	}

	public CICSObjectAggregateRecord getAggregateRecord() {
		return aggregateRecord;
	}

	/** The group-by attributes and this group's value of each (in group-by order). */
	public Map<ICICSAttribute<?>, Object> getGroupValues() {
		return groupValues;
	}

	public List<ICICSObject> getObjects() {
		return objects;
	}

	public int size() {
		return objects.size();
	}

	/** A group can be opened as a filtered view when every group-by value is a real value. */
	public boolean isExpandable() {
		return !objects.isEmpty() && groupValues.entrySet().stream()
				.allMatch(e -> e.getValue() != null && e.getValue() != e.getKey().getUnsupportedValue() && e.getValue() != e.getKey().getUnexpectedValue());
	}

	@Override
	public String toString() {
		return "Group" + groupValues + "(" + objects.size() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
