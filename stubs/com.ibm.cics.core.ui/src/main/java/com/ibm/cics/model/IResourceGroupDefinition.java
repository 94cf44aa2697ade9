/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

public interface IResourceGroupDefinition extends ICPSMDefinition {
	String getDescription();

	ICICSObjectSet<IResourceGroupEntry> getResourcesInGroup();

	ICICSObjectSet<IResourceAssignmentDefinition> getFromResourceAssignments();

	ICICSObjectSet<IResourceAssignmentInResourceDescription> getFromAssignmentsInDescriptions();

	ICICSObjectSet<IResourceInDescriptionEntry> getGroupsInDescriptions();
}
