/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionReference;
import com.ibm.cics.model.ICICSObjectSet;
import com.ibm.cics.model.ICSDResourceDefinition;
import com.ibm.cics.model.topology.AbstractContainer;

/** The CSD entries (CSDINGRP) that list a CICS definition. */
public class CSDGroupMembershipsReference<T extends ICICSDefinition> extends SetAttribute<T, ICSDResourceDefinition> {
	public CSDGroupMembershipsReference() {
		super("CSDGroupMemberships", () -> new CSDResourceReference(null)); //$NON-NLS-1$
	}

	public ICICSObjectSet<ICSDResourceDefinition> getFrom(ICICSDefinitionReference<T> reference) {
		AbstractContainer container = (AbstractContainer) reference.getCICSContainer();
		return from(container.getStandIn(), reference.getCICSType(), container.getPlexName(), container.getRegionName(),
				((CICSObjectReference<?>) reference).getKeyValues());
	}
}
