/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** A context that narrows, orders or parameterises another one. */
public interface IDerivedContext extends IContext {
	IContext getParentContext();
}
