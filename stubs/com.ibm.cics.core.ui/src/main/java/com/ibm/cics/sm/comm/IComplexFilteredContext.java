/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

import com.ibm.cics.model.FilterExpression;

public interface IComplexFilteredContext extends IDerivedContext {
	FilterExpression getFilterExpression();
}
