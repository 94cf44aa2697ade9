/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.sm.comm.BaseContext;

/** A plain context: a CICSplex (or CMAS) name. */
public class Context extends BaseContext {
	private final String context;

	public Context(String context) {
		this.context = context;
	}

	public String getContext() {
		return context;
	}
}
