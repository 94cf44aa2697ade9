/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.model;

public class CommandUtilities {
	/** Whether the definition lives in a region's CSD rather than in a data repository. */
	public static boolean isCSDDefinition(ICICSDefinitionReference<?> reference) {
		return reference.getCICSContainer() instanceof ICSDDefinitionContainer;
	}
}
