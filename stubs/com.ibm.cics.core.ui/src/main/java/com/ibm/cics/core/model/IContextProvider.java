/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.sm.comm.IContext;

/** Gives the context its tables are read in. */
public interface IContextProvider {
	IContext getIContext();
}
