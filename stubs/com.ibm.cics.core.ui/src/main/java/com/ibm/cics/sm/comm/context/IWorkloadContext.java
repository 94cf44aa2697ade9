/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm.context;

import com.ibm.cics.sm.comm.IDerivedContext;

/** Active workload records of one workload. */
public interface IWorkloadContext extends IDerivedContext {
	String getWorkload();
}
