/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A region group definition (CSYSGRP). */
public interface ICICSRegionGroupDefinition extends ICPSMDefinition {
	/** Memberships of this group in other groups. */
	ICICSObjectSet<IGroupSystemGroupEntry> getAsChild();

	/** Groups directly in this group. */
	ICICSObjectSet<IGroupSystemGroupEntry> getGroupsInGroup();

	/** Regions directly in this group. */
	ICICSObjectSet<ISystemSystemGroupEntry> getSystemsInGroup();

	ICICSObjectSet<IWorkloadSpecification> getFromWorkloadSpecifications();

	ICICSObjectSet<IWorkloadDefinition> getFromWorkloadDefinitions();

	ICICSObjectSet<IWLMSpecificationsToSystemGroup> getFromWLMSpecificationsToSystemGroups();

	ICICSObjectSet<IResourceDescriptionDefinition> getFromResourceDescription();

	ICICSObjectSet<IResourceAssignmentDefinition> getFromTargetScopeResourceAssignment();

	ICICSObjectSet<IResourceAssignmentDefinition> getFromRelatedScopeResourceAssignment();

	ICICSObjectSet<IResourceAssignmentInResourceDescription> getFromAssignmentsInDescriptionsTargetScope();

	ICICSObjectSet<IResourceAssignmentInResourceDescription> getFromAssignmentsInDescriptionsRelatedScope();
}
