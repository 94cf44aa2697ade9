/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.ITransactionGroup;
import com.ibm.cics.model.ITransactionGroupEntry;
import com.ibm.cics.model.IWorkloadDefinition;

/** Transaction groups (TRANGRP). */
public class TransactionGroupType extends AbstractCPSMDefinitionType<ITransactionGroup> {
	public static final CICSStringAttribute NAME = name("name", "TRANGRP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSEnumAttribute<CICSEnums.ActiveStatus> STATUS = en("status", "STATUS", CICSEnums.ActiveStatus.class); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ITransactionGroup, ITransactionGroupEntry> TRANSACTIONS_IN_GROUP = set("transactionsInGroup", () -> TransactionGroupEntryType.CONTAINING_GROUP); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<ITransactionGroup, IWorkloadDefinition> FROM_WORKLOAD_DEFINITIONS = set("fromWorkloadDefinitions", () -> WorkloadDefinitionType.TRANSACTION_GROUP_REFERENCE); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TransactionGroupType INSTANCE = new TransactionGroupType();

	public static TransactionGroupType getInstance() {
		return INSTANCE;
	}

	private TransactionGroupType() {
		super("TRANGRP", "Transaction group", "Transaction groups", ITransactionGroup.class, ICPSMDefinitionReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
