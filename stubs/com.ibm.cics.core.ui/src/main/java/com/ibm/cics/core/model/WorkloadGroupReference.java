/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IWorkloadGroup;

public class WorkloadGroupReference extends CPSMDefinitionReference<IWorkloadGroup> {
	public WorkloadGroupReference(ICPSMDefinitionContainer container, String name) {
		super(WorkloadGroupType.getInstance(), container, name);
	}
}
