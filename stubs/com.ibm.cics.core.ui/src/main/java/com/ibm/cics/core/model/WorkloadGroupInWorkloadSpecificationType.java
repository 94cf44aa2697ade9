/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IWorkloadGroup;
import com.ibm.cics.model.IWorkloadGroupInWorkloadSpecification;
import com.ibm.cics.model.IWorkloadSpecification;

/** Workload groups in specifications (WLMINSPC). */
public class WorkloadGroupInWorkloadSpecificationType extends AbstractCPSMDefinitionType<IWorkloadGroupInWorkloadSpecification> {
	public static final CICSStringAttribute SPECIFICATION = name("specification", "SPEC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute GROUP = name("group", "GROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWorkloadGroupInWorkloadSpecification, IWorkloadGroup> WORKLOAD_GROUP = ref("workloadGroup", () -> WorkloadGroupType.getInstance(), "group"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWorkloadGroupInWorkloadSpecification, IWorkloadSpecification> WORKLOAD_SPECIFICATION = ref("workloadSpecification", () -> WorkloadSpecificationType.getInstance(), "specification"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadGroupInWorkloadSpecificationType INSTANCE = new WorkloadGroupInWorkloadSpecificationType();

	public static WorkloadGroupInWorkloadSpecificationType getInstance() {
		return INSTANCE;
	}

	private WorkloadGroupInWorkloadSpecificationType() {
		super("WLMINSPC", "Workload group in specification", "Workload groups in specifications", IWorkloadGroupInWorkloadSpecification.class, ICPSMDefinitionReference.class, "specification", "group"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
