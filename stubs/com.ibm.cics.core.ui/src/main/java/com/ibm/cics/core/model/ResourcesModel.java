/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.core.model.internal.Rec;
import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.AggregationFunction;
import com.ibm.cics.model.CICSNumericAttributeAggregation;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSEnum;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.sm.comm.ContextHelper;
import com.ibm.cics.sm.comm.IContext;
import com.ibm.cics.sm.comm.OverrideWarningCountContext;
import com.ibm.cics.sm.comm.SortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * The stand-in's resources model: the records of one table in one context, worked out by the system manager when
 * reactivated (or grouped, when summarized). Listeners are told outside the model's lock.
 */
public class ResourcesModel implements IResourcesModel {
	private final StandInCPSM cpsm;
	private final AbstractCICSType<?> type;
	private final IContext context;
	private final List<ICICSAttribute<?>> groupBy;
	private final boolean summarized;
	private final List<SortOrder> sortProperties;
	private final List<IModelListener> listeners = new CopyOnWriteArrayList<>();
	private volatile List<ICICSObject> rows = Collections.emptyList();
	private volatile boolean[] fetched = new boolean[0];
	private volatile List<AggregatedResourcesModel> groups = Collections.emptyList();
	private volatile ModelStatus status = ModelStatus.OK;
	private volatile int size;
	private volatile int total;
	private volatile boolean activated;
	private volatile boolean disposed;

	public ResourcesModel(StandInCPSM cpsm, AbstractCICSType<?> type, IContext context, List<ICICSAttribute<?>> groupBy, boolean summarized,
			List<SortOrder> sortProperties) {
		this.cpsm = cpsm;
		this.type = type;
		this.context = context;
		this.groupBy = groupBy == null ? Collections.emptyList() : new ArrayList<>(groupBy);
		this.summarized = summarized;
		this.sortProperties = sortProperties == null ? Collections.emptyList() : new ArrayList<>(sortProperties);
	}

	public void addListener(IModelListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IModelListener listener) {
		listeners.remove(listener);
	}

	private void fire(Consumer<IModelListener> event) {
		listeners.forEach(event);
	}

	public String getResourceName() {
		return type.getResourceTableName();
	}

	public IContext getContext() {
		return context;
	}

	public ModelStatus getStatus() {
		return status;
	}

	public int size() {
		return size;
	}

	public ICICSObject get(int index) {
		List<ICICSObject> r = rows;
		boolean[] f = fetched;
		return index >= 0 && index < r.size() && index < f.length && f[index] ? r.get(index) : null;
	}

	public AggregatedResourcesModel getGroup(int index) {
		List<AggregatedResourcesModel> g = groups;
		return index >= 0 && index < g.size() ? g.get(index) : null;
	}

	public boolean isSummarized() {
		return summarized;
	}

	public boolean isActivated() {
		return activated;
	}

	public int getDefaultWarningCount() {
		return cpsm.getWarningCount(type);
	}

	public boolean isOverrideable() {
		return true;
	}

	public boolean isDisposed() {
		return disposed;
	}

	public synchronized void dispose() {
		disposed = true;
		rows = Collections.emptyList();
		groups = Collections.emptyList();
		listeners.clear();
	}

	/** Asks the system manager for the records; null when the table cannot be read in this context. */
	private List<ICICSObject> load() throws CICSSystemManagerException {
		List<Rec> records = cpsm.query(type, context);
		if (records == null) {
			status = ModelStatus.UNSUPPORTED;
			total = 0;
			return null;
		}
		total = records.size();
		int warningCount = cpsm.getWarningCount(type);
		int max = cpsm.getMaxRecords(type);
		if (!summarized && warningCount >= 0 && total > warningCount && ContextHelper.getContextFrom(context, OverrideWarningCountContext.class) == null) {
			status = ModelStatus.LIMITED;
			return null;
		}
		status = !summarized && total > max ? ModelStatus.TRUNCATED : ModelStatus.OK;
		return records.stream().limit(summarized ? total : max).map(Rec::getObject).collect(Collectors.toList());
	}

	/** Works the records out again; reports the new size, or the failure. */
	public void reactivate() {
		if (summarized) {
			group();
			return;
		}
		Exception failure = null;
		synchronized (this) {
			try {
				List<ICICSObject> loaded = load();
				rows = loaded == null ? Collections.emptyList() : loaded;
				fetched = new boolean[rows.size()];
				size = status == ModelStatus.LIMITED ? total : rows.size();
			} catch (CICSSystemManagerException e) {
				rows = Collections.emptyList();
				size = 0;
				failure = e;
			}
			activated = true;
		}
		Exception f = failure;
		if (f != null) {
			fire(l -> l.exceptionOccured(f));
		} else {
			int rowCount = rows.size();
			fire(l -> l.sizeChanged(rowCount, total));
		}
	}

