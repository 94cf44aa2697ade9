/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

import java.util.Set;
import java.util.TreeMap;

public class ParameterisedContext extends DerivedContext implements IParameterisedContext {
	private final TreeMap<String, String> parameters = new TreeMap<>();

	public ParameterisedContext(IContext parent) {
		super(parent);
	}

	public void setParameterValue(String name, String value) {
		parameters.put(name, value);
	}

	public String getParameterValue(String name) {
		return parameters.get(name);
	}

	public Set<String> getParameterNames() {
		return parameters.keySet();
	}

	@Override
	public String toString() {
		return super.toString() + parameters;
	}
}
