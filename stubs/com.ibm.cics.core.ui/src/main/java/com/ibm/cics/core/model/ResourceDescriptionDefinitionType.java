/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IResourceAssignmentInResourceDescription;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.model.IResourceInDescriptionEntry;

/** Resource descriptions (RESDESC). */
public class ResourceDescriptionDefinitionType extends AbstractCPSMDefinitionType<IResourceDescriptionDefinition> {
	public static final CICSStringAttribute NAME = name("name", "RESDESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute RESOURCE_SCOPE = name("resourceScope", "RGSCOPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceDescriptionDefinition, ICICSRegionDefinition> REGION_DEFINITION_REFERENCE = ref("regionDefinitionReference", () -> CICSRegionDefinitionType.getInstance(), "resourceScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceDescriptionDefinition, ICICSRegionGroupDefinition> REGION_GROUP_DEFINITION_REFERENCE = ref("regionGroupDefinitionReference", () -> CICSRegionGroupDefinitionType.getInstance(), "resourceScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IResourceDescriptionDefinition, IResourceInDescriptionEntry> GROUPS_IN_DESCRIPTION = set("groupsInDescription", () -> ResourceInDescriptionEntryType.TO_RESOURCE_DESCRIPTION); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IResourceDescriptionDefinition, IResourceAssignmentInResourceDescription> ASSIGNMENTS_IN_DESCRIPTION = set("assignmentsInDescription", () -> ResourceAssignmentInResourceDescriptionType.CONTAINING_DESCRIPTIONS); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ResourceDescriptionDefinitionType INSTANCE = new ResourceDescriptionDefinitionType();

	public static ResourceDescriptionDefinitionType getInstance() {
		return INSTANCE;
	}

	private ResourceDescriptionDefinitionType() {
		super("RESDESC", "Resource description", "Resource descriptions", IResourceDescriptionDefinition.class, ICPSMDefinitionReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
