/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegionGroupDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IWLMSpecificationsToSystemGroup;
import com.ibm.cics.model.IWorkloadSpecification;

/** Workload specification to CICS system group links (LNKSWSCG). */
public class WLMSpecificationsToSystemGroupType extends AbstractCPSMDefinitionType<IWLMSpecificationsToSystemGroup> {
	public static final CICSStringAttribute SPEC = name("spec", "SPEC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute GROUP = name("group", "GROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWLMSpecificationsToSystemGroup, ICICSRegionGroupDefinition> SYSTEM_GROUP_REFERENCE = ref("systemGroupReference", () -> CICSRegionGroupDefinitionType.getInstance(), "group"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWLMSpecificationsToSystemGroup, IWorkloadSpecification> WORKLOAD_SPECIFICATION_REFERENCE = ref("workloadSpecificationReference", () -> WorkloadSpecificationType.getInstance(), "spec"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WLMSpecificationsToSystemGroupType INSTANCE = new WLMSpecificationsToSystemGroupType();

	public static WLMSpecificationsToSystemGroupType getInstance() {
		return INSTANCE;
	}

	private WLMSpecificationsToSystemGroupType() {
		super("LNKSWSCG", "Workload specification to CICS system group link", "Workload specification to CICS system group links", IWLMSpecificationsToSystemGroup.class, ICPSMDefinitionReference.class, "spec", "group"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
