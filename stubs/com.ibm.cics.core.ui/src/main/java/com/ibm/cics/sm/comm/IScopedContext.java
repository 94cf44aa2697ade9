/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** A CICSplex context narrowed to a scope: a region, a region group or the CICSplex itself. */
public interface IScopedContext extends IContext {
	enum Type {
		UNKNOWN, GROUP
	}

	String getScope();

	Type getType();
}
