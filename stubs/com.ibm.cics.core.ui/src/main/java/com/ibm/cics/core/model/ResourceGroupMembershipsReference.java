/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionReference;
import com.ibm.cics.model.ICICSObjectSet;
import com.ibm.cics.model.IResourceGroupEntry;
import com.ibm.cics.model.topology.AbstractContainer;

/** The resource group entries (RESINGRP) that list a CICS definition. */
public class ResourceGroupMembershipsReference<T extends ICICSDefinition> extends SetAttribute<T, IResourceGroupEntry> {
	public ResourceGroupMembershipsReference() {
		super("resourceGroupMemberships", () -> new ResourceGroupEntryDefinitionReference<>(null)); //$NON-NLS-1$
	}

	public ICICSObjectSet<IResourceGroupEntry> getFrom(ICICSDefinitionReference<T> reference) {
		AbstractContainer container = (AbstractContainer) reference.getCICSContainer();
		return from(container.getStandIn(), reference.getCICSType(), container.getPlexName(), container.getRegionName(),
				((CICSObjectReference<?>) reference).getKeyValues());
	}
}
