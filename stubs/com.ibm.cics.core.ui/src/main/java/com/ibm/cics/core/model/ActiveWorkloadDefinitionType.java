/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.IActiveWorkloadDefinition;
import com.ibm.cics.model.ICICSplexObjectReference;

/** Active workload definitions (WLMAWDEF). */
public class ActiveWorkloadDefinitionType extends AbstractCICSType<IActiveWorkloadDefinition> {
	public static final CICSStringAttribute WORKLOAD = name("workload", "WORKLOAD"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute NAME = name("name", "NAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TRANSACTION_GROUP = name("transactionGroup", "TRANGRP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute TARGET_SCOPE = name("targetScope", "TARGETSCOPE"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final ActiveWorkloadDefinitionType INSTANCE = new ActiveWorkloadDefinitionType();

	public static ActiveWorkloadDefinitionType getInstance() {
		return INSTANCE;
	}

	private ActiveWorkloadDefinitionType() {
		super("WLMAWDEF", "Active workload definition", "Active workload definitions", IActiveWorkloadDefinition.class, ICICSplexObjectReference.class, Kind.PLEX, "workload", "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
