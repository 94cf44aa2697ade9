/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IResourceGroupDefinition;
import com.ibm.cics.model.IResourceGroupEntry;

/** Resources in resource groups (RESINGRP). */
public class ResourceGroupEntryType extends AbstractCPSMDefinitionType<IResourceGroupEntry> {
	public static final CICSStringAttribute RESOURCE_GROUP = name("resourceGroup", "RESGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DEFINITION_TYPE = str("definitionType", "RESTYPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DEFINITION_NAME = name("definitionName", "RESNAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute DEFINITION_VERSION = lng("definitionVersion", "RESVER"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceGroupEntry, IResourceGroupDefinition> GROUP = ref("group", () -> ResourceGroupDefinitionType.getInstance(), "resourceGroup"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ResourceGroupEntryDefinitionReference<ICICSDefinition> DEFINITION = new ResourceGroupEntryDefinitionReference<>(null); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ResourceGroupEntryType INSTANCE = new ResourceGroupEntryType();

	public static ResourceGroupEntryType getInstance() {
		return INSTANCE;
	}

	private ResourceGroupEntryType() {
		super("RESINGRP", "Resource in resource group", "Resources in resource groups", IResourceGroupEntry.class, ICPSMDefinitionReference.class, "resourceGroup", "definitionType", "definitionName", "definitionVersion"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
	}
}
