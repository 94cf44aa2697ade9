/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

public interface IResourceDescriptionDefinition extends ICPSMDefinition {
	String getDescription();

	String getResourceScope();

	ICICSObjectSet<IResourceInDescriptionEntry> getGroupsInDescription();

	ICICSObjectSet<IResourceAssignmentInResourceDescription> getAssignmentsInDescription();
}
