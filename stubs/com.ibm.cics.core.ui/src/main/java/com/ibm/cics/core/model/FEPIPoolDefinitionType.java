/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;

/** FEPI resource definitions (FEPIPOOL), kept in a data repository. */
public class FEPIPoolDefinitionType extends AbstractCICSDefinitionType<ICICSDefinition> {
	private static final FEPIPoolDefinitionType INSTANCE = new FEPIPoolDefinitionType();

	public static FEPIPoolDefinitionType getInstance() {
		return INSTANCE;
	}

	private FEPIPoolDefinitionType() {
		super("FEPOODEF", "FEPIPOOL", "FEPI definition", "FEPI definitions", ICICSDefinition.class); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
