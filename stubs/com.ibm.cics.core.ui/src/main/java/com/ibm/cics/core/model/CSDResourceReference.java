/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICICSDefinition;
import com.ibm.cics.model.ICICSDefinitionType;
import com.ibm.cics.model.ICSDResourceDefinition;

/** From a CSD entry (CSDINGRP) to the CICS definition it lists: by DEFTYPE, DEFNAME and CSDGROUP; any definition type when null. */
public class CSDResourceReference extends ReferenceAttribute<ICSDResourceDefinition, ICICSDefinition> {
	public CSDResourceReference(ICICSDefinitionType<?> type) {
		super("definition", type == null ? null : () -> type, "deftype", "defname", null, "csdgroup"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		setSourceType(CSDResourceDefinitionType.getInstance());
	}
}
