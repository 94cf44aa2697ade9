/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** Where a query runs: getContext() names the CICSplex (or the CMAS for CMAS-wide tables). */
public interface IContext {
	String getContext();
}
