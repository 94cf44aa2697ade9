/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObjectReference;
import com.ibm.cics.model.ICICSplexContainer;
import com.ibm.cics.model.IWorkload;
import com.ibm.cics.model.IWorkloadReference;

/** Active workloads (WLMAWORK). */
public class WorkloadType extends AbstractCICSType<IWorkload> {
	public static final CICSStringAttribute NAME = name("name", "WORKLOAD"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute OWNER = name("owner", "OWNER"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DEFAULT_TARGET_SCOPE = name("defaultTargetScope", "AORSCOPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.Algorithm> ALGORITHM = en("algorithm", "ALGTYPE", CICSEnums.Algorithm.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute ROUTER_COUNT = lng("routerCount", "TORCOUNT"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute TARGET_COUNT = lng("targetCount", "AORCOUNT"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadType INSTANCE = new WorkloadType();

	public static WorkloadType getInstance() {
		return INSTANCE;
	}

	private WorkloadType() {
		super("WLMAWORK", "Active workload", "Active workloads", IWorkload.class, IWorkloadReference.class, Kind.PLEX, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	@Override
	public ICICSObjectReference<IWorkload> newReference(Object container, Object... keyValues) {
		return new WorkloadReference((ICICSplexContainer) container, (String) keyValues[0]);
	}
}
