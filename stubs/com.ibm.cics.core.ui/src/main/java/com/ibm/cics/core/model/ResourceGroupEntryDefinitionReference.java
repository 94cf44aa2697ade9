/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionType;
import com.ibm.cics.model.IResourceGroupEntry;

/** From a resource group entry (RESINGRP) to the CICS definition it lists; any definition type when null. */
public class ResourceGroupEntryDefinitionReference<T extends ICICSDefinition> extends ReferenceAttribute<IResourceGroupEntry, T> {
	public ResourceGroupEntryDefinitionReference(ICICSDefinitionType<T> type) {
		super("definition", type == null ? null : () -> type, "definitionType", "definitionName", "definitionVersion"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		setSourceType(ResourceGroupEntryType.getInstance());
	}
}
