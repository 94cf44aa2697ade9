/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IWorkloadDefinition;

public class WorkloadDefinitionReference extends CPSMDefinitionReference<IWorkloadDefinition> {
	public WorkloadDefinitionReference(ICPSMDefinitionContainer container, String name) {
		super(WorkloadDefinitionType.getInstance(), container, name);
	}
}
