/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm.context;

import com.ibm.cics.sm.comm.DerivedContext;
import com.ibm.cics.sm.comm.IContext;

public class WorkloadContext extends DerivedContext implements IWorkloadContext {
	private final String workload;

	public WorkloadContext(IContext parent, String workload) {
		super(parent);
		this.workload = workload;
	}

	public String getWorkload() {
		return workload;
	}

	@Override
	public String toString() {
		return super.toString() + "{" + workload + "}"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
