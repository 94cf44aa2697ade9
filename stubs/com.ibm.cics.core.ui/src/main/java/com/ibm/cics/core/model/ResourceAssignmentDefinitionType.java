/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.IResourceAssignmentInResourceDescription;
import com.ibm.cics.model.IResourceGroupDefinition;

/** Resource assignments (RASGNDEF). */
public class ResourceAssignmentDefinitionType extends AbstractCPSMDefinitionType<IResourceAssignmentDefinition> {
	public static final CICSStringAttribute NAME = name("name", "RESASSGN"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute RESOURCE_GROUP = name("resourceGroup", "RESGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute RESOURCE_TYPE = name("resourceType", "RDEFTYPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute FILTER_STRING = str("filterString", "FILTER"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute OVERRIDE_STRING = str("overrideString", "OVERRIDE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<IResourceAssignmentDefinition.OverrideScopeValue> OVERRIDE_SCOPE = en("overrideScope", "OVRDSCOPE", IResourceAssignmentDefinition.OverrideScopeValue.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TARGET_SCOPE = name("targetScope", "TARGSCOPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute RELATED_SCOPE = name("relatedScope", "RELSCOPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentDefinition, IResourceGroupDefinition> RESOURCE_ASSIGNMENT = ref("resourceAssignment", () -> ResourceGroupDefinitionType.getInstance(), "resourceGroup"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentDefinition, ICICSRegionDefinition> REGION_DEFINITION_REFERENCE_TARGET_SCOPE = ref("regionDefinitionReferenceTargetScope", () -> CICSRegionDefinitionType.getInstance(), "targetScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentDefinition, ICICSRegionDefinition> REGION_DEFINITION_REFERENCE_RELATED_SCOPE = ref("regionDefinitionReferenceRelatedScope", () -> CICSRegionDefinitionType.getInstance(), "relatedScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentDefinition, ICICSRegionGroupDefinition> REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE = ref("regionGroupDefinitionReferenceTargetScope", () -> CICSRegionGroupDefinitionType.getInstance(), "targetScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IResourceAssignmentDefinition, ICICSRegionGroupDefinition> REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE = ref("regionGroupDefinitionReferenceRelatedScope", () -> CICSRegionGroupDefinitionType.getInstance(), "relatedScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IResourceAssignmentDefinition, IResourceAssignmentInResourceDescription> FROM_ASSIGNMENTS_IN_DESCRIPTIONS = set("fromAssignmentsInDescriptions", () -> ResourceAssignmentInResourceDescriptionType.CONTAINING_ASSIGNMENTS); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ResourceAssignmentDefinitionType INSTANCE = new ResourceAssignmentDefinitionType();

	public static ResourceAssignmentDefinitionType getInstance() {
		return INSTANCE;
	}

	private ResourceAssignmentDefinitionType() {
		super("RASGNDEF", "Resource assignment", "Resource assignments", IResourceAssignmentDefinition.class, ICPSMDefinitionReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
