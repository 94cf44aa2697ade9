/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

/** A CSD group in a CSD list (CSDINLST). */
public interface ICSDGroupInListDefinition extends ICSDDefinition {
	String getCsdgroup();

	String getCsdlist();

	Long getListseq();

	ICICSObjectReference<ICSDListDefinition> getCSDList();

	ICICSObjectReference<ICSDGroupDefinition> getCSDGroup();
}
