/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model.context;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.sm.comm.context.ICMASContext;

/** Gives the CMAS context of a record (for CMAS-wide tables). */
public interface ICMASContextProvider {
	ICMASContext getIContext(ICICSObject object);
}
