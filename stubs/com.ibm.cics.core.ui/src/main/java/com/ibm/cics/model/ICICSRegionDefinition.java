/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A region definition (CSYSDEF). */
public interface ICICSRegionDefinition extends ICPSMDefinition {
	/** The CICSplex the definition belongs to. */
	String getContext();

	ICICSObjectSet<ISystemSystemGroupEntry> getGroupMemberships();

	ICICSObjectSet<IWorkloadSpecification> getFromWorkloadSpecifications();

	ICICSObjectSet<IWorkloadDefinition> getFromWorkloadDefinitions();

	ICICSObjectSet<IWLMSpecificationsToSystem> getFromWLMSpecificationsToSystems();

	ICICSObjectSet<IResourceDescriptionDefinition> getFromResourceDescription();

	ICICSObjectSet<IResourceAssignmentDefinition> getFromTargetScopeResourceAssignment();

	ICICSObjectSet<IResourceAssignmentDefinition> getFromRelatedScopeResourceAssignment();

	ICICSObjectSet<IResourceAssignmentInResourceDescription> getFromAssignmentsInDescriptionsTargetScope();

	ICICSObjectSet<IResourceAssignmentInResourceDescription> getFromAssignmentsInDescriptionsRelatedScope();
}
