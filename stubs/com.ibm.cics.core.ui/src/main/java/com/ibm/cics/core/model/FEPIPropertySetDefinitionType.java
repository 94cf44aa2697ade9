/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;

/** FEPI resource definitions (FEPIPROPSET), kept in a data repository. */
public class FEPIPropertySetDefinitionType extends AbstractCICSDefinitionType<ICICSDefinition> {
	private static final FEPIPropertySetDefinitionType INSTANCE = new FEPIPropertySetDefinitionType();

	public static FEPIPropertySetDefinitionType getInstance() {
		return INSTANCE;
	}

	private FEPIPropertySetDefinitionType() {
		super("FEPRODEF", "FEPIPROPSET", "FEPI definition", "FEPI definitions", ICICSDefinition.class); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
