/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import java.util.List;

/** A set of records, read when asked. */
public interface ICICSObjectSet<T extends ICICSObject> {
	List<T> get() throws CICSActionException;
}
