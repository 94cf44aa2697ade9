/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

public interface IWorkloadGroupInWorkloadSpecification extends ICPSMDefinition {
	String getGroup();

	String getSpecification();

	ICICSObjectReference<IWorkloadGroup> getWorkloadGroup();

	ICICSObjectReference<IWorkloadSpecification> getWorkloadSpecification();
}
