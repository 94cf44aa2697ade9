/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;

/** FEPI resource definitions (FEPINODE), kept in a data repository. */
public class FEPINodeDefinitionType extends AbstractCICSDefinitionType<ICICSDefinition> {
	private static final FEPINodeDefinitionType INSTANCE = new FEPINodeDefinitionType();

	public static FEPINodeDefinitionType getInstance() {
		return INSTANCE;
	}

	private FEPINodeDefinitionType() {
		super("FENODDEF", "FEPINODE", "FEPI definition", "FEPI definitions", ICICSDefinition.class); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
