/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinitionReference;
import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IGroupSystemGroupEntry;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.IResourceAssignmentInResourceDescription;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.model.ISystemSystemGroupEntry;
import com.ibm.cics.model.IWLMSpecificationsToSystemGroup;
import com.ibm.cics.model.IWorkloadDefinition;
import com.ibm.cics.model.IWorkloadSpecification;

/** CICS system groups (CSYSGRP). */
public class CICSRegionGroupDefinitionType extends AbstractCPSMDefinitionType<ICICSRegionGroupDefinition> {
	public static final CICSStringAttribute GROUP = name("group", "GROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IGroupSystemGroupEntry> AS_CHILD = set("asChild", () -> GroupSystemGroupEntryType.CHILD_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IGroupSystemGroupEntry> GROUPS_IN_GROUP = set("groupsInGroup", () -> GroupSystemGroupEntryType.PARENT_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, ISystemSystemGroupEntry> SYSTEMS_IN_GROUP = set("systemsInGroup", () -> SystemSystemGroupEntryType.CONTAINING_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IWorkloadSpecification> FROM_WORKLOAD_SPECIFICATIONS = set("fromWorkloadSpecifications", () -> WorkloadSpecificationType.REGION_GROUP_DEFINITION_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IWorkloadDefinition> FROM_WORKLOAD_DEFINITIONS = set("fromWorkloadDefinitions", () -> WorkloadDefinitionType.REGION_GROUP_DEFINITION_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IWLMSpecificationsToSystemGroup> FROM_WLM_SPECIFICATIONS_TO_SYSTEM_GROUPS = set("fromWLMSpecificationsToSystemGroups", () -> WLMSpecificationsToSystemGroupType.SYSTEM_GROUP_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IResourceDescriptionDefinition> FROM_RESOURCE_DESCRIPTION = set("fromResourceDescription", () -> ResourceDescriptionDefinitionType.REGION_GROUP_DEFINITION_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IResourceAssignmentDefinition> FROM_TARGET_SCOPE_RESOURCE_ASSIGNMENT = set("fromTargetScopeResourceAssignment", () -> ResourceAssignmentDefinitionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IResourceAssignmentDefinition> FROM_RELATED_SCOPE_RESOURCE_ASSIGNMENT = set("fromRelatedScopeResourceAssignment", () -> ResourceAssignmentDefinitionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IResourceAssignmentInResourceDescription> FROM_ASSIGNMENTS_IN_DESCRIPTIONS_TARGET_SCOPE = set("fromAssignmentsInDescriptionsTargetScope", () -> ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_TARGET_SCOPE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionGroupDefinition, IResourceAssignmentInResourceDescription> FROM_ASSIGNMENTS_IN_DESCRIPTIONS_RELATED_SCOPE = set("fromAssignmentsInDescriptionsRelatedScope", () -> ResourceAssignmentInResourceDescriptionType.REGION_GROUP_DEFINITION_REFERENCE_RELATED_SCOPE); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CICSRegionGroupDefinitionType INSTANCE = new CICSRegionGroupDefinitionType();

	public static CICSRegionGroupDefinitionType getInstance() {
		return INSTANCE;
	}

	private CICSRegionGroupDefinitionType() {
		super("CSYSGRP", "CICS system group", "CICS system groups", ICICSRegionGroupDefinition.class, ICICSRegionGroupDefinitionReference.class, "group"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Override
	public ICICSObjectReference<ICICSRegionGroupDefinition> newReference(Object container, Object... keyValues) {
		return new CICSRegionGroupDefinitionReference((ICPSMDefinitionContainer) container, (String) keyValues[0]);
	}
}
