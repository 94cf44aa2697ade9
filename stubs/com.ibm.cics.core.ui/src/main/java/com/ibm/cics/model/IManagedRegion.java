/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A region managed by a CICSplex (MAS). */
public interface IManagedRegion extends ICICSObject {
}
