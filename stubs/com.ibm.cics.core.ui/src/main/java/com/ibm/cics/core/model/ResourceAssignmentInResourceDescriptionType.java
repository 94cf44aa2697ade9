/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.IResourceAssignmentInResourceDescription;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.model.IResourceGroupDefinition;

/** Resource assignments in descriptions (RASINDSC). */
public class ResourceAssignmentInResourceDescriptionType extends AbstractCPSMDefinitionType<IResourceAssignmentInResourceDescription> {
	public static final CICSStringAttribute RESOURCE_DESCRIPTION = name("resourceDescription", "RESDESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute RESOURCE_ASSIGNMENT = name("resourceAssignment", "RESASSGN"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute RESOURCE_GROUP = name("resourceGroup", "RESGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TARGET_SCOPE = name("targetScope", "TARGSCOPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute RELATED_SCOPE = name("relatedScope", "RELSCOPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentInResourceDescription, IResourceDescriptionDefinition> CONTAINING_DESCRIPTIONS = ref("containingDescriptions", () -> ResourceDescriptionDefinitionType.getInstance(), "resourceDescription"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentInResourceDescription, IResourceAssignmentDefinition> CONTAINING_ASSIGNMENTS = ref("containingAssignments", () -> ResourceAssignmentDefinitionType.getInstance(), "resourceAssignment"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentInResourceDescription, IResourceGroupDefinition> CONTAINING_GROUP = ref("containingGroup", () -> ResourceGroupDefinitionType.getInstance(), "resourceGroup"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentInResourceDescription, ICICSRegionDefinition> REGION_DEFINITION_REFERENCE_TARGET_SCOPE = ref("regionDefinitionReferenceTargetScope", () -> CICSRegionDefinitionType.getInstance(), "targetScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentInResourceDescription, ICICSRegionDefinition> REGION_DEFINITION_REFERENCE_RELATED_SCOPE = ref("regionDefinitionReferenceRelatedScope", () -> CICSRegionDefinitionType.getInstance(), "relatedScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentInResourceDescription, ICICSRegionGroupDefinition> REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE = ref("regionGroupDefinitionReferenceTargetScope", () -> CICSRegionGroupDefinitionType.getInstance(), "targetScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentInResourceDescription, ICICSRegionGroupDefinition> REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE = ref("regionGroupDefinitionReferenceRelatedScope", () -> CICSRegionGroupDefinitionType.getInstance(), "relatedScope"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ResourceAssignmentInResourceDescriptionType INSTANCE = new ResourceAssignmentInResourceDescriptionType();

	public static ResourceAssignmentInResourceDescriptionType getInstance() {
		return INSTANCE;
	}

	private ResourceAssignmentInResourceDescriptionType() {
		super("RASINDSC", "Resource assignment in description", "Resource assignments in descriptions", IResourceAssignmentInResourceDescription.class, ICPSMDefinitionReference.class, "resourceDescription", "resourceAssignment"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
