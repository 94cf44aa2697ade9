/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** An installed resource of a region. */
public interface ICICSResource extends ICICSObject {
	String getRegionName();
}
