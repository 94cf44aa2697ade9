/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** An active workload (WLMAWORK). */
public interface IWorkload extends ICICSObject {
	String getDefaultTargetScope();
}
