/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSObject;
import com.ibm.cics.model.ICICSplexObjectReference;

/** Active workload transactions (WLMATRAN). */
public class WorkloadTransactionType extends AbstractCICSType<ICICSObject> {
	public static final CICSStringAttribute WORKLOAD = name("workload", "WORKLOAD"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TRANSACTION_ID = name("transactionId", "TRANID"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TRANSACTION_GROUP = name("transactionGroup", "TRANGRP"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadTransactionType INSTANCE = new WorkloadTransactionType();

	public static WorkloadTransactionType getInstance() {
		return INSTANCE;
	}

	private WorkloadTransactionType() {
		super("WLMATRAN", "Active workload transaction", "Active workload transactions", ICICSObject.class, ICICSplexObjectReference.class, Kind.PLEX, "workload", "transactionId"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
