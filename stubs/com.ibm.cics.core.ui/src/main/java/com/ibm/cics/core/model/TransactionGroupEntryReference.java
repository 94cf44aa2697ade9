/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.ITransactionGroupEntry;

public class TransactionGroupEntryReference extends CPSMDefinitionReference<ITransactionGroupEntry> {
	public TransactionGroupEntryReference(ICPSMDefinitionContainer container, String transactionGroup, String transactionId) {
		super(TransactionGroupEntryType.getInstance(), container, transactionGroup, transactionId);
	}
}
