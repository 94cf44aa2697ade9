/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.sm.comm;

/** The connection behind a system manager: SMSS means a single region, not a CICSplex. */
public interface ISystemManagerConnection {
	boolean isSMSS();
}
