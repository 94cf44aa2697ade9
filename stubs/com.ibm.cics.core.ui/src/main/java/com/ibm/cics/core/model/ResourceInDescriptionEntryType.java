/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.model.IResourceGroupDefinition;
import com.ibm.cics.model.IResourceInDescriptionEntry;

/** Resource groups in descriptions (RESINDSC). */
public class ResourceInDescriptionEntryType extends AbstractCPSMDefinitionType<IResourceInDescriptionEntry> {
	public static final CICSStringAttribute RESOURCE_DESCRIPTION = name("resourceDescription", "RESDESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute RESOURCE_GROUP = name("resourceGroup", "RESGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceInDescriptionEntry, IResourceDescriptionDefinition> TO_RESOURCE_DESCRIPTION = ref("toResourceDescription", () -> ResourceDescriptionDefinitionType.getInstance(), "resourceDescription"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceInDescriptionEntry, IResourceGroupDefinition> TO_RESOURCE_GROUP = ref("toResourceGroup", () -> ResourceGroupDefinitionType.getInstance(), "resourceGroup"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ResourceInDescriptionEntryType INSTANCE = new ResourceInDescriptionEntryType();

	public static ResourceInDescriptionEntryType getInstance() {
		return INSTANCE;
	}

	private ResourceInDescriptionEntryType() {
		super("RESINDSC", "Resource group in description", "Resource groups in descriptions", IResourceInDescriptionEntry.class, ICPSMDefinitionReference.class, "resourceDescription", "resourceGroup"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
