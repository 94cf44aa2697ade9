/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IResourceAssignmentDefinition;

public class ResourceAssignmentDefinitionReference extends CPSMDefinitionReference<IResourceAssignmentDefinition> {
	public ResourceAssignmentDefinitionReference(ICPSMDefinitionContainer container, String name) {
		super(ResourceAssignmentDefinitionType.getInstance(), container, name);
	}
}
