/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;

/** FEPI resource definitions (FEPITARGET), kept in a data repository. */
public class FEPITargetDefinitionType extends AbstractCICSDefinitionType<ICICSDefinition> {
	private static final FEPITargetDefinitionType INSTANCE = new FEPITargetDefinitionType();

	public static FEPITargetDefinitionType getInstance() {
		return INSTANCE;
	}

	private FEPITargetDefinitionType() {
		super("FETRGDEF", "FEPITARGET", "FEPI definition", "FEPI definitions", ICICSDefinition.class); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
