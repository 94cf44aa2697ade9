/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A resource assignment used in a resource description, with the scopes the description gives it (RASINDSC). */
public interface IResourceAssignmentInResourceDescription extends ICPSMDefinition {
	String getResourceAssignment();

	String getResourceDescription();

	String getResourceGroup();

	String getTargetScope();

	String getRelatedScope();

	ICICSObjectReference<IResourceDescriptionDefinition> getContainingDescriptions();

	ICICSObjectReference<IResourceAssignmentDefinition> getContainingAssignments();
}
