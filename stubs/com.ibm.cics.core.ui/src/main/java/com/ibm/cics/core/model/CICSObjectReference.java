/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.core.model.internal.StandInCPSM;
import com.ibm.cics.model.CICSActionException;
import com.ibm.cics.model.FilterExpression;
import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSType;
import com.ibm.cics.model.topology.AbstractContainer;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/** Base of the reference classes: a type, a container and key values in key order (null or unsupported: not given). */
public abstract class CICSObjectReference<T extends ICICSObject> implements com.ibm.cics.model.ICICSObjectReference<T> {
	private final ICICSType<T> type;
	private final AbstractContainer container;
	private final Object[] keys;

	@SuppressWarnings("unchecked")
	protected CICSObjectReference(ICICSType<?> type, Object container, Object... keys) {
		this.type = (ICICSType<T>) type;
		this.container = (AbstractContainer) container;
		List<ICICSAttribute<?>> keyList = ((AbstractCICSType<?>) type).getKeyList();
		this.keys = new Object[keyList.size()];
		for (int i = 0; i < this.keys.length; i++) {
			this.keys[i] = i < keys.length && keys[i] != null ? keys[i] : keyList.get(i).getUnsupportedValue();
		}
	}

	@SuppressWarnings("unchecked")
	public T resolve() throws CICSActionException {
		return (T) container.getStandIn().resolve((AbstractCICSType<?>) type, container.getPlexName(), container.getRegionName(), keys);
	}

	public ICICSType<T> getCICSType() {
		return type;
	}

	public Object getCICSContainer() {
		return container;
	}

	protected AbstractContainer container() {
		return container;
	}

	public Object[] getKeyValues() {
		return keys.clone();
	}

	protected StandInCPSM getStandIn() {
		return container.getStandIn();
	}

	@SuppressWarnings("unchecked")
	public <V> V getAttributeValue(ICICSAttribute<V> attribute) {
		int i = ((AbstractCICSType<?>) type).getKeyList().indexOf(attribute);
		return i < 0 ? attribute.getUnsupportedValue() : (V) keys[i];
	}

	/** An equality test on one key attribute (NULL when this reference does not give it). */
	@SuppressWarnings("unchecked")
	public FilterExpression isFilter(ICICSAttribute<?> attribute) {
		Object value = getAttributeValue(attribute);
		return value == null || value == attribute.getUnsupportedValue() ? FilterExpression.NULL
				: FilterExpression.eq((ICICSAttribute<Object>) attribute, value);
	}

	public FilterExpression getFilterExpression() {
		return type.getKeyAttributes().stream().map(this::isFilter).reduce(FilterExpression.NULL, FilterExpression::and);
	}

	public String getName() {
		AbstractCICSType<?> t = (AbstractCICSType<?>) type;
		int i = t.getKeyList().indexOf(t.findAttributeByID(t.getNameProperty()));
		return Objects.toString(keys[Math.max(i, 0)]);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CICSObjectReference && type == ((CICSObjectReference<?>) o).type && container.equals(((CICSObjectReference<?>) o).container)
				&& Arrays.equals(keys, ((CICSObjectReference<?>) o).keys);
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, container, Arrays.hashCode(keys));
	}

	@Override
	public String toString() {
		return type + "(" + getFilterExpression() + ")@" + container; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
