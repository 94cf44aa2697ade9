/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.IResourceAssignmentInResourceDescription;
import com.ibm.cics.model.IResourceGroupDefinition;
import com.ibm.cics.model.IResourceGroupEntry;
import com.ibm.cics.model.IResourceInDescriptionEntry;

/** Resource group definitions (RESGROUP). */
public class ResourceGroupDefinitionType extends AbstractCPSMDefinitionType<IResourceGroupDefinition> {
	public static final CICSStringAttribute NAME = name("name", "RESGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IResourceGroupDefinition, IResourceGroupEntry> RESOURCES_IN_GROUP = set("resourcesInGroup", () -> ResourceGroupEntryType.GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IResourceGroupDefinition, IResourceAssignmentDefinition> FROM_RESOURCE_ASSIGNMENTS = set("fromResourceAssignments", () -> ResourceAssignmentDefinitionType.RESOURCE_ASSIGNMENT); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IResourceGroupDefinition, IResourceAssignmentInResourceDescription> FROM_ASSIGNMENTS_IN_DESCRIPTIONS = set("fromAssignmentsInDescriptions", () -> ResourceAssignmentInResourceDescriptionType.CONTAINING_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IResourceGroupDefinition, IResourceInDescriptionEntry> GROUPS_IN_DESCRIPTIONS = set("groupsInDescriptions", () -> ResourceInDescriptionEntryType.TO_RESOURCE_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ResourceGroupDefinitionType INSTANCE = new ResourceGroupDefinitionType();

	public static ResourceGroupDefinitionType getInstance() {
		return INSTANCE;
	}

	private ResourceGroupDefinitionType() {
		super("RESGROUP", "Resource group definition", "Resource group definitions", IResourceGroupDefinition.class, ICPSMDefinitionReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
