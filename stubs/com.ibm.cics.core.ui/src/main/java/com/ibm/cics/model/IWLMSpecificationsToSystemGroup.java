/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A workload specification linked to a group of routing regions (LNKSWSCG). */
public interface IWLMSpecificationsToSystemGroup extends ICPSMDefinition {
	String getSpec();

	String getGroup();

	ICICSObjectReference<IWorkloadSpecification> getWorkloadSpecificationReference();

	ICICSRegionGroupDefinitionReference getSystemGroupReference();
}
