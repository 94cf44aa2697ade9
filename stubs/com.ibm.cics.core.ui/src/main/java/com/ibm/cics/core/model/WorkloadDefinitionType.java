/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.ITransactionGroup;
import com.ibm.cics.model.IWorkloadDefinition;
import com.ibm.cics.model.IWorkloadDefinitionInWorkloadGroup;

/** Workload definitions (WLMDEF). */
public class WorkloadDefinitionType extends AbstractCPSMDefinitionType<IWorkloadDefinition> {
	public static final CICSStringAttribute NAME = name("name", "NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DESCRIPTION = str("description", "DESC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TARGET_SCOPE = name("targetScope", "TARGETSCOPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TRANSACTION_GROUP = name("transactionGroup", "TRANGRP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute USERID = name("userid", "USERID"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWorkloadDefinition, ICICSRegionDefinition> REGION_DEFINITION_REFERENCE = ref("regionDefinitionReference", () -> CICSRegionDefinitionType.getInstance(), "targetScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWorkloadDefinition, ICICSRegionGroupDefinition> REGION_GROUP_DEFINITION_REFERENCE = ref("regionGroupDefinitionReference", () -> CICSRegionGroupDefinitionType.getInstance(), "targetScope"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWorkloadDefinition, ITransactionGroup> TRANSACTION_GROUP_REFERENCE = ref("transactionGroupReference", () -> TransactionGroupType.getInstance(), "transactionGroup"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final SetAttribute<IWorkloadDefinition, IWorkloadDefinitionInWorkloadGroup> GROUP_MEMBERSHIPS = set("groupMemberships", () -> WorkloadDefinitionInWorkloadGroupType.WORKLOAD_DEFINITION); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WorkloadDefinitionType INSTANCE = new WorkloadDefinitionType();

	public static WorkloadDefinitionType getInstance() {
		return INSTANCE;
	}

	private WorkloadDefinitionType() {
		super("WLMDEF", "Workload definition", "Workload definitions", IWorkloadDefinition.class, ICPSMDefinitionReference.class, "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
