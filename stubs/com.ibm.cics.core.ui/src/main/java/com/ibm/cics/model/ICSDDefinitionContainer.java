/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** The CSD of one region. */
public interface ICSDDefinitionContainer {
	ICICSResourceContainer getCICSRegion();
}
