/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplexObjectReference;

/** Routing region statuses (WLMAROUT). */
public class WorkloadRouterStatusType extends AbstractCICSType<ICICSObject> {
	public static final CICSStringAttribute WORKLOAD = name("workload", "WORKLOAD"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute NAME = name("name", "ROUTER"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute ROUTED_COUNT = lng("routedCount", "ROUTECOUNT"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadRouterStatusType INSTANCE = new WorkloadRouterStatusType();

	public static WorkloadRouterStatusType getInstance() {
		return INSTANCE;
	}

	private WorkloadRouterStatusType() {
		super("WLMAROUT", "Routing region status", "Routing region statuses", ICICSObject.class, ICICSplexObjectReference.class, Kind.PLEX, "workload", "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
