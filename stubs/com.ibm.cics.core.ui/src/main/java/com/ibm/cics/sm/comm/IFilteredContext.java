/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

import java.util.Set;

/** Equality filters by CICS attribute name; string values may hold the wildcards '*' and '+'. */
public interface IFilteredContext extends IDerivedContext {
	Set<String> getAttributeNames();

	Object getAttributeValue(String cicsName);
}
