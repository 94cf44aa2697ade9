/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplexObjectReference;

/** Active workload transaction groups (WLMATGRP). */
public class WorkloadTransactionGroupType extends AbstractCICSType<ICICSObject> {
	public static final CICSStringAttribute WORKLOAD = name("workload", "WORKLOAD"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute NAME = name("name", "TRANGRP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSLongAttribute TRANSACTION_COUNT = lng("transactionCount", "TRANCOUNT"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadTransactionGroupType INSTANCE = new WorkloadTransactionGroupType();

	public static WorkloadTransactionGroupType getInstance() {
		return INSTANCE;
	}

	private WorkloadTransactionGroupType() {
		super("WLMATGRP", "Active workload transaction group", "Active workload transaction groups", ICICSObject.class, ICICSplexObjectReference.class, Kind.PLEX, "workload", "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
