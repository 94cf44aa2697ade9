/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSAttribute;
import com.ibm.cics.sm.comm.DerivedContext;
import com.ibm.cics.sm.comm.IContext;
import com.ibm.cics.sm.comm.IFilteredContext;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Equality filters on attributes (string values may use the wildcards '*' and '+'). */
public class FilteredContext extends DerivedContext implements IFilteredContext {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public FilteredContext(IContext parent) {
		super(parent);
	}

	public <T> void setAttributeValue(ICICSAttribute<T> attribute, T value) {
		values.put(attribute.getCicsName(), value);
	}

	public Set<String> getAttributeNames() {
		return values.keySet();
	}

	public Object getAttributeValue(String cicsName) {
		return values.get(cicsName);
	}

	@Override
	public String toString() {
		return super.toString() + values;
	}
}
