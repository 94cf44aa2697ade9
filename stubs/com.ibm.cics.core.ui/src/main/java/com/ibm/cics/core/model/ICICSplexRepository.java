/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSplex;

/** The definitions repository of a CICSplex, as a navigator shows it. */
public interface ICICSplexRepository {
	ICICSplex getCICSplex();
}
