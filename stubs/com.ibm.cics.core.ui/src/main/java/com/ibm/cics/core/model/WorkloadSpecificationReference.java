/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IWorkloadSpecification;

public class WorkloadSpecificationReference extends CPSMDefinitionReference<IWorkloadSpecification> {
	public WorkloadSpecificationReference(ICPSMDefinitionContainer container, String name) {
		super(WorkloadSpecificationType.getInstance(), container, name);
	}
}