	/** Makes rows start to start + count - 1 readable (reactivating first if never activated). */
	public void maybeFetch(int start, int count) {
		if (!activated) {
			reactivate();
		}
		if (summarized) {
			return;
		}
		int first = Math.max(0, start);
		int last;
		synchronized (this) {
			last = Math.min(rows.size(), start + count) - 1;
			for (int i = first; i <= last; i++) {
				fetched[i] = true;
			}
		}
		if (last >= first) {
			fire(l -> l.contentsChanged(first, last));
		}
	}

	/** Groups the records by the group-by values and reports the groups. */
	public void group() {
		Exception failure = null;
		synchronized (this) {
			try {
				List<ICICSObject> loaded = load();
				groups = loaded == null ? Collections.emptyList() : makeGroups(loaded);
			} catch (CICSSystemManagerException e) {
				groups = Collections.emptyList();
				failure = e;
			}
			size = groups.size();
			activated = true;
		}
		Exception f = failure;
		int n = size;
		if (f != null) {
			fire(l -> l.exceptionOccured(f));
		} else {
			fire(l -> l.sizeChanged(n, total));
			if (n > 0) {
				fire(l -> l.contentsChanged(0, n - 1));
			}
		}
	}

	private List<AggregatedResourcesModel> makeGroups(List<ICICSObject> objects) {
		Map<List<Object>, List<ICICSObject>> byKey = new LinkedHashMap<>();
		for (ICICSObject o : objects) {
			List<Object> key = new ArrayList<>();
			groupBy.forEach(a -> key.add(o.getAttributeValue(a)));
			byKey.computeIfAbsent(key, k -> new ArrayList<>()).add(o);
		}
		List<AggregatedResourcesModel> result = new ArrayList<>();
		byKey.forEach((key, members) -> {
			Map<ICICSAttribute<?>, Object> values = new LinkedHashMap<>();
			for (int i = 0; i < groupBy.size(); i++) {
				values.put(groupBy.get(i), key.get(i));
			}
			result.add(new AggregatedResourcesModel(values, members));
		});
		Comparator<AggregatedResourcesModel> order = (a, b) -> 0;
		for (SortOrder sort : sortProperties) {
			ICICSAttribute<?> attribute = type.findAttributeByCicsName(sort.getAttributeName());
			if (attribute != null) {
				order = order.thenComparing(StandInCPSM.comparator(attribute, sort.isAscending(), g -> sortValue(g, attribute)));
			}
		}
		for (ICICSAttribute<?> attribute : groupBy) {
			order = order.thenComparing(StandInCPSM.comparator(attribute, true, g -> g.getGroupValues().get(attribute)));
		}
		result.sort(order);
		return result;
	}

	/** The value a group shows for an attribute: its group-by value, else the aggregate its default function gives. */
	static Object sortValue(AggregatedResourcesModel group, ICICSAttribute<?> attribute) {
		if (group.getGroupValues().containsKey(attribute)) {
			return group.getGroupValues().get(attribute);
		}
		if (attribute.getType() == Long.class) {
			CICSNumericAttributeAggregation a = group.getAggregateRecord().getNumericAggregation(attribute);
			AggregationFunction f = attribute.getDefaultAggregationFunction();
			Optional<Long> v = f == AggregationFunction.MINIMUM ? a.getMin() : f == AggregationFunction.MAXIMUM ? a.getMax()
					: f == AggregationFunction.AVERAGE ? a.getAverage() : f == AggregationFunction.DIFFERENCE ? a.getDifference() : a.getSum();
			return v.orElse(null);
		}
		List<Object> values = group.getObjects().stream().map(o -> o.getAttributeValue(attribute)).filter(v -> v != null).collect(Collectors.toList());
		if (attribute.getType() == Date.class) {
			return values.stream().map(Date.class::cast).max(Date::compareTo).orElse(null);
		}
		if (ICICSEnum.class.isAssignableFrom(attribute.getType())) {
			return values.stream().collect(Collectors.groupingBy(v -> v, LinkedHashMap::new, Collectors.counting())).entrySet().stream()
					.max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(null);
		}
		return values.stream().distinct().count() == 1 ? values.get(0) : null;
	}

	@Override
	public String toString() {
		return "ResourcesModel[" + type + " in " + context + (summarized ? " grouped by " + groupBy : "") + ", " + status + ", " + size + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}
}
