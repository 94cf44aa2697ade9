/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IWorkloadDefinitionInWorkloadGroup;
import com.ibm.cics.model.IWorkloadGroup;
import com.ibm.cics.model.IWorkloadGroupInWorkloadSpecification;

/** Workload groups (WLMGROUP). */
public class WorkloadGroupType extends AbstractCPSMDefinitionType<IWorkloadGroup> {
	public static final CICSStringAttribute NAME = name("name", "GROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IWorkloadGroup, IWorkloadDefinitionInWorkloadGroup> DEFINITION_MEMBERS = set("definitionMembers", () -> WorkloadDefinitionInWorkloadGroupType.WORKLOAD_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IWorkloadGroup, IWorkloadGroupInWorkloadSpecification> SPEC_MEMBERSHIPS = set("specMemberships", () -> WorkloadGroupInWorkloadSpecificationType.WORKLOAD_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadGroupType INSTANCE = new WorkloadGroupType();

	public static WorkloadGroupType getInstance() {
		return INSTANCE;
	}

	private WorkloadGroupType() {
		super("WLMGROUP", "Workload group", "Workload groups", IWorkloadGroup.class, ICPSMDefinitionReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
