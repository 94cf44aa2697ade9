/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

public interface IResourceAssignmentDefinition extends ICPSMDefinition {
	enum OverrideScopeValue implements ICICSEnum {
		NONE, RELATED, TARGET, BOTH
	}

	String getDescription();

	String getResourceGroup();

	String getResourceType();

	String getFilterString();

	String getOverrideString();

	OverrideScopeValue getOverrideScope();

	String getTargetScope();

	String getRelatedScope();

	ICICSObjectSet<IResourceAssignmentInResourceDescription> getFromAssignmentsInDescriptions();
}
