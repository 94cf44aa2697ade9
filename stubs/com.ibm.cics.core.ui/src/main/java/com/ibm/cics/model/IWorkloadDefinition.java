/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

public interface IWorkloadDefinition extends ICPSMDefinition {
	String getDescription();

	String getTargetScope();

	String getTransactionGroup();

	ICICSRegionDefinitionReference getRegionDefinitionReference();

	ICICSRegionGroupDefinitionReference getRegionGroupDefinitionReference();

	ICICSObjectReference<ITransactionGroup> getTransactionGroupReference();

	ICICSObjectSet<IWorkloadDefinitionInWorkloadGroup> getGroupMemberships();
}
