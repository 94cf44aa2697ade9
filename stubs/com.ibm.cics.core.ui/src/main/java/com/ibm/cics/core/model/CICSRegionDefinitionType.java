/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionDefinitionReference;
import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.IResourceAssignmentDefinition;
import com.ibm.cics.model.IResourceAssignmentInResourceDescription;
import com.ibm.cics.model.IResourceDescriptionDefinition;
import com.ibm.cics.model.ISystemSystemGroupEntry;
import com.ibm.cics.model.IWLMSpecificationsToSystem;
import com.ibm.cics.model.IWorkloadDefinition;
import com.ibm.cics.model.IWorkloadSpecification;

/** CICS system definitions (CSYSDEF). */
public class CICSRegionDefinitionType extends AbstractCPSMDefinitionType<ICICSRegionDefinition> {
	public static final CICSStringAttribute NAME = name("name", "NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute APPLID = name("applid", "APPLID"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute SYSID = name("sysid", "SYSID"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute MONITOR_INTERVAL = lng("monitorInterval", "MONINTERVAL"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionDefinition, ISystemSystemGroupEntry> GROUP_MEMBERSHIPS = set("groupMemberships", () -> SystemSystemGroupEntryType.SYSTEM); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionDefinition, IWorkloadSpecification> FROM_WORKLOAD_SPECIFICATIONS = set("fromWorkloadSpecifications", () -> WorkloadSpecificationType.REGION_DEFINITION_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionDefinition, IWorkloadDefinition> FROM_WORKLOAD_DEFINITIONS = set("fromWorkloadDefinitions", () -> WorkloadDefinitionType.REGION_DEFINITION_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionDefinition, IWLMSpecificationsToSystem> FROM_WLM_SPECIFICATIONS_TO_SYSTEMS = set("fromWLMSpecificationsToSystems", () -> WLMSpecificationsToSystemType.SYSTEM_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionDefinition, IResourceDescriptionDefinition> FROM_RESOURCE_DESCRIPTION = set("fromResourceDescription", () -> ResourceDescriptionDefinitionType.REGION_DEFINITION_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionDefinition, IResourceAssignmentDefinition> FROM_TARGET_SCOPE_RESOURCE_ASSIGNMENT = set("fromTargetScopeResourceAssignment", () -> ResourceAssignmentDefinitionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionDefinition, IResourceAssignmentDefinition> FROM_RELATED_SCOPE_RESOURCE_ASSIGNMENT = set("fromRelatedScopeResourceAssignment", () -> ResourceAssignmentDefinitionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionDefinition, IResourceAssignmentInResourceDescription> FROM_ASSIGNMENTS_IN_DESCRIPTIONS_TARGET_SCOPE = set("fromAssignmentsInDescriptionsTargetScope", () -> ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_TARGET_SCOPE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ICICSRegionDefinition, IResourceAssignmentInResourceDescription> FROM_ASSIGNMENTS_IN_DESCRIPTIONS_RELATED_SCOPE = set("fromAssignmentsInDescriptionsRelatedScope", () -> ResourceAssignmentInResourceDescriptionType.REGION_DEFINITION_REFERENCE_RELATED_SCOPE); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CICSRegionDefinitionType INSTANCE = new CICSRegionDefinitionType();

	public static CICSRegionDefinitionType getInstance() {
		return INSTANCE;
	}

	private CICSRegionDefinitionType() {
		super("CSYSDEF", "CICS system definition", "CICS system definitions", ICICSRegionDefinition.class, ICICSRegionDefinitionReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Override
	public ICICSObjectReference<ICICSRegionDefinition> newReference(Object container, Object... keyValues) {
		return new CICSRegionDefinitionReference((ICPSMDefinitionContainer) container, (String) keyValues[0]);
	}
}
