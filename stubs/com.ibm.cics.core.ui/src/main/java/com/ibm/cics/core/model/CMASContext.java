/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.sm.comm.context.ICMASContext;

/** A context naming a CMAS, for CMAS-wide tables. */
public class CMASContext extends Context implements ICMASContext {
	public CMASContext(String cmasName) {
		super(cmasName);
	}
}
