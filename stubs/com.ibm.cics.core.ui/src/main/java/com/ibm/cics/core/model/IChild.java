/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;

/** A record with a parent record (a managed region's parent is its CICSplex). */
public interface IChild {
	ICICSObject getParent();
}
