/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSplexObjectReference;
import com.ibm.cics.model.IWorkloadTarget;

/** Active workload target regions (WLMAWAOR). */
public class WorkloadTargetType extends AbstractCICSType<IWorkloadTarget> {
	public static final CICSStringAttribute WORKLOAD = name("workload", "WORKLOAD"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute NAME = name("name", "AOR"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute TASK_LOAD = lng("taskLoad", "TASKLOAD"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadTargetType INSTANCE = new WorkloadTargetType();

	public static WorkloadTargetType getInstance() {
		return INSTANCE;
	}

	private WorkloadTargetType() {
		super("WLMAWAOR", "Active workload target region", "Active workload target regions", IWorkloadTarget.class, ICICSplexObjectReference.class, Kind.PLEX, "workload", "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
