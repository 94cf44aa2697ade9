/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** One CICSplex: holds plex-wide records such as managed regions and active workloads. */
public interface ICICSplexContainer {
	String getName();

	ICPSMDefinitionContainer getCPSMDefinitionContainer();
}
