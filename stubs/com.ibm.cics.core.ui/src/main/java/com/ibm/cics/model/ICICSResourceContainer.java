/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import com.ibm.cics.model.topology.CICSplex;

/** One region: holds its installed resources and its CSD. */
public interface ICICSResourceContainer {
	String getName();

	CICSplex getCICSplex();

	ICICSDefinitionContainer getCSDCICSDefinitionContainer();

	ICSDDefinitionContainer getCSDCSDDefinitionContainer();
}
