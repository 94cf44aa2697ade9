/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model.context;

import com.ibm.cics.sm.comm.IContext;

/** Gives the parameterised context that system tables of one region are read in. */
public interface ISystemResourceContextProvider {
	IContext getIContext();
}
