/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.ITransactionGroup;
import com.ibm.cics.model.ITransactionGroupEntry;

/** Transactions in transaction groups (DTRINGRP). */
public class TransactionGroupEntryType extends AbstractCPSMDefinitionType<ITransactionGroupEntry> {
	public static final CICSStringAttribute TRANSACTION_GROUP = name("transactionGroup", "TRANGRP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TRANSACTION_ID = name("transactionId", "TRANID"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<ITransactionGroupEntry, ITransactionGroup> CONTAINING_GROUP = ref("containingGroup", () -> TransactionGroupType.getInstance(), "transactionGroup"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final TransactionGroupEntryType INSTANCE = new TransactionGroupEntryType();

	public static TransactionGroupEntryType getInstance() {
		return INSTANCE;
	}

	private TransactionGroupEntryType() {
		super("DTRINGRP", "Transaction in transaction group", "Transactions in transaction groups", ITransactionGroupEntry.class, ICPSMDefinitionReference.class, "transactionGroup", "transactionId"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/** An entry is named by its transaction. */
	@Override
	public String getNameProperty() {
		return "transactionId"; //$NON-NLS-1$
	}
}
