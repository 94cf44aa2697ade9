/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

import java.util.Set;

/** A context with named parameters, e.g. CICSSYS naming the region a system table is read from. */
public interface IParameterisedContext extends IDerivedContext {
	Set<String> getParameterNames();

	String getParameterValue(String name);
}
