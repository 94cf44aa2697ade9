/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A workload specification linked to a routing region (LNKSWSCS). */
public interface IWLMSpecificationsToSystem extends ICPSMDefinition {
	String getSpec();

	String getGroup();

	String getSystem();

	ICICSObjectReference<IWorkloadSpecification> getWorkloadSpecificationReference();

	ICICSObjectReference<ICICSRegionDefinition> getSystemReference();
}
