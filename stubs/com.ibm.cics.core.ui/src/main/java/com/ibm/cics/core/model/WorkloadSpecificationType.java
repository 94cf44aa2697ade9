/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IWLMSpecificationsToSystem;
import com.ibm.cics.model.IWLMSpecificationsToSystemGroup;
import com.ibm.cics.model.IWorkloadGroupInWorkloadSpecification;
import com.ibm.cics.model.IWorkloadSpecification;

/** Workload specifications (WLMSPEC). */
public class WorkloadSpecificationType extends AbstractCPSMDefinitionType<IWorkloadSpecification> {
	/**
	 * Only a few WLMSPEC attributes are declared here. The real workload specification type also
	 * carries affinity, abend and event attributes. Data or code that names those finds no
	 * attribute in this stub.
	 */
	public static final CICSStringAttribute NAME = name("name", "SPEC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TARGET_SCOPE = name("targetScope", "AORSCOPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.Algorithm> ALGORITHM = en("algorithm", "ALGTYPE", CICSEnums.Algorithm.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWorkloadSpecification, ICICSRegionDefinition> REGION_DEFINITION_REFERENCE = ref("regionDefinitionReference", () -> CICSRegionDefinitionType.getInstance(), "targetScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWorkloadSpecification, ICICSRegionGroupDefinition> REGION_GROUP_DEFINITION_REFERENCE = ref("regionGroupDefinitionReference", () -> CICSRegionGroupDefinitionType.getInstance(), "targetScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IWorkloadSpecification, IWorkloadGroupInWorkloadSpecification> GROUPS_MEMBERS = set("groupsMembers", () -> WorkloadGroupInWorkloadSpecificationType.WORKLOAD_SPECIFICATION); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IWorkloadSpecification, IWLMSpecificationsToSystem> FROM_WLM_SPECIFICATIONS_TO_SYSTEMS = set("fromWLMSpecificationsToSystems", () -> WLMSpecificationsToSystemType.WORKLOAD_SPECIFICATION_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IWorkloadSpecification, IWLMSpecificationsToSystemGroup> FROM_WLM_SPECIFICATIONS_TO_SYSTEM_GROUPS = set("fromWLMSpecificationsToSystemGroups", () -> WLMSpecificationsToSystemGroupType.WORKLOAD_SPECIFICATION_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadSpecificationType INSTANCE = new WorkloadSpecificationType();

	public static WorkloadSpecificationType getInstance() {
		return INSTANCE;
	}

	private WorkloadSpecificationType() {
		super("WLMSPEC", "Workload specification", "Workload specifications", IWorkloadSpecification.class, ICPSMDefinitionReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
