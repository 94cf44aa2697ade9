/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSplexObjectReference;
import com.ibm.cics.model.IWorkloadRouter;

/** Active workload routing regions (WLMAWTOR). */
public class WorkloadRouterType extends AbstractCICSType<IWorkloadRouter> {
	public static final CICSStringAttribute WORKLOAD = name("workload", "WORKLOAD"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute NAME = name("name", "TOR"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute ROUTED_COUNT = lng("routedCount", "ROUTECOUNT"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadRouterType INSTANCE = new WorkloadRouterType();

	public static WorkloadRouterType getInstance() {
		return INSTANCE;
	}

	private WorkloadRouterType() {
		super("WLMAWTOR", "Active workload routing region", "Active workload routing regions", IWorkloadRouter.class, ICICSplexObjectReference.class, Kind.PLEX, "workload", "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
