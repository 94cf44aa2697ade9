/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSplexContainer;
import com.ibm.cics.model.IWorkload;
import com.ibm.cics.model.IWorkloadReference;

public class WorkloadReference extends CICSplexObjectReference<IWorkload> implements IWorkloadReference {
	public WorkloadReference(ICICSplexContainer container, String name) {
		super(WorkloadType.getInstance(), container, name);
	}
}
