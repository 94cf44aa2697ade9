/* Stand-in for the host platform API (not the real product): written from the plug-in's calls. */
package com.ibm.cics.core.model;

import com.ibm.cics.model.ICSDGroupDefinition;
import com.ibm.cics.model.ICSDResourceDefinition;

/** CSD resources in groups (CSDINGRP). */
public class CSDResourceDefinitionType extends AbstractCSDDefinitionType<ICSDResourceDefinition> {
	public static final CICSStringAttribute CSDGROUP = name("csdgroup", "CSDGROUP"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DEFTYPE = str("deftype", "DEFTYPE"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CICSStringAttribute DEFNAME = name("defname", "DEFNAME"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final ReferenceAttribute<ICSDResourceDefinition, ICSDGroupDefinition> CONTAINING_GROUP = ref("containingGroup", () -> CSDGroupDefinitionType.getInstance(), "csdgroup"); //$NON-NLS-1$ //$NON-NLS-2$
	public static final CSDResourceReference DEFINITION = new CSDResourceReference(null); //$NON-NLS-1$ //$NON-NLS-2$
	private static final CSDResourceDefinitionType INSTANCE = new CSDResourceDefinitionType();

	public static CSDResourceDefinitionType getInstance() {
		return INSTANCE;
	}

	private CSDResourceDefinitionType() {
		super("CSDINGRP", "CSD resource in group", "CSD resources in groups", ICSDResourceDefinition.class, "csdgroup", "deftype", "defname"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
