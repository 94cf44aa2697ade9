/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICPSMDefinitionContainer;
import com.ibm.cics.model.ITransactionGroup;

public class TransactionGroupReference extends CPSMDefinitionReference<ITransactionGroup> {
	public TransactionGroupReference(ICPSMDefinitionContainer container, String name) {
		super(TransactionGroupType.getInstance(), container, name);
	}
}
