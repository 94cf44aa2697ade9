/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplexObjectReference;

/** Active workload affinities (WLMATAFF). */
public class WorkloadAffinityType extends AbstractCICSType<ICICSObject> {
	public static final CICSStringAttribute WORKLOAD = name("workload", "WORKLOAD"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TRANSACTION_GROUP = name("transactionGroup", "TRANGRP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute AFFINITY_KEY = str("affinityKey", "AFFKEY"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TARGET_REGION = name("targetRegion", "AOR"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSDateAttribute EXPIRY_TIME = date("expiryTime", "EXPIRYTIME"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadAffinityType INSTANCE = new WorkloadAffinityType();

	public static WorkloadAffinityType getInstance() {
		return INSTANCE;
	}

	private WorkloadAffinityType() {
		super("WLMATAFF", "Active workload affinity", "Active workload affinities", ICICSObject.class, ICICSplexObjectReference.class, Kind.PLEX, "workload", "transactionGroup", "affinityKey"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
