/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSRegionDefinition;
import com.ibm.cics.model.ICPSMDefinitionReference;
import com.ibm.cics.model.IWLMSpecificationsToSystem;
import com.ibm.cics.model.IWorkloadSpecification;

/** Workload specification to CICS system links (LNKSWSCS). */
public class WLMSpecificationsToSystemType extends AbstractCPSMDefinitionType<IWLMSpecificationsToSystem> {
	public static final CICSStringAttribute SPEC = name("spec", "SPEC"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute SYSTEM = name("system", "SYSTEM"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute GROUP = name("group", "GROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWLMSpecificationsToSystem, ICICSRegionDefinition> SYSTEM_REFERENCE = ref("systemReference", () -> CICSRegionDefinitionType.getInstance(), "system"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<IWLMSpecificationsToSystem, IWorkloadSpecification> WORKLOAD_SPECIFICATION_REFERENCE = ref("workloadSpecificationReference", () -> WorkloadSpecificationType.getInstance(), "spec"); //$NON-NLS-1$ //$NON-NLS-2$
	private static final WLMSpecificationsToSystemType INSTANCE = new WLMSpecificationsToSystemType();

	public static WLMSpecificationsToSystemType getInstance() {
		return INSTANCE;
	}

	private WLMSpecificationsToSystemType() {
		super("LNKSWSCS", "Workload specification to CICS system link", "Workload specification to CICS system links", IWLMSpecificationsToSystem.class, ICPSMDefinitionReference.class, "spec", "system"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}
}
