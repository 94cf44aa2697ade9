/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model.context;

import com.ibm.cics.sm.comm.IContext;

/** Gives the context of one active workload. */
public interface IWorkloadContextProvider {
	IContext getIContext();
}
