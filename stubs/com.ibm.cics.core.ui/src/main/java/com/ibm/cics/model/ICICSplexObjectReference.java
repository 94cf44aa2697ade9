/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A reference to a plex-wide record (managed region, active workload, ...). */
public interface ICICSplexObjectReference<T extends ICICSObject> extends ICICSObjectReference<T> {
	ICICSplexContainer getCICSContainer();
}
