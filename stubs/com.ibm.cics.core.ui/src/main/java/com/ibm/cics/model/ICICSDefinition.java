/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A CICS resource definition, in the data repository (with a version) or in a CSD (with a CSD group). */
public interface ICICSDefinition extends ICICSObject {
	Long getVersion();

	String getCsdgroup();

	ICICSDefinitionContainer getCICSContainer();
}
