/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IWorkloadDefinition;
import com.ibm.cics.model.IWorkloadDefinitionInWorkloadGroup;
import com.ibm.cics.model.IWorkloadGroup;

/** Workload definitions in groups (WLMINGRP). */
public class WorkloadDefinitionInWorkloadGroupType extends AbstractCPSMDefinitionType<IWorkloadDefinitionInWorkloadGroup> {
	public static final CICSStringAttribute GROUP = name("group", "GROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DEFINITION = name("definition", "DEFINITION"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWorkloadDefinitionInWorkloadGroup, IWorkloadGroup> WORKLOAD_GROUP = ref("workloadGroup", () -> WorkloadGroupType.getInstance(), "group"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWorkloadDefinitionInWorkloadGroup, IWorkloadDefinition> WORKLOAD_DEFINITION = ref("workloadDefinition", () -> WorkloadDefinitionType.getInstance(), "definition"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadDefinitionInWorkloadGroupType INSTANCE = new WorkloadDefinitionInWorkloadGroupType();

	public static WorkloadDefinitionInWorkloadGroupType getInstance() {
		return INSTANCE;
	}

	private WorkloadDefinitionInWorkloadGroupType() {
		super("WLMINGRP", "Workload definition in group", "Workload definitions in groups", IWorkloadDefinitionInWorkloadGroup.class, ICPSMDefinitionReference.class, "group", "definition"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
