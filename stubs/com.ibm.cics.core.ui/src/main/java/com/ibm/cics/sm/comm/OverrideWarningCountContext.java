/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** Asks for every record even when there are more than the warning count. */
public class OverrideWarningCountContext extends DerivedContext {
	public OverrideWarningCountContext(IContext parent) {
		super(parent);
	}
}
