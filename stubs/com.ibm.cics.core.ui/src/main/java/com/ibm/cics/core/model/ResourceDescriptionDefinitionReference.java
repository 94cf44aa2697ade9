/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IResourceDescriptionDefinition;

public class ResourceDescriptionDefinitionReference extends CPSMDefinitionReference<IResourceDescriptionDefinition> {
	public ResourceDescriptionDefinitionReference(ICPSMDefinitionContainer container, String name) {
		super(ResourceDescriptionDefinitionType.getInstance(), container, name);
	}
}
