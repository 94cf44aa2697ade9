/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IResourceGroupDefinition;

public class ResourceGroupDefinitionReference extends CPSMDefinitionReference<IResourceGroupDefinition> {
	public ResourceGroupDefinitionReference(ICPSMDefinitionContainer container, String name) {
		super(ResourceGroupDefinitionType.getInstance(), container, name);
	}
}
