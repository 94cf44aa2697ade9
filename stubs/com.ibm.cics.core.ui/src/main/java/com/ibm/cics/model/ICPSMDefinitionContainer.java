/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

import com.ibm.cics.model.topology.CICSplex;

/** The system manager definitions of one CICSplex (its data repository). */
public interface ICPSMDefinitionContainer {
	CICSplex getCICSplex();

	/** The CICS resource definitions kept in the same data repository. */
	ICICSDefinitionContainer getDREP();
}
