/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

public interface IWorkloadSpecification extends ICPSMDefinition {
	String getDescription();

	String getTargetScope();

	ICICSRegionDefinitionReference getRegionDefinitionReference();

	ICICSRegionGroupDefinitionReference getRegionGroupDefinitionReference();

	ICICSObjectSet<IWorkloadGroupInWorkloadSpecification> getGroupsMembers();

	ICICSObjectSet<IWLMSpecificationsToSystem> getFromWLMSpecificationsToSystems();

	ICICSObjectSet<IWLMSpecificationsToSystemGroup> getFromWLMSpecificationsToSystemGroups();
}
